/**
 * Set 8 with VALUE_COUNT 2 matching its two values, and no secondary values.
 */
interface ConstantsSetEight {
   public static final int ID = 8;
   public static final int VALUE_COUNT = 2;
   public static final int SECONDARY_COUNT = 0;
   public static final int VALUE_0 = 0;
   public static final int VALUE_1 = 1;
}
