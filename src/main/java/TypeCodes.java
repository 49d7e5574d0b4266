/**
 * TYPE_0 to TYPE_18 equal their suffixes, nineteen codes; the word-named group repeats values 0 to
 * 6, so TYPE_1 and TYPE_ONE are the same value and code cannot tell which one set it.
 */
interface TypeCodes {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;

    // from TypeCodes.2.java
    int TYPE_ZERO = 0;
    /**
     * Both TYPE_ZERO and TYPE_ZERO_B equal 0, so the word-named group holds eight names for the
     * seven values 0 to 6.
     */
    int TYPE_ZERO_B = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;
    int TYPE_FIVE = 5;
    int TYPE_SIX = 6;
}
