/**
 * Size codes 1 through 8, each named by its number, with two names for 0.
 */
interface SizeCodes {
    int SIZE_ZERO = 0;
    int SIZE_ZERO_B = 0;
    int SIZE_ONE = 1;
    int SIZE_TWO = 2;
    int SIZE_THREE = 3;
    int SIZE_FOUR = 4;
    int SIZE_FIVE = 5;
    int SIZE_SIX = 6;
    int SIZE_SEVEN = 7;
    int SIZE_EIGHT = 8;
}
