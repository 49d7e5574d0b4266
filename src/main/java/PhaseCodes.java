/**
 * Phase codes 1 through 4, with two names for 0.
 */
interface PhaseCodes {
    int PHASE_ZERO = 0;
    int PHASE_ZERO_B = 0;
    int PHASE_ONE = 1;
    int PHASE_TWO = 2;
    int PHASE_THREE = 3;
    int PHASE_FOUR = 4;
}
