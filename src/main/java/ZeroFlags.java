/**
 * Two flag names that both equal 0, so they compare equal.
 */
interface ZeroFlags {
    int FLAG_NONE = 0;
    int FLAG_RESERVED = 0;
}
