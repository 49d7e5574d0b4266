/**
 * Named indices running without gaps from 0 to 28, each hexadecimal literal equal to the count its
 * name spells, so indexTwentyEight is 0x1C, 28. indexNone and indexBase share zero. Interface
 * fields are implicitly public, static and final, so any implementing class reads these names
 * directly.
 */
interface IndexConstants
{
    /**
     * indexNone and indexBase are the same value, so listing both as case labels in one switch
     * would not compile.
     */
    public static final int indexNone = 0x0;
    public static final int indexBase = 0x0;
    public static final int indexOne = 0x1;
    public static final int indexTwo = 0x2;
    public static final int indexThree = 0x3;
    public static final int indexFour = 0x4;
    public static final int indexFive = 0x5;
    public static final int indexSix = 0x6;
    public static final int indexSeven = 0x7;
    public static final int indexEight = 0x8;
    public static final int indexNine = 0x9;
    public static final int indexTen = 0xA;
    public static final int indexEleven = 0xB;
    public static final int indexTwelve = 0xC;
    public static final int indexThirteen = 0xD;
    public static final int indexFourteen = 0xE;
    public static final int indexFifteen = 0xF;
    public static final int indexSixteen = 0x10;
    public static final int indexSeventeen = 0x11;
    public static final int indexEighteen = 0x12;
    public static final int indexNineteen = 0x13;
    public static final int indexTwenty = 0x14;
    public static final int indexTwentyOne = 0x15;
    public static final int indexTwentyTwo = 0x16;
    public static final int indexTwentyThree = 0x17;
    public static final int indexTwentyFour = 0x18;
    public static final int indexTwentyFive = 0x19;
    public static final int indexTwentySix = 0x1A;
    public static final int indexTwentySeven = 0x1B;
    public static final int indexTwentyEight = 0x1C;
}
