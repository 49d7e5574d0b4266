interface PriorityLevels {
    /**
     * LOW and LOWEST are both 0 and compare equal; HIGH (4) sorts above MEDIUM (1).
     */
    int PRIORITY_HIGH = 4;
    int PRIORITY_MEDIUM = 1;
    int PRIORITY_MEDIUM_ALT = 1;
    int PRIORITY_LOW = 0;
    int PRIORITY_LOWEST = 0;

    // from PriorityLevels.2.java
/**
 * VALUE_00 and VALUE_01 are both 2, VALUE_02 and VALUE_03 both 0, and VALUE_04 is 1.
 */
   public static final int VALUE_00 = 0x00000002;
   public static final int VALUE_01 = 0x00000002;
   public static final int VALUE_02 = 0x00000000;
   public static final int VALUE_03 = 0x00000000;
   public static final int VALUE_04 = 0x00000001;
}
