/**
 * Two one-based int codes, 1 and 2, with END at 3.
 */
interface Constants51 {
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int END = 3;
}
