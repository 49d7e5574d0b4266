/**
 * Six consecutive int codes from 0 through 5, with no END marker.
 */
interface Constants66 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
}
