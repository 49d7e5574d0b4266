/**
 * Movement mode codes; MOVE_NONE and MOVE_WALK share 0, MOVE_COUNT is two.
 */
interface MoveModes {
    int MOVE_NONE = 0;
    int MOVE_WALK = 0;
    int MOVE_FLY = 1;
    int MOVE_COUNT = 2;
}
