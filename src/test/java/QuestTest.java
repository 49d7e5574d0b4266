/*
 * Plays a new park through GameRun frames and key presses and checks how quests run. A reached
 * goal pays coins and gems once, and the payment is still there after a save and a restart. A skip
 * is refused with a yes/no box when gems are short, and is paid when they suffice. A goal's Goto
 * opens the shop, the right soft key closes the popup, and the no-quest message hands the map its
 * keys back. questPopup is shared by three tests and opens the second list's popup in a fixed
 * order: its story first, then its quest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Quests: a goal reached pays its reward (QuestComplete, 15) once; a skip (QuestPopUp, 14) costs gems. */
public class QuestTest {

    @Test
    public void aQuestGoalReachedPaysItsRewardOnce() throws Exception {
        Park.newPark();
        for (int i = 0; i < 3; i++) {
            GameFlow.spendGems(1);                     // the task of coins spent (17) done before
        }
        // These frames let the game act on the three spendings before the list is closed and level
        // 2 is reached.
        GameRun.frames(5);
        ParkPlayTest.achievementListClosed();
        Park.reachLevel2();
        assertTrue("the second quest opens with its story", GameScreen.slotEnabled[32]);
        TaskManager.sendTaskAck(20, 5);
        assertEquals(1, GameScreen.listData[1][3]);
        ParkPlayTest.achievementListClosed();          // the task list that came with the level
        // Coins and gems are read just before the goal is reached, so the reward can be checked as
        // a difference: 5 coins spent and 200 paid back.
        int coins = Park.coins();
        int gems = Park.gems();
        GameFlow.spendGems(5);
        // The check runs each frame for at most 200 frames until slot 8, the QuestComplete window,
        // opens.
        assertTrue("QuestComplete", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[8];
            }
        }, 200));
        assertEquals(1, GameScreen.listData[1][2]);
        assertEquals(coins - 5 + 200, Park.coins());
        assertEquals(gems + 3, Park.gems());
        Unit habitat = ActorHandler.findActorOfType(2);
        ParkPlayTest.point(habitat.posX + 12, habitat.posY - 10);
        // The pointer rests over the habitat, yet the press must reach the window's OK. That is
        // why selectedUnit must stay null afterwards.
        GameRun.press(-5);                             // its OK, not the habitat under it
        GameRun.frames(3);
        assertFalse(GameScreen.slotEnabled[8]);
        assertNull(Entity.selectedUnit);
        // A second spending of 5 changes coins only by those 5, to coins - 10 + 200, which shows
        // the reward is not paid a second time.
        GameFlow.spendGems(5);
        GameRun.frames(30);
        assertEquals(coins - 10 + 200, Park.coins());
        assertEquals("", GameRun.errors());
        // Closing saves the park and start(false) reads it back. The same coins and gems and a
        // closed slot 8 show that loading neither pays the reward again nor opens the window
        // again.
        GameRun.close();
        GameRun.start(false);
        GameRun.frames(30);
        assertEquals(coins - 10 + 200, Park.coins());
        assertEquals(gems + 3, Park.gems());
        assertFalse(GameScreen.slotEnabled[8]);
    }

    /** A new park at level 2: the story board's list (20), its quest's popup (14). */
    static void questPopup() throws Exception {
        Park.newPark();
        Park.reachLevel2();
        TaskManager.sendTaskAck(20, 5);
        GameScreens2.selectItem(1);                    // the second running list (the first is the fights')
        TaskManager.sendTaskAck(8, 3);
        GameScreens2.selectItem(1);
        GameRun.frames(5);
    }

    @Test
    public void skippingAQuestWithoutEnoughGemsIsRefused() throws Exception {
        questPopup();
        assertTrue("QuestPopUp", GameScreen.slotEnabled[60]);
        assertEquals("its goal: one spending, none yet", "0/1", CellRenderer.getCellText(14, 11));
        // This sets the gems to exactly 3. For example, with 7 gems it adds -4, which is too few
        // for the skip.
        GameFlow.addHealth(3 - Park.gems());
        TaskManager.sendTaskAck(14, 21);
        GameRun.frames(5);
        assertEquals("still running", 0, GameScreen.listData[1][2]);
        assertEquals(3, Park.gems());
        assertTrue("the yes/no box offers gems (answer 2)", GameScreen.slotEnabled[5] && GameScreen.saveData[0][2] == 2);
        TaskManager.sendTaskAck(9, 4);                 // no

        // 3 + 20 = 23 gems is enough. The skip costs 10 and the quest's reward adds 3, which gives
        // 16.
        GameFlow.addHealth(20);
        TaskManager.sendTaskAck(14, 21);
        GameRun.frames(5);
        assertEquals("skipped: done", 1, GameScreen.listData[1][2]);
        assertEquals(23 - 10 + 3, Park.gems());
        // This closes the QuestComplete window (15), so the test ends with no window left open.
        TaskManager.sendTaskAck(15, 4);
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aGoalsGotoOpensTheShop() throws Exception {
        questPopup();
        ParkPlayTest.achievementListClosed();          // the task list that came with the level
        // Key -5 is the select key, and it acts on the Goto that holds the focus.
        GameRun.press(-5);                             // the focus is on the goal's Goto
        GameRun.frames(5);
        assertEquals("the shop", 6, GameScreen.currentState);
        assertEquals("its buildings", 3, GameScreen.shopTab);
        assertFalse("the popup gone", GameScreen.slotEnabled[60]);
    }

    @Test
    public void thePopupClosedWithTheRightSoftKeyGivesTheHudBack() throws Exception {
        questPopup();
        ParkPlayTest.achievementListClosed();
        // Key -7 is the right soft key. The HUD must come back idle within 100 frames.
        GameRun.press(-7);
        assertTrue("the HUD back", GameRun.until(HudTest.hudIdle(), 100));
        assertFalse("the popup gone", GameScreen.slotEnabled[60]);
    }

    @Test
    public void theMessageOfNoQuestLeftGivesTheMapItsKeysBack() throws Exception {
        Park.newPark();
        GameScreens2.selectItem(0);                    // the fights' list: its story, then its popup
        TaskManager.sendTaskAck(8, 3);
        GameScreens2.selectItem(0);
        GameRun.frames(5);
        TaskManager.sendTaskAck(14, 21);               // skipped
        GameRun.frames(5);
        TaskManager.sendTaskAck(15, 4);
        ParkPlayTest.achievementListClosed();
        // Each frame in which slot 7 is still closed presses '#', for at most 100 frames, until
        // the message opens.
        assertTrue("MsgBox_Character (7): no quest for now", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                if (!GameScreen.slotEnabled[7]) {
                    GameRun.press('#');
                }
                return GameScreen.slotEnabled[7];
            }
        }, 100));
        GameRun.press(-5);
        GameRun.frames(10);
        assertFalse(GameScreen.slotEnabled[7]);
        int y = GameScreen.cameraY;
        // Fifteen presses of key -1 must lower cameraY, which shows that the map takes keys again
        // after the message.
        for (int i = 0; i < 15; i++) {
            GameRun.press(-1);
        }
        assertTrue("the camera moves again", GameScreen.cameraY < y);
    }
}
