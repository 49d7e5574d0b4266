import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Achievements: a done task is shown in its list (50), paid and kept in the ACHIEVEMENTS record. */
public class AchievementTest {

    @Test
    public void anAchievementDoneIsPaidOnceAndComesBackDone() throws Exception {
        // the tutorial's coins reach task 16's goal (coins coming in twice)
        GameRun.start(true);
        GameRun.finishTutorial();
        GameRun.press(Canvas.KEY_NUM5);
        int coins = Park.coins();
        assertTrue(GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[25];
            }
        }, 100));
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return !GameScreen.slotEnabled[25];
            }
        }, 2000);
        assertTrue(TaskManager.hasFlagBit(16));
        assertEquals("its reward", coins + GameActions.getTableCell(10, 16, 6), Park.coins());
        coins = Park.coins();
        assertEquals("", GameRun.errors());
        GameRun.close();
        GameRun.start(false);
        GameRun.frames(50);
        assertTrue(TaskManager.hasFlagBit(16));
        assertFalse("not shown again", GameScreen.slotEnabled[25]);
        assertEquals(coins, Park.coins());
    }
}
