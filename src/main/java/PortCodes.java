/**
 * Six odd int values rising by two, with a larger jump between VALUE_03 and VALUE_04.
 */
interface PortCodes
{
   public static final int VALUE_00 = 0x0000276D;
   public static final int VALUE_01 = 0x0000276F;
   public static final int VALUE_02 = 0x00002771;
   public static final int VALUE_03 = 0x00002773;
   public static final int VALUE_04 = 0x00002801;
   public static final int VALUE_05 = 0x00002803;
}
