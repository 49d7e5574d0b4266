/**
 * Integer event codes that implementing classes share; EVENT_NONE and EVENT_START both equal zero,
 * and the remaining codes run from 1 through 9.
 */
interface EventCodes {
    int EVENT_NONE       = 0x0000;
    int EVENT_START      = 0x0000;
    int EVENT_STEP       = 0x0001;
    int EVENT_PAUSE      = 0x0002;
    int EVENT_RESUME     = 0x0003;
    int EVENT_STOP       = 0x0004;
    int EVENT_HIT        = 0x0005;
    int EVENT_BOUNCE     = 0x0006;
    int EVENT_FADE       = 0x0007;
    int EVENT_RESET      = 0x0008;
    int EVENT_DONE       = 0x0009;
}
