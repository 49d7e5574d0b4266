/**
 * Names byte token codes: TOKEN_NEG_1 is -1, then a contiguous run from 0 to 25, then a second run
 * from 33 to 62, so 26 through 32 have no name. Every value fits the signed byte range of -128 to
 * 127, so each field is assigned without a cast. As interface fields they are implicitly public
 * static final compile-time constants, which Java copies into the classes that use them. A byte
 * holding -1 widens to the int -1, so comparisons with TOKEN_NEG_1 keep their sign.
 */
interface TokenCodes2 {
    byte TOKEN_NEG_1 = -1;
    byte TOKEN_0 = 0;
    byte TOKEN_1 = 1;
    byte TOKEN_2 = 2;
    byte TOKEN_3 = 3;
    byte TOKEN_4 = 4;
    byte TOKEN_5 = 5;
    byte TOKEN_6 = 6;
    byte TOKEN_7 = 7;
    byte TOKEN_8 = 8;
    byte TOKEN_9 = 9;
    byte TOKEN_10 = 10;
    byte TOKEN_11 = 11;
    byte TOKEN_12 = 12;
    byte TOKEN_13 = 13;
    byte TOKEN_14 = 14;
    byte TOKEN_15 = 15;
    byte TOKEN_16 = 16;
    byte TOKEN_17 = 17;
    byte TOKEN_18 = 18;
    byte TOKEN_19 = 19;
    byte TOKEN_20 = 20;
    byte TOKEN_21 = 21;
    byte TOKEN_22 = 22;
    byte TOKEN_23 = 23;
    byte TOKEN_24 = 24;
    byte TOKEN_25 = 25;
    byte TOKEN_33 = 33;
    byte TOKEN_34 = 34;
    byte TOKEN_35 = 35;
    byte TOKEN_36 = 36;
    byte TOKEN_37 = 37;
    byte TOKEN_38 = 38;
    byte TOKEN_39 = 39;
    byte TOKEN_40 = 40;
    byte TOKEN_41 = 41;
    byte TOKEN_42 = 42;
    byte TOKEN_43 = 43;
    byte TOKEN_44 = 44;
    byte TOKEN_45 = 45;
    byte TOKEN_46 = 46;
    byte TOKEN_47 = 47;
    byte TOKEN_48 = 48;
    byte TOKEN_49 = 49;
    byte TOKEN_50 = 50;
    byte TOKEN_51 = 51;
    byte TOKEN_52 = 52;
    byte TOKEN_53 = 53;
    byte TOKEN_54 = 54;
    byte TOKEN_55 = 55;
    byte TOKEN_56 = 56;
    byte TOKEN_57 = 57;
    byte TOKEN_58 = 58;
    byte TOKEN_59 = 59;
    byte TOKEN_60 = 60;
    byte TOKEN_61 = 61;
    byte TOKEN_62 = 62;
}
