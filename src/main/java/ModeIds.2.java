/**
 * VALUE_00 and VALUE_01 both hold 0; from VALUE_01 on, each value is one less than its number, so
 * VALUE_07 is 6.
 */
interface ModeIds
{
   public static final int VALUE_00 = 0x00000000;
   public static final int VALUE_01 = 0x00000000;
   public static final int VALUE_02 = 0x00000001;
   public static final int VALUE_03 = 0x00000002;
   public static final int VALUE_04 = 0x00000003;
   public static final int VALUE_05 = 0x00000004;
   public static final int VALUE_06 = 0x00000005;
   public static final int VALUE_07 = 0x00000006;
}
