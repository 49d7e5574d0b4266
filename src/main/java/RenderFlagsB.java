/**
 * Render flags with two names for 1 and two for 0.
 */
interface RenderFlagsB {
    int FLAG_ONE = 1;
    int FLAG_ONE_A = 1;
    int FLAG_ZERO = 0;
    int FLAG_ZERO_A = 0;
}
