/**
 * STATE_3 sums to 3, and STATE_5 and STATE_6 repeat 0 and 1.
 */
interface StateCodes3 {
    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 1 + 1 + 1;
    int STATE_4 = 200;
    int STATE_5 = 0;
    int STATE_6 = 1;
    int STATE_7 = 5;
}
