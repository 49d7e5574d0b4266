/**
 * Four int codes, 0 through 3, with END at 4, one past the last.
 */
interface Constants11 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int END = 4;
}
