/**
 * Int codes 0, 1, 2 and 4, with no code at 3.
 */
interface Constants21 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 4;
}
