/**
 * Fourteen contiguous codes, FRAME_0 to FRAME_13, valued 0 to 13 in hex. FIRST equals FRAME_0 and
 * COUNT, 0xe (14), is one past FRAME_13, so it can size an array indexed by them.
 */
interface FrameConstants {

    public static final int FIRST = 0x0,
                            FRAME_0 = 0x0,
                            FRAME_1 = 0x1,
                            FRAME_2 = 0x2,
                            FRAME_3 = 0x3,
                            FRAME_4 = 0x4,
                            FRAME_5 = 0x5,
                            FRAME_6 = 0x6,
                            FRAME_7 = 0x7,
                            FRAME_8 = 0x8,
                            FRAME_9 = 0x9,
                            FRAME_10 = 0xa,
                            FRAME_11 = 0xb,
                            FRAME_12 = 0xc,
                            FRAME_13 = 0xd,
                            COUNT = 0xe;
}
