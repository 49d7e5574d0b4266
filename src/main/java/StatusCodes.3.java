/**
 * Four consecutive int codes, 0 through 3, in declaration order.
 */
interface StatusCodes
{
   public static final int VALUE_00 = 0x00000000;
   public static final int VALUE_01 = 0x00000001;
   public static final int VALUE_02 = 0x00000002;
   public static final int VALUE_03 = 0x00000003;
}
