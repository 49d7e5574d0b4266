/**
 * Seven int values with repeats: LAYOUT_3 and LAYOUT_5 both hold 0x01, and LAYOUT_4 and LAYOUT_7
 * both hold 0x00.
 */
interface LayoutFlags
{
    static final int LAYOUT_1 = 0x08;
    static final int LAYOUT_2 = 0x03;
    static final int LAYOUT_3 = 0x01;
    static final int LAYOUT_4 = 0x00;
    static final int LAYOUT_5 = 0x01;
    static final int LAYOUT_6 = 0x02;
    static final int LAYOUT_7 = 0x00;
}
