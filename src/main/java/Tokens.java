/**
 * Token codes as ints, TOKEN_0 to TOKEN_23, each equal to its own suffix, with FIRST at 0 and
 * COUNT at 5.
 */
interface Tokens {
    public static final int FIRST = 0;
    public static final int TOKEN_0 = 0;
    public static final int TOKEN_1 = 1;
    public static final int TOKEN_2 = 2;
    public static final int TOKEN_3 = 3;
    public static final int TOKEN_4 = 4;
    public static final int COUNT = 5;

    // from Tokens.2.java
// FIRST is the first token and COUNT the number of tokens.
	static final int TOKEN_5= 5;
	/**
	 * Interface fields are implicitly public, static and final, so these declarations without
	 * public are as visible as TOKEN_0 to TOKEN_4.
	 */
	static final int TOKEN_6= 6;
	static final int TOKEN_7= 7;
	static final int TOKEN_8= 8;
	static final int TOKEN_9= 9;
	static final int TOKEN_10= 10;
	static final int TOKEN_11= 11;
	static final int TOKEN_12= 12;
	static final int TOKEN_13= 13;
	static final int TOKEN_14= 14;
	static final int TOKEN_15= 15;
	static final int TOKEN_16= 16;
	static final int TOKEN_17= 17;
	static final int TOKEN_18 = 18;
	static final int TOKEN_19= 19;
	static final int TOKEN_20= 20;
	static final int TOKEN_21= 21;
	static final int TOKEN_22= 22;
	static final int TOKEN_23= 23;
}
