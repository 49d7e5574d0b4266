/**
 * A map building run as a numeric state machine. changeState runs each state's entry action and
 * often moves straight on to a follow-up state. updateState does the per-frame work for the
 * current state, then ticks the housed units, the effect sprite and the animation. Units live in a
 * slot array limited by unitCapacity, and a bitmask of blocked slots is read by addUnit,
 * hasFreeSlot, drawUnits and unblockSlot. Rewards go through applyTileActionAt, while a shared
 * static pool of up to 100 reward sprites is moved by updateProjectiles, drawn by drawProjectiles
 * and freed by resetProjectile. loadFromData sets the stage, capacity, direction and unit array
 * that the other methods read.
 */
public final class Building extends MapEntity {
   public static boolean initialized;
   /**
    * Used as a footprint size in tiles by containsPoint, markTiles and clearTiles. It is also a
    * multiplier of 18 pixels for overlay placement and for reward popup offsets. It is loaded from
    * data[15], data[14] or data[7], depending on category.
    */
   int direction;
   private int drawOffset = 0;
   private boolean repeatable;
   /**
    * Current upgrade level. It starts at the stage passed to loadFromData and is raised by one
    * each time state 8 runs while repeatable, up to maxStage. It selects the energy column (33 +
    * stage - 1) and the reward column used when a build completes.
    */
   byte stage;
   /**
    * Upper bound for stage. hasMoreStages and the upgrade branch of state 8 compare against it.
    */
   private byte maxStage;
   private boolean special;
   /**
    * Slot array sized by slotCount in loadFromData. Most loops only visit the first unitCapacity
    * entries, so slots above the current capacity stay reserved for later upgrades.
    */
   Unit[] units;
   /**
    * Number of occupied slots. addUnit raises it and removeUnit lowers it; updateState skips
    * ticking units while it is zero.
    */
   int unitCount;
   /**
    * Number of slots usable right now. It grows by one with each home or farm upgrade, but the
    * array stays the same size.
    */
   int unitCapacity;
   private int slotCount;
   /**
    * Bit n set means slot n cannot take a unit even when it is empty. onTap sets it on a unit's
    * home when the unit moves into a workshop, detachUnits clears it, and saveToRecordFull stores
    * it in data[20].
    */
   int blockedSlots;
   /**
    * Row in table 10 that state 12 reads its energy and experience rewards from; setTarget stores
    * it.
    */
   int targetIndex;
   private boolean hasOverlay;
   /**
    * Chooses the onTap action when the overlay is shown: 0 and 1 move a unit into a farm, 2 moves
    * one into a workshop.
    */
   private int overlayMode;
   private Sprite overlay;
   boolean disabled;
   boolean locked;
   private int attackType;
   /**
    * Set to true by the first draw of the effect in handleSelection or handleRelease. Until then
    * showEffect keeps building a fresh sprite, and hitTestEffect ignores the effect.
    */
   private boolean effectStarted;
   private Sprite effect;
   private int moveDistance;
   UnitRecord unitRecord;
   /**
    * Index into Game.sheets[3] for an extra sprite drawn over the base; -1 means none.
    */
   private int auxSpriteIndex = -1;
   private int auxFrame = -1;
   /**
    * Energy collected by a farm. clampEnergy caps the value it reports at getMaxEnergy, and
    * resetUnits pays it out and zeroes it.
    */
   int actionPoints = 0;
   static boolean warningShown = false;
   /**
    * Flight destination for each reward kind, indexed by projKind 0 to 3. updateProjectiles lifts
    * the y value by 120 before using it.
    */
   private static int[][] spawnPoints = new int[][]{{10, 10}, {88, 285}, {130, 10}, {460, 70}};
   /**
    * These parallel arrays form one pool of reward sprites indexed by slot. A slot is live while
    * projectiles[i] is not null. projState moves through 0 (intro plays), 1 (waiting), 2 (flying),
    * 3 and 4 (payout), and projectileTargets holds the amount to pay.
    */
   static Sprite[] sidekickEffects = new Sprite[100];
   private static HealthBar[] healthBars = new HealthBar[100];
   private static Sprite[] projectiles = new Sprite[100];
   private static int[] projectileTargets = new int[100];
   private static int[] projX = new int[100];
   private static int[] projY = new int[100];
   private static int[] projSpeed = new int[100];
   private static int[] projTimer = new int[100];
   private static byte[] projState = new byte[100];
   private static long[] projStartTime = new long[100];
   private static byte[] projKind = new byte[100];
   private static int[] projElapsed = new int[100];
   private static int[] projStartX = new int[100];
   private static int[] projStartY = new int[100];

   /**
    * Called each frame. It first does the work for the current state, then ticks units, the effect
    * and the animation, so the sprite positions set above are in place before the sprites advance.
    */
   final void updateState() {
      switch(this.state) {
      case 2:
         if(this.updateAnimation()) {
         }
         break;
      case 3:
         // A finished build keeps showing effect 35 at palette 0 until the player taps and onTap
         // collects the reward.
         this.showEffect(35, 0);
         break;
      case 4:
         if(this.hasOverlay) {
            this.overlay.update(Engine.frameDelta);
            this.placeOverlay(this.overlay, this.posX, this.posY);
         }

         // Farm energy cue. Suppose the full energy for this stage is 200 and column 47 holds 50;
         // the threshold is then 100. At 150 energy the effect plays with palette 0, and at 200 it
         // is passed percent 100 and switches to palette 2.
         if(this.category == 2) {
            int fullEnergy = Game.getTable(3)[this.kind][33 + this.stage - 1];
            int threshold = fullEnergy * Game.getTable(3)[this.kind][47] / 100;
            if(Game.isTutorialDone() && Game.tutorialStep == 5 && this.category == 2 && this.clampEnergy() >= threshold) {
               if(this.clampEnergy() >= fullEnergy) {
                  this.showEffect(13, 100);
               } else {
                  this.showEffect(13, 0);
               }
            }
         }

         // Special decorations drop back from animation state 2 to 1 while idle.
         if(this.category == 7 && (this.kind == 0 || this.kind == 17 || this.kind == 18) && this.animState == 2) {
            this.animState = 1;
         }
         break;
      case 7:
         if(this.hasOverlay) {
            this.overlay.update(Engine.frameDelta);
            this.placeOverlay(this.overlay, this.posX, this.posY);
         }

         this.updateAnimation();
         break;
      case 10:
         this.updateAnimation();
         break;
      case 11:
         this.showEffect(19, 0);
         break;
      case 19:
      case 23:
         this.updateAnimation();
         break;
      // Entering 20 removes the building from the map, so state 21 only lasts until the next
      // update.
      case 21:
         this.changeState((byte)20);
      }

      // The loop runs to unitCapacity, not units.length, so units parked above the current
      // capacity are not ticked.
      if(this.unitCount > 0) {
         for(int i = 0; i < this.unitCapacity; ++i) {
            if(this.units[i] != null) {
               this.units[i].updateState();
            }
         }

         // Called for its side effect: when energy has reached the maximum, clampEnergy marks
         // every housed unit ready.
         if(this.category == 2) {
            this.clampEnergy();
         }
      }

      if(this.effect != null) {
         this.effect.update(Engine.frameDelta);
      }

      if(this.animation != null) {
         this.animation.update(Engine.frameDelta);
      }

   }

   /**
    * previousState is recorded before the entry action runs. When a state chains on through a
    * nested changeState, such as 6 into 7, previousState ends up as the intermediate state.
    */
   public final void changeState(byte newState) {
      this.previousState = this.state;
      this.state = newState;
      switch(this.state) {
      case 1:
         this.setAnimation((byte)4);
         break;
      case 2:
         // Only buildings owned by player 0 mark tiles; the code passed in is 2 for a construction
         // site.
         if(this.owner == 0) {
            markTiles(this.posX, this.posY, 2, this.layer, this.direction);
         }

         this.setAnimation((byte)3);
         this.setNextState((byte)3);
         // Frame index for the construction sprite on sheet [3][10], drawn by handleSelection. A
         // footprint of 2 gives frame 2, and a footprint of 4 gives frame 0.
         this.moveDistance = Math.abs(this.direction - 4);
         toScreen(this.posX, this.posY);
         break;
      case 3:
         // A build that finishes while its dialog is open closes that dialog first.
         if(selected == this) {
            Game.closeDialog();
         }

         if(this.owner == 0) {
            markTiles(this.posX, this.posY, 2, this.layer, this.direction);
         }

         this.setAnimation((byte)3);
         this.moveDistance = Math.abs(this.direction - 4);
         toScreen(this.posX, this.posY);
         break;
      case 4:
         if(this.owner == 0) {
            // getAttackType supplies the tile code for the idle state, which depends on category.
            markTiles(this.posX, this.posY, this.getAttackType(), this.layer, this.direction);
         }
         break;
      case 5:
         this.setAnimation((byte)4);
         break;
      case 6:
         // States 6, 9, 18 and 22 pass straight on to their follow-ups, which then queue the next
         // state through setNextState.
         this.changeState((byte)7);
         break;
      case 7:
         this.setNextState((byte)8);
         break;
      // Entered when construction or an upgrade finishes. Farm units lose their ready flag, the
      // matching ready callback runs for the selected building, and then the optional stage-up and
      // completion reward follow.
      case 8:
         if(this.category == 2) {
            for(int i = 0; i < this.unitCapacity; ++i) {
               if(this.units[i] != null) {
                  this.units[i].ready = false;
               }
            }
         }

         if(selected == this) {
            switch(this.category) {
            case 1:
               Game.onHomeReady();
               break;
            case 2:
               Game.onFarmReady();
               break;
            case 3:
               Game.onWorkshopReady();
               break;
            case 4:
               Game.onDecorationReady();
            }
         }

         if(this.repeatable && this.stage < this.maxStage) {
            switch(this.category) {
            case 1:
            case 2:
               // Homes and farms gain one usable slot per stage and step to the next stage's art
               // frame and aux frame. Units are then rebound so they follow the changed building.
               ++this.stage;
               ++this.unitCapacity;
               ++this.frame;
               ++this.auxFrame;
               this.updateBounds();

               for(int i = 0; i < this.units.length; ++i) {
                  if(this.units[i] != null) {
                     this.units[i].setBuilding(this);
                  }
               }
               break;
            case 3:
               ++this.stage;
               this.updateBounds();
               break;
            // Decorations only gain a stage. The later cases hold no code, so falling through them
            // does nothing.
            case 4:
               ++this.stage;
               this.updateBounds();
            case 5:
            case 6:
            default:
            }

            // The dirty rectangle is padded by 36 pixels horizontally and 18 vertically beyond the
            // building bounds, in world coordinates. onTap and endMoveCleanup use the same
            // padding.
            Game.dirtyRect[0] = this.bounds[0] + Game.cameraX - 36;
            Game.dirtyRect[1] = this.bounds[1] + Game.cameraY - 18;
            Game.dirtyRect[2] = this.bounds[2] + Game.cameraX + 36;
            Game.dirtyRect[3] = this.bounds[3] + Game.cameraY + 18;
            Game.onUpgrade(categoryIndex(this.category), this.kind);
            // After the last stage repeatable is cleared, so hasMoreStages reports false and this
            // branch stops running.
            if(this.stage == this.maxStage) {
               this.repeatable = false;
            }
         }

         // The building returns to its idle state before the completion reward is paid, so later
         // checks see state 4.
         this.changeState((byte)4);
         Game.logEvent(34, this.category, this.stage, this.kind);
         int rewardIndex = -1;
         int[] rewards = getRewardTable(this.category, this.kind);
         switch(this.category) {
         case 0:
            rewardIndex = 10;
            break;
         case 1:
         case 3:
         case 4:
         case 5:
         case 6:
            // Reward column for stage-based buildings. With the stage already raised to 2 this
            // reads column 31, and at stage 3 column 32. Farms start one column lower, at 30.
            rewardIndex = 31 + (this.stage - 2);
            break;
         case 2:
            rewardIndex = 30 + (this.stage - 2);
            break;
         case 7:
            rewardIndex = 12;
            break;
         case 9:
            rewardIndex = 5;
         }

         // Type 1 is paid as experience, with the popup shifted right by footprint × 18 pixels.
         applyTileActionAt(1, rewards[rewardIndex], this, this.direction * 18);
         break;
      case 9:
         this.changeState((byte)10);
         break;
      case 10:
         this.setNextState((byte)11);
         break;
      case 11:
         // A finished action closes the dialog and clears the selection, but only once the
         // tutorial is done.
         if(selected == this && Game.isTutorialDone()) {
            Game.closeDialog();
            clearSelection();
         }
         break;
      case 12:
         if(selected == this) {
            Game.onDecorationReady();
         }

         // Pays energy from column 2 and experience from column 5 of the target row in table 10,
         // and only while Game.rewardsEnabled is set.
         if(Game.rewardsEnabled) {
            applyTileActionAt(2, this.getTargetValue(2), this, this.direction * 18);
            applyTileActionAt(1, this.getTargetValue(5), this, this.direction * 18);
            Game.logEvent(31, this.targetIndex, -1, -1);
         }

         this.changeState((byte)4);
         if(!Game.isTutorialDone()) {
            // During the tutorial a hint timer is started once the building is idle again.
            Engine.hintTimer = 800;
         }
         break;
      case 18:
         this.changeState((byte)19);
         break;
      case 19:
         this.setNextState((byte)21);
         break;
      case 20:
         // Removal sequence. Tiles are freed and experience from table 1 is paid while posX and
         // posY still hold the building's position. Only then does endMoveCleanup drop the drawing
         // state, the record is marked with 4 and the entity is removed.
         Game.playSound(39, false);
         clearTiles(this.posX, this.posY, this.direction);
         Game.refreshStats();
         if(selected != null && selected.category == 9) {
            Game.closeDialog();
         }

         applyTileActionAt(1, ((int[][])Game.tables[1])[this.kind][5], this, this.direction * 18);
         this.endMoveCleanup();
         Game.records.mark(this.unitRecord.data[0], 4);
         removeEntity(this, 0);
         Game.logEvent(35, -1, -1, -1);
         break;
      case 22:
         this.changeState((byte)23);
         break;
      case 23:
         this.setNextState((byte)24);
         break;
      case 24:
         // Combining runs while both units are still in slots 0 and 1, and the log call also reads
         // their kinds there. Only after that does detachUnits return them home.
         int result = this.units[0].combineWith(this.units[1]);
         Game.logEvent(26, result, this.units[0].kind, this.units[1].kind);
         Unit spawned;
         // The new unit goes into building 1 with state 13 when that building has a free slot.
         // Otherwise it stays in this workshop with state 26, and the workshop enters state 25,
         // which onTap answers with the menu.
         if(findBuilding(1).hasFreeSlot()) {
            this.units[0].changeState((byte)4);
            this.units[1].changeState((byte)4);
            this.changeState((byte)4);
            this.detachUnits();
            spawned = spawnUnit(0, result, findBuilding(1), (byte)13, (byte)1, true);
         } else {
            this.units[0].changeState((byte)4);
            this.units[1].changeState((byte)4);
            this.changeState((byte)25);
            // detachUnits has already emptied slots 0 and 1 by the time spawnUnit receives this
            // building as the new unit's place.
            this.detachUnits();
            spawned = spawnUnit(0, result, this, (byte)26, (byte)1, true);
         }

         // Sets field 16 of the new unit's record to 1.
         spawned.unitRecord.data[16] = 1;
         if(gameMode != 1) {
            clearSelection();
         }
      }

      // Runs after every transition, including each step of a chain, since nested calls also reach
      // this line.
      Game.markDirty();
   }

   /**
    * First draw pass for buildings owned by player 0. States 2 and 3 draw the construction frame
    * chosen by moveDistance, shifted by the screen shake. State 3 also draws the finish effect,
    * and state 4 draws the base or the animation.
    */
   final void handleSelection() {
      // the shake offset keeps x in its high 16 bits and y in its low 16 bits
      int shakeX = Game.shakeOffset >> 16;
      if(this.owner == 0) {
         switch(this.state) {
         case 2: {
            // A high half of -1 counts as no horizontal shake; drawWithShake makes the same check.
            if(shakeX == -1) {
               shakeX = 0;
            }

            // The cast to short turns the low 16 bits of the shake offset into a signed vertical
            // shift, so 0x0003FFFF gives x 3 and y -1.
            int[] screen = toScreen(this.posX + shakeX, this.posY + (short)Game.shakeOffset);
            Game.sheets[3][10].drawFrame(Engine.graphics, this.moveDistance, screen[0], screen[1], 0);
            return;
         }
         case 3: {
            if(shakeX == -1) {
               shakeX = 0;
            }

            int[] screen = toScreen(this.posX + shakeX, this.posY + (short)Game.shakeOffset);
            Game.sheets[3][10].drawFrame(Engine.graphics, this.moveDistance, screen[0], screen[1], 0);
            if(this.effect != null) {
               this.effect.draw();
               // The first draw only sets effectStarted and returns. From then on hitTestEffect
               // treats the effect as live and showEffect stops rebuilding it.
               if(!this.effectStarted) {
                  this.effectStarted = true;
                  return;
               }
            }
            break;
         }
         case 4:
            // Animation state 4 draws only the static base, without the animation sprite.
            if(this.animState == 4) {
               drawBase();
               return;
            }

            if(this.animation != null) {
               placeSprite(this.animation, this.posX, this.posY);
               this.animation.draw();
            }
         }

      }
   }

   /**
    * Second draw pass for player 0. Footprints are drawn for construction and the active states,
    * and the overlay and effect are drawn over the building.
    */
   final void handleRelease() {
      if(this.owner == 0) {
         switch(this.state) {
         case 1:
            drawBase();
            return;
         case 2:
            drawFootprint(this.posX, this.posY, this.direction);
            return;
         case 3:
         case 6:
         case 8:
         case 9:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 20:
         case 21:
         case 22:
         default:
            break;
         case 4:
         case 11:
            if(this.hasOverlay) {
               this.overlay.draw();
            }

            if(this.effect != null) {
               this.effect.draw();
               // As in handleSelection, whichever pass draws the effect first sets effectStarted.
               if(!this.effectStarted) {
                  this.effectStarted = true;
                  return;
               }
            }
            break;
         case 5:
            drawBase();
            return;
         case 7:
            drawFootprint(this.posX, this.posY, this.direction);
            if(this.hasOverlay) {
               this.overlay.draw();
            }

            if(this.effect != null) {
               this.effect.draw();
               if(!this.effectStarted) {
                  this.effectStarted = true;
                  return;
               }
            }
            break;
         case 10:
            drawFootprint(this.posX, this.posY, this.direction);
            return;
         case 19:
            drawFootprint(this.posX, this.posY, this.direction);
            return;
         case 23:
            drawFootprint(this.posX, this.posY, this.direction);
         }

      }
   }

   /**
    * Slots are walked from the highest index down, and only the first occupied slot found is
    * drawn. Blocked slots met along the way get a marker at the frame's last anchor pair. With
    * capacity 3, units in slots 0 and 2 and slot 1 blocked, unit 2 and the slot 1 marker are
    * drawn, but unit 0 is not.
    */
   public final void drawUnits() {
      int drawNext = 1;
      if(this.animState != 4) {
         for(int slot = this.unitCapacity - 1; slot >= 0; --slot) {
            if(this.units[slot] != null && drawNext == 1) {
               this.units[slot].handleSelection();
               drawNext = 0;
            } else if((this.blockedSlots >> slot & 1) > 0) {
               int[] anchors = this.sheet.getAnchors(this.frame);
               int anchorX = anchors[anchors.length - 2];
               int anchorY = anchors[anchors.length - 1];
               SpriteSheet marker = Game.sheets[3][23];
               int dx = anchorX - Game.cameraX;
               int dy = anchorY - Game.cameraY;
               // The anchor is turned into a camera-relative offset, then the shake and the
               // building position are added, using the same split of the shake offset as
               // handleSelection.
               marker.drawFrame(Engine.graphics, 0, (Game.shakeOffset >> 16) + this.posX + dx, (short)Game.shakeOffset + this.posY + dy, 0);
            }
         }

      }
   }

   /**
    * Turning the overlay on creates a fresh sprite from sheet [1][21] placed over the building.
    * Turning it off drops the sprite, so updateState, handleRelease and onTap skip their overlay
    * work.
    */
   public final void setOverlay(boolean enabled, int mode) {
      this.hasOverlay = enabled;
      this.overlayMode = mode;
      if(this.hasOverlay) {
         this.overlay = new Sprite();
         this.overlay.setSheet(Game.sheets[1][21]);
         this.overlay.play(0, -1);
         this.placeOverlay(this.overlay, this.posX, this.posY);
      } else {
         this.overlay = null;
      }

   }

   final void dispose() {
      super.dispose();
   }

   /**
    * The overlay sits size × 18 pixels to the right and size × 9 - 9 pixels higher. A footprint of
    * 2 gives x + 36 and y - 9, and a footprint of 1 gives x + 18 with no vertical shift.
    */
   private void placeOverlay(Sprite sprite, int x, int y) {
      int size = this.direction;
      placeSprite(sprite, x + size * 18, y + -(size * 9 - 9));
   }

   /**
    * Whatever type is passed, loadFromData receives category 9 and starting stage 1.
    */
   private void initWithType(int[] data, int ownerId, byte type, byte kindId) {
      this.loadFromData(data, ownerId, (byte)9, kindId, (byte)1);
   }

   /**
    * Sets owner, category and kind, reads the data row laid out for that category, sizes the unit
    * array and starts the idle animation. Categories without a branch keep their default fields.
    */
   public final void loadFromData(int[] data, int ownerId, byte type, byte kindId, byte startStage) {
      this.owner = ownerId;
      this.category = type;
      this.kind = kindId;
      switch(type) {
      case 1:
      case 3:
      case 4:
      case 5:
      case 6:
      case 13:
      case 15:
         this.stage = startStage;
         this.sheetIndex = data[1];
         // Decorations use data[2] as their frame directly. Other stage-based buildings move one
         // frame per stage, so data[2] = 10 at stage 2 gives frame 11.
         if(type == 4) {
            this.frame = data[2];
         } else {
            this.frame = data[2] + (this.stage - 1);
         }

         this.drawOffset = data[3];
         this.extraIndex = data[7];
         this.direction = data[15];
         this.repeatable = data[13] == 1;
         if(this.repeatable) {
            // maxStage is data[14] + 1, so a value of 2 there allows stages 1 to 3; when the
            // building is not repeatable, maxStage is 1.
            this.maxStage = (byte)(data[14] + 1);
         } else {
            this.maxStage = 1;
         }

         // Homes get one usable slot per stage, but the array is sized for maxStage so upgrades
         // never need to reallocate it.
         if(1 == type) {
            this.unitCount = 0;
            this.unitCapacity = this.stage;
            this.slotCount = this.maxStage;
         }

         // Category 3 always has two slots, which combining in state 24 uses as slots 0 and 1.
         if(3 == type) {
            this.unitCount = 0;
            this.unitCapacity = 2;
            this.slotCount = 2;
         }

         // data[3] is used both as the draw offset and, when it is not negative, as the aux sprite
         // sheet index.
         if(data[3] >= 0) {
            this.auxSpriteIndex = data[3];
            this.auxFrame = data[4] + (this.stage - 1);
         }
         break;
      case 2:
         this.stage = startStage;
         this.sheetIndex = data[1];
         this.frame = data[2] + (this.stage - 1);
         this.drawOffset = data[3];
         this.direction = data[15];
         this.repeatable = data[13] == 1;
         if(this.repeatable) {
            this.maxStage = (byte)(data[14] + 1);
         } else {
            this.maxStage = 1;
         }

         this.unitCount = 0;
         this.unitCapacity = this.stage;
         this.slotCount = this.maxStage;
         if(data[3] >= 0) {
            this.auxSpriteIndex = data[3];
            this.auxFrame = data[4] + (this.stage - 1);
         }
         break;
      case 7:
         this.sheetIndex = data[1];
         this.frame = data[2];
         this.drawOffset = data[3];
         if(this.kind == 0) {
            // Kind 0 decorations pick their frame with Engine.random between data[2] and data[2] +
            // 2.
            this.frame = Engine.random(this.frame, this.frame + 2);
         }

         this.direction = data[14];
         break;
      case 9:
         // Category 9 gets one fixed slot and is never upgraded.
         this.slotCount = 1;
         this.unitCapacity = 1;
         this.direction = data[7];
         this.stage = startStage;
         this.repeatable = false;
         this.maxStage = 1;
      case 8:
      case 10:
      case 11:
      case 12:
      default:
      }

      // Categories that set no slot count keep a null units array and a zero unitCapacity, so
      // loops bounded by unitCapacity never touch the array.
      if(this.slotCount != 0) {
         this.units = new Unit[this.slotCount];
      }

      int currentSheet = this.sheetIndex;
      this.setAnimation(this.getIdleAnimation());
   }

   /**
    * Special decorations without an extra index idle with animation 5, and every other building
    * idles with animation 2.
    */
   public final byte getIdleAnimation() {
      byte animationId = 2;
      if(this.extraIndex < 0 && this.isSpecialDecoration()) {
         animationId = 5;
      }

      return animationId;
   }

   /**
    * Places a fresh category 9 building on the given tile and sets its state to 4 directly, so
    * none of changeState's entry actions run. It then creates the save record, converting the
    * millisecond time fields to seconds.
    */
   public final void spawnAt(int[] data, int ownerId, int variant, int tileX, int tileY, byte kindId, byte extra) {
      this.initWithType(data, ownerId, (byte)9, kindId);
      this.setPosition(tileToWorldX(tileX + 18, tileY), tileToWorldY(tileX + 18, tileY));
      this.special = false;
      this.state = 4;
      this.unitRecord = Game.createRecord(ownerId, kindId, 1, this.productionTime / 1000, (int)(this.lastUpdateTime / 1000L), this.buildTime / 1000, this.productionState, this.productionCount, this.paused?1:0, tileX, tileY, kindId, extra);
   }

   /**
    * Rebuilds a category 9 building from its record. Times are stored in seconds and multiplied by
    * 1000 here. Only a saved state of 19 is restored, and every other state comes back as 4, set
    * directly without entry actions.
    */
   public final void loadFromRecord(int[] data, int ownerId, UnitRecord record) {
      this.initWithType(data, ownerId, (byte)9, (byte)record.data[1]);
      this.setPosition(tileToWorldX(record.data[9] + 18, record.data[10]), tileToWorldY(record.data[9] + 18, record.data[10]));
      this.special = record.data[2] == 19;
      this.productionTime = record.data[3] * 1000;
      this.lastUpdateTime = (long)(record.data[4] * 1000);
      this.buildTime = record.data[5] * 1000;
      this.productionState = (byte)record.data[6];
      this.productionCount = (byte)record.data[7];
      this.paused = record.data[8] == 1;
      this.timeLeft = this.buildTime;
      if(!this.special) {
         this.state = 4;
      } else {
         this.state = (byte)record.data[2];
      }

      this.unitRecord = record;
   }

   private boolean isSpecialDecoration() {
      return this.category == 7 && (this.kind == 0 || this.kind == 17 || this.kind == 18)?true:false;
   }

   /**
    * Converts the building anchor and the touch point (screen position plus camera) to tile
    * coordinates. It then tests a square of size direction that runs right from tileX and up from
    * tileY. With a footprint of 2 at tile (5, 8), touches on tiles x 5 to 6 and y 7 to 8 match.
    */
   public final boolean containsPoint(int x, int y) {
      if(this.disabled) {
         return false;
      } else {
         int camX = Game.cameraX;
         int camY = Game.cameraY;
         int tileX = worldToTileX(this.posX, this.posY);
         int tileY = worldToTileY(this.posX, this.posY);
         int touchTileX = worldToTileX(x + camX, y + camY);
         int touchTileY = worldToTileY(x + camX, y + camY);
         int extent = this.direction - 1;
         int top = tileY - extent;
         return touchTileX >= tileX && touchTileX <= tileX + extent && touchTileY >= top && touchTileY <= top + extent;
      }
   }

   /**
    * Only an effect that has been drawn can be hit. Its frame bounds are shifted by the current
    * animation frame's offset, and the test includes all four edges.
    */
   public final boolean hitTestEffect(int x, int y) {
      if(this.disabled) {
         return false;
      } else {
         int offsetX = 0;
         int offsetY = 0;
         int frameId = 0;
         if(this.effectStarted && this.effect != null) {
            if(this.effectStarted) {
               frameId = this.effect.getFrameId();
               int anim = this.effect.anim;
               int animFrame = this.effect.animFrame;
               offsetX = this.effect.sheet.getOffsetX(anim, animFrame);
               offsetY = this.effect.sheet.getOffsetY(anim, animFrame);
            }

            int[] box = new int[4];
            this.effect.sheet.getBounds(box, frameId, this.effect.x, this.effect.y);
            box[0] += offsetX;
            box[1] += offsetY;
            box[2] += offsetX;
            box[3] += offsetY;
            if(x < box[0]) {
               return false;
            } else if(x > box[2]) {
               return false;
            } else if(y < box[1]) {
               return false;
            } else if(y > box[3]) {
               return false;
            } else {
               return true;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Screen-space test against each rectangle the sheet lists for the current frame, with edges
    * included. With no sheet or a frame of -1, rectCount stays 0 and the result is false.
    */
   public final boolean hitTestSprite(int x, int y) {
      if(this.disabled) {
         return false;
      } else {
         int rectCount = 0;
         int left = this.posX - Game.cameraX;
         int top = this.posY - Game.cameraY;
         int[] rect = new int[4];
         if(this.sheet == null) {
            this.sheet = null;
         }

         if(this.frame != -1 && this.sheet != null) {
            rectCount = this.sheet.getRectCount(this.frame);
         }

         for(int i = 0; i < rectCount; ++i) {
            this.sheet.getRect(this.frame, i, rect);
            int rectX = left + rect[0];
            int rectY = top + rect[1];
            int width = rect[2];
            int height = rect[3];
            boolean hit = x >= rectX && x <= rectX + width && y >= rectY && y <= rectY + height;
            if(hit) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Selects the building, then acts by category and state: opening menus, collecting effects or
    * moving the selected unit in. A tap in state 3 also collects the build reward. Each tap marks
    * the padded bounds dirty.
    */
   public final void onTap() {
      setSelected(this);
      switch(this.category) {
      case 1:
      case 4:
      case 5:
      case 6:
      case 13:
         switch(this.state) {
         case 2:
            showMenu(this, false);
            break;
         case 3:
         case 5:
         case 6:
         case 8:
         case 9:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 24:
         default:
            break;
         case 4:
            Game.selectedSlot = -1;
            showMenu(this, false);
            refreshMenu();
            break;
         case 7:
            showMenu(this, false);
            break;
         case 10:
            showMenu(this, false);
            break;
         case 11:
            this.clearEffect();
            // Entering 12 pays the target reward and returns to state 4 within the same call.
            this.changeState((byte)12);
            break;
         case 23:
            showMenu(this, false);
         }
         break;
      case 2:
         switch(this.state) {
         case 2:
            showMenu(this, false);
            refreshMenu();
            break;
         case 3:
         case 5:
         case 6:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         default:
            break;
         case 4:
         case 7:
            if(this.hasOverlay) {
               if(this.overlayMode == 0) {
                  if(Game.selectedSlot != -1) {
                     Game.playSound(25, false);
                     // The unit reference is captured from building 1 before it is added here, and
                     // its slot there is removed only afterwards, so the unit is never lost
                     // between the two buildings. The unit then pays its reward, is unlocked and
                     // triggers a tip.
                     Unit unit = findBuilding(1).units[Game.selectedSlot];
                     unit.changeState((byte)4);
                     this.addUnit(unit);
                     unit.setBuilding(this);
                     unit.resetPosition();
                     findBuilding(1).removeUnit(Game.selectedSlot);
                     showUnitMenu(unit, false, true);
                     Game.selectedSlot = -1;
                     clearSelection();
                     applyTileActionAt(1, unit.getRewardValue(), this, this.direction * 18);
                     Game.unlockedUnits[unit.kind] = 1;
                     Game.updateUnlocks();
                     Game.logEvent(24, unit.kind, -1, -1);
                     Game.showTip(44, true, true);
                  }
               } else if(this.overlayMode == 1) {
                  Game.playSound(37, false);
                  // Mode 1 moves the selected unit from whichever building holds it now.
                  Game.selectedUnit.getBuilding().removeUnit(Game.selectedSlot);
                  this.addUnit(Game.selectedUnit);
                  Game.selectedUnit.setBuilding(this);
                  showUnitMenu(Game.selectedUnit, false, true);
                  Game.selectedSlot = -1;
                  clearSelection();
               }
            } else {
               refreshMenu();
               if(Game.selectedUnit != null) {
                  showUnitMenu(Game.selectedUnit, false, true);
                  Game.selectedSlot = -1;
               }

               // Once the full-energy effect is showing, a tap pays the clamped energy as coins
               // through resetUnits and removes the effect.
               if(this.effectStarted) {
                  Game.logEvent(36, this.clampEnergy(), this.kind, -1);
                  this.resetUnits();
                  this.clearEffect();
               } else {
                  showMenu(this, true);
               }

               refreshMenu();
            }
         }
         break;
      case 3:
         switch(this.state) {
         case 2:
            showMenu(this, false);
            break;
         case 3:
         case 5:
         case 6:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 24:
         default:
            break;
         case 4:
            if(this.hasOverlay) {
               if(this.overlayMode == 2) {
                  // Mode 2 empties the unit's slot and also blocks it, so its home keeps the place
                  // free while the unit works here; detachUnits later unblocks one slot and moves
                  // the unit back.
                  Game.selectedUnit.getBuilding().removeUnit(Game.selectedSlot);
                  Game.selectedUnit.getBuilding().blockSlot(Game.selectedSlot);
                  this.addUnit(Game.selectedUnit);
                  Game.selectedUnit.setBuilding(this);
                  closeMenu(false);
                  Game.selectedSlot = -1;
                  clearSelection();
               }
            } else {
               showMenu(this, false);
               if(Game.selectedSlot != -1 && Game.selectedUnit != null) {
                  showUnitMenu(Game.selectedUnit, false, true);
                  Game.selectedSlot = -1;
               }
            }
            break;
         case 7:
            break;
         case 22:
            Game.playSound(-1, false);
            this.clearEffect();
            this.changeState((byte)24);
            break;
         case 23:
            showMenu(this, false);
            break;
         case 25:
            showMenu(this, false);
         }
         break;
      case 7:
         // Decorations on a tile whose status is 1 clear the selection instead of opening the
         // menu.
         if(getTileStatus(getTileIndex(this.posX, this.posY)) != 1) {
            showMenu(this, false);
         } else {
            clearSelection();
         }
         break;
      case 9:
         if(!this.disabled) {
            showMenu(this, false);
         }
      case 8:
      case 10:
      case 11:
      case 12:
      default:
      }

      // Collecting a finished build restores the idle animation and pays the reward value as
      // experience. The menu reopens only after the tutorial. The effect is cleared before
      // returning to state 4, so the next finish builds a new one.
      if(this.state == 3) {
         this.setAnimation(this.getIdleAnimation());
         applyTileActionAt(1, this.getRewardValue(), this, this.direction * 18);
         Game.logEvent(33, this.category, this.kind, -1);
         if(Game.isTutorialDone()) {
            showMenu(this, false);
         }

         this.clearEffect();
         this.changeState((byte)4);
         refreshMenu();
      }

      Game.dirtyRect[0] = this.bounds[0] + Game.cameraX - 36;
      Game.dirtyRect[1] = this.bounds[1] + Game.cameraY - 18;
      Game.dirtyRect[2] = this.bounds[2] + Game.cameraX + 36;
      Game.dirtyRect[3] = this.bounds[3] + Game.cameraY + 18;
   }

   /**
    * After this, showEffect builds a new sprite and hitTestEffect reports no hit.
    */
   public final void clearEffect() {
      this.effect = null;
      this.effectStarted = false;
   }

   /**
    * Called every frame from updateState. The first call plays animationId once, using palette 2
    * when energyPercent is at least 100. Once effectStarted is set and that run finishes, the next
    * animation id is played with a count of -1. Farms anchor to the second-to-last anchor pair and
    * other buildings to the last pair.
    */
   private void showEffect(int animationId, int energyPercent) {
      int[] anchors = this.sheet.getAnchors(this.frame);
      // effectStarted only turns true during drawing, so each update before the first draw
      // replaces the sprite.
      if(!this.effectStarted) {
         this.effect = new Sprite();
         this.effect.setSheet(Game.sheets[3][0]);
         this.effect.play(animationId, 1);
         if(energyPercent >= 100) {
            this.effect.palette = 2;
         } else {
            this.effect.palette = 0;
         }

         if(this.category == 2) {
            this.placeSprite(this.effect, this.posX + anchors[anchors.length - 4], this.posY + anchors[anchors.length - 3]);
         } else {
            this.placeSprite(this.effect, this.posX + anchors[anchors.length - 2], this.posY + anchors[anchors.length - 1]);
         }
      } else if(this.effectStarted) {
         if(this.effect.isFinished()) {
            this.effect.play(animationId + 1, -1);
         }

         if(this.category == 2) {
            this.placeSprite(this.effect, this.posX + anchors[anchors.length - 4], this.posY + anchors[anchors.length - 3]);
         } else {
            this.placeSprite(this.effect, this.posX + anchors[anchors.length - 2], this.posY + anchors[anchors.length - 1]);
         }
      }

   }

   /**
    * Price looked up by category index, kind and current stage.
    */
   final int getValue() {
      return Game.getPrice(categoryIndex(this.category), this.kind, this.stage);
   }

   /**
    * Credits getValue to coins when isPremium is true and to gems otherwise, then frees the
    * footprint and drops the drawing state. The target argument is not read.
    */
   public final void applyMove(int target) {
      if(this.isPremium()) {
         Game.addCoins(this.getValue());
      } else {
         Game.addGems(this.getValue());
      }

      clearTiles(this.posX, this.posY, this.direction);
      this.endMoveCleanup();
   }

   /**
    * Entering 9 moves straight on to 10, which queues 11.
    */
   public final void setTarget(int target) {
      this.targetIndex = target;
      this.changeState((byte)9);
   }

   /**
    * Bounds are refreshed before the dirty rectangle is taken from them, with updatingBounds set
    * around that step. Dropping the effect, animation and sheet stops the building drawing through
    * them, and hitTestSprite then returns false.
    */
   final void endMoveCleanup() {
      this.updateBounds();
      updatingBounds = true;
      Game.dirtyRect[0] = this.bounds[0] + Game.cameraX - 36;
      Game.dirtyRect[1] = this.bounds[1] + Game.cameraY - 18;
      Game.dirtyRect[2] = this.bounds[2] + Game.cameraX + 36;
      Game.dirtyRect[3] = this.bounds[3] + Game.cameraY + 18;
      updatingBounds = false;
      this.effect = null;
      this.animation = null;
      this.sheet = null;
   }

   /**
    * Chooses the tile code that changeState passes to markTiles. State 2 gives 2 and state 5 gives
    * 3. State 4 gives 5 for stage-based buildings, 6 or 7 for decorations and 4 for category 9.
    * State 1 and uncovered categories return the stored value, and all other states return -1.
    */
   public final int getAttackType() {
      switch(this.state) {
      case 1:
         break;
      case 2:
         this.attackType = 2;
         break;
      case 4:
         switch(this.category) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 13:
         case 15:
            this.attackType = 5;
            return this.attackType;
         case 7:
            this.attackType = this.isSpecialDecoration()?7:6;
            return this.attackType;
         case 9:
            this.attackType = 4;
            return this.attackType;
         default:
            return this.attackType;
         }
      case 5:
         this.attackType = 3;
         break;
      default:
         return -1;
      }

      return this.attackType;
   }

   public final Unit getUnit(int slot) {
      // Out-of-range slots return null, as do empty slots.
      return slot < this.unitCapacity && slot >= 0?this.units[slot]:null;
   }

   /**
    * Puts the unit in the lowest empty, unblocked slot below capacity and stores the slot index in
    * the unit's direction field. When no such slot exists, nothing changes.
    */
   public final void addUnit(Unit unit) {
      if(this.unitCount < this.unitCapacity) {
         for(int slot = 0; slot < this.unitCapacity; ++slot) {
            if(this.units[slot] == null && (this.blockedSlots >> slot & 1) == 0) {
               unit.direction = (byte)slot;
               this.units[slot] = unit;
               ++this.unitCount;
               return;
            }
         }
      }

   }

   public final int getCapacity() {
      return this.unitCapacity;
   }

   public final void removeUnit(int slot) {
      // Out-of-range slots are ignored.
      if(slot < this.unitCapacity && slot >= 0) {
         this.units[slot] = null;
         --this.unitCount;
      }
   }

   public final void blockSlot(int slot) {
      if(slot < this.unitCapacity && slot >= 0) {
         this.blockedSlots |= 1 << slot;
      }
   }

   /**
    * Clears only the lowest blocked bit, so a mask of 0b110 becomes 0b100.
    */
   public final void unblockSlot() {
      for(int slot = 0; slot < this.unitCapacity; ++slot) {
         if((this.blockedSlots >> slot & 1) > 0) {
            this.blockedSlots &= ~(1 << slot);
            return;
         }
      }

   }

   /**
    * Only homes, farms and workshops can have a free slot. Blocked slots count as taken: with
    * capacity 3 and one blocked slot, one unit leaves room (1 + 1 < 3), but two units fill it.
    */
   public final boolean hasFreeSlot() {
      if(this.category != 2 && this.category != 1 && this.category != 3) {
         return false;
      } else if(this.unitCount < this.unitCapacity) {
         int blocked = 0;

         for(int slot = 0; slot < this.unitCapacity; ++slot) {
            if((this.blockedSlots >> slot & 1) > 0) {
               ++blocked;
            }
         }

         if(this.unitCount + blocked < this.unitCapacity) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public final boolean hasUnits() {
      return this.unitCount > 0?true:false;
   }

   public final boolean canAttack() {
      // True only for category 4 outside states 7, 9, 10, 11 and 12.
      return this.category == 4 && this.state != 7?(this.state != 9 && this.state != 10 && this.state != 11 && this.state != 12?true:false):false;
   }

   public final int getMaxEnergy() {
      // Column 33 holds stage 1, and each further stage moves one column right.
      return ((int[][])Game.tables[3])[this.kind][33 + this.stage - 1];
   }

   /**
    * Returns actionPoints capped at the maximum without changing the stored value. Reaching the
    * cap also marks every housed unit ready.
    */
   public final int clampEnergy() {
      int energy;
      if((energy = this.actionPoints) >= this.getMaxEnergy()) {
         energy = this.getMaxEnergy();

         for(int i = 0; i < this.unitCapacity; ++i) {
            if(this.units[i] != null) {
               this.units[i].ready = true;
            }
         }
      }

      return energy;
   }

   /**
    * Pays the clamped energy as coins before zeroing actionPoints, so the payout uses the
    * pre-reset value. Unit stages go to 0, and inactive units lose their ready flag.
    */
   public final void resetUnits() {
      applyTileActionAt(0, this.clampEnergy(), this, this.direction * 18);

      int i;
      for(i = 0; i < this.unitCapacity; ++i) {
         if(this.units[i] != null) {
            this.units[i].stage = 0;
         }
      }

      this.actionPoints = 0;

      for(i = 0; i < this.unitCapacity; ++i) {
         if(this.units[i] != null && !this.units[i].isActive()) {
            this.units[i].ready = false;
         }
      }

   }

   /**
    * Screen-position variant. Types 0 to 3 pay coins, experience, energy or gems with a popup,
    * while any other type only logs the event.
    */
   public static void applyTileAction(int type, int amount, int x, int y, boolean withSound) {
      if(withSound) {
         Game.playSound(30, false);
      }

      switch(type) {
      case 0:
         Game.spawnRewardAt(type, x, y);
         Game.addCoins(amount);
         break;
      case 1:
         Game.spawnRewardAt(type, x, y);
         Game.addExperience(amount);
         break;
      case 2:
         Game.spawnRewardAt(type, x, y);
         Game.addEnergy(amount);
         break;
      case 3:
         Game.spawnRewardAt(type, x, y);
         Game.addGems(amount);
      }

      Game.logEvent(21, type, -1, -1);
   }

   /**
    * Decorations (category 7) get no reward and no log entry. The coin sound is skipped while
    * sound 28, 41 or 39 is playing, and during the tutorial it is skipped for farms and category
    * 4. The popup is placed offset pixels right of and 18 pixels above the target.
    */
   public static void applyTileActionAt(int type, int amount, MapEntity target, int offset) {
      if(target.category != 7) {
         if(!Game.isSoundPlaying(28) && !Game.isSoundPlaying(41) && !Game.isSoundPlaying(39) && (Game.isTutorialDone() || target.category != 2 && target.category != 4)) {
            Game.playSound(30, false);
         }

         switch(type) {
         case 0:
            Game.spawnRewardFor(target, type, offset, -18);
            Game.addCoins(amount);
            break;
         case 1:
            Game.spawnRewardFor(target, type, offset, -18);
            Game.addExperience(amount);
            break;
         case 2:
            Game.spawnRewardFor(target, type, offset, -18);
            Game.addEnergy(amount);
            break;
         case 3:
            Game.spawnRewardFor(target, type, offset, -18);
            Game.addGems(amount);
         }

         Game.logEvent(21, type, -1, -1);
      }
   }

   private int getTargetValue(int column) {
      return ((int[][])Game.tables[10])[this.targetIndex][column];
   }

   /**
    * State 18 moves straight on to 19, which queues 21; state 21 then enters 20, which removes the
    * building.
    */
   public final void queueRetreat() {
      this.changeState((byte)18);
   }

   /**
    * Both units must be present. They enter state 17, and the building enters 22, which leads
    * through 23 to the combining step in 24.
    */
   public final void linkUnits(Unit first, Unit second) {
      if(first == null || second == null) {
         return;
      }

      first.changeState((byte)17);
      second.changeState((byte)17);
      this.changeState((byte)22);
   }

   /**
    * All ready flags are cleared. The units in slots 0 and 1 are then taken out here, one blocked
    * slot in each unit's home is freed, and the unit is added back there and rebound to that home.
    */
   public final void detachUnits() {
      int i;
      for(i = 0; i < this.unitCapacity; ++i) {
         if(this.units[i] != null) {
            this.units[i].ready = false;
         }
      }

      Unit unit;
      if(this.units[0] != null) {
         unit = this.units[0];
         unit.getBuilding().removeUnit(0);
         unit.getHomeBuilding().unblockSlot();
         unit.getHomeBuilding().addUnit(unit);
         unit.setBuilding(unit.getHomeBuilding());
      }

      if(this.units[1] != null) {
         unit = this.units[1];
         unit.getBuilding().removeUnit(1);
         unit.getHomeBuilding().unblockSlot();
         unit.getHomeBuilding().addUnit(unit);
         unit.setBuilding(unit.getHomeBuilding());
      }

   }

   public final boolean hasMoreStages() {
      if(this.repeatable) {
         return this.stage < this.maxStage?true:false;
      } else {
         return false;
      }
   }

   /**
    * While the sprite's animation is still running, x moves by a quarter of the speed, so a speed
    * of 8 moves 2 pixels per call. Both sprites are then repositioned on screen.
    */
   private static void advanceProjectile(int index) {
      if(!projectiles[index].isFinished()) {
         projX[index] += projSpeed[index] >> 2;
      }

      placeAtWorld(projectiles[index], projX[index], projY[index]);
      placeAtWorld(sidekickEffects[index], projX[index], projY[index]);
   }

   /**
    * Converts world coordinates to screen coordinates by subtracting the camera; a null sprite is
    * skipped.
    */
   private static void placeAtWorld(Sprite sprite, int worldX, int worldY) {
      if(sprite == null) {
         return;
      }

      sprite.x = worldX - Game.cameraX;
      sprite.y = worldY - Game.cameraY;
   }

   /**
    * Rectangle centred on the sprite position plus the frame offset, as x, y, width and height.
    * With halfWidth 10, x 100 and an offset of 0, it starts at x 90 and is 20 wide.
    */
   private static int[] getProjectileRect(int index) {
      int offsetX = projectiles[index].sheet.getOffsetX(projectiles[index].anim, projectiles[index].animFrame);
      int offsetY = projectiles[index].sheet.getOffsetY(projectiles[index].anim, projectiles[index].animFrame);
      int halfWidth = projectiles[index].sheet.getHalfWidth(projectiles[index].getFrameId());
      int halfHeight = projectiles[index].sheet.getHalfHeight(projectiles[index].getFrameId());
      int width = halfWidth << 1;
      int height = halfHeight << 1;
      int[] rect = new int[4];
      rect[0] = projectiles[index].x + offsetX - (width >> 1);
      rect[1] = projectiles[index].y + offsetY - (height >> 1);
      rect[2] = width;
      rect[3] = height;
      return rect;
   }

   /**
    * Every live slot is paid at once, whatever its state, by adding the amount in
    * projectileTargets according to its kind, and the slot is then freed.
    */
   public static void clearAllProjectiles() {
      if(projectiles != null) {
         for(int i = 0; i < projectiles.length; ++i) {
            if(projectiles[i] != null) {
               if(projKind[i] == 0) {
                  Game.addCoins(projectileTargets[i]);
               } else if(projKind[i] == 1) {
                  Game.addExperience(projectileTargets[i]);
               } else if(projKind[i] == 2) {
                  Game.addEnergy(projectileTargets[i]);
               } else if(projKind[i] == 3) {
                  Game.addGems(projectileTargets[i]);
               }

               resetProjectile(i);
            }
         }
      }

   }

   /**
    * The sprite's current screen position becomes both the running position and the curve start,
    * and the flight clock is reset.
    */
   private static void startFlight(int index) {
      projectiles[index].sheet.getOffsetY(projectiles[index].anim, projectiles[index].animFrame);
      int startX = projectiles[index].x;
      int startY = projectiles[index].y;
      projX[index] = startX;
      projY[index] = startY;
      projElapsed[index] = 0;
      projStartX[index] = projX[index];
      projStartY[index] = projY[index];
   }

   /**
    * Nulling projectiles[i] frees the slot for the loops in updateProjectiles and drawProjectiles.
    */
   private static void resetProjectile(int index) {
      projectiles[index] = null;
      projKind[index] = (byte)-1;
      projectileTargets[index] = -1;
      projX[index] = -1;
      projY[index] = -1;
      projSpeed[index] = -1;
      projTimer[index] = -1;
      projState[index] = (byte)-1;
      projStartTime[index] = -1L;
      projElapsed[index] = 0;
   }

   /**
    * Health bars tick only while their slot is flying and are dropped once their life runs out. A
    * tap that launches a sprite returns true at once, which skips the remaining slots for this
    * frame.
    */
   static boolean updateProjectiles() {
      if(projectiles == null) {
         return false;
      } else {
         for(int i = 0; i < projectiles.length; ++i) {
            if(healthBars[i] != null && projState[i] == 2) {
               healthBars[i].update(Engine.frameDelta);
               if(healthBars[i].life <= 0) {
                  healthBars[i] = null;
               }
            }

            if(projectiles[i] != null) {
               // states: 1 waits for a tap or a timeout, 2 flies to the counter, 3 and 4 pay out the reward
               switch(projState[i]) {
               case 1: {
                  int[] rect;
                  if((rect = getProjectileRect(i)) != null && Game.isPointerPressed() && Game.isPointerIn(rect)) {
                     Game.playSound(29, false);
                     projState[i] = (byte)2;
                     startFlight(i);
                     if(sidekickEffects[i] != null) {
                        sidekickEffects[i].play(0, 1);
                     }

                     healthBars[i].start();
                     return true;
                  }

                  // Without a tap, the flight starts once the clock has moved past the time
                  // recorded when waiting began.
                  if(System.currentTimeMillis() - projStartTime[i] > 0L) {
                     Game.playSound(29, false);
                     projState[i] = (byte)2;
                     startFlight(i);
                     projElapsed[i] = 0;
                     healthBars[i].start();
                  }
                  break;
               }
               case 2: {
                  projElapsed[i] += Engine.frameDelta;
                  int startX = projStartX[i];
                  int startY = projStartY[i];
                  int endX = spawnPoints[projKind[i]][0];
                  int endY = spawnPoints[projKind[i]][1] - 120;
                  // The control point shares the start's y and lies 200 pixels past the end on the
                  // far side. Starting at (300, 400) toward kind 0's end at (10, -110), endX -
                  // startX is negative, so the control point is (-190, 400).
                  int controlX = endX;
                  if(endX - startX >= 0) {
                     controlX += 200;
                  } else {
                     controlX -= 200;
                  }

                  // Progress uses a 0 to 256 scale over 1500 units of frameDelta, so 750 elapsed
                  // gives 128.
                  Engine.bezier(startX, startY, controlX, startY, endX, endY, (projElapsed[i] << 8) / 1500);
                  projX[i] = Engine.bezierX;
                  projY[i] = Engine.bezierY;
                  break;
               }
               case 3:
                  // Counts six calls before switching to state 4 for payout.
                  ++projElapsed[i];
                  if(projElapsed[i] > 6) {
                     projState[i] = (byte)4;
                  }
                  break;
               case 4:
                  if(projKind[i] == 0) {
                     Game.addCoins(projectileTargets[i]);
                  } else if(projKind[i] == 1) {
                     Game.addExperience(projectileTargets[i]);
                  } else if(projKind[i] == 2) {
                     Game.addEnergy(projectileTargets[i]);
                  } else if(projKind[i] == 3) {
                     Game.addGems(projectileTargets[i]);
                  }

                  Game.logEvent(21, projKind[i], -1, -1);
                  resetProjectile(i);
               }
            }
         }

         return false;
      }
   }

   /**
    * Advances and draws each live reward sprite for its state. State 0 waits for the intro
    * animation, then starts the waiting clock. State 1 adds a pointer during the tutorial. State 2
    * follows the curve. Health bars are drawn only while a sprite is flying.
    */
   static void drawProjectiles() {
      if(projectiles == null) {
         return;
      }

      for(int i = 0; i < projectiles.length; ++i) {
         if(projectiles[i] != null) {
            // Sets warningShown when a reward sprite is live during the tutorial on a screen other
            // than 0 or 1.
            if(!Game.isTutorialDone() && (Game.screenId != 0 && Game.screenId != 1)) {
               warningShown = true;
            }

            projectiles[i].update(Engine.frameDelta);
            if(sidekickEffects[i] != null) {
               sidekickEffects[i].update(Engine.frameDelta);
            }

            switch(projState[i]) {
            case 0:
               if(projectiles[i].isFinished()) {
                  projState[i] = (byte)1;
                  projStartTime[i] = System.currentTimeMillis();
                  Game.logEvent(22, -1, -1, -1);
               }

               advanceProjectile(i);
               projectiles[i].draw();
               if(sidekickEffects[i] != null) {
                  sidekickEffects[i].draw();
               }
               break;
            case 1:
               advanceProjectile(i);
               projectiles[i].draw();
               if(!Game.isTutorialDone()) {
                  int[] rect = getProjectileRect(i);
                  // The tutorial pointer sits at the top centre of the sprite rectangle.
                  Game.pointerSprite.x = rect[0] + rect[2] / 2;
                  Game.pointerSprite.y = rect[1];
                  Game.pointerSprite.draw();
               }

               if(sidekickEffects[i] != null) {
                  sidekickEffects[i].draw();
               }
               break;
            case 2:
               projectiles[i].sheet.getOffsetY(projectiles[i].anim, projectiles[i].animFrame);
               projectiles[i].x = projX[i];
               projectiles[i].y = projY[i];
               if(healthBars[i] != null) {
                  // The health bar follows the sprite, 35 pixels below it.
                  healthBars[i].position[0] = projX[i];
                  healthBars[i].position[1] = projY[i] + 35;
               }

               // After 1500 units of flight the sprite is hidden and state 4 makes
               // updateProjectiles pay and free the slot.
               if(projElapsed[i] > 1500) {
                  projState[i] = (byte)4;
               } else {
                  projectiles[i].draw();
               }

               if(sidekickEffects[i] != null) {
                  sidekickEffects[i].draw();
               }
               break;
            case 3:
               // Drawing every other tick makes the sprite blink.
               if(projElapsed[i] % 2 == 0) {
                  projectiles[i].draw();
               }
            }
         }

         if(healthBars[i] != null && projState[i] == 2) {
            healthBars[i].draw(Engine.graphics, Game.sheets[3][59], 1, 0, 0, false, (byte)0);
         }
      }

   }

   /**
    * Compact layout that uses the same indices loadFromRecord reads: state in 2, times in seconds
    * in 3 to 5, production fields in 6 to 8, position in 9 and 10. Each value is cut to 16 bits.
    */
   public final void saveToRecord() {
      this.unitRecord.data[2] = (short)this.state;
      this.unitRecord.data[3] = (short)(this.productionTime / 1000);
      this.unitRecord.data[4] = (short)((int)(this.lastUpdateTime / 1000L));
      this.unitRecord.data[5] = (short)(this.buildTime / 1000);
      this.unitRecord.data[6] = (short)this.productionState;
      this.unitRecord.data[7] = (short)this.productionCount;
      this.unitRecord.data[8] = (short)(this.paused?1:0);
      this.unitRecord.data[9] = (short)this.posX;
      this.unitRecord.data[10] = (short)this.posY;
   }

   /**
    * Wider layout in which each time in seconds is split across two fields, high 16 bits first.
    * For 70000 seconds the high field is 1 and the low field is 4464. Fields 16 to 18 hold the
    * record ids of the units in the first three slots, or -1, and 19 to 21 hold unitCount, the
    * blocked mask and actionPoints.
    */
   public final void saveToRecordFull() {
      this.unitRecord.data[3] = (short)this.state;
      this.unitRecord.data[4] = (short)(this.productionTime / 1000 >> 16);
      this.unitRecord.data[5] = (short)(this.productionTime / 1000);
      this.unitRecord.data[6] = (short)((int)(this.lastUpdateTime / 1000L >> 16));
      this.unitRecord.data[7] = (short)((int)(this.lastUpdateTime / 1000L));
      this.unitRecord.data[8] = (short)(this.buildTime / 1000 >> 16);
      this.unitRecord.data[9] = (short)(this.buildTime / 1000);
      this.unitRecord.data[10] = (short)this.productionState;
      this.unitRecord.data[11] = (short)this.productionCount;
      this.unitRecord.data[12] = (short)(this.paused?1:0);
      this.unitRecord.data[13] = (short)this.stage;
      this.unitRecord.data[14] = (short)this.posX;
      this.unitRecord.data[15] = (short)this.posY;
      this.unitRecord.data[21] = (short)this.actionPoints;
      this.unitRecord.data[20] = (short)this.blockedSlots;
      if(this.units != null && this.units.length > 0 && this.units[0] != null) {
         this.unitRecord.data[16] = this.units[0].unitRecord.data[0];
      } else {
         this.unitRecord.data[16] = -1;
      }

      if(this.units != null && this.units.length >= 2 && this.units[1] != null) {
         this.unitRecord.data[17] = this.units[1].unitRecord.data[0];
      } else {
         this.unitRecord.data[17] = -1;
      }

      if(this.units != null && this.units.length >= 3 && this.units[2] != null) {
         this.unitRecord.data[18] = this.units[2].unitRecord.data[0];
      } else {
         this.unitRecord.data[18] = -1;
      }

      this.unitRecord.data[19] = (short)this.unitCount;
   }

   /**
    * Draws the base frame with its draw offset, then the aux frame unshifted when an aux sprite is
    * set.
    */
   public final void drawStatic() {
      drawFrameOffset(this.sheet, this.frame, this.posX, this.posY, this.drawOffset);
      if(this.auxSpriteIndex >= 0) {
         drawFrameOffset(Game.sheets[3][this.auxSpriteIndex], this.auxFrame, this.posX, this.posY, 0);
      }

   }

   /**
    * Without an animation, the static frame shakes but the aux frame is drawn unshaken. With an
    * animation, the animation sprite is moved by the shake before it is drawn. In both cases a
    * high half of -1 means no horizontal shake.
    */
   public final void drawWithShake() {
      if(this.animation == null) {
         if(Game.shakeOffset >> 16 != -1) {
            drawFrame(this.sheet, this.frame, this.posX + (Game.shakeOffset >> 16), this.posY + (short)Game.shakeOffset);
         } else {
            drawFrame(this.sheet, this.frame, this.posX, this.posY + (short)Game.shakeOffset);
         }

         if(this.auxSpriteIndex >= 0) {
            drawFrame(Game.sheets[3][this.auxSpriteIndex], this.auxFrame, this.posX, this.posY);
         }
      } else {
         if(Game.shakeOffset >> 16 != -1) {
            this.animation.x = this.posX + (Game.shakeOffset >> 16);
            this.animation.y = this.posY + (short)Game.shakeOffset;
         } else {
            this.animation.x = this.posX;
            this.animation.y = this.posY + (short)Game.shakeOffset;
         }

         this.animation.draw();
      }
   }

   public final void refreshMap() {
      byte currentKind = this.kind;
      Game.rebuildMap();
   }
}
