/**
 * Manages a placed map object that holds worker units, produces resource and moves through
 * numbered states. setState enters a state and runs its entry actions, while update and the draw
 * methods act on the current state each frame. Timed states arm a timer with resetTimer, and
 * update polls it with checkTimer. Touches reach the object through the three hit tests and
 * handleTouch, which move units between buildings through slots2 and the reservedSlots bit mask,
 * collect resource or start states. Payments go through startAction and applyEffect by resource
 * kind: 0 gold, 1 wood, 2 stone, 3 food. A static pool of 100 pickup effects is advanced by
 * updateEffects and drawEffects, which pay the amount each effect holds when it ends.
 */
public final class Barracks extends GameObject
{
    public static boolean    ready;

    /**
     * Edge of the square footprint in grid cells; containsPoint tests a size by size block, and
     * on-screen offsets use size * 24 and size * 12.
     */
    int       size;

    /**
     * Frame set index from column 3 of the template row, passed to drawTile by drawLayers.
     */
    private int       spriteIndex = 0;

    /** Upgrade in progress */
    private boolean   upgrading;

    /** Building level 1-based */
    byte              level;

    /** Max level */
    private byte      maxLevel;

    /**
     * Set by loadFromRecord when the saved state is 19; in that case state 19 is restored instead
     * of state 4.
     */
    private boolean   isSpecial;

    /** Units array */
    Worker            slots2[];

    /**
     * Number of non-null entries in slots2; addUnit raises it and removeUnit lowers it.
     */
    int       occupied;
    /**
     * Slots currently usable, never above slots2.length. For kinds 1 and 2 it equals level and
     * grows by one per upgrade, so a building with three slots at level 1 can use only slot 0.
     */
    int       capacity;

    /** Max capacity */
    private int       slotCount;

    /** Reserved slot bits */
    int       reservedSlots;

    /**
     * Row of table 10 read by typeValue when state 12 pays out; set by setTypeIndex.
     */
    int                typeIndex;

    /**
     * When true, effect is a live sprite, and a touch in handleTouch moves the pending unit here
     * according to effectMode.
     */
    private boolean   showingEffect;

    /**
     * Chooses the touch action while showingEffect is set: modes 0 and 1 are handled for kind 2,
     * mode 2 for kind 3.
     */
    private int       effectMode;

    /** Effect sprite */
    private Sprite     effect;

    /**
     * When set, all three hit tests return false and kind 9 ignores touches.
     */
    boolean    disabled;

    boolean    selected;

    /**
     * Last code from computeStateCode; states and kinds it does not cover return this previous
     * value.
     */
    private int       cachedState;

    /**
     * Becomes true after the marker has been drawn once. Until then showMarker rebuilds the marker
     * on each call, and hitTestTarget ignores it.
     */
    private boolean	  hasTarget;

    /**
     * Animated sign above the building, created by showMarker and removed by clearTarget or
     * clearState.
     */
    private Sprite     marker;

    /**
     * Frame drawn under the building in states 2 and 3, set to the absolute value of size - 4, so
     * size 2 uses frame 2 and size 4 uses frame 0.
     */
    private int           range;

    /**
     * Persistent record. values[0] picks the sound played on removal, and the values[0] of each
     * held unit is copied into indexes 16 to 18 of the full record.
     */
    SaveData          saveRecord;

    /**
     * Image index of an extra layer drawn over the building, or -1 for none; copied from column 3
     * when that column is non-negative.
     */
    private int       auraIndex = -1;

    /**
     * Frame of that layer; it advances with level, like frameId.
     */
    private int       auraFrame = -1;

    /** Resource production counter */
    int       resource = 0;

    /**
     * Set by drawEffects when an effect is on screen while not placing and touchState is neither 0
     * nor 1.
     */
    static boolean	alertShown = false;

    /**
     * Flight targets in the same coordinates as Sprite.x and y, one x, y pair per resource kind 0
     * to 3, indexed by kinds[i].
     */
    private static int[][] spawnPoints = { { 10, 45 }, { 120, 310 }, { 178, 10 }, { 460, 70 } };

    /**
     * Pool of 100 pickup-effect slots kept in parallel arrays indexed by slot; a slot is in use
     * while sprites[i] is non-null. shadows holds an optional second sprite that follows the main
     * one.
     */
    static Sprite       shadows[] = new Sprite[100];
    /**
     * Trail that is updated and drawn only while its slot is flying (phase 2), and dropped when
     * its life runs out.
     */
    private static Projectile   projectiles[] = new Projectile[100];
    private static Sprite       sprites[] = new Sprite[100];
    /**
     * Amount paid when the effect ends, in the resource given by kinds[i].
     */
    private static int	ids[] = new int[100];
    /**
     * Effect position. updateSprite subtracts the scroll before placing the sprite, while in
     * flight the position is copied to the sprite as is.
     */
    private static int	spriteX[] = new int[100];
    private static int	spriteY[] = new int[100];
    /**
     * Horizontal speed; updateSprite adds a quarter of it per call while the intro animation runs.
     */
    private static int  speeds[] = new int[100];
    private static int	tags[] = new int[100];
    /**
     * Effect phase: 0 intro animation, 1 waiting, 2 flying to its spawn point, 3 blinking, 4
     * paying out; -1 when free.
     */
    private static byte	states[] = new byte[100];
    /**
     * Time in milliseconds when phase 1 began.
     */
    private static long	startTimes[] = new long[100];
    /**
     * Resource kind 0 to 3, which chooses both the payment and the spawn point; -1 when free.
     */
    private static byte	kinds[] = new byte[100];
    /**
     * Milliseconds spent in flight during phase 2, or a call count during phase 3.
     */
    private static int  elapsed[] = new int[100];
    /**
     * Point where the flight began, captured by resetSprite.
     */
    private static int	startX[] = new int[100];
    private static int	startY[] = new int[100];

    /**
     * Per-frame step: acts on the current state, ticks every held unit, then advances the marker
     * and sprite animations. States 2, 7, 10, 19 and 23 poll the timer that setState armed when
     * entering them.
     */
    final void update()
    {
        switch (group)
        {
            case 2:
                if (checkTimer())
                {
                }

                break;

            case 3:
                // Keeps the marker from animation 35 on show while in state 3; a touch then
                // completes the state in handleTouch.
                showMarker(35, 0);
                break;

            case 4:
                // The effect sprite follows the building each frame, at the offset applied by
                // placeSprite2.
                if (showingEffect)
                {
                    effect.update(Engine.frameTime);
                    placeSprite2(effect, posX, posY);
                }

                if (kind == 2)
                {
                    // cost1 is the full capacity for the current level, from column 33 + level - 1
                    // of table 3. cost is the share of it, in percent from column 47, at which a
                    // collect marker appears. With a capacity of 200 and 50 percent, the marker
                    // shows from 100 on, and it is created with j of 100 once 200 is reached.
                    int cost1 = Game.getTable(3)[subKind][33 + level - 1];
                    int cost = cost1 * Game.getTable(3)[subKind][47] / 100;

                    if (Game.isPlacing() && Game.mode == 5 && kind == 2 && getResource() >= cost)
                    {
                        // Only the call that creates the marker reads j, so a marker made below
                        // capacity keeps its alignment until clearTarget removes it.
                        if (getResource() >= cost1)
                        {
                            showMarker(13, 100);
                        }
                        else
                        {
                            showMarker(13, 0);
                        }
                    }
                }

                // Towers found in mode 2 are put back to mode 1 on every frame.
                if (isTower() && mode == 2)
                {
                    mode = 1;
                }

                break;

            case 7:
                if (showingEffect)
                {
                    effect.update(Engine.frameTime);
                    placeSprite2(effect, posX, posY);
                }

                checkTimer();

                break;

            case 10:
                checkTimer();
                break;

            case 11:
                showMarker(19, 0);
                break;

            case 19:
            case 23:
                checkTimer();
                break;

            case 21:
                // State 21 hands over at once to state 20, which removes the building.
                setState((byte)20);
                break;
        }

        // Units tick only while at least one slot is filled; slots up to capacity are scanned and
        // nulls are skipped.
        if (occupied > 0)
        {
            for (int i = 0; i < capacity; i++)
            {
                if (slots2[i] != null)
                {
                    slots2[i].tick();
                }
            }

            if (kind == 2)
            {
                // Called for its side effect: once resource reaches the maximum, getResource
                // freezes every unit, and that is how production stops at capacity.
                getResource();
            }
        }

        if (marker != null)
        {
            marker.update(Engine.frameTime);
        }

        if (sprite != null)
        {
            sprite.update(Engine.frameTime);
        }
    }

    /**
     * The previous state is kept in fallbackMode before the entry actions run. Several states
     * chain straight on (6 to 7, 9 to 10, 18 to 19, 22 to 23, and 8 or 12 to 4). Each nested call
     * overwrites fallbackMode, so after entering 6 it holds 6 while group is 7. Game.updateHud
     * runs once per call, nested calls included.
     */
    public final void setState(byte group)
    {
        fallbackMode = this.group;
        this.group = group;

        switch (this.group)
        {
            case 1:
                setEffectMode((byte)4);
                break;

            case 2:
                if (hidden == 0)
                {
                    // The footprint is marked with code 2 unless the building is hidden; state 4
                    // marks it with computeStateCode instead.
                    markArea(posX, posY, 2, slotIndex, size);
                }

                setEffectMode((byte)3);
                // Arms the timer that update polls while the building is in state 2.
                resetTimer((byte)3);
                // The absolute value of size - 4 picks the frame that drawOverlay draws under the
                // building.
                range = Math.abs(size - 4);
                toScreen(posX, posY);
                break;

            case 3:
                // Any open panel for this building is closed on entering state 3.
                if (focused == this)
                {
                    Game.clearPanel();
                }

                if (hidden == 0)
                {
                    markArea(posX, posY, 2, slotIndex, size);
                }

                setEffectMode((byte)3);
                range = Math.abs(size - 4);
                toScreen(posX, posY);
                break;

            case 4:
                if (hidden == 0)
                {
                    markArea(posX, posY, computeStateCode(), slotIndex, size);
                }

                break;

            case 5:
                setEffectMode((byte)4);
                break;

            case 6:
                setState((byte)7);
                break;

            case 7:
                // Arms the timer with 8, the number of the upgrade-completion case below; update
                // polls this timer while the building stays in state 7.
                resetTimer((byte)8);
                break;

            case 8:
                // Units of a kind 2 building are unfrozen when the upgrade finishes, as
                // resetResources does after a collect.
                if (kind == 2)
                {
                    for (int i = 0; i < this.capacity; i++)
                    {
                        if (this.slots2[i] != null)
                        {
                            this.slots2[i].frozen = false;
                        }
                    }
                }

                // The panel for this kind is reopened if the building is focused, so it shows the
                // new level.
                if (focused == this)
                {
                    switch (kind)
                    {
                        case 1:
                            Game.openPanel1();
                            break;

                        case 2:
                            Game.openPanel2();
                            break;

                        case 3:
                            Game.openPanel3();
                            break;

                        case 4:
                            Game.openPanel4();
                            break;
                    }
                }

                // The level < maxLevel test keeps capacity within slotCount, since for kinds 1 and
                // 2 capacity equals level and slots2 has maxLevel entries.
                if (upgrading && level < maxLevel)
                {
                    switch (kind)
                    {
                        case 1:
                        case 2:                            
                            // Kinds 1 and 2 gain a slot and move to the next level's frame and
                            // layer frame; the frames for successive levels sit next to each
                            // other.
                            level++;
                            capacity++;
                            frameId++;
                            auraFrame++;                            
                            flushState();

                            // Every held unit is attached again, scanning the whole array rather
                            // than stopping at capacity.
                            for (int i = 0; i < this.slots2.length; i++)
                            {
                                if (this.slots2[i] != null)
                                {
                                    this.slots2[i].attachTo(this);
                                }
                            }

                            break;
                            
                        case 3:
                        	 level++;
                             flushState();
                             break;
                            
                        case 4:                            
                            level++;                            
                            flushState();
                            
                            break;
                    }

                    Game.recordBuild(GameObject.typeToIndex(kind), subKind);

                    // Once the top level is reached, upgrading turns off, which also makes
                    // canUpgrade return false.
                    if (level == maxLevel)
                    {
                        upgrading = false;
                    }
                }

                setState((byte)4);

                Game.logEvent(34, this.kind, this.level, this.subKind);
            	// Pays from the table row a column that depends on kind and on the level just
            	// reached. Kinds 1 and 3 to 6 use 31 + level - 2, kind 2 uses 30 + level - 2, kind
            	// 0 uses column 10, kind 9 column 5 and kind 7 column 12. For example, a kind 1
            	// building that has just reached level 3 uses column 32.
            	startAction(1, GameObject.lookupRow(this.kind, this.subKind)[this.kind == 1 || this.kind == 3 || this.kind == 4 || this.kind == 5 || this.kind == 6 ? 31 + (level - 2) : (this.kind == 2 ? 30 + (level - 2) : (this.kind == 0 ? 10 : (this.kind == 9 ? 5 : (this.kind == 7 ? 12 : -1))))], this, size * 24);
                break;

            case 9:
                setState((byte)10);
                break;

            case 10:
                resetTimer((byte)11);
                break;

            case 11:
                // When the timed wait ends while this building is focused and placing is on, the
                // panel and the selection are cleared.
                if (focused == this && Game.isPlacing())
                {
                	Game.clearPanel();
                    GameObject.clearSelection();
                }

                break;

            case 12:
                if (focused == this)
                {
                    Game.openPanel4();
                }

                // Only while Game.unlocked holds are the two table 10 amounts, columns 2 and 5 of
                // row typeIndex, passed to startAction as resource kinds 2 and 1.
                if (Game.unlocked)
                {
                    startAction(2, typeValue(2), this, size * 24);
                    startAction(1, typeValue(5), this, size * 24);
                    Game.logEvent(31, typeIndex, -1, -1);
                }

                setState((byte)4);

                if (!Game.isPlacing())
                {
                	Engine.pauseTimer = 800;
                }

                break;

            case 18:
                setState((byte)19);
                break;

            case 19:
                resetTimer((byte)21);
                break;

            case 20:
                // Completes removal: the footprint is freed, column 5 of table 1 for the subKind
                // is paid, the drawing references are dropped, the sound in values[0] of the
                // record is played, and the object is unregistered. The record is read after
                // clearState, which leaves saveRecord in place.
                markBlock(posX, posY, size);                
                Game.onBuildingDone();                

                if (focused != null && focused.kind == 9)
                {
                    Game.clearPanel();
                }

                startAction(1, ((int[][])Game.tables[1])[this.subKind][5], this, size * 24);
                clearState();
                Game.sound.playSound(this.saveRecord.values[0], 4);
                unregisterObject(this, 0);
                Game.logEvent(35, -1, -1, -1);
                break;

            case 22:
                setState((byte)23);
                break;

            case 23:
                resetTimer((byte)24);
                break;

            case 24:
                // Slots 0 and 1 must both hold units, as linkUnits requires before entering state
                // 22. Both units are read for the new unit's value and for the log before
                // detachUnits returns them to their previous buildings.
                int pairValue = slots2[0].chooseNext(slots2[1]);
                Worker createdUnit;

                Game.logEvent(26, pairValue, slots2[0].subKind, slots2[1].subKind);

                // The new unit goes to the selected building when its hasFreeSlot allows.
                // Otherwise the unit is created here, and this building waits in state 25, which
                // has no entry actions.
                if (GameObject.findSelected(1).hasFreeSlot())
                {
                    slots2[0].setMode((byte)4);
                    slots2[1].setMode((byte)4);
                    setState((byte)4);
                    detachUnits();
                    createdUnit = GameObject.createUnit(0, pairValue, GameObject.findSelected(1), (byte)13, (byte)1, true);
                }
                else
                {
                    slots2[0].setMode((byte)4);
                    slots2[1].setMode((byte)4);
                    setState((byte)25);
                    detachUnits();
                    createdUnit = GameObject.createUnit(0, pairValue, this, (byte)26, (byte)1, true);
                }

                // Marks the created unit in index 16 of its record.
                createdUnit.saveRecord.values[16] = 1;

                if (sceneMode != 1)
                {
                    clearSelection();
                }

                break;
        }

        Game.updateHud();
    }

    /**
     * Draws what lies under or over the building in states 2 to 4. Game.roundX packs a horizontal
     * shift in its high half and a vertical shift in its low half.
     */
    final void drawOverlay()
    {
        int offsetX = Game.roundX >> 16;

        if (hidden != 0)
        {
            return;
        }

        switch (group)
        {
            case 2:
                // A high half of -1 is read as no horizontal shift. For example, a roundX of -5
                // gives -1 after the shift and -5 as a short, which stands for a pure vertical
                // shift of -5.
                if (offsetX == -1)
                {
                    offsetX = 0;
                }

                int coords[] = GameObject.toScreen(posX + offsetX, posY + (short)Game.roundX);
                Game.images[3][10].drawFrame(Engine.graphics, range, coords[0], coords[1], 0);
                break;
                
            case 3:
                if (offsetX == -1)
                {
                    offsetX = 0;
                }

                coords = GameObject.toScreen(posX + offsetX, posY + (short)Game.roundX);
                Game.images[3][10].drawFrame(Engine.graphics, range, coords[0], coords[1], 0);

                // The first draw sets hasTarget, which lets showMarker advance the marker and lets
                // hitTestTarget respond to it.
                if (marker != null)
                {
                    marker.draw();

                    if (!hasTarget)
                    {
                        hasTarget = true;
                    }
                    else
                    {
                        break;
                    }
                }

                break;

            case 4:
            	// In mode 4 only the marker is drawn and the building sprite is skipped.
            	if (mode == 4)
            	{            		
              	    drawMarker();
              	    return;
            	}
            	
                if (sprite != null)
                {
                	placeSprite(sprite, posX, posY);
                    sprite.draw();
                }
            	
                break;

            default:
                break;
        }
    }

    /**
     * Drawing depends on the state. The timed states 2, 7, 10, 19 and 23 draw a progress bar,
     * states 4, 7 and 11 draw the effect sprite and the marker, and states 1 and 5 use drawMarker.
     */
    final void drawSprites()
    {
        if (hidden != 0)
        {
            return;
        }

        switch (group)
        {
            case 1:
            	drawMarker();
                break;

            case 2:     
                drawProgress(posX, posY, size);
                break;

            case 4:
            case 11:
                if (showingEffect)
                {
                    effect.draw();
                }

                if (marker != null)
                {
                    marker.draw();

                    if (!hasTarget)
                    {
                        hasTarget = true;
                    }
                    else
                    {
                        break;
                    }
                }

                break;

            case 5:
            	drawMarker();
                break;

            case 7:
            	
                drawProgress(posX, posY, size);

                if (showingEffect)
                {
                    this.effect.draw();
                }

                if (marker != null)
                {
                    marker.draw();

                    if (!this.hasTarget)
                    {
                        this.hasTarget = true;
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

    /** Draws the last occupied slot's overlay and markers for reserved slots */
    public final void drawSlots()
    {
        // Walks the slots from the highest usable one down. Only the first filled slot found draws
        // its overlay. Every other slot, empty or filled, is checked for a reserved bit; if the
        // bit is set, image 23 is drawn at the anchor held in the last two entries of the
        // building's frame data, shifted by the scroll and by roundX.
        boolean result = true;

        // Nothing is drawn in mode 4.
        if (mode != 4)
        {
            for (int slot = capacity - 1; slot >= 0; slot--)
            {
                if (slots2[slot] != null && result == true)
                {
                    slots2[slot].drawOverlay();
                    
                    result = false;
                }
                else
                {
                	int slotIndex = slot, frames[], x, y;
                	Barracks self = this;
                	
                    if ((self.reservedSlots >> slotIndex & 1) > 0)
                    {
                        frames = self.image.frameData(self.frameId);
                        x      = frames[frames.length - 2] - Game.scrollX;
                        y      = frames[frames.length - 1] - Game.scrollY;
                        Game.images[3][23].drawFrame(Engine.graphics, 0, (Game.roundX >> 16) + self.posX + x, (short)Game.roundX + self.posY + y, 0);
                    }                    
                }
            }
        }
    }

    /** Effect control */
    public final void setEffect(boolean showingEffect, int effectMode)
    {
        // Turning the effect on always makes a new sprite from image 21 and places it at once.
        // Turning it off drops the sprite, which also disables the touch actions that depend on
        // showingEffect.
        this.showingEffect = showingEffect;
        this.effectMode    = effectMode;

        if (this.showingEffect)
        {
            this.effect = new Sprite();
            this.effect.setImage(Game.images[1][21]);
            this.effect.setAnim(0, -1);
            placeSprite2(this.effect, posX, posY);
        }
        else
        {
            this.effect = null;
        }
    }

    final void resetView()
    {
        super.resetView();
    }

    private void placeSprite2(Sprite sprite, int x, int y)
    {
        // Offsets the sprite by size * 24 to the right and size * 12 - 12 up; for size 2 that is
        // 48 right and 12 up.
        placeSprite(sprite, x + size * 24, y + -(size * 12 - 12));
    }

    private void loadBasicTemplate(int[] data, int hidden, byte kind, byte subKind)
    {
        // The kind argument is not read: kind 9 and level 1 are always passed on, with the last
        // argument used as subKind.
        loadTemplate(data, hidden, (byte)9, subKind, (byte)1);
    }

    public final void loadTemplate(int[] data, int hidden, byte kind, byte subKind, byte level)
    {
        // Fills the layout from a table row according to kind, then allocates slots2 with
        // slotCount entries and sets the effect mode from pickAnimState. Columns used: 1 image, 2
        // base frame, 3 sprite set and layer image, 4 layer base frame, 7 variant (size for kind
        // 9), 13 upgradable flag, 14 extra levels (size for kind 7), 15 size.
        this.hidden   = hidden;
        this.kind     = kind;
        this.subKind  = subKind;

        switch (kind)
        {
            case 7:
                imageId  = data[1];
                frameId  = data[2];
                spriteIndex   = data[3];

                if (this.subKind == 0)
                {
                    // Kind 7 with subKind 0 takes a frame from Engine.randomBetween, between the
                    // base frame and base + 2.
                    frameId = Engine.randomBetween(frameId, frameId + 2);
                }

                size     = data[14];

                break;

            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 13:
            case 15:
                 this.level  = level;
                 imageId  = data[1];

                if (kind == 4)
                {
                    frameId = data[2];
                }
                else
                {
                	// Frames follow the level, so base frame 40 at level 3 gives frame 42. Kind 4
                	// keeps the base frame at every level.
                	frameId  = data[2] + this.level - 1;
                }
                
                spriteIndex   = data[3];
                variant  = data[7];
                size     = data[15];
                upgrading  = data[13] == 1;

                // When this kind does not upgrade, maxLevel is 1, as kind 2 sets it.
                if (upgrading)
                {
                    // data[14] counts the levels above the first, so a value of 2 gives a maxLevel
                    // of 3.
                    maxLevel  = (byte)(data[14] + 1);
                }
                else
                {
                    maxLevel  = 1;
                }

                if (1 == kind)
                {
                   // Kind 1 starts with one usable slot per level and holds room for one slot per
                   // possible level. With maxLevel 3 at level 1, slots2 has 3 entries and capacity
                   // is 1.
                   this.occupied   = 0;
                   this.capacity   = this.level;
                   this.slotCount  = this.maxLevel;
                }

                if (3 == kind)
                {
                    // Kind 3 always has two slots, the pair used by linkUnits and by the
                    // combination in state 24.
                    this.occupied   = 0;
                    this.capacity   = 2;
                    this.slotCount  = 2;
                }
                
                // Column 3 also serves as the layer image. A negative value leaves auraIndex at
                // its previous value, which is -1 on a fresh object.
                if (data[3] >= 0)
                {
                    auraIndex = data[3];
                    auraFrame = data[4] + this.level - 1;
                }

                break;

            case 2:
                this.level  = level;
                imageId  = data[1];
                frameId  = data[2] + this.level - 1;
				spriteIndex   = data[3];
                size     = data[15];
                upgrading  = data[13] == 1;

                if (upgrading)
                {
                    maxLevel  = (byte)(data[14] + 1);
                }
                else
                {
                    maxLevel  = 1;
                }

                this.occupied   = 0;
                this.capacity   = this.level;
                this.slotCount  = this.maxLevel;

                if (data[3] >= 0)
                {
                    auraIndex = data[3];
                    auraFrame = data[4] + this.level - 1;
                }

                break;

            case 9:
                // Kind 9 holds one unit and never upgrades.
                slotCount = 1;
                capacity  = 1;
                size      = data[7];
                
                this.level = level;
                upgrading = false;
                maxLevel  = 1;

                break;
        }

        // slots2 is created only when this kind has slots. For kind 7 on a fresh object, slotCount
        // and capacity stay 0, so slots2 stays null and occupied never rises above 0.
        if (this.slotCount != 0)
        {
            this.slots2  = new Worker[this.slotCount];
        }

        Barracks barracks = this;

        barracks.setEffectMode(barracks.pickAnimState());
    }

    public final byte pickAnimState()
    {
        // Returns 5 only for a tower with a negative variant; every other case returns 2.
        return (byte)(variant >= 0 ? 2 : (isTower() ? 5 : 2));
    }

    public final void spawnAt(int[] data, int hidden, int kind, int gridX, int gridY, byte level, byte variant)
    {
        // Places a fresh kind 9 object in state 4 at a grid cell shifted 24 along grid x, and
        // creates its save record from the inherited timing fields, converted from milliseconds to
        // seconds. The level argument is forwarded both as subKind to loadBasicTemplate and as
        // level to the record.
        loadBasicTemplate(data, hidden, (byte)9, level);
        this.setPosition(gridToX(gridX + 24, gridY), gridToY(gridX + 24, gridY));
        isSpecial = false;
        group     = 4;
        
        saveRecord = Game.createRecord(hidden, level, 1, elapsedTime / 1000, (int)(startTime / 1000L), durationTime / 1000, cycleType, cycleParam, active ? 1 : 0, gridX, gridY, level, variant);
    }

    public final void loadFromRecord(int[] data, int hidden, SaveData record)
    {
        // Reads the record layout: index 1 level, 2 saved state, 3 to 5 elapsed, start and
        // duration in seconds, 6 and 7 cycle values, 8 active flag, 9 and 10 grid cell.
        loadBasicTemplate(data, hidden, (byte)9, (byte)record.values[1]);
        this.setPosition(gridToX(record.values[9] + 24, record.values[10]), gridToY(record.values[9] + 24, record.values[10]));
        isSpecial = record.values[2] == 19;
        // Converts seconds back to milliseconds, so anything below a second is lost: 2500 ms saved
        // as 2 comes back as 2000.
        elapsedTime  = record.values[3] * 1000;
        startTime    = record.values[4] * 1000;
        durationTime = record.values[5] * 1000;
        cycleType    = (byte)record.values[6];
        cycleParam   = (byte)record.values[7];
        active       = record.values[8] == 1;
        // remainingTime starts at the whole duration, not at duration minus elapsed.
        remainingTime      = durationTime;

        // Only state 19, the wait before removal, survives a reload; any other saved state comes
        // back as 4.
        if (!isSpecial)
        {
            group = 4;
        }
        else
        {
            group = (byte)record.values[2];
        }

        saveRecord = record;
    }

    /** Tower check */
    private boolean isTower()
    {
        // Towers get animation state 5 in pickAnimState and code 7 in computeStateCode, and update
        // keeps them out of mode 2.
        if (this.kind == 7 && (this.subKind == 0 || this.subKind == 17 || this.subKind == 18))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** Hit test */
    public final boolean containsPoint(int x, int y)
    {
        if (disabled)
        {
            return false;
        }
        else
        {
            // Compares grid cells. The touch is moved into world space by adding the scroll, and
            // the building covers size columns starting at its own column and size rows ending at
            // its own row. With size 3, column 10 and row 20, columns 10 to 12 and rows 18 to 20
            // hit; the edges are inclusive.
            int LX = Game.scrollX;
            int LY = Game.scrollY;

            int objCol = gridCol(posX, posY);
            int objRow = gridRow(posX, posY);
            int gridX = gridCol(x + LX, y + LY);
            int gridY = gridRow(x + LX, y + LY);
            int col = size - 1;
            int minRow = objRow - col;

            return gridX >= objCol && gridX <= objCol + col && gridY >= minRow && gridY <= minRow + col;
        }
    }

    /** Hit test */
    public final boolean hitTestTarget(int x, int y)
    {
        if (this.disabled)
        {
            return false;
        }
        else
        {
            int currentFrame  = 0;
            int offsetX = 0;
            int offsetY = 0;

            // Only a marker that has been drawn can be hit.
            if (!this.hasTarget || this.marker == null)
            {
                return false;
            }

            if (this.hasTarget)
            {
                currentFrame = this.marker.currentFrame();
                offsetX = this.marker.image.offsetX(this.marker.frameCol, this.marker.frameRow);
                offsetY = this.marker.image.offsetY(this.marker.frameCol, this.marker.frameRow);
            }

            int[] fillBounds = new int[4];

            // The marker's frame bounds at its screen position are shifted by the frame offset and
            // compared inclusively, so a point on the edge counts as a hit.
            this.marker.image.fillBounds(fillBounds, currentFrame, this.marker.x, this.marker.y);
            fillBounds[0] += offsetX;
            fillBounds[1] += offsetY;
            fillBounds[2] += offsetX;
            fillBounds[3] += offsetY;

            int left   = fillBounds[0];
            int top    = fillBounds[1];
            int right  = fillBounds[2];
            int bottom = fillBounds[3];

            return x >= left && x <= right && y >= top && y <= bottom;
        }
    }

    /** Hit test */
    public final boolean hitTestShape(int x, int y)
    {
        if (this.disabled)
        {
            return false;
        }
        else
        {
            int cf;
            int[] frameBounds = new int[4];
            boolean result;

            cf = 0;

            // Building position in screen space; each rectangle in the frame data is relative to
            // it.
            int fillX = this.posX - Game.scrollX;
            int fillY = this.posY - Game.scrollY;

            if (this.frameId != -1 && this.image != null)
            {
                // Without an image, or with a frameId of -1, cf stays 0 and nothing is hit.
                cf = this.image.frameCount(this.frameId);
            }

            for (int i = 0; i < cf; i++)
            {
                result = true;

                // readFrame fills x, y, width and height for rectangle i; the point hits if it
                // lies in any of the rectangles, edges included.
                this.image.readFrame(this.frameId, i, frameBounds);

                frameBounds[0] += fillX;
                frameBounds[1] += fillY;

                if (x < frameBounds[0])
                {
                    result = false;
                }

                if (x > frameBounds[0] + frameBounds[2])
                {
                    result = false;
                }

                if (y < frameBounds[1])
                {
                    result = false;
                }

                if (y > frameBounds[1] + frameBounds[3])
                {
                    result = false;
                }

                if (result)
                {
                    return true;
                }
            }

            return false;
        }
    }

    /** Touch handler */
    public final void handleTouch()
    {
        // Releases the previous selection, then runs the touch action for this kind and state.
        // Every move between buildings removes the unit from its old slot, puts it in a free slot
        // here with addUnit and attaches it, then resets Game.pendingSlot and the selection.
        releaseSelected(this);

        switch (kind)
        {
            case 2:
                switch (group)
                {
                    case 2:
                        selectObject(this, false);
                        refreshAll();
                        break;

                    case 4:
                    case 7:
                        if (showingEffect)
                        {
                            // Mode 0 moves the unit in slot Game.pendingSlot of the selected
                            // building to this one, so that slot must hold a unit. The unit is
                            // added here before it is removed there, and its price is passed to
                            // startAction as kind 1.
                            if (this.effectMode == 0)
                            {
                                if (Game.pendingSlot != -1)
                                {
                                    Worker unit;

                                    Game.playCue(14, false);
                                    unit = findSelected(1).slots2[Game.pendingSlot];

                                    unit.setMode((byte)4);
                                    addUnit(unit);
                                    unit.attachTo(this);
                                    unit.resetTimer();
                                    findSelected(1).removeUnit(Game.pendingSlot);
                                    notifyHitAll(unit, false, true);
                                    Game.pendingSlot = -1;
                                    clearSelection();
                                    startAction(1, unit.getPrice(), this, size * 24);
                                    Game.kindBuilt[unit.subKind] = 1;
                                    Game.refreshPanels();
                                    Game.logEvent(24, unit.subKind, -1, -1);
                                    Game.queueCue(44, true, true);
                                }
                            }
                            else if (this.effectMode == 1)
                            {
                            	// Mode 1 moves Game.pendingBarracks from the building that holds
                            	// it, using Game.pendingSlot as its index there.
                            	Game.playCue(26, false);
                                Game.pendingBarracks.getParent().removeUnit(Game.pendingSlot);
                                addUnit(Game.pendingBarracks);
                                Game.pendingBarracks.attachTo(this);
                                notifyHitAll(Game.pendingBarracks, false, true);
                                Game.pendingSlot = -1;
                                clearSelection();
                            }

                            // Leaving the inner switch here skips the collect and select steps
                            // below while the effect is showing.
                            break;
                        }

                    	refreshAll();

                        if (Game.pendingBarracks != null)
                        {
                            notifyHitAll(Game.pendingBarracks, false, true);
                            Game.pendingSlot = -1;
                        }

                        // A shown marker means resource is waiting: the capped amount is logged
                        // and collected through resetResources, and the marker is removed.
                        if (hasTarget)
                        {
                            Game.logEvent(36, getResource(), this.subKind, -1);
                            resetResources();
                            clearTarget();
                        }
                        else
                        {
                            selectObject(this, true);
                        }

                        refreshAll();
                        break;
                }

                break;

            case 1:
            case 4:
            case 5:
            case 6:
            case 13:
                switch (group)
                {
                    case 2:
                        selectObject(this, false);
                        break;

                    case 4:
                        Game.pendingSlot = -1;
                        selectObject(this, false);
                        GameObject.refreshAll();
                        break;

                    case 7:
                        selectObject(this, false);
                        break;

                    case 10:
                        selectObject(this, false);
                        break;

                    case 11:
                        // Touching in state 11 clears the marker and moves on to state 12, which
                        // pays the typeIndex amounts.
                        clearTarget();
                        setState((byte)12);
                        break;

                    case 23:
                        selectObject(this, false);
                        break;
                }

                break;

            case 3:
                switch (group)
                {
                    case 22:
                        // Touching in state 22 runs the combination in state 24 at once.
                        Game.playCue(-1, false);
                        clearTarget();
                        setState((byte)24);
                        break;

                    case 2:
                        selectObject(this, false);
                        break;

                    case 25:
                    case 23:
                        selectObject(this, false);
                        break;

                    case 4:
                        if (showingEffect)
                        {
                            // Mode 2 moves the pending unit here and reserves the slot it left.
                            // detachUnits later releases that reservation and puts the unit back
                            // in its previous building.
                            if (this.effectMode == 2)
                            {
                                Game.pendingBarracks.getParent().removeUnit(Game.pendingSlot);
                                Game.pendingBarracks.getParent().reserveSlot(Game.pendingSlot);
                                addUnit(Game.pendingBarracks);
                                Game.pendingBarracks.attachTo(this);
                                GameObject.registerObject(false);
                                Game.pendingSlot = -1;
                                clearSelection();
                            }

                            break;
                        }
                        else
                        {
                            selectObject(this, false);
                        }

                        if (Game.pendingSlot != -1 && Game.pendingBarracks != null)
                        {
                            notifyHitAll(Game.pendingBarracks, false, true);
                            Game.pendingSlot = -1;
                        }

                        break;
                }

                break;

            case 7:
                // A kind 7 object can be selected unless the cell under it has type 1.
                if (cellType(cellIndex(posX, posY)) != 1)
                {
                    selectObject(this, false);
                }
                else
                {
                    clearSelection();
                }

                break;

            case 9:
                if (!disabled)
                {
                    selectObject(this, false);
                }

                break;
        }

        // State 3 is finished by a touch for every kind: the effect mode is reset, the price is
        // passed to startAction as kind 1, the marker is cleared and the building moves to state
        // 4.
        if (group == 3)
        {
        	setEffectMode(pickAnimState());
            startAction(1, getPrice(), this, size * 24);
            Game.logEvent(33, this.kind, this.subKind, -1);

            if (Game.isPlacing())
            {
                selectObject(this, false);
            }

            clearTarget();
            setState((byte)4);
            GameObject.refreshAll();
        }
    }

    /** Clear target marker */
    public final void clearTarget()
    {
        marker = null;
        hasTarget = false;
    }

    /** Shows or advances the marker above the building */
    private void showMarker(int i, int j)
    {
        // On the first call the marker is created and starts animation i. Once it has been drawn,
        // it switches to animation i + 1 when the current one finishes. A j of 100 or more gives a
        // new marker alignMode 2. Kind 2 anchors the marker at the fourth- and third-from-last
        // entries of the frame data, other kinds at the last two.
        int[] frameData = image.frameData(frameId);

        if (!hasTarget)
        {
            marker = new Sprite();
            marker.setImage(Game.images[3][0]);
            marker.setAnim(i, 1);

            if (j >= 100)
            {
                marker.alignMode = 2;
            }
            else
            {
                marker.alignMode = 0;
            }

            if (kind == 2)
            {
                placeSprite(marker, posX + frameData[frameData.length - 4], posY + frameData[frameData.length - 3]);
                return;
            }
            else
            {
                placeSprite(marker, posX + frameData[frameData.length - 2], posY + frameData[frameData.length - 1]);
                return;
            }
        }

        if (hasTarget)
        {
            if (marker.isFinished())
            {
                marker.setAnim(i + 1, -1);
            }

            if (kind == 2)
            {
                placeSprite(marker, posX + frameData[frameData.length - 4], posY + frameData[frameData.length - 3]);
                return;
            }
            else
            {
                placeSprite(marker, posX + frameData[frameData.length - 2], posY + frameData[frameData.length - 1]);
            }
        }
    }

    final int getCost()
    {
        return Game.costOf(typeToIndex(kind), subKind, level);
    }

    /** Build complete */
    public final void finishBuild(int buildFlags)
    {
        // The cost goes to payGold when canBuy holds and to payFood otherwise; the footprint is
        // then blocked and the drawing references are dropped.
        if (canBuy())
        {
            Game.payGold(getCost());
        }
        else
        {
            Game.payFood(getCost());
        }

        markBlock(posX, posY, size);
        clearState();
    }

    /** Stores the type index and starts the timed state */
    public final void setTypeIndex(int typeIndex)
    {
        this.typeIndex = typeIndex;
        // State 9 chains straight to state 10, which arms the timer ending in state 11. typeIndex
        // must be set before state 12 reads it.
        setState((byte)9);
    }

    /** Clear references */
    final void clearState()
    {
        // Used both on removal and when a build finishes; after flushState, the marker, sprite and
        // image references are dropped.
        flushState();
        debugFlag = true;

        this.marker  = null;
        this.sprite  = null;
        this.image   = null;
    }

    /** State code used when marking the occupied area */
    public final int computeStateCode()
    {
        // In state 4 the code depends on kind: 5 for kinds 1 to 6, 13 and 15, 7 for towers, 6 for
        // other kind 7 objects, 4 for kind 9. State 2 gives 2 and state 5 gives 3. State 1, or
        // state 4 with any other kind, returns the cached value unchanged; all other states return
        // -1.
        switch (this.group)
        {            
            case 1:
                break;

            case 2:
                this.cachedState = 2;
                break;

            case 4:
            	switch (this.kind)
            	{
            		case 1:
            		case 3:
            		case 4:
            		case 5:
            		case 6:
            		case 13:
            		case 15:
            			this.cachedState = 5;
            			break;
            			
            		case 2:
            			 this.cachedState = 5;
            			 break; 	
            		 
            		case 7:
            			if (isTower())
            			{ 
            				this.cachedState = 7;
            			}
            			else
            			{
            				this.cachedState = 6;
            			}
            			break;
            		 
            		case 9:
            			this.cachedState = 4;
            			break;
            	}
            	
                break;
                
            case 5:
            	this.cachedState = 3;
            	break;

            default:
            	return -1;
        }

        return this.cachedState;
    }

    /** Unit in the given slot, or null */
    public final Worker getSlot(int slotIndex)
    {
        // The index is checked against capacity, not the array length, so slots above the current
        // level read as null.
        if (slotIndex < capacity && slotIndex >= 0)
        {
            return slots2[slotIndex];
        }
        else
        {
            return null;
        }
    }

    /** Add unit to slot */
    public final void addUnit(Worker unit)
    {
        // Takes the lowest slot below capacity that is empty and not reserved, and records its
        // index in unit.hostSlot. With capacity 2, slot 0 empty but reserved, and slot 1 empty,
        // the unit goes to slot 1. When every free slot is reserved, or the building is full,
        // nothing changes.
        if (occupied < capacity)
        {
            for (int i = 0; i < capacity; i++)
            {
                if (slots2[i] == null && (reservedSlots >> i & 1) == 0)
                {
                    unit.hostSlot  = (byte)i;
                    slots2[i]    = unit;
                    occupied++;
                    break;
                }
            }
        }
    }

    /** Accessor */
    public final int getCapacity()
    {
        return capacity;
    }

    /** Remove unit */
    public final void removeUnit(int index)
    {
        // The slot is cleared and occupied drops by one without checking what the slot held, so
        // callers must pass a filled slot.
        if (index < capacity && index >= 0)
        {
            slots2[index] = null;
            occupied--;
        }
    }

    /** Marks a slot as reserved */
    public final void reserveSlot(int slotIndex)
    {
        // addUnit skips a reserved slot, and hasFreeSlot counts it as taken.
        if (slotIndex < capacity && slotIndex >= 0)
        {
            reservedSlots |= 1 << slotIndex;
        }
    }

    /** Clears first reserved bit */
    public final void releaseSlot()
    {
        // Clears only the lowest set bit below capacity, so 0b110 becomes 0b100.
        for (int i = 0; i < capacity; i++)
        {
            if ((reservedSlots >> i & 1) > 0)
            {
                reservedSlots &= ~(1 << i);
                break;
            }
        }
    }

    /** Has free slot */
    public final boolean hasFreeSlot()
    {
        // Only kinds 1, 2 and 3 hold units.
        if (kind != 2 && kind != 1 && kind != 3)
        {
            return false;
        }

        if (occupied < capacity)
        {
            int reserved = 0;

            for (int i = 0; i < capacity; i++)
            {
                if ((reservedSlots >> i & 1) > 0)
                {
                    reserved++;
                }
            }

            // Reserved slots count as taken. With capacity 3 and one unit, one reservation still
            // leaves room, but two reservations leave none.
            if (occupied + reserved < capacity)
            {
                return true;
            }
        }

        return false;
    }

    /** Has units */
    public final boolean hasUnits()
    {
        return occupied > 0;
    }

    /** Kind 4 building outside states 7 and 9-12 */
    public final boolean isIdle()
    {
        if (kind == 4)
        {
            if (group != 7 && group != 9 && group != 10 && group != 11 && group != 12)
            {
                return true;
            }
        }

        return false;
    }

    /** Max resource */
    public final int getMaxResource()
    {
		// Reads column 33 + level - 1 of table 3: column 33 at level 1, column 34 at level 2.
		return ((int[][])Game.tables[3])[subKind][33 + level - 1];
    }

    /** Resource getter */
    public final int getResource()
    {
        int val = resource;

        // At or above the maximum, the reported value is capped and every held unit is frozen;
        // resetResources is what unfreezes them.
        if (val >= this.getMaxResource())
        {
            val = this.getMaxResource();

            for (int i = 0; i < capacity; i++)
            {
                if (slots2[i] != null)
                {
                    slots2[i].frozen = true;
                }
            }
        }

        return val;
    }

    /** Reset resources */
    public final void resetResources()
    {
        // The capped amount is paid as kind 0 before any counter is cleared.
        startAction(0, getResource(), this, size * 24);

        Barracks barracks = this;

        for (int i = 0; i < barracks.capacity; i++)
        {
            if (barracks.slots2[i] != null)
            {
                barracks.slots2[i].resource = 0;
            }
        }

        barracks.resource = 0;

        // Units for which isLowMood is true stay frozen.
        for (int i = 0; i < barracks.capacity; i++)
        {
            if (barracks.slots2[i] != null && !barracks.slots2[i].isLowMood())
            {
                barracks.slots2[i].frozen = false;
            }
        }
    }

    /** Applies an amount of the given resource type */
    public static void applyEffect(int kind, int price, int posX, int posY)
    {
        // Kinds 0 to 3 apply a bonus at the given position and pay through gold, wood, stone or
        // food; any other kind only logs event 21.
        switch (kind)
        {
            case 0:
                Game.applyBonus(kind, posX, posY);
                Game.payGold(price);
                break;

            case 1:
                Game.applyBonus(kind, posX, posY);
                Game.payWood(price);
                break;

            case 2:
                Game.applyBonus(kind, posX, posY);
                Game.payStone(price);
                break;

            case 3:
                Game.applyBonus(kind, posX, posY);
                Game.payFood(price);
                break;
        }

        Game.logEvent(21, kind, -1, -1);
    }

    /** Applies an amount of the given resource type at an object */
    public static void startAction(int actionType, int price, GameObject barracks, int viewX)
    {
        // Kind 7 objects neither pay nor play a cue.
        if (barracks.kind == 7)
        {
            return;
        }

        if (!Game.hasUpgrade(17) && !Game.hasUpgrade(30) && !Game.hasUpgrade(28))
        {
            // The cue plays unless one of upgrades 17, 30 or 28 is owned. While placing it always
            // plays. Otherwise it is skipped for a kind 2 object in state 3 with no units and for
            // a kind 4 object in state 3. The cast to Barracks is reached only for kind 2 in state
            // 3.
            if (Game.isPlacing() || (barracks.kind != 2 || barracks.group != 3 || ((Barracks)barracks).occupied != 0) && (barracks.kind != 4 || barracks.group != 3))
            {
                Game.playCue(19, false);
            }
        }

        // actionType picks the resource as in applyEffect, and viewX and -24 offset the effect
        // shown at the object. Any other type only logs.
        switch (actionType)
        {
            case 0:
                Game.placeEffect(barracks, actionType, viewX, -24);
                Game.payGold(price);
                break;

            case 1:
                Game.placeEffect(barracks, actionType, viewX, -24);
                Game.payWood(price);
                break;

            case 2:
                Game.placeEffect(barracks, actionType, viewX, -24);
                Game.payStone(price);
                break;

            case 3:
                Game.placeEffect(barracks, actionType, viewX, -24);
                Game.payFood(price);
                break;
        }

        Game.logEvent(21, actionType, -1, -1);
    }

    /** Value from table 10 for this type index */
    private int typeValue(int val)
    {
        return ((int[][])Game.tables[10])[typeIndex][val];
    }

    /** Destruction */
    public final void startCancel()
    {
        // State 18 chains straight to state 19, which arms the wait before removal.
        setState((byte)18);
    }

    /** Assign units */
    public final void linkUnits(Worker unit1, Worker unit2)
    {
        // Both units are required; if either is null, nothing changes. State 22 chains straight to
        // state 23, which arms the timer for the combination in state 24.
        if (unit1 != null && unit2 != null)
        {
            unit1.setMode((byte)17);
            unit2.setMode((byte)17);
            setState((byte)22);
            return;
        }
    }

    /** Detach pair and release slots */
    public final void detachUnits()
    {
        // Unfreezes every unit, then sends the units in slots 0 and 1 back to their previous
        // buildings. releaseSlot runs before addUnit there, so the reservation made when the unit
        // arrived is gone and addUnit may use that slot. Because releaseSlot clears the lowest
        // reserved bit, the unit can land in a different slot from the one it left.
        for (int i = 0; i < this.capacity; i++)
        {
            if (this.slots2[i] != null)
            {
                this.slots2[i].frozen = false;
            }
        }

        Worker unit;

        if (this.slots2[0] != null)
        {
        	unit = this.slots2[0];
            unit.getParent().removeUnit(0);
            unit.getPreviousParent().releaseSlot();
            unit.getPreviousParent().addUnit(unit);
            unit.attachTo(unit.getPreviousParent());
        }

        if (this.slots2[1] != null)
        {     
        	unit = this.slots2[1];
            unit.getParent().removeUnit(1);
            unit.getPreviousParent().releaseSlot();
            unit.getPreviousParent().addUnit(unit);
            unit.attachTo(unit.getPreviousParent());
        }
    }

    /** Check upgrade level */
    public final boolean canUpgrade()
    {
        // Uses the same test that setState applies before raising the level in state 8.
        if (this.upgrading)
        {
            if (this.level < this.maxLevel)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /** Update sprite position */
    private static void updateSprite(int index)
    {
        // While the intro animation runs, the effect moves right by a quarter of its speed per
        // call, so a speed of 10 adds 2. The sprite and its shadow are then placed at the position
        // minus the scroll.
        if (!sprites[index].isFinished())
        {
            spriteX[index] += speeds[index] >> 2;
        }

        moveSprite(sprites[index], spriteX[index], spriteY[index]);
        moveSprite(shadows[index], spriteX[index], spriteY[index]);
    }

    /** Places a sprite on screen at a world position */
    private static void moveSprite(Sprite sprite, int worldX, int worldY)
    {
        if (sprite == null)
        {
            return;
        }

        int screenX = worldX - Game.scrollX;
        int screenY = worldY - Game.scrollY;

        sprite.x = screenX;
        sprite.y = screenY;
    }

    /** Hit rectangle of an effect sprite as x, y, w, h */
    private static int[] getSpriteRect(int index)
    {
        // The rectangle is twice the size of the current frame and is centered on the sprite
        // position plus its frame offset. A 20 by 16 frame gives a 40 by 32 rectangle starting 20
        // left of and 16 above that point.
        int ox = sprites[index].image.offsetX(sprites[index].frameCol, sprites[index].frameRow);
        int oy = sprites[index].image.offsetY(sprites[index].frameCol, sprites[index].frameRow);
        int frameWidth  = sprites[index].image.width(sprites[index].currentFrame());
        int frameHeight = sprites[index].image.height(sprites[index].currentFrame());
        int width  = frameWidth << 1;
        int height = frameHeight << 1;

        int[] rect = new int[4];

        rect[0] = sprites[index].x + ox - (width >> 1);
        rect[1] = sprites[index].y + oy - (height >> 1);
        rect[2] = width;
        rect[3] = height;

        return rect;
    }

    /** Pay remaining resources */
    public static void releaseAll()
    {
        // Pays every effect still in the pool at once, by its kind and whatever its phase, and
        // frees its slot.
        if (sprites != null)
        {
            for (int i = 0; i < sprites.length; i++)
            {
                if (sprites[i] != null)
                {
                    if (kinds[i] == 0)
                    {
                        Game.payGold(ids[i]);
                    }
                    else if (kinds[i] == 1)
                    {
                        Game.payWood(ids[i]);
                    }
                    else if (kinds[i] == 2)
                    {
                        Game.payStone(ids[i]);
                    }
                    else if (kinds[i] == 3)
                    {
                        Game.payFood(ids[i]);
                    }

                    clearSlot(i);
                }
            }
        }
    }

    /** Starts the flight from the sprite's current position */
    private static void resetSprite(int index)
    {
        // Starts the flight from where the sprite is drawn and zeroes the flight clock.
        sprites[index].image.offsetY(sprites[index].frameCol, sprites[index].frameRow);
        int x = sprites[index].x;
        int y = sprites[index].y;

        spriteX[index] = x;
        spriteY[index] = y;
        elapsed[index] = 0;
        startX[index] = spriteX[index];
        startY[index] = spriteY[index];
    }

    /** Clears an effect slot */
    private static void clearSlot(int index)
    {
        // The shadows, projectiles and flight start arrays are not reset here; projectiles end on
        // their own in updateEffects.
        sprites[index] = null;
        kinds[index] = -1;
        ids[index] = -1;
        spriteX[index] = -1;
        spriteY[index] = -1;
        speeds[index] = -1;
        tags[index] = -1;
        states[index] = -1;
        startTimes[index] = -1L;
        elapsed[index] = 0;
    }

    /** Advances the resource pickup effects */
    static boolean updateEffects()
    {
        if (sprites == null)
        {
            return false;
        }
        else
        {
        	int[] rect;
        	
            // Runs the logic half of the pickup effects, while drawEffects moves phase 0 to 1 and
            // phase 2 to 4. Returns true as soon as one effect leaves phase 1 because room was
            // found, which leaves later slots for the next call.
            for (int i = 0; i < sprites.length; i++)
            {
                // A trail is updated only in flight and is dropped once its life reaches 0.
                if (projectiles[i] != null && states[i] == 2)
                {
                    projectiles[i].update(Engine.frameTime);

                    if (projectiles[i].life <= 0)
                    {
                        projectiles[i] = null;
                    }
                }

                if (sprites[i] != null)
                {
                   switch (states[i])
                   {
                		case 1:
                			// An effect launches when Game.hasRoom and Game.isClear accept its
                			// rectangle; its shadow animation is restarted.
                			if ((rect = getSpriteRect(i)) != null && Game.hasRoom() && Game.isClear(rect))
                			{
                                    Game.playCue(18, false);
                                    states[i] = 2;
                                
                                    resetSprite(i);
                                    
                                    if (shadows[i] != null)
                                    {
                                        shadows[i].setAnim(0, 1);
                                    }
                              
                                    projectiles[i].fire();
                                    return true;
                			}
                			else if (System.currentTimeMillis() - startTimes[i] > 0L)
                            {
                                // Otherwise it also launches once the clock has moved past the
                                // time phase 1 began, without restarting the shadow and without
                                // returning early.
                                Game.playCue(18, false);
                                states[i] = 2;
                             
                                resetSprite(i);
                                
                                elapsed[i] = 0;
                               
                                projectiles[i].fire();
                            }
                		break;
                		case 2:
                        {
                            elapsed[i] += Engine.frameTime;

                            int x0 = startX[i];
                            int y0 = startY[i];
                            int x1 = spawnPoints[kinds[i]][0];
                            int y1 = spawnPoints[kinds[i]][1];

                            // The curve bends through a control point at the starting height,
                            // placed 200 beyond the target on the side away from the start. A
                            // flight from x 300 to target x 10 gets a cpx of -190.
                            int cpx = x1;

                            if (x1 - x0 >= 0)
                            {
                                cpx += 200;
                            }
                            else
                            {
                                cpx -= 200;
                            }

                            // The parameter runs from 0 to 256 over 1500 ms, so at 750 ms it is
                            // 128. Past 1500 ms it keeps growing until drawEffects ends the
                            // flight.
                            Engine.lerp(x0, y0, cpx, y0, x1, y1, (elapsed[i] << 8) / 1500);

                            spriteX[i] = Engine.lerpX;
                            spriteY[i] = Engine.lerpY;
                        }
                		break;
                		case 3:
                            // Phase 3 counts calls and ends after the seventh.
                            elapsed[i]++;

                            if (elapsed[i] > 6)
                            {
                                states[i] = 4;
                            }
                        break;
                		case 4:
                            // Phase 4 pays ids[i] in the resource of its kind, logs the payment
                            // and frees the slot.
                            if (kinds[i] == 0)
                            {
                                Game.payGold(ids[i]);
                            }
                            else if (kinds[i] == 1)
                            {
                                Game.payWood(ids[i]);
                            }
                            else if (kinds[i] == 2)
                            {
                                Game.payStone(ids[i]);
                            }
                            else if (kinds[i] == 3)
                            {
                                Game.payFood(ids[i]);
                            }

                            Game.logEvent(21, kinds[i], -1, -1);
                            clearSlot(i);
                        break;
                		default:
            			break;
                   }
                }
            }

            return false;
        }
    }

    /** Updates and draws the resource pickup effects */
    static void drawEffects()
    {
        // Advances the animations, draws each effect by phase and ends the intro and flight
        // phases; updateEffects handles the other phase changes.
        int rect[];

        if (sprites == null)
        {
            return;
        }

        for (int i = 0; i < sprites.length; i++)
        {
            if (sprites[i] != null)
            {
            	
            	  if (!Game.isPlacing() && (Game.touchState != 0 && Game.touchState != 1))
          		  {
          			  alertShown = true;
          		  }
            	
                  sprites[i].update(Engine.frameTime);

                 if (shadows[i] != null)
                 {
                     shadows[i].update(Engine.frameTime);
                 }

                
                switch (states[i])
                {

                    case 0:
                    	
                        // When the intro animation ends, the effect waits in phase 1, timed from
                        // now.
                        if (sprites[i].isFinished())
                        {
                            states[i] = 1;
                            startTimes[i] = System.currentTimeMillis();
                            Game.logEvent(22, -1, -1, -1);
                        }

                        updateSprite(i);
                        sprites[i].draw();

                        if (shadows[i] != null)
                        {
                            shadows[i].draw();
                        }
                        
                        break;

                    case 1:
                        updateSprite(i);
                        sprites[i].draw();

                        if (!Game.isPlacing())
                        {
                            // Outside placing, the cursor is drawn at the middle of the top edge
                            // of the effect's rectangle.
                            rect = getSpriteRect(i);
                            
                            Game.cursor.x = rect[0] + rect[2] / 2;
                            Game.cursor.y = rect[1];
                            Game.cursor.draw();
                        }

                        if (shadows[i] != null)
                        {
                            shadows[i].draw();
                        }
                        
                        break;

                    case 2:
                    {
                        sprites[i].image.offsetY(sprites[i].frameCol, sprites[i].frameRow);
                        int x0 = spriteX[i];
                        int y0 = spriteY[i];

                        // In flight, the computed position is copied to the sprite as is, and the
                        // trail follows 120 below it.
                        sprites[i].x = x0;
                        sprites[i].y = y0;

                        if (projectiles[i] != null)
                        {
                            projectiles[i].position[0] = spriteX[i];
                            projectiles[i].position[1] = spriteY[i] + 120;
                        }

                        // After 1500 ms the effect moves to payout and is no longer drawn.
                        if (elapsed[i] > 1500)
                        {
                            states[i] = 4;
                        }
                        else
                        {
                            sprites[i].draw();
                        }

                        if (shadows[i] != null)
                        {
                            shadows[i].draw();
                        }

                        break;
                    }

                    case 3:
                        // Phase 3 draws only on even counts, so the sprite blinks.
                        if (elapsed[i] % 2 == 0)
                        {
                            sprites[i].draw();
                        }

                        break;

                }
            }

            if (projectiles[i] != null && states[i] == 2)
            {
            	projectiles[i].draw(Engine.graphics, Game.images[3][59], 1, 0, 0, false, (byte)0);
            }
        }
    }

    /** Save base state */
    public final void saveToRecord()
    {
    	 // Writes the short layout whose indexes 2 to 8 loadFromRecord reads, with times in whole
    	 // seconds; indexes 9 and 10 receive posX and posY. Each value is cast to short, so
    	 // anything above 32767 wraps.
    	 saveRecord.values[2]  = (short)group;
         saveRecord.values[3]  = (short)(elapsedTime / 1000);
         saveRecord.values[4]  = (short)(int)(startTime / 1000L);
         saveRecord.values[5]  = (short)(durationTime / 1000);
         saveRecord.values[6]  = (short)cycleType;
         saveRecord.values[7]  = (short)cycleParam;
         saveRecord.values[8]  = (short)(active ? 1 : 0);
         saveRecord.values[9]  = (short)posX;
         saveRecord.values[10] = (short)posY;
    }

    /** Save all */
    public final void saveFullRecord()
    {
    	// Writes a longer layout with the state at index 3. Each time in seconds is split into a
    	// high half (shifted right by 16) and a low half, so 70000 seconds is stored as 1 and
    	// 4464. Level, position, resource and reserved bits follow, then the values[0] of the
    	// units in slots 0 to 2 (-1 for an empty or missing slot), then the unit count.
    	saveRecord.values[3]  = (short)group;
        saveRecord.values[4]  = (short)(elapsedTime / 1000 >> 16);
        saveRecord.values[5]  = (short)(elapsedTime / 1000);
        saveRecord.values[6]  = (short)(int)(startTime / 1000L >> 16);
        saveRecord.values[7]  = (short)(int)(startTime / 1000L);
        saveRecord.values[8]  = (short)(durationTime / 1000 >> 16);
        saveRecord.values[9]  = (short)(durationTime / 1000);
        saveRecord.values[10] = (short)cycleType;
        saveRecord.values[11] = (short)cycleParam;
        saveRecord.values[12] = (short)(active ? 1 : 0);
        saveRecord.values[13] = (short)level;
        saveRecord.values[14] = (short)posX;
        saveRecord.values[15] = (short)posY;
        saveRecord.values[21] = (short)resource;
        saveRecord.values[20] = (short)reservedSlots;

        if (slots2 != null && slots2.length > 0 && slots2[0] != null)
        {
        	saveRecord.values[16] = slots2[0].saveRecord.values[0];
        }
        else
        {
        	saveRecord.values[16] = -1;
        }

        if (slots2 != null && slots2.length >= 2 && slots2[1] != null)
        {
        	saveRecord.values[17] = slots2[1].saveRecord.values[0];
        }
        else
        {
        	saveRecord.values[17] = -1;
        }

        if (slots2 != null && slots2.length >= 3 && slots2[2] != null)
        {
        	saveRecord.values[18] = slots2[2].saveRecord.values[0];
        }
        else
        {
        	saveRecord.values[18] = -1;
        }

        saveRecord.values[19] = (short)occupied;
    }

    public final void drawLayers()
    {
        // Draws the building tile, then the extra layer on top if there is one.
        drawTile(this.image, this.frameId, this.posX, this.posY, this.spriteIndex);

        if (this.auraIndex >= 0)
        {
            drawTile(Game.images[3][this.auraIndex], this.auraFrame, this.posX, this.posY, 0);
        }
    }

    public final void drawAttached()
    {
        // Without a sprite, the building frame is drawn shifted by Game.roundX as in drawOverlay,
        // while the extra layer is drawn unshifted. With a sprite, only the sprite is moved and
        // drawn.
        if (this.sprite == null)
        {
            if (Game.roundX >> 16 != -1)
            {
                drawLayer(this.image, this.frameId, this.posX + (Game.roundX >> 16), this.posY + (short)Game.roundX);
            }
            else
            {
                drawLayer(this.image, this.frameId, this.posX, this.posY + (short)Game.roundX);
            }

            if (this.auraIndex >= 0)
            {
                drawLayer(Game.images[3][this.auraIndex], this.auraFrame, this.posX, this.posY);
            }
            
            return;
        }

        if (Game.roundX >> 16 != -1)
        {
        	this.sprite.x = this.posX + (Game.roundX >> 16);
        	this.sprite.y = this.posY + (short)Game.roundX;
        }
        else
        {
        	this.sprite.x = this.posX;
        	this.sprite.y = this.posY + (short)Game.roundX;
        }

        this.sprite.draw();
    }
    
    public final void stopAll()
    {
       Game.flushQueue();
    }
}
