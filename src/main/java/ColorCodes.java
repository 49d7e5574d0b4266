/**
 * Seventeen int codes cover each value from 0x00 to 0x0F once, except that NONE and NO_COLOR both
 * hold 0x0F.
 */
interface ColorCodes
{
    static final int FIRE = 0x00;
    static final int COLOR_1 = 0x01;
    static final int COLOR_2 = 0x02;
    static final int COLOR_3 = 0x03;
    static final int COLOR_4 = 0x04;
    static final int COLOR_5 = 0x05;
    static final int COLOR_6 = 0x06;
    static final int COLOR_7 = 0x07;
    static final int COLOR_8 = 0x08;
    static final int COLOR_9 = 0x09;
    static final int COLOR_10 = 0x0A;
    static final int COLOR_11 = 0x0B;
    /**
     * GOLD takes 0x0C between COLOR_11 and COLOR_12, so COLOR_n equals n only up to COLOR_11, and
     * COLOR_12 is 0x0D.
     */
    static final int GOLD = 0x0C;
    static final int COLOR_12 = 0x0D;
    static final int COLOR_13 = 0x0E;
    static final int NONE = 0x0F;
    static final int NO_COLOR = 0x0F;
}
