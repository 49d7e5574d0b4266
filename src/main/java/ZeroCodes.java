/**
 * Two codes, with ZERO_1 derived from ZERO_0; both are 0.
 */
interface ZeroCodes {
    int ZERO_0 = 0;
    int ZERO_1 = 0 + ZERO_0;
}
