/**
 * Five one-based int codes, 1 to 5, with END at 6.
 */
interface Constants40 {
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int END = 6;
}
