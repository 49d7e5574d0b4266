/**
 * Mode constants 2 and 1, with two names for 0.
 */
interface ModeFlags2 {
    int MODE_TWO = 2;
    int MODE_ONE = 1;
    int MODE_ZERO = 0;
    int MODE_ZERO_B = 0;
}
