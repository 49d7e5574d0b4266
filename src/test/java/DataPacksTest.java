/*
 * Reads the packs shipped under src/main/resources through Engine's loaders and checks known
 * contents: texts by id, the cursor sprite sheet of pack /7, the map size of pack /9 and the
 * headers of several data tables.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The packs of src/main/resources read back through the engine's loaders. */
public class DataPacksTest {

    @Test
    public void textsAreFoundByTheirIds() {
        Engine.loadText("/EN", 0);
        // Ids are table * 1024 plus position, as in EngineTest: 7240 is 7 * 1024 + 72, entry 72 of
        // table 7.
        Engine.loadText("/EN", 7);
        assertEquals("Buy the missing food for % gems?", Engine.getTextById(204));
        assertEquals("Buy gems", Engine.getTextById(7240));
        Engine.loadText("/EN", 12);
        assertTrue("help pages", Engine.getTextCount() > 1);
    }

    @Test
    public void theWindowArtAndTheParkMapLoad() throws Exception {
        Engine.openResource("/7");
        SpriteSheet cursor = new SpriteSheet();
        cursor.load(Engine.readResource(23), 0);
        Engine.closeResource();
        assertTrue("GameFlow asks animations 85 and 88 of the cursor", cursor.getAnimationCount() > 88);
        assertEquals(96, cursor.getFrameWidth(0));

        Engine.openResource("/9");
        SpriteLayer.init(480, 320, 48, 24);
        // All three entries are read while /9 is still open; closeResource comes only after.
        SpriteLayer.setMap(0, Engine.readResource(1), Engine.readResource(0), Engine.readResource(2), null, 0, 16, 1, 0);
        Engine.closeResource();
        assertEquals(20, SpriteLayer.getMapWidth(0));
        assertEquals(20, SpriteLayer.getMapHeight(0));
    }

    @Test
    public void everyDataTableHasItsRowsAndColumns() {
        // GameActions.loadTable: header int, columns, rows, type bytes, 'H', cells
        int[][] sizes = {{0, 40, 5}, {2, 27, 72}, {10, 45, 10}, {32, 243, 6}};
        for (int i = 0; i < sizes.length; i++) {
            byte[] t = Engine.loadResource(sizes[i][0]);
            // Each row of sizes is {resource, short at 6, short at 4}; 'H' lies that short-at-4
            // many bytes past the 8-byte header: resource 0 has 5, so 'H' is byte 13.
            assertEquals(sizes[i][2], Engine.readShort(t, 4));
            assertEquals(sizes[i][1], Engine.readShort(t, 6));
            assertEquals('H', t[8 + sizes[i][2]]);
        }
        assertNotNull(Engine.loadResource(38));
        assertNull(Engine.loadResource(39));
    }
}
