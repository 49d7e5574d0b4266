/**
 * Anchor flags for positioning; combined values are OR-ed from the basic flags.
 */
interface AnchorFlags
{
    // Horizontal positioning flags
    static final int LEFT = 0x04;
    static final int HCENTER = 0x01;
    static final int RIGHT = 0x08;

    // Vertical positioning flags
    static final int TOP = 0x10;
    static final int VCENTER = 0x02;
    static final int BOTTOM = 0x20;

    // Combined flags
    static final int ANCHOR_1 = 0x14;     // LEFT | TOP
    static final int ANCHOR_2 = 0x06;     // LEFT | VCENTER
    static final int ANCHOR_3 = 0x24;     // LEFT | BOTTOM
    static final int ANCHOR_4 = 0x11;     // HCENTER | TOP
    static final int ANCHOR_5 = 0x03;     // HCENTER | VCENTER
    static final int ANCHOR_6 = 0x21;     // HCENTER | BOTTOM
    static final int ANCHOR_7 = 0x18;     // RIGHT | TOP
    static final int ANCHOR_8 = 0x0A;     // RIGHT | VCENTER
    static final int ANCHOR_9 = 0x28;     // RIGHT | BOTTOM
}
