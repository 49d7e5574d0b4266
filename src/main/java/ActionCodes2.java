/**
 * Named integer action codes 0 through 16, with ACTION_ZERO and ACTION_ZERO_B both equal to 0;
 * classes implementing the interface can use them unqualified.
 */
interface ActionCodes2 {
    int ACTION_ZERO = 0;
    int ACTION_ZERO_B = 0;
    int ACTION_ONE = 1;
    int ACTION_TWO = 2;
    int ACTION_THREE = 3;
    int ACTION_FOUR = 4;
    int ACTION_FIVE = 5;
    int ACTION_SIX = 6;
    int ACTION_SEVEN = 7;
    int ACTION_EIGHT = 8;
    int ACTION_NINE = 9;
    int ACTION_TEN = 10;
    int ACTION_ELEVEN = 11;
    int ACTION_TWELVE = 12;
    int ACTION_THIRTEEN = 13;
    int ACTION_FOURTEEN = 14;
    int ACTION_FIFTEEN = 15;
    int ACTION_SIXTEEN = 16;
}
