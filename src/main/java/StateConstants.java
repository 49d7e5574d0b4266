/**
 * State numbers with two bounds, stateMax 0x1F, 31, and stateLimit 0x1D, 29, followed by named
 * states equal to the counts their names spell. stateNone and stateZero share zero. Values 5 and 6
 * have no name, as stateFour is followed by stateSeven. stateLimit is stateTwentyEight plus one
 * and stateMax two above that; neither is a named state.
 */
interface StateConstants
{
    public static final int stateMax = 0x1F;
    public static final int stateLimit = 0x1D;
    public static final int stateNone = 0x0;
    public static final int stateZero = 0x0;
    public static final int stateOne = 0x1;
    public static final int stateTwo = 0x2;
    public static final int stateThree = 0x3;
    public static final int stateFour = 0x4;
    public static final int stateSeven = 0x7;
    public static final int stateEight = 0x8;
    public static final int stateNine = 0x9;
    public static final int stateTen = 0xA;
    public static final int stateEleven = 0xB;
    public static final int stateTwelve = 0xC;
    public static final int stateThirteen = 0xD;
    public static final int stateFourteen = 0xE;
    public static final int stateFifteen = 0xF;
    public static final int stateSixteen = 0x10;
    public static final int stateSeventeen = 0x11;
    public static final int stateEighteen = 0x12;
    public static final int stateNineteen = 0x13;
    public static final int stateTwenty = 0x14;
    public static final int stateTwentyOne= 0x15;
    public static final int stateTwentyTwo = 0x16;
    public static final int stateTwentyThree = 0x17;
    public static final int stateTwentyFour = 0x18;
    public static final int stateTwentyFive = 0x19;
    public static final int stateTwentySix = 0x1A;
    public static final int stateTwentySeven = 0x1B;
    public static final int stateTwentyEight = 0x1C;
}
