/**
 * Two negative int codes, -1 and -2, counting downward from minus one.
 */
interface Constants14 {
    int ITEM_0 = -1;
    int ITEM_1 = -2;
}
