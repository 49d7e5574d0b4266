/**
 * TYPE is 0, six codes run from 1 to 6, and END is 7.
 */
interface Constants24 {
    int TYPE = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int END = 7;
}
