/**
 * Sixteen one-based int codes, 1 to 16, including STATE 3, TIME 6 and NAME 15, with END at 17.
 */
interface Constants31 {
    int ITEM_0 = 1;
    int ITEM_1 = 2;
    int STATE = 3;
    int ITEM_3 = 4;
    int ITEM_4 = 5;
    int TIME = 6;
    int ITEM_6 = 7;
    int ITEM_7 = 8;
    int ITEM_8 = 9;
    int ITEM_9 = 10;
    int ITEM_10 = 11;
    int ITEM_11 = 12;
    int ITEM_12 = 13;
    int ITEM_13 = 14;
    int NAME = 15;
    int ITEM_15 = 16;
    int END = 17;
}
