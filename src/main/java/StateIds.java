/**
 * stateNone and stateIdle share 0, so the two cannot be told apart.
 */
interface StateIds {
    int stateNone = 0;
    int stateIdle = 0;
    int stateActive = 1;
    int stateDone = 2;
    int stateWaiting = 3;
    int stateFailed = 4;
    int stateLast = 5;

    // from StateIds.2.java
/**
 * VALUE_00 and VALUE_01 both hold 0; after that VALUE_n equals n - 1, ending with VALUE_07 at 6.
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
