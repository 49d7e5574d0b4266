/**
 * Two markers sharing the value zero, so they cannot be told apart.
 */
interface MarkerConstants
{
    public static final int markerA = 0x0;
    public static final int markerB = 0x0;    
}
