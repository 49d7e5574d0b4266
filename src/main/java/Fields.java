/**
 * Several hundred int constants in prefixed groups, most numbering a run from 0 upward, others
 * holding fixed values, -1 markers or zeros. Interface fields are implicitly public, static and
 * final, so the explicit modifiers change nothing, and the values are compile-time constants
 * copied into every class that uses them. Several names also appear in other interfaces here,
 * among them MODE_, OPTION_, LEVEL_, STEP_, STATE_ and PHASE_ names. A class that implements
 * Fields and one of those interfaces cannot use a shared name unqualified without a compile error
 * for the ambiguous reference.
 */
interface Fields {
    /**
     * VAR_0 to VAR_71 run from 0 to 71 without gaps, so each suffix equals its value and VAR_71 +
     * 1, which is 72, is the length a table needs to be indexed by all of them.
     */
    public static final int VAR_0= 0;
    public static final int VAR_1= 1;
    public static final int VAR_2= 2;
    public static final int VAR_3= 3;
    public static final int VAR_4= 4;
    public static final int VAR_5= 5;
    public static final int VAR_6= 6;
    public static final int VAR_7= 7;
    public static final int VAR_8= 8;
    public static final int VAR_9= 9;
    public static final int VAR_10= 10;
    public static final int VAR_11= 11;
    public static final int VAR_12= 12;
    public static final int VAR_13= 13;
    public static final int VAR_14= 14;
    public static final int VAR_15= 15;
    public static final int VAR_16= 16;
    public static final int VAR_17= 17;
    public static final int VAR_18= 18;
    public static final int VAR_19= 19;
    public static final int VAR_20= 20;
    public static final int VAR_21= 21;
    public static final int VAR_22= 22;
    public static final int VAR_23= 23;
    public static final int VAR_24= 24;
    public static final int VAR_25= 25;
    public static final int VAR_26= 26;
    public static final int VAR_27= 27;
    public static final int VAR_28= 28;
    public static final int VAR_29= 29;
    public static final int VAR_30= 30;
    public static final int VAR_31= 31;
    public static final int VAR_32= 32;
    public static final int VAR_33= 33;
    public static final int VAR_34= 34;
    public static final int VAR_35= 35;
    public static final int VAR_36= 36;
    public static final int VAR_37= 37;
    public static final int VAR_38= 38;
    public static final int VAR_39= 39;
    public static final int VAR_40= 40;
    public static final int VAR_41= 41;
    public static final int VAR_42= 42;
    public static final int VAR_43= 43;
    public static final int VAR_44= 44;
    public static final int VAR_45= 45;
    public static final int VAR_46= 46;
    public static final int VAR_47= 47;
    public static final int VAR_48= 48;
    public static final int VAR_49= 49;
    public static final int VAR_50= 50;
    public static final int VAR_51= 51;
    public static final int VAR_52= 52;
    public static final int VAR_53= 53;
    public static final int VAR_54= 54;
    public static final int VAR_55= 55;
    public static final int VAR_56= 56;
    public static final int VAR_57= 57;
    public static final int VAR_58= 58;
    public static final int VAR_59= 59;
    public static final int VAR_60= 60;
    public static final int VAR_61= 61;
    public static final int VAR_62= 62;
    public static final int VAR_63= 63;
    public static final int VAR_64= 64;


    /**
     * The run picks up at 65 after the blank lines, and no value is skipped.
     */
    public static final int VAR_65= 65;
    public static final int VAR_66= 66;
    public static final int VAR_67= 67;
    public static final int VAR_68= 68;
    public static final int VAR_69= 69;
    public static final int VAR_70= 70;
    public static final int VAR_71= 71;

    /**
     * HEADER_0 to HEADER_6 are not a sequence: they hold 1, 0, 0, 1, 27, 3, 8. HEADER_1 equals
     * HEADER_2 and HEADER_0 equals HEADER_3, so the suffixes say nothing about the values.
     */
    public static final int HEADER_0= 1;
    public static final int HEADER_1= 0;
    public static final int HEADER_2= 0;
    public static final int HEADER_3= 1;
    public static final int HEADER_4= 27;
    public static final int HEADER_5= 3;
    public static final int HEADER_6= 8;
    /**
     * MODE_0 to MODE_5 run from 0 to 5, and MODE_0 and MODE_1 hold the same values as Modes.MODE_0
     * and Modes.MODE_1.
     */
    public static final int MODE_0= 0;
    public static final int MODE_1= 1;
    public static final int MODE_2= 2;
    public static final int MODE_3= 3;
    public static final int MODE_4= 4;
    public static final int MODE_5= 5;
    /**
     * All 27 UNSET_ names hold -1, which lies outside every group here that starts at 0, and any
     * UNSET_ name compares equal to all the others and to each SECOND_TABLE_ name.
     */
    public static final int UNSET_0= -1;
    public static final int UNSET_1= -1;
    public static final int UNSET_2= -1;
    public static final int UNSET_3= -1;
    public static final int UNSET_4= -1;
    public static final int UNSET_5= -1;
    public static final int UNSET_6= -1;
    public static final int UNSET_7= -1;
    public static final int UNSET_8= -1;
    public static final int UNSET_9= -1;
    public static final int UNSET_10= -1;
    public static final int UNSET_11= -1;
    public static final int UNSET_12= -1;
    public static final int UNSET_13= -1;
    public static final int UNSET_14= -1;
    public static final int UNSET_15= -1;
    public static final int UNSET_16= -1;
    public static final int UNSET_17= -1;
    public static final int UNSET_18= -1;
    public static final int UNSET_19= -1;
    public static final int UNSET_20= -1;
    public static final int UNSET_21= -1;
    public static final int UNSET_22= -1;
    public static final int UNSET_23= -1;
    public static final int UNSET_24= -1;
    public static final int UNSET_25= -1;
    public static final int UNSET_26= -1;
    /**
     * All 28 DEFAULT_ names hold 0, the value Java gives an int field or array element that is
     * never assigned and the first member of each 0-based run, so a DEFAULT_ value cannot be told
     * apart from, for example, VAR_0 or MODE_0.
     */
    public static final int DEFAULT_0= 0;
    public static final int DEFAULT_1= 0;
    public static final int DEFAULT_2= 0;
    public static final int DEFAULT_3= 0;
    public static final int DEFAULT_4= 0;
    public static final int DEFAULT_5= 0;
    public static final int DEFAULT_6= 0;
    public static final int DEFAULT_7= 0;
    public static final int DEFAULT_8= 0;
    public static final int DEFAULT_9= 0;
    public static final int DEFAULT_10= 0;
    public static final int DEFAULT_11= 0;
    public static final int DEFAULT_12= 0;
    public static final int DEFAULT_13= 0;
    public static final int DEFAULT_14= 0;
    public static final int DEFAULT_15= 0;
    public static final int DEFAULT_16= 0;
    public static final int DEFAULT_17= 0;
    public static final int DEFAULT_18= 0;
    public static final int DEFAULT_19= 0;
    public static final int DEFAULT_20= 0;
    public static final int DEFAULT_21= 0;
    public static final int DEFAULT_22= 0;
    public static final int DEFAULT_23= 0;
    public static final int DEFAULT_24= 0;
    public static final int DEFAULT_25= 0;
    public static final int DEFAULT_26= 0;
    public static final int DEFAULT_27= 0;
    /**
     * ORDER_1 to ORDER_52 start at 1 rather than 0, so the 52 names cover 1 to 52, and an array
     * indexed by them directly needs 53 slots with slot 0 left over.
     */
    public static final int ORDER_1= 1;
    public static final int ORDER_2= 2;
    public static final int ORDER_3= 3;
    public static final int ORDER_4= 4;
    public static final int ORDER_5= 5;
    public static final int ORDER_6= 6;
    public static final int ORDER_7= 7;
    public static final int ORDER_8= 8;
    public static final int ORDER_9= 9;
    public static final int ORDER_10= 10;
    public static final int ORDER_11= 11;
    public static final int ORDER_12= 12;
    public static final int ORDER_13= 13;
    public static final int ORDER_14= 14;
    public static final int ORDER_15= 15;
    public static final int ORDER_16= 16;
    public static final int ORDER_17= 17;
    public static final int ORDER_18= 18;
    public static final int ORDER_19= 19;
    public static final int ORDER_20= 20;
    public static final int ORDER_21= 21;
    public static final int ORDER_22= 22;
    public static final int ORDER_23= 23;
    public static final int ORDER_24= 24;
    public static final int ORDER_25= 25;
    public static final int ORDER_26= 26;
    public static final int ORDER_27= 27;
    public static final int ORDER_28= 28;
    public static final int ORDER_29= 29;
    public static final int ORDER_30= 30;
    public static final int ORDER_31= 31;
    public static final int ORDER_32= 32;
    public static final int ORDER_33= 33;
    public static final int ORDER_34= 34;
    public static final int ORDER_35= 35;
    public static final int ORDER_36= 36;
    public static final int ORDER_37= 37;
    public static final int ORDER_38= 38;
    public static final int ORDER_39= 39;
    public static final int ORDER_40= 40;
    public static final int ORDER_41= 41;
    public static final int ORDER_42= 42;
    public static final int ORDER_43= 43;
    public static final int ORDER_44= 44;
    public static final int ORDER_45= 45;
    public static final int ORDER_46= 46;
    public static final int ORDER_47= 47;
    public static final int ORDER_48= 48;
    public static final int ORDER_49= 49;
    public static final int ORDER_50= 50;
    public static final int ORDER_51= 51;
    public static final int ORDER_52= 52;
    /**
     * SETTING_0 to SETTING_9 are fixed values, not a sequence: 0, 1, 1, 0, 5, 10, 50, 100, 5000,
     * 86400. SETTING_1 equals SETTING_2 and SETTING_0 equals SETTING_3.
     */
    public static final int SETTING_0= 0;
    public static final int SETTING_1= 1;
    
    public static final int SETTING_2= 1;
    public static final int SETTING_3= 0;
    public static final int SETTING_4= 5;
    public static final int SETTING_5= 10;
    public static final int SETTING_6= 50;
    public static final int SETTING_7= 100;
    public static final int SETTING_8= 5000;
    public static final int SETTING_9= 86400;

    /**
     * VIEW_0 to VIEW_15 run from 0 to 15 without gaps; the blank lines after VIEW_6 and VIEW_9
     * skip no value.
     */
    public static final int VIEW_0= 0;
    public static final int VIEW_1= 1;
    public static final int VIEW_2= 2;
    public static final int VIEW_3 = 3;
    public static final int VIEW_4= 4;
    public static final int VIEW_5= 5;
    public static final int VIEW_6= 6;

    public static final int VIEW_7= 7;
    public static final int VIEW_8= 8;
    public static final int VIEW_9= 9;

    public static final int VIEW_10= 10;
    public static final int VIEW_11= 11;
    public static final int VIEW_12= 12;
    public static final int VIEW_13= 13;
    public static final int VIEW_14= 14;
    public static final int VIEW_15= 15;

    /**
     * TAB_0 to TAB_4 run from 0 to 4, the same five suffixes used by each _TABLE_ group below.
     */
    public static final int TAB_0= 0;
    public static final int TAB_1= 1;
    public static final int TAB_2= 2;
    public static final int TAB_3= 3;
    public static final int TAB_4= 4;

    /**
     * FIRST_TABLE_0 to FIRST_TABLE_4 hold 35, 45, 46, 47, 44, so suffix order is not value order,
     * and sorting by value puts FIRST_TABLE_4 (44) before FIRST_TABLE_1 (45).
     */
    public static final int FIRST_TABLE_0= 35;
    public static final int FIRST_TABLE_1 = 45;
    public static final int FIRST_TABLE_2 = 46;
    public static final int FIRST_TABLE_3= 47;
    public static final int FIRST_TABLE_4 = 44;

    /**
     * Every SECOND_TABLE_ name holds -1, the same as the UNSET_ names.
     */
    public static final int SECOND_TABLE_0 = -1;
    public static final int SECOND_TABLE_1 = -1;
    public static final int SECOND_TABLE_2 = -1;
    public static final int SECOND_TABLE_3 = -1;
    public static final int SECOND_TABLE_4 = -1;
    /**
     * THIRD_TABLE_ repeats FIRST_TABLE_ at suffixes 0, 1 and 3 and holds -1 at 2 and 4. Nothing
     * ties the two groups together, so editing a FIRST_TABLE_ literal leaves these values
     * unchanged.
     */
    public static final int THIRD_TABLE_0= 35;
    public static final int THIRD_TABLE_1= 45;
    public static final int THIRD_TABLE_2= -1;
    public static final int THIRD_TABLE_3= 47;
    public static final int THIRD_TABLE_4= -1;
    /**
     * FOURTH_TABLE_1 to FOURTH_TABLE_4 are each 36 below the FIRST_TABLE_ value with the same
     * suffix, for example 45 - 36 = 9 and 44 - 36 = 8. FOURTH_TABLE_0 is 34, one below
     * FIRST_TABLE_0. These relations exist only in the literals.
     */
    public static final int FOURTH_TABLE_0= 34;
    public static final int FOURTH_TABLE_1= 9;
    public static final int FOURTH_TABLE_2= 10;
    public static final int FOURTH_TABLE_3= 11;
    public static final int FOURTH_TABLE_4= 8;
/**
 * ITEM_0 to ITEM_39 run from 0 to 39 with no gaps, and the blank lines inside the group skip no
 * value.
 */
public static final int ITEM_0= 0;
    public static final int ITEM_1= 1;
    public static final int ITEM_2= 2;
    public static final int ITEM_3= 3;
    public static final int ITEM_4= 4;
    public static final int ITEM_5= 5;
    public static final int ITEM_6= 6;
    public static final int ITEM_7= 7;
    
    public static final int ITEM_8= 8;
    public static final int ITEM_9= 9;
    public static final int ITEM_10= 10;
    public static final int ITEM_11= 11;
    public static final int ITEM_12= 12;
    public static final int ITEM_13= 13;
    public static final int ITEM_14= 14;
    public static final int ITEM_15= 15;


    public static final int ITEM_16= 16;
    public static final int ITEM_17= 17;
    public static final int ITEM_18= 18;
    public static final int ITEM_19= 19;
    public static final int ITEM_20= 20;
    public static final int ITEM_21= 21;
public static final int ITEM_22= 22;
    public static final int ITEM_23= 23;
    public static final int ITEM_24= 24;
    public static final int ITEM_25= 25;
    public static final int ITEM_26= 26;
    public static final int ITEM_27= 27;
    
    public static final int ITEM_28= 28;
    public static final int ITEM_29= 29;
    public static final int ITEM_30= 30;
    public static final int ITEM_31= 31;
    public static final int ITEM_32= 32;
    public static final int ITEM_33= 33;
    public static final int ITEM_34= 34;
    public static final int ITEM_35= 35;
    public static final int ITEM_36= 36;
    public static final int ITEM_37= 37;
    public static final int ITEM_38= 38;
    
    
    public static final int ITEM_39= 39;
    
    
    /**
     * FLAG_0 to FLAG_4 hold 0, 1, 1, 0, 6. FLAG_1 equals FLAG_2 and FLAG_0 equals FLAG_3, so only
     * FLAG_4 differs from the rest.
     */
    public static final int FLAG_0= 0;
    
    public static final int FLAG_1= 1;
    
    public static final int FLAG_2= 1;
    
    public static final int FLAG_3= 0;
    
    public static final int FLAG_4= 6;
    /**
     * OPTION_0 to OPTION_7 run from 0 to 7, and the first three hold the same values as
     * Options.OPTION_0 to OPTION_2.
     */
    public static final int OPTION_0= 0;
    public static final int OPTION_1= 1;
    public static final int OPTION_2= 2;
    public static final int OPTION_3= 3;
    public static final int OPTION_4= 4;

    public static final int OPTION_5= 5;
    public static final int OPTION_6= 6;
    public static final int OPTION_7= 7;
    /**
     * Each SLOT_ name carries its own value as its suffix. They are declared out of order: 48 to
     * 52, then 37, 33, 12 to 16 and 27.
     */
    public static final int SLOT_48= 48;
    public static final int SLOT_49= 49;
    public static final int SLOT_50= 50;
    public static final int SLOT_51= 51;
    public static final int SLOT_52= 52;
    
    
    public static final int SLOT_37= 37;
    
    public static final int SLOT_33= 33;
    public static final int SLOT_12= 12;
    public static final int SLOT_13= 13;
    public static final int SLOT_14= 14;
    public static final int SLOT_15= 15;
    public static final int SLOT_16= 16;
    public static final int SLOT_27= 27;
    
    /**
     * LAYER_0 to LAYER_21 run from 0 to 21 without gaps.
     */
    public static final int LAYER_0= 0;
    public static final int LAYER_1= 1;
    public static final int LAYER_2= 2;
    public static final int LAYER_3= 3;
    public static final int LAYER_4= 4;
    public static final int LAYER_5= 5;
    public static final int LAYER_6= 6;
    public static final int LAYER_7= 7;
    public static final int LAYER_8= 8;
public static final int LAYER_9= 9;
    public static final int LAYER_10= 10;
    public static final int LAYER_11= 11;
    public static final int LAYER_12= 12;
    public static final int LAYER_13= 13;
    public static final int LAYER_14= 14;
    public static final int LAYER_15= 15;
    public static final int LAYER_16= 16;
    public static final int LAYER_17= 17;
    public static final int LAYER_18= 18;
    public static final int LAYER_19= 19;
    public static final int LAYER_20= 20;
    public static final int LAYER_21= 21;

    /**
     * SWITCH_0 to SWITCH_4 hold 0, 1, 7, 1, 0. SWITCH_0 equals SWITCH_4 and SWITCH_1 equals
     * SWITCH_3, so only SWITCH_2 has a value of its own.
     */
    public static final int SWITCH_0= 0;
    public static final int SWITCH_1= 1;

    public static final int SWITCH_2= 7;
    public static final int SWITCH_3= 1;
    public static final int SWITCH_4= 0;
    /**
     * CHANNEL_0 to CHANNEL_8 run from 0 to 8.
     */
    public static final int CHANNEL_0= 0;
    public static final int CHANNEL_1= 1;
    public static final int CHANNEL_2= 2;
    public static final int CHANNEL_3 = 3;
    public static final int CHANNEL_4= 4;
    public static final int CHANNEL_5= 5;
    public static final int CHANNEL_6= 6;
    public static final int CHANNEL_7= 7;
    public static final int CHANNEL_8= 8;

    /**
     * Each KEY_ name carries its own value, scattered between 10 and 61 and declared out of
     * numeric order. A new key has to be checked against the whole list to avoid a duplicate
     * value.
     */
    public static final int KEY_10= 10;
    
    public static final int KEY_56= 56;
    public static final int KEY_60= 60;
    public static final int KEY_61= 61;

    public static final int KEY_57= 57;
    public static final int KEY_58= 58;
    public static final int KEY_13= 13;
    
    public static final int KEY_28= 28;

    public static final int KEY_51= 51;

    public static final int KEY_38= 38;
    
    public static final int KEY_42= 42;
    public static final int KEY_43= 43;
    
    public static final int KEY_39= 39;
    public static final int KEY_40= 40;

    public static final int KEY_47= 47;

    /**
     * STAGE_0 to STAGE_4 run from 0 to 4.
     */
    public static final int STAGE_0= 0;
    public static final int STAGE_1= 1;
    public static final int STAGE_2= 2;
    public static final int STAGE_3= 3;
    public static final int STAGE_4= 4;

    /**
     * PARAM_0, PARAM_1 and PARAM_2 hold 0, 1 and 4. Nothing here holds 2 or 3, so PARAM_2 is not
     * PARAM_1 + 1.
     */
    public static final int PARAM_0= 0;

    public static final int PARAM_1= 1;

    public static final int PARAM_2= 4;

    /**
     * SIDE_0 to SIDE_3 run from 0 to 3, and TOGGLE_0 and TOGGLE_1 below hold 0 and 1.
     */
    public static final int SIDE_0= 0;

    public static final int SIDE_1= 1;
    public static final int SIDE_2= 2;
    public static final int SIDE_3= 3;
    public static final int TOGGLE_0= 0;
    public static final int TOGGLE_1= 1;
    
    
    /**
     * LEVEL_0 to LEVEL_4 match Levels.LEVEL_0 to LEVEL_4 in value, but Levels also declares
     * LEVEL_5, which this group lacks.
     */
    public static final int LEVEL_0= 0;
    public static final int LEVEL_1= 1;
    public static final int LEVEL_2= 2;
    public static final int LEVEL_3= 3;
    public static final int LEVEL_4= 4;

/**
 * STEP_0 to STEP_4 share names and values with Steps, which continues to STEP_8.
 */
public static final int STEP_0= 0;
    public static final int STEP_1= 1;
    public static final int STEP_2= 2;
    public static final int STEP_3= 3;
    public static final int STEP_4= 4;
    /**
     * ENTRY_0 to ENTRY_33 run from 0 to 33 without gaps, so ENTRY_33 + 1, which is 34, counts
     * them.
     */
    public static final int ENTRY_0= 0;
    public static final int ENTRY_1= 1;
    public static final int ENTRY_2= 2;
    public static final int ENTRY_3= 3;
    public static final int ENTRY_4= 4;
    public static final int ENTRY_5= 5;
    public static final int ENTRY_6= 6;
    public static final int ENTRY_7= 7;
    public static final int ENTRY_8= 8;
    public static final int ENTRY_9= 9;
    public static final int ENTRY_10= 10;
    public static final int ENTRY_11= 11;
    
    public static final int ENTRY_12= 12;
    public static final int ENTRY_13= 13;
    public static final int ENTRY_14= 14;
    public static final int ENTRY_15= 15;
    public static final int ENTRY_16= 16;
    public static final int ENTRY_17= 17;
    public static final int ENTRY_18= 18;
    public static final int ENTRY_19= 19;
    public static final int ENTRY_20= 20;
    public static final int ENTRY_21= 21;
    public static final int ENTRY_22= 22;
    
    
    public static final int ENTRY_23= 23;
    public static final int ENTRY_24= 24;
    public static final int ENTRY_25= 25;
    public static final int ENTRY_26= 26;
    public static final int ENTRY_27= 27;
    public static final int ENTRY_28= 28;
    public static final int ENTRY_29= 29;
    public static final int ENTRY_30= 30;
    public static final int ENTRY_31= 31;
    public static final int ENTRY_32= 32;
    public static final int ENTRY_33= 33;
    
    /**
     * STATE_0 to STATE_4 run from 0 to 4, while States stops at STATE_1.
     */
    public static final int STATE_0= 0;
    public static final int STATE_1= 1;
    public static final int STATE_2= 2;
    public static final int STATE_3= 3;
    public static final int STATE_4= 4;
    
/**
 * This group starts at 2: PHASE_2 to PHASE_5 hold 2 to 5, and no PHASE_0 or PHASE_1 is declared in
 * this interface, although Phases covers 0 to 4.
 */
public static final int PHASE_2= 2;
    public static final int PHASE_3= 3;
    public static final int PHASE_4= 4;
    public static final int PHASE_5= 5;
    
    
    /**
     * COLUMN_0 to COLUMN_10 run from 0 to 10, eleven values in all.
     */
    public static final int COLUMN_0= 0;
    public static final int COLUMN_1= 1;
    public static final int COLUMN_2= 2;
    public static final int COLUMN_3= 3;
    public static final int COLUMN_4= 4;
    public static final int COLUMN_5= 5;
    public static final int COLUMN_6= 6;
    public static final int COLUMN_7= 7;
    public static final int COLUMN_8= 8;
    public static final int COLUMN_9= 9;
    public static final int COLUMN_10= 10;

    /**
     * ROW_0 to ROW_26 run from 0 to 26, twenty-seven values in all.
     */
    public static final int ROW_0= 0;
    public static final int ROW_1= 1;
    public static final int ROW_2= 2;
    public static final int ROW_3= 3;
    public static final int ROW_4= 4;
    public static final int ROW_5= 5;
    public static final int ROW_6= 6;
    public static final int ROW_7= 7;
    public static final int ROW_8= 8;
    public static final int ROW_9= 9;
    public static final int ROW_10= 10;
    public static final int ROW_11= 11;

    public static final int ROW_12= 12;
    public static final int ROW_13= 13;
    public static final int ROW_14= 14;
    public static final int ROW_15= 15;
    public static final int ROW_16= 16;
    public static final int ROW_17= 17;
    public static final int ROW_18= 18;
    public static final int ROW_19= 19;
    
    public static final int ROW_20= 20;
    public static final int ROW_21= 21;
    public static final int ROW_22= 22;
    public static final int ROW_23= 23;
    public static final int ROW_24= 24;
    public static final int ROW_25= 25;
    public static final int ROW_26= 26;

    /**
     * PAGE_0 to PAGE_7 run from 0 to 7.
     */
    public static final int PAGE_0= 0;
    public static final int PAGE_1= 1;
    public static final int PAGE_2= 2;
    public static final int PAGE_3= 3;
    public static final int PAGE_4= 4;
    public static final int PAGE_5= 5;
    public static final int PAGE_6= 6;
    public static final int PAGE_7= 7;
    /**
     * PAGE_EXTRA holds 5, the same as PAGE_5, so the two compare equal and cannot both be case
     * labels in one switch.
     */
    public static final int PAGE_EXTRA= 5;
    /**
     * SECTION_0 to SECTION_7 and GROUP_0 to GROUP_7 run from 0 to 7, and PART_0 to PART_5 run from
     * 0 to 5.
     */
    public static final int SECTION_0= 0;
    public static final int SECTION_1= 1;
    public static final int SECTION_2= 2;
    public static final int SECTION_3= 3;
    public static final int SECTION_4= 4;
    public static final int SECTION_5= 5;
    public static final int SECTION_6= 6;
    public static final int SECTION_7= 7;
    
    public static final int PART_0= 0;

    
    public static final int PART_1= 1;
    public static final int PART_2= 2;
    public static final int PART_3= 3;
    public static final int PART_4= 4;
    public static final int PART_5= 5;
    
    public static final int GROUP_0= 0;
    public static final int GROUP_1= 1;
    public static final int GROUP_2= 2;
    public static final int GROUP_3= 3;
    public static final int GROUP_4= 4;
    public static final int GROUP_5= 5;
    public static final int GROUP_6= 6;
    public static final int GROUP_7= 7;
    
    /**
     * EXTRA_0 to EXTRA_7 are fixed values in no order: 11, 4, 12, 0, 25000, 5, 1, 3. EXTRA_3
     * equals the DEFAULT_ names.
     */
    public static final int EXTRA_0= 11;
    public static final int EXTRA_1= 4;
    public static final int EXTRA_2= 12;
    
    
    public static final int EXTRA_3= 0;

    public static final int EXTRA_4= 25000;
    
    public static final int EXTRA_5= 5;
    public static final int EXTRA_6= 1;
    public static final int EXTRA_7= 3;

    
    
    

}
