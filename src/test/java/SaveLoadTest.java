/*
 * Checks the saved park. GameRun.start(true) begins with no saved records, close writes the park's
 * records, and start(false) reads them. The tests edit a record between close and start to show
 * what the reader does: a header of another version starts a new park, and a RealTime moved back a
 * day makes the daily reward due. The test of values that come back clears the values in memory
 * after close, so any match can only come from the records. placed lists every entity's kind and
 * position so that the map can be compared whole.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/** Closing saves the park (RMSHeader, Tree, RealTime, TERRAIN, ACHIEVEMENTS); a start reads it. */
public class SaveLoadTest {

    @Test
    public void aNewParksHeaderIsReadAsContinueByTheNextStart() throws Exception {
        GameRun.start(true);
        assertTrue("no header: a new park", GameScreen.isNewPark);
        GameRun.close();
        GameRun.start(false);
        assertFalse(GameScreen.isNewPark);
    }

    @Test
    public void aHeaderOfAnotherVersionStartsANewPark() throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        int coins = GameRun.coins();
        GameFlow.addHealth(500);
        GameRun.close();
        byte[] header = Engine.readRecord("RMSHeader");
        // The version is written at offset 0 of the header as RMS_VERSION + 1, so the next start
        // finds a version that does not match.
        Engine.writeInt(header, 0, RmsConstants.RMS_VERSION + 1);
        Engine.writeRecord("RMSHeader", header);
        GameRun.start(false);
        assertTrue(GameScreen.isNewPark);
        assertFalse(GameScreen.isPlayerUnitReady());
        // coins was read before the 500 were added. A new park must start with fewer coins than
        // that, so the saved park was not used.
        assertTrue(GameRun.coins() < coins);
    }

    @Test
    public void thePlayersTreeTerrainAndAchievementsComeBackAsSaved() throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        GameFlow.addHealth(1234);
        GameFlow.addGems(5);
        TaskManager.updateObjective(31, 0);
        GameScreen.bufferTable[3][4] = 2;
        GameFlow.incrementPending();
        int coins = GameRun.coins();
        int gems = GameRun.gems();
        int[] placed = placed();
        GameRun.close();
        // After close these are zeroed in memory, so equal values after start(false) can only come
        // from the saved records.
        GameScreen.player.values[3] = 0;
        GameScreen.bufferTable[3][4] = 0;
        GameScreen.savedInt0 = 0;

        GameRun.start(false);
        assertTrue(GameScreen.isPlayerUnitReady());
        assertEquals(coins, GameRun.coins());
        assertEquals(gems, GameRun.gems());
        assertArrayEquals(placed, placed());
        assertEquals(2, GameScreen.bufferTable[3][4]);
        assertTrue(TaskManager.hasFlagBit(31));
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aDayAwayMakesTheDailyStreakDue() throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        // Value 36 is set to 3 and value 37 to the day index before today, so the saved streak
        // looks one day old.
        GameScreen.player.values[36] = 3;
        GameScreen.player.values[37] = (short) (GameLoop.dayOfWeekIndex(new Date()) - 1);
        GameRun.close();
        byte[] time = Engine.readRecord("RealTime");
        // 24 * 3600 * 1000 = 86,400,000 ms, so the saved time is moved back exactly one day.
        Engine.writeLong(time, 0, Engine.readLong(time, 0) - 24L * 3600 * 1000);
        Engine.writeRecord("RealTime", time);
        // The flag is cleared so that only the start's reading of RealTime can set it.
        GameScreen.pendingFlag = false;

        GameRun.start(false);
        assertTrue("the day's reward is due", GameScreen.pendingFlag);
        assertEquals("the streak goes on", 3, GameScreen.player.values[36]);
        GameLoop.updateDailyStreak(1440L, 6, 0);         // a Sunday's streak, back on Monday
        assertTrue("the new week's first day is due", GameScreen.pendingFlag);
        assertEquals("and goes on", 3, GameScreen.player.values[36]);
    }

    /** Kind, x and y of every object on the park's map (row 1) and every dragon (row 0). */
    static int[] placed() {
        // For each entity that is not null the array grows by 3 through a copy. Row 0 comes before
        // row 1, so comparing two results also compares their order.
        int[] out = new int[0];
        for (int row = 0; row < 2; row++) {
            Entity[] e = Entity.entityGrid[0][row];
            for (int i = 0; i < e.length; i++) {
                if (e[i] != null) {
                    int[] more = new int[out.length + 3];
                    System.arraycopy(out, 0, more, 0, out.length);
                    more[out.length] = e[i].kind;
                    more[out.length + 1] = e[i].posX;
                    more[out.length + 2] = e[i].posY;
                    out = more;
                }
            }
        }
        return out;
    }
}
