/**
 * The menu the unit menu opens to pick the area of a stage: window 29 (LevelLogic.changeScreen),
 * held by task slot 48. Its buttons enter a stage (BattleLogic.enterStage) or close it.
 */
class SelectionMenu {

    /** The area whose button is focused when the menu opens. */
    static int player;

    static void setPlayer(int area) {
        player = area;
    }

    static void open() {
        TaskManager.sendTaskEvent(48, true);
        if (GameScreen.cellIds != null && player < GameScreen.cellIds.length) {
            CellRenderer.setFlag1(29, GameScreen.cellIds[GameScreen.cellIndex], false);
            GameScreen.cellIndex = player;
            CellRenderer.setFlag1(29, GameScreen.cellIds[player], true);
        }
    }

    static void close() {
        TaskManager.sendTaskEvent(48, false);
    }
}
