import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.microemu.app.Config;
import org.microemu.app.Headless;

/**
 * Runs the game for the tests: GloftPDMP started headless in this JVM (MicroEmulator's Headless,
 * 480x320, the system class loader, so the game's classes are the test's and its static state can
 * be read and set; the JAD properties of GloftPDMP.jad, as the README's start gives them), its record stores in files under a temporary home, so that a second start
 * reads what the first saved. The game thread is stopped once the MIDlet has started: the test's
 * thread runs the frames. The exceptions the game prints (its frame and draw catch and log them)
 * are collected: errors() gives them.
 *
 * <pre>
 *   GameRun.start(true);            // a new park: no saved records; returns in the park (state 5)
 *   GameRun.finishTutorial();       // the first quest done: from now on a start continues the park
 *   GameRun.press(Canvas.KEY_NUM5); // a key (MIDP key code; -1..-4 the arrows, -5 fire, -6/-7
 *                                   // the soft keys, Engine.keyIndex) the next frame reads
 *   GameRun.frames(20);             // 20 frames: update, then draw (GameScreen.runFrame)
 *   GameRun.until(cond, 200);       // frames until GameRun.Condition cond holds (at most 200)
 *   GameRun.coins(); GameRun.gems(); GameRun.player(); // the player's counters and its tree
 *   GameRun.close();                // destroyApp: the park is saved, the game ends
 *   GameRun.start(false);           // starts again from the saved records
 *   GameRun.shot(new File("x.png"));// the screen as a PNG
 *   assertEquals("", GameRun.errors()); // no exception printed since the start
 * </pre>
 * Everything else the tests read directly: GameScreen.currentState, the open windows
 * (GameScreen.slotEnabled[slot], GameScreen.layerIds[slot] the window a slot shows; the HUD is
 * slot 16), the park's objects (Entity.entityGrid[0][1]; dragons in [0][0]), ... Each test class
 * runs in its own JVM (pom: reuseForks false), so the game's statics start fresh per class.
 */
public final class GameRun {

    /** A state the game reaches. */
    public interface Condition {
        boolean holds();
    }

    /** The home the record stores are kept under (MicroEmulator's ~/.microemulator). */
    static final File HOME;
    /** The exceptions printed since the last start, one line each. */
    static final StringBuffer ERRORS = new StringBuffer();
    /** When set, the JAD whose properties the MIDlet reads (MicroEmulator's --propertiesjad) in place of GloftPDMP.jad. */
    static File jad;

    static {
        try {
            HOME = Files.createTempDirectory("gamerun").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", HOME.getPath());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                delete(HOME);
            }
        });
        System.setErr(new PrintStream(System.err, true) {
            public void println(Object x) {
                if (x instanceof Throwable) {
                    ERRORS.append(x).append('\n');
                }
                super.println(x);
            }
        });
    }

    private GameRun() {
    }

    /**
     * Starts the MIDlet and runs frames until the park (state 5) with no state change pending.
     * fresh: the saved records are deleted first (a new park). A start after close() is a new
     * start of the program: the statics a new process begins without are cleared.
     */
    public static void start(boolean fresh) throws Exception {
        File stores = Config.getConfigPath();
        if (!stores.getPath().startsWith(HOME.getPath())) {
            throw new IllegalStateException("MicroEmulator keeps its records in " + stores);
        }
        if (fresh) {
            delete(stores);
        }
        ERRORS.setLength(0);
        GloftPDMP.game = null;
        GameScreen.isNewPark = false;
        GameScreen.menuDepth = 0;           // a window left open at the close (the task list) kept it
        Entity.selectedUnit = null;         // an object left selected opens its window (28) in the new park
        Entity.dragging = false;            // a hit on a Viking (MapLoader2.handleClick) keeps the next select from the map
        // the billing is checked anew (GameActions.isIapEnabled): a transaction left pending is taken up
        GameScreen.iapChecked = false;
        clear(IapBilling.class, "checked");
        clear(UmpSmsPayment.class, "initialized");
        clear(UmpSmsPayment.class, "pendingCheckDone");
        Headless.main(new String[] {"--resizableDevice", "480", "320", "--appclassloader", "system",
            "--rms", "file", "GloftPDMP", "--propertiesjad", jad == null ? "GloftPDMP.jad" : String.valueOf(jad)});
        if (GloftPDMP.game == null) {
            throw new IllegalStateException("GloftPDMP did not start");
        }
        Engine.running = false;
        GameScreen.gameThread.join();
        Engine.running = true;
        boolean parked = until(new Condition() {
            public boolean holds() {
                return GameScreen.currentState == 5 && !GameScreen.stateChangePending;
            }
        }, 2000);
        if (!parked) {
            throw new IllegalStateException("no park: state " + GameScreen.currentState);
        }
    }

    /** Runs n frames. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameScreen.screen.runFrame();
        }
    }

    /** Runs frames until c holds, at most max; whether it held. */
    public static boolean until(Condition c, int max) {
        for (int i = 0; i < max; i++) {
            if (c.holds()) {
                return true;
            }
            frames(1);
        }
        return c.holds();
    }

    /** Presses and releases key (a MIDP key code) around one frame. */
    public static void press(int key) {
        GameScreen.screen.keyPressed(key);
        frames(1);
        GameScreen.screen.keyReleased(key);
    }

    /**
     * The tutorial (the first quest list of /17) ends as in play: its message skipped, coins come in
     * (its goal is event 16) and its closing command runs action 23 (LevelLogic.resetToStart, player value
     * 12). Until then a start makes a new park; from then on a start continues the saved one.
     */
    public static void finishTutorial() {
        until(new Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[9];
            }
        }, 200);
        press(-5);                  // the mentor's message (window 8): Skip
        until(new Condition() {
            public boolean holds() {
                // the list is running and its opening command is done: its goals listen
                return GameScreen.activeLayerCount > 0 && GameScreen.triggerData[GameScreen.activeLayers[0]][0][1] == 1;
            }
        }, 200);
        GameFlow.addGems(1);
        until(new Condition() {
            public boolean holds() {
                return GameScreen.isPlayerUnitReady();
            }
        }, 100);
        if (!GameScreen.isPlayerUnitReady()) {
            throw new IllegalStateException("the tutorial did not end");
        }
    }

    /** The exceptions the game printed since the start, one line each ("" when none). */
    public static String errors() {
        return ERRORS.toString();
    }

    /** destroyApp, as the emulator's close does: the game saves and ends. */
    public static void close() {
        GloftPDMP.instance.destroyApp(true);
    }

    public static TreeNode player() {
        return GameScreen.player;
    }

    /** The player's coins (values 1 and 2: the HUD's txtCoins, GameFlow.addGems and spendGems). */
    public static int coins() {
        return GameLoop.rotateRightXor(GameScreen.player.values[1] << 16 | GameScreen.player.values[2] & 0xffff);
    }

    /** The player's gems (values 3 and 4: the HUD's txtGems, GameFlow.addHealth). */
    public static int gems() {
        return GameLoop.rotateRightXor(GameScreen.player.values[3] << 16 | GameScreen.player.values[4] & 0xffff);
    }

    /** Writes the screen (the canvas's offscreen image) as a PNG. */
    public static void shot(File png) throws IOException {
        Image img = GameScreen.screen.offscreenImage;
        int w = img.getWidth();
        int h = img.getHeight();
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        out.setRGB(0, 0, w, h, rgb, 0, w);
        ImageIO.write(out, "png", png);
    }

    /** The light pixels (white lines and words) of the screen's rectangle x, y, w, h. */
    public static int lit(int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        GameScreen.screen.offscreenImage.getRGB(rgb, 0, w, x, y, w, h);
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            n += (rgb[i] & 0xC0C0C0) == 0xC0C0C0 ? 1 : 0;
        }
        return n;
    }

    /** Sets a boolean static that a new process starts with false. */
    static void clear(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    static void delete(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) {
            delete(in[i]);
        }
        f.delete();
    }
}
