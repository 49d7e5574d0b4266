/**
 * Operation codes 0 through 20, each named by its number in words, with OP_ZERO and OP_ZERO_B both
 * equal to 0.
 */
interface OpCodes {
    int OP_ZERO = 0;
    int OP_ZERO_B = 0;
    int OP_ONE = 1;
    int OP_TWO = 2;
    int OP_THREE = 3;
    int OP_FOUR = 4;
    int OP_FIVE = 5;
    int OP_SIX = 6;
    int OP_SEVEN = 7;
    int OP_EIGHT = 8;
    int OP_NINE = 9;
    int OP_TEN = 10;
    int OP_ELEVEN = 11;
    int OP_TWELVE = 12;
    int OP_THIRTEEN = 13;
    int OP_FOURTEEN = 14;
    int OP_FIFTEEN = 15;
    int OP_SIXTEEN = 16;
    int OP_SEVENTEEN = 17;
    int OP_EIGHTEEN = 18;
    int OP_NINETEEN = 19;
    int OP_TWENTY = 20;
}
