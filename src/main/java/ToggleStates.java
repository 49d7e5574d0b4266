/**
 * VALUE_00 and VALUE_01 are both 1; VALUE_02 and VALUE_03 are both 0.
 */
interface ToggleStates
{
   public static final int VALUE_00 = 0x00000001;
   public static final int VALUE_01 = 0x00000001;
   public static final int VALUE_02 = 0x00000000;
   public static final int VALUE_03 = 0x00000000;
}
