/**
 * Opcode numbers: the main run from opcodeZero to opcodeNinetyB names every value from 0x0 to 0x5B
 * in order, with names following the decimal value, so opcodeThirtyOne is 0x1F, 31. Two bounds
 * precede the run and a short second run repeats 0 to 6. Interface fields are implicitly public,
 * static and final, so an implementing class uses them unqualified.
 */
interface OpcodeConstants
{
    /**
     * opcodeMax equals opcodeEightyOne, 81, ten below the last named opcode, opcodeNinetyB, 91.
     */
    public static final int opcodeMax = 0x51;
    /**
     * 0x5C is 92, one past opcodeNinetyB, so a loop running while i < opcodeLimit covers the whole
     * 0 to 91 run.
     */
    public static final int opcodeLimit = 0x5C;
    /**
     * Same value as opcodeSeven2; the two names are interchangeable, and using both as case labels
     * in one switch would not compile.
     */
    public static final int opcodeSeven = 0x7;
    public static final int opcodeZero = 0x0;
    public static final int opcodeOne = 0x1;
    public static final int opcodeTwo = 0x2;
    public static final int opcodeThree = 0x3;    
    public static final int opcodeFour = 0x4;    
    public static final int opcodeFive = 0x5;
    public static final int opcodeSix = 0x6;
    public static final int opcodeSeven2 = 0x7;
    public static final int opcodeEight= 0x8;
    public static final int opcodeNine = 0x9;
    public static final int opcodeTen = 0xA;
    public static final int opcodeEleven = 0xB;
    public static final int opcodeTwelve = 0xC;
    public static final int opcodeThirteen = 0xD;
    public static final int opcodeFourteen = 0xE;
    public static final int opcodeFifteen = 0xF;
    public static final int opcodeSixteen = 0x10;
    public static final int opcodeSeventeen = 0x11;
    public static final int opcodeEighteen = 0x12;
    public static final int opcodeNineteen = 0x13;
    public static final int opcodeTwenty = 0x14;
    public static final int opcodeTwentyOne = 0x15;
    public static final int opcodeTwentyTwo = 0x16;
    public static final int opcodeTwentyThree = 0x17;
    public static final int opcodeTwentyFour = 0x18;
    public static final int opcodeTwentyFive = 0x19;
    public static final int opcodeTwentySix = 0x1A;
    public static final int opcodeTwentySeven = 0x1B;
    public static final int opcodeTwentyEight = 0x1C;
    public static final int opcodeTwentyNine = 0x1D;
    public static final int opcodeThirty = 0x1E;
    public static final int opcodeThirtyOne = 0x1F;
    public static final int opcodeThirtyTwo = 0x20;
    public static final int opcodeThirtyThree = 0x21;
    public static final int opcodeThirtyFour = 0x22;
    public static final int opcodeThirtyFive = 0x23;
    public static final int opcodeThirtySix = 0x24;
    public static final int opcodeThirtySeven = 0x25;
    public static final int opcodeThirtyEight = 0x26;
    public static final int opcodeThirtyNine = 0x27;
    /**
     * In some decades, names use a letter suffix in place of a units word: A is the decade value
     * itself and B one more, so opcodeFortyC is 0x2A, 42.
     */
    public static final int opcodeFortyA = 0x28;
    public static final int opcodeFortyB = 0x29;
    public static final int opcodeFortyC = 0x2A;
    public static final int opcodeFortyD = 0x2B;
    public static final int opcodeFortyE = 0x2C;
    public static final int opcodeFortyF = 0x2D;
    public static final int opcodeFortyG = 0x2E;
    public static final int opcodeFortySeven = 0x2F;
    public static final int opcodeFortyEight = 0x30;
    public static final int opcodeFortyNine = 0x31;
    public static final int opcodeFiftyA = 0x32;
    public static final int opcodeFiftyB = 0x33;
    public static final int opcodeFiftyTwo = 0x34;
    public static final int opcodeFiftyThree = 0x35;
    public static final int opcodeFiftyFour = 0x36;
    public static final int opcodeFiftyFive = 0x37;
    public static final int opcodeFiftySix = 0x38;
    public static final int opcodeFiftySeven = 0x39;
    public static final int opcodeFiftyEight = 0x3A;
    public static final int opcodeFiftyNine = 0x3B;
    public static final int opcodeSixtyA = 0x3C;
    public static final int opcodeSixtyB = 0x3D;
    public static final int opcodeSixtyC = 0x3E;
    public static final int opcodeSixtyD = 0x3F;
    public static final int opcodeSixtyE = 0x40;
    public static final int opcodeSixtyF = 0x41;
    public static final int opcodeSixtyG = 0x42;
    public static final int opcodeSixtyH = 0x43;
    public static final int opcodeSixtyI = 0x44;
    public static final int opcodeSixtyJ = 0x45;
    public static final int opcodeSeventyA = 0x46;
    public static final int opcodeSeventyB = 0x47;
    public static final int opcodeSeventyC = 0x48;
    public static final int opcodeSeventyD = 0x49;
    public static final int opcodeSeventyE = 0x4A;
    public static final int opcodeSeventyF = 0x4B;
    public static final int opcodeSeventyG = 0x4C;
    public static final int opcodeSeventyH = 0x4D;
    public static final int opcodeSeventyI = 0x4E;
    public static final int opcodeSeventyJ = 0x4F;
    public static final int opcodeEightyA = 0x50;
    public static final int opcodeEightyOne = 0x51;
    public static final int opcodeEightyTwo = 0x52;
    public static final int opcodeEightyThree = 0x53;
    public static final int opcodeEightyFour = 0x54;
    public static final int opcodeEightyFive = 0x55;
    public static final int opcodeEightySix = 0x56;
    public static final int opcodeEightySeven = 0x57;
    public static final int opcodeEightyEight = 0x58;
    public static final int opcodeEightyNine = 0x59;
    public static final int opcodeNinetyA = 0x5A;
    public static final int opcodeNinetyB = 0x5B;
    /**
     * A second run from 0 to 6; each name aliases the main-run opcode of the same value, so
     * opcodeThree2 equals opcodeThree.
     */
    public static final int opcodeZero2 = 0x0;
    public static final int opcodeOne2 = 0x1;
    public static final int opcodeTwo2 = 0x2;    
    public static final int opcodeThree2 = 0x3;    
    public static final int opcodeFour2 = 0x4;    
    public static final int opcodeFive2 = 0x5;
    public static final int opcodeSix2 = 0x6;    
    
    
}
