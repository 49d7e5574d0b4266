/**
 * Two int codes; SAVE_NEXT is one above SAVE, but each is its own literal.
 */
interface ConstantsSave {
   public static final int SAVE_NEXT = 35081;
   public static final int SAVE = 35080;
}
