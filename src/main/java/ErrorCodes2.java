/**
 * Two consecutive error code constants, 117655 and 117656.
 */
interface ErrorCodes2 {
    int ERROR_117655 = 117655;
    int ERROR_117656 = 117656;
}
