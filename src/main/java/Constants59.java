/**
 * Ten int codes, 0 to 9, with OK at 3 and PLAIN at 4.
 */
interface Constants59 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int OK = 3;
    int PLAIN = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int ITEM_7 = 7;
    int ITEM_8 = 8;
    int ITEM_9 = 9;
}
