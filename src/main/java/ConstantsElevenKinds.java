/**
 * Eleven int codes numbered without gaps from 0 to 10, with VALUE_0 tied to FIRST and COUNT one
 * past the last code, so an array of length COUNT has a slot for each code.
 */
interface ConstantsElevenKinds {
   public static final int FIRST = 0;
   public static final int VALUE_0 = FIRST;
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
   public static final int COUNT = 11;
}
