/**
 * VALUE_00 and VALUE_01 are both 2, VALUE_02 and VALUE_03 both 0, and VALUE_04 is 1.
 */
interface PriorityLevels
{
   public static final int VALUE_00 = 0x00000002;
   public static final int VALUE_01 = 0x00000002;
   public static final int VALUE_02 = 0x00000000;
   public static final int VALUE_03 = 0x00000000;
   public static final int VALUE_04 = 0x00000001;
}
