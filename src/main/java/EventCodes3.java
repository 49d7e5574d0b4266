/**
 * Fourteen int event codes, 0 through 13, shared with implementing classes; EVENT_0_ALT equals
 * EVENT_0, so code cannot tell the two apart.
 */
interface EventCodes3 {
    int EVENT_0 = 0;
    int EVENT_1 = 1;
    int EVENT_2 = 2;
    int EVENT_3 = 3;
    int EVENT_4 = 4;
    int EVENT_5 = 5;
    int EVENT_6 = 6;
    int EVENT_7 = 7;
    int EVENT_8 = 8;
    int EVENT_9 = 9;
    int EVENT_10 = 10;
    int EVENT_11 = 11;
    int EVENT_12 = 12;
    int EVENT_13 = 13;
    int EVENT_0_ALT = 0;
}
