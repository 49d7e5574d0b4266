/**
 * Thirteen byte codes: 0 through 11 in sequence, then ITEM_12 jumps to 100, still within byte
 * range.
 */
interface Constants20 {
    byte ITEM_0 = 0;
    byte ITEM_1 = 1;
    byte ITEM_2 = 2;
    byte ITEM_3 = 3;
    byte ITEM_4 = 4;
    byte ITEM_5 = 5;
    byte ITEM_6 = 6;
    byte ITEM_7 = 7;
    byte ITEM_8 = 8;
    byte ITEM_9 = 9;
    byte ITEM_10 = 10;
    byte ITEM_11 = 11;
    byte ITEM_12 = 100;
}
