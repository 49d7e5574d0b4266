/**
 * Four byte codes, 0 to 3, with NORMAL as the zero value.
 */
interface Constants2 {
    byte NORMAL = 0;
    byte ITEM_1 = 1;
    byte ITEM_2 = 2;
    byte ITEM_3 = 3;
}
