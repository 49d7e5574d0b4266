/**
 * Flag bounds: flagMaxA is 0x84, and flagZeroA and flagBaseA both equal zero.
 */
interface FlagConstantsA
{
    public static final int flagMaxA = 0x84;
    public static final int flagOneA = 0x1;
    public static final int flagZeroA = 0x0;
    public static final int flagBaseA = 0x0;    
}
