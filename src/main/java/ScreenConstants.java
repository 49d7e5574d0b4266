/**
 * Int constants laid out as many short runs, each restarting at zero and counting up by one,
 * broken by a few standalone hex values. Within a run the value is the position in the run, so
 * VALUE_43 to VALUE_49 give 0 to 6. Constants from different runs often share a value, which Java
 * rejects if two of them are used as case labels of one switch. All are compile-time constants,
 * copied into reading code at compile time, so edits here need that code recompiled.
 */
interface ScreenConstants
{
   /**
    * First run: VALUE_n equals n for VALUE_00 through VALUE_20, for example VALUE_13 is 0x0D, that
    * is 13.
    */
   public static final int VALUE_00 = 0x00000000;
   public static final int VALUE_01 = 0x00000001;
   public static final int VALUE_02 = 0x00000002;
   public static final int VALUE_03 = 0x00000003;
   public static final int VALUE_04 = 0x00000004;
   public static final int VALUE_05 = 0x00000005;
   public static final int VALUE_06 = 0x00000006;
   public static final int VALUE_07 = 0x00000007;
   public static final int VALUE_08 = 0x00000008;
   public static final int VALUE_09 = 0x00000009;
   public static final int VALUE_10 = 0x0000000A;
   public static final int VALUE_11 = 0x0000000B;
   public static final int VALUE_12 = 0x0000000C;
   public static final int VALUE_13 = 0x0000000D;
   public static final int VALUE_14 = 0x0000000E;
   public static final int VALUE_15 = 0x0000000F;
   public static final int VALUE_16 = 0x00000010;
   public static final int VALUE_17 = 0x00000011;
   public static final int VALUE_18 = 0x00000012;
   public static final int VALUE_19 = 0x00000013;
   public static final int VALUE_20 = 0x00000014;
   /**
    * VALUE_21 to VALUE_25 stand alone and follow no run; VALUE_24 and VALUE_25 differ only in the
    * 0x0400 bit.
    */
   public static final int VALUE_21 = 0x000009FF;
   public static final int VALUE_22 = 0x0000001F;
   public static final int VALUE_23 = 0x000FF7E0;
   public static final int VALUE_24 = 0x00005600;
   public static final int VALUE_25 = 0x00005200;
   /**
    * As a Java int this literal is -1, all 32 bits set; it compares equal to -1, not to 4294967295
    * as a long would.
    */
   public static final int VALUE_26 = 0xFFFFFFFF;
   public static final int VALUE_27 = 0x00000000;
   public static final int VALUE_28 = 0x00000001;
   public static final int VALUE_29 = 0x00000002;
   public static final int VALUE_30 = 0x00000000;
   public static final int VALUE_31 = 0x00000001;
   public static final int VALUE_32 = 0x00000002;
   public static final int VALUE_33 = 0x00000003;
   public static final int VALUE_34 = 0x00000004;
   public static final int VALUE_35 = 0x00000005;
   /**
    * Stands after the 0 to 5 run; VALUE_50 holds the same 0xFA, which is 250.
    */
   public static final int VALUE_36 = 0x000000FA;
   public static final int VALUE_37 = 0x00000000;
   public static final int VALUE_38 = 0x00000001;
   public static final int VALUE_39 = 0x00000002;
   public static final int VALUE_40 = 0x00000003;
   /**
    * VALUE_41 and VALUE_42 form a two-value run, 0 and 1.
    */
   public static final int VALUE_41 = 0x00000000;
   public static final int VALUE_42 = 0x00000001;
   public static final int VALUE_43 = 0x00000000;
   public static final int VALUE_44 = 0x00000001;
   public static final int VALUE_45 = 0x00000002;
   public static final int VALUE_46 = 0x00000003;
   public static final int VALUE_47 = 0x00000004;
   public static final int VALUE_48 = 0x00000005;
   public static final int VALUE_49 = 0x00000006;
   /**
    * Same value as VALUE_36, following the 0 to 6 run VALUE_43 to VALUE_49.
    */
   public static final int VALUE_50 = 0x000000FA;
   public static final int VALUE_51 = 0x00000000;
   public static final int VALUE_52 = 0x00000001;
   public static final int VALUE_53 = 0x00000002;
   public static final int VALUE_54 = 0x00000003;
   /**
    * VALUE_51 to VALUE_54 and VALUE_55 to VALUE_58 are two separate runs with the same values, 0
    * to 3.
    */
   public static final int VALUE_55 = 0x00000000;
   public static final int VALUE_56 = 0x00000001;
   public static final int VALUE_57 = 0x00000002;
   public static final int VALUE_58 = 0x00000003;
   public static final int VALUE_59 = 0x00000000;
   public static final int VALUE_60 = 0x00000001;
   public static final int VALUE_61 = 0x00000002;
   public static final int VALUE_62 = 0x00000000;
   public static final int VALUE_63 = 0x00000001;
   public static final int VALUE_64 = 0x00000002;
   public static final int VALUE_65 = 0x00000003;
   public static final int VALUE_66 = 0x00000004;
   public static final int VALUE_67 = 0x00000005;
   public static final int VALUE_68 = 0x00000006;
   /**
    * Longest run besides the first: VALUE_69 to VALUE_89 give 0 to 20, so VALUE_n is n - 69, for
    * example VALUE_80 is 11.
    */
   public static final int VALUE_69 = 0x00000000;
   public static final int VALUE_70 = 0x00000001;
   public static final int VALUE_71 = 0x00000002;
   public static final int VALUE_72 = 0x00000003;
   public static final int VALUE_73 = 0x00000004;
   public static final int VALUE_74 = 0x00000005;
   public static final int VALUE_75 = 0x00000006;
   public static final int VALUE_76 = 0x00000007;
   public static final int VALUE_77 = 0x00000008;
   public static final int VALUE_78 = 0x00000009;
   public static final int VALUE_79 = 0x0000000A;
   public static final int VALUE_80 = 0x0000000B;
   public static final int VALUE_81 = 0x0000000C;
   public static final int VALUE_82 = 0x0000000D;
   public static final int VALUE_83 = 0x0000000E;
   public static final int VALUE_84 = 0x0000000F;
   public static final int VALUE_85 = 0x00000010;
   public static final int VALUE_86 = 0x00000011;
   public static final int VALUE_87 = 0x00000012;
   public static final int VALUE_88 = 0x00000013;
   public static final int VALUE_89 = 0x00000014;
   public static final int VALUE_90 = 0x00000000;
   public static final int VALUE_91 = 0x00000001;
   /**
    * VALUE_92 and VALUE_93 stand alone, 172 and 104 in decimal.
    */
   public static final int VALUE_92 = 0x000000AC;
   public static final int VALUE_93 = 0x00000068;
   public static final int VALUE_94 = 0x00000002;
   /**
    * VALUE_95, VALUE_96 and VALUE_97 all hold 0.
    */
   public static final int VALUE_95 = 0x00000000;
   public static final int VALUE_96 = 0x00000000;
   public static final int VALUE_97 = 0x00000000;
   /**
    * VALUE_98 to VALUE_102 each have a single bit set, 1, 2, 4, 4 and 16; VALUE_100 and VALUE_101
    * are the same bit.
    */
   public static final int VALUE_98 = 0x00000001;
   public static final int VALUE_99 = 0x00000002;
   public static final int VALUE_100 = 0x00000004;
   public static final int VALUE_101 = 0x00000004;
   public static final int VALUE_102 = 0x00000010;
   /**
    * 0x70 sets the bits 0x40, 0x20 and 0x10, and VALUE_105 (0x48) sets 0x40 and 0x08, so both
    * share the 0x40 bit that VALUE_104 holds alone.
    */
   public static final int VALUE_103 = 0x00000070;
   public static final int VALUE_104 = 0x00000040;
   public static final int VALUE_105 = 0x00000048;
   /**
    * Stands alone at 3 before the next run restarts at zero.
    */
   public static final int VALUE_106 = 0x00000003;
   public static final int VALUE_107 = 0x00000000;
   public static final int VALUE_108 = 0x00000001;
   public static final int VALUE_109 = 0x00000002;
   public static final int VALUE_110 = 0x00000000;
   public static final int VALUE_111 = 0x00000001;
   public static final int VALUE_112 = 0x00000002;
   public static final int VALUE_113 = 0x00000003;
   public static final int VALUE_114 = 0x00000004;
   public static final int VALUE_115 = 0x00000005;
   public static final int VALUE_116 = 0x00000006;
   public static final int VALUE_117 = 0x00000007;
   /**
    * VALUE_118 to VALUE_128 run 0 to 10; VALUE_n is n - 118, for example VALUE_125 is 7.
    */
   public static final int VALUE_118 = 0x00000000;
   public static final int VALUE_119 = 0x00000001;
   public static final int VALUE_120 = 0x00000002;
   public static final int VALUE_121 = 0x00000003;
   public static final int VALUE_122 = 0x00000004;
   public static final int VALUE_123 = 0x00000005;
   public static final int VALUE_124 = 0x00000006;
   public static final int VALUE_125 = 0x00000007;
   public static final int VALUE_126 = 0x00000008;
   public static final int VALUE_127 = 0x00000009;
   public static final int VALUE_128 = 0x0000000A;
   /**
    * VALUE_157 to VALUE_164 are declared here, before VALUE_129, and run 0 to 7; the declaration
    * order of constants has no effect on their values.
    */
   public static final int VALUE_157 = 0x00000000;
   public static final int VALUE_158 = 0x00000001;
   public static final int VALUE_159 = 0x00000002;
   public static final int VALUE_160 = 0x00000003;
   public static final int VALUE_161 = 0x00000004;
   public static final int VALUE_162 = 0x00000005;
   public static final int VALUE_163 = 0x00000006;
   public static final int VALUE_164 = 0x00000007;
   /**
    * Numbering resumes at VALUE_129 with a run of 0 to 3.
    */
   public static final int VALUE_129 = 0x00000000;
   public static final int VALUE_130 = 0x00000001;
   public static final int VALUE_131 = 0x00000002;
   public static final int VALUE_132 = 0x00000003;
   public static final int VALUE_133 = 0x00000000;
   public static final int VALUE_134 = 0x00000001;
   public static final int VALUE_135 = 0x00000000;
   public static final int VALUE_136 = 0x00000001;
   public static final int VALUE_137 = 0x00000002;
   public static final int VALUE_138 = 0x00000003;
   public static final int VALUE_139 = 0x00000004;
   public static final int VALUE_140 = 0x00000005;
   public static final int VALUE_141 = 0x00000006;
   public static final int VALUE_142 = 0x00000007;
   /**
    * From here the runs are short: 0 to 2, 0 to 1, 0 to 1, 0 to 2, then 0 to 1.
    */
   public static final int VALUE_143 = 0x00000000;
   public static final int VALUE_144 = 0x00000001;
   public static final int VALUE_145 = 0x00000002;
   public static final int VALUE_146 = 0x00000000;
   public static final int VALUE_147 = 0x00000001;
   public static final int VALUE_148 = 0x00000000;
   public static final int VALUE_149 = 0x00000001;
   public static final int VALUE_150 = 0x00000000;
   public static final int VALUE_151 = 0x00000001;
   public static final int VALUE_152 = 0x00000002;
   public static final int VALUE_153 = 0x00000000;
   public static final int VALUE_154 = 0x00000001;
   /**
    * VALUE_155 and VALUE_156 hold 0 and 2; no constant between them holds 1.
    */
   public static final int VALUE_155 = 0x00000000;
   public static final int VALUE_156 = 0x00000002;
}
