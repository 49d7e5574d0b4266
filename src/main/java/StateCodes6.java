interface StateCodes6 {

    int STATE_START = 0;
    int STATE_RUN = 1;
    int STATE_PAUSE = 2;
    int STATE_END = 3;

    /**
     * STATE_IDLE equals STATE_START, so the two cannot be told apart.
     */
    int STATE_IDLE = 0;
}
