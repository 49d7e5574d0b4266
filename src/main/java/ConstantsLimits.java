/**
 * Eleven int limits whose names repeat their values; LIMIT_150 and SECOND_LIMIT_150 are separate
 * constants that both hold 150, so either can change without the other.
 */
interface ConstantsLimits {
   public static final int LIMIT_5 = 5;
   public static final int LIMIT_80 = 80;
   public static final int LIMIT_700 = 700;
   public static final int LIMIT_10 = 10;
   public static final int LIMIT_150 = 150;
   public static final int LIMIT_400 = 400;
   public static final int LIMIT_1 = 1;
   public static final int LIMIT_200 = 200;
   public static final int LIMIT_100 = 100;
   public static final int SECOND_LIMIT_150 = 150;
   public static final int LIMIT_600 = 600;
}
