/**
 * Eight int codes, 0 to 7, with END at 8, their count.
 */
interface Constants30 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int ITEM_7 = 7;
    int END = 8;
}
