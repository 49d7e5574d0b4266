/**
 * FLAG_ONE, FLAG_TWO and FLAG_THREE all equal 1; FLAG_ZERO and FLAG_NONE are 0.
 */
interface RenderFlagsA {
    int FLAG_ONE = 1;
    int FLAG_TWO = 1;
    int FLAG_THREE = 1;
    int FLAG_ZERO = 0;
    int FLAG_NONE = 0;
}
