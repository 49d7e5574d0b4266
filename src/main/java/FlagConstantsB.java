/**
 * The same values as FlagConstantsA under B-suffixed names; zero and base coincide.
 */
interface FlagConstantsB
{
    public static final int flagMaxB = 0x84;
    public static final int flagOneB = 0x1;
    public static final int flagZeroB = 0x0;
    public static final int flagBaseB = 0x0;    
}
