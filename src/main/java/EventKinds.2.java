interface EventKinds {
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
     * KIND_0 to KIND_10 start at FIRST, so COUNT of 11 is one past the last kind.
     */
    public static final int COUNT = 11;
}
