// FIRST is the first size index and COUNT the number of sizes.
interface Sizes {
	static final int FIRST = 0;
	/**
	 * These are positions, not sizes: SIZE_n equals n, up to SIZE_9, below COUNT.
	 */
	static final int SIZE_0 = 0;
	static final int SIZE_1 = 1;
	static final int SIZE_2= 2;
	static final int SIZE_3= 3;
	static final int SIZE_4 = 4;
	static final int SIZE_5= 5;
	static final int SIZE_6 = 6;
	static final int SIZE_7= 7;
	static final int SIZE_8= 8;
	static final int SIZE_9= 9;
	static final int COUNT = 10;
}
