/**
 * NONE is -1, followed by three codes from 0 to 2.
 */
interface Constants8 {
    int NONE = -1;
    int ITEM_1 = 0;
    int ITEM_2 = 1;
    int ITEM_3 = 2;
}
