/**
 * Two int constants, codeSuccess and codeFailure, whose values differ by one.
 */
interface ApiCodes {
    int codeSuccess = 113045;
    int codeFailure = 113044;
}
