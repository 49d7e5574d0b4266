/**
 * PRIMARY and SECONDARY both equal 1, and LIMIT is 3, one above OPTION_2, the highest of the three
 * OPTION_ values.
 */
interface Options {
    public static final int PRIMARY= 1;
    public static final int SECONDARY= 1;
    public static final int LIMIT= 3;
    public static final int FIRST= 0;
    
    public static final int OPTION_0= 0;
    public static final int OPTION_1= 1;
    public static final int OPTION_2= 2;
}
