/**
 * STATUS_1 and STATUS_2 share 0, and STATUS_3 to STATUS_9 run 1–7.
 */
interface StatusFlags {

    int STATUS_1 = 0;
    int STATUS_2 = 0;
    int STATUS_3 = 1;
    int STATUS_4 = 2;
    int STATUS_5 = 3;
    int STATUS_6 = 4;
    int STATUS_7 = 5;
    int STATUS_8 = 6;
    int STATUS_9 = 7;
}
