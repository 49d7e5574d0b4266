/**
 * These are compile-time constants, so changing one needs every user rebuilt.
 */
interface GameConfig {
    boolean debug = false;
    int frameDelay = 20;
    boolean soundEnabled = false;
    int menuRows = 11;
    boolean cheatsEnabled = false;
    boolean vibrate = false;
    boolean autoSave = true;
    boolean smoothScroll = true;
    boolean lowMemory = false;
    boolean logEnabled = false;
    boolean netCompress = true;
    boolean demoMode = false;
    boolean trialMode = false;

    String textEncoding = "UTF-8";

    // BitmapFont: its load log, the letter/digit width rule, the glyph image cache, drawing pixel
    // by pixel instead of through an ARGB buffer, and the 2 extra pixels for digits. All off, as
    // debug is.
    boolean debugLog = false;
    boolean proportionalWidths = false;
    boolean cacheGlyphs = false;
    boolean drawPixelwise = false;
    boolean padDigits = false;
    // BitmapFont: the char that draws nothing and takes no width (zero width space).
    char blankChar = '\u200b';
}
