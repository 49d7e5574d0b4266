/**
 * STATE_IDLE and STATE_RESET share 0, so a state check cannot tell them apart.
 */
interface StateFlags {
    int STATE_IDLE = 0;
    int STATE_RESET = 0;
    int STATE_ACTIVE = 1;
    int STATE_CLOSED = 2;
}
