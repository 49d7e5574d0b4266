/**
 * Boolean compile-time constants, with only FLAG_00 true, plus an int count. Readers get the
 * values copied in at compile time, so a change needs them recompiled.
 */
interface FlagSet
{
   public static final boolean FLAG_00 = true;
   public static final boolean FLAG_01 = false;
   public static final boolean FLAG_02 = false;
   public static final boolean FLAG_03 = false;
   public static final boolean FLAG_04 = false;
   public static final boolean FLAG_05 = false;
   public static final boolean FLAG_06 = false;
   public static final boolean FLAG_07 = false;
   public static final boolean FLAG_08 = false;
   public static final boolean FLAG_09 = false;
   public static final boolean FLAG_10 = false;
   public static final boolean FLAG_11 = false;
   public static final boolean FLAG_12 = false;
   public static final boolean FLAG_13 = false;
   /**
    * A separate literal equal to the number of true flags; it does not update when a flag changes.
    */
   public static final int count = 1;
}
