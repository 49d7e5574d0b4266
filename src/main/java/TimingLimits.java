/**
 * Int constants for retry counts, sizes, timeouts and delays in milliseconds, pool and worker
 * counts, plus numbered runs (INDEX, CODE, ORDER, STEP). The largest, MS_PER_WEEK at 604800000,
 * fits an int even when tripled (1814400000), but times 4 it gives 2419200000, past
 * Integer.MAX_VALUE 2147483647, so such sums need long arithmetic.
 */
interface TimingLimits {
    int RETRY_NONE = 0;
    int RETRY_ONCE = 1;
    int RETRY_TWICE = 2;
    int RETRY_THRICE = 3;
    int RETRY_QUAD = 4;

    int BUFFER_LIMIT = 10000;

    int QUALITY_DEFAULT = 85;
    int QUALITY_LOW = 38;
    int COUNT_ONE = 1;
    int COUNT_ZERO = 0;

    int SIZE_SMALL = 150;
    int SIZE_MEDIUM = 40;

    /**
     * 120000 ms is 2 minutes, and TIMEOUT_LONG_MS at 180000 ms is 3 minutes.
     */
    int TIMEOUT_SHORT_MS = 120000;
    int TIMEOUT_LONG_MS = 180000;

    int DELAY_NONE = 0;
    int POOL_MIN = 5;
    int POOL_SMALL = 4;
    /**
     * CACHE_CAPACITY and BUFFER_LIMIT are both 10000.
     */
    int CACHE_CAPACITY = 10000;
    int WORKER_FEW = 4;

    int CHECK_ROUNDS = 52;
    int WORKER_SOME = 4;

    /**
     * 9000 ms is 9 s and 20000 ms is 20 s.
     */
    int WAIT_SHORT_MS = 9000;
    int WAIT_MEDIUM_MS = 20000;
    int LEVEL_PAIR = 2;

    int RETRY_COUNT_MAX = 4;

    int TRIES_SIX = 6;
    int TRIES_TEN = 10;
    int TRIES_TWENTY = 20;
    int TRIES_THIRTY = 30;
    int SLOTS_EIGHT = 8;
    /**
     * Same value as TIMEOUT_SHORT_MS, 120000 ms.
     */
    int IDLE_TIMEOUT_MS = 120000;
    int PAIR_COUNT = 2;
    int BATCH_TEN = 10;
    /**
     * 300000 ms is 5 minutes, and EXPIRY_LONG_MS at 420000 ms is 7 minutes.
     */
    int EXPIRY_MS = 300000;
    int EXPIRY_LONG_MS = 420000;
    int STEP_ONE = 1;
    int STEP_FIVE = 5;
    int STEP_FOUR = 4;
    /**
     * 30000 ms is 30 s.
     */
    int PERIOD_MS = 30000;
    int ATTEMPTS_THREE = 3;
    int SPAN_FOUR = 4;

    int SPAN_FOUR_ALT = 4;
    int SPAN_FIVE = 5;
    int SPAN_TWELVE = 12;
    /**
     * That is 2.5 s here and 3.6 s for DELAY_3600_MS.
     */
    int DELAY_2500_MS = 2500;
    int DELAY_3600_MS = 3600;
    int LIMIT_FIFTEEN = 15;
    int LIMIT_SIX = 6;
    int LIMIT_THREE = 3;
    int LIMIT_300 = 300;
    int LIMIT_FIVE = 5;
    int LIMIT_FIVE_ALT = 5;
    // Milliseconds per week (604800000 ms = 7 days × 86400 s/day × 1000 ms/s)
    int MS_PER_WEEK = 604800000;

    /**
     * MODE_ONE and MODE_ONE_ALT are both 1.
     */
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_ONE_ALT = 1;

    /**
     * FIFTEEN and FIFTEEN_ALT both hold 15.
     */
    int TEN = 10;
    int FIFTEEN = 15;
    int THREE = 3;
    int SEVEN = 7;
    int FIFTEEN_ALT = 15;
    int TWELVE = 12;
    int SEVENTEEN = 17;
    int TWENTY = 20;

    /**
     * INDEX_n equals n for n from 0 to 20.
     */
    int INDEX_0 = 0;
    int INDEX_1 = 1;
    int INDEX_2 = 2;
    int INDEX_3 = 3;
    int INDEX_4 = 4;
    int INDEX_5 = 5;
    int INDEX_6 = 6;
    int INDEX_7 = 7;
    int INDEX_8 = 8;
    int INDEX_9 = 9;
    int INDEX_10 = 10;
    int INDEX_11 = 11;
    int INDEX_12 = 12;
    int INDEX_13 = 13;
    int INDEX_14 = 14;
    int INDEX_15 = 15;
    int INDEX_16 = 16;
    int INDEX_17 = 17;
    int INDEX_18 = 18;
    int INDEX_19 = 19;
    int INDEX_20 = 20;
    int FIVE_ALT = 5;

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int FLAG_OFF = 0;
    int FLAG_ON = 1;
    int MAGIC_447 = 447;
    int MAGIC_242 = 242;
    int MAGIC_53 = 53;
    int OPT_0 = 0;
    int OPT_1 = 1;
    /**
     * ORDER_n equals n for n from 0 to 54, giving 55 values.
     */
    int ORDER_0 = 0;
    int ORDER_1 = 1;
    int ORDER_2 = 2;
    int ORDER_3 = 3;
    int ORDER_4 = 4;
    int ORDER_5 = 5;
    int ORDER_6 = 6;
    int ORDER_7 = 7;
    int ORDER_8 = 8;
    int ORDER_9 = 9;
    int ORDER_10 = 10;
    int ORDER_11 = 11;
    int ORDER_12 = 12;
    int ORDER_13 = 13;
    int ORDER_14 = 14;
    int ORDER_15 = 15;
    int ORDER_16 = 16;
    int ORDER_17 = 17;
    int ORDER_18 = 18;
    int ORDER_19 = 19;
    int ORDER_20 = 20;
    int ORDER_21 = 21;
    int ORDER_22 = 22;
    int ORDER_23 = 23;
    int ORDER_24 = 24;
    int ORDER_25 = 25;
    int ORDER_26 = 26;
    int ORDER_27 = 27;
    int ORDER_28 = 28;
    int ORDER_29 = 29;
    int ORDER_30 = 30;
    int ORDER_31 = 31;
    int ORDER_32 = 32;
    int ORDER_33 = 33;
    int ORDER_34 = 34;
    int ORDER_35 = 35;
    int ORDER_36 = 36;
    int ORDER_37 = 37;
    int ORDER_38 = 38;
    int ORDER_39 = 39;
    int ORDER_40 = 40;
    int ORDER_41 = 41;
    int ORDER_42 = 42;
    int ORDER_43 = 43;
    int ORDER_44 = 44;
    int ORDER_45 = 45;
    int ORDER_46 = 46;
    int ORDER_47 = 47;
    int ORDER_48 = 48;
    int ORDER_49 = 49;
    int ORDER_50 = 50;
    int ORDER_51 = 51;
    int ORDER_52 = 52;
    int ORDER_53 = 53;
    int ORDER_54 = 54;
    int MAGIC_3234321 = 3234321;
    int MAGIC_269527 = 269527;
    /**
     * STEP_0 to STEP_14 equal their suffix, with STEP_4_ALT holding 4; STEP_FOUR and STEP_FIVE
     * above repeat 4 and 5.
     */
    int STEP_0 = 0;
    int STEP_1 = 1;
    int STEP_2 = 2;
    int STEP_3 = 3;
    int STEP_4_ALT = 4;
    int STEP_5 = 5;
    int STEP_6 = 6;
    int STEP_7 = 7;
    int STEP_8 = 8;
    int STEP_9 = 9;
    int STEP_10 = 10;
    int STEP_11 = 11;
    int STEP_12 = 12;
    int STEP_13 = 13;
    int STEP_14 = 14;
    int FIVE_BETA = 5;
    int ZERO_BETA = 0;
    int ONE_BETA = 1;
    int TWO_BETA = 2;
}
