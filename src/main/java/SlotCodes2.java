/**
 * Slot numbers 1 through 9, each named by its number, with SLOT_ZERO and SLOT_ZERO_B both 0.
 */
interface SlotCodes2 {
    int SLOT_ZERO = 0;
    int SLOT_ZERO_B = 0;
    int SLOT_ONE = 1;
    int SLOT_TWO = 2;
    int SLOT_THREE = 3;
    int SLOT_FOUR = 4;
    int SLOT_FIVE = 5;
    int SLOT_SIX = 6;
    int SLOT_SEVEN = 7;
    int SLOT_EIGHT = 8;
    int SLOT_NINE = 9;
}
