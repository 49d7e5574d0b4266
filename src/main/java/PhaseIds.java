/**
 * Phase ids from 0 to 7, where phaseNone and phaseZero both equal 0.
 */
interface PhaseIds {
    int phaseNone = 0;
    int phaseZero = 0;
    int phaseOne = 1;
    int phaseTwo = 2;
    int phaseThree = 3;
    int phaseFour = 4;
    int phaseFive = 5;
    int phaseSix = 6;
    int phaseLast = 7;
}
