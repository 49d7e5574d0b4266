/**
 * Fourteen one-based int codes, 1 to 14, with COMPLETED at 2 and END at 15.
 */
interface Constants5 {
    int ITEM_1 = 1;
    int COMPLETED = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int ITEM_7 = 7;
    int ITEM_8 = 8;
    int ITEM_9 = 9;
    int ITEM_10 = 10;
    int ITEM_11 = 11;
    int ITEM_12 = 12;
    int ITEM_13 = 13;
    int ITEM_14 = 14;
    int END = 15;
}
