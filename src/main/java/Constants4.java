/**
 * Thirty-four int codes in three blocks separated by gaps; END is 887, which is not their count.
 */
interface Constants4 {
    int ITEM_0 = 1;
    int ITEM_1 = 2;
    int ITEM_2 = 3;
    int ITEM_3 = 4;
    int ITEM_4 = 5;
    int ITEM_5 = 6;
    int ITEM_6 = 7;
    int ITEM_7 = 8;
    int ITEM_8 = 9;
    int ITEM_9 = 10;
    int ITEM_10 = 11;
    int ITEM_11 = 12;
    int ITEM_12 = 13;
    int ITEM_13 = 14;
    int ITEM_14 = 15;
    int ITEM_15 = 16;
    int ITEM_16 = 17;
    int ITEM_17 = 18;
    int ITEM_18 = 19;
    /**
     * The second block starts here at 272, after the first block ran from 1 to 19.
     */
    int ITEM_19 = 272;
    int ITEM_20 = 273;
    int ITEM_21 = 274;
    int ITEM_22 = 275;
    int ITEM_23 = 276;
    int ITEM_24 = 277;
    int ITEM_25 = 278;
    int ITEM_26 = 279;
    int ITEM_27 = 280;
    int ITEM_28 = 281;
    int ITEM_29 = 282;
    int ITEM_30 = 283;
    int ITEM_31 = 284;
    int ITEM_32 = 285;
    /**
     * ITEM_33 stands alone at 736.
     */
    int ITEM_33 = 736;
    /**
     * END, at 887, is greater than every code above it.
     */
    int END = 887;
}
