/**
 * Seven contiguous int codes, MODE_0 to MODE_6; FIRST equals MODE_0 and COUNT, 7, is one past the
 * last.
 */
interface ModeConstants2 {

    public static final int FIRST = 0x0,
                            MODE_0 = 0x0,
                            MODE_1 = 0x1,
                            MODE_2 = 0x2,
                            MODE_3 = 0x3,
                            MODE_4 = 0x4,
                            MODE_5 = 0x5,
                            MODE_6 = 0x6,
                            COUNT = 0x7;
}
