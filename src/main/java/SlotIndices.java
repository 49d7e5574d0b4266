interface SlotIndices {
    /**
     * SLOT_ZERO_ALT is the same index as SLOT_ZERO; the slots span 0 to 6.
     */
    int SLOT_ZERO = 0;
    int SLOT_ZERO_ALT = 0;
    int SLOT_ONE = 1;
    int SLOT_TWO = 2;
    int SLOT_THREE = 3;
    int SLOT_FOUR = 4;
    int SLOT_FIVE = 5;
    int SLOT_SIX = 6;

    // from SlotIndices.2.java
/**
 * Int constants in two ascending runs plus three standalone values. VALUE_03 to VALUE_32 climb
 * from 0 to 0x21 with four skipped values, and VALUE_33 to VALUE_52 climb from 0 to 0x13 with
 * none, so the two runs repeat many values.
 */
   /**
    * Equal to VALUE_15 and VALUE_45, so a switch cannot list two of them as separate cases.
    */
   public static final int VALUE_00 = 0x0000000C;
   /**
    * One above VALUE_32 (0x21), the top of the first run.
    */
   public static final int VALUE_01 = 0x00000022;
   /**
    * Fills the gap the first run leaves between VALUE_20 (0x13) and VALUE_21 (0x15).
    */
   public static final int VALUE_02 = 0x00000014;
   public static final int VALUE_03 = 0x00000000;
   public static final int VALUE_04 = 0x00000001;
   public static final int VALUE_05 = 0x00000002;
   public static final int VALUE_06 = 0x00000003;
   public static final int VALUE_07 = 0x00000004;
   public static final int VALUE_08 = 0x00000005;
   public static final int VALUE_09 = 0x00000006;
   public static final int VALUE_10 = 0x00000007;
   public static final int VALUE_11 = 0x00000008;
   public static final int VALUE_12 = 0x00000009;
   public static final int VALUE_13 = 0x0000000A;
   public static final int VALUE_14 = 0x0000000B;
   public static final int VALUE_15 = 0x0000000C;
   /**
    * 0x0D is skipped before this one; in the second run VALUE_46 holds it.
    */
   public static final int VALUE_16 = 0x0000000E;
   public static final int VALUE_17 = 0x0000000F;
   public static final int VALUE_18 = 0x00000010;
   /**
    * 0x11 is skipped before this one; in the second run VALUE_50 holds it.
    */
   public static final int VALUE_19 = 0x00000012;
   public static final int VALUE_20 = 0x00000013;
   public static final int VALUE_21 = 0x00000015;
   public static final int VALUE_22 = 0x00000016;
   public static final int VALUE_23 = 0x00000017;
   public static final int VALUE_24 = 0x00000018;
   public static final int VALUE_25 = 0x00000019;
   public static final int VALUE_26 = 0x0000001A;
   public static final int VALUE_27 = 0x0000001B;
   public static final int VALUE_28 = 0x0000001C;
   public static final int VALUE_29 = 0x0000001D;
   /**
    * 0x1E is skipped before this one, and no constant here holds it.
    */
   public static final int VALUE_30 = 0x0000001F;
   public static final int VALUE_31 = 0x00000020;
   public static final int VALUE_32 = 0x00000021;
   /**
    * The second run starts over at zero; from here VALUE_n equals n - 33, for example VALUE_40 is
    * 7.
    */
   public static final int VALUE_33 = 0x00000000;
   public static final int VALUE_34 = 0x00000001;
   public static final int VALUE_35 = 0x00000002;
   public static final int VALUE_36 = 0x00000003;
   public static final int VALUE_37 = 0x00000004;
   public static final int VALUE_38 = 0x00000005;
   public static final int VALUE_39 = 0x00000006;
   public static final int VALUE_40 = 0x00000007;
   public static final int VALUE_41 = 0x00000008;
   public static final int VALUE_42 = 0x00000009;
   public static final int VALUE_43 = 0x0000000A;
   public static final int VALUE_44 = 0x0000000B;
   public static final int VALUE_45 = 0x0000000C;
   public static final int VALUE_46 = 0x0000000D;
   public static final int VALUE_47 = 0x0000000E;
   public static final int VALUE_48 = 0x0000000F;
   public static final int VALUE_49 = 0x00000010;
   public static final int VALUE_50 = 0x00000011;
   public static final int VALUE_51 = 0x00000012;
   public static final int VALUE_52 = 0x00000013;
}
