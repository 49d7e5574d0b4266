/**
 * PRIMARY, SECONDARY, LIMIT and FIRST descend 3, 2, 1, 0, and MODE_1 and MODE_0 equal LIMIT and
 * FIRST.
 */
interface Modes {
    public static final int PRIMARY= 3;
    public static final int SECONDARY= 2;
    public static final int LIMIT= 1;
    public static final int FIRST= 0;
    public static final int MODE_1= 1;
    public static final int MODE_0= 0;
}
