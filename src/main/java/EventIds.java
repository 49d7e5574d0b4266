/**
 * Event identifiers from 0 through 28, each named by its number in words. EVENT_NONE and
 * EVENT_NONE_B both stand for 0, so 0 has two names and every other value one, 30 constants in
 * all.
 */
interface EventIds {
    int EVENT_NONE = 0;
    int EVENT_NONE_B = 0;
    int EVENT_ONE = 1;
    int EVENT_TWO = 2;
    int EVENT_THREE = 3;
    int EVENT_FOUR = 4;
    int EVENT_FIVE = 5;
    int EVENT_SIX = 6;
    int EVENT_SEVEN = 7;
    int EVENT_EIGHT = 8;
    int EVENT_NINE = 9;
    int EVENT_TEN = 10;
    int EVENT_ELEVEN = 11;
    int EVENT_TWELVE = 12;
    int EVENT_THIRTEEN = 13;
    int EVENT_FOURTEEN = 14;
    int EVENT_FIFTEEN = 15;
    int EVENT_SIXTEEN = 16;
    int EVENT_SEVENTEEN = 17;
    int EVENT_EIGHTEEN = 18;
    int EVENT_NINETEEN = 19;
    int EVENT_TWENTY = 20;
    int EVENT_TWENTY_ONE = 21;
    int EVENT_TWENTY_TWO = 22;
    int EVENT_TWENTY_THREE = 23;
    int EVENT_TWENTY_FOUR = 24;
    int EVENT_TWENTY_FIVE = 25;
    int EVENT_TWENTY_SIX = 26;
    int EVENT_TWENTY_SEVEN = 27;
    int EVENT_TWENTY_EIGHT = 28;
}
