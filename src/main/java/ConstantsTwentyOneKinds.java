/**
 * Twenty-one int codes from FIRST (0) to VALUE_20 with no gaps, with VALUE_0 tied to FIRST and
 * COUNT closing the range.
 */
interface ConstantsTwentyOneKinds {
   public static final int FIRST = 0;
   public static final int VALUE_0 = FIRST;
   public static final int VALUE_1 = 1;
   public static final int VALUE_2 = 2;
   public static final int VALUE_3 = 3;
   public static final int VALUE_4 = 4;
   public static final int VALUE_5 = 5;
   public static final int VALUE_6 = 6;
   public static final int VALUE_7 = 7;
   public static final int VALUE_8 = 8;
   public static final int VALUE_9 = 9;
   public static final int VALUE_10 = 10;
   public static final int VALUE_11 = 11;
   public static final int VALUE_12 = 12;
   public static final int VALUE_13 = 13;
   public static final int VALUE_14 = 14;
   public static final int VALUE_15 = 15;
   public static final int VALUE_16 = 16;
   public static final int VALUE_17 = 17;
   public static final int VALUE_18 = 18;
   public static final int VALUE_19 = 19;
   public static final int VALUE_20 = 20;
   /**
    * One past the highest code, 20 + 1 = 21, so an array of length COUNT has one slot per code;
    * adding VALUE_21 needs COUNT raised to 22.
    */
   public static final int COUNT = 21;
}
