/**
 * Named int constants covering every value from 0 to 92, plus 100, declared out of numeric order.
 * Interface fields are implicitly public, static and final, so they can be reached as Codes.NAME
 * or unqualified from an implementing class. Because each one is a compile-time constant, its
 * value is copied into the code that uses it, so changing a value means recompiling every user.
 */
interface Codes  {
  static final int CODE_0_FIRST= 0;
  /**
   * CODE_0_FIRST to CODE_0_SIXTH all equal 0, so a comparison against one of them matches them
   * all, and no two of them can be case labels in the same switch.
   */
  static final int CODE_0_SECOND= 0;
  static final int CODE_0_THIRD= 0;
  static final int CODE_0_FOURTH= 0;
  static final int CODE_0_FIFTH= 0;
  static final int CODE_23= 23;
  
  static final int CODE_2= 2;
  static final int CODE_3= 3;
  static final int CODE_4= 4;
  static final int CODE_5= 5;
  static final int CODE_6= 6;
  static final int CODE_7= 7;
  static final int CODE_8= 8;
  static final int CODE_9= 9;
  static final int CODE_10= 10;
  static final int CODE_11= 11;
  static final int CODE_12= 12;
  static final int CODE_13= 13;
  static final int CODE_14= 14;
  static final int CODE_15= 15;
  static final int CODE_16= 16;
  static final int CODE_17= 17;
  static final int CODE_18= 18;
  static final int CODE_19= 19;
  static final int CODE_20= 20;
  static final int CODE_21= 21;
  static final int CODE_22= 22;
  static final int CODE_26= 26;
  static final int CODE_0_SIXTH= 0;
  static final int CODE_24= 24;
  static final int CODE_25= 25;
  static final int CODE_1= 1;
  static final int CODE_63= 63;
  static final int CODE_60= 60;
  static final int CODE_62= 62;
  static final int CODE_61= 61;
  static final int CODE_28= 28;
  static final int CODE_29= 29;
  static final int CODE_59= 59;
  
  static final int CODE_80= 80;
  static final int CODE_32= 32;
  static final int CODE_31= 31;
  static final int CODE_69= 69;
  static final int CODE_91= 91;
  static final int CODE_77= 77;
  static final int CODE_39= 39;
  static final int CODE_40= 40;
  static final int CODE_41= 41;
  static final int CODE_42= 42;
  static final int CODE_43= 43;
  static final int CODE_44= 44;
  static final int CODE_45= 45;
  static final int CODE_46= 46;
  static final int CODE_47 = 47;
  static final int CODE_48= 48;
  static final int CODE_49= 49;
  
  static final int CODE_30= 30;
  /**
   * CODE_27_FIRST and CODE_27_SECOND both hold 27, so either name can stand for the other wherever
   * only the value is compared.
   */
  static final int CODE_27_FIRST= 27;
  static final int CODE_33= 33;
  static final int CODE_34= 34;
  static final int CODE_35= 35;
  static final int CODE_36= 36;
  static final int CODE_37= 37;
  static final int CODE_38= 38;
  static final int CODE_50= 50;
  static final int CODE_51= 51;
  static final int CODE_52= 52;
  static final int CODE_53= 53;
  static final int CODE_54= 54;
  static final int CODE_55= 55;
  static final int CODE_56= 56;
  static final int CODE_57= 57;
  static final int CODE_58= 58;
  static final int CODE_64= 64;
  static final int CODE_65= 65;
  static final int CODE_66= 66;
  static final int CODE_67= 67;
  static final int CODE_68= 68;
  static final int CODE_70= 70;
  static final int CODE_71= 71;
  static final int CODE_72= 72;
  static final int CODE_73= 73;
  static final int CODE_74= 74;
  static final int CODE_75= 75;
  static final int CODE_76= 76;
  static final int CODE_78= 78;
  static final int CODE_79= 79;
  static final int CODE_81= 81;
  static final int CODE_82= 82;
  static final int CODE_83= 83;
  static final int CODE_84= 84;
  static final int CODE_85= 85;
  static final int CODE_86= 86;
  static final int CODE_87= 87;
  static final int CODE_88= 88;
  static final int CODE_89= 89;
  
  static final int CODE_90= 90;
  static final int CODE_92= 92;
  static final int CODE_27_SECOND = 27;
  /**
   * CODE_100 stands alone after a gap, since no constant here holds 93 to 99.
   */
  static final int CODE_100 = 100;
}
