/**
 * Event numbers counting 1 to 12, eventA through eventL, with eventNone and eventBase both zero.
 * Interface fields are implicitly public, static and final, so implementing classes use these
 * names unqualified.
 */
interface EventConstants
{
    public static final int eventNone = 0x0;
    public static final int eventBase = 0x0;
    public static final int eventA = 0x1;
    public static final int eventB = 0x2;
    public static final int eventC = 0x3;
    public static final int eventD = 0x4;
    public static final int eventE = 0x5;
    public static final int eventF = 0x6;
    public static final int eventG = 0x7;
    public static final int eventH = 0x8;
    public static final int eventI = 0x9;
    public static final int eventJ = 0xa;
    public static final int eventK = 0xb;
    public static final int eventL = 0xc;
}
