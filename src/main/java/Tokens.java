interface Tokens {
    public static final int FIRST = 0;
    public static final int TOKEN_0 = 0;
    public static final int TOKEN_1 = 1;
    public static final int TOKEN_2 = 2;
    public static final int TOKEN_3 = 3;
    public static final int TOKEN_4 = 4;
    /**
     * COUNT is one past TOKEN_4, the number of tokens counted from FIRST.
     */
    public static final int COUNT = 5;
}
