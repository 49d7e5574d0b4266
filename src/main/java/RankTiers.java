/**
 * rankZero to rankEight hold 0 to 8, and levelZero, levelThree and levelNine hold 0, 3 and 9.
 */
interface RankTiers {
    int rankZero = 0;
    int levelThree = 3;
    int levelZero = 0;
    int levelNine = 9;
    int rankOne = 1;
    int rankTwo = 2;
    int rankThree = 3;
    int rankFour = 4;
    int rankFive = 5;
    int rankSix = 6;
    int rankSeven = 7;
    int rankEight = 8;
}
