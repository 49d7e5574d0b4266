/**
 * Two int ID constants, each name repeating its own value.
 */
interface ConstantsIdPair {
   public static final int ID_115477 = 115477;
   public static final int ID_115453 = 115453;
}
