/**
 * Flag constants: 2, two names for 1, and two names for 0.
 */
interface FlagSetC {
    int FLAG_TWO = 2;
    int FLAG_ONE = 1;
    int FLAG_ONE_B = 1;
    int FLAG_ZERO = 0;
    int FLAG_ZERO_B = 0;
}
