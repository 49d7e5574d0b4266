/**
 * Character class codes 0 through 9, with CLASS_NONE and CLASS_DIGIT_ZERO both equal to 0.
 */
interface CharClassCodes {
    int CLASS_NONE = 0;
    int CLASS_DIGIT_ZERO = 0;
    int CLASS_DIGIT_ONE = 1;
    int CLASS_UPPER = 2;
    int CLASS_LOWER = 3;
    int CLASS_SPACE = 4;
    int CLASS_PUNCT_A = 5;
    int CLASS_PUNCT_B = 6;
    int CLASS_PUNCT_C = 7;
    int CLASS_PUNCT_D = 8;
    int CLASS_OTHER = 9;
}
