/**
 * Up and down bit numbers 5 and 6; state codes run 0 to 5.
 */
interface DirectionFlags {
    int DIR_UP_BIT = 5;
    int DIR_DOWN_BIT = 6;

    int DIR_NONE = 0;
    int STATE_IDLE = 0;
    int STATE_WALK = 1;
    int STATE_RUN = 2;
    int STATE_JUMP = 3;
    int STATE_FALL = 4;
    int STATE_HIT = 5;
}
