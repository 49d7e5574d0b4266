/*
 * Static helpers that run on state kept in GameScreen's static fields, so the methods share data
 * through those fields rather than through arguments. loadTable parses binary resources into
 * GameScreen.dataTables, and the row readers and find methods index into those tables afterwards.
 * enqueueDrawable adds screen rectangles that flushDirtyRects merges and hands to SpriteLayer; the
 * flush then closes the list with rectCount -1 until resetQueueCount opens it again. Sessions
 * begin with setGameMode, startSession and flushIfReady, and resetGameSession releases through
 * reloadResources the pause and busy holds that resetUiState took. The onStateEvent methods
 * dispatch numbered events for three screen states.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import net.rim.device.api.system.DeviceInfo;

public class GameActions {

    /**
     * flushDirtyRects leaves rectCount at -1 and enqueueDrawable rejects rectangles while it stays
     * -1; this reopens the list at zero. A count of 0 or more is left as it is, so rectangles
     * already queued are kept.
     */
    public static void resetQueueCount() {
        if (GameScreen.rectCount == -1) {
            GameScreen.rectCount = 0;
        }
    }


    /**
     * Picks the column by table. Tables 3 and 4 use column 21 + (col - 1), so col 1 reads column
     * 21 and col 3 reads column 23. Tables 2 and 5 use the fixed columns 10 and 13 and ignore col.
     * Only tables 2, 3, 4 and 5 are handled.
     */
    static int getTableValue3(int table, int row, int col) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];
        int idx;

        idx = -1;
        switch (table) {
        case 3:
            idx = 21 + (col - 1);
            break;
        case 4:
            idx = 21 + (col - 1);
            break;
        case 2:
            idx = 10;
            break;
        case 5:
            idx = 13;
            break;
        }
        return data[idx];
    }


    /**
     * True only when the current touch event code is 1 and GameScreen reports the cursor inside
     * the given rectangle table; checkTypeTwo, checkTypeThree and checkTypeFour do the same for
     * codes 2, 3 and 4.
     */
    public static final boolean checkTypeOne(int[] table) {
        return 1 == GameScreen.touchEvent && GameScreen.isCursorInside(table);
    }

    /**
     * Nulls every slot as well as zeroing the count, so tick and sort never see entities from an
     * earlier pass.
     */
    static void clearPendingList() {
        GameScreen.spriteCount = 0;
        for (int i = 0; i < GameScreen.sprites.length; ++i) {
            GameScreen.sprites[i] = null;
        }
    }

    /**
     * Reads column 1 for tables 3 and 4, which are the only tables this handles.
     */
    static int getTableFlag(int table, int row) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];
        int idx;

        idx = -1;
        switch (table) {
        case 3:
            idx = 1;
            break;
        case 4:
            idx = 1;
            break;
        }
        return data[idx];
    }

    /**
     * A limit of zero or less counts as expired; initTimers starts the limit at 1200000.
     */
    public static boolean isTimerExpired(int timerIndex) {
        return GameScreen.timerLimit[timerIndex] <= 0;
    }

    /**
     * pendingAction2 equal to 2 only clears the busy flag; any other mode tears the session down
     * through resetGameSession.
     */
    static void handleStateChange() {
        if (GameScreen.pendingAction2 == 2) {
            GameScreen.actionBusy = false;
        } else {
            resetGameSession();
        }
    }

    public static boolean isZero(int val) {
        return 0 == val;
    }

    /**
     * Moves every entry that is not -1 toward the front, keeping their order, and treats -1 as an
     * empty slot. Example: {-1,5,-1,7} becomes {5,-1,-1,7} at i=0 and {5,7,-1,-1} at i=1. Setting
     * j to arr.length ends the inner search after the first value has moved.
     */
    public static void compactArray(int[] arr) {
        if (null == arr) return;
        if (0 == arr.length) return;

        int j;
        for (int i = 0; i < arr.length; ++i) {
            if (-1 == arr[i]) {
                for (j = i + 1; j < arr.length; ++j) {
                    if (arr[j] != -1) {
                        arr[i] = arr[j];
                        arr[j] = -1;
                        j = arr.length;
                    }
                }
            }
        }
    }


    /**
     * Works with registerAdRequest: a request is allowed only once the cooldown in displayedNumber
     * has run down to zero or below, fewer than five requests have counted in this cycle, and ads
     * are enabled.
     */
    public static boolean canRequestAd() {
        return 0 >= GameScreen.displayedNumber
            && GameScreen.socialLevel < 5
            && GameScreen.adEnabled;
    }

    /**
     * Builds the purchase dialog for the billing event type. The type is replaced by
     * overrideEventType when hasOverride is set. Each recognised type sets a title and message
     * text id and a quantity; types not listed open no dialog and fall back to resetCurrentScreen.
     * The item code and text are stored in pendingCode and pendingText before anything is shown.
     */
    static void showPurchaseDialog(int typeFlag, String strA) {
        GameScreen.pendingCode = typeFlag;
        GameScreen.pendingText = strA;
        int modeIdx = ((IapBilling)GameActions.getGame()).getEventType();
        if (GameScreen.hasOverride) {
            modeIdx = GameScreen.overrideEventType;
        }

        boolean shown = false;
        int quantity = 0, cancelFlag = 0;
        String title = null;
        String message = LevelLogic.getText(7252);

        // Types 2 and 5 are the only ones that set cancelFlag, so only they use dialog kind 7
        // rather than kind 2 when the dialog is shown.
        if (2 == modeIdx || 5 == modeIdx) {
            quantity = 1;
            cancelFlag = 1;
            title = LevelLogic.getText(7240);
            message = LevelLogic.getText(7256);
            shown = true;
        } else if (3 == modeIdx) {
            title = LevelLogic.getText(7243);
            if (7 == GameScreen.cmtIndex) {
                title += "\n";
            }
            GameScreen.typeThreeShown = true;
            message = LevelLogic.getText(7256);
            shown = true;
        } else if (4 == modeIdx) {
            quantity = 1;
            title = LevelLogic.getText(7242);
            if (15 == GameScreen.cmtIndex) {
            }
            message = LevelLogic.getText(7251);
            GameScreen.typeFourShown = true;
            shown = true;
        } else if (6 == modeIdx) {
            // A code result of 1 gives quantity 2. Any other result gives quantity 1 and rewrites
            // "de #" in the title to "d' #".
            int codeResult = IapBilling.getCodeResult(typeFlag, strA);
            quantity = 1 == codeResult ? 2 : 1;
            title = LevelLogic.getText(7244);
            if (1 != codeResult) {
                title = MathUtil.replacePlaceholder(title, "de #", "d\' #");
            }
            shown = true;
            message = LevelLogic.getText(7256);
            GameScreen.typeSixShown = true;
        } else if (8 == modeIdx || 7 == modeIdx) {
            quantity = 0;
            title = LevelLogic.getText(7253) + " #";
            shown = true;
            message = LevelLogic.getText(7256);
        } else if (9 == modeIdx || 13 == modeIdx) {
            message = LevelLogic.getText(7256);
            title = LevelLogic.getText(7253) + " # (" + LevelLogic.getText(7254) + ")";
            if (13 == modeIdx) {
                title = LevelLogic.getText(7280) + " # (" + LevelLogic.getText(7254) + ")";
                GameScreen.typeThirteenShown = true;
            }
            shown = true;
        } else if (12 == modeIdx) {
            title = LevelLogic.getText(7253) + " # (" + LevelLogic.getText(7283) + ")";
            shown = true;
            message = LevelLogic.getText(7256);
        } else if (11 == modeIdx) {
            // Type 11 fills its own placeholders first, with the amount plus " gems" (an amount of
            // 50 gives "50 gems") and then the label. The shared block below then overwrites
            // messageArgs with the label and the quantity, which is 0 here.
            message = "";
            title = LevelLogic.getText(7274);
            Object obj = GameActions.getGame();
            int idx = (int)((IapBilling)obj).getAmount(typeFlag, strA);
            obj = GameActions.getGame();
            String label = ((IapBilling)obj).getLabelText(typeFlag, strA);
            StringBuffer sb = new StringBuffer();
            sb.append(Integer.toString(idx));
            sb.append(" gems");
            GameScreen.messageArgs[0] = sb.toString();
            GameScreen.messageArgs[1] = label;
            title = LevelLogic.replaceWithArray(title, GameScreen.messageArgs, '#');
            GameScreen.typeElevenShown = true;
            shown = true;
        } else if (10 == modeIdx) {
            message = "";
            title = LevelLogic.getText(7271);
            GameScreen.typeTenShown = true;
            shown = true;
        }

        // Shared step for every recognised type: clears cashPending, puts the item label in
        // messageArgs[0] and the quantity as text in messageArgs[1], then replaces the '#' marks
        // in the title with them.
        if (shown) {
            GameScreen.cashPending = false;
            GameScreen.messageArgs[0] = ((IapBilling)GameActions.getGame()).getLabelText(typeFlag, strA);
            int iVal = quantity;
            StringBuffer sb = new StringBuffer();
            sb.append("");
            sb.append(iVal);
            GameScreen.messageArgs[1] = sb.toString();
            title = LevelLogic.replaceWithArray(title, GameScreen.messageArgs, '#');
            title = LevelLogic.replaceWithArray(title, GameScreen.messageArgs, '#');
            if (cancelFlag != 0) {
                GameScreen.showMessageWithTitle(7, title, 25, message);
            } else {
                GameScreen.showMessageWithTitle(2, title, 25, message);
            }
            return;
        }
        resetCurrentScreen();
    }

    /**
     * Compares the cost in table 12, column goodsIdx*2, with the balance of the other currency.
     * For example, goodsIdx 0 is paid from currency 1, and the check passes when cost equals
     * balance.
     */
    static boolean isAffordable(int costType, int goodsIdx) {
        int costA = getCostA(costType, goodsIdx);
        int have = getCostForType(getOtherIndex(goodsIdx));
        if (costA > have) {
            return false;
        }
        return true;
    }

    /**
     * Each balance is stored as two 16-bit halves: values[1] and [2] for type 0, values[3] and [4]
     * for type 1. The halves are joined as hi<<16 | lo&0xFFFF and passed through
     * GameLoop.rotateRightXor; halves 2 and 5 join to 0x00020005 before decoding. Any other type
     * returns 0.
     */
    static int getCostForType(int type) {
        switch (type) {
        case 0:
            int hi = ((int)GameScreen.player.values[1]) << 16;
            return GameLoop.rotateRightXor(hi | (((int)GameScreen.player.values[2]) & 65535));
        case 1:
            hi = ((int)GameScreen.player.values[3]) << 16;
            return GameLoop.rotateRightXor(hi | (((int)GameScreen.player.values[4]) & 65535));
        }
        return 0;
    }

    /**
     * When billing refuses the purchase, label text 7231 is shown and actionBusy stays as it was;
     * when billing allows it, only the busy flag is cleared.
     */
    static void processPurchase(int costType) {
        boolean ok = ((IapBilling)GameActions.getGame()).canPurchase(costType);
        if (ok) {
            GameScreen.actionBusy = false;
        } else {
            GameScreen.showLabel(3, LevelLogic.getText(7231));
        }
    }

    /**
     * Takes a pause and a busy hold; reloadResources releases both, so calls to the two must be
     * paired.
     */
    static void resetUiState() {
        GameLoop.incrementPause();
        GameLoop.acquireBusy();
    }

    /**
     * Closes task slots 17, 13 and 16, clears the started and dirty-save flags, then releases the
     * pause and busy hold through reloadResources.
     */
    static void resetGameSession() {
        GameScreen.resetBusyCount();
        TaskManager.sendTaskEvent(17, false);
        TaskManager.sendTaskEvent(13, false);
        TaskManager.sendTaskEvent(16, false);
        GameScreen.gameStarted = false;
        GameScreen.saveDirty = false;
        reloadResources();
    }

    /**
     * Reads one cell and sets readSize to the bytes it used, so loadTable can advance. Codes 1, 2
     * and 4 read a signed byte, short or int, and codes 16 and 32 read like 2 and 4. Code 8 casts
     * the byte through char, which keeps 0..127 but turns byte -1 into 65535. An unknown code
     * returns -1 and leaves readSize as it was.
     */
    static int readValueBySize(int sizeCode, byte[] data, int offset) {
        switch (sizeCode) {
        case 1:
            GameScreen.readSize = 1;
            return data[offset];
        case 2:
            GameScreen.readSize = 2;
            return (int)Engine.readShort(data, offset);
        case 4:
            GameScreen.readSize = 4;
            return Engine.readInt(data, offset);
        case 8:
            GameScreen.readSize = 1;
            return (int)((char)data[offset]);
        case 16:
            GameScreen.readSize = 2;
            return (int)Engine.readShort(data, offset);
        case 32:
            GameScreen.readSize = 4;
            return Engine.readInt(data, offset);
        }
        return -1;
    }

    /**
     * The result is computed on the first call and cached through iapChecked. It needs both the
     * JAD property IAP-EnableIAP to equal "1" and billing's isEnabledFlag; onIapInit runs on that
     * first call only.
     */
    static boolean isIapEnabled() {
        if (false == GameScreen.iapChecked) {
            GameScreen.iapChecked = true;
            GameScreen.iapEnabled = GameActions.isAppPropertyEqual("IAP-EnableIAP", "1");
            GameScreen.iapEnabled = GameScreen.iapEnabled && ((IapBilling)GameActions.getGame()).isEnabledFlag();
            onIapInit();
        }
        return GameScreen.iapEnabled;
    }

    static int getIapRequestCode() {
        int code = 1656;
        if (GameActions.isIapEnabled()) {
            code = 1655;
        }
        return code;
    }

    static void reloadResources() {
        GameLoop.decrementPause();
        GameLoop.releaseBusy();
        GameFlow.clearTempState();
    }

    /**
     * A missing property matches only a null value; otherwise the strings are compared by content.
     */
    static boolean isAppPropertyEqual(String key, String value) {
        String v = GameActions.getMidlet().getAppProperty(key);
        if (null == v) {
            return null == value;
        }
        return v.equals(value);
    }

    /**
     * Output goes to Engine only while the debug overlay is on; logInfo and flushLog use the same
     * gate.
     */
    public static void logDebug(String message) {
        if (GameScreen.debugOverlayOn) {
            Engine.debugLog(message);
        }
    }


    /**
     * Tables 3 and 4 count as locked when column 16 is zero; every other table reports locked.
     */
    static boolean isItemLocked(int table, int row) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];
        boolean result = true;
        int idx = -1;
        switch (table) {
        case 3:
            idx = 16;
            break;
        case 4:
            idx = 16;
            break;
        }
        if (idx != -1) {
            result = data[idx] == 0;
        }
        return result;
    }

    static GameScreen getGameInstance() {
        return GloftPDMP.game;
    }

    public static final boolean checkTypeThree(int[] table) {
        return 3 == GameScreen.touchEvent && GameScreen.isCursorInside(table);
    }


    /**
     * A negative index gives null instead of failing on the array.
     */
    static int[][] getTable(int idx) {
        if (idx <= -1) {
            return null;
        }
        return (int[][])GameScreen.dataTables[idx];
    }

    public static void logInfo(String message) {
        if (GameScreen.debugOverlayOn) {
            Engine.log(message);
        }
    }

    /**
     * Every billing call in this class goes through this single IapBilling.billing reference.
     */
    static IapBilling getGame() {
        return IapBilling.billing;
    }

    /**
     * Marks the game busy, then reads the currency key and selected index before clearSelection
     * wipes them. The credit is 1 when an override gift or reward is pending, and billing's money
     * amount otherwise. It is applied to the currency chosen by getCurrencyIndex, after which
     * saves are flushed, slot 16 is closed and slot 12 is opened.
     */
    static void startNewGame() {
        GameScreen.actionBusy = true;
        int bonus = 0;
        String key = IapBilling.getCurrencyKey();
        int slot = ((IapBilling)GameActions.getGame()).getSelectedIndex() - 1;
        ((IapBilling)GameActions.getGame()).clearSelection();
        if (GameScreen.hasOverride && (GameScreen.overrideGiftPending || GameScreen.overrideRewardPending)) {
            bonus = 1;
        } else {
            bonus = (int)((IapBilling)GameActions.getGame()).getMoney();
        }
        int kind = GameActions.getCurrencyIndex(key);

        GameActions.applyCurrencyChange(kind, bonus);
        GameFlow.flushPendingSaves();
        TaskManager.sendTaskEvent(16, false);
        TaskManager.sendTaskEvent(12, true);
    }

    /**
     * The loop bound of 1 means only timer 0 is checked, and it counts only while player level
     * (values[7]) is at least 1.
     */
    public static boolean anyTimerReady() {
        int I;

        for (I = 0; I < 1; ++I) {
            if (GameActions.isLevelUnlocked(I) && GameActions.isTimerExpired(I)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores the mode that handleStateChange later reads, then starts the session.
     */
    static void setGameMode(int paramAction) {
        GameScreen.pendingAction2 = paramAction;
        GameActions.startSession();
    }

    /**
     * Kind 0 is gems: a positive amount is added, and zero or a negative amount is spent as -amt.
     * Kind 1 passes a positive amount to addHealth and otherwise calls setCurrentScreen(-amt). Any
     * other kind is ignored.
     */
    static void applyCurrencyChange(int kind, int amt) {
        switch (kind) {
        case 0:
            if (amt > 0) {
                GameFlow.addGems(amt);
            } else {
                GameFlow.spendGems(-amt);
            }
            break;
        case 1:
            if (amt > 0) {
                GameFlow.addHealth(amt);
            } else {
                GameFlow.setCurrentScreen(-amt);
            }
            break;
        }
    }

    /**
     * Each table stores its empty marker in its own column: 20 for tables 3 and 4, 12 for table 5
     * and 9 for table 2. A zero there means empty, and tables not listed always report empty.
     */
    static boolean isSlotEmpty(int table, int row) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];
        boolean result = true;
        int idx = -1;
        switch (table) {
        case 3:
        case 4:
            idx = 20;
            break;
        case 5:
            idx = 12;
            break;
        case 2:
            idx = 9;
            break;
        }
        if (idx != -1) {
            result = data[idx] == 0;
        }
        return result;
    }

    /**
     * Returns 53858 when IAP is enabled and 53855 otherwise; the check runs isIapEnabled, which
     * caches its result.
     */
    static int getIapMessageCode() {
        if (GameActions.isIapEnabled()) {
            return 53858;
        }
        return 53855;
    }


    /**
     * Spends costA from the other currency and credits costB to goodsIdx. For goodsIdx 1, table 12
     * column 2 is taken from currency 0 and column 3 is added to currency 1.
     */
    static void transferCurrency(int modeIdx, int goodsIdx) {
        int costA = getCostA(modeIdx, goodsIdx);
        int costB = getCostB(modeIdx, goodsIdx);
        GameActions.applyCurrencyChange(GameActions.getOtherIndex(goodsIdx), -costA);
        GameActions.applyCurrencyChange(goodsIdx, costB);
    }

    static void clearListCount() {
        GameScreen.queuedCount = 0;
    }

    /**
     * The old state is exited before state 1 is entered, both with the state being left as
     * argument; only then is currentState2 set to 1.
     */
    static void resetCurrentScreen() {
        GameScreen.exitIapState(GameScreen.currentState2, 1);
        GameScreen.enterIapState(1, GameScreen.currentState2);
        GameScreen.currentState2 = 1;
        GameScreen.pendingCounter = 0;
        GameScreen.actionBusy = true;
    }

    // After five requests the counter resets and a one-day cooldown starts.
    public static void registerAdRequest() {
        // Requests made during an event quest are not counted.
        if (BattleLogic.isInEventQuest()) {
            return;
        }
        GameScreen.socialLevel++;
        if (GameScreen.socialLevel >= 5) {
            GameScreen.socialLevel = 0;
            GameScreen.displayedNumber = 86400000;
        }
    }

    /**
     * Starts the online services (Federation) as the engine does at boot: they go online (config,
     * locate, login) only when the JAD's EnableOnline is set. The requests go by plain HTTP: the
     * bridge's request form is nowhere in the code. The player is the device (its name hashed).
     */
    static void startOnline(FederationListener listener) {
        MathUtil.federationListener = listener;
        Federation.setUseFederation(false);
        if (Federation.isFederationEnabled()) {
            Federation.setGameId(MathUtil.getJadProperty("MIDlet-Name"));
            Federation.setClientId(Federation.createClientId(Federation.getGameIdValue()));
            Federation.setDeviceId(DeviceInfo.getDeviceName(), true);
            Federation.setUserName(Federation.getDeviceId());
        }
        Federation.initFederation();
    }

    /** Online: the online services have logged the player in. */
    static boolean isOnline() {
        return Federation.isFederationInited();
    }

    static int getPlatformMode() {
        return GameScreen.cmtIndex;
    }

    /**
     * Only timer 0 is set up: value 0, limit 1200000, step 10.
     */
    public static void initTimers() {
        for (int I = 0; I < 1; ++I) {
            GameScreen.timerValue[I] = 0;
            GameScreen.timerLimit[I] = 1200000;
            GameScreen.timerStep[I] = 10;
        }
    }


    /**
     * Scrolls by the difference only when the offset changed; moving the camera from (10,20) to
     * (15,20) scrolls by (5,0).
     */
    public static void setViewOffset(int x, int y) {
        if (GameScreen.cameraX != x
            || GameScreen.cameraY != y) {

            GameLoop.scrollCamera(x - GameScreen.cameraX, y - GameScreen.cameraY);
        }
    }


    /**
     * Tables 3 and 4 check column 16, table 2 column 5, table 13 column 1 and table 5 column 8,
     * and zero means enabled. Table 1 and any table not listed report enabled.
     */
    static boolean isCellEnabled(int table, int row) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];
        boolean result = true;
        int idx = -1;
        switch (table) {
        case 3:
            idx = 16;
            break;
        case 4:
            idx = 16;
            break;
        case 2:
            idx = 5;
            break;
        case 13:
            idx = 1;
            break;
        case 5:
            idx = 8;
            break;
        case 1:
            return true;
        }
        if (idx != -1) {
            result = data[idx] == 0;
        }
        return result;
    }


    /**
     * The first load whose stored version differs from "/12" clears stored data and writes the new
     * version, so later loads skip this step. Table layout: a 4-byte header, a column count and a
     * row count as shorts, one type byte per column, then a flag byte. Cells are read in row order
     * only when the flag is 'H'; otherwise the table stays all zeros.
     */
    public static void loadTable(int nTable) {
        String version = Engine.getStoredVersion();
        if (null == version || !version.equals("/12")) {
            Engine.clearStoredData();
            Engine.setStoredVersion("/12");
        }

        byte[] data = Engine.loadResource(nTable);
        // Sized for table indexes 0..38, the range loadAllTables loads; only slot nTable is used.
        int[] nCols = new int[39];
        int[] nRows = new int[39];
        int nOffset = 0;

        GameScreen.readSize = 0;

        nOffset += 4;               // skip the 4-byte header
        nCols[nTable] = (int)Engine.readShort(data, nOffset); nOffset += 2;
        nRows[nTable] = (int)Engine.readShort(data, nOffset); nOffset += 2;
        int[][] something = new int[nRows[nTable]][nCols[nTable]];
        if (nRows[nTable] > 0) {
            byte[] dataTypes = new byte[nCols[nTable]];

            for (int i = 0; i < nCols[nTable]; ++i) {
                dataTypes[i] = (byte)data[nOffset];
                nOffset += 1;
            }
            char flag = (char)data[nOffset];
            nOffset += 1;

            int i;
            // Each cell advances the offset by the readSize just set; with column types {1,2,4}, a
            // row takes 7 bytes.
            if (flag == 'H') {
                for (int RowIndex = 0; RowIndex < nRows[nTable]; ++RowIndex) {
                    for (i = 0; i < nCols[nTable]; ++i) {
                        something[RowIndex][i] = GameActions.readValueBySize((int)dataTypes[i], data, nOffset);
                        nOffset += GameScreen.readSize;
                    }
                }
            }

            dataTypes = null;
        }
        // A table with zero rows is still stored, as an empty array.
        GameScreen.dataTables[nTable] = something;
        data           = null;
        nOffset        = 0;
    }


    /**
     * Draws in sortBuffer order, which addSprite keeps sorted by position, so the entries near the
     * top of the screen are drawn first; null slots are skipped.
     */
    static void updateSprites() {
        for (int i = 0; i < GameScreen.queuedCount; ++i) {
            if (null != GameScreen.sortBuffer[i]) {
                GameScreen.sortBuffer[i].drawBody();
            }
        }
    }

    public static final boolean checkTypeTwo(int[] table) {
        return 2 == GameScreen.touchEvent && GameScreen.isCursorInside(table);
    }

    /**
     * Does not check spriteCount; clearAll sorts only when the count is above zero.
     */
    static void sortPendingList() {
        GameScreen.quickSort(GameScreen.sprites, 0, GameScreen.spriteCount - 1);
    }

    /**
     * Turns IAP request codes 0..12 into readable names for logs; any other code gives a fixed
     * placeholder.
     */
    static String getIapStateName(int stateCode) {
        switch (stateCode) {
        case 0:
            return "IAP_REQUEST_NONE";
        case 1:
            return "IAP_REQUEST_WAITING";
        case 2:
            return "IAP_REQUEST_SENT";
        case 3:
            return "IAP_REQUEST_FAILED";
        case 4:
            return "IAP_REQUEST_NEED_REGION";
        case 5:
            return "IAP_REQUEST_NEED_CARRIER";
        case 6:
            return "IAP_REQUEST_READY";
        case 7:
            return "IAP_ITEM_PURCHASED";
        case 8:
            return "IAP_REDEEM_REQUEST_FAILED";
        case 9:
            return "IAP_WAITING_FOR_FEED";
        case 10:
            return "IAP_FEED_READY";
        case 11:
            return "IAP_FEED_UNAVAILABLE";
        case 12:
            return "IAP_SILENT_READY";
        }

        return "< Unknown State >";
    }

    /**
     * The price column depends on the table (6, 17, 17, 9, 3 or 4). discount is 0 in all cases, so
     * cost - cost*discount/100 returns the raw cell; a cost of 250 stays 250.
     */
    static int computeDiscountedPrice(int table, int row) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];

        int idx     = -1;
        int cost    = 0;
        int discount = 0;

        switch (table) {
        case 2:
            idx = 6;
            break;
        case 3:
            idx = 17;
            break;
        case 4:
            idx = 17;
            break;
        case 5:
            idx = 9;
            break;
        case 1:
            idx = 3;
            break;
        case 13:
            idx = 4;
            break;
        }
        cost = data[idx];
        cost = cost - (cost * discount / 100);
        return cost;
    }

    /**
     * Merges overlapping dirty rectangles in one pass. Each live rectangle i absorbs every later
     * live rectangle j that overlaps its box, which grows as it absorbs; absorbed rectangles are
     * marked dead with width -1. The merged box goes to SpriteLayer layer 0. Minimum corners are
     * clamped to 0, but maximum corners come from the unclamped origin.
     */
    public static void flushDirtyRects() {
        if (GameScreen.rectCount <= 0) return;

        int i, j;
        short minX, minY;
        int maxX, maxY;
        short minX2, minY2;
        int maxX2, maxY2;
        for (i = 0; i < GameScreen.rectCount; ++i) {
            if (GameScreen.rectW[i] == -1) {
                continue;
            }
            minX = GameScreen.rectX[i];
            minY = GameScreen.rectY[i];
            maxX = GameScreen.rectW[i] + GameScreen.rectX[i];
            maxY = GameScreen.rectH[i] + GameScreen.rectY[i];
            if (minX < 0) {
                minX = 0;
            }
            if (minY < 0) {
                minY = 0;
            }
            for (j = i + 1; j < GameScreen.rectCount; ++j) {
                if (GameScreen.rectW[j] == -1) {
                    continue;
                }
                minX2 = GameScreen.rectX[j];
                minY2 = GameScreen.rectY[j];
                maxX2 = GameScreen.rectW[j] + GameScreen.rectX[j];
                maxY2 = GameScreen.rectH[j] + GameScreen.rectY[j];
                if (minX2 < 0) {
                    minX2 = 0;
                }
                if (minY2 < 0) {
                    minY2 = 0;
                }
                if (Engine.rectsOverlap(minX, minY, maxX, maxY, minX2, minY2, maxX2, maxY2)) {
                    if (minX2 < minX) {
                        minX = minX2;
                    }
                    if (minY2 < minY) {
                        minY = minY2;
                    }
                    if (maxX2 > maxX) {
                        maxX = maxX2;
                    }
                    if (maxY2 > maxY) {
                        maxY = maxY2;
                    }
                    GameScreen.rectW[j] = -1;
                }
            }
            SpriteLayer.addDirty(0, minX, minY, maxX, maxY);
        }
        // Closes the list, so enqueueDrawable adds nothing more until resetQueueCount sets the
        // count back to 0.
        GameScreen.rectCount = -1;
    }

    // Intentionally empty hook run once after the IAP check.
    static void onIapInit() {
    }


    /**
     * Text 108 with its '%' mark replaced by the localized name held in table 2, row ID, column 1.
     */
    public static void showDialogText(int ID) {
        StringBuffer sb = new StringBuffer();
        sb.append(LevelLogic.getText(108));
        String result = sb.toString();
        int nStr = GameActions.getTableCell(2, ID, 1);
        GameScreen.messageArgs[0] = (GameScreen.getLocalizedString(nStr, 1));
        result = LevelLogic.replaceWithArray(result, GameScreen.messageArgs, '%');
        GameScreen.showLabel(3, result);
    }


    static int getTotalRows(Unit2 unit) {
        return unit.typeId;
    }

    /**
     * Linear search of column 0 for the id; gives -1 when the id is absent. The Table3, 4 and 5
     * versions work the same way.
     */
    static int findIndexInTable2(int id) {
        int[][] tbl = null;
        tbl = GameActions.getTable(2);
        for (int i = 0; i < tbl.length; ++i) {
            if (tbl[i][0] == id) return i;
        }
        return -1;
    }

    public static final boolean checkTypeFour(int[] table) {
        return 4 == GameScreen.touchEvent && GameScreen.isCursorInside(table);
    }

    static String getCurrencyName(int kind) {
        if (0 == kind) return "Coin";
        if (1 == kind) return "Cash";
        return null;
    }

    static void resetScrollState() {
        GameScreen.scrollPos = 2;
        GameScreen.scrollMax = 0;
    }

    /**
     * Forward steps stop at scrollMax - 1 and backward steps stop at 0. With scrollMax 5, a step
     * forward from 4 stays at 4. With scrollMax 0, a step forward from 2 leaves the position at
     * -1.
     */
    static void scrollStep(boolean forward) {
        if (forward) {
            if (++GameScreen.scrollPos >= GameScreen.scrollMax) {
                GameScreen.scrollPos = GameScreen.scrollMax - 1;
            }
        } else if (--GameScreen.scrollPos <= 0) {
            GameScreen.scrollPos = 0;
        }
    }

    /**
     * + binds tighter than &, so this is (index+1)&1, which swaps 0 and 1: 0 gives 1, 1 gives 0, 2
     * gives 1.
     */
    static int getOtherIndex(int index) {
        return index + 1 & 1;
    }


    /**
     * The test compares references with ==, so only the literal "Coin" or the same object gives 0;
     * any other string, or null, gives 1.
     */
    static int getCurrencyIndex(String currencyName) {
        return "Coin" == currencyName ? 0 : 1;
    }

    /**
     * labelKeys holds a pair of text ids per index; for idx 3, isFirst picks entry 6 and otherwise
     * entry 7.
     */
    static String getButtonText(int idx, boolean isFirst) {
        int ID;

        ID = isFirst ? GameScreen.labelKeys[idx * 2] : GameScreen.labelKeys[idx * 2 + 1];
        String text = LevelLogic.getText(ID);
        return text;
    }

    /**
     * Replaces only the first match and reports whether there was one.
     */
    public static final boolean replaceFirstValue(int[] table, int newValue, int oldValue) {
        for (int i = 0; i < table.length; ++i) {
            if (table[i] == oldValue) {
                table[i] = newValue;
                return true;
            }
        }
        return false;
    }

    /**
     * Opens slot 16, the code entry (window 53, whose handler GameScreens.onHeroEvent marks slot
     * 16 as its own; the SMS window 71 opens it). The park's HUD is GameScreen.showHud.
     */
    static void showHud() {
        TaskManager.sendTaskEvent(16, true);
    }


    /**
     * Formats the number costType for the platform index cmtIndex, separating groups with a
     * no-break space. A space and the button text of idx follow, using the first text of the pair
     * when costType is 1.
     */
    static String formatPriceLabel(int idx, int costType) {
        String num = (String)Engine.formatNumber(costType, GameScreen.cmtIndex, "\u00a0");
        StringBuffer sb = new StringBuffer();
        sb.append(num);
        sb.append(" ");
        sb.append(GameActions.getButtonText(idx, 1 == costType));
        String result = sb.toString();
        return result;
    }

    /**
     * Loads tables 0..38 in order; menu data, the tech table and the battle bindings are set up
     * only once all of them are in dataTables.
     */
    public static void loadAllTables() {
        for (int i = 0; i < 39; i++) {
            GameActions.loadTable(i);
        }
        GameScreens2.loadMenuData();
        ScreenController.loadTechTable();
        GameScreen.bindBattleTables();
    }

    public static void flushLog() {
        if (GameScreen.debugOverlayOn) {
            Engine.flushBuffer();
        }
    }

    static int findIndexInTable3(int id) {
        int[][] tbl = null;
        tbl = GameActions.getTable(3);
        for (int i = 0; i < tbl.length; ++i) {
            if (tbl[i][0] == id) return i;
        }
        return -1;
    }


    static MIDlet getMidlet() {
        return GloftPDMP.instance;
    }


    static int getTableCell(int tableOfs, int rowOfs, int cellOfs) {
        return GameActions.getTable(tableOfs)[rowOfs][cellOfs];
    }

    /**
     * Sets timer nIndex back to 600000, half the limit that initTimers sets.
     */
    public static void resetTimer(int nIndex) {
        GameScreen.timerValue[nIndex] = 600000;
    }


    /**
     * Empties the sprite list and the queue, lets LevelLogic.updateEntities fill them again from
     * unitList, and sorts each one only when it is not empty.
     */
    static void clearAll() {
        GameActions.clearPendingList();
        GameActions.clearCount();
        if (null != Entity.unitList) {
            LevelLogic.updateEntities(Entity.unitList);
        }

        if (GameScreen.spriteCount > 0) {
            GameScreen.quickSort(GameScreen.sprites, 0, GameScreen.spriteCount - 1);
        }
        if (GameScreen.queuedCount > 0) {
            GameScreen.sortSprites();
        }
    }


    /**
     * Each entry packs x in its low 16 bits and y in its high 16 bits; 0x00500020 gives x 32 and y
     * 80. Unless showAll is set, an entry is skipped when its 24x12 box, shifted by the camera,
     * lies fully outside viewBounds. Every entry kept is drawn with frame 34 of frame set 3.
     */
    static void drawVisibleSprites() {
        int itemX = 0, itemY = 0;
        if (null != GameScreen.treeValues) {
            for (int i = 0; i < GameScreen.treeValues.length; ++i) {
                itemX = GameScreen.treeValues[i] & 0xFFFF;
                itemY = GameScreen.treeValues[i] >> 16 & 0xFFFF;
                if (!GameScreen.showAll
                    && (itemX + 24 - GameScreen.cameraX < GameScreen.viewBounds[0]
                        || itemX - GameScreen.cameraX > GameScreen.viewBounds[2]
                        || itemY + 12 - GameScreen.cameraY < GameScreen.viewBounds[1]
                        || itemY - GameScreen.cameraY > GameScreen.viewBounds[3])) {
                    continue;
                }

                int gridValue = MapRenderer.getTileValue(itemX, itemY) >> 16 & 0xFFFF;
                Entity.drawFrame(GameScreen.frameSets[3][34], 1, itemX, itemY, 0, 0);
            }
        }
    }


    /**
     * Returns the first of the count entries that is neither null nor the "" literal; otherwise
     * returns "".
     */
    static String findFirstNonEmpty(String locationKey) {
        String ICountry = "";
        Object obj = GameActions.getGame();
        int count    = ((IapBilling)obj).countEntries(locationKey);
        for (int i = 0; i < count; ++i) {
            obj = GameActions.getGame();
            ICountry = (String)((IapBilling)obj).getEntry(i, locationKey);
            if (null != ICountry && ICountry != "") return ICountry;
        }
        return "";
    }

    /**
     * Takes the pause and busy hold, sets currentState2 to -1 so no state is current, clears the
     * flags, then processes IAP state, because gameStarted is now true.
     */
    static void startSession() {
        resetUiState();
        GameScreen.gameStarted = true;
        GameScreen.currentState2 = -1;
        GameScreen.actionBusy = false;
        GameScreen.stateFlag = false;
        flushIfReady();
    }


    static void refreshSprites() {
        for (int i = 0; i < GameScreen.spriteCount; ++i) {
            if (null != GameScreen.sprites[i]) {
                GameScreen.sprites[i].tick();
            }
        }
    }


    /**
     * Thresholds on player level (values[7]): 1, 3 and 12 for indexes 0, 1 and 2; any other index
     * stays locked.
     */
    public static boolean isLevelUnlocked(int idx) {
        switch (idx) {
        case 0:
            return GameScreen.player.values[7] >= 1;
        case 1:
            return GameScreen.player.values[7] >= 3;
        case 2:
            return GameScreen.player.values[7] >= 12;
        }
        return false;
    }


    /**
     * Keeps sortBuffer ordered by the key (posY<<10)+posX; a sprite at x 5, y 2 has key 2053. The
     * sprite is appended, then the scan finds the first entry with a strictly greater key. If one
     * is found, entries from there on move up one and the sprite takes that slot, so sprites with
     * equal keys stay in arrival order. Only an insertion in the middle triggers a redraw request.
     * The buffer holds at most 399 sprites.
     */
    static void addSprite(Entity sprite) {
        if (GameScreen.queuedCount >= 399) return;
        sprite.updateSortKey();
        GameScreen.queuedCount += 1;
        GameScreen.sortBuffer[GameScreen.queuedCount - 1] = sprite;
        int i = -1, k = (sprite.posY << 10) + sprite.posX, int2 = 0;
        for (int j = 0; j < GameScreen.queuedCount; ++j) {
            int2 = (GameScreen.sortBuffer[j].posY << 10) + GameScreen.sortBuffer[j].posX;
            if (int2 > k) {
                i = j;
                break;
            }
        }
        if (i >= 0) {
            for (int j = GameScreen.queuedCount - 2; j >= i; --j) {
                GameScreen.sortBuffer[j + 1] = GameScreen.sortBuffer[j];
            }
            GameScreen.sortBuffer[i] = sprite;
            if (GameScreen.markersVisible) {
                sprite.enqueueRedraw();
            }
        }
    }


    /**
     * Records the screen rectangle of a frame drawn at (x,y): the frame's offset is added to the
     * position and the size comes from the frame. Values are narrowed to short. Nothing is added
     * while the list is closed (-1) or once it holds 300 rectangles.
     */
    public static void enqueueDrawable(SpriteSheet frameSet, int frameIndex, int x, int y) {
        if (null == frameSet || frameIndex < 0) {
            return;
        }
        if (-1 == GameScreen.rectCount || GameScreen.rectCount >= 300) return;
        int nScale     = 1;
        int nDX        = x;
        int nDY        = y;
        GameScreen.rectX[GameScreen.rectCount] = (short)(nDX + frameSet.getFrameOffsetX(frameIndex) / nScale);
        GameScreen.rectY[GameScreen.rectCount] = (short)(nDY + frameSet.getFrameOffsetY(frameIndex) / nScale);
        GameScreen.rectW[GameScreen.rectCount] = (short)(frameSet.getFrameWidth(frameIndex) / nScale);
        GameScreen.rectH[GameScreen.rectCount] = (short)(frameSet.getFrameHeight(frameIndex) / nScale);
        GameScreen.rectCount += 1;
    }


    static int findIndexInTable5(int id) {
        int[][] tbl = null;
        tbl = GameActions.getTable(5);
        for (int i = 0; i < tbl.length; ++i) {
            if (tbl[i][0] == id) return i;
        }
        return -1;
    }


    /**
     * Table 12 stores a pair of cells per currency: getCostA reads column offset*2 and getCostB
     * reads offset*2+1.
     */
    static int getCostA(int row, int offset) {
        int MagicOfs = 0;
        return GameActions.getTableCell(12, row, MagicOfs + offset * 2);
    }


    /**
     * Writes -1, the empty marker compactArray looks for, into every element of table.
     */
    public static final void fillWithMinus(int[] table, int length) {
        int i;

        for (i = 0; i < table.length; ++i) {
            table[i] = -1;
        }
    }


    /**
     * Returns "PDMF" whether or not IAP is enabled; the call still runs the IAP check and caches
     * it.
     */
    static String getSaveKey() {
        if (GameActions.isIapEnabled()) {
            return "PDMF";
        }
        return "PDMF";
    }

    /**
     * Does nothing until startSession has set gameStarted.
     */
    static void flushIfReady() {
        if (!GameScreen.gameStarted) {
            return;
        }
        GameScreen.processIapState();
    }


    static int getCostB(int row, int offset) {
        int MagicOfs = 0;
        return GameActions.getTableCell(12, row, MagicOfs + offset * 2 + 1);
    }

    /**
     * Cancelling resets to state 1; otherwise the purchase is left pending through cashPending.
     */
    static void setPending(boolean cancel) {
        if (cancel) {
            resetCurrentScreen();
        } else {
            GameScreen.cashPending = true;
        }
    }

    /**
     * The column depends on the level: table 3 uses 26 + (level - 1) and table 4 uses 27 + (level
     * - 1), so level 1 reads column 26 or column 27.
     */
    static int getLevelStat(int table, int row, int level) {
        int[][] tbl = (int[][])GameScreen.dataTables[table];
        int[] data = tbl[row];

        int idx     = -1;
        switch (table) {
        case 3:
            idx = 26 + (level - 1);
            break;
        case 4:
            idx = 27 + (level - 1);
            break;
        }
        int clamped = data[idx];
        return clamped;
    }

    static int findIndexInTable4(int id) {
        int[][] tbl = null;
        tbl = GameActions.getTable(4);
        for (int i = 0; i < tbl.length; ++i) {
            if (tbl[i][0] == id) {
                return i;
            }
        }
        return -1;
    }


    /**
     * The result comes only from GameScreen's cursor test on the rectangle table, with no check of
     * the touch event code.
     */
    public static boolean checkValues(int x, int y, int[] table) {
        return GameScreen.isCursorInside(table);
    }


    /**
     * Event type 7 shows text 7245 as a kind-2 message with code 19; any other type resets the
     * session.
     */
    static void showPrompt() {
        Object obj = GameActions.getGame();
        if (((IapBilling)obj).getEventType() == 7) {
            GameScreen.showMessageWithCode(2, LevelLogic.getText(7245), 19);
        } else {
            resetGameSession();
        }
    }


    /**
     * The title is text 105 with '%' replaced by the unit variant's name from table 2. The body
     * joins with ", " the distinct localized names (column 39) of the first five table 3 rows
     * whose slot id the unit matches; names A, B, A give "A, B". Five slots are enough, since at
     * most five rows are scanned.
     */
    public static void buildRewardText(Unit2 unitVal) {
        StringBuffer sb = new StringBuffer();
        sb.append(LevelLogic.getText(105));
        String strRet = sb.toString();
        int ID = GameActions.getTableCell(2, unitVal.variant, 1);
        GameScreen.messageArgs[0] = GameScreen.getLocalizedString(ID, 1);
        strRet = LevelLogic.replaceWithArray(strRet, GameScreen.messageArgs, '%');
        String[] strArr = new String[5];
        int strArrCountA = 0;

        for (int i = 0; i < strArr.length; ++i) {
            strArr[i] = "";
        }
        int tab3 = 3;
        for (int i = 0; i < 5; ++i) {
            if (unitVal.hasMatchingSlotId(GameActions.getTable(tab3)[i][0])) {
                int tempCol = 39;
                ID = GameActions.getTable(tab3)[i][tempCol];
                String name = GameScreen.getLocalizedString(ID, 1);
                boolean found = false;
                for (int j = 0; j <= strArrCountA; ++j) {
                    if (strArr[j].equals(name)) found = true;
                }
                if (!found) {
                    strArr[strArrCountA] = name;
                    strArrCountA += 1;
                }
            }
        }
        sb = new StringBuffer();
        sb.append(sb.toString());
        String strB = sb.toString();
        for (int i = 0; i < strArrCountA - 1; ++i) {
            sb = new StringBuffer();
            sb.append(strB);
            sb.append(strArr[i]);
            sb.append(", ");
            strB = sb.toString();
        }
        sb = new StringBuffer();
        sb.append(strB);
        sb.append(strArr[strArrCountA - 1]);
        strB = sb.toString();
        int strBLength = strB.length();
        strB = strB.substring(0, strBLength);
        GameScreen.showMessage(2, strRet, 10, true, -1, "", -1, -1, false, strB);
    }


    /**
     * Immediate commands start the session at once; others take the pause and busy hold and open
     * the store with cmd.
     */
    static void handleCommand(String cmd, boolean immediate, int ACTION) {
        if (immediate) {
            setGameMode(ACTION);
        } else {
            resetUiState();
            GameScreens.openStore(false, cmd);
        }
    }


    static void clearCount() {
        GameScreen.queuedCount = 0;
    }

    /**
     * b of 3 gives 1 and b of 5 gives 3; any b below 3 gives 0.
     */
    static byte computeByteOffset(byte a, byte b) {
        if (b >= 3) {
            return (byte)(b - 2);
        }
        return 0;
    }

    /**
     * Starts at position 2, the same as resetScrollState, but with a real upper limit.
     */
    static void setScrollRange(int limit) {
        GameScreen.scrollPos = 2;
        GameScreen.scrollMax = limit;
    }

    static void clearSpriteFlags(Entity[] enityList) {
        int len = enityList.length;
        for (int i = 0; i < len; ++i) {
            if (null != enityList[i]) {
                enityList[i].dirtyFlag = false;
            }
        }
    }


    /**
     * Event code 0 opens task slot 38 and code 1 refreshes the visible layers. Code 2 redraws when
     * needed, code 4 applies the preset layout and code 5 requests a redraw.
     */
    public static void onStateEventA(GameScreen canvas, int eventType) throws Exception {
        if (eventType == 0) {
            TaskManager.sendTaskEvent(38, true);
        }
        if (eventType == 1) {
            TaskManager.refreshVisibleLayers();
        }
        if (eventType == 2) {
            if (GameScreen.needsRedraw) {
                // When clipping and bypass are both active, the clip rectangle is saved as the
                // viewport before the pending draw. The clip is then reset to the full buffer
                // square after it.
                if (GameScreen.clipActive && GameScreen.bypassActive) {
                    int x = GameScreen.clipRect[0];
                    int y = GameScreen.clipRect[1];
                    int w = GameScreen.clipRect[2];
                    int h = GameScreen.clipRect[3];
                    GameScreens2.saveViewport(x, y, w, h);
                }
                TaskManager.resetPending();

                if (GameScreen.clipActive && GameScreen.bypassActive) {
                    Engine.setClip(0, 0, Config.bufferSize, Config.bufferSize);
                    GameScreen.clipActive = false;
                }
                if (GameScreen.forceRedraw) {
                    GameScreen.forceRedraw = false;
                }
                GameScreen.needsRedraw = false;
                GameScreen.bypassActive = false;
            }
        }
        if (eventType == 4) {
            GameScreen.applyPresetLayout(false);
        }
        if (eventType == 5) {
            GameScreen.pendingRedraw = true;
        }
    }

    public static void onStateEventB(GameScreen canvas, int eventType) throws Exception {
        if (eventType == 0) {
            // On enter: any pending restart is applied, saves and dirty tasks are flushed and the
            // group is turned on. In online mode slot 25 closes, the state pauses and slot 42
            // opens; otherwise the battle begins. The off-screen buffer is created only once.
            GameScreen.loadCount = 0;
            if (GameScreen.restartPending) {
                GameScreen.restartPending = false;
                GameScreen.applyRestartFlag(false);
            }
            GameFlow.flushPendingSaves();
            TaskManager.flushDirty();
            GameFlow.clearTempState();
            GameScreen.setGroupActive(GameScreen.groupId, true);
            if (GameScreen.isOnline) {
                TaskManager.sendTaskEvent(25, false);
                GameScreen.isOnline = false;
                GameScreen.isPaused = true;
                TaskManager.sendTaskEvent(42, true);
            } else {
                if (BattleLogic.isInSpecialQuest()) {
                    GameScreen.clearSlotCounts();
                }
                BattleLogic.beginBattle();
                LevelLogic.dispatchEvent(13, -1, -1, -1);
            }
            if (GameScreen.bufferImage == null) {
                GameScreen.bufferImage = Image.createImage(DisplayInfo.SCREEN_W, DisplayInfo.SCREEN_H);
            }
        }
        if (eventType == 1) {
            // The first three updates after enter force a redraw, so the screen is painted while
            // loading.
            if (GameScreen.loadCount < 3) {
                GameScreen.forceRedraw = true;
                GameScreen.needsRedraw = true;
                GameScreen.loadCount += 1;
            }
            TaskManager.sendTaskEvent(61, false);
            if (!GameScreen.outcomeShown && !GameScreen.isOnline && GameScreen.needsRedraw) {
                BattleLogic.updateFrame();
            }
            TaskManager.refreshVisibleLayers();
            // The message queue lets go of a message whose window closed, as the park's update
            // does (syncPendingRedraw's does not while the fight's window, a modal one, is open):
            // the leave question answered No would else hold it, and the next question would wait.
            TaskManager.advanceUntilVisible();
            LevelLogic.updateTimers();
            CellRenderer.syncPendingRedraw();
        }
        if (eventType == 2) {
            if (GameScreen.needsRedraw) {
                if (!GameScreen.isOnline) {
                    if (-1 != GameScreen.currentScreenId && !GameScreen.forceRedraw) {
                        TaskManager.resetPending();
                    } else {
                        BattleLogic.renderFrame();
                    }
                    TaskManager.tickTimers();
                } else {
                    TaskManager.resetPending();
                }

                // In online mode, redrawing continues only while no screen is open (-1). Offline,
                // it continues while the current screen is not in GameFlow's sorted set.
                // forceRedraw follows the same value.
                GameScreen.needsRedraw = GameScreen.isOnline ? -1 == GameScreen.currentScreenId : !GameFlow.containsSorted(GameScreen.currentScreenId);
                GameScreen.forceRedraw = GameScreen.needsRedraw;
                GameScreen.clipActive = false;
            }
            // Screen 10 is redrawn on every frame.
            if (10 == GameScreen.currentScreenId) {
                GameScreen.needsRedraw = true;
            }
        }
        if (eventType == 3) {
            // Drops the current player's entities in grid row 4 by putting in a new empty array of
            // the same length.
            Entity.entityGrid[GameScreen.currentPlayer][4] =
                new Entity[Entity.entityGrid[GameScreen.currentPlayer][4].length];
            GameScreen.setGroupActive(GameScreen.groupId, false);
            GameScreen.stageTableA = (int[][])null;
            GameScreen.stageTableB = (int[][])null;
            GameScreen.isPaused = false;
            GameScreen.disabled = false;
        }
        if (eventType == 4) {
            // The restart flag is cleared only outside event quests and only while layers 39, 40
            // and 41 are all hidden.
            if (!BattleLogic.isInEventQuest()
                && !TaskManager.isLayerVisible(41)
                && !TaskManager.isLayerVisible(40)
                && !TaskManager.isLayerVisible(39)) {
                GameScreen.applyRestartFlag(false);
            }
        }
    }

    public static void onStateEventC(GameScreen canvas, int eventType) throws Exception {
        if (eventType == 0) {
            // Resets all task flags and layers, opens slots 61 and 36, and raises the menu and
            // dialog depth that event 3 lowers again.
            TaskManager.setAllFlags(false);
            TaskManager.clearAllLayers();
            TaskManager.sendTaskEvent(61, true);
            TaskManager.sendTaskEvent(36, true);
            GameScreen.incrementMenuDepth();
            GameScreen.incrementDialogDepth();
            LevelLogic.dispatchEvent(13, -1, -1, -1);
        }
        if (eventType == 1) {
            TaskManager.refreshVisibleLayers();
            BattleLogic.stubUpdate();
            LevelLogic.updateTimers();
        }
        if (eventType == 2) {
            if (GameScreen.needsRedraw) {
                if (GameScreen.clipActive && GameScreen.bypassActive) {
                    // Screen 84 with button 33 saves a fixed 50x50 region at the clip origin
                    // instead of the full clip rectangle.
                    if (84 == GameScreen.pendingScreen
                        && 33 == GameScreen.pendingButton) {
                        GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], 50, 50);
                    } else {
                        GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], GameScreen.clipRect[2], GameScreen.clipRect[3]);
                    }
                }
                TaskManager.resetPending();
                if (GameScreen.clipActive && GameScreen.bypassActive) {
                    Engine.setClip(0, 0, Config.bufferSize, Config.bufferSize);
                }
                GameScreen.needsRedraw = !GameFlow.containsSorted(GameScreen.currentScreenId);
                if (GameScreen.forceRedraw) {
                    GameScreen.forceRedraw = false;
                }
                GameScreen.clipActive = false;
                GameScreen.bypassActive = false;
            }
            // Screen 9 is redrawn on every frame.
            if (9 == GameScreen.currentScreenId) {
                GameScreen.needsRedraw = true;
            }
            TaskManager.tickTimers();
        }
        // Undoes the menu and dialog depth increments made for eventType 0; the selection window
        // its enter opened closes.
        if (eventType == 3) {
            GameScreen.decrementMenuDepth();
            GameScreen.decrementDialogDepth();
            TaskManager.sendTaskEvent(36, false);
        }
        if (eventType == 4) {
            GameScreen.isPaused = false;
            GameScreen.pendingRedraw = true;
            GameScreen.applyPresetLayout(false);
        }
        // Event 5 pauses the state and event 4 unpauses it.
        if (eventType == 5) {
            GameScreen.isPaused = true;
        }
    }

    /**
     * Takes the text up to its first space (character 32). A word longer than 10 characters is cut
     * to its first 9: "Extraordinary" becomes "Extraordi", while a word of exactly 10 characters
     * is kept whole.
     */
    static String truncateFirstWord(String _text) {
        int spaceIndex = -1;
        spaceIndex = _text.indexOf(32);
        String word = "";
        if (spaceIndex != -1) {
            word = _text.substring(0, spaceIndex);
        } else {
            word = _text;
        }
        if (word.length() > 10) {
            word = word.substring(0, 9);
        }
        return word;
    }


    /**
     * Battle cleanup always runs; slot 47 opens only when the last event was 8.
     */
    static void handleLevelUp() {
        BattleLogic.endBattleCleanup();
        switch (GameScreen.lastEvent) {
        case 8:
            TaskManager.sendTaskEvent(47, true);
            break;
        }
    }

    /**
     * Builds name and value pairs: PlayerLevel from values[7], and DragonIdx and DragonLevel from
     * the best-matching node's values[1] and values[12]. Both dragon values are "-1" when no node
     * matches.
     */
    static void buildSaveParams() {
        String[] params = new String[6];
        params[0] = "PlayerLevel";
        StringBuffer sb = new StringBuffer();
        sb.append("");
        sb.append(GameScreen.player.values[7]);
        params[1] = sb.toString();
        TreeNode dragon = LevelLogic.pickBestMatch(GameScreen.player);
        params[2] = "DragonIdx";
        params[4] = "DragonLevel";
        if (null == dragon) {
            params[3] = "-1";
            params[5] = "-1";
        } else {
            sb = new StringBuffer();
            sb.append("");
            sb.append(dragon.values[1]);
            params[3] = sb.toString();
            sb = new StringBuffer();
            sb.append("");
            sb.append(dragon.values[12]);
            params[5] = sb.toString();
        }
    }

    /**
     * Returns -1 for any key; findFirstIndexB does the same.
     */
    static int findFirstIndexA(String locationKey) {
        int i = -1;
        return i;
    }

    static int findFirstIndexB(String locationKey) {
        int i = -1;
        return i;
    }

    /**
     * The music of an area: in-game track n (M_INGAME_01 is sound 2, GameFlow.getSoundName); an
     * area without a track of its own (-1, GameFlow.getSoundChannel) plays the main theme, sound 1.
     */
    static void playMusic(int track) {
        GameScreen.playSound(track < 0 ? 1 : 2 + track, true);
    }
}
