/**
 * Three error codes built from 0xcc0a: 0xcc0a, 0xcc08 and 0xcc09.
 */
interface ErrorCodes {
    int ERROR_0 = 0xcc0a;
    int ERROR_1 = ERROR_0 - 0x2;
    int ERROR_2 = ERROR_1 + 0x1;
}
