/**
 * layoutMax is 18 and layoutMid 12. layoutOne and layoutPadA are both 1; the pads run 1 to 9, then
 * layoutPadJ is 11, with no name for 10.
 */
interface LayoutConstants
{
    public static final int layoutMax = 0x12;
    public static final int layoutMid = 0xc;
    public static final int layoutOne = 0x1;
    public static final int layoutZero = 0x0;
    public static final int layoutPadA = 0x1;
    public static final int layoutPadB = 0x2;
    public static final int layoutPadC = 0x3;
    public static final int layoutPadD = 0x4;
    public static final int layoutPadE = 0x5;
    public static final int layoutPadF = 0x6;
    public static final int layoutPadG = 0x7;
    public static final int layoutPadH = 0x8;
    public static final int layoutPadI = 0x9;
    public static final int layoutPadJ = 0xb;
    public static final int layoutPadZero = 0x0;
}
