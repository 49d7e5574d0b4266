/*
 * Checks that spending the first time slot gives enough experience for level 2, which shows the
 * LevelUp window with the first dragon that level unlocks, pays the row's gems, and is still level
 * 2 after a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Experience and the level-up window (23). */
public class LevelUpTest {

    @Test
    public void enoughExperienceRaisesTheLevelAndListsTheItemsItUnlocks() throws Exception {
        Park.newPark();
        int gems = Park.gems();
        // Row 0, column 0 of table 0 names the time slot whose experience lifts the level.
        GameFlow.spendTimeSlot(GameActions.getTableCell(0, 0, 0));
        GameRun.frames(5);
        assertEquals(2, GameScreen.player.values[7]);
        assertTrue("LevelUp", GameScreen.slotEnabled[31]);
        // the first dragon needing level 2 (table 2 column 13) heads the unlocked items
        int dragon = 0;
        // There is no bound, so table 2 must hold a dragon whose column 13 is 2.
        while (GameActions.getTableCell(2, dragon, 13) != 2) {
            dragon++;
        }
        assertEquals(GameScreen.getLocalizedString(GameActions.getTableCell(2, dragon, 1), 1), GameScreen.cellText[23][14]);
        // Column 4 of the same row is the gem reward.
        assertEquals(gems + GameActions.getTableCell(0, 0, 4), Park.gems());
        TaskManager.sendTaskAck(23, 6);
        assertEquals("", GameRun.errors());
        GameRun.close();
        // A start that is not new reads the saved park, so the level must have been stored.
        GameRun.start(false);
        assertEquals(2, GameScreen.player.values[7]);
    }
}
