/*
 * Tests that pack data loads into the quest engine: a text table read from one pack, and a quest
 * script read from another and then driven by events. withPack writes a pack onto the test class
 * path through EngineTest.writePack, runs one load and deletes the file again. The quest test sets
 * the static game state by hand, so it needs no running game.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class QuestScriptTest {

    /** Writes pack name onto the test class path for one load, then takes it away again. */
    static void withPack(String name, byte[][] entries, Runnable load) throws Exception {
        EngineTest.writePack(name, entries);
        try {
            load.run();
        } finally {
            // The finally block deletes the pack even when the load throws, so no pack file is
            // left behind to affect a later test.
            new File(new File(QuestScriptTest.class.getResource("/").toURI()), name).delete();
        }
    }

    @Test
    public void aTextIdPacksItsTableAboveTheEntry() throws Exception {
        byte[] table1 = {2, 0, 2, 0, 'H', 'i', 3, 0, 'B', 'y', 'e'};
        withPack("EN", new byte[][] {{0, 0}, table1}, new Runnable() {
            public void run() {
                LevelLogic.loadTextTable(0, 1);
            }
        });
        // The id 1025 is (1 << 10) | 1: the table number sits from bit 10 up and the entry index
        // below it, so this reads entry 1 of table 1.
        assertEquals("Bye", LevelLogic.getText((1 << 10) | 1));
        assertEquals("Hi", GameScreen.getLocalizedString(0, 1));
    }

    @Test
    public void aQuestStepWaitsForItsEventAndTheFinishedListAwaitsItsReward() throws Exception {
        byte[] script = {
            1, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, // list of type 7
            2, 0, 0, 0, 0, 0, 0, 0, // opening command, no steps
            2, 1, 0, 0, 0, 0, 0, 0, // middle command:
            -28, 0, 4,              //   waits for event 28 with value 4
            2, 0, 0, 0, 0, 0, 0, 0, // closing command, no steps
        };
        withPack("17", new byte[][] {script}, new Runnable() {
            public void run() {
                LevelLogic.parseScriptTables();
            }
        });
        // processActiveSteps reads the player's values and the current state, so a player with 48
        // zeroed values and state 3 are set before unit 0 is activated.
        GameScreen.player = new TreeNode();
        GameScreen.player.values = new short[48];
        GameScreen.currentState = 3;
        LevelLogic.activateUnit(0);
        LevelLogic.processActiveSteps();

        // Value 3 does not match the step's value 4, so the event is refused and the list stays
        // unfinished at 0.
        assertFalse(GameScreen.handleEvent(28, 3, -1, -1, -1));
        LevelLogic.processActiveSteps();
        assertEquals(0, GameScreen.listData[0][2]);

        // Here both the event and its value match. After one more pass the list is finished, no
        // layer is active, and unit 0 is queued once for its reward.
        assertTrue(GameScreen.handleEvent(28, 4, -1, -1, -1));
        LevelLogic.processActiveSteps();
        assertEquals("finished", 1, GameScreen.listData[0][2]);
        assertEquals(0, GameScreen.activeLayerCount);
        assertEquals(1, GameScreen.pendingCount);
        assertEquals(0, GameScreen.pendingUnits[0]);
    }
}
