import static org.junit.Assert.*;

import org.junit.Test;

/** CellRenderer.loadLayer builds a window's cells from /6 (the cell kinds the handlers expect). */
public class WindowPackTest {

    @Test
    public void theYesNoBoxHasItsTextsAndButtons() {
        CellRenderer.initCells(new SpriteSheet[64]);
        GameScreen.slotCount = 71;
        GameScreen.layerIds = new int[71];
        Engine.loadText("/EN", 9);
        LevelLogic.loadTextTable(0, 9);
        Engine.openResource("/6");
        CellRenderer.loadLayer(9);
        Engine.closeResource();
        // MsgBox_YesNo: gfx_Bg, Text_Content, Text_Content2, Button_Yes, Button_No, Text_Title, Btn_Info
        assertEquals(7, CellRenderer.getRowCount(9));
        assertEquals(2, CellRenderer.getCellType(9, 1));
        assertEquals(6, CellRenderer.getCellType(9, 3));
        assertEquals(6, CellRenderer.getCellType(9, 4));
        assertEquals("Yes", CellRenderer.getCellText(9, 3));
    }
}
