/*
 * Exercises CellRenderer's per-row API over GameScreen's static layer tables: loadLayer fills a
 * template in altCellTable and restoreLayerCells copies it in, the setters and GameScreens2's row
 * copies then change the live rows, and a later restoreLayerCells brings back the template's
 * values and row count. Each test takes its own layer, 90 or 91, since the tables are shared.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CellApiTest {

    /** A layer of rows of type 6 with 20 extra fields, loaded as a backup that restores copy. */
    static void loadLayer(int layer, int rows) {
        GameScreen.altCellTable[layer] = new short[rows][25];
        GameScreen.cellData[layer] = new short[rows][25];
        GameScreen.cellFlags[layer] = new short[rows];
        GameScreen.cellText[layer] = new String[rows];
        for (int i = 0; i < rows; i++) {
            short[] row = GameScreen.altCellTable[layer][i];
            row[0] = 6;
            row[1] = (short)i;
            row[4] = 20;
            row[10] = 1;
            row[11] = -1;
        }
        // Must run after the template rows are filled: the restores later in the tests are
        // expected to give back exactly these values.
        CellRenderer.restoreLayerCells(layer);
    }

    @Test
    public void aCellsPropertiesAreSetAndReadBackUntilTheLayerIsRestored() {
        loadLayer(90, 2);
        CellRenderer.setCellValue(90, 1, 8, 7);
        CellRenderer.setEnabled(90, 1, false);
        CellRenderer.setFlag1(90, 1, true);
        CellRenderer.setFlag4(90, 1, false);
        CellRenderer.setCellText(90, 1, "Feed");
        assertEquals(7, CellRenderer.getCellFrame(90, 1));
        assertFalse(CellRenderer.isEnabled(90, 1));
        assertTrue(CellRenderer.hasFlag1(90, 1));
        assertTrue("inactive means disabled", CellRenderer.hasFlag4(90, 1));
        assertEquals("Feed", CellRenderer.getCellText(90, 1));
        // Row 0 was never set, so each setter acts on one row only.
        assertTrue(CellRenderer.isEnabled(90, 0));
        assertFalse(CellRenderer.hasFlag4(90, 0));

        CellRenderer.restoreLayerCells(90);
        assertEquals(0, CellRenderer.getCellFrame(90, 1));
        assertTrue(CellRenderer.isEnabled(90, 1));
        assertFalse(CellRenderer.hasFlag1(90, 1));
        assertNull(CellRenderer.getCellText(90, 1));
    }

    @Test
    public void aListOfRowsIsCopiedFromTheTemplateAndShrinksBackOnRestore() {
        loadLayer(91, 2);
        // Grows the layer from 2 to 2 + 2 * (3 - 1) = 6 rows, room for two copies of the pair of
        // rows 0 and 1.
        GameScreens2.resizeSpriteArrays(91, CellRenderer.getRowCount(91) + 2 * (3 - 1));
        for (int row = 1; row < 3; row++) {
            GameScreens2.copySpriteSlot(91, 0, row * 2);
            GameScreens2.copySpriteSlot(91, 1, row * 2 + 1);
            // Field 3 of each copy of row 0 is the template's plus 40 per pass: row 2 gets 40, row
            // 4 gets 80.
            CellRenderer.setCellValue(91, row * 2, 3, CellRenderer.getCellValue(91, 0, 3) + 40 * row);
        }
        assertEquals(6, CellRenderer.getRowCount(91));
        assertEquals(1, CellRenderer.getCellValue(91, 5, 1));
        assertEquals(80, CellRenderer.getCellValue(91, 4, 3));
        // Row 0 still reads 0, so writing the copies left their source row alone.
        assertEquals(0, CellRenderer.getCellValue(91, 0, 3));

        CellRenderer.restoreLayerCells(91);
        assertEquals(2, CellRenderer.getRowCount(91));
    }
}
