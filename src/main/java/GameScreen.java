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

    // ==== end sprites ====

    // ==== cells ====

    // ==== end cells ====

    // ==== names ====

    // ==== end names ====

    // ==== net ====

    // ==== end net ====
}
