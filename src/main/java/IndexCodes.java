/**
 * Chains indices so each one adds one to the index above it. INDEX_1 adds 0 instead, so INDEX_0
 * and INDEX_1 are both 0 and the chain ends at 40.
 */
interface IndexCodes {
    int INDEX_0 = 0;
    /**
     * Adding 0 here shifts every later index down by one, so INDEX_n equals n - 1 for n from 1 to
     * 41.
     */
    int INDEX_1 = 0 + INDEX_0;
    /**
     * Each value is taken from its predecessor, so inserting or removing an index renumbers
     * everything after it.
     */
    int INDEX_2 = 1 + INDEX_1;
    int INDEX_3 = 1 + INDEX_2;
    int INDEX_4 = 1 + INDEX_3;
    int INDEX_5 = 1 + INDEX_4;
    int INDEX_6 = 1 + INDEX_5;
    int INDEX_7 = 1 + INDEX_6;
    int INDEX_8 = 1 + INDEX_7;
    int INDEX_9 = 1 + INDEX_8;
    int INDEX_10 = 1 + INDEX_9;
    int INDEX_11 = 1 + INDEX_10;
    int INDEX_12 = 1 + INDEX_11;
    int INDEX_13 = 1 + INDEX_12;
    int INDEX_14 = 1 + INDEX_13;
    int INDEX_15 = 1 + INDEX_14;
    int INDEX_16 = 1 + INDEX_15;
    int INDEX_17 = 1 + INDEX_16;
    int INDEX_18 = 1 + INDEX_17;
    int INDEX_19 = 1 + INDEX_18;
    int INDEX_20 = 1 + INDEX_19;
    int INDEX_21 = 1 + INDEX_20;
    int INDEX_22 = 1 + INDEX_21;
    int INDEX_23 = 1 + INDEX_22;
    int INDEX_24 = 1 + INDEX_23;
    int INDEX_25 = 1 + INDEX_24;
    int INDEX_26 = 1 + INDEX_25;
    int INDEX_27 = 1 + INDEX_26;
    int INDEX_28 = 1 + INDEX_27;
    int INDEX_29 = 1 + INDEX_28;
    int INDEX_30 = 1 + INDEX_29;
    int INDEX_31 = 1 + INDEX_30;
    int INDEX_32 = 1 + INDEX_31;
    int INDEX_33 = 1 + INDEX_32;
    int INDEX_34 = 1 + INDEX_33;
    int INDEX_35 = 1 + INDEX_34;
    int INDEX_36 = 1 + INDEX_35;
    int INDEX_37 = 1 + INDEX_36;
    int INDEX_38 = 1 + INDEX_37;
    int INDEX_39 = 1 + INDEX_38;
    int INDEX_40 = 1 + INDEX_39;
    int INDEX_41 = 1 + INDEX_40;
}
