/**
 * Key code constants 0, 1 and 2, then 5 through 12 under two names each (plain and _B), plus 13
 * and 14; there are no constants for 3 or 4.
 */
interface KeyCodes3 {
    int KEY_ONE = 1;
    int KEY_TWO = 2;
    int KEY_ZERO = 0;
    int KEY_FIVE = 5;
    int KEY_SIX = 6;
    int KEY_SEVEN = 7;
    int KEY_EIGHT = 8;
    int KEY_NINE = 9;
    int KEY_TEN = 10;
    int KEY_ELEVEN = 11;
    int KEY_TWELVE = 12;
    int KEY_FIVE_B = 5;
    int KEY_SIX_B = 6;
    int KEY_SEVEN_B = 7;
    int KEY_EIGHT_B = 8;
    int KEY_NINE_B = 9;
    int KEY_TEN_B = 10;
    int KEY_ELEVEN_B = 11;
    int KEY_TWELVE_B = 12;
    int KEY_THIRTEEN = 13;
    int KEY_FOURTEEN = 14;
}
