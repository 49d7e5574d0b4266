/**
 * FLAG_3 and FLAG_4 are both 0. FLAG_4 to FLAG_11 run 0 to 7.
 */
interface ResultFlags {

    int FLAG_1 = 19;
    int FLAG_2 = 8;
    int FLAG_3 = 0;
    int FLAG_4 = 0;
    int FLAG_5 = 1;
    int FLAG_6 = 2;
    int FLAG_7 = 3;
    int FLAG_8 = 4;
    int FLAG_9 = 5;
    int FLAG_10 = 6;
    int FLAG_11 = 7;
}
