interface ModeFlags {
    public static final int ID = 5;
    public static final int COUNT = 6;
    public static final int SECOND_COUNT = 2;
    public static final int NONE = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_5 = 5;
    public static final int FLAG_0 = 0;
    /**
     * FLAG_6 holds 1, the same value as FLAG_1, so the two compare equal.
     */
    public static final int FLAG_6 = 1;
}
