interface ResultFlags {
    public static final int FIRST = 0;
    /**
     * COUNT is 0, so a loop from FIRST up to COUNT never runs.
     */
    public static final int COUNT = 0;
}
