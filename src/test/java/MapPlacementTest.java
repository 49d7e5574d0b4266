import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 7: an object is placed only on free tiles; the tiles it covers are free again once it goes. */
public class MapPlacementTest {

    @Before
    public void emptyMap() {
        GameScreen.mapWidth = 10;
        GameScreen.mapHeight = 10;
        GameScreen.bufferTable = new int[10][10];
        GameScreen.originX = 10 * 24;
        GameScreen.originY = 0;
    }

    /** The world point at the top corner of tile (column, row), as Entity.isoX/isoY place it. */
    static int x(int column, int row) {
        return GameScreen.originX + (column - row) * 24 - 24;
    }

    static int y(int column, int row) {
        return GameScreen.originY + (column + row) * 12 + 12;
    }

    @Test
    public void aPlacedObjectBlocksItsTilesUntilItIsRemoved() {
        int here = TileGrid.isoToIndex(x(4, 5), y(4, 5));
        int beside = TileGrid.isoToIndex(x(7, 5), y(7, 5));
        assertEquals(5 * 10 + 4, here);
        assertFalse(TileGrid.isTileBlocked(here, 2));

        // a size 2 object in mode 4 (Unit.setMode stamps computeExitCode's 5 and its layer slot)
        TileGrid.stampCellFlags(x(4, 5), y(4, 5), 5, 3, 2);
        assertTrue(TileGrid.isTileBlocked(here, 2));
        assertTrue(TileGrid.isTileBlocked(here, 1));
        assertFalse(TileGrid.isTileBlocked(beside, 2));

        TileGrid.clearRadius(x(4, 5), y(4, 5), 2);
        assertFalse(TileGrid.isTileBlocked(here, 2));
    }

    @Test
    public void landNotBoughtYetIsNoPlaceToBuild() {
        // a type 1 tile (low byte 1) carries the id of the land to buy in its high half
        GameScreen.bufferTable[5][4] = 7 << 16 | 1;
        int here = TileGrid.isoToIndex(x(4, 5), y(4, 5));
        assertTrue(TileGrid.isTileBlocked(here, 1));
        assertEquals(7 << 16 | 1, MapRenderer.getTileValue(x(4, 5), y(4, 5)));
    }
}
