/**
 * Three consecutive int codes starting at zero: 0, 1 and 2.
 */
interface Constants13 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
}
