import javax.microedition.lcdui.Graphics;

/**
 * Low byte of the cell, or -1 off the map or for a zero cell.
 */
public class MapRenderer  {
      
    static int getTileType(int mapX, int mapY) {
        int v = getTileValue(mapX, mapY);
        if (v == -1) {
            return -1;
        }
        return v & 0xFF;
    }
    
    static int getTileValue(int mapX, int mapY) {
        int idx = TileGrid.isoToIndex(mapX, mapY);
        if (idx < 0) {
            return -1;
        }
        // Row idx / mapRows, column idx % mapRows: with mapRows 10, idx 23 reads [2][3].
        int val = GameScreen.bufferTable[idx / GameScreen.mapWidth][idx % GameScreen.mapWidth];
        return (val == 0) ? -1 : val;
    }
    
    static int getCell(int index) {
        // Indices outside 0 to mapRows*mapCols-1 give -1.
        if (index >= 0 && index < GameScreen.mapWidth * GameScreen.mapHeight) {
            return GameScreen.bufferTable[index / GameScreen.mapWidth][index % GameScreen.mapWidth];
        }
        return -1;
    }
    
    static boolean isOccupied(int index) {
        int cell = getCell(index);
        // Off-grid cells count as occupied; only a zero low byte is free.
        if (cell == -1) {
            return true;
        }
        if ((cell & 0xFF) == 0) {
            return false;
        }
        return true;
    }
    
    public static void drawGrid(Graphics g) {
        int tileWidth = 48;
        int tileHeight = 24;
        int halfWidth = tileWidth >> 1;
        int halfHeight = tileHeight >> 1;
        
        g.setColor(0);
        int originX = SpriteLayer.getOriginX(0) * 24;
        int originY = SpriteLayer.getOriginY(0) * 12;
        g.setColor(16711680);
        
        int dotSize = 10;
        int dotHalf = dotSize >> 1;
        // 19 = 24 - 5, centring the 10-pixel dot on a 48-wide tile.
        int startX = (tileWidth >> 1) - (10 >> 1);
        int startY = GameScreen.originY - GameScreen.cameraY + (tileHeight >> 1);
        int x = GameScreen.originX - GameScreen.cameraX - (tileWidth >> 1);
        Engine.setColor(16711680);
        
        for (int row = 0; row < GameScreen.mapHeight; row++) {
            int y = startY + row * halfHeight;
            // Each row starts 24 left of and 12 lower than the one above.
            int colX = x - row * halfWidth;
            
            for (int col = 0; col < GameScreen.mapWidth; col++) {
                // Draw only tiles anchored within x -48..800 and y -25..480.
                if (colX > -48 && colX < 800 && y > -25 && y < 480) {
                    Engine.drawLine(g, colX, y, colX + halfWidth, y - halfHeight);
                    Engine.drawLine(g, colX, y, colX + halfWidth, y + halfHeight);
                    
                    int cell = GameScreen.bufferTable[row][col];
                    switch (cell & 0xFF) {
                        case 0:
                            break;
                        case 1:
                            Engine.setColor(0);
                            // Type 1's dot sits one dot higher, with its top at y - 15 rather than
                            // y - 5.
                            Engine.fillRect(colX + startX, y - dotHalf - dotSize, dotSize, dotSize);
                            break;
                        case 2:
                            Engine.setColor(16711680);
                            Engine.fillRect(colX + startX, y - dotHalf, dotSize, dotSize);
                            break;
                        case 3:
                            Engine.setColor(255);
                            Engine.fillRect(colX + startX, y - dotHalf, dotSize, dotSize);
                            break;
                        case 4:
                            Engine.setColor(16711680);
                            Engine.fillRect(colX + startX, y - dotHalf, dotSize, dotSize);
                            break;
                        case 5:
                            Engine.setColor(16711935);
                            Engine.fillRect(colX + startX, y - dotHalf, dotSize, dotSize);
                            break;
                        case 6:
                            Engine.setColor(65535);
                            Engine.fillRect(colX + startX, y - dotHalf, dotSize, dotSize);
                            break;
                        default:
                            Engine.setColor(8947848);
                            Engine.fillRect(colX + startX, y - dotHalf, dotSize, dotSize);
                            break;
                    }
                    Engine.setColor(16777215);
                }
                // Next column moves 24 right and 12 down, and the edge colour goes back to red.
                colX += halfWidth;
                Engine.setColor(16711680);
                y += halfHeight;
            }
        }
    }
}
