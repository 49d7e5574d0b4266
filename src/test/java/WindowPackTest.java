import static org.junit.Assert.*;

import org.junit.Test;

/** CellRenderer.loadLayer builds a window's cells from /6 (the cell kinds the handlers expect). */
public class WindowPackTest {

    static void load(int window) {
        CellRenderer.initCells(new SpriteSheet[64]);
        GameScreen.slotCount = 71;
        GameScreen.layerIds = new int[71];
        LevelLogic.loadTextTable(0, 0);
        LevelLogic.loadTextTable(0, 9);
        LevelLogic.loadTextTable(0, 11);
        Engine.openResource("/6");
        CellRenderer.loadLayer(window);
        Engine.closeResource();
    }

    @Test
    public void theYesNoBoxHasItsTextsAndButtons() {
        load(9);
        // MsgBox_YesNo: gfx_Bg, Text_Content, Text_Content2, Button_Yes, Button_No, Text_Title, Btn_Info
        assertEquals(7, CellRenderer.getRowCount(9));
        assertEquals(2, CellRenderer.getCellType(9, 1));
        assertEquals(6, CellRenderer.getCellType(9, 3));
        assertEquals(6, CellRenderer.getCellType(9, 4));
        assertEquals("Yes", CellRenderer.getCellText(9, 3));
    }

    /**
     * The HUD and the windows a player opens from the park: every text and button shown lies
     * inside the screen and apart from the window's other texts and buttons, and a text cell has
     * no words of its own (the code writes them, or it shows nothing).
     */
    @Test
    public void theParksWindowsKeepTheirWordsApartAndInsideTheScreen() throws Exception {
        SpriteSheet[] sheets = new SpriteSheet[64];
        int[] windows = {3, 6, 7, 9, 10, 13, 14, 15, 23, 24, 28, 49, 50, 51, 57, 65, 67, 68};
        for (int w = 0; w < windows.length; w++) {
            int window = windows[w];
            load(window);
            int[][] boxes = new int[CellRenderer.getRowCount(window)][];
            for (int i = 0; i < boxes.length; i++) {
                short[] c = GameScreen.cellData[window][i];
                if (c[0] == 2) {
                    if (window != 68 || i != 4) {           // About's title is the data's (make_packs CELL_TEXTS)
                        assertNull(window + ":" + i, CellRenderer.getCellText(window, i));
                    }
                    if (c[18] != 0) {
                        boxes[i] = new int[] {c[2], c[3], c[2] + c[5], c[3] + c[6]};
                    }
                } else if (c[0] == 6 && c[10] != 0) {
                    if (sheets[c[5]] == null) {
                        Engine.openResource("/7");
                        sheets[c[5]] = new SpriteSheet();
                        sheets[c[5]].load(Engine.readResource(c[5]), 0);
                        Engine.closeResource();
                    }
                    boxes[i] = new int[4];
                    sheets[c[5]].getFrameBounds(boxes[i], c[6], c[2], c[3], 0);
                }
                if (boxes[i] == null) {
                    continue;
                }
                String at = window + ":" + i + " " + boxes[i][0] + "," + boxes[i][1] + "-" + boxes[i][2] + "," + boxes[i][3];
                assertTrue(at, boxes[i][0] >= 0 && boxes[i][1] >= 0 && boxes[i][2] <= 480 && boxes[i][3] <= 320);
                for (int j = 0; j < i; j++) {
                    assertFalse(at + " over " + j, boxes[j] != null && boxes[j][0] < boxes[i][2] && boxes[i][0] < boxes[j][2]
                        && boxes[j][1] < boxes[i][3] && boxes[i][1] < boxes[j][3]);
                }
            }
        }
    }
}
