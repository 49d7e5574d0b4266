/**
 * Integer state codes: STATE_IDLE and STATE_BUSY both equal zero, and STATE_DONE is one.
 */
interface StateCodes {
    // 状态 (State)
    int STATE_IDLE       = 0x0000;
    int STATE_BUSY       = 0x0000;
    int STATE_DONE       = 0x0001;
}
