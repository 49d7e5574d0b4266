/**
 * Flag bounds with maximum 2, one, and zero and base both zero.
 */
interface FlagConstantsE
{
    public static final int flagMaxE = 0x2;
    public static final int flagOneF = 0x1;
    public static final int flagZeroE = 0x0;
    public static final int flagBaseE = 0x0;    
}
