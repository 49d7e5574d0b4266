/**
 * Five distinct codes filling 52221–52225, though not in name order.
 */
interface AckCodes {

    int ACK_1 = 52221;
    int ACK_2 = 52222;
    int ACK_3 = 52225;
    int ACK_4 = 52224;
    int ACK_5 = 52223;
}
