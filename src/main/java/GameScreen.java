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
public class GameScreen extends BaseCanvas implements Runnable, FederationListener {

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
     * Once, after construction: the per-area arrays and the tables the game reads and nothing else
     * allocates (the 39 data tables, GameActions' one timer, the 5 crew counts of player values
     * 30..34, the units on screen (none listed), the 400 sprites LevelLogic.addEntity and
     * GameActions.addSprite sort, the queue of done tasks, one per task of table 10), the key map,
     * state 0 and the boot, which is
     * load sequence 0 (texts, fonts, sounds, the RMS header) in the loading state 3, then the
     * world's load sequence 1 (updateState, states 1 and 2); then the canvas is shown and the
     * game thread and the one-second TickLoop start.
     */
    void initialize() {
        areaCameraX = new int[5];
        areaCameraY = new int[5];
        areaActorCounts = new int[5];
        dataTables = new Object[39];
        timerValue = new int[1];
        timerLimit = new int[1];
        timerStep = new int[1];
        slotCounts = new short[5];
        visibleUnits = new Unit2[0];
        sprites = new Entity[400];
        sortBuffer = new Entity[400];
        savedSlots = new int[45];
        squadList = new ListGrid(0, 0, 0, 0, 0); // the shop's list (window 13), laid out when it opens
        TaskManager.initLayers();
        GameFlow.resetRoundState();
        GameFlow.registerSoundKeys();
        mode = 0;
        nextStage = 1;
        GameFlow.requestTransition(3);
        MathUtil.appMidlet = midlet;
        GameActions.startOnline(this);
        display.setCurrent(this);
        Engine.running = true;
        gameThread = new Thread(this);
        gameThread.start();
        new Thread(new TickLoop()).start();
    }

    /**
     * The windows: the cells of windows 0..98 from /6 (their art is sprite set 1) and the task
     * slot -> window table, entry 99 (layerIds, a short per slot). Window 28's layout as loaded is
     * its buttons' resting place (defaultLayout, prepareHudSlide): its live cells slide.
     */
    static void loadWindows() {
        CellRenderer.initCells(frameSets[1]);
        CellRenderer.reloadAllLayers();
        for (int i = 0; i < defaultLayout[28].length && i < altCellTable[28].length; i++) {
            for (int k = 0; k < 4; k++) {
                defaultLayout[28][i][k] = altCellTable[28][i][k];
            }
        }
        Engine.openResource("/6");
        byte[] table = Engine.readResource(99);
        Engine.closeResource();
        for (int i = 0; i < layerIds.length; i++) {
            layerIds[i] = Engine.readShort(table, i * 2);
        }
    }

    /**
     * Every start of the MIDlet and every showNotify: the state gets event 4 and frames run again.
     * The frame clock starts again from now, so the time paused does not count as a frame's time
     * in the game's clocks (GameFlow.updateFrameTimers).
     */
    void resume() {
        if (!hostPaused) {
            return;
        }
        synchronized (frameLock) {
            hostPaused = false;
            Engine.currentTime = System.currentTimeMillis();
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

    /**
     * destroyApp: the units and the script state go into the player tree (as
     * GameFlow.flushPendingSaves does before it saves the tree), then the header, the tree and the
     * real time, the terrain and timers when they changed, and the achievements.
     */
    void saveGameDefault() {
        synchronized (frameLock) {
            clearSessionSlots();
            clearSessionFlags();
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
                // The map's redraw queue takes the frame's changes (GameActions.enqueueDrawable);
                // the park's draw flushes and closes it.
                GameActions.resetQueueCount();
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
                if (!Federation.isIdle()) {
                    Federation.updateFederation(true);
                }
                // The time since a list last scrolled: the lists of windows 34, 36 and 38 reset
                // it on a scroll and take a confirm only from 400 ms on; nothing counted it.
                touchHoldTime += Engine.frameTime;
            } catch (Exception e) {
                Engine.log("frame: " + e);
                e.printStackTrace();
            }
        }
        repaint();
        serviceRepaints();
    }

    /**
     * Federation's answer to a request of its pool. A request that failed (no result) leaves the
     * game offline: the session is dropped, so GameActions.isOnline says no until a new login.
     */
    public void onRequestCompleted(int requestId, String result, String tag, int resultCode, String errorMessage,
                                   Exception exception) {
        if (result == null) {
            Engine.log("online: request " + requestId + " failed: " + resultCode + " " + errorMessage);
            Federation.resetFederation();
        }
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
        // The map cursor goes where the pointer pressed (isCursorHeld: the press is the cursor's).
        cursorX = x;
        cursorY = y;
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
     * of state s. False when no handler serves s (the windows alone show it). The parks 5 and 11
     * have only their enter here (enterPark); the shop 6 is its window. 14: social, 17: after the
     * reset, 0 and 1 and 2: boot, 3: loading have none.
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
                    // After load sequence 4 the scene is the treat catch (kind 0); from the park
                    // it is the fight's way to its selection (kind 2, BattleLogic.setBattleMode).
                    if (event == 0 && priorState == 3) {
                        startTreatCatch();
                    }
                    if (pendingAction == 0 && hasRoster && event == 1) {
                        updateTreatCatch();
                    }
                    boolean catchDrawn = pendingAction == 0 && hasRoster && event == 2;
                    if (catchDrawn) {
                        drawTreatCatch();
                    }
                    GameScreens2.handleSceneState(screen, event);
                    if (catchDrawn) {
                        Engine.graphics.translate(0, -Engine.graphics.getTranslateY());
                    }
                    return true;
                case 15:
                    GameActions.onStateEventC(screen, event);
                    return true;
                case 5:
                case 11:
                    // The park: its update and draw are GameLoop's (updateState, drawContent).
                    if (event == 0) {
                        enterPark();
                    }
                    return true;
                case 6:
                case 14:
                    // The shop is its window (13, in slot 71), open while the state lasts; the
                    // park's corner and tools close as it opens (enterPark opens the corner
                    // again). Its update runs the windows, the dialog queue and a purchase session
                    // begun there, as the park's does (GameLoop.updateFrame); its draw the park
                    // under the windows, as the park's does. State 14 is the profile with its
                    // fights (29, in slot 48) alike: the tools' btnFb asks for it, the fight's
                    // selection goes back to it after a free fight, its Close goes to the park.
                    if (event == 0 || event == 3) {
                        if (event == 0 && s == 6) {
                            // its tables, which the level-up window lets go (initLevelUpWindow)
                            GameScreens2.loadMenuData();
                        }
                        TaskManager.sendTaskEvent(s == 6 ? 71 : 48, event == 0);
                        TaskManager.setLayerState(64, false, false);
                        TaskManager.setLayerState(66, false, false);
                    } else if (event == 1) {
                        TaskManager.refreshVisibleLayers();
                        TaskManager.advanceUntilVisible();
                        GameActions.flushIfReady();
                    } else if (event == 2) {
                        GameLoop.renderFrame();
                        TaskManager.drawLayers(0);
                    }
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
     * The change GameFlow.requestTransition asked for (pendingState, pending while stateChangePending): the old state
     * exits, the new one enters while currentState still names the old one, then priorState keeps the
     * old state and currentState becomes the new one.
     */
    static void processState() {
        if (!stateChangePending) {
            return;
        }
        stateChangePending = false;
        int next = pendingState;
        pendingState = -1;
        priorState = currentState;
        exitState(currentState, next);
        enterState(next, currentState);
        currentState = next;
    }

    /**
     * Entering the park (5, or 11 back from a fight's area), as the fight's enter does for its
     * screen (GameActions.onStateEventB): what changed is saved, the screen is drawn anew
     * (GameFlow.clearTempState: needsRedraw, which GameLoop.updateFrame's world update waits for)
     * and the HUD opens as the windows that give the map back open it: the corner slides in
     * (slot 64, as MapActions.setMode(0) opens it) and showHud. The map cursor starts at the
     * screen's centre and moves with the keys (GameFlow.placePlayerStart, cursorMoves). The player's own
     * park runs its timers (Entity.checkTimer) from here on, until an object is placed
     * (MapActions.setMode); another's area (BattleLogic.enterStage) keeps them still.
     */
    static void enterPark() {
        timersEnabled = currentPlayer == 0;
        // An object bought in the shop waits on the map cursor; the cursor starts (placePlayerStart).
        if (placeKind >= 0) {
            MapLoader.placeNewSprite(currentPlayer, placeKind, placeVariant, -1, -1, false);
            placeKind = -1;
        }
        GameFlow.placePlayerStart();
        // Entered again from the park itself (the task list's end, GameScreens.setPhase 3) under
        // a modal window (the dragon's, 24), the window keeps the keys, not the map cursor.
        updateCursorActivity();
        GameFlow.flushPendingSaves();
        TaskManager.flushDirty();
        GameFlow.clearTempState();
        TaskManager.setLayerState(64, true, true);
        // The corner's Shop (6, 6), which its btnTools turns off with the tools open, as the
        // HUD_Building's close gives it back (ScreenController.handleBuildMenuEvent 1).
        CellRenderer.setEnabled(6, 6, isPlayerUnitReady());
        showHud();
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
     * The update of the current state: the boot state 1 (load sequence 0 read the texts the
     * windows' labels need) loads the windows and goes to 2, which starts the world's load
     * sequence, so that sequence 1 sees priorState 2 (its step 7 reads the quest lists of /17, which a
     * new park's first quest needs; the new park's header was saved by GameFlow.loadRmsHeader,
     * and a new park differs in isNewPark alone); the loading state 3 runs one
     * step per frame and then requests the state nextStage names; the parks 5 and 11 run the
     * world and count the time of play to the Viking attack; the others their handler's event 1.
     */
    static void updateState() throws Exception {
        switch (currentState) {
            case 1:
                loadWindows();
                GameFlow.requestTransition(2);
                break;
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
                // The in-game menu (slot 27, the Pause of the SuperLayer and of the soft keys)
                // pauses the park: its world is held and the time of play to the Viking attack
                // stands still.
                GameLoop.setHeld(TaskManager.isLayerVisible(27));
                GameLoop.updateFrame();
                // the tutorial's messages are its script's alone (window 8's Skip closes none other)
                if (isPlayerUnitReady() && !GameLoop.isHeld()) {
                    GameLoop.updateVikingRaid();
                }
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
    static void queueTreeSave(int n) {
        pendingTreeSaves++;
    }

    /** Entry (set, index) has its sheet loaded. */
    static boolean isSheetLoaded(int set, int index) {
        return frameSets[set][index] != null;
    }

    /** Entry (set, index) waits in the load queue (rows sheetQueueHead..sheetQueueTail-1 of sheetLoadQueue). */
    static boolean b(byte set, short index) {
        for (int i = sheetQueueHead; i < sheetQueueTail; i++) {
            if (sheetLoadQueue[i][0] == set && sheetLoadQueue[i][1] == index) {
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
     * GameFlow.runLevelScript, record type 21: the land for sale at (x, y) of group is stamped from
     * a map cell; that cell's point (x in the low 16 bits, y in the high, as treeValues holds the
     * land signs and GameLoop.removeTilesOfType finds them) goes to ids[index]. Returns the next
     * free index.
     */
    static int c(short x, short y, int group, int index, int[] ids) {
        int cell = TileGrid.isoToIndex(IsoProjection.isoScreenX(x + 24, y), IsoProjection.isoScreenY(x + 24, y));
        if (cell < 0) {
            return index;
        }
        ids[index] = IsoProjection.gridToScreenX(cell) | IsoProjection.gridToScreenY(cell) << 16;
        return index + 1;
    }

    /**
     * A new world (GameFlow.resetGameState, after the new player tree): no achievements (task
     * progress, the unlock table GameLoop.initUnlockTable sets up again), timers or bought land
     * yet, nothing waiting to be saved, and the node the script state is saved in
     * (LevelLogic.saveGameState writes tempUnit).
     */
    static void resetWorldData() {
        TaskManager.resetCounters();
        dragonList = null;
        cooldownTable = null;
        treeValues = new int[0];
        treeRoot = 0;
        cnA = 0;
        cnB = 0;
        pendingTreeSaves = 0;
        pendingTerrainSaves = 0;
        pendingCredentialSaves = 0;
        tempUnit = null;
        attachScriptRecord();
    }

    /**
     * The script state's node of the player tree (node type 1), made when the tree has none, as
     * LevelLogic.saveGameState writes it (its values reach 736 + 150).
     */
    static void attachScriptRecord() {
        tempUnit = LevelLogic.getScriptRecord();
    }

    /** Load sequence 7 (a new world): the world's clocks start again. */
    static void resetWorldClock() {
        elapsedMillis = 0;
        elapsedTime = 0;
        awayTimeAdded = false;
    }

    /** After the header and the tree: the terrain and the timers when they changed. */
    static void flushTerrainAndTimers() {
        GameFlow.saveIfDirty();
        GameFlow.flushCredentialTimes();
    }

    /** The record "TERRAIN" as GameFlow.loadTerrain reads it (4-byte ints). */
    static byte[] buildTerrainRecord() {
        int size = 4 + 4 + 4 + 4 * treeValues.length;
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
        Engine.writeInt(data, off, treeRoot);
        off += 4;
        Engine.writeInt(data, off, treeValues.length);
        for (int i = 0; i < treeValues.length; i++) {
            off += 4;
            Engine.writeInt(data, off, treeValues[i]);
        }
        return data;
    }

    /**
     * Reads the record "ACHIEVEMENTS" as rf writes it (null when there is none yet: what the new
     * world set stays). GameFlow.loadAllState reads it before GameLoop.initUnlockTable, which sets
     * up the unlock table only when none was read.
     */
    static void u(byte[] data) {
        if (data == null) {
            return;
        }
        int n = Engine.readInt(data, 0);
        dragonList = new byte[n];
        System.arraycopy(data, 4, dragonList, 0, n);
        int[] v = new int[(data.length - 4 - n) / 4];
        for (int i = 0; i < v.length; i++) {
            v[i] = Engine.readInt(data, 4 + n + 4 * i);
        }
        savedInt0 = v[0];
        savedInt1 = v[1];
        savedInt2 = v[2];
        savedInt3 = v[3];
        savedInt4 = v[4];
        savedInt5 = v[5];
        savedInt6 = v[6];
        savedInt7 = v[7];
        savedInt8 = v[8];
        savedInt9 = v[9];
        savedInt10 = v[10];
        savedInt11 = v[11];
        savedInt12 = v[12];
        savedInt13 = v[13];
        savedInt14 = v[14];
        savedInt15 = v[15];
        savedInt16 = v[16];
        savedInt17 = v[17];
        savedInt18 = v[18];
        savedInt19 = v[19];
        savedInt20 = v[20];
        dailyStreak = v[21];
        savedInt22 = v[22];
        queueCount = v[23];
        for (int i = 0; i < savedSlots.length; i++) {
            savedSlots[i] = 24 + i < v.length ? v[24 + i] : -1;
        }
    }

    /**
     * The record "ACHIEVEMENTS": the unlock table (dragonList; a count and a byte per entry,
     * saveDragonList saves it), then 4-byte ints: the task progress TaskManager.updateObjective
     * counts (savedInt0..22, dailyStreak at 21; TaskManager.resetCounters names them) and the
     * queue of tasks done (queueCount, savedSlots). TaskManager.flushDirty saves it after each
     * progress event.
     */
    static byte[] buildAchievementsRecord() {
        int n = dragonList == null ? 0 : dragonList.length;
        int[] v = {savedInt0, savedInt1, savedInt2, savedInt3, savedInt4, savedInt5, savedInt6,
            savedInt7, savedInt8, savedInt9, savedInt10, savedInt11, savedInt12, savedInt13,
            savedInt14, savedInt15, savedInt16, savedInt17, savedInt18, savedInt19, savedInt20,
            dailyStreak, savedInt22, queueCount};
        byte[] data = new byte[4 + n + 4 * (v.length + savedSlots.length)];
        Engine.writeInt(data, 0, n);
        if (n > 0) {
            System.arraycopy(dragonList, 0, data, 4, n);
        }
        for (int i = 0; i < v.length; i++) {
            Engine.writeInt(data, 4 + n + 4 * i, v[i]);
        }
        for (int i = 0; i < savedSlots.length; i++) {
            Engine.writeInt(data, 4 + n + 4 * (v.length + i), savedSlots[i]);
        }
        return data;
    }

    /**
     * The record "RealTime": the time now at 0, the real time since the saved time this
     * session started from (savedRealTime) at 8, the game clock at 16 (GameFlow.loadTreeAndTime).
     */
    static void saveRealTime() {
        long now = new Date().getTime();
        byte[] data = new byte[24];
        Engine.writeLong(data, 0, now);
        Engine.writeLong(data, 8, now - savedRealTime);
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

    /**
     * Before the tree is saved: every unit writes its state into its node, as its changes do; a
     * creature in a host (Unit2.saveToState names the host) too: its level, food and timers.
     */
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
                    } else if (row[i] instanceof Unit2 && ((Unit2) row[i]).def != null && ((Unit2) row[i]).getOwner() != null) {
                        ((Unit2) row[i]).saveToState();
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
    static void releaseFightResources() {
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
    static void releaseMapData() {
        mapFlagData = null;
        mapTileData = null;
        mapOverlayData = null;
        Engine.collectGarbage();
    }

    /** Load sequence 7: the released world has no camera position or map cursor. */
    static void resetCamera() {
        cameraX = 0;
        cameraY = 0;
        pendingCamX = -1;
        pendingCamY = -1;
        scrollOffsetXY = 0;
        cursorValid = false;
        cursorMoves = false;
    }

    /** Load sequence 0, after the texts: the prefix GameFlow.setLoadingText puts before a text. */
    static void clearLoadingPrefix() {
        loadingTextPrefix = "";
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

    /** The treat farm list: the selected row (techSelection) takes the focus. */
    static void focusTechRow() {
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
     * Plays sound id on channel 0 when its option is on (music, the M_ sounds: musicOn; effects:
     * sfxOn) and GameFlow.requestSoundPlayback lets it (priority); loop repeats it until stopped.
     */
    static void playSound(int id, boolean loop) {
        if (GameFlow.isValidSound(id) ? !musicOn : !sfxOn) {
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
        showMessage(kind, text, code, false, -1, null, 0, 0, false, null);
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
    static int priorState;
    static int pendingState = -1;
    static boolean stateChangePending;
    static boolean cnd;
    static int cne;
    static int cnf;
    static int cDW;
    static int mode = -1;
    static int nextStage;
    static int loadStep;
    static int loadStepCount;
    static int[] cqb = {7, 26, 10, 1, 3, 1, 1, 9};
    static boolean loadStarted;
    static boolean loadFinished;
    static boolean cqi;
    static boolean cDR;
    static int cDS;
    static boolean loadingPending;
    static String loadingText;
    static String loadingTextPrefix;

    // Clocks: game time (saved in the player tree), the frame clock, and the real-time record.
    static long elapsedMillis;
    static long elapsedTime;
    static long savedRealTime;
    static long sessionStartTime;
    static boolean awayTimeAdded;
    static boolean isNewPark;
    static int cnC;
    static int cnD;
    static long cnE;

    // Save bookkeeping: dirty counters of the terrain, credential times and session records;
    // achievements and credential times loaded from their records.
    static int pendingTerrainSaves;
    static int pendingCredentialSaves;
    static int pendingTreeSaves;
    static byte cnA;
    static byte cnB;

    // Load requests queued by GameFlow.queueEntry: rows sheetQueueHead..sheetQueueTail-1 of sheetLoadQueue (message, action, hit
    // index, -1) are still to be loaded.
    static int sheetQueueHead;
    static int sheetQueueTail;
    static short[][] sheetLoadQueue;

    // The two on/off options of the options menu, toggled by GameFlow.togglePause and
    // GameFlow.toggleHelp.
    static boolean musicOn;
    static boolean sfxOn;

    // The player tree and the data tables.
    static TreeNode player;
    static Object[] dataTables;
    static int[][] shopItems;
    static int[][] templeTable;
    static int[][] stableTable;
    static int[][] towerTable;
    static int selectedDragonId;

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
    static int[] cnZ = {9, 10};
    static int[] clipRect = new int[4];
    static int[] cvZ = new int[4];

    // Layers: per-layer animation state and screen ids, visibility, the fade speed.
    static int[][] layerStates = new int[72][3];
    /**
     * The speed of the HUD panels' slides (the tools 65..67, the quests 69, gauge 68), in fixed
     * point pixels per second: the tools' 120 pixels take 200 ms, between the corner's 160 ms and
     * the building HUD's 300 ms. Set nowhere, its 0 kept every slide from ending.
     */
    static int fadeSpeed = Engine.toFixed(600);
    static int[] layerIds = new int[72];
    static int slotCount = 72;
    static boolean[] slotEnabled = new boolean[72];
    static boolean[] cCD = new boolean[72];

    // Scroll lists (ScreenController's four list widgets) and their cursors. A window lays its list
    // out when it opens; window 34 puts a new one in place when it closes, as these start.
    static ListGrid squadList = new ListGrid(0, 0, 0, 0, 0);
    static int squadListX;
    static int squadListY;
    static int[] squadPanelRect = new int[4];
    static int squadSelection = -1;
    static int squadTarget;
    static ListGrid techList = new ListGrid(0, 0, 0, 0, 0);
    static int techListX;
    static int techListY;
    static int[] techPanelRect = new int[4];
    static int techSelection = -1;
    static int techTarget;
    static ListGrid ownedList = new ListGrid(0, 0, 0, 0, 0);
    static int ownedListX;
    static int ownedListY;
    static int[] ownedPanelRect = new int[4];
    static int ownedSelection;
    static int ownedTarget;
    static ListGrid itemList = new ListGrid(0, 0, 0, 0, 0);
    static int itemListX;
    static int itemListY;
    static int[] itemPanelRect = new int[4];
    static int itemSelection;
    static int itemTarget;
    static int scrollOffset;
    static boolean scrollPending;
    static int[] pageSlots;
    // The last argument of the list handlers (updateListItem, updateTechItem, ...): a cursor move
    // (normalEffect) only focuses a row, a confirm (activateEffect) acts on it; nothing set them.
    static int normalEffect;
    static int activateEffect = 1;
    static int[] measureBuf = new int[4];
    static boolean cyA;

    // The options menu (panels 57/58).
    static int menuOffset;
    static boolean optionsMenuOpen;
    static int[] menuRowCommands;
    static String[] menuRowLabels;
    static int[] menuRowSheets;
    static int[] menuRowFrames;
    static int[] menuRowAnims;
    static int[] menuRowCodes;
    static byte[] cBI = new byte[3];
    static String[] cBJ = new String[3];
    static int menuKind;
    static ListGrid cBL = new ListGrid(1, 0, 0, 0, 0);
    static int[] cBM = new int[4];
    static int menuListX;
    static int menuListY;
    static int cBP;

    // Scrolling text box and the ten sideways-scroll text slots.
    static String styledText;
    static int scrollPosition;
    static boolean scrollUp;
    static boolean scrollDown;
    static int autoScrollDelay;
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
    static byte[] mapFlagData;
    static byte[] mapTileData;
    static byte[] mapOverlayData;
    static int[][] bufferTable;
    static int mapWidth;
    static int mapHeight;
    static int originX;
    static int originY;
    static int scrollOffsetXY;
    static int cursorX;
    static int cursorY;
    static boolean cursorValid;
    static boolean cursorMoves;
    static int cursorHoldFrames;
    static int[] areaCameraX;
    static int[] areaCameraY;
    static int[] areaActorCounts;
    static Unit scriptParentUnit;

    // Purchase context: what is being bought, and the gem offer for a shortfall.
    static int purchaseType;
    static int purchaseId;
    static Entity purchaseTarget;
    static int lastCost;
    static int offerShortfall;
    static int coinShortfall;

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
    static int levelUpExp;
    static int cqT;
    static Object crI;
    static ObjectPool mapEffectPool;
    static int crw;
    static int crx;
    static final int MIN_PRIORITY = 1;

    // Used by GameScreens2 and others.
    static boolean ignoreShopLimits;
    static int cCW;
    static boolean cDM;
    static boolean rowExpanded;
    static boolean cEk;
    static boolean cEm;
    static boolean cEw;
    static Entity[] cGx;
    static int attackBarFill;
    static int attackBarTimer;
    static boolean attackBarRunning;
    static boolean attackBarShown;
    static boolean attackBarFinished;
    static int attackBarSkill;
    static int cHn;
    static int rolledGemTotal;
    static int rolledHealthTotal;
    static int rolledResourceTotal;
    static ObjectPool[] cHY = new ObjectPool[14];
    static ObjectPool attackBarResultAnim;
    static boolean cIf;
    /**
     * The clear key (48) works the in-game menu's left soft key, the way back (handleInventoryInput).
     * Guess: true on the keypad devices, which all the devices BaseCanvas knows are; read and set
     * nowhere else, it left the menu with no key to close it.
     */
    static boolean cmQ = true;
    static boolean coz;
    static boolean crD;
    static boolean csY;
    static long ctk;
    static boolean cub;
    static int previousUiState;
    static int uiState;
    /**
     * HUD_Tools' keypad lists (GameScreens2.handleSaveScreen, GameLoop.navigateMenuCursor): the cells
     * of window 5 whose press the handler answers, JOG_btnIGM 7 and btnShop 4, then btnFb 2 and
     * btnRaid 1 where shown (player values 39 and 40). Guess for the order: the cursor starts on
     * the same button in the three lists (length - 1, - 2, - 3 as the extra buttons come after it),
     * the shop, and on the last, btnRaid, during the special quest.
     */
    static int[] cwA = {7, 4};
    static int[] shopPageCounts;
    static int progressBarMax;
    static int progressAnimTime;
    static boolean cwq;
    static int showSlideTime;
    static int showSlideStartX;
    static int showSlideEndX;
    static boolean hasNewActiveList;
    static int selectionCount;
    static boolean cww;
    static int[] cwy = {7, 4, 2, 1};
    static int[] cwz = {7, 4, 1};
    static int[] unlockedShopItems;
    static int[] rowCountdowns;
    static int hideSlideTime;
    static int hideSlideEndX;
    static int hideSlideStartX;
    static boolean cyO;
    static int speedScale = 1;

    // Used by BattleLogic and others.
    static int actionTimer;
    static int aiTimer;
    static boolean attackerTurn;
    /** The player's turn in a fight (GameLoop.handleGridInput's keys act in it, the first commit's hasListA). */
    static boolean attackPhase;
    static boolean battleEnded;
    static int battleMode;
    static int blinkTimer;
    static int bonusA;
    static int bonusB;
    static int bonusC;
    static javax.microedition.lcdui.Graphics cachedGraphics;
    static int cameraLimit;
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
    static int listIndex;
    static int maxTeamSize;
    static int menuDepth;
    static boolean menuOpen;
    static boolean needsRebuild;
    static int[][] notes;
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
    /** An attack chosen and under way (the first commit's hasListB in GameLoop). */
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
    static int stackIndex;
    static int[] stageCounts;
    static int statA;
    static int statB;
    static int stepCounter;
    static int[][] tierA;
    static int[][] tierB;
    static int[] tierThresholds;
    static int waitTimer;

    // Used by TaskManager and others.
    /** The cells whose images the story board (window 20) loads and frees: its own; nothing set it. */
    static int boardGroup = 20;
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
    /**
     * The message at the head of the queue (showMessage): its text, which the message boxes 7, 9
     * and 10 write into their Text_Content cell, its title (their Text_Title) and the second line
     * of the yes/no box (its Text_Content2).
     */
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
    /** The done tasks are shown (TaskManager.checkQueueFlush opens their list); nothing set it. */
    static boolean queueFlushEnabled = true;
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
    /**
     * Pieces of land bought (GameLoop.removeTilesOfType; kept in TERRAIN): the next one costs row
     * treeRoot + 1 of table 24.
     */
    static int treeRoot;

    // Used by CellRenderer and others.
    static int[] boundsRect = new int[4];
    /** The cheat window's buttons (12: cells 4 to 17, two a row; CellRenderer.handleScreen12Input). */
    static int[] buttonIds = {4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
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
    static Entity focusSprite;
    static int[] gridIds;
    /** The focus order of the land window (65): Button_BuyDiamonds, Button_BuyCoins, as they lie. */
    static int[] gridIdsB = {6, 7};
    static int gridIndex;
    static int gridIndexB;
    /**
     * The focus order of the help's first level (window 67): its tabs (cells 15 to 17,
     * GameScreens.showCategoryTabs), then its Exit (7), which the key handler presses as any other
     * id there ("any other id keeps the previous list B", CellRenderer.handleScreen67Input).
     */
    static int[] listIdsA = {15, 16, 17, 7};
    static int[] listIdsB;
    static int listIndexA;
    static int listIndexB;
    static int menuCount;
    static int[] menuIds = {12, 13, 14, 15, 16};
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
    static int shopPos;
    static int shopPosPrev;
    static int shopPosSaved;
    static int[] slotIds = {3, 4}; // the package window's (86) category tabs, gems then coins: its cursor's left and right press the HUD's gem (3, 9) and coin (3, 8) buttons
    static int[] tabIds = slotIds; // the category tab onStoreEvent focuses (tabSelected); CellRenderer's window 71 reads the same name
    static int tabIndex;
    static int thresholdZ;
    static int[][] touchPoints = new int[2][2];

    // Used by GameScreens and others.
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
    /** The help's topic buttons (window 67 cells 18 to 26, GameScreens.showCategoryButtons). */
    static int[] catalogCells = {18, 19, 20, 21, 22, 23, 24, 25, 26};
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
    static boolean cheatsClosed;
    static long clockOffset;
    static boolean collectFlag;
    static boolean compactLayout;
    static int countdown;
    static String craftText;
    static int cursorSpeed;
    static TreeNode[] defaultUnits = new TreeNode[2];
    static int dialogSlot;
    static int digitCount;
    static boolean digitsDirty;
    static int[] entries;
    static boolean fastTime;
    static boolean firstSlotPending;
    static boolean fromMain;
    static boolean hideRequested;
    static int idleTime;
    // the "you got" window's (55) icon per package kind (0 coins, 1 gems) and tier 1..6: sheet and frame pairs (the windows' sheet 2, frame by kind)
    static int[][] layoutTable = {{2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0}, {2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1}};
    static boolean leavingBattle;
    static int[][] levelTable;
    static int[] menuButtons = {8, 7, 5, 6, 10}; // the shop's (13) buttons a closing window refocuses (menuIndex): the categories in mode order (handleMainScreen 8, 7, 5, 6 set modes 0..3), close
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
    /** The minigame whose wait window 46 shows: 2 the fight, else the treat catch (0, set by HUD action 6). */
    static int rankMode;
    static boolean resetFlag;
    static int[][] rowData;
    static int scrollIndex;
    static int scrollOffset2;
    static boolean secondSlotPending;
    static int[] selectedDigits;
    /** The achievement list of window 50 (rows of 51), laid out when it opens; nothing made it. */
    static ListGrid shopInventory = new ListGrid(0, 0, 0, 0, 0);
    static boolean shopUnlocked;
    static boolean showItemTag;
    static int[] slotCooldowns;
    static boolean slotFocus;
    static String[] slotNames;
    static int[] slotOwners;
    static TreeNode[] slotUnits;
    static int[] specialSlots;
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
    static int[] cursorIndexes;
    static byte[] dragonList;
    static boolean flagPending;
    static int frameFlags;
    static boolean hasScroll;
    static boolean held;
    static int[] hotspotRect = new int[4];
    static int[][] hotspots;
    static int idleFrames;
    static int lastLayer;
    static boolean layerReady;
    static Object[] layers = new Object[15];
    static int limitIndex;
    static int listCursor;
    static int[] listItems;
    static int maxCursorIndex;
    static int[] menuActions;
    static int menuCursor;
    static int[] menuItems;
    static boolean menuPending;
    static int[] otherPetIndexes;
    static int pauseCounter;
    static boolean pendingFlag;
    /**
     * The one cell a window's keys may press (GameLoop.handleTabInput, handleSliderInput,
     * navigateMenuCursor), -1 for any; nothing sets it, and 0 held window 24's keys off every cell.
     */
    static int pendingItem = -1;
    static int previousListCursor;
    static int previousMenuCursor;
    static int previousTabCursor;
    /** The Vikings on the park: GameLoop.updateVikingRaid sends one, ActorHandler.finishAction ends it. */
    static int raidCount;
    static boolean redrawAll;
    static int renderCounter;
    static boolean renderPending;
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
    /** Window 45's buttons the cursor steps through (GameLoop.handleSpinnerInput): Place, Sell. */
    static int[] spinnerValues = {2, 3};
    static int tabCursor;
    static int tabIndex2;
    static int[] tabItems;
    static int targetIndex;
    /** The signs of the land for sale, one point per piece (GameScreen.c); saved in TERRAIN. */
    static int[] treeValues;
    static int unlockLevel;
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
    static int drawQueueCount;
    static int errorCode; // the shop category window 13 opens with (set before requestTransition(6); GameScreens2.handleMainScreen)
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
    static int groupId = 37;
    static boolean hasOverride;
    static boolean iapChecked;
    static boolean iapEnabled;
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
    // the redraw queue's rectangles (GameActions.enqueueDrawable holds up to 300 a frame)
    static int[] rectH = new int[300];
    static int[] rectW = new int[300];
    static short[] rectX = new short[300];
    static short[] rectY = new short[300];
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
    static long currentTime;
    static boolean debugMode;
    static int[][][] defaultLayout = new int[29][21][4];
    static int dialogImage;
    static boolean dialogLarge;
    static int[][] dialogOptions = new int[1][7];
    static int dialogPalette;
    static boolean dialogSingleButton;
    static boolean dialogStyleB;
    static boolean dialogStyleC;
    static boolean dialogStyleD;
    static boolean dialogStyleE;
    static boolean dialogTouched;
    static int expAnimTime;
    static int[] extraFocus;
    static int fighterCount;
    static Object[] fighterSprites;
    static int[] focusGroup;
    static boolean forceWin;
    static boolean freePlay;
    static int freePlayTime;
    static boolean heroAnimating;
    static boolean heroNeedsClear;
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
    static int progressPercent;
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
    static int selectedPotion;
    static int selectedSlot = -1;
    static boolean showEnemyInfo;
    static boolean showTimeLeft;
    static boolean soundPlaying;
    static boolean specialReady;
    static boolean specialUsed;
    static int spellButtonCount;
    static int[] spellCooldowns;
    static Object spellEffect;
    static int spellFocusIndex;
    static int[] spellFocusOrder;
    static int[] spellIds;
    /** The fight's attacks have the focus (else the team's change buttons): the first commit's useTextCursor in GameLoop and LevelLogic, as their cursorIds and cursorIndex2 are actionFocusOrder and actionFocusIndex. */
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
    static int touchHoldTime;
    static int[][] touchState = new int[2][2];
    static boolean trainingChanged;
    static int tutorialAction;
    static int tutorialStep;
    static int unlockCount;
    static int[][] unlocks;
    static boolean[] windowFlags = new boolean[71];

    // Used by ActorHandler.
    static int[] hitBox = new int[4];

    // Used by BaseCanvas.
    static boolean inTravelMode;

    // Used by CheckTask and others.
    static int state;

    // Used by Entity.
    static Object activeEffect;
    static boolean clearOldSelection;
    static int[] dirtyRect = new int[4];
    static boolean dirtyRectSet;
    static boolean instantBuild;
    static boolean selectionChanged;
    static boolean skipDeselectSound;
    /** Timers fire (Entity.checkTimer) in map mode 0 (MapActions.setMode), the park's first mode. */
    static boolean timersEnabled = true;

    // Used by MapLoader and others.
    static int[] hudBounds = new int[4];
    static int messageValue;

    // Used by MapLoader2.
    static int[] dragBounds = new int[4];
    static Unit2 heldItem;
    /** The kind a tap on the map must hit (script action 39; MapLoader2.handleClick), -1 for any. */
    static int requiredKind = -1;
    static Entity requiredTarget;

    // Used by SpriteGroup.
    static int delta;
    static javax.microedition.lcdui.Graphics graphics;

    // Used by Unit and others.
    static boolean bHUD;
    /**
     * A ripe crop pays its food and experience when collected (Unit mode 12); the only write, a
     * neighbour's farm helped (ScreenController), sets it true as well, and nothing clears it, so
     * it starts true (guess: the initializer of this class is not in the tree).
     */
    static boolean extraFlag = true;
    static int focusOffsetPacked;
    static int pulseColor;
    static int pulseMax;
    static int pulseStep;
    static int pulseValue;
    static int[] rect = new int[4];
    static int selectedChannel;
    static int selectedIndex = -1;
    static int[] tmpRect = new int[4];

    // Used by Unit2 and others.
    static int currentView;
    static int effectTimer;
    static int[] priceTable;
    static boolean saveRequired;
    /** Milliseconds of one step of a unit's animation program (Unit2.computeSteps): one frame's. */
    static int stepDuration = Config.frameDuration;
    static Unit2[] visibleUnits;

    // Used by ViewHelper and others.
    static boolean redrawPending;

    // ==== end names ====

    // ==== net ====

    // ==== end net ====
    // ==== gs2 ====

    /**
     * Opens the in-game menu (window 57 on layer 27, which BattleLogic.resetBattleSession closes
     * again and GameLoop tests): the main list, or the minigame's while cEm is set. Callers that
     * clear the keys themselves pass false. The window opens first: its open restores its cells
     * from the pack (TaskManager.resetSlot), which would drop the title and soft keys written before.
     */
    static void openMenu(boolean clearKeys) {
        if (clearKeys) {
            Engine.clearKeys();
        }
        optionsMenuOpen = false;
        TaskManager.sendTaskEvent(22, false);
        TaskManager.sendTaskEvent(27, true);
        if (cEm) {
            GameScreens2.openInventoryMenuB();
        } else {
            GameScreens2.openInventoryMenuC();
        }
    }

    /** Menu command 0: back to the game, as the menu's soft key code 0 does. */
    static void resumeFromMenu() {
        removeChannel(26);
        BattleLogic.resetBattleSession();
    }

    /** Menu command 2, after the menu is closed: the game is paused (true) or runs again. */
    static void setGamePaused(boolean paused) {
        isPaused = paused;
    }

    /**
     * Before the sound is switched on (Config.bFA): the sounds not loaded while it was off are
     * loaded first.
     */
    static void loadMissingSounds() throws Exception {
        GameFlow.preloadSounds(0, 91);
    }

    /**
     * The fight minigame goes on after the menu: the background cells that the fight's start sets
     * besides those handleMenuOption sets again (cell 0 and the sheet's palette follow prevPlayFlag).
     */
    static void restoreFightBackground() {
        CellRenderer.setCellEnabled(21, 0, prevPlayFlag);
        frameSets[1][3].setPalette(prevPlayFlag ? 1 : 0);
    }

    /**
     * Soft key entry (0 left, 1 centre, 2 right: cells 5 to 7 of window 57) gets option code
     * (handleMenuOption); -1 hides it.
     */
    static void c(int entry, byte code) {
        cBI[entry] = code;
        CellRenderer.setEnabled(57, 5 + entry, code >= 0);
    }

    /** The option code of soft key entry. */
    static byte getSoftKeyOption(int entry) {
        return cBI[entry];
    }

    /** The label of soft key entry. */
    static void F(int entry, String text) {
        cBJ[entry] = text;
        CellRenderer.setCellText(57, 5 + entry, text);
    }

    /**
     * Menu rows (window 58, one cell each): the command menuRowCommands[row] and the text menuRowLabels[row] that
     * showNotice adds; a row with an icon has its sheet, frame and animation in menuRowSheets, menuRowFrames and menuRowAnims.
     */
    static int tr() {
        int rows = menuRowCommands == null ? 0 : menuRowCommands.length;
        // the menu's list (cBL) holds one item per row; its sizes are filled after this
        cBL.setItemCount(rows);
        return rows;
    }

    static String getMenuRowText(int row) {
        return menuRowLabels[row];
    }

    /** The icon sheet of a row, 0 for a text row. */
    static int getMenuRowIconSheet(int row) {
        return menuRowSheets == null ? 0 : menuRowSheets[row];
    }

    static int getMenuRowIconFrame(int row) {
        return menuRowFrames[row];
    }

    static int getMenuRowIconAnim(int row) {
        return menuRowAnims[row];
    }

    /** A new text for menu row (after an option is toggled). */
    static void H(int row, String label) {
        menuRowLabels[row] = label;
        CellRenderer.setCellText(58, row, label);
    }

    /** The menu row cell shows an icon (fields 18 to 20) instead of its text. */
    static void switchCellToIcon(int panel, int cell) {
        cellText[panel][cell] = null;
        cellData[panel][cell][25] = 3;
    }

    /** The shop (window 13) shows category mode (shopTab), its list laid out from sub-tab tab. */
    static void ey(int mode, int tab) {
        shopTab = mode;
        GameScreens2.setTabIndex(tab);
    }

    /** Whether the shop's sub-tab counts (shopPageCounts) are built. */
    static boolean hasShopSubTabCounts() {
        return shopPageCounts != null;
    }

    /**
     * Sub-tabs per shop category: the eggs (mode 0) have the three of GameScreens2.countItems
     * that hold items (the fourth, Btn_SubCat4, is always hidden by setTabIndex); the other
     * categories are one list.
     */
    static void initShopSubTabCounts() {
        shopPageCounts = new int[] {3, 1, 1, 1};
    }

    /**
     * The price of item of table on shop row (panel 27): the buy button shows it less the
     * discount column, and the discount cells (6 to 9) show while there is a discount.
     */
    static void a(int[][] table, int row, int item, int mode, int priceCol, int discountCol) {
        int price = table[item][priceCol];
        int discount = table[item][discountCol];
        CellRenderer.setCellText(27, 1 + row * 20, GameScreens2.formatThousands("" + (price - price * discount / 100)));
        CellRenderer.setCellEnabled(27, 6 + row * 20, discount > 0);
        CellRenderer.setFlag18(27, 7 + row * 20, discount > 0);
        CellRenderer.setCellText(27, 7 + row * 20, discount + "%");
        CellRenderer.setFlag18(27, 8 + row * 20, discount > 0);
        CellRenderer.setCellText(27, 8 + row * 20, GameScreens2.formatThousands("" + price));
        CellRenderer.setCellEnabled(27, 9 + row * 20, discount > 0);
    }


    /**
     * The shop row's countdown (GameScreens2.updateScrollSprites folds the row back when it runs
     * out): started when the row was turned over (rowExpanded), stopped when it was turned back.
     * updateScrollSprites takes frameTime off once per slot, 20 per row and frame, so 60000 lasts
     * 60 frames.
     */
    static void setRowCountdown(int row) {
        rowCountdowns[row] = rowExpanded ? 60000 : -1000;
    }

    /** The temple item whose info opens next: the one a buy from there is for. */
    static void setPurchaseId(int item) {
        purchaseId = item;
    }

    /**
     * The buy button of a shop row: item of category mode is bought when tryUseSkill finds it
     * affordable (c). Mode 0 places the item, paid as the purchase after a shortfall
     * (TaskManager, dialog 26) is; modes 1 to 3 go through buyShopItem.
     */
    static void buyShopRowItem(int item, int mode, int discount) {
        purchaseDiscount = discount;
        if (!GameScreens2.tryUseSkill(item, mode, discount)) {
            return;
        }
        if (mode == 0) {
            if (ActorHandler.findActorTypeOne().hasFreeSquadSlot()) {
                int price = shopItems[item][6];
                GameFlow.requestTransition(5);
                SpawnFactory.spawnTileAt(currentPlayer, shopItems[item][0], null);
                canSpend(shopItems[item][5] == 0, price - price * discount / 100);
                Entity.updateCursorTarget(ActorHandler.findActorTypeOne());
                LevelLogic.dispatchEvent(10, 0, shopItems[item][0], -1);
            } else {
                showNoRoom();
            }
        } else {
            buyShopItem(mode, shopPage, item, 1);
            TaskManager.updateObjective(44, 0);
            MapActions.finishSelectedMove();
        }
        purchaseType = -1;
        purchaseId = -1;
        purchaseTarget = null;
    }

    /**
     * Whether amount of coins (true) or of the other currency can be paid now; otherwise
     * canSpend offers the shortfall and false is returned (the purchase context stays set).
     */
    static boolean c(boolean coins, int amount) {
        if (GameActions.getCostForType(coins ? 0 : 1) >= amount) {
            return true;
        }
        canSpend(coins, amount);
        return false;
    }

    /**
     * The building HUD button of addHudButton whose icon is the sheet sprite (field 18) at frame
     * (field 19).
     */
    static void a(int panel, int index, int action, int sprite, int frame, String text, int extra) {
        addHudButton(panel, index, action, frame, text, extra);
        cellData[panel][index][18] = (short) sprite;
    }

    /**
     * A message box with a picture (window 7 + kind: the mentor of MsgBox_Tutorial for kind 1):
     * image and palette go where the window's open event reads them, text into its text cell,
     * then the window opens with sound.
     */
    static void a(int kind, String text, int image, int palette, boolean loop, int sound) {
        dialogImage = image;
        dialogPalette = palette;
        if (text.length() > 0) {
            CellRenderer.setCellText(7 + kind, kind == 0 ? 4 : 2, text);
        }
        TaskManager.setLayerState(TaskManager.findLayerIndex(7 + kind), true, true);
        playSound(sound, loop);
    }

    /** The vertical scroll bar of a text box: the thumb shows pos of total in the track. */
    static void a(javax.microedition.lcdui.Graphics g, int trackColour, int thumbColour, int x, int y, int w, int h, int viewW, int viewH, int first, int pos, int step, int total) {
        g.setColor(trackColour);
        g.fillRect(x, y, w, h);
        int thumb = total > viewH ? h * viewH / total : h;
        int thumbY = total > 0 ? (h - thumb) * Math.min(pos, total) / total : 0;
        g.setColor(thumbColour);
        g.fillRect(x + 1, y + thumbY, w - 2, thumb);
    }

    /** Text drawn at x, y in font with anchor. */
    static void a(String text, int x, int y, int font, int anchor) {
        GameScreens2.getTextSheet(font).drawString(Engine.graphics, text, x, y, anchor);
    }

    /** Whether x, y lies on the screen widened by marginX and marginY. */
    static boolean isWithinScreen(int x, int y, int marginX, int marginY) {
        return x >= -marginX && x < Engine.getScreenWidth() + marginX && y >= -marginY && y < Engine.getScreenHeight() + marginY;
    }

    /** Fills x, y, w, h in the current colour. */
    static void fillArea(int x, int y, int w, int h) {
        Engine.fillRect(Engine.graphics, x, y, w, h);
    }

    /** g draws only within x, y, w, h. */
    static void v(javax.microedition.lcdui.Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /** The BasicHud (window 3) opened: its cells are drawn again in full. */
    static void redrawBasicHud() {
        needsRedraw = true;
        forceRedraw = true;
        CellRenderer.markLayerDirtyAll(3);
    }

    /** A HUD panel closed: the map cursor moves with the keys again (GameFlow.handleDpadInput). */
    static void resumeCursor() {
        cursorMoves = true;
    }

    /**
     * The fight minigame's dragon change buttons (cells 1 to 4 of window 37) take presses (true)
     * or not, as the attack bar runs.
     */
    static void setDragonButtonsEnabled(boolean on) {
        for (int i = 1; i <= 4; i++) {
            CellRenderer.setFlag4(37, i, on);
        }
    }

    // ==== end gs2 ====

    // ==== gs1 ====

    /**
     * Text ids per package kind and tier on the "you got" window (55), beside layoutTable's icons:
     * what coins (7284) and gems (7256) are for.
     */
    static int[][] layoutTextTable = {{7284, 7284, 7284, 7284, 7284, 7284}, {7256, 7256, 7256, 7256, 7256, 7256}};

    static void incrementMenuDepth() {
        menuDepth++;
    }

    static void decrementMenuDepth() {
        if (menuDepth > 0) {
            menuDepth--;
        }
    }

    static void incrementDialogDepth() {
        dialogDepth++;
    }

    static void decrementDialogDepth() {
        if (dialogDepth > 0) {
            dialogDepth--;
        }
    }

    /** A window takes the keys: the map cursor no longer moves (updateCursorActivity, resumeCursor). */
    static void deactivateCursor() {
        cursorMoves = false;
    }

    /** Row id of a data table. */
    static int[] getTableRow(int table, int id) {
        return GameActions.getTable(table)[id];
    }

    /** A sprite cell (type 1) shows frame of sheet, with animation anim. */
    static void setCellSprite(int panel, int cell, int sheet, int frame, int anim) {
        CellRenderer.setCellValue(panel, cell, 5, sheet);
        CellRenderer.setCellValue(panel, cell, 6, frame);
        CellRenderer.setCellValue(panel, cell, 7, anim);
    }

    /**
     * Draws rows first..last of a scrolled list window: the battle cards (85, techList) or the
     * achievement rows (51, shopInventory). Each row owns as many cells as the layer has per list
     * item; they are laid out unscrolled and drawn shifted by the list's scroll.
     */
    static void drawScrollCells(int panel, int first, int last) {
        ListGrid list = panel == 51 ? shopInventory : techList;
        if (list.getItemCount() == 0) {
            return;
        }
        int perRow = cellData[panel].length / list.getItemCount();
        int end = Math.min((last + 1) * perRow, cellData[panel].length);
        for (int cell = first * perRow; cell < end; cell++) {
            CellRenderer.handleCellEvent(panel, cell, list.getScrollX(), list.getScrollY());
        }
    }

    /** A kind-8 message showing amount beside the icon of currencyType. */
    static void showTimedMessage(int kind, String text, int code, int currencyType, String amount) {
        showMessage(kind, text, code, true, currencyType, amount, -1, -1, false, "");
    }

    /** The notice box's text (window 62, cell 5) with a line break wherever its font wraps it. */
    static String wrapText(String text) {
        short[] cell = cellData[62][5];
        short[] lines = frameSets[0][cell[7]].wrapText(text, cell[5], false);
        StringBuffer wrapped = new StringBuffer();
        int start = 0;
        for (int i = 1; i <= lines[0]; i++) {
            int end = lines[2 * i - 1];
            wrapped.append(text.substring(start, end));
            if (i < lines[0]) {
                wrapped.append('\n');
            }
            start = end;
            if (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
                start++;
            }
        }
        return wrapped.toString();
    }

    /** The package window's cursor (CellRenderer.handleScreen86Input) leaves the package rows. */
    static void clearListRows() {
        petRowOpen = false;
        rowOffsetU = 0;
        rowOffsetV = 0;
    }

    /**
     * The package window (86) lists the billing's packages of kind petKey: what each gives and
     * costs, from the column scrolled to (scrollBase, CellRenderer.handleScreen86Input) on. Its
     * boxes are laid out at its open (GameScreens.onStoreEvent).
     */
    static void refreshSkillList() {
        menuCount = IapBilling.getCount(petKey);
        for (int i = 2 * scrollBase; i < menuCount; i++) {
            int tier = IapBilling.getTier(i, petKey);
            CellRenderer.setCellText(86, 20 + 16 * (i - 2 * scrollBase), IapBilling.getAmount(tier, petKey) + "\n" + IapBilling.getLabelText(tier, petKey));
        }
    }

    /**
     * The package window (86) as the exchange of the other currency for petKey's: the six rows of
     * table 12, what each gives and costs (showTileInfo buys them), from the column scrolled to on.
     */
    static void refreshPetInfo() {
        menuCount = 0;
        int kind = GameActions.getCurrencyIndex(petKey);
        for (int i = 2 * scrollBase; i < 6; i++) {
            CellRenderer.setCellText(86, 20 + 16 * (i - 2 * scrollBase), GameActions.getCostB(i, kind) + "\n" + GameActions.getCostA(i, kind));
        }
    }

    /**
     * Package slot of kind key was chosen on the package window (IapBilling.purchaseItem holds
     * it): the confirmation window (54, slot 11) opens over it with what the package gives and
     * costs. Its yes enters the session's state 1 (GameActions.setPending, resetCurrentScreen),
     * its no leaves the package window to choose again.
     */
    static void buyCurrency(int slot, String key, int tier) {
        paymentIsCash = "Cash".equals(key);
        int t = IapBilling.getTier(tier, key);
        craftText = IapBilling.getAmount(t, key) + " - " + IapBilling.getLabelText(t, key);
        TaskManager.sendTaskEvent(11, true);
    }

    // The purchase session (GameActions.startSession .. resetGameSession): its states are the
    // billing's (IapBilling.poll, GameActions.getIapStateName); currentState2 is the one entered.

    /**
     * Every park or shop frame while a session runs (GameActions.flushIfReady): unless a window of
     * the session waits for the player (actionBusy), the billing is asked how it stands and a state
     * it reports anew is left and entered.
     */
    static void processIapState() {
        if (actionBusy) {
            return;
        }
        int next = IapBilling.poll();
        if (next != currentState2) {
            exitIapState(currentState2, next);
            enterIapState(next, currentState2);
            currentState2 = next;
        }
    }

    /**
     * A session state begins. 6, billing ready: the package window (86) with the billing's
     * packages of gems ("Cash", the only kind the session sells: GameActions.handleCommand's
     * callers). 1, the confirmation taken: the request goes out (IapBilling.sendRequest) and the
     * in-progress window (60) follows it. 12, the billing checks a transaction an earlier run
     * left pending: the in-progress window follows the check. 3 and 0, billing failed or cannot
     * run: the error window (56, slot 14). Each window but the package window holds the session
     * until it is answered: the package window's Back leaves the session (GameScreens.onStoreEvent)
     * with nothing that would answer it, and a busy session stops the park (isBusy).
     */
    static void enterIapState(int newState, int oldState) {
        switch (newState) {
            case 6:
                GameScreens.openStore(true, GameActions.getCurrencyName(1));
                break;
            case 1:
                if (IapBilling.sendRequest()) {
                    GameScreens.openLoadingDialog(false);
                    break;
                }
                // fall through: no request could go out
            case 0:
            case 3:
                actionBusy = true;
                paymentCode = UmpSmsPayment.getLastResultCode();
                TaskManager.sendTaskEvent(14, true);
                break;
            case 12:
                actionBusy = true;
                paymentIsCash = "Cash".equals(UmpSmsPayment.getStoredItemType());
                GameScreens.openLoadingDialog(false);
                break;
            default:
                break;
        }
    }

    /** A session state ends: leaving the ready state (a package confirmed), the package window closes. */
    static void exitIapState(int oldState, int newState) {
        if (oldState == 6) {
            TaskManager.sendTaskEvent(17, false);
        }
    }

    /**
     * The in-progress window (60), every frame: asks the billing how the request stands. Bought
     * (7): the window closes and GameActions.startNewGame grants the package and opens window 55.
     * Failed (3), or nothing pending any more (6, 0): the window closes and the error window (56)
     * shows the billing's result code. Anything else is still under way.
     */
    static void tickPendingAction() {
        int state = IapBilling.poll();
        if (state == 7) {
            TaskManager.sendTaskEvent(15, false);
            GameActions.startNewGame();
        } else if (state == 3 || state == 6 || state == 0) {
            paymentCode = UmpSmsPayment.getLastResultCode();
            TaskManager.sendTaskEvent(15, false);
            TaskManager.sendTaskEvent(14, true);
        }
    }

    /** The billing type of the chosen package ("ump_2d", "shenzhoufu_2d"; "" when none). */
    static String getPaymentId() {
        return IapBilling.getPaymentId();
    }

    /** The error window's text (56) for a billing result code. */
    static String getErrorMessage(int code) {
        return LevelLogic.getText(7231) + " (" + code + ")";
    }

    /** The terms window's text (62): what each package of the kind on sale (petKey) gives and costs. */
    static String getNoticeText() {
        StringBuffer text = new StringBuffer();
        int count = IapBilling.getCount(petKey);
        for (int i = 0; i < count; i++) {
            int tier = IapBilling.getTier(i, petKey);
            text.append(IapBilling.getAmount(tier, petKey)).append(" - ").append(IapBilling.getLabelText(tier, petKey)).append('\n');
        }
        return text.toString();
    }

    /** How much of the other currency is missing to buy row id of table 12 for currencyType. */
    static int computeSurplus(int id, int currencyType) {
        return GameActions.getCostA(id, currencyType) - GameActions.getCostForType(GameActions.getOtherIndex(currencyType));
    }

    /**
     * Pays amount of coins (true) or gems without offering a purchase for a shortfall; with
     * showShortfall a label says how much is missing. True when paid.
     */
    static boolean trySpendNoPrompt(boolean coins, int amount, boolean showShortfall) {
        int kind = coins ? 0 : 1;
        int have = GameActions.getCostForType(kind);
        if (have < amount) {
            if (showShortfall) {
                messageArgs[0] = "" + (amount - have);
                showLabel(3, LevelLogic.replaceWithArray(LevelLogic.getText(coins ? 7176 : 7177), messageArgs, '#'));
            }
            return false;
        }
        GameActions.applyCurrencyChange(kind, -amount);
        return true;
    }

    /** Price of the next level of crew slot id (window 77); table 25 holds it in column 10 + id. */
    static int getSlotValue(int id) {
        return GameActions.getTableCell(25, slotCounts[id], 10 + id);
    }

    /** Row of levelTable for the battle preparation (84): the player's level (1..40) in thirds. */
    static int getDifficulty() {
        return player.values[7] * 3 / 41;
    }

    /** The start button of achievement row id (window 50) opens that achievement's window (49). */
    static void startBattle(int id) {
        GameScreens.openMissionDialog(id, currentScreenId);
    }

    /** Closes the achievement window (49, layer 21) and lowers the depths its opening raised. */
    static void closeMission() {
        missionOpen = false;
        TaskManager.sendTaskEvent(21, false);
        decrementDialogDepth();
        decrementMenuDepth();
    }

    /** Cheat: every task of table 10 not yet done is marked done. */
    static void finishQuests() {
        for (int i = 0; i < GameActions.getTable(10).length; i++) {
            if (!TaskManager.hasFlagBit(i)) {
                TaskManager.markTaskDone(i);
            }
        }
    }

    /** The cheat window's task button shows how many tasks of table 10 are done. */
    static void refreshQuests() {
        int count = GameActions.getTable(10).length;
        int done = 0;
        for (int i = 0; i < count; i++) {
            if (TaskManager.hasFlagBit(i)) {
                done++;
            }
        }
        CellRenderer.setCellText(12, 13, "Complete Quests " + done + "/" + count);
    }

    /** The cheat window's buttons 4 to 18 are shown. */
    static void loadCheats() {
        for (int cell = 4; cell <= 18; cell++) {
            CellRenderer.setEnabled(12, cell, true);
        }
    }

    /** The help window's scroll speed and border ticks start again from 0. */
    static void resetCountersA() {
        cursorSpeed = 0;
        waitTicks = 0;
    }

    /** Time since the battle cards' list last moved (window 84 resets it on a scroll). */
    static void updateIdle() {
        idleTime += Engine.frameTime;
    }

    // ==== end gs1 ====

    // ==== level ====

    /** The draw list LevelLogic rebuilds each frame: per sprite at most its overlay, a squad of three and itself. */
    static Entity[] drawQueue = new Entity[400 * 5];

    // The quest lists' queues and slots (saveGameState keeps six queue slots and five running
    // lists), the 400 sprites addEntity takes, and the starting values LevelLogic tests for.
    static {
        sprites = new Entity[400];
        activeQueue = new int[6];
        for (int i = 0; i < activeQueue.length; i++)
            activeQueue[i] = -1;
        activeLayers = new int[5];
        timers = new int[5];
        // A list is finished once and so queued once: 150 lists at most (parseScriptTables).
        pendingUnits = new int[150];
        collisionIndices = new int[16];
        currentAction = -1;
        listIndex = -1;
        firstHint = true;
    }

    /** A save is due: GameFlow.flushPendingSaves writes the tree while pendingTreeSaves is above 0. */
    static void queueSave() {
        pendingTreeSaves++;
    }

    /** Entry id of text table kind (LevelLogic.getText unpacks its ids into these two). */
    static String getLocalizedString(int id, int kind) {
        return localizedStrings[kind][id];
    }

    /**
     * A duration in ms as text in its largest unit: hours (LevelLogic.buildCountLabel kind 1),
     * minutes (kind 0) or seconds (LevelLogic.formatCount), so 5400000 gives "1 hour". Every
     * caller passes false for b.
     */
    static String formatAmount(int time, boolean b) {
        int seconds = time / 1000;
        if (seconds >= 3600)
            return LevelLogic.buildCountLabel(seconds / 3600, 1);
        if (seconds >= 60)
            return LevelLogic.buildCountLabel(seconds / 60, 0);
        return LevelLogic.formatCount(time, seconds != 1);
    }

    /** Script command 47: the story screen's title and subtitle, packed text ids as getText takes. */
    static void setTitles(int titleId, int subtitleId) {
        TaskManager.setPendingText(LevelLogic.getText(titleId), LevelLogic.getText(subtitleId));
    }

    /** Script command 21 with a title: the notice showLabel gives, headed by title. */
    static void showTitledLabel(int kind, String text, String title) {
        showMessageWithTitle(kind, title, -1, text);
    }

    /** A quest's Goto (LevelLogic.dispatchOutcome): the camera goes to the actor of kind n, which is selected. */
    static void selectUnit(int n) {
        Unit unit = ActorHandler.findActorOfType(n);
        if (unit != null) {
            ViewHelper.clampViewToSprite(unit);
            MapActions.selectSprite(unit);
        }
    }

    /** Window 29's button 21, between entering the stage (20) and fighting (23): the team choice. */
    static void dispatchPhase() {
        BattleLogic.openUnitMenu();
    }

    /** Script command 44: condition -25 counts the events (handleEvent) from here. */
    static void resetState() {
        turnStart = turnCounter;
    }

    /** The number of quest lists parseScriptTables read. */
    static int getCapacity() {
        return capacity;
    }

    /** The number of start conditions (opcodes 15 and 16) of list i. */
    static int getLayerSize(int i) {
        return mapLayers[i].length;
    }

    /** Condition -26: every slot is unlocked. */
    static boolean isSlotMaxed() {
        return countUnlocked() >= countTotalSlots();
    }

    /** Drops every hold, as the last releaseBusy does. */
    static void resetBusyCount() {
        busyCount = 0;
        busyFlag = true;
    }

    /**
     * A game event for the running quest lists (LevelLogic.dispatchEvent, which passes extra -1).
     * In each running command (as LevelLogic.processActiveSteps runs them) the condition step
     * under the cursor moves on (LevelLogic.advanceCursor) when the event fits it (eventFits);
     * the middle commands' polled conditions (LevelLogic.checkCondition) are tried again first.
     * Returns true when a step moved.
     */
    static boolean handleEvent(int type, int value, int x, int y, int extra) {
        boolean moved = false;
        turnCounter++;
        for (int i = 0; i < activeLayerCount; i++) {
            int list = activeLayers[i];
            int last = triggerData[list].length - 1;
            for (int c = 0; c <= last; c++) {
                // The opening command runs until it has passed, then the closing one once it is
                // enabled, else the middle ones still open.
                if (triggerData[list][0][1] == 0) {
                    if (c != 0)
                        break;
                } else if (triggerData[list][last][8] == 1) {
                    if (c != last)
                        continue;
                } else if ((c == 0) || (c == last) || (triggerData[list][c][1] != 0)) {
                    continue;
                }
                int[] meta = triggerData[list][c];
                if (meta[2] >= triggerArgs[list][c].length)
                    continue;
                int[] step = triggerArgs[list][c][meta[2]];
                if (step[1] != 0)
                    continue;
                if ((c != 0) && (c != last) && LevelLogic.checkCondition(list, c)) {
                    moved = true;
                } else if (eventFits(step, meta, list, type, value, x, y)) {
                    LevelLogic.advanceCursor(list, c);
                    moved = true;
                }
            }
        }
        return moved;
    }

    /**
     * The event a condition step waits for. Opcodes -4..-29 wait for event 4..29 and 101..118 for
     * event 31..48; byte operands 2 and 3, and 4 for -18, -10 and 101, must equal the event's
     * value, x and y, where 255 or -1 matches any. 109 waits for event 200, button x pressed on
     * window value. -15 waits for event 1 of its own list (its timer, set by command 20, ran out).
     * -12 adds the values of event operand 3 to command field 9 until they reach its amount
     * (field 12). The conditions checkCondition polls wait for no event.
     */
    static boolean eventFits(int[] step, int[] meta, int list, int type, int value, int x, int y) {
        switch (step[0]) {
            case -11:
            case -13:
            case -25:
            case -26:
            case 111:
            case 116:
            case 118:
                return false;
            case 109:
                return (type == 200) && (step[2] == value) && (step[3] == x);
            case -15:
                return (type == 1) && (value == list);
            case -12:
                if (type != step[3])
                    return false;
                meta[9] += value;
                return meta[9] >= meta[12];
        }
        int waits = (step[0] < 0) ? -step[0] : step[0] - 70;
        if (waits != type)
            return false;
        boolean third = (step[0] == -18) || (step[0] == -10) || (step[0] == 101);
        return operandFits(step[2], value) && operandFits(step[3], x) && (!third || operandFits(step[4], y));
    }

    static boolean operandFits(int operand, int v) {
        return (operand == 255) || (operand == -1) || (operand == v);
    }

    // ==== end level ====

    // ==== loop ====
    /** How long a cooldown timer of cooldownTable runs once started: one day. */
    static final long COOLDOWN_MS = 24L * 60 * 60 * 1000;

    /**
     * The map cursor while it has the keys (animation 88 of the cursor sheet, which GameFlow's boot
     * makes cmP[0] of), then the focus marker (renderer) over the focused entity, shifted by
     * focusOffsetX/Y.
     */
    static void drawFocus() {
        if (cursorMoves && frameSets[1][23] != null) {
            frameSets[1][23].drawFrame(Engine.graphics, 88, 0, cursorX, cursorY, 0);
        }
        if (focusSprite == null || renderer == null) {
            return;
        }
        renderer.setPosition(focusSprite.posX - cameraX + focusOffsetX, focusSprite.posY - cameraY + focusOffsetY);
        renderer.update(Engine.frameTime);
        renderer.draw();
    }

    /** Outline of rect, whose four ints are the inclusive left, top, right and bottom. */
    static void drawRect(int[] rect, int colour) {
        Engine.setColor(colour);
        Engine.drawRect(Engine.graphics, rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
    }

    /** The icon of a menu button: the button's second frame field, [18]. */
    static void setItemIcon(int layer, int item, int icon) {
        CellRenderer.setCellValue(layer, item, 18, icon);
    }

    /** Moves the highlight of the tab screen (24) from previousTabCursor to tabCursor. */
    static void moveCursor() {
        needsRedraw = true;
        forceRedraw = true;
        CellRenderer.setFlag1(24, tabItems[previousTabCursor], false);
        CellRenderer.setFlag1(24, tabItems[tabCursor], true);
        if (previousTabCursor != tabCursor) {
            playSound(62, false);
        }
    }

    /**
     * The item a press is pending on (pendingItem, which GameLoop's menus read and nothing else
     * sets); -1 none. The treat catch's building clears it each tick (GameLoop.clearSelection):
     * the squad slot selectedIndex it set before lost a habitat's dragon window its dragon.
     */
    static void selectItem(int item) {
        pendingItem = item;
    }

    /** The opening sequence (command 0) of the first active quest moves to its next step. */
    static void advanceTutorial() {
        LevelLogic.advanceCursor(activeLayers[0], 0);
    }

    /** Whether a unit of the current area holds a dragon of this table 2 row (variant). */
    static boolean containsObjectOfType(int type) {
        Entity[] units = Entity.entityGrid[currentPlayer][1];
        for (int i = 0; i < units.length; i++) {
            if (units[i] instanceof Unit) {
                Unit unit = (Unit) units[i];
                for (int j = 0; j < unit.squadCount; j++) {
                    if (unit.squad[j] != null && unit.squad[j].variant == type) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static int distance(int x1, int y1, int x2, int y2) {
        return Engine.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /** A dialog is open while incrementDialogDepth calls outnumber the decrements. */
    static boolean hasDialog() {
        return dialogDepth > 0;
    }

    /** A menu screen is open while incrementMenuDepth calls outnumber the decrements. */
    static boolean hasMenu() {
        return menuDepth > 0;
    }

    /** A purchase or session action is running (GameActions sets and clears actionBusy). */
    static boolean isBusy() {
        return actionBusy;
    }

    /** Palette of a part definition: field 5 of its entry 0, as Unit2.loadDefinition reads it. */
    static int paletteFor(short id) {
        int palette = LevelLogic.findEntryField(id, 0, 5);
        return palette == -1 ? 0 : palette;
    }

    /** The map's effect pool mapEffectPool is drawn until it is finished, then released. */
    static void releaseParticles() {
        if (mapEffectPool == null) {
            return;
        }
        if (mapEffectPool.isFinished()) {
            mapEffectPool.release();
            mapEffectPool = null;
            cqT = 0;
        } else {
            mapEffectPool.draw();
        }
    }

    static void updateParticles() {
        if (mapEffectPool != null) {
            mapEffectPool.update();
        }
    }

    /** Effect sprites whose animation has ended are let go. */
    static void releaseSprites() {
        if (effects == null) {
            return;
        }
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null && effects[i].isFinished()) {
                effects[i].dispose();
                effects[i] = null;
            }
        }
    }

    /** Crew counts of slots 0 to stack added up (0 to 100 with the cap of 20 per slot). */
    static int sumSlotCounts(int stack) {
        int total = 0;
        for (int i = 0; i <= stack && i < slotCounts.length; i++) {
            total += slotCounts[i];
        }
        return total;
    }

    /** The pending-queue flag set at the end of GameLoop.updateFrame lasts one frame. */
    static void flushPendingFlag() {
        flagPending = false;
    }

    /** The cooldownTable row of id, added when it has none: id, four timers, a counter. */
    static long[] cooldownRow(long id) {
        if (cooldownTable != null) {
            for (int i = 0; i < cooldownTable.length; i++) {
                if (cooldownTable[i][0] == id) {
                    return cooldownTable[i];
                }
            }
        }
        GameLoop.addCooldownEntry(id);
        return cooldownTable[cooldownTable.length - 1];
    }

    static int getCounter(long id) {
        return (int) cooldownRow(id)[5];
    }

    static void setCounter(long id, int value) {
        cooldownRow(id)[5] = value;
        GameFlow.markDirty();
    }

    /** Time left on timer 1 of id, counted down by GameLoop.tickCooldowns. */
    static int getFirstTimer(long id) {
        return (int) cooldownRow(id)[1];
    }

    static int getSecondTimer(long id) {
        return (int) cooldownRow(id)[2];
    }

    static int getThirdTimer(long id) {
        return (int) cooldownRow(id)[3];
    }

    static int getFourthTimer(long id) {
        return (int) cooldownRow(id)[4];
    }

    static void startFirstTimer(long id) {
        cooldownRow(id)[1] = COOLDOWN_MS;
        GameFlow.markDirty();
    }

    static void startSecondTimer(long id) {
        cooldownRow(id)[2] = COOLDOWN_MS;
        GameFlow.markDirty();
    }

    static void startThirdTimer(long id) {
        cooldownRow(id)[3] = COOLDOWN_MS;
        GameFlow.markDirty();
    }

    static void startFourthTimer(long id) {
        cooldownRow(id)[4] = COOLDOWN_MS;
        GameFlow.markDirty();
    }

    // ==== end loop ====

    // ==== tasks ====

    // Cell drawing (CellRenderer.handleCellEvent picks the drawer by the cell's type; the slots
    // are listed at the top of CellRenderer).

    /** A button (type 6): its frame, then the icon of the second sheet ([18], [19]) and its text, a line per '\n'. */
    static void paintCell(javax.microedition.lcdui.Graphics g, int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        paintCellFrame(g, panel, cell, x, y);
        if (c[25] == 5) {
            // A dragon ([18] its variant, [19] its stage + 2: CellRenderer.setCellFields18And19):
            // its body as the park draws it (Unit2.loadDefinition, drawAt), within the button.
            int def = Entity.lookupValue((byte) 0, (byte) c[18], (byte) (c[19] == 2 ? 34 : 35));
            if (frameSets[3][38] != null && frameSets[1][c[5]] != null) {
                frameSets[1][c[5]].getFrameBounds(measureBuf, c[6], c[2] + x, c[3] + y, 0);
                int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
                g.clipRect(measureBuf[0], measureBuf[1], measureBuf[2] - measureBuf[0], measureBuf[3] - measureBuf[1]);
                frameSets[3][38].drawFrame(g, LevelLogic.getSellPrice(def), ((measureBuf[0] + measureBuf[2]) >> 1)
                        + LevelLogic.getRequiredLevel(def), measureBuf[3] + LevelLogic.getCategory(def), 0);
                g.setClip(clipX, clipY, clipW, clipH);
            }
        } else if (c[18] >= 0 && frameSets[1][c[18]] != null) {
            frameSets[1][c[18]].drawFrame(g, c[19], c[2] + x, c[3] + y, 0);
        }
        SpriteSheet font = GameScreens2.getTextSheet(1);
        if (cellText[panel][cell] != null && font != null && frameSets[1][c[5]] != null) {
            frameSets[1][c[5]].getFrameBounds(measureBuf, c[6], c[2] + x, c[3] + y, 0);
            short[] lines = font.wrapText(cellText[panel][cell], 0, true);
            font.drawText(g, cellText[panel][cell], lines, (measureBuf[0] + measureBuf[2]) >> 1,
                    ((measureBuf[1] + measureBuf[3]) >> 1) - (lines[0] - 1) * (font.getLineHeight() + font.getLineSpacing()) / 2, 0, -1,
                    javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER);
        }
    }

    /** Frame [6] of the button's sheet [5]; the look [13] (2 greyed) and focus or disabled flags shade it. */
    static void paintCellFrame(javax.microedition.lcdui.Graphics g, int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        SpriteSheet sheet = frameSets[1][c[5]];
        if (sheet == null) {
            return;
        }
        sheet.setVariant(c[13]);
        sheet.setDrawMode(CellRenderer.hasFlag4(panel, cell) ? 2 : CellRenderer.hasFlag1(panel, cell) ? 1 : 0);
        sheet.drawFrame(g, c[6], c[2] + x, c[3] + y, 0);
        sheet.setDrawMode(0);
        sheet.setVariant(0);
    }

    /**
     * A sprite (type 1): frame [6] of animation [7] (a plain frame when [7] is negative), sheet [5]
     * of set [13]; a focused one (a list's row: the achievements' card) as a focused button.
     */
    static void drawAnimCell(int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        SpriteSheet sheet = frameSets[c[13]][c[5]];
        if (sheet == null) {
            return;
        }
        sheet.setDrawMode(CellRenderer.hasFlag1(panel, cell) ? 1 : 0);
        if (c[7] < 0) {
            sheet.drawFrame(Engine.graphics, c[6], c[2] + x, c[3] + y, 0);
        } else {
            sheet.drawFrame(Engine.graphics, c[7] & ~0x600, c[6], c[2] + x, c[3] + y, 0);
        }
        sheet.setDrawMode(0);
    }

    /** A text (type 2) wrapped in its box [5] x [6] with font [7] in palette [8]. */
    static void drawTextCell(String text, int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        SpriteSheet font = GameScreens2.getTextSheet(c[7]);
        if (font == null) {
            return;
        }
        int palette = font.getPalette();
        font.setPalette(c[8]);
        font.drawText(Engine.graphics, text, font.wrapText(text, c[5], c[6]), c[2] + x, c[3] + y, 0, -1, 0);
        font.setPalette(palette);
    }

    /** An image (type 406, a dragon render or icon): frame [8] of sheet [5]. */
    static void drawImageCell(int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        if (frameSets[1][c[5]] != null) {
            frameSets[1][c[5]].drawFrame(Engine.graphics, c[8], c[2] + x, c[3] + y, 0);
        }
    }

    /** A trigger (type 405), shown while [9] is set: frame [6] of sheet [5]. */
    static void drawTriggerCell(int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        if (frameSets[1][c[5]] != null) {
            frameSets[1][c[5]].drawFrame(Engine.graphics, c[6], c[2] + x, c[3] + y, 0);
        }
    }

    /** One cell by its type, whatever the redraw flags say. */
    static void drawCellAt(int panel, int cell, int x, int y) {
        switch (CellRenderer.getCellType(panel, cell)) {
            case 1: drawAnimCell(panel, cell, x, y); break;
            case 2: drawTextCell(cellText[panel][cell], panel, cell, x, y); break;
            case 5: GameScreens2.drawSpriteRect(panel, cell, x, y); break;
            case 6: paintCell(Engine.graphics, panel, cell, x, y); break;
            case 403: GameScreens2.copySpriteSlotGeneric(panel, cell, x, y); break;
            case 405: drawTriggerCell(panel, cell, x, y); break;
            case 406: drawImageCell(panel, cell, x, y); break;
        }
    }

    /**
     * Draws the cells of a window from cell first on, shifted by x, y (the slot's position). A clip
     * cell (type 7) narrows the clip for the cells after it; the clip is put back at the end.
     */
    static void drawLayerWithMode(int layer, int x, int y, int first) {
        if (cellData[layer] == null) {
            return;
        }
        int[] clip = new int[] {Engine.getClipX(), Engine.getClipY(), Engine.getClipWidth(), Engine.getClipHeight()};
        for (int i = first; i < cellData[layer].length; i++) {
            CellRenderer.handleCellEvent(layer, i, x, y);
        }
        Engine.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** Notes the frame the layer was last changed in and asks for a redraw. */
    static void markLayerDirty(int layer, int frame) {
        layerDirty[layer] = frame;
        needsRedraw = true;
    }

    /**
     * Windows held by a slot are restored on every opening (TaskManager.resetLayer), so they keep
     * the rows as loaded; other layers restore only their flags and texts.
     */
    static boolean hasResettableCells(int panel) {
        return TaskManager.indexOfLayer(panel) >= 0;
    }

    /** A freshly loaded layer stands in place: no slide offset, and a slide runs only when asked. */
    static void applyLayerState(int layer, boolean slide) {
        if (layer < layerStates.length) {
            layerStates[layer][0] = 0;
            layerStates[layer][1] = 0;
            layerStates[layer][2] = 0;
            if (slotTypes != null) {
                TaskManager.setLayerBit0Type(layer, (byte) (slide ? 1 : 0));
            }
        }
    }

    /** Some open window holds the input (bit 1 of its slot, which stops the update walk). */
    static boolean isModal() {
        for (int i = 0; i < slotCount; i++) {
            if (slotEnabled[i] && (slotFlags[i] & 2) != 0) {
                return true;
            }
        }
        return false;
    }

    /** The last of the purchase windows is closed: back to the game. */
    static void onMenuClosed() {
        updateCursorActivity();
        showHud();
    }

    /** The cursor sprite on a cell: at its centre, or at its left (a) or top (b) edge. */
    static void placeCursor(MediaManager cursor, int panel, int cell, boolean a, boolean b) {
        getCellBounds(measureBuf, panel, cell, 0, 0);
        cursor.setPosition(a ? measureBuf[0] : (measureBuf[0] + measureBuf[2]) >> 1, b ? measureBuf[1] : (measureBuf[1] + measureBuf[3]) >> 1);
    }

    /** The map cursor takes input again unless a modal window is open. */
    static void updateCursorActivity() {
        cursorMoves = !isModal();
    }

    // Lists.

    /** Keeps the list cursor inside the rows that show after the list was dragged. */
    static void refreshInventoryList() {
        int first = shopInventory.getFirstVisible();
        int last = shopInventory.getLastVisible();
        if (shopPos < first) {
            shopPos = first;
        } else if (shopPos > last && last >= first) {
            shopPos = last;
        }
    }

    /** The row indexes the list's drawing and selectBattleRow read follow the cursor. */
    static void refreshShopPaging() {
        prevScrollIndex = shopPos;
        scrollIndex = shopPos;
        needsRedraw = true;
    }

    /** The package rows scroll so that the focused group (rowOffsetU) shows at rowOffsetV. */
    static void scrollRows() {
        scrollBase = (rowOffsetU - rowOffsetV) >> 1;
        refreshPackages();
    }

    /** As scrollRows, with two packages side by side in a row. */
    static void scrollRowsDual() {
        scrollBase = rowOffsetU - rowOffsetV;
        refreshPackages();
    }

    static void refreshPackages() {
        if (fromMain) {
            refreshSkillList();
        } else {
            refreshPetInfo();
        }
        needsRedraw = true;
        forceRedraw = true;
    }

    // Texts and messages.

    /**
     * A task's progress: the long form (text 137) shows value of max, the short form (text 136) what
     * remains.
     */
    static String formatProgress(int value, int max, boolean full, int[] row) {
        if (value > max) {
            value = max;
        }
        messageArgs[0] = "" + (full ? value : max - value);
        String text = LevelLogic.replaceWithArray(LevelLogic.getText(full ? 137 : 136), messageArgs, '%');
        if (full) {
            messageArgs[0] = "" + max;
            text = LevelLogic.replaceWithArray(text, messageArgs, '#');
        }
        return text;
    }

    static String formatSeconds(int seconds) {
        return LevelLogic.formatTime(seconds * 1000);
    }

    /**
     * Queues a task dialog: the row (kind, param, code, sound, x, slot, y) and its texts go to the end
     * of TaskManager's queue; the first one opens at once (applyTaskStep), the others as the ones
     * before them close. The answer comes back to TaskManager.executeAction as case code.
     */
    static void showMessage(int kind, String text, int code, boolean sound, int param, String title, int x, int y, boolean wide, String extra) {
        if (saveData == null) {
            TaskManager.resetQueues();
        }
        if (subIndex >= saveData.length) {
            return;
        }
        int[] row = saveData[subIndex];
        row[0] = kind;
        row[1] = param;
        row[2] = code;
        row[3] = sound ? 1 : 0;
        row[4] = x;
        row[5] = -1;
        row[6] = y;
        labelQueueA[subIndex] = text;
        labelQueueB[subIndex] = title;
        labelQueueC[subIndex] = extra;
        subIndex++;
        GameLoop.incrementPause();
        if (subIndex == 1) {
            nameLabelA = text;
            nameLabelB = title;
            nameLabelC = extra;
            TaskManager.applyTaskStep();
        }
    }

    static void showMessageWithTitle(int kind, String title, int code, String message) {
        showMessage(kind, message, code, true, -1, title, -1, -1, false, "");
    }

    /** The bought item has no free place on the map (text 302, the same notice as a dragon that cannot move). */
    static void showNoRoom() {
        showLabel(3, LevelLogic.getText(302));
    }

    // Currency.

    /**
     * Pays amount in coins (player values 1, 2) or gems (3, 4) when the balance covers it. Otherwise
     * nothing is paid, the text says how much is missing (texts 7176 and 7177, as trySpendNoPrompt)
     * and the shop of that currency is offered: coins through code 1, gems through code 2 while
     * in-app purchase is on (a plain notice when it is off).
     */
    static boolean canSpend(boolean coins, int amount) {
        int have = GameActions.getCostForType(coins ? 0 : 1);
        if (have < amount) {
            playSound(61, false);
            messageArgs[0] = "" + (amount - have);
            String text = LevelLogic.replaceWithArray(LevelLogic.getText(coins ? 7176 : 7177), messageArgs, '#');
            if (coins || GameActions.isIapEnabled()) {
                showMessageWithCode(2, text, coins ? 1 : 2);
            } else {
                showLabel(3, text);
            }
            return false;
        }
        if (coins) {
            GameFlow.spendGems(amount);
        } else {
            GameFlow.addHealth(-amount);
        }
        return true;
    }

    /** The offer to buy gems was taken: the in-app shop opens. */
    static void collectCash() {
        GameActions.handleCommand(GameActions.getCurrencyName(1), GameActions.isIapEnabled(), 1);
    }

    /**
     * An object of shop tab 1 (habitats, table 3: kind 2), 2 (decorations, table 5: kind 8) or 3
     * (buildings, table 4: the kind in column 0, as the shop's building rows read it) is bought:
     * the shop closes, and in the park the object waits on the map cursor to be put down
     * (enterPark: MapLoader.placeNewSprite), where MapActions.confirmBuild pays its price.
     */
    static void buyShopItem(int tab, int page, int item, int count) {
        placeKind = tab == 1 ? 2 : tab == 2 ? 8 : towerTable[item][0];
        placeVariant = item;
        GameFlow.requestTransition(5);
    }

    /** The kind and row of the object bought that the park places next (buyShopItem); -1 none. */
    static int placeKind = -1;
    static int placeVariant;

    /** Unlocked entries of the shop's unlock table (GameLoop.initUnlockTable). */
    static int countUnlocked() {
        int n = 0;
        for (int i = 0; i < dragonList.length; i++) {
            if (GameLoop.isUnlocked(i)) {
                n++;
            }
        }
        return n;
    }

    static int countTotalSlots() {
        return dragonList.length;
    }

    /** A countdown skip of seconds: the squad timers that run lose that time. */
    static void updateCountdown(int seconds) {
        for (int i = 0; squadTimers != null && i < squadTimers.length; i++) {
            if (squadTimers[i] != -1000) {
                squadTimers[i] = Math.max(0, squadTimers[i] - seconds * 1000);
            }
        }
    }

    // Battle (BattleLogic).

    /** Enemies of the battle. */
    static int countActiveSlots() {
        int n = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                n++;
            }
        }
        return n;
    }

    /** The stage is of type 19, a boss stage. */
    static boolean isInStage19() {
        return levelTypes != null && stackIndex < levelTypes.length && levelTypes[stackIndex] == 19;
    }

    /** The label over the enemy (46: knocked out, damage) shows or not. */
    static void setEnemyInfoVisible(boolean on) {
        CellRenderer.setFlag18(37, 46, on);
    }

    /** Each hero of the roster starts at the full health and attack of its level (table 8). */
    static void refreshTeam() {
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i] != null) {
                heroes[i].prepareFight(true);
            }
        }
    }

    /**
     * The hero at index, or the next one after a gap of the roster, fights for the player: the
     * fighter at the player's cell, its attack buttons and its icon.
     */
    static void selectHero(int index) {
        while (index < heroes.length && heroes[index] == null) {
            index++;
        }
        if (index >= heroes.length) {
            return;
        }
        playerFighter = SpriteFactory.createUnitSprite(CellRenderer.getCellValue(37, 38, 2), CellRenderer.getCellValue(37, 38, 3), heroes[index]);
        BattleLogic.setupPlayerSlots();
        CellRenderer.setCellFrame(37, 25, heroes[index].unitId);
        refreshPending = true;
    }

    /**
     * The battle tables that no loader names (GameActions.loadAllTables, as it binds the shop's
     * and the farm's): the fight minigame's enemies by player level (33), the raid's offered
     * dragon by difficulty (34) and the castles' stage types (20).
     */
    static void bindBattleTables() {
        spawnTable = GameActions.getTable(33);
        levelTable = GameActions.getTable(34);
        levelTypes = GameActions.getTable(20)[0];
    }

    /** The row of spawnTable for an encounter: the player's level, within the table. */
    static int petMoodLevel() {
        return Math.min(player.values[7], spawnTable.length - 1);
    }

    /** The three attack buttons of the fight take presses only in the player's turn. */
    static void setButtonsEnabled(boolean on) {
        for (int i = 0; i < 3; i++) {
            CellRenderer.setFlag4(37, 36 + i, on);
        }
    }

    /**
     * The fallen hero is replaced by the next one that can fight, shown in the dragon change window
     * (59, which no handler of the tree serves, so the choice is made here).
     */
    static void openSkillPanel() {
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i] != null && heroes[i].hp > 0) {
                selectHero(i);
                break;
            }
        }
        TaskManager.setLayerState(TaskManager.findLayerIndex(59), true, false);
    }

    /** Skill effects that played out are dropped; the score popups rise. */
    static void updateEffects() {
        for (int i = 0; i < cHY.length; i++) {
            if (cHY[i] != null && cHY[i].isFinished()) {
                cHY[i] = null;
            }
        }
        if (pendingSlots != null) {
            BattleLogic.updateEffectQueue();
        }
    }

    /** The skill effects of the fight (GameScreens2.createBitmapSlot) and the stage overlay. */
    static void drawEffects() {
        for (int i = 0; i < cHY.length; i++) {
            if (cHY[i] != null) {
                cHY[i].draw();
            }
        }
        if (overlayEffect != null) {
            overlayEffect.draw();
        }
    }

    static void drawPopups() {
        if (pendingSlots != null) {
            BattleLogic.drawEffectQueue();
        }
    }

    /** Leaving an area for a stage: its selection and the battle of the last stage are dropped. */
    static void resetStage() {
        clearSession();
        selectedIndex = -1;
        Entity.deselect(true);
    }

    /** The stage's area is entered: the camera starts at its origin and its layers are drawn anew. */
    static void initStageView() {
        cameraX = 0;
        cameraY = 0;
        SpriteLayer.refresh(0);
        needsRedraw = true;
        forceRedraw = true;
    }

    /** Attack buttons 36 to 38 start in the player's turn. */
    static void initSkillPanel() {
        setButtonsEnabled(attackPhase);
    }

    /**
     * The dragons the player can change to (spellIds, which BattleLogic.beginBattle counts to show
     * the change toggle 57 and its arrow 65), as the fight window's opening lists them.
     */
    static void initItemPanel() {
        showSpellButtons();
    }

    /** Both health bars full, no damage label. */
    static void initStatusPanel() {
        GameScreens2.setSpriteBounds(37, 42, 0, 100);
        GameScreens2.setSpriteBounds(37, 44, 0, 100);
        GameScreens2.clampSpriteValue(37, 42, 100);
        GameScreens2.clampSpriteValue(37, 44, 100);
        CellRenderer.setFlag18(37, 45, false);
        CellRenderer.setFlag18(37, 46, false);
    }

    /** The queued task dialogs of the battle are dropped. */
    static void clearMessages() {
        TaskManager.resetQueues();
    }

    /** The teams of the last battle are dropped. */
    static void clearSession() {
        slots = null;
        heroes = null;
        levelCount = 0;
        enemyCount = 0;
        battleEnded = false;
        BattleLogic.clearPendingFlags();
    }

    // State events (GameActions).

    /** Clears the exclusive count of the special slots before a special quest's battle. */
    static void clearSlotCounts() {
        for (int i = 0; slotCounts != null && i < slotCounts.length; i++) {
            slotCounts[i] = 0;
        }
    }

    /** The canvas is shown again: everything is drawn anew (b keeps the clip narrowed). */
    static void applyPresetLayout(boolean b) {
        needsRedraw = true;
        forceRedraw = true;
        clipActive = b;
    }

    /** The battle runs on (false) or holds (true). */
    static void applyRestartFlag(boolean hold) {
        paused = hold;
    }

    /**
     * Loads (on) or frees the sprite sheets of set 1 that the sprites and buttons of layer group
     * draw with, as CellRenderer.queueLayerSounds lists them.
     */
    static void setGroupActive(int group, boolean on) {
        short[][] cells = altCellTable[group];
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (cells[i][0] == 1 || cells[i][0] == 6) {
                if (on && frameSets[1][cells[i][5]] == null) {
                    GameFlow.queueAction(1, cells[i][5]);
                } else if (!on && frameSets[1][cells[i][5]] != null) {
                    GameFlow.releaseSlot(1, cells[i][5]);
                }
            }
        }
    }

    /** Sorts list[from..to] by sortKey, the draw order (rows top to bottom, then x). */
    static void quickSort(Entity[] list, int from, int to) {
        if (from >= to) {
            return;
        }
        int pivot = list[(from + to) >>> 1].sortKey;
        int i = from;
        int j = to;
        while (i <= j) {
            while (list[i].sortKey < pivot) {
                i++;
            }
            while (list[j].sortKey > pivot) {
                j--;
            }
            if (i <= j) {
                Entity e = list[i];
                list[i] = list[j];
                list[j] = e;
                i++;
                j--;
            }
        }
        quickSort(list, from, j);
        quickSort(list, i, to);
    }

    static void sortSprites() {
        quickSort(sortBuffer, 0, queuedCount - 1);
    }

    /**
     * The map cursor lies in rect (x, y, width, height), on screen as the rects its callers make
     * from drawn sprites (CollisionUtil.hitsTile: a walker; Unit.effectBounds: a reward effect).
     */
    static boolean isCursorInside(int[] rect) {
        int x = cursorX;
        int y = cursorY;
        return x >= rect[0] && y >= rect[1] && x < rect[0] + rect[2] && y < rect[1] + rect[3];
    }

    // Task dialogs (TaskManager.executeAction).

    static void clearActionBusy() {
        actionBusy = false;
    }

    /** The game is left from the exit dialog: saved and shut down as the MIDlet's destroyApp does. */
    static void prepareExit() {
        player.values[21]--;
        GloftPDMP.game.saveGameDefault();
        Entity.selectedUnit = null;
        GloftPDMP.game.shutdown();
    }

    /** The game starts over: its assets are dropped and the new-world sequence (7) runs. */
    static void resetLevelAssets() {
        GameFlow.flushResources();
        mode = 7;
        GameFlow.requestTransition(3);
        nextStage = 17;
    }

    /** Completed tasks are shown: the task list (window 50, slot 25) scrolls to each in turn. */
    static void showQueuedTasks() {
        viewMode = 1;
        TaskManager.sendTaskEvent(25, true);
    }

    // ==== end tasks ====

    // ==== map ====

    /** Items that markUnlocked marked: [catalog type][item], rows grown on demand. */
    static int[][] unlockedItems = new int[4][];
    /** The tab that selectTab chose last. */
    static byte selectedTab;

    /**
     * Outlines rect (left, top, right, bottom in screen pixels) in colour (0xRRGGBB); Unit draws
     * its hit rectangles with it.
     */
    static void drawRectOutline(int[] rect, int colour) {
        Engine.setColor(colour);
        Engine.drawRect(rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
    }

    /** Remembers tab as the chosen tab (Unit.selectTabForVariant passes the object's variant). */
    static void selectTab(byte tab) {
        selectedTab = tab;
    }

    /**
     * The picture of reward kind index (0 gems, 1 experience, 2 resource, 3 health: the sheets
     * and animations of Unit's reward effects) played once at world point (x, y) as a layer 4
     * effect. It pays nothing; Unit.applyReward and applyRewardAt pay the reward themselves.
     */
    static void addEffectWorld(int index, int x, int y) {
        int animation = Unit.mapTypeToSprite(index);
        if (animation < 0) {
            return;
        }
        Entity effect = Entity.create(x, y, 43, animation, true, -1, true, 1, true);
        if (index == 0 || index == 3) {
            effect.sprite.setSheet(frameSets[1][23]);
        } else if (index == 2) {
            effect.sprite.setSheet(frameSets[1][32]);
        }
    }

    /** addEffectWorld at (x, y) from who's position. */
    static void addEffectAt(Entity who, int index, int x, int y) {
        addEffectWorld(index, who.posX + x, who.posY + y);
    }

    /**
     * The map cursor was pressed this frame: the select key (fire, or '5' that a trackwheel click
     * also gives) or the pointer, while the cursor has the keys (cursorMoves; a window that reads the
     * select key itself, as 18 does, holds them).
     */
    static boolean isCursorHeld() {
        return cursorMoves && (Engine.isKeyPressed(5) || Engine.isKeyPressed(11) || Engine.pointerPressed);
    }

    /** The map cursor is inside its area (x 0..width-30, y 44..height-70); see cursorValid. */
    static boolean isCursorReady() {
        return cursorValid;
    }

    /** How far the map cursor lies left of 0 (negative) or right of width - 30; 0 inside. */
    static int getCursorClampX() {
        if (cursorX < 0) {
            return cursorX;
        }
        if (cursorX > Screen.width - 30) {
            return cursorX - (Screen.width - 30);
        }
        return 0;
    }

    /** How far the map cursor lies above 44 (negative) or below height - 70; 0 inside. */
    static int getCursorClampY() {
        if (cursorY < 44) {
            return cursorY - 44;
        }
        if (cursorY > Screen.height - 30 - 40) {
            return cursorY - (Screen.height - 30 - 40);
        }
        return 0;
    }

    /**
     * Marks item index of catalog type (1 habitats, 2 decorations, 3 other buildings, as
     * MapActions.confirmBuild numbers them) with value once it is bought.
     */
    static void markUnlocked(int type, int index, int value) {
        int[] row = unlockedItems[type];
        if (row == null || row.length <= index) {
            int[] grown = new int[index + 1];
            if (row != null) {
                System.arraycopy(row, 0, grown, 0, row.length);
            }
            unlockedItems[type] = grown;
        }
        unlockedItems[type][index] = value;
    }

    /** Saves the dragon list (dragonList) with the achievements record. */
    static void saveDragonList() {
        GameFlow.saveAchievements();
    }

    /** While a new or moved object is placed, the map cursor moves it and scrolls the view. */
    static void startViewScroll() {
        cursorMoves = true;
    }

    /** Ends startViewScroll: the map cursor keeps the keys unless a modal window has them. */
    static void stopViewScroll() {
        updateCursorActivity();
    }

    // ==== end map ====

    // ==== sc ====

    /** Revives bought in the current fight. */
    static int reviveCount;

    static {
        // Focus orders of the windows ScreenController serves: the building HUD buttons, the
        // dragon info buttons (Feed, Breed, Move, Sell, Close: GameLoop.handleTabInput steps from
        // Sell, under Move, right to the last), the neighbour's dragon (Feed, Breed,
        // Close) and the fight (attacks 36..38, dragon changes 1..4).
        hudFocusOrder = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        tabItems = new int[] {14, 15, 16, 17, 20};
        resultFocusOrder = new int[] {8, 9, 11};
        actionFocusOrder = new int[] {36, 37, 38};
        spellFocusOrder = new int[] {1, 2, 3, 4};
        // The profile (29): its buttons as LevelLogic.changeScreen serves them (Close, Visit,
        // Inbox, Challenge), and per castle index (getCurrentLevelIndex) the dragon it shows
        // (a row of table 9, -1 none: fillLevelInfo) and that dragon's level.
        levelFocusOrder = new int[] {19, 20, 21, 23};
        levelInfo = new int[][] {{-1, 0}, {-1, 0}, {-1, 0}, {-1, 0}, {-1, 0}};
        rowIds = new int[3];
        menuActions = new int[10];
        spellCooldowns = new int[4];
        loadedImages = new int[10];
        for (int i = 0; i < loadedImages.length; i++) {
            loadedImages[i] = -1;
        }
    }

    /**
     * Shows HUD button index of panel (28) with the icon frame and stores the action its press
     * runs (menuActions, read by the activate*Slot handlers); extra, when not negative, is the
     * item icon.
     */
    static void addHudButton(int panel, int index, int action, int frame, String text, int extra) {
        // No dragon (CellRenderer.setCellFields18And19) nor icon stays from the cell's last button.
        cellData[panel][index][25] = 0;
        cellData[panel][index][18] = -1;
        CellRenderer.setEnabled(panel, index, true);
        CellRenderer.setCellValue(panel, index, 19, frame);
        menuActions[index] = action;
        if (text != null && text.length() > 0) {
            CellRenderer.setCellText(panel, index, text);
        }
        if (extra >= 0) {
            setItemIcon(panel, index, extra);
        }
    }

    /** Seconds as hh:mm:ss; language 17 puts spaces around the colons, as the timer does. */
    static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        String sep = localeIndex == 17 ? " : " : ":";
        return twoDigits(seconds / 3600) + sep + twoDigits(seconds / 60 % 60) + sep + twoDigits(seconds % 60);
    }

    static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** A price with the thousands grouped. */
    static String formatPrice(int price) {
        return Engine.formatNumber(price, localeIndex, "\u00a0");
    }

    /** Lines the text of the cell takes when wrapped at width in the cell's font ([7]). */
    static int getLineCount(int panel, int cell, int width) {
        String text = cellText[panel][cell];
        SpriteSheet font = GameScreens2.getTextSheet(cellData[panel][cell][7]);
        if (text == null || font == null) {
            return 0;
        }
        return font.wrapText(text, width, false)[0];
    }

    /**
     * Adds an entry to the options menu (panels 57/58): the command the entry runs, its text and
     * a code (-1 for a plain text row).
     */
    static void showNotice(byte command, String text, int code) {
        int n = menuRowCommands == null ? 0 : menuRowCommands.length;
        int[] commands = new int[n + 1];
        String[] texts = new String[n + 1];
        int[] codes = new int[n + 1];
        if (n > 0) {
            System.arraycopy(menuRowCommands, 0, commands, 0, n);
            System.arraycopy(menuRowLabels, 0, texts, 0, n);
            System.arraycopy(menuRowCodes, 0, codes, 0, n);
        }
        commands[n] = command;
        texts[n] = text;
        codes[n] = code;
        menuRowCommands = commands;
        menuRowLabels = texts;
        menuRowCodes = codes;
    }

    /** A neighbour's park is reached only online; without a connection the action is refused. */
    static void showOfflineMessage() {
        showLabel(3, LevelLogic.getText(7231));
    }

    /**
     * The park's HUD: the SuperLayer (slot 22: pause, cheats) and the BasicHud (slot 61: level,
     * coins, gems, goods), the pair the tutorial's end opens (LevelLogic.resetToStart). The
     * windows around the play close it while they are open and open it again as they close;
     * while the script keeps it hidden (action 40, hideHud) it stays closed, and so it does while an
     * object's window (28, slot 70) that closed it is open: its close opens it.
     */
    static void showHud() {
        if (hideHud || TaskManager.isLayerVisible(70)) {
            return;
        }
        // The in-game menu (slot 27) closed the SuperLayer and opens it as it closes: a question
        // it asked leaves it closed.
        if (!TaskManager.isLayerVisible(27)) {
            TaskManager.sendTaskEvent(22, true);
        }
        TaskManager.sendTaskEvent(61, true);
    }

    /** Closes the HUD that showHud opens. */
    static void hideHud() {
        TaskManager.sendTaskEvent(22, false);
        TaskManager.sendTaskEvent(61, false);
    }

    /** Draws every cell of panel moved by the list scroll (scrollX, scrollY). */
    static void drawLayer(int panel, int scrollX, int scrollY) {
        if (cellData[panel] == null) {
            return;
        }
        for (int i = 0; i < cellData[panel].length; i++) {
            CellRenderer.handleCellEvent(panel, i, scrollX, scrollY);
        }
    }

    /**
     * Left, top, right and bottom of the cell drawn at (x, y): the frame of its sheet for sprites
     * (type 1, frame [6], animation [7]), buttons (6, frame [6]) and gauges (403), else the [5] by
     * [6] box. A missing sheet gives an empty box at (x, y).
     */
    static void getCellBounds(int[] out, int panel, int cell, int x, int y) {
        short[] c = cellData[panel][cell];
        out[0] = x;
        out[1] = y;
        if (c[0] == 1 || c[0] == 6 || c[0] == 403) {
            out[2] = x;
            out[3] = y;
            SpriteSheet sheet = c[5] >= 0 && c[5] < frameSets[1].length ? frameSets[1][c[5]] : null;
            if (sheet == null) {
                return;
            }
            if (c[0] == 1 && c[7] >= 0) {
                sheet.getAnimFrameBounds(out, c[7] & 0xFFFFF9FF, c[6], x, y, 0);
            } else {
                sheet.getFrameBounds(out, c[6], x, y, 0);
            }
        } else {
            out[2] = x + c[5];
            out[3] = y + c[6];
        }
    }

    /** Loads (true) or releases the set-1 images listed in images. */
    static void setGroupLoaded(int[] images, boolean loaded) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.length; i++) {
            setImageLoaded(images[i], loaded);
        }
        if (loaded) {
            Engine.closeResource();
        }
    }

    static void setImageLoaded(int image, boolean loaded) {
        if (image < 0 || image >= frameSets[1].length) {
            return;
        }
        if (!loaded) {
            GameFlow.releaseSlot(1, image);
        } else if (frameSets[1][image] == null) {
            GameFlow.queueAction(1, image);
        }
    }

    /** Loads or releases the images ([5], and [18] of buttons) of the cells of one type. */
    static void setCellImagesLoaded(int panel, int type, boolean loaded) {
        if (panel < 0 || altCellTable[panel] == null) {
            return;
        }
        for (int i = 0; i < altCellTable[panel].length; i++) {
            short[] c = altCellTable[panel][i];
            if (c[0] == type) {
                setImageLoaded(c[5], loaded);
                if (type == 6 && c.length > 18) {
                    setImageLoaded(c[18], loaded);
                }
            }
        }
        if (loaded) {
            Engine.closeResource();
        }
    }

    /** The images of the current window's sprite cells. */
    static void loadWindowGraphics() {
        setCellImagesLoaded(currentPanel, 1, true);
    }

    static void unloadWindowGraphics() {
        setCellImagesLoaded(currentPanel, 1, false);
    }

    /** The button and icon images of the current window. */
    static void loadIconGraphics() {
        setCellImagesLoaded(currentPanel, 6, true);
    }

    static void unloadIconGraphics() {
        setCellImagesLoaded(currentPanel, 6, false);
    }

    /** The images of the current window's dragon renders (type 406). */
    static void loadHeroGraphics() {
        setCellImagesLoaded(currentPanel, 406, true);
    }

    static void unloadHeroGraphics() {
        setCellImagesLoaded(currentPanel, 406, false);
    }

    /**
     * Resets window to its layout (and layer when it is another window); without keepFocus the
     * cell focus is dropped too.
     */
    static void initWindowLayout(int window, int layer, boolean keepFocus) {
        CellRenderer.refreshLayer(window, true);
        if (layer != window) {
            CellRenderer.refreshLayer(layer, true);
        }
        if (!keepFocus) {
            CellRenderer.resetFocusState();
        }
    }

    /** Start of the HUD slide-in: resting and start positions from the layout of panel 28. */
    static void prepareHudSlide() {
        hudEndX = defaultLayout[28][0][2];
        hudStartX = hudEndX - 120;
        hudLabelOffset = defaultLayout[28][0][2] - defaultLayout[28][10][2];
        hudSideEnd = defaultLayout[28][7][3];
        hudSideStart = hudSideEnd + 120;
        hudAnimTime = 0;
        for (int i = 0; i < 7; i++) {
            CellRenderer.setCellValue(28, i, 2, hudStartX);
            CellRenderer.setCellValue(28, 10 + i, 2, hudStartX - hudLabelOffset);
        }
        for (int i = 7; i < 10; i++) {
            CellRenderer.setCellValue(28, i, 3, hudSideStart);
            CellRenderer.setCellValue(28, 10 + i, 3, hudSideStart - hudLabelOffset);
        }
    }

    /** While the HUD slides (layer 70), panel 28 is redrawn every frame. */
    static void updateHudAnimation() {
        if (TaskManager.getLayerFlags(70) != 0) {
            needsRedraw = true;
            forceRedraw = true;
            CellRenderer.markLayerDirtyAll(28);
        }
    }

    /** Marks window for redraw; all forces the whole screen. */
    static void refreshWindow(int window, boolean all) {
        CellRenderer.markLayerDirtyAll(window);
        if (all) {
            needsRedraw = true;
            forceRedraw = true;
        }
    }

    /** Shows frame icon in the cell, or hides the cell for a negative icon. */
    static void updateBuildingIcon(int panel, int cell, int icon) {
        if (icon < 0) {
            CellRenderer.setCellEnabled(panel, cell, false);
        } else {
            CellRenderer.setCellValue(panel, cell, 6, icon);
            CellRenderer.setCellEnabled(panel, cell, true);
        }
    }

    /** HUD actions of a mine (kind 5): action 6 collects what it produced. */
    static void activateMineSlot(int index) {
        if (menuActions[index] == 6) {
            playSound(60, false);
            Entity.selectedUnit.completeProgress();
            Entity.deselect(true);
        } else {
            ScreenController.activateSimpleSlot(index);
        }
    }

    /** Whether amount can be paid in coins (true) or gems, without paying. */
    static boolean canAfford(boolean coins, int amount) {
        return GameActions.getCostForType(coins ? 0 : 1) >= amount;
    }

    /** Both slots of the breeding pair are filled. */
    static boolean canConfirmAssignment() {
        return Entity.selectedUnit != null && Entity.selectedUnit.squad[0] != null && Entity.selectedUnit.squad[1] != null;
    }

    /** A dragon sits in either slot of the breeding pair. */
    static boolean hasAssignment() {
        return Entity.selectedUnit != null && (Entity.selectedUnit.squad[0] != null || Entity.selectedUnit.squad[1] != null);
    }

    /**
     * The dragons of the current park that can breed (props[9] set) and stand in their habitat
     * (state 4): the rows of the breeding window's two lists, as findOwnedUnit finds them. The
     * first commit asks with true where it sets a list's count and with false where it asks
     * whether the lists have a row to press (ScreenController.layoutOwnedList presses the first,
     * GameFlow.handleSelectKeys moves between the lists): a dragon counted there and not in the
     * lists has no row, so both forms count the same dragons.
     */
    static int countOwned(boolean forList) {
        int count = 0;
        Entity[] dragons = Entity.entityGrid[currentPlayer][0];
        if (dragons == null) {
            return 0;
        }
        for (int i = 0; i < dragons.length; i++) {
            if (dragons[i] instanceof Unit2 && dragons[i].category == 4 && ((Unit2) dragons[i]).props[9] != 0) {
                count++;
            }
        }
        return count;
    }

    /** Row of techTable whose column 0 is id, -1 when none. */
    static int findTechRow(int id) {
        for (int i = 0; i < techTable.length; i++) {
            if (techTable[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills the item info window (31, layer 54) for row id of the table of kind, numbered as the
     * shop's tabs that call it with theirs (0 dragons: its name, 1 habitats, 2 decorations, 3
     * buildings; a habitat's HUD passes 1, a building's 3). It opens first: its opening restores
     * the window's cells (TaskManager.resetSlot), which would drop texts written before.
     */
    static void openInfo(int kind, int id, boolean overDialog) {
        // Over a dialog the info goes on top of it; otherwise the HUD gives way.
        if (!overDialog) {
            hideHud();
        }
        TaskManager.sendTaskEvent(54, true);
        switch (kind) {
            case 1:
                ScreenController.fillCathedralDetails(id);
                break;
            case 3:
                ScreenController.fillBuildingDetails(id);
                break;
            case 2:
                ScreenController.fillStableDetails(id);
                break;
            case 0:
                CellRenderer.setCellText(31, 20, getLocalizedString(GameActions.getTableCell(2, id, 1), 1));
                break;
        }
    }

    /** All cards of the tech list (panel 35) show their front. */
    static void initTechScreen() {
        for (int i = 0; i < techStates.length; i++) {
            techStates[i] = 0;
            techTimers[i] = 0;
            showTechSide(i);
        }
    }

    /** Turns card row over (front: icon, name, amount; back: time), with the flip animation. */
    static void selectTechInfo(int row) {
        if (row < 0 || row >= techStates.length) {
            return;
        }
        techStates[row] = (byte) (techStates[row] == 0 ? 1 : 0);
        techTimers[row] = 1;
        CellRenderer.setCellEnabled(35, row * 10 + 9, true);
    }

    /** Runs the card flips: after 300 ms the flip ends and the new side shows. */
    static void updateTechScreen() {
        for (int i = 0; i < techTimers.length; i++) {
            if (techTimers[i] > 0) {
                techTimers[i] += Engine.frameTime;
                if (techTimers[i] >= 300) {
                    techTimers[i] = 0;
                    showTechSide(i);
                }
                needsRedraw = true;
            }
        }
    }

    static void showTechSide(int row) {
        boolean back = techStates[row] != 0;
        for (int k = 2; k <= 5; k++) {
            CellRenderer.setCellEnabled(35, row * 10 + k, !back);
        }
        CellRenderer.setCellEnabled(35, row * 10 + 7, back);
        CellRenderer.setCellEnabled(35, row * 10 + 8, back);
        CellRenderer.setCellEnabled(35, row * 10 + 9, false);
    }

    /** Scrolls the list of window by up to step pixels until its selected row is in view. */
    static void scrollWindow(int window, int step) {
        ListGrid list;
        int selected;
        int[] view;
        switch (window) {
            case 35:
                list = techList;
                selected = techSelection;
                view = techPanelRect;
                break;
            case 38:
                list = squadList;
                selected = squadSelection;
                view = squadPanelRect;
                break;
            case 32:
                list = ownedList;
                selected = ownedSelection;
                view = ownedPanelRect;
                break;
            case 33:
                list = itemList;
                selected = itemSelection;
                view = itemPanelRect;
                break;
            default:
                return;
        }
        if (list == null || selected < 0 || selected >= list.getItemCount()) {
            return;
        }
        int x = list.getItemX(selected);
        int right = x + list.getItemWidth(selected) - view[2];
        if (x < 0) {
            list.scrollBy(Math.min(step, -x), 0);
        } else if (right > 0) {
            list.scrollBy(-Math.min(step, right), 0);
        }
    }

    /** The quest popup (layer 60) slides out. */
    static void closeTrainingWindow() {
        TaskManager.setLayerState(60, false, true);
    }

    /** The first step of the quest points at its first Goto button (14). */
    static void startTutorial() {
        TaskManager.setPending(14, 14, true);
    }

    /** The button the tutorial points at in the dragon info window keeps the focus. */
    static void updateTutorialHint() {
        if (pendingScreen == 24 && pendingButton >= 0) {
            CellRenderer.setFlag1(24, pendingButton, true);
        }
    }

    /**
     * The neighbour's dragon shown in window 42 is animated; left and right move the focus along
     * its buttons (resultFocusOrder: Feed, Breed, Close), whose focused one select presses
     * (TaskManager.keyPressed).
     */
    static void updateResultScreen() {
        if (selectedDragon != null) {
            selectedDragon.tickLogic();
        }
        int step = Engine.isKeyPressed(3) || Engine.isKeyPressed(10) ? -1 : Engine.isKeyPressed(4) || Engine.isKeyPressed(12) ? 1 : 0;
        if (step != 0 && resultFocusIndex + step >= 0 && resultFocusIndex + step < resultFocusOrder.length) {
            playSound(62, false);
            CellRenderer.setFlag1(42, resultFocusOrder[resultFocusIndex], false);
            resultFocusIndex += step;
            CellRenderer.setFlag1(42, resultFocusOrder[resultFocusIndex], true);
        }
    }

    // The treat catch (state 10 after load sequence 4, the scene kind 0 of
    // GameScreens2.handleSceneState, which draws its catcher and reports its score when it ends).

    /**
     * The dragon that plays (the dragon window's, else the first of the park) catches on the line
     * the treats reach (BattleLogic.isInHitZone's 360), where the pad moves it (cursorX); the
     * treats are laid out (BattleLogic.initBattleView).
     */
    static void startTreatCatch() {
        pendingAction = 0;
        Unit2 dragon = selectedDragon;
        for (int i = 0; dragon == null && i < Entity.unitList.length; i++) {
            if (Entity.unitList[i] instanceof Unit2 && Entity.unitList[i].category == 4) {
                dragon = (Unit2) Entity.unitList[i];
            }
        }
        currentPet = SpriteFactory.createUnitSprite(DisplayInfo.SCREEN_W >> 1, 360, Monster.fighterOf(dragon));
        BattleLogic.initBattleView();
        // the pad moves the catcher (GameFlow.handleDpadInput moves cursorX while cursorMoves is set), though
        // the building's window that started the catch took the keys from the map cursor
        cursorMoves = true;
    }

    /**
     * A frame of the treat catch. The track runs on (spawnDelay, the time played); a treat starts
     * to fall at its place on it (notes[i]: 0 place in hundredths of a second, 1 lane, 2 height, -1 before it
     * falls, 3 kind, 4 state: 0 on its way, 1 caught, 2 missed, 5 speed). One that reaches the line
     * in the catcher's reach is caught: it counts (stageCounts[0]) and scores what its label shows
     * (BattleLogic.enqueueEffect: 2 for one of the dragon's elements, -2 for kind 6, else 1, into
     * stageCounts[2]); one that reaches it elsewhere is missed (stageCounts[1]). With every treat
     * caught or missed the park loads again, and the state's exit hands the score to the quests
     * (script event 43, GameScreens2.handleSceneState). No window or payment follows: the code ranks
     * a score only in BattleLogic.findTierIndex, against tierThresholds, which nothing fills, and
     * nothing in it says what a tier pays.
     */
    static void updateTreatCatch() {
        GameFlow.handleDpadInput();
        currentPet.x = cursorX;
        spawnDelay += Engine.frameTime;
        int done = 0;
        for (int i = 0; i < notes.length; i++) {
            int[] note = notes[i];
            if (note[4] != 0) {
                done++;
            } else if (note[2] == -1) {
                if (spawnDelay >= note[0] * 10) {
                    note[2] = 0;
                    noteSprites[i] = new MediaManager(frameSets[3][0], 0, 0);
                    noteSprites[i].setAnimation(note[3], -1);
                }
            } else {
                note[2] += note[5];
                if (BattleLogic.isInHitZone(note)) {
                    note[4] = 1;
                    stageCounts[0]++;
                    stageCounts[2] += note[3] == 6 ? -2 : currentPet.unit.hasSlotValue(note[3]) ? 2 : 1;
                    BattleLogic.enqueueEffect(currentPet.unit, (byte) note[3], note[1] * Config.laneSpacing + 210, note[2]);
                } else if (note[2] + 2 >= 360) {
                    note[4] = 2;
                    stageCounts[1]++;
                }
            }
        }
        BattleLogic.updateEffectQueue();
        if (done == notes.length) {
            hasRoster = false;
            mode = 1;
            nextStage = 5;
            GameFlow.requestTransition(3);
        }
    }

    /**
     * The treat catch's ground, the treats on their way and the labels of the catches. The catch
     * is laid out for its line at 360 (BattleLogic.isInHitZone; the labels rise from there to 320,
     * updateEffectQueue): on a screen of another height it is drawn moved up or down by the
     * difference, so that the line, where the catcher stands (handleSceneState draws it after),
     * is the screen's bottom; dispatchState takes the move back.
     */
    static void drawTreatCatch() {
        Engine.setColor(0x206020);
        Engine.fillRect(Engine.graphics, 0, 0, DisplayInfo.SCREEN_W, DisplayInfo.SCREEN_H);
        Engine.graphics.translate(0, DisplayInfo.SCREEN_H - 360);
        for (int i = 0; i < notes.length; i++) {
            if (notes[i][4] == 0 && notes[i][2] >= 0) {
                noteSprites[i].setPosition(notes[i][1] * Config.laneSpacing + 210, notes[i][2]);
                noteSprites[i].draw();
            }
        }
        BattleLogic.drawEffectQueue();
    }

    /** A free fight: the fight cooldown (values 15/16) is set to freePlayTime and used up. */
    static void startFreePlay() {
        player.values[15] = (short) (freePlayTime >> 16);
        player.values[16] = (short) freePlayTime;
        freePlay = false;
    }

    // The fight window (37): dragon changes 1..4 with their dragons 5..8, crosses 9..12 and life
    // bars 13..20.

    static void showSpellButtons() {
        spellIds = new int[levelCount];
        spellButtonCount = partyCount;
        for (int i = 0; i < 4; i++) {
            boolean shown = i < levelCount && heroes[i] != null;
            CellRenderer.setEnabled(37, 1 + i, shown);
            CellRenderer.setCellEnabled(37, 5 + i, shown);
            CellRenderer.setCellEnabled(37, 13 + i * 2, shown);
            CellRenderer.setCellEnabled(37, 14 + i * 2, shown);
            CellRenderer.setCellEnabled(37, 9 + i, shown && heroes[i].hp <= 0);
            if (shown) {
                spellIds[i] = i;
                CellRenderer.setCellFrame(37, 5 + i, heroes[i].unitId);
            }
        }
    }

    static void hideSpellDetails() {
        for (int i = 1; i <= 20; i++) {
            CellRenderer.setEnabled(37, i, false);
        }
    }

    static void updateSpellBar() {
        for (int i = 0; i < 4 && i < levelCount; i++) {
            if (heroes[i] != null) {
                GameScreens2.clampSpriteValue(37, 14 + i * 2, heroes[i].hp * 100 / heroes[i].maxHp);
            }
        }
    }

    static void setSpellHighlight(boolean on) {
        for (int i = 1; i <= 4; i++) {
            if (CellRenderer.isEnabled(37, i)) {
                CellRenderer.setFlag1(37, i, on);
            }
        }
    }

    /** A dragon can come in when it is in the team, alive and not the one fighting. */
    static boolean canCastSpell(int hero) {
        return hero >= 0 && hero < levelCount && heroes[hero] != null && heroes[hero].hp > 0 && heroes[hero] != playerFighter.unit;
    }

    /** The bar attack (51): the fighter attacks with its first skill. */
    static void useSpecial() {
        specialUsed = true;
        BattleLogic.selectAllyUnit(0);
    }

    /** A boss fight starts with the bar attack charged (ready) or not. */
    static void setBossMode(boolean ready) {
        specialReady = ready;
        specialUsed = false;
    }

    /** Leaving the fight asks first (answer 47 leaves it). */
    static void openRetreat(boolean ask) {
        if (ask) {
            showMessageWithCode(6, LevelLogic.getText(339), 47);
        } else {
            TaskManager.sendTaskEvent(47, false);
        }
    }

    static int getReviveCount() {
        return reviveCount;
    }

    /**
     * The revive offer ran out: the raid is lost and ends, as the raid result's OK ends a raid
     * (ScreenController.handleBattleEndEvent): the fight is cleaned up (which closes the offer,
     * slot 39) and the park loads again.
     */
    static void onReviveTimeout() {
        TaskManager.removeLayer(83);
        BattleLogic.endBattleCleanup();
        ScreenController.leaveToMap();
    }

    static void resetBattleState() {
        BattleLogic.clearPendingFlags();
        reviveCount = 0;
    }

    /** Gems won on a stage: column 25 of table 23, which BattleLogic also pays in gems. */
    static int getBonusGems(int stage) {
        return GameActions.getTableCell(23, stage, 25);
    }

    static int getCurrentLevelIndex() {
        return stackIndex;
    }

    // ==== end sc ====
}
