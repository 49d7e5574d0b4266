/**
 * Declares three byte constants, 0, 1 and 3, for implementing classes.
 */
interface EntityCodes {
    byte CODE_ZERO = 0;
    byte CODE_ONE = 1;
    byte CODE_THREE = 3;
}
