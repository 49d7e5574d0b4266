/**
 * Two compile-time boolean constants, FLAG_FALSE_A and FLAG_FALSE_B, both false.
 */
interface BooleanFlags {
    boolean FLAG_FALSE_A = false;
    boolean FLAG_FALSE_B = false;
}
