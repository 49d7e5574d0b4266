/**
 * stateNone and stateIdle share 0, so the two cannot be told apart.
 */
interface StateIds {
    int stateNone = 0;
    int stateIdle = 0;
    int stateActive = 1;
    int stateDone = 2;
    int stateWaiting = 3;
    int stateFailed = 4;
    int stateLast = 5;
}
