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
}
