/**
 * DIR_LEFT and DIR_BOTH share 2; DIR_RIGHT and DIR_NONE share 0.
 */
interface DirectionFlags2 {

    int DIR_UP = 4;

    int DIR_DOWN = 3;

    int DIR_LEFT = 2;

    int DIR_RIGHT = 0;
    int DIR_DIAG = 1;
    int DIR_BOTH = 2;

    int DIR_NONE = 0;
    int DIR_ALL = 1;
}
