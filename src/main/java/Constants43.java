/**
 * ITEM_0 is 16, equal to END, while the rest run from 0 to 15, with ITEM_n equal to n - 1.
 */
interface Constants43 {
    int ITEM_0 = 16;
    int ITEM_1 = 0;
    int ITEM_2 = 1;
    int ITEM_3 = 2;
    int ITEM_4 = 3;
    int ITEM_5 = 4;
    int ITEM_6 = 5;
    int ITEM_7 = 6;
    int ITEM_8 = 7;
    int ITEM_9 = 8;
    int ITEM_10 = 9;
    int ITEM_11 = 10;
    int ITEM_12 = 11;
    int ITEM_13 = 12;
    int ITEM_14 = 13;
    int ITEM_15 = 14;
    int ITEM_16 = 15;
    int END = 16;
}
