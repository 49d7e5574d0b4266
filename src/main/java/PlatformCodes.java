/**
 * Two int codes, 115467 and 115470; the values are not consecutive.
 */
interface PlatformCodes {
    public static final int PLATFORM_A = 115467;
    public static final int PLATFORM_B = 115470;
}
