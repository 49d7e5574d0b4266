/**
 * Five sequential int codes, 0 to 4, with END at 5, equal to their count.
 */
interface Constants10 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int END = 5;
}
