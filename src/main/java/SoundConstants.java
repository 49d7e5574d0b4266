/**
 * Four sound ids; soundIdA to soundIdC are consecutive descending values.
 */
interface SoundConstants
{
    public static final int soundIdA = 0x1b39b;
    public static final int soundIdB = 0x1b39a;
    public static final int soundIdC = 0x1b399;
    public static final int soundIdD = 0x1c309;
}
