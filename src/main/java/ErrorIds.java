/**
 * Two adjacent int ids, in which ERR_2 is ERR_1 plus one.
 */
interface ErrorIds
{
    static final int ERR_1 = 0x0CBDD;
    static final int ERR_2 = 0x0CBDE;
}
