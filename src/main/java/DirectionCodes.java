/**
 * Two direction codes: DIR_ZERO is 0 and DIR_ONE is 1.
 */
interface DirectionCodes {
    int DIR_ZERO = 0;
    int DIR_ONE = 1;
}
