/**
 * Flag bounds with FlagConstantsA's values: maximum 0x84, one, and zero twice.
 */
interface FlagConstantsD
{
    public static final int flagMaxD = 0x84;
    public static final int flagOneE = 0x1;
    public static final int flagZeroD = 0x0;
    public static final int flagBaseD = 0x0;    
}
