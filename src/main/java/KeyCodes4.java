/**
 * Three distinct, non-consecutive int key constants, so check them by name, not by range.
 */
interface KeyCodes4 {
    int KEY_A = 109573;
    int KEY_B = 115471;
    int KEY_C = 109575;
}
