/**
 * Four int constants: valueZero and valueAlt hold 0, valueOne holds 1 and valueSix holds 6.
 */
interface PlayerStates2 {
    int valueSix = 6;
    int valueOne = 1;
    int valueZero = 0;
    int valueAlt = 0;
}
