/**
 * Four int constants: ID and COUNT equal 1, SECOND_COUNT and NONE equal 0.
 */
interface FlagsA {
    public static final int ID = 1;
    public static final int COUNT = 1;
    public static final int SECOND_COUNT = 0;
    public static final int NONE = 0;
}
