/**
 * Values 0 to 5; STATUS_ZERO and STATUS_ZERO_B are both 0.
 */
interface StatusCodes {
    int STATUS_ZERO = 0;
    int STATUS_ZERO_B = 0;
    int STATUS_ONE = 1;
    int STATUS_TWO = 2;
    int STATUS_THREE = 3;
    int STATUS_FOUR = 4;
    int STATUS_FIVE = 5;
}
