import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Dragon care from the dragon's window (24): feeding, breeding to a hatched egg, the sale. */
public class DragonCareTest {

    @Test
    public void feedingRaisesTheLevelAndTakesTheFoodAtLevel20ItIsRefused() throws Exception {
        Park.newPark();
        Unit habitat = ActorHandler.findActorOfType(2);
        Park.pressHud(habitat, 6);
        assertTrue("DragonInfoMenu", GameScreen.slotEnabled[62]);
        Unit2 dragon = GameScreen.selectedDragon;
        GameFlow.addResource(100);
        int food = Park.food();
        int price = GameActions.getTableCell(2, dragon.variant, 36);
        GameRun.press(-5);                    // the first by the keypad's select: Feed has the focus
        Park.eaten();
        for (int i = 1; i < 4; i++) {
            Park.feed();
        }
        assertEquals(2, dragon.rank2);
        assertEquals(food - 4 * price, Park.food());
        assertEquals("Level 2", GameScreen.cellText[24][7]);
        GameFlow.deductBalance(Park.food());  // the food spent
        TaskManager.sendTaskAck(24, 14);
        GameRun.frames(2);
        assertTrue("refused: the missing food offered", GameScreen.slotEnabled[5] && CellRenderer.getCellText(9, 1).indexOf("food") > 0);
        TaskManager.sendTaskAck(9, 4);
        assertEquals(2, dragon.rank2);
        TaskManager.sendTaskAck(24, 20);

        Unit2 old = Entity.createOwnedUnitFull(0, 3, Park.newHabitat(3, 96, 48), (byte) 4, (byte) 20, true);
        Park.pressHud(old.getOwner(), 6);
        food = Park.food();
        Park.feed();
        assertEquals(20, old.rank2);
        assertEquals(food, Park.food());
        assertEquals("", GameRun.errors());
        GameRun.close();
        GameRun.start(false);
        Entity[] dragons = Entity.entityGrid[0][0];
        for (int i = 0; i < dragons.length; i++) {
            if (dragons[i] != null && dragons[i].variant == dragon.variant) {
                assertEquals("saved", 2, ((Unit2) dragons[i]).rank2);
            }
        }
    }

    @Test
    public void twoDragonsBredGiveAnEggThatHatchesAfterItsTimeIntoAHabitat() throws Exception {
        Park.newPark();
        Unit park = ActorHandler.findActorOfType(2);
        Unit cave = Entity.createUnit(0, (byte) 3, (byte) 2, park.posX + 96, park.posY - 48, (byte) 1);
        cave.setMode((byte) 4);
        Unit2 fire = Entity.createOwnedUnitFull(0, 1, Park.newHabitat(1, -96, 48), (byte) 4, (byte) 4, true);
        Unit2 water = Entity.createOwnedUnitFull(0, 2, Park.newHabitat(2, -96, -48), (byte) 4, (byte) 4, true);
        Park.pressHud(fire.getOwner(), 6);
        TaskManager.sendTaskAck(24, 15);
        GameRun.frames(5);
        assertTrue("BreedSelection", GameScreen.slotEnabled[58]);
        assertEquals(fire, cave.squad[0]);
        GameRun.press(-3);
        GameRun.press(-2);
        GameRun.press(-5);
        assertEquals("the partner picked in the right list", water, cave.squad[1]);
        TaskManager.sendTaskAck(18, 7);
        GameScreen.elapsedMillis += cave.durationMs + 1000;
        GameRun.frames(5);
        cave.onTouchAction();
        GameRun.frames(5);

        Unit hatchery = ActorHandler.findActorTypeOne();
        Unit2 egg = hatchery.getSquadMember(0);
        assertNotNull("the egg is in the hatchery", egg);
        assertTrue("a parent's element", egg.hasSlotValue(1) || egg.hasSlotValue(2));
        assertEquals(14, egg.category);
        GameScreen.elapsedMillis += egg.durationMs / 2;
        GameRun.frames(5);
        assertEquals("still growing", 14, egg.category);
        GameScreen.elapsedMillis += egg.durationMs;
        GameRun.frames(5);
        assertEquals("ready to hatch", 15, egg.category);

        Unit home = Park.newHabitat(egg.props[10], 96, -96);
        ParkPlayTest.achievementListClosed();  // the hatched dragon's task done
        Park.pressHud(hatchery, 6);
        GameRun.press(-5);                    // SellPlaceDragon's Place: the habitats it fits are marked,
        GameRun.frames(30);                   // the view goes over one
        ParkPlayTest.point(home.posX + 23, home.posY);
        GameRun.press(-5);                    // the map cursor picks one
        GameRun.frames(5);
        assertEquals(egg, home.getSquadMember(0));
        assertEquals(0, hatchery.squadCount);
        assertEquals("", GameRun.errors());
    }

    /** Move (24) marks the habitats it fits, once built (its first select ends the build); the map cursor picks one. */
    @Test
    public void aDragonMovedByTheKeysGoesToAnotherHabitat() throws Exception {
        Park.newPark();
        Unit home = ParkPlayTest.buyHabitat();
        ParkPlayTest.pointFreeTile();
        GameRun.press(-5);
        GameRun.frames(5);
        GameScreen.elapsedMillis += 70000;
        GameRun.frames(30);
        ParkPlayTest.select(home, home.size * 24, -10);
        GameRun.frames(30);
        GameRun.press(-7);
        GameRun.frames(10);
        Unit habitat = ActorHandler.findActorOfType(2);
        Park.pressHud(habitat, 6);
        Unit2 dragon = GameScreen.selectedDragon;
        GameRun.press(-4);                    // Breed is off: the focus goes from Feed to Move
        GameRun.press(-5);
        GameRun.frames(30);
        ParkPlayTest.point(home.posX + home.size * 24, home.posY - 10);
        GameRun.press(-5);
        GameRun.frames(10);
        assertEquals(dragon, home.getSquadMember(0));
        assertEquals(0, habitat.squadCount);
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aDragonSoldPaysItsPrice() throws Exception {
        Park.newPark();
        Unit habitat = ActorHandler.findActorOfType(2);
        Park.pressHud(habitat, 6);
        int price = GameActions.getTableCell(2, GameScreen.selectedDragon.variant, 10);
        int coins = Park.coins();
        TaskManager.sendTaskAck(24, 17);
        GameRun.frames(5);
        TaskManager.sendTaskAck(9, 3);
        GameRun.frames(5);
        assertEquals(coins + price, Park.coins());
        assertEquals(0, habitat.squadCount);
        assertEquals("", GameRun.errors());
    }
}
