import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The central game class: the canvas that GloftPDMP creates, the game's state and its dispatch.
 * The first commit names it GameScreen, Game, GameState (MapLoader2) and, in ScreenController,
 * Engine.
 */
public class GameScreen extends BaseCanvas {

    // ==== core ====

    // ==== end core ====

    // ==== engine ====

    // ==== end engine ====

    // ==== sprites ====
    /** The sprite sets: [set][index], set 0 fonts, 2 the map tiles, 3 and 4 objects and units. */
    static SpriteSheet[][] frameSets;
    /** The sheets the sprite cells (type 1) and gauges (type 403) index by [5]. */
    static SpriteSheet[] itemSprites;
    /** The UI cursor, the battle overlays and the rhythm game's notes. */
    static MediaManager renderer;
    static MediaManager overlayPanel;
    static MediaManager cursorPart;
    static MediaManager highlightSprite;
    static MediaManager[] noteSprites;
    static MediaManager[] noteEffects;

    // ==== end sprites ====

    // ==== cells ====

    /** Cell rows per layer (window id 0..98): the live rows, see CellRenderer for the slots. */
    static short[][][] cellData = new short[99][][];
    /** The rows as loaded from /6, restored from (cellData itself for a layer with no backup). */
    static short[][][] altCellTable = new short[99][][];
    /** Flag bits per cell (0x1 focused, 0x4 disabled). */
    static short[][] cellFlags = new short[99][];
    /** Text per cell. */
    static String[][] cellText = new String[99][];
    /** A layer holding a type 404 cell. */
    static boolean[] layerVisible = new boolean[99];
    /** Frame count at which each layer was last marked for redraw. */
    static int[] layerDirty = new int[99];
    /** The window whose handler TaskManager.dispatchEvent is running (-1 outside a dispatch). */
    static int currentPanel = -1;

    // ==== end cells ====

    // ==== names ====

    // ==== end names ====

    // ==== net ====

    // ==== end net ====
}
