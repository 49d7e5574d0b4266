/**
 * Two ids in descending order: RES_2 is RES_1 minus one.
 */
interface ResourceIds
{
    static final int RES_1 = 0x19908;
    static final int RES_2 = 0x19907;
}
