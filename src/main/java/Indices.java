// FIRST is the first index and COUNT the number of indices.
interface Indices {
	/**
	 * FIRST and INDEX_0 are both 0, so a loop may start from either one.
	 */
	static final int FIRST = 0;
	static final int INDEX_0= 0;
	static final int INDEX_1 = 1;
	static final int INDEX_2 = 2;
	static final int INDEX_3 = 3;
	static final int INDEX_4 = 4;
	static final int INDEX_5 = 5;
	static final int INDEX_6 = 6;
	static final int INDEX_7 = 7;
	static final int INDEX_8 = 8;
	static final int INDEX_9= 9;
	static final int INDEX_10= 10;
	static final int INDEX_11= 11;
	static final int INDEX_12= 12;
	static final int INDEX_13= 13;
	static final int INDEX_14= 14;
	static final int INDEX_15= 15;
	static final int INDEX_16= 16;
	static final int INDEX_17= 17;
	static final int INDEX_18= 18;
	static final int INDEX_19= 19;
	static final int INDEX_20= 20;
	static final int INDEX_21= 21;
	static final int INDEX_22= 22;
	static final int INDEX_23= 23;
	static final int INDEX_24= 24;
	static final int INDEX_25= 25;
	static final int INDEX_26= 26;
	static final int INDEX_27= 27;
	static final int INDEX_28= 28;
	static final int INDEX_29= 29;
	static final int INDEX_30= 30;
	/**
	 * COUNT is INDEX_30 + 1. A loop from FIRST while below COUNT therefore visits INDEX_0 to
	 * INDEX_30 once each, and an array of length COUNT has one slot per index. Adding INDEX_31
	 * means raising COUNT to 32 by hand.
	 */
	static final int COUNT= 31;
}
