/**
 * Five int state codes, 0 through 4, with STATE_0_ALT equal to STATE_0.
 */
interface StateCodes7 {
    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;
    int STATE_4 = 4;
    int STATE_0_ALT = 0;
}
