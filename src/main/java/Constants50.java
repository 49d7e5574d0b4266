/**
 * One int code, ITEM_0 as 0, with END at 1.
 */
interface Constants50 {
    int ITEM_0 = 0;
    int END = 1;
}
