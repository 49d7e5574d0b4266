/**
 * Twenty-four one-based int codes, 1 to 24, with END at 25; from ITEM_12 on, the suffixes no
 * longer match the values.
 */
interface Constants32 {
    int TYPE = 1;
    int ITEM_1 = 2;
    int STATE = 3;
    int ITEM_3 = 4;
    int ITEM_4 = 5;
    int ITEM_5 = 6;
    int ITEM_6 = 7;
    int ITEM_7 = 8;
    int ITEM_8 = 9;
    int ITEM_9 = 10;
    int ITEM_10 = 11;
    /**
     * ITEM_12 is 12 but ITEM_11 is 13, so ordering by value differs from ordering by name.
     */
    int ITEM_12 = 12;
    int ITEM_11 = 13;
    int ITEM_20 = 14;
    int ITEM_21 = 15;
    int ITEM_13 = 16;
    int ITEM_14 = 17;
    int ITEM_15 = 18;
    int ITEM_16 = 19;
    int ITEM_17 = 20;
    int ITEM_18 = 21;
    int ITEM_19 = 22;
    int ITEM_22 = 23;
    int ITEM_23 = 24;
    int END = 25;
}
