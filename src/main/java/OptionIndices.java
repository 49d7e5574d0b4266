/**
 * Thirty int constants in a dense run: VALUE_00 and VALUE_01 both hold 0, and from VALUE_01 each
 * VALUE_n equals n - 1, so VALUE_29 is 0x1C, that is 28. As compile-time constants they are copied
 * into reading code, so changes need that code recompiled.
 */
interface OptionIndices
{
   /**
    * Shares 0 with VALUE_01; a switch can list only one of the two.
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
   public static final int VALUE_17 = 0x00000010;
   public static final int VALUE_18 = 0x00000011;
   public static final int VALUE_19 = 0x00000012;
   public static final int VALUE_20 = 0x00000013;
   public static final int VALUE_21 = 0x00000014;
   public static final int VALUE_22 = 0x00000015;
   public static final int VALUE_23 = 0x00000016;
   public static final int VALUE_24 = 0x00000017;
   public static final int VALUE_25 = 0x00000018;
   public static final int VALUE_26 = 0x00000019;
   public static final int VALUE_27 = 0x0000001A;
   public static final int VALUE_28 = 0x0000001B;
   /**
    * Top of the run; 29 distinct values, 0 to 28, exist in all.
    */
   public static final int VALUE_29 = 0x0000001C;
}
