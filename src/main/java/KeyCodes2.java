/**
 * Numbers keys in a chain where each key adds one to the key above it, so values rise in
 * declaration order. KEY_1 adds 0 instead of 1, so KEY_0 and KEY_1 share the value 0 and KEY_n is
 * n - 1 from KEY_1 on.
 */
interface KeyCodes2 {
    int KEY_0 = 0;
    /**
     * The shared 0 means these two names cannot both be case labels in one switch, and a value of
     * 0 cannot tell them apart.
     */
    int KEY_1 = 0 + KEY_0;
    /**
     * Each value depends on the line above it, so inserting a key renumbers every key after it.
     */
    int KEY_2 = 1 + KEY_1;
    int KEY_3 = 1 + KEY_2;
    int KEY_4 = 1 + KEY_3;
    int KEY_5 = 1 + KEY_4;
    int KEY_6 = 1 + KEY_5;
    int KEY_7 = 1 + KEY_6;
    int KEY_8 = 1 + KEY_7;
    int KEY_9 = 1 + KEY_8;
    int KEY_10 = 1 + KEY_9;
    int KEY_11 = 1 + KEY_10;
    int KEY_12 = 1 + KEY_11;
    int KEY_13 = 1 + KEY_12;
    int KEY_14 = 1 + KEY_13;
    int KEY_15 = 1 + KEY_14;
    int KEY_16 = 1 + KEY_15;
    int KEY_17 = 1 + KEY_16;
    int KEY_18 = 1 + KEY_17;
    int KEY_19 = 1 + KEY_18;
    int KEY_20 = 1 + KEY_19;
    int KEY_21 = 1 + KEY_20;
    int KEY_22 = 1 + KEY_21;
    int KEY_23 = 1 + KEY_22;
    int KEY_24 = 1 + KEY_23;
    int KEY_25 = 1 + KEY_24;
    int KEY_26 = 1 + KEY_25;
    int KEY_27 = 1 + KEY_26;
    int KEY_28 = 1 + KEY_27;
    int KEY_29 = 1 + KEY_28;
    int KEY_30 = 1 + KEY_29;
    int KEY_31 = 1 + KEY_30;
    int KEY_32 = 1 + KEY_31;
    int KEY_33 = 1 + KEY_32;
    int KEY_34 = 1 + KEY_33;
    int KEY_35 = 1 + KEY_34;
    int KEY_36 = 1 + KEY_35;
    int KEY_37 = 1 + KEY_36;
    int KEY_38 = 1 + KEY_37;
    int KEY_39 = 1 + KEY_38;
    int KEY_40 = 1 + KEY_39;
    int KEY_41 = 1 + KEY_40;
    int KEY_42 = 1 + KEY_41;
    int KEY_43 = 1 + KEY_42;
    int KEY_44 = 1 + KEY_43;
    int KEY_45 = 1 + KEY_44;
    int KEY_46 = 1 + KEY_45;
    int KEY_47 = 1 + KEY_46;
    int KEY_48 = 1 + KEY_47;
    int KEY_49 = 1 + KEY_48;
    /**
     * KEY_50 is 49: forty-nine steps of one above KEY_1's 0.
     */
    int KEY_50 = 1 + KEY_49;
    int KEY_51 = 1 + KEY_50;
    int KEY_52 = 1 + KEY_51;
    int KEY_53 = 1 + KEY_52;
    int KEY_54 = 1 + KEY_53;
    int KEY_55 = 1 + KEY_54;
    int KEY_56 = 1 + KEY_55;
    int KEY_57 = 1 + KEY_56;
    int KEY_58 = 1 + KEY_57;
    int KEY_59 = 1 + KEY_58;
    int KEY_60 = 1 + KEY_59;
    int KEY_61 = 1 + KEY_60;
    int KEY_62 = 1 + KEY_61;
    int KEY_63 = 1 + KEY_62;
    int KEY_64 = 1 + KEY_63;
    int KEY_65 = 1 + KEY_64;
    int KEY_66 = 1 + KEY_65;
    int KEY_67 = 1 + KEY_66;
    int KEY_68 = 1 + KEY_67;
    int KEY_69 = 1 + KEY_68;
    int KEY_70 = 1 + KEY_69;
    int KEY_71 = 1 + KEY_70;
    int KEY_72 = 1 + KEY_71;
    int KEY_73 = 1 + KEY_72;
    int KEY_74 = 1 + KEY_73;
    int KEY_75 = 1 + KEY_74;
    int KEY_76 = 1 + KEY_75;
    int KEY_77 = 1 + KEY_76;
    int KEY_78 = 1 + KEY_77;
    int KEY_79 = 1 + KEY_78;
    int KEY_80 = 1 + KEY_79;
    int KEY_81 = 1 + KEY_80;
    int KEY_82 = 1 + KEY_81;
    int KEY_83 = 1 + KEY_82;
    int KEY_84 = 1 + KEY_83;
    int KEY_85 = 1 + KEY_84;
    int KEY_86 = 1 + KEY_85;
    int KEY_87 = 1 + KEY_86;
    int KEY_88 = 1 + KEY_87;
    int KEY_89 = 1 + KEY_88;
    int KEY_90 = 1 + KEY_89;
    int KEY_91 = 1 + KEY_90;
    int KEY_92 = 1 + KEY_91;
    int KEY_93 = 1 + KEY_92;
    int KEY_94 = 1 + KEY_93;
    int KEY_95 = 1 + KEY_94;
    int KEY_96 = 1 + KEY_95;
    int KEY_97 = 1 + KEY_96;
    int KEY_98 = 1 + KEY_97;
    int KEY_99 = 1 + KEY_98;
    /**
     * KEY_100 is the highest value, 99, so the 101 names cover 100 distinct values, 0 through 99.
     */
    int KEY_100 = 1 + KEY_99;
}
