/**
 * ITEM_1 and ITEM_2 are both 0, and from ITEM_2 onward each ITEM_n equals n − 2, ending with
 * ITEM_26 at 24.
 */
interface ItemKinds2 {

    int ITEM_1 = 0;
    /**
     * Shares 0 with ITEM_1, so the two names compare equal.
     */
    int ITEM_2 = 0;
    int ITEM_3 = 1;
    int ITEM_4 = 2;
    int ITEM_5 = 3;
    int ITEM_6 = 4;
    int ITEM_7 = 5;
    int ITEM_8 = 6;
    int ITEM_9 = 7;
    int ITEM_10 = 8;
    int ITEM_11 = 9;
    int ITEM_12 = 10;
    int ITEM_13 = 11;
    int ITEM_14 = 12;
    int ITEM_15 = 13;
    int ITEM_16 = 14;
    int ITEM_17 = 15;
    int ITEM_18 = 16;
    int ITEM_19 = 17;
    int ITEM_20 = 18;
    int ITEM_21 = 19;
    int ITEM_22 = 20;
    int ITEM_23 = 21;
    int ITEM_24 = 22;
    int ITEM_25 = 23;
    int ITEM_26 = 24;
}
