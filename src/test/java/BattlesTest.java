import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The fights of the game, played from their windows in the running game (GameRun): the fight
 * minigame (window 36, the fight 37, its results 48), a raid (castles 77, the team 84, the fight,
 * the revive offer 83) and the Viking attack on the park. Time runs in steps of frames whose length
 * the test sets (elapse). Each test starts a new park whose first quest is done and closed.
 */
public class BattlesTest {

    /** A new park past its tutorial, its first quest's windows closed. */
    static void park() throws Exception {
        Park.newPark();
    }

    /**
     * The park's dragon grown to rank by the keys: the treat stand's select pays the day's food
     * (Unit.onTouchAction, kind 7), the habitat's button opens the dragon's window (24), where
     * select presses Feed (four feeds a rank, the food of table 2 column 36 on), and F2 closes it.
     */
    static Unit2 grow(int rank) {
        ParkPlayTest.select(ActorHandler.findActorOfType(7), 0, -10);
        GameRun.press(-7);
        GameRun.frames(5);
        ParkPlayTest.pressBuildingButton(ActorHandler.findActorOfType(2), 6);
        assertTrue("the dragon's window", GameScreen.slotEnabled[62]);
        Unit2 dragon = GameScreen.selectedDragon;
        for (int i = 0; i < 4; i++) {
            GameRun.press(-3);                           // left to Feed, the first
        }
        for (int i = 0; i < 200 && dragon.rank2 < rank; i++) {
            ParkPlayTest.achievementListClosed();
            GameRun.press(-5);
            Park.eaten();
        }
        assertEquals(rank, dragon.rank2);
        GameRun.press(-7);
        GameRun.frames(5);
        assertFalse(GameScreen.slotEnabled[62]);
        return dragon;
    }

    /** One frame that lasts ms (the game's clock reads the time between two frames). */
    static void elapse(int ms) {
        Engine.currentTime -= ms;
        GameRun.frames(1);
    }

    /** Frames of 300 ms until c holds (at most max). */
    static boolean elapseUntil(GameRun.Condition c, int max) {
        for (int i = 0; i < max && !c.holds(); i++) {
            elapse(300);
        }
        return c.holds();
    }

    static GameRun.Condition slotOpen(final int slot) {
        return new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[slot];
            }
        };
    }

    static GameRun.Condition inState(final int state) {
        return new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.currentState == state && !GameScreen.stateChangePending;
            }
        };
    }

    /** The player's turns: select (its focus is on the first attack) whenever it is the player's; to the end. */
    static void fightToTheEnd() {
        for (int i = 0; i < 2000 && !GameScreen.battleEnded; i++) {
            if (GameScreen.attackPhase && !GameScreen.selectionLocked) {
                GameRun.press(-5);
            }
            elapse(300);
        }
        assertTrue("the fight ends", GameScreen.battleEnded);
    }

    /** A key once the window's list stood still (a list takes a confirm from 400 ms on). */
    static void keys(int key) {
        elapse(300);
        elapse(300);
        GameRun.press(key);
    }

    /** Presses a window's cell, which has to be shown and enabled. */
    static void press(int window, int cell) {
        assertTrue("window " + window + " cell " + cell, CellRenderer.isEnabled(window, cell));
        TaskManager.sendTaskAck(window, cell);
    }

    /** The tools (window 5) from the HUD corner's btnTools, then the tool at cell. */
    static void tool(int cell) {
        press(6, 3);
        GameRun.frames(5);
        press(5, cell);
    }

    /**
     * The fight minigame: the tools' btnFb, the profile (window 29) and its Challenge, then in the
     * selection the first dragon of the list and Confirm.
     */
    static void startFightMinigame() {
        tool(2);
        assertTrue("window 29 (slot 48) in state 14", GameRun.until(slotOpen(48), 50));
        assertEquals(14, GameScreen.currentState);
        press(29, 23);                                   // Btn_Challenge
        assertTrue("window 36 (slot 38) opens", GameRun.until(slotOpen(38), 50));
        keys(-5);                                        // the focused first row: choose
        keys(Canvas.KEY_POUND);                          // # presses Confirm
        assertTrue("the fight (state 9, window 37 in slot 42)", GameRun.until(inState(9), 100));
        assertTrue(GameScreen.slotEnabled[42]);
        GameRun.ERRORS.setLength(0);
    }

    /** A raid on castle from the tools' btnRaid: window 77, Go, the first dragon of window 84, Confirm. */
    static void startRaid(int castle) {
        tool(1);
        assertTrue("window 77 (slot 63)", GameRun.until(slotOpen(63), 10));
        assertTrue("its hint (window 8) has words", CellRenderer.getCellText(8, 2).length() > 0);
        for (int k = 0; k < 5; k++) {
            assertEquals("castle " + (k + 1) + "'s name", LevelLogic.getText(13312 + k), CellRenderer.getCellText(77, 12 + k));
        }
        TaskManager.sendTaskAck(77, 12 + castle);        // btn_Castle1..5
        assertEquals(castle, GameScreen.stackIndex);
        TaskManager.sendTaskAck(77, 17);                 // btn_Go
        assertTrue("window 84 (slot 36)", GameRun.until(slotOpen(36), 50));
        keys(-5);                                        // the focused first row: choose
        assertTrue("chosen", Squad.hasSelectedSquad());
        keys(Canvas.KEY_POUND);                          // # presses Confirm
        assertTrue("the fight", GameRun.until(inState(9), 100));
        assertFalse("window 84 closed", GameScreen.slotEnabled[36]);
        GameRun.ERRORS.setLength(0);
    }

    /**
     * The raid by its keys: the castle list's right soft key is its Close, select its Go (after the
     * hint's Skip); the team window, the first list opened since the start, shows its dragon's card
     * in the clip that its open lays out; its Back (right soft key) gives the park its windows' updates
     * back: the clear key opens the tools again (the castle list, closed by the team window's
     * opening, stopped them), and the corner's Shop, which the tools hid, shows again.
     */
    @Test
    public void theRaidsTeamLeftByItsBackGivesTheParkItsKeys() throws Exception {
        park();
        grow(4);
        tool(1);
        assertTrue(GameRun.until(slotOpen(63), 10));
        keys(-5);                                        // the hint's Skip
        keys(-7);                                        // Close
        assertFalse("the castle list closed", GameScreen.slotEnabled[63]);
        keys(127);                                       // the tools by the clear key (btnTools),
        press(5, 1);                                     // which hides the corner's Shop; Raid
        keys(-5);                                        // the hint's Skip
        keys(-5);                                        // Go
        assertTrue("the team (84, slot 36)", GameRun.until(slotOpen(36), 50));
        int x = CellRenderer.getCellValue(84, 6, 2);     // the list's clip; its first card is 140 wide
        int y = CellRenderer.getCellValue(84, 6, 3);
        int h = CellRenderer.getCellValue(84, 6, 6);
        assertTrue("the card's words inside its outline", GameRun.lit(x + 4, y + 4, 120, h - 8) > 100);
        keys(-7);                                        // Back
        assertTrue("back in the park", GameRun.until(inState(5), 100));
        assertTrue("the corner's Shop (6, 6)", CellRenderer.isEnabled(6, 6));
        keys(127);
        assertTrue("clear opens the tools (slot 66)", elapseUntil(slotOpen(66), 10));
        assertEquals("", GameRun.errors());
    }

    /**
     * Two dragons chosen in window 36, the first taken back: the later one keeps its slot, a gap
     * before it. The fight runs to its results (48).
     */
    @Test
    public void aTeamWithItsFirstChoiceTakenBackFightsToItsResults() throws Exception {
        park();
        grow(6);
        Unit hatchery = ActorHandler.findActorTypeOne();
        Unit home2 = DragonCareTest.built(DragonCareTest.placed(ParkPlayTest.buyHabitat()));
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        GameScreens2.onSpriteAction(0, 1);               // the eggs tab's first egg
        GameRun.frames(5);
        Unit2 second = DragonCareTest.hatchedInto(hatchery, home2);
        GameFlow.addResource(300);                       // the food of its feeds
        DragonCareTest.grownTo4(second);
        TaskManager.sendTaskAck(24, 20);                 // Close
        tool(2);
        assertTrue(GameRun.until(slotOpen(48), 50));
        press(29, 23);                                   // Btn_Challenge
        assertTrue("window 36", GameRun.until(slotOpen(38), 50));
        keys(-5);                                        // the first row chosen,
        keys(-4);
        keys(-5);                                        // the second,
        keys(-3);
        keys(-5);                                        // the first taken back
        keys(Canvas.KEY_POUND);
        assertTrue("the fight", GameRun.until(inState(9), 100));
        GameRun.ERRORS.setLength(0);
        fightToTheEnd();
        assertTrue("the results (48, slot 41)", elapseUntil(slotOpen(41), 40));
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aStrongerTeamWinsTheFightAndIsPaidOnce() throws Exception {
        park();
        grow(6);                                         // a level 1 player's opponents: levels 1, 2
        int[] row = GameActions.getTable(23)[1];
        int gems = GameRun.gems();
        int coins = GameRun.coins();
        startFightMinigame();
        fightToTheEnd();
        assertTrue("the player won", GameScreen.attackerTurn);
        assertTrue("the results (48, slot 41)", elapseUntil(slotOpen(41), 40));
        for (int i = 0; i < 30; i++) {
            elapse(300);
        }
        assertEquals("coins of table 23, once", coins + row[25], GameRun.coins());
        assertEquals("gems of table 23, once", gems + row[26], GameRun.gems());
        GameRun.press(-5);                               // its Continue
        assertTrue("back in the park", GameRun.until(inState(5), 200));
        assertEquals("paid once", coins + row[25], GameRun.coins());
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aFightLeftByItsCloseIsLostAndPaysNothing() throws Exception {
        park();
        grow(4);
        int gems = GameRun.gems();
        int coins = GameRun.coins();
        startFightMinigame();
        keys(127);                                       // the clear key: the fight's Close
        GameRun.frames(5);
        assertTrue("asked (window 9, slot 20)", GameScreen.slotEnabled[20]);
        GameRun.press(-5);                               // its No, focused
        keys(127);
        GameRun.frames(5);
        assertTrue("asked again", GameScreen.slotEnabled[20]);
        GameRun.press(-4);                               // to its Yes
        GameRun.press(-5);
        assertTrue("back in the park", GameRun.until(inState(5), 200));
        assertFalse("no results", GameScreen.slotEnabled[41]);
        for (int i = 0; i < 30; i++) {
            elapse(300);
        }
        assertEquals(gems, GameRun.gems());
        assertEquals(coins, GameRun.coins());
        assertEquals("", GameRun.errors());
    }

    @Test
    public void anAttackTakesTheDamageOfItsTable() throws Exception {
        park();
        grow(4);
        startFightMinigame();
        Monster player = GameScreen.playerFighter.unit;
        Monster enemy = GameScreen.enemyFighter.unit;
        int[][] elements = GameActions.getTable(21);
        // the attack of the level (table 8) times the element multipliers (table 21, in tenths)
        long damage = GameActions.getTable(8)[player.rank2 - 1][2];
        int attackElement = player.props[10];
        for (int i = 0; i < 3; i++) {
            if (enemy.props[10 + i] != 15) {
                damage = damage * elements[attackElement][enemy.props[10 + i]] / 10;
            }
        }
        int hp = enemy.hp;
        GameScreen.damageMultiplier = 1;                 // a plain hit
        TaskManager.sendTaskAck(37, 36);                 // Button_Attack1
        assertTrue("the round resolves", elapseUntil(new GameRun.Condition() {
            public boolean holds() {
                return !GameScreen.attackPhase;
            }
        }, 40));
        assertEquals(Math.max(0, hp - damage), enemy.hp);
        assertEquals("", GameRun.errors());
    }

    /** A raid on the last castle with a young dragon is lost: the revive offer (83, slot 39). */
    static void loseRaid() throws Exception {
        park();
        grow(4);
        startRaid(4);
        fightToTheEnd();
        assertFalse(GameScreen.attackerTurn);
        assertTrue("the revive offer", elapseUntil(slotOpen(39), 40));
    }

    @Test
    public void aLostRaidIsRevivedForItsCost() throws Exception {
        loseRaid();
        int gems = GameRun.gems();
        int cost = GameActions.getTable(23)[4][27];
        GameRun.press(-5);                               // its OK: revive, for gems
        assertEquals(gems - cost, GameRun.gems());
        assertFalse("the offer closes", GameScreen.slotEnabled[39]);
        assertEquals(GameScreen.playerFighter.unit.maxHp, GameScreen.playerFighter.unit.hp);
        int enemyHp = GameScreen.enemyFighter.unit.hp;
        for (int i = 0; i < 100 && GameScreen.playerFighter.unit.hp == GameScreen.playerFighter.unit.maxHp; i++) {
            if (GameScreen.attackPhase && !GameScreen.selectionLocked) {
                GameScreen.damageMultiplier = 1;
                TaskManager.sendTaskAck(37, 36);
            }
            elapse(300);
        }
        assertTrue("the fight goes on: the player strikes", GameScreen.enemyFighter.unit.hp < enemyHp);
        assertTrue("and is struck", GameScreen.playerFighter.unit.hp < GameScreen.playerFighter.unit.maxHp);
        // lost again, the gems left pay no second revive: the offer stays, nothing is taken
        fightToTheEnd();
        assertTrue("offered again", elapseUntil(slotOpen(39), 40));
        gems = GameRun.gems();
        assertTrue(gems < cost);
        GameRun.press(-5);
        assertEquals(gems, GameRun.gems());
        assertEquals(0, GameScreen.playerFighter.unit.hp);
        assertTrue("the offer stays", GameScreen.slotEnabled[39]);
        // the gems it lacks are said (GameScreen.canSpend: window 9 in slot 5), over the fight
        GameRun.frames(2);
        assertTrue("the missing gems said", GameScreen.slotEnabled[5]);
        GameRun.press(-5);                               // its No, focused
        assertFalse(GameScreen.slotEnabled[5]);
        assertTrue(GameScreen.slotEnabled[39]);
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aLostRaidEndsWhenItsTimerRunsOut() throws Exception {
        loseRaid();
        int gems = GameRun.gems();
        for (int i = 0; i < 10; i++) {
            elapse(400);
        }
        assertTrue("still offered before 5 s", GameScreen.slotEnabled[39]);
        assertTrue("back in the park", GameRun.until(inState(5), 1000));
        assertEquals("nothing paid", gems, GameRun.gems());
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aCaughtTreatCountsAndAMissedOneDoesNot() throws Exception {
        park();
        // the treat catch's building (kind 7, the park's): selected, its action 6 by the keys
        ParkPlayTest.pressBuildingButton(ActorHandler.findActorOfType(7), 6);
        assertTrue("the treat catch (state 10)", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.currentState == 10 && GameScreen.hasRoster;
            }
        }, 100));
        GameRun.ERRORS.setLength(0);
        int[] first = GameScreen.notes[0];
        moveCatcher(first[1] * Config.laneSpacing + 210);  // the catcher under the first
        for (int i = 0; i < 500 && first[4] == 0; i++) {
            elapse(50);
        }
        assertEquals("the first is caught", 1, first[4]);
        // then away from the next one not yet falling, to the screen's other half
        int[] next = null;
        for (int i = 1; next == null; i++) {
            next = GameScreen.notes[i][2] == -1 ? GameScreen.notes[i] : null;
        }
        moveCatcher(next[1] < 10 ? 440 : 210);
        for (int i = 0; i < 500 && next[4] == 0; i++) {
            elapse(50);
        }
        assertEquals("that one is missed", 2, next[4]);
        int caught = 0;
        int missed = 0;
        for (int i = 0; i < GameScreen.notes.length; i++) {
            caught += GameScreen.notes[i][4] == 1 ? 1 : 0;
            missed += GameScreen.notes[i][4] == 2 ? 1 : 0;
        }
        assertEquals("the caught ones count", caught, GameScreen.stageCounts[0]);
        assertEquals("the missed ones count apart", missed, GameScreen.stageCounts[1]);
        assertEquals("", GameRun.errors());
    }

    /** The arrows move the treat catch's catcher (cursorX) a step at a time to near x. */
    static void moveCatcher(int x) {
        for (int i = 0; i < 40 && Math.abs(GameScreen.cursorX - x) > 6; i++) {
            GameRun.press(GameScreen.cursorX < x ? -4 : -3);
            elapse(20);
        }
        assertTrue("the catcher at " + x, Math.abs(GameScreen.cursorX - x) <= 6);
    }

    /**
     * The Vikings' message over an object's window (28, slot 70): its Skip leaves the HUD closed
     * under the window, whose buttons keep the keys (collect pays); the window's close opens it.
     */
    @Test
    public void theVikingsMessageOverAnObjectsWindowLeavesItTheKeys() throws Exception {
        park();
        Unit habitat = ActorHandler.findActorOfType(2);
        elapse(60000);                                   // coins to collect
        ParkPlayTest.select(habitat, 24, -10);
        assertTrue(GameScreen.slotEnabled[70]);
        assertEquals("collect focused", 9, GameScreen.menuActions[GameScreen.hudFocusOrder[GameScreen.hudFocusIndex]]);
        for (int s = 60; s < 181 && GameScreen.raidCount == 0; s++) {
            elapse(1000);
        }
        assertTrue("their message (window 8, slot 9)", GameScreen.slotEnabled[9]);
        GameRun.press(-5);                               // Skip
        GameRun.frames(5);
        assertTrue(GameScreen.slotEnabled[70]);
        assertFalse("no HUD over it", GameScreen.slotEnabled[22] || GameScreen.slotEnabled[61]);
        int coins = GameRun.coins() + habitat.progress;
        GameRun.press(-5);                               // collect
        GameRun.frames(5);
        assertEquals(coins, GameRun.coins());
        assertFalse(GameScreen.slotEnabled[70]);
        assertTrue("the HUD back", GameScreen.slotEnabled[22] && GameScreen.slotEnabled[61]);
    }

    /**
     * The dragon's button of the habitat's window (28) draws the dragon within itself: after a
     * restart (the park's load brings the window art's first sheet) no frame of that sheet crosses
     * the screen. In the first park, whose window 28 keeps no copy of its cells, the treat stand's
     * buttons that take the dragon's cells show no picture left from it.
     */
    @Test
    public void anObjectsWindowDrawsItsDragonWithinItsButtonAndNoneAfterIt() throws Exception {
        park();
        grow(4);
        slid(ActorHandler.findActorOfType(7), 0);
        for (int i = 0; i < 7; i++) {
            short[] c = GameScreen.cellData[28][i];
            if (CellRenderer.isEnabled(28, i)) {
                assertTrue("no icon box in button " + i, GameRun.lit(c[2] + 31, c[3] + 2, 1, 24) < 20);
                assertTrue("no dragon in button " + i, c[25] != 5);
            }
        }
        GameRun.press(-7);
        GameRun.close();
        GameRun.start(false);
        GameRun.frames(20);
        slid(ActorHandler.findActorOfType(2), 24);
        int dragon = 0;
        while (GameScreen.cellData[28][dragon][25] != 5 || !CellRenderer.isEnabled(28, dragon)) {
            dragon++;
        }
        short[] c = GameScreen.cellData[28][dragon];
        assertTrue("no frame out of the button", GameRun.lit(c[2] + 60, c[3], 300, 1) < 150);
    }

    /** u selected (its window 28), its buttons slid in. */
    static void slid(Unit u, int dx) {
        ParkPlayTest.select(u, dx, -10);
        for (int i = 0; i < 10; i++) {
            elapse(100);
        }
    }

    @Test
    public void theVikingsComeWithinTheirInterval() throws Exception {
        park();
        // a visit to the neighbour's park first (Fb, Visit), home by the clear key and 29's Close
        tool(2);
        assertTrue(GameRun.until(slotOpen(48), 50));
        press(29, 20);
        assertTrue(GameRun.until(inState(11), 500));
        keys(127);                                       // its profile (29) over the park's load
        assertTrue(GameRun.until(inState(5), 500));
        keys(-5);                                        // its Close
        GameRun.frames(5);
        assertFalse("home", GameScreen.slotEnabled[48]);
        assertEquals(0, GameScreen.currentPlayer);
        GameScreen.actionElapsed = 0;                    // the time of play counts from here
        for (int s = 0; s < 119; s++) {
            elapse(1000);
        }
        assertEquals("not before 120 s", 0, GameScreen.raidCount);
        for (int s = 119; s < 181 && GameScreen.raidCount == 0; s++) {
            elapse(1000);
        }
        assertEquals("by 180 s", 1, GameScreen.raidCount);
        Entity viking = null;
        for (int r = 0; r < Entity.entityGrid[0].length; r++) {
            for (int i = 0; i < Entity.entityGrid[0][r].length; i++) {
                if (Entity.entityGrid[0][r][i] != null && Entity.entityGrid[0][r][i].kind == 11) {
                    viking = Entity.entityGrid[0][r][i];
                }
            }
        }
        assertTrue("a Viking on the map", viking != null);
        assertTrue("their message (window 8, slot 9)", GameScreen.slotEnabled[9]);
        assertTrue("its words", CellRenderer.getCellText(8, 2).indexOf("Vikings") >= 0);
        int x = viking.posX;
        int y = viking.posY;
        for (int i = 0; i < 60; i++) {
            GameRun.frames(1);
        }
        assertTrue("it walks the park's path", viking.posX != x || viking.posY != y);
        assertEquals("on its path's tiles", 7, CollisionUtil.getTileValue(0, viking.posX, viking.posY));
        assertEquals("drawn where it walks", viking.posX - GameScreen.cameraX, viking.sprite.posX);
        // their message skipped, the cursor on it and select until four hits chase it off (a
        // select on a hit's reward takes the reward, an achievement's list closes by itself); the
        // next one may come
        GameRun.press(-5);
        GameRun.frames(5);
        for (int i = 0; i < 40 && viking.typeCode < 4; i++) {
            ParkPlayTest.achievementListClosed();
            GameScreen.cursorX = viking.sprite.posX;
            GameScreen.cursorY = viking.sprite.posY;
            GameRun.press(-5);
        }
        assertEquals("chased off", 4, viking.typeCode);
        assertEquals(0, GameScreen.raidCount);
        assertEquals("", GameRun.errors());
    }
}
