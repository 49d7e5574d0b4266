/**
 * Holds seventy-five int codes from -1 up to 73, each one greater than the one before, so a code's
 * position in the list is its value plus one.
 */
interface Constants1 {
    /**
     * ITEM_0 is the only negative code; used directly as an array index, it throws
     * ArrayIndexOutOfBoundsException.
     */
    int ITEM_0 = -1;
    /**
     * The zero-based run starts here, where ITEM_n equals n - 1, so ITEM_10 is 9.
     */
    int ITEM_1 = 0;
    int ITEM_2 = 1;
    int ITEM_3 = 2;
    int ITEM_4 = 3;
    int ITEM_5 = 4;
    int ITEM_6 = 5;
    int ITEM_7 = 6;
    int ITEM_8 = 7;
    int ITEM_9 = 8;
    int ITEM_10 = 9;
    int ITEM_11 = 10;
    int ITEM_12 = 11;
    int ITEM_13 = 12;
    int ITEM_14 = 13;
    int ITEM_15 = 14;
    int ITEM_16 = 15;
    int ITEM_17 = 16;
    int ITEM_18 = 17;
    int ITEM_19 = 18;
    int ITEM_20 = 19;
    int ITEM_21 = 20;
    int ITEM_22 = 21;
    int ITEM_23 = 22;
    int ITEM_24 = 23;
    int ITEM_25 = 24;
    int ITEM_26 = 25;
    int ITEM_27 = 26;
    int ITEM_28 = 27;
    int ITEM_29 = 28;
    int ITEM_30 = 29;
    int ITEM_31 = 30;
    int ITEM_32 = 31;
    int ITEM_33 = 32;
    int ITEM_34 = 33;
    int ITEM_35 = 34;
    int ITEM_36 = 35;
    int ITEM_37 = 36;
    int ITEM_38 = 37;
    int ITEM_39 = 38;
    int ITEM_40 = 39;
    int ITEM_41 = 40;
    int ITEM_42 = 41;
    int ITEM_43 = 42;
    int ITEM_44 = 43;
    int ITEM_45 = 44;
    int ITEM_46 = 45;
    int ITEM_47 = 46;
    int ITEM_48 = 47;
    int ITEM_49 = 48;
    int ITEM_50 = 49;
    int ITEM_51 = 50;
    int ITEM_52 = 51;
    int ITEM_53 = 52;
    int ITEM_54 = 53;
    int ITEM_55 = 54;
    int ITEM_56 = 55;
    int ITEM_57 = 56;
    int ITEM_58 = 57;
    int ITEM_59 = 58;
    int ITEM_60 = 59;
    int ITEM_61 = 60;
    int ITEM_62 = 61;
    int ITEM_63 = 62;
    int ITEM_64 = 63;
    int ITEM_65 = 64;
    int ITEM_66 = 65;
    int ITEM_67 = 66;
    int ITEM_68 = 67;
    int ITEM_69 = 68;
    int ITEM_70 = 69;
    int ITEM_71 = 70;
    int ITEM_72 = 71;
    int ITEM_73 = 72;
    /**
     * ITEM_74 is the largest value, 73, so an array covering ITEM_1 through ITEM_74 needs 74
     * slots.
     */
    int ITEM_74 = 73;
}
