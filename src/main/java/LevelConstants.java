/**
 * Level bounds, maximum 0x15 and midpoint 5, with steps one to four; levelOne and levelOneA, and
 * levelZero and levelZero2, are equal pairs.
 */
interface LevelConstants
{
    public static final int levelMax = 0x15;
    public static final int levelMid = 0x5;
    public static final int levelOne = 0x1;
    public static final int levelZero = 0x0;
    public static final int levelOneA = 0x1;    
    public static final int levelTwo = 0x2;
    public static final int levelThree= 0x3;
    public static final int levelFour = 0x4;
    public static final int levelZero2 = 0x0; 
    
}
