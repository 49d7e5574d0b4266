/**
 * Eight one-based int codes, 1 through 8, with END at 9.
 */
interface Constants28 {
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int ITEM_7 = 7;
    int ITEM_8 = 8;
    int END = 9;
}
