/**
 * Values 0 to 6; TYPE_ZERO and TYPE_ZERO_B are both 0.
 */
interface TypeCodes {
    int TYPE_ZERO = 0;
    int TYPE_ZERO_B = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;
    int TYPE_FIVE = 5;
    int TYPE_SIX = 6;
}
