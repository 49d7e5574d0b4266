/**
 * Forty-five int codes laid out as runs that restart rather than as one sequence, so many fields
 * share values. FIELD_1 to FIELD_3 count down 2, 1, 0, and FIELD_3 to FIELD_7 then count up from 0
 * to 4.
 */
interface FieldCodes
{
    static final int FIELD_1 = 0x02;
    static final int FIELD_2 = 0x01;
    static final int FIELD_3 = 0x00;
    static final int FIELD_4 = 0x01;
    static final int FIELD_5 = 0x02;
    static final int FIELD_6 = 0x03;
    static final int FIELD_7 = 0x04;
    /**
     * FIELD_8 repeats 0x04 and FIELD_9 jumps to 0x08, the same 0, 1, 2, 3, 4, 4, 8 shape as
     * CONST_91 to CONST_97.
     */
    static final int FIELD_8 = 0x04;
    static final int FIELD_9 = 0x08;
    /**
     * FIELD_10 to FIELD_17 continue from 0x05 to 0x0C. FIELD_18 repeats 0x0C, and FIELD_19 is 0x10
     * (16).
     */
    static final int FIELD_10 = 0x05;
    static final int FIELD_11 = 0x06;
    static final int FIELD_12 = 0x07;
    static final int FIELD_13 = 0x08;
    static final int FIELD_14 = 0x09;
    static final int FIELD_15 = 0x0A;
    static final int FIELD_16 = 0x0B;
    static final int FIELD_17 = 0x0C;
    static final int FIELD_18 = 0x0C;
    static final int FIELD_19 = 0x10;
    /**
     * FIELD_20 starts over at 0x05, so FIELD_20 to FIELD_27 equal FIELD_10 to FIELD_17. FIELD_31
     * repeats 0x0F, and FIELD_32 is 0x16 (22).
     */
    static final int FIELD_20 = 0x05;
    static final int FIELD_21 = 0x06;
    static final int FIELD_22 = 0x07;
    static final int FIELD_23 = 0x08;
    static final int FIELD_24 = 0x09;
    static final int FIELD_25 = 0x0A;
    static final int FIELD_26 = 0x0B;
    static final int FIELD_27 = 0x0C;
    static final int FIELD_28 = 0x0D;
    static final int FIELD_29 = 0x0E;
    static final int FIELD_30 = 0x0F;
    static final int FIELD_31 = 0x0F;
    static final int FIELD_32 = 0x16;
    /**
     * FIELD_33 to FIELD_35 are all 0x00. FIELD_37 to FIELD_43 count from 0 to 6.
     */
    static final int FIELD_33 = 0x00;
    static final int FIELD_34 = 0x00;
    static final int FIELD_35 = 0x00;
    static final int FIELD_36 = 0x01;
    static final int FIELD_37 = 0x00;
    static final int FIELD_38 = 0x01;
    static final int FIELD_39 = 0x02;
    static final int FIELD_40 = 0x03;
    static final int FIELD_41 = 0x04;
    static final int FIELD_42 = 0x05;
    static final int FIELD_43 = 0x06;
    static final int FIELD_44 = 0x00;
    static final int FIELD_45 = 0x01;
}
