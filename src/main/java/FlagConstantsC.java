/**
 * Flag bounds with maximum 2; flagOneC and flagOneD both equal one.
 */
interface FlagConstantsC
{
    public static final int flagMaxC = 0x2;
    public static final int flagOneC = 0x1;
    public static final int flagOneD = 0x1;
    public static final int flagZeroC = 0x0;
    
}
