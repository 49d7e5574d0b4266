/**
 * Flag constants giving two names to 1 and two to 0.
 */
interface FlagSetD {
    int FLAG_ONE = 1;
    int FLAG_ONE_B = 1;
    int FLAG_ZERO = 0;
    int FLAG_ZERO_B = 0;
}
