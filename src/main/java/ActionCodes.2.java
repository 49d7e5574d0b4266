interface ActionCodes {
    public static final int FIRST = 0;
    public static final int NONE = 0;
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;
    public static final int ACTION_7 = 7;
    public static final int ACTION_8 = 8;
    public static final int ACTION_9 = 9;
    public static final int ACTION_10 = 10;
    public static final int ACTION_11 = 11;
    public static final int ACTION_12 = 12;
    /**
     * NONE and FIRST share 0, and ACTION_1 to ACTION_12 follow, so COUNT of 13 includes NONE.
     */
    public static final int COUNT = 13;
}
