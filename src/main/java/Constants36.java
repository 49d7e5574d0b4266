/**
 * Three int codes, 0, 1 and 2, in order.
 */
interface Constants36 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
}
