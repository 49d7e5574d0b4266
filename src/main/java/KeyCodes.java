/**
 * Twenty-two int codes: three standalone values, then two runs starting at zero, with KEY_4 to
 * KEY_12 counting from 0 to 8 and KEY_13 to KEY_22 counting from 0 to 9.
 */
interface KeyCodes
{
    static final int KEY_1 = 0x1B;
    static final int KEY_2 = 0x09;
    static final int KEY_3 = 0x0A;
    static final int KEY_4 = 0x00;
    static final int KEY_5 = 0x01;
    static final int KEY_6 = 0x02;
    static final int KEY_7 = 0x03;
    static final int KEY_8 = 0x04;
    static final int KEY_9 = 0x05;
    static final int KEY_10 = 0x06;
    static final int KEY_11 = 0x07;
    static final int KEY_12 = 0x08;
    /**
     * KEY_13 restarts at 0x00, so KEY_13 to KEY_21 equal KEY_4 to KEY_12 one for one. KEY_22
     * (0x09) equals KEY_2.
     */
    static final int KEY_13 = 0x00;
    static final int KEY_14 = 0x01;
    static final int KEY_15 = 0x02;
    static final int KEY_16 = 0x03;
    static final int KEY_17 = 0x04;
    static final int KEY_18 = 0x05;
    static final int KEY_19 = 0x06;
    static final int KEY_20 = 0x07;
    static final int KEY_21 = 0x08;
    static final int KEY_22 = 0x09;
}
