/**
 * The in-app purchase service that the purchase windows (86 packages, 60 in progress, 55 "you
 * got", 56 error, 53 code entry, 71) and GameActions' purchase dialogs ask; GameActions.getGame()
 * hands out its one object. It keeps the package chosen and the request state. The billing itself
 * (HTTP request, confirmation SMS, billing check, the RMS records of the transaction) is
 * UmpSmsPayment's: every request is handed on to it, and a package counts as bought only when
 * UmpSmsPayment reports it purchased (state 7).
 */
final class IapBilling {

    /** The one service object. */
    static final IapBilling billing = new IapBilling();

    private static boolean checked;
    private static boolean available;
    /** The request state as GameActions.getIapStateName names it: UmpSmsPayment.pollStatus's last answer. */
    private static int state;
    /** The package chosen on the package window: its tier 1..6 (0: none) and kind, "Cash" or "Coin". */
    private static int selectedIndex;
    private static String itemType = "Cash";
    /** The package the billing reported bought, read back from its records. */
    private static int boughtTier;
    private static String boughtType = "Cash";

    /**
     * Billing can run: the JAD fields, /IAP_profiles and /IAP_texts are valid (checked once). The
     * billing is then set up and asked once for a transaction left pending by an earlier run; when
     * it checks one (12), a purchase session follows the check to its end (GameScreen.enterIapState).
     */
    static boolean isEnabledFlag() {
        if (!checked) {
            checked = true;
            if (MathUtil.appMidlet == null) {
                MathUtil.appMidlet = GameActions.getMidlet();
            }
            available = UmpSmsPayment.checkAvailable();
            if (available) {
                UmpSmsPayment.init(Config.iapCashUnit, Config.iapCoinUnit);
                if (poll() == 12) {
                    GameActions.setGameMode(0);
                }
            }
        }
        return available;
    }

    static int getEventType() {
        return state;
    }

    /**
     * Asks the billing how the request stands and keeps the answer. States 13 and 14 ask for the
     * first and the second confirmation SMS, which are sent from here; state 7 (purchased) reads
     * the bought package back from the billing's records.
     */
    static int poll() {
        state = UmpSmsPayment.pollStatus();
        if (state == 13) {
            UmpSmsPayment.startSms1(true);
        } else if (state == 14) {
            UmpSmsPayment.startSms2(true);
        } else if (state == 7) {
            prepareSave();
        }
        return state;
    }

    /** Chooses package slot (0 based) of kind type, as the package window's buttons do. */
    static void purchaseItem(int slot, String type) {
        selectedIndex = slot + 1;
        itemType = type;
    }

    static int getSelectedIndex() {
        return selectedIndex;
    }

    static void clearSelection() {
        selectedIndex = 0;
    }

    /** The tier (1 based) of package index (0 based) among the packages of kind type that the JAD offers. */
    static int getTier(int index, String type) {
        return index >= 0 && isEnabledFlag() ? UmpSmsPayment.getPricePoint(index, type) : -1;
    }

    /** Sends the billing request for the chosen package; false when billing cannot run. */
    static boolean sendRequest() {
        if (!isEnabledFlag() || selectedIndex <= 0) {
            return false;
        }
        UmpSmsPayment.sendRequest(getTier(selectedIndex - 1, itemType), itemType);
        poll();
        return true;
    }

    /** The price text of package tier of kind type ("" when billing cannot run or it is not sold). */
    static String getLabelText(int tier, String type) {
        return isEnabledFlag() ? UmpSmsPayment.getPrice(tier, type) : "";
    }

    /** The currency that package tier of kind type gives. */
    static long getAmount(int tier, String type) {
        return isEnabledFlag() ? UmpSmsPayment.getVirtualCurrency(tier, type) : 0;
    }

    /** The number of packages of kind type that the JAD offers. */
    static int getCount(String type) {
        return isEnabledFlag() ? UmpSmsPayment.getItemCount(type) : 0;
    }

    /**
     * The billing type stored for package tier of kind type ("ump_2d" SMS and HTTP,
     * "shenzhoufu_2d" card), "" when none is stored.
     */
    static String getPaymentId(int tier, String type) {
        String id = isEnabledFlag() ? UmpSmsPayment.getBillingType(tier, type) : null;
        return id == null ? "" : id;
    }

    /** The billing type of the chosen package. */
    static String getPaymentId() {
        return getPaymentId(getTier(selectedIndex - 1, itemType), itemType);
    }

    /** 1 when package tier is billed by the two confirmation SMS (no card billing stored), else 0. */
    static int getCodeResult(int tier, String type) {
        return "shenzhoufu_2d".equals(getPaymentId(tier, type)) ? 0 : 1;
    }

    /**
     * The number entered on the code window names a package (1 based) of the kind on sale: true,
     * and it becomes the chosen package, when the billing offers that many packages.
     */
    static boolean canPurchase(int code) {
        if (code < 1 || code > getCount(itemType)) {
            return false;
        }
        selectedIndex = code;
        return true;
    }

    /** Reads the package that the billing's records hold as the one last bought. */
    static void prepareSave() {
        boughtType = "Coin".equals(UmpSmsPayment.getStoredItemType()) ? "Coin" : "Cash";
        int point = UmpSmsPayment.getStoredPricePoint();
        boughtTier = point < 0 ? 0 : Config.tierOverrideEnabled ? UmpSmsPayment.getPricePoint(point, boughtType) : point;
    }

    /** The kind of the package bought: the literal "Cash" or "Coin" (GameActions.getCurrencyIndex compares with ==). */
    static String getCurrencyKey() {
        return boughtType;
    }

    /** The tier (1 based) of the package bought. */
    static int getLevelIndex() {
        return boughtTier;
    }

    /** The currency the package bought gives. */
    static long getMoney() {
        return boughtTier > 0 ? getAmount(boughtTier, boughtType) : 0;
    }

    /**
     * Entries key-1, key-2, ... of the JAD, as the billing's own numbered properties
     * (IAP-ContentID-Cash-1...) are laid out: how many there are.
     */
    static int countEntries(String key) {
        int count = 0;
        while (GameActions.getMidlet().getAppProperty(key + "-" + (count + 1)) != null) {
            count++;
        }
        return count;
    }

    /** Entry i (0 based) of the numbered JAD property key. */
    static Object getEntry(int i, String key) {
        return GameActions.getMidlet().getAppProperty(key + "-" + (i + 1));
    }
}
