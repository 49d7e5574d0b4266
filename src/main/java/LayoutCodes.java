/**
 * Int layout codes from 0 to 16; NONE and DEFAULT share 0, so a value comparison cannot tell them
 * apart, and every other code has its own value, rising in declaration order.
 */
interface LayoutCodes {
    public static final int NONE = 0;
    public static final int DEFAULT = 0;
    public static final int START = 1;
    public static final int CENTER = 2;
    public static final int END = 3;
    public static final int TOP = 4;
    public static final int BOTTOM = 5;
    public static final int FILL = 6;
    public static final int WRAP = 7;
    public static final int STRETCH = 8;
    public static final int SPREAD = 9;
    public static final int SPREAD_INSIDE = 10;
    public static final int BASELINE = 11;
    public static final int OFFSET = 12;
    public static final int MARGIN = 13;
    public static final int PADDING = 14;
    public static final int GRAVITY = 15;
    public static final int WEIGHT = 16;
}
