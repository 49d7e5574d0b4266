interface PaletteIndices {

    /**
     * PALETTE_ZERO and PALETTE_NONE share 0 and cannot be told apart.
     */
    int PALETTE_BASE = 132;

    int PALETTE_ONE = 1;

    int PALETTE_ZERO = 0;

    int PALETTE_NONE = 0;
}
