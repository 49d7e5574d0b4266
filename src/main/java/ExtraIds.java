/**
 * VALUE_THREE, VALUE_ONE and VALUE_TWO run consecutively upward; VALUE_FOUR stands well apart from
 * them.
 */
interface ExtraIds
{
   public static final int VALUE_ONE = 35078;
   public static final int VALUE_TWO = 35079;
   public static final int VALUE_THREE = 35077;
   public static final int VALUE_FOUR = 43522;
}
