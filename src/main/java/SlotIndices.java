interface SlotIndices {
    /**
     * SLOT_ZERO_ALT is the same index as SLOT_ZERO; the slots span 0 to 6.
     */
    int SLOT_ZERO = 0;
    int SLOT_ZERO_ALT = 0;
    int SLOT_ONE = 1;
    int SLOT_TWO = 2;
    int SLOT_THREE = 3;
    int SLOT_FOUR = 4;
    int SLOT_FIVE = 5;
    int SLOT_SIX = 6;
}
