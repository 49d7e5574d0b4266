/**
 * A single int code, ITEM_0, set to zero.
 */
interface Constants65 {
    int ITEM_0 = 0;
}
