/**
 * Three pairs of small int codes, plus half of Engine.getScreenHeight().
 */
interface ConstantsPairs {
   public static final int FIRST_0 = 0;
   public static final int FIRST_1 = 1;
   public static final int SECOND_1 = 1;
   public static final int SECOND_0 = 0;
   public static final int THIRD_1 = 1;
   public static final int THIRD_2 = 2;
   /**
    * Not a compile-time constant, so it is computed once when the interface initializes; shifting
    * right by one halves it, 481 giving 240.
    */
   public static final int COMPUTED_HALF = Engine.getScreenHeight() >> 1;
}
