// FIRST is the first phase and COUNT the number of phases.
interface Phases {
	static final int FIRST= 0;
	static final int PHASE_0= 0;
	static final int PHASE_1= 1;
	static final int PHASE_2= 2;
	static final int PHASE_3= 3;
	static final int PHASE_4 = 4;
	/**
	 * COUNT is one past PHASE_4, so a new phase must raise it.
	 */
	static final int COUNT= 5;
}
