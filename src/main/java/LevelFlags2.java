/**
 * LEVEL_0 sums to 7, LEVEL_1 is 1, and LEVEL_2 and LEVEL_3 are 0.
 */
interface LevelFlags2 {
    int LEVEL_0 = 3 + 2 + 1 + 1;
    int LEVEL_1 = 1;
    int LEVEL_2 = 0;
    int LEVEL_3 = 0;
}
