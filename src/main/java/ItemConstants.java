/**
 * Fifteen contiguous int codes, ITEM_0 to ITEM_14, written in hex as 0x0 to 0xe. FIRST equals
 * ITEM_0 and COUNT (0xf, 15) is one past ITEM_14, so FIRST up to COUNT - 1 visits each code once
 * and COUNT can size an array indexed by them.
 */
interface ItemConstants {

    public static final int FIRST = 0x0,
                            ITEM_0 = 0x0,
                            ITEM_1 = 0x1,
                            ITEM_2 = 0x2,
                            ITEM_3 = 0x3,
                            ITEM_4 = 0x4,
                            ITEM_5 = 0x5,
                            ITEM_6 = 0x6,
                            ITEM_7 = 0x7,
                            ITEM_8 = 0x8,
                            ITEM_9 = 0x9,
                            ITEM_10 = 0xa,
                            ITEM_11 = 0xb,
                            ITEM_12 = 0xc,
                            ITEM_13 = 0xd,
                            ITEM_14 = 0xe,
                            COUNT = 0xf;
}
