/**
 * Four int codes with nearby hexadecimal values, shared with implementing classes.
 */
interface CodeConstants
{
    public static final int codeA = 0x1A12F;
    public static final int codeB = 0x1A130;
    public static final int codeC = 0x1A12E;
    public static final int codeD = 0x1A12D;
    
}
