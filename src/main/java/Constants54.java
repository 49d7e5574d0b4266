/**
 * Nine byte codes from -1 to 7, with ITEM_0 the only negative one.
 */
interface Constants54 {
    byte ITEM_0 = -1;
    byte ITEM_1 = 0;
    byte ITEM_2 = 1;
    byte ITEM_3 = 2;
    byte ITEM_4 = 3;
    byte ITEM_5 = 4;
    byte ITEM_6 = 5;
    byte ITEM_7 = 6;
    byte ITEM_8 = 7;
}
