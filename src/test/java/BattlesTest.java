import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The fights of the game, played from their windows in the running game (GameRun): the fight
 * minigame (window 36, the fight 37, its results 48), a raid (castles 77, the team 84, the fight,
 * the revive offer 83) and the Viking attack on the park. Time runs in steps of frames whose length
 * the test sets (elapse). Each test starts a new park whose first quest is done and closed.
 */
public class BattlesTest {

    /** The park with its dragon at dragonLevel, grown up (it may fight), the player at playerLevel. */
    static Unit2 park(int dragonLevel, int playerLevel) throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        GameRun.frames(5);
        TaskManager.sendTaskAck(15, 4);  // the quest's popup: OK
        GameRun.frames(5);
        GameRun.until(new GameRun.Condition() {  // the task done (50, slot 25) shown, closing itself
            public boolean holds() {
                return !GameScreen.slotEnabled[25];
            }
        }, 2000);
        Unit2 dragon = null;
        for (int i = 0; i < Entity.unitList.length && dragon == null; i++) {
            if (Entity.unitList[i] instanceof Unit2 && Entity.unitList[i].category == 4) {
                dragon = (Unit2) Entity.unitList[i];
            }
        }
        dragon.rank2 = (byte) dragonLevel;
        dragon.props[9] = 1;
        GameRun.player().values[7] = (short) playerLevel;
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
                return GameScreen.currentState == state && !GameScreen.cnc;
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
        ScreenController.handleSquadSelectEvent(0, 0);  // the list's first row: choose
        TaskManager.sendTaskAck(36, 10);                 // Button_Confirm
        assertTrue("the fight (state 9, window 37 in slot 42)", GameRun.until(inState(9), 100));
        assertTrue(GameScreen.slotEnabled[42]);
        GameRun.ERRORS.setLength(0);
    }

    /** A raid on castle from the tools' btnRaid: window 77, Go, the first dragon of window 84, Confirm. */
    static void startRaid(int castle) {
        tool(1);
        assertTrue("window 77 (slot 63)", GameRun.until(slotOpen(63), 10));
        TaskManager.sendTaskAck(77, 12 + castle);        // btn_Castle1..5
        assertEquals(castle, GameScreen.stackIndex);
        TaskManager.sendTaskAck(77, 17);                 // btn_Go
        assertTrue("window 84 (slot 36)", GameRun.until(slotOpen(36), 50));
        TaskManager.handleSlotEvent(0, 0);               // the list's first row: choose
        TaskManager.sendTaskAck(84, 4);                  // Button_Confirm
        assertTrue("the fight", GameRun.until(inState(9), 100));
        assertFalse("window 84 closed", GameScreen.slotEnabled[36]);
        GameRun.ERRORS.setLength(0);
    }

    @Test
    public void aStrongerTeamWinsTheFightAndIsPaidOnce() throws Exception {
        park(10, 1);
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
        TaskManager.sendTaskAck(48, 31);                 // Button_Continue
        assertTrue("back in the park", GameRun.until(inState(5), 200));
        assertEquals("", GameRun.errors());
    }

    @Test
    public void aWeakerTeamLosesTheFightAndGetsNothing() throws Exception {
        park(1, 30);
        int gems = GameRun.gems();
        int coins = GameRun.coins();
        startFightMinigame();
        fightToTheEnd();
        assertFalse("the player lost", GameScreen.attackerTurn);
        assertTrue("the results (48, slot 41)", elapseUntil(slotOpen(41), 40));
        assertEquals(gems, GameRun.gems());
        assertEquals(coins, GameRun.coins());
        assertEquals("", GameRun.errors());
    }

    @Test
    public void anAttackTakesTheDamageOfItsTable() throws Exception {
        park(10, 1);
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
        park(1, 1);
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
        TaskManager.sendTaskAck(83, 6);                  // btn_Ok: revive, for gems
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
        park(1, 1);
        // the treat catch's building (kind 7, the park's): selected, its action 6 by the keys
        ParkPlayTest.pressBuildingButton(ActorHandler.findActorOfType(7), 6);
        assertTrue("the treat catch (state 10)", GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.currentState == 10 && GameScreen.hasRoster;
            }
        }, 100));
        GameRun.ERRORS.setLength(0);
        int[] first = GameScreen.notes[0];
        int[] second = GameScreen.notes[1];
        second[1] = (first[1] + 10) % 20;                // the second treat falls far from the first
        GameScreen.cursorX = first[1] * Config.laneSpacing + 210;  // the catcher under the first
        for (int i = 0; i < 500 && (first[4] == 0 || second[4] == 0); i++) {
            elapse(50);
        }
        assertEquals("the first is caught", 1, first[4]);
        assertEquals("the second is missed", 2, second[4]);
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

    @Test
    public void theVikingsComeWithinTheirInterval() throws Exception {
        park(1, 1);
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
        // next one may come. The cursor on the habitat, select is the message's alone.
        int cameraX = GameScreen.cameraX;
        int cameraY = GameScreen.cameraY;
        Unit habitat = ActorHandler.findActorOfType(2);
        ParkPlayTest.point(habitat.posX + habitat.size * 24, habitat.posY - 10);
        GameRun.press(-5);
        GameRun.frames(5);
        assertFalse("skipped", GameScreen.slotEnabled[9]);
        assertNull("the habitat under it not selected", Entity.selectedUnit);
        GameActions.setViewOffset(cameraX, cameraY);
        GameRun.frames(2);
        for (int i = 0; i < 40 && viking.typeCode < 4; i++) {
            ParkPlayTest.achievementListClosed();
            GameScreen.cursorX = viking.sprite.posX;
            GameScreen.cursorY = viking.sprite.posY;
            GameRun.press(-5);
        }
        assertEquals("chased off", 4, viking.typeCode);
        assertEquals(0, GameScreen.raidCount);
    }
}
