/**
 * Groups of int status values share one interface: STATE_0 to STATE_14 are fifteen, matching COUNT
 * 15, and the STATUS and VALUE groups repeat small numbers from -1 to 5. Since STATE_0,
 * STATUS_ZERO, VALUE_00 and STATUS_0 all equal 0, a stored value does not show its group, and no
 * two of them can be case labels in one switch.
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

    // from StatusCodes.2.java
    int STATUS_ZERO = 0;
    /**
     * STATUS_ZERO and STATUS_ZERO_B both hold 0, giving seven names for the six values 0 to 5.
     */
    int STATUS_ZERO_B = 0;
    int STATUS_ONE = 1;
    int STATUS_TWO = 2;
    int STATUS_THREE = 3;
    int STATUS_FOUR = 4;
    int STATUS_FIVE = 5;

    // from StatusCodes.3.java
/**
 * Four consecutive int codes, 0 through 3, in declaration order.
 */
   public static final int VALUE_00 = 0x00000000;
   public static final int VALUE_01 = 0x00000001;
   public static final int VALUE_02 = 0x00000002;
   public static final int VALUE_03 = 0x00000003;

    // from StatusCodes.4.java
    int STATUS_NEG_1 = -1;
    int STATUS_0 = 0;
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
}
