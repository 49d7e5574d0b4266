/**
 * Four int constants: offset and base hold 0, and countOne and stepOne hold 1.
 */
interface OffsetConsts {
    int offset = 0;
    int base = 0;
    int countOne = 1;
    int stepOne = 1;
}
