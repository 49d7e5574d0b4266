/**
 * Several constants share values, so mapping a value back to a name is ambiguous; LEVEL_MIN equals
 * LEVEL_MAX, giving a one-value range.
 */
interface GameConfig2 {

    /**
     * MapRenderer.drawGrid uses the literals 800, 48 and 24 rather than these, so changing them
     * does not move the grid.
     */
    int SCREEN_WIDTH = 800;
    int OFFSET_X_MIN = -9;
    int OFFSET_Y_MIN = -90;
    int TILE_SIZE = 48;
    int TILE_HALF = 24;

    int GRID_MARGIN = 10;
    int GRID_PADDING = 10;
    int LINE_SPACING = 20;
    int BORDER_WIDTH = 2;
    int PANEL_WIDTH = 120;
    int PANEL_HEIGHT = 150;
    int PANEL_GAP = 60;

    int DEFAULT_LEVEL = 5;

    int FONT_SIZE = 12;
    int TEXT_OFFSET_Y = -6;

    int ICON_SIZE = 12;

    int ICON_GAP = 6;

    int BUTTON_HEIGHT = 28;
    int BUTTON_X = 0;
    int BUTTON_Y = 0;
    int BUTTON_FLAGS = 0;

    int MENU_WIDTH = 190;
    int MENU_X = 0;
    int MENU_HEIGHT = 168;
    int MENU_STEP = 1;
    int MENU_ITEM_HEIGHT = 30;
    int MENU_PADDING = 10;
    int MENU_LEFT_OFFSET = 0;
    int MENU_TOP_OFFSET = 0;

    int HUD_OFFSET_X = -23;
    int HUD_OFFSET_Y = 50;
    int HUD_FLAGS = 0;
    int HUD_MODE = 0;
    int HUD_STATE = 0;

    int HUD_MARGIN = 20;

    int ANIM_START = 0;
    int ANIM_END = 0;
    int SHAKE_X = -40;
    int SHAKE_Y = -25;
    int CAMERA_X = 0;
    int CAMERA_Y = 0;
    int CAMERA_Z = 0;

    int SCROLL_X = 0;
    int SCROLL_Y = 0;
    int SCROLL_FLAGS = 0;

    int SCROLL_SPEED = 30;

    int SCROLL_LIMIT = 0;

    int DRAG_X = 50;
    int DRAG_Y = 50;

    int DRAG_THRESHOLD = 8;
    int TOUCH_RADIUS = 9;
    int TOUCH_STEP = 3;

    int FRAME_LIMIT = 4000;

    /**
     * Same -1 that MapRenderer returns for a missing tile.
     */
    int NO_VALUE = -1;

    int COLOR_A = 184;
    int COLOR_B = 184;
    int COLOR_C = 190;
    int COLOR_D = 190;
    int COLOR_E = 206;
    int COLOR_F = 206;
    int COLOR_G = 85;
    int COLOR_H = 103;

    int SOUND_FLAGS = 0;
    int SOUND_MODE = 0;
    int SOUND_ON = 1;
    int SOUND_CHANNELS = 4;

    int MUSIC_FLAGS = 0;
    int MUSIC_MODE = 0;
    int MUSIC_STATE = 0;
    int MUSIC_LOOP = 0;

    int HIGHSCORE_MAX = 15;

    /**
     * SAVE_SLOTS and SAVE_VERSION are both 30; edit each on its own.
     */
    int SAVE_SLOTS = 30;
    int SAVE_VERSION = 30;
    int LIFE_MAX = 40;

    int LIFE_START = 35;
    int LIFE_STEP = 40;
    /**
     * Byte constants must stay within -128 to 127 or the interface will not compile.
     */
    byte BYTE_LIMIT_A = 25;
    byte BYTE_LIMIT_B = 0;
    byte BYTE_LIMIT_C = 25;

    byte BYTE_LIMIT_D = 12;
    int SPAWN_INTERVAL = 20;
    int SPAWN_MAX = 150;

    int SPAWN_LIMIT = 150;
    int ENEMY_LIMIT = 300;

    int SCORE_MAX = 1000;
    int SCORE_STEP = 100;
    short SHORT_LIMIT = 50;

    int TIMER_START = 44;
    int TIMER_STEP = 40;
    int TIMER_MAX = 270;
    int TIMER_LIMIT = 170;

    int LEVEL_MIN = 1;
    int LEVEL_MAX = 1;
    int LEVEL_STEP = 10;
    int LEVEL_DELAY = 45;
    int LEVEL_TIME = 90;
    int LEVEL_BONUS = 10;
    int LEVEL_GOAL = 178;
    int LEVEL_RESET = 10;
    int LEVEL_SPEED = 110;
    int LEVEL_WIDTH = 230;
    int LEVEL_HEIGHT = 195;
    int LEVEL_OFFSET = 175;
    int LEVEL_ORIGIN = 50;
    int LEVEL_ZERO = 0;
    byte BYTE_FLAG_A = 0;
    byte BYTE_FLAG_B = 0;

    int ANGLE_LIMIT = 75;
    int ANGLE_STEP = 120;
    int PAD_LEFT = 20;
    int PAD_RIGHT = 50;
    int PAD_STEP = 1;

    int EFFECT_ZERO = 0;
    int EFFECT_A = 3;
    int EFFECT_B = 2;
    int EFFECT_C = 3;
    int EFFECT_D = 2;
    int EFFECT_E = 24;
    int EFFECT_F = 35;
    int EFFECT_G = 117;
    int EFFECT_H = 210;
    int EFFECT_I = 315;
    int EFFECT_J = 0;
    int EFFECT_K = 0;

    int GRAVITY = 80;
    int JUMP_SPEED = 120;
    int FALL_LIMIT = 300;
    int WIND = 0;
    int FRICTION = 100;
    int BOUNCE = 3;

    int KNOCKBACK = 0;
    int RECOIL = 120;

    int TIME_LIMIT = 600;
    int LIVES = 5;

    int HEALTH_MAX = 100;
    int HEALTH_START = 100;
    int DAMAGE_A = 0;
    int DAMAGE_B = 0;
    int DAMAGE_C = 30;
    int DEFENSE_A = 0;
    int DEFENSE_B = 0;
    int SPEED_A = 0;
    int SPEED_B = 0;
    int SPEED_C = 0;

    int ACCEL_A = 0;
    int ACCEL_B = 0;
    int DECEL_A = 0;
    int DECEL_B = 0;
    int ROTATE_A = 0;
    int ROTATE_B = 15;
    int ROTATE_C = 25;

    int OFFSET_A = 0;
    int OFFSET_B = 0;

    int OFFSET_C = 5;
    int OFFSET_D = 0;

    int OFFSET_E = 5;

    int OFFSET_F = 0;
    int OFFSET_G = 0;
    int OFFSET_H = 0;
    byte BYTE_LIMIT_E = 4;

    int CHANCE_MAX = 100;
    int CHANCE_MIN = -6;
    int CHANCE_STEP = 3;
    int CHANCE_DELAY = 10;
    int CHANCE_BONUS = 5;

    int CHANCE_ID = 107;

    int CHANCE_LIMIT = 440;

    /**
     * Key codes repeat: 15 for JUMP and MENU, 17 for DOWN and END, 18 for SOFT_LEFT and SEND, 35
     * for RIGHT and THREE, 36 for PAUSE and SOFT_RIGHT, 38 for ZERO and ONE.
     */
    int KEY_UP = 13;
    int KEY_DOWN = 17;
    int KEY_LEFT = 14;
    int KEY_RIGHT = 35;
    int KEY_FIRE = 28;
    int KEY_JUMP = 15;
    int KEY_MENU = 15;
    int KEY_PAUSE = 36;
    int KEY_BACK = 37;
    int KEY_OK = 16;
    int KEY_SOFT_LEFT = 18;
    int KEY_SOFT_RIGHT = 36;
    int KEY_CLEAR = 39;
    int KEY_SEND = 18;
    int KEY_END = 17;
    int KEY_ZERO = 38;
    int KEY_ONE = 38;
    int KEY_TWO = 8;
    int KEY_THREE = 35;
    int KEY_FOUR = 12;
    int KEY_FIVE = 20;
    int KEY_SIX = 10;
    int KEY_SEVEN = 42;
    int KEY_EIGHT = 4;
    int KEY_NINE = 80;
    int KEY_STAR = 40;
    int KEY_HASH = 32;

    int NET_TIMEOUT = 70000;
    int NET_RETRIES = 5;
}
