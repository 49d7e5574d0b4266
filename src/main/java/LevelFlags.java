/**
 * Five levels with only two values: three are 1 and two are 0.
 */
interface LevelFlags {
    int LEVEL_HIGH = 1;
    int LEVEL_MEDIUM = 1;
    int LEVEL_LOW = 1;
    int LEVEL_NONE = 0;
    int LEVEL_OFF = 0;
}
