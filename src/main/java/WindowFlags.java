/**
 * Bit flags: FLAG_2 shifts by MOVED to give 2, and the others are bits 17 to 21.
 */
interface WindowFlags {
    int MOVED = 1;
    int FLAG_2 = 1 << MOVED;
    int FLAG_3 = 1 << 17;
    int FLAG_4 = 1 << 18;
    int FLAG_5 = 1 << 19;
    int FLAG_6 = 1 << 20;
    int FLAG_7 = 1 << 21;
}
