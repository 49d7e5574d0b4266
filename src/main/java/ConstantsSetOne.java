/**
 * Set 1 with one value, 0, and no secondary values.
 */
interface ConstantsSetOne {
   public static final int ID = 1;
   public static final int VALUE_COUNT = 1;
   public static final int SECONDARY_COUNT = 0;
   public static final int VALUE_0 = 0;
}
