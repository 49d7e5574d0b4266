/**
 * Seven int codes from 0 to 6 with no gaps, VALUE_0 tied to FIRST, and COUNT of 7 one past the
 * last.
 */
interface ConstantsSevenKinds {
   public static final int FIRST = 0;
   public static final int VALUE_0 = FIRST;
   public static final int VALUE_1 = 1;
   public static final int VALUE_2 = 2;
   public static final int VALUE_3 = 3;
   public static final int VALUE_4 = 4;
   public static final int VALUE_5 = 5;
   public static final int VALUE_6 = 6;
   public static final int COUNT = 7;
}
