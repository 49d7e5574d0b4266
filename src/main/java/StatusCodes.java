/**
 * STATE_0 to STATE_14 run from 0 with no gaps, so COUNT (15) is both the number of states and one
 * past the last.
 */
interface StatusCodes {
    public static final int ID = 7;
    public static final int COUNT = 15;
    public static final int SECOND_COUNT = 0;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;
}
