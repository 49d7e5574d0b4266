/*
 * Runs per-frame game logic and the key handling for menu and dialog screens, all through static
 * state shared in GameScreen, Entity and related classes. updateFrame steps the world only while
 * the game is not held and a redraw is requested; it applies a camera move that scrollCamera
 * recorded in pendingCamX/pendingCamY through updateCamera, then advances task layers, dialogs and
 * timers. renderFrame draws the dirty area and counts down skipFrames. Crew slot counts live in
 * GameScreen.slotCounts, capped at 20, are mirrored into player.values[30..34], and pick the rows
 * read from data tables 25 and up. The input handlers read key codes, move a cursor by wrapping or
 * clamping, move the highlight between cells and report the chosen cell through
 * TaskManager.sendTaskAck.
 */
import java.util.Date;

/** The game's main loop: input handling and frame rendering. */
public class GameLoop {
	/**
	 * Busy depth counter paired with releaseBusy. busyFlag is set on the 0 to 1 step here and on
	 * the return to 0 in releaseBusy, so it marks a change of busy state until clearBusyFlag
	 * resets it.
	 */
	static void acquireBusy() {
		if (GameScreen.busyCount == 0) {
			GameScreen.busyFlag = true;
		}
		GameScreen.busyCount++;
	}

	/**
	 * Reloads slotCounts from the saved player values through loadCrewCounts.
	 */
	public static void restoreCrew() {
		loadCrewCounts();
	}

	/**
	 * Adds to GameScreen.vikingCount without resetting it first, so the caller must zero it
	 * beforehand, as updateVikingRaid does. It counts the current player's units in grid row 1
	 * with kind 8 and variant 0 whose tile in collision layer 0 is not 1.
	 */
	public static void countIdleUnits() {
		Entity entity = null;
		for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][1].length; i++) {
			if (Entity.entityGrid[GameScreen.currentPlayer][1][i] != null) {
				entity = Entity.entityGrid[GameScreen.currentPlayer][1][i];
				int tile = CollisionUtil.getTileValue(0, entity.posX, entity.posY);
				// Every non-null entry in grid row 1 is cast to Unit, so that row must hold only
				// Unit instances.
				if (((Unit) entity).kind == 8 && ((Unit) entity).variant == 0 && tile != 1) {
					GameScreen.vikingCount++;
				}
			}
		}
	}

	/**
	 * Reads table 25 at the row given by the slot's crew count (0 to 20) and the column equal to
	 * the slot number, so table 25 needs 21 rows.
	 */
	public static int getCrewStat(int slot) {
		return ((int[][]) GameScreen.dataTables[25])[GameScreen.slotCounts[slot]][0 + slot];
	}

	/**
	 * Linear scan that returns on the first match. An empty array gives false.
	 */
	public static final boolean containsValue(int[] args, int value) {
		for (int i = 0; i < args.length; i++) {
			if (args[i] == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every character in the Unicode Currency Symbols block (U+20A0 to U+20CF), then turns
	 * spaces and commas into dots. For example, "1 000,5" followed by a symbol from that block
	 * becomes "1.000.5".
	 */
	public static String stripSymbols(String string) {
		String result = "";
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) < '\u20a0' || string.charAt(i) > '\u20cf') {
				result = new StringBuffer().append(result).append(string.charAt(i)).toString();
			}
		}
		// The replacements run after filtering, so a space or comma in the input is never dropped,
		// only changed to a dot.
		result = result.replace(' ', '.');
		result = result.replace(',', '.');
		return result;
	}

	/**
	 * Scales the base cost of the slot's next crew row (table 26 + slot, column 0) by how many
	 * crew the active stack holds. Touch mode skips scaling and returns the table value unchanged.
	 */
	public static int getScaledCost(int slot) {
		int count = GameScreen.slotCounts[slot];
		int baseCost = ((int[][]) GameScreen.dataTables[26 + slot])[count][0];
		if (Engine.isTouchMode()) {
			return baseCost;
		}
		// player.values[24] caches the floor value. When it is not yet set (0 or less), it is
		// taken from the best-matching node's values[12], raised to at least 5 and written back,
		// so later calls reuse it.
		short minimum = GameScreen.player.values[24];
		if (minimum <= 0) {
			minimum = LevelLogic.pickBestMatch(GameScreen.player).values[12];
			if (minimum < 5) {
				minimum = 5;
			}
			GameScreen.player.values[24] = (short) minimum;
		}
		// Maps the count sum onto the range from minimum-1 up to baseCost, with 99 as full scale,
		// using integer division. For example, base 100, minimum 5 and sum 50 give (96*50)/99 + 4
		// = 48 + 4 = 52.
		return (baseCost - (minimum - 1)) * GameScreen.sumSlotCounts(GameScreen.stackIndex) / 99 + (minimum - 1);
	}

	public static void doNothing() {
	}

	/**
	 * Draws an outline of the rectangle in args with the fixed color 16711680, using
	 * GameScreen.drawRect.
	 */
	public static void drawHighlightBox(int[] args) {
		GameScreen.drawRect(args, 16711680);
	}

	/**
	 * Sums rank2 over the current player's grid row 0 entities whose kind is 0. Those entries are
	 * cast to Unit2, so kind 0 in that row must be a Unit2.
	 */
	public static int sumBaseSupply() {
		Entity entity = null;
		int total = 0;
		for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][0].length; i++) {
			if (Entity.entityGrid[GameScreen.currentPlayer][0][i] != null) {
				entity = Entity.entityGrid[GameScreen.currentPlayer][0][i];
				if (entity.kind == 0) {
					total += ((Unit2) entity).rank2;
				}
			}
		}
		return total;
	}

	/**
	 * A positive pauseCounter holds the game. A zero or negative one is clamped to 0 and releases
	 * the hold.
	 */
	public static void refreshPauseState() {
		if (GameScreen.pauseCounter > 0) {
			setHeld(true);
		} else {
			GameScreen.pauseCounter = 0;
			setHeld(false);
		}
	}

	static void clearAutoAdvance() {
		GameScreen.autoAdvance = false;
	}

	/**
	 * Works only in Entity.currentMode 0. With no selected unit it closes layer 70. With a unit in
	 * state 5 or 3, and fastMode off, it opens or advances the special menu; any other state
	 * leaves the menu untouched.
	 */
	public static void updateDialogState() {
		if (Entity.currentMode == 0) {
			if (Entity.selectedUnit != null) {
				if (!Entity.fastMode && (Entity.selectedUnit.stateCode == 5 || Entity.selectedUnit.stateCode == 3)) {
					handleSpecialMenu();
				}
			} else {
				closeMenu70();
			}
		}
	}

	/**
	 * Per-frame update. World stepping (sprites, selection icons, buy and crew timers) runs only
	 * when not held, when needsRedraw is set and when the screen is not 24. Input, task layers,
	 * particles and the scroll rectangle are processed on every call.
	 */
	static void updateFrame() {
		GameScreen.frameFlags = 0;
		GameScreen.flushPendingFlag();
		// While the world is frozen, idleFrames accumulates frame time; it returns to 0 on the
		// next frame that steps the world.
		if (!isHeld() && GameScreen.needsRedraw && GameScreen.currentScreenId != 24) {
			MapActions.checkPendingDialog();
			Entity.updateGlobals();
			updateCamera();
			MapActions.updateAllSprites();
			GameActions.clearAll();
			updateSelectionIcons();
			if (hasTutorialFlag()) {
				updateBuyTimer();
			}
			updateCrewTimer();
			GameScreen.idleFrames = 0;
		} else {
			GameScreen.idleFrames += Engine.frameTime;
		}
		// The d-pad drives the camera through scrollCamera unless layer 27 is visible.
		if (!TaskManager.isLayerVisible(27)) {
			GameFlow.handleDpadInput();
		}
		// Snapshot of whether a camera move was pending once input had been read. The later
		// pendingCamX/pendingCamY checks read the live fields, so a call in between that changes
		// them affects those blocks but not the ones gated on cameraMoving.
		int cameraMoving = GameScreen.pendingCamX == -1 && GameScreen.pendingCamY == -1 ? 0 : 1;
		if (GameScreen.pendingCamX == -1 && GameScreen.pendingCamY == -1) {
			TaskManager.refreshVisibleLayers();
		}
		TaskManager.advanceUntilVisible();
		GameScreen.updateParticles();
		if (GameScreen.pendingCamX == -1 && GameScreen.pendingCamY == -1) {
			updateDialogState();
		}
		if (cameraMoving == 0) {
			LevelLogic.updateTimers();
		}
		if (GameScreen.pendingCamX == -1 && GameScreen.pendingCamY == -1) {
			CellRenderer.syncPendingRedraw();
			if (cameraMoving == 0) {
				if (GameScreen.currentState != 3) {
					TaskManager.checkQueueFlush();
				}
				// The pending queue is processed only when no next action could start and neither
				// layer 31 nor 8 is showing. flagPending is raised before processing so the queue
				// work can see it.
				if (!LevelLogic.tryStartNextAction() && !TaskManager.isLayerVisible(31) && !TaskManager.isLayerVisible(8)) {
					GameScreen.flagPending = true;
					LevelLogic.processPendingQueue();
				}
			}
			GameActions.flushIfReady();
		}
		// Sets the scroll rectangle to the camera view widened by 48 pixels on each side and 24
		// pixels above and below. For example, camera (100, 50) on a 240x320 screen gives (52, 26,
		// 388, 394).
		if (GameScreen.renderPending) {
			GameScreen.scrollBounds[0] = 0 + GameScreen.cameraX - 48;
			GameScreen.scrollBounds[1] = 0 + GameScreen.cameraY - 24;
			GameScreen.scrollBounds[2] = Config.screenWidth + GameScreen.cameraX + 48;
			GameScreen.scrollBounds[3] = Config.screenHeight + GameScreen.cameraY + 24;
			GameScreen.renderPending = false;
		}
	}

	/**
	 * treeValues packs each tree position as x in the low 16 bits and y in the high 16. A frame is
	 * drawn at every position whose map tile type, in the high 16 bits of the tile value, equals
	 * targetIndex.
	 */
	public static void drawSelectionOverlay() {
		if (GameScreen.treeValues != null) {
			for (int i = 0; i < GameScreen.treeValues.length; i++) {
				int x = GameScreen.treeValues[i] & 0xffff;
				int y = GameScreen.treeValues[i] >> 16 & 0xffff;
				int tileType = MapRenderer.getTileValue(x, y) >> 16 & 0xffff;
				if (GameScreen.targetIndex == tileType) {
					// Converts world coordinates to screen coordinates with layer 0's scroll
					// offset; the +46 shifts the marker right of the position.
					int screenX = x - SpriteLayer.getOffsetX(0);
					int screenY = y - SpriteLayer.getOffsetY(0);
					screenX += 46;
					GameScreen.frameSets[3][34].drawFrame(Engine.graphics, 0, screenX, screenY, 1);
				}
			}
		}
	}

	/**
	 * Returns the table 2 row's column 58 plus 32 times the sum of its first count cells from
	 * column 36. For example, base 10, count 2 and cells 3 and 4 give 10 + 32*7 = 234. A count of
	 * 0 returns the base.
	 */
	public static int computeBitOffset(int row, int count) {
		int base = GameActions.getTableCell(2, row, 58);
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum += GameActions.getTableCell(2, row, 36 + i);
		}
		return base + 8 * sum * 4;
	}

	/**
	 * Counterpart of acquireBusy. Releasing at depth 0 clamps back to 0 without raising busyFlag,
	 * because the count reaches -1, not 0, when the check runs.
	 */
	static void releaseBusy() {
		GameScreen.busyCount--;
		if (GameScreen.busyCount == 0) {
			GameScreen.busyFlag = true;
		}
		if (GameScreen.busyCount < 0) {
			GameScreen.busyCount = 0;
		}
	}

	/**
	 * Counts down two player timers by the frame time while they are positive: values[14] on its
	 * own, and a 32-bit value split across values[15] (high half) and values[16] (low half).
	 */
	static void tickTimers() {
		if (GameScreen.player != null) {
			if (GameScreen.player.values[14] > 0) {
				GameScreen.player.values[14] -= Engine.frameTime;
			}
			// The low half is masked back to unsigned before joining. For example, high 1 and low
			// 0 give 65536; subtracting 16 stores high 0 and low (short)65520 = -16, which reads
			// back as 65520.
			int remaining = GameScreen.player.values[15] << 16 | GameScreen.player.values[16] & 0xffff;
			if (remaining > 0) {
				remaining -= Engine.frameTime;
				GameScreen.player.values[15] = (short) (remaining >> 16);
				GameScreen.player.values[16] = (short) remaining;
			}
		}
	}

	/**
	 * running is true exactly when no waits are outstanding, that is, when waitCounter is 0 or
	 * less.
	 */
	public static void updateReadyFlag() {
		GameScreen.running = GameScreen.waitCounter <= 0;
	}

	/**
	 * Requires Entity.selectedUnit to be non-null, which updateDialogState checks first. With
	 * layer 18 showing it does nothing for category 19 or kind 1 units. Otherwise the first call
	 * shows layer 70. A later call with menuPending set slides the HUD away and switches the layer
	 * to type 1.
	 */
	public static void handleSpecialMenu() {
		if ((TaskManager.isLayerVisible(18) && Entity.selectedUnit.category == 19)
				|| (TaskManager.isLayerVisible(18) && Entity.selectedUnit.kind == 1)) {
			return;
		}
		if (!TaskManager.isLayerVisible(70)) {
			if (!Unit.menuSuppressed) {
				TaskManager.setLayerState(70, true, true);
				GameScreen.menuPending = false;
			}
		} else if (GameScreen.menuPending) {
			GameScreen.prepareHudSlide();
			GameScreen.hideHud();
			TaskManager.setLayerBit0Type(70, (byte) 1);
			GameScreen.menuPending = false;
		}
		doNothing();
	}

	/**
	 * player.values[7] is the 1-based level, so level 1 reads row 0 of table 31. A level of 0
	 * would index row -1.
	 */
	public static int getLevelParam() {
		short level = GameScreen.player.values[7];
		return ((int[][]) GameScreen.dataTables[31])[level - 1][1];
	}

	/**
	 * Experience of one level: column 0 of table 0, the amount advanceLevel takes off when the level
	 * is passed. row is 0-based, the player level minus one.
	 */
	public static int getLevelExp(int row) {
		return GameActions.getTableCell(0, row, 0);
	}

	/**
	 * actionState holds the random delay (120000 to 180000 frame-time units) and -1 means no delay
	 * has been drawn yet. Only one raid can fire while raidCount stays below 1.
	 */
	public static void updateVikingRaid() {
		if (GameScreen.actionState == -1) {
			GameScreen.actionState = Engine.random(120000, 180000);
		}
		if (GameScreen.raidCount < 1) {
			GameScreen.actionElapsed += Engine.frameTime;
			if (GameScreen.actionElapsed >= GameScreen.actionState) {
				GameScreen.actionState = -1;
				// Both fields go back to -1, so the next round draws a new delay and counts from
				// -1. When no eligible units are found, no raid starts and the timer simply
				// restarts.
				GameScreen.actionElapsed = -1;
				GameScreen.vikingCount = 0;
				countIdleUnits();
				if (GameScreen.vikingCount > 0) {
					TaskManager.showText(
							1, "Vikings are coming to loot your money!! (Hardcoded text)",
							30, 0);
					SpawnFactory.findTargetSpot();
					GameScreen.raidCount++;
				}
			}
		}
	}

	/**
	 * Writes the point at the fixed-point fraction between start and end into args[0] and args[1].
	 * Delta times fraction is multiplied in int before Engine.fromFixed, so that product must fit
	 * in 32 bits.
	 */
	static void interpolatePoint(int startX, int startY, int endX, int endY, int fraction,
			int[] args) {
		int deltaX = endX - startX;
		int deltaY = endY - startY;
		args[0] = startX + Engine.fromFixed(deltaX * fraction);
		args[1] = startY + Engine.fromFixed(deltaY * fraction);
	}

	/**
	 * Any positive dragonList entry counts as unlocked.
	 */
	public static boolean isUnlocked(int index) {
		return GameScreen.dragonList[index] > 0;
	}

	/**
	 * Slot 4 asks whether any of slots 0 to 3 is below the cap of 20. Slots 1 to 3 check the count
	 * at slot-1, and slot 0 is always false. For example, with counts {20, 5, ...} slot 1 gives
	 * false and slot 2 gives true.
	 */
	public static boolean hasFreeSlot(int slot) {
		if (slot == 4) {
			for (int i = 0; i < 4; i++) {
				if (GameScreen.slotCounts[i] < 20) {
					return true;
				}
			}
		} else if (slot != 0) {
			if (GameScreen.slotCounts[slot - 1] >= 20) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Draws one frame. The dirty rectangle of layer 0 decides the extra work: it is filled into
	 * scrollBounds, shifted to screen space, and gates terrain and entity redraws. While
	 * skipFrames is 0 or more, layer 0 is drawn with a null graphics and actors are not drawn.
	 */
	static void renderFrame() {
		SpriteLayer.getDirtyRect(0, GameScreen.scrollBounds);
		// An all-zero rectangle means nothing is dirty this frame.
		GameScreen.hasScroll = GameScreen.scrollBounds[0] != 0 || GameScreen.scrollBounds[1] != 0 || GameScreen.scrollBounds[2] != 0
				|| GameScreen.scrollBounds[3] != 0;
		GameScreen.scrollBounds[0] -= GameScreen.cameraX;
		GameScreen.scrollBounds[1] -= GameScreen.cameraY;
		GameScreen.scrollBounds[2] -= GameScreen.cameraX;
		GameScreen.scrollBounds[3] -= GameScreen.cameraY;
		// Adds a 10 ms pause to frames that redraw a dirty area. An interrupt is ignored.
		if (GameScreen.hasScroll) {
			try {
				Thread.sleep(10L);
			} catch (Exception exception) {
			}
		}
		GameActions.logInfo("RENDER_CLEANBUF");
		GameActions.flushDirtyRects();
		GameActions.logDebug("RENDER_CLEANBUF");
		// The buy-terrain pass runs only for player 0, and only when something is dirty.
		if (GameScreen.currentPlayer == 0) {
			GameActions.logInfo("RENDER_BUYTERRAIN");
			if (GameScreen.hasScroll) {
				GameActions.drawVisibleSprites();
			}
			GameActions.logDebug("RENDER_BUYTERRAIN");
		}
		GameActions.logInfo("RENDER_BOTTOMTILE");
		GameActions.updateSprites();
		GameActions.logDebug("RENDER_BOTTOMTILE");
		GameActions.logInfo("RENDER_OBJECTSTOTILE");
		if (GameScreen.hasScroll) {
			LevelLogic.updateVisibleEntities();
		}
		GameActions.logDebug("RENDER_OBJECTSTOTILE");
		if (GameScreen.skipFrames < 0) {
			SpriteLayer.draw(Engine.graphics, 0);
		} else {
			SpriteLayer.draw(null, 0);
		}
		// The tree overlay is drawn only with the player unit ready, no overlay or dialog, and a
		// target type chosen.
		if (GameScreen.isPlayerUnitReady() && !Engine.isOverlayActive() && !GameScreen.hasDialog() && GameScreen.targetIndex != -1) {
			drawSelectionOverlay();
		}
		GameActions.logInfo("RENDER_ACTORALL");
		if (GameScreen.skipFrames < 0) {
			ActorHandler.renderAll(Engine.graphics);
		}
		GameActions.logDebug("RENDER_ACTORALL");
		GameScreen.releaseSprites();
		if (Entity.pauseFlag) {
			Entity.pauseFlag = false;
		}
		// Clears the rectangle so that it does not carry over into the next frame's hasScroll
		// test.
		GameScreen.scrollBounds[0] = 0;
		GameScreen.scrollBounds[1] = 0;
		GameScreen.scrollBounds[2] = 0;
		GameScreen.scrollBounds[3] = 0;
		// skipFrames counts down to -1. For example, starting at 2, three frames pass with
		// skipFrames at 2, 1 and 0 without a real draw, and redrawAll stays set until the fourth
		// frame draws.
		if (GameScreen.skipFrames < 0) {
			GameScreen.redrawAll = false;
		}
		if (GameScreen.skipFrames >= 0) {
			GameScreen.skipFrames--;
		}
		// The renders since the layer's cache was last dropped: updateCamera drops it on a scroll
		// from 10 on.
		GameScreen.renderCounter++;
		GameScreen.drawFocus();
		GameScreen.releaseParticles();
	}

	public static void resetPauseCounter() {
		GameScreen.pauseCounter = 0;
	}

	/**
	 * Reads the busy-change flag set by acquireBusy and releaseBusy.
	 */
	static boolean isFlagSet() {
		return GameScreen.busyFlag;
	}

	/**
	 * Clamped at 0, so extra decrements never leave a negative count that later increments would
	 * have to make up.
	 */
	public static void decrementWait() {
		GameScreen.waitCounter--;
		if (GameScreen.waitCounter <= 0) {
			GameScreen.waitCounter = 0;
		}
	}

	/**
	 * Unlocks entry index when every requirement resolves. Columns 1 to 3 of table 9 hold up to
	 * three ids, and each is mapped to a starter entry by findSlotIndex. An id that maps to
	 * nothing (-1) is not checked, so an entry whose three ids all fail to map is unlocked
	 * outright.
	 */
	public static void unlockEntry(int index) {
		int first = GameActions.getTable(9)[index][1];
		int second = GameActions.getTable(9)[index][2];
		int third = GameActions.getTable(9)[index][3];
		int firstSlot = findSlotIndex(first);
		int secondSlot = findSlotIndex(second);
		int thirdSlot = findSlotIndex(third);
		boolean bool = true;
		if (firstSlot >= 0) {
			bool &= GameScreen.containsObjectOfType(firstSlot);
		}
		if (secondSlot >= 0) {
			bool &= GameScreen.containsObjectOfType(secondSlot);
		}
		if (thirdSlot >= 0) {
			bool &= GameScreen.containsObjectOfType(thirdSlot);
		}
		if (bool) {
			GameScreen.dragonList[index] = (byte) 1;
		}
	}

	/**
	 * Hides layer 70 if it is showing, unless its flags equal 2, in which case it stays up.
	 */
	public static void closeMenu70() {
		if (TaskManager.isLayerVisible(70)) {
			if (TaskManager.getLayerFlags(70) != 2) {
				TaskManager.setLayerState(70, false, true);
			}
		}
	}

	/**
	 * Clears every map cell whose low byte is 1 and whose bits 16 to 23 equal type, then removes
	 * the matching tree positions from treeValues. It then refreshes the view, collision states,
	 * objectives 23 and 24 and event 46, and saves the terrain.
	 */
	public static void removeTilesOfType(int type) {
		// Sound channel 0 is stopped only if it is playing a sound that GameFlow.isValidSound
		// rejects.
		if (GameFlow.isSoundPlaying(0)) {
			if (!GameFlow.isValidSound(MediaManager.getCurrentSound(0))) {
				GameFlow.stopSound(0);
			}
		}
		int[] is = new int[GameScreen.mapWidth * GameScreen.mapHeight];
		int unused = 0;
		int found = 0;
		// Holds up to 100 matched positions.
		int[] positions = new int[100];
		for (int tile = 0; tile < GameScreen.mapWidth * GameScreen.mapHeight; tile++) {
			int value = Entity.getTileValue(tile);
			if ((value & 0xff) == 1 && (value >> 16 & 0xff) == type) {
				TileGrid.setCell(tile, 0);
				// Packs the screen position in the same way as treeValues (x low, y << 16), so
				// that the two can be compared directly.
				positions[found] = IsoProjection.gridToScreenX(tile) | IsoProjection.gridToScreenY(tile) << 16;
				found++;
			}
		}
		int removed = 0;
		// Matched trees are first marked -1 and counted, then copied into a shorter array.
		// Duplicate entries in treeValues are all removed, and each one counts toward removed.
		for (int i = 0; i < found; i++) {
			for (int j = 0; j < GameScreen.treeValues.length; j++) {
				if (GameScreen.treeValues[j] == positions[i]) {
					GameScreen.treeValues[j] = -1;
					removed++;
				}
			}
		}
		int[] remaining = new int[GameScreen.treeValues.length - removed];
		int next = 0;
		for (int i = 0; i < GameScreen.treeValues.length; i++) {
			if (GameScreen.treeValues[i] != -1) {
				remaining[next] = GameScreen.treeValues[i];
				next++;
			}
		}
		SpriteLayer.setViewport(0, SpriteLayer.getOffsetX(0), SpriteLayer.getOffsetY(0), Engine.getScreenWidth(), Engine.getScreenHeight());
		GameScreen.treeValues = remaining;
		CollisionUtil.updateStatesFor(GameScreen.currentPlayer);
		// treeRoot is bumped so that code keyed on it can tell that the tree set has changed.
		GameScreen.treeRoot++;
		TaskManager.updateObjective(23, 0);
		TaskManager.updateObjective(24, 0);
		LevelLogic.dispatchEvent(46, -1, -1, -1);
		GameFlow.saveTerrain();
		GameScreen.playSound(36, false);
	}

	/**
	 * Copies player.values[30..34] into slotCounts[0..4]; saveCrewCounts writes a single slot
	 * back.
	 */
	public static void loadCrewCounts() {
		for (int i = 0; i < 5; i++) {
			GameScreen.slotCounts[i] = GameScreen.player.values[30 + i];
		}
	}

	/**
	 * Counts the rows whose unlock-level column is at or below the player level, across four
	 * tables: 27 rows of table 2 (column 13), 5 of table 3 (column 38), 7 of table 5 (column 17)
	 * and 6 of table 4 (column 36). The total is at most 45.
	 */
	public static int countAvailableItems() {
		int count = 0;
		for (int i = 0; i < 27; i++) {
			if (GameActions.getTableCell(2, i, 13) <= GameScreen.player.values[7]) {
				count++;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (GameActions.getTableCell(3, i, 38) <= GameScreen.player.values[7]) {
				count++;
			}
		}
		for (int i = 0; i < 7; i++) {
			if (GameActions.getTableCell(5, i, 17) <= GameScreen.player.values[7]) {
				count++;
			}
		}
		for (int i = 0; i < 6; i++) {
			if (GameActions.getTableCell(4, i, 36) <= GameScreen.player.values[7]) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Grants the reward from table 5's row: column 12 chooses the kind (0 for gems, anything else
	 * for health) and column 13 gives the amount.
	 */
	static void applyFlag5(int row) {
		int kind = GameActions.getTableCell(5, row, 12);
		int amount = GameActions.getTableCell(5, row, 13);
		if (kind == 0) {
			GameFlow.addGems(amount);
		} else {
			GameFlow.addHealth(amount);
		}
	}

	public static void incrementWait() {
		GameScreen.waitCounter++;
	}

	public static final String getLocalizedText(int id) {
		return Engine.getTextById(id);
	}

	/**
	 * Runs once: if dragonList already exists it returns, so a loaded table is kept.
	 */
	public static void initUnlockTable() {
		if (GameScreen.dragonList != null) {
			return;
		}
		GameScreen.dragonList = new byte[27];
		for (int i = 0; i < 27; i++) {
			GameScreen.dragonList[0] = (byte) 0;
		}
		// Marks the starter entries as unlocked: the 5 listed in table 14 column 7, 1 in column 8
		// and 3 in column 9. findSlotIndex and containsSlot search the same set.
		for (int i = 0; i < 5; i++) {
			GameScreen.dragonList[GameActions.getTableCell(14, i, 7)] = (byte) 1;
		}
		for (int i = 0; i < 1; i++) {
			GameScreen.dragonList[GameActions.getTableCell(14, i, 8)] = (byte) 1;
		}
		for (int i = 0; i < 3; i++) {
			GameScreen.dragonList[GameActions.getTableCell(14, i, 9)] = (byte) 1;
		}
	}

	public static String fixedChecksum(String string) {
		String symbols = "";
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) >= '\u20a0' && string.charAt(i) <= '\u20cf') {
				symbols = new StringBuffer().append(symbols).append(string.charAt(i)).toString();
			}
		}
		return "8352";
	}

	/**
	 * Applies a camera move recorded by scrollCamera; -1 in both pending fields means none is
	 * waiting. It scrolls layer 0, drops the layer's cache once renderCounter reaches
	 * Config.cameraResetInterval, refreshes the layer and then clears the pending move.
	 */
	public static void updateCamera() {
		Entity.updateMove();
		if (-1 != GameScreen.pendingCamX || -1 != GameScreen.pendingCamY) {
			// The skip returns before the pending fields are cleared, so the move is applied on
			// the next call instead of being lost.
			if (GameScreen.skipCameraUpdate) {
				GameScreen.skipCameraUpdate = false;
				Engine.log("Skip update camera");
				return;
			}
			Unit2.pauseTicks = 10;
			SpriteLayer.scrollTo(0, GameScreen.cameraX, GameScreen.cameraY);
			if (GameScreen.renderCounter >= Config.cameraResetInterval) {
				SpriteLayer.resetCache(0);
				GameScreen.renderCounter = 0;
			}
			SpriteLayer.refresh(0);
			GameScreen.pendingCamX = -1;
			GameScreen.pendingCamY = -1;
		}
		// A skip request made while no move is pending is discarded here.
		GameScreen.skipCameraUpdate = false;
	}

	/**
	 * Returns GameScreen.maxTeamSize values. Below the cap, row count of table 26 + slot needs at
	 * least maxTeamSize + 1 columns.
	 */
	public static int[] loadRow(int slot) {
		int count = GameScreen.slotCounts[slot];
		int length = GameScreen.maxTeamSize;
		int[] is = new int[length];
		// Below the cap of 20, values come from table 26 + slot at row count, columns 1 to
		// maxTeamSize. At the cap, each value is Engine.random(0, 27).
		if (count < 20) {
			int table = 26 + slot;
			for (int i = 0; i < length; i++) {
				is[i] = ((int[][]) GameScreen.dataTables[table])[count][1 + i];
			}
		} else {
			for (int i = 0; i < length; i++) {
				is[i] = Engine.random(0, 27);
			}
		}
		return is;
	}

	/**
	 * Spawns buy cursors after random waits of 9000 to 20000 frame-time units, up to a limit set
	 * by the player level. For example, level 25 allows 4; levels under 10 allow 0. buyCount is
	 * not lowered here, so the limit is on the total.
	 */
	public static void updateCrewTimer() {
		if (GameScreen.buyWaitTarget == -1) {
			GameScreen.buyWaitTarget = Engine.random(9000, 20000);
		}
		int limit = 1;
		short level = GameScreen.player.values[7];
		// While the player unit is not ready the limit is 1, and the spawn below fires at once
		// without waiting.
		if (GameScreen.isPlayerUnitReady()) {
			if (level >= 30) {
				limit = 6;
			} else if (level >= 20) {
				limit = 4;
			} else if (level >= 10) {
				limit = 2;
			} else {
				limit = 0;
			}
		}
		if (GameScreen.buyCount < limit && !GameScreen.isBusy() && !GameScreen.hasMenu()) {
			GameScreen.buyWait += Engine.frameTime;
			if (GameScreen.buyWait >= GameScreen.buyWaitTarget || !GameScreen.isPlayerUnitReady()) {
				ActorHandler.spawnCursor();
				GameScreen.buyCount++;
				GameScreen.buyWaitTarget = -1;
				GameScreen.buyWait = -1;
			}
		}
	}

	/**
	 * Tries to unlock every entry that is still locked. unlockEntry checks owned objects, not
	 * other entries, so the loop order does not change the result.
	 */
	public static void unlockMissing() {
		for (int i = 0; i < 27; i++) {
			if (GameScreen.dragonList[i] == 0) {
				unlockEntry(i);
			}
		}
	}

	/**
	 * Rotates value left by rotateShift and then XORs it with rotateKey. rotateRightXor undoes
	 * this exactly: it XORs with the key first, then rotates right.
	 */
	public static int rotateLeftXor(int value) {
		int bits = value;
		return (bits << GameScreen.rotateShift | bits >>> 32 - GameScreen.rotateShift) ^ GameScreen.rotateKey;
	}

	/**
	 * Clamped at 0. clearSpriteFlags runs whenever the count ends at 0, including on a decrement
	 * that started at 0.
	 */
	public static void decrementPause() {
		GameScreen.pauseCounter--;
		if (GameScreen.pauseCounter <= 0) {
			GameScreen.pauseCounter = 0;
			GameScreens2.clearSpriteFlags();
		}
	}

	/**
	 * Searches only the starter entries (table 14 columns 7, 8 and 9, in that order) for one whose
	 * table 9 column 1 equals id, and returns that table 9 row index. It returns -1 when none
	 * match.
	 */
	public static int findSlotIndex(int id) {
		for (int i = 0; i < 5; i++) {
			int slot = GameActions.getTableCell(14, i, 7);
			if (GameActions.getTable(9)[slot][1] == id) {
				return slot;
			}
		}
		for (int i = 0; i < 1; i++) {
			int slot = GameActions.getTableCell(14, i, 8);
			if (GameActions.getTable(9)[slot][1] == id) {
				return slot;
			}
		}
		for (int i = 0; i < 3; i++) {
			int slot = GameActions.getTableCell(14, i, 9);
			if (GameActions.getTable(9)[slot][1] == id) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Shows cells 14 and 15 of layer 3 only in fast mode with no menu up. Cell 15 also needs the
	 * player unit to be ready. Cell 14's inverse flag and the current sprite's frame (1 when
	 * paused, 0 otherwise) follow Entity.flagPaused.
	 */
	static void updateSelectionIcons() {
		int menuOpen = GameScreen.isPlayerUnitReady() && GameScreen.hasMenu() ? 1 : 0;
		if (Entity.fastMode && menuOpen == 0) {
			CellRenderer.setEnabled(3, 14, true);
			CellRenderer.setEnabled(3, 15, GameScreen.isPlayerUnitReady());
			if (Entity.flagPaused) {
				if (Entity.currentSprite != null) {
					Entity.currentSprite.setFrame(1);
				}
				CellRenderer.setFlag4Inverse(3, 14, true);
			} else {
				if (Entity.currentSprite != null) {
					Entity.currentSprite.setFrame(0);
				}
				CellRenderer.setFlag4Inverse(3, 14, false);
			}
			// Fast mode turns off GameScreen.timersEnabled; this method never turns it back on.
			GameScreen.timersEnabled = false;
		} else {
			CellRenderer.setEnabled(3, 14, false);
			CellRenderer.setEnabled(3, 15, false);
		}
	}

	/**
	 * True when no acquireBusy is left unmatched by releaseBusy.
	 */
	static boolean isIdle() {
		return GameScreen.busyCount == 0;
	}

	static void resetSelection() {
		GameScreen.selectedHotspot = -1;
	}

	/**
	 * Same reward rule as applyFlag5, but from table 2 columns 9 (kind) and 10 (amount).
	 */
	static void applyFlag2(int row) {
		int kind = GameActions.getTableCell(2, row, 9);
		int amount = GameActions.getTableCell(2, row, 10);
		if (kind == 0) {
			GameFlow.addGems(amount);
		} else {
			GameFlow.addHealth(amount);
		}
	}

	/**
	 * True when slot is one of the starter entries that initUnlockTable marks.
	 */
	public static boolean containsSlot(int slot) {
		boolean bool = false;
		for (int i = 0; i < 5; i++) {
			bool = GameActions.getTableCell(14, i, 7) == slot || bool;
		}
		for (int i = 0; i < 1; i++) {
			bool = GameActions.getTableCell(14, i, 8) == slot || bool;
		}
		for (int i = 0; i < 3; i++) {
			bool = GameActions.getTableCell(14, i, 9) == slot || bool;
		}
		return bool;
	}

	/**
	 * Stores one slot's count into player.values[30 + slot]; the short cast is safe because counts
	 * are capped at 20.
	 */
	public static void saveCrewCounts(int slot) {
		GameScreen.player.values[30 + slot] = (short) GameScreen.slotCounts[slot];
	}

	/**
	 * Clears the flag set by acquireBusy and releaseBusy.
	 */
	static void clearBusyFlag() {
		GameScreen.busyFlag = false;
	}

	/**
	 * Runs only while unlockLevel is below 1. Once actionTimer reaches actionRow and nothing is
	 * busy, it plays sound 25, creates the home base and draws a new actionRow of 300000 to
	 * 420000. The unlockLevel++ stops the block, so the home base is created once unless
	 * unlockLevel is reset elsewhere.
	 */
	public static void updateBuyTimer() {
		if (GameScreen.unlockLevel < 1) {
			if (GameScreen.actionTimer < GameScreen.actionRow) {
				GameScreen.actionTimer += Engine.frameTime;
			}
			if (!GameScreen.isBusy() && GameScreen.actionTimer >= GameScreen.actionRow) {
				String string = "Vikings are coming to loot your money!! (Hardcoded text)";
				GameScreen.playSound(25, false);
				GameScreen.actionTimer = -1;
				GameScreen.unlockLevel++;
				SpawnFactory.createHomeBase();
				GameScreen.actionRow = Engine.random(300000, 420000);
			}
		}
		if (GameScreen.unlockLevel > 0) {
		}
	}

	static void noopUpdate() {
	}

	public static int rotateRightXor(int value) {
		int bits = value ^ GameScreen.rotateKey;
		return bits >>> GameScreen.rotateShift | bits << 32 - GameScreen.rotateShift;
	}

	/**
	 * Marks all 27 entries as unlocked and ignores the table requirements.
	 */
	public static void unlockAll() {
		for (int i = 0; i < 27; i++) {
			GameScreen.dragonList[i] = (byte) 1;
		}
	}

	/**
	 * becameHeld is true only on a change from not held to held.
	 */
	public static void setHeld(boolean bool) {
		boolean becameHeld = !GameScreen.held && bool;
		GameScreen.held = bool;
		if (becameHeld && GameScreen.currentState == 5) {
		}
	}

	/**
	 * The crew cost is the scaled cost of the slot currently chosen by stackIndex.
	 */
	public static int getCrewCost() {
		short level = GameScreen.player.values[7];
		return getScaledCost(GameScreen.stackIndex);
	}

	/**
	 * Enables the cell, stores property in cell value 19 and sets the icon. It registers action in
	 * menuActions under the item index and sets cell value 25 to 1.
	 */
	static void setupSlot(int layer, int item, int action, int property, int icon, int unused) {
		CellRenderer.setEnabled(layer, item, true);
		CellRenderer.setCellValue(layer, item, 19, property);
		GameScreen.setItemIcon(layer, item, icon);
		GameScreen.menuActions[item] = action;
		CellRenderer.setCellValue(layer, item, 25, 1);
	}

	/**
	 * True only when player.values[35] is 1 and the game state is 5. updateFrame uses it to gate
	 * updateBuyTimer.
	 */
	public static boolean hasTutorialFlag() {
		return GameScreen.player.values[35] == 1 && GameScreen.currentState == 5;
	}

	/**
	 * Clears all outstanding waits and marks the loop running, without checking the previous
	 * count.
	 */
	public static void resetWait() {
		GameScreen.running = true;
		GameScreen.waitCounter = 0;
	}

	/**
	 * Outlines each hotspot as a 60x60 box with inclusive corners, so a hotspot at (10, 20) spans
	 * (10, 20) to (69, 79).
	 */
	static void drawMarkers() {
		for (int i = 0; i < GameScreen.hotspots.length; i++) {
			int x = GameScreen.hotspots[i][0];
			int y = GameScreen.hotspots[i][1];
			GameScreen.hotspotRect[0] = x;
			GameScreen.hotspotRect[1] = y;
			GameScreen.hotspotRect[2] = x + 60 - 1;
			GameScreen.hotspotRect[3] = y + 60 - 1;
			// Hotspots before selectedHotspot get the first color, the rest the second. With
			// selectedHotspot at -1, all get the second color.
			int color = i < GameScreen.selectedHotspot ? -65536 : -16776961;
			GameScreen.drawRect(GameScreen.hotspotRect, color);
		}
	}

	public static void incrementPause() {
		GameScreen.pauseCounter++;
	}

	public static void clearSelection() {
		GameScreen.selectItem(-1);
	}

	/**
	 * Builds 10 type-2 nodes for the player's level from table 31 row level-1. values[1] takes
	 * columns 2 to 11, one per node, and values[12] takes column 0.
	 */
	public static TreeNode[] createCrewList() {
		short level = GameScreen.player.values[7];
		TreeNode[] nodes = new TreeNode[10];
		for (int i = 0; i < 10; i++) {
			TreeNode node = new TreeNode();
			node.nodeType = 2;
			node.values = new short[17];
			// The nodes are not added to the player, so all ten get the same number: one more than
			// the existing type-2 count.
			node.values[0] = (short) (TreeNode.countAt(GameScreen.player, 2) + 1);
			node.values[1] = (short) ((int[][]) GameScreen.dataTables[31])[level - 1][2 + i];
			node.values[12] = (short) ((int[][]) GameScreen.dataTables[31])[level - 1][0];
			node.childCount = 0;
			nodes[i] = node;
		}
		return nodes;
	}

	/**
	 * Slots 0 to 4 map to objectives 32 to 36; any other slot does nothing.
	 */
	public static void notifySlotObjective(int slot) {
		switch (slot) {
			case 0:
				TaskManager.updateObjective(32, 0);
				break;
			case 1:
				TaskManager.updateObjective(33, 0);
				break;
			case 2:
				TaskManager.updateObjective(34, 0);
				break;
			case 3:
				TaskManager.updateObjective(35, 0);
				break;
			case 4:
				TaskManager.updateObjective(36, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads column 15 + slot of table 25 at the slot's count row; the column layout matches
	 * getCrewStat, shifted by 15.
	 */
	public static int getCrewBonus(int slot) {
		return ((int[][]) GameScreen.dataTables[25])[GameScreen.slotCounts[slot]][15 + slot];
	}

	/**
	 * Adds one crew to the slot, updates objective 37 and then persists the count. At or beyond
	 * the cap the count is clamped to 20 and the slot objective fires. Calling again at 20 goes to
	 * 21, is clamped and fires the objective again.
	 */
	public static void incrementCrew(int slot) {
		GameScreen.slotCounts[slot]++;
		TaskManager.updateObjective(37, 0);
		TaskManager.applyPendingSelection();
		if (GameScreen.slotCounts[slot] >= 20) {
			GameScreen.slotCounts[slot] = 20;
			notifySlotObjective(slot);
		}
		saveCrewCounts(slot);
	}

	/**
	 * Moves the camera by the delta within the map bounds and records the result as a pending move
	 * for updateCamera. Dialogs and zero deltas do nothing.
	 */
	public static void scrollCamera(int deltaX, int deltaY) {
		if (GameScreen.hasDialog()) {
			return;
		}
		if (deltaX == 0 && deltaY == 0) {
			return;
		}
		// For example, camera x 100 with delta 50, maxCamX 400 and screen width 240 gives maxX
		// 160, so x becomes 150.
		int x = GameScreen.cameraX + deltaX;
		int y = GameScreen.cameraY + deltaY;
		// If the map is smaller than the screen, maxX is negative. The x < 0 test runs last, so
		// the camera stays at 0 instead of going negative.
		int maxX = GameScreen.maxCamX - Config.screenWidth;
		int maxY = GameScreen.maxCamY - Config.screenHeight;
		if (x > maxX) {
			x = maxX;
		}
		if (x < 0) {
			x = 0;
		}
		if (y > maxY) {
			y = maxY;
		}
		if (y < 0) {
			y = 0;
		}
		// Only a real change sets the pending fields, so a move blocked at an edge causes no
		// scroll or cache work.
		if (GameScreen.cameraX != x || GameScreen.cameraY != y) {
			GameScreen.cameraX = x;
			GameScreen.cameraY = y;
			GameScreen.pendingCamX = GameScreen.cameraX;
			GameScreen.pendingCamY = GameScreen.cameraY;
		}
	}

	public static boolean isHeld() {
		return GameScreen.held;
	}

	/**
	 * Reads column 5 + slot of table 25 at the slot's count row, through GameActions.getTableCell.
	 */
	public static int getCrewLevel(int slot) {
		return GameActions.getTableCell(25, GameScreen.slotCounts[slot], 5 + slot);
	}

	/**
	 * Builds a pooled effect at (x, y): five timed pauses, two particle emitters and one animated
	 * actor from frame set 3, sheet 0, bound to entity through setViewport. The second emitter's
	 * frame, layer and scale come from the direction.
	 */
	public static ObjectPool createMenuLayer(Entity entity, int direction, int x, int y) {
		ObjectPool effect = ObjectPool.createPool(2, 1, 0, 0, 5);
		effect.setPause(0, 0, 90);
		effect.setPause(1, 200, 90);
		effect.setPause(2, 300, 90);
		effect.setPause(3, 400, 90);
		effect.setPause(4, 500, 100);
		int firstEmitter = 0;
		effect.setSprite(firstEmitter, ParticleSystem.createParticles(8, 600, 800, 0, 0, 1, 1, -30000, 30000,
				Engine.toFixed(-120), Engine.toFixed(-100), 0, 0, -1, -1, 1, 0, 0, 0, 0, 0));
		effect.setSpriteDelay(firstEmitter, 0);
		effect.setSpriteFrame(firstEmitter, 0);
		effect.setSpriteLayer(firstEmitter, 0);
		effect.setSpriteScale(firstEmitter, 1);
		effect.setSpriteFlip(firstEmitter, false);
		effect.setSpriteAlpha(firstEmitter, (byte) 0);
		effect.setSpritePos(firstEmitter, x, y);
		int secondEmitter = 1;
		effect.setSprite(secondEmitter, ParticleSystem.createParticles(8, 600, 3000, 0, 0, 1, 1, -30000, 30000,
				Engine.toFixed(-350), Engine.toFixed(-300), 0, 120000, -1, -1, 1, 0, 0, 0, 0, 0));
		// The direction's tile, index and flag are passed to setSpriteFrame, setSpriteScale and
		// setSpriteLayer, so the names do not match the setters one to one.
		int tile = GameFlow.getDirectionTile(direction);
		int index = GameFlow.getDirectionIndex(direction);
		int flag = GameFlow.getDirectionFlag(direction);
		effect.setSpriteDelay(secondEmitter, 0);
		effect.setSpriteFrame(secondEmitter, tile);
		effect.setSpriteLayer(secondEmitter, flag);
		effect.setSpriteScale(secondEmitter, index);
		effect.setSpriteFlip(secondEmitter, true);
		effect.setSpriteAlpha(secondEmitter, (byte) 0);
		effect.setSpritePos(secondEmitter, x, y);
		effect.setViewport(entity);
		int spriteSlot = 0;
		int spriteX = x;
		int spriteY = y;
		MediaManager sprite = new MediaManager();
		sprite.setSheet(GameScreen.frameSets[3][0]);
		sprite.setAnimation(0, 1);
		effect.setActor(spriteSlot, sprite);
		effect.setActorPos(spriteSlot, spriteX, spriteY);
		effect.setActorDelay(spriteSlot, 0);
		return effect;
	}

	/**
	 * Date.toString starts with the English three-letter day name. Monday gives 0 and Sunday 6;
	 * any other prefix falls back to 0.
	 */
	public static int dayOfWeekIndex(Date date) {
		String string = date.toString().substring(0, 3);
		int day = 0;
		if (string.equals("Mon")) {
			day = 0;
		} else if (string.equals("Tue")) {
			day = 1;
		} else if (string.equals("Wed")) {
			day = 2;
		} else if (string.equals("Thu")) {
			day = 3;
		} else if (string.equals("Fri")) {
			day = 4;
		} else if (string.equals("Sat")) {
			day = 5;
		} else if (string.equals("Sun")) {
			day = 6;
		}
		return day;
	}

	/**
	 * Decides whether a daily reward is pending and updates the streak in player.values[36]. With
	 * no player unit ready, it only stores today in values[37] and saves the real time. A next-day
	 * visit within 2880 keeps the streak, wrapping it to 0 from 5 on. A same-day visit within 1440
	 * gives nothing. Anything else resets the streak, but the reward is still pending.
	 */
	public static void updateDailyStreak(long elapsed, int lastDay, int today) {
		GameScreen.pendingFlag = false;
		if (!GameScreen.isPlayerUnitReady()) {
			int day = dayOfWeekIndex(new Date());
			GameScreen.player.values[37] = (short) day;
			GameFlow.refreshTreeStats();
			GameScreen.saveRealTime();
		} else if ((lastDay + 1) % 7 == today && elapsed < 2880L) {
			GameScreen.pendingFlag = true;
			if (GameScreen.player.values[36] >= 5) {
				GameScreen.player.values[36] = (short) 0;
			}
		} else if (lastDay == today && elapsed < 1440L) {
			GameScreen.pendingFlag = false;
		} else {
			GameScreen.player.values[36] = (short) 0;
			GameScreen.pendingFlag = true;
		}
	}

	/**
	 * Extends the streak by one and records today's weekday, so the next updateDailyStreak
	 * compares against it.
	 */
	public static void advanceDay() {
		int day = dayOfWeekIndex(new Date());
		GameScreen.player.values[36]++;
		GameScreen.player.values[37] = (short) day;
		GameFlow.refreshTreeStats();
	}

	/**
	 * Column 0 of each row is the id. Columns 1 to 4 count down by the frame time and stop at 0.
	 * Column 5 is not ticked.
	 */
	static void tickCooldowns() {
		if (GameScreen.cooldownTable != null) {
			for (int i = 0; i < GameScreen.cooldownTable.length; i++) {
				if (GameScreen.cooldownTable[i][1] > 0L) {
					GameScreen.cooldownTable[i][1] -= Engine.frameTime;
					if (GameScreen.cooldownTable[i][1] < 0L) {
						GameScreen.cooldownTable[i][1] = 0L;
					}
				}
				if (GameScreen.cooldownTable[i][2] > 0L) {
					GameScreen.cooldownTable[i][2] -= Engine.frameTime;
					if (GameScreen.cooldownTable[i][2] < 0L) {
						GameScreen.cooldownTable[i][2] = 0L;
					}
				}
				if (GameScreen.cooldownTable[i][3] > 0L) {
					GameScreen.cooldownTable[i][3] -= Engine.frameTime;
					if (GameScreen.cooldownTable[i][3] < 0L) {
						GameScreen.cooldownTable[i][3] = 0L;
					}
				}
				if (GameScreen.cooldownTable[i][4] > 0L) {
					GameScreen.cooldownTable[i][4] -= Engine.frameTime;
					if (GameScreen.cooldownTable[i][4] < 0L) {
						GameScreen.cooldownTable[i][4] = 0L;
					}
				}
			}
		}
	}

	/**
	 * Zeroes columns 1 to 5 of each row and keeps the ids in column 0.
	 */
	static void resetCooldowns() {
		if (GameScreen.cooldownTable != null) {
			for (int i = 0; i < GameScreen.cooldownTable.length; i++) {
				GameScreen.cooldownTable[i][1] = 0L;
				GameScreen.cooldownTable[i][2] = 0L;
				GameScreen.cooldownTable[i][3] = 0L;
				GameScreen.cooldownTable[i][4] = 0L;
				GameScreen.cooldownTable[i][5] = 0L;
			}
		}
	}

	/**
	 * Appends one row of six longs (the id, then five zeros) by copying into an array one row
	 * longer. An id already in the table is not detected and gets a second row.
	 */
	static void addCooldownEntry(long id) {
		if (GameScreen.cooldownTable == null) {
			GameScreen.cooldownTable = new long[1][];
			GameScreen.cooldownTable[0] = new long[6];
			GameScreen.cooldownTable[0][0] = id;
			GameScreen.cooldownTable[0][1] = 0L;
			GameScreen.cooldownTable[0][2] = 0L;
			GameScreen.cooldownTable[0][3] = 0L;
			GameScreen.cooldownTable[0][4] = 0L;
			GameScreen.cooldownTable[0][5] = 0L;
		} else {
			long[][] ls = new long[GameScreen.cooldownTable.length + 1][6];
			for (int i = 0; i < GameScreen.cooldownTable.length; i++) {
				ls[i][0] = GameScreen.cooldownTable[i][0];
				ls[i][1] = GameScreen.cooldownTable[i][1];
				ls[i][2] = GameScreen.cooldownTable[i][2];
				ls[i][3] = GameScreen.cooldownTable[i][3];
				ls[i][4] = GameScreen.cooldownTable[i][4];
				ls[i][5] = GameScreen.cooldownTable[i][5];
			}
			ls[ls.length - 1][0] = id;
			ls[ls.length - 1][1] = 0L;
			ls[ls.length - 1][2] = 0L;
			ls[ls.length - 1][3] = 0L;
			ls[ls.length - 1][4] = 0L;
			ls[ls.length - 1][5] = 0L;
			GameScreen.cooldownTable = ls;
		}
		GameFlow.markDirty();
	}

	/**
	 * The id is the text after the first ':'. Without a ':', indexOf gives -1 and the whole string
	 * is parsed. For example, "timer:42" gives 42. Text that is not a number passes -1 to
	 * GameScreen.
	 */
	static int getCounterById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return GameScreen.getCounter(id);
	}

	/**
	 * Same id parsing as getCounterById; value is stored under the parsed id.
	 */
	static void setCounterById(String string, int value) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		GameScreen.setCounter(id, value);
	}

	/**
	 * Same id parsing as getCounterById; returns the first timer for that id.
	 */
	static int getFirstTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return GameScreen.getFirstTimer(id);
	}

	/**
	 * Same id parsing as getCounterById; starts the first timer for that id.
	 */
	static void startFirstTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		GameScreen.startFirstTimer(id);
	}

	/**
	 * Same id parsing; returns the second timer.
	 */
	static int getSecondTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return GameScreen.getSecondTimer(id);
	}

	/**
	 * Same id parsing; starts the second timer.
	 */
	static void startSecondTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		GameScreen.startSecondTimer(id);
	}

	/**
	 * Same id parsing; returns the third timer.
	 */
	static int getThirdTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return GameScreen.getThirdTimer(id);
	}

	/**
	 * Same id parsing; starts the third timer.
	 */
	static void startThirdTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		GameScreen.startThirdTimer(id);
	}

	/**
	 * Same id parsing; returns the fourth timer.
	 */
	static int getFourthTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return GameScreen.getFourthTimer(id);
	}

	/**
	 * Same id parsing; starts the fourth timer.
	 */
	static void startFourthTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		GameScreen.startFourthTimer(id);
	}

	/**
	 * Menu items at cursor 0 to 3 live on layer 5 and those from 4 up on layer 76. The highlight
	 * is cleared at the old index and set at the new one on the matching layer. Keys 1/8 and 2/14
	 * wrap the cursor forward and back, but only while the player unit is ready.
	 */
	static void navigateMenuCursor() {
		// Keeps item 0 highlighted on layer 5 unless its cell flag is already 1.
		if (GameScreen.menuCursor == 0 && GameScreen.cellFlags[5][GameScreen.menuItems[GameScreen.menuCursor]] != 1) {
			CellRenderer.setFlag1(5, GameScreen.menuItems[GameScreen.menuCursor], true);
		}
		GameScreen.previousMenuCursor = GameScreen.menuCursor;
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			// With layer 5 active, the ack is sent only when the pending item is the one under the
			// cursor. Otherwise the layer is chosen by the cursor range.
			if (GameScreen.activeLayer == 5) {
				if (GameScreen.pendingItem == GameScreen.menuItems[GameScreen.menuCursor]) {
					TaskManager.sendTaskAck(5, GameScreen.menuItems[GameScreen.menuCursor]);
				}
			} else if (GameScreen.menuCursor > 3) {
				TaskManager.sendTaskAck(76, GameScreen.menuItems[GameScreen.menuCursor]);
			} else {
				TaskManager.sendTaskAck(5, GameScreen.menuItems[GameScreen.menuCursor]);
			}
		} else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.isPlayerUnitReady()) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			GameScreen.menuCursor++;
			if (GameScreen.menuCursor > GameScreen.menuItems.length - 1) {
				GameScreen.menuCursor = 0;
			}
			GameScreen.playSound(62, false);
		} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
			if (GameScreen.isPlayerUnitReady()) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				GameScreen.menuCursor--;
				if (GameScreen.menuCursor < 0) {
					GameScreen.menuCursor = GameScreen.menuItems.length - 1;
				}
				GameScreen.playSound(62, false);
			}
		}
		// The clear runs before the set, so when the cursor did not move the highlight ends up on.
		if (GameScreen.previousMenuCursor > 3) {
			CellRenderer.setFlag1(76, GameScreen.menuItems[GameScreen.previousMenuCursor], false);
		} else {
			CellRenderer.setFlag1(5, GameScreen.menuItems[GameScreen.previousMenuCursor], false);
		}
		if (GameScreen.menuCursor > 3) {
			CellRenderer.setFlag1(76, GameScreen.menuItems[GameScreen.menuCursor], true);
		} else {
			CellRenderer.setFlag1(5, GameScreen.menuItems[GameScreen.menuCursor], true);
		}
	}

	/**
	 * Cursor cells are 2 + cursor on layer 4. Keys 1/8 step back and keys 2/14 step forward, both
	 * wrapping over activeLayerCount entries. The move sound is muted while layer 60 is showing.
	 */
	static void navigateListCursor() {
		int previous = GameScreen.menuCursor;
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			TaskManager.sendTaskAck(4, 2 + GameScreen.menuCursor);
		} else if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
			if (!TaskManager.isLayerVisible(60)) {
				GameScreen.playSound(62, false);
			}
			if (GameScreen.menuCursor < 1) {
				GameScreen.menuCursor = GameScreen.activeLayerCount - 1;
			} else {
				GameScreen.menuCursor--;
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
			if (!TaskManager.isLayerVisible(60)) {
				GameScreen.playSound(62, false);
			}
			if (GameScreen.menuCursor >= GameScreen.activeLayerCount - 1) {
				GameScreen.menuCursor = 0;
			} else {
				GameScreen.menuCursor++;
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		}
		if (previous != GameScreen.menuCursor) {
			CellRenderer.setFlag1(4, 2 + previous, false);
			CellRenderer.setFlag1(4, 2 + GameScreen.menuCursor, true);
		}
		// A pending close hides layer 69 if it is visible and is consumed in any case.
		if (GameScreen.closePending) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			if (TaskManager.isLayerVisible(69)) {
				TaskManager.setLayerState(69, false, true);
			}
			GameScreen.closePending = false;
		}
	}

	/**
	 * Two-choice dialog on screen kind 9: cursor 0 or 1 highlights cell 3 or 4. Keys 3/10 move to
	 * 1, keys 4/12 move to 0, and moves stop at the ends. In touch mode the moves and key 6 are
	 * ignored.
	 */
	static void handleYesNoInput() {
		Engine.log(new StringBuffer().append("s_currentLayer = ").append(GameScreen.currentScreenKind).toString());
		Engine.log("k_gameMsgBox_YesNo = 9");
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 9) {
			TaskManager.sendTaskAck(9, 3 + GameScreen.yesNoCursor);
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if (((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 9) || Engine.pointerPressed) {
			if (Engine.isTouchMode()) {
				return;
			}
			Engine.log("press left");
			if (GameScreen.yesNoCursor >= 1) {
				return;
			}
			GameScreen.playSound(62, false);
			CellRenderer.setFlag1(9, 3 + GameScreen.yesNoCursor, false);
			GameScreen.yesNoCursor++;
			CellRenderer.setFlag1(9, 3 + GameScreen.yesNoCursor, true);
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 9) {
			if (Engine.isTouchMode()) {
				return;
			}
			if (GameScreen.yesNoCursor <= 0) {
				return;
			}
			GameScreen.playSound(62, false);
			CellRenderer.setFlag1(9, 3 + GameScreen.yesNoCursor, false);
			GameScreen.yesNoCursor--;
			CellRenderer.setFlag1(9, 3 + GameScreen.yesNoCursor, true);
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if (Engine.isKeyPressed(6) && GameScreen.currentScreenKind == 9) {
			if (Engine.isTouchMode()) {
				return;
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			if (CellRenderer.isEnabled(9, 6)) {
				TaskManager.sendTaskAck(45, 5);
			}
		}
	}

	/**
	 * Cursor 0 or 1 maps to cell 9 or 10 of layer 69. A key in the ack branch holds input for 800
	 * before sending the ack.
	 */
	static void handleSliderInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 69) {
			Engine.holdInput(800);
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			TaskManager.sendTaskAck(69, 9 + GameScreen.sliderCursor);
		} else if (GameScreen.pendingItem != 9 + GameScreen.sliderCursor) {
			if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 69) {
				if (GameScreen.sliderCursor <= 0) {
					return;
				}
				GameScreen.playSound(62, false);
				CellRenderer.setFlag1(69, 9 + GameScreen.sliderCursor, false);
				GameScreen.sliderCursor--;
				CellRenderer.setFlag1(69, 9 + GameScreen.sliderCursor, true);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
			} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 69) {
				if (GameScreen.sliderCursor >= 1) {
					return;
				}
				GameScreen.playSound(62, false);
				CellRenderer.setFlag1(69, 9 + GameScreen.sliderCursor, false);
				GameScreen.sliderCursor++;
				CellRenderer.setFlag1(69, 9 + GameScreen.sliderCursor, true);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
			}
		}
	}

	/**
	 * The list cursor clamps at both ends instead of wrapping, and the sound plays only when it
	 * really moved. Key 48 sends ack 5.
	 */
	static void handleListInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 11) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			TaskManager.sendTaskAck(11, GameScreen.listItems[GameScreen.listCursor]);
		} else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 11) {
			GameScreen.previousListCursor = GameScreen.listCursor;
			GameScreen.listCursor--;
			if (GameScreen.listCursor < 0) {
				GameScreen.listCursor++;
			} else {
				GameScreen.playSound(62, false);
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 11) {
			GameScreen.previousListCursor = GameScreen.listCursor;
			GameScreen.listCursor++;
			if (GameScreen.listCursor >= GameScreen.listItems.length) {
				GameScreen.listCursor--;
			} else {
				GameScreen.playSound(62, false);
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 11) {
			TaskManager.sendTaskAck(11, 5);
		}
		// The highlight at previousListCursor is cleared before the current one is set, so when
		// both are the same index the cell stays highlighted.
		CellRenderer.setFlag1(11, GameScreen.listItems[GameScreen.previousListCursor], false);
		CellRenderer.setFlag1(11, GameScreen.listItems[GameScreen.listCursor], true);
	}

	/**
	 * Moves a cursor over tab items 0 to 3, where 2 and 3 form a pair reached by keys 2/14 (2 to
	 * 3) and 1/8 (3 to 2). Keys 3/10 go from 3 to 1. Keys 4/12 do nothing at 2. When cell 15 of
	 * layer 24 has flag 4, index 1 is skipped: 0 goes to 2, and 2 or 3 go back to 0.
	 */
	static void handleTabInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 24) {
			if (GameScreen.pendingItem != -1 && GameScreen.pendingItem != GameScreen.tabItems[GameScreen.tabCursor]) {
				return;
			}
			TaskManager.sendTaskAck(24, GameScreen.tabItems[GameScreen.tabCursor]);
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 24) {
			if (GameScreen.pendingItem != -1 && GameScreen.pendingItem != 20) {
				return;
			}
			TaskManager.sendTaskAck(24, 20);
		} else {
			// While another item is pending, cursor keys are ignored.
			if (GameScreen.pendingItem != -1) {
				return;
			}
			if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 24) {
				GameScreen.previousTabCursor = GameScreen.tabCursor;
				if (CellRenderer.hasFlag4(24, 15) && (GameScreen.tabCursor == 2 || GameScreen.tabCursor == 3)) {
					GameScreen.tabCursor = 0;
				} else if (GameScreen.tabCursor == 3) {
					GameScreen.tabCursor -= 2;
				} else {
					GameScreen.tabCursor--;
				}
				if (GameScreen.tabCursor < 0) {
					GameScreen.tabCursor++;
				}
				GameScreen.moveCursor();
			} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 24) {
				if (GameScreen.tabCursor == 2) {
					return;
				}
				GameScreen.previousTabCursor = GameScreen.tabCursor;
				if (CellRenderer.hasFlag4(24, 15) && GameScreen.tabCursor == 0) {
					GameScreen.tabCursor = 2;
				} else {
					GameScreen.tabCursor++;
				}
				if (GameScreen.tabCursor >= GameScreen.tabItems.length) {
					GameScreen.tabCursor--;
				}
				GameScreen.moveCursor();
			} else if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
				if (GameScreen.currentScreenKind == 24) {
					GameScreen.previousTabCursor = GameScreen.tabCursor;
					if (GameScreen.tabCursor == 3) {
						GameScreen.tabCursor--;
					}
					GameScreen.moveCursor();
				}
			} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
				if (GameScreen.currentScreenKind == 24) {
					GameScreen.previousTabCursor = GameScreen.tabCursor;
					if (GameScreen.tabCursor == 2) {
						GameScreen.tabCursor++;
					}
					GameScreen.moveCursor();
				}
			}
		}
	}

	/**
	 * Slot grid on screen kind 37, two per row: an even slotIndex is on the left and an odd one on
	 * the right. Keys 3/10 and 4/12 move within a row, and keys 2/14 and 1/8 move by 2. With the
	 * spell menu open, keys 2/14 and 1/8 instead move actionFocusIndex through actionFocusOrder.
	 * slotIndexAlt moves with slotIndex and chooses the highlighted cell.
	 */
	static void handleGridInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) & GameScreen.currentScreenKind == 37) {
			if (Engine.isTouchMode()) {
				Engine.holdInput(800);
			}
			// In touch mode the ack is ignored when layer 37 was the last layer but is not ready
			// yet.
			if (Engine.isTouchMode() && GameScreen.lastLayer == 37 && !GameScreen.layerReady) {
				return;
			}
			if (GameScreen.attackPhase && !GameScreen.selectionLocked) {
				if (CellRenderer.isEnabled(37, 36)) {
					if (GameScreen.spellMenuOpen) {
						if (Engine.isTouchMode() && GameScreen.actionFocusIndex == -1) {
							return;
						}
						TaskManager.sendTaskAck(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex]);
					} else {
						// With only one level there is nothing to pick: a label is shown and the
						// method returns before the redraw flags are set.
						if (GameScreen.levelCount == 1) {
							GameScreen.showLabel(3, LevelLogic.getText(290));
							return;
						}
						if (!CellRenderer.hasFlag4(37, GameScreen.slotList[GameScreen.slotIndex])) {
							TaskManager.sendTaskAck(37, GameScreen.slotList[GameScreen.slotIndex]);
							CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], false);
						}
					}
				} else if (!TaskManager.isLayerLocked(42) && !GameScreen.skipFlag) {
					TaskManager.sendTaskAck(37, 51);
				}
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) & GameScreen.currentScreenKind == 37) {
			if (Engine.isTouchMode()) {
				return;
			}
			if (!GameScreen.spellMenuOpen) {
				// Grid moves need at least two entries in otherPetIndexes.
				if (GameScreen.otherPetIndexes.length < 2) {
					return;
				}
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], false);
				if (GameScreen.slotIndex % 2 == 1) {
					GameScreen.slotIndex--;
					GameScreen.slotIndexAlt--;
				}
				if (GameScreen.slotIndex < 0) {
					GameScreen.slotIndex++;
				}
				if (GameScreen.slotIndexAlt < 0) {
					GameScreen.slotIndexAlt++;
				} else {
					GameScreen.playSound(62, false);
				}
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) & GameScreen.currentScreenKind == 37) {
			if (Engine.isTouchMode()) {
				return;
			}
			if (!GameScreen.spellMenuOpen) {
				if (GameScreen.otherPetIndexes.length < 2) {
					return;
				}
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], false);
				if (GameScreen.slotIndex % 2 == 0) {
					GameScreen.slotIndex++;
					GameScreen.slotIndexAlt++;
				}
				if (GameScreen.slotIndex >= GameScreen.otherPetIndexes.length) {
					GameScreen.slotIndex--;
				} else {
					GameScreen.playSound(62, false);
				}
				// slotIndexAlt is kept below levelCount - 1.
				if (GameScreen.slotIndexAlt >= GameScreen.levelCount - 1) {
					GameScreen.slotIndexAlt--;
				}
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) & GameScreen.currentScreenKind == 37) {
			if (Engine.isTouchMode()) {
				return;
			}
			if (GameScreen.actionFocusIndex > 0) {
				GameScreen.playSound(62, false);
			}
			if (!GameScreen.attackPhase || GameScreen.selectionLocked) {
				return;
			}
			if (GameScreen.spellMenuOpen) {
				CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], false);
				GameScreen.actionFocusIndex--;
				if (GameScreen.actionFocusIndex < 0) {
					GameScreen.actionFocusIndex++;
				} else {
					CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], true);
				}
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
			} else {
				if (GameScreen.otherPetIndexes.length < 2) {
					return;
				}
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], false);
				if (GameScreen.slotIndex < 2) {
					GameScreen.slotIndex += 2;
					GameScreen.slotIndexAlt += 2;
				}
				if (GameScreen.slotIndex < 0) {
					GameScreen.slotIndex++;
				}
				if (GameScreen.slotIndexAlt < 0) {
					GameScreen.slotIndexAlt++;
				}
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) & GameScreen.currentScreenKind == 37) {
			if (Engine.isTouchMode()) {
				return;
			}
			if (GameScreen.actionFocusIndex < GameScreen.maxCursorIndex - 1) {
				GameScreen.playSound(62, false);
			}
			if (!GameScreen.attackPhase || GameScreen.selectionLocked) {
				return;
			}
			if (GameScreen.spellMenuOpen) {
				CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], false);
				GameScreen.actionFocusIndex++;
				if (GameScreen.actionFocusIndex >= GameScreen.actionFocusOrder.length) {
					GameScreen.actionFocusIndex--;
				}
				// Focus does not move onto a disabled action: the index steps back and the old
				// highlight stays cleared.
				if (!CellRenderer.isEnabled(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex])) {
					GameScreen.actionFocusIndex--;
				} else {
					CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], true);
				}
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
			} else {
				if (GameScreen.otherPetIndexes.length < 2) {
					return;
				}
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], false);
				if (GameScreen.slotIndex > 1) {
					GameScreen.slotIndex -= 2;
					GameScreen.slotIndexAlt -= 2;
				}
				if (GameScreen.slotIndex < 0) {
					GameScreen.slotIndex++;
				}
				if (GameScreen.slotIndexAlt < 0) {
					GameScreen.slotIndexAlt++;
				}
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				CellRenderer.setFlag1(37, GameScreen.slotListAlt[GameScreen.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(16) & GameScreen.currentScreenKind == 37)) {
			if (!GameScreen.attackPhase || GameScreen.selectionLocked) {
				return;
			}
			if (Engine.isTouchMode() && (GameScreen.actionFocusIndex != -1 || !GameScreen.spellMenuOpen)) {
				return;
			}
			if (GameScreen.otherPetIndexes.length > 0) {
				TaskManager.sendTaskAck(37, 57);
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if ((Engine.isKeyPressed(48) & GameScreen.currentScreenKind == 37)) {
			if (Engine.isTouchMode()) {
				return;
			}
			if (!CellRenderer.hasFlag4(37, 32) && CellRenderer.isEnabled(37, 32)) {
				TaskManager.sendTaskAck(37, 32);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
			}
		}
	}

	/**
	 * Rows up to limitIndex can be selected, and cell 21 sits past the last one; rowFlag means
	 * cell 21 has focus. Keys 2/14 from row limitIndex move focus to cell 21, and keys 1/8 from
	 * cell 21 return to row limitIndex. A limitIndex of -1 disables row moves and leaves cell 21
	 * highlighted.
	 */
	static void handleSelectionInput() {
		int previousId = GameScreen.rowIds[GameScreen.rowIndex];
		int previousIndex = GameScreen.rowIndex;
		boolean bool = GameScreen.rowFlag;
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			// The ack goes to the focused row's cell 14 + rowId, or to 21 when there are no rows
			// or cell 21 has focus.
			if (GameScreen.limitIndex != -1 && !GameScreen.rowFlag) {
				TaskManager.sendTaskAck(14, 14 + GameScreen.rowIds[GameScreen.rowIndex]);
			} else {
				TaskManager.sendTaskAck(14, 21);
			}
			Engine.clearKeys();
		} else if (Engine.isKeyPressed(19)) {
			TaskManager.sendTaskAck(14, 26);
			Engine.clearKeys();
		} else if (GameScreen.limitIndex != -1) {
			if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				if (GameScreen.rowIndex < 1 && !GameScreen.rowFlag) {
					return;
				}
				// Leaving cell 21 plays its own sound and returns, so the shared sound at the end
				// does not play twice.
				if (GameScreen.rowFlag) {
					GameScreen.rowFlag = false;
					GameScreen.rowIndex = GameScreen.limitIndex;
					CellRenderer.setFlag1(14, 21, false);
					CellRenderer.setFlag1(14, 14 + previousId, false);
					CellRenderer.setFlag1(14, 14 + GameScreen.rowIds[GameScreen.rowIndex], true);
					GameScreen.playSound(62, false);
					return;
				}
				GameScreen.rowIndex--;
			} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				if (GameScreen.rowIndex >= GameScreen.limitIndex) {
					GameScreen.rowFlag = true;
					CellRenderer.setFlag1(14, 14 + previousId, false);
					CellRenderer.setFlag1(14, 14 + GameScreen.rowIds[GameScreen.rowIndex], false);
					CellRenderer.setFlag1(14, 21, true);
					if (bool != GameScreen.rowFlag) {
						GameScreen.playSound(62, false);
					}
					return;
				}
				GameScreen.rowIndex++;
			}
			if (previousId != GameScreen.rowIds[GameScreen.rowIndex] && !GameScreen.rowFlag) {
				CellRenderer.setFlag1(14, 21, false);
				CellRenderer.setFlag1(14, 14 + previousId, false);
				CellRenderer.setFlag1(14, 14 + GameScreen.rowIds[GameScreen.rowIndex], true);
			}
		} else if (GameScreen.layers[14] != null) {
			CellRenderer.setFlag1(14, 21, true);
		}
		// The early returns skip this check, so only moves that fall through get the sound here.
		if (previousIndex != GameScreen.rowIndex || bool != GameScreen.rowFlag) {
			GameScreen.playSound(62, false);
		}
	}

	/**
	 * The spinner wraps in both directions over spinnerValues, and the highlight follows the value
	 * shown. Key 6 sends ack 5.
	 */
	static void handleSpinnerInput() {
		int previous = GameScreen.spinnerIndex;
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 45) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			TaskManager.sendTaskAck(45, GameScreen.spinnerValues[GameScreen.spinnerIndex]);
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 45) {
			GameScreen.spinnerIndex--;
			if (GameScreen.spinnerIndex < 0) {
				GameScreen.spinnerIndex = GameScreen.spinnerValues.length - 1;
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 45) {
			GameScreen.spinnerIndex++;
			if (GameScreen.spinnerIndex > GameScreen.spinnerValues.length - 1) {
				GameScreen.spinnerIndex = 0;
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		} else if (Engine.isKeyPressed(6) && GameScreen.currentScreenKind == 45) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			TaskManager.sendTaskAck(45, 5);
		}
		CellRenderer.setFlag1(45, GameScreen.spinnerValues[previous], false);
		CellRenderer.setFlag1(45, GameScreen.spinnerValues[GameScreen.spinnerIndex], true);
	}

	/**
	 * Screen kind 89: moves clamp at both ends of cursorIndexes and need the player unit to be
	 * ready. The ack branch highlights and reports the cell under tabIndex2, and key 19 sends ack
	 * 1.
	 */
	static void handleToggleInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 89) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			CellRenderer.setFlag1(89, GameScreen.cursorIndexes[GameScreen.tabIndex2], true);
			TaskManager.sendTaskAck(89, GameScreen.cursorIndexes[GameScreen.tabIndex2]);
		} else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 89) {
			if (!GameScreen.isPlayerUnitReady()) {
				return;
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			TaskManager.sendTaskAck(89, 1);
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 89) {
			if (!GameScreen.isPlayerUnitReady()) {
				return;
			}
			CellRenderer.setFlag1(89, GameScreen.cursorIndexes[GameScreen.tabIndex2], false);
			GameScreen.tabIndex2--;
			if (GameScreen.tabIndex2 < 0) {
				GameScreen.tabIndex2++;
			} else {
				GameScreen.playSound(62, false);
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			CellRenderer.setFlag1(89, GameScreen.cursorIndexes[GameScreen.tabIndex2], true);
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 89) {
			if (!GameScreen.isPlayerUnitReady()) {
				return;
			}
			CellRenderer.setFlag1(89, GameScreen.cursorIndexes[GameScreen.tabIndex2], false);
			GameScreen.tabIndex2++;
			if (GameScreen.tabIndex2 >= GameScreen.cursorIndexes.length) {
				GameScreen.tabIndex2--;
			} else {
				GameScreen.playSound(62, false);
			}
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			CellRenderer.setFlag1(89, GameScreen.cursorIndexes[GameScreen.tabIndex2], true);
		}
	}

	/**
	 * Two-state choice between cells 3 (checkState true) and 4 (false) on layer 46. It does not
	 * check the screen kind. A side key switches only when the state would change, and the ack
	 * branch reports the current cell and then clears keys.
	 */
	static void handleCheckInput() {
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			GameScreen.playSound(60, false);
			if (GameScreen.checkState) {
				TaskManager.sendTaskAck(46, 3);
			} else {
				TaskManager.sendTaskAck(46, 4);
			}
			Engine.clearKeys();
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && !GameScreen.checkState) {
			GameScreen.playSound(60, false);
			CellRenderer.setFlag1(46, 3, true);
			CellRenderer.setFlag1(46, 4, false);
			GameScreen.checkState = true;
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.checkState) {
			GameScreen.playSound(60, false);
			CellRenderer.setFlag1(46, 4, true);
			CellRenderer.setFlag1(46, 3, false);
			GameScreen.checkState = false;
		}
	}
}
