/**
 * Option codes 0 to 5, then five values derived from them.
 */
interface OptionCodes {
    int OPTION_0 = 0;
    int OPTION_1 = 1;
    int OPTION_2 = 2;
    int OPTION_3 = 3;
    int OPTION_4 = 4;
    int OPTION_5 = 5;

    /**
     * These work out as 1, 400, 0, 1 and 2 for OPTION_6 to OPTION_10.
     */
    int OPTION_6 = (OPTION_1 - OPTION_0);
    int OPTION_7 = 400;
    int OPTION_8 = OPTION_7 - OPTION_7;
    int OPTION_9 = OPTION_8 + OPTION_6;
    int OPTION_10 = OPTION_8 + OPTION_6 + OPTION_6;
}
