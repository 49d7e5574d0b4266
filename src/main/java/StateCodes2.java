/**
 * STATE_1 to STATE_6 count from 0 to 5, STATE_7 repeats 5, and STATE_8 is 6.
 */
interface StateCodes2
{
    static final int STATE_1 = 0;
    static final int STATE_2 = 1;
    static final int STATE_3 = 2;
    static final int STATE_4 = 3;
    static final int STATE_5 = 4;
    static final int STATE_6 = 5;
    static final int STATE_7 = 5;
    static final int STATE_8 = 6;
}
