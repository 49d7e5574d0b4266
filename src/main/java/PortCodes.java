/**
 * Six odd int values rising by two, with a larger jump between VALUE_03 and VALUE_04.
 */
interface PortCodes
{
   public static final int VALUE_00 = 0x0000276D;
   public static final int VALUE_01 = 0x0000276F;
   public static final int VALUE_02 = 0x00002771;
   public static final int VALUE_03 = 0x00002773;
   public static final int VALUE_04 = 0x00002801;
   public static final int VALUE_05 = 0x00002803;

    // from PortCodes.2.java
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
