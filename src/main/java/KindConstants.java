/**
 * Kind numbers in two runs: kindZero to kindFive count 0 to 5, then kindSix to kindNine restart at
 * 0 to 3, aliasing kindZero to kindThree.
 */
interface KindConstants
{
    public static final int kindZero = 0x0;
    public static final int kindBase = 0x0;
    public static final int kindOne = 0x1;
    public static final int kindTwo = 0x2;
    public static final int kindThree = 0x3;
    public static final int kindFour = 0x4;
    public static final int kindFive = 0x5;
    public static final int kindSix= 0x0;
    public static final int kindSeven = 0x1;
    public static final int kindEight = 0x2;
    public static final int kindNine = 0x3;
    
}
