/**
 * Player state codes run 0 to 13, with PLAYER_NONE and PLAYER_STAND both 0; PLAYER_COUNT, 14,
 * equals the number of distinct codes.
 */
interface PlayerStates {
    int PLAYER_NONE = 0;
    int PLAYER_STAND = 0;
    int PLAYER_MOVE = 1;
    int PLAYER_ATTACK = 2;
    int PLAYER_GUARD = 3;
    int PLAYER_DEAD = 4;
    int PLAYER_HURT = 5;
    int PLAYER_CAST = 6;
    int PLAYER_USE = 7;
    int PLAYER_CLIMB = 8;
    int PLAYER_SWIM = 9;
    int PLAYER_FALL = 10;
    int PLAYER_JUMP = 11;
    int PLAYER_SIT = 12;
    int PLAYER_SLEEP = 13;
    int PLAYER_COUNT = 14;
}
