/**
 * Int constants for any implementing class: three low-bit masks and BIT_FIELD_0 to BIT_FIELD_30,
 * each equal to its suffix.
 */
interface BitMasks {
    /**
     * 15 is binary 1111, so x & MASK_LOW_NIBBLE keeps bits 0 to 3; for example 0x5A gives 0xA.
     */
    int MASK_LOW_NIBBLE = 15;
    /**
     * 31 keeps bits 0 to 4, the same bits Java uses from an int shift count.
     */
    int MASK_LOW_FIVE_BITS = 31;
    /**
     * 7 keeps bits 0 to 2.
     */
    int MASK_THREE_BITS = 7;
    int BIT_FIELD_0 = 0;
    int BIT_FIELD_1 = 1;
    int BIT_FIELD_2 = 2;
    int BIT_FIELD_3 = 3;
    int BIT_FIELD_4 = 4;
    int BIT_FIELD_5 = 5;
    int BIT_FIELD_6 = 6;
    int BIT_FIELD_7 = 7;
    int BIT_FIELD_8 = 8;
    int BIT_FIELD_9 = 9;
    int BIT_FIELD_10 = 10;
    int BIT_FIELD_11 = 11;
    int BIT_FIELD_12 = 12;
    int BIT_FIELD_13 = 13;
    int BIT_FIELD_14 = 14;
    int BIT_FIELD_15 = 15;
    int BIT_FIELD_16 = 16;
    int BIT_FIELD_17 = 17;
    int BIT_FIELD_18 = 18;
    int BIT_FIELD_19 = 19;
    int BIT_FIELD_20 = 20;
    int BIT_FIELD_21 = 21;
    int BIT_FIELD_22 = 22;
    int BIT_FIELD_23 = 23;
    int BIT_FIELD_24 = 24;
    int BIT_FIELD_25 = 25;
    int BIT_FIELD_26 = 26;
    int BIT_FIELD_27 = 27;
    int BIT_FIELD_28 = 28;
    int BIT_FIELD_29 = 29;
    int BIT_FIELD_30 = 30;
}
