/**
 * Color bounds: colorMax is 0x2D, and colorZero and colorDefault both equal zero.
 */
interface ColorConstants
{
    public static final int colorMax = 0x2D;
    public static final int colorOne = 0x1;
    public static final int colorZero = 0x0;
    public static final int colorDefault = 0x0;
}
