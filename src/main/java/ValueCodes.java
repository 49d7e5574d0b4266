// FIRST is the first value index and COUNT the number of values.
interface ValueCodes {
	/**
	 * FIRST and VALUE_0 are both 0, and the blank lines between groups below skip no value.
	 */
	static final int FIRST= 0;
	static final int VALUE_0 = 0;
	static final int VALUE_1= 1;
	static final int VALUE_2= 2;
	static final int VALUE_3 = 3;
	
	static final int VALUE_4= 4;
	static final int VALUE_5= 5;
	static final int VALUE_6= 6;
	static final int VALUE_7= 7;
	static final int VALUE_8= 8;
	
	static final int VALUE_9= 9;
	static final int VALUE_10= 10;
	static final int VALUE_11= 11;
	static final int VALUE_12= 12;
	static final int VALUE_13= 13;
	static final int VALUE_14= 14;
	
	static final int VALUE_15= 15;
	static final int VALUE_16= 16;
	static final int VALUE_17= 17;
	static final int VALUE_18= 18;
	static final int VALUE_19 = 19;
	
	static final int VALUE_20 = 20;
	static final int VALUE_21 = 21;
	static final int VALUE_22 = 22;
	
	static final int VALUE_23= 23;
	static final int VALUE_24= 24;
	static final int VALUE_25= 25;
	static final int VALUE_26= 26;
	static final int VALUE_27= 27;
	
	static final int VALUE_28= 28;
	static final int VALUE_29= 29;
	static final int VALUE_30= 30;
	
	static final int VALUE_31= 31;
	static final int VALUE_32= 32;
	static final int VALUE_33= 33;
	/**
	 * COUNT is VALUE_33 + 1. An array of length COUNT therefore has slots 0 to 33, one per VALUE_
	 * name, and a loop from FIRST while below COUNT runs 34 times. Adding VALUE_34 means raising
	 * COUNT to 35 by hand.
	 */
	static final int COUNT= 34;
}
