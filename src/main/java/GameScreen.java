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
    static Object cBE;
    static Object cBF;
    static Object cBG;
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

    /** Texts and codes of the options menu entries, parallel to their commands in cBC. */
    static String[] cBD;
    static int[] cBH;
    /** Revives bought in the current fight. */
    static int reviveCount;

    static {
        // Focus orders of the windows ScreenController serves: the building HUD buttons, the
        // dragon info buttons (Feed, Breed, Move, Sell), the neighbour's dragon (Feed, Breed,
        // Close) and the fight (attacks 36..38, dragon changes 1..4).
        hudFocusOrder = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        tabItems = new int[] {14, 15, 16, 17};
        resultFocusOrder = new int[] {8, 9, 11};
        actionFocusOrder = new int[] {36, 37, 38};
        spellFocusOrder = new int[] {1, 2, 3, 4};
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
        int n = cBC == null ? 0 : cBC.length;
        int[] commands = new int[n + 1];
        String[] texts = new String[n + 1];
        int[] codes = new int[n + 1];
        if (n > 0) {
            System.arraycopy(cBC, 0, commands, 0, n);
            System.arraycopy(cBD, 0, texts, 0, n);
            System.arraycopy(cBH, 0, codes, 0, n);
        }
        commands[n] = command;
        texts[n] = text;
        codes[n] = code;
        cBC = commands;
        cBD = texts;
        cBH = codes;
    }

    /** A neighbour's park is reached only online; without a connection the action is refused. */
    static void showOfflineMessage() {
        showLabel(3, LevelLogic.getText(7231));
    }

    /** The HUD layer (16) that GameActions.showHud opens. */
    static void hideHud() {
        TaskManager.sendTaskEvent(16, false);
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
     * (type 1, frame [6], animation [7]), buttons (6, look [13]) and gauges (403), else the [5] by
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
                sheet.getFrameBounds(out, c[0] == 6 ? c[13] : c[6], x, y, 0);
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
        for (int i = 0; i < defaultLayout[28].length && i < altCellTable[28].length; i++) {
            for (int k = 0; k < 4; k++) {
                defaultLayout[28][i][k] = altCellTable[28][i][k];
            }
        }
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
        return GameActions.getCostForType(coins ? 1 : 0) >= amount;
    }

    /** Both slots of the breeding pair are filled. */
    static boolean canConfirmAssignment() {
        return Entity.selectedUnit != null && Entity.selectedUnit.squad[0] != null && Entity.selectedUnit.squad[1] != null;
    }

    /** A dragon sits in either slot of the breeding pair. */
    static boolean hasAssignment() {
        return Entity.selectedUnit != null && (Entity.selectedUnit.squad[0] != null || Entity.selectedUnit.squad[1] != null);
    }

    /** Placed dragons of the current park; adultsOnly counts only those that can breed. */
    static int countOwned(boolean adultsOnly) {
        int count = 0;
        Entity[] dragons = Entity.entityGrid[currentPlayer][0];
        if (dragons == null) {
            return 0;
        }
        for (int i = 0; i < dragons.length; i++) {
            if (dragons[i] instanceof Unit2 && dragons[i].category == 4 && (!adultsOnly || ((Unit2) dragons[i]).props[9] != 0)) {
                count++;
            }
        }
        return count;
    }

    static boolean containsId(int[] ids, short id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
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
     * Fills the item info window (31, layer 54) for row id of the table of kind (habitats,
     * buildings, decorations; a dragon gets its name) and opens it.
     */
    static void openInfo(int kind, int id, boolean overDialog) {
        switch (ViewHelper.spriteLayerIndex((byte) kind)) {
            case 3:
                ScreenController.fillCathedralDetails(id);
                break;
            case 4:
                ScreenController.fillBuildingDetails(id);
                break;
            case 5:
                ScreenController.fillStableDetails(id);
                break;
            case 2:
                CellRenderer.setCellText(31, 20, getLocalizedString(GameActions.getTableCell(2, id, 1), 1));
                break;
        }
        // Over a dialog the info goes on top of it; otherwise the HUD gives way.
        if (!overDialog) {
            hideHud();
        }
        TaskManager.sendTaskEvent(54, true);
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

    /** The neighbour's dragon shown in window 42 is animated. */
    static void updateResultScreen() {
        if (selectedDragon != null) {
            selectedDragon.tickLogic();
        }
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
                CellRenderer.setCellFrame(37, 5 + i, heroes[i].iconId);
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

    /** The revive offer ran out: window 83 closes and the fight is lost. */
    static void onReviveTimeout() {
        TaskManager.removeLayer(83);
        forceWin = false;
        ScreenController.finishBattle();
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
