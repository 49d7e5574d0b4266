/**
 * Maps pixels to cells of a row-major mapWidth by mapHeight grid, where index = row * mapWidth +
 * column, and handles footprints of size 1 to 4 around a cell. Pixel offsets from the origin are
 * scaled by 12 and 24 and divided by 576, with negatives floored. neighborIndex steps by a
 * direction code and returns -1 off the map or across a row edge; direction 16 keeps the index.
 * setCell ignores -1 and isTileBlocked treats it as blocked. clearRadius and stampCellFlags write
 * the footprint into bufferTable, and the placement methods set Entity.flagPaused from
 * isTileBlocked.
 */
public class TileGrid {
    public static void clearRadius(int x, int y, int size) {
        int origin = isoToIndex(x, y);
        if (origin < 0) {
            return;
        }
        switch (size) {
            case 1:
                setCell(neighborIndex(origin, 16), 0);
                break;
            case 2:
                setCell(neighborIndex(origin, 16), 0);
                setCell(neighborIndex(origin, 0), 0);
                setCell(neighborIndex(origin, 3), 0);
                setCell(neighborIndex(origin, 14), 0);
                break;
            case 3:
                setCell(neighborIndex(origin, 16), 0);
                setCell(neighborIndex(origin, 0), 0);
                setCell(neighborIndex(origin, 3), 0);
                setCell(neighborIndex(origin, 14), 0);
                int ring = neighborIndex(origin, 14);
                if (ring != -1) {
                    setCell(neighborIndex(ring, 12), 0);
                    setCell(neighborIndex(ring, 15), 0);
                    setCell(neighborIndex(ring, 0), 0);
                    setCell(neighborIndex(ring, 3), 0);
                    setCell(neighborIndex(ring, 14), 0);
                }
                break;
            case 4:
                setCell(neighborIndex(origin, 16), 0);
                setCell(neighborIndex(origin, 0), 0);
                setCell(neighborIndex(origin, 3), 0);
                setCell(neighborIndex(origin, 14), 0);
                setCell(neighborIndex(origin, 8), 0);
                setCell(neighborIndex(origin, 11), 0);
                int innerRing = neighborIndex(origin, 14);
                if (innerRing != -1) {
                    setCell(neighborIndex(innerRing, 12), 0);
                    setCell(neighborIndex(innerRing, 15), 0);
                    setCell(neighborIndex(innerRing, 0), 0);
                    setCell(neighborIndex(innerRing, 3), 0);
                    setCell(neighborIndex(innerRing, 14), 0);
                }
                int outerRing = neighborIndex(innerRing, 14);
                if (outerRing != -1) {
                    setCell(neighborIndex(outerRing, 12), 0);
                    setCell(neighborIndex(outerRing, 15), 0);
                    setCell(neighborIndex(outerRing, 0), 0);
                    setCell(neighborIndex(outerRing, 3), 0);
                    setCell(neighborIndex(outerRing, 14), 0);
                }
                break;
            default:
                break;
        }
    }
    static int pixelToTileX(int x, int y) {
        int shiftedX = x + 1;
        int scaledX = (shiftedX - GameScreen.originX) * 12;
        int scaledY = (y - GameScreen.originY) * 24;
        int tile = (scaledX + scaledY) / 576;
        // round negative values down instead of toward zero
        if (scaledX + scaledY < 0) {
            --tile;
        }

        return tile;
    }
    static boolean setCell(int index, int value) {
        if (index < 0) {
            return false;
        }
        GameScreen.bufferTable[index / GameScreen.mapWidth][index % GameScreen.mapWidth] = value;
        return true;
    }
    public static void updateHoverTile(Unit unit) {
        Entity.flagPaused = isTileBlocked(TileGrid.pixelToIndex(unit.posX, unit.posY), unit.size);
    }
    public static void updateSelectedTile(Unit unit) {
        Entity.flagPaused = isTileBlocked(TileGrid.pixelToIndex(unit.posX, unit.posY), unit.size);
    }
    static int neighborIndex(int index, int direction) {
        if (index < 0) {
            return -1;
        } else if (index >= GameScreen.mapWidth * GameScreen.mapHeight) {
            return -1;
        } else {
            int row = index / GameScreen.mapWidth;
            int column = index % GameScreen.mapWidth;
            switch (direction) {
                case 0:
                    index -= GameScreen.mapWidth;
                    break;
                case 1:
                    index += GameScreen.mapWidth;
                    break;
                case 2:
                    if (index % GameScreen.mapWidth <= 0) {
                        return -1;
                    }

                    --index;
                    break;
                case 3:
                    if (index % GameScreen.mapWidth >= GameScreen.mapWidth - 1) {
                        return -1;
                    }

                    ++index;
                    break;
                case 4:
                    index -= GameScreen.mapWidth * 2;
                    break;
                case 5:
                    index += GameScreen.mapWidth * 2;
                    break;
                case 6:
                    if (index % GameScreen.mapWidth <= 1) {
                        return -1;
                    }

                    index -= 2;
                    break;
                case 7:
                    if (index % GameScreen.mapWidth >= GameScreen.mapWidth - 2) {
                        return -1;
                    }

                    index += 2;
                    break;
                case 8:
                    index -= GameScreen.mapWidth * 3;
                    break;
                case 9:
                    index += GameScreen.mapWidth * 3;
                    break;
                case 10:
                    if (index % GameScreen.mapWidth <= 2) {
                        return -1;
                    }

                    index -= 3;
                    break;
                case 11:
                    if (index % GameScreen.mapWidth >= GameScreen.mapWidth - 3) {
                        return -1;
                    }

                    index += 3;
                    break;
                case 12:
                    if (index % GameScreen.mapWidth == 0 || index / GameScreen.mapWidth == 0) {
                        return -1;
                    }

                    index -= GameScreen.mapWidth + 1;
                    break;
                case 13:
                    if (index % GameScreen.mapWidth == 0 || index / GameScreen.mapWidth == GameScreen.mapHeight - 1) {
                        return -1;
                    }

                    index += GameScreen.mapWidth - 1;
                    break;
                case 14:
                    if (index % GameScreen.mapWidth == GameScreen.mapWidth - 1 || index / GameScreen.mapWidth == 0) {
                        return -1;
                    }

                    index -= GameScreen.mapWidth - 1;
                    break;
                case 15:
                    if (index % GameScreen.mapWidth == GameScreen.mapWidth - 1 || index / GameScreen.mapWidth == GameScreen.mapHeight - 1) {
                        return -1;
                    }

                    index += GameScreen.mapWidth + 1;
                    break;
                default:
            }

            if (index < 0) {
                return -1;
            } else if (index >= GameScreen.mapWidth * GameScreen.mapHeight) {
                return -1;
            } else {
                return index;
            }
        }
    }
    public static boolean computeDirectionOffset(int x, int y, int placement) {
        int screenX = IsoProjection.isoScreenX(x, y);
        int screenY = IsoProjection.isoScreenY(x, y);
        int offsetKind = -1;
        int stepX = 24;
        int stepY = 12;
        switch (placement) {
            case 1:
                offsetKind = 0;
                break;
            case 2:
                offsetKind = 2;
                break;
            case 3:
                offsetKind = 4;
                break;
            case 4:
                offsetKind = 8;
                break;
            default:
                return false;
        }

        Entity.scoreA = screenX;
        Entity.scoreB = screenY;
        switch (offsetKind) {
            case 0:
                Entity.scoreA = screenX;
                Entity.scoreB = screenY;
                break;
            case 1:
                Entity.scoreA = Entity.scoreA - stepX;
                Entity.scoreB = Entity.scoreB + stepY;
                break;
            case 2:
                Entity.scoreA = Entity.scoreA - stepX;
                Entity.scoreB = Entity.scoreB - stepY;
                break;
            case 3:
                Entity.scoreA = Entity.scoreA - stepX * 2;
                Entity.scoreB = Entity.scoreB + stepY * 2;
                break;
            case 4:
                Entity.scoreA = Entity.scoreA - stepX * 2;
                break;
            case 5:
                Entity.scoreA = Entity.scoreA - stepX * 2;
                Entity.scoreB = Entity.scoreB - stepY * 2;
                break;
            case 7:
                Entity.scoreA = Entity.scoreA - stepX * 3;
                Entity.scoreB = Entity.scoreB + stepY;
                break;
            case 8:
                Entity.scoreA = Entity.scoreA - stepX * 3;
                Entity.scoreB = Entity.scoreB - stepY;
                break;
            case 11:
                Entity.scoreA = Entity.scoreA - stepX * 4;
                break;
            default:
                return false;
        }

        return true;
    }
    public static void placeActorAt(Unit unit, int x, int y) {
        computeDirectionOffset(x, y, unit.size);
        unit.posX = Entity.scoreA;
        unit.posY = Entity.scoreB;
        MapLoader.setViewOffsets(unit.posX, unit.posY, unit.size);
        updateSelectedTile(unit);
    }
    static int pixelToTileY(int x, int y) {
        int shiftedX = x + 1;
        int scaledX = (shiftedX - GameScreen.originX) * 12;
        int scaledY = (y - GameScreen.originY) * 24;
        int tile = (scaledY - scaledX) / 576;
        // round negative values down instead of toward zero
        if (scaledY - scaledX < 0) {
            --tile;
        }
        return tile;
    }
    public static void stampCellFlags(int x, int y, int low, int high, int size) {
        int origin = isoToIndex(x, y);
        if (origin < 0) {
            return;
        }
        int flags = high << 16 | low;
        switch (size) {
            case 1:
                setCell(neighborIndex(origin, 16), flags | 0);
                break;
            case 2:
                setCell(neighborIndex(origin, 16), flags | 0);
                setCell(neighborIndex(origin, 0), flags | 256);
                setCell(neighborIndex(origin, 3), flags | 512);
                setCell(neighborIndex(origin, 14), flags | 1024);
                break;
            case 3:
                setCell(neighborIndex(origin, 16), flags | 0);
                setCell(neighborIndex(origin, 0), flags | 256);
                setCell(neighborIndex(origin, 3), flags | 512);
                setCell(neighborIndex(origin, 14), flags | 1024);
                int ring = neighborIndex(origin, 14);
                if (ring != -1) {
                    setCell(neighborIndex(ring, 12), flags | 768);
                    setCell(neighborIndex(ring, 15), flags | 1280);
                    setCell(neighborIndex(ring, 0), flags | 1792);
                    setCell(neighborIndex(ring, 3), flags | 2048);
                    setCell(neighborIndex(ring, 14), flags | 2816);
                }
                break;
            case 4:
                setCell(neighborIndex(origin, 16), flags | 0);
                setCell(neighborIndex(origin, 0), flags | 256);
                setCell(neighborIndex(origin, 3), flags | 512);
                setCell(neighborIndex(origin, 14), flags | 1024);
                setCell(neighborIndex(origin, 8), flags | 1536);
                setCell(neighborIndex(origin, 11), flags | 2304);
                int innerRing = neighborIndex(origin, 14);
                if (innerRing != -1) {
                    setCell(neighborIndex(innerRing, 12), flags | 768);
                    setCell(neighborIndex(innerRing, 15), flags | 1280);
                    setCell(neighborIndex(innerRing, 0), flags | 1792);
                    setCell(neighborIndex(innerRing, 3), flags | 2048);
                    setCell(neighborIndex(innerRing, 14), flags | 2816);
                }
                int outerRing = neighborIndex(innerRing, 14);
                if (outerRing != -1) {
                    setCell(neighborIndex(outerRing, 12), flags | 2560);
                    setCell(neighborIndex(outerRing, 15), flags | 3072);
                    setCell(neighborIndex(outerRing, 0), flags | 3328);
                    setCell(neighborIndex(outerRing, 3), flags | 3584);
                    setCell(neighborIndex(outerRing, 14), flags | 3840);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Returns true for an off-map index. Otherwise it returns true when any footprint cell is
     * reported by MapRenderer.isOccupied. Placements outside 1 to 4 return false for an on-map
     * index.
     */
    static boolean isTileBlocked(int index, int placement) {
        if (index < 0) {
            return true;
        }
        boolean blocked = false;
        if (index >= 0 && index < GameScreen.mapWidth * GameScreen.mapHeight) {
            switch (placement) {
                case 1:
                    if (MapRenderer.isOccupied(neighborIndex(index, 16))) {
                        blocked = true;
                    }
                    break;
                case 2:
                    if (MapRenderer.isOccupied(neighborIndex(index, 16)) || MapRenderer.isOccupied(neighborIndex(index, 0)) || MapRenderer.isOccupied(neighborIndex(index, 3)) || MapRenderer.isOccupied(neighborIndex(index, 14))) {
                        blocked = true;
                    }
                    break;
                case 3: {
                    if (MapRenderer.isOccupied(neighborIndex(index, 16)) || MapRenderer.isOccupied(neighborIndex(index, 0)) || MapRenderer.isOccupied(neighborIndex(index, 3)) || MapRenderer.isOccupied(neighborIndex(index, 14))) {
                        blocked = true;
                    }

                    int ring = neighborIndex(index, 14);
                    if (ring != -1 && (MapRenderer.isOccupied(neighborIndex(ring, 12)) || MapRenderer.isOccupied(neighborIndex(ring, 15)) || MapRenderer.isOccupied(neighborIndex(ring, 0)) || MapRenderer.isOccupied(neighborIndex(ring, 3)) || MapRenderer.isOccupied(neighborIndex(ring, 14)))) {
                        blocked = true;
                    }
                    break;
                }
                case 4: {
                    if (MapRenderer.isOccupied(neighborIndex(index, 16)) || MapRenderer.isOccupied(neighborIndex(index, 0)) || MapRenderer.isOccupied(neighborIndex(index, 3)) || MapRenderer.isOccupied(neighborIndex(index, 14)) || MapRenderer.isOccupied(neighborIndex(index, 8)) || MapRenderer.isOccupied(neighborIndex(index, 11))) {
                        blocked = true;
                    }

                    int innerRing = neighborIndex(index, 14);
                    if (innerRing != -1 && (MapRenderer.isOccupied(neighborIndex(innerRing, 12)) || MapRenderer.isOccupied(neighborIndex(innerRing, 15)) || MapRenderer.isOccupied(neighborIndex(innerRing, 0)) || MapRenderer.isOccupied(neighborIndex(innerRing, 3)) || MapRenderer.isOccupied(neighborIndex(innerRing, 14)))) {
                        blocked = true;
                    }

                    int outerRing = neighborIndex(innerRing, 14);
                    if (outerRing != -1 && (MapRenderer.isOccupied(neighborIndex(outerRing, 12)) || MapRenderer.isOccupied(neighborIndex(outerRing, 15)) || MapRenderer.isOccupied(neighborIndex(outerRing, 0)) || MapRenderer.isOccupied(neighborIndex(outerRing, 3)) || MapRenderer.isOccupied(neighborIndex(outerRing, 14)))) {
                        blocked = true;
                    }
                    break;
                }
                default:
                    break;
            }
            return blocked;
        }
        return true;
    }
    static int pixelToIndex(int x, int y) {
        int column = pixelToTileX(x, y);
        int row = pixelToTileY(x, y);
        if (column < 0) {
            return -1;
        } else if (row < 0) {
            return -1;
        } else if (column >= GameScreen.mapWidth) {
            return -1;
        } else {
            return row >= GameScreen.mapHeight ? -1 : row * GameScreen.mapWidth + column;
        }
    }
    static int isoToIndex(int x, int y) {
        int column = IsoProjection.tileColumnOf(x, y);
        int row = IsoProjection.tileRowOf(x, y);
        if (column < 0) {
            return -1;
        } else if (row < 0) {
            return -1;
        } else if (column >= GameScreen.mapWidth) {
            return -1;
        } else {
            return row >= GameScreen.mapHeight ? -1 : row * GameScreen.mapWidth + column;
        }
    }
    public static void snapActorTo(Unit unit, int x, int y) {
        computeDirectionOffset(x, y, unit.size);
        unit.posX = Entity.scoreA;
        unit.posY = Entity.scoreB;
        MapLoader.setViewOffsets(unit.posX, unit.posY, unit.size);
        updateHoverTile(unit);
    }
}
