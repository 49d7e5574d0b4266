/**
 * Four int constants covering 0 to 3, declared out of numeric order.
 */
interface ConstantsOrder {
   public static final int VALUE_3 = 3;
   public static final int VALUE_2 = 2;
   public static final int VALUE_0 = 0;
   public static final int VALUE_1 = 1;
}
