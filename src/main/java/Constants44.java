/**
 * A single int code, ITEM_0 as 1, with END at 2.
 */
interface Constants44 {
    int ITEM_0 = 1;
    int END = 2;
}
