/**
 * Int codes 0 to 5 with END at 6, plus four entries that all share 86400000.
 */
interface Constants41 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int END = 6;
    int ITEM_7 = 86400000;
    int ITEM_8 = 86400000;
    int ITEM_9 = 86400000;
    int ITEM_10 = 86400000;
}
