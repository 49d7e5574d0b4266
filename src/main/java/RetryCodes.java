/**
 * Three int codes; VALUE_02 is exactly one greater than VALUE_01.
 */
interface RetryCodes
{
   public static final int VALUE_00 = 0x0001A2BC;
   public static final int VALUE_01 = 0x0000CBEC;
   public static final int VALUE_02 = 0x0000CBED;
}
