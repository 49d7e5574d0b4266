/**
 * Configuration constants for 132 and 1, with two names for 0.
 */
interface ConfigValues {
    int CONFIG_132 = 132;
    int CONFIG_ONE = 1;
    int CONFIG_ZERO = 0;
    int CONFIG_ZERO_B = 0;
}
