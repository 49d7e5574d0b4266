/*
 * Plays a park that is past its tutorial through the keys and the map cursor. The class setup
 * builds the park once and restarts it as a continued game, and that static state carries from
 * test to test. Before each test, any open achievement list is waited off. point and pointFreeTile
 * move the camera and cursor in world coordinates. buyHabitat leaves the shop in placing mode.
 * select and pressBuildingButton open an object's HUD and step the d-pad focus to a button by its
 * action. Coin checks compare currency 0 before and after each step.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7 and 8, park play on the map, in a park continued past its tutorial: the camera, a habitat
 * bought in the shop placed for its price (refused on blocked tiles), moved and sold, land bought,
 * income collected. Coins are currency 0 (GameActions.getCostForType(0)).
 */
public class ParkPlayTest {

    /**
     * Runs once for the class. newPark plays the tutorial to its end, then close and start(false)
     * reopen it as a continued park, so every test sees the second start rather than the first.
     * The 20 frames let it come up.
     */
    @BeforeClass
    public static void continuedPark() throws Exception {
        Park.newPark();                       // QuestComplete and the achievement list closed
        GameRun.close();
        GameRun.start(false);
        GameRun.frames(20);
    }

    /**
     * An achievement reached on the way shows its list (window 50, slot 25), which closes by itself
     * and enters the park again (the cursor back at the centre).
     */
    static void achievementListClosed() {
        // Polls GameRun.until with a limit of 2000 for slot 25 to close. The result is not
        // asserted, so a list that is still open does not fail here.
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return !GameScreen.slotEnabled[25];
            }
        }, 2000);
        // Two more frames after the list closes, before the caller reads the camera or moves the
        // cursor.
        GameRun.frames(2);
    }

    /**
     * An achievement reached in one test can open its list while the next test starts, so each
     * test first waits it off.
     */
    @Before
    public void noAchievementList() {
        achievementListClosed();
    }

    static int coins() {
        return GameActions.getCostForType(0);
    }

    /** The map cursor on world point (x, y), the camera brought over it first when it is not in view. */
    static void point(int x, int y) {
        // The screen is taken as x within 0..450 and y within 44..250 of the camera. A point
        // outside it moves the camera to (x - 240, y - 160): for (1000, 600) the camera goes to
        // (760, 440), and the cursor, if the camera is not clamped, lands at (240, 160).
        if (x - GameScreen.cameraX < 0 || x - GameScreen.cameraX > 450 || y - GameScreen.cameraY < 44 || y - GameScreen.cameraY > 250) {
            GameActions.setViewOffset(x - 240, y - 160);
            GameRun.frames(2);
        }
        // Cursor coordinates are relative to the camera, so they are set only after any camera
        // move.
        GameScreen.cursorX = x - GameScreen.cameraX;
        GameScreen.cursorY = y - GameScreen.cameraY;
        GameRun.frames(2);
    }

    /** The cursor on a free tile in view (a size 1 object fits there). */
    static void pointFreeTile() {
        // Scans rows, then columns, and takes the first tile whose isometric point lies inside the
        // margin 48..400 by 60..240 of the screen and is not blocked for size 1. The tile index is
        // row * mapWidth + column. It fails when no tile qualifies.
        for (int r = 0; r < GameScreen.mapHeight; r++) {
            for (int c = 0; c < GameScreen.mapWidth; c++) {
                int x = Entity.isoX(c, r);
                int y = Entity.isoY(c, r);
                int sx = x - GameScreen.cameraX;
                int sy = y - GameScreen.cameraY;
                if (sx > 48 && sx < 400 && sy > 60 && sy < 240 && !TileGrid.isTileBlocked(r * GameScreen.mapWidth + c, 1)) {
                    point(x, y);
                    return;
                }
            }
        }
        fail("no free tile in view");
    }

    /**
     * Asks TileGrid whether the tiles under the unit's position, over its size, are taken. The
     * placing test expects free before fire and taken after.
     */
    static boolean blocked(Unit u) {
        return TileGrid.isTileBlocked(TileGrid.pixelToIndex(u.posX, u.posY), u.size);
    }

    /**
     * Shop tab 1 (habitats, down from the eggs), the first row's buy button: back in the park the
     * habitat is placed, for the price the row showed.
     */
    static Unit buyHabitat() {
        // Transition 6 opens the shop, and the down press moves from the eggs to tab 1, which is
        // asserted before anything is bought.
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        GameRun.press(-2);
        assertEquals("the habitats' tab", 1, GameScreen.shopTab);
        // The first row's price text is read before the buy, so it can be compared as a string
        // with focusUnit.getPrice once placing starts.
        String shown = CellRenderer.getCellText(27, 1);
        // This is the first row's buy button. Afterwards the game must be back in state 5 with
        // Entity.currentMode 2, placing the new unit that Entity.focusUnit holds.
        GameScreens2.onSpriteAction(0, 1);
        GameRun.frames(5);
        assertEquals(5, GameScreen.currentState);
        assertEquals("placing", 2, Entity.currentMode);
        assertEquals("the price it showed", shown, "" + Entity.focusUnit.getPrice());
        return Entity.focusUnit;
    }

    /** Fire on the object at (dx, dy) from its place: its HUD_Building (window 28) opens. */
    static void select(Unit u, int dx, int dy) {
        achievementListClosed();
        // The cursor goes to the unit's position plus (dx, dy), and fire selects. assertSame
        // checks that the press picked this unit and not a neighbour.
        point(u.posX + dx, u.posY + dy);
        GameRun.press(-5);
        GameRun.frames(3);
        assertSame(u, Entity.selectedUnit);
    }

    static void pressBuildingButton(Unit u, int action) {
        // For habitats the point is size * 24 to the right of the position and 10 above it, for
        // example (+48, -10) for size 2. It is the same point the tutorial test steers to.
        select(u, u.size * 24, -10);
        pressBuildingButton(action);
    }

    /** The HUD_Building button whose action is action: the d-pad brings the focus there, fire presses it. */
    static void pressBuildingButton(int action) {
        // Right presses advance hudFocusIndex through hudFocusOrder, which maps focus steps to
        // menuActions cells. There are at most 10 presses; if the action is never reached, the
        // assertion fails before fire is pressed.
        for (int i = 0; i < 10 && GameScreen.menuActions[GameScreen.hudFocusOrder[GameScreen.hudFocusIndex]] != action; i++) {
            GameRun.press(-4);
        }
        assertEquals("the button of action " + action, action, GameScreen.menuActions[GameScreen.hudFocusOrder[GameScreen.hudFocusIndex]]);
        GameRun.press(-5);
        GameRun.frames(3);
    }

    @Test
    public void theCameraScrollsWithTheDpadAndTheTrackwheel() {
        // Twelve right presses, then twelve KEY_NUM8 presses, must each move the camera. After two
        // frames, layer 0's offsets must equal the camera, so the drawn map follows it.
        int x = GameScreen.cameraX;
        int y = GameScreen.cameraY;
        for (int i = 0; i < 12; i++) {
            GameRun.press(-4);
        }
        assertTrue("right", GameScreen.cameraX > x);
        for (int i = 0; i < 12; i++) {
            GameRun.press(Canvas.KEY_NUM8);    // the trackwheel's roll down (BaseCanvas)
        }
        assertTrue("down", GameScreen.cameraY > y);
        GameRun.frames(2);
        assertEquals(GameScreen.cameraX, SpriteLayer.getOffsetX(0));
        assertEquals(GameScreen.cameraY, SpriteLayer.getOffsetY(0));
    }

    @Test
    public void aHabitatIsPlacedOnFreeTilesForItsPriceAndRefusedOnBlockedOnes() {
        // The existing habitat's position is a tile already taken, used for the refused placement.
        Unit other = ActorHandler.findActorOfType(2);
        Unit habitat = buyHabitat();
        // The price comes from table 3, the habitat's variant row, column 17, independent of the
        // shop's text.
        int price = GameActions.getTableCell(3, habitat.variant, 17);
        int before = coins();

        // While placing, Entity.flagPaused must hold. Fire on the taken tile keeps mode 2 and
        // takes no coins.
        point(other.posX, other.posY);
        assertTrue(Entity.flagPaused);
        GameRun.press(-5);
        assertEquals("refused", 2, Entity.currentMode);
        assertEquals("nothing taken", before, coins());

        // On a free tile the unit's tiles are free before fire and taken after. Mode 0 means
        // placing ended, with category 2 for being built.
        pointFreeTile();
        assertFalse(blocked(habitat));
        GameRun.press(-5);
        GameRun.frames(2);
        assertEquals("put down", 0, Entity.currentMode);
        assertEquals(before - price, coins());
        assertTrue("its tiles are taken", blocked(habitat));
        assertEquals("being built", 2, habitat.category);
    }

    @Test
    public void aHabitatMovesToFreeTilesAndIsSoldForItsValue() {
        Unit habitat = buyHabitat();
        pointFreeTile();
        GameRun.press(-5);
        // Adds 3600000 ms, one hour, to elapsedMillis before frames run, so that the new habitat's
        // timed state moves on before its HUD is used.
        GameScreen.elapsedMillis += 3600000;
        GameRun.frames(3);
        int oldX = habitat.posX;
        int oldY = habitat.posY;

        // Action 0 starts moving (mode 1) and the unit follows the cursor. If pointFreeTile picks
        // the old spot, up to three left presses shift it until the position differs. A move must
        // cost nothing.
        pressBuildingButton(habitat, 0);
        assertEquals("moving", 1, Entity.currentMode);
        int before = coins();
        pointFreeTile();
        for (int i = 0; i < 3 && habitat.posX == oldX && habitat.posY == oldY; i++) {
            GameRun.press(-3);
        }
        GameRun.press(-5);
        GameRun.frames(2);
        assertEquals(0, Entity.currentMode);
        assertFalse("moved", habitat.posX == oldX && habitat.posY == oldY);
        assertTrue(blocked(habitat));
        assertEquals(before, coins());

        // The sale value is table 3, column 21. Action 4 asks first, and window 9's cell 3 answers
        // yes. Afterwards the grid slot at the unit's cellX holds something else and its tiles are
        // free.
        int value = GameActions.getTableCell(3, habitat.variant, 21);
        pressBuildingButton(habitat, 4);
        TaskManager.sendTaskAck(9, 3);        // MsgBox_YesNo: Button_Yes
        GameRun.frames(3);
        assertEquals(before + value, coins());
        assertNotSame(habitat, Entity.entityGrid[0][1][habitat.cellX]);
        assertFalse("its tiles are free", blocked(habitat));
    }

    @Test
    public void aDecorationIsSoldWithTheKeysAndClearLeavesAnObjectsHud() {
        // Type 8 actors are the decorations. getCost gives the coins the sale must add. Selection
        // aims 20 above the position.
        Unit deco = ActorHandler.findActorOfType(8);
        int value = deco.getCost();
        int coins = coins();
        select(deco, 0, -20);                         // a decoration's smaller picture
        int[] r = new int[4];                         // its picture's right edge on the screen
        GameScreen.frameSets[deco.sheetIndex][deco.imageIndex].getFrameBounds(r, deco.subType,
            deco.posX - GameScreen.cameraX, deco.posY - GameScreen.cameraY, 0);
        // GameRun.lit measures a one-pixel column at the picture's right edge, x = r[2] - 1, from
        // r[1] over r[3] - r[1] rows. After the sale it must fall below half, so the picture is
        // gone from the map.
        int edge = GameRun.lit(r[2] - 1, r[1], 1, r[3] - r[1]);
        pressBuildingButton(4);                       // Sell: its question
        GameRun.press(-4);                            // Yes
        // ERRORS is emptied just before the sale, so only the sale's frames can add to it.
        GameRun.ERRORS.setLength(0);
        GameRun.press(-5);
        GameRun.frames(3);
        assertEquals(coins + value, coins());
        assertNotSame(deco, ActorHandler.findActorOfType(8));
        assertEquals("nothing sold is drawn", "", GameRun.errors());
        assertTrue("nor left on the map", GameRun.lit(r[2] - 1, r[1], 1, r[3] - r[1]) < edge / 2);

        // Selecting the next decoration opens slot 70. The clear key must close it, bring slot 64
        // back, and leave no unit selected.
        select(ActorHandler.findActorOfType(8), 0, -20);
        assertTrue(GameScreen.slotEnabled[70]);
        GameRun.press(127);
        assertTrue("the HUD_Corner back in its place", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return !GameScreen.slotEnabled[70] && GameScreen.slotEnabled[64];
            }
        }, 2000));
        assertNull(Entity.selectedUnit);
    }

    @Test
    public void aHabitatsInfoOpensAndClosesWithTheKeys() {
        Unit habitat = ActorHandler.findActorOfType(2);
        // Action 1 is Info. Window 31's cell 20 must show the localized name from table 3, column
        // 39.
        pressBuildingButton(habitat, 1);
        assertTrue("Item_Info (31, slot 54)", GameScreen.slotEnabled[54]);
        assertEquals("the habitat's name (table 3), not a building's", GameScreen.getLocalizedString(GameActions.getTableCell(3, habitat.variant, 39), 1), CellRenderer.getCellText(31, 20));
        GameRun.press(127);                   // the clear key
        GameRun.frames(2);
        assertFalse(GameScreen.slotEnabled[54]);
    }

    @Test
    public void aBuildingsInfoOpensAndClosesWithTheKeys() {
        // Emptied so that the check after three frames sees only what opening and drawing the
        // treat stand's Info added.
        GameRun.ERRORS.setLength(0);
        pressBuildingButton(ActorHandler.findActorOfType(7), 1);     // the treat stand's Info
        assertTrue("Item_Info (31, slot 54)", GameScreen.slotEnabled[54]);
        GameRun.frames(3);
        assertEquals("no habitat's coins line", "", GameRun.errors());
        GameRun.press(127);
        GameRun.frames(2);
        assertFalse(GameScreen.slotEnabled[54]);
        // The first clear closes Item_Info, and this second one closes the HUD_Building (slot 70).
        GameRun.press(127);                           // and its HUD
        assertTrue(GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return !GameScreen.slotEnabled[70];
            }
        }, 2000));
    }

    @Test
    public void landIsBoughtWithCoins() {
        // Each treeValues entry packs a land sign: x in the low 16 bits and y from the high bits.
        // For example, 0x00C80190 gives x = 400 and y = 200.
        int signs = GameScreen.treeValues.length;
        int sign = GameScreen.treeValues[0];
        int x = sign & 0xffff;
        int y = sign >> 16;
        // The price is table 24, row treeRoot + 1, column 0.
        int price = GameActions.getTableCell(24, GameScreen.treeRoot + 1, 0);
        int before = coins();
        // Before purchase the tile's low byte is 1. Afterwards the tile value is -1, the sign list
        // is one shorter, and a TERRAIN record exists.
        assertEquals(1, MapRenderer.getTileValue(x, y) & 0xff);

        point(x, y);
        GameRun.press(-5);
        GameRun.frames(2);
        assertTrue("BuyTerrainScreen (65, slot 52)", GameScreen.slotEnabled[52]);
        GameRun.press(-4);                    // to Button_BuyCoins
        GameRun.press(-5);
        GameRun.frames(2);
        assertFalse(GameScreen.slotEnabled[52]);
        assertEquals(before - price, coins());
        assertEquals("the land is free to build on", -1, MapRenderer.getTileValue(x, y));
        assertEquals(signs - 1, GameScreen.treeValues.length);
        assertNotNull(Engine.readRecord("TERRAIN"));
    }

    @Test
    public void incomeIsCollectedAfterItsTime() {
        Unit habitat = null;
        // Keeps the last kind 2 entity in layer 1 with squadCount > 0, a habitat with a dragon.
        // One without a dragon would not earn.
        for (int i = 0; i < Entity.entityGrid[0][1].length; i++) {
            Entity e = Entity.entityGrid[0][1][i];
            if (e != null && e.kind == 2 && ((Unit) e).squadCount > 0) {
                habitat = (Unit) e;
            }
        }
        int before = habitat.progress;
        // One minute of elapsed time and three frames must raise progress. Action 9 then pays
        // exactly that progress in coins and resets it to 0.
        GameScreen.elapsedMillis += 60000;
        GameRun.frames(3);
        int earned = habitat.progress;
        assertTrue("its dragon earns", earned > before);
        int coins = coins();
        pressBuildingButton(habitat, 9);
        assertEquals(coins + earned, coins());
        assertEquals(0, habitat.progress);
    }
}
