/**
 * Unlike the interface constants, these are non-final public static fields: code anywhere may
 * reassign them at run time, and they cannot be switch case labels.
 */
class TimingConfig
{
    public static int TIMING_1 = 0xF0;
    public static int TIMING_2 = 0x140;
    /**
     * TIMING_3 to TIMING_9 hold -1 to -7, but not in name order: TIMING_6 is -1 and TIMING_4 is
     * -7.
     */
    public static int TIMING_3 = -0x06;
    public static int TIMING_4 = -0x07;
    public static int TIMING_5 = -0x05;
    public static int TIMING_6 = -0x01;
    public static int TIMING_7 = -0x02;
    public static int TIMING_8 = -0x03;
    public static int TIMING_9 = -0x04;
    public static boolean TIMING_10 = true;
}
