/**
 * Error code constants 111551, 111552 and 124418, each named by its value.
 */
interface ErrorCodesB {
    int ERROR_111551 = 111551;
    int ERROR_111552 = 111552;
    int ERROR_124418 = 124418;
}
