/**
 * Item kind ids from 0 to 5, where kindNone and kindFirst both equal 0.
 */
interface ItemKindIds {
    int kindNone = 0;
    int kindFirst = 0;
    int kindSecond = 1;
    int kindThird = 2;
    int kindFourth = 3;
    int kindFifth = 4;
    int kindLast = 5;
}
