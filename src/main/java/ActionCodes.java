/**
 * Declares int codes as interface fields, which Java makes public, static and final; being
 * compile-time constants, their values are copied into each class that reads them, so changing one
 * only takes effect once those classes are recompiled.
 */
interface ActionCodes
{
    /**
     * ACTION_1 and ACTION_2 both hold 0x00, and from ACTION_2 on each value is one more than the
     * last, so ACTION_n equals n - 2, ending at ACTION_38 = 0x24 = 36.
     */
    static final int ACTION_1 = 0x00;
    static final int ACTION_2 = 0x00;
    static final int ACTION_3 = 0x01;
    static final int ACTION_4 = 0x02;
    static final int ACTION_5 = 0x03;
    static final int ACTION_6 = 0x04;
    static final int ACTION_7 = 0x05;
    static final int ACTION_8 = 0x06;
    static final int ACTION_9 = 0x07;
    static final int ACTION_10 = 0x08;
    static final int ACTION_11 = 0x09;
    static final int ACTION_12 = 0x0A;
    static final int ACTION_13 = 0x0B;
    static final int ACTION_14 = 0x0C;
    static final int ACTION_15 = 0x0D;
    static final int ACTION_16 = 0x0E;
    static final int ACTION_17 = 0x0F;
    static final int ACTION_18 = 0x10;
    static final int ACTION_19 = 0x11;
    static final int ACTION_20 = 0x12;
    static final int ACTION_21 = 0x13;
    static final int ACTION_22 = 0x14;
    static final int ACTION_23 = 0x15;
    static final int ACTION_24 = 0x16;
    static final int ACTION_25 = 0x17;
    static final int ACTION_26 = 0x18;
    static final int ACTION_27 = 0x19;
    static final int ACTION_28 = 0x1A;
    static final int ACTION_29 = 0x1B;
    static final int ACTION_30 = 0x1C;
    static final int ACTION_31 = 0x1D;
    static final int ACTION_32 = 0x1E;
    static final int ACTION_33 = 0x1F;
    static final int ACTION_34 = 0x20;
    static final int ACTION_35 = 0x21;
    static final int ACTION_36 = 0x22;
    static final int ACTION_37 = 0x23;
    static final int ACTION_38 = 0x24;

    // from ActionCodes.2.java
    public static final int FIRST = 0;
    /**
     * NONE and FIRST also hold 0, like ACTION_1, so no two of these can be case labels in one
     * switch.
     */
    public static final int NONE = 0;
    /**
     * COUNT is the literal 13, not derived from the ACTION values.
     */
    public static final int COUNT = 13;
}
