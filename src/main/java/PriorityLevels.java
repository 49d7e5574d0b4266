interface PriorityLevels {
    /**
     * LOW and LOWEST are both 0 and compare equal; HIGH (4) sorts above MEDIUM (1).
     */
    int PRIORITY_HIGH = 4;
    int PRIORITY_MEDIUM = 1;
    int PRIORITY_MEDIUM_ALT = 1;
    int PRIORITY_LOW = 0;
    int PRIORITY_LOWEST = 0;
}
