import javax.microedition.lcdui.Canvas;

/**
 * The park's progress as the tests play it: a new park past its tutorial, the currencies as the
 * game prices them (coins are player values 1/2 and gems 3/4, the HUD's txtCoins and txtGems:
 * GameActions.getCostForType 0 and 1), a map object's HUD button (window 28), feeding (window
 * 24), a new habitat, the level-up. A press of a window's cell is TaskManager.sendTaskAck, a tap
 * on a map object Unit.onTouchAction.
 */
final class Park {

    private Park() {
    }

    /** A new park, its tutorial done and its windows closed (QuestComplete, the achievement list). */
    static void newPark() throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        GameRun.press(Canvas.KEY_NUM5);
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return !GameScreen.slotEnabled[8] && !GameScreen.slotEnabled[25];
            }
        }, 2000);
    }

    static int coins() {
        return GameActions.getCostForType(0);
    }

    static int gems() {
        return GameActions.getCostForType(1);
    }

    static int food() {
        return GameLoop.rotateRightXor(GameScreen.player.values[5] << 16 | GameScreen.player.values[6] & 0xffff);
    }

    /** Selects a map object and presses the button of its HUD (window 28) that runs action. */
    static void pressHud(Unit unit, int action) {
        Entity.select(unit, true);
        GameRun.frames(10);
        for (int i = 0; i < 10; i++) {
            if (CellRenderer.isEnabled(28, i) && GameScreen.menuActions[i] == action) {
                TaskManager.sendTaskAck(28, i);
                GameRun.frames(10);
                return;
            }
        }
        throw new AssertionError("no HUD button for action " + action);
    }

    /** Feed (window 24, cell 14), then the frames until the dragon has eaten. */
    static void feed() {
        TaskManager.sendTaskAck(24, 14);
        eaten();
    }

    static void eaten() {
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return !Unit2.specialReady;
            }
        }, 300);
    }

    static Unit newHabitat(int element, int dx, int dy) {
        Unit park = ActorHandler.findActorOfType(2);
        Unit habitat = Entity.createUnit(0, (byte) 2, (byte) element, park.posX + dx, park.posY + dy, (byte) 1);
        habitat.setMode((byte) 4);
        return habitat;
    }

    /** Level up from the HUD's experience bar and close the LevelUp window. */
    static void reachLevel2() {
        GameFlow.spendTimeSlot(GameActions.getTableCell(0, 0, 0));
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[31];
            }
        }, 100);
        TaskManager.sendTaskAck(23, 6);
        GameRun.frames(10);
    }
}
