// FIRST is the first token and COUNT the number of tokens.
interface Tokens {
	/**
	 * TOKEN_n always equals n, so tokens index an array of COUNT entries directly.
	 */
	static final int FIRST= 0;
	static final int TOKEN_0= 0;
	static final int TOKEN_1= 1;
	static final int TOKEN_2= 2;
	static final int TOKEN_3= 3;
	static final int TOKEN_4= 4;
	static final int TOKEN_5= 5;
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
	/**
	 * COUNT is one past TOKEN_23, so adding TOKEN_24 requires COUNT 25.
	 */
	static final int COUNT= 24;
}
