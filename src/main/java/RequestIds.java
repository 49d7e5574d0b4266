/**
 * Five ids between 0x1C8A8 and 0x1C8AD, not in field order; none holds 0x1C8A9.
 */
interface RequestIds
{
    static final int REQ_1 = 0x1C8AB;
    static final int REQ_2 = 0x1C8A8;
    static final int REQ_3 = 0x1C8AA;
    static final int REQ_4 = 0x1C8AD;
    static final int REQ_5 = 0x1C8AC;
}
