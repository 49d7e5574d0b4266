/**
 * Int codes in two runs, 0 to 1 and 0 to 3, plus two entries at 1000, so several names share a
 * value.
 */
interface Constants56 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 0;
    int ITEM_3 = 1;
    int ITEM_4 = 2;
    int ITEM_5 = 3;
    int ITEM_6 = 1000;
    int ITEM_7 = 1000;
}
