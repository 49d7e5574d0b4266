/*
 * Base game object and the shared game state around it. Each Entity holds a world position, sprite
 * or sheet indices, a timed mode/state change and screen bounds. Static fields keep the per-owner,
 * per-layer entityGrid, the unit list, the selection, a camera glide and a screen shake. The
 * factories build effects, units, squad members, markers and buildings, set their layer and
 * register them through MapLoader.addSpriteToLayer; the load variants rebuild units from saved
 * TreeNode records whose times are stored in seconds. tick dispatches on kind to the effect,
 * walker, runner or wanderer update, and drawCursor picks the matching draw path; updateBounds
 * produces the screen edges that pickAt, updateVisibility and the dirty-rectangle code read.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Unit and Unit2 extend this class: code here casts grid entries to them, and calls such as
 * setMode, setState and computeBounds reach them through these base methods.
 */
public class Entity implements ResourcePathConstants, ConfigCodes, DisplayInfo {
    /**
     * Computed once at class load, so a later change to Screen.height is not reflected.
     */
    static final int screenHeightOffset = Screen.height - 50;
    static short[] animStates0;
    static short[] animStates1;
    static short[] animStates2;
    static short[] animStates3;
    static short[] animStates4;
    static short[] animStates5;
    static short[] animStates6;
    static short[] animTracks0;
    static short[] animTracks1;
    static short[] animTracks2;
    static short[] animTracks3;
    static short[] animTracks4;
    static short[] animTracks5;
    static short[] animTracks6;
    static short[] animKeys0;
    static short[] animKeys1;
    static short[] animKeys2;
    static short[] animKeys3;
    static short[] animKeys4;
    static short[] animKeys5;
    static short[] animKeys6;
    static short[] animCommands0;
    static short[] animCommands1;
    static short[] animCommands2;
    static short[] animCommands3;
    static short[] animCommands4;
    static short[] animCommands5;
    static short[] animCommands6;
    static short[][] animFramesTable = new short[7][];
    static short[][] animFramesTableAlt = new short[7][];
    static int lastSlotIndex = -1;
    static int lastRowIndex = -1;
    static short lastPickedCell = -1;
    static short lastPickedRow = -1;
    static byte[] packedData;
    /**
     * Indexed by an entity's listSlot; clearUnits nulls that slot for the current player's
     * entities and lowers unitCount with it.
     */
    public static Entity[] unitList;
    public static Entity[] buildingList;
    /**
     * Kept in step with unitList: clearUnits subtracts one per current-player entity it removes,
     * and clearUnitList sets it back to 0.
     */
    public static int unitCount;
    /**
     * Indexed [owner][layer][slot], with 5 owners and 7 layers. The factories here place squad
     * members on layer 0, units on 1, buildings on 2, markers on 3 and effects on 4. Each layer
     * array is allocated elsewhere and may be null, which clearLayer checks.
     */
    public static Entity[][][] entityGrid = new Entity[5][7][];
    /**
     * Number of occupied slots per owner and layer; clearUnits lowers it by one for each slot it
     * empties, but clearLayer leaves it as it is.
     */
    public static int[][] entityGridCount = new int[5][7];
    /**
     * Set to null by release.
     */
    public Unit2 ownerRef;
    public static Entity selectedEntity;
    public static final int noneId = -1;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = false;
    /**
     * updateGlobals scrolls the view toward the focus unit only while this is true and a focus
     * unit exists.
     */
    public static boolean flagRunning;
    /**
     * In modes 1 and 2, updateGlobals updates the hover tile from this unit each frame and may
     * scroll the view toward it.
     */
    public static Unit focusUnit;
    public static Unit hoverUnit;
    public static Unit targetUnit;
    public static Unit lastUnit;
    public static boolean flagPaused;
    /** The screen edge ViewHelper.scrollViewToEdges found the focus unit at, per axis (0 none). */
    static int edgeX;
    static int edgeY;
    /** When CollisionUtil last recorded a touch, against GameScreen.lastFrameMillis. */
    static long lastFrameTouch;
    public static final int startLevel = 1;
    public static int levelCounterA;
    public static int levelCounterB;
    public static int levelCounterC;
    public static MediaManager currentSprite;
    public static int mapOffsetX;
    public static int mapOffsetY;
    static final byte modeIdle = 0;
    static final byte modeMove = 1;
    static final byte modeAttack = 2;
    static final byte modeBuild = 3;
    int remainingTime;
    static byte lastMode = -1;
    /**
     * Read by updateGlobals: only modes 1 and 2 make the hover tile and the edge scroll follow
     * focusUnit; every other value skips that step.
     */
    static byte currentMode = 0;
    public static final int colorGreen = 7908352;
    public static final int colorBrown = 5668608;
    public static final int colorBlue = 4724499;
    public static final int colorGray = 6631175;
    public static int cursorTicks;
    public static int gameSpeedA = 1;
    public static int gameSpeedB = 2;
    public static int flagBitA = 1;
    public static int flagBitB = 2;
    /**
     * Both bits together, 1 | 2 = 3, computed once at class load from the two fields above.
     */
    public static int flagMask = flagBitA | flagBitB;
    public static final int stateNone = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;
    public static Unit selectedUnit;
    public static boolean dragging = false;
    public byte typeCode;
    public int maxHealth;
    public int maxTime;
    public static boolean autoPlay = false;
    public int waitTime;
    /**
     * Angle in degrees from 0 to 359, shared by every wanderer. Each wanderer that is not paused
     * adds frameTime/4 during its own update, so the angle advances faster when more wanderers are
     * moving. It wraps back to 0 at 360.
     */
    public static int orbitAngle;
    public static int spinSpeed = 4;
    public boolean wanderFlag;
    public final int timerBase;
    public final int timerLimit;
    public final int timerOffset;
    public long startTick;
    public long endTick;
    public long wanderTimer;
    /**
     * A negative value tells updateWander to start a new cycle and draw a fresh random delay of
     * about 4000 to 7000 ms. It is set back to -1 when a pause ends.
     */
    public long wanderStart;
    /**
     * While false, entities with drawnFlag set are drawn by drawImageEx through
     * SpriteLayer.drawHalf at half coordinates instead of straight to Engine.graphics.
     */
    public static boolean hidden = false;
    boolean drawnFlag;
    static boolean paused;
    public static final int maxLevel = 15;
    static int heartbeatA;
    static int heartbeatB;
    static int counterA;
    static int counterB;
    static int counterC;
    static int counterD;
    static int lastScoreA;
    static int lastScoreB;
    static int currentScoreA;
    static int currentScoreB;
    static int accumulatorA;
    static int accumulatorB;
    static int accumulatorC;
    static int accumulatorD;
    static final int maxSlots = 1;
    static long randomSeed;
    static int[] scratchA = new int[1];
    static int[] scratchB = new int[1];
    static final int flagOne = 1;
    static final int flagTwo = 2;
    public static final int kindNone = 0;
    public static final int kindOne = 1;
    public static final int kindTwo = 2;
    public static final int kindThree = 3;
    public static final int kindFour = 4;
    public static final int pulseStep = 10;
    public static final int pulseCount = 30;
    public static final int pulseDelay = 5;
    public static final int pulseLength = 300;
    /**
     * Current shake offset per axis. updateGlobals eases each one toward 0 by its decay times
     * frameTime/100, clamps it at 0 instead of overshooting, and hands the result to
     * ViewHelper.setShake.
     */
    static int shakeX;
    static int shakeY;
    /**
     * Per-axis decay rates. Each one doubles every time shakeTimer passes shakeInterval while its
     * axis is still off zero, so a shake dies away faster the longer it lasts.
     */
    static int shakeDecayX;
    static int shakeDecayY;
    static int shakeTimer;
    public static int shakeInterval = 50;
    public static int scrollSpeed = 4;
    public static int scrollStep = 18;
    static int clickCount;
    static int clickTotal;
    static final int stateClear = 0;
    static final int stateOpen = 1;
    static final int stateLocked = 2;
    static final int flagFour = 4;
    static final int flagEight = 8;
    static final int maxCycle = 1000;
    /**
     * Camera glide state. moveState 0 starts a glide and passes straight to 1, 1 runs it, and 3 is
     * idle. targetX/targetY hold the camera position at the start, moveEndX/moveEndY the goal, and
     * all four are -1 when idle.
     */
    static int moveDuration = 400;
    static byte moveState = 3;
    static int moveProgress;
    static int moveStart;
    static int targetX = -1;
    static int targetY = -1;
    static int moveEndX = -1;
    static int moveEndY = -1;
    static final int pathLimit = 50;
    static final byte kindA = 0;
    static final byte kindB = 1;
    static final byte kindC = 2;
    /**
     * Chooses the image in initSprite: typeId 31 maps to image 32 of sheet set 3, and any other
     * value maps to image typeId. -1 means no sheet is chosen.
     */
    int typeId;
    int subType;
    /**
     * Animation that initSprite starts; -1 means initSprite creates no sprite. For wanderers, 0
     * gives stepX +3 and 1 gives stepX -3.
     */
    int spawnIndex;
    int lastPosA;
    byte variant;
    /**
     * Passed to the sheet's setVariant before drawMoving draws a kind-13 entity.
     */
    int frameIndex;
    /**
     * Second index into entityGrid. It stays -1 until a factory sets it.
     */
    int layer;
    /**
     * Index into unitList, used by clearUnits when it removes current-player entities.
     */
    int listSlot;
    /** Slot in its layer of entityGrid, set by MapLoader.addSpriteToLayer. */
    int slotIndex;
    int cellX;
    /**
     * tick runs walkers, runners and wanderers only when this equals GameScreen.currentPlayer;
     * effects are updated whatever their owner.
     */
    int ownerId;
    /**
     * Selects behaviour in tick and drawCursor: 11 walker, 12 effect, 13 runner, 15 wanderer. It
     * is also passed as the record category to MapLoader.getSpriteFrames and
     * ViewHelper.spriteLayerIndex in several lookups.
     */
    byte kind;
    int posXA;
    int posYA;
    /**
     * World position. Drawing subtracts GameScreen.cameraX/cameraY, and bounds are derived from it
     * in updateBounds.
     */
    int posX;
    int posY;
    /**
     * Set by updateSortKey to (posY << 10) + posX; computeSortKey shifts it further up to make a
     * combined key.
     */
    int sortKey;
    /**
     * Effect draw position. create copies posX/posY into it, and syncScreenPos recomputes it on
     * each update when props[8] is set.
     */
    int screenX;
    int screenY;
    int hitCounter;
    int hitLimit;
    /**
     * Milliseconds an effect has lived; update3 removes the effect once this exceeds props[4].
     */
    int elapsed;
    /**
     * Effect settings filled by create: [0] image, [1] animation, [3] animated flag, [4] lifetime
     * in ms, [7] remove when the animation finishes, [8] follow the camera. draw also reads [5] to
     * choose sheet set 1, which create leaves at 0.
     */
    short[] props;
    MediaManager sprite;
    /**
     * Index pair into GameScreen.frameSets for sprite-less drawing. The static-sheet branches of
     * updateBounds and computeBounds run only when neither is -1.
     */
    byte sheetIndex;
    byte imageIndex;
    boolean activeFlag;
    /**
     * When set, getHeight measures the sprite's sheet instead of
     * frameSets[sheetIndex][imageIndex].
     */
    boolean useSpriteFlag;
    /**
     * Timer state. startTimer sets startTimeMs from GameScreen.elapsedMillis and durationMs from
     * computeTime. checkTimer refreshes elapsedMs and, once time is up, applies fromState as a
     * mode (-1 skips it) and toState as a state (99 skips it).
     */
    long startTimeMs;
    int elapsedMs;
    int durationMs;
    byte fromState;
    byte toState;
    /**
     * Set by drawProgress and saved into unit records as 1 or 0; loadUnit restores it from
     * values[12].
     */
    boolean finishedFlag;
    public static final int widthUnits = 88;
    public static final int heightUnits = 44;
    public static final int sizeUnits = 20;
    byte drawMode;
    static final int drawNone = 0;
    static final int drawOne = 1;
    static final int drawTwo = 2;
    /**
     * 0 = no bounds, 1 = within 50 px of the screen, 2 = further away. Set by updateVisibility.
     */
    int visibility;
    /**
     * After updateBounds these are left, top, right and bottom edges in screen pixels; pickAt and
     * updateVisibility compare against them as edges, not as sizes.
     */
    int[] bounds;
    /** Cleared by LevelLogic while it draws the entity into a clip of its own. */
    boolean clipFlag = true;
    /**
     * Last state passed to setState, which queues a redraw when the state changes or when it is 5.
     */
    protected byte stateCode;
    protected boolean boundsValid;
    static final byte stateZero = 0;
    static final byte stateOne2 = 1;
    static final byte stateTwo2 = 2;
    static final byte stateThree = 3;
    static final byte stateFour = 4;
    static final byte stateFive = 5;
    static final byte stateSix = 6;
    static final byte stateSeven = 7;
    static final byte stateEight = 8;
    /**
     * As a toState, 99 makes checkTimer leave the state unchanged.
     */
    static final byte stateNinety = 99;
    /**
     * While true, updateBounds keeps the old bounds for every kind, because one of its three
     * checks returns. Kind-0 entities and category-2 units clear it at the start of each call, so
     * they are always recomputed.
     */
    boolean dirtyFlag;
    boolean moveFlag;
    int moveSpeed;
    public static boolean fastMode = false;
    public static int pendingA;
    public static int pendingB;
    public static MediaManager effectSprite;
    public static boolean enabledFlag = true;
    public static boolean disabledFlag = false;
    /**
     * 0 means stopped; 1 to 4 are set by turnTo. The walker, runner and wanderer updates stop
     * after moving when it is 0.
     */
    int walkDir;
    static final int dirUp = 4;
    static final int dirDown = 2;
    static final int dirLeft = 2;
    static final int dirRight = 1;
    static final int dirThree = 3;
    static final int dirFour = 4;
    static final int dirCount = 4;
    /**
     * Per-tick movement added to posX/posY. turnTo sets it from the kind's speed, and updateWander
     * sets it directly.
     */
    int stepX;
    int stepY;
    static final int mapNone = 0;
    static final int mapOne = 1;
    static final int mapTwo = 2;
    static final int mapThree = 3;
    static final int mapFour = 4;
    static final int mapFive = 5;
    static boolean pauseFlag = false;
    public static final byte iconSize = 16;
    public static final byte typeZero = 0;
    public static final byte typeOne = 1;
    public static final byte typeTwo = 2;
    public static final byte typeThree = 3;
    public static final byte typeFour = 4;
    public static final byte typeFive = 5;
    public static final byte typeSix = 6;
    public static final byte typeSeven = 7;
    public static final byte typeEight = 8;
    public static final byte typeNine = 9;
    public static final byte typeTen = 10;
    public static final byte typeEleven = 11;
    public static final byte typeTwelve = 12;
    public static final byte typeThirteen = 13;
    public static final byte typeFourteen = 14;
    public static final byte typeFifteen = 15;
    static final byte cellZero = 0;
    static final byte cellOne = 1;
    static final byte cellTwo = 2;
    static final byte cellThree = 3;
    static final byte cellFour = 4;
    static final byte cellFive = 5;
    static final byte cellSix = 6;
    static final byte cellSeven = 7;
    static final byte cellEight = 8;
    static final byte cellNine = 9;
    static final byte cellTen = 10;
    static final byte cellEleven = 11;
    static final byte cellTwelve = 12;
    static final byte cellThirteen = 13;
    static final byte cellFourteen = 14;
    static final byte cellFifteen = 15;
    public static int scoreA;
    public static int scoreB;
    static final byte buildZero = 0;
    static final byte buildOne = 1;
    static final byte buildTwo = 2;
    static final byte buildThree = 3;
    static final byte buildFour = 4;
    static final byte buildFive = 5;
    static final byte buildSix = 6;
    static final byte buildSeven = 7;
    static final byte buildEight = 8;
    static final byte buildNine = 9;
    static final byte buildTen = 10;
    static final byte buildEleven = 11;
    static final byte buildTwelve = 12;
    static final byte buildThirteen = 13;
    static final byte buildFourteen = 14;
    static final byte buildFifteen = 15;
    static final byte buildSixteen = 16;
    static final byte buildSeventeen = 17;
    static final byte buildEighteen = 18;
    static final byte buildNineteen = 19;
    static final byte buildTwenty = 20;
    static final byte buildTwentyOne = 21;
    static final byte buildTwentyTwo = 22;
    static final byte buildTwentyThree = 23;
    static final byte buildTwentyFour = 24;
    static final byte buildTwentyFive = 25;
    static final byte buildTwentySix = 26;
    /**
     * Record category. updateTypes handles 1 and 5, updateBounds gives 2 a fixed shape, and
     * computeTime picks its time column by it.
     */
    byte category;
    byte subCategory;
    byte rank;

    /**
     * Builds a one-off effect: kind 12 on layer 4, registered for the current player. When
     * animated, it plays the given animation from sheet set 3 through its own MediaManager, and
     * loops above 0 set a loop count. update3 later removes it either when the animation finishes
     * (animated plus removeWhenDone) or after lifetime ms.
     */
    public static Entity create(int x, int y, int image, int animation, boolean animated, int lifetime, boolean removeWhenDone, int animationMode, boolean followCamera, int loops) {
        Entity entity = new Entity();
        entity.layer = 4;
        entity.kind = 12;
        MapLoader.addSpriteToLayer(entity, GameScreen.currentPlayer);
        entity.posX = x;
        entity.posY = y;
        entity.elapsed = 0;
        entity.hitCounter = 0;
        entity.props = new short[12];
        entity.props[1] = (short) animation;
        entity.props[0] = (short) image;
        entity.props[3] = (short) (animated ? 1 : 0);
        entity.props[4] = (short) lifetime;
        entity.props[7] = (short) (removeWhenDone ? 1 : 0);
        entity.props[8] = (short) (followCamera ? 1 : 0);
        // Only animated effects get a MediaManager; update3 and draw test props[3] the same way
        // before touching sprite.
        if (entity.props[3] > 0) {
            entity.sprite = new MediaManager(GameScreen.frameSets[3][image], entity.posX, entity.posY);
            entity.sprite.setAnimation(animation, animationMode);
            if (loops > 0) {
                entity.sprite.setLoop(loops);
            }
        }

        // Until update3 syncs them (props[8]), the given coordinates are used directly as screen
        // coordinates.
        entity.screenX = entity.posX;
        entity.screenY = entity.posY;
        return entity;
    }

    /** The same effect with the sprite's default looping. */
    public static Entity create(int x, int y, int image, int animation, boolean animated, int lifetime, boolean removeWhenDone, int animationMode, boolean followCamera) {
        return create(x, y, image, animation, animated, lifetime, removeWhenDone, animationMode, followCamera, 0);
    }

    /**
     * Effect update called from tick. An animated effect with removeWhenDone leaves when its
     * animation finishes, and any lifetime is then ignored. Otherwise a positive lifetime counts
     * frame time, while 0 or -1 keeps the effect. Either removal clears GameScreen.activeEffect,
     * whichever effect it held, and the rest of the method still runs that frame.
     */
    void update3() {
        if (this.sprite != null) {
            this.sprite.update(Engine.frameTime);
        }

        // Example: create(x, y, 40, 0, true, -1, true, ...) takes this branch, so the effect
        // disappears as soon as sprite.isFinished reports true.
        if (this.props[3] > 0 && this.props[7] > 0) {
            if (this.sprite.isFinished()) {
                MapLoader.removeSpriteFromLayer(this, GameScreen.currentPlayer);
                if (GameScreen.activeEffect != null) {
                    GameScreen.activeEffect = null;
                }
            }

            // While screen 24 is shown, every frame of such an effect forces a full redraw.
            if (GameScreen.currentScreenId == 24) {
                GameScreen.forceRedraw = true;
                GameScreen.needsRedraw = true;
            }
        } else if (this.props[4] > 0) {
            // Example: lifetime 500 with 40 ms frames gives elapsed 520 after 13 frames, which is
            // more than 500, so the effect is removed on that frame.
            this.elapsed += Engine.frameTime;
            if (this.elapsed > this.props[4]) {
                MapLoader.removeSpriteFromLayer(this, GameScreen.currentPlayer);
                if (GameScreen.activeEffect != null) {
                    GameScreen.activeEffect = null;
                }
            }
        }

        // Effects that follow the camera recompute their screen position from the world position
        // each frame; others keep the position create gave them.
        if (this.props[8] != 0) {
            this.syncScreenPos();
        }

        if (this.props[3] > 0) {
            this.sprite.setPosition(this.screenX, this.screenY);
        }

    }

    /**
     * Rejects every value for a plain Entity.
     */
    public boolean accepts(int value) {
        return false;
    }

    /**
     * An animated effect draws its sprite at screenX/screenY. A still effect draws frame props[1]
     * of image props[0], taken from sheet set 1 when props[5] > 0 and from set 3 otherwise.
     */
    void draw() {
        if (this.props[3] > 0) {
            int screenX = this.screenX;
            int screenY = this.screenY;
            this.sprite.setPosition(screenX, screenY);
            this.sprite.draw();
        } else {
            SpriteSheet sheet;
            if (this.props[5] > 0) {
                sheet = GameScreen.frameSets[1][this.props[0]];
            } else {
                sheet = GameScreen.frameSets[3][this.props[0]];
            }

            sheet.drawFrame(Engine.graphics, this.props[1], this.screenX, this.screenY, 0);
        }

    }

    void syncScreenPos() {
        // Subtracts SpriteLayer 0's scroll offsets to turn the world position into a screen
        // position.
        this.screenX = this.posX - SpriteLayer.getOffsetX(0);
        this.screenY = this.posY - SpriteLayer.getOffsetY(0);
    }

    /**
     * Packs sortKey into bits 20 and up, whole-unit y into bits 10 to 19 and x into the low 10
     * bits. Later terms only break ties while y and x stay below 1024. Example: sortKey 2, y 5, x
     * 7 gives 2097152 + 5120 + 7 = 2102279.
     */
    int computeSortKey() {
        return (this.sortKey << 20) + (Engine.fromFixed(this.posY) << 10) + Engine.fromFixed(this.posX);
    }

    /**
     * Works on owner 0's layer 1, not the current player's. For each category-1 unit it calls
     * GameScreen.player.removeChild with the unit's record id (def.values[0]) and 3.
     */
    public static void updateTypeOneUnits() {
        int length = entityGrid[0][1].length;
        for (int idx = 0; idx < length; ++idx) {
            if (entityGrid[0][1][idx] != null && entityGrid[0][1][idx].category == 1) {
                GameScreen.player.removeChild(((Unit) entityGrid[0][1][idx]).def.values[0], 3);
            }
        }
    }

    /**
     * Works on owner 0's layer 1. A category-5 unit is set to mode 4, returned to its type-code
     * state, and has each non-null squad member up to squadCap reattached. A category-1 unit loses
     * its player record and is taken off the layer. Other categories are left alone.
     */
    public static void updateTypes() {
        int n = entityGrid[0][1].length;
        for (int i = 0; i < n; ++i) {
            if (entityGrid[0][1][i] == null) continue;
            if (entityGrid[0][1][i].category == 5) {
                entityGrid[0][1][i].setMode((byte) 4);
                entityGrid[0][1][i].setState(entityGrid[0][1][i].getTypeCode());
                for (int j = 0; j < ((Unit) entityGrid[0][1][i]).squadCap; ++j) {
                    if (((Unit) entityGrid[0][1][i]).squad[j] == null) continue;
                    ((Unit) entityGrid[0][1][i]).squad[j].reattach();
                }
                continue;
            }
            if (entityGrid[0][1][i].category != 1) continue;
            GameScreen.player.removeChild(((Unit) entityGrid[0][1][i]).def.values[0], 3);
            MapLoader.removeSpriteFromLayer(entityGrid[0][1][i], GameScreen.currentPlayer);
        }
    }

    /**
     * Makes u the selected unit. Without toggle, any GameScreen.selectedDragon is dropped and
     * selectedIndex cleared; with toggle, that happens only when u has no free squad slot. Sound
     * 29 plays, or 60 for an untoggled kind-10 unit. u must not be null, since it is read before
     * the null test.
     */
    public static void select(Unit u, boolean toggle) {
        Unit.resetPulse();
        if (toggle) {
            if (!u.hasFreeSquadSlot()) {
                if (GameScreen.selectedDragon != null) {
                    ActorHandler.dropItem(GameScreen.selectedDragon, false);
                }
                GameScreen.selectedIndex = -1;
            }
        } else {
            if (GameScreen.selectedDragon != null) {
                ActorHandler.dropItem(GameScreen.selectedDragon, false);
            }
            GameScreen.selectedIndex = -1;
        }
        Unit.resetPulse();
        if (toggle) {
            GameScreen.playSound(29, false);
            u.setSelected();
        } else if (u.kind == 10) {
            GameScreen.playSound(60, false);
        } else {
            GameScreen.playSound(29, false);
        }
        if (u != null) {
            Unit.selectionDirty = true;
            int[] clip = new int[4];
            if (selectedUnit != null && !selectedUnit.equals(u)) {
                clip[0] = selectedUnit.bounds[0] + GameScreen.cameraX - 48;
                clip[1] = selectedUnit.bounds[1] + GameScreen.cameraY - 24;
                clip[2] = selectedUnit.bounds[2] + GameScreen.cameraX + 48;
                clip[3] = selectedUnit.bounds[3] + GameScreen.cameraY + 24;
                // setFocus on the old unit sets dirtyRect to that unit's area, and the lines below
                // then overwrite it with u's area.
                GameScreen.clearOldSelection = true;
                selectedUnit.setFocus();
                // When the old selection is the unit ActorHandler.findActorTypeOne returns, the
                // selected sprites are refreshed as well.
                if (selectedUnit.equals(ActorHandler.findActorTypeOne())) {
                    MapActions.refreshSelectedSprites();
                }
            }
            // Runs before selectedUnit changes, while it still points at the previous unit.
            ActorHandler.resolveActors(false);
            selectedUnit = u;
            selectedUnit.setSelected();
            GameScreen.selectionChanged = true;
            // Bounds go back to world coordinates and are widened by 48 px on each side and 24 px
            // above and below. Example: bounds [100, 50, 140, 90] with camera (200, 0) give [252,
            // 26, 388, 114].
            GameScreen.dirtyRect[0] = u.bounds[0] + GameScreen.cameraX - 48;
            GameScreen.dirtyRect[1] = u.bounds[1] + GameScreen.cameraY - 24;
            GameScreen.dirtyRect[2] = u.bounds[2] + GameScreen.cameraX + 48;
            GameScreen.dirtyRect[3] = u.bounds[3] + GameScreen.cameraY + 24;
            GameScreen.dirtyRectSet = true;
        }
    }

    /**
     * Clears the selection and marks the old unit's widened world area in dirtyRect; dirtyRectSet
     * is set only through setFocus. A kind-2 unit in state 4 keeps its state, and every other unit
     * gets setFocus. Sound 88 always plays for kind 10; for others GameScreen.skipDeselectSound
     * suppresses it once and is then cleared. With no selection, only the selected sprites are
     * refreshed.
     */
    public static void deselect(boolean clear) {
        if (selectedUnit != null) {
            GameScreen.dirtyRect[0] = selectedUnit.bounds[0] + GameScreen.cameraX - 48;
            GameScreen.dirtyRect[1] = selectedUnit.bounds[1] + GameScreen.cameraY - 24;
            GameScreen.dirtyRect[2] = selectedUnit.bounds[2] + GameScreen.cameraX + 48;
            GameScreen.dirtyRect[3] = selectedUnit.bounds[3] + GameScreen.cameraY + 24;
            if (selectedUnit.kind != 2 || selectedUnit.stateCode != 4) {
                selectedUnit.setFocus();
            }
            if (selectedUnit.equals(ActorHandler.findActorTypeOne())) {
                MapActions.refreshSelectedSprites();
            }
            // A kind-2 unit drops each of its squad members through ActorHandler.dropItem.
            if (selectedUnit.kind == 2) {
                for (int i = 0; i < selectedUnit.squad.length; ++i) {
                    if (selectedUnit.squad[i] == null) continue;
                    ActorHandler.dropItem(selectedUnit.squad[i], false);
                }
            }
            if (selectedUnit.kind == 10) {
                GameScreen.playSound(88, false);
            } else if (!GameScreen.skipDeselectSound) {
                GameScreen.playSound(88, false);
            } else {
                GameScreen.skipDeselectSound = false;
            }
            selectedUnit = null;
            ActorHandler.resolveActors(false);
        } else {
            MapActions.refreshSelectedSprites();
        }
    }

    /**
     * Dispatches on kind. Walkers (11), runners (13) and wanderers (15) update only when they
     * belong to the current player; effects (12) update for any owner; other kinds do nothing
     * here.
     */
    void tick() {
        if (this.kind == 11 && this.ownerId == GameScreen.currentPlayer) {
            this.updateWalker();
        } else if (this.kind == 12) {
            this.update3();
        } else if (this.kind == 13 && this.ownerId == GameScreen.currentPlayer) {
            this.updateRunner();
        } else if (this.kind == 15 && this.ownerId == GameScreen.currentPlayer) {
            this.updateWander();
        }
    }

    /**
     * True when either current score differs from its last recorded value. Nothing in this class
     * updates lastScoreA or lastScoreB.
     */
    public static boolean isScoreChanged() {
        if (lastScoreA != currentScoreA) {
            return true;
        } else if (lastScoreB != currentScoreB) {
            return true;
        }
        return false;
    }

    /**
     * Outlines a box of w by h frame-0 sizes, centred on e's sprite position plus the current
     * animation's frame-0 offset; e must have a sprite. Example: a 20x10 frame with w=2 and h=3
     * gives a 40x30 box whose left edge is sprite.posX + ax - 20.
     */
    public static void drawSelection(Entity e, int w, int h) {
        int ax = e.sprite.getSheet().getAnimOffsetX(e.sprite.getAnimation(), 0);
        int ay = e.sprite.getSheet().getAnimOffsetY(e.sprite.getAnimation(), 0);
        int rw = e.sprite.getSheet().getFrameWidth(0) * w;
        int rh = e.sprite.getSheet().getFrameHeight(0) * h;
        int anchorX = e.posX + ax;
        int anchorY = e.posY + ay;
        int[] bounds = new int[4];
        bounds[0] = e.sprite.posX + ax - (rw >> 1);
        bounds[1] = e.sprite.posY + ay - (rh >> 1);
        bounds[2] = rw;
        bounds[3] = rh;
        Engine.drawLine(bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1]);
        Engine.drawLine(bounds[0], bounds[1], bounds[0], bounds[1] + bounds[3]);
        Engine.drawLine(bounds[0], bounds[1] + bounds[3], bounds[0] + bounds[2], bounds[1] + bounds[3]);
        Engine.drawLine(bounds[0] + bounds[2], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3]);
    }

    public Unit findUnitAt(int x, int y) {
        int idx = pickAt(x, y);
        if (idx != -1) {
            // The slot comes from pickAt's upper 16 bits; the low bits are not needed because
            // pickAt only searches layer 1.
            return (Unit) entityGrid[GameScreen.currentPlayer][1][idx >> 16 & 0xFFFF];
        }
        return null;
    }

    /**
     * The last unit in the current player's layer 1 whose bounds hold the point (the one drawn on
     * top), as slot << 16 | 1 (the layer); -1 when none does.
     */
    static int pickAt(int x, int y) {
        Entity[] units = entityGrid[GameScreen.currentPlayer][1];
        for (int i = units.length - 1; i >= 0; i--) {
            // All four edges are inclusive. An entity whose bounds were never computed still holds
            // the constructor's zeros.
            if (units[i] != null && units[i].bounds != null && x >= units[i].bounds[0] && x <= units[i].bounds[2]
                    && y >= units[i].bounds[1] && y <= units[i].bounds[3]) {
                return i << 16 | 1;
            }
        }
        return -1;
    }

    /**
     * Global frame step. In modes 1 and 2 the hover tile follows focusUnit, and the view scrolls
     * while flagRunning is set. Then both shake axes ease toward 0 and the result goes to
     * ViewHelper.setShake.
     */
    static void updateGlobals() {
        switch (currentMode) {
            case 1:
                if (focusUnit != null) {
                    TileGrid.updateHoverTile(focusUnit);
                }
                if (focusUnit != null && flagRunning) {
                    ViewHelper.scrollViewToEdges();
                }
                break;
            case 2:
                if (focusUnit != null) {
                    TileGrid.updateHoverTile(focusUnit);
                }
                if (focusUnit != null && flagRunning) {
                    ViewHelper.scrollViewToEdges();
                }
                break;
            default:
                break;
        }

        if (shakeX != 0) {
            if (shakeX > 0) {
                // Example: shakeX 20, decay 10 and a 50 ms frame give 20 - 500/100 = 15. Decay 1
                // with a 50 ms frame gives a step of 50/100 = 0, so the shake holds until the
                // decay doubles.
                shakeX -= shakeDecayX * Engine.frameTime / 100;
                if (shakeX <= 0) {
                    shakeX = 0;
                }
            } else {
                shakeX += shakeDecayX * Engine.frameTime / 100;
                if (shakeX >= 0) {
                    shakeX = 0;
                }
            }
        }

        if (shakeY != 0) {
            if (shakeY > 0) {
                shakeY -= shakeDecayY * Engine.frameTime / 100;
                if (shakeY <= 0) {
                    shakeY = 0;
                }
            } else {
                shakeY += shakeDecayY * Engine.frameTime / 100;
                if (shakeY >= 0) {
                    shakeY = 0;
                }
            }
        }

        // The timer restarts at 0 rather than keeping the remainder. With 50 ms frames it passes
        // the default interval of 50 on every second frame, so a decay of 10 becomes 20 after two
        // frames.
        shakeTimer += Engine.frameTime;
        if (shakeTimer > shakeInterval) {
            if (shakeX != 0) {
                shakeDecayX *= 2;
            }

            if (shakeY != 0) {
                shakeDecayY *= 2;
            }

            shakeTimer = 0;
        }

        ViewHelper.setShake(shakeX, shakeY);
    }

    /**
     * Starts a camera glide that centres unit on screen, shifted right by size*24. If both axes
     * are already within 100 px of the goal, no glide starts: the four coordinates keep the values
     * just written and moveState is left as it was. Example: screen 240x320, unit at (500, 400)
     * with size 1 and camera (0, 0) give goal (404, 240).
     */
    public static void updateCursorTarget(Unit unit) {
        if (unit == null) {
            return;
        }

        targetX = GameScreen.cameraX;
        targetY = GameScreen.cameraY;
        int width = Screen.width;
        int height = Screen.height;
        moveEndX = unit.posX - (width >> 1) + unit.size * 24;
        moveEndY = unit.posY - (height >> 1);
        if (Engine.abs(targetX - moveEndX) <= 100 && Engine.abs(targetY - moveEndY) <= 100) {
            return;
        }

        setMoveState((byte) 0);
    }

    /**
     * Runs only in state 1. Each call adds frame time, capped at 100 ms so one long frame cannot
     * skip most of the glide. When progress reaches moveDuration, the next call switches to state
     * 3.
     */
    public static void updateMove() {
        switch (moveState) {
            case 1:
                if (moveProgress < moveDuration) {
                    int[] point = new int[2];
                    moveStart += moveProgress;
                    moveProgress += Engine.frameTime > 100 ? 100 : Engine.frameTime;
                    // If time is up but the lerp has not yet reached the target from its side,
                    // the view is put on the target and the next call ends the move.
                    if (targetX < moveEndX && Engine.lerpX < moveEndX && moveProgress >= moveDuration) {
                        GameActions.setViewOffset(moveEndX, moveEndY);
                    } else if (targetX > moveEndX && Engine.lerpX > moveEndX && moveProgress >= moveDuration) {
                        GameActions.setViewOffset(moveEndX, moveEndY);
                    } else {
                        // The fraction progress/duration is passed in Engine's fixed-point form,
                        // and the interpolated point is read back from Engine.lerpX/lerpY.
                        Engine.interpolate(targetX, targetY, moveEndX, moveEndY, moveEndX, moveEndY, Engine.toFixed(moveProgress) / moveDuration);
                        // Once x reaches or passes the goal, progress is forced to the full
                        // duration and the view is not moved this frame. When start and goal x are
                        // equal, neither test applies and the glide runs its full duration.
                        if (targetX < moveEndX && Engine.lerpX >= moveEndX) {
                            moveProgress = moveDuration;
                        } else if (targetX > moveEndX && Engine.lerpX <= moveEndX) {
                            moveProgress = moveDuration;
                        } else {
                            GameActions.setViewOffset(Engine.lerpX, Engine.lerpY);
                        }
                    }
                    break;
                }

                setMoveState((byte) 3);
                break;
            default:
                break;
        }
    }

    /**
     * State 0 sets the duration from distance and scroll speed, then moves on to 1. Example:
     * distance 200 at speed 500 gives 200*1000/500 = 400 ms; distance 0 gives 0 ms, so the next
     * updateMove ends the glide at once. State 3 resets all four glide coordinates to -1.
     */
    public static void setMoveState(byte state) {
        moveState = state;
        switch (moveState) {
            case 0:
                moveProgress = 0;
                moveDuration = GameScreen.distance(targetX, targetY, moveEndX, moveEndY) * 1000 / Engine.getScrollSpeed();
                setMoveState((byte) 1);
                break;
            case 3:
                targetX = -1;
                targetY = -1;
                moveEndX = -1;
                moveEndY = -1;
                break;
            default:
                break;
        }

    }

    /**
     * Nulls each slot of the owner's seven layers without releasing the entities or touching
     * entityGridCount. It also drops buildingList and empties unitList whichever owner is given.
     */
    static void clearLayer(int player) {
        if (entityGrid[player][0] != null) {
            clearArray(entityGrid[player][0]);
        }

        if (entityGrid[player][1] != null) {
            clearArray(entityGrid[player][1]);
        }

        if (entityGrid[player][2] != null) {
            clearArray(entityGrid[player][2]);
        }

        if (entityGrid[player][3] != null) {
            clearArray(entityGrid[player][3]);
        }

        if (entityGrid[player][4] != null) {
            clearArray(entityGrid[player][4]);
        }

        if (entityGrid[player][5] != null) {
            clearArray(entityGrid[player][5]);
        }

        if (entityGrid[player][6] != null) {
            clearArray(entityGrid[player][6]);
        }

        if (buildingList != null) {
            buildingList = null;
        }

        if (unitList != null) {
            clearUnitList();
        }

    }

    /**
     * Drops the owner link and disposes of the sprite; it does not take the entity off any layer.
     */
    static final void release(Entity entity) {
        if (entity.ownerRef != null) {
            entity.ownerRef = null;
        }

        if (entity.sprite != null) {
            entity.sprite.dispose();
            entity.sprite = null;
        }

    }

    /**
     * Nulls in place; the array keeps its length.
     */
    static void clearArray(Entity[] entities) {
        for (int i = 0; i < entities.length; ++i) {
            entities[i] = null;
        }

    }

    /** Empties the current player's unit list, which removeSpriteFromLayer counts down. */
    static void clearUnitList() {
        clearArray(unitList);
        unitCount = 0;
    }

    /** True when the clip rectangle does not meet the given one, so nothing drawn there shows. */
    static boolean isClipped(int x, int y, int w, int h) {
        return Engine.getClipX() >= x + w || Engine.getClipX() + Engine.getClipWidth() <= x
                || Engine.getClipY() >= y + h || Engine.getClipY() + Engine.getClipHeight() <= y;
    }

    /**
     * Reads row variant, column metric of the data table chosen by
     * ViewHelper.spriteLayerIndex(category). That table must be an int[][], or the cast throws
     * ClassCastException.
     */
    static int lookupValue(byte category, byte variant, byte metric) {
        return ((int[][]) GameScreen.dataTables[ViewHelper.spriteLayerIndex(category)])[variant][metric];
    }

    /**
     * Starts a timed change. The first argument is the mode and the second the state that
     * checkTimer applies once computeTime's duration has passed.
     */
    void startTimer(byte nextMode, byte nextState) {
        this.startTimeMs = GameScreen.elapsedMillis;
        this.elapsedMs = 0;
        this.durationMs = this.computeTime();
        this.fromState = nextMode;
        this.toState = nextState;
    }

    void resetTimer() {
        // Backdates the start by the full duration, so a checkTimer call made at least 1 ms later
        // sees the time as up; one made in the same millisecond sees elapsed equal to duration and
        // returns false.
        this.startTimeMs = GameScreen.elapsedMillis - this.durationMs;
    }

    /**
     * Returns true once elapsed strictly exceeds the duration and GameScreen.timersEnabled is set;
     * while timers are off, the change waits. The timer is not reset here, so each later call also
     * returns true and applies the change again.
     */
    boolean checkTimer() {
        this.elapsedMs = (int) (GameScreen.elapsedMillis - this.startTimeMs);
        if (this.elapsedMs > this.durationMs) {
            if (GameScreen.timersEnabled) {
                if (this.fromState != -1) {
                    this.setMode(this.fromState);
                }

                if (this.toState != 99) {
                    this.setState(this.toState);
                    // If this is the selected unit, its sprite selection is refreshed so it shows
                    // the new state.
                    if (selectedUnit != null && selectedUnit.equals(this)) {
                        MapActions.selectSprite((Unit) this);
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Divisor in computeTime. At 1, computeTime turns record values from seconds into
     * milliseconds.
     */
    int getDuration() {
        return 1;
    }

    /**
     * Reads a build time from the MapLoader record chosen by category and kind; unmatched pairs
     * give 0. GameScreen.instantBuild forces 1, and the value is converted through getDuration.
     * The result is then cut down to whole hours, or failing that to whole minutes, and stored in
     * remainingTime too.
     */
    int computeTime() {
        this.remainingTime = 0;
        switch (this.category) {
            case 2:
                switch (this.kind) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        this.remainingTime = MapLoader.getSpriteFrames(this.kind, this.variant)[24];
                        break;
                    case 2:
                        if (GameScreen.isPlayerUnitReady()) {
                            this.remainingTime = MapLoader.getSpriteFrames(this.kind, this.variant)[24];
                            break;
                        }
                        this.remainingTime = MapLoader.getSpriteFrames(this.kind, this.variant)[24];
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (this.kind) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Ranked columns: rank 1 reads column 30 (29 for kind 2), rank 3 reads
                        // column 32 (31 for kind 2).
                        this.remainingTime = MapLoader.getSpriteFrames(this.kind, this.variant)[30 + (((Unit) this).rank - 1)];
                        break;
                    case 2:
                        this.remainingTime = MapLoader.getSpriteFrames(this.kind, this.variant)[29 + (((Unit) this).rank - 1)];
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                // Category 10 reads column 3 of data table 13, row targetId.
                this.remainingTime = ((int[][]) GameScreen.dataTables[13])[((Unit) this).targetId][3];
                break;
            case 14:
                switch (this.kind) {
                    case 0:
                        this.remainingTime = MapLoader.getSpriteFrames(this.kind, this.variant)[11];
                        break;
                    default:
                        break;
                }
                break;
            case 19:
                if (this.kind == 10) {
                    this.remainingTime = MapLoader.getSpriteFrames((byte) 10, this.variant)[4];
                }
                break;
            case 23:
                // Category 23 reads column 11 of the kind-0 record whose index is battleResult.
                this.remainingTime = MapLoader.getSpriteFrames((byte) 0, (byte) ((Unit) this).battleResult)[11];
                break;
            default:
                break;
        }

        if (GameScreen.instantBuild) {
            this.remainingTime = 1;
        }

        // Example: a record value of 5400 becomes 5400000 ms and rounds to 3600000 (one hour). 150
        // becomes 150000 and rounds to 120000. 45 stays 45000, and instant build gives 1000.
        this.remainingTime = this.remainingTime * 1000 / this.getDuration();
        // round down to whole hours, else to whole minutes
        int hours = this.remainingTime / 3600000;
        if (hours > 0) {
            this.remainingTime = hours * 3600000;
            return this.remainingTime;
        }
        int minutes = this.remainingTime / 60000;
        if (minutes > 0) {
            this.remainingTime = minutes * 60000;
            return this.remainingTime;
        }
        return this.remainingTime;
    }

    boolean isAffordable() {
        // The answer comes from GameActions.isCellEnabled for this kind's layer index and variant.
        return GameActions.isCellEnabled(ViewHelper.spriteLayerIndex(this.kind), this.variant);
    }

    boolean canResearch() {
        // The answer comes from GameActions.isItemLocked for this kind's layer index and variant.
        return GameActions.isItemLocked(ViewHelper.spriteLayerIndex(this.kind), this.variant);
    }

    int getPrice() {
        // Priced by GameActions.computeDiscountedPrice for this kind's layer index and variant.
        return GameActions.computeDiscountedPrice(ViewHelper.spriteLayerIndex(this.kind), this.variant);
    }

    int getUpgradeCost() {
        // Stat 1 from GameActions.getLevelStat for this kind's layer index and variant.
        return GameActions.getLevelStat(ViewHelper.spriteLayerIndex(this.kind), this.variant, 1);
    }

    /**
     * Rates selectedUnit's time left, not this entity's, so a unit must be selected. When the
     * player unit is ready, the time is remainingTime minus the time since its start; for a kind-1
     * selection with a chosen squad index, that member's times are used. Otherwise the full
     * remainingTime counts.
     */
    int getTimeLeftRating() {
        int rating = 0;
        int timeLeft;
        if (GameScreen.isPlayerUnitReady()) {
            if (selectedUnit.kind == 1 && GameScreen.selectedIndex != -1) {
                timeLeft = selectedUnit.squad[GameScreen.selectedIndex].remainingTime - (int) (GameScreen.elapsedMillis - selectedUnit.squad[GameScreen.selectedIndex].startTimeMs);
            } else {
                timeLeft = selectedUnit.remainingTime - (int) (GameScreen.elapsedMillis - selectedUnit.startTimeMs);
            }
        } else {
            timeLeft = selectedUnit.remainingTime;
        }

        // Truncates to whole minutes, so 119999 ms is 1 minute. Anything under a minute, including
        // negative time, counts as 1.
        int minutes = timeLeft / 1000 / 60;
        if (minutes <= 0) {
            minutes = 1;
        }

        int lower = -1;
        int unusedUpper = -1;
        int upper;
        // Table 32 column 4 holds ascending minute thresholds for rows 0 to 53, and column 5 holds
        // the ratings. The row pair around the time goes to GameFlow.interpolate; at or past row
        // 53's threshold, rows 52 and 53 are used.
        if (minutes < GameActions.getTableCell(32, 53, 4)) {
            // Row 0's threshold is never compared; a time at or below row 1's threshold uses rows
            // 0 and 1. The first row whose threshold is at least the time becomes upper.
            for (upper = 1; upper <= 53; ++upper) {
                if (minutes <= GameActions.getTableCell(32, upper, 4)) {
                    lower = upper - 1;
                    break;
                }
            }
        } else {
            lower = 52;
            upper = 53;
        }

        return GameFlow.interpolate(minutes, GameActions.getTableCell(32, lower, 4), GameActions.getTableCell(32, upper, 4), GameActions.getTableCell(32, lower, 5), GameActions.getTableCell(32, upper, 5));
    }

    /**
     * Picks a record column by kind: 12 for kind 0, 25 for kinds 1 to 7, 14 for kind 8 and 5 for
     * kind 10. Any other kind leaves the column at -1, and reading stats[-1] throws.
     */
    int getIconIndex() {
        int column = -1;
        int[] stats = MapLoader.getSpriteFrames(this.kind, this.variant);
        switch (this.kind) {
            case 0:
                column = 12;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                column = 25;
                break;
            case 2:
                column = 25;
                break;
            case 8:
                column = 14;
                break;
            case 10:
                column = 5;
                break;
            default:
                break;
        }

        return stats[column];
    }

    /**
     * Same columns as getIconIndex except for ranked kinds: 33 + rank - 2 for kinds 1 and 3 to 7,
     * and 32 + rank - 2 for kind 2. Rank 2 therefore reads column 33 or 32. Other kinds throw on
     * stats[-1].
     */
    int getFrameIndex() {
        int column = -1;
        int[] stats = MapLoader.getSpriteFrames(this.kind, this.variant);
        switch (this.kind) {
            case 0:
                column = 12;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                column = 33 + (((Unit) this).rank - 2);
                break;
            case 2:
                column = 32 + (((Unit) this).rank - 2);
                break;
            case 8:
                column = 14;
                break;
            case 10:
                column = 5;
                break;
            default:
                break;
        }

        return stats[column];
    }

    /**
     * Draws a progress bar for the running timer: frame 22 of frameSets[1][21] as background, then
     * frame 23 clipped to the done share. The bar sits 24 px further right per column and 48 px
     * above the entity (36 for kind 0). finishedFlag is set even when nothing is drawn because
     * elapsedMs is 0.
     */
    void drawProgress(int x, int y, int column) {
        this.finishedFlag = true;
        int cameraX = GameScreen.cameraX;
        int cameraY = GameScreen.cameraY;
        int columnOffset = column * 24;
        int rowOffset = -48;
        int baseY = y + this.getOffsetY();
        int backFrame = 22;
        int barFrame = 23;
        if (this.kind == 0) {
            rowOffset += 12;
            backFrame = 22;
            barFrame = 23;
        }

        if (this.elapsedMs == 0) {
            return;
        }

        int spareX = 0;
        int spareY = 0;
        int remaining = this.remainingTime - (int) (GameScreen.elapsedMillis - this.startTimeMs);
        // Example: duration 60000 with 15000 left gives 75, and with a 40 px bar the filled width
        // is 30.
        int percent = (int) ((this.durationMs - remaining) * 100L / this.durationMs);
        // The packed focus offset holds x in the high 16 bits, where -1 means no offset, and y in
        // the low 16 bits, read as signed through the short cast. Example: 5 << 16 | 65534 gives x
        // 5 and y -2.
        int drawX = x + (columnOffset - cameraX + (GameScreen.focusOffsetPacked >> 16 == -1 ? 0 : GameScreen.focusOffsetPacked >> 16));
        int drawY = baseY + (rowOffset - cameraY + (short) (GameScreen.focusOffsetPacked & 0xffff));
        SpriteSheet sheet = GameScreen.frameSets[1][21];
        int barWidth = sheet.getFrameWidth(barFrame);
        int barHeight = sheet.getFrameHeight(backFrame);
        int[] rect = new int[4];
        sheet.getFrameBounds(rect, barFrame, drawX, drawY, 0);
        int barX = drawX + sheet.getFrameOffsetX(barFrame);
        int filledWidth = percent * barWidth / 100;
        sheet.drawFrame(Engine.graphics, backFrame, drawX, drawY, 0);
        Engine.setClip(barX, rect[1], filledWidth, barHeight);
        sheet.drawFrame(Engine.graphics, barFrame, drawX, drawY, 0);
        // Resets the clip to the full screen, so a clip set by the caller does not survive this
        // call.
        Engine.setClip(0, 0, Screen.width, Screen.height);
    }

    int getOffsetY() {
        // No vertical shift for a plain Entity; drawProgress adds this to y.
        return 0;
    }

    /**
     * Frame-0 height, taken from the sprite's sheet or from frameSets[sheetIndex][imageIndex]
     * depending on useSpriteFlag.
     */
    public int getHeight() {
        if (this.useSpriteFlag) {
            return this.sprite.getSheet().getFrameHeight(0);
        }
        return GameScreen.frameSets[this.sheetIndex][this.imageIndex].getFrameHeight(0);
    }

    /**
     * Does nothing for a plain Entity.
     */
    public void setMode(byte mode) {
    }

    void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Maps typeId to sheet set 3: image 32 for typeId 31, otherwise image typeId, cast to a byte.
     * If no sprite exists and spawnIndex is set, it also creates a MediaManager on that image
     * playing animation spawnIndex. The first remap runs only when sheetIndex and imageIndex are
     * not -1 and typeId is set.
     */
    void initSprite() {
        if (this.sheetIndex != -1 && this.imageIndex != -1 && this.typeId != -1) {
            if (this.typeId == 31) {
                this.sheetIndex = 3;
                this.imageIndex = 32;
            } else {
                this.sheetIndex = 3;
                this.imageIndex = (byte) this.typeId;
            }
        }

        if (this.sprite == null && this.spawnIndex != -1) {
            this.sprite = new MediaManager();
            if (this.typeId == 31) {
                this.sheetIndex = 3;
                this.imageIndex = 32;
            } else {
                this.sheetIndex = 3;
                this.imageIndex = (byte) this.typeId;
            }

            this.sprite.setSheet(GameScreen.frameSets[3][this.imageIndex]);
            this.sprite.setAnimation(this.spawnIndex, -1);
        }
    }

    /**
     * maxHealth doubles as a walker's life in ms, since updateWalker counts it down. maxTime does
     * the same for runners, and waitTime is the wanderer's flying time. The ids start at -1 and
     * bounds at a zeroed four-slot array.
     */
    public Entity() {
        this.maxHealth = 10000;
        this.maxTime = 120000;
        this.waitTime = 30000;
        this.wanderFlag = false;
        this.timerBase = 4000;
        this.timerLimit = 7000;
        this.timerOffset = 2000;
        this.startTick = -1L;
        this.endTick = -1L;
        this.wanderTimer = -1L;
        this.wanderStart = -1L;
        this.drawnFlag = false;
        this.typeId = -1;
        this.subType = -1;
        this.spawnIndex = -1;
        this.frameIndex = -1;
        this.layer = -1;
        this.visibility = 0;
        this.bounds = new int[4];
        this.boundsValid = false;
    }

    /**
     * Empties one layer of one owner and lowers entityGridCount per slot. For the current player
     * it also nulls each entity's unitList slot and lowers unitCount. Entities are not released.
     */
    public static final void clearUnits(int player, int layer) {
        for (int i = 0; i < entityGrid[player][layer].length; ++i) {
            if (entityGrid[player][layer][i] != null) {
                if (player == GameScreen.currentPlayer) {
                    Entity entity = entityGrid[player][layer][i];
                    unitList[entity.listSlot] = null;
                    --unitCount;
                }

                entityGrid[player][layer][i] = null;
                --entityGridCount[player][layer];
            }
        }

    }

    /**
     * Reads the record for category and index, builds the unit with a new saved record, then sets
     * up its sprite.
     */
    public static final Unit createUnit(int type, byte category, byte index, int gridX, int gridY, byte ownerSlot) {
        int[] d = MapLoader.getSpriteFrames(category, index);
        Unit u = createUnitWith(d, type, category, index, gridX, gridY, ownerSlot);
        u.initSprite();
        return u;
    }

    public static final Unit createUnitWith(int[] d, int type, byte category, byte index, int gridX, int gridY, byte ownerSlot) {
        return createUnitWithFlag(d, type, category, index, gridX, gridY, true, ownerSlot);
    }

    /**
     * Creates a layer-1 unit at the iso projection of (gridX + 24, gridY). With trackDef it
     * creates a building record from the unit's starting timer fields. It then registers the unit
     * for owner type; initSprite is left to the caller.
     */
    public static final Unit createUnitWithFlag(int[] d, int type, byte category, byte index, int gridX, int gridY, boolean trackDef, byte ownerSlot) {
        Unit u = new Unit();
        u.initFromRecordRank(d, type, category, index, ownerSlot);
        u.layer = 1;
        u.setPosition(IsoProjection.isoScreenX(gridX + 24, gridY), IsoProjection.isoScreenY(gridX + 24, gridY));
        if (trackDef) {
            // Times are stored in whole seconds; loadUnit multiplies them back by 1000.
            u.def = LevelLogic.createBuildingRecord(type, category, index, u.category, u.elapsedMs / 1000, (int) u.startTimeMs / 1000, u.durationMs / 1000, u.fromState, u.toState, u.finishedFlag ? 1 : 0, u.rank, gridX, gridY, -1, -1, -1, 0);
        }

        MapLoader.addSpriteToLayer(u, type);
        return u;
    }

    public static final Unit loadUnit(int type, TreeNode info) {
        // trackDef is false, so no new record is made; the saved node becomes def instead.
        Unit u = createUnitWithFlag(MapLoader.getSpriteFrames((byte) info.values[1], (byte) info.values[2]), type, (byte) info.values[1], (byte) info.values[2], info.values[14], info.values[15], false, (byte) info.values[13]);
        u.def = info;
        u.setMode((byte) info.values[3]);
        // Each time is two 16-bit halves in seconds; the mask keeps a negative low half from
        // spreading. Example: values 0 and -1 give 65535, so 65535000 ms.
        u.elapsedMs = (info.values[4] << 16 | info.values[5] & 0xffff) * 1000;
        u.startTimeMs = (info.values[6] << 16 | info.values[7] & 0xffff) * 1000;
        u.durationMs = (info.values[8] << 16 | info.values[9] & 0xffff) * 1000;
        u.fromState = (byte) info.values[10];
        u.toState = (byte) info.values[11];
        u.finishedFlag = info.values[12] == 1;
        // Starts as the full duration, since computeTime is not run on load.
        u.remainingTime = u.durationMs;
        u.bitmap = info.values[20];
        u.progress = info.values[21];
        // values[22] is targetId for kind 4 and battleResult for kind 3; other kinds ignore it.
        if (u.kind == 4) {
            u.targetId = info.values[22];
        } else if (u.kind == 3) {
            u.battleResult = info.values[22];
        }

        u.squadCount = info.values[19];
        u.initSprite();
        // Node ids in values[16] to values[18] (-1 for empty) restore squad slots 0 to 2. Each
        // member gets previousState equal to its slot before reattach.
        if (info.values[16] != -1) {
            Unit2 member = loadSubUnit(type, u, GameScreen.player.findNode(info.parent, info.values[16], 2));
            u.squad[0] = member;
            u.squad[0].previousState = 0;
            u.squad[0].reattach();
        }

        if (info.values[17] != -1) {
            Unit2 member = loadSubUnit(type, u, GameScreen.player.findNode(info.parent, info.values[17], 2));
            u.squad[1] = member;
            u.squad[1].previousState = 1;
            u.squad[1].reattach();
        }

        if (info.values[18] != -1) {
            Unit2 member = loadSubUnit(type, u, GameScreen.player.findNode(info.parent, info.values[18], 2));
            u.squad[2] = member;
            u.squad[2].previousState = 2;
            u.squad[2].reattach();
        }

        return u;
    }

    public static final Unit2 createOwnedUnit(int type, int slot, Unit parent, byte role) {
        // Skill 1 with a new record.
        return createOwnedUnitFull(type, slot, parent, role, (byte) 1, true);
    }

    /**
     * Creates a squad member from record category 0, index slot. The parent defaults to
     * ActorHandler.findActorTypeOne; the result is null when there is no parent or the parent has
     * no free squad slot. Only for owner 0 is a unit record made, linked to the parent's record id
     * def.values[0].
     */
    public static final Unit2 createOwnedUnitFull(int type, int slot, Unit parent, byte role, byte skill, boolean createDef) {
        if (parent == null) {
            parent = ActorHandler.findActorTypeOne();
            if (parent == null) {
                return null;
            }
        }

        if (!parent.hasFreeSquadSlot()) {
            return null;
        }
        Unit2 member = new Unit2();
        member.init(MapLoader.getSpriteFrames((byte) 0, (byte) slot), type, (byte) slot, role, skill, createDef);
        member.layer = 0;
        parent.addSquadMember(member);
        member.attachTo(parent);
        member.teamId = type;
        if (type == 0) {
            member.def = LevelLogic.createUnitRecord(type, slot, role, member.elapsedMs / 1000, (int) member.startTimeMs / 1000, member.durationMs / 1000, member.fromState, member.toState, member.finishedFlag ? 1 : 0, member.rank2, member.progress, member.bonusPoints, parent.def.values[0], member.props[9], -1);
        }

        MapLoader.addSpriteToLayer(member, type);
        return member;
    }

    /**
     * Rebuilds a saved member from its node, using record index values[1]. It is attached to
     * parent and registered, but not placed into parent's squad array; loadUnit stores it in the
     * slot.
     */
    public static final Unit2 loadSubUnit(int type, Unit parent, TreeNode info) {
        Unit2 member = new Unit2();
        member.def = info;
        member.initFromDef(MapLoader.getSpriteFrames((byte) 0, (byte) info.values[1]), type, info);
        member.layer = 0;
        member.attachTo(parent);
        MapLoader.addSpriteToLayer(member, type);
        return member;
    }

    public static Entity createMarker(int worldX, int worldY) {
        // Snaps down to the 24x12 grid: (50, 30) becomes (48, 24). Negative values round toward
        // zero, so -5 becomes 0.
        int px = worldX - worldX % 24;
        int py = worldY - worldY % 12;
        Entity e = new Entity();
        e.kind = 11;
        // Its sheet (initSprite reads typeId; an unset -1 is no sheet): the Vikings' own, as
        // SpawnFactory.createHomeBase names their ship's (typeId 11).
        e.typeId = 11;
        e.spawnIndex = 0;
        e.setPosition(px, py);
        e.initSprite();
        e.layer = 3;
        // On its layer before it looks for its way: a walker with no way is taken off its layer
        // (ActorHandler.finishAction), which off it emptied the slots of its unset listSlot and
        // cellX (0: the park's first object, its starting habitat, no longer drawn nor selectable).
        MapLoader.addSpriteToLayer(e, GameScreen.currentPlayer);
        // Faces direction 3 first, so chooseWalkerDirection starts from a real direction; turnTo
        // needs the sprite that initSprite just made.
        e.turnTo(3);
        e.chooseWalkerDirection();
        e.setState(stateSix);
        // Spawns effect image 40 one tile to the right and half a tile up, removed when its
        // animation ends; onDestroyed spawns the same effect.
        create(e.posX + 24, e.posY - 12, 40, 0, true, -1, true, 1, true);
        return e;
    }

    /**
     * Builds a building as a Unit from record category 10 at index values[13]. Its frame (subType)
     * is also values[13] and its image (typeId) values[14]. It goes on layer 2 for owner type.
     */
    public static Entity loadBuilding(int type, TreeNode info) {
        int category = 10;
        short value9 = info.values[9];
        short value10 = info.values[10];
        short frame = info.values[13];
        short image = info.values[14];
        byte index = (byte) frame;
        Object pending = null;
        Unit building = new Unit();
        building.initFromTree(MapLoader.getSpriteFrames((byte) category, index), type, info);
        Entity entity = building;
        entity.subType = frame;
        entity.typeId = image;
        entity.initSprite();
        entity.layer = 2;
        MapLoader.addSpriteToLayer(entity, type);
        return entity;
    }

    /**
     * Sets the badge on each kind-2 unit of the current player in category 4 or 7 that
     * sq.hasMatchingSlot accepts; the second argument is 0 with clearAssignee and 1 otherwise.
     * With detach, units without a free slot are skipped, each badged unit becomes the glide
     * target (the last one wins), and the result reports whether any was found. Without detach the
     * result is false.
     */
    public static boolean affectMatching(Unit2 sq, boolean detach, boolean clearAssignee) {
        boolean found = false;
        for (int i = 0; i < entityGrid[GameScreen.currentPlayer][1].length; ++i) {
            if (entityGrid[GameScreen.currentPlayer][1][i] == null || entityGrid[GameScreen.currentPlayer][1][i].kind != 2 || !sq.hasMatchingSlot((Unit) entityGrid[GameScreen.currentPlayer][1][i]) || entityGrid[GameScreen.currentPlayer][1][i].category != 4 && entityGrid[GameScreen.currentPlayer][1][i].category != 7 || !((Unit) entityGrid[GameScreen.currentPlayer][1][i]).hasFreeSquadSlot() && detach) continue;
            if (clearAssignee) {
                ((Unit) entityGrid[GameScreen.currentPlayer][1][i]).setBadge(detach, 0);
            } else {
                ((Unit) entityGrid[GameScreen.currentPlayer][1][i]).setBadge(detach, 1);
            }
            if (!detach) continue;
            found = true;
            updateCursorTarget((Unit) entityGrid[GameScreen.currentPlayer][1][i]);
        }
        return found;
    }

    public static void resetAllUnits() {
        // Clears the badge of each unit on the current player's layer 1.
        for (int i = 0; i < entityGrid[GameScreen.currentPlayer][1].length; ++i) {
            if ((Unit) entityGrid[GameScreen.currentPlayer][1][i] == null) continue;
            ((Unit) entityGrid[GameScreen.currentPlayer][1][i]).setBadge(false, 0);
        }
    }

    /**
     * True when the current player's layer 1 holds an entity of kind 3 and category 4.
     */
    public static boolean hasSettler() {
        boolean found = false;
        for (int i = 0; i < entityGrid[GameScreen.currentPlayer][1].length; ++i) {
            if (entityGrid[GameScreen.currentPlayer][1][i] == null || entityGrid[GameScreen.currentPlayer][1][i].kind != 3 || entityGrid[GameScreen.currentPlayer][1][i].category != 4) continue;
            return true;
        }
        return found;
    }

    /**
     * Draws the overlays of every non-null sprite whose kind is not 0, then paints by mode,
     * collects ready entities and advances sprite ticks. The grid is drawn only while the debug
     * overlay is on. g is passed only to the mode painter and the grid.
     */
    public static final void drawAll(Graphics g) {
        for (int i = 0; i < GameScreen.sprites.length; ++i) {
            if (GameScreen.sprites[i] == null || GameScreen.sprites[i].kind == 0) continue;
            GameScreen.sprites[i].drawOverlay();
        }
        ViewHelper.paintByMode(g);
        LevelLogic.collectReadyEntities();
        MapActions.updateSpriteTicks();
        if (GameScreen.debugOverlayOn) {
            MapRenderer.drawGrid(g);
        }
    }

    /**
     * Moves first, so the step applies even when the method returns on walkDir 0. Inside the map
     * it animates, places the sprite on screen, burns maxHealth by frame time (finishing the
     * action at 0) and picks a direction. Leaving the map stops it and finishes the action.
     */
    void updateWalker() {
        this.posX += this.stepX;
        this.posY += this.stepY;
        if (this.walkDir == 0) {
            return;
        }
        // Limits are GameScreen.maxCamX and maxCamY, inclusive.
        if (this.posX >= 0 && this.posX <= GameScreen.maxCamX && this.posY >= 0 && this.posY <= GameScreen.maxCamY) {
            this.sprite.update(Engine.frameTime);
            this.drawAt(this.sprite, this.posX, this.posY);
            this.maxHealth -= Engine.frameTime;
            if (this.maxHealth <= 0) {
                ActorHandler.finishAction(this);
            }
            this.chooseWalkerDirection();
            return;
        }
        this.walkDir = 0;
        ActorHandler.finishAction(this);
    }

    // picks a new direction on tile corners; a walker with no way on is removed
    void chooseWalkerDirection() {
        int side;
        // Maps walkDir to a TileGrid neighbour side: 1 to 0, 2 to 2, 4 to 1, anything else to 3.
        if (this.walkDir == 1) {
            side = 0;
        } else if (this.walkDir == 2) {
            side = 2;
        } else if (this.walkDir == 4) {
            side = 1;
        } else {
            side = 3;
        }
        int cell = TileGrid.pixelToIndex(this.posX, this.posY);
        int tile = getTileValue(TileGrid.neighborIndex(cell, side));
        int blocked = 0;
        // A neighbour whose low byte is 1 and upper 16 bits are 254 ends the choice for this tick,
        // and the walker keeps its direction.
        if (tile != -1 && ((tile & 0xff) == 1 && (tile >> 16 & 0xffff) == 254)) {
            blocked = 1;
        }
        if (blocked != 0) {
            return;
        }
        int current = CollisionUtil.getTileValue(0, this.posX, this.posY);
        // Decides only on exact tile corners. With steps of 4 and 2, a walker that starts on a
        // corner lands on one every 6 ticks.
        if (current == 7 && this.posX % 24 == 0 && this.posY % 12 == 0) {
            int ahead;
            // Maps walkDir to a CollisionUtil probe: 1 to 3, 2 to 1, 4 to 4, anything else to 2.
            if (this.walkDir == 1) {
                ahead = 3;
            } else if (this.walkDir == 2) {
                ahead = 1;
            } else if (this.walkDir == 4) {
                ahead = 4;
            } else {
                ahead = 2;
            }
            int aheadTile = CollisionUtil.getTileValue(ahead, this.posX, this.posY);
            if (aheadTile != 7) {
                // When the probe ahead is not 7, the four directions are tried in turn from a
                // random start, and the %4 keeps any start in range. The first whose probe reads 7
                // is taken; with none, the walker keeps its course this tick.
                int start = Engine.random(0, 4);
                for (int step = 0; step < 4; step++) {
                    int nextDir = (step + start) % 4 + 1;
                    int probe = 0;
                    switch (nextDir) {
                        case 1:
                            probe = 3;
                            side = 0;
                            break;
                        case 2:
                            probe = 1;
                            side = 2;
                            break;
                        case 3:
                            probe = 2;
                            side = 3;
                            break;
                        case 4:
                            probe = 4;
                            side = 1;
                            break;
                        default:
                            break;
                    }
                    int probeTile = CollisionUtil.getTileValue(probe, this.posX, this.posY);
                    int neighborTile = getTileValue(TileGrid.neighborIndex(cell, side));
                    int neighborBlocked = 0;
                    if (neighborTile != -1 && ((neighborTile & 0xff) == 1 && (neighborTile >> 16 & 0xffff) == 254)) {
                        int isBlocked = 1;
                    }
                    if (probeTile == 7) {
                        this.turnTo(nextDir);
                        return;
                    }
                }
                return;
            }
            if (aheadTile == 7) {
                // Heading 1 or 4, a draw up to 50 turns to 2 if probe 1 reads 7 or 254, and a draw
                // above 50 turns to 3 if probe 2 does. Otherwise the walker goes on.
                switch (this.walkDir) {
                    case 1:
                    case 4: {
                        int upStatus = CollisionUtil.getTileValue(1, this.posX, this.posY);
                        int downStatus = CollisionUtil.getTileValue(2, this.posX, this.posY);
                        int rnd = Engine.random(0, 100);
                        if (rnd <= 50 && (upStatus == 7 || upStatus == 254)) {
                            this.turnTo(2);
                            break;
                        }
                        if (rnd > 50 && rnd <= 100 && (downStatus == 7 || downStatus == 254)) {
                            this.turnTo(3);
                        }
                        break;
                    }
                    case 2:
                    // Heading 2 or 3, a draw up to 50 turns to 1 if probe 3 reads 7 or 254, and a
                    // draw above 50 turns to 4 if probe 4 does.
                    case 3: {
                        int leftStatus = CollisionUtil.getTileValue(3, this.posX, this.posY);
                        int rightStatus = CollisionUtil.getTileValue(4, this.posX, this.posY);
                        int rnd = Engine.random(0, 100);
                        if (rnd <= 50 && (leftStatus == 7 || leftStatus == 254)) {
                            this.turnTo(1);
                            break;
                        }
                        if (rnd > 50 && rnd <= 100 && (rightStatus == 7 || rightStatus == 254)) {
                            this.turnTo(4);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (current != 7 && this.posX % 24 == 0 && this.posY % 12 == 0) {
            // On a corner of a tile that is not 7, directions are tried in fixed order 1 to 4, and
            // the first whose probe reads 7 is taken.
            for (int step = 0; step < 4; step++) {
                int dirIndex = step;
                int probe = 0;
                switch (dirIndex) {
                    case 0:
                        probe = 3;
                        side = 0;
                        break;
                    case 1:
                        probe = 1;
                        side = 2;
                        break;
                    case 2:
                        probe = 2;
                        side = 3;
                        break;
                    case 3:
                        probe = 4;
                        side = 1;
                        break;
                    default:
                        break;
                }
                int newStatus = CollisionUtil.getTileValue(probe, this.posX, this.posY);
                int neighborTile = getTileValue(TileGrid.neighborIndex(cell, side));
                int neighborBlocked = 0;
                if (neighborTile != -1 && ((neighborTile & 0xff) == 1 && (neighborTile >> 16 & 0xffff) == 254)) {
                    int isBlocked = 1;
                }
                if (newStatus == 7) {
                    this.turnTo(dirIndex + 1);
                    return;
                }
            }
            // No direction leads onto a 7 tile, so ActorHandler.finishAction handles the walker.
            ActorHandler.finishAction(this);
        }
    }

    /**
     * Sets step and animation for a direction: 1 gives (+sx, -sy) and animation 3, 2 gives (-, -)
     * and 2, 3 gives (+, +) and 0, 4 gives (-, +) and 1. Speeds are (2, 1) for kind 13, (4, 2) for
     * kind 11 and 0 otherwise, keeping the 2:1 ratio of 24x12 tiles. Repeating the same direction
     * returns early and does not restart the animation; the sprite must exist.
     */
    void turnTo(int dir) {
        if (this.walkDir == dir) {
            return;
        }

        int speedX = 0;
        int speedY = 0;
        if (this.kind == 13) {
            speedX = 2;
            speedY = 1;
        } else if (this.kind == 11) {
            speedX = 4;
            speedY = 2;
        }

        this.walkDir = dir;
        switch (this.walkDir) {
            case 1:
                this.stepX = speedX;
                this.stepY = -speedY;
                this.sprite.setAnimation(3, -1);
                return;
            case 2:
                this.stepX = -speedX;
                this.stepY = -speedY;
                this.sprite.setAnimation(2, -1);
                return;
            case 3:
                this.stepX = speedX;
                this.stepY = speedY;
                this.sprite.setAnimation(0, -1);
                return;
            case 4:
                this.stepX = -speedX;
                this.stepY = speedY;
                this.sprite.setAnimation(1, -1);
        }

    }

    /**
     * Like updateWalker, but it burns maxTime. An expired runner finishes only when GameScreen is
     * neither busy nor showing a menu, and keeps moving until then. It steers with updateTurn and
     * refreshes sortKey each tick.
     */
    void updateRunner() {
        this.posX += this.stepX;
        this.posY += this.stepY;
        if (this.walkDir == 0) {
            return;
        }

        if (this.posX >= 0 && this.posX <= GameScreen.maxCamX && this.posY >= 0 && this.posY <= GameScreen.maxCamY) {
            this.sprite.update(Engine.frameTime);
            this.drawAt(this.sprite, this.posX, this.posY);
            this.maxTime -= Engine.frameTime;
            if (this.maxTime <= 0 && !GameScreen.isBusy() && !GameScreen.hasMenu()) {
                ActorHandler.finishMove(this);
            }

            this.updateTurn();
            this.updateSortKey();
        } else {
            this.walkDir = 0;
            ActorHandler.finishMove(this);
        }
    }

    /**
     * Flies, pauses and repeats. A cycle starts with startTick equal to waitTime and a random
     * delay. Example: waitTime 30000 and delay 5000 start a pause once waitTime drops below 25000,
     * and the pause ends after just over 2000 ms, since waitTime is frozen while wanderTimer
     * counts down. The wanderer is destroyed when waitTime reaches 0 or it leaves the map.
     */
    void updateWander() {
        if (this.wanderStart < 0L) {
            this.startTick = (long) this.waitTime;
            this.wanderStart = (long) Engine.random(4000, 7001);
        } else if (this.wanderFlag) {
            if ((long) (this.waitTime - 2000) > this.wanderTimer) {
                this.wanderStart = -1L;
                this.wanderFlag = false;
            }

            this.wanderTimer -= (long) Engine.frameTime;
        } else if (this.startTick - this.wanderStart > (long) this.waitTime) {
            this.wanderFlag = true;
            this.wanderTimer = (long) this.waitTime;
        }

        if (this.spawnIndex == 0) {
            this.stepX = 3;
        } else if (this.spawnIndex == 1) {
            this.stepX = -3;
        }

        if (!this.wanderFlag) {
            orbitAngle += Engine.frameTime / 4;
            if (orbitAngle >= 360) {
                orbitAngle = 0;
            }
        }

        // The vertical step follows the sine of the shared orbitAngle, scaled by 4 and converted
        // from Engine's fixed point, so wanderers bob together.
        this.stepY = Engine.fromFixed(Engine.sin(Engine.toAngle(orbitAngle)) * 4);
        if (this.wanderFlag) {
            this.stepX = 0;
            this.stepY = 0;
        }

        this.posX += this.stepX;
        this.posY += this.stepY;
        if (this.walkDir == 0) {
            return;
        }

        if (this.posX >= 0 && this.posX <= GameScreen.maxCamX && this.posY >= 0 && this.posY <= GameScreen.maxCamY) {
            this.sprite.update(Engine.frameTime);
            this.drawAt(this.sprite, this.posX, this.posY);
            if (!this.wanderFlag) {
                this.waitTime -= Engine.frameTime;
            }

            if (this.waitTime <= 0) {
                onDestroyed(this);
            }
        } else {
            this.walkDir = 0;
            onDestroyed(this);
        }
    }

    /**
     * Keeps the runner's course while the probe ahead reads 7. Otherwise, on a tile corner where
     * the probe reads 4, 5 or 6 or ActorHandler.canMoveTo refuses, it tries the four directions
     * from a random start and takes the first that passes both tests. With none, the runner
     * finishes its move. Off a corner nothing changes.
     */
    void updateTurn() {
        int probe;
        int side;
        if (this.walkDir == 1) {
            probe = 3;
            side = 0;
        } else if (this.walkDir == 2) {
            probe = 1;
            side = 2;
        } else if (this.walkDir == 4) {
            probe = 4;
            side = 1;
        } else {
            probe = 2;
            side = 3;
        }

        int status = CollisionUtil.getTileValue(probe, this.posX, this.posY);
        if (status == 7) {
            return;
        }
        if ((status == 4 || status == 6 || status == 5 || !ActorHandler.canMoveTo(this, side, probe)) && this.posX % 24 == 0 && this.posY % 12 == 0) {
            int start = Engine.random(0, 4);
            boolean turned = false;

            for (int step = 0; step < 4; ++step) {
                int nextDir = (step + start) % 4 + 1;
                int nextProbe = 0;
                int nextSide = 0;
                switch (nextDir) {
                    case 1:
                        nextProbe = 3;
                        nextSide = 0;
                        break;
                    case 2:
                        nextProbe = 1;
                        nextSide = 2;
                        break;
                    case 3:
                        nextProbe = 2;
                        nextSide = 3;
                        break;
                    case 4:
                        nextProbe = 4;
                        nextSide = 1;
                        break;
                    default:
                        break;
                }

                int nextStatus = CollisionUtil.getTileValue(nextProbe, this.posX, this.posY);
                if (nextStatus != 4 && nextStatus != 6 && nextStatus != 5 && ActorHandler.canMoveTo(this, nextSide, nextProbe)) {
                    this.turnTo(nextDir);
                    turned = true;
                    break;
                }
            }

            if (!turned) {
                ActorHandler.finishMove(this);
            }
            return;
        }
    }

    /**
     * Leaves effect image 40 behind, takes the entity off the current player's layer and counts
     * GameScreen.unlockLevel down; at 0 or below, channel 25 is removed.
     */
    static void onDestroyed(Entity entity) {
        create(entity.posX + 24, entity.posY - 12, 40, 0, true, -1, true, 1, true);
        MapLoader.removeSpriteFromLayer(entity, GameScreen.currentPlayer);
        GameScreen.unlockLevel -= 1;
        if (GameScreen.unlockLevel <= 0) {
            GameScreen.removeChannel(25);
        }

    }

    /**
     * Draws nothing for a plain Entity; drawAll calls it on each sprite.
     */
    void drawOverlay() {
    }

    /**
     * Draws only when the current clip meets the screen. Kind 11 draws its sprite and, at the
     * sprite's attach point if it has one, the shared effectSprite; that sprite advances one frame
     * time per walker drawn. Kind 13 uses palette 1 for typeId 31 and palette 0 otherwise, with
     * frameIndex as the variant.
     */
    void drawMoving() {
        if (!isClipped(0, 0, Screen.width, Screen.height)) {
            if (this.kind == 11) {
                this.sprite.draw();
                Entity.effectSprite.update(Engine.frameTime);
                int[] attach = this.sprite.getAttachPoint();
                if (attach != null) {
                    this.drawAtPos(Entity.effectSprite, this.sprite.posX + attach[0], this.sprite.posY + attach[1], false, true);
                    Entity.effectSprite.draw();
                }
            }

            if (this.kind == 13) {
                if (this.typeId == 31) {
                    this.sprite.getSheet().setPalette(1);
                } else {
                    this.sprite.getSheet().setPalette(0);
                }

                this.sprite.getSheet().setVariant(this.frameIndex);
                this.sprite.draw();
            }

        }
    }

    void drawEffect() {
        // Only effects (kind 12) draw here.
        switch (this.kind) {
            case 12:
                this.draw();
                break;
            default:
                break;
        }
    }

    /**
     * Draws sheet frame subType, or else the sprite, 8 px above posY. It then sets Engine
     * transform mode 12, which stays in force for whatever draws next.
     */
    void drawStatic() {
        int offset = 150;
        switch (this.kind) {
            default:
                if (this.subType != -1) {
                    this.drawImage(GameScreen.frameSets[this.sheetIndex][this.imageIndex], this.subType, this.posX, this.posY - 8, 0);
                } else if (this.spawnIndex != -1) {
                    this.drawAt(this.sprite, this.posX, this.posY - 8);
                    this.sprite.draw();
                }

                Engine.setTransformMode(12);
                return;
        }
    }

    /**
     * Places media at world x, y minus the camera; the entity's own position is left unchanged.
     */
    protected void drawAt(MediaManager media, int x, int y) {
        this.drawAtPos(media, x, y, false, false);
    }

    /**
     * With updatePosition, and media being this entity's sprite, posX/posY become x, y.
     */
    protected void drawAtFlip(MediaManager media, int x, int y, boolean updatePosition) {
        this.drawAtPos(media, x, y, updatePosition, false);
    }

    /**
     * Only positions media and does not draw it; callers call draw afterwards. A null media does
     * nothing.
     */
    protected void drawAtPos(MediaManager media, int x, int y, boolean updatePosition, boolean screenCoords) {
        if (media == null) {
            return;
        }
        int drawX;
        int drawY;
        if (!screenCoords) {
            drawX = x - GameScreen.cameraX;
            drawY = y - GameScreen.cameraY;
        } else {
            drawX = x;
            drawY = y;
        }

        media.setPosition(drawX, drawY);
        if (updatePosition && media == this.sprite) {
            this.posX = x;
            this.posY = y;
        }

    }

    /**
     * Returns world x, y minus the camera, or x, y unchanged when they are already screen
     * coordinates, in a new two-element array.
     */
    public int[] toScreen(int x, int y, boolean unused, boolean screenCoords) {
        int drawX;
        int drawY;
        if (!screenCoords) {
            drawX = x - GameScreen.cameraX;
            drawY = y - GameScreen.cameraY;
        } else {
            drawX = x;
            drawY = y;
        }

        return new int[]{drawX, drawY};
    }

    void updateSortKey() {
        // Example: position (30, 100) gives 102400 + 30 = 102430. Rows come first, so ordering
        // holds while x stays below 1024.
        this.sortKey = (this.posY << 10) + this.posX;
    }

    boolean isVisible() {
        // Recomputes bounds and visibility without queueing a redraw.
        return this.updateVisibility(false);
    }

    /**
     * Visible when the bounds overlap the screen widened by 50 px on every side. Example: screen
     * width 240 and left edge 280 count as visible, since 280 <= 290. With redrawOnEnter, only a
     * move from 2 to 1 queues a redraw; coming from 0 (never measured) does not.
     */
    boolean updateVisibility(boolean redrawOnEnter) {
        int previous = this.visibility;
        this.updateBounds();
        if (this.bounds == null) {
            this.visibility = 0;
        } else if (this.bounds[0] <= Screen.width + 50 && this.bounds[2] >= -50 && this.bounds[1] <= Screen.height + 50 && this.bounds[3] >= -50) {
            this.visibility = 1;
        } else {
            this.visibility = 2;
        }

        if (redrawOnEnter && previous == 2 && this.visibility == 1) {
            this.enqueueRedraw();
        }

        return this.visibility == 1;
    }

    /**
     * Sheet bounds are relative to the entity, so adding position minus camera gives screen edges.
     * computeBounds already yields screen edges, so its result is offset first and the shared step
     * below restores it.
     */
    void computeBounds() {
        int offsetX = 0;
        int offsetY = 0;
        if (this.sprite == null && this.sheetIndex != -1 && this.imageIndex != -1) {
            // Frame subType with the sheet's drawFlags, measured from (0, 0).
            GameScreen.frameSets[this.sheetIndex][this.imageIndex].getFrameBounds(this.bounds, this.subType, offsetX, offsetY, GameScreen.frameSets[this.sheetIndex][this.imageIndex].drawFlags);
        } else if (this.sprite != null) {
            if (this.kind != 0) {
                SpriteSheet sheet = this.sprite.sheet;
                int animation = this.sprite.getAnimation();
                // No animation set (-1) measures animation 0.
                if (animation == -1) {
                    animation = 0;
                }

                int frameFlags = this.sprite.getSubFrame();
                int transform = this.sprite.transform;
                sheet.getAnimFrameBounds(this.bounds, animation, frameFlags, offsetX, offsetY, transform);
            } else {
                ((Unit2) this).computeBounds(this.bounds);
                this.bounds[0] = this.bounds[0] - this.posX + GameScreen.cameraX;
                this.bounds[1] = this.bounds[1] - this.posY + GameScreen.cameraY;
                this.bounds[2] = this.bounds[2] - this.posX + GameScreen.cameraX;
                this.bounds[3] = this.bounds[3] - this.posY + GameScreen.cameraY;
            }
        }

        this.bounds[0] = this.bounds[0] + this.posX - GameScreen.cameraX;
        this.bounds[1] = this.bounds[1] + this.posY - GameScreen.cameraY;
        this.bounds[2] = this.bounds[2] + this.posX - GameScreen.cameraX;
        this.bounds[3] = this.bounds[3] + this.posY - GameScreen.cameraY;
    }

    /**
     * True unless rect, held as left, top, right and bottom, lies wholly right of or below the
     * screen plus 50 px, or its right or bottom edge is negative. Unlike updateVisibility, there
     * is no margin on the left and top.
     */
    static boolean isOnScreen(int[] rect, int offsetX, int offsetY) {
        if (rect == null) {
            return false;
        } else if (rect[0] > Screen.width * 100 / 100 + 50) {
            return false;
        } else if (rect[1] > Screen.height * 100 / 100 + 50) {
            return false;
        } else if (rect[2] < 0) {
            return false;
        } else {
            return rect[3] >= 0;
        }
    }

    void updateBounds() {
        boolean fixedShape = false;
        // Category-2 units always use frame 0 of frameSets[3][53] and, like kind 0, are recomputed
        // on each call.
        if (this instanceof Unit && ((Unit) this).category == 2) {
            fixedShape = true;
            this.dirtyFlag = false;
        }

        if (this.kind == 0) {
            this.dirtyFlag = false;
        }

        // Once dirtyFlag is set, whatever the kind, one of the three checks below returns, so only
        // clearing dirtyFlag brings a recompute.
        if (this.dirtyFlag && this.kind != 11) {
            return;
        }
        if (this.dirtyFlag && this.kind == 11) {
        }
        if (this.dirtyFlag && this.kind != 13) {
            return;
        }
        if (this.dirtyFlag && this.kind == 13) {
        }
        if (this.dirtyFlag && this.kind != 15) {
            return;
        }
        if (this.dirtyFlag && this.kind == 15) {
        }

        if (!fixedShape) {
            // Set before measuring, so the next call keeps these bounds.
            this.dirtyFlag = true;
        }

        int offsetX = 0;
        int offsetY = 0;
        if (fixedShape) {
            Unit unit = (Unit) this;
            GameScreen.frameSets[3][53].getFrameBounds(this.bounds, 0, offsetX, offsetY, 0);
        } else if (this.sprite == null && this.sheetIndex != -1 && this.imageIndex != -1) {
            GameScreen.frameSets[this.sheetIndex][this.imageIndex].getFrameBounds(this.bounds, this.subType, offsetX, offsetY, GameScreen.frameSets[this.sheetIndex][this.imageIndex].drawFlags);
        } else if (this.sprite != null) {
            SpriteSheet sheet = this.sprite.sheet;
            if (this.kind != 0) {
                // A sprite without a sheet leaves the bounds as they were, with dirtyFlag already
                // set.
                if (sheet == null) {
                    return;
                }

                int animation = this.sprite.getAnimation();
                if (animation == -1) {
                    animation = 0;
                }

                int frameFlags = this.sprite.getSubFrame();
                int transform = this.sprite.transform;
                sheet.getAnimFrameBounds(this.bounds, animation, frameFlags, offsetX, offsetY, transform);
            } else {
                ((Unit2) this).computeBounds(this.bounds);
                // Unit2 gives screen edges itself; they are shifted back to entity-relative so the
                // shared offset below restores them.
                this.bounds[0] = this.bounds[0] - this.posX + GameScreen.cameraX;
                this.bounds[1] = this.bounds[1] - this.posY + GameScreen.cameraY;
                this.bounds[2] = this.bounds[2] - this.posX + GameScreen.cameraX;
                this.bounds[3] = this.bounds[3] - this.posY + GameScreen.cameraY;
            }
        }

        // Example: relative bounds [-10, -30, 10, 0], position (200, 150) and camera (100, 50)
        // give [90, 70, 110, 100].
        this.bounds[0] = this.bounds[0] + this.posX - GameScreen.cameraX;
        this.bounds[1] = this.bounds[1] + this.posY - GameScreen.cameraY;
        this.bounds[2] = this.bounds[2] + this.posX - GameScreen.cameraX;
        this.bounds[3] = this.bounds[3] + this.posY - GameScreen.cameraY;
    }

    public void drawBody() {
        // Goes through IsoProjection with mode 0, world position and frame subType.
        drawFrame(GameScreen.frameSets[this.sheetIndex][this.imageIndex], this.subType, this.posX, this.posY, 0, 0);
    }

    /**
     * Every category except 2 moves to state 5, which also queues a redraw.
     */
    public void setSelected() {
        if (this.category != 2) {
            this.setState(stateFive);
        }
    }

    /**
     * Returns the state to the type code, except for category 2. It then marks the current screen
     * bounds, turned back to world coordinates and widened by 48 and 24 px, as the dirty
     * rectangle, so bounds must be up to date.
     */
    public void setFocus() {
        if (this.category != 2) {
            this.resetFocus();
        }

        GameScreen.dirtyRect[0] = this.bounds[0] + GameScreen.cameraX - 48;
        GameScreen.dirtyRect[1] = this.bounds[1] + GameScreen.cameraY - 24;
        GameScreen.dirtyRect[2] = this.bounds[2] + GameScreen.cameraX + 48;
        GameScreen.dirtyRect[3] = this.bounds[3] + GameScreen.cameraY + 24;
        GameScreen.dirtyRectSet = true;
    }

    public void resetFocus() {
        this.setState(this.getTypeCode());
    }

    /**
     * 3 with a sprite, 2 without.
     */
    public byte getTypeCode() {
        byte code = 0;
        if (this.sprite != null) {
            code = 3;
        } else {
            code = 2;
        }

        return code;
    }

    /**
     * Queues a redraw when the state changes; state 5 queues one even when unchanged, and two when
     * it is newly set.
     */
    public void setState(byte state) {
        if (state != this.stateCode) {
            this.enqueueRedraw();
        }

        if (state == 5) {
            this.enqueueRedraw();
        }

        this.stateCode = state;
    }

    /**
     * Queues the current frame at world position: frame subType of
     * frameSets[sheetIndex][imageIndex] for sprite-less entities, otherwise the sprite's current
     * frame.
     */
    public void enqueueRedraw() {
        if (this.sprite == null) {
            GameActions.enqueueDrawable(GameScreen.frameSets[this.sheetIndex][this.imageIndex], this.subType, this.posX, this.posY);
        } else {
            GameActions.enqueueDrawable(this.sprite.getSheet(), this.sprite.getCurrentFrame(), this.posX, this.posY);
        }
    }

    public void drawCursor() {
        // Walkers and runners draw where their update put their sprite on screen (drawMoving),
        // effects where theirs did (drawEffect); the world position below is for the rest.
        if (this.kind == 11 || this.kind == 13) {
            this.drawMoving();
        } else if (this.kind == 12) {
            this.drawEffect();
        } else if (this.sprite == null) {
            // Others draw at world position plus the focus offset, with x from the high 16 bits
            // and y from the signed low 16 bits; drawImage then subtracts the camera.
            this.drawImage(GameScreen.frameSets[this.sheetIndex][this.imageIndex], this.subType, this.posX + (GameScreen.focusOffsetPacked >> 16), this.posY + (short) (GameScreen.focusOffsetPacked & 0xffff), 0);
        } else {
            this.sprite.setPosition(this.posX + (GameScreen.focusOffsetPacked >> 16), this.posY + (short) (GameScreen.focusOffsetPacked & 0xffff));
            this.sprite.draw();
        }

    }

    protected void drawImage(SpriteSheet sheet, int frame, int x, int y, int flags) {
        this.drawImageEx(sheet, frame, x, y, flags, true, 0);
    }

    protected void drawImageFlip(SpriteSheet sheet, int frame, int x, int y, int flags, boolean flip) {
        this.drawImageEx(sheet, frame, x, y, flags, flip, 0);
    }

    /**
     * Draws at world x, y minus the camera. The variant is set first, and for sheet
     * frameSets[3][58] the frame number is also used as the variant. When hidden is false and
     * drawnFlag is set, the frame goes through SpriteLayer.drawHalf at half coordinates; otherwise
     * it is drawn straight with Engine.graphics. A null sheet draws nothing.
     */
    protected void drawImageEx(SpriteSheet sheet, int frame, int x, int y, int flags, boolean flip, int variant) {
        if (sheet == null) {
            return;
        }
        int drawX = x - GameScreen.cameraX;
        int drawY = y - GameScreen.cameraY;
        sheet.setVariant(variant);
        if (sheet == GameScreen.frameSets[3][58]) {
            sheet.setVariant(frame);
        }

        if (!hidden && this.drawnFlag) {
            SpriteLayer.drawHalf(0, sheet, frame, drawX >> 1, drawY >> 1, flags, true);
        } else {
            sheet.drawFrame(Engine.graphics, frame, drawX, drawY, flags);
        }

    }

    int getRelX() {
        // Position relative to the camera, on the x axis.
        return this.posX - GameScreen.cameraX;
    }

    int getRelY() {
        // Position relative to the camera, on the y axis.
        return this.posY - GameScreen.cameraY;
    }

    public static void drawFrame(SpriteSheet sheet, int frame, int x, int y, int flags, int mode) {
        // IsoProjection.drawImage takes mode before flags, the reverse of this method's order.
        IsoProjection.drawImage(sheet, frame, x, y, mode, flags, true);
    }

    /**
     * Each column step moves 24 px right and each row step 24 px left, from GameScreen.originX
     * minus 24. Example: origin x 100, column 2, row 1 gives 100 + 24 - 24 = 100.
     */
    static int isoX(int column, int row) {
        return GameScreen.originX + (column - row) * 24 - 24;
    }

    /**
     * Each column or row step moves 12 px down, plus 12. Example: column 2, row 1 gives originY +
     * 36 + 12 = originY + 48.
     */
    static int isoY(int column, int row) {
        return GameScreen.originY + (column + row) * (24 >> 1) + 12;
    }

    static int identity(int value) {
        return value;
    }

    /**
     * Row-major: with mapWidth 10, index 23 is row 2, column 3. Off-grid and empty (0) cells both
     * read as -1.
     */
    static int getTileValue(int index) {
        if (index >= 0 && index < GameScreen.mapWidth * GameScreen.mapHeight) {
            // bufferTable is indexed [row][column].
            int value = GameScreen.bufferTable[index / GameScreen.mapWidth][index % GameScreen.mapWidth];
            return value == 0 ? -1 : value;
        } else {
            return -1;
        }
    }

    /**
     * Low byte of the tile value. Example: 261 gives 5. Off-grid and empty cells give -1.
     */
    static int getTileType(int index) {
        int value = getTileValue(index);
        return value == -1 ? -1 : value & 255;
    }
}
