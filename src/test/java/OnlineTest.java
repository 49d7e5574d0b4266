import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.FederationServer;

/**
 * The online services: the game goes online through Federation and the server stand-in
 * (stubs/server) that its JAD points it at, and the neighbour's dragon window (42) feeds only
 * online; otherwise it shows the offline message. The window is the one of a dragon in the
 * neighbour's park, which window 29's Visit enters.
 */
public class OnlineTest {

    private static FederationServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FederationServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        GameRun.close();
    }

    @Test
    public void goingOnlineThroughTheStandInLetsTheNeighbourWindowFeed() throws Exception {
        startOnline("http://127.0.0.1:" + server.getPort());
        assertTrue("config, locate and login reach the logged-in state", waitOnline(true));
        int coins = GameRun.coins() + Unit.lookupOutcome();     // applyReward 0: GameFlow.addGems, the coins
        int helps = GameScreen.socialLevel;
        int slot = feed();
        assertFalse("Feed closes the window", TaskManager.isLayerVisible(slot));
        assertTrue("the reward of table 36 is paid", GameRun.coins() >= coins);
        assertEquals("and counted", helps + 1, GameScreen.socialLevel);
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aLoginTheServerRefusesLeavesTheGameOffline() throws Exception {
        startOnline("http://127.0.0.1:" + server.getPort());
        assertTrue(waitOnline(true));
        // the same player logs in again with another password: the server answers 401
        Federation.setClientToken("another password");
        Federation.requestScope("auth");
        assertTrue(waitOnline(false));
        assertEquals(401, Federation.getResultCode());
        assertTrue("the failed session is dropped", Federation.isIdle());
        assertOfflineMessage();
    }

    @Test
    public void withTheServerDownTheNeighbourWindowShowsTheOfflineMessage() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        startOnline("http://127.0.0.1:" + closed.getLocalPort());
        assertTrue(GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return Federation.isIdle();
            }
        }, 100));
        assertFalse(GameActions.isOnline());
        assertOfflineMessage();
    }

    @Test
    public void jsonReadsBackWhatWasPut() throws Exception {
        JsonObject inner = new JsonObject();
        inner.put("name", "Ember the red");
        JsonObject json = new JsonObject();
        json.put("action", "login");
        json.putInt("level", -12);
        json.putIntArray("eggs", new int[] {3, 5});
        json.put("codes", new String[] {"a", "b c"});
        json.put("dragon", inner);
        JsonObject back = new JsonObject(json.toString());
        assertTrue(back.isValid());
        assertEquals("login", back.getString("action"));
        assertEquals(-12, back.getInt("level"));
        assertArrayEquals(new int[] {3, 5}, back.getIntArray("eggs"));
        assertArrayEquals(new String[] {"a", "b c"}, back.getStringArray("codes"));
        assertEquals("Ember the red", ((JsonObject) back.get("dragon")).getString("name"));
    }

    /** A new park whose JAD switches the online services on, with the config service at url. */
    private static void startOnline(String url) throws Exception {
        File jad = File.createTempFile("online", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: GloftPDMP\nEnableOnline: 1\nFederation-URL: " + url + "\n");
        out.close();
        GameRun.jad = jad;
        Federation.resetFederation();
        Federation.setClientToken(null);
        GameRun.start(true);
    }

    /** Frames (5 ms apart: the requests run on their own threads) until the game is online or not. */
    private static boolean waitOnline(final boolean online) {
        return GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return GameActions.isOnline() == online;
            }
        }, 1000);
    }

    /**
     * Window 29's Visit enters the neighbour's park (area 1); its habitat's HUD button for its
     * dragon (action 6) opens window 42, whose focused button (Feed) is pressed; returns its slot.
     */
    private static int feed() {
        TaskManager.sendTaskAck(29, 20);
        assertTrue("the neighbour's park", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.currentState == 11 && !GameScreen.stateChangePending;
            }
        }, 500));
        assertEquals(1, GameScreen.currentPlayer);
        Park.pressHud(ActorHandler.findActorOfType(2), 6);
        int slot = TaskManager.findLayerIndex(42);
        assertTrue(TaskManager.isLayerVisible(slot));
        GameRun.press(-5);
        GameRun.frames(1);
        return slot;
    }

    private static void assertOfflineMessage() {
        int gems = GameRun.gems();
        int slot = feed();
        assertEquals(LevelLogic.getText(7231), GameScreen.nameLabelA);
        assertTrue("the message box is open", TaskManager.isLayerVisible(TaskManager.findLayerIndex(10)));
        assertTrue("window 42 stays", TaskManager.isLayerVisible(slot));
        assertEquals(gems, GameRun.gems());
        TaskManager.sendTaskAck(10, 2);
        GameRun.frames(2);
        GameRun.press(-4);
        GameRun.press(-4);
        GameRun.press(-5);                        // the focus moved to Close
        GameRun.frames(1);
        assertFalse(TaskManager.isLayerVisible(slot));
    }
}
