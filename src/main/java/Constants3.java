/**
 * Four int codes from zero: 0, 1, 2 and 3.
 */
interface Constants3 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
}
