/**
 * Two int codes: ITEM_0 is 0 and CANCEL is 1.
 */
interface Constants55 {
    int ITEM_0 = 0;
    int CANCEL = 1;
}
