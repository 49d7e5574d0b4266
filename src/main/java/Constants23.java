/**
 * Fifty-four int codes, most in a zero-based run, with two outliers set apart by large values.
 */
interface Constants23 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    /**
     * ITEM_3 is 200, out of sequence, and the run resumes at ITEM_4 with 3, so from there ITEM_n
     * equals n - 1.
     */
    int ITEM_3 = 200;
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
    /**
     * ITEM_53 is 100 rather than 52, so the last code does not follow on from ITEM_52's 51.
     */
    int ITEM_53 = 100;
}
