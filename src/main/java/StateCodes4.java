/**
 * State codes 0 to 7 and 9, with 3 named twice, plus MODE_ZERO to MODE_TWO as 0, 1 and 2.
 */
interface StateCodes4 {
    int STATE_NINE = 9;
    int STATE_SEVEN = 7;
    int STATE_THREE = 3;
    int STATE_ZERO = 0;
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE_B = 3;
    int STATE_FOUR = 4;
    int STATE_FIVE = 5;
    int STATE_SIX = 6;
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
