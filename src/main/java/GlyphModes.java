/**
 * Four glyph modes numbered 0 to 3, named none, light, medium and heavy.
 */
interface GlyphModes {
    int MODE_NONE = 0;
    int MODE_LIGHT = 1;
    int MODE_MEDIUM = 2;
    int MODE_HEAVY = 3;
}
