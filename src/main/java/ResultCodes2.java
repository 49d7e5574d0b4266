/**
 * Five integer result codes, each named after its own value, declared out of numeric order.
 */
interface ResultCodes2 {
	static final int RESULT_52218= 52218;
	static final int RESULT_115472= 115472;
	static final int RESULT_52217= 52217;
	static final int RESULT_115473= 115473;
	static final int RESULT_52212= 52212;
}
