interface ItemKinds3 {

    /**
     * ITEM_EMPTY and ITEM_NONE share 0, so both mean no item.
     */
    int ITEM_EMPTY = 0;
    int ITEM_NONE = 0;
    int ITEM_KEY = 1;
    int ITEM_COIN = 2;
    int ITEM_GEM = 3;
    int ITEM_POTION = 4;
    int ITEM_SCROLL = 5;
    int ITEM_BOMB = 6;

    int ITEM_SHIELD = 7;
    int ITEM_TREASURE = 8;
}
