/**
 * Result codes counting 0 to 20: resultOne to resultNineteen match their names, resultOther is
 * 0x14, one past resultNineteen, and resultNone and resultZero both equal zero. Because those two
 * share a value, one switch can list only one of them as a case label.
 */
interface ResultConstants
{
    public static final int resultNone = 0x0;
    public static final int resultZero = 0x0;
    public static final int resultOne = 0x1;
    public static final int resultTwo = 0x2;
    public static final int resultThree = 0x3;
    public static final int resultFour = 0x4;
    public static final int resultFive = 0x5;
    public static final int resultSix = 0x6;
    public static final int resultSeven = 0x7;
    public static final int resultEight = 0x8;
    public static final int resultNine = 0x9;
    public static final int resultTen = 0xA;
    public static final int resultEleven = 0xB;
    public static final int resultTwelve = 0xC;
    public static final int resultThirteen = 0xD;
    public static final int resultFourteen = 0xE;
    public static final int resultFifteen = 0xF;
    public static final int resultSixteen = 0x10;
    public static final int resultSeventeen = 0x11;
    public static final int resultEighteen = 0x12;
    public static final int resultNineteen = 0x13;
    public static final int resultOther = 0x14;
    
}
