/**
 * Layout identifiers 1 to 5, with two names for 0.
 */
interface LayoutIds {
    int LAYOUT_NONE = 0;
    int LAYOUT_NONE_B = 0;
    int LAYOUT_ONE = 1;
    int LAYOUT_TWO = 2;
    int LAYOUT_THREE = 3;
    int LAYOUT_FOUR = 4;
    int LAYOUT_FIVE = 5;
}
