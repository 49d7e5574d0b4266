/**
 * Three int constants: VALUE_THREE, VALUE_ONE and VALUE_TWO are consecutive integers, in that
 * order.
 */
interface BaseIds
{
   public static final int VALUE_ONE = 52199;
   public static final int VALUE_TWO = 52200;
   public static final int VALUE_THREE = 52198;
}
