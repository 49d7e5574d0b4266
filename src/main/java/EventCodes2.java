/**
 * One hundred int constants whose values are all distinct and together cover every integer from
 * 116551 to 116650 exactly once, with no link between name order and value order. As interface
 * fields they are implicitly public static final compile-time constants, so callers compile the
 * values in directly, and a changed value reaches only the classes that are recompiled.
 */
interface EventCodes2 {

    /**
     * Neighbouring names do not hold neighbouring values: EVENT_1 is 116633 while EVENT_2 is
     * 116612, so a value cannot be worked out from its name's number.
     */
    int EVENT_1 = 116633;
    int EVENT_2 = 116612;
    int EVENT_3 = 116638;
    int EVENT_4 = 116623;
    int EVENT_5 = 116603;
    int EVENT_6 = 116639;
    int EVENT_7 = 116574;
    int EVENT_8 = 116618;
    int EVENT_9 = 116649;
    int EVENT_10 = 116575;
    int EVENT_11 = 116636;
    int EVENT_12 = 116622;
    int EVENT_13 = 116588;
    int EVENT_14 = 116626;
    int EVENT_15 = 116613;
    int EVENT_16 = 116592;
    int EVENT_17 = 116587;
    int EVENT_18 = 116608;
    int EVENT_19 = 116554;
    int EVENT_20 = 116553;
    int EVENT_21 = 116621;
    int EVENT_22 = 116577;
    int EVENT_23 = 116564;
    int EVENT_24 = 116581;
    int EVENT_25 = 116559;
    /**
     * 116551 is the lowest value in the set, so subtracting it from any event value gives a
     * distinct index from 0 to 99 with no gaps.
     */
    int EVENT_26 = 116551;
    int EVENT_27 = 116589;
    int EVENT_28 = 116637;
    int EVENT_29 = 116597;
    int EVENT_30 = 116578;
    int EVENT_31 = 116593;
    int EVENT_32 = 116619;
    int EVENT_33 = 116590;
    int EVENT_34 = 116641;
    int EVENT_35 = 116615;
    int EVENT_36 = 116609;
    int EVENT_37 = 116616;
    int EVENT_38 = 116631;
    int EVENT_39 = 116595;
    int EVENT_40 = 116586;
    int EVENT_41 = 116640;
    int EVENT_42 = 116646;
    int EVENT_43 = 116594;
    int EVENT_44 = 116585;
    int EVENT_45 = 116600;
    int EVENT_46 = 116599;
    int EVENT_47 = 116645;
    int EVENT_48 = 116601;
    int EVENT_49 = 116630;
    /**
     * 116650 is the highest value, so together with the lowest it bounds a range of exactly 100
     * values, one per constant.
     */
    int EVENT_50 = 116650;
    int EVENT_51 = 116566;
    int EVENT_52 = 116561;
    int EVENT_53 = 116580;
    int EVENT_54 = 116606;
    int EVENT_55 = 116591;
    int EVENT_56 = 116632;
    int EVENT_57 = 116572;
    int EVENT_58 = 116582;
    int EVENT_59 = 116598;
    int EVENT_60 = 116605;
    int EVENT_61 = 116576;
    int EVENT_62 = 116579;
    int EVENT_63 = 116629;
    int EVENT_64 = 116620;
    int EVENT_65 = 116625;
    int EVENT_66 = 116628;
    int EVENT_67 = 116604;
    int EVENT_68 = 116563;
    int EVENT_69 = 116558;
    int EVENT_70 = 116557;
    int EVENT_71 = 116583;
    int EVENT_72 = 116560;
    int EVENT_73 = 116552;
    int EVENT_74 = 116602;
    int EVENT_75 = 116611;
    int EVENT_76 = 116573;
    int EVENT_77 = 116565;
    int EVENT_78 = 116624;
    int EVENT_79 = 116567;
    int EVENT_80 = 116647;
    int EVENT_81 = 116610;
    int EVENT_82 = 116571;
    int EVENT_83 = 116642;
    int EVENT_84 = 116634;
    int EVENT_85 = 116570;
    int EVENT_86 = 116614;
    int EVENT_87 = 116607;
    int EVENT_88 = 116569;
    int EVENT_89 = 116643;
    int EVENT_90 = 116584;
    int EVENT_91 = 116644;
    int EVENT_92 = 116568;
    int EVENT_93 = 116596;
    int EVENT_94 = 116627;
    int EVENT_95 = 116562;
    int EVENT_96 = 116617;
    int EVENT_97 = 116556;
    int EVENT_98 = 116555;
    int EVENT_99 = 116648;
    /**
     * A new constant must avoid all 100 values already taken, or two event names would compare
     * equal and would clash as labels in the same switch.
     */
    int EVENT_100 = 116635;
}
