/**
 * Runs a placed map object that has a square footprint of size tiles, a rank, an optional squad of
 * Unit2 members and a mode machine keyed by category. setMode does the entry work for each mode,
 * such as stamping tile flags, paying rewards, chaining into another mode or resolving a paired
 * squad, and then writes the object's state back into its TreeNode def. tick, drawOverlay and
 * updateByType run every frame and switch on the same category values, while onTouchAction routes
 * a touch by kind and then by category. The static parallel arrays form a pool of 100
 * reward-effect slots. The spawnEffect methods fill these slots, updateEffects and drawEffects
 * move each one through states 0, 1, 2 and 4 (3 also leads to 4), and the reward is credited on
 * reaching state 4 or when expireEffects runs.
 */
public class Unit extends Entity {
    public static boolean soundEnabled = true;
    final static byte TYPE_DEFAULT = 0;
    final static byte TYPE_NONE = 0;
    final static byte TYPE_6 = 6;
    /**
     * Footprint edge length in tiles. Screen math uses 24 px across and 12 px down per tile, so
     * size 2 puts reward effects 48 px right of posX, and setMode case 3 gives overlayIndex |2 -
     * 4| = 2.
     */
    int size;
    int nameId;
    int level;
    boolean canUpgrade;
    /**
     * Current rank, seeded from the spawnType passed to initFromRecordRank (1 through
     * initFromRecord). It offsets subType, slotIndex and overlay frames, and it picks table 3
     * column 35 + rank - 1 for the progress maximum.
     */
    byte rank;
    /**
     * Highest rank reachable: 1 plus column 14 when upgradable, otherwise 1. tryLevelUp stops
     * raising rank once it equals this.
     */
    byte maxRank;
    int creeping;
    boolean isSpecial;
    /**
     * Member slots, sized squadMax when the record is loaded. Only indexes below squadCap are
     * used, and slots may be empty between occupied ones, so loops scan up to squadCap and test
     * for null.
     */
    Unit2[] squad;
    /**
     * Number of occupied slots. addSquadMember raises it and removeSquadMember lowers it. It is
     * saved in def slot 19.
     */
    int squadCount;
    int squadCap;
    int squadMax;
    /**
     * Reservation mask: bit i set means slot i is held for a member that may return.
     * addSquadMember skips such slots, hasFreeSquadSlot counts them as taken, and drawSquadOverlay
     * draws a marker for them. It is saved in def slot 20.
     */
    int bitmap;
    /**
     * Row into dataTables[13] read by getTargetValue. It is set by setTargetId and
     * startRewardState, set to -1 by clearTarget, and saved in def slot 22 for kind 4.
     */
    int targetId;
    /**
     * Result of squad[0].pickMatch(squad[1]) passed through Unit2.identity when mode 23 is
     * entered. Mode 24 passes it to the spawned unit, and it is saved in def slot 22 for kind 3.
     */
    int battleResult;
    /**
     * Badge flag set by setBadge. While it is set, a touch on a kind 2 or kind 3 object moves a
     * selected member in, and overlayMode chooses how.
     */
    boolean hasOverlay;
    int overlayMode;
    boolean starState;
    boolean archState;
    MediaManager overlaySprite;
    boolean disabled;
    boolean tmpFlagB;
    int tmpState;
    /**
     * Last value from computeExitCode. Categories 1 and unlisted kinds in category 4 return this
     * cached value unchanged.
     */
    int outcome;
    /**
     * Set by the draw passes once a bubble (overlay2) exists. From then on showBubbleFrame
     * advances that bubble instead of building a new one, isHitPath can report hits, and a kind 2
     * touch collects progress. clearPath resets it.
     */
    boolean done;
    boolean tmpFlagC;
    boolean tmpFlagD;
    int tmpTimer;
    /**
     * Speech-bubble animation built by showBubbleFrame from sheet frameSets[3][43]. It is null
     * when no bubble is shown.
     */
    MediaManager overlay2;
    /**
     * Extra looping animation built from record columns 5 and 6. It is drawn by drawOverlaySprite
     * and pulseUnitStep and stepped one animation forward on level-up for kinds 1 and 2.
     */
    MediaManager overlay3 = null;
    int overlayType;
    int overlayIndex;
    int tmpState2;
    boolean tmpFlagJ;
    int tmpCounter2;
    /**
     * Saved record of this object. writeSaveData and writeSaveDataFull copy fields into its
     * values, and mode 20 removes it from the player tree by values[0].
     */
    TreeNode def;
    static int sharedIndex;
    boolean flagM;
    final int slotLimit;
    /**
     * Sheet index for an extra drawn layer, taken from record column 3. Values below 0 turn the
     * layer off in drawBody and drawCursor, and slotIndex is its frame.
     */
    int slotIndex2;
    int slotIndex;
    int overlaySprite2;
    int overlaySprite3;
    /**
     * Accumulated amount, read through getProgressCapped and saved in def slot 21. resetProgress
     * sets it back to 0.
     */
    int progress;
    /** Column 7 of the data row, set by initFromRecordRank and tested by getTypeCode. */
    int tmpData2;
    /** Set once the visit bonus of this object is collected (GameScreens2, menu action 10). */
    boolean gtm;
    /** CollisionUtil.updateSpriteStates: the tile under the object is off the map or of type 1. */
    boolean onSolid;
    /** CollisionUtil.updateSpriteStates: that tile is off the map or a type 1 tile marked 253. */
    boolean onSpecial;
    /** Set by Entity.select whenever a unit is selected. */
    static boolean selectionDirty;
    /** While set, GameLoop.handleSpecialMenu leaves layer 70 closed. */
    static boolean menuSuppressed;
    /**
     * Scratch rectangle shared by every instance. drawHitBox overwrites it for each rect before
     * outlining.
     */
    public static int[] hitRect = new int[4];

    /**
     * The -1 values mean no extra layer and no overlay sprite until a record sets them.
     */
    public Unit() {
        flagM = false;
        slotLimit = 100;
        slotIndex2 = -1;
        slotIndex = -1;
        overlaySprite2 = -1;
        overlaySprite3 = -1;
    }

    /**
     * Per-frame update. The switch on category picks which bubble to show or which timer to poll.
     * After that, squad members tick and the overlay2, sprite and overlay3 animations advance by
     * Engine.frameTime, whatever the category.
     */
    void tick() {
        switch (category) {
            case 2:
                // Sets GameScreen.rect to the visible canvas in world coordinates, widened by 48
                // px on each side horizontally and 24 px vertically.
                GameScreen.rect[0] = 0 + GameScreen.cameraX - 48;
                GameScreen.rect[1] = 0 + GameScreen.cameraY - 24;
                GameScreen.rect[2] = Config.CANVAS_WIDTH + GameScreen.cameraX + 48;
                GameScreen.rect[3] = Config.CANVAS_HEIGHT + GameScreen.cameraY + 24;
                // checkTimer is called for its own effect; the result is not used here.
                if (checkTimer()) {

                }
                break;

            case 3:
                showBubble(16);
                break;

            case 4:
                if (hasOverlay) {
                    overlaySprite.setOpacity(100);
                    overlaySprite.update(Engine.frameTime);
                    placeOverlay(overlaySprite, posX, posY);
                }
                if (kind == 2) {
                    // A kind 2 object shows bubble 18 in play mode 2 when the squad-gap check
                    // passes and player value 17 is at least 86400000. Otherwise it falls through
                    // to the progress bubble.
                    if (hasSquadGap() && GameScreen.player.values[17] >= 86400000) {
                        showBubbleFrame(18, 100);
                    } else {
                        // The threshold is table 3 column 35 + rank - 1, scaled by the percentage
                        // in column 51. For example, a maximum of 200 with column 51 at 50 gives
                        // itemID 100: bubble 3 appears at progress 100 and switches to its
                        // play-mode-2 form once progress reaches 200.
                        int itemID = GameActions.getTable(3)[variant][35 + rank - 1];
                        int target = itemID;
                        itemID = itemID * GameActions.getTable(3)[variant][51] / 100;

                        if (GameScreen.isPlayerUnitReady() && GameScreen.currentState == 5
                                && kind == 2
                                && getProgressCapped() >= itemID) {
                            if (getProgressCapped() >= target) {
                                showBubbleFrame(3, 100);
                            } else {
                                showBubble(3);
                            }
                        }
                    }
                } else if (kind == 7) {
                    // A kind 7 object in this mode clears the selection on every tick.
                    GameLoop.clearSelection();
                }
                // Uses the same kind and variant test as isShrine. Such an object in stateCode 2
                // is moved back to stateCode 1.
                if (kind == 8 && (variant == 0 || variant == 17 || variant == 18) && stateCode == 2) {
                    stateCode = 1;
                }
                break;

            // Same overlay and progress-bubble work as mode 4, followed by a timer poll. Kind 7
            // does not clear the selection here.
            case 7: {
                if (hasOverlay) {
                    overlaySprite.setOpacity(100);
                    overlaySprite.update(Engine.frameTime);
                    placeOverlay(overlaySprite, posX, posY);
                }
                if (kind == 2) {
                    if (hasSquadGap() && GameScreen.player.values[17] >= 86400000) {
                        showBubbleFrame(18, 100);
                    } else {
                        int itemID = GameActions.getTable(3)[variant][35 + rank - 1];
                        int target = itemID;
                        itemID = itemID * GameActions.getTable(3)[variant][51] / 100;

                        if (GameScreen.isPlayerUnitReady() && GameScreen.currentState == 5
                                && kind == 2
                                && getProgressCapped() >= itemID) {
                            if (getProgressCapped() >= target) {
                                showBubbleFrame(3, 100);
                            } else {
                                showBubble(3);
                            }
                        }
                    }
                }


                checkTimer();
                break;
            }
            case 10: {
                if (checkTimer()) {
                }
                break;
            }


            case 11:
                showBubble(9);
                break;

            case 19:
            case 23: {
                if (checkTimer()) {
                }
                break;
            }
            case 21:
                if (GameScreen.currentPlayer == 0) {
                    showBubble(16);
                }
                break;

            case 22:
                showBubble(16);
                break;

        }
        // Members tick only while at least one slot is filled. For kind 2, getProgressCapped is
        // called for its side effect of setting doneFlag on members once progress reaches the
        // maximum.
        if (squadCount > 0) {
            for (int i = 0; i < squadCap; i++) {
                if (squad[i] != null) {
                    squad[i].tick();
                }

            }
            if (kind == 2) {
                getProgressCapped();
            }
        }

        if (overlay2 != null) {
            overlay2.update(Engine.frameTime);
        }
        if (sprite != null) {
            sprite.update(Engine.frameTime);
        }
        if (overlay3 != null) {
            overlay3.update(Engine.frameTime);
        }
    }


    /**
     * Enters a new mode. The previous category is kept in subCategory, and then each case does its
     * entry work. Several cases call setMode again (6 to 7, 9 to 10, 18 to 19, 8 and 12 to 4, 24
     * to 4 or 25), and every call, nested ones included, ends by writing save data, refreshing
     * tree stats and raising the pending count.
     */
    public void setMode(byte mode) {

        // This must run before category is overwritten, or the previous mode is lost.
        subCategory = category;

        category = mode;
        switch (category) {
            case 3: {
                // The sound plays only when the screen state is 5.
                if (GameScreen.currentState == 5) {
                    GameScreen.playSound(70, false);
                }
                if (Entity.selectedUnit == this) {
                    Entity.deselect(true);
                }
                // Footprint flags are stamped with code 2 only when the object belongs to the
                // current player.
                if (GameScreen.currentPlayer == ownerId) {
                    TileGrid.stampCellFlags(posX, posY, 2, cellX, size);
                }
                setState((byte) 3);
                // Distance of size from 4. For example, size 1 gives 3 and size 4 gives 0.
                overlayIndex = Math.abs(size - 4);
                toScreen(posX, posY, false, false);
                break;
            }
            case 2: {
                if (GameScreen.currentPlayer == ownerId) {
                    TileGrid.stampCellFlags(posX, posY, 2, cellX, size);
                }
                setState((byte) 3);
                startTimer((byte) 3, (byte) 99);
                overlayIndex = Math.abs(size - 4);
                toScreen(posX, posY, false, false);
                break;
            }
            case 1:
                setState((byte) 4);
                break;
            case 4:
                if (GameScreen.currentPlayer == ownerId) {
                    // category is already 4 here, so computeExitCode takes its category 4 branch.
                    // That gives 5 for kinds 1 to 7, 14 and 16, gives 7 for shrines or 6 for other
                    // kind 8 objects, and gives 4 for kind 10.
                    TileGrid.stampCellFlags(posX, posY, computeExitCode(), cellX, size);
                }
                if (kind == 4) {
                    TaskManager.updateObjective(19, 0);
                }

                break;

            case 5:
                setState((byte) 4);

                break;
            case 6:
                setMode((byte) 7);
                break;
            case 7:
                startTimer((byte) 8, (byte) 99);
                break;

            // Completion. Kind 2 members lose doneFlag, the object is deselected, and it tries to
            // rank up and returns to mode 4. Then it reports objective 20 and event 34, and pays
            // reward kind 1 of getFrameIndex() 24 px per tile to the right and 24 px up.
            case 8: {
                if (kind == 2) {
                    for (int i = 0; i < squadCap; i++) {
                        if (squad[i] != null) {
                            squad[i].doneFlag = false;
                        }
                    }
                }
                if (Entity.selectedUnit == this) {
                    Entity.deselect(true);
                }
                // The rank-up happens before the nested setMode(4). That nested call saves through
                // writeSaveDataFull, so the saved record already carries the new rank.
                tryLevelUp();
                setMode((byte) 4);
                TaskManager.updateObjective(20, 0);
                LevelLogic.dispatchEvent(34, kind, rank, variant);

                applyReward(1, getFrameIndex(), this, size * 24,
                        -24);
                break;
            }
            case 9:
                setMode((byte) 10);
                break;

            case 10:
                startTimer((byte) 11, (byte) 99);
                break;

            case 11:
                if (GameScreen.currentState == 5) {
                    GameScreen.playSound(70, false);
                }

                // The menu on layer 70 is closed only when this object is selected and the player
                // unit is ready.
                if (Entity.selectedUnit == this && GameScreen.isPlayerUnitReady()) {
                    GameLoop.closeMenu70();
                    Entity.deselect(true);
                }
                break;

            case 12:


                if (Entity.selectedUnit == this) {
                    ScreenController.setupFortPanel();
                }
                // With extraFlag set, the object pays column 2 of its targetId row as reward kind
                // 2 and column 5 as reward kind 1, and dispatches event 31, before returning to
                // mode 4.
                if (GameScreen.extraFlag) {
                    int value = getTargetValue(2);
                    applyReward(2, value, this, size * 24,
                            -24);

                    value = getTargetValue(5);
                    applyReward(1, value, this, size * 24,
                            -24);

                    LevelLogic.dispatchEvent(31, targetId, -1, -1);
                    setMode((byte) 4);
                } else {
                    setMode((byte) 4);
                }

                // Input is held for 800 when the player unit is not ready.
                if (!GameScreen.isPlayerUnitReady()) {
                    Engine.holdInput(800);
                }

                break;

            case 18:
                setMode((byte) 19);
                break;

            case 19: {
                startTimer((byte) 21, (byte) 99);
                break;
            }
            case 20: {
                GameScreen.playSound(68, false);
                // Removes the object. It frees the footprint, saves terrain, pays the refund from
                // column 5 of table 1, then detaches the object from the player's tree and the
                // sprite layer. def must be non-null here.
                TileGrid.clearRadius(posX, posY, size);
                GameFlow.saveTerrain();
                if (Entity.selectedUnit != null
                        && Entity.selectedUnit.kind == 10) {
                    GameLoop.closeMenu70();
                }
                int itemID = ((int[][]) GameScreen.dataTables[1])[variant][5];
                applyReward(1, itemID, this, size * 24,
                        -24);
                resetAfter(GameScreen.currentPlayer);
                GameScreen.player.removeChild(def.values[0], 4);
                MapLoader.removeSpriteFromLayer(this, GameScreen.currentPlayer);
                TaskManager.updateObjective(41, 0);
                TaskManager.updateObjective(42, 0);
                TaskManager.updateObjective(43, 0);
                LevelLogic.dispatchEvent(35, -1, -1, -1);

                break;
            }
            case 21:

                if (Entity.selectedUnit == this) {
                    Entity.deselect(true);
                }
                break;

            case 22:

                if (Entity.selectedUnit == this) {
                    Entity.deselect(true);
                }
                break;

            case 23:

                // Both of the first two slots must be filled. Otherwise the mode stays 23 with no
                // timer started, and only the save at the end of setMode runs.
                if (squad[0] == null || squad[1] == null) {
                    break;
                }
                // The result is stored before the timer starts, so mode 24 and the save in slot 22
                // can use it.
                battleResult = squad[0].pickMatch(squad[1]);
                battleResult = Unit2.identity(battleResult);

                startTimer((byte) 22, (byte) 99);
                break;

            case 24: {
                Unit2.identity(squad[0].pickMatch(squad[1]));
                // For player 0, the match result becomes a new unit. For any other player, the
                // pair is just returned, with events 41 and a gem payout from lookupOutcome.
                if (GameScreen.currentPlayer == 0) {

                    LevelLogic.dispatchEvent(26, battleResult,
                            squad[0].variant, squad[1].variant);
                    Unit2 unit;
                    // If the type-one actor has a free slot, the new unit is spawned there and
                    // this object returns to mode 4. Otherwise this object goes to mode 25 and the
                    // unit is created on this object with code 26.
                    if (ActorHandler
                            .findActorTypeOne().hasFreeSquadSlot()) {
                        squad[0].setMode((byte) 4);
                        squad[1].setMode((byte) 4);
                        setMode((byte) 4);
                        // Sends squad[0] and squad[1] back to their previous owners. Each previous
                        // owner has one reserved bit released and the member re-added.
                        detachSquadPair();
                        unit = SpawnFactory
                                .spawnTileAt(GameScreen.currentPlayer,
                                        battleResult,
                                        ActorHandler.findActorTypeOne());
                    } else {
                        squad[0].setMode((byte) 4);
                        squad[1].setMode((byte) 4);
                        setMode((byte) 25);
                        detachSquadPair();
                        unit = Entity.createOwnedUnit(
                                GameScreen.currentPlayer,
                                battleResult, this, (byte) 26);
                    }
                    // Flags the new unit's record slot 16 with 1. Each of props 10 to 12 that is
                    // not 15 is reported to objective 8.
                    unit.def.values[16] = 1;
                    if (unit.props[10] != 15) {
                        TaskManager.updateObjective(8, unit.props[10]);
                    }
                    if (unit.props[11] != 15) {
                        TaskManager.updateObjective(8, unit.props[11]);
                    }
                    if (unit.props[12] != 15) {
                        TaskManager.updateObjective(8, unit.props[12]);
                    }
                    TaskManager.updateObjective(9, 0);

                } else {

                    // Event 41 is sent twice with the two variants swapped, so each ordering of
                    // the pair is reported.
                    LevelLogic.dispatchEvent(41,
                            GameFlow.getSoundChannel(GameScreen.currentPlayer),
                            squad[0].variant, squad[1].variant);
                    LevelLogic.dispatchEvent(41,
                            GameFlow.getSoundChannel(GameScreen.currentPlayer),
                            squad[1].variant, squad[0].variant);

                    squad[0].setMode((byte) 4);
                    squad[1].setMode((byte) 4);

                    detachSquadPair();

                    setMode((byte) 4);
                    int value = lookupOutcome();
                    applyReward(0, value, this, size * 24,
                            -24);
                    GameActions.registerAdRequest();
                }
                if (Entity.selectedUnit == this) {
                    Entity.deselect(true);
                }
                break;
            }
        }


        // Kind 10 objects use the short save layout that initFromTree reads back. All other kinds
        // use the full layout.
        if (kind == 10) {
            writeSaveData();
        } else {
            writeSaveDataFull();
        }
        GameFlow.refreshTreeStats();
        GameFlow.incrementPending();

    }


    /**
     * First draw pass, run only for objects owned by the current player. It draws by category: a
     * placement preview, the body, the squad, progress, the badge and the bubble.
     */
    void drawOverlay() {
        if (GameScreen.currentPlayer != ownerId) {
            return;
        }
        switch (category) {
            case 2: {


                // focusOffsetPacked holds the x offset in its high 16 bits and a signed y offset
                // in its low 16 bits. For example, 0x0003FFFE shifts by +3 in x and -2 in y.
                toScreen(posX + (GameScreen.focusOffsetPacked >> 16),
                        posY + (short) (GameScreen.focusOffsetPacked & 0xFFFF), false,
                        false);

                break;
            }
            case 3: {


                toScreen(posX + (GameScreen.focusOffsetPacked >> 16),
                        posY + (short) (GameScreen.focusOffsetPacked & 0xFFFF), false,
                        false);

                // Once a bubble exists, done is set here so the next showBubbleFrame advances the
                // bubble instead of creating it again.
                if (overlay2 != null && !done) {
                    done = true;
                }
                break;
            }
            case 4:
                // stateCode 4 (being placed or moved) draws the object with the focus offset instead.
                if (stateCode == 4) {
                    drawCursor();
                    break;
                }
                if (sprite != null) {
                    drawAt(sprite, posX, posY);
                    sprite.draw();
                }
                break;


            case 7:
                if (overlay3 != null) {
                    drawOverlaySprite();
                }
                if (stateCode == 5) {

                }

                // Squad members and reserved-slot markers are drawn before the progress bar, the
                // badge and the bubble, so those three appear on top.
                drawAllSquad();

                drawProgress(posX, posY - 0, size);
                if (hasOverlay) {
                    overlaySprite.draw();
                }

                if (overlay2 != null) {
                    drawPath();
                    if (!done) {
                        done = true;
                    }
                }

                break;

            case 10:
                drawProgress(posX, posY, size);
                break;

            case 11:
                if (hasOverlay) {
                    overlaySprite.draw();
                }

                if (overlay2 != null && !done) {
                    done = true;
                }
                break;

            case 19:
                drawProgress(posX, posY, size);
                break;

            case 21:
                if (overlay2 != null && !done) {
                    done = true;
                }
                break;

            case 22:
                if (overlay2 != null && !done) {
                    done = true;
                }
                break;

            case 23:
                drawProgress(posX, posY, size);
                break;
        }
    }


    /**
     * Second draw pass, also run only for the owner's objects. It repeats the bubble, badge and
     * progress drawing for most categories and draws the placement preview for categories 1 and 5.
     */
    void updateByType() {
        if (GameScreen.currentPlayer != ownerId) {
            return;
        }
        switch (category) {
            case 1:
                drawCursor();
                break;

            case 2:
                drawProgress(posX, posY, size);
                break;

            case 3:
            case 21:
            case 22:
                if (overlay2 != null) {
                    drawPath();
                }
                break;
            case 4:
            case 11:
                if (hasOverlay) {
                    overlaySprite.draw();
                }

                if (overlay2 != null) {
                    drawPath();
                    if (!done) {
                        done = true;
                    }
                }

                break;
            case 5:
                drawCursor();
                break;

            case 7:
                drawProgress(posX, posY - 0, size);
                if (hasOverlay) {
                    overlaySprite.draw();
                }
                if (overlay2 != null) {
                    drawPath();
                    if (!done) {
                        done = true;
                    }
                }
                break;

            case 10:
                drawProgress(posX, posY, size);
                break;

            case 19:
                drawProgress(posX, posY, size);
                break;

            case 23:
                drawProgress(posX, posY, size);
                break;
        }
    }


    /**
     * Sets full alpha and reapplies the bubble's current position before drawing it.
     */
    public void drawPath() {
        Engine.setAlpha(100);
        overlay2.setPosition(overlay2.posX, overlay2.posY);
        overlay2.draw();
    }

    /**
     * Skipped when MapLoader2 reports the centred area of the whole canvas as free. Otherwise
     * overlay3 is drawn with the focus offset.
     */
    public void drawOverlaySprite() {
        if (MapLoader2.isCenteredAreaFree(0, 0, Config.CANVAS_WIDTH,
                Config.CANVAS_HEIGHT)) {
            return;
        }
        drawAt(overlay3, posX + (GameScreen.focusOffsetPacked >> 16),
                posY + (short) (GameScreen.focusOffsetPacked & 0xFFFF));
        overlay3.draw();
    }


    public void drawAllSquad() {
        drawSquadFor(null);


    }


    /**
     * Draws squad slots. With a target entity, each member is drawn only within its overlap with
     * that target. Nothing is drawn in stateCode 4. Kind 1 starts at slot 0, while other kinds
     * start at squadCount - 2: squadCount 1 gives -1, so every slot is drawn because negative
     * indexes are skipped, and squadCount 3 starts at slot 1.
     */
    public void drawSquadFor(Entity target) {

        if (stateCode == 4) {
            return;
        }
        int from;
        if (kind == 1) {
            from = 0;
        } else {
            from = squadCount - 2;
        }

        for (int i = from; i < squadCap; i++) {
            if (i < 0) {
                continue;
            }
            if (squad[i] != null) {

                // The clip is set to the intersection of target.bounds and the member's bounds3,
                // and is restored to the full canvas straight after the member is drawn.
                if (target != null) {
                    if (LevelLogic.intersects(
                            target.bounds,
                            squad[i].bounds3, GameScreen.tmpRect)) {
                        Engine.setClip(Engine.graphics, GameScreen.tmpRect[0],
                                GameScreen.tmpRect[1],
                                GameScreen.tmpRect[2] - GameScreen.tmpRect[0],
                                GameScreen.tmpRect[3] - GameScreen.tmpRect[1]);

                        squad[i].drawOverlay();
                        Engine.setClip(Engine.graphics, 0, 0,
                                Config.CANVAS_WIDTH,
                                Config.CANVAS_HEIGHT);
                    }
                } else {

                    squad[i].drawOverlay();
                }
            } else {
                // empty slot
                drawSquadOverlay(i);
            }

        }
    }


    /**
     * Draws a marker only for a reserved slot. The current frame's rect list holds four ints per
     * slot, and slot offset takes its x and y from entries offset*4 and offset*4+1; slot 2, for
     * instance, reads entries 8 and 9. These are made camera-relative and shifted by posX, posY
     * and the focus offset before frame 0 of frameSets[3][39] is drawn.
     */
    public void drawSquadOverlay(int offset) {
        if ((bitmap >> offset & 1) > 0) {
            int[] rects = GameScreen.frameSets[sheetIndex][imageIndex].getRects(subType);

            int xx = rects[0 + offset * 4];
            int yy = rects[0 + offset * 4 + 1];

            SpriteSheet spriteSheet = GameScreen.frameSets[3][39];
            int localX = xx - (GameScreen.cameraX);
            int localY = yy - (GameScreen.cameraY);

            spriteSheet.drawFrame(Engine.graphics,
                    0,
                    (GameScreen.focusOffsetPacked >> 16) + posX
                            + localX,
                    (short) (GameScreen.focusOffsetPacked & 0xFFFF) + posY
                            + localY, 0);
        }
    }


    /**
     * Returns the footprint diamond as four edges of {x0, y0, x1, y1}, relative to the left
     * corner. For size 2, the corners are left (0,0), top (48,-24), right (96,0) and bottom
     * (48,24).
     */
    public short[][] buildHitPoly(int cameraScreenRefX) {
        int x0 = 0;
        int y0 = 0;

        int x1 = x0 + size * 24;
        int y1 = y0 - size * 12;

        int x2 = x0 + size * 48;
        int y2 = y0;

        int x3 = x1;
        int y3 = y0 + size * 12;

        short[][] ss = new short[4][4];


        ss[0][0] = (short) (x0);
        ss[0][1] = (short) (y0);
        ss[0][2] = (short) (x1);
        ss[0][3] = (short) (y1);

        ss[1][0] = (short) (x1);
        ss[1][1] = (short) (y1);
        ss[1][2] = (short) (x2);
        ss[1][3] = (short) (y2);

        ss[2][0] = (short) (x2);
        ss[2][1] = (short) (y2);
        ss[2][2] = (short) (x3);
        ss[2][3] = (short) (y3);

        ss[3][0] = (short) (x3);
        ss[3][1] = (short) (y3);
        ss[3][2] = (short) (x0);
        ss[3][3] = (short) (y0);

        return ss;
    }

    /**
     * Reads index w * x + h; for example, w 10, x 3 and h 4 read arr[34].
     */
    public int valueAt(int arr[], int x, int y, int w, int h) {
        return arr[w * x + h];
    }


    /**
     * Turns the badge on or off. On builds a looping animation 0 from frameSets[1][23] at the
     * badge anchor; off drops the sprite. The state value chooses the touch behaviour in
     * onTouchAction: 0 and 1 for kind 2, and 2 for kind 3.
     */
    public void setBadge(boolean flag2, int state) {
        hasOverlay = flag2;
        overlayMode = state;
        if (hasOverlay) {
            overlaySprite = new MediaManager();
            overlaySprite.setSheet(GameScreen.frameSets[1][23]);
            overlaySprite.setAnimation(0, -1);
            placeOverlay(overlaySprite, posX,
                    posY);
        } else {
            overlaySprite = null;
        }
    }

    void initSprite() {
        super.initSprite();
    }


    /**
     * Anchors a sprite at the footprint's right-hand centre. For example, size 2 gives +48 in x
     * and -12 in y, and size 1 gives +24 and 0.
     */
    protected void placeOverlay(MediaManager s, int refX, int refY) {
        int offset = size * 24;
        int y = -(size * 12 - 12);
        drawAt(s, refX + offset, refY + y);

    }


    public void initFromRecord(int aiState[], int playerId, byte vType,
                               byte vVar) {
        initFromRecordRank(aiState, playerId, vType, vVar, (byte) 1);
    }

    /**
     * Loads fields from a data row. Columns used: 1 typeId, 2 base frame, 3 level and extra-layer
     * sheet, 4 extra-layer frame, 5 and 6 overlay sheet and frame, 7 kept in tmpData2, 13
     * upgradable flag, 14 extra ranks, and 15 size. Kind 8 takes size from column 16 and kind 10
     * from column 7.
     */
    public void initFromRecordRank(int aiState[], int playerId, byte vType,
                                   byte vVar, byte spawnType) {

        ownerId = playerId;
        kind = vType;
        variant = vVar;
        switch (vType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
            case 16:
                rank = spawnType;

                typeId = aiState[1];
                // Kind 4 uses the base frame as is. The other kinds in this group advance it by
                // rank - 1, so rank 3 shows frame column 2 + 2.
                if (vType == 4) {
                    subType = aiState[2];
                } else {
                    subType = aiState[2]
                            + (rank - 1);
                }
                level = aiState[3];
                tmpData2 = aiState[7];
                size = aiState[15];

                canUpgrade = aiState[13] == 1;
                if (canUpgrade) {
                    // Column 14 counts extra ranks, so 2 gives maxRank 3. When the kind is not
                    // upgradable, maxRank is 1.
                    maxRank = (byte) (1 + aiState[14]);
                } else {
                    maxRank = 1;
                }
                // A kind 1 squad opens one slot per rank and can grow to maxRank slots. A kind 3
                // squad always has exactly two slots, which modes 23 and 24 use as a pair.
                if (1 == vType) {
                    squadCount = 0;
                    squadCap = rank;
                    squadMax = maxRank;
                }
                if (3 == vType) {
                    squadCount = 0;
                    squadCap = 2;
                    squadMax = 2;
                }
                // A non-negative column 3 enables the extra layer, using the column 4 frame
                // advanced by rank - 1.
                if (aiState[3] >= 0) {
                    slotIndex2 = aiState[3];
                    slotIndex = aiState[4] + (rank - 1);
                }
                // Builds overlay3 only when column 5 is non-negative. Its frame is column 6 + rank
                // - 1, or column 6 unchanged for kind 4, and it loops without end.
                if (aiState[5] >= 0) {
                    overlay3 = new MediaManager();

                    int x1 = aiState[5];
                    int frame = aiState[6] + (rank - 1);
                    if (vType == 4) {
                        frame = aiState[6];
                    }
                    overlay3.setSheet(GameScreen.frameSets[3][x1]);

                    overlay3.setAnimation(frame, -1, false);

                }
                break;

            case 2:
                rank = spawnType;

                typeId = aiState[1];
                subType = aiState[2]
                        + (rank - 1);
                if (typeId == 44) {
                    typeId = 35;
                }
                level = aiState[3];
                size = aiState[15];
                canUpgrade = aiState[13] == 1;
                if (canUpgrade) {
                    maxRank = (byte) (1 + aiState[14]);
                } else {
                    maxRank = 1;
                }

                squadCount = 0;
                squadCap = rank;
                squadMax = maxRank;
                if (aiState[3] >= 0) {
                    slotIndex2 = aiState[3];
                    slotIndex = aiState[4] + (rank - 1);
                }

                // Kind 2 stores the overlay sheet and frame in overlayType and overlayIndex
                // instead of building overlay3.
                if (aiState[5] >= 0) {
                    overlayType = aiState[5];
                    overlayIndex = aiState[6] + (rank - 1);
                }

                break;

            // Kind 8 always uses frame 0 and gets no squad.
            case 8:
                typeId = aiState[1];
                subType = 0;
                level = aiState[3];
                size = aiState[16];
                break;

            // Kind 10 has a single slot and never ranks up.
            case 10:
                squadMax = 1;
                squadCap = 1;
                size = aiState[7];

                rank = spawnType;
                canUpgrade = false;
                maxRank = 1;
                break;
        }

        // Only kinds 1, 2, 3 and 10 set squadMax, so other kinds keep squad null. Their squadCap
        // also stays 0, so loops bounded by squadCap do nothing for them.
        if (squadMax != 0) {
            squad = new Unit2[squadMax];
        }

        nameId = typeId;
        setState(getTypeCode());
    }


    /**
     * Returns 2 whatever the sign of column 7.
     */
    public byte getTypeCode() {

        int x;
        if (tmpData2 >= 0) {
            x = 2;
        } else {
            x = 2;
        }

        return (byte) x;
    }

    /**
     * Places a new object at tile-space coordinates posX and posY, which shadow the fields. The
     * faction byte is passed as the variant, the screen position is projected from posX + 24, and
     * the object starts in category 4. A fresh record built from the current timer fields and the
     * unprojected coordinates becomes def.
     */
    public void initFromCommand(int aiState[], int player, int type, byte kind,
                                byte variant, int posX, int posY, byte faction, byte b) {
        initFromRecord(aiState, player, kind, faction);

        int x = posX;
        int y = posY;

        int sx = IsoProjection.isoScreenX(posX + 24,
                posY);
        int sy = IsoProjection.isoScreenY(posX + 24,
                posY);
        setPosition(sx, sy);

        isSpecial = type == 2;
        category = 4;

        def = LevelLogic.createItemRecord(player, faction, type,
                elapsedMs / 1000,
                (int) (startTimeMs / 1000L),
                durationMs / 1000, fromState, toState, finishedFlag ? 1 : 0,
                x, y, faction, b);
    }


    /**
     * Restores an object from its short-layout record, the same slots writeSaveData fills. Slot 1
     * is the variant, 2 the category, 3 to 5 the times in seconds, 6 and 7 the states, 8 the
     * finished flag, and 9 and 10 the tile coordinates.
     */
    public void initFromTree(int aiState[], int playerId, TreeNode tree) {
        initFromRecord(aiState, playerId, (byte) 10, (byte) tree.values[1]);

        int x;

        x = tree.values[9];

        int y;

        y = tree.values[10];

        int sx = IsoProjection.isoScreenX(tree.values[9]
                + 24, tree.values[10]);

        int sy = IsoProjection.isoScreenY(tree.values[9]
                + 24, tree.values[10]);
        setPosition(sx, sy);

        isSpecial = tree.values[2] == 19;
        // Seconds are turned back into milliseconds, so 90 becomes 90000. The remaining time
        // restarts at the full duration.
        elapsedMs = tree.values[3] * 1000;
        startTimeMs = tree.values[4] * 1000;
        durationMs = tree.values[5] * 1000;
        fromState = (byte) tree.values[6];
        toState = (byte) tree.values[7];
        finishedFlag = tree.values[8] == 1;
        remainingTime = durationMs;
        if (tree.values[0] == 20) {

        }
        // The category is assigned directly rather than through setMode, so no entry work or save
        // runs on restore.
        category = (byte) tree.values[2];
        this.def = tree;
    }

    public boolean isShrine() {
        return kind == 8
                && (variant == 0
                || variant == 17 || variant == 18);
    }

    public boolean matchesVariant(byte var) {
        if (2 != kind) {
            return false;
        }
        if (var != variant) {
            return false;
        }
        return true;
    }

    public boolean isSpecialKind() {
        return kind == 5 && typeId == 52; // 0x34
    }

    /**
     * Converts both the object position and the touch (screen plus camera) to tile coordinates. A
     * hit needs the touch tile x in [x1, x1 + size - 1] and y in [y1 - (size - 1), y1]. For size 2
     * at tile (5,7), that is x 5 to 6 and y 6 to 7.
     */
    public boolean isHitAt(int refPosX, int refPosY) {
        if (disabled) {
            return false;
        }
        int orgPosX = GameScreen.cameraX;
        int orgPosY = GameScreen.cameraY;

        int x1 = TileGrid.pixelToTileX(posX, posY);
        int y1 = TileGrid.pixelToTileY(posX, posY);

        int x2 = TileGrid.pixelToTileX(refPosX + orgPosX, refPosY + orgPosY);
        int y2 = TileGrid.pixelToTileY(refPosX + orgPosX, refPosY + orgPosY);


        if (x2 < x1 || x2 > x1 + size - 1 || y2 < y1 - (size - 1)
                || y2 > y1 - (size - 1) + size - 1) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Tests the touch against the bubble's current frame box, shifted by the frame's animation
     * offset. It can only hit once done is set and a bubble exists, and the edges count as inside.
     */
    public boolean isHitPath(int refPosX, int refPosY) {

        if (disabled) {
            return false;
        }
        int x = 0;
        int y = 0;

        boolean hit = false;
        if (done && overlay2 != null) {
            int overlaySheetIndex = 0;
            int overlayQuadIndex = 0;
            if (done) {
                overlaySheetIndex = overlay2.getCurrentFrame();
                overlayQuadIndex = overlay2.getAnimation();
                int overlaySubframeIdx = overlay2.getSubFrame();
                x = overlay2.getSheet().getAnimOffsetX(
                        overlayQuadIndex, overlaySubframeIdx);
                y = overlay2.getSheet().getAnimOffsetY(
                        overlayQuadIndex, overlaySubframeIdx);
            }
            int x1, y1, x2, y2;
            int arr[] = new int[4];
            overlay2.getSheet().getFrameBounds(arr, overlaySheetIndex,
                    overlay2.posX, overlay2.posY, 0);
            // the filled rect holds two corners, both are shifted by the frame offset
            x1 = arr[0] + x;
            y1 = arr[1] + y;
            x2 = arr[2] + x;
            y2 = arr[3] + y;

            hit = isInsideRect(refPosX, refPosY, x1, y1, x2, y2);
        }
        return hit;
    }

    /**
     * Tests the camera-relative touch against each hit rect of the current body frame and stops at
     * the first one that contains it. Any -1 index for frame, sheet or image yields no rects and
     * therefore no hit.
     */
    public boolean isHitSprite(int refPosX, int refPosY) {
        if (disabled) {
            return false;
        }

        boolean hit = false;
        int x, y;
        x = (posX - GameScreen.cameraX);
        y = (posY - GameScreen.cameraY);
        int imageSubframeCount = 0;
        int rect[] = new int[4];
        if (subType == -1 || sheetIndex == -1 || imageIndex == -1) {
            imageSubframeCount = 0;
        } else {
            imageSubframeCount = GameScreen.frameSets[sheetIndex][imageIndex].countRects(subType);
        }
        for (int j = 0; j < imageSubframeCount; j++) {
            GameScreen.frameSets[sheetIndex][imageIndex].getRect(subType, j, rect, 0);

            if (isInsideRectOffset(refPosX, refPosY, x + rect[0], y + rect[1],
                    rect[2], rect[3])) {
                hit = true;
                break;
            }
        }

        return hit;
    }

    /**
     * Walks the sprite list from last to first. Kinds 0, 11, 13 and 15 are skipped, and every
     * other sprite is treated as a Unit and outlined.
     */
    static void drawAllHitBoxes() {
        Entity s = null;
        int i = GameScreen.spriteCount - 1;

        for (; i >= 0; i--) {
            if (GameScreen.sprites[i] != null) {
                s = GameScreen.sprites[i];
                if (s.kind == 0 || s.kind == 11
                        || s.kind == 13
                        || s.kind == 15) {
                } else {
                    ((Unit) s).drawHitBox();
                }
            }
        }
    }

    /**
     * Converts each rect from x, y, width and height into two corners in the shared hitRect,
     * offset from the camera, and outlines it with 255.
     */
    public void drawHitBox() {

        if (disabled) {
            return;
        }

        int count = 0;
        int x = posX - (GameScreen.cameraX);
        int y = posY - (GameScreen.cameraY);
        int rect[] = new int[4];

        if (subType != -1) {
            count = GameScreen.frameSets[sheetIndex][imageIndex].countRects(subType);
        }
        for (int j = 0; j < count; j++) {
            GameScreen.frameSets[sheetIndex][imageIndex].getRect(subType, j, rect, 0);
            hitRect[0] = x + rect[0];
            hitRect[1] = y + rect[1];
            hitRect[2] = x + rect[0] + rect[2];
            hitRect[3] = y + rect[1] + rect[3];
            GameScreen.drawRectOutline(hitRect, 255);
        }
    }


    /**
     * Both corners are inclusive, so a point on any edge counts as inside.
     */
    static boolean isInsideRect(int refPosX, int refPosY, int x1, int y1, int x2,
                                int y2) {
        if (refPosX < x1) {
            return false;
        }
        if (refPosX > x2) {
            return false;
        }
        if (refPosY < y1) {
            return false;
        }
        if (refPosY > y2) {
            return false;
        }
        return true;
    }


    /**
     * Inclusive on all sides. For example, x1 10 and w1 5 accept x from 10 to 15.
     */
    boolean isInsideRectOffset(int refPosX, int refPosY, int x1, int y1, int w1, int h1) {
        if (refPosX < x1) {
            return false;
        }
        if (refPosX > x1 + w1) {
            return false;
        }
        if (refPosY < y1) {
            return false;
        }
        if (refPosY > y1 + h1) {
            return false;
        }
        return true;
    }


    /**
     * Reports members only while the current player is 0. For other players it returns false
     * without looking.
     */
    public boolean hasAnySquadMember() {

        int slotIdx;
        if (GameScreen.currentPlayer == 0) {
            for (slotIdx = 0; slotIdx < squad.length; slotIdx++) {
                if (squad[slotIdx] != null) {
                    return true;
                }

            }
        }

        return false;
    }

    public boolean hasSquadGap() {

        int slotIdx;
        if (GameScreen.currentPlayer == 0) {
            for (slotIdx = 0; slotIdx < squad.length; slotIdx++) {
                if (squad[slotIdx] != null) {

                }
            }
        }

        return false;
    }

    /**
     * Handles a touch. Kind 16 is ignored. Otherwise the object is released, the action is chosen
     * by kind and then by category, a category 3 object collects its reward, and finally
     * GameScreen.rect is set to the object's bounds widened by 48 and 24 px.
     */
    public void onTouchAction() {

        if (kind == 16) {
            return;
        }
        Entity.release(this);


        switch (kind) {


            case 1:
            case 4:
            case 5:
            case 6:
            case 14:
                switch (category) {
                    case 7: {
                        MapActions.selectSprite(this);
                        break;
                    }
                    // The current slot selection is cleared before this object is selected, and
                    // all units are reset.
                    case 4:

                        GameScreen.selectedIndex = -1;
                        MapActions.selectSprite(this);
                        Entity.resetAllUnits();
                        break;
                    case 10:

                        MapActions.selectSprite(this);
                        break;

                    case 2:

                        MapActions.selectSprite(this);
                        break;
                    // The bubble is dropped and mode 12 pays the targetId rewards, when extraFlag
                    // is set, before returning to mode 4.
                    case 11:


                        clearPath();


                        setMode((byte) 12);
                        break;
                    case 23: {
                        MapActions.selectSprite(this);
                        break;
                    }
                }
                break;
            case 2:
                switch (category) {
                    case 4:
                    case 7: {

                        if (hasOverlay) {

                            // Mode 0 moves the member at selectedIndex out of the type-one actor's
                            // squad and into this object.
                            if (overlayMode == 0) {
                                if (GameScreen.selectedIndex != -1) {
                                    GameScreen.playSound(34, false);
                                    // The member is fetched before removeSquadMember clears that
                                    // slot. It is added and attached here first, then removed from
                                    // the old owner.
                                    Unit2 unit = ActorHandler
                                            .findActorTypeOne().squad[GameScreen.selectedIndex];
                                    unit.setMode((byte) 4);
                                    addSquadMember(unit);
                                    unit.attachTo(this);
                                    unit.setupRoute();
                                    unit.startTimeMs = GameScreen.elapsedMillis;

                                    ActorHandler
                                            .findActorTypeOne().removeSquadMember(GameScreen.selectedIndex);
                                    ActorHandler.dropItem(unit, false);
                                    GameScreen.selectedIndex = -1;
                                    Entity.deselect(true);
                                    // Pays reward kind 1 of the member's icon index, records the
                                    // member's variant in dragonList and saves that list, then
                                    // reports objectives 0 to 7.
                                    int xItemId = unit.getIconIndex();
                                    applyReward(1, xItemId, this,
                                            size * 24,
                                            -24);
                                    GameScreen.dragonList[unit.variant] = 1;
                                    GameScreen.saveDragonList();
                                    TaskManager.updateObjective(0, 0);
                                    TaskManager.updateObjective(1, 0);
                                    TaskManager.updateObjective(2, 0);
                                    TaskManager.updateObjective(3, 0);
                                    TaskManager.updateObjective(4, 0);
                                    TaskManager.updateObjective(5, 0);
                                    TaskManager.updateObjective(6, 0);
                                    TaskManager.updateObjective(7, 0);

                                    LevelLogic.dispatchEvent(24, unit.variant,
                                            -1, -1);

                                    TaskManager.setLayerState(64, true, true);
                                }

                            } else if (overlayMode == 1) {
                                // Mode 1 moves selectedDragon from its current owner's slot
                                // selectedIndex into this object. No slot is reserved on the old
                                // owner.
                                GameScreen.selectedDragon.getOwner().removeSquadMember(
                                        GameScreen.selectedIndex);
                                addSquadMember(GameScreen.selectedDragon);
                                GameScreen.selectedDragon.attachTo(this);
                                ActorHandler
                                        .dropItem(GameScreen.selectedDragon, false);
                                GameScreen.selectedIndex = -1;
                                Entity.deselect(true);
                            }
                        } else {

                            Entity.resetAllUnits();

                            if (GameScreen.selectedDragon != null) {

                                ActorHandler.dropItem(GameScreen.selectedDragon,
                                        false);
                                GameScreen.selectedIndex = -1;
                            }

                            // With a bubble showing, the touch collects progress. Otherwise the
                            // object is simply selected.
                            if (done) {
                                // Event 36 is dispatched before completeProgress, because that
                                // call resets progress to 0 and the event needs the capped amount.
                                LevelLogic.dispatchEvent(36, getProgressCapped(),
                                        variant, -1);

                                completeProgress();

                                clearPath();
                            } else {
                                Entity.select(this, true);
                            }
                        }

                        break;
                    }
                    case 2:
                        MapActions.selectSprite(this);
                        Entity.resetAllUnits();
                        break;

                }
                break;
            case 3: {
                switch (category) {
                    case 4:

                        if (hasOverlay) {


                            // Mode 2 reserves the member's old slot on its owner after removing
                            // it. That lets detachSquadPair later release the reservation and put
                            // the member back.
                            if (overlayMode == 2) {

                                GameScreen.selectedDragon.getOwner().removeSquadMember(
                                        GameScreen.selectedIndex);
                                GameScreen.selectedDragon.getOwner().reserveSquadSlot(
                                        GameScreen.selectedIndex);
                                addSquadMember(GameScreen.selectedDragon);
                                GameScreen.selectedDragon.attachTo(this);

                                ActorHandler.resolveActors(false);
                                GameScreen.selectedIndex = -1;
                                Entity.deselect(true);
                            }
                        } else {
                            MapActions.selectSprite(this);

                            if (GameScreen.selectedIndex != -1) {
                                if (GameScreen.selectedDragon != null) {

                                    ActorHandler.dropItem(
                                            GameScreen.selectedDragon, false);
                                    GameScreen.selectedIndex = -1;
                                }
                            }
                        }
                        break;
                    case 2:
                        MapActions.selectSprite(this);
                        break;
                    case 23: {

                        MapActions.selectSprite(this);
                        break;
                    }
                    // A touch in mode 22 drops the bubble and enters mode 24, which resolves the
                    // pair.
                    case 22: {
                        GameScreen.playSound(60, false);
                        clearPath();
                        setMode((byte) 24);
                        break;
                    }
                    case 25: {

                        MapActions.selectSprite(this);
                        break;
                    }
                }
                break;
            }
            case 7: {
                switch (category) {
                    case 2:
                        MapActions.selectSprite(this);
                        break;


                    case 4:

                        MapActions.selectSprite(this);
                        Entity.resetAllUnits();

                        // Combines player values 18 and 19 into one 32-bit number (value 18 high,
                        // value 19's low 16 bits). While that is 0, the touch writes 1318 and
                        // 23552 into them and pays 5000 of reward kind 2. The written pair is
                        // non-zero, so the payout does not repeat while it stays set.
                        if ((GameScreen.player.values[18] << 16
                                | GameScreen.player.values[19] & 0xFFFF) == 0) {
                            GameScreen.player.values[18] = 1318;
                            GameScreen.player.values[19] = 23552;
                            applyReward(2, 5000, this, size
                                            * 24,
                                    -24);
                            clearPath();
                        }
                        break;

                    case 7: {
                        MapActions.selectSprite(this);

                        break;
                    }
                    case 11:
                        GameScreen.playSound(60, false);
                        clearPath();
                        setMode((byte) 12);
                        break;
                    case 10: {
                        MapActions.selectSprite(this);

                        break;
                    }
                    case 23: {
                        MapActions.selectSprite(this);
                        break;
                    }

                }


                break;
            }

            // Kind 8 objects can be selected only by player 0, and not when the tile under them
            // has type 1.
            case 8:
                if (GameScreen.currentPlayer != 0) {
                    MapActions.clearSelectionState();
                    break;
                }
                if (Entity.getTileType(TileGrid.isoToIndex(
                        posX, posY)) == 1) {

                    MapActions.clearSelectionState();
                } else {
                    MapActions.selectSprite(this);
                }
                break;

            case 10:
                if (GameScreen.currentPlayer != 0) {
                    MapActions.clearSelectionState();
                    break;
                }
                // Kind 10 in mode 21 is removed through mode 20 instead of being selected.
                if (category != 21) {
                    if (!disabled) {
                        MapActions.selectSprite(this);
                    }
                } else {
                    clearPath();
                    setMode((byte) 20);
                }
                break;


        }
        // Collection step for any kind left in category 3: the state is reset, reward kind 1 of
        // the icon index is paid, event 33 is sent, the object is selected if the player unit is
        // ready, and the object returns to mode 4.
        if (category == 3) {
            setState(getTypeCode());
            GameScreen.playSound(36, false);

            int initID = getIconIndex();
            applyReward(1, initID, this, size * 24,
                    -24);
            LevelLogic.dispatchEvent(33, kind, variant, -1);
            if (GameScreen.isPlayerUnitReady()) {
                MapActions.selectSprite(this);
            }
            clearPath();
            setMode((byte) 4);
            Entity.resetAllUnits();
        }
        GameScreen.rect[0] = bounds[0] + GameScreen.cameraX - 48;
        GameScreen.rect[1] = bounds[1] + GameScreen.cameraY - 24;
        GameScreen.rect[2] = bounds[2] + GameScreen.cameraX + 48;
        GameScreen.rect[3] = bounds[3] + GameScreen.cameraY + 24;

    }

    /**
     * Drops the bubble and clears done, so the next showBubbleFrame starts a new one.
     */
    public void clearPath() {
        overlay2 = null;
        done = false;
    }


    public void showBubble(int overlayMode) {
        showBubbleFrame(overlayMode, 0);
    }


    /**
     * Bubbles are anchored at the last two entries of the current frame's rect list, read as x and
     * y. The first call plays animation overlayMode once, in play mode 2 when showBadge is at
     * least 100 and mode 0 otherwise. Once done is set, each call restores opacity, and after that
     * animation finishes it switches to overlayMode + 1, looping. showBubble(3), for example,
     * plays 3 and then loops 4.
     */
    public void showBubbleFrame(int overlayMode, int showBadge) {

        int offset[] = GameScreen.frameSets[sheetIndex][imageIndex].getRects(subType);
        if (!done) {
            overlay2 = new MediaManager();
            overlay2.setSheet(GameScreen.frameSets[3][43]);

            overlay2.setAnimation(overlayMode, 1);
            if (showBadge >= 100) {
                overlay2.setPlayMode(2);
            } else {
                overlay2.setPlayMode(0);
            }
            drawAt(overlay2, posX + offset[offset.length - 2], posY
                    + offset[offset.length - 1]);
        } else if (done) {
            overlay2.setOpacity(100);
            if (overlay2.isFinished()) {
                overlay2.setAnimation(overlayMode + 1, -1);
            }

            drawAt(overlay2, posX + offset[offset.length - 2], posY
                    + offset[offset.length - 1]);
        }
    }

    /**
     * Cost from the table value keyed by the kind's sprite-layer index, the variant and the rank.
     */
    int getCost() {
        return GameActions.getTableValue3(ViewHelper.spriteLayerIndex(kind),
                variant, rank);
    }

    /**
     * Pays getCost as gems when canResearch holds and as health otherwise. Then it frees the
     * footprint and drops the object's drawing state.
     */
    public void payAndMove(int target) {
        if (canResearch()) {
            GameFlow.addGems(getCost());
        } else {
            GameFlow.addHealth(getCost());
        }

        TileGrid.clearRadius(posX, posY, size);

        resetAfter(target);

    }

    public void onIdle() {


    }

    /**
     * Sets the table row first, because mode 12 later reads it through getTargetValue. Mode 9
     * passes straight into mode 10, which starts its timer.
     */
    public void startRewardState(int id) {
        targetId = id;
        this.setMode((byte) 9);
    }

    void resetAfter(int playerId) {
        resetWithPause(true, playerId);
    }

    /**
     * Queues a redraw when asked, widens GameScreen.rect around the bounds, and clears the bubble,
     * the sprite and the frame indexes. With the indexes at -1, isHitSprite finds no rects
     * afterwards.
     */
    void resetWithPause(boolean redraw, int playerId) {

        if (redraw) {


            enqueueRedraw();
            Entity.pauseFlag = true;
        }

        GameScreen.rect[0] = bounds[0] + GameScreen.cameraX - 48;
        GameScreen.rect[1] = bounds[1] + GameScreen.cameraY - 24;
        GameScreen.rect[2] = bounds[2] + GameScreen.cameraX + 48;
        GameScreen.rect[3] = bounds[3] + GameScreen.cameraY + 24;

        Entity.pauseFlag = false;
        if (overlay2 != null) {
        }
        if (sprite != null) {
        }
        overlay2 = null;
        sprite = null;
        sheetIndex = -1;
        imageIndex = -1;
    }


    /**
     * Tile-flag code for the current category: 2 gives 2, 5 gives 3, 1 returns the cached outcome,
     * and 4 depends on kind. Any other category gives -1 and leaves outcome unchanged.
     */
    public int computeExitCode() {
        switch (category) {

            case 2: {
                outcome = 2;
                return outcome;
            }
            case 5: {
                outcome = 3;
                return outcome;
            }
            case 1: {
                return outcome;
            }
            case 4: {
                switch (kind) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                    case 0x0e:
                    case 0x10:
                        outcome = 5;
                        return outcome;
                    case 8: {
                        outcome = isShrine() ? 7 : 6;
                        return outcome;
                    }
                    case 0x0a: {
                        outcome = 4;
                        return outcome;
                    }
                }
                return outcome;
            }
        }
        return -1;
    }


    /**
     * Returns null for any index outside 0 to squadCap - 1 instead of failing.
     */
    public Unit2 getSquadMember(int i) {
        if (i < squadCap && i >= 0) {
            return squad[i];
        } else {
            return null;
        }
    }


    /**
     * Puts the unit into the first slot below squadCap that is both empty and unreserved, and
     * records that slot in unit.previousState. With squadCap 3 and slot 0 reserved, slot 1 is
     * used. If no slot qualifies, the unit is not added and nothing signals it.
     */
    public void addSquadMember(Unit2 unit) {
        if (squadCount < squadCap) {
            for (int i = 0; i < squadCap; i++) {
                if ((squad[i] == null) && ((bitmap >> i & 1) == 0)) {
                    unit.previousState = (byte) i;
                    squad[i] = unit;
                    squadCount++;
                    break;
                }
            }
        }
    }


    public int getSquadCap() {
        return squadCap;
    }

    /**
     * Empties the slot and lowers squadCount by one without checking the slot. Callers pass an
     * occupied slot.
     */
    public void removeSquadMember(int i) {
        if (i < squadCap && i >= 0) {
            squad[i] = null;
            squadCount--;

        }
    }


    /**
     * Out-of-range positions are ignored. Reserved bits stay set until releaseReservedSlot clears
     * them.
     */
    public void reserveSquadSlot(int pos) {

        if (pos < squadCap && pos >= 0) {
            bitmap |= 1 << pos;
        }
    }


    /**
     * Clears only the lowest reserved bit: 0b0110 becomes 0b0100.
     */
    public void releaseReservedSlot() {
        for (int i = 0; i < squadCap; i++) {
            if ((bitmap >> i & 1) > 0) {
                bitmap &= ~(1 << i);
                return;
            }
        }

    }


    /**
     * Only kinds 1, 2 and 3 take members. Occupied plus reserved slots must stay below squadCap.
     * For example, cap 3 with one member and one reservation gives 2 < 3, true, while two
     * reservations give false.
     */
    public boolean hasFreeSquadSlot() {
        if (kind != 2 && kind != 1
                && kind != 3) {
            return false;
        }

        if (squadCount < squadCap) {
            int count = 0;
            for (int j = 0; j < squadCap; j++) {
                if ((bitmap >> j & 1) > 0) {
                    count++;
                }
            }

            if (squadCount + count < squadCap) {
                return true;
            }


        }
        return false;
    }


    public boolean hasSquadMembers() {
        if (squadCount > 0) {
            return true;
        }
        return false;
    }

    public int getSquadCount() {
        return squadCount;
    }

    /**
     * True only for kind 4 objects that are not in modes 7, 9, 10, 11 or 12.
     */
    public boolean canInteract() {
        if (kind != 4 || category == 7
                || category == 9
                || category == 10
                || category == 11
                || category == 12) {

            return false;
        }

        return true;
    }


    /**
     * Looks for the first row of table 36 whose column 0 equals player value 7 and returns that
     * row's column 1. It returns 0 when no row matches.
     */
    static int lookupOutcome() {


        int x = 0;
        int arr[][] = GameActions.getTable(36);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i][0] == GameScreen.player.values[7]) {
                x = arr[i][1];
                break;
            }
        }
        return x;
    }

    /**
     * Table 3 column 35 + rank - 1, so rank 2 reads column 36.
     */
    public int getMaxProgress() {
        return ((int[][]) GameScreen.dataTables[3])[variant][35
                + rank - 1];
    }


    /**
     * Returns progress capped at the maximum. When the cap is reached, every member is flagged
     * done as a side effect.
     */
    public int getProgressCapped() {
        int returnValue = progress;

        if (returnValue >= getMaxProgress()) {
            returnValue = getMaxProgress();
            for (int slot = 0; slot < squadCap; slot++) {
                if (squad[slot] != null) {
                    squad[slot].doneFlag = true;
                }
            }
        }

        return returnValue;
    }


    /**
     * Zeroes the progress of each member and of the object. It then clears doneFlag on members
     * whose isLowMorale is false, leaving the flag on the others.
     */
    public void resetProgress() {
        for (int i = 0; i < squadCap; i++) {
            if (squad[i] != null) {
                squad[i].progress = 0;
            }
        }
        progress = 0;
        for (int i = 0; i < squadCap; i++) {
            if (squad[i] != null) {
                if (!squad[i].isLowMorale()) {
                    squad[i].doneFlag = false;
                }
            }
        }
    }


    /**
     * Pays the capped progress as gems (reward kind 0) before resetting, because the reset sets
     * progress to 0.
     */
    public void completeProgress() {

        applyReward(0, getProgressCapped(), this, size * 24,
                -24);

        resetProgress();
    }


    /**
     * Same payout as applyReward, but the effect is placed at a world point instead of on an
     * entity. Kind 0 adds gems, 1 spends a time slot, 2 adds resource and 3 adds health. Any other
     * kind only plays the sound and sends event 21.
     */
    public static void applyRewardAt(int index, int target, int x, int y) {

        GameScreen.playSound(32, false);
        switch (index) {
            case 0:
                GameScreen.addEffectWorld(index, x, y);
                GameFlow.addGems(target);
                break;
            case 1:
                GameScreen.addEffectWorld(index, x, y);
                GameFlow.spendTimeSlot(target);
                break;
            case 2:
                GameScreen.addEffectWorld(index, x, y);
                GameFlow.addResource(target);
                break;
            case 3:
                GameScreen.addEffectWorld(index, x, y);
                GameFlow.addHealth(target);
                break;
        }

        LevelLogic.dispatchEvent(21, index, -1, -1);

    }


    /**
     * The sound is skipped while the selected channel is 36, 34, 72 or 30. The HUD flag is always
     * set, and the effect is attached to who at the given offset before the amount is applied.
     */
    public static void applyReward(int index, int target, Entity who, int x, int y) {

        if (GameScreen.selectedChannel != 36 && GameScreen.selectedChannel != 34
                && GameScreen.selectedChannel != 72 && GameScreen.selectedChannel != 30) {
            GameScreen.playSound(32, false);
        }
        GameScreen.bHUD = true;
        switch (index) {
            case 0:
                GameScreen.addEffectAt(who, index, x, y);
                GameFlow.addGems(target);
                break;
            case 1:
                GameScreen.addEffectAt(who, index, x, y);
                GameFlow.spendTimeSlot(target);
                break;
            case 2:
                GameScreen.addEffectAt(who, index, x, y);
                GameFlow.addResource(target);
                break;
            case 3:
                GameScreen.addEffectAt(who, index, x, y);
                GameFlow.addHealth(target);
                break;
        }

        LevelLogic.dispatchEvent(21, index, -1, -1);

    }


    public void setTargetId(int i) {
        targetId = i;
    }


    public void clearTarget() {
        targetId = -1;
    }

    /**
     * targetId must be a row index previously set through setTargetId or startRewardState.
     */
    public int getTargetValue(int col) {
        return ((int[][]) GameScreen.dataTables[13])[targetId][col];
    }

    public void startAction() {
        this.setMode((byte) 18);
    }


    /**
     * Both members enter mode 17, and this object enters mode 23, which computes the match and
     * starts the timer. startMerge below goes straight to mode 24 instead.
     */
    public void startFuse(Unit2 a, Unit2 b) {
        if (a == null || b == null) {
            return;
        }

        a.setMode((byte) 17);
        b.setMode((byte) 17);
        setMode((byte) 23);
    }


    public void startMerge(Unit2 a, Unit2 b) {
        if (a == null || b == null) {
            return;
        }

        a.setMode((byte) 17);
        b.setMode((byte) 17);
        setMode((byte) 24);

    }

    /**
     * Clears doneFlag on all members. Then, for slots 0 and 1, it removes the member from its
     * current owner, releases one reserved slot on its previous owner, re-adds it there and
     * attaches it back.
     */
    public void detachSquadPair() {
        for (int x = 0; x < squadCap; x++) {
            if (squad[x] != null) {
                squad[x].doneFlag = false;
            }
        }
        if (squad[0] != null) {
            Unit2 dragon = squad[0];

            dragon.getOwner().removeSquadMember(0);
            dragon.getPreviousOwner().releaseReservedSlot();
            dragon.getPreviousOwner().addSquadMember(dragon);
            dragon.attachTo(dragon.getPreviousOwner());
        }
        if (squad[1] != null) {
            Unit2 dragon = squad[1];
            dragon.getOwner().removeSquadMember(1);
            dragon.getPreviousOwner().releaseReservedSlot();
            dragon.getPreviousOwner().addSquadMember(dragon);
            dragon.attachTo(dragon.getPreviousOwner());
        }
    }

    /**
     * Raises the rank through applyLevelUp and takes a new nameId from the table flag. Reaching
     * maxRank turns further upgrades off.
     */
    public void tryLevelUp() {
        if (canUpgrade && rank < maxRank) {
            applyLevelUp();
            int newTypeId = GameActions.getTableFlag(ViewHelper.spriteLayerIndex(kind),
                    variant);


            nameId = newTypeId;
            if (rank == maxRank) {
                canUpgrade = false;
            }
        }
    }

    public boolean canLevelUp() {
        if (!canUpgrade) {
            return false;
        }

        if (rank >= maxRank) {
            return false;
        }
        return true;
    }

    /**
     * Kinds 1 and 2 gain one squad slot and step their body frame, extra-layer frame and overlay3
     * animation forward. Their members are attached again afterwards. Kinds 3 and 4 only raise the
     * rank and redraw. Every kind ends by widening GameScreen.rect around the bounds.
     */
    public void applyLevelUp() {
        switch (kind) {
            case 1:
            case 2:


                rank++;


                squadCap++;
                subType++;
                slotIndex++;
                if (overlay3 != null) {
                    overlay3.setAnimation(overlay3.getAnimation() + 1, -1, false);
                }

                enqueueRedraw();

                for (int i = 0; i < squad.length; i++) {
                    if (squad[i] != null) {
                        squad[i].attachTo(this);
                    }
                }
                break;


            case 3:
                rank++;
                enqueueRedraw();


                break;
            case 4:
                rank++;
                if (overlay3 != null && kind != 4) {
                    overlay3.setAnimation(overlay3.getAnimation() + 1, -1, false);
                }
                enqueueRedraw();

                break;

        }

        GameScreen.rect[0] = bounds[0] + GameScreen.cameraX - 48;
        GameScreen.rect[1] = bounds[1] + GameScreen.cameraY - 24;
        GameScreen.rect[2] = bounds[2] + GameScreen.cameraX + 48;
        GameScreen.rect[3] = bounds[3] + GameScreen.cameraY + 24;
    }

    /**
     * Maps a reward kind to an effect animation: 0 to 2, 1 to 0, 2 to 9 and 3 to 4. Anything else
     * gives -1.
     */
    static int mapTypeToSprite(int index) {
        int x;
        x = -1;
        if (0 == index) {
            x = 2;
        } else if (3 == index) {
            x = 4;
        } else if (1 == index) {
            x = 0;
        } else if (2 == index) {
            x = 9;
        }

        return x;
    }


    /**
     * Spawns a reward effect above an entity. Nothing happens for a non-positive amount or a null
     * entity. The sound plays only when channel 32 is not already on. The sheet depends on the
     * kind, and the effect starts in state 0 with its amount and kind stored in the slot.
     */
    static void spawnEffectOn(Entity who,
                              int index, int target) {

        if (target <= 0) {
            return;
        }
        if (who == null) {
            return;
        }
        if (!GameScreen.isChannelOn(32)) {
            GameScreen.playSound(32, false);
        }
        int cnt = 0;
        SpriteSheet c = null;
        if (index == 0) {
            c = GameScreen.frameSets[1][23];
        } else if (index == 3) {
            c = GameScreen.frameSets[1][23];
        } else if (index == 2) {
            c = GameScreen.frameSets[1][32];
        } else {
            c = GameScreen.frameSets[3][43];

        }
        if (c == null) {
            return;
        }
        int i = -1;

        // Takes the first empty effect slot. The secondary sprite, the particle system and all
        // per-slot values are then written at that same index.
        for (int j = 0; j < effects.length; j++) {
            if (effects[j] == null) {
                i = j;

                effects[j] = new MediaManager();
                effects[j].setSheet(c);
                break;
            }

        }

        sprites2[i] = new MediaManager();
        sprites2[i].setSheet(GameScreen.frameSets[3][0]);

        sprites2[i].setAnimation(0, 1);
        particles[i] = ParticleSystem.createParticles(20, 2000, 200, 0, 0, 1, 1, -100, 100, -100, 100, 0, 0, 200, 200, 1, 0, 0, 0, 0, 0);


        effects[i].setAnimation(mapTypeToSprite(index), 1);

        // The effect is raised by the y offset of its last animation frame. It is placed with size
        // 1, which puts it 24 px right of who.posX.
        cnt = effects[i].getSheet().getFrameCount(effects[i].getAnimation());
        int y = effects[i].getSheet().getAnimOffsetY(effects[i].getAnimation(), cnt - 1);
        setEffectPos(i, who.posX, who.posY - y, 1, true);
        effectTarget[i] = target;
        effectKind[i] = (byte) index;
        effectState[i] = 0;
        effectTicks[i] = 0;

    }


    /**
     * Like spawnEffectOn, but it always uses sheet frameSets[1][32], uses the size argument as the
     * animation number, and offsets by the source object's own footprint. The sound check here
     * comes before the amount check.
     */
    static void spawnEffectFrom(Unit from,
                                int index, int target, int size) {
        if (!GameScreen.isChannelOn(32)) {
            GameScreen.playSound(32, false);
        }

        if (target <= 0) {
            return;
        }
        if (from == null) {
            return;
        }
        int cnt = 0;
        SpriteSheet c = GameScreen.frameSets[1][32];
        if (c == null) {
            return;
        }
        int i = -1;

        for (int j = 0; j < effects.length; j++) {
            if (effects[j] == null) {
                i = j;
                effects[j] = new MediaManager();
                effects[j].setSheet(c);
                break;
            }
        }
        sprites2[i] = new MediaManager();
        sprites2[i].setSheet(GameScreen.frameSets[3][0]);
        sprites2[i].setAnimation(0, 1);

        particles[i] = ParticleSystem.createParticles(20, 2000, 200, 0, 0, 1, 1, -100, 100, -100, 100, 0, 0, 200, 200, 1, 0, 0, 0, 0, 0);
        effects[i].setAnimation(size, 1);
        cnt = effects[i].getSheet().getFrameCount(effects[i].getAnimation());
        int y = effects[i].getSheet().getAnimOffsetY(effects[i].getAnimation(), cnt - 1);
        setEffectPos(i, from.posX, from.posY - y, from.size, true);
        effectTarget[i] = target;
        effectKind[i] = (byte) index;
        effectState[i] = 0;
        effectTicks[i] = 0;

    }


    /**
     * Spawns at raw world coordinates with size 0, so there is no horizontal offset. Kind 0 goes
     * through updateEffect with type 0 so its drift differs from the lower slots.
     */
    static void spawnEffectAt(int index, int target, int dx, int dy) {


        if (target <= 0) {
            return;
        }

        if (!GameScreen.isChannelOn(32)) {
            GameScreen.playSound(32, false);
        }

        int cnt = 0;
        SpriteSheet c = null;
        if (index == 0) {
            c = GameScreen.frameSets[1][23];
        } else if (index == 3) {
            c = GameScreen.frameSets[1][23];
        } else if (index == 2) {
            c = GameScreen.frameSets[1][32];
        } else {
            c = GameScreen.frameSets[3][43];

        }
        if (c == null) {
            return;
        }
        int i = -1;

        for (int j = 0; j < effects.length; j++) {
            if (effects[j] == null) {
                i = j;

                effects[j] = new MediaManager();

                effects[j].setSheet(c);
                break;
            }


        }
        sprites2[i] = new MediaManager();
        sprites2[i].setSheet(GameScreen.frameSets[3][0]);
        sprites2[i].setAnimation(0, 1);

        particles[i] = ParticleSystem.createParticles(20, 2000, 200, 0, 0, 1, 1, -100, 100, -100, 100, 0, 0, 200, 200, 1, 0, 0, 0, 0, 0);


        effects[i].setAnimation(mapTypeToSprite(index), 1);
        cnt = effects[i].getSheet().getFrameCount(effects[i].getAnimation());
        effects[i].getSheet().getAnimOffsetY(effects[i].getAnimation(), cnt - 1);
        if (index == 0) {


            updateEffect(i, dx, dy, 0, true, index);
        } else {


            setEffectPos(i, dx, dy, 0, true);

        }
        effectTarget[i] = target;
        effectKind[i] = (byte) index;
        effectState[i] = 0;
        effectTicks[i] = 0;

    }


    /**
     * Variant for a Unit. It offsets by the unit's footprint, and kind 0 effects pick a drift
     * distinct from the lower slots.
     */
    static void spawnEffectOnUnit(Unit who,
                                  int index, int target) {
        if (target <= 0) {
            return;
        }
        if (who == null) {
            return;
        }
        if (!GameScreen.isChannelOn(32)) {
            GameScreen.playSound(32, false);
        }
        int cnt = 0;
        SpriteSheet c = null;
        if (index == 0) {
            c = GameScreen.frameSets[1][23];
        } else if (index == 3) {
            c = GameScreen.frameSets[1][23];
        } else if (index == 2) {
            c = GameScreen.frameSets[1][32];
        } else {
            c = GameScreen.frameSets[3][43];

        }
        if (c == null) {
            return;
        }
        int i = -1;


        for (int j = 0; j < effects.length; j++) {
            if (effects[j] == null) {
                i = j;
                effects[j] = new MediaManager();
                effects[j].setSheet(c);
                break;
            }

        }

        sprites2[i] = new MediaManager();
        sprites2[i].setSheet(GameScreen.frameSets[3][0]);
        sprites2[i].setAnimation(0, 1);
        particles[i] = ParticleSystem.createParticles(20, 2000, 200, 0, 0, 1, 1, -100, 100, -100, 100, 0, 0, 200, 200, 1, 0, 0, 0, 0, 0);


        effects[i].setAnimation(mapTypeToSprite(index), 1);


        cnt = effects[i].getSheet().getFrameCount(effects[i].getAnimation());
        int y = effects[i].getSheet().getAnimOffsetY(effects[i].getAnimation(), cnt - 1);
        if (index == 0) {
            updateEffect(i, who.posX, who.posY - y, who.size, true, index);
        } else {
            setEffectPos(i, who.posX, who.posY - y, who.size, true);
        }

        effectTarget[i] = target;
        effectKind[i] = (byte) index;
        effectState[i] = 0;
        effectTicks[i] = 0;

    }


    static void setEffectPos(int i, int x, int y, int size, boolean bInit) {
        updateEffect(i, x, y, size, bInit, -1);
    }

    /**
     * With bInit set, stores the position x + size*24 and y and picks a drift from -2 to 2.
     * Otherwise, while the spawn animation is unfinished, x moves by drift >> 2 per call: -2 or -1
     * moves it 1 px left, and 0 to 2 leave it in place. Both sprites are then placed
     * camera-relative.
     */
    static void updateEffect(int i, int x, int y, int size,
                             boolean bInit, int type1) {
        int offset;

        if (bInit) {
            offset = size * 24;
            int yy = 0;
            effectX[i] = x + offset;
            effectY[i] = y + yy;
            placeSprite(effects[i], effectX[i], effectY[i]);
            placeSprite(sprites2[i], effectX[i], effectY[i]);
            int j;
            if (type1 == 0) {
                // pick a drift that differs from the slots spawned before
                j = Engine.random(-2, 2);
                // Steps the drift up, wrapping from 3 to -3, until it differs from each lower
                // slot's. If slot 0 holds 1 and 1 is drawn, the new slot gets 2.
                for (int l = 0; l < i; l++) {
                    if (effectJitter[l] == j) {
                        do {
                            if (++j > 3) {
                                j = -3;
                            }
                        } while (effectJitter[l] == j);
                    }
                }

            } else {


                j = Engine.random(-2, 2);


            }
            effectJitter[i] = j;

        } else {

            if (effects[i].isFinished()) {
            } else {


                effectX[i] = effectX[i] + (effectJitter[i] >> 2);
            }

            placeSprite(effects[i], effectX[i], effectY[i]);
            placeSprite(sprites2[i], effectX[i], effectY[i]);

        }
    }

    /**
     * Converts world to screen by subtracting the camera. A null sprite is ignored.
     */
    static void placeSprite(MediaManager s, int x, int y) {
        if (s == null) {
            return;
        }

        s.setPosition(x - (GameScreen.cameraX),
                y - (GameScreen.cameraY));

    }

    /**
     * Touch box for an effect. The frame size is doubled and then half of that is subtracted, so
     * the box keeps the frame's size doubled and is centred on the animation point. A 20 by 10
     * frame gives a 40 by 20 box.
     */
    static int[] effectBounds(int i) {
        int xx = effects[i].getSheet().getAnimOffsetX(effects[i].getAnimation(),
                effects[i].getSubFrame());
        int yy = effects[i].getSheet().getAnimOffsetY(effects[i].getAnimation(),
                effects[i].getSubFrame());

        int ww = effects[i].getSheet().getFrameWidth(effects[i].getCurrentFrame());
        int hh = effects[i].getSheet().getFrameHeight(effects[i].getCurrentFrame());

        ww <<= 1;
        hh <<= 1;

        int x = effectX[i] + xx;
        int y = effectY[i] + yy;

        int arr[] = new int[4];
        arr[0] = effects[i].posX + xx - (ww >> 1);
        arr[1] = effects[i].posY + yy - (hh >> 1);
        arr[2] = ww;
        arr[3] = hh;
        return arr;
    }

    /**
     * Credits every live effect at once, whatever its state, and frees its slot. Unlike state 4 in
     * updateEffects, it sends no event 21.
     */
    public static void expireEffects() {
        if (effects != null) {
            for (int i = 0; i < effects.length; i++) {
                if (effects[i] != null) {
                    if (effectKind[i] == 0) {
                        GameFlow.addGems(effectTarget[i]);

                    } else if (effectKind[i] == 1) {
                        GameFlow.spendTimeSlot(effectTarget[i]);
                    } else if (effectKind[i] == 2) {
                        GameFlow.addResource(effectTarget[i]);
                    } else if (effectKind[i] == 3) {
                        GameFlow.addHealth(effectTarget[i]);
                    }
                    clearEffect(i);

                }
            }
        }
    }


    /**
     * Takes the effect's current screen position as the start of the fly-out curve and restarts
     * its tick count.
     */
    static void resetEffectStart(int i) {
        int targetX = slotTable[effectKind[i]][0];
        int targetY = slotTable[effectKind[i]][1];
        int yy = effects[i].getSheet().getAnimOffsetY(
                effects[i].getAnimation(),
                effects[i].getSubFrame());
        int x = effects[i].posX;
        int y = effects[i].posY;
        effectX[i] = x;
        effectY[i] = y;

        effectTicks[i] = 0;

        effectFromX[i] = effectX[i];
        effectFromY[i] = effectY[i];
    }

    /**
     * Reset a slot back to its initial empty state.
     */
    static void clearEffect(int i) {

        // Only these arrays are reset. sprites2 and particles keep their entries until the next
        // spawn in the slot overwrites them, or until the particles die out.
        effects[i] = null;
        effectKind[i] = -1;
        effectTarget[i] = -1;
        effectX[i] = -1;
        effectY[i] = -1;
        effectJitter[i] = -1;
        unused6[i] = -1;
        effectState[i] = -1;
        effectStartMs[i] = -1;
        effectTicks[i] = 0;
    }

    /**
     * Set by drawEffects when an effect is live, the player unit is not ready and cursorY2 is
     * neither 0 nor 1.
     */
    static boolean warned = false;

    /**
     * Advance every active effect one tick.
     *
     * A claimed effect flies from its spawn point to its UI slot and adds its
     * reward when it arrives.  Curve interpolation runs from
     * {@link #effectFromX}/{@link #effectFromY} to the {@link #slotTable} target.
     * Returns true when an effect was claimed by touch this tick.
     */
    static boolean updateEffects() {
        int[] warpBounds;


        if (effects == null) {
            return false;
        }
        int i = 0;
        for (; i < effects.length; i++) {

            // Particles advance only while their effect is flying. They are dropped once none are
            // left alive.
            if (particles[i] != null) {
                if (effectState[i] == 2) {

                    particles[i].update(Engine.frameTime);

                    if (particles[i].getAliveCount() <= 0) {
                        particles[i] = null;
                    }
                }
            }
            if (effects[i] != null) {


                switch (effectState[i]) {
                    case 3:
                        // Flashing lasts until the counter passes 6, then the effect moves to
                        // crediting.
                        effectTicks[i]++;
                        if (effectTicks[i] > 6) {
                            effectState[i] = 4;
                        }
                        break;

                    case 1:
                        warpBounds = effectBounds(i);

                        if (warpBounds != null) {

                            // A held cursor inside the box claims the effect. The method returns
                            // true at once, so later slots are not updated on that tick.
                            if (GameScreen.isCursorHeld()) {

                                if (GameScreen.isCursorInside(warpBounds)) {
                                    if (effectKind[i] == 0) {
                                        GameScreen.playSound(31, false);

                                    } else {
                                        GameScreen.playSound(31, false);
                                    }
                                    effectState[i] = 2;
                                    resetEffectStart(i);
                                    if (sprites2[i] != null) {
                                        sprites2[i].setAnimation(0, 1);
                                    }
                                    particles[i].reset();
                                    return true;
                                }
                            }
                        }


                        // An unclaimed effect flies off on its own 4000 ms after entering state 1.
                        if (System.currentTimeMillis() - effectStartMs[i] > 4000) {
                            if (effectKind[i] == 0) {
                                GameScreen.playSound(31, false);
                            } else {
                                GameScreen.playSound(31, false);
                            }
                            effectState[i] = 2;
                            resetEffectStart(i);
                            effectTicks[i] = 0;
                            particles[i].reset();
                        }
                        break;


                    // Credits the amount by kind, reports event 21 and frees the slot, so each
                    // effect pays only once.
                    case 4: {
                        if (effectKind[i] == 0) {
                            GameFlow.addGems(effectTarget[i]);


                        } else if (effectKind[i] == 1) {
                            GameFlow.spendTimeSlot(effectTarget[i]);

                        } else if (effectKind[i] == 2) {
                            GameFlow.addResource(effectTarget[i]);


                        } else if (effectKind[i] == 3) {
                            GameFlow.addHealth(effectTarget[i]);
                        }
                        LevelLogic.dispatchEvent(21, effectKind[i], -1, -1);
                        clearEffect(i);

                        break;
                    }
                    case 0:


                        break;
                    case 2: {
                        // Ticks add frame time here, and the curve fraction is toFixed(ticks) /
                        // 600, so the target is reached at 600. The target is lifted 120 px, and
                        // the control point takes the target's x and the start's y. For a start at
                        // (100, 300) flying to slot 2 at (178, 10), the target becomes (178, -110)
                        // and the control point (378, 300).
                        effectTicks[i] += Engine.frameTime;

                        int fromX = effectFromX[i];
                        int fromY = effectFromY[i];
                        int targetX, targetY;

                        targetX = slotTable[effectKind[i]][0];

                        targetY = slotTable[effectKind[i]][1]; // UI slot y

                        targetY -= 120;
                        int midX = targetX;
                        int midY = fromY;
                        // control point pushed 200 px beyond the target, away from the start


                        if (targetX - fromX >= 0) {
                            midX += 200;
                        } else {
                            midX -= 200;
                        }


                        Engine.interpolate(fromX, fromY, midX, midY,
                                targetX,
                                targetY, Engine.toFixed(effectTicks[i]) / 600);
                        effectX[i] = Engine.lerpX;
                        effectY[i] = Engine.lerpY;
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Draw all active effect sprites this frame.
     *
     * State semantics match {@link #updateEffects} (0 = spawning, 1 = waiting
     * for click, 2 = flying to UI slot, 3 = flashing, 4 = applying
     * reward).  An effect waiting in state 1 can be claimed by touching it;
     * after four seconds it flies off on its own.
     *
     * Also renders the {@code sprites2} overlays and, for flying effects, the
     * {@code particles} on top.
     */
    static void drawEffects() {
        if (effects == null) {
            return;
        }

        int ex, ey;
        int offsetY;
        int[] warpBounds;
        int i = 0;

        for (; i < effects.length; i++) {
            if (effects[i] != null) {

                if (!GameScreen.isPlayerUnitReady()) {
                    if (GameScreen.cursorY2 != 0 && GameScreen.cursorY2 != 1) {
                        warned = true;
                    }
                }
                // Effect animations advance here, not in updateEffects, so an effect waiting in
                // state 0 finishes its animation only while it is being drawn.
                effects[i].update(Engine.frameTime);
                if (sprites2[i] != null) {
                    sprites2[i].update(Engine.frameTime);
                }

                switch (effectState[i]) {
                    case 0:
                        // When the spawn animation ends, the effect starts waiting. The wait start
                        // is stamped for the 4000 ms limit, and event 22 is sent.
                        if (effects[i].isFinished()) {
                            effectState[i] = 1;
                            effectStartMs[i] = System.currentTimeMillis();

                            LevelLogic.dispatchEvent(22, -1, -1, -1);
                        }

                        setEffectPos(i, -1, -1, -1, false);
                        effects[i].draw();

                        if (sprites2[i] != null) {
                            sprites2[i].draw();
                        }
                        break;
                    case 2: {


                        offsetY = effects[i].getSheet().getAnimOffsetY(
                                effects[i].getAnimation(),
                                effects[i].getSubFrame());


                        // The curve result is used directly as a screen position, since
                        // resetEffectStart began the curve from the camera-relative position.
                        effects[i].setPosition(effectX[i], effectY[i]);
                        if (particles[i] != null) {
                            particles[i].moveTo(effectX[i], effectY[i] + 120);
                        }
                        int targetX = slotTable[effectKind[i]][0];
                        int targetY = slotTable[effectKind[i]][1] - offsetY;

                        // After 600 ticks the effect stops drawing and moves to state 4, where
                        // updateEffects credits it on its next pass.
                        if (effectTicks[i] > 600) {
                            effectState[i] = 4;
                        } else {
                            effects[i].draw();
                        }


                        if (sprites2[i] != null) {
                            sprites2[i].draw();
                        }
                        break;
                    }

                    case 1:

                        setEffectPos(i, -1, -1, -1, false);
                        effects[i].draw();


                        // When the player unit is not ready, the renderer is drawn at the top
                        // centre of the effect's touch box.
                        if (!GameScreen.isPlayerUnitReady()) {
                            warpBounds = effectBounds(i);
                            GameScreen.renderer.setPosition(warpBounds[0]
                                    + warpBounds[2] / 2, warpBounds[1]);
                            GameScreen.renderer.draw();
                        }


                        if (sprites2[i] != null) {
                            sprites2[i].draw();
                        }
                        break;
                    case 3:
                        // Drawn only on even tick counts, so the effect blinks.
                        if (effectTicks[i] % 2 == 0) {
                            effects[i].draw();
                        }
                        break;
                    case 4:


                        break;
                }
            }


            if (particles[i] != null) {
                if (effectState[i] == 2) {
                    particles[i].drawSpritesDefault(Engine.graphics, GameScreen.frameSets[3][0], 1, 0, 0, false);

                }
            }
        }
    }


    public boolean isFlagV() {
        return starState;
    }

    /**
     * Short save layout read back by initFromTree. Nothing is written without a record or while
     * the screen state is 3. Each value is cast to short, so seconds above 32767 keep only their
     * low 16 bits.
     */
    public void writeSaveData() {
        if (def == null || GameScreen.currentState == 3) {
            return;
        }

        def.values[2] = (short) category;
        def.values[3] = (short) (elapsedMs / 1000);

        def.values[4] = (short) (int) (startTimeMs / 1000L);
        def.values[5] = (short) (durationMs / 1000);
        def.values[6] = (short) fromState;
        def.values[7] = (short) toState;
        def.values[8] = (short) (finishedFlag ? 1 : 0);
        def.values[9] = (short) (posX);
        def.values[10] = (short) (posY);
    }

    /**
     * Full save layout. Elapsed, start and duration seconds are each split into a high half (slots
     * 4, 6, 8) and a low half (slots 5, 7, 9); 100000 s stores 1 and -31072. Slots 16 to 18 hold
     * the first three members' record ids, or -1, and slot 22 holds battleResult for kind 3 or
     * targetId for kind 4.
     */
    public void writeSaveDataFull() {
        if (def == null || GameScreen.currentState == 3) {
            return;
        }

        if (def.values[0] == 15) {

        }

        def.values[3] = (short) category;

        def.values[4] = (short) (elapsedMs / 1000 >> 16);
        def.values[5] = (short) (elapsedMs / 1000);
        def.values[6] = (short) (int) (startTimeMs / 1000L >> 16);
        def.values[7] = (short) (int) (startTimeMs / 1000L);
        def.values[8] = (short) (durationMs / 1000 >> 16);
        def.values[9] = (short) (durationMs / 1000);
        def.values[10] = (short) fromState;
        def.values[11] = (short) toState;
        def.values[12] = (short) (finishedFlag ? 1 : 0);
        def.values[13] = (short) rank;

        def.values[14] = (short) posX;
        def.values[15] = (short) posY;
        def.values[21] = (short) progress;
        def.values[20] = (short) bitmap;

        if (kind == 3) {
            def.values[22] = (short) battleResult;
        } else if (kind == 4) {
            def.values[22] = (short) targetId;
        }
        if (squad != null && squad.length >= 1
                && squad[0] != null) {
            def.values[16] = squad[0].def.values[0];
            if (def.values[0] == 15) {

            }
        } else {
            if (def.values[0] == 15) {

            }
            def.values[16] = -1;
        }
        if (squad != null && squad.length >= 2
                && squad[1] != null) {
            def.values[17] = squad[1].def.values[0];
        } else {
            def.values[17] = -1;
        }
        if (squad != null && squad.length >= 3
                && squad[2] != null) {
            def.values[18] = squad[2].def.values[0];
        } else {
            def.values[18] = -1;
        }

        def.values[19] = (short) squadCount;
    }

    /**
     * Draws the body frame with level as its extra argument, then the extra layer when one is set.
     */
    public void drawBody() {

        Entity.drawFrame(GameScreen.frameSets[sheetIndex][imageIndex], subType, posX, posY,
                level, 0);
        if (slotIndex2 >= 0) {
            Entity.drawFrame(GameScreen.frameSets[3][slotIndex2], slotIndex,
                    posX, posY, 0, 0);
        }

    }

    /**
     * Draws the object shifted by the focus offset: the animated sprite when there is one,
     * otherwise the body frame and the extra layer.
     */
    public void drawCursor() {
        if (sprite == null) {
            drawImage(GameScreen.frameSets[sheetIndex][imageIndex], subType,
                    posX + (GameScreen.focusOffsetPacked >> 16),
                    posY + (short) (GameScreen.focusOffsetPacked & 0xFFFF), 0
            );
            if (slotIndex2 >= 0) {
                drawImage(GameScreen.frameSets[3][slotIndex2], slotIndex,
                        posX + (GameScreen.focusOffsetPacked >> 16),
                        posY + (short) (GameScreen.focusOffsetPacked & 0xFFFF), 0);
            }
        } else {
            sprite.setPosition(
                    posX + (GameScreen.focusOffsetPacked >> 16),
                    posY + (short) (GameScreen.focusOffsetPacked & 0xFFFF));
            sprite.draw();
        }

    }

    public void selectTabForVariant() {
        GameScreen.selectTab(variant);
    }

    static void pulseUnit(Unit unit) {
        pulseUnitStep(unit, false);

    }

    /**
     * Sets the pulse value back to 50.
     */
    static void resetPulse() {
        GameScreen.pulseValue = 50;
    }

    /**
     * Moves the pulse value by pulseStep and reverses the step at either end, keeping the value
     * between 1 and pulseMax - 1. The value becomes the alpha byte over white. With a max of 100,
     * step 10 and value 95, the step flips to -10 and the value is clamped to 99, giving
     * 0x63FFFFFF. Unless hovering, it then draws the unit and its overlay3, except for kind 2
     * variant 1.
     */
    static void pulseUnitStep(Unit unit, boolean isHover) {
        int value = GameScreen.pulseValue;

        value += GameScreen.pulseStep;

        if (value >= GameScreen.pulseMax || value <= 0) {
            GameScreen.pulseStep *= -1;
        }

        if (value >= GameScreen.pulseMax) {
            value = GameScreen.pulseMax - 1;
        }
        if (value <= 0) {
            value = 1;
        }

        value %= GameScreen.pulseMax;
        GameScreen.pulseValue = value;
        GameScreen.pulseColor = value << 24;
        GameScreen.pulseColor |= 0x00FFFFFF;

        if (!isHover) {
            unit.drawImage(GameScreen.frameSets[unit.sheetIndex][unit.imageIndex],
                    unit.subType, unit.posX, unit.posY,
                    0
            );
            if (unit.overlay3 != null && (unit.kind != 2 || unit.variant != 1)) {


                unit.drawAt(unit.overlay3, unit.posX, unit.posY);
                unit.overlay3.draw();
            }
        }
        Engine.flush(19);
    }


    static final byte TYPE_9 = (byte) 0;
    static final byte TYPE_A = (byte) 1;
    static final byte TYPE_B = (byte) 2;
    static final byte TYPE_C = (byte) 3;
    static final byte TYPE_D = (byte) 4;
    static final byte SLOT_NUM = 100;
/** Secondary sprite drawn with each effect. */
    static MediaManager[] sprites2 = new MediaManager[SLOT_NUM];
/** Particle system attached to each effect. */
    static ParticleSystem[] particles = new ParticleSystem[SLOT_NUM];

/** Effect MediaManagers keyed by slot index; null at unused slots. */
    static MediaManager[] effects = new MediaManager[SLOT_NUM];

/** Per-slot reward amount. */
    static int[] effectTarget = new int[SLOT_NUM];
/** Current world position of each effect. */
    static int[] effectX = new int[SLOT_NUM];
    static int[] effectY = new int[SLOT_NUM];

    /**
     * Drift picked for each slot at spawn, from -3 to 3. While its spawn animation runs, x moves
     * by drift >> 2 on every draw.
     */
    static int[] effectJitter = new int[SLOT_NUM];
    static int[] unused6 = new int[SLOT_NUM];
/** State machine per effect:
 *   0 = spawning (animating in), 1 = waiting (idle, awaiting touch-claim),
 *   2 = flying to UI, 3 = flashing, 4 = applying reward. */
    static byte[] effectState = new byte[SLOT_NUM];

/** Wall-clock millis the effect entered its waiting phase (used to send
 *  unclaimed effects off after 4 seconds). */
    static long[] effectStartMs = new long[SLOT_NUM];
/** Resource kind carried by each effect (0..3). */
    static byte[] effectKind = new byte[SLOT_NUM];
/** Per-slot tick counter used for fly-out curve + flash timing. */
    static int[] effectTicks = new int[SLOT_NUM];
/** Start point of the fly-out curve. */
    public static int[] effectFromX = new int[SLOT_NUM];
    public static int[] effectFromY = new int[SLOT_NUM];


    /**
     * Fly-out target for each reward kind as {x, y}, indexed by effectKind. updateEffects lifts
     * the y by 120 before using it.
     */
    static final int[][] slotTable = { {10, 45} /* 0   */,
            {90, 10} /* 1  */, {178, 10} /* 2 */,
            {460, 70} /* 3  */};

    /**
     * Equals the 4000 ms waiting limit that updateEffects writes as a literal.
     */
    static final long TIME_120 = 4000;

    static final byte kind0 = (byte) 0;
    static final byte kind1 = (byte) 1;
    static final byte kind2 = (byte) 2;
    static final byte kind3 = (byte) 3;
    static final byte kind4 = (byte) 4;
    static final byte STATE_6 = (byte) 6;
    static final byte STATE_7 = (byte) 7;
}
