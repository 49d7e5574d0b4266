import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void theDragonWindowsCloseTakesTheFocusAndCloses() throws Exception {
        Park.newPark();
        Park.pressHud(ActorHandler.findActorOfType(2), 6);
        assertTrue("DragonInfoMenu", GameScreen.slotEnabled[62]);
        GameRun.press(-4);                    // Feed, then Move (Breed on or off)
        GameRun.press(-4);
        GameRun.press(-2);                    // Sell, under Move
        GameRun.press(-4);                    // Close, right of Sell
        assertTrue(CellRenderer.hasFlag1(24, 20) && !CellRenderer.hasFlag1(24, 17));
        GameRun.press(-5);
        GameRun.frames(2);
        assertFalse(GameScreen.slotEnabled[62]);
    }

    /**
     * The cave (shop, buildings tab, sold from level 2) and a second habitat bought and built, an
     * egg bought and hatched into it; both dragons fed to 4, Breed; the bred egg hatches into a habitat.
     */
    @Test
    public void twoDragonsBredGiveAnEggThatHatchesAfterItsTimeIntoAHabitat() throws Exception {
        Park.newPark();
        Unit cave = builtCave();
        Unit hatchery = ActorHandler.findActorTypeOne();
        Unit home2 = built(placed(ParkPlayTest.buyHabitat()));
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        GameScreens2.onSpriteAction(0, 1);    // the eggs tab's first egg
        GameRun.frames(5);
        Unit2 second = hatchedInto(hatchery, home2);
        Unit2 fire = ActorHandler.findActorOfType(2).getSquadMember(0);
        GameFlow.addResource(300);            // the food of 24 feeds
        grownTo4(second);
        TaskManager.sendTaskAck(24, 20);
        grownTo4(fire);
        TaskManager.sendTaskAck(24, 15);
        GameRun.frames(5);
        assertTrue("BreedSelection", GameScreen.slotEnabled[58]);
        assertEquals(fire, cave.squad[0]);
        GameRun.press(-3);
        GameRun.press(-2);
        GameRun.press(-5);
        assertEquals("the partner picked in the right list", second, cave.squad[1]);
        TaskManager.sendTaskAck(18, 7);
        GameScreen.elapsedMillis += cave.durationMs + 1000;
        GameRun.frames(5);
        cave.onTouchAction();
        GameRun.frames(5);

        Unit2 egg = hatchery.getSquadMember(0);
        assertNotNull("the egg is in the hatchery", egg);
        assertTrue("a parent's element", egg.hasSlotValue(fire.props[10]));
        assertEquals(14, egg.category);
        GameScreen.elapsedMillis += egg.durationMs / 2;
        GameRun.frames(5);
        assertEquals("still growing", 14, egg.category);
        hatchedInto(hatchery, Park.newHabitat(egg.props[10], 96, -96));
        assertEquals(0, hatchery.squadCount);
        assertEquals("", GameRun.errors());
    }

    /** An egg hatched while no habitat of its element stands: Place names the habitats it needs, whole. */
    @Test
    public void aDragonWithNoHabitatForItNamesTheHabitatsItNeeds() throws Exception {
        Park.newPark();
        Unit hatchery = ActorHandler.findActorTypeOne();
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        GameScreens2.onSpriteAction(0, 1);    // the eggs tab's first egg
        GameRun.frames(5);
        Unit2 egg = hatchery.getSquadMember(0);
        GameScreen.elapsedMillis += egg.durationMs + 1000;
        GameRun.frames(5);
        ParkPlayTest.achievementListClosed();
        Park.pressHud(hatchery, 6);
        GameRun.press(-5);                    // SellPlaceDragon's Place
        GameRun.frames(5);
        String names = GameScreen.labelQueueC[GameScreen.subIndex - 1];
        assertTrue(names, names.endsWith("habitat"));
        assertTrue("asked (window 9, slot 5)", GameScreen.slotEnabled[5]);
        GameRun.press(-5);                    // its No, focused
        GameRun.frames(5);
        assertFalse(GameScreen.slotEnabled[5]);
    }

    /** The cave bought in the shop (buildings tab, sold from level 2), placed and built. */
    static Unit builtCave() {
        Park.reachLevel2();
        ParkPlayTest.achievementListClosed();
        GameRun.press(127);                   // the clear key leaves the new quest's story board (20)
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        for (int i = 0; i < 3; i++) {
            GameRun.press(-2);                // eggs, habitats, decorations, buildings
        }
        GameScreens2.onSpriteAction(2, 1);    // the cave's row
        GameRun.frames(5);
        Unit cave = placed(Entity.focusUnit);  // 900 coins spent: the quest done (15), its OK
        ParkPlayTest.achievementListClosed();
        GameRun.press(-5);
        return built(cave);
    }

    /** The cave's Breed while no dragon is grown to breed: its lists have no row, F2 closes it. */
    @Test
    public void theCavesBreedWithNoGrownDragonShowsEmptyListsThatClose() throws Exception {
        Park.newPark();
        Unit cave = builtCave();
        GameRun.ERRORS.setLength(0);
        ParkPlayTest.pressBuildingButton(cave, 6);
        assertTrue("BreedSelection", GameScreen.slotEnabled[58]);
        assertEquals(0, GameScreen.ownedList.getItemCount());
        GameRun.press(-5);                    // select: no row to press
        GameRun.press(-7);
        GameRun.frames(5);
        assertFalse(GameScreen.slotEnabled[58]);
        assertEquals("", GameRun.errors());
    }

    /** The object just bought put down on a free tile. */
    static Unit placed(Unit u) {
        ParkPlayTest.pointFreeTile();
        GameRun.press(-5);
        GameRun.frames(5);
        return u;
    }

    /** Built: its first select after the build's minute. */
    static Unit built(Unit u) {
        GameScreen.elapsedMillis += 70000;
        GameRun.frames(30);
        ParkPlayTest.select(u, u.size * 24, -10);
        GameRun.frames(30);
        GameRun.press(-7);
        GameRun.frames(10);
        return u;
    }

    /** The hatchery's egg grown (15), placed by SellPlaceDragon's Place and the map cursor on home. */
    static Unit2 hatchedInto(Unit hatchery, Unit home) {
        Unit2 egg = hatchery.getSquadMember(0);
        GameScreen.elapsedMillis += egg.durationMs + 1000;
        GameRun.frames(5);
        assertEquals("ready to hatch", 15, egg.category);
        ParkPlayTest.achievementListClosed();  // the hatched dragon's task done
        Park.pressHud(hatchery, 6);
        GameRun.press(-5);                    // SellPlaceDragon's Place: the habitats it fits are marked,
        GameRun.frames(30);                   // the view goes over one
        ParkPlayTest.point(home.posX + 23, home.posY);
        GameRun.press(-5);                    // the map cursor picks one
        GameRun.frames(5);
        assertEquals(egg, home.getSquadMember(0));
        return egg;
    }

    /** Fed from its window (24) to level 4, where Breed turns on; the window stays open. */
    static void grownTo4(Unit2 dragon) {
        ParkPlayTest.achievementListClosed();
        Park.pressHud(dragon.getOwner(), 6);
        assertFalse("a name before 'the' (a nickname drawn from text table 8)", CellRenderer.getCellText(24, 4).startsWith(" "));
        while (dragon.rank2 < 4) {
            Park.feed();
        }
    }

    /** Move (24) marks the habitats it fits, once built (its first select ends the build); the map cursor picks one. */
    @Test
    public void aDragonMovedByTheKeysGoesToAnotherHabitat() throws Exception {
        Park.newPark();
        Unit home = built(placed(ParkPlayTest.buyHabitat()));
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

