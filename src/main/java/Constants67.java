/**
 * Two byte codes, with ITEM_0 as 0 and ITEM_1 as 1.
 */
interface Constants67 {
    byte ITEM_0 = 0;
    byte ITEM_1 = 1;
}
