/**
 * Three runs that each restart at zero: STATE_1 to STATE_9 are 0–8, STATE_10 to STATE_12 are 0, 1
 * and 7, and STATE_13 to STATE_19 are 0–6.
 */
interface StateCodes5 {

    int STATE_1 = 0;
    int STATE_2 = 1;
    int STATE_3 = 2;
    int STATE_4 = 3;
    int STATE_5 = 4;
    int STATE_6 = 5;
    int STATE_7 = 6;
    int STATE_8 = 7;
    int STATE_9 = 8;
    int STATE_10 = 0;
    int STATE_11 = 1;
    int STATE_12 = 7;
    int STATE_13 = 0;
    int STATE_14 = 1;
    int STATE_15 = 2;
    int STATE_16 = 3;
    int STATE_17 = 4;
    int STATE_18 = 5;
    int STATE_19 = 6;
}
