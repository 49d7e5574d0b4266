/**
 * Int constants in many families (KIND, ID, CHANNEL, PARITY, SLOT, STAGE, GROUP, SECTION, BLOCK
 * and others), and most numbered runs equal their suffix. Several families reuse the same small
 * numbers, so values from different families compare equal and only the name tells them apart.
 * There are no methods or state, and implementing classes read the constants directly.
 */
interface RangeLimits {
    /**
     * EventKinds also declares KIND_0 to KIND_2, so a class implementing both must qualify these
     * names, since Java rejects an unqualified field inherited from two interfaces as ambiguous.
     */
    int KIND_0 = 0;
    int KIND_1 = 1;
    int KIND_2 = 2;
    /**
     * LIMIT_80 is 80 percent of LIMIT_100.
     */
    int LIMIT_100 = 100;
    int LIMIT_80 = 80;

    /**
     * Each GAMMA and DELTA constant equals the number in its name, so TEN_GAMMA and TEN_DELTA are
     * both 10.
     */
    int ONE_GAMMA = 1;
    int FOUR_GAMMA = 4;
    int TEN_GAMMA = 10;
    int TEN_DELTA = 10;

    // Seconds in one day (24 h × 3600 s/h = 86400)
    int SECONDS_PER_DAY = 86400;
    int ONE_DELTA = 1;
    int ZERO_DELTA = 0;
    /**
     * ONE_EPS to EIGHTEEN_EPS climb by one from 1 to 18 with no gaps.
     */
    int ONE_EPS = 1;
    int TWO_EPS = 2;
    int THREE_EPS = 3;
    int FOUR_EPS = 4;
    int FIVE_EPS = 5;
    int SIX_EPS = 6;
    int SEVEN_EPS = 7;
    int EIGHT_EPS = 8;
    int NINE_EPS = 9;
    int TEN_EPS = 10;
    int ELEVEN_EPS = 11;
    int TWELVE_EPS = 12;
    int THIRTEEN_EPS = 13;
    int FOURTEEN_EPS = 14;
    int FIFTEEN_EPS = 15;
    int SIXTEEN_EPS = 16;
    int SEVENTEEN_EPS = 17;
    int EIGHTEEN_EPS = 18;

    /**
     * ID_n equals n for n from 0 to 26, giving 27 values.
     */
    int ID_0 = 0;
    int ID_1 = 1;
    int ID_2 = 2;
    int ID_3 = 3;
    int ID_4 = 4;
    int ID_5 = 5;
    int ID_6 = 6;
    int ID_7 = 7;
    int ID_8 = 8;
    int ID_9 = 9;
    int ID_10 = 10;
    int ID_11 = 11;
    int ID_12 = 12;
    int ID_13 = 13;
    int ID_14 = 14;
    int ID_15 = 15;
    int ID_16 = 16;
    int ID_17 = 17;
    int ID_18 = 18;
    int ID_19 = 19;
    int ID_20 = 20;
    int ID_21 = 21;
    int ID_22 = 22;
    int ID_23 = 23;
    int ID_24 = 24;
    int ID_25 = 25;
    int ID_26 = 26;

    int CHANNEL_0 = 0;
    int CHANNEL_1 = 1;
    int CHANNEL_2 = 2;
    int CHANNEL_3 = 3;
    int CHANNEL_4 = 4;
    int CHANNEL_5 = 5;
    int CHANNEL_6 = 6;
    int CHANNEL_7 = 7;
    int CHANNEL_8 = 8;
    int CHANNEL_9 = 9;
    int CHANNEL_10 = 10;
    int CHANNEL_11 = 11;
    int CHANNEL_12 = 12;
    int CHANNEL_13 = 13;
    int CHANNEL_14 = 14;
    int CHANNEL_15 = 15;
    /**
     * CHANNEL_15_ALT repeats CHANNEL_15, so a switch cannot list both as cases.
     */
    int CHANNEL_15_ALT = 15;

    /**
     * Four consecutive limits, 50 to 53.
     */
    int LIMIT_50 = 50;
    int LIMIT_51 = 51;
    int LIMIT_52 = 52;
    int LIMIT_53 = 53;

    /**
     * Each REPEAT group gives five names a single value: 2, 5 or 7.
     */
    int REPEAT_TWO_A = 2;
    int REPEAT_TWO_B = 2;
    int REPEAT_TWO_C = 2;
    int REPEAT_TWO_D = 2;
    int REPEAT_TWO_E = 2;
    int REPEAT_FIVE_A = 5;
    int REPEAT_FIVE_B = 5;
    int REPEAT_FIVE_C = 5;
    int REPEAT_FIVE_D = 5;
    int REPEAT_FIVE_E = 5;
    int REPEAT_SEVEN_A = 7;
    int REPEAT_SEVEN_B = 7;
    int REPEAT_SEVEN_C = 7;
    int REPEAT_SEVEN_D = 7;
    int REPEAT_SEVEN_E = 7;

    int PHASE_0 = 0;
    int PHASE_1 = 1;

    /**
     * PARITY_0 to PARITY_15 equal their suffix, so PARITY_3 is 3.
     */
    int PARITY_0 = 0;
    int PARITY_1 = 1;
    int PARITY_2 = 2;
    int PARITY_3 = 3;
    int PARITY_4 = 4;
    int PARITY_5 = 5;
    int PARITY_6 = 6;
    int PARITY_7 = 7;
    int PARITY_8 = 8;
    int PARITY_9 = 9;
    int PARITY_10 = 10;
    int PARITY_11 = 11;
    int PARITY_12 = 12;
    int PARITY_13 = 13;
    int PARITY_14 = 14;
    int PARITY_15 = 15;
    int LEVEL_A_0 = 0;
    int LEVEL_A_1 = 1;
    int LEVEL_A_2 = 2;

    /**
     * MINUTE_LIMIT and SIXTY_ALT are both 60, and HALF_HOUR is 30, half of that.
     */
    int MINUTE_LIMIT = 60;
    int HOUR_LIMIT_48 = 48;
    int HALF_HOUR = 30;
    int MINUTE_37 = 37;
    int SEVEN_ALT = 7;
    int NINE_ALT = 9;
    int THREE_ALT = 3;
    int TWO_ALT = 2;
    int ONE_ALT = 1;
    int ZERO_ALT = 0;
    int FORTY_THREE = 43;
    int SIXTY_ALT = 60;

    /**
     * SLOT_0 to SLOT_10 give eleven values, 0 to 10.
     */
    int SLOT_0 = 0;
    int SLOT_1 = 1;
    int SLOT_2 = 2;
    int SLOT_3 = 3;
    int SLOT_4 = 4;
    int SLOT_5 = 5;
    int SLOT_6 = 6;
    int SLOT_7 = 7;
    int SLOT_8 = 8;
    int SLOT_9 = 9;
    int SLOT_10 = 10;

    int STAGE_0 = 0;
    int STAGE_1 = 1;
    int STAGE_2 = 2;
    int STAGE_3 = 3;
    /**
     * No STAGE constant holds 4 or 5, so this run jumps from 3 to 6.
     */
    int STAGE_6 = 6;

    int GROUP_0 = 0;
    int GROUP_1 = 1;
    int GROUP_2 = 2;
    int GROUP_3 = 3;
    int GROUP_4 = 4;
    int GROUP_5 = 5;

    int SECTION_0 = 0;
    int SECTION_1 = 1;
    int SECTION_2 = 2;
    int SECTION_3 = 3;
    int SECTION_4 = 4;
    int SECTION_5 = 5;
    int SECTION_6 = 6;
    int SECTION_7 = 7;
    int SECTION_8 = 8;
    int SECTION_9 = 9;
    int SECTION_10 = 10;

    /**
     * BLOCK_0 to BLOCK_33 give 34 values, 0 to 33.
     */
    int BLOCK_0 = 0;
    int BLOCK_1 = 1;
    int BLOCK_2 = 2;
    int BLOCK_3 = 3;
    int BLOCK_4 = 4;
    int BLOCK_5 = 5;
    int BLOCK_6 = 6;
    int BLOCK_7 = 7;
    int BLOCK_8 = 8;
    int BLOCK_9 = 9;
    int BLOCK_10 = 10;
    int BLOCK_11 = 11;
    int BLOCK_12 = 12;
    int BLOCK_13 = 13;
    int BLOCK_14 = 14;
    int BLOCK_15 = 15;
    int BLOCK_16 = 16;
    int BLOCK_17 = 17;
    int BLOCK_18 = 18;
    int BLOCK_19 = 19;
    int BLOCK_20 = 20;
    int BLOCK_21 = 21;
    int BLOCK_22 = 22;
    int BLOCK_23 = 23;
    int BLOCK_24 = 24;
    int BLOCK_25 = 25;
    int BLOCK_26 = 26;
    int BLOCK_27 = 27;
    int BLOCK_28 = 28;
    int BLOCK_29 = 29;
    int BLOCK_30 = 30;
    int BLOCK_31 = 31;
    int BLOCK_32 = 32;
    int BLOCK_33 = 33;
}
