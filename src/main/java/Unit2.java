/**
 * A creature entity driven by table-based animation, idle and battle behaviour, trait slots and
 * levelling. Each frame, tick calls tickLogic, which runs computeSteps, then advanceFrame (several
 * stepAnimation calls that replay key commands from one of seven table sets chosen by props[0]),
 * then updateTimers; drawOverlay draws it through drawAndAnimate. The props array, the frames
 * tracks, parts and partIndexMap are state shared by animation, drawing and battle code. init or
 * initFromDef must run first: they allocate props and parts, let loadDefinition pick the table set
 * and build frames, and only then call setState. A second group of methods chooses slot values
 * from two units against table 9 (pickMatch, pickRandomCombo), and trySpecial, levelUp and
 * saveToState handle growth and persistence.
 */
public class Unit2 extends Entity {
    static final byte TILE_EMPTY = (byte) 0;
    static final byte TILE_WALL = (byte) 1;
    static final byte TILE_FLOOR = (byte) 2;
    static final byte TILE_DOOR = (byte) 3;
    static final byte TILE_WATER = (byte) 4;
    static final byte TILE_TRAP = (byte) 5;
    static final byte TILE_EXIT = (byte) 6;
    static final byte DEFAULT_LEVEL = (byte) 1;
    static final byte MAX_HITPOINTS = (byte) 20;
    static final byte ATTACK_RANGE = (byte) 4;
    static final byte FACING_NORTH = (byte) 0;
    static final byte FACING_EAST = (byte) 1;
    static final byte FACING_SOUTH = (byte) 2;
    static final byte FACING_WEST = (byte) 3;
    static final byte STANCE_DEFEND = (byte) 4;
    static final byte STANCE_ATTACK = (byte) 5;
    static final byte[][] ROUTE_TABLE = new byte[][]{new byte[]{(byte) 0, (byte) 5, (byte) 3, (byte) 5}, new byte[]{(byte) 3, (byte) 1, (byte) 1, (byte) 1}};
    static final byte FLAG_LOOP = (byte) 2;
    /**
     * Host unit this creature is attached to. Movement positions are offsets from its posX/posY,
     * accumulateTime credits its progress, and saveToState stores its def id, so it must be set
     * before saving.
     */
    Unit target;
    /**
     * The host before the last attachTo; saved as def.values[5], or -1 when null.
     */
    Unit previousTarget;
    byte previousState;
    byte previousMode;
    byte previousCategory;
    /**
     * Amount added to the host's progress on each credited interval; setupRoute sets it to 1 when
     * the rank's interval is positive and to 0 otherwise.
     */
    int stepX2;
    int stepY2;
    int bonusPoints;
    int spawnX;
    int spawnY;
    int lastX;
    int teamId;
    /**
     * While set, tick stops crediting time and keeps startTimeMs pinned to now.
     */
    boolean doneFlag;
    /**
     * One-based rank, capped at 20 by trySpecial. It picks row rank2-1 of table 8, column
     * 14+rank2-1 of table 2 and priceTable entry 36+min(rank2,20)-1; a rank of 4 or more makes the
     * creature adult (props[9] = 1).
     */
    byte rank2;
    /**
     * First column of table 8 at row rank2-1, set at init.
     */
    int cost;
    /**
     * Progress toward the next level, raised by the price of each special; saved as
     * def.values[13].
     */
    int progress;
    /**
     * Entry 0 holds the previous and entry 1 the current progress percentage, written by
     * trySpecial.
     */
    byte[] hpHistory = new byte[2];
    /**
     * Copied from data[0]; countUnitsOfKind and healAllOfKind match on it.
     */
    int unitId;
    int lastDamage;
    byte owner;
    byte lastAction;
    byte lastTarget;
    static final byte SPEED_LIMIT = (byte) 100;
    /**
     * Kept within 0..100 by addMorale; init and initFromDef start it at 80.
     */
    byte morale;
    /**
     * Added, with offsetY, to the drawing position of every part.
     */
    int offsetX;
    int offsetY;
    /**
     * Milliseconds shared by all instances since the special effect was requested; the effect
     * spawns once it reaches 100.
     */
    static int ticksSinceSpecial = 0;
    /**
     * Raised by trySpecial; the next tickLogic call of any unit runs tickSpecialCharge, which
     * clears it after spawning the effect.
     */
    public static boolean specialReady = false;
    /**
     * Raised by trySpecial when a level-up happened, so tickSpecialCharge picks state 3 and resets
     * the selected dragon's idleTicks.
     */
    public static boolean specialSwitch = false;
    /**
     * Price of the current rank times four, the progress needed to level up.
     */
    int totalSpecialSize;
    /**
     * Saved record; saveToState writes into values and setupRoute reads values[7], so it must be
     * assigned before either runs.
     */
    TreeNode def;
    /**
     * One MediaManager per part, allocated in init and initFromDef; only index 0 is driven since
     * partCount is 0 or 1.
     */
    MediaManager[] parts;
    /**
     * Current animation state; -1 hides the creature and stops animation. Each state owns a row of
     * five shorts starting at state*5 in the chosen animStates table.
     */
    byte state;
    /**
     * Row 0 holds the frame counter at [0][0]; row part+1 is that part's track: velocity in 0..1,
     * key cursor in 3 (-1 for none), fixed-point position in 4..5, pixel offsets in 7..8, and
     * further accumulators in 9..20. setState refills it through MapLoader2.fillPathGrid.
     */
    int[][] frames;
    /**
     * Maps a slot number to the part that serves it, -1 for none. setState clears it and animation
     * command 105 fills it; hasPart and setPartFrame read it.
     */
    byte[] partIndexMap;
    int partCount;
    /**
     * How many stepAnimation calls the next advanceFrame makes, from computeSteps; setState sets
     * it to 1 before its own advanceFrame.
     */
    int steps = 1;
    /**
     * Milliseconds carried between frames that computeSteps turns into whole animation steps.
     */
    int accumulator;
    /**
     * Set by animation command 106; resetRoute puts it back to -1.
     */
    int pendingFrame;
    int pendingMove;
    int pendingSound;
    int lastAction2 = -1;
    /**
     * Above 0, the number of replays left for the current state; below 0, loop forever; 0, hold on
     * the last frame.
     */
    int repeatCount;
    /**
     * mode[0] is the resting state (1) and mode[1] the next action state that resetTimer plays;
     * chooseMode refreshes mode[1].
     */
    byte[] mode = new byte[2];
    /**
     * Screen box from the last draw, used by setState and applyStateAction to play sounds only
     * when the creature is visible.
     */
    int[] bounds3 = new int[4];
    /**
     * 53 shorts of per-creature state: 0 table set, 1 and 2 palette values, 3 facing sign (1 or
     * -1), 7 ms until the next idle action, 8 definition id, 9 adult flag, 10..12 trait slots with
     * 15 for empty, 13 nickname index or -1, 46 battle sequence row or -1, 47 step within it, 48
     * whether the step is timed, 49 step time or repeats, 50 ms until the next sequence, 51 speed
     * percent, 52 juvenile palette.
     */
    short[] props;
    /**
     * Frame box of the slot 0 part, refreshed by findTarget.
     */
    int[] bounds2 = new int[4];
    boolean finished = false;
    /**
     * Milliseconds spent in states 2, 3 or 4; past 2500 updateTimers returns the creature to its
     * resting state.
     */
    int idleTicks;
    /**
     * Shared by all instances: while positive, each tickLogic call decrements it by one and skips
     * its whole update, so with several creatures it runs out faster than one per frame.
     */
    public static short pauseTicks;
    /**
     * Direction of the walk between the start and end anchors; flips at either end of the phase
     * range.
     */
    boolean ascending = true;
    /**
     * Walk position from 0 to STAGE_LENGTH, advanced by updateMoveCycle.
     */
    int phase;
    /**
     * Length of one walk leg in phase units; the position is interpolated over it.
     */
    public static int STAGE_LENGTH = 3000;
    /**
     * When set, pickRandomSlot gives no weight to type 2; reset at the start of pickMatch.
     */
    boolean noStartSlot = false;
    /**
     * When set, pickRandomSlot gives no weight to type 1.
     */
    boolean noMiddleSlot = false;
    /**
     * When set, pickRandomSlot gives no weight to type 0.
     */
    boolean noEndSlot = false;
    /**
     * Walk anchors relative to the host's position, read from the host sheet's rects by
     * syncToOwner.
     */
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALT = 1;

    /**
     * Runs stepAnimation steps times for this frame. A juvenile (props[9] not 1) in state 4 first
     * drops to state 2. Any exception, such as a table index out of range, resets to the resting
     * state looping forever.
     */
    void advanceFrame() {
        try {
            if (this.state == (byte) 4) {
                if (this.props[9] != (short) 1) {
                    this.state = (byte) 2;
                }
            }
            for (int j = 0; j < this.steps; j++) {
                stepAnimation();
            }
        } catch (Exception e) {
            setState(this.mode[0], -1, true);
        }
    }

    /**
     * Resting state is 1. Styles 21, 26, 3, 11 and 13 use state 4 as their action and others state
     * 2; the style is column 35 of the variant, the same value loadDefinition uses as the adult
     * definition.
     */
    public void initStats() {
        this.mode[0] = (byte) 1;
        int style = Entity.lookupValue((byte) 0, this.variant, (byte) 35);
        if (style != 21 && style != 26 && style != 3 && style != 11 && style != 13) {
            this.mode[1] = (byte) 2;
        } else {
            this.mode[1] = (byte) 4;
        }
        if (style != 21 && style != 26 && style != 3 && style != 11 && style != 13) {
            this.mode[1] = (byte) 2;
        } else {
            this.mode[1] = (byte) 4;
        }
        // Arms the idle countdown that tickRecovery drains; when it runs out resetTimer plays
        // mode[1].
        this.props[7] = (short) Engine.random(3000, 5000);
    }

    /**
     * Called by tickRecovery when props[7] runs out. State 2 loops through setStateWithStop, while
     * other actions play once through applyStateAction, which also plays their sound; then the
     * next action is picked and the countdown rearmed.
     */
    public void resetTimer() {
        if (this.mode[1] == (byte) 2) {
            setStateWithStop(this.mode[1]);
        } else {
            applyStateAction(this.mode[1]);
        }
        chooseMode();
        this.props[7] = (short) Engine.random(3000, 5000);
    }

    /**
     * Picks the next idle action into mode[1]. The first random test picks the resting look (4 for
     * group 5, else 1); the second picks the action state (4 for the five styles, else 2);
     * otherwise an adult gets 3 and a juvenile falls back to 4 or 1 by group.
     */
    public void chooseMode() {
        int i;
        int style = Entity.lookupValue((byte) 0, this.variant, (byte) 35);
        int group = Entity.lookupValue((byte) 0, this.variant, (byte) 68);
        if (Engine.random(0, 3) >= 2) {
            if (group == 5) {
                i = 4;
            } else {
                i = 1;
            }
        } else if (Engine.random(0, 2) >= 1) {
            if (style == 21 || style == 26 || style == 3 || style == 11 || style == 13) {
                i = 4;
            } else {
                i = 2;
            }
        } else if (this.props[9] == (short) 1) {
            i = 3;
        } else if (group == 5) {
            i = 4;
        } else {
            i = 1;
        }
        this.mode[1] = (byte) i;
    }

    /**
     * Sounds play only for a unit listed in GameScreen.visibleUnits whose bounds3 box, kept from the
     * last draw, overlaps the screen. setState then runs its own sound check, and the state
     * restarts with repeat count 0, so it plays once and holds its last frame.
     */
    void applyStateAction(int i) {
        boolean onScreen = false;
        int type = this.props[0];
        for (int i3 = 0; i3 < GameScreen.visibleUnits.length; i3++) {
            if (GameScreen.visibleUnits[i3] != null && GameScreen.visibleUnits[i3] == this) {
                onScreen = this.bounds3[0] <= Engine.getScreenWidth() && this.bounds3[1] <= Engine.getScreenHeight() && this.bounds3[2] >= 0 && this.bounds3[3] >= 0;
            }
        }
        // Table set 0 and 5 sound only for state 3; 1 and 6 for states 2 and 3; any other set is
        // silent here.
        if (onScreen) {
            switch (type) {
                case 0:
                    if (i == 3) {
                        GameScreen.playSound(39, false);
                    }
                    break;
                case 1:
                    switch (i) {
                        case 2:
                            GameScreen.playSound(42, false);
                            break;
                        case 3:
                            GameScreen.playSound(40, false);
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    if (i == 3) {
                        GameScreen.playSound(44, false);
                    }
                    break;
                case 6:
                    switch (i) {
                        case 2:
                            GameScreen.playSound(48, false);
                            break;
                        case 3:
                            GameScreen.playSound(47, false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        setState(i, 0, true);
    }

    /**
     * Starts state i with repeat count -1, so it loops until another state is set.
     */
    void setStateWithStop(int i) {
        setState(i, -1, true);
    }

    /**
     * Turns carried time into whole steps. props[51] is a speed percent: base 50 ms at 200% gives
     * 25 ms per step, so an accumulator of 60 yields 2 steps and keeps 10. The current frame's
     * time is added after counting, so it is spent on the next call.
     */
    public void computeSteps() {
        this.steps = 0;
        int stepDuration = GameScreen.stepDuration;
        if (this.props[51] > (short) 0) {
            stepDuration = (GameScreen.stepDuration * 100) / this.props[51];
        }
        while (this.accumulator - stepDuration >= 0) {
            this.accumulator -= stepDuration;
            this.steps++;
        }
        this.accumulator += Engine.frameTime;
        // While layer 62 is shown the animation is held to one step per frame whatever time has
        // built up.
        if (TaskManager.isLayerVisible(62)) {
            this.steps = 1;
        }
    }

    /**
     * True when a one-shot state has ended: the frame counter reached the state's last frame
     * (field 3 of its row) and no repeats remain. For a table set outside 0..6 the last frame
     * stays 0, so the result depends only on repeatCount.
     */
    boolean canStep() {
        int frame = this.frames[0][0];
        int base = this.state * 5;
        short frameCount = (short) 0;
        if (this.props[0] == (short) 2) {
            frameCount = Entity.animStates2[base + 3];
        }
        if (this.props[0] == (short) 0) {
            frameCount = Entity.animStates0[base + 3];
        }
        if (this.props[0] == (short) 1) {
            frameCount = Entity.animStates1[base + 3];
        }
        if (this.props[0] == (short) 3) {
            frameCount = Entity.animStates3[base + 3];
        }
        if (this.props[0] == (short) 4) {
            frameCount = Entity.animStates4[base + 3];
        }
        if (this.props[0] == (short) 5) {
            frameCount = Entity.animStates5[base + 3];
        }
        if (this.props[0] == (short) 6) {
            frameCount = Entity.animStates6[base + 3];
        }
        if (frame < frameCount || this.repeatCount != 0) {
            return false;
        }
        return true;
    }

    /**
     * Counts creatures of kind 0 and category 4 on team 0 whose unitId equals i; every such entry
     * is cast to Unit2.
     */
    public static int countUnitsOfKind(int i) {
        int count = 0;
        if (Entity.unitList != null) {
            for (int i3 = 0; i3 < Entity.unitList.length; i3++) {
                if (Entity.unitList[i3] != null && Entity.unitList[i3].kind == (byte) 0 && Entity.unitList[i3].category == (byte) 4 && ((Unit2) Entity.unitList[i3]).unitId == i && ((Unit2) Entity.unitList[i3]).teamId == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Calls onIdle on the host of each matching creature, so a host with several matches gets
     * several calls.
     */
    public static void healAllOfKind(int i) {
        if (Entity.unitList != null) {
            for (int i2 = 0; i2 < Entity.unitList.length; i2++) {
                if (Entity.unitList[i2] != null && Entity.unitList[i2].kind == (byte) 0 && Entity.unitList[i2].category == (byte) 4 && ((Unit2) Entity.unitList[i2]).unitId == i && ((Unit2) Entity.unitList[i2]).teamId == 0) {
                    ((Unit2) Entity.unitList[i2]).target.onIdle();
                }
            }
        }
    }

    /**
     * Two passes, count then fill, so the array has exactly one entry per adult team-0 creature;
     * entries are indexes into Entity.unitList, and the result is empty when none match.
     */
    public static int[] findIdleUnitIds() {
        int count = 0;
        for (int i2 = 0; i2 < Entity.unitList.length; i2++) {
            if (Entity.unitList[i2] != null && Entity.unitList[i2].kind == (byte) 0 && Entity.unitList[i2].category == (byte) 4 && ((Unit2) Entity.unitList[i2]).props[9] == (short) 1 && ((Unit2) Entity.unitList[i2]).teamId == 0) {
                count++;
            }
        }
        int next = 0;
        int[] ids = new int[count];
        for (int i4 = 0; i4 < Entity.unitList.length; i4++) {
            if (Entity.unitList[i4] != null && Entity.unitList[i4].kind == (byte) 0 && Entity.unitList[i4].category == (byte) 4 && ((Unit2) Entity.unitList[i4]).props[9] == (short) 1 && ((Unit2) Entity.unitList[i4]).teamId == 0) {
                ids[next] = i4;
                next++;
            }
        }
        return ids;
    }

    /**
     * Same selection as findIdleUnitIds, then ordered by rank2 from highest to lowest.
     */
    public static int[] findSortedIdleUnits() {
        int count = 0;
        for (int i2 = 0; i2 < Entity.unitList.length; i2++) {
            if (Entity.unitList[i2] != null && Entity.unitList[i2].kind == (byte) 0 && Entity.unitList[i2].category == (byte) 4 && ((Unit2) Entity.unitList[i2]).props[9] == (short) 1 && ((Unit2) Entity.unitList[i2]).teamId == 0) {
                count++;
            }
        }
        int next = 0;
        int[] ids = new int[count];
        for (int i4 = 0; i4 < Entity.unitList.length; i4++) {
            if (Entity.unitList[i4] != null && Entity.unitList[i4].kind == (byte) 0 && Entity.unitList[i4].category == (byte) 4 && ((Unit2) Entity.unitList[i4]).props[9] == (short) 1 && ((Unit2) Entity.unitList[i4]).teamId == 0) {
                ids[next] = i4;
                next++;
            }
        }
        if (count > 1) {
            quickSortByRank(ids, 0, count - 1);
        }
        return ids;
    }

    /**
     * In-place quicksort of unitList indexes by descending rank2, with ids[low] as pivot. The left
     * scan skips ranks at or above the pivot and the right scan skips lower ones. Ranks 3, 1, 5
     * (ids a, b, c): the first pass swaps b and c, the scans cross, then c moves to the front and
     * a into slot 1, giving 5, 3, 1.
     */
    public static void quickSortByRank(int[] ids, int low, int high) {
        int pivot = ids[low];
        int left = low;
        int right = high;
        while (left < right) {
            while (((Unit2) Entity.unitList[ids[left]]).rank2 >= ((Unit2) Entity.unitList[pivot]).rank2 && left < right) {
                left++;
            }
            // No bound check is needed here: the scan stops at the pivot's own slot at the latest,
            // since its rank is not below itself.
            while (((Unit2) Entity.unitList[ids[right]]).rank2 < ((Unit2) Entity.unitList[pivot]).rank2) {
                right--;
            }
            if (left < right) {
                int swap = ids[left];
                ids[left] = ids[right];
                ids[right] = swap;
            }
        }
        ids[low] = ids[right];
        ids[right] = pivot;
        // Recurse only on sides with at least two elements.
        if (low < right - 1) {
            quickSortByRank(ids, low, right - 1);
        }
        if (right + 1 < high) {
            quickSortByRank(ids, right + 1, high);
        }
    }

    /**
     * One animation step: integrates each part's motion, runs the key's commands when the current
     * frame hits a key, advances the part's media and then the frame counter. Returns the new
     * frame, or -1 while hidden.
     */
    int stepAnimation() throws Exception {
        int result = 0;
        try {
            // State -1 means no animation loaded; nothing moves and the frame is left as it is.
            if (this.state == -1) {
                return -1;
            }
            // Each state's row is five shorts: field 3 is the last frame and field 4 the first
            // track row of its parts.
            int base = this.state * 5;
            int unusedValue = 0;
            if (this.props[0] == (short) 2) {
                short first = Entity.animStates2[base + 1];
            } else if (this.props[0] == (short) 0) {
                short first = Entity.animStates0[base + 1];
            } else if (this.props[0] == (short) 1) {
                short first = Entity.animStates1[base + 1];
            } else if (this.props[0] == (short) 3) {
                short first = Entity.animStates3[base + 1];
            } else if (this.props[0] == (short) 4) {
                short first = Entity.animStates4[base + 1];
            } else if (this.props[0] == (short) 5) {
                short first = Entity.animStates5[base + 1];
            } else if (this.props[0] == (short) 6) {
                short first = Entity.animStates6[base + 1];
            }
            // The frame before this step; key matching uses it and it is advanced only at the end.
            int frame = this.frames[0][0];
            for (int part = 0; part < 1; part++) {
                int[] track = this.frames[part + 1];
                // Velocity in track[0..1] is added to the fixed-point position in track[4..5], 256
                // units per pixel.
                track[4] += track[0];
                track[5] += track[1];
                // 8.8 fixed-point position, mirrored by the facing sign
                track[7] = (int) (256L * (this.props[3] * track[4]) + 128L >> 8) >> 8;
                // The 256 scale and 128 rounding cancel, leaving value >> 8, which rounds down:
                // track[4] 640 with facing 1 gives 2, but with facing -1 gives -3.
                track[8] = (int) (256L * track[5] + 128L >> 8) >> 8;
                // Three more accumulators run alongside: 11 and 12 grow by 9 and 10 with whole
                // values in 13 and 14, 16 by 15 into 17, 19 by 18 into 20; commands 65, 66 and 67
                // load them.
                track[11] += track[9];
                track[12] += track[10];
                track[13] = track[11] >> 8;
                track[14] = track[12] >> 8;
                track[16] += track[15];
                track[17] = track[16] >> 8;
                track[19] += track[18];
                track[20] = track[19] >> 8;
                // A cursor of -1 means the part has no keys, so only motion is applied.
                if (track[3] != -1) {
                    // Track rows are five shorts; field 3 holds the key count and field 4 the
                    // first key.
                    int stateSlot = base + 4;
                    int trackBase = 0;
                    if (this.props[0] == (short) 0) {
                        trackBase = (Entity.animStates0[stateSlot] + part) * 5;
                    } else if (this.props[0] == (short) 1) {
                        trackBase = (Entity.animStates1[stateSlot] + part) * 5;
                    } else if (this.props[0] == (short) 2) {
                        trackBase = (Entity.animStates2[stateSlot] + part) * 5;
                    } else if (this.props[0] == (short) 3) {
                        trackBase = (Entity.animStates3[stateSlot] + part) * 5;
                    } else if (this.props[0] == (short) 4) {
                        trackBase = (Entity.animStates4[stateSlot] + part) * 5;
                    } else if (this.props[0] == (short) 5) {
                        trackBase = (Entity.animStates5[stateSlot] + part) * 5;
                    } else if (this.props[0] == (short) 6) {
                        trackBase = (Entity.animStates6[stateSlot] + part) * 5;
                    }
                    short keyBase = (short) 0;
                    if (this.props[0] == (short) 0) {
                        keyBase = Entity.animTracks0[trackBase + 4];
                    } else if (this.props[0] == (short) 1) {
                        keyBase = Entity.animTracks1[trackBase + 4];
                    } else if (this.props[0] == (short) 2) {
                        keyBase = Entity.animTracks2[trackBase + 4];
                    } else if (this.props[0] == (short) 3) {
                        keyBase = Entity.animTracks3[trackBase + 4];
                    } else if (this.props[0] == (short) 4) {
                        keyBase = Entity.animTracks4[trackBase + 4];
                    } else if (this.props[0] == (short) 5) {
                        keyBase = Entity.animTracks5[trackBase + 4];
                    } else if (this.props[0] == (short) 6) {
                        keyBase = Entity.animTracks6[trackBase + 4];
                    }
                    // Keys are three shorts: frame, command count (read from
                    // Entity.animFramesTable at keyIndex + 1) and first command.
                    int keyIndex = (keyBase + track[3]) * 3;
                    short keyFrame = (short) 0;
                    if (this.props[0] == (short) 0) {
                        keyFrame = Entity.animKeys0[keyIndex + 0];
                    } else if (this.props[0] == (short) 1) {
                        keyFrame = Entity.animKeys1[keyIndex + 0];
                    } else if (this.props[0] == (short) 2) {
                        keyFrame = Entity.animKeys2[keyIndex + 0];
                    } else if (this.props[0] == (short) 3) {
                        keyFrame = Entity.animKeys3[keyIndex + 0];
                    } else if (this.props[0] == (short) 4) {
                        keyFrame = Entity.animKeys4[keyIndex + 0];
                    } else if (this.props[0] == (short) 5) {
                        keyFrame = Entity.animKeys5[keyIndex + 0];
                    } else if (this.props[0] == (short) 6) {
                        keyFrame = Entity.animKeys6[keyIndex + 0];
                    }
                    // Commands run only on the frame the key names; the cursor then moves on, so
                    // keys are met in order.
                    if (frame == keyFrame) {
                        // Each command is five shorts: an opcode and four arguments.
                        for (int c = 0; c < Entity.animFramesTable[this.props[0]][keyIndex + 1]; c++) {
                            int cmd = 0;
                            short command = (short) 0;
                            if (this.props[0] == (short) 0) {
                                cmd = (Entity.animKeys0[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands0[cmd + 0];
                            } else if (this.props[0] == (short) 1) {
                                cmd = (Entity.animKeys1[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands1[cmd + 0];
                            } else if (this.props[0] == (short) 2) {
                                cmd = (Entity.animKeys2[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands2[cmd + 0];
                            } else if (this.props[0] == (short) 3) {
                                cmd = (Entity.animKeys3[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands3[cmd + 0];
                            } else if (this.props[0] == (short) 4) {
                                cmd = (Entity.animKeys4[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands4[cmd + 0];
                            } else if (this.props[0] == (short) 5) {
                                cmd = (Entity.animKeys5[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands5[cmd + 0];
                            } else if (this.props[0] == (short) 6) {
                                cmd = (Entity.animKeys6[keyIndex + 2] + c) * 5;
                                command = Entity.animCommands6[cmd + 0];
                            }
                            switch (command) {
                                // Jumps the part to pixel position (arg1, arg2), mirrored by
                                // facing, with velocity (arg3, arg4); the fixed position is the
                                // same point shifted left 8.
                                case 61:
                                    if (this.props[0] == (short) 0) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands0[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands0[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands0[cmd + 3];
                                        track[1] = Entity.animCommands0[cmd + 4];
                                        track[4] = Entity.animCommands0[cmd + 1] << 8;
                                        track[5] = Entity.animCommands0[cmd + 2] << 8;
                                        break;
                                    }
                                    if (this.props[0] == (short) 1) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands1[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands1[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands1[cmd + 3];
                                        track[1] = Entity.animCommands1[cmd + 4];
                                        track[4] = Entity.animCommands1[cmd + 1] << 8;
                                        track[5] = Entity.animCommands1[cmd + 2] << 8;
                                        break;
                                    }
                                    if (this.props[0] == (short) 2) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands2[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands2[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands2[cmd + 3];
                                        track[1] = Entity.animCommands2[cmd + 4];
                                        track[4] = Entity.animCommands2[cmd + 1] << 8;
                                        track[5] = Entity.animCommands2[cmd + 2] << 8;
                                        break;
                                    }
                                    if (this.props[0] == (short) 3) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands3[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands3[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands3[cmd + 3];
                                        track[1] = Entity.animCommands3[cmd + 4];
                                        track[4] = Entity.animCommands3[cmd + 1] << 8;
                                        track[5] = Entity.animCommands3[cmd + 2] << 8;
                                        break;
                                    }
                                    if (this.props[0] == (short) 4) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands4[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands4[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands4[cmd + 3];
                                        track[1] = Entity.animCommands4[cmd + 4];
                                        track[4] = Entity.animCommands4[cmd + 1] << 8;
                                        track[5] = Entity.animCommands4[cmd + 2] << 8;
                                        break;
                                    }
                                    if (this.props[0] == (short) 5) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands5[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands5[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands5[cmd + 3];
                                        track[1] = Entity.animCommands5[cmd + 4];
                                        track[4] = Entity.animCommands5[cmd + 1] << 8;
                                        track[5] = Entity.animCommands5[cmd + 2] << 8;
                                        break;
                                    }
                                    if (this.props[0] == (short) 6) {
                                        track[7] = 256 * this.props[3] * Entity.animCommands6[cmd + 1] >> 8;
                                        track[8] = 256 * Entity.animCommands6[cmd + 2] >> 8;
                                        track[0] = Entity.animCommands6[cmd + 3];
                                        track[1] = Entity.animCommands6[cmd + 4];
                                        track[4] = Entity.animCommands6[cmd + 1] << 8;
                                        track[5] = Entity.animCommands6[cmd + 2] << 8;
                                    }
                                    break;
                                // Starts animation arg1 (low 8 bits) on the part, looping, unless
                                // bit 0 of track[6] is set.
                                case 62:
                                    if ((track[6] & 1) == 0) {
                                        int animationBase = LevelLogic.findEntryField(this.props[8], getPartFrame(part), 10) * LevelLogic.findEntryField(this.props[8], getPartFrame(part), 9);
                                        if (this.props[0] == (short) 0) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands0[cmd + 1], -1, false);
                                            break;
                                        }
                                        if (this.props[0] == (short) 1) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands1[cmd + 1], -1, false);
                                            break;
                                        }
                                        if (this.props[0] == (short) 2) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands2[cmd + 1], -1, false);
                                            break;
                                        }
                                        if (this.props[0] == (short) 3) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands3[cmd + 1], -1, false);
                                            break;
                                        }
                                        if (this.props[0] == (short) 4) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands4[cmd + 1], -1, false);
                                            break;
                                        }
                                        if (this.props[0] == (short) 5) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands5[cmd + 1], -1, false);
                                            break;
                                        }
                                        if (this.props[0] == (short) 6) {
                                            this.parts[part].setAnimation(0xff & Entity.animCommands6[cmd + 1], -1, false);
                                        }
                                    }
                                    break;
                                // ORs flags into the part's transform. For a creature facing -1, a
                                // command that sets bit 0 ends with bit 0 toggled back, since the
                                // part is already mirrored by toggleParts.
                                case 63:
                                    if (this.props[0] == (short) 0) {
                                        this.parts[part].transform |= Entity.animCommands0[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands0[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 1) {
                                        this.parts[part].transform |= Entity.animCommands1[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands1[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 2) {
                                        this.parts[part].transform |= Entity.animCommands2[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands2[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 3) {
                                        this.parts[part].transform |= Entity.animCommands3[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands3[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 4) {
                                        this.parts[part].transform |= Entity.animCommands4[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands4[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 5) {
                                        this.parts[part].transform |= Entity.animCommands5[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands5[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 6) {
                                        this.parts[part].transform |= Entity.animCommands6[cmd + 1];
                                        if (this.props[3] == -1 && (Entity.animCommands6[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                    }
                                    break;
                                // Clears the arg1 flags; bit 0 is toggled afterwards when the
                                // command's own arg3 is -1.
                                case 64:
                                    if (this.props[0] == (short) 0) {
                                        this.parts[part].transform &= ~Entity.animCommands0[cmd + 1];
                                        if (Entity.animCommands0[cmd + 3] == -1 && (Entity.animCommands0[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 1) {
                                        this.parts[part].transform &= ~Entity.animCommands1[cmd + 1];
                                        if (Entity.animCommands1[cmd + 3] == -1 && (Entity.animCommands1[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 2) {
                                        this.parts[part].transform &= ~Entity.animCommands2[cmd + 1];
                                        if (Entity.animCommands2[cmd + 3] == -1 && (Entity.animCommands2[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 3) {
                                        this.parts[part].transform &= ~Entity.animCommands3[cmd + 1];
                                        if (Entity.animCommands3[cmd + 3] == -1 && (Entity.animCommands3[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 4) {
                                        this.parts[part].transform &= ~Entity.animCommands4[cmd + 1];
                                        if (Entity.animCommands4[cmd + 3] == -1 && (Entity.animCommands4[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 5) {
                                        this.parts[part].transform &= ~Entity.animCommands5[cmd + 1];
                                        if (Entity.animCommands5[cmd + 3] == -1 && (Entity.animCommands5[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                        break;
                                    }
                                    if (this.props[0] == (short) 6) {
                                        this.parts[part].transform &= ~Entity.animCommands6[cmd + 1];
                                        if (Entity.animCommands6[cmd + 3] == -1 && (Entity.animCommands6[cmd + 1] & 1) != 0) {
                                            this.parts[part].transform ^= 1;
                                        }
                                    }
                                    break;
                                // Loads the accumulator pair: start values go to 13 and 14 as
                                // whole numbers and to 11 and 12 through Engine.toFixed, rates to
                                // 9 and 10.
                                case 65: {
                                    short[] commands = null;
                                    if (this.props[0] == (short) 0) {
                                        commands = Entity.animCommands0;
                                    }
                                    if (this.props[0] == (short) 1) {
                                        commands = Entity.animCommands1;
                                    }
                                    if (this.props[0] == (short) 2) {
                                        commands = Entity.animCommands2;
                                    }
                                    if (this.props[0] == (short) 3) {
                                        commands = Entity.animCommands3;
                                    }
                                    if (this.props[0] == (short) 4) {
                                        commands = Entity.animCommands4;
                                    }
                                    if (this.props[0] == (short) 5) {
                                        commands = Entity.animCommands5;
                                    }
                                    if (this.props[0] == (short) 6) {
                                        commands = Entity.animCommands6;
                                    }
                                    track[13] = commands[cmd + 1];
                                    track[14] = commands[cmd + 2];
                                    track[9] = commands[cmd + 3];
                                    track[10] = commands[cmd + 4];
                                    track[11] = Engine.toFixed(commands[cmd + 1]);
                                    track[12] = Engine.toFixed(commands[cmd + 2]);
                                    break;
                                }
                                // Single-value accumulators, 17/15/16 and 20/18/19, loaded the
                                // same way from the table commandTable picks.
                                case 66:
                                    track[17] = commandTable()[cmd + 1];
                                    track[15] = commandTable()[cmd + 2];
                                    track[16] = Engine.toFixed(commandTable()[cmd + 1]);
                                    break;
                                case 67:
                                    track[20] = commandTable()[cmd + 1];
                                    track[18] = commandTable()[cmd + 2];
                                    track[19] = Engine.toFixed(commandTable()[cmd + 1]);
                                    break;
                                case 68:
                                    this.parts[part].setPalette(commandTable()[cmd + 1]);
                                    break;
                                // Binds the slot in arg1 to this part when
                                // Entity.animFramesTableAlt has an entry for it. A part already
                                // bound to that slot hands over its palette first.
                                case 105:
                                    if (Entity.animFramesTableAlt[this.props[0]][cmd + 1] != -1) {
                                        if (this.props[0] == (short) 0) {
                                            if (this.partIndexMap[Entity.animCommands0[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands0[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands0[cmd + 1]] = (byte) part;
                                        } else if (this.props[0] == (short) 1) {
                                            if (this.partIndexMap[Entity.animCommands1[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands1[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands1[cmd + 1]] = (byte) part;
                                        } else if (this.props[0] == (short) 2) {
                                            if (this.partIndexMap[Entity.animCommands2[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands2[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands2[cmd + 1]] = (byte) part;
                                        } else if (this.props[0] == (short) 3) {
                                            if (this.partIndexMap[Entity.animCommands3[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands3[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands3[cmd + 1]] = (byte) part;
                                        } else if (this.props[0] == (short) 4) {
                                            if (this.partIndexMap[Entity.animCommands4[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands4[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands4[cmd + 1]] = (byte) part;
                                        } else if (this.props[0] == (short) 5) {
                                            if (this.partIndexMap[Entity.animCommands5[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands5[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands5[cmd + 1]] = (byte) part;
                                        } else if (this.props[0] == (short) 6) {
                                            if (this.partIndexMap[Entity.animCommands6[cmd + 1]] != -1) {
                                                this.parts[part].setPalette(this.parts[this.partIndexMap[Entity.animCommands6[cmd + 1]]].getPalette());
                                            }
                                            this.partIndexMap[Entity.animCommands6[cmd + 1]] = (byte) part;
                                        }
                                        // Alt entry 0 takes the sheet at frameSets[4][props[1]];
                                        // any other value uses frameSets[4][0].
                                        int spriteIndex;
                                        switch (Entity.animFramesTableAlt[this.props[0]][cmd + 1]) {
                                            case 0:
                                                spriteIndex = 0 + this.props[1];
                                                break;
                                            default:
                                                spriteIndex = 0;
                                                break;
                                        }
                                        // Only a change of sheet restarts the animation, at the
                                        // product of the definition's fields 10 and 9 for that
                                        // entry.
                                        if (GameScreen.frameSets[4][spriteIndex] != this.parts[part].getSheet()) {
                                            this.parts[part].setSheet(GameScreen.frameSets[4][spriteIndex]);
                                            int unusedA = 0;
                                            int unusedB = 0;
                                            int animationBase = LevelLogic.findEntryField(this.props[8], Entity.animFramesTableAlt[this.props[0]][cmd + 1], 10) * LevelLogic.findEntryField(this.props[8], Entity.animFramesTableAlt[this.props[0]][cmd + 1], 9);
                                            this.parts[part].setAnimation(0 + animationBase, -1, false);
                                        }
                                        // Overwrites all transform flags: bit 0 alone for a
                                        // creature facing -1, none otherwise.
                                        if (this.props[3] == -1) {
                                            this.parts[part].transform = 1;
                                            break;
                                        }
                                        this.parts[part].transform = 0;
                                    }
                                    break;
                                case 106:
                                    if (this.props[0] == (short) 0) {
                                        this.pendingFrame = Entity.animCommands0[cmd + 1];
                                        break;
                                    }
                                    if (this.props[0] == (short) 1) {
                                        this.pendingFrame = Entity.animCommands1[cmd + 1];
                                        break;
                                    }
                                    if (this.props[0] == (short) 2) {
                                        this.pendingFrame = Entity.animCommands2[cmd + 1];
                                        break;
                                    }
                                    if (this.props[0] == (short) 3) {
                                        this.pendingFrame = Entity.animCommands3[cmd + 1];
                                        break;
                                    }
                                    if (this.props[0] == (short) 4) {
                                        this.pendingFrame = Entity.animCommands4[cmd + 1];
                                        break;
                                    }
                                    if (this.props[0] == (short) 5) {
                                        this.pendingFrame = Entity.animCommands5[cmd + 1];
                                        break;
                                    }
                                    if (this.props[0] == (short) 6) {
                                        this.pendingFrame = Entity.animCommands6[cmd + 1];
                                    }
                                    break;
                                // Reads the palette from Entity.animCommands2 at (partFrame << 1)
                                // + 2; getPartFrame returns 0, so index 2.
                                case 107: {
                                    int partFrame = getPartFrame(part);
                                    this.parts[part].setPalette(Entity.animCommands2[(partFrame << 1) + 2]);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        // Only field 3 of this part's track row, the key count, is read from the
                        // copied table. A table set outside 0..6 leaves it null, and the exception
                        // reaches advanceFrame's handler.
                        short[] tracks = null;
                        if (this.props[0] == (short) 0) {
                            tracks = new short[Entity.animTracks0.length];
                            System.arraycopy(Entity.animTracks0, 0, tracks, 0, Entity.animTracks0.length);
                        }
                        if (this.props[0] == (short) 1) {
                            tracks = new short[Entity.animTracks1.length];
                            System.arraycopy(Entity.animTracks1, 0, tracks, 0, Entity.animTracks1.length);
                        }
                        if (this.props[0] == (short) 2) {
                            tracks = new short[Entity.animTracks2.length];
                            System.arraycopy(Entity.animTracks2, 0, tracks, 0, Entity.animTracks2.length);
                        }
                        if (this.props[0] == (short) 3) {
                            tracks = new short[Entity.animTracks3.length];
                            System.arraycopy(Entity.animTracks3, 0, tracks, 0, Entity.animTracks3.length);
                        }
                        if (this.props[0] == (short) 4) {
                            tracks = new short[Entity.animTracks4.length];
                            System.arraycopy(Entity.animTracks4, 0, tracks, 0, Entity.animTracks4.length);
                        }
                        if (this.props[0] == (short) 5) {
                            tracks = new short[Entity.animTracks5.length];
                            System.arraycopy(Entity.animTracks5, 0, tracks, 0, Entity.animTracks5.length);
                        }
                        if (this.props[0] == (short) 6) {
                            tracks = new short[Entity.animTracks6.length];
                            System.arraycopy(Entity.animTracks6, 0, tracks, 0, Entity.animTracks6.length);
                        }
                        // The cursor wraps to 0 after the last key, so keys repeat when the state
                        // loops.
                        if (track[3] < tracks[trackBase + 3] - 1) {
                            track[3]++;
                        } else {
                            track[3] = 0;
                        }
                    }
                }
                // The part's media advances by a full frame time on every step, so three steps in
                // one frame advance it three times.
                this.parts[part].update(Engine.frameTime);
            }
            // At frame 0 the slot 0 part gets the props[2] palette again.
            if (frame == 0) {
                resetParts();
            }
            short[] states = null;
            if (this.props[0] == (short) 0) {
                states = new short[Entity.animStates0.length];
                System.arraycopy(Entity.animStates0, 0, states, 0, Entity.animStates0.length);
            }
            if (this.props[0] == (short) 1) {
                states = new short[Entity.animStates1.length];
                System.arraycopy(Entity.animStates1, 0, states, 0, Entity.animStates1.length);
            }
            if (this.props[0] == (short) 2) {
                states = new short[Entity.animStates2.length];
                System.arraycopy(Entity.animStates2, 0, states, 0, Entity.animStates2.length);
            }
            if (this.props[0] == (short) 3) {
                states = new short[Entity.animStates3.length];
                System.arraycopy(Entity.animStates3, 0, states, 0, Entity.animStates3.length);
            }
            if (this.props[0] == (short) 4) {
                states = new short[Entity.animStates4.length];
                System.arraycopy(Entity.animStates4, 0, states, 0, Entity.animStates4.length);
            }
            if (this.props[0] == (short) 5) {
                states = new short[Entity.animStates5.length];
                System.arraycopy(Entity.animStates5, 0, states, 0, Entity.animStates5.length);
            }
            if (this.props[0] == (short) 6) {
                states = new short[Entity.animStates6.length];
                System.arraycopy(Entity.animStates6, 0, states, 0, Entity.animStates6.length);
            }
            // At the last frame: with repeats left, count one down and restart at 0; when looping
            // forever, restart; with none, hold. With last frame 5 and one repeat, the counter
            // runs 0..5, 0..5 and then stays at 5.
            if (frame >= states[base + 3]) {
                if (this.repeatCount > 0) {
                    this.repeatCount--;
                    frame = 0;
                } else if (this.repeatCount < 0) {
                    frame = 0;
                }
            } else {
                frame++;
            }
            this.frames[0][0] = (byte) frame;
            return frame;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Category 4 runs stepBattle during game states 5 and 11 unless layer 62 is shown; otherwise
     * it times states 2, 3 and 4 and returns to rest after 2500 ms. Category 17 runs stepBattle in
     * battle and otherwise returns to rest once a one-shot state ends.
     */
    void updateTimers() {
        switch (this.category) {
            case (byte) 4:
                if (GameScreen.currentState == 5 || GameScreen.currentState == 11) {
                    if (!TaskManager.isLayerVisible(62)) {
                        stepBattle();
                        break;
                    }
                }
                if (this.state == (byte) 3 || this.state == (byte) 2 || this.state == (byte) 4) {
                    this.idleTicks += Engine.frameTime;
                }
                if (this.idleTicks > 2500) {
                    this.idleTicks = 0;
                    setState(this.mode[0], -1, false);
                    break;
                }
                break;
            case (byte) 17:
                if (GameScreen.currentState != 5 && GameScreen.currentState != 11) {
                    if (canStep()) {
                        setState(this.mode[0], -1, false);
                    }
                    break;
                }
                stepBattle();
                break;
            default:
                break;
        }
    }

    /**
     * Drains the idle countdown by frame time except in game state 9; at zero or below resetTimer
     * plays the next action and rearms it.
     */
    void tickRecovery() {
        if (GameScreen.currentState != 9) {
            this.props[7] -= Engine.frameTime;
            if (this.props[7] <= 0) {
                resetTimer();
            }
        }
    }

    /**
     * Pads the slot 0 part's frame box: 10 px left and right, 10 px below and 30 more for table
     * set 0; the top is kept. Without a slot 0 part the padding applies to a zero box, giving
     * [-10, 0, 10, 10]. Writes to box happen last, so an exception leaves box unchanged.
     */
    public void computeBounds(int[] box) {
        int[] result = new int[4];
        int[] frameBox = new int[4];
        try {
            if (hasPart(0)) {
                MediaManager part = this.parts[this.partIndexMap[0]];
                part.getSheet().getAnimFrameBounds(frameBox, part.getAnimation(), part.getSubFrame(), part.posX, part.posY, part.transform);
                Engine.copy(result, frameBox);
                result = frameBox;
            }
            result[0] = result[0] - 10;
            result[2] = result[2] + 10;
            result[3] = result[3] + 10;
            if (this.props[0] == (short) 0) {
                result[3] = result[3] + 30;
            }
            box[0] = result[0];
            box[1] = result[1];
            box[2] = result[2];
            box[3] = result[3];
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to resolveHit, which always gives -1 here.
     */
    public int computeHit(int i, int i2) {
        return resolveHit(i, i2, 0);
    }

    public int resolveHit(int i, int i2, int i3) {
        return -1;
    }

    /**
     * Stores the slot 0 part's frame box in a fresh bounds2 array; always returns -1.
     */
    public int findTarget() {
        this.bounds2 = new int[4];
        int[] unusedBox = new int[4];
        try {
            if (hasPart(0)) {
                MediaManager part = this.parts[this.partIndexMap[0]];
                part.getSheet().getAnimFrameBounds(this.bounds2, part.getAnimation(), part.getSubFrame(), part.posX, part.posY, part.transform);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public boolean canRetreat() {
        return false;
    }

    /**
     * computeSteps must run before advanceFrame so the step count matches the elapsed time;
     * updateTimers then sees the state after this frame's animation.
     */
    public void tickLogic() {
        if (pauseTicks > (short) 0) {
            pauseTicks = (short) (pauseTicks - 1);
            return;
        }
        computeSteps();
        advanceFrame();
        updateTimers();
        if (specialReady) {
            tickSpecialCharge();
        }
    }

    /**
     * Places the effect at a panel cell: panel 24 item 18 in view 0, panel 42 item 10 in other
     * views.
     */
    void tickSpecialCharge() {
        int panel;
        int item;
        if (GameScreen.currentView == 0) {
            panel = 24;
            item = 18;
            int unusedItem = 8;
        } else {
            panel = 42;
            item = 10;
            int unusedItem = 5;
        }
        short effectX = CellRenderer.getCellValue(panel, item, 2);
        short effectY = CellRenderer.getCellValue(panel, item, 3);
        ticksSinceSpecial += Engine.frameTime;
        if (ticksSinceSpecial >= 100) {
            // The effect's last argument is column 57 of the selected dragon's table 2 row plus
            // one.
            Entity.create(effectX, effectY, 0, 3, true, -1, true, 1, false, GameActions.getTableCell(2, GameScreen.selectedDragon.variant, 57) + 1);
            ticksSinceSpecial = 0;
            specialReady = false;
            // The new state is 3 after a level-up (specialSwitch) and 2 otherwise. It is raised to
            // 4 for styles 21 and 26 of this unit's variant, though it is applied to
            // GameScreen.selectedDragon.
            int newState = specialSwitch ? 3 : 2;
            int style = Entity.lookupValue((byte) 0, this.variant, (byte) 35);
            if (newState == 2 && (style == 21 || style == 26)) {
                newState = 4;
            }
            if (GameScreen.selectedDragon.props[9] == (short) 1 && GameScreen.selectedDragon.state != newState) {
                GameScreen.selectedDragon.state = (byte) newState;
            }
            if (specialSwitch) {
                specialSwitch = false;
                GameScreen.selectedDragon.idleTicks = 0;
            }
        }
    }

    /**
     * Flips bit 0 of every part, then runs advanceFrame so the mirrored pose takes effect; this
     * also advances the animation by the current step count.
     */
    void toggleParts() {
        for (int i = 0; i < this.partCount; i++) {
            this.parts[i].transform ^= 1;
        }
        advanceFrame();
    }

    /**
     * true faces -1 and false faces 1. Parts are mirrored only on a real change, so repeated calls
     * do not flip them back.
     */
    public void setFacing(boolean z) {
        if (z) {
            if (this.props[3] != (short) -1) {
                this.props[3] = (short) -1;
                toggleParts();
            }
        } else if (this.props[3] != (short) 1) {
            this.props[3] = (short) 1;
            toggleParts();
        }
    }

    /**
     * Draws the unit's base image at the given point plus the scroll offset.
     */
    void moveBy(int i, int i2) {
        drawAt(i, i2, true);
    }

    /**
     * GameScreen.scrollOffsetXY packs the x scroll in its high 16 bits and the y scroll in its low 16
     * bits, read as a signed short: 0x0005FFFE scrolls by x 5, y -2. The unscrolled path paints
     * directly at the given point.
     */
    void drawAt(int i, int i2, boolean z) {
        if (z) {
            drawImage(GameScreen.frameSets[3][38], LevelLogic.getSellPrice(this.props[8]), i + (GameScreen.scrollOffsetXY >> 16) + LevelLogic.getRequiredLevel(this.props[8]),
                    i2 + (short) (GameScreen.scrollOffsetXY & 0xffff) + LevelLogic.getCategory(this.props[8]), 0);
        } else {
            GameScreen.frameSets[3][38].drawFrame(Engine.graphics, LevelLogic.getSellPrice(this.props[8]), i + LevelLogic.getRequiredLevel(this.props[8]), i2 + LevelLogic.getCategory(this.props[8]), 0);
        }
    }

    public void onHitBox(int[] box) {
    }

    /**
     * Unscrolled draw: the base image, then each visible part at the point plus its track offset,
     * offsetX/offsetY and the definition's part offset, whose x is mirrored by facing. Parts with
     * transform bit 4 are skipped, and juveniles use the props[52] palette. The drawn box is kept
     * in bounds3.
     */
    public void draw(int i, int i2) {
        if (this.state == -1) {
            return;
        }
        drawAt(i, i2, false);
        for (int i3 = 0; i3 < this.partCount; i3++) {
            MediaManager part = this.parts[i3];
            int palette = GameScreen.paletteFor(this.props[8]);
            part.getSheet().setPalette(palette);
            int[] track = this.frames[i3 + 1];
            int partOffsetX = LevelLogic.getOffsetX(this.props[8], getPartFrame(i3));
            int partOffsetY = LevelLogic.getOffsetY(this.props[8], getPartFrame(i3));
            int facingOffset = partOffsetX * this.props[3];
            part.setPosition(i + track[7] + this.offsetX + facingOffset, i2 + track[8] + this.offsetY + partOffsetY);
            if ((part.transform & 4) == 0) {
                if (this.props[9] == (short) 0) {
                    part.setPalette(this.props[52]);
                }
                part.setScale(100);
                part.draw();
            }
        }
        computeBounds(this.bounds3);
    }

    /**
     * Scrolled, per-frame draw from drawOverlay. For the five special styles, state 2 is switched
     * to 4 here on every draw before anything is painted.
     */
    public void drawAndAnimate() {
        syncScreenPos();
        if (this.state == -1) {
            return;
        }
        int style = Entity.lookupValue((byte) 0, this.variant, (byte) 35);
        if ((style == 21 || style == 26 || style == 3 || style == 11 || style == 13) && this.state == (byte) 2) {
            this.state = 4;
        }
        moveBy(this.posX, this.posY);
        for (int i = 0; i < this.partCount; i++) {
            MediaManager part = this.parts[i];
            int palette = GameScreen.paletteFor(this.props[8]);
            part.getSheet().setPalette(palette);
            int[] track = this.frames[i + 1];
            int partOffsetX = LevelLogic.getOffsetX(this.props[8], getPartFrame(i));
            int partOffsetY = LevelLogic.getOffsetY(this.props[8], getPartFrame(i));
            int facingOffset = partOffsetX * this.props[3];
            // Same layout as draw, plus the scroll offset split into its x and y halves.
            drawAt(part, this.posX + (GameScreen.scrollOffsetXY >> 16) + track[7] + this.offsetX + facingOffset,
                    this.posY + (short) (GameScreen.scrollOffsetXY & 0xffff) + track[8] + this.offsetY + partOffsetY);
            if ((part.transform & 4) == 0) {
                part.setScale(100);
                if (this.props[9] == (short) 0) {
                    part.setPalette(this.props[52]);
                }
                part.draw();
            }
        }
        computeBounds(this.bounds3);
    }

    /**
     * Clears the pending frame, move and sound to -1 and forgets the last action.
     */
    public void resetRoute() {
        this.pendingFrame = -1;
        this.pendingMove = -1;
        this.pendingSound = -1;
        this.lastAction2 = -1;
    }

    /**
     * Plays the state's sound when visible, picking between 39 and a random offset for most sets.
     * repeatCount is always replaced; the state is rebuilt only when it changes or z is true: one
     * part reset, tracks refilled for the new state, slot bindings cleared, and one step run so
     * frame 0's keys fire at once.
     */
    public void setState(int i, int i2, boolean z) {
        boolean onScreen = false;
        int type = this.props[0];
        for (int i4 = 0; i4 < GameScreen.visibleUnits.length; i4++) {
            if (GameScreen.visibleUnits[i4] != null && GameScreen.visibleUnits[i4] == this) {
                onScreen = this.bounds3[0] <= Engine.getScreenWidth() && this.bounds3[1] <= Engine.getScreenHeight() && this.bounds3[2] >= 0 && this.bounds3[3] >= 0;
            }
        }
        if (onScreen) {
            switch (type) {
                case 0:
                    if (i == 3) {
                        GameScreen.playSound(39 + Engine.random(0, 2), false);
                    }
                    break;
                case 1:
                    switch (i) {
                        case 2:
                        case 3:
                            GameScreen.playSound(39 + Engine.random(0, 2), false);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    switch (i) {
                        case 3:
                            GameScreen.playSound(39 + Engine.random(0, 2), false);
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    if (i == 3) {
                        GameScreen.playSound(39 + Engine.random(0, 2), false);
                    }
                    break;
                case 6:
                    switch (i) {
                        case 2:
                            GameScreen.playSound(48, false);
                            break;
                        case 3:
                            GameScreen.playSound(39 + Engine.random(0, 2), false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    if (i == 3 && GameScreen.currentState != 5 && GameScreen.currentState != 11) {
                        GameScreen.playSound(39 + Engine.random(0, 2), false);
                    }
                    break;
            }
        }
        this.repeatCount = i2;
        if (this.state != i || z) {
            this.state = (byte) i;
            // State -1 drops all parts, so draw and stepAnimation do nothing.
            if (this.state == -1) {
                this.partCount = 0;
            } else {
                this.partCount = 1;
                for (int i5 = 0; i5 < this.partCount; i5++) {
                    this.parts[i5].reset();
                }
                MapLoader2.fillPathGrid(this.frames, i, this.props[0]);
                for (int i6 = 0; i6 < this.partIndexMap.length; i6++) {
                    this.partIndexMap[i6] = (byte) -1;
                }
                this.steps = 1;
                advanceFrame();
            }
        }
    }

    /**
     * Forced restart of state i that plays once and holds its last frame; sounds still play as in
     * setState.
     */
    public void setStateQuiet(int i) {
        setState(i, 0, true);
    }

    /**
     * Gives the slot 0 part the props[2] palette.
     */
    public void resetParts() {
        setPartFrame(0, 2);
    }

    /**
     * Gives the part bound to slot i the palette in props[i2]; nothing happens when the slot is
     * unbound.
     */
    void setPartFrame(int i, int i2) {
        if (hasPart(i)) {
            this.parts[this.partIndexMap[i]].setPalette(this.props[i2]);
        }
    }

    int getPartFrame(int i) {
        return 0;
    }

    /**
     * Command table for the current set; set 2 and any unknown value use animCommands2.
     */
    private short[] commandTable() {
        switch (this.props[0]) {
            case 0:
                return Entity.animCommands0;
            case 1:
                return Entity.animCommands1;
            case 3:
                return Entity.animCommands3;
            case 4:
                return Entity.animCommands4;
            case 5:
                return Entity.animCommands5;
            case 6:
                return Entity.animCommands6;
            default:
                return Entity.animCommands2;
        }
    }

    /**
     * True when slot i is within the map and bound to a part.
     */
    boolean hasPart(int i) {
        return this.partIndexMap.length > i && this.partIndexMap[i] >= (byte) 0;
    }

    public void onUpdate() {
    }

    /**
     * Skips parts with no frame, and finished parts unless Engine.drawFinishedParts is set. A
     * palette override lasts only for this draw, after which the animation's own index is
     * restored. Mode 12 is used for alpha alone and 13 when scaled; 100 means unscaled and 255
     * opaque.
     */
    public void drawPartTransformed(MediaManager part, int rotation, int scaleX, int scaleY, int alpha) {
        if (part.getAnimation() < 0) {
            return;
        }
        if (!Engine.drawFinishedParts && part.isFinished()) {
            return;
        }
        part.update();
        if (part.getPalette() != -1) {
            int previousPalette = part.sheet.getPalette();
            part.sheet.setPalette(part.getPalette());
            // The rotation is scaled by 256/360 before Engine.rotate.
            if (rotation != 0) {
                Engine.setTransformMode(16);
                Engine.rotate(Engine.fixedMul(rotation, Engine.fixedDiv(256, 360)));
            }
            if (scaleX == 100 && scaleY == 100) {
                if (alpha != 255) {
                    Engine.setTransformMode(12);
                    Engine.setAlpha(12, 1, alpha);
                }
            } else {
                Engine.setTransformMode(13);
                if (scaleX != 100) {
                    Engine.scaleX(scaleX);
                }
                if (scaleY != 100) {
                    Engine.scaleY(scaleY);
                }
                if (alpha != 255) {
                    Engine.setAlpha(13, 2, alpha);
                }
            }
            part.sheet.drawFrame(Engine.graphics, part.getAnimation(), part.getSubFrame(), part.posX, part.posY, part.transform);
            part.sheet.setPalette(previousPalette);
        } else {
            if (rotation != 0) {
                Engine.setTransformMode(16);
                Engine.rotate(Engine.fixedMul(rotation, Engine.fixedDiv(256, 360)));
            }
            if (scaleX == 100 && scaleY == 100) {
                if (alpha != 255) {
                    Engine.setTransformMode(12);
                    Engine.setAlpha(12, 1, alpha);
                }
            } else {
                Engine.setTransformMode(13);
                if (scaleX != 100) {
                    Engine.scaleX(scaleX);
                }
                if (scaleY != 100) {
                    Engine.scaleY(scaleY);
                }
                if (alpha != 255) {
                    Engine.setAlpha(13, 2, alpha);
                }
            }
            part.sheet.drawFrame(Engine.graphics, part.getAnimation(), part.getSubFrame(), part.posX, part.posY, part.transform);
        }
        // Engine transforms are reset only when one of its flags was set, so plain draws skip the
        // call.
        if (Engine.transformRotation || Engine.transformScale || Engine.transformAlpha || Engine.transformScale) {
            Engine.resetTransform();
        }
    }

    /**
     * Both hpHistory entries start at 0.
     */
    public Unit2() {
        byte[] bArr = this.hpHistory;
        this.hpHistory[1] = (byte) 0;
        bArr[0] = (byte) 0;
    }

    /**
     * A creature's frame, from its host's Unit.tick (squad[i].tick()): Unit2's override of
     * Entity.tick, under another name before (nothing called it).
     * For category 4, while its owner is the current area and doneFlag is clear, accumulateTime
     * runs once per whole interval once the elapsed time passes durationMs. With 2500 ms elapsed
     * and an interval of 1000 it runs twice; a credit resets startTimeMs, so the 500 ms remainder
     * is dropped. While inactive the start is pinned to now, so no backlog builds. This is the
     * unit's tick (Entity.tick), the per-frame update its habitat runs for its members (Unit.tick).
     */
    void tick() {
        switch (this.category) {
            case (byte) 4:
                if (this.ownerId == GameScreen.currentPlayer && !this.doneFlag) {
                    this.elapsedMs = (int) (GameScreen.elapsedMillis - this.startTimeMs);
                    // The credit interval for the rank is column 14 + rank2 - 1 of the variant's
                    // table 2 row, in milliseconds.
                    int interval = ((int[][]) GameScreen.dataTables[2])[this.variant][14 + (this.rank2 - 1)];
                    if (this.elapsedMs > this.durationMs && interval > 0) {
                        int count = this.elapsedMs / interval;
                        for (int i3 = 0; i3 < count; i3++) {
                            accumulateTime();
                        }
                    }
                } else {
                    this.startTimeMs = GameScreen.elapsedMillis;
                }
                // Animation and timers run whether or not time was credited.
                tickLogic();
                // The walk between anchors runs only in state 2, or in state 4 during game states
                // 5 and 11.
                if (this.state != (byte) 2 && (this.state != (byte) 4 || GameScreen.currentState != 5 && GameScreen.currentState != 11)) {
                    break;
                }
                updateMoveCycle();
                break;
            case (byte) 14:
                // No break: category 14 checks its timer and then updates the sprite as category
                // 15 does.
                checkTimer();
            case (byte) 15:
                this.sprite.setScale(100);
                this.sprite.update(Engine.frameTime);
                break;
            case (byte) 17:
                tickLogic();
                // Category 17 never builds a time backlog: its start is pinned to now every frame.
                this.startTimeMs = GameScreen.elapsedMillis;
                break;
            case (byte) 26:
                this.sprite.setScale(100);
                this.sprite.update(Engine.frameTime);
                break;
            default:
                break;
        }
    }

    /**
     * Credits stepX2 of progress to a kind-2 host that is not full. When the host is full the
     * start time is not reset, so elapsed time keeps growing.
     */
    void accumulateTime() {
        if (this.target != null && this.target.kind == (byte) 2 && this.target.getProgressCapped() < this.target.getMaxProgress()) {
            this.target.progress += this.stepX2;
            this.startTimeMs = GameScreen.elapsedMillis;
        }
    }

    /**
     * The unit's draw, Entity.drawOverlay (a habitat's drawSquadFor draws its members with it),
     * only in the view matching ownerId.
     */
    void drawOverlay() {
        if (GameScreen.currentView != this.ownerId) {
            return;
        }
        switch (this.category) {
            case (byte) 4:
                drawAndAnimate();
                break;
            case (byte) 14:
                drawAt(this.sprite, this.posX + (GameScreen.scrollOffsetXY >> 16), this.posY + (short) (GameScreen.scrollOffsetXY & 0xffff));
                this.sprite.draw();
                drawProgress(this.posX, this.posY, 0);
                break;
            // A finished category 15 sprite restarts at animation spawnIndex + 1 and plays sound
            // 35 each time it ends.
            case (byte) 15:
                drawAt(this.sprite, this.posX + (GameScreen.scrollOffsetXY >> 16), this.posY + (short) (GameScreen.scrollOffsetXY & 0xffff));
                if (this.sprite.isFinished()) {
                    this.sprite.setAnimation(this.spawnIndex + 1, 1);
                    GameScreen.playSound(35, false);
                }
                this.sprite.draw();
                break;
            case (byte) 26:
                drawAt(this.sprite, this.posX + (GameScreen.scrollOffsetXY >> 16), this.posY + (short) (GameScreen.scrollOffsetXY & 0xffff));
                this.sprite.draw();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the creature back and forth between its anchors. The rate is column 69 of table 2 for
     * adults and 70 for juveniles: rate 50 at 40 ms per frame moves phase 20, so one leg of 3000
     * takes 150 frames. Reaching an end turns the creature round.
     */
    public void updateMoveCycle() {
        int unused = -1;
        int rate;
        if (this.props[9] == (short) 1) {
            rate = ((int[][]) GameScreen.dataTables[2])[this.variant][69];
        } else {
            rate = ((int[][]) GameScreen.dataTables[2])[this.variant][70];
        }
        if (this.ascending) {
            this.phase += rate * Engine.frameTime / 100;
            if (this.phase > STAGE_LENGTH) {
                this.ascending = false;
                setFacing(false);
            }
        } else {
            this.phase -= rate * Engine.frameTime / 100;
            if (this.phase < 0) {
                this.ascending = true;
                setFacing(true);
            }
        }
        // Linear interpolation: start 10, end 70 and phase 1500 give 40. Phase may pass an end by
        // one frame's movement before turning, placing the creature slightly beyond the anchor.
        int dx = this.startX + this.phase * (this.endX - this.startX) / STAGE_LENGTH;
        int dy = this.startY + this.phase * (this.endY - this.startY) / STAGE_LENGTH;
        if (this.target != null) {
            setPosition(this.target.posX + dx, this.target.posY + dy);
        }
    }

    /**
     * Copies columns 1..3 of table 9 row i into the three trait slots props[10..12].
     */
    public void loadStats(int i) {
        int[] row = ((int[][]) GameScreen.dataTables[9])[i];
        for (int i2 = 0; i2 < 3; i2++) {
            this.props[10 + i2] = (short) row[1 + i2];
        }
    }

    /**
     * Counts slots not holding 15, the empty marker: 0 to 3.
     */
    public int countSlotsFilled() {
        int count = 0;
        for (int i2 = 0; i2 < 3; i2++) {
            if (this.props[10 + i2] != (short) 15) {
                count++;
            }
        }
        return count;
    }

    public boolean hasSlotValue(int i) {
        if (this.props[10] == i || this.props[11] == i || this.props[12] == i) {
            return true;
        }
        return false;
    }

    /**
     * True when any non-empty slot equals one of the 11 wanted values in columns 41..51 of the
     * host variant's table 3 row; wanted values of 15 are ignored.
     */
    public boolean hasMatchingSlot(Unit host) {
        int unusedA = -1;
        int unusedB = -1;
        int[] row = ((int[][]) GameScreen.dataTables[3])[host.variant];
        for (int i3 = 0; i3 < 3; i3++) {
            short slot = this.props[10 + i3];
            if (slot != (short) 15) {
                for (int i4 = 0; i4 < 11; i4++) {
                    int wanted = row[41 + i4];
                    if (wanted != 15 && wanted == slot) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test as hasMatchingSlot, with the table 3 row given directly by index.
     */
    public boolean hasMatchingSlotId(int i) {
        int unusedA = -1;
        int unusedB = -1;
        int[] row = ((int[][]) GameScreen.dataTables[3])[i];
        for (int i4 = 0; i4 < 3; i4++) {
            short slot = this.props[10 + i4];
            if (slot != (short) 15) {
                for (int i5 = 0; i5 < 11; i5++) {
                    int wanted = row[41 + i5];
                    if (wanted != 15 && wanted == slot) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean containsValue(int[] values, int i) {
        for (int i2 = 0; i2 < values.length; i2++) {
            if (values[i2] == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes i into the first -1 entry; does nothing when no entry is free.
     */
    public void insertValue(int[] values, int i) {
        for (int i2 = 0; i2 < values.length; i2++) {
            if (values[i2] == -1) {
                values[i2] = i;
                return;
            }
        }
    }

    /**
     * Frees the last entry equal to i, searching from the end.
     */
    public void removeLast(int[] values, int i) {
        for (int index = values.length - 1; index >= 0; index--) {
            if (values[index] == i) {
                values[index] = -1;
                return;
            }
        }
    }

    /**
     * Frees the first entry equal to i.
     */
    public void removeFirst(int[] values, int i) {
        for (int i2 = 0; i2 < values.length; i2++) {
            if (values[i2] == i) {
                values[i2] = -1;
                return;
            }
        }
    }

    /**
     * Returns the non -1 entries in order in an array one shorter than values, so values must hold
     * at least one -1 entry; assignSlot frees one with removeFirst just before calling it.
     */
    public int[] compact(int[] values) {
        int[] result = new int[(values.length - 1)];
        int next = 0;
        for (int i2 = 0; i2 < values.length; i2++) {
            if (values[i2] != -1) {
                result[next] = values[i2];
                next++;
            }
        }
        return result;
    }

    /**
     * Column 0 of a combo row is its id and is skipped. A free slot (-1) matches an empty entry
     * (15).
     */
    public boolean containsOrFree(int[] values, int i) {
        for (int i2 = 1; i2 < values.length; i2++) {
            if (values[i2] == i || (values[i2] == 15 && i == -1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a pool of the distinct non-empty slot values of both units plus 15, fills three slots
     * by assignSlot, then finds the first table 9 row accepting them. If every slot value came
     * from the pool, the row's id is mapped through GameActions.findIndexInTable2; otherwise, or
     * with no row, the other unit's variant is returned.
     */
    public int pickMatch(Unit2 unit2) {
        int unused = 0;
        this.noStartSlot = false;
        this.noMiddleSlot = false;
        this.noEndSlot = false;
        int[] pool = new int[7];
        int[] slots = new int[3];
        for (int i2 = 0; i2 < pool.length; i2++) {
            pool[i2] = -1;
        }
        for (int i3 = 0; i3 < slots.length; i3++) {
            slots[i3] = -1;
        }
        if (this.props[10] != 15 && !containsValue(pool, this.props[10])) {
            insertValue(pool, this.props[10]);
        }
        if (this.props[11] != 15 && !containsValue(pool, this.props[11])) {
            insertValue(pool, this.props[11]);
        }
        if (this.props[12] != 15 && !containsValue(pool, this.props[12])) {
            insertValue(pool, this.props[12]);
        }
        if (unit2.props[10] != 15 && !containsValue(pool, unit2.props[10])) {
            insertValue(pool, unit2.props[10]);
        }
        if (unit2.props[11] != 15 && !containsValue(pool, unit2.props[11])) {
            insertValue(pool, unit2.props[11]);
        }
        if (unit2.props[12] != 15 && !containsValue(pool, unit2.props[12])) {
            insertValue(pool, unit2.props[12]);
        }
        insertValue(pool, 15);
        // A true return means the rest were set to 15; setting i4 to 3 ends the loop.
        for (int i4 = 0; i4 < 3; i4++) {
            if (assignSlot(i4, pool, slots)) {
                i4 = 3;
            }
        }
        // Slots left without a valid candidate become empty.
        for (int i5 = 0; i5 < slots.length; i5++) {
            if (slots[i5] == -1) {
                slots[i5] = 15;
            }
        }
        int[][] combos = (int[][]) GameScreen.dataTables[9];
        for (int i6 = 0; i6 < combos.length; i6++) {
            if (containsOrFree(combos[i6], slots[0]) && containsOrFree(combos[i6], slots[1]) && containsOrFree(combos[i6], slots[2])) {
                if (allIn(pool, slots)) {
                    return GameActions.findIndexInTable2(combos[i6][0]);
                }
                return unit2.variant;
            }
        }
        return unit2.variant;
    }

    public boolean allIn(int[] values, int[] wanted) {
        for (int i = 0; i < wanted.length; i++) {
            if (!containsValue(values, wanted[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Chooses a type for slot i and then a random pool value of that type that keeps the slots a
     * valid combo. With type-2 values in the pool all types may be drawn; without them type 2 is
     * excluded, and with no type-1 values type 1 too. Only slot 0 retries a -1 draw.
     */
    public boolean assignSlot(int i, int[] values, int[] slots) {
        boolean z = false;
        int unused = -1;
        int type;
        if (filterBySlot2(values, 2)) {
            do {
                type = pickRandomSlot(i, values);
            } while (i == 0 && type == -1);
        } else if (filterBySlot2(values, 1)) {
            this.noStartSlot = true;
            do {
                type = pickRandomSlot(i, values);
            } while (i == 0 && type == -1);
        } else {
            this.noStartSlot = true;
            this.noMiddleSlot = true;
            do {
                type = pickRandomSlot(i, values);
            } while (i == 0 && type == -1);
        }
        for (int i5 = 0; i5 < values.length; i5++) {
        }
        // Type -1 means no more slots: this and the remaining slots are set empty and true is
        // returned.
        if (type == -1) {
            for (int i6 = i; i6 < slots.length; i6++) {
                slots[i6] = 15;
            }
            boolean filled = true;
            return true;
        }
        int[] candidates = filterBySlot(type, values);
        int unusedA = -1;
        int unusedB = -1;
        int unusedC = 1;
        int unusedD = 0;
        int unusedE = 0;
        boolean valid;
        // Each candidate is tried in the first free slot; a rejected one is removed from both
        // arrays and the draw repeats until one fits or none remain, in which case the slot stays
        // -1.
        do {
            int candidate = candidates[Engine.random(0, candidates.length)];
            insertValue(slots, candidate);
            valid = isValidCombo(slots);
            for (int i12 = 0; i12 < slots.length; i12++) {
            }
            for (int i13 = 0; i13 < candidates.length; i13++) {
            }
            if (!valid) {
                removeLast(slots, candidate);
                removeFirst(candidates, candidate);
                candidates = compact(candidates);
            }
        } while (candidates.length > 0 && !valid);
        return z;
    }

    /**
     * Rejects any value set in two slots, then accepts when some table 9 row holds all three; a -1
     * slot matches an empty entry. Slots [4, -1, -1] pass against a row holding 4, 15 and 15.
     */
    public boolean isValidCombo(int[] slots) {
        boolean z = false;
        int[][] combos = (int[][]) GameScreen.dataTables[9];
        if (slots[0] != -1 && (slots[0] == slots[1] || slots[0] == slots[2])) {
            return false;
        }
        if (slots[1] != -1 && (slots[1] == slots[0] || slots[1] == slots[2])) {
            return false;
        }
        if (slots[2] != -1 && (slots[2] == slots[0] || slots[2] == slots[1])) {
            return false;
        }
        for (int i = 0; i < combos.length; i++) {
            if (containsOrFree(combos[i], slots[0]) && containsOrFree(combos[i], slots[1]) && containsOrFree(combos[i], slots[2])) {
                return true;
            }
        }
        return z;
    }

    /**
     * Values whose type is i, in their original order; sized exactly by countBySlot.
     */
    public int[] filterBySlot(int i, int[] values) {
        int[] result = new int[countBySlot(i, values)];
        int next = 0;
        for (int i3 = 0; i3 < values.length; i3++) {
            if (lookupSlotType(values[i3]) == i) {
                result[next] = values[i3];
                next++;
            }
        }
        return result;
    }

    public int countBySlot(int i, int[] values) {
        int count = 0;
        for (int i3 = 0; i3 < values.length; i3++) {
            if (i == lookupSlotType(values[i3])) {
                count++;
            }
        }
        return count;
    }

    /**
     * Weighted draw of a type for slot i: weights for types 0, 1, 2 and -1 are 60/37/3/0 for slot
     * 0, 48/7/2/43 for slot 1 and 30/9/1/60 for slot 2, and excluded types weigh 0. With types 1
     * and 2 excluded, slot 1 draws from 48 zeros and 43 entries of -1. i must be 0..2, since
     * otherwise the size stays -1.
     */
    public int pickRandomSlot(int i, int[] values) {
        int unused = -1;
        int total = -1;
        int endWeight = 0;
        int middleWeight = 0;
        int startWeight = 0;
        int emptyWeight = 0;
        switch (i) {
            case 0:
                if (!this.noEndSlot) {
                    endWeight = 60;
                }
                if (!this.noMiddleSlot) {
                    middleWeight = 37;
                }
                if (!this.noStartSlot) {
                    startWeight = 3;
                }
                emptyWeight = 0;
                total = endWeight + middleWeight + startWeight + emptyWeight;
                break;
            case 1:
                if (!this.noEndSlot) {
                    endWeight = 48;
                }
                if (!this.noMiddleSlot) {
                    middleWeight = 7;
                }
                if (!this.noStartSlot) {
                    startWeight = 2;
                }
                emptyWeight = 43;
                total = endWeight + middleWeight + startWeight + emptyWeight;
                break;
            case 2:
                if (!this.noEndSlot) {
                    endWeight = 30;
                }
                if (!this.noMiddleSlot) {
                    middleWeight = 9;
                }
                if (!this.noStartSlot) {
                    startWeight = 1;
                }
                emptyWeight = 60;
                total = endWeight + middleWeight + startWeight + emptyWeight;
                break;
            default:
                break;
        }
        int[] pool = new int[total];
        int unusedIndex = 0;
        int index = 0;
        // The inner loops fill exactly total entries, so this loop runs once.
        while (index < pool.length) {
            if (!this.noEndSlot) {
                for (int j = 0; j < endWeight; j++) {
                    pool[index] = 0;
                    index++;
                }
            }
            if (!this.noMiddleSlot) {
                for (int j = 0; j < middleWeight; j++) {
                    pool[index] = 1;
                    index++;
                }
            }
            if (!this.noStartSlot) {
                for (int j = 0; j < startWeight; j++) {
                    pool[index] = 2;
                    index++;
                }
            }
            for (int j = 0; j < emptyWeight; j++) {
                pool[index] = -1;
                index++;
            }
        }
        int picked = -1;
        int found = 0;
        for (int j = 0; j < pool.length; j++) {
        }
        int unusedPick = -1;
        // draw until the chosen type is present in the given values
        while (found == 0) {
            // At least one value must have a type with non-zero weight, or this loop never ends.
            picked = pool[Engine.random(0, total)];
            if (countBySlot(picked, values) == 0) {
                found = 0;
                continue;
            }
            found = 1;
        }
        return picked;
    }

    /**
     * True when any value has type i.
     */
    public boolean filterBySlot2(int[] values, int i) {
        boolean z = false;
        for (int i2 = 0; i2 < values.length; i2++) {
            if (lookupSlotType(values[i2]) == i) {
                return true;
            }
        }
        return z;
    }

    public static int identity(int i) {
        return i;
    }

    /**
     * Table 22 rows pair a value with its type; the first match wins, and -1 is returned when the
     * value is absent.
     */
    public int lookupSlotType(int i) {
        int[][] types = (int[][]) GameScreen.dataTables[22];
        for (int i2 = 0; i2 < types.length; i2++) {
            if (types[i2][0] == i) {
                return types[i2][1];
            }
        }
        return -1;
    }

    /**
     * Two thirds of the level's cost in fixed point: cost 5 gives 5 - 5/3, about 3.33.
     */
    public int computeCost(int i) {
        int fixedCost = Engine.toFixed(costOfLevel(i));
        return Engine.fixedSub(fixedCost, Engine.fixedDiv(fixedCost, Engine.toFixed(3)));
    }

    /**
     * Fixed-point value of combo i. Two distinct parts with column 3 empty add their full costs: 2
     * + 5 = 7. Two equal parts add two thirds of each: 2 and 2 give about 2.67. With column 3 set
     * it adds two thirds of that part's cost to the full costs of the other two. An unknown id
     * gives a plain -1.
     */
    public int computeSum(int i) {
        int[][] combos = (int[][]) GameScreen.dataTables[9];
        for (int i2 = 0; i2 < combos.length; i2++) {
            if (combos[i2][0] == i) {
                if (combos[i2][1] == combos[i2][2] || combos[i2][3] != 15) {
                    if (combos[i2][2] == combos[i2][1]) {
                        return Engine.fixedAdd(computeCost(combos[i2][1]), computeCost(combos[i2][2]));
                    }
                    return Engine.fixedAdd(Engine.fixedAdd(computeCost(combos[i2][3]), Engine.toFixed(costOfLevel(combos[i2][1]))), Engine.toFixed(costOfLevel(combos[i2][2])));
                }
                return Engine.fixedAdd(Engine.toFixed(costOfLevel(combos[i2][1])), Engine.toFixed(costOfLevel(combos[i2][2])));
            }
        }
        return -1;
    }

    /**
     * Whole-number sum of the three parts' costs; empty parts (15) count 0, and an unknown id
     * gives -1.
     */
    public int totalSlotCost(int i) {
        int[][] combos = (int[][]) GameScreen.dataTables[9];
        for (int i2 = 0; i2 < combos.length; i2++) {
            if (combos[i2][0] == i) {
                return (costOfLevel(combos[i2][1]) + costOfLevel(combos[i2][2])) + costOfLevel(combos[i2][3]);
            }
        }
        return -1;
    }

    /**
     * Levels 0..4 cost 2, 5..9 cost 5, 10..14 cost 7; anything else, including the empty 15, costs
     * 0.
     */
    public int costOfLevel(int i) {
        switch (i) {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 2;
            case 3:
                return 2;
            case 4:
                return 2;
            case 5:
                return 5;
            case 6:
                return 5;
            case 7:
                return 5;
            case 8:
                return 5;
            case 9:
                return 5;
            case 10:
                return 7;
            case 11:
                return 7;
            case 12:
                return 7;
            case 13:
                return 7;
            case 14:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Picks a combo the two units can form, weighted by value. Rows with two parts need both in
     * the pool, and rows with one part need that part; at most 15 matches fit. Each match gets a
     * share of 100 proportional to computeSum, and a 100-entry lottery holds each id that many
     * times before one is drawn.
     */
    public int pickRandomCombo(Unit2 unit2) {
        int count = 0;
        int[] pool = new int[6];
        int[] matches = new int[15];
        for (int i2 = 0; i2 < pool.length; i2++) {
            pool[i2] = -1;
        }
        if (this.props[10] != 15 && !containsValue(pool, this.props[10])) {
            insertValue(pool, this.props[10]);
        }
        if (this.props[11] != 15 && !containsValue(pool, this.props[11])) {
            insertValue(pool, this.props[11]);
        }
        if (this.props[12] != 15 && !containsValue(pool, this.props[12])) {
            insertValue(pool, this.props[12]);
        }
        if (unit2.props[10] != 15 && !containsValue(pool, unit2.props[10])) {
            insertValue(pool, unit2.props[10]);
        }
        if (unit2.props[11] != 15 && !containsValue(pool, unit2.props[11])) {
            insertValue(pool, unit2.props[11]);
        }
        if (unit2.props[12] != 15 && !containsValue(pool, unit2.props[12])) {
            insertValue(pool, unit2.props[12]);
        }
        int[][] combos = (int[][]) GameScreen.dataTables[9];
        for (int i3 = 0; i3 < combos.length; i3++) {
            if (combos[i3][1] == 15 || combos[i3][2] != 15) {
                if (combos[i3][1] != 15 && combos[i3][2] != 15 && containsValue(pool, combos[i3][1]) && containsValue(pool, combos[i3][2])) {
                    matches[count] = combos[i3][0];
                    count++;
                }
            } else if (containsValue(pool, combos[i3][1])) {
                matches[count] = combos[i3][0];
                count++;
            }
        }
        // one row per match plus a final row holding the totals
        int[][] weights = new int[(count + 1)][4];
        int sumTotal = Engine.toFixed(0);
        int costTotal = Engine.toFixed(0);
        // Column 0 is the id, 2 the fixed-point value, 3 the whole cost; the last row holds the
        // totals.
        for (int i3 = 0; i3 < weights.length - 1; i3++) {
            weights[i3][0] = matches[i3];
            weights[i3][2] = computeSum(weights[i3][0]);
            weights[i3][3] = totalSlotCost(weights[i3][0]);
            sumTotal = Engine.fixedAdd(sumTotal, weights[i3][2]);
            costTotal = Engine.fixedAdd(costTotal, weights[i3][3]);
        }
        weights[weights.length - 1][2] = sumTotal;
        weights[weights.length - 1][3] = costTotal;
        // Percent share: values of 7 and 3 out of 10 give 70 and 30 entries.
        for (int i3 = 0; i3 < weights.length - 1; i3++) {
            weights[i3][1] = Engine.fromFixed(Engine.fixedDiv(Engine.fixedMul(Engine.toFixed(100), weights[i3][2]), weights[weights.length - 1][2]));
        }
        int[] lottery = new int[100];
        int row = 0;
        int next = 0;
        while (row < weights.length - 1) {
            if (weights[row][1] > 0) {
                lottery[next] = weights[row][0];
                int[] entry = weights[row];
                entry[1] = entry[1] - 1;
                next++;
            } else {
                row++;
            }
        }
        return GameActions.findIndexInTable2(lottery[Engine.random(0, lottery.length)]);
    }

    /**
     * Looks up this creature's squad slot in host and copies the slot's four anchors (start x, y,
     * end x, y) from the rects of the target's current sheet frame. The rects come from target
     * rather than host, and when this is not in the squad the anchors are left unchanged.
     */
    public void syncToOwner(Unit host) {
        int slot = -1;
        for (int i2 = 0; i2 < host.getSquadCap(); i2++) {
            if (host.getSquadMember(i2) != null && host.getSquadMember(i2).equals(this)) {
                slot = i2;
                break;
            }
        }
        int[] anchors = GameScreen.frameSets[this.target.sheetIndex][this.target.imageIndex].getRects(this.target.subType);
        if (slot < 0) {
            return;
        }
        this.startX = anchors[0 + (slot * 4)];
        this.startY = anchors[0 + (slot * 4) + 1];
        this.endX = anchors[0 + (slot * 4) + 2];
        this.endY = anchors[0 + (slot * 4) + 3];
    }

    /**
     * Refreshes the anchors and snaps to the start anchor relative to the current host.
     */
    public void reattach() {
        if (this.target != null) {
            syncToOwner(this.target);
            setPosition(this.target.posX + this.startX, this.target.posY + this.startY);
        }
    }

    /**
     * target must be replaced before syncToOwner, since the anchors are read from the target's
     * sheet.
     */
    public void attachTo(Unit host) {
        this.previousTarget = this.target;
        this.target = host;
        syncToOwner(this.target);
        setPosition(this.target.posX + this.startX, this.target.posY + this.startY);
    }

    /** Morale back to its maximum of 100. */
    public void restoreStamina() {
        addMorale(100 - this.morale);
    }

    /**
     * The host before the last attachTo, or null.
     */
    public Unit getPreviousOwner() {
        return this.previousTarget;
    }

    public Unit getOwner() {
        return this.target;
    }

    /**
     * Initialises as a new category 13 creature at rank 1 with a random nickname, through init.
     */
    public void computeBoundsTo(int[] data, int i, byte b) {
        init(data, i, b, (byte) 13, (byte) 1, true);
    }

    /**
     * Restores a saved creature: record.values mirrors saveToState's layout, with times in seconds
     * turned into milliseconds. Routes are set up only for categories 4 and 17, and setupRoute
     * reads this.def rather than record, so def must already be assigned.
     */
    public void initFromDef(int[] data, int i, TreeNode record) {
        for (int i1 = 0; i1 < data.length; i1++) {
        }
        this.ownerId = i;
        this.typeId = data[56];
        this.subType = (byte) data[4];
        this.spawnIndex = 0;
        this.owner = (byte) -1;
        this.variant = (byte) record.values[1];
        this.previousState = (byte) -1;
        this.rank2 = (byte) record.values[12];
        this.progress = record.values[13];
        this.morale = (byte) 80;
        this.cost = ((int[][]) GameScreen.dataTables[8])[this.rank2 - 1][0];
        this.unitId = data[0];
        initSprite();
        this.sprite.setPalette(data[57]);
        setMode((byte) record.values[3]);
        this.bonusPoints = record.values[14];
        this.elapsedMs = record.values[6] * 1000;
        this.startTimeMs = record.values[7] * 1000;
        this.durationMs = record.values[8] * 1000;
        this.fromState = (byte) record.values[9];
        this.toState = (byte) record.values[10];
        this.finishedFlag = record.values[11] == 1;
        this.remainingTime = this.durationMs;
        // setMode runs before props exist, so the category setup cannot depend on props.
        if (record.values[3] == 4 || record.values[3] == 17) {
            setupRoute();
        }
        this.props = new short[53];
        int[] copy = new int[53];
        for (int i2 = 0; i2 < this.props.length; i2++) {
            copy[i2] = this.props[i2];
        }
        Engine.fill(copy, 0);
        // Slots come from the variant's table 9 row; the nickname and speed follow.
        loadStats(this.variant);
        this.props[13] = record.values[15];
        this.props[5] = (short) 0;
        this.props[51] = (short) data[67];
        this.lastPosA = 0;
        this.state = (byte) -1;
        this.partIndexMap = new byte[1];
        this.parts = new MediaManager[1];
        for (int i3 = 0; i3 < this.parts.length; i3++) {
            this.parts[i3] = new MediaManager();
        }
        // The adult flag must be known before loadDefinition picks the juvenile or adult
        // definition.
        this.props[9] = record.values[2];
        loadDefinition();
        resetParts();
        // State is still -1 here, so the advanceFrame inside setFacing does not animate.
        setFacing(true);
        initStats();
        // initStats must run first so mode[0] holds the resting state; this starts it looping.
        setState(this.mode[0], -1, false);
        this.props[46] = (short) -1;
        this.props[50] = (short) 0;
    }

    /**
     * Fresh creature: variant b, category b2, rank b3. Ranks of 4 or more start adult, and with z
     * a random index into localized string list 8 becomes the nickname, otherwise -1.
     */
    public void init(int[] data, int i, byte b, byte b2, byte b3, boolean z) {
        for (int i1 = 0; i1 < data.length; i1++) {
        }
        this.ownerId = i;
        this.typeId = data[56];
        this.subType = (byte) data[4];
        this.spawnIndex = 0;
        this.owner = -1;
        this.variant = b;
        this.previousState = -1;
        this.rank2 = b3;
        this.morale = (byte) 80;
        this.cost = ((int[][]) GameScreen.dataTables[8])[this.rank2 - 1][0];
        this.unitId = data[0];
        initSprite();
        this.sprite.setPalette(data[57]);
        setMode(b2);
        this.props = new short[53];
        int[] copy = new int[53];
        for (int i2 = 0; i2 < this.props.length; i2++) {
            copy[i2] = this.props[i2];
        }
        Engine.fill(copy, 0);
        loadStats(this.variant);
        if (z) {
            this.props[13] = (short) Engine.random(0, GameScreen.localizedStrings[8].length);
        } else {
            this.props[13] = (short) -1;
        }
        this.props[5] = (short) 0;
        this.props[51] = (short) data[67];
        this.lastPosA = 0;
        this.state = (byte) -1;
        this.partIndexMap = new byte[1];
        this.parts = new MediaManager[1];
        for (int i3 = 0; i3 < this.parts.length; i3++) {
            this.parts[i3] = new MediaManager();
        }
        if (b3 >= 4) {
            this.props[9] = (short) 1;
        } else {
            this.props[9] = (short) 0;
        }
        loadDefinition();
        resetParts();
        setFacing(true);
        initStats();
        setState(this.mode[0], -1, false);
        this.props[46] = (short) -1;
        this.props[50] = (short) 0;
    }

    /**
     * From rank 4 the creature becomes adult and reloads its definition, then restarts in state 0.
     * At exactly rank 4 the panel cell's y is moved 20 down (and sound 27 played when z).
     */
    public void upgradeUnit(boolean z) {
        if (z) {
            GameScreen.effectTimer = 10;
            Entity.create(CellRenderer.getCellValue(24, 8, 2), CellRenderer.getCellValue(24, 8, 3) - 0, 0, 0, true, -1, true, 1, false);
        }
        if (this.rank2 >= 4) {
            if (this.rank2 == 4) {
                if (z) {
                    GameScreen.playSound(27, false);
                }
                CellRenderer.setCellValue(24, 8, 3, CellRenderer.getCellValue(24, 8, 3) + 20);
            }
            this.props[9] = (short) 1;
            loadDefinition();
            CellRenderer.setFlag4Inverse(24, 15, false);
            setStateQuiet(0);
        }
    }

    /**
     * Juveniles use the definition in column 34 and the look in 59 (stored in props[52]); adults
     * use column 35. It sets the definition id, table set and duration and builds new tracks. The
     * palette fields are replaced only when field 5 of entry 0 is not -1.
     */
    public void loadDefinition() {
        int unused = 0;
        int juvenileLook = Entity.lookupValue((byte) 0, this.variant, (byte) 59);
        int juvenileDef = Entity.lookupValue((byte) 0, this.variant, (byte) 34);
        int adultDef = Entity.lookupValue((byte) 0, this.variant, (byte) 35);
        int definition;
        if (this.props[9] == (short) 0) {
            definition = juvenileDef;
            this.props[52] = (short) juvenileLook;
        } else {
            definition = adultDef;
        }
        this.props[8] = (short) definition;
        this.props[0] = (short) LevelLogic.getBaseCost(definition);
        this.props[6] = (short) Engine.fixedDiv(Engine.toFixed(LevelLogic.getDuration(definition)), Engine.toFixed(100));
        this.frames = MapLoader2.createPathGrid(0, this.props[0]);
        int palette = LevelLogic.findEntryField(definition, 0, 5);
        if (palette != -1) {
            this.props[1] = (short) palette;
            this.props[2] = (short) LevelLogic.findEntryField(definition, 0, 6);
        }
    }

    /**
     * Category 4 clears sheet and image, takes its type from the sprite frames and rebinds to the
     * host. Category 13 immediately becomes 14, which starts a timer toward 15. Category 15 plays
     * animation spawnIndex + 1 once. Tree stats are refreshed after each call, twice for 13.
     */
    public void setMode(byte b) {
        this.previousCategory = this.category;
        this.category = b;
        String unused = "";
        switch (this.category) {
            case (byte) 4:
                this.sheetIndex = -1;
                this.imageIndex = -1;
                this.typeId = MapLoader.getSpriteFrames((byte) 0, this.variant)[3];
                this.spawnIndex = this.owner;
                this.lastAction = (byte) 0;
                this.lastTarget = (byte) 0;
                initSprite();
                reattach();
                break;
            case (byte) 13:
                setMode((byte) 14);
                break;
            case (byte) 14:
                startTimer((byte) 15, (byte) 99);
                break;
            case (byte) 15:
                if (GameScreen.currentState == 5) {
                    GameScreen.playSound(70, false);
                }
                this.sprite.setAnimation(this.spawnIndex + 1, 1);
                if (Entity.selectedUnit != null && Entity.selectedUnit.kind == (byte) 1) {
                    GameScreens2.rebuildChoiceList28();
                }
                break;
            default:
                break;
        }
        GameFlow.refreshTreeStats();
    }

    /**
     * durationMs becomes the rank's credit interval in ms (column 14 + rank2 - 1), and startTimeMs
     * the saved start in seconds times 1000. Rank 3 reads column 16.
     */
    public void setupRoute() {
        int interval = ((int[][]) GameScreen.dataTables[2])[this.variant][14 + (this.rank2 - 1)];
        this.startTimeMs = (long) (this.def.values[7] * 1000);
        this.elapsedMs = 0;
        this.durationMs = interval;
        if (interval <= 0) {
            this.stepX2 = 0;
        } else {
            this.stepX2 = 1;
        }
    }

    public void startSpecial() {
        GameScreen.playSound(38, false);
        this.finished = true;
    }

    /**
     * Rank 3 reads priceTable[38]; ranks past 20 use entry 55. The progress needed is four
     * specials' worth.
     */
    public int computeSpecialSize() {
        this.totalSpecialSize = GameScreen.priceTable[36 + (this.rank2 < 20 ? this.rank2 : (byte) 20) - 1] * 4;
        return this.totalSpecialSize;
    }

    /**
     * Price and size use this unit's rank2 while the limits read GameScreen.selectedDragon, so they agree
     * only when this is the active unit. hpHistory keeps the previous and new progress
     * percentages: with price 25, size 100 and progress going from 50 to 75, it stores 75. Returns
     * true only when a level-up happened.
     */
    public boolean trySpecial() {
        int price = GameScreen.priceTable[36 + (this.rank2 < 20 ? this.rank2 : (byte) 20) - 1];
        if (GameFlow.deductBalance(price) && GameScreen.selectedDragon.rank2 != 20) {
            TaskManager.updateObjective(10, 0);
            LevelLogic.dispatchEvent(28, this.variant, -1, -1);
            this.totalSpecialSize = price * 4;
            this.hpHistory[0] = this.hpHistory[1];
            if (GameScreen.selectedDragon.rank2 < 20) {
                this.progress += price;
            } else {
                this.progress = this.totalSpecialSize;
            }
            if (this.totalSpecialSize > 0) {
                this.hpHistory[1] = (byte) ((this.progress * 100) / this.totalSpecialSize);
            }
            addMorale(1);
            specialReady = true;
            GameScreen.playSound(38, false);
            // Level-up when progress reaches the size. Progress restarts at 0 except on the step
            // to rank 20.
            if (GameScreen.selectedDragon.rank2 < 20 && this.progress >= this.totalSpecialSize) {
                specialSwitch = true;
                if (GameScreen.selectedDragon.rank2 != 19) {
                    this.progress = 0;
                }
                levelUp();
                // Below the cap, the panel shows the price at the new rank; at the cap it shows
                // text 107 and objective 18 is updated.
                if (GameScreen.selectedDragon.rank2 < 20) {
                    int nextPrice = GameScreen.priceTable[36 + (this.rank2 < 20 ? this.rank2 : (byte) 20) - 1];
                    CellRenderer.setCellText(24, 19, new StringBuilder().append("x ").append(nextPrice).toString());
                } else if (GameScreen.selectedDragon.rank2 == 20) {
                    CellRenderer.setCellValue(24, 14, 13, 2);
                    CellRenderer.setFlag4(24, 14, false);
                    CellRenderer.setCellText(24, 19, LevelLogic.getText(107));
                    TaskManager.updateObjective(18, 0);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Raises rank, refreshes the credit route and adult form, and updates the panel. Per-minute
     * text is 60000 divided by the interval: 1500 ms gives 40. Event 25 fires on reaching rank 4
     * and event 29 on every level.
     */
    public void levelUp() {
        GameScreen.saveRequired = true;
        this.rank2++;
        setupRoute();
        upgradeUnit(true);
        CellRenderer.setCellText(24, 7, LevelLogic.getText(103) + GameScreen.selectedDragon.rank2);
        int interval = GameScreen.priceTable[14 + GameScreen.selectedDragon.rank2 - 1];
        int perMinute = 60000 / interval;
        int remainder = 60000 - (perMinute * interval);
        CellRenderer.setCellText(24, 10, "" + perMinute + LevelLogic.getText(298));
        if (this.rank2 == 4) {
            LevelLogic.dispatchEvent(25, this.variant, -1, -1);
        }
        LevelLogic.dispatchEvent(29, this.variant, this.rank2, -1);
        try {
            // The tutorial advances only when layer 38 is on top; any exception there is ignored.
            if (GameScreen.activeLayerCount > 0 && 38 == GameScreen.activeLayers[0]) {
                GameScreen.advanceTutorial();
            }
        } catch (Exception e) {
        }
        GameScreen.playSound(33, false);
        GameFlow.refreshTreeStats();
    }

    public byte getMorale() {
        return this.morale;
    }

    /**
     * The sum is cast to byte before clamping, so it must fit -128..127: 90 plus 50 wraps to -116
     * and ends at 0.
     */
    public void addMorale(int i) {
        this.morale = (byte) (this.morale + i);
        if (this.morale > (byte) 100) {
            this.morale = (byte) 100;
        } else if (this.morale < (byte) 0) {
            this.morale = (byte) 0;
        }
    }

    /**
     * Offset from owner: +3 for morale 80 or more, +4 below 60, +0 between.
     */
    public int moraleTier() {
        if (isHighMorale()) {
            return this.owner + 3;
        }
        if (isLowMorale()) {
            return this.owner + 4;
        }
        return this.owner + 0;
    }

    public boolean moraleAtLeast(int i) {
        return this.morale >= i;
    }

    /**
     * Bands: below 60 low, 60..79 mid, 80 and up high, exactly 100 max.
     */
    public boolean isLowMorale() {
        return this.morale < (byte) 60;
    }

    public boolean isMidMorale() {
        return this.morale >= (byte) 60 && this.morale <= (byte) 79;
    }

    public boolean isHighMorale() {
        return this.morale >= (byte) 80;
    }

    public boolean isMaxMorale() {
        return this.morale == (byte) 100;
    }

    /** The sale of this creature: its price (getRewardAmount, what the sell question shows) is paid. */
    public void showPanel(int i) {
        if (isGemReward()) {
            GameFlow.addGems(getRewardAmount());
        } else {
            GameFlow.addHealth(getRewardAmount());
        }
    }

    /** Column 9 of the unit's table 2 row: 0 pays the reward in gems, anything else in health. */
    boolean isGemReward() {
        return GameActions.getTableCell(2, this.variant, 9) == 0;
    }

    /** Column 10 of the unit's table 2 row, as GameLoop.applyFlag2 pays it; also its sell price. */
    int getRewardAmount() {
        return GameActions.getTableCell(2, this.variant, 10);
    }

    /**
     * A random adult team-0 creature, or null when there is none.
     */
    public static Unit2 pickRandomIdleUnit() {
        int[] idleIds = findIdleUnitIds();
        int length = idleIds.length;
        if (length != 0) {
            return (Unit2) Entity.unitList[idleIds[Engine.random(0, length)]];
        }
        return null;
    }

    /**
     * Table 37 rows: column 2 is the step count, then pairs from column 3 of (state, time) for
     * each step. A negative time means the step is played a set number of times rather than timed.
     */
    public boolean hasNextMove() {
        if (GameActions.getTable(37)[this.props[46]][3 + (this.props[47] * 2) + 1] < 0) {
            return false;
        }
        return true;
    }

    public int currentMoveCost() {
        return GameActions.getTableCell(37, this.props[46], 3 + (this.props[47] * 2) + 1);
    }

    public int moveCount() {
        return GameActions.getTableCell(37, this.props[46], 2);
    }

    /**
     * Past the last step the sequence ends: props[46] -1, a 6000 ms wait, and a looping rest state
     * (4 for group 5, else 1). Otherwise it moves to the next step, looping a timed state or
     * playing an untimed one once.
     */
    public void advanceMove() {
        if (this.props[47] >= moveCount()) {
            this.props[46] = (short) -1;
            this.props[50] = (short) 6000;
            if (Entity.lookupValue((byte) 0, this.variant, (byte) 68) == 5) {
                setStateWithStop(4);
            } else {
                setStateWithStop(1);
            }
        } else {
            this.props[47]++;
            if (hasNextMove()) {
                this.props[48] = (short) 1;
            } else {
                this.props[48] = (short) 0;
            }
            this.props[49] = (short) currentMoveCost();
            if (hasNextMove()) {
                setStateWithStop(GameActions.getTableCell(37, this.props[46], 3 + (this.props[47] * 2)));
            } else {
                applyStateAction(GameActions.getTableCell(37, this.props[46], 3 + (this.props[47] * 2)));
            }
        }
    }

    /**
     * Starts with a random count and returns the first of rows 0..3 where counting rows whose
     * column 0 matches the table set brings it to zero or below; a starting count of 0 returns 0.
     */
    public int pickRandomIndex() {
        int unused = -1;
        int remaining = Engine.random(0, 5 - 1);
        int[][] moves = GameActions.getTable(37);
        for (int i = 0; i < 4; i++) {
            if (moves[i][0] == this.props[0]) {
                remaining--;
            }
            if (remaining <= 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Battle driver. While waiting it counts props[50] down, then picks a random sequence row from
     * the band of five starting at 5 * group. A timed step counts props[49] down to advance. An
     * untimed step holds a negative count: each finished play adds one and replays until it
     * reaches 0, so -2 plays the state twice before advanceMove.
     */
    public void stepBattle() {
        if (this.props[46] == (short) -1) {
            this.props[50] -= Engine.frameTime;
            if (this.props[50] <= 0) {
                int length = GameActions.getTable(37).length;
                int group = Entity.lookupValue((byte) 0, this.variant, (byte) 68);
                if (group == 0) {
                    this.props[46] = (short) Engine.random(0, 5);
                }
                if (group == 1) {
                    this.props[46] = (short) Engine.random(5, 10);
                }
                if (group == 2) {
                    this.props[46] = (short) Engine.random(10, 15);
                }
                if (group == 3) {
                    this.props[46] = (short) Engine.random(15, 20);
                }
                if (group == 4) {
                    this.props[46] = (short) Engine.random(20, 25);
                }
                if (group == 5) {
                    this.props[46] = (short) Engine.random(25, 30);
                }
                this.props[47] = (short) 0;
                this.props[48] = hasNextMove() ? (short) 1 : (short) 0;
                this.props[49] = (short) currentMoveCost();
                if (hasNextMove()) {
                    setStateWithStop(GameActions.getTableCell(37, this.props[46], 3 + (this.props[47] * 2)));
                } else {
                    applyStateAction(GameActions.getTableCell(37, this.props[46], 3 + (this.props[47] * 2)));
                }
            }
        } else if (this.props[48] == (short) 1) {
            this.props[49] -= Engine.frameTime;
            if (this.props[49] <= 0) {
                advanceMove();
            }
        } else if (this.props[49] != (short) 0) {
            if (canStep()) {
                this.props[49]++;
                if (this.props[49] != (short) 0) {
                    applyStateAction(GameActions.getTableCell(37, this.props[46], 3 + (this.props[47] * 2)));
                }
            }
        } else {
            advanceMove();
        }
    }

    /**
     * The variant's name: column 1 of table 2 looked up in localized list 1.
     */
    public String getNameString() {
        return GameScreen.getLocalizedString(GameActions.getTable(2)[this.variant][1], 1);
    }

    /**
     * Text 128 with '%' replaced by the name.
     */
    public String getDescriptionText() {
        String text = LevelLogic.getText(128);
        GameScreen.messageArgs[0] = getNameString();
        return LevelLogic.replaceWithArray(text, GameScreen.messageArgs, (char) 37);
    }

    /**
     * '#' (35) in the template takes the nickname and '%' (37) the name. With a nickname set, z
     * returns the bare nickname. GameScreen.messageArgs is a shared buffer, overwritten between the two
     * replacements.
     */
    public String getLabel(boolean z) {
        String unused = "";
        String text;
        String name = GameScreen.getLocalizedString(GameActions.getTable(2)[this.variant][1], 1);
        if (this.props[13] != (short) -1) {
            String nickname = GameScreen.getLocalizedString(this.props[13], 8);
            if (z) {
                return nickname;
            }
            text = LevelLogic.getText(118);
            GameScreen.messageArgs[0] = nickname;
            text = LevelLogic.replaceWithArray(text, GameScreen.messageArgs, (char) 35);
        } else {
            text = LevelLogic.getText(128);
        }
        GameScreen.messageArgs[0] = name;
        return LevelLogic.replaceWithArray(text, GameScreen.messageArgs, (char) 37);
    }

    /**
     * Text 123 with '#' replaced by the nickname (empty when none) and then '%' by the name.
     */
    public String getSuffixLabel() {
        String nickname = this.props[13] != (short) -1 ? GameScreen.getLocalizedString(this.props[13], 8) : "";
        String text = LevelLogic.getText(123);
        String name = GameScreen.getLocalizedString(GameActions.getTable(2)[this.variant][1], 1);
        GameScreen.messageArgs[0] = nickname;
        String partial = LevelLogic.replaceWithArray(text, GameScreen.messageArgs, (char) 35);
        GameScreen.messageArgs[0] = name;
        return LevelLogic.replaceWithArray(partial, GameScreen.messageArgs, (char) 37);
    }

    public String getPrefixLabel() {
        return this.props[13] != (short) -1 ? GameScreen.getLocalizedString(this.props[13], 8) : "";
    }

    /**
     * Writes the state back into def in the layout initFromDef reads; times are stored in whole
     * seconds, so fractions are dropped. target must be set, since its def id is saved in
     * values[4].
     */
    public void saveToState() {
        int finishedValue = 0;
        this.def.values[3] = (short) this.category;
        this.def.values[6] = (short) (this.elapsedMs / 1000);
        this.def.values[7] = (short) ((int) (this.startTimeMs / 1000L));
        this.def.values[8] = (short) (this.durationMs / 1000);
        this.def.values[9] = (short) this.fromState;
        this.def.values[10] = (short) this.toState;
        TreeNode record = this.def;
        if (this.finishedFlag) {
            finishedValue = 1;
        }
        record.values[11] = (short) finishedValue;
        this.def.values[12] = (short) this.rank2;
        this.def.values[14] = (short) this.bonusPoints;
        this.def.values[2] = this.props[9];
        this.def.values[13] = (short) this.progress;
        this.def.values[4] = this.target.def.values[0];
        this.def.values[15] = this.props[13];
        if (this.previousTarget != null) {
            this.def.values[5] = this.previousTarget.def.values[0];
        } else {
            this.def.values[5] = (short) -1;
        }
    }

    /**
     * Finishes the timer at once (ScreenController, paying to finish a squad member's job): the
     * start is back-dated by the duration as Entity.resetTimer does, which this class's own
     * resetTimer (the idle animation) hides.
     */
    public void finishNow() {
        super.resetTimer();
    }
}
