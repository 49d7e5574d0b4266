/**
 * Tile type codes run 0 to 14, with TILE_EMPTY and TILE_GROUND both 0; TILE_MAX, 15, lies one past
 * the highest code.
 */
interface TileIds {
    int TILE_EMPTY = 0;
    int TILE_GROUND = 0;
    int TILE_WALL = 1;
    int TILE_DOOR = 2;
    int TILE_STAIRS = 3;
    int TILE_WATER = 4;
    int TILE_SPIKE = 5;
    int TILE_LADDER = 6;
    int TILE_PLATE = 7;
    int TILE_BRIDGE = 8;
    int TILE_CHEST = 9;
    int TILE_SWITCH = 10;
    int TILE_GATE = 11;
    int TILE_LAVA = 12;
    int TILE_ICE = 13;
    int TILE_FENCE = 14;
    int TILE_MAX = 15;
}
