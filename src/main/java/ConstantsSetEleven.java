/**
 * Set 11 with six values from 0 to 5; VALUE_COUNT of 6 matches the VALUE_ constants, and
 * SECONDARY_COUNT of 0 matches there being none.
 */
interface ConstantsSetEleven {
   public static final int ID = 11;
   public static final int VALUE_COUNT = 6;
   public static final int SECONDARY_COUNT = 0;
   public static final int VALUE_0 = 0;
   public static final int VALUE_1 = 1;
   public static final int VALUE_2 = 2;
   public static final int VALUE_3 = 3;
   public static final int VALUE_4 = 4;
   public static final int VALUE_5 = 5;
}
