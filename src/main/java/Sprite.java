/**
 * A fighter of the fight minigame as the battle screens place it (GameScreen.playerFighter,
 * enemyFighter, levels, currentPet): the monster it shows, its position on the screen and the
 * sheet of set 3 it is drawn with. Its static side keeps the sprite layers GameFlow sets up for
 * the load sequences 3 (initLayers) and 4 (initMinigameLayers).
 */
class Sprite {

    /** The monster this sprite shows. */
    Monster unit;
    /** Screen position. */
    int x;
    int y;
    /** Index of its sheet in GameScreen.frameSets[3]. */
    int spriteIndex;

    /** Per sprite layer, the time its sprites stay, in ms (dt). */
    static int[] layerTimes = new int[0];

    /** Makes count empty sprite layers. */
    static void hr(int count) {
        layerTimes = new int[count];
    }

    /** Makes layer empty again, adding it when there are fewer layers. */
    static void hs(int layer) {
        if (layer >= layerTimes.length) {
            int[] more = new int[layer + 1];
            System.arraycopy(layerTimes, 0, more, 0, layerTimes.length);
            layerTimes = more;
        }
        layerTimes[layer] = 0;
    }

    /** The sprites of layer stay ms milliseconds. */
    static void dt(int layer, int ms) {
        hs(layer);
        layerTimes[layer] = ms;
    }
}
