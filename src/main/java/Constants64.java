/**
 * Thirty-five int codes from 0 to 34, each at its place in the sequence, with END at 35, their
 * count.
 */
interface Constants64 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int ITEM_2 = 2;
    int ITEM_3 = 3;
    int ITEM_4 = 4;
    int ITEM_5 = 5;
    int ITEM_6 = 6;
    int ITEM_7 = 7;
    int ITEM_8 = 8;
    int ITEM_9 = 9;
    int ITEM_10 = 10;
    int ITEM_11 = 11;
    int ITEM_12 = 12;
    int ITEM_13 = 13;
    int ITEM_14 = 14;
    int ITEM_15 = 15;
    int ITEM_16 = 16;
    int ITEM_17 = 17;
    int ITEM_18 = 18;
    int ITEM_19 = 19;
    int ITEM_20 = 20;
    int ITEM_21 = 21;
    int ITEM_22 = 22;
    int ITEM_23 = 23;
    int ITEM_24 = 24;
    /**
     * INBOX carries a name instead of a suffix but keeps the sequence value 25.
     */
    int INBOX = 25;
    int ITEM_26 = 26;
    int ITEM_27 = 27;
    int ITEM_28 = 28;
    int ITEM_29 = 29;
    int ITEM_30 = 30;
    int ITEM_31 = 31;
    int ITEM_32 = 32;
    int ITEM_33 = 33;
    int ITEM_34 = 34;
    int END = 35;
}
