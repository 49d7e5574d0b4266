/**
 * Seventeen int constants: VALUE_00 and VALUE_01 both hold 0, then each VALUE_n equals n - 1 up to
 * VALUE_16 at 0x0F, that is 15.
 */
interface EventIdsB
{
   /**
    * Equal to VALUE_01, so a switch cannot use both as separate case labels.
    */
   public static final int VALUE_00 = 0x00000000;
   public static final int VALUE_01 = 0x00000000;
   public static final int VALUE_02 = 0x00000001;
   public static final int VALUE_03 = 0x00000002;
   public static final int VALUE_04 = 0x00000003;
   public static final int VALUE_05 = 0x00000004;
   public static final int VALUE_06 = 0x00000005;
   public static final int VALUE_07 = 0x00000006;
   public static final int VALUE_08 = 0x00000007;
   public static final int VALUE_09 = 0x00000008;
   public static final int VALUE_10 = 0x00000009;
   public static final int VALUE_11 = 0x0000000A;
   public static final int VALUE_12 = 0x0000000B;
   public static final int VALUE_13 = 0x0000000C;
   public static final int VALUE_14 = 0x0000000D;
   public static final int VALUE_15 = 0x0000000E;
   public static final int VALUE_16 = 0x0000000F;
}
