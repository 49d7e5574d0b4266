/**
 * Four direction codes: LEFT 0, RIGHT 1, UP 2 and DOWN 3.
 */
interface Direction {
    int LEFT = 0;
    int RIGHT = 1;
    int UP = 2;
    int DOWN = 3;
}
