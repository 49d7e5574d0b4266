/**
 * Integer codes: CODE_MINUS_ONE is -1, and CODE_00 through CODE_17 each equal their two-digit
 * suffix. A separate group, KIND_ZERO to KIND_FIVE, covers 0 to 5.
 */
interface CodeTable2 {
    int CODE_MINUS_ONE = -1;

    int CODE_00 = 0;
    int CODE_01 = 1;
    int CODE_02 = 2;
    int CODE_03 = 3;
    int CODE_04 = 4;
    int CODE_05 = 5;
    int CODE_06 = 6;
    int CODE_07 = 7;
    int CODE_08 = 8;
    int CODE_09 = 9;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;

    int KIND_ZERO = 0;
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
    int KIND_FOUR = 4;
    int KIND_FIVE = 5;
}
