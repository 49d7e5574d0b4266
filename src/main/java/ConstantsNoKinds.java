/**
 * COUNT equals FIRST, so the range from FIRST up to but excluding COUNT holds no values.
 */
interface ConstantsNoKinds {
   public static final int FIRST = 0;
   public static final int COUNT = FIRST;
}
