/**
 * Set 5 with one value, 0, and no secondary values.
 */
interface ConstantsSetFive {
   public static final int ID = 5;
   public static final int VALUE_COUNT = 1;
   public static final int SECONDARY_COUNT = 0;
   public static final int VALUE_0 = 0;
}
