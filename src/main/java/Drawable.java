/**
 * Holds a shared table of six integer settings for implementing types.
 */
interface Drawable {
    int[] SETTINGS = {0x64, 0x2bc, 0x190, 0x0, 0x14, 0x6};
}
