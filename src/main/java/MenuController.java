/**
 * The two rows that the in-game menu (window 57) may show after its list: the promotion banner
 * (cell 9, Button_IGP_Banner) and the VIP zone (cell 10, Zona_VIP). GameScreens2 moves the
 * cursor onto them and presses them only when these say they are there. The banner is there
 * when the JAD names the game code of the promotion, the VIP zone when it also names the id of
 * the online service.
 */
class MenuController {

    /** The banner row is shown. */
    static boolean qi() {
        return isSet("IAP-GameCodeIGP");
    }

    /** The VIP zone row is shown (after the banner row). */
    static boolean qk() {
        return qi() && isSet("IAP-GLIVE");
    }

    private static boolean isSet(String key) {
        if (MathUtil.appMidlet == null) {
            return false;
        }
        String value = MathUtil.getJadProperty(key);
        return value != null && value.length() > 0;
    }
}
