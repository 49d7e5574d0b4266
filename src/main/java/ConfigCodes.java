/**
 * Shared constants: byte codes 0 to 17, byte flags 0 to 7, two int settings, per-layer slot
 * counts, a chain of steps and two adjacent markers.
 */
interface ConfigCodes {
    byte CODE_0 = 0;
    byte CODE_1 = 1;
    byte CODE_2 = 2;
    byte CODE_3 = 3;
    byte CODE_4 = 4;
    byte CODE_5 = 5;
    byte CODE_6 = 6;
    byte CODE_7 = 7;
    byte CODE_8 = 8;
    byte CODE_9 = 9;
    byte CODE_10 = 10;
    byte CODE_11 = 11;
    byte CODE_12 = 12;
    byte CODE_13 = 13;
    byte CODE_14 = 14;
    byte CODE_15 = 15;
    byte CODE_16 = 16;
    byte CODE_17 = 17;

    byte FLAG_0 = 0;
    byte FLAG_1 = 1;
    byte FLAG_2 = 2;
    byte FLAG_3 = 3;
    byte FLAG_4 = 4;
    byte FLAG_5 = 5;
    byte FLAG_6 = 6;
    byte FLAG_7 = 7;

    int LIMIT_0 = 700;
    int VALUE_0 = 20;
    /** Entity slots per layer of Entity.entityGrid (ViewHelper.allocateLayers, GameActions). */
    int[] entityCounts = new int[] { 100, 700, 400, 1, 20, 6, 10, 150 };

    /**
     * Each STEP adds one to the one before it, so STEP_0 to STEP_6 run from 1 to 7.
     */
    int STEP_0 = 1;
    int STEP_1 = 1 + STEP_0;
    int STEP_2 = 1 + STEP_1;
    int STEP_3 = 1 + STEP_2;
    int STEP_4 = 1 + STEP_3;
    int STEP_5 = 1 + STEP_4;
    int STEP_6 = 1 + STEP_5;

    /**
     * MARK_0 is 254 and MARK_1 is one below it, 253.
     */
    int MARK_0 = 0xfe;
    int MARK_1 = MARK_0 - 0x1;
}
