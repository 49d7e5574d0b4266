/**
 * ID, COUNT and SECOND_COUNT are 1; NONE and FLAG_0 are 0. Unlike FlagsA, SECOND_COUNT is 1 here.
 */
interface StateFlagsB {
    public static final int ID = 1;
    public static final int COUNT = 1;
    public static final int SECOND_COUNT = 1;
    public static final int NONE = 0;
    public static final int FLAG_0 = 0;
}
