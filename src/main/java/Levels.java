// FIRST is the first level and COUNT the number of levels.
interface Levels {
	static final int FIRST = 0;
	static final int LEVEL_0= 0;
	static final int LEVEL_1= 1;
	static final int LEVEL_2= 2;
	static final int LEVEL_3= 3;
	static final int LEVEL_4= 4;
	static final int LEVEL_5= 5;
	/**
	 * COUNT is one past LEVEL_5 and is not a valid level itself.
	 */
	static final int COUNT = 6;
}
