/**
 * Twenty-five int event codes in three sets. EVENT_1 to EVENT_8 and EVENT_18 to EVENT_25 each run
 * from 0x00 to 0x07, so pairs such as EVENT_1 and EVENT_18 are equal.
 */
interface EventTypes
{
    static final int EVENT_1 = 0x00;
    static final int EVENT_2 = 0x01;
    static final int EVENT_3 = 0x02;
    static final int EVENT_4 = 0x03;
    static final int EVENT_5 = 0x04;
    static final int EVENT_6 = 0x05;
    static final int EVENT_7 = 0x06;
    static final int EVENT_8 = 0x07;
    /**
     * EVENT_9 to EVENT_16 cover 0x0F to 0x16 once each, but in falling order with 0x13 moved to
     * EVENT_16, so field order does not follow value order.
     */
    static final int EVENT_9 = 0x16;
    static final int EVENT_10 = 0x15;
    static final int EVENT_11 = 0x14;
    static final int EVENT_12 = 0x12;
    static final int EVENT_13 = 0x11;
    static final int EVENT_14 = 0x10;
    static final int EVENT_15 = 0x0F;
    static final int EVENT_16 = 0x13;
    /**
     * EVENT_17 equals EVENT_4 (0x03), so the two cannot share one switch.
     */
    static final int EVENT_17 = 0x03;
    static final int EVENT_18 = 0x00;
    static final int EVENT_19 = 0x01;
    static final int EVENT_20 = 0x02;
    static final int EVENT_21 = 0x03;
    static final int EVENT_22 = 0x04;
    static final int EVENT_23 = 0x05;
    static final int EVENT_24 = 0x06;
    static final int EVENT_25 = 0x07;
}
