/**
 * Six phase numbers from 0 to 5, one per value, ascending.
 */
interface PhaseIds2 {
    int PHASE_INIT = 0;
    int PHASE_LOAD = 1;
    int PHASE_PARSE = 2;
    int PHASE_VERIFY = 3;
    int PHASE_COMMIT = 4;
    int PHASE_DONE = 5;
}
