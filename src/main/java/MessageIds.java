/**
 * MSG_A to MSG_F hold 108490 to 108495 out of order, MSG_G and MSG_H hold 116849 and 116848, and
 * MESSAGE_1 and MESSAGE_2 hold 100050 and 100049.
 */
interface MessageIds {
    public static final int MSG_A = 108495;
    public static final int MSG_B = 108490;
    public static final int MSG_C = 108494;
    public static final int MSG_D = 108492;
    public static final int MSG_E = 108491;
    public static final int MSG_F = 108493;
    public static final int MSG_G = 116849;
    public static final int MSG_H = 116848;

    // from MessageIds.2.java
    int MESSAGE_1 = 100050;
    int MESSAGE_2 = 100049;
}
