/**
 * Defines thirty-nine int codes, EVENT_0 to EVENT_38, numbered without gaps from 0 so each can
 * serve as an array index. FIRST shares the value 0 with EVENT_0 and COUNT, 0x27 (39), is one past
 * EVENT_38, so a loop from FIRST while below COUNT visits every code exactly once.
 */
interface EventConstants2 {

    /**
     * Values are written in hex, so EVENT_10 is 0xa and EVENT_16 is 0x10; interface fields are
     * implicitly public, static and final, so the modifiers here change nothing.
     */
    public static final int FIRST = 0x0,
                            EVENT_0 = 0x0,
                            EVENT_1 = 0x1,
                            EVENT_2 = 0x2,
                            EVENT_3 = 0x3,
                            EVENT_4 = 0x4,
                            EVENT_5 = 0x5,
                            EVENT_6 = 0x6,
                            EVENT_7 = 0x7,
                            EVENT_8 = 0x8,
                            EVENT_9 = 0x9,
                            EVENT_10 = 0xa,
                            EVENT_11 = 0xb,
                            EVENT_12 = 0xc,
                            EVENT_13 = 0xd,
                            EVENT_14 = 0xe,
                            EVENT_15 = 0xf,
                            EVENT_16 = 0x10,
                            EVENT_17 = 0x11,
                            EVENT_18 = 0x12,
                            EVENT_19 = 0x13,
                            EVENT_20 = 0x14,
                            EVENT_21 = 0x15,
                            EVENT_22 = 0x16,
                            EVENT_23 = 0x17,
                            EVENT_24 = 0x18,
                            EVENT_25 = 0x19,
                            EVENT_26 = 0x1a,
                            EVENT_27 = 0x1b,
                            EVENT_28 = 0x1c,
                            EVENT_29 = 0x1d,
                            EVENT_30 = 0x1e,
                            EVENT_31 = 0x1f,
                            EVENT_32 = 0x20,
                            EVENT_33 = 0x21,
                            EVENT_34 = 0x22,
                            EVENT_35 = 0x23,
                            EVENT_36 = 0x24,
                            EVENT_37 = 0x25,
                            EVENT_38 = 0x26,
                            COUNT = 0x27;
}
