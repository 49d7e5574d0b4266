interface PortCodes {
	/**
	 * Values are not contiguous, and PORT_CODE_106370 lies far beyond the rest.
	 */
	static final int PORT_CODE_100002= 100002;
	static final int PORT_CODE_100003= 100003;
	static final int PORT_CODE_100007= 100007;
	static final int PORT_CODE_100004= 100004;
	static final int PORT_CODE_100008= 100008;
	static final int PORT_CODE_106370= 106370;
}
