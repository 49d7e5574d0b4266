/**
 * SIZE_4 works out to 1 and SIZE_6 to 0, from the literals above them.
 */
interface SizeModes {
    int SIZE_0 = 4;
    int SIZE_1 = 9;
    int SIZE_2 = 1;
    int SIZE_3 = 0;
    int SIZE_4 = SIZE_2 - SIZE_3;
    int SIZE_5 = 2;
    int SIZE_6 = SIZE_3 - SIZE_3;
}
