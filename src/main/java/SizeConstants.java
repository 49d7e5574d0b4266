/**
 * Holds fourteen int codes, CODE_0 to CODE_13, rising strictly with uneven gaps from 0x0 to 0x212;
 * unlike the sibling interfaces it is public and has no FIRST or COUNT.
 */
public interface SizeConstants {

    public static final int CODE_0 = 0x0,
                            CODE_1 = 0x103,
                            CODE_2 = 0x115,
                            CODE_3 = 0x1c9,
                            CODE_4 = 0x1d3,
                            CODE_5 = 0x1d9,
                            CODE_6 = 0x1df,
                            CODE_7 = 0x1e5,
                            CODE_8 = 0x1eb,
                            CODE_9 = 0x1f1,
                            CODE_10 = 0x1f8,
                            CODE_11 = 0x1ff,
                            CODE_12 = 0x20d,
                            CODE_13 = 0x212;
}
