/**
 * Four mode values: MODE_0 and MODE_1 are 1, and the other two are 0.
 */
interface ModeConstants {
    int MODE_0 = 1;
    int MODE_1 = 1;
    int MODE_2 = 0;
    int MODE_3 = 0;
}
