// FIRST is the first kind and COUNT the number of kinds.
interface Kinds {
	static final int FIRST= 0;
	static final int KIND_0= 0;
	static final int KIND_1= 1;
	static final int KIND_2= 2;
	static final int KIND_3= 3;
	/**
	 * COUNT is one past KIND_3, so a new kind must raise it.
	 */
	static final int COUNT= 4;
}
