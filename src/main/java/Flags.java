/**
 * Four int constants: PRIMARY and SECONDARY equal 1, and LIMIT and FIRST equal 0.
 */
interface Flags {
	static final int PRIMARY= 1;
	static final int SECONDARY= 1;
	static final int LIMIT= 0;
	static final int FIRST= 0;
}
