/**
 * Fifteen color index constants, COLOR_0 to COLOR_14, each equal to its numeric suffix.
 */
interface ColorIndices {
    int COLOR_0 = 0;
    int COLOR_1 = 1;
    int COLOR_2 = 2;
    int COLOR_3 = 3;
    int COLOR_4 = 4;
    int COLOR_5 = 5;
    int COLOR_6 = 6;
    int COLOR_7 = 7;
    int COLOR_8 = 8;
    int COLOR_9 = 9;
    int COLOR_10 = 10;
    int COLOR_11 = 11;
    int COLOR_12 = 12;
    int COLOR_13 = 13;
    int COLOR_14 = 14;
}
