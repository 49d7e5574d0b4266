import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet started headless runs its boot with the packs and reaches the park. */
public class ParkStartTest {

    @Test
    public void aNewParkStartsWithItsHudAndADragonInItsHabitat() throws Exception {
        GameRun.start(true);
        GameRun.frames(20);
        assertEquals(5, GameScreen.currentState);
        assertTrue("the tutorial's message", GameScreen.slotEnabled[9]);
        GameRun.press(-5);
        GameRun.frames(5);
        // the HUD: SuperLayer (2), BasicHud (3) and HUD_Corner (6)
        assertTrue(TaskManager.isLayerVisible(TaskManager.findLayerIndex(2)));
        assertTrue(TaskManager.isLayerVisible(TaskManager.findLayerIndex(3)));
        assertTrue(TaskManager.isLayerVisible(TaskManager.findLayerIndex(6)));
        assertEquals(20, SpriteLayer.getMapWidth(0));
        Unit habitat = ActorHandler.findActorOfType(2);
        assertNotNull("the script's habitat", habitat);
        assertNotNull("its dragon", habitat.getSquadMember(0));
        assertEquals("", GameRun.errors());
    }

    /**
     * The tutorial played with the keys: its message skipped, the cursor moved onto the habitat
     * with the arrows, the habitat's coins collected once its dragon earned them (window 28's first
     * button), the reward window (15) closed; the shop's key is on; the next start continues the
     * park.
     */
    @Test
    public void aNewPlayerEndsTheTutorialByCollectingTheHabitatsCoins() throws Exception {
        GameRun.start(true);
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[9];
            }
        }, 200);
        assertTrue("the mentor's message", CellRenderer.getCellText(8, 2).length() > 0);
        GameRun.press(-5);
        GameRun.frames(5);
        assertFalse(GameScreen.slotEnabled[9]);

        final Unit habitat = ActorHandler.findActorOfType(2);
        for (int i = 0; i < 40; i++) {
            int dx = habitat.posX + habitat.size * 24 - GameScreen.cameraX - GameScreen.cursorX;
            int dy = habitat.posY - 10 - GameScreen.cameraY - GameScreen.cursorY;
            if (Math.abs(dx) < 15 && Math.abs(dy) < 15) {
                break;
            }
            GameRun.press(Math.abs(dx) >= 15 ? (dx < 0 ? -3 : -4) : (dy < 0 ? -1 : -2));
        }
        long end = System.currentTimeMillis() + 15000;
        while (habitat.progress == 0 && System.currentTimeMillis() < end) {
            GameRun.frames(1);
        }
        assertTrue("its dragon earns", habitat.progress > 0);
        int coins = GameRun.coins();
        GameRun.press(-5);
        GameRun.frames(5);
        assertTrue("HUD_Building", GameScreen.slotEnabled[70]);
        int earned = habitat.progress;
        GameRun.press(-5);                // its first button: Collect
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[8];
            }
        }, 200);
        assertTrue("the tutorial's end", GameScreen.isPlayerUnitReady());
        GameRun.press(-5);                // QuestComplete's OK pays the reward
        GameRun.frames(10);
        assertEquals(coins + earned + 100, GameRun.coins());
        assertTrue("the shop's key (0, HUD_Corner's JOG_btnShop) is on", CellRenderer.isEnabled(6, 6));

        GameRun.close();
        GameRun.start(false);
        assertTrue("continued", GameScreen.isPlayerUnitReady());
        assertEquals(coins + earned + 100, GameRun.coins());
        assertEquals("", GameRun.errors());
    }

    /** The Vikings come (within 180 s of play): the park's first object, its habitat, stays drawn and selectable. */
    @Test
    public void theParksHabitatStaysWhenTheVikingsCome() throws Exception {
        Park.newPark();
        Unit habitat = ActorHandler.findActorOfType(2);
        for (int s = 0; s < 181 && GameScreen.raidCount == 0; s++) {
            Engine.currentTime -= 1000;       // a frame of 1 s
            GameRun.frames(1);
        }
        assertEquals(1, GameScreen.raidCount);
        GameRun.press(-5);                    // their message (window 8): Skip
        GameRun.frames(3);
        assertSame("drawn", habitat, Entity.unitList[habitat.listSlot]);
        GameScreen.cursorX = habitat.posX + 12 - GameScreen.cameraX;
        GameScreen.cursorY = habitat.posY - 10 - GameScreen.cameraY;
        GameRun.press(-5);
        GameRun.frames(3);
        assertSame("selectable", habitat, Entity.selectedUnit);
    }
}
