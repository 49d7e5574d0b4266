/**
 * Three consecutive int IDs, 52229 to 52231, listed out of numeric order.
 */
interface ConstantsIdTriple {
   public static final int ID_52229 = 52229;
   public static final int ID_52231 = 52231;
   public static final int ID_52230 = 52230;
}
