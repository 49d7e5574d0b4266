/**
 * Thirty-six int ids with the same shape as ActionCodes: ITEM_1 and ITEM_2 both hold 0x00, and
 * from ITEM_2 on each value rises by one, so ITEM_n equals n - 2.
 */
interface ItemIds
{
    /**
     * Because ITEM_1 equals ITEM_2, the two cannot both be case labels in one switch, and a stored
     * 0 cannot tell them apart.
     */
    static final int ITEM_1 = 0x00;
    static final int ITEM_2 = 0x00;
    static final int ITEM_3 = 0x01;
    static final int ITEM_4 = 0x02;
    static final int ITEM_5 = 0x03;
    static final int ITEM_6 = 0x04;
    static final int ITEM_7 = 0x05;
    static final int ITEM_8 = 0x06;
    static final int ITEM_9 = 0x07;
    static final int ITEM_10 = 0x08;
    static final int ITEM_11 = 0x09;
    static final int ITEM_12 = 0x0A;
    static final int ITEM_13 = 0x0B;
    static final int ITEM_14 = 0x0C;
    static final int ITEM_15 = 0x0D;
    static final int ITEM_16 = 0x0E;
    static final int ITEM_17 = 0x0F;
    static final int ITEM_18 = 0x10;
    static final int ITEM_19 = 0x11;
    static final int ITEM_20 = 0x12;
    static final int ITEM_21 = 0x13;
    static final int ITEM_22 = 0x14;
    static final int ITEM_23 = 0x15;
    static final int ITEM_24 = 0x16;
    static final int ITEM_25 = 0x17;
    static final int ITEM_26 = 0x18;
    static final int ITEM_27 = 0x19;
    static final int ITEM_28 = 0x1A;
    static final int ITEM_29 = 0x1B;
    static final int ITEM_30 = 0x1C;
    static final int ITEM_31 = 0x1D;
    static final int ITEM_32 = 0x1E;
    static final int ITEM_33 = 0x1F;
    static final int ITEM_34 = 0x20;
    static final int ITEM_35 = 0x21;
    /**
     * ITEM_36 is 36 - 2 = 34 = 0x22, the highest id here. Nothing in this interface records that
     * limit separately.
     */
    static final int ITEM_36 = 0x22;
}
