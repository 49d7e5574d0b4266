/**
 * Alignment constants with the values 0 to 6 and 8, where most values have several names (suffixes
 * _B to _E): five names each for 0 and 1, four for 3, three each for 2, 4 and 6, and none for 7.
 */
interface AlignCodes {
    int ALIGN_ZERO = 0;
    int ALIGN_ONE = 1;
    int ALIGN_TWO = 2;
    int ALIGN_ZERO_B = 0;
    int ALIGN_ONE_B = 1;
    int ALIGN_TWO_B = 2;
    int ALIGN_THREE = 3;
    int ALIGN_FOUR = 4;
    int ALIGN_FOUR_B = 4;
    int ALIGN_EIGHT = 8;
    int ALIGN_THREE_B = 3;
    int ALIGN_THREE_C = 3;
    int ALIGN_ONE_C = 1;
    int ALIGN_TWO_C = 2;
    int ALIGN_ZERO_C = 0;
    int ALIGN_THREE_D = 3;
    int ALIGN_FOUR_C = 4;
    int ALIGN_FIVE = 5;
    int ALIGN_SIX = 6;
    int ALIGN_SIX_B = 6;
    int ALIGN_SIX_C = 6;
    int ALIGN_ZERO_D = 0;
    int ALIGN_ONE_D = 1;
    int ALIGN_ZERO_E = 0;
    int ALIGN_ONE_E = 1;
}
