/**
 * Int constants TOKEN_0 to TOKEN_16, each equal to its suffix, so 17 distinct values; TOKEN_0_ALT
 * repeats 0.
 */
interface TokenValues {
    int TOKEN_0 = 0;
    int TOKEN_0_ALT = 0;
    int TOKEN_1 = 1;
    int TOKEN_2 = 2;
    int TOKEN_3 = 3;
    int TOKEN_4 = 4;
    int TOKEN_5 = 5;
    int TOKEN_6 = 6;
    int TOKEN_7 = 7;
    int TOKEN_8 = 8;
    int TOKEN_9 = 9;
    int TOKEN_10 = 10;
    int TOKEN_11 = 11;
    int TOKEN_12 = 12;
    int TOKEN_13 = 13;
    int TOKEN_14 = 14;
    int TOKEN_15 = 15;
    int TOKEN_16 = 16;
}
