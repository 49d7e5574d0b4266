// Positions are cumulative: an entry only advances past the previous one when its Config flag is enabled.
interface OffsetTable {
    /**
     * Starts at -1 when hasOffset0 is off, so the first entry whose flag is on lands at 0. With
     * every flag on, each OFFSET_n equals n up to OFFSET_103.
     */
    int OFFSET_0 = Config.hasOffset0 ? 0 : -1;
    /**
     * A disabled entry repeats the previous position, so equal positions do not mean both entries
     * are enabled.
     */
    int OFFSET_1 = OFFSET_0 + (Config.hasOffset0 ? 1 : 0);
    int OFFSET_2 = OFFSET_1 + (Config.hasOffset2 ? 1 : 0);
    int OFFSET_3 = OFFSET_2 + (Config.hasOffset3 ? 1 : 0);
    int OFFSET_4 = OFFSET_3 + (Config.hasOffset3 ? 1 : 0);
    int OFFSET_5 = OFFSET_4 + (Config.hasOffset5 ? 1 : 0);
    int OFFSET_6 = OFFSET_5 + (Config.hasOffset5 ? 1 : 0);
    int OFFSET_7 = OFFSET_6 + (Config.hasOffset0 ? 1 : 0);
    int OFFSET_8 = OFFSET_7 + (Config.hasOffset0 ? 1 : 0);
    int OFFSET_9 = OFFSET_8 + (Config.hasOffset0 ? 1 : 0);
    int OFFSET_10 = OFFSET_9 + (Config.hasOffset10 ? 1 : 0);
    int OFFSET_11 = OFFSET_10 + (Config.hasOffset10 ? 1 : 0);
    int OFFSET_12 = OFFSET_11 + (Config.hasOffset12 ? 1 : 0);
    int OFFSET_13 = OFFSET_12 + (Config.hasOffset12 ? 1 : 0);
    /**
     * These three always advance, whatever the configuration.
     */
    int OFFSET_14 = OFFSET_13 + 1;
    int OFFSET_15 = OFFSET_14 + 1;
    int OFFSET_16 = OFFSET_15 + 1;
    int OFFSET_17 = OFFSET_16 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_18 = OFFSET_17 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_19 = OFFSET_18 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_20 = OFFSET_19 + (Config.hasOffset20 ? 1 : 0);
    int OFFSET_21 = OFFSET_20 + (Config.hasOffset20 ? 1 : 0);
    int OFFSET_22 = OFFSET_21 + (Config.hasOffset20 ? 1 : 0);
    int OFFSET_23 = OFFSET_22 + (Config.hasOffset20 ? 1 : 0);
    int OFFSET_24 = OFFSET_23 + (Config.hasOffset20 ? 1 : 0);
    int OFFSET_25 = OFFSET_24 + (Config.hasOffset20 ? 1 : 0);
    int OFFSET_26 = OFFSET_25 + (Config.hasOffset26 ? 1 : 0);
    int OFFSET_27 = OFFSET_26 + (Config.hasOffset26 ? 1 : 0);
    int OFFSET_28 = OFFSET_27 + (Config.hasOffset26 ? 1 : 0);
    int OFFSET_29 = OFFSET_28 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_30 = OFFSET_29 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_31 = OFFSET_30 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_32 = OFFSET_31 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_33 = OFFSET_32 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_34 = OFFSET_33 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_35 = OFFSET_34 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_36 = OFFSET_35 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_37 = OFFSET_36 + (Config.hasOffset34 ? 1 : 0);
    /**
     * Flags recur: these follow hasOffset17 again, and the runs after them follow hasOffset29 and
     * hasOffset34, so one flag moves several separate runs.
     */
    int OFFSET_38 = OFFSET_37 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_39 = OFFSET_38 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_40 = OFFSET_39 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_41 = OFFSET_40 + (Config.hasOffset17 ? 1 : 0);
    int OFFSET_42 = OFFSET_41 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_43 = OFFSET_42 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_44 = OFFSET_43 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_45 = OFFSET_44 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_46 = OFFSET_45 + (Config.hasOffset29 ? 1 : 0);
    int OFFSET_47 = OFFSET_46 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_48 = OFFSET_47 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_49 = OFFSET_48 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_50 = OFFSET_49 + (Config.hasOffset34 ? 1 : 0);
    int OFFSET_51 = OFFSET_50 + (Config.hasOffset51 ? 1 : 0);
    int OFFSET_52 = OFFSET_51 + (Config.hasOffset51 ? 1 : 0);
    int OFFSET_53 = OFFSET_52 + (Config.hasOffset51 ? 1 : 0);
    int OFFSET_54 = OFFSET_53 + (Config.hasOffset51 ? 1 : 0);
    int OFFSET_55 = OFFSET_54 + (Config.hasOffset55 ? 1 : 0);
    int OFFSET_56 = OFFSET_55 + (Config.hasOffset55 ? 1 : 0);
    int OFFSET_57 = OFFSET_56 + (Config.hasOffset57 ? 1 : 0);
    int OFFSET_58 = OFFSET_57 + (Config.hasOffset57 ? 1 : 0);
    int OFFSET_59 = OFFSET_58 + (Config.hasOffset57 ? 1 : 0);
    int OFFSET_60 = OFFSET_59 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_61 = OFFSET_60 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_62 = OFFSET_61 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_63 = OFFSET_62 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_64 = OFFSET_63 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_65 = OFFSET_64 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_66 = OFFSET_65 + (Config.hasOffset60 ? 1 : 0);
    int OFFSET_67 = OFFSET_66 + (Config.hasOffset67 ? 1 : 0);
    int OFFSET_68 = OFFSET_67 + (Config.hasOffset67 ? 1 : 0);
    /**
     * OFFSET_69 to OFFSET_84 always advance by one.
     */
    int OFFSET_69 = OFFSET_68 + 1;
    int OFFSET_70 = OFFSET_69 + 1;
    int OFFSET_71 = OFFSET_70 + 1;
    int OFFSET_72 = OFFSET_71 + 1;
    int OFFSET_73 = OFFSET_72 + 1;
    int OFFSET_74 = OFFSET_73 + 1;
    int OFFSET_75 = OFFSET_74 + 1;
    int OFFSET_76 = OFFSET_75 + 1;
    int OFFSET_77 = OFFSET_76 + 1;
    int OFFSET_78 = OFFSET_77 + 1;
    int OFFSET_79 = OFFSET_78 + 1;
    int OFFSET_80 = OFFSET_79 + 1;
    int OFFSET_81 = OFFSET_80 + 1;
    int OFFSET_82 = OFFSET_81 + 1;
    int OFFSET_83 = OFFSET_82 + 1;
    int OFFSET_84 = OFFSET_83 + 1;
    int OFFSET_85 = OFFSET_84 + (Config.hasOffset85 ? 1 : 0);
    /**
     * Keyed on hasOffset86, unlike its neighbours, which use hasOffset85.
     */
    int OFFSET_86 = OFFSET_85 + (Config.hasOffset86 ? 1 : 0);
    int OFFSET_87 = OFFSET_86 + (Config.hasOffset85 ? 1 : 0);
    int OFFSET_88 = OFFSET_87 + (Config.hasOffset88 ? 1 : 0);
    int OFFSET_89 = OFFSET_88 + (Config.hasOffset89 ? 1 : 0);
    int OFFSET_90 = OFFSET_89 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_91 = OFFSET_90 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_92 = OFFSET_91 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_93 = OFFSET_92 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_94 = OFFSET_93 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_95 = OFFSET_94 + (Config.hasOffset95 ? 1 : 0);
    int OFFSET_96 = OFFSET_95 + (Config.hasOffset95 ? 1 : 0);
    int OFFSET_97 = OFFSET_96 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_98 = OFFSET_97 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_99 = OFFSET_98 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_100 = OFFSET_99 + (Config.hasOffset90 ? 1 : 0);
    int OFFSET_101 = OFFSET_100 + (Config.hasOffset101 ? 1 : 0);
    int OFFSET_102 = OFFSET_101 + (Config.hasOffset101 ? 1 : 0);
    int OFFSET_103 = OFFSET_102 + (Config.hasOffset101 ? 1 : 0);
    /**
     * OFFSET_104 and OFFSET_105 are fixed at -1 and take no position; the chain resumes from
     * OFFSET_103.
     */
    int OFFSET_104 = -1;
    int OFFSET_105 = -1;
    /**
     * With every flag on this is 104, not 106, and OFFSET_118 ends at 116.
     */
    int OFFSET_106 = OFFSET_103 + (Config.hasOffset106 ? 1 : 0);
    int OFFSET_107 = OFFSET_106 + (Config.hasOffset106 ? 1 : 0);
    /**
     * These six always advance.
     */
    int OFFSET_108 = OFFSET_107 + 1;
    int OFFSET_109 = OFFSET_108 + 1;
    int OFFSET_110 = OFFSET_109 + 1;
    int OFFSET_111 = OFFSET_110 + 1;
    int OFFSET_112 = OFFSET_111 + 1;
    int OFFSET_113 = OFFSET_112 + 1;
    int OFFSET_114 = OFFSET_113 + (Config.hasOffset114 ? 1 : 0);
    int OFFSET_115 = OFFSET_114 + (Config.hasOffset114 ? 1 : 0);
    int OFFSET_116 = OFFSET_115 + (Config.hasOffset114 ? 1 : 0);
    int OFFSET_117 = OFFSET_116 + (Config.hasOffset117 ? 1 : 0);
    /**
     * Always advances, so the last position is one past OFFSET_117. With every flag off, only 26
     * entries advance from -1, giving OFFSET_118 = 25.
     */
    int OFFSET_118 = OFFSET_117 + 1;
}
