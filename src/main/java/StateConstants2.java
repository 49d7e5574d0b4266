/**
 * Ten contiguous codes, STATE_0 to STATE_9, valued 0 to 9; FIRST equals STATE_0 and COUNT, 10, can
 * bound a loop or size an array.
 */
interface StateConstants2 {

    public static final int FIRST = 0x0,
                            STATE_0 = 0x0,
                            STATE_1 = 0x1,
                            STATE_2 = 0x2,
                            STATE_3 = 0x3,
                            STATE_4 = 0x4,
                            STATE_5 = 0x5,
                            STATE_6 = 0x6,
                            STATE_7 = 0x7,
                            STATE_8 = 0x8,
                            STATE_9 = 0x9,
                            COUNT = 0xa;
}
