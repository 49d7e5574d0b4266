/**
 * Six int values: VIS_1, VIS_2 and VIS_6 hold 0x01, VIS_4 and VIS_5 hold 0x00, and only VIS_3
 * holds 0x02.
 */
interface VisibilityFlags
{
    static final int VIS_1 = 0x01;
    static final int VIS_2 = 0x01;
    static final int VIS_3 = 0x02;
    static final int VIS_4  = 0x00;
    static final int VIS_5 = 0x00;
    static final int VIS_6 = 0x01;
}
