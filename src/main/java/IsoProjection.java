/**
 * Converts between map cell indexes, pixel coordinates and isometric screen positions. It also
 * runs per-frame passes over slot 4 of the current player's entity grid. A cell index splits into
 * column index % mapWidth and row index / mapWidth before going to Entity.isoX and isoY. For
 * pixels, the tile column and row come from TileGrid and are placed at originX + (column - row) *
 * 24 - 24 and originY + (column + row) * 12 + 12; column 2, row 1 gives originX + 0 and originY +
 * 48. The effect passes call draw or update3 on each non-null slot 4 entry, and drawImage does
 * nothing for a null sheet.
 */
public class IsoProjection {
    static int gridToScreenX(int index) {
        return Entity.isoX(index % GameScreen.mapWidth, index / GameScreen.mapWidth);
    }
    static int gridToScreenY(int index) {
        return Entity.isoY(index % GameScreen.mapWidth, index / GameScreen.mapWidth);
    }
    static void updateEffects() {
        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][4].length; i++) {
            if (Entity.entityGrid[GameScreen.currentPlayer][4][i] != null) {
                Entity.entityGrid[GameScreen.currentPlayer][4][i].draw();
            }
        }
    }
    static int tileRowOf(int x, int y) {
        return Entity.identity(TileGrid.pixelToTileY(x, y));
    }
    public static void drawImage(SpriteSheet sheet, int frame, int x, int y, int mode, int flags, boolean flag) {
        if (sheet == null) {
            return;
        }
        sheet.setFrameIndex(flags);
        SpriteLayer.drawSheet(0, sheet, frame, x, y, mode, Entity.pauseFlag);
    }
    static int tileColumnOf(int x, int y) {
        return identity(TileGrid.pixelToTileX(x, y));
    }

    static int isoScreenX(int x, int y) {
        int column = tileColumnOf(x, y);
        int row = tileRowOf(x, y);
        int sx = GameScreen.originX + (column - row) * 24 - 24;
        int sy = GameScreen.originY + (column + row) * 12 + 12;
        return sx;

    }
    static int identity(int value) {
        return value;
    }
    static int isoScreenY(int x, int y) {
        int column = tileColumnOf(x, y);
        int row = tileRowOf(x, y);
        int sx = GameScreen.originX + (column - row) * 24 - 24;
        return GameScreen.originY + (column + row) * 12 + 12;
    }
    static void tickEffects() {
        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][4].length; i++) {
            if (Entity.entityGrid[GameScreen.currentPlayer][4][i] != null) {
                Entity.entityGrid[GameScreen.currentPlayer][4][i].update3();
            }
        }
    }
}
