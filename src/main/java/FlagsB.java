/**
 * Same four names and values as FlagsA: ID and COUNT are 1, SECOND_COUNT and NONE are 0.
 */
interface FlagsB {
    public static final int ID = 1;
    public static final int COUNT = 1;
    public static final int SECOND_COUNT = 0;
    public static final int NONE = 0;
}
