import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Timers: paying gems to finish now (IAP_Speed, 69); a crop of the treat farm (34) growing with time. */
public class TimerTest {

    @Test
    public void speedingUpAnEggPaysGemsAndFinishesIt() throws Exception {
        Park.newPark();
        Unit2 egg = SpawnFactory.spawnTileAt(0, 3, null);
        Park.pressHud(ActorHandler.findActorTypeOne(), 10);
        assertTrue("IAP_Speed", GameScreen.slotEnabled[18]);
        int gems = Park.gems();
        TaskManager.sendTaskAck(69, 10);
        GameRun.frames(5);
        assertEquals(15, egg.category);
        assertTrue(Park.gems() < gems);
        assertTrue("SellPlaceDragon", GameScreen.slotEnabled[57]);
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aCropPlantedAtTheTreatFarmGrowsAndGivesFood() throws Exception {
        Park.newPark();
        Unit park = ActorHandler.findActorOfType(2);
        Unit farm = Entity.createUnit(0, (byte) 4, (byte) 1, park.posX + 96, park.posY + 96, (byte) 1);
        farm.setMode((byte) 4);
        Park.pressHud(farm, 6);
        assertTrue("TreatFarmBkg", GameScreen.slotEnabled[59]);
        GameRun.frames(100);
        GameRun.press(-4);
        int coins = Park.coins();
        GameRun.press(-5);
        GameRun.frames(5);
        assertEquals("growing", 10, farm.category);
        int crop = farm.targetId;
        assertEquals(coins - GameActions.getTableCell(13, crop, 4), Park.coins());
        GameScreen.elapsedMillis += farm.durationMs + 1000;
        GameRun.frames(5);
        int food = Park.food();
        farm.onTouchAction();
        GameRun.frames(5);
        assertEquals(food + GameActions.getTableCell(13, crop, 2), Park.food());
        assertEquals("", GameRun.errors());
    }
}
