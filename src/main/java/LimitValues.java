/**
 * The first three values are 1 and the last two are 0.
 */
interface LimitValues {

    int LIMIT_1 = 1;
    int LIMIT_2 = 1;
    int LIMIT_3 = 1;
    int LIMIT_4 = 0;
    int LIMIT_5 = 0;
}
