// FIRST is the first step and COUNT the number of steps.
interface Steps {
	static final int FIRST = 0;
	static final int STEP_0= 0;
	static final int STEP_1= 1;
	static final int STEP_2= 2;
	static final int STEP_3= 3;
	static final int STEP_4= 4;
	static final int STEP_5= 5;
	static final int STEP_6= 6;
	static final int STEP_7= 7;
	static final int STEP_8= 8;
	/**
	 * COUNT is one past STEP_8, so an array of COUNT entries covers every step.
	 */
	static final int COUNT = 9;
}
