/**
 * Format codes 0 to 5, 7, 9 and 11, with no constant for 6, 8 or 10. LIMIT is 12, one above
 * FORMAT_11, and PRIMARY and SECONDARY both equal 1.
 */
interface FormatCodes {
	static final int PRIMARY= 1;
	static final int SECONDARY= 1;
	static final int LIMIT= 12;
	static final int FIRST= 0;
	static final int FORMAT_0= 0;
	static final int FORMAT_1= 1;
	static final int FORMAT_2= 2;
	static final int FORMAT_3= 3;
	static final int FORMAT_4= 4;
	static final int FORMAT_5= 5;
	static final int FORMAT_7= 7;
	static final int FORMAT_9= 9;
	
	static final int FORMAT_11= 11;
}
