// FIRST is the first state and COUNT the number of states.
interface States {
    public static final int FIRST=0;
    public static final int STATE_0=0;
    public static final int STATE_1=1;
    /**
     * COUNT is STATE_1 plus one, so a new state must raise it.
     */
    public static final int COUNT=2;
}
