/**
 * Eight ids covering 0x1B4D1 to 0x1B4D8 once each, but not in field order: NOTE_4 is 0x1B4D2,
 * while NOTE_2 is 0x1B4D5.
 */
interface NotificationIds
{
    static final int NOTE_1 = 0x1B4D1;
    static final int NOTE_2 = 0x1B4D5;
    static final int NOTE_3 = 0x1B4D6;
    static final int NOTE_4 = 0x1B4D2;
    static final int NOTE_5 = 0x1B4D3;
    static final int NOTE_6 = 0x1B4D7;
    static final int NOTE_7 = 0x1B4D8;
    static final int NOTE_8 = 0x1B4D4;
}
