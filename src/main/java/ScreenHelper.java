/**
 * Cell helpers of the windows that CellRenderer calls: the list area and the scroll arrows of the
 * help pages.
 */
class ScreenHelper {

    /**
     * A list cell (type 4) is the window's list area: its box ([5] x [6] at [2], [3]) clips the
     * rows laid out after it, which scroll through it.
     */
    static void drawListCell(int panel, int cell, int x, int y) {
        short[] c = GameScreen.cellData[panel][cell];
        Engine.setClip(c[2] + x, c[3] + y, c[5], c[6]);
    }

    /** The scroll arrows of the help text (window 67, cells 8 and 9) show while it can move that way. */
    static void refreshScroll() {
        CellRenderer.setEnabled(67, 8, GameScreen.catalogEntry > GameScreen.catalogFirst);
        CellRenderer.setEnabled(67, 9, GameScreen.catalogEntry < GameScreen.pageCount + GameScreen.catalogFirst - 1);
    }
}
