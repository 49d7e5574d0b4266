/**
 * Plain int settings; interface fields are implicitly public, static and final.
 */
interface GridConstants {

    int MAX_TEN = 10;
    int DEFAULT_SPACING = 4;
    int ALIGN_START = 0;

    public static final int ALIGN_CENTER = 0;

    int ALIGN_END = 1;
    int STYLE_A = 2;
    int STYLE_B = 3;
}
