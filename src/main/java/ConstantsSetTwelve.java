/**
 * Set 12 with two index ranges that each start at 0 and are sized by their own count: 32 values
 * from VALUE_0 to VALUE_31 and four secondary values from SECONDARY_0 to SECONDARY_3.
 */
interface ConstantsSetTwelve {
   public static final int ID = 12;
   /**
    * Equals VALUE_31 + 1 = 32, so indexes 0 to VALUE_COUNT - 1 reach each VALUE_ constant; adding
    * a value means raising this count by hand.
    */
   public static final int VALUE_COUNT = 32;
   public static final int SECONDARY_COUNT = 4;
   public static final int VALUE_0 = 0;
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
   public static final int VALUE_21 = 21;
   public static final int VALUE_22 = 22;
   public static final int VALUE_23 = 23;
   public static final int VALUE_24 = 24;
   public static final int VALUE_25 = 25;
   public static final int VALUE_26 = 26;
   public static final int VALUE_27 = 27;
   public static final int VALUE_28 = 28;
   public static final int VALUE_29 = 29;
   public static final int VALUE_30 = 30;
   public static final int VALUE_31 = 31;
   /**
    * Secondary values restart at 0 and so share numbers with VALUE_0 to VALUE_3; a bare int cannot
    * say which range it belongs to.
    */
   public static final int SECONDARY_0 = 0;
   public static final int SECONDARY_1 = 1;
   public static final int SECONDARY_2 = 2;
   public static final int SECONDARY_3 = 3;
}
