/**
 * Style constants: STYLE_ONE is 1, and STYLE_ZERO_A and STYLE_ZERO_B are both 0.
 */
interface FontStyleFlags {
    int STYLE_ONE = 1;
    int STYLE_ZERO_A = 0;
    int STYLE_ZERO_B = 0;
}
