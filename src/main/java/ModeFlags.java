/**
 * Mode flags, several of them equal, plus ID 5, COUNT 6, SECOND_COUNT 2 and NONE 0.
 */
interface ModeFlags {
    int FLAG_0 = 1;
    int FLAG_1 = 1;
    int FLAG_2 = 3;
    int FLAG_3 = 0;
    int FLAG_4 = 0;
    int FLAG_5 = 1;
    int FLAG_6 = 2;

    // from ModeFlags.2.java
    public static final int ID = 5;
    /**
     * These are written public static final, which every interface field already is.
     */
    public static final int COUNT = 6;
    public static final int SECOND_COUNT = 2;
    public static final int NONE = 0;
}
