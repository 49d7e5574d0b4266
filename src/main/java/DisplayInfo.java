/**
 * Mixes boolean flags with timing, size and index constants, plus a few values computed from
 * Config and Engine. Most initializers are constant expressions, copied into reading code at
 * compile time. SCREEN_W and SCREEN_H call Engine methods, so they and the two halves derived
 * from them are computed once when DisplayInfo is first initialized and keep the values returned
 * at that moment.
 */
interface DisplayInfo
{
   public static final boolean FLAG_00 = true;
   public static final boolean FLAG_01 = true;
   public static final boolean FLAG_02 = false;
   public static final boolean FLAG_03 = false;
   public static final boolean FLAG_04 = true;
   public static final boolean FLAG_05 = false;
   public static final boolean FLAG_06 = true;
   public static final boolean FLAG_07 = false;
   public static final boolean FLAG_08 = true;
   public static final boolean FLAG_09 = true;
   public static final boolean FLAG_10 = true;
   public static final boolean FLAG_11 = false;
   public static final boolean FLAG_12 = false;
   public static final boolean FLAG_13 = false;
   public static final boolean FLAG_14 = false;
   public static final int MAX_DELAY_A = 2500;
   public static final int MAX_DELAY_B = 1000;
   public static final int MAX_DELAY_C = 2000;
   public static final int VALUE_00 = 2;
   /**
    * CELL_HEIGHT_A to D and CELL_HEIGHT_E to H repeat the same 48, 24, 24, 12 pattern.
    */
   public static final int CELL_HEIGHT_A = 48;
   public static final int CELL_HEIGHT_B = 24;
   public static final int CELL_HEIGHT_C = 24;
   public static final int CELL_HEIGHT_D = 12;
   public static final int CELL_HEIGHT_E = 48;
   public static final int CELL_HEIGHT_F = 24;
   public static final int CELL_HEIGHT_G = 24;
   public static final int CELL_HEIGHT_H = 12;
   public static final int SIZE_A = 400;
   public static final int SIZE_B = 400;
   public static final int SIZE_C = 400;
   public static final int SIZE_D = 300;
   /** One hour in milliseconds and seconds, one minute in milliseconds */
   public static final int TIME_HOUR_MS = 60 * 60 * 1000;
   public static final int TIME_HOUR_S = 60 * 60;
   public static final int TIME_MIN_MS = 60 * 1000;
   public static final long TIMEOUT_LONG = 3000;
   public static final int VALUE_01 = 10;
   public static final int VALUE_02 = 2;
   public static final int TIMEOUT_MS = 30 * 1000;
   public static final int BUFFER_SIZE = 64;
   public static final int DIM_A = 370;
   public static final int DIM_B = 210;
   public static final int DIM_C = 80;
   public static final int DIM_D = 20;
   /**
    * Integer division: a layoutWidth of 640 gives (640 - 420) / 20 = 11; widths from 401 to 439
    * give 0, since Java division truncates toward zero, and 400 or less gives a negative count.
    */
   public static final int GRID_COLS = (Config.layoutWidth - 420) / 20;
   /**
    * A quarter of GRID_COLS, rounded toward zero: 11 columns give 2.
    */
   public static final int GRID_HALF_COLS = GRID_COLS / 4;
   public static final int DIM_E = 1200;
   public static final int DIM_F = 30;
   public static final int DIM_G = 6;
   public static final int DIM_H = 10;
   /**
    * layoutHeight minus 40, read from Config when the initializer runs.
    */
   public static final int PANEL_W = Config.layoutHeight - 40;
   public static final int VALUE_03 = 2;
   public static final int VALUE_04 = 0;
   public static final int VALUE_05 = 1;
   public static final int VALUE_06 = 2;
   public static final int VALUE_07 = 3;
   public static final int VALUE_08 = 4;
   /**
    * NONE_ID and NONE_VALUE both hold -1.
    */
   public static final int NONE_ID = -1;
   public static final int VALUE_09 = 1;
   public static final int WIDTH_A = 320;
   public static final int VALUE_10 = 1 + 2;
   public static final int VALUE_11 = 0;
   public static final int VALUE_12 = 1;
   public static final int VALUE_13 = 2;
   public static final int VALUE_14 = 3;
   public static final int SPEED_A = 50;
   public static final int VALUE_15 = 2;
   public static final int VALUE_16 = 6;
   public static final int VALUE_17 = 4 * 5;
   public static final int VALUE_18 = 1;
   public static final int DELAY_A = 2000;
   public static final int SPEED_B = 50;
   public static final int SPEED_C = 20;
   public static final int VALUE_19 = 1;
   /**
    * Read from Engine at initialization, so a later change in screen size is not reflected here.
    */
   public static final int SCREEN_W = Engine.getScreenWidth();
   public static final int SCREEN_H = Engine.getScreenHeight();
   /** Screen centre - X position */
   public static final int SCREEN_W_HALF = DisplayInfo.SCREEN_W >> 1;
   /** Screen centre - Y position */
   public static final int SCREEN_H_HALF = DisplayInfo.SCREEN_H >> 1;
   public static final byte BYTE_00 = 0;
   public static final byte BYTE_01 = 1;
   public static final byte BYTE_02 = 2;
   public static final byte BYTE_03 = 3;
   public static final byte BYTE_04 = 4;
   public static final byte BYTE_05 = 5;
   public static final byte BYTE_06 = 6;
   public static final byte BYTE_07 = 7;
   public static final byte BYTE_08 = 8;
   public static final byte BYTE_09 = 9;
   public static final byte BYTE_10 = 10;
   public static final byte BYTE_11 = 11;
   public static final byte BYTE_12 = 12;
   public static final byte BYTE_13 = 13;
   public static final byte BYTE_14 = 14;
   /**
    * Breaks the byte run: BYTE_14 is 14 but BYTE_15 is 20.
    */
   public static final byte BYTE_15 = 20;
   public static final int NONE_VALUE = -1;
}
