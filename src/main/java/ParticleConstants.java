/**
 * Integer mode constants: MODE_A is 5, MODE_B is 1, and MODE_C and MODE_D are both 0.
 */
interface ParticleConstants {
    int MODE_A = 5;
    int MODE_B = 1;
    int MODE_C = 0;
    int MODE_D = 0;
}
