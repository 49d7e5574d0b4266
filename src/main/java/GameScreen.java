import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The central game class: the canvas that GloftPDMP creates, the game's state and its dispatch.
 * The first commit names it GameScreen, Game, GameState (MapLoader2) and, in ScreenController,
 * Engine.
 */
public class GameScreen extends BaseCanvas {

    // ==== core ====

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
    /** How long a cooldown timer of cooldownTable runs once started: one day. */
    static final long COOLDOWN_MS = 24L * 60 * 60 * 1000;

    /** The focus marker (renderer) over the focused entity, shifted by focusOffsetX/Y. */
    static void drawFocus() {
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

    /** The selected squad slot; -1 selects none. */
    static void selectItem(int item) {
        selectedIndex = item;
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

    /** The map's effect pool crk is drawn until it is finished, then released. */
    static void releaseParticles() {
        if (crk == null) {
            return;
        }
        if (crk.isFinished()) {
            crk.release();
            crk = null;
            cqT = 0;
        } else {
            crk.draw();
        }
    }

    static void updateParticles() {
        if (crk != null) {
            crk.update();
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

    // ==== end tasks ====

    // ==== map ====

    // ==== end map ====

    // ==== sc ====

    // ==== end sc ====
}
