/**
 * Four contiguous codes, LAYER_0 to LAYER_3; FIRST is 0 and COUNT, 4, is one past the last.
 */
interface LayerConstants {

    public static final int FIRST = 0x0,
                            LAYER_0 = 0x0,
                            LAYER_1 = 0x1,
                            LAYER_2 = 0x2,
                            LAYER_3 = 0x3,
                            COUNT = 0x4;
}
