interface TileFlags {

    /**
     * FLAG_ values are single bits and combine; TILE_ and LAYER_ values are plain codes.
     */
    int FLAG_SOLID   = 1;

    int FLAG_OPEN    = 2;

    int FLAG_VISITED = 4;

    int TILE_EMPTY   = 0;
    int TILE_WALL    = 1;

    int LAYER_GROUND = 0;
    int LAYER_OBJECT = 1;
    int LAYER_UNIT   = 2;

    int LAYER_EFFECT = 3;
}
