import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * The central game class: the canvas that GloftPDMP creates, the game's state and its dispatch.
 * The first commit names it GameScreen, Game, GameState (MapLoader2) and, in ScreenController,
 * Engine.
 */
public class GameScreen extends BaseCanvas implements Runnable {

    // ==== core ====

    /** The MIDlet that created the canvas and the display it is shown on. */
    static MIDlet midlet;
    static Display display;
    /** The canvas itself: the state handlers get it as their first argument. */
    static GameScreen screen;
    /** The game thread; it runs frames while Engine.running stays true. */
    static Thread gameThread;
    /** True while the MIDlet is paused or the canvas hidden: the game thread runs no frames. */
    static boolean hostPaused = true;
    /** Engine.seconds when the game thread last did its once-a-second work. */
    static int tickedSecond;
    /** Held while a frame is updated or drawn, so a paint the system asks for never overlaps it. */
    static final Object frameLock = new Object();
    /** The bytes of the record "ACHIEVEMENTS", as u read them and rf writes them back. */
    static byte[] achievements = new byte[0];
    /** Sprite set s loads its sheets from the entries of pack SET_PACKS[s] (W). */
    static final String[] SET_PACKS = {"/10", "/7", "/5", "/11", "/13"};

    GameScreen(MIDlet midlet, Display display) {
        GameScreen.midlet = midlet;
        GameScreen.display = display;
        screen = this;
        state = -1;
        setFullScreenMode(true);
        Engine.init(midlet, this);
    }

    /**
     * Once, after construction: the per-area arrays, the key map, state 0 and the boot, which is
     * load sequence 0 (texts, fonts, sounds, the RMS header) in the loading state 3, then the
     * world's load sequence 1 (updateState, states 1 and 2); then the canvas is shown and the
     * game thread and the one-second TickLoop start.
     */
    void initialize() {
        coe = new int[5];
        cof = new int[5];
        cqH = new int[5];
        GameFlow.resetRoundState();
        GameFlow.registerSoundKeys();
        mode = 0;
        nextStage = 1;
        GameFlow.requestTransition(3);
        display.setCurrent(this);
        Engine.running = true;
        gameThread = new Thread(this);
        gameThread.start();
        new Thread(new TickLoop()).start();
    }

    /** Every start of the MIDlet and every showNotify: the state gets event 4 and frames run again. */
    void resume() {
        if (!hostPaused) {
            return;
        }
        synchronized (frameLock) {
            hostPaused = false;
            Engine.resetKeys();
            dispatchState(currentState, 4);
        }
    }

    /** pauseApp and hideNotify: the state gets event 5, the sounds stop and no frame runs. */
    void pause() {
        if (hostPaused) {
            return;
        }
        synchronized (frameLock) {
            hostPaused = true;
            dispatchState(currentState, 5);
            GameFlow.clearOverlay();
        }
    }

    protected void showNotify() {
        resume();
    }

    protected void hideNotify() {
        pause();
    }

    /** destroyApp: the header, the player tree and the real time, then what changed since. */
    void saveGameDefault() {
        synchronized (frameLock) {
            GameFlow.saveRmsHeader();
            GameFlow.saveAchievements();
        }
    }

    /** destroyApp, last: the game thread and TickLoop end, the sounds are released. */
    void shutdown() {
        Engine.running = false;
        if (gameThread != null && gameThread != Thread.currentThread()) {
            try {
                gameThread.join();
            } catch (InterruptedException e) {
            }
        }
        MediaManager.stopAll();
        MediaManager.unloadAll();
        Engine.closeResource();
    }

    /** The game thread: one frame per Config.frameDuration ms at most while the game runs. */
    public void run() {
        while (Engine.running) {
            long start = System.currentTimeMillis();
            if (!hostPaused) {
                runFrame();
            }
            long spent = System.currentTimeMillis() - start;
            Engine.sleep(spent < Config.frameDuration ? Config.frameDuration - spent : 1);
        }
    }

    /**
     * One frame: Engine's frame time and keys, the once-a-second step (runStateTask), the pending
     * state change, the select key for the windows (a pressed cell drops the frame's keys), the
     * state's update and the game clocks; then the repaint draws the state (drawContent).
     */
    void runFrame() {
        synchronized (frameLock) {
            try {
                Engine.beginFrame(offscreenImage.getGraphics());
                if (tickedSecond != Engine.seconds) {
                    tickedSecond = Engine.seconds;
                    runStateTask();
                }
                processState();
                int key = Engine.getKeyCode();
                if (key >= 0 && TaskManager.keyPressed(key)) {
                    Engine.clearKeys();
                }
                updateState();
                GameFlow.updateFrameTimers();
            } catch (Exception e) {
                Engine.log("frame: " + e);
                e.printStackTrace();
            }
        }
        repaint();
        serviceRepaints();
    }

    /** Draws the current state into the offscreen image (BaseCanvas.paint shows it). */
    public void drawContent(Graphics g) {
        if (!Engine.running) {
            return;
        }
        synchronized (frameLock) {
            Engine.graphics = g;
            try {
                switch (currentState) {
                    case 5:
                    case 11:
                        // The park draws its map layer and actors, then the windows on top.
                        GameLoop.renderFrame();
                        TaskManager.drawLayers(0);
                        break;
                    default:
                        if (!dispatchState(currentState, 2)) {
                            TaskManager.updateWindows();
                        }
                }
            } catch (Exception e) {
                Engine.log("draw: " + e);
                e.printStackTrace();
            }
        }
    }

    protected void keyPressed(int keyCode) {
        Engine.onKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        Engine.onKeyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        Engine.onPointerPressed();
    }

    /**
     * Once a second (Engine.tick, TickLoop) the game thread runs the step state asks for: 0
     * CheckTask, 1 ResolveTask, 2 RetryTask; -1 asks for none.
     */
    static void runStateTask() {
        switch (state) {
            case 0:
                new CheckTask().run();
                break;
            case 1:
                new ResolveTask().run();
                break;
            case 2:
                new RetryTask().run();
                break;
            default:
                break;
        }
    }

    /**
     * A result handed to the game thread: work to run there (a Runnable) runs now. False when
     * there is none yet, so the task acts again at the next tick.
     */
    static boolean process(Object result) {
        if (!(result instanceof Runnable)) {
            return false;
        }
        ((Runnable) result).run();
        return true;
    }

    /** Takes the stored result: Engine.storedResult is handed over once. */
    static Object query() {
        Object result = Engine.storedResult;
        Engine.storedResult = null;
        return result;
    }

    // ---- the state machine ----

    /**
     * Sends event (0 enter, 1 update, 2 draw, 3 exit, 4 showNotify, 5 hideNotify) to the handler
     * of state s. False when no handler serves s (the windows alone show it).
     * 6: shop, 14: social, 17: after the reset, 0 and 1 and 2: boot, 3: loading have none.
     */
    static boolean dispatchState(int s, int event) {
        try {
            switch (s) {
                case 8:
                    GameActions.onStateEventA(screen, event);
                    return true;
                case 9:
                    GameActions.onStateEventB(screen, event);
                    return true;
                case 10:
                    GameScreens2.handleSceneState(screen, event);
                    return true;
                case 15:
                    GameActions.onStateEventC(screen, event);
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            Engine.log("state " + s + " event " + event + ": " + e);
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The change GameFlow.requestTransition asked for (cnb, pending while cnc): the old state
     * exits, the new one enters while currentState still names the old one, then cmZ keeps the
     * old state and currentState becomes the new one.
     */
    static void processState() {
        if (!cnc) {
            return;
        }
        cnc = false;
        int next = cnb;
        cnb = -1;
        cmZ = currentState;
        exitState(currentState, next);
        enterState(next, currentState);
        currentState = next;
    }

    static void exitState(int oldState, int newState) {
        dispatchState(oldState, 3);
    }

    /** The loading state 3 starts load sequence mode and runs its step 0 at once. */
    static void enterState(int newState, int oldState) {
        if (newState == 3) {
            GameFlow.startFrameLoop();
            try {
                GameFlow.tickGame();
            } catch (Exception e) {
                Engine.log("load " + mode + " step 0: " + e);
                e.printStackTrace();
            }
        }
        dispatchState(newState, 0);
    }

    /**
     * The update of the current state: the boot states 1 (new game: GameFlow.loadRmsHeader set
     * cmw) and 2 (a saved game) go on to the world's load sequence; the loading state 3 runs one
     * step per frame and then requests the state nextStage names; the parks 5 and 11 run the
     * world; the others their handler's event 1.
     */
    static void updateState() throws Exception {
        switch (currentState) {
            case 1:
                if (!cmw) {
                    GameFlow.requestTransition(2);
                    break;
                }
                // a new game goes on directly
            case 2:
                mode = 1;
                nextStage = 5;
                GameFlow.requestTransition(3);
                break;
            case 3:
                if (GameFlow.isReady()) {
                    GameFlow.applyPendingTransition();
                } else {
                    GameFlow.tickGame();
                }
                break;
            case 5:
            case 11:
                GameLoop.updateFrame();
                break;
            default:
                dispatchState(currentState, 1);
        }
    }

    // ---- the player, the world's load and save ----

    /** Past the tutorial (LevelLogic.resetToStart sets player value 12): the saved world is the game. */
    static boolean isPlayerUnitReady() {
        return player.values[12] != 0;
    }

    /**
     * The player tree changed (GameFlow.refreshTreeStats, n is 0): it is saved at the next
     * GameFlow.flushPendingSaves.
     */
    static void iD(int n) {
        cns++;
    }

    /** Entry (set, index) has its sheet loaded. */
    static boolean ei(int set, int index) {
        return frameSets[set][index] != null;
    }

    /** Entry (set, index) waits in the load queue (rows cnh..cni-1 of cnm). */
    static boolean b(byte set, short index) {
        for (int i = cnh; i < cni; i++) {
            if (cnm[i][0] == set && cnm[i][1] == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the sheet of entry (set, index) into frameSets[set][index] from pack SET_PACKS[set]
     * (GameFlow.createLayerIfAbsent; hitIndex, the table GameFlow.findHitIndex found the entry
     * in, is its transparent index). The pack open before stays open. True when the sheet is
     * there.
     */
    static boolean W(int set, int index, int hitIndex, int extra) {
        byte[] openPack = Engine.pack;
        int openCount = Engine.packCount;
        try {
            Engine.openResource(SET_PACKS[set]);
            GameFlow.createLayerIfAbsent(index, hitIndex, frameSets[set]);
        } catch (java.io.IOException e) {
            Engine.log("sheet " + set + "," + index + ": " + e);
        }
        Engine.pack = openPack;
        Engine.packCount = openCount;
        return frameSets[set][index] != null;
    }

    /**
     * GameFlow.runLevelScript, record type 21: the nest at (x, y) of group is the map cell its
     * tiles are stamped from; its index goes to ids[index]. Returns the next free index.
     */
    static int c(short x, short y, int group, int index, int[] ids) {
        int cell = TileGrid.isoToIndex(IsoProjection.isoScreenX(x + 24, y), IsoProjection.isoScreenY(x + 24, y));
        if (cell < 0) {
            return index;
        }
        ids[index] = cell;
        return index + 1;
    }

    /**
     * A new world (GameFlow.resetGameState, after the new player tree): no achievements, timers
     * or bought land yet, nothing waiting to be saved, and the node the script state is saved in
     * (LevelLogic.saveGameState writes tempUnit).
     */
    static void so() {
        achievements = new byte[0];
        cooldownTable = null;
        crl = new int[0];
        crm = 0;
        cnA = 0;
        cnB = 0;
        cns = 0;
        cnx = 0;
        cny = 0;
        tempUnit = null;
        qU();
    }

    /** The script state's node of the player tree (node type 1), made when the tree has none. */
    static void qU() {
        tempUnit = player.findNode(player, 0, 1);
        if (tempUnit == null) {
            tempUnit = new TreeNode();
            tempUnit.nodeType = 1;
            tempUnit.values = new short[284];
            player.addChild(tempUnit);
        }
    }

    /** Load sequence 7 (a new world): the world's clocks start again. */
    static void qN() {
        elapsedMillis = 0;
        elapsedTime = 0;
        cnG = false;
    }

    /** The last step of load sequence 7: the new world is saved. */
    static void re() {
        GameFlow.saveRmsHeader();
    }

    /** After the header and the tree: the terrain and the timers when they changed. */
    static void ra() {
        GameFlow.saveIfDirty();
        GameFlow.flushCredentialTimes();
    }

    /** The record "TERRAIN" as GameFlow.loadTerrain reads it (4-byte ints). */
    static byte[] qR() {
        int size = 4 + 4 + 4 + 4 * crl.length;
        for (int i = 0; i < bufferTable.length; i++) {
            size += 4 + 4 * bufferTable[i].length;
        }
        byte[] data = new byte[size];
        int off = 0;
        Engine.writeInt(data, off, bufferTable.length);
        for (int i = 0; i < bufferTable.length; i++) {
            off += 4;
            Engine.writeInt(data, off, bufferTable[i].length);
            for (int j = 0; j < bufferTable[i].length; j++) {
                off += 4;
                Engine.writeInt(data, off, bufferTable[i][j]);
            }
        }
        off += 4;
        Engine.writeInt(data, off, crm);
        off += 4;
        Engine.writeInt(data, off, crl.length);
        for (int i = 0; i < crl.length; i++) {
            off += 4;
            Engine.writeInt(data, off, crl[i]);
        }
        return data;
    }

    /** Reads the record "ACHIEVEMENTS" (null when there is none yet). */
    static void u(byte[] data) {
        achievements = data == null ? new byte[0] : data;
    }

    /** The bytes of the record "ACHIEVEMENTS". */
    static byte[] rf() {
        return achievements;
    }

    /**
     * The record "RealTime": the time now at 0, the real time since the saved time this
     * session started from (cmI) at 8, the game clock at 16 (GameFlow.loadTreeAndTime).
     */
    static void saveRealTime() {
        long now = new Date().getTime();
        byte[] data = new byte[24];
        Engine.writeLong(data, 0, now);
        Engine.writeLong(data, 8, now - cmI);
        Engine.writeLong(data, 16, elapsedMillis);
        try {
            Engine.writeRecord("RealTime", data);
        } catch (RecordStoreException e) {
        }
    }

    /** Catch-up at the load: the timers of cooldownTable ran down while the game was off. */
    static void d(long now, long savedTime) {
        long passed = now - savedTime;
        if (cooldownTable == null || passed <= 0) {
            return;
        }
        for (int i = 0; i < cooldownTable.length; i++) {
            for (int j = 1; j <= 4; j++) {
                cooldownTable[i][j] = cooldownTable[i][j] > passed ? cooldownTable[i][j] - passed : 0L;
            }
        }
    }

    /** Catch-up at the load: the player tree's timers (values 14 and 15/16) ran down too. */
    static void e(long now, long savedTime) {
        long passed = now - savedTime;
        if (passed <= 0) {
            return;
        }
        if (player.values[14] > 0) {
            player.values[14] = (short) (player.values[14] > passed ? player.values[14] - passed : 0);
        }
        int remaining = player.values[15] << 16 | player.values[16] & 0xffff;
        if (remaining > 0) {
            remaining = remaining > passed ? (int) (remaining - passed) : 0;
            player.values[15] = (short) (remaining >> 16);
            player.values[16] = (short) remaining;
        }
    }

    /** Before the tree is saved: every unit writes its state into its node, as its changes do. */
    static void clearSessionSlots() {
        for (int a = 0; a < Entity.entityGrid.length; a++) {
            for (int r = 0; r < Entity.entityGrid[a].length; r++) {
                Entity[] row = Entity.entityGrid[a][r];
                for (int i = 0; row != null && i < row.length; i++) {
                    if (row[i] instanceof Unit) {
                        Unit unit = (Unit) row[i];
                        if (unit.kind == 10) {
                            unit.writeSaveData();
                        } else {
                            unit.writeSaveDataFull();
                        }
                    }
                }
            }
        }
    }

    /** Before the tree is saved: the timer table when it changed. */
    static void clearSessionTimers() {
        GameFlow.flushCredentialTimes();
    }

    /** Before the tree is saved: the script state into its node. */
    static void clearSessionFlags() {
        LevelLogic.saveGameState();
    }

    /** Load sequences 1 and 7 coming from the fight (9): its sprites and fighters are released. */
    static void rn() {
        GameFlow.releaseSlot(1, 6);
        GameFlow.releaseSlot(1, 28);
        GameFlow.releaseSlot(1, 25);
        GameFlow.releaseSlot(3, 11);
        cachedGraphics = null;
        playerFighter = null;
        enemyFighter = null;
        Engine.collectGarbage();
    }

    /** Load sequence 4: the park's map data makes room for the minigame's layers. */
    static void ro() {
        coo = null;
        cop = null;
        coq = null;
        Engine.collectGarbage();
    }

    /** Load sequence 7: the released world has no camera position or map cursor. */
    static void sn() {
        cameraX = 0;
        cameraY = 0;
        pendingCamX = -1;
        pendingCamY = -1;
        scrollOffsetXY = 0;
        cursorValid = false;
        cJX = false;
    }

    /** Load sequence 0, after the texts: the prefix GameFlow.setLoadingText puts before a text. */
    static void su() {
        cql = "";
    }

    /** Spends amount coins (player values 3/4); with sound, the spend sound as GameFlow.spendGems. */
    static void x(int amount, boolean sound) {
        if (sound) {
            playSound(30, false);
        }
        int result = GameLoop.rotateLeftXor(GameLoop.rotateRightXor((player.values[3] << 16) | (player.values[4] & 65535)) - amount);
        player.values[3] = (short) (result >> 16);
        player.values[4] = (short) (result & 65535);
        GameFlow.refreshTreeStats();
    }

    /** The treat farm list (panel 35): row leaves the mark cyj gave it. */
    static void jb(int row) {
        cyj[row] = 0;
    }

    /** The treat farm list: the selected row (techSelection) takes the focus. */
    static void sS() {
        CellRenderer.setFlag1(35, techSelection * 10, true);
        if (!CellRenderer.hasFlag4(35, techSelection * 10 + 1)) {
            CellRenderer.setFlag1(35, techSelection * 10 + 1, true);
        }
    }

    /** The back key in the fight (BaseCanvas) opens the in-game menu. */
    static void handleBackKey(boolean fromKey) {
        openMenu(fromKey);
    }

    // ---- sounds and messages ----

    /**
     * Plays sound id on channel 0 when its option is on (music, the M_ sounds: cnp; effects:
     * cno) and GameFlow.requestSoundPlayback lets it (priority); loop repeats it until stopped.
     */
    static void playSound(int id, boolean loop) {
        if (GameFlow.isValidSound(id) ? !cnp : !cno) {
            return;
        }
        if (GameFlow.requestSoundPlayback(id) != 0) {
            return;
        }
        if (MediaManager.isLoaded(id)) {
            MediaManager.looping[id] = loop;
        }
        MediaManager.play(0, id);
    }

    /** Sound id is playing on a channel. */
    static boolean isChannelOn(int id) {
        for (int c = 0; c < MediaManager.CHANNELS; c++) {
            if (MediaManager.getCurrentSound(c) == id && MediaManager.isPlaying(c)) {
                return true;
            }
        }
        return false;
    }

    /** Stops sound id wherever it plays. */
    static void removeChannel(int id) {
        for (int c = 0; c < MediaManager.CHANNELS; c++) {
            if (MediaManager.getCurrentSound(c) == id) {
                MediaManager.stop(c);
            }
        }
    }

    static void setText(int panel, int cell, String text) {
        CellRenderer.setCellText(panel, cell, text);
    }

    /** A notice of kind (3: the OK box) with text; it asks nothing back. */
    static void showLabel(int kind, String text) {
        showMessageWithCode(kind, text, -1);
    }

    /**
     * Queues a task dialog: kind is the window TaskManager.applyTaskStep opens for it, text its
     * label; the answer runs case code of TaskManager.executeAction. The first one opens at once,
     * the others when the ones before close (TaskManager.advanceQueue); each holds the game
     * paused (GameLoop.incrementPause, released by advanceQueue).
     */
    static void showMessageWithCode(int kind, String text, int code) {
        if (saveData == null) {
            saveData = new int[15][7];
            labelQueueA = new String[15];
            labelQueueB = new String[15];
            labelQueueC = new String[15];
        }
        if (subIndex >= saveData.length) {
            return;
        }
        int row = subIndex;
        saveData[row][0] = kind;
        saveData[row][1] = -1;
        saveData[row][2] = code;
        saveData[row][3] = 0;
        saveData[row][4] = 0;
        saveData[row][5] = -1;
        saveData[row][6] = 0;
        labelQueueA[row] = text;
        labelQueueB[row] = null;
        labelQueueC[row] = null;
        subIndex++;
        GameLoop.incrementPause();
        if (row == 0) {
            nameLabelA = text;
            nameLabelB = null;
            nameLabelC = null;
            TaskManager.applyTaskStep();
        }
    }

    // ==== end core ====

    // ==== engine ====

    // ==== end engine ====

    // ==== sprites ====
    /** The sprite sets: [set][index], set 0 fonts, 2 the map tiles, 3 and 4 objects and units. */
    static SpriteSheet[][] frameSets = new SpriteSheet[5][64];
    /** The sheets the sprite cells (type 1) and gauges (type 403) index by [5]. */
    static SpriteSheet[] itemSprites;
    /** The UI cursor, the battle overlays and the rhythm game's notes. */
    static MediaManager renderer;
    static MediaManager overlayPanel;
    static MediaManager cursorPart;
    static MediaManager highlightSprite;
    static MediaManager[] noteSprites;
    static MediaManager[] noteEffects;

    // ==== end sprites ====

    // ==== cells ====

    /** Cell rows per layer (window id 0..98): the live rows, see CellRenderer for the slots. */
    static short[][][] cellData = new short[99][][];
    /** The rows as loaded from /6, restored from (cellData itself for a layer with no backup). */
    static short[][][] altCellTable = new short[99][][];
    /** Flag bits per cell (0x1 focused, 0x4 disabled). */
    static short[][] cellFlags = new short[99][];
    /** Text per cell. */
    static String[][] cellText = new String[99][];
    /** A layer holding a type 404 cell. */
    static boolean[] layerVisible = new boolean[99];
    /** Frame count at which each layer was last marked for redraw. */
    static int[] layerDirty = new int[99];
    /** The window whose handler TaskManager.dispatchEvent is running (-1 outside a dispatch). */
    static int currentPanel = -1;

    // ==== end cells ====

    // ==== names ====

    // State machine and load sequences: the state, the previous and the requested state; the load
    // sequence (mode), its step, step count, step counts per sequence and the state that follows
    // it.
    static int currentState;
    static int cmZ;
    static int cnb = -1;
    static boolean cnc;
    static boolean cnd;
    static int cne;
    static int cnf;
    static int cqd = -1;
    static int cDW;
    static int mode = -1;
    static int nextStage;
    static int cqe;
    static int cqf;
    static int[] cqb = {7, 26, 10, 1, 3, 1, 1, 9};
    static boolean cqg;
    static boolean cqh;
    static boolean cqi;
    static boolean cDR;
    static int cDS;
    static boolean loadingPending;
    static String cqj;
    static String cql;

    // Clocks: game time (saved in the player tree), the frame clock, and the real-time record.
    static long elapsedMillis;
    static long elapsedTime;
    static long cmI;
    static long cmJ;
    static boolean cnG;
    static boolean cmw;
    static int cnC;
    static int cnD;
    static long cnE;

    // Save bookkeeping: dirty counters of the terrain, credential times and session records;
    // achievements and credential times loaded from their records.
    static int cnx;
    static int cny;
    static int cns;
    static byte cnA;
    static byte cnB;
    static long[][] cJO;

    // Load requests queued by GameFlow.queueEntry: rows cnh..cni-1 of cnm (message, action, hit
    // index, -1) are still to be loaded.
    static int cnh;
    static int cni;
    static short[][] cnm;

    // The two on/off options of the options menu, toggled by GameFlow.togglePause and
    // GameFlow.toggleHelp.
    static boolean cnp;
    static boolean cno;

    // The player tree and the data tables.
    static TreeNode player;
    static Object[] dataTables;
    static int[][] shopItems;
    static int[][] templeTable;
    static int[][] stableTable;
    static int[][] towerTable;
    static int[][] dragonInfo;
    static int selectedDragonId;
    static int[] cuL;
    static int cuN;
    static int cuK;
    static int cuJ;

    // Redraw flags, the clip rectangle and the current screen.
    static boolean needsRedraw;
    static boolean forceRedraw;
    static boolean bypassActive;
    static boolean clipActive;
    static boolean overlayDrawn;
    static boolean touchMode;
    static boolean fastMode;
    static boolean pendingRedraw;
    static boolean isPaused;
    static int currentScreenId = -1;
    static int currentScreenKind;
    static int[] activeIds;
    static int[] cnW;
    static int[] cnX;
    static int[] cnZ;
    static int[] clipRect = new int[4];
    static int[] cvZ = new int[4];

    // Layers: per-layer animation state and screen ids, visibility, the fade speed.
    static int[][] layerStates = new int[71][3];
    static int fadeSpeed;
    static int[] layerIds = new int[71];
    static int slotCount = 71;
    static boolean[] slotEnabled = new boolean[71];
    static boolean[] cCD = new boolean[71];

    // Scroll lists (ScreenController's four list widgets) and their cursors.
    static ListGrid squadList;
    static int squadListX;
    static int squadListY;
    static int[] squadPanelRect = new int[4];
    static int squadSelection = -1;
    static int squadTarget;
    static ListGrid techList;
    static int techListX;
    static int techListY;
    static int[] techPanelRect = new int[4];
    static int techSelection = -1;
    static int techTarget;
    static ListGrid ownedList;
    static int ownedListX;
    static int ownedListY;
    static int[] ownedPanelRect = new int[4];
    static int ownedSelection;
    static int ownedTarget;
    static ListGrid itemList;
    static int itemListX;
    static int itemListY;
    static int[] itemPanelRect = new int[4];
    static int itemSelection;
    static int itemTarget;
    static int scrollOffset;
    static boolean scrollPending;
    static int[] pageSlots;
    static int normalEffect;
    static int activateEffect;
    static int[] measureBuf = new int[4];
    static boolean cyA;
    static int[] cyj;

    // The options menu (panels 57/58).
    static int menuOffset;
    static boolean cBB;
    static int[] cBC;
    static Object cBD;
    static Object cBE;
    static Object cBF;
    static Object cBG;
    static Object cBH;
    static byte[] cBI;
    static String[] cBJ;
    static int cBK;
    static ListGrid cBL;
    static int[] cBM = new int[4];
    static int cBN;
    static int cBO;
    static int cBP;

    // Scrolling text box and the ten sideways-scroll text slots.
    static String cwd;
    static int scrollPosition;
    static boolean scrollUp;
    static boolean scrollDown;
    static int cwf;
    static int[] cwi = new int[10];
    static int[] cwj = new int[10];
    static String[] cwk = new String[10];
    static int[] cwl = new int[10];
    static int[] cwm = new int[10];
    static int[] cwn = new int[10];

    // Area, camera, map grid and map cursor.
    static int currentPlayer;
    static int cameraX;
    static int cameraY;
    static int pendingCamX = -1;
    static int pendingCamY = -1;
    static int maxCamX;
    static int maxCamY;
    static int col;
    static int com;
    static byte[] coo;
    static byte[] cop;
    static byte[] coq;
    static int[][] bufferTable;
    static int mapWidth;
    static int mapHeight;
    static int originX;
    static int originY;
    static int scrollOffsetXY;
    static int cursorX;
    static int cursorY;
    static boolean cursorValid;
    static boolean cJX;
    static int cKe;
    static int[] coe;
    static int[] cof;
    static int[] cqH;
    static Unit crf;
    static int[] crl;
    static int crm;

    // Purchase context: what is being bought, and the gem offer for a shortfall.
    static int purchaseType;
    static int purchaseId;
    static Entity purchaseTarget;
    static int lastCost;
    static int cqV;
    static int cqW;

    // Texts: the argument buffer for replaceWithArray, the language index, and the languages
    // (loadRmsHeader takes cmt[0]).
    static String[] messageArgs = new String[2];
    static int localeIndex;
    static int[] cmt = new int[1];

    // Used by GameFlow and others.
    static int cBT;
    static ListGrid cDQ;
    static Object cJL;
    static Object cJM;
    static Object[] cmP = new Object[2];
    static boolean cor;
    static int cqF;
    static int cqT;
    static Object crI;
    static ObjectPool crk;
    static int crw;
    static int crx;
    static final int MIN_PRIORITY = 1;

    // Used by GameScreens2 and others.
    static boolean cAm;
    static int cBW;
    static int cCW;
    static boolean cDM;
    static boolean cEG;
    static boolean cEk;
    static Entity cEL;
    static boolean cEm;
    static boolean cEw;
    static int cFD;
    static Entity cGw;
    static Entity[] cGx;
    static Entity cGy;
    static int cHB;
    static int cHC;
    static boolean cHc;
    static int cHD;
    static boolean cHE;
    static boolean cHF;
    static boolean cHG;
    static int cHH;
    static int cHl;
    static int cHn;
    static int cHr;
    static int cHs;
    static int cHt;
    static ObjectPool[] cHY;
    static ObjectPool cHZ;
    static int cIa;
    static boolean cIf;
    static boolean cIg;
    static boolean cmQ;
    static boolean coz;
    static int[] crB;
    static boolean crD;
    static boolean crO;
    static int csE;
    static Unit2 csv;
    static boolean csY;
    static long ctk;
    static boolean cub;
    static int cvS;
    static int cvT;
    static int[] cwA;
    static int cwB;
    static int cwC;
    static int cwF;
    static int[] cwJ;
    static int cwN;
    static int cwo;
    static int cwO;
    static int cwp;
    static boolean cwq;
    static int cws;
    static int cwt;
    static int cwu;
    static boolean cwv;
    static int cwV;
    static boolean cww;
    static int[] cwx;
    static int[] cwy;
    static int[] cwz;
    static int[] cxf;
    static int[] cxi;
    static int cxl;
    static int cxm;
    static int cxn;
    static int[] cyE;
    static boolean cyO;
    static boolean speedScale;

    // Used by BattleLogic and others.
    static int actionTimer;
    static int aiTimer;
    static boolean attackerTurn;
    static boolean attackPhase;
    static boolean battleEnded;
    static int[] battleItems;
    static int battleMode;
    static int blinkTimer;
    static int bonusA;
    static int bonusB;
    static int bonusC;
    static javax.microedition.lcdui.Graphics cachedGraphics;
    static int cameraLimit;
    static javax.microedition.lcdui.Image canvas;
    static int cooldown;
    static Sprite currentPet;
    static MediaManager cursorSprite;
    static long damageMultiplier;
    static int dataCountA;
    static int dataCountB;
    static int dataCountC;
    static MediaManager[] effects;
    static int enemyCount;
    static Sprite enemyFighter;
    static int excludedSlots;
    static int frameCounter;
    static boolean hasRoster;
    static Monster[] heroes;
    static int hpLerpTimer;
    static int idleCounter;
    static boolean isSelecting;
    static int lastStep;
    static int levelCount;
    static Sprite[] levels;
    static int listIndex;
    static int maxTeamSize;
    static int menuDepth;
    static boolean menuOpen;
    static boolean needsRebuild;
    static int[][] notes;
    static int[] occupiedSlots;
    static boolean outcomeShown;
    static MediaManager overlayEffect;
    static int partyCount;
    static boolean paused;
    static int pauseStart;
    static int pauseTime;
    static int pendingAction;
    static boolean pendingFlagB;
    static int[][] pendingSlots;
    static int pickTimer;
    static int pickX;
    static Sprite playerFighter;
    static boolean popupDismissed;
    static int popupMode;
    static int popupTimer;
    static long prevHpA;
    static long prevHpB;
    static boolean prevPlayFlag;
    static boolean refreshPending;
    static int regularCount;
    static int[] regularSlotIds;
    static int[] regularUnitIds;
    static boolean selectionLocked;
    static boolean sessionActive;
    static int sessionStart;
    static int sessionTime;
    static int shakeDelay;
    static int shakeMode;
    static int shakeTimer;
    static boolean showingDamage;
    static int[] slotIndexA;
    static int[] slotIndexB;
    static Monster[] slots;
    static int spawnCountdown;
    static int spawnDelay;
    static int spawnIndex;
    static boolean spawnReady;
    static int[][] spawnTable;
    static int specialCount;
    static int[] specialKinds;
    static int[] specialSlotIds;
    static int[] specialUnitDefs;
    static int stackIndex;
    static int[] stageCounts;
    static int statA;
    static int statB;
    static int stepCounter;
    static int[][] tierA;
    static int[][] tierB;
    static int[] tierThresholds;
    static int transitionMode;
    static int waitTimer;

    // Used by TaskManager and others.
    static int boardGroup;
    static boolean boardOpen;
    static int bonusTimer;
    static boolean boostActive;
    static boolean boostPending;
    static boolean boostShown;
    static int cashCounter;
    static int chimeTimer = -1;
    static int dailyStreak;
    static int dragonSlotCount;
    static int[] dragonSlots;
    static int expiringSquad;
    static int frameTicks;
    static boolean hasOverlay;
    static int idleTimer;
    static boolean inputLocked;
    static String[] labelQueueA;
    static String[] labelQueueB;
    static String[] labelQueueC;
    static int lastDragonCount;
    static int lastInteractionTime;
    static int lastShownSeconds;
    static int[][] mapRects;
    static String nameLabelA;
    static String nameLabelB;
    static String nameLabelC;
    static long pauseTimer;
    static int pendingButton;
    static int pendingChannel = -1;
    static int pendingScreen;
    static boolean promptQueued;
    static boolean promptShown;
    static int purchaseDiscount;
    static int queueCount;
    static boolean queueFlushEnabled;
    static int revision;
    static int[][] saveData;
    static int savedInt0;
    static int savedInt1;
    static int savedInt10;
    static int savedInt11;
    static int savedInt12;
    static int savedInt13;
    static int savedInt14;
    static int savedInt15;
    static int savedInt16;
    static int savedInt17;
    static int savedInt18;
    static int savedInt19;
    static int savedInt2;
    static int savedInt20;
    static int savedInt22;
    static int savedInt3;
    static int savedInt4;
    static int savedInt5;
    static int savedInt6;
    static int savedInt7;
    static int savedInt8;
    static int savedInt9;
    static int[] savedSlots;
    static int[] screenLayers;
    static Unit2 selectedDragon;
    static String sessionToken;
    static int shopPage;
    static int shopTab;
    static int[] slotFlags;
    static boolean[] slotHighlighted;
    static int[] slotPending;
    static int[] slotTypes;
    static boolean[] slotVisible;
    static int spawnFocus;
    static int spawnX;
    static int spawnY;
    static TreeNode[] squads;
    static int[] squadTimers;
    static int subIndex;
    static String subtitleText;
    static int[] tabCells;
    static int taskTimer;
    static long timeLimit;
    static String titleText;
    static boolean tokenRefresh;
    static int touchEvent;
    static int treeLimit;
    static int treeRoot;

    // Used by CellRenderer and others.
    static int[] boundsRect = new int[4];
    static int[] buttonIds;
    static int buttonIndex;
    static int counterE;
    static int counterF;
    static int currentMode;
    static boolean cursorActive;
    static int cursorKey;
    static int cursorX2;
    static int cursorY2;
    static boolean dirtyFlag;
    static boolean dualMode;
    static int[] flagsA;
    static int[] flagsB;
    static int focusOffsetX;
    static int focusOffsetY;
    static FocusSprite focusSprite;
    static int[] gridIds;
    static int[] gridIdsB;
    static int gridIndex;
    static int gridIndexB;
    static int[] listIdsA;
    static int[] listIdsB;
    static int listIndexA;
    static int listIndexB;
    static int menuCount;
    static int[] menuIds;
    static int menuIndex;
    static int moveCounter;
    static boolean pendingRedraw2;
    static boolean petRowOpen;
    static int petStatA;
    static int petStatB;
    static int prevListIndexA;
    static int prevListIndexB;
    static int prevMenuIndex;
    static int rowOffsetU;
    static int rowOffsetV;
    static int scrollBase;
    static int scrollCount;
    static int shopPos;
    static int shopPosPrev;
    static int shopPosSaved;
    static int[] slotIds;
    static int subMode;
    static int[] tabIds;
    static int tabIndex;
    static int thresholdZ;
    static int[][] touchPoints = new int[2][2];

    // Used by GameScreens and others.
    static int[] actionIds;
    static int actionIndex;
    static int adTimer;
    static boolean arenaReady;
    static boolean arenaWin;
    static int[] battleBounds = new int[4];
    static boolean battleQueued;
    static int battleSelection;
    static boolean battleViewOpen;
    static int battleX;
    static int battleY;
    static int bonusChance;
    static int bonusCount;
    static int boxLeft;
    static int boxRight;
    static int boxTop;
    static int[] catalogCells;
    static int catalogEntry;
    static int catalogFirst;
    static int catalogIconX;
    static int catalogIconY;
    static int catalogScroll;
    static int[][] catalogTable;
    static int catalogTextW;
    static int catalogTextX;
    static int cellIndexA;
    static int cellIndexB;
    static int cheatIndex;
    static boolean cheatsClosed;
    static int[] cheatTabs;
    static long clockOffset;
    static boolean collectFlag;
    static boolean compactLayout;
    static int countdown;
    static String craftText;
    static int cursorSpeed;
    static TreeNode[] defaultUnits;
    static int dialogSlot;
    static int digitCount;
    static boolean digitsDirty;
    static int[] entries;
    static boolean fastTime;
    static boolean firstSlotPending;
    static boolean fromMain;
    static int[] gridBounds = new int[4];
    static int gridX;
    static int gridY;
    static boolean hideRequested;
    static int idleTime;
    static int[][] layoutTable;
    static boolean leavingBattle;
    static int[][] levelTable;
    static int[] menuButtons;
    static int menuVariant;
    static boolean missionOpen;
    static int missionSource;
    static boolean noticeConfirmed;
    static long offerTimeLeft;
    static int pageCount;
    static int pageCursor;
    static int pageIndex;
    static int pauseTicks;
    static int paymentCode;
    static boolean paymentIsCash;
    static int pendingArg1;
    static int pendingArg2;
    static boolean pendingClose;
    static int pendingIndex;
    static int pendingType;
    static String petKey;
    static int phase;
    static int playerLevel;
    static int previousScreenId;
    static int prevScrollIndex;
    static int purchaseTab;
    static int[] purchaseTabs;
    static int rankMode;
    static int regionIndex;
    static boolean resetFlag;
    static int retryCount;
    static int[][] rowData;
    static int scrollIndex;
    static int scrollOffset2;
    static boolean secondSlotPending;
    static int selectedCrew;
    static int[] selectedDigits;
    static ListGrid shopInventory;
    static boolean shopUnlocked;
    static boolean showItemTag;
    static int slotCapacity;
    static int[] slotCooldowns;
    static int slotCursor;
    static boolean slotFocus;
    static String[] slotNames;
    static int[] slotOrder;
    static int[] slotOwners;
    static TreeNode[] slotUnits;
    static int[] specialSlots;
    static int spendReason;
    static int[] statusIds;
    static int statusIndex;
    static int stepA;
    static int stepB;
    static boolean storeDragging;
    static boolean storeOpen;
    static boolean storeReturn;
    static int subState;
    static boolean tabDirty;
    static int[] tabIdsB;
    static int tabSelected;
    static int[] tabSlots;
    static int tickAccumA;
    static int tickAccumB;
    static int[] ticketFlags;
    static int ticketIndex;
    static int[][][] tutorialState = new int[1][1][2];
    static int[] viewIds;
    static int viewIndex;
    static int viewKind;
    static int viewMode;
    static int[] viewportRegionA;
    static int[] viewportRegionB;
    static int[] viewportRegionC;
    static int[] viewportRegionD;
    static int[] viewportRegionE;
    static boolean waitFlagB;
    static boolean waitFlagC;
    static int waitTicks;

    // Used by GameLoop and others.
    static int actionElapsed;
    static int actionRow;
    static int actionState = -1;
    static int activeLayer;
    static boolean autoAdvance;
    static int busyCount;
    static boolean busyFlag;
    static int buyCount;
    static int buyWait;
    static int buyWaitTarget = -1;
    static boolean checkState;
    static boolean closePending;
    static long[][] cooldownTable;
    static int[] cursorIds;
    static int cursorIndex2;
    static int[] cursorIndexes;
    static byte[] dragonList;
    static boolean flagPending;
    static int frameFlags;
    static boolean hasListA;
    static boolean hasListB;
    static boolean hasScroll;
    static boolean held;
    static int[] hotspotRect = new int[4];
    static int[][] hotspots;
    static int idleFrames;
    static int[][] itemStates;
    static int lastLayer;
    static boolean layerReady;
    static Object[] layers = new Object[15];
    static int limitIndex;
    static int listCursor;
    static int listItemCount;
    static int[] listItems;
    static int maxCursorIndex;
    static int[] menuActions;
    static int menuCursor;
    static int[] menuItems;
    static boolean menuPending;
    static int[] otherPetIndexes;
    static int pauseCounter;
    static boolean pendingFlag;
    static int pendingItem;
    static int previousListCursor;
    static int previousMenuCursor;
    static int previousTabCursor;
    static int raidCount;
    static boolean redrawAll;
    static int renderCounter;
    static boolean renderPending;
    static int rewardCount;
    static int rotateKey;
    static int rotateShift;
    static boolean rowFlag;
    static int[] rowIds;
    static int rowIndex;
    static boolean running;
    static int[] scrollBounds = new int[4];
    static int selectedHotspot;
    static boolean skipCameraUpdate;
    static boolean skipFlag;
    static int skipFrames;
    static int sliderCursor;
    static short[] slotCounts;
    static int slotIndex;
    static int slotIndexAlt;
    static int[] slotList;
    static int[] slotListAlt;
    static int spinnerIndex;
    static int[] spinnerValues;
    static int tabCursor;
    static int tabIndex2;
    static int[] tabItems;
    static int targetIndex;
    static int[] treeValues;
    static int unlockLevel;
    static boolean useTextCursor;
    static int vikingCount;
    static int waitCounter;
    static int yesNoCursor;

    // Used by LevelLogic and others.
    static short activeLayerCount;
    static int[] activeLayers;
    static int[] activeQueue;
    static short activeUnits;
    static short[][] animFrames;
    static int capacity;
    static int[] cellIds;
    static int cellIndex;
    static boolean centeredText;
    static int collisionCount;
    static int[] collisionIndices;
    static int currentAction;
    static boolean cursorLocked;
    static boolean debugToggle;
    static int dialogDepth;
    static int[] drawQueue;
    static int drawQueueCount;
    static int errorCode;
    static boolean firstHint;
    static boolean forceVisible;
    static boolean hideHud;
    static int[][][] initCommands;
    static ListGrid inventory;
    static int[][] listData;
    static boolean loadingDone;
    static String[][] localizedStrings;
    static int[][][] mapLayers;
    static int menuCode;
    static boolean needsViewRefresh;
    static boolean pagedMode;
    static int pendingCoins;
    static short pendingCount;
    static int pendingGems;
    static int pendingMenuCode;
    static int[] pendingScreens;
    static int pendingSlot;
    static int pendingTarget;
    static int pendingTimerB;
    static int[] pendingUnits;
    static int[] rectBuffer = new int[4];
    static boolean restartFlag;
    static boolean skipInvisible;
    static boolean skipPending;
    static int spriteCount;
    static Entity[] sprites;
    static short stageIndex;
    static Object tempBitmap;
    static TreeNode tempUnit;
    static int[] timers;
    static int[][][][] triggerArgs;
    static int[][][] triggerData;
    static int turnCounter;
    static int turnStart;
    static short[][] unitStats;
    static int[] viewBounds = new int[4];

    // Used by GameActions and others.
    static boolean actionBusy;
    static boolean adEnabled;
    static javax.microedition.lcdui.Image bufferImage;
    static boolean cashPending;
    static int cmtIndex;
    static int currentState2;
    static boolean debugOverlayOn;
    static boolean disabled;
    static int displayedNumber;
    static boolean gameStarted;
    static int groupId;
    static boolean hasOverride;
    static boolean iapChecked;
    static boolean iapEnabled;
    static boolean isLoading;
    static boolean isOnline;
    static int[] labelKeys;
    static int lastEvent;
    static int loadCount;
    static boolean markersVisible;
    static int overrideEventType;
    static boolean overrideGiftPending;
    static boolean overrideRewardPending;
    static int pendingAction2;
    static int pendingCode;
    static int pendingCounter;
    static String pendingText;
    static int queuedCount;
    static int readSize;
    static int rectCount = -1;
    static int[] rectH;
    static int[] rectW;
    static short[] rectX;
    static short[] rectY;
    static boolean restartPending;
    static boolean saveDirty;
    static int scrollMax;
    static int scrollPos;
    static boolean showAll;
    static int socialLevel;
    static Entity[] sortBuffer;
    static int[][] stageTableA;
    static int[][] stageTableB;
    static boolean stateFlag;
    static int[] timerLimit;
    static int[] timerStep;
    static int[] timerValue;
    static boolean typeElevenShown;
    static boolean typeFourShown;
    static boolean typeSixShown;
    static boolean typeTenShown;
    static boolean typeThirteenShown;
    static boolean typeThreeShown;

    // Used by ScreenController and others.
    static int actionFocusIndex;
    static int[] actionFocusOrder;
    static int activeWindow;
    static boolean autoBattle;
    static boolean autoConfirm;
    static int autoConfirmTimer;
    static int battleAuto;
    static int[] battleImages;
    static boolean battleOver;
    static boolean battlePaused;
    static int battleResult;
    static boolean battleRetry;
    static int battleSpeed;
    static int battleType;
    static boolean battleWon;
    static boolean bossBattle;
    static boolean confirmPending;
    static boolean confirmSoundPending;
    static boolean coordinationChanged;
    static int currentDragon;
    static int currentLevel;
    static long currentTime;
    static int currentWave;
    static boolean debugMode;
    static int[][][] defaultLayout = new int[29][21][4];
    static String dialogExtra;
    static int dialogFocus;
    static int dialogImage;
    static boolean dialogLarge;
    static int[][] dialogOptions = new int[1][7];
    static int dialogPalette;
    static boolean dialogSingleButton;
    static boolean dialogStyleB;
    static boolean dialogStyleC;
    static boolean dialogStyleD;
    static boolean dialogStyleE;
    static String dialogText;
    static String dialogTitle;
    static boolean dialogTouched;
    static int[][][] dragonStats;
    static int[][][][] dragonTutorial;
    static int expAnimTime;
    static int[] extraFocus;
    static int fighterCount;
    static Object[] fighterSprites;
    static int[] focusGroup;
    static boolean forceWin;
    static boolean freePlay;
    static int freePlayTime;
    static boolean heroAnimating;
    static int heroFocusIndex;
    static int[] heroFocusOrder;
    static boolean heroNeedsClear;
    static int[] heroStats;
    static int heroTutorialTimer;
    static int hudAnimTime;
    static byte hudButtonCount;
    static int hudEndX;
    static int hudFocusCount;
    static int hudFocusIndex;
    static boolean hudFocusLocked;
    static int[] hudFocusOrder;
    static int hudLabelOffset;
    static byte hudSideButtonCount;
    static int hudSideEnd;
    static int hudSideStart;
    static int hudStartX;
    static int lastSquadCount;
    static int lastValue;
    static int levelFocusIndex;
    static int[] levelFocusOrder;
    static int[][] levelInfo;
    static int[] levelTypes;
    static int[] loadedImages;
    static int maxSquadSize;
    static int pendingOffer;
    static int progressPercent;
    static int recordGold;
    static int recordScore;
    static int[] recruitArea = new int[4];
    static int regionFocusIndex;
    static int[] regionFocusOrder;
    static int resultFocusIndex;
    static int[] resultFocusOrder;
    static int[] resultImages;
    static boolean retreatDisabled;
    static boolean returnToMap;
    static int reviveCost;
    static int reviveTimer;
    static int rewardExp;
    static int rewardGems;
    static int rewardGold;
    static int rewardType;
    static int[] savedHudState = new int[61];
    static Object selectedHero;
    static int selectedPotion;
    static int selectedSlot = -1;
    static boolean showEnemyInfo;
    static boolean showTimeLeft;
    static int[] slotActions;
    static boolean soundPlaying;
    static boolean specialReady;
    static boolean specialUsed;
    static int spellButtonCount;
    static int[] spellCooldowns;
    static Object spellEffect;
    static int spellFocusIndex;
    static int[] spellFocusOrder;
    static int[] spellIds;
    static boolean spellMenuOpen;
    static int spellPage;
    static boolean spellReady;
    static boolean spellUsed;
    static int squadCount;
    static int squadPage;
    static boolean squadScrolled;
    static int squadScrollX;
    static int squadScrollY;
    static int[] squadSlots;
    static int[] squadUnitIds;
    static boolean stayInBattle;
    static byte[] techStates;
    static int[][] techTable;
    static short[] techTimers;
    static int timeLeft;
    static int timerButton;
    static int touchHoldTime;
    static int[][] touchState = new int[2][2];
    static int[] trainingButtons;
    static boolean trainingChanged;
    static int trainingFocusIndex;
    static int trainingLastButton;
    static boolean trainingLocked;
    static int tutorialAction;
    static int tutorialButton;
    static int tutorialStep;
    static int tutorialWindow;
    static int unlockCount;
    static int[][] unlocks;
    static int windowDepth;
    static boolean[] windowFlags = new boolean[71];

    // Used by ActorHandler.
    static int[] hitBox = new int[4];
    static int pendingSpawns;

    // Used by BaseCanvas.
    static boolean inTravelMode;

    // Used by CheckTask and others.
    static int state;

    // Used by CollisionUtil.
    static boolean lastFrameMillis;

    // Used by Entity.
    static Object activeEffect;
    static boolean clearOldSelection;
    static int[] dirtyRect = new int[4];
    static boolean dirtyRectSet;
    static int gridHeight;
    static int gridWidth;
    static boolean instantBuild;
    static Unit2 selectedMember;
    static boolean selectionChanged;
    static boolean skipDeselectSound;
    static boolean timersEnabled;

    // Used by MapActions and others.
    static boolean showSplash;

    // Used by MapLoader and others.
    static int[] hudBounds = new int[4];
    static int messageValue;

    // Used by MapLoader2.
    static int[] dragBounds = new int[4];
    static Unit2 heldItem;
    static int requiredKind;
    static Entity requiredTarget;

    // Used by SpriteGroup.
    static int delta;
    static javax.microedition.lcdui.Graphics graphics;

    // Used by Unit and others.
    static boolean bHUD;
    static boolean extraFlag;
    static int focusOffsetPacked;
    static Unit2 pendingUnit;
    static int pulseColor;
    static int pulseMax;
    static int pulseStep;
    static int pulseValue;
    static int[] rect = new int[4];
    static int selectedChannel;
    static int selectedIndex = -1;
    static int[] tmpRect = new int[4];

    // Used by Unit2 and others.
    static Unit2 activeUnit;
    static int currentView;
    static int effectTimer;
    static int[] priceTable;
    static boolean saveRequired;
    static int stepDuration;
    static int[][] textTables;
    static Unit2[] visibleUnits;

    // Used by ViewHelper and others.
    static boolean redrawPending;

    // ==== end names ====

    // ==== net ====

    // ==== end net ====
    // ==== gs2 ====

    // ==== end gs2 ====

    // ==== gs1 ====

    // ==== end gs1 ====

    // ==== level ====

    // ==== end level ====

    // ==== loop ====

    // ==== end loop ====

    // ==== tasks ====

    // ==== end tasks ====

    // ==== map ====

    // ==== end map ====

    // ==== sc ====

    // ==== end sc ====
}
