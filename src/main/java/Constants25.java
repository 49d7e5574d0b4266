/**
 * Three byte codes, 0, 1 and 2, in declaration order.
 */
interface Constants25 {
    byte ITEM_0 = 0;
    byte ITEM_1 = 1;
    byte ITEM_2 = 2;
}
