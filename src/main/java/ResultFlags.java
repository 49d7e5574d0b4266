/**
 * FIRST and COUNT are both 0; FLAG_1 is 19, FLAG_2 is 8, and FLAG_3 to FLAG_11 run from 0 to 7.
 */
interface ResultFlags {
    public static final int FIRST = 0;
    public static final int COUNT = 0;

    // from ResultFlags.2.java
    int FLAG_1 = 19;
    int FLAG_2 = 8;
    /**
     * FLAG_3 and FLAG_4 both hold 0, so values 0 to 7 need nine names here.
     */
    int FLAG_3 = 0;
    int FLAG_4 = 0;
    int FLAG_5 = 1;
    int FLAG_6 = 2;
    int FLAG_7 = 3;
    int FLAG_8 = 4;
    int FLAG_9 = 5;
    int FLAG_10 = 6;
    int FLAG_11 = 7;
}
