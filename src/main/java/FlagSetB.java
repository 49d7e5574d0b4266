/**
 * Flag constants for 2 and 1, plus two names for 0.
 */
interface FlagSetB {
    int FLAG_TWO = 2;
    int FLAG_ONE = 1;
    int FLAG_ZERO = 0;
    int FLAG_ZERO_B = 0;
}
