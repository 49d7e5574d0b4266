/**
 * Declares ID 44, COUNT 41, SECOND_COUNT 0 and KEY_0 through KEY_40, each key equal to its own
 * suffix. COUNT matches the number of KEY constants, since indexes 0 to 40 give 41 entries, so a
 * loop from KEY_0 while below COUNT visits each key once.
 */
interface KeyMap {
    /**
     * ID 44 lies outside the key range 0 to 40, so it cannot be mistaken for a key index.
     */
    public static final int ID = 44;
    public static final int COUNT = 41;
    public static final int SECOND_COUNT = 0;
    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;
    public static final int KEY_10 = 10;
    public static final int KEY_11 = 11;
    public static final int KEY_12 = 12;
    public static final int KEY_13 = 13;
    public static final int KEY_14 = 14;
    public static final int KEY_15 = 15;
    public static final int KEY_16 = 16;
    public static final int KEY_17 = 17;
    public static final int KEY_18 = 18;
    public static final int KEY_19 = 19;
    public static final int KEY_20 = 20;
    public static final int KEY_21 = 21;
    public static final int KEY_22 = 22;
    public static final int KEY_23 = 23;
    public static final int KEY_24 = 24;
    public static final int KEY_25 = 25;
    public static final int KEY_26 = 26;
    public static final int KEY_27 = 27;
    public static final int KEY_28 = 28;
    public static final int KEY_29 = 29;
    public static final int KEY_30 = 30;
    public static final int KEY_31 = 31;
    public static final int KEY_32 = 32;
    public static final int KEY_33 = 33;
    public static final int KEY_34 = 34;
    public static final int KEY_35 = 35;
    public static final int KEY_36 = 36;
    public static final int KEY_37 = 37;
    public static final int KEY_38 = 38;
    public static final int KEY_39 = 39;
    /**
     * KEY_40 is the last index, COUNT minus 1; a new key needs COUNT raised to keep the two in
     * step.
     */
    public static final int KEY_40 = 40;
}
