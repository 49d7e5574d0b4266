interface EventKinds {
    /**
     * EVENT_NONE and EVENT_0 are both 0, so a received 0 cannot distinguish "no event" from the
     * first event kind.
     */
    int EVENT_NONE = 0;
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
    int EVENT_14 = 14;
    int EVENT_15 = 15;
    int EVENT_16 = 16;
    int EVENT_17 = 17;
    int EVENT_18 = 18;
    int EVENT_19 = 19;
    int EVENT_20 = 20;
    int EVENT_21 = 21;
    int EVENT_22 = 22;
    int EVENT_23 = 23;
    int EVENT_24 = 24;
}
