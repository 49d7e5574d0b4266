/**
 * Four int codes, 0 to 3, with OK at 2 and ERROR at 3.
 */
interface Constants34 {
    int ITEM_0 = 0;
    int ITEM_1 = 1;
    int OK = 2;
    int ERROR = 3;
}
