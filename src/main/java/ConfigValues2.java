/**
 * Seventy-two int values, where repeats are expected: CONFIG_1 to CONFIG_60 form fifteen runs of
 * four, each starting with 0, and CONFIG_61 to CONFIG_72 are separate values. As interface fields
 * they are implicitly public static final compile-time constants, so callers compile the values in
 * directly.
 */
interface ConfigValues2 {

    /**
     * The first run is 0, 10, 100, 2, and the runs starting at CONFIG_5 and CONFIG_9 repeat it,
     * except that CONFIG_7 is 0 instead of 100.
     */
    int CONFIG_1 = 0;
    int CONFIG_2 = 10;
    int CONFIG_3 = 100;
    int CONFIG_4 = 2;
    int CONFIG_5 = 0;
    int CONFIG_6 = 10;
    int CONFIG_7 = 0;
    int CONFIG_8 = 2;
    int CONFIG_9 = 0;
    int CONFIG_10 = 10;
    int CONFIG_11 = 100;
    int CONFIG_12 = 2;
    /**
     * The runs from here to CONFIG_48 are 0, 10, then 1 or 2, then 3.
     */
    int CONFIG_13 = 0;
    int CONFIG_14 = 14;
    int CONFIG_15 = 1;
    int CONFIG_16 = 2;
    int CONFIG_17 = 0;
    int CONFIG_18 = 14;
    int CONFIG_19 = 1;
    int CONFIG_20 = 2;
    int CONFIG_21 = 0;
    int CONFIG_22 = 14;
    int CONFIG_23 = 1;
    int CONFIG_24 = 2;
    int CONFIG_25 = 0;
    int CONFIG_26 = 10;
    int CONFIG_27 = 1;
    int CONFIG_28 = 3;
    int CONFIG_29 = 0;
    int CONFIG_30 = 10;
    int CONFIG_31 = 1;
    int CONFIG_32 = 3;
    int CONFIG_33 = 0;
    int CONFIG_34 = 10;
    int CONFIG_35 = 1;
    int CONFIG_36 = 3;
    int CONFIG_37 = 0;
    int CONFIG_38 = 10;
    int CONFIG_39 = 2;
    int CONFIG_40 = 3;
    int CONFIG_41 = 0;
    int CONFIG_42 = 10;
    int CONFIG_43 = 2;
    int CONFIG_44 = 3;
    int CONFIG_45 = 0;
    int CONFIG_46 = 10;
    int CONFIG_47 = 2;
    int CONFIG_48 = 3;
    int CONFIG_49 = 0;
    /**
     * This is the only value above 100 and is the largest in the interface.
     */
    int CONFIG_50 = 10;
    int CONFIG_51 = 100;
    int CONFIG_52 = 1;
    int CONFIG_53 = 0;
    int CONFIG_54 = 10;
    int CONFIG_55 = 100;
    int CONFIG_56 = 1;
    int CONFIG_57 = 0;
    int CONFIG_58 = 10;
    int CONFIG_59 = 100;
    int CONFIG_60 = 1;
    int CONFIG_61 = 1;
    int CONFIG_62 = 86400;
    int CONFIG_63 = 0;
    int CONFIG_64 = 0;
    int CONFIG_65 = 1;
    int CONFIG_66 = 0;
    int CONFIG_67 = 2;
    int CONFIG_68 = 1;
    int CONFIG_69 = 1;
    int CONFIG_70 = 0;
    int CONFIG_71 = 5;
    int CONFIG_72 = 1;
}
