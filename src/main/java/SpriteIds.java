/**
 * Each group restarts its numbering, so an id only means something inside its own group; comparing
 * ids across groups matches unrelated sprites.
 */
interface SpriteIds {

    int SPRITE_BASE_0 = 0;
    int SPRITE_BASE_1 = 1;
    int SPRITE_BASE_2 = 2;
    /**
     * Same id as SPRITE_BASE_2.
     */
    int SPRITE_BASE_2_ALT = 2;
    int SPRITE_BASE_3 = 3;

    int SPRITE_ANIM_0 = 0;
    int SPRITE_ANIM_1 = 1;
    int SPRITE_ANIM_2 = 2;
    int SPRITE_ANIM_3 = 3;

    int SPRITE_FX_0 = 0;
    int SPRITE_FX_1 = 1;

    int SPRITE_ICON_0 = 0;
    int SPRITE_ICON_1 = 1;
    int SPRITE_ICON_2 = 2;
    int SPRITE_ICON_3 = 3;
    int SPRITE_ICON_4 = 4;
    int SPRITE_ICON_5 = 5;

    int SPRITE_HUD_0 = 0;
    int SPRITE_HUD_1 = 1;
    /**
     * HUD ids repeat: 1, 2 and 3 are each shared by several names.
     */
    int SPRITE_HUD_2 = 1;

    int SPRITE_HUD_3 = 1;
    int SPRITE_HUD_4 = 2;
    int SPRITE_HUD_5 = 1;
    int SPRITE_HUD_6 = 2;
    int SPRITE_HUD_7 = 2;
    int SPRITE_HUD_8 = 2;

    int SPRITE_HUD_9 = 3;
    int SPRITE_HUD_10 = 3;
    int SPRITE_HUD_11 = 3;
    int SPRITE_HUD_12 = 3;

    int SPRITE_MENU_0 = 4;
    int SPRITE_MENU_1 = 4;
    int SPRITE_MENU_2 = 5;

    int SPRITE_TILE_0 = 0;
    int SPRITE_TILE_1 = 1;
    int SPRITE_TILE_2 = 2;
    int SPRITE_TILE_3 = 3;
    /**
     * TILE_4 and TILE_5 repeat 0 and 1, and TILE_6 jumps to 5.
     */
    int SPRITE_TILE_4 = 0;
    int SPRITE_TILE_5 = 1;
    int SPRITE_TILE_6 = 5;

    /**
     * Tile ids leave gaps, such as 7 to 9 and 13 to 19, so they are not contiguous.
     */
    int SPRITE_TILE_10 = 10;
    int SPRITE_TILE_11 = 11;
    int SPRITE_TILE_12 = 12;

    int SPRITE_TILE_20 = 20;
    int SPRITE_TILE_21 = 21;
    int SPRITE_TILE_22 = 22;
    int SPRITE_TILE_23 = 23;
    int SPRITE_TILE_24 = 24;

    int SPRITE_TILE_40 = 40;
    int SPRITE_TILE_41 = 41;
    int SPRITE_TILE_42 = 42;
    int SPRITE_TILE_43 = 43;
    int SPRITE_TILE_44 = 44;
    int SPRITE_TILE_45 = 45;
    int SPRITE_TILE_46 = 46;
    int SPRITE_TILE_47 = 47;
    int SPRITE_TILE_48 = 48;
    int SPRITE_TILE_49 = 49;

    int SPRITE_TILE_60 = 60;
    int SPRITE_TILE_61 = 61;
    int SPRITE_TILE_62 = 62;
    int SPRITE_TILE_63 = 63;
    int SPRITE_TILE_64 = 64;
    int SPRITE_TILE_65 = 65;
    int SPRITE_TILE_66 = 66;
    int SPRITE_TILE_67 = 67;
    int SPRITE_TILE_68 = 68;

    int SPRITE_TILE_100 = 100;
    int SPRITE_TILE_105 = 105;
    int SPRITE_TILE_106 = 106;
    int SPRITE_TILE_107 = 107;

    /**
     * ALT_0 to ALT_3 follow the ANIM values, so changing an ANIM id changes these too.
     */
    int SPRITE_ALT_0 = SPRITE_ANIM_0;
    int SPRITE_ALT_1 = SPRITE_ANIM_1;
    int SPRITE_ALT_2 = SPRITE_ANIM_2;
    int SPRITE_ALT_3 = SPRITE_ANIM_3;
    int SPRITE_ALT_4 = 4;
    int SPRITE_ALT_5 = 5;
    int SPRITE_ALT_6 = 1;
    int SPRITE_ALT_7 = 2;

    int SPRITE_ALT_8 = 1;
    int SPRITE_ALT_9 = 2;
    int SPRITE_ALT_10 = 1;
    int SPRITE_ALT_11 = 2;
    int SPRITE_ALT_12 = 1;
    int SPRITE_ALT_13 = 2;
    int SPRITE_ALT_14 = 3;

    int SPRITE_ALT_15 = 4;
    int SPRITE_ALT_16 = 5;
    int SPRITE_ALT_17 = 1;
    int SPRITE_ALT_18 = 2;
    int SPRITE_ALT_19 = 3;

    int SPRITE_ALT_20 = 1;
    int SPRITE_ALT_21 = 2;
    int SPRITE_ALT_22 = 3;

    int SPRITE_ALT_23 = 1;
    int SPRITE_ALT_24 = 2;
    int SPRITE_ALT_25 = 1;
    int SPRITE_ALT_26 = 2;
    int SPRITE_ALT_27 = 1;
    int SPRITE_ALT_28 = 2;
    int SPRITE_ALT_29 = 3;
    int SPRITE_ALT_30 = 1;

    int SPRITE_ALT_31 = 0;
    int SPRITE_ALT_32 = 1;
    /**
     * ALT_33 to ALT_54 run 0 to 21, one apart.
     */
    int SPRITE_ALT_33 = 0;
    int SPRITE_ALT_34 = 1;
    int SPRITE_ALT_35 = 2;
    int SPRITE_ALT_36 = 3;
    int SPRITE_ALT_37 = 4;

    int SPRITE_ALT_38 = 5;
    int SPRITE_ALT_39 = 6;
    int SPRITE_ALT_40 = 7;
    int SPRITE_ALT_41 = 8;
    int SPRITE_ALT_42 = 9;
    int SPRITE_ALT_43 = 10;
    int SPRITE_ALT_44 = 11;
    int SPRITE_ALT_45 = 12;
    int SPRITE_ALT_46 = 13;
    int SPRITE_ALT_47 = 14;

    int SPRITE_ALT_48 = 15;
    int SPRITE_ALT_49 = 16;
    int SPRITE_ALT_50 = 17;
    int SPRITE_ALT_51 = 18;
    int SPRITE_ALT_52 = 19;
    int SPRITE_ALT_53 = 20;
    int SPRITE_ALT_54 = 21;

    int SPRITE_ALT_55 = 4;
    int SPRITE_ALT_56 = 1;
}
