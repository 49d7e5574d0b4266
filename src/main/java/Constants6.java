/**
 * Two int codes, with ITEM_0 as 0 and ITEM_1 as 1.
 */
interface Constants6 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
}
