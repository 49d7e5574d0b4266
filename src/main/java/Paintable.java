/**
 * Two code sets share one interface: PAINT_NONE to PAINT_TEXT count 0 to 3, while PAINT_SHADOW to
 * PAINT_PATTERN are the single bits 1, 2, 4 and 8, which can be combined with OR.
 */
interface Paintable {
    public static final int PAINT_NONE = 0;
    public static final int PAINT_FILL = 1;
    public static final int PAINT_STROKE = 2;
    public static final int PAINT_TEXT = 3;
    /**
     * PAINT_SHADOW repeats PAINT_FILL's 1 and PAINT_ALPHA repeats PAINT_STROKE's 2, so a value
     * alone does not show its set.
     */
    public static final int PAINT_SHADOW = 1;
    public static final int PAINT_ALPHA = 2;
    public static final int PAINT_GRADIENT = 4;
    public static final int PAINT_PATTERN = 8;
}
