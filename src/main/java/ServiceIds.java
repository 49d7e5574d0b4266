/**
 * Five ids in two ranges: SERVICE_4, SERVICE_1 and SERVICE_3 run from 0x186B1 to 0x186B3.
 */
interface ServiceIds
{
    static final int SERVICE_1 = 0x186B2;
    static final int SERVICE_2 = 0x0CC0D;
    static final int SERVICE_3 = 0x186B3;
    static final int SERVICE_4 = 0x186B1;
    static final int SERVICE_5 = 0x0CC0B;
}
