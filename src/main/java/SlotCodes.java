/**
 * SLOT_1 and SLOT_2 share 0x00, and SLOT_n then equals n - 2, up to SLOT_11 = 9, matching
 * ModeCodes value for value.
 */
interface SlotCodes
{
    static final int SLOT_1 = 0x00;
    static final int SLOT_2 = 0x00;
    static final int SLOT_3 = 0x01;
    static final int SLOT_4 = 0x02;
    static final int SLOT_5 = 0x03;
    static final int SLOT_6 = 0x04;
    static final int SLOT_7 = 0x05;
    static final int SLOT_8 = 0x06;
    static final int SLOT_9 = 0x07;
    static final int SLOT_10 = 0x08;
    static final int SLOT_11 = 0x09;
}
