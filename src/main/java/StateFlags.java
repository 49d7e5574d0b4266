/**
 * State and flag numbers. STATE_IDLE and STATE_RESET are both 0, and EventKinds declares its own
 * COUNT as 11, against 2 here.
 */
interface StateFlags {
    int STATE_IDLE = 0;
    int STATE_RESET = 0;
    int STATE_ACTIVE = 1;
    int STATE_CLOSED = 2;

    // from StateFlags.2.java
    public static final int ID = 2;
    public static final int COUNT = 2;
    public static final int SECOND_COUNT = 4;
    public static final int NONE = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_0 = 0;
    /**
     * FLAG_2 to FLAG_4 are 1 to 3, each one below its suffix.
     */
    public static final int FLAG_2 = 1;
    public static final int FLAG_3 = 2;
    public static final int FLAG_4 = 3;
}
