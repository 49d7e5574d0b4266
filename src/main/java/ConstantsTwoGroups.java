/**
 * Two groups of int codes that both start at 0: the first runs 0 to 9 without gaps, the second
 * runs 0 to 44 and then jumps to 51. No count constant is declared for either group, so any bound
 * has to come from the highest values, 9 and 51.
 */
interface ConstantsTwoGroups {
   public static final int FIRST_GROUP_0 = 0;
   public static final int FIRST_GROUP_1 = 1;
   public static final int FIRST_GROUP_2 = 2;
   public static final int FIRST_GROUP_3 = 3;
   public static final int FIRST_GROUP_4 = 4;
   public static final int FIRST_GROUP_5 = 5;
   public static final int FIRST_GROUP_6 = 6;
   public static final int FIRST_GROUP_7 = 7;
   public static final int FIRST_GROUP_8 = 8;
   public static final int FIRST_GROUP_9 = 9;
   /**
    * Second-group numbering restarts at 0, so SECOND_GROUP_3 and FIRST_GROUP_3 are both 3, and a
    * bare int cannot say which group it came from.
    */
   public static final int SECOND_GROUP_0 = 0;
   public static final int SECOND_GROUP_1 = 1;
   public static final int SECOND_GROUP_2 = 2;
   public static final int SECOND_GROUP_3 = 3;
   public static final int SECOND_GROUP_4 = 4;
   public static final int SECOND_GROUP_5 = 5;
   public static final int SECOND_GROUP_6 = 6;
   public static final int SECOND_GROUP_7 = 7;
   public static final int SECOND_GROUP_8 = 8;
   public static final int SECOND_GROUP_9 = 9;
   public static final int SECOND_GROUP_10 = 10;
   public static final int SECOND_GROUP_11 = 11;
   public static final int SECOND_GROUP_12 = 12;
   public static final int SECOND_GROUP_13 = 13;
   public static final int SECOND_GROUP_14 = 14;
   public static final int SECOND_GROUP_15 = 15;
   public static final int SECOND_GROUP_16 = 16;
   public static final int SECOND_GROUP_17 = 17;
   public static final int SECOND_GROUP_18 = 18;
   public static final int SECOND_GROUP_19 = 19;
   public static final int SECOND_GROUP_20 = 20;
   public static final int SECOND_GROUP_21 = 21;
   public static final int SECOND_GROUP_22 = 22;
   public static final int SECOND_GROUP_23 = 23;
   public static final int SECOND_GROUP_24 = 24;
   public static final int SECOND_GROUP_25 = 25;
   public static final int SECOND_GROUP_26 = 26;
   public static final int SECOND_GROUP_27 = 27;
   public static final int SECOND_GROUP_28 = 28;
   public static final int SECOND_GROUP_29 = 29;
   public static final int SECOND_GROUP_30 = 30;
   public static final int SECOND_GROUP_31 = 31;
   public static final int SECOND_GROUP_32 = 32;
   public static final int SECOND_GROUP_33 = 33;
   public static final int SECOND_GROUP_34 = 34;
   public static final int SECOND_GROUP_35 = 35;
   public static final int SECOND_GROUP_36 = 36;
   public static final int SECOND_GROUP_37 = 37;
   public static final int SECOND_GROUP_38 = 38;
   public static final int SECOND_GROUP_39 = 39;
   public static final int SECOND_GROUP_40 = 40;
   public static final int SECOND_GROUP_41 = 41;
   public static final int SECOND_GROUP_42 = 42;
   public static final int SECOND_GROUP_43 = 43;
   public static final int SECOND_GROUP_44 = 44;
   /**
    * Values 45 to 50 have no constant, so a table indexed by second-group values would need 51 + 1
    * = 52 slots, six of them without a name.
    */
   public static final int SECOND_GROUP_51 = 51;
}
