/**
 * Selection index codes: SELECT_NONE is -1, just below SELECT_FIRST at 0.
 */
interface SelectionStates {

    int SELECT_NONE = -1;
    int SELECT_FIRST = 0;
}
