/**
 * Int codes run from 0 to 10, then restart at 6 in later runs, so several names share one value.
 */
interface Constants61 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int ITEM_7 = 7;
    int ITEM_8 = 8;
    int ITEM_9 = 9;
    int ITEM_10 = 10;
    /**
     * ITEM_11 is 6, the same as ITEM_6, so the two cannot both be case labels in one switch.
     */
    int ITEM_11 = 6;
    int ITEM_12 = 7;
    int ITEM_13 = 8;
    int ITEM_14 = 9;
    int ITEM_15 = 10;
    int ITEM_16 = 11;
    int ITEM_17 = 12;
    int ITEM_18 = 13;
    int ITEM_19 = 14;
    int ITEM_20 = 6;
    int ITEM_21 = 6;
    int ITEM_22 = 6;
    int ITEM_23 = 7;
    int ITEM_24 = 8;
    int ITEM_25 = 9;
    int ITEM_26 = 6;
    int ITEM_27 = 7;
}
