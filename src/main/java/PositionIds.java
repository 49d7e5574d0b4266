/**
 * POS_0 to POS_12 are thirteen constants, each equal to its own suffix, so they run without gaps
 * and fit as indexes into a thirteen-element array.
 */
interface PositionIds {
    public static final int POS_0 = 0;
    public static final int POS_1 = 1;
    public static final int POS_2 = 2;
    public static final int POS_3 = 3;
    public static final int POS_4 = 4;
    public static final int POS_5 = 5;
    public static final int POS_6 = 6;
    public static final int POS_7 = 7;
    public static final int POS_8 = 8;
    public static final int POS_9 = 9;
    public static final int POS_10 = 10;
    public static final int POS_11 = 11;
    public static final int POS_12 = 12;
}
