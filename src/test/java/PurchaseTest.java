import static org.junit.Assert.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Jobs 14 and 15: an in-app purchase goes from the package window (86) through the confirmation
 * (54) and the in-progress window (60) to the billing's answer: unpaid through the stand-ins
 * (stubs/), paid only through this test's own stand-in (Paid).
 */
public class PurchaseTest {

    /** The billing's package the tests buy: the first of the gems ("Cash"), tier 1. */
    static final int TIER = 1;

    /**
     * Runs after every test. Each stop call is made whether or not its server was started;
     * Paid.stop does nothing while its server is null.
     */
    @After
    public void stopBilling() {
        billing.BillingEndpoint.stop();
        Paid.stop();
    }

    @Test
    public void aPurchaseThroughTheStandInsEndsUnpaid() throws Exception {
        billing.BillingEndpoint.start();
        startInThePark();
        int gems = GameRun.gems();
        buyFirstPackage();
        // With BillingEndpoint answering, the request ends in slot 14, the error window, and
        // paymentCode is still non-zero. Window 56's cell 3 ends the session (gameStarted false),
        // and the gem count is unchanged.
        assertTrue("the error window", until(14));
        assertTrue("the SMS was not sent", GameScreen.paymentCode != 0);
        TaskManager.sendTaskAck(56, 3);
        GameRun.frames(3);
        assertFalse("the session ended", GameScreen.gameStarted);
        assertEquals(gems, GameRun.gems());
    }

    @Test
    public void aPaidPurchaseGrantsThePackagesGemsOnce() throws Exception {
        Paid.start();
        startInThePark();
        int gems = GameRun.gems();
        // The expected grant is IapBilling.getAmount for tier 1 and Cash. Slot 12 must open with
        // the gems raised by exactly that amount. After its Ok (window 55, cell 8) and 20 frames
        // the count must not rise again.
        int amount = (int) IapBilling.getAmount(TIER, "Cash");
        buyFirstPackage();
        assertTrue("the 'you got' window", until(12));
        assertEquals(gems + amount, GameRun.gems());
        TaskManager.sendTaskAck(55, 8);
        GameRun.frames(20);
        assertFalse(GameScreen.gameStarted);
        assertEquals(gems + amount, GameRun.gems());
    }

    @Test
    public void aTransactionLeftPendingIsTakenUpAtTheNextStart() throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        // The three records hold a package, an item type and a transaction id. The game is closed
        // before Paid starts, so the grant is looked for after the restart.
        store("rmsPackageId", "" + TIER);
        store("rmsItemType", "Cash");
        store("rmsTransactionId", "T1");
        int gems = GameRun.gems();
        GameRun.close();
        Paid.start();
        GameRun.start(false);
        int amount = (int) IapBilling.getAmount(TIER, "Cash");
        // The same event startInThePark sends to close QuestComplete.
        TaskManager.sendTaskEvent(8, false);
        assertTrue("the 'you got' window", until(12));
        assertEquals(gems + amount, GameRun.gems());
        TaskManager.sendTaskAck(55, 8);
        // A second restart must not grant the stored transaction again.
        GameRun.close();
        GameRun.start(false);
        GameRun.frames(20);
        assertEquals("granted once", gems + amount, GameRun.gems());
    }

    @Test
    public void anExchangeSaysItsAmountAndClosesOnSelect() throws Exception {
        startInThePark();
        // Window 3's cell 9 is the HUD's gem button, which opens the package window (86).
        TaskManager.sendTaskAck(3, 9);
        GameRun.frames(2);
        GameRun.press(-4);                       // the coins' packages, bought with gems
        GameRun.press(-5);
        GameRun.press(-2);                       // the last package: two columns show, the third scrolls in
        GameRun.press(-4);
        GameRun.press(-4);
        String shown = null;
        // Package cells sit at 20 + 16 * i, that is 20, 36, ..., 100. The last one carrying flag1
        // is the focused package, and its text's first line is its amount.
        for (int i = 0; i < 6; i++) {
            if (CellRenderer.hasFlag1(86, 20 + 16 * i)) {
                shown = CellRenderer.getCellText(86, 20 + 16 * i);
            }
        }
        int coins = GameRun.coins();
        GameRun.press(-5);
        int slot = TaskManager.findLayerIndex(90);
        assertTrue("MsgBox_Currency", TaskManager.isLayerVisible(slot));
        // The coin gain across one select must equal the focused package's amount. Window 90 must
        // show text 7169 with % replaced by the amount, formatted for the locale with a no-break
        // space.
        int amount = GameRun.coins() - coins;
        assertEquals("the package the focus shows", shown.substring(0, shown.indexOf('\n')), "" + amount);
        assertEquals(LevelLogic.getText(7169).replace("%", Engine.formatNumber(amount, GameScreen.localeIndex, "\u00a0")), CellRenderer.getCellText(90, 1));
        // A second select closes MsgBox_Currency without another exchange, leaving the packages
        // (slot 17) open.
        GameRun.press(-5);
        GameRun.frames(1);
        assertFalse(TaskManager.isLayerVisible(slot));
        assertEquals("exchanged once", coins + amount, GameRun.coins());
        assertTrue("the packages", GameScreen.slotEnabled[17]);
    }

    @Test
    public void theConfirmationsNoTakesTheFocusAndCancelsBackToThePackages() throws Exception {
        startInThePark();
        TaskManager.sendTaskAck(3, 9);                 // the gems' packages
        GameRun.frames(2);
        GameRun.press(-5);                             // the rows: the first package
        GameRun.press(-4);                             // the next column's
        GameRun.frames(1);
        // Cells 20 and 52 belong to the first and second packages. After one right press only the
        // second carries flag1.
        assertTrue("the mark on the focused package alone", CellRenderer.hasFlag1(86, 52) && !CellRenderer.hasFlag1(86, 20));
        GameRun.press(-5);
        assertTrue("the confirmation", GameScreen.slotEnabled[11]);
        GameRun.press(-4);                             // No
        // Right moves flag1 from cell 3 to cell 5. Select then closes the confirmation without
        // opening slot 15 or slot 14.
        assertTrue(CellRenderer.hasFlag1(54, 5) && !CellRenderer.hasFlag1(54, 3));
        GameRun.press(-5);
        GameRun.frames(20);
        assertFalse(GameScreen.slotEnabled[11]);
        assertFalse("no request", GameScreen.slotEnabled[15] || GameScreen.slotEnabled[14]);
        assertTrue("the packages", GameScreen.slotEnabled[17]);
    }

    @Test
    public void thePackageWindowOpenedAfterAPurchaseStartsOnItsTabs() throws Exception {
        billing.BillingEndpoint.start();
        startInThePark();
        TaskManager.sendTaskAck(3, 9);
        GameRun.frames(2);
        GameRun.press(-5);                             // the first package's row, its buy, Yes
        GameRun.press(-5);
        GameRun.press(-5);
        // The first purchase ends in the error window, which closes with Ok before the package
        // window is reopened.
        assertTrue("the error window", until(14));
        GameRun.press(-5);                             // its Ok
        GameRun.frames(3);
        TaskManager.sendTaskAck(3, 9);
        GameRun.frames(2);
        // On reopening, right must switch tabs rather than move within the rows: fromMain false is
        // the coins' tab, and left must restore the gems' tab with different text in cell 20.
        GameRun.press(-4);                             // right: the coins' tab, not the rows
        GameRun.frames(2);
        assertTrue("the coins' packages", GameScreen.slotEnabled[17] && !GameScreen.fromMain);
        String coinRow = CellRenderer.getCellText(86, 20);
        GameRun.press(-3);                             // left: the gems' tab, its rows again
        GameRun.frames(2);
        assertTrue(GameScreen.fromMain);
        assertFalse("the gems' rows", coinRow.equals(CellRenderer.getCellText(86, 20)));
    }

    @Test
    public void theGemsACoinPackageLacksOpenUnderTheGemsTab() throws Exception {
        billing.BillingEndpoint.start();
        startInThePark();
        TaskManager.sendTaskAck(3, 9);
        GameRun.frames(2);
        GameRun.press(-4);                             // right: the coins' tab
        GameRun.press(-2);                             // down: its first row (5 gems)
        GameRun.frames(2);
        // Each round buys the 5-gem coin row and closes the 'you got' window, until fewer than 5
        // gems are left. The next buy lacks gems, and its question must lead to the gems' tab
        // (fromMain true, flag1 on cell 3, not 4).
        while (GameRun.gems() >= 5) {
            GameRun.press(-5);                         // bought, the 'you got' window's Ok
            GameRun.frames(2);
            GameRun.press(-5);
            GameRun.frames(2);
        }
        GameRun.press(-5);                             // "You need # more gems.", its Yes
        GameRun.frames(2);
        GameRun.press(-4);
        GameRun.press(-5);
        assertTrue("the gems' packages", until(17) && GameScreen.fromMain);
        assertTrue("under the gems' tab", CellRenderer.hasFlag1(86, 3) && !CellRenderer.hasFlag1(86, 4));
        // Up leaves the row for the tab bar, so the right press switches to the coins' tab.
        GameRun.press(-1);                             // up: from the row to the tabs, right
        GameRun.press(-4);
        GameRun.frames(2);
        assertFalse("the coins' packages", GameScreen.fromMain);
    }

    @Test
    public void thePackageWindowLeftWithBackLeavesTheParkRunning() throws Exception {
        startInThePark();
        TaskManager.sendTaskAck(3, 9);                 // the gems' packages, left with Back
        GameRun.frames(2);
        GameRun.press(127);
        GameRun.frames(3);
        // Starts at entry 0 and steps on until an entry of kind 2, so habitat ends as the first
        // habitat in layer 1.
        Unit habitat = (Unit) Entity.entityGrid[0][1][0];
        for (int i = 0; Entity.entityGrid[0][1][i].kind != 2; i++) {
            habitat = (Unit) Entity.entityGrid[0][1][i + 1];
        }
        ParkPlayTest.select(habitat, habitat.size * 24, -10);    // its window (28) hides the HUD
        GameRun.press(127);
        // Clear closes the habitat's window, and HudTest.hudIdle must hold within the limit of
        // 100.
        assertTrue("the HUD back", GameRun.until(HudTest.hudIdle(), 100));
    }

    /** A park past its tutorial, the tutorial's closing window closed. */
    static void startInThePark() throws Exception {
        // finishTutorial leaves QuestComplete and then the achievement list open. Sending events 8
        // and 25 with false, each followed by frames, closes them in that order.
        GameRun.start(true);
        GameRun.finishTutorial();
        TaskManager.sendTaskEvent(8, false);
        GameRun.frames(3);
        TaskManager.sendTaskEvent(25, false);    // the achievement list (50) that follows QuestComplete
        GameRun.frames(3);
    }

    /** The HUD's gem button, the first package of the package window (86), select on the confirmation (54). */
    static void buyFirstPackage() {
        // Each step asserts its window. After select, either slot 15 or slot 14 is accepted,
        // because the billing may answer before the check.
        TaskManager.sendTaskAck(3, 9);
        GameRun.frames(2);
        assertTrue("the package window", GameScreen.slotEnabled[17]);
        TaskManager.sendTaskAck(86, 20);
        GameRun.frames(2);
        assertTrue("the confirmation", GameScreen.slotEnabled[11]);
        GameRun.press(-5);                       // the keypad's select: the focused Yes
        assertTrue("in progress", GameScreen.slotEnabled[15] || GameScreen.slotEnabled[14]);
    }

    /** Frames (the billing answers on other threads) until slot is open, 10 s at most. */
    static boolean until(int slot) throws InterruptedException {
        // Up to 200 rounds of one frame and a 50 ms sleep, about 10 s, stopping as soon as the
        // slot opens. It returns the slot's final state for the caller to assert.
        for (int i = 0; i < 200 && !GameScreen.slotEnabled[slot]; i++) {
            GameRun.frames(1);
            Thread.sleep(50);
        }
        return GameScreen.slotEnabled[slot];
    }

    static int count(Object[] a) {
        // Counts non-null entries; an empty array gives 0.
        int n = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != null) {
                n++;
            }
        }
        return n;
    }

    static void store(String name, String value) throws Exception {
        // Opens or creates the named store and appends one record with the value's bytes in the
        // default charset. A second call adds another record rather than replacing the first.
        RecordStore rs = RecordStore.openRecordStore(name, true);
        byte[] b = value.getBytes();
        rs.addRecord(b, 0, b.length);
        rs.closeRecordStore();
    }

    /**
     * The test's paid billing: the endpoint the profile names answers every request with SUCCESS,
     * and sms:// sends.
     */
    static class Paid implements HttpHandler, ConnectorDelegate, MessageConnection, TextMessage {
        /**
         * Static, so that stop can reach the server started by start; null means it is not
         * running.
         */
        static HttpServer server;
        /**
         * A single instance is registered for sms, so unregistering names the same object.
         */
        static final Paid SMS = new Paid();

        static void start() throws IOException {
            // Binds localhost on BillingEndpoint.PORT, where the billing requests go. The bind
            // fails if BillingEndpoint still holds the port, which is why @After stops both.
            server = HttpServer.create(new InetSocketAddress("localhost", billing.BillingEndpoint.PORT), 0);
            server.createContext("/", new Paid());
            server.start();
            ImplFactory.registerGCF("sms", SMS);
        }

        static void stop() {
            if (server != null) {
                server.stop(0);
                server = null;
                ImplFactory.unregistedGCF("sms", SMS);
            }
        }

        public void handle(HttpExchange exchange) throws IOException {
            // Every request, whatever its path or body, gets status 200 and this pipe-separated
            // body. It carries transaction id T1, the same id stored by the pending-transaction
            // test.
            byte[] body = "SUCCESS|T1|PAY|CONFIRM".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }

        /**
         * All three open variants return this object. As a MessageConnection it also hands itself
         * out from newMessage, and send discards the message without error.
         */
        public Connection open(String name) {
            return this;
        }

        public Connection open(String name, int mode) {
            return this;
        }

        public Connection open(String name, int mode, boolean timeouts) {
            return this;
        }

        /**
         * The stream opens throw; only connection opens are served.
         */
        public java.io.DataInputStream openDataInputStream(String name) {
            throw new UnsupportedOperationException();
        }

        public java.io.DataOutputStream openDataOutputStream(String name) {
            throw new UnsupportedOperationException();
        }

        public java.io.InputStream openInputStream(String name) {
            throw new UnsupportedOperationException();
        }

        public java.io.OutputStream openOutputStream(String name) {
            throw new UnsupportedOperationException();
        }

        public Message newMessage(String type) {
            return this;
        }

        public void send(Message message) {
        }

        public void setPayloadText(String text) {
        }

        public void close() {
        }
    }
}
