/**
 * Two int constants holding 0 and 1, copied into each class that reads them.
 */
interface ConstantsBinary {
   public static final int VALUE_0 = 0;
   public static final int VALUE_1 = 1;
}
