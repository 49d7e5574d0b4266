/**
 * Three consecutive int IDs, 52183 to 52185, also listed out of numeric order.
 */
interface ConstantsIdTripleOther {
   public static final int ID_52183 = 52183;
   public static final int ID_52185 = 52185;
   public static final int ID_52184 = 52184;
}
