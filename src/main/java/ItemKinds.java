/**
 * Int constants ITEM_0 to ITEM_6, each equal to its suffix; ITEM_0_ALT repeats 0.
 */
interface ItemKinds {
    int ITEM_0 = 0;
    int ITEM_0_ALT = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
}
