/**
 * Three one-based int codes, 1 to 3, with END at 4.
 */
interface Constants33 {
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int END = 4;
}
