/**
 * modeTwoAlt repeats modeTwo and modeNull repeats modeZero.
 */
interface ModeIds {
    int modeZero = 0;
    int modeOne = 1;
    int modeTwo = 2;
    int modeTwoAlt = 2;
    int modeNull = 0;
}
