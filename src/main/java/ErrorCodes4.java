/**
 * Five consecutive error codes, 111516 to 111520, each named after its own value.
 */
interface ErrorCodes4 {
	static final int ERROR_111516= 111516;
	static final int ERROR_111517= 111517;
	static final int ERROR_111518= 111518;
	static final int ERROR_111519= 111519;
	static final int ERROR_111520= 111520;
}
