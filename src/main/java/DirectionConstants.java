/**
 * Five contiguous int codes, DIRECTION_0 to DIRECTION_4; FIRST equals DIRECTION_0 and COUNT, 5, is
 * one past the last.
 */
interface DirectionConstants {

    public static final int FIRST = 0x0,
                            DIRECTION_0 = 0x0,
                            DIRECTION_1 = 0x1,
                            DIRECTION_2 = 0x2,
                            DIRECTION_3 = 0x3,
                            DIRECTION_4 = 0x4,
                            COUNT = 0x5;
}
