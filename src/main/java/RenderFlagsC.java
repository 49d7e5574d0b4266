/**
 * Render flags: 17, two names for 1, and FLAG_ZERO as 0.
 */
interface RenderFlagsC {
    int FLAG_SEVENTEEN = 17;
    int FLAG_ONE = 1;
    int FLAG_ONE_B = 1;
    int FLAG_ZERO = 0;
}
