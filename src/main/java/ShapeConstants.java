/**
 * Shape kinds numbered 0 to 9, with shapeNone and shapeBasic sharing zero and shapeOther taking 9,
 * the value after shapeCross.
 */
interface ShapeConstants
{
    public static final int shapeNone = 0x0;
    public static final int shapeBasic = 0x0;
    public static final int shapeRound = 0x1;
    public static final int shapeSquare = 0x2;
    public static final int shapeTriangle = 0x3;
    public static final int shapeStar = 0x4;
    public static final int shapeHex = 0x5;
    public static final int shapeOval = 0x6;
    public static final int shapeArrow = 0x7;
    public static final int shapeCross = 0x8;
    public static final int shapeOther = 0x9;
    
    
}
