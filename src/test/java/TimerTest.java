/*
 * Tests timers paid with gems. An egg sped up through the IAP_Speed window (69) finishes at once.
 * A treat farm bought in the shop and placed is built at once by a paid speed-up, plants a crop
 * and gives food once its time has passed. Both tests drive the game through Park helpers, key
 * presses and GameRun frames, and they end by checking that no errors were logged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Timers: paying gems to finish now (IAP_Speed, 69); a crop of the treat farm (34) growing with time. */
public class TimerTest {

    @Test
    public void speedingUpAnEggPaysGemsAndFinishesIt() throws Exception {
        Park.newPark();
        // A new egg is placed on the map, and pressing the HUD button of the first actor (10)
        // opens IAP_Speed.
        Unit2 egg = SpawnFactory.spawnTileAt(0, 3, null);
        Park.pressHud(ActorHandler.findActorTypeOne(), 10);
        assertTrue("IAP_Speed", GameScreen.slotEnabled[18]);
        int gems = Park.gems();
        TaskManager.sendTaskAck(69, 10);
        GameRun.frames(5);
        // After the paid speed-up the egg's category becomes 15, gems are lower, and the
        // SellPlaceDragon window is open.
        assertEquals(15, egg.category);
        assertTrue(Park.gems() < gems);
        assertTrue("SellPlaceDragon", GameScreen.slotEnabled[57]);
        assertEquals("", GameRun.errors());
    }

    /** The farm bought in the shop (its buildings' tab, down from the eggs; the second row) and placed. */
    @Test
    public void aCropPlantedAtTheTreatFarmGrowsAndGivesFood() throws Exception {
        Park.newPark();
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        // Three presses of key -2 and one of key -4 move the focus to the farm's row before the
        // select key buys it.
        for (int i = 0; i < 3; i++) {
            GameRun.press(-2);
        }
        GameRun.press(-4);
        GameRun.press(-5);
        GameRun.frames(5);
        // The bought farm waits as focusUnit until it is placed on a free tile.
        Unit farm = Entity.focusUnit;
        ParkPlayTest.pointFreeTile();
        GameRun.press(-5);
        assertEquals("being built (a minute)", 2, farm.category);
        ParkPlayTest.pressBuildingButton(farm, 2);       // its speed-up (IAP_Speed), for gems
        int gems = Park.gems();
        TaskManager.sendTaskAck(69, 10);
        GameRun.frames(5);
        assertTrue("built now", farm.category != 2 && Park.gems() < gems);
        ParkPlayTest.select(farm, farm.size * 24, -10);
        ParkPlayTest.pressBuildingButton(6);
        assertTrue("TreatFarmBkg", GameScreen.slotEnabled[59]);
        GameRun.frames(100);
        // Key -4 moves the choice along before the select key plants it. Coins are read just
        // before, so the crop's cost can be checked.
        GameRun.press(-4);
        int coins = Park.coins();
        GameRun.press(-5);
        GameRun.frames(5);
        assertEquals("growing", 10, farm.category);
        // This waits up to 2000 frames until layer 70 has no flags and a cell of window 28 has a
        // positive value.
        assertTrue("the farm's buttons (window 28) slide back into view", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return TaskManager.getLayerFlags(70) == 0 && CellRenderer.getCellValue(28, 0, 2) > 0;
            }
        }, 2000));
        int crop = farm.targetId;
        // The crop's price is column 4 of table 13 for the planted crop, and the food it gives is
        // column 2.
        assertEquals(coins - GameActions.getTableCell(13, crop, 4), Park.coins());
        // Moving the clock on by the crop's duration plus 1000 ms makes the crop ripe without
        // waiting frames out.
        GameScreen.elapsedMillis += farm.durationMs + 1000;
        GameRun.frames(5);
        int food = Park.food();
        farm.onTouchAction();
        GameRun.frames(5);
        assertEquals(food + GameActions.getTableCell(13, crop, 2), Park.food());
        assertEquals("", GameRun.errors());
    }
}
