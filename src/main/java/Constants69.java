/**
 * Int codes 0 to 3, then three more entries that are all 0.
 */
interface Constants69 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 0;
    int ITEM_5 = 0;
    int ITEM_6 = 0;
}
