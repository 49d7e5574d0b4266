/**
 * Two runs of int constants, EVENT_0 to EVENT_24 and KIND_0 to KIND_10, each equal to its suffix,
 * with COUNT one past the last KIND.
 */
interface EventKinds {
    /**
     * EVENT_NONE and EVENT_0 are both 0, so no check by value can tell them apart.
     */
    int EVENT_NONE = 0;
    int EVENT_0 = 0;
    int EVENT_1 = 1;
    int EVENT_2 = 2;
    int EVENT_3 = 3;
    int EVENT_4 = 4;
    int EVENT_5 = 5;
    int EVENT_6 = 6;
    int EVENT_7 = 7;
    int EVENT_8 = 8;
    int EVENT_9 = 9;
    int EVENT_10 = 10;
    int EVENT_11 = 11;
    int EVENT_12 = 12;
    int EVENT_13 = 13;
    int EVENT_14 = 14;
    int EVENT_15 = 15;
    int EVENT_16 = 16;
    int EVENT_17 = 17;
    int EVENT_18 = 18;
    int EVENT_19 = 19;
    int EVENT_20 = 20;
    int EVENT_21 = 21;
    int EVENT_22 = 22;
    int EVENT_23 = 23;
    int EVENT_24 = 24;

    // from EventKinds.2.java
    public static final int FIRST = 0;
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    /**
     * 11 is the number of KIND values, 0 to 10, so it works as an array length or an exclusive
     * loop bound.
     */
    public static final int COUNT = 11;
}
