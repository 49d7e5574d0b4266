/**
 * Chains token values, each one more than its predecessor except TOKEN_1, which adds 0. TOKEN_0
 * and TOKEN_1 are therefore both 0, and TOKEN_31 is 30.
 */
interface TokenCodes {
    int TOKEN_0 = 0;
    /**
     * Every later value derives from this one, so changing its 0 to 1 would shift TOKEN_2 through
     * TOKEN_31 up by one.
     */
    int TOKEN_1 = 0 + TOKEN_0;
    int TOKEN_2 = 1 + TOKEN_1;
    int TOKEN_3 = 1 + TOKEN_2;
    int TOKEN_4 = 1 + TOKEN_3;
    int TOKEN_5 = 1 + TOKEN_4;
    int TOKEN_6 = 1 + TOKEN_5;
    int TOKEN_7 = 1 + TOKEN_6;
    int TOKEN_8 = 1 + TOKEN_7;
    int TOKEN_9 = 1 + TOKEN_8;
    int TOKEN_10 = 1 + TOKEN_9;
    int TOKEN_11 = 1 + TOKEN_10;
    int TOKEN_12 = 1 + TOKEN_11;
    int TOKEN_13 = 1 + TOKEN_12;
    int TOKEN_14 = 1 + TOKEN_13;
    int TOKEN_15 = 1 + TOKEN_14;
    int TOKEN_16 = 1 + TOKEN_15;
    int TOKEN_17 = 1 + TOKEN_16;
    int TOKEN_18 = 1 + TOKEN_17;
    int TOKEN_19 = 1 + TOKEN_18;
    int TOKEN_20 = 1 + TOKEN_19;
    int TOKEN_21 = 1 + TOKEN_20;
    int TOKEN_22 = 1 + TOKEN_21;
    int TOKEN_23 = 1 + TOKEN_22;
    int TOKEN_24 = 1 + TOKEN_23;
    int TOKEN_25 = 1 + TOKEN_24;
    int TOKEN_26 = 1 + TOKEN_25;
    int TOKEN_27 = 1 + TOKEN_26;
    int TOKEN_28 = 1 + TOKEN_27;
    int TOKEN_29 = 1 + TOKEN_28;
    int TOKEN_30 = 1 + TOKEN_29;
    int TOKEN_31 = 1 + TOKEN_30;
}
