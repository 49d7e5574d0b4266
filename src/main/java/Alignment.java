/**
 * Four int alignment codes, LEFT 0 and RIGHT 4, with no codes at 1 or 3.
 */
interface Alignment {
    int LEFT = 0;
    int ITEM_1 = 2;
    int RIGHT = 4;
    int ITEM_3 = 5;
}
