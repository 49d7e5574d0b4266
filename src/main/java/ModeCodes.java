/**
 * MODE_1 and MODE_2 both hold 0x00, and MODE_n then equals n - 2, up to MODE_11 = 9.
 */
interface ModeCodes
{
    static final int MODE_1 = 0x00;
    static final int MODE_2 = 0x00;
    static final int MODE_3 = 0x01;
    static final int MODE_4 = 0x02;
    static final int MODE_5 = 0x03;
    static final int MODE_6 = 0x04;
    static final int MODE_7 = 0x05;
    static final int MODE_8 = 0x06;
    static final int MODE_9 = 0x07;
    static final int MODE_10 = 0x08;
    static final int MODE_11 = 0x09;
}
