/**
 * Tile type ids from 0 to 20, where tileNone and tileBlank both equal 0 and each later name has
 * its own id.
 */
interface TileTypes {
    int tileNone = 0;
    int tileBlank = 0;
    int tileGrass = 1;
    int tileWater = 2;
    int tileRock = 3;
    int tileSand = 4;
    int tileSnow = 5;
    int tileForest = 6;
    int tileRoad = 7;
    int tileBridge = 8;
    int tileCliff = 9;
    int tileMarsh = 10;
    int tileLava = 11;
    int tileRuin = 12;
    int tileWall = 13;
    int tileDoor = 14;
    int tileTower = 15;
    int tileGate = 16;
    int tileStair = 17;
    int tileFort = 18;
    int tileCamp = 19;
    int tileLast = 20;
}
