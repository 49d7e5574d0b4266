/**
 * modeTwoAlt repeats modeTwo and modeNull repeats modeZero.
 */
interface ModeIds {
    int modeZero = 0;
    int modeOne = 1;
    int modeTwo = 2;
    int modeTwoAlt = 2;
    int modeNull = 0;

    // from ModeIds.2.java
/**
 * VALUE_00 and VALUE_01 both hold 0; from VALUE_01 on, each value is one less than its number, so
 * VALUE_07 is 6.
 */
   public static final int VALUE_00 = 0x00000000;
   public static final int VALUE_01 = 0x00000000;
   public static final int VALUE_02 = 0x00000001;
   public static final int VALUE_03 = 0x00000002;
   public static final int VALUE_04 = 0x00000003;
   public static final int VALUE_05 = 0x00000004;
   public static final int VALUE_06 = 0x00000005;
   public static final int VALUE_07 = 0x00000006;
}
