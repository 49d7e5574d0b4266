import java.util.Date;

/** The game's main loop: input handling and frame rendering. */
public class GameLoop {
	static void acquireBusy() {
		// busyCount counts nested holds. Each acquireBusy must be matched by a releaseBusy.
		if (Game.busyCount == 0) {
			Game.busyFlag = true;
		}
		Game.busyCount++;
	}

	public static void restoreCrew() {
		loadCrewCounts();
	}

	/**
	 * This adds to vikingCount without clearing it. Every non-null entry in row 1 of the grid must
	 * be a Unit, because the cast is unchecked.
	 */
	public static void countIdleUnits() {
		Entity entity = null;
		for (int i = 0; i < Entity.entityGrid[Game.currentPlayer][1].length; i++) {
			if (Entity.entityGrid[Game.currentPlayer][1][i] != null) {
				entity = Entity.entityGrid[Game.currentPlayer][1][i];
				int tile = Terrain.getTileValue(0, entity.posX, entity.posY);
				// Only kind 8, variant 0 units standing on a tile whose value is not 1 are
				// counted.
				if (((Unit) entity).kind == 8 && ((Unit) entity).variant == 0 && tile != 1) {
					Game.vikingCount++;
				}
			}
		}
	}

	public static int getCrewStat(int slot) {
		// Crew tables are indexed by the slot's count. This reads column slot of table 25, and
		// getCrewBonus reads column 15 + slot.
		return ((int[][]) Game.dataTables[25])[Game.slotCounts[slot]][0 + slot];
	}

	public static final boolean containsValue(int[] args, int value) {
		for (int i = 0; i < args.length; i++) {
			if (args[i] == value) {
				return true;
			}
		}
		return false;
	}

	public static String stripSymbols(String string) {
		String result = "";
		for (int i = 0; i < string.length(); i++) {
			// Characters from U+20A0 to U+20CF, the Unicode Currency Symbols block, are dropped.
			// Then spaces and commas become dots, so "€1 000,5" becomes "1.000.5".
			if (string.charAt(i) < '\u20a0' || string.charAt(i) > '\u20cf') {
				result = new StringBuffer().append(result).append(string.charAt(i)).toString();
			}
		}
		result = result.replace(' ', '.');
		result = result.replace(',', '.');
		return result;
	}

	public static int getScaledCost(int slot) {
		int count = Game.slotCounts[slot];
		// slotCounts[slot] selects the row, so the table needs a row for every count from 0 to 20.
		int baseCost = ((int[][]) Game.dataTables[26 + slot])[count][0];
		// Touch mode always pays the unscaled table cost.
		if (Platform.isTouchMode()) {
			return baseCost;
		}
		// values[24] caches the floor. It is filled on first use from pickBestMatch's values[12],
		// raised to at least 5, and reused after that.
		short minimum = Game.player.values[24];
		if (minimum <= 0) {
			minimum = GameLogic.pickBestMatch(Game.player).values[12];
			if (minimum < 5) {
				minimum = 5;
			}
			Game.player.values[24] = (short) minimum;
		}
		// This scales linearly from (minimum - 1) up to baseCost as the stacked slot total goes
		// from 0 to 99, and integer division truncates. For example, baseCost 100, minimum 5 and a
		// total of 49 give 96 * 49 / 99 + 4, which is 51.
		return (baseCost - (minimum - 1)) * Game.sumSlotCounts(Game.stackIndex) / 99 + (minimum - 1);
	}

	public static void doNothing() {
	}

	public static void drawHighlightBox(int[] args) {
		Game.drawRect(args, 16711680);
	}

	public static int sumBaseSupply() {
		Entity entity = null;
		int total = 0;
		for (int i = 0; i < Entity.entityGrid[Game.currentPlayer][0].length; i++) {
			if (Entity.entityGrid[Game.currentPlayer][0][i] != null) {
				entity = Entity.entityGrid[Game.currentPlayer][0][i];
				// Entries of kind 0 in row 0 are cast to Structure.
				if (entity.kind == 0) {
					total += ((Structure) entity).rank2;
				}
			}
		}
		return total;
	}

	public static void refreshPauseState() {
		// A counter that has gone negative is normalized to 0 and the hold is released.
		if (Game.pauseCounter > 0) {
			setHeld(true);
		} else {
			Game.pauseCounter = 0;
			setHeld(false);
		}
	}

	static void clearAutoAdvance() {
		Game.autoAdvance = false;
	}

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

	static void updateFrame() {
		Game.frameFlags = 0;
		Game.flushPendingFlag();
		// The world update runs only when not held, a redraw is requested and screen 24 is not
		// showing. Otherwise idleFrames accumulates frameTime.
		if (!isHeld() && Game.needsRedraw && Game.currentScreenId != 24) {
			SpriteManager.checkPendingDialog();
			Entity.updateGlobals();
			updateCamera();
			SpriteManager.updateAllSprites();
			Display.clearAll();
			updateSelectionIcons();
			if (hasTutorialFlag()) {
				updateBuyTimer();
			}
			updateCrewTimer();
			Game.idleFrames = 0;
		} else {
			Game.idleFrames += Engine.frameTime;
		}
		if (!LayerManager.isLayerVisible(27)) {
			GameUtil.handleDpadInput();
		}
		// This is a snapshot taken after d-pad input, which may scroll the camera. The later tests
		// reread pendingCamX and pendingCamY, so they also see any scroll set by the calls in
		// between.
		int cameraMoving = Game.pendingCamX == -1 && Game.pendingCamY == -1 ? 0 : 1;
		if (Game.pendingCamX == -1 && Game.pendingCamY == -1) {
			LayerManager.refreshVisibleLayers();
		}
		LayerManager.advanceUntilVisible();
		Game.updateParticles();
		if (Game.pendingCamX == -1 && Game.pendingCamY == -1) {
			updateDialogState();
		}
		if (cameraMoving == 0) {
			GameLogic.updateTimers();
		}
		if (Game.pendingCamX == -1 && Game.pendingCamY == -1) {
			MenuManager.update();
			if (cameraMoving == 0) {
				if (Game.currentState != 3) {
					LayerManager.checkQueueFlush();
				}
				if (!GameLogic.tryStartNextAction() && !LayerManager.isLayerVisible(31) && !LayerManager.isLayerVisible(8)) {
					Game.flagPending = true;
					GameLogic.processPendingQueue();
				}
			}
			Display.flushIfReady();
		}
		if (Game.renderPending) {
			// The region is widened by 48 pixels on each side and 24 pixels above and below the
			// screen, in world coordinates. renderFrame turns it into screen coordinates and
			// zeroes it.
			Game.scrollBounds[0] = 0 + Game.camX - 48;
			Game.scrollBounds[1] = 0 + Game.camY - 24;
			Game.scrollBounds[2] = Config.screenWidth + Game.camX + 48;
			Game.scrollBounds[3] = Config.screenHeight + Game.camY + 24;
			Game.renderPending = false;
		}
	}

	public static void drawSelectionOverlay() {
		if (Game.treeValues != null) {
			for (int i = 0; i < Game.treeValues.length; i++) {
				// treeValues entries pack x in bits 0 to 15 and y in bits 16 to 31. The tile type
				// is read from the high half of the tile value.
				int x = Game.treeValues[i] & 0xffff;
				int y = Game.treeValues[i] >> 16 & 0xffff;
				int tileType = TileMap.getTileValue(x, y) >> 16 & 0xffff;
				if (Game.targetIndex == tileType) {
					int screenX = x - SpriteLayer.getOffsetX(0);
					int screenY = y - SpriteLayer.getOffsetY(0);
					// Sprites are drawn 46 pixels to the right of the tile's screen position.
					screenX += 46;
					Game.frameSets[3][34].draw(Engine.graphics, 0, screenX, screenY, 1);
				}
			}
		}
	}

	public static int computeBitOffset(int row, int count) {
		int base = Display.getTableValue(2, row, 58);
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum += Display.getTableValue(2, row, 36 + i);
		}
		// Each summed entry is worth 32 units, 8 times 4. For example, base 10 and entries 1 and 2
		// give 10 + 96, which is 106.
		return base + 8 * sum * 4;
	}

	static void releaseBusy() {
		// An unmatched release is clamped back to 0 rather than going negative.
		Game.busyCount--;
		if (Game.busyCount == 0) {
			Game.busyFlag = true;
		}
		if (Game.busyCount < 0) {
			Game.busyCount = 0;
		}
	}

	static void tickTimers() {
		if (Game.player != null) {
			if (Game.player.values[14] > 0) {
				Game.player.values[14] -= Engine.frameTime;
			}
			// values[15] holds the high 16 bits and values[16] the low 16 bits of one int timer.
			// The mask stops the sign of the low short spreading into the high half; for example,
			// 1 and (short) 0x8000 give 0x18000, which is 98304.
			int remaining = Game.player.values[15] << 16 | Game.player.values[16] & 0xffff;
			if (remaining > 0) {
				remaining -= Engine.frameTime;
				// The timer is split back into the two shorts only after it changes, so a timer
				// that is zero or negative is never written.
				Game.player.values[15] = (short) (remaining >> 16);
				Game.player.values[16] = (short) remaining;
			}
		}
	}

	public static void updateReadyFlag() {
		Game.running = Game.waitCounter <= 0;
	}

	public static void handleSpecialMenu() {
		// The menu is left alone while layer 18 is showing for a category 19 unit or a kind 1
		// unit.
		if ((LayerManager.isLayerVisible(18) && Entity.selectedUnit.category == 19)
				|| (LayerManager.isLayerVisible(18) && Entity.selectedUnit.kind == 1)) {
			return;
		}
		if (!LayerManager.isLayerVisible(70)) {
			if (!Unit.menuSuppressed) {
				Game.showLayer(70, true, true);
				Game.menuPending = false;
			}
		} else if (Game.menuPending) {
			Hud.refresh();
			Game.refreshHud();
			LayerManager.setLayerState(70, (byte) 1);
			Game.menuPending = false;
		}
		doNothing();
	}

	public static int getLevelParam() {
		short level = Game.player.values[7];
		// Player level is 1-based, so level 1 reads row 0. Level 0 is out of range.
		return ((int[][]) Game.dataTables[31])[level - 1][1];
	}

	public static void updateVikingRaid() {
		if (Game.actionState == -1) {
			// A random delay between 120000 and 180000, in frameTime units, is drawn only when
			// actionState is -1.
			Game.actionState = Engine.random(120000, 180000);
		}
		// Only one raid is launched while raidCount stays below 1.
		if (Game.raidCount < 1) {
			Game.actionElapsed += Engine.frameTime;
			if (Game.actionElapsed >= Game.actionState) {
				Game.actionState = -1;
				Game.actionElapsed = -1;
				// countIdleUnits adds to vikingCount, so it must be zeroed first. If no unit
				// qualifies, both timers are already reset and a new delay is drawn next frame.
				Game.vikingCount = 0;
				countIdleUnits();
				if (Game.vikingCount > 0) {
					LayerManager.showText(
							1, "Vikings are coming to loot your money!! (Hardcoded text)",
							30, 0);
					RaidManager.findTargetSpot();
					Game.raidCount++;
				}
			}
		}
	}

	/**
	 * fraction is an Engine fixed-point value. deltaX * fraction and deltaY * fraction must fit in
	 * an int before fixedToInt converts them.
	 */
	static void interpolatePoint(int startX, int startY, int endX, int endY, int fraction,
			int[] args) {
		int deltaX = endX - startX;
		int deltaY = endY - startY;
		args[0] = startX + Engine.fixedToInt(deltaX * fraction);
		args[1] = startY + Engine.fixedToInt(deltaY * fraction);
	}

	public static boolean isUnlocked(int index) {
		return Game.dragonList[index] > 0;
	}

	/**
	 * Slot 4 has room if any of slots 0 to 3 is below the cap of 20. Slot 0 never has room. Any
	 * other slot is checked against the count of the slot before it.
	 */
	public static boolean hasFreeSlot(int slot) {
		if (slot == 4) {
			for (int i = 0; i < 4; i++) {
				if (Game.slotCounts[i] < 20) {
					return true;
				}
			}
		} else if (slot != 0) {
			if (Game.slotCounts[slot - 1] >= 20) {
				return false;
			}
			return true;
		}
		return false;
	}

	static void renderFrame() {
		SpriteLayer.getDirtyRect(0, Game.scrollBounds);
		// Any nonzero edge counts as a dirty region. All four edges are zeroed at the end of
		// renderFrame, so this flag is false unless getDirtyRect reports a region.
		Game.hasScroll = Game.scrollBounds[0] != 0 || Game.scrollBounds[1] != 0 || Game.scrollBounds[2] != 0
				|| Game.scrollBounds[3] != 0;
		// The region is moved from world space into screen space by removing the camera offset.
		Game.scrollBounds[0] -= Game.camX;
		Game.scrollBounds[1] -= Game.camY;
		Game.scrollBounds[2] -= Game.camX;
		Game.scrollBounds[3] -= Game.camY;
		if (Game.hasScroll) {
			try {
				// This waits 10 ms only on frames with a dirty region. The interrupt is ignored.
				Thread.sleep(10L);
			} catch (Exception exception) {
			}
		}
		Display.logInfo("RENDER_CLEANBUF");
		Display.flushDirtyRects();
		Display.logDebug("RENDER_CLEANBUF");
		if (Game.currentPlayer == 0) {
			Display.logInfo("RENDER_BUYTERRAIN");
			if (Game.hasScroll) {
				Display.drawVisibleSprites();
			}
			Display.logDebug("RENDER_BUYTERRAIN");
		}
		Display.logInfo("RENDER_BOTTOMTILE");
		Display.updateSprites();
		Display.logDebug("RENDER_BOTTOMTILE");
		Display.logInfo("RENDER_OBJECTSTOTILE");
		if (Game.hasScroll) {
			GameLogic.updateVisibleEntities();
		}
		Display.logDebug("RENDER_OBJECTSTOTILE");
		// While skipFrames is 0 or more, the layer is processed with no Graphics and actors are
		// not drawn. The counter counts down to -1, and redrawAll is cleared only on a frame that
		// really draws.
		if (Game.skipFrames < 0) {
			SpriteLayer.draw(Engine.graphics, 0);
		} else {
			SpriteLayer.draw(null, 0);
		}
		if (Game.isPlayerUnitReady() && !Platform.isOverlayActive() && !Game.hasDialog() && Game.targetIndex != -1) {
			drawSelectionOverlay();
		}
		Display.logInfo("RENDER_ACTORALL");
		if (Game.skipFrames < 0) {
			Actors.renderAll(Engine.graphics);
		}
		Display.logDebug("RENDER_ACTORALL");
		Game.releaseSprites();
		if (Entity.pauseFlag) {
			Entity.pauseFlag = false;
		}
		Game.scrollBounds[0] = 0;
		Game.scrollBounds[1] = 0;
		Game.scrollBounds[2] = 0;
		Game.scrollBounds[3] = 0;
		if (Game.skipFrames < 0) {
			Game.redrawAll = false;
		}
		if (Game.skipFrames >= 0) {
			Game.skipFrames--;
		}
		Game.drawFocus();
		Game.releaseParticles();
	}

	public static void resetPauseCounter() {
		Game.pauseCounter = 0;
	}

	static boolean isFlagSet() {
		return Game.busyFlag;
	}

	public static void decrementWait() {
		Game.waitCounter--;
		// The counter never goes below 0, so extra decrements are harmless.
		if (Game.waitCounter <= 0) {
			Game.waitCounter = 0;
		}
	}

	public static void unlockEntry(int index) {
		int first = Display.getTable(9)[index][1];
		int second = Display.getTable(9)[index][2];
		int third = Display.getTable(9)[index][3];
		int firstSlot = findSlotIndex(first);
		int secondSlot = findSlotIndex(second);
		int thirdSlot = findSlotIndex(third);
		boolean bool = true;
		// Slots not found (-1) are left out of the check.
		if (firstSlot >= 0) {
			bool &= Game.containsObjectOfType(firstSlot);
		}
		if (secondSlot >= 0) {
			bool &= Game.containsObjectOfType(secondSlot);
		}
		if (thirdSlot >= 0) {
			bool &= Game.containsObjectOfType(thirdSlot);
		}
		if (bool) {
			Game.dragonList[index] = (byte) 1;
		}
		Game.dragonList[index] = (byte) 1;
	}

	public static void closeMenu70() {
		if (LayerManager.isLayerVisible(70)) {
			if (LayerManager.getLayerFlags(70) != 2) {
				Game.showLayer(70, false, true);
			}
		}
	}

	public static void removeTilesOfType(int type) {
		if (GameUtil.isSoundPlaying(0)) {
			if (!GameUtil.isValidSound(SpriteLayer.getSoundId(0))) {
				GameUtil.stopSound(0);
			}
		}
		int[] is = new int[Game.mapWidth * Game.mapHeight];
		int unused = 0;
		int found = 0;
		// positions can hold at most 100 matching tiles. Each entry packs x in the low 16 bits and
		// y in the high 16 bits, the same layout as treeValues.
		int[] positions = new int[100];
		for (int tile = 0; tile < Game.mapWidth * Game.mapHeight - 1; tile++) {
			int value = Entity.getTileValue(tile);
			// A tile matches when its low byte is 1 and bits 16 to 23 equal type.
			if ((value & 0xff) == 1 && (value >> 16 & 0xff) == type) {
				TileState.setState(tile, 0);
				positions[found] = TileGeometry.tileToX(tile) | TileGeometry.tileToY(tile) << 16;
				found++;
			}
		}
		int removed = 0;
		for (int i = 0; i < found; i++) {
			for (int j = 0; j < Game.treeValues.length; j++) {
				if (Game.treeValues[j] == positions[i]) {
					// Removed entries are marked -1 first and then compacted into an array sized
					// from the count of removals.
					Game.treeValues[j] = -1;
					removed++;
				}
			}
		}
		int[] remaining = new int[Game.treeValues.length - removed];
		int next = 0;
		for (int i = 0; i < Game.treeValues.length; i++) {
			if (Game.treeValues[i] != -1) {
				remaining[next] = Game.treeValues[i];
				next++;
			}
		}
		SpriteLayer.setViewport(0, SpriteLayer.getOffsetX(0), SpriteLayer.getOffsetY(0), Engine.getScreenWidth(), Engine.getScreenHeight());
		Game.treeValues = remaining;
		Terrain.updateStatesFor(Game.currentPlayer);
		Game.treeRoot++;
		LayerManager.updateObjective(23, 0);
		LayerManager.updateObjective(24, 0);
		GameLogic.dispatchEvent(46, -1, -1, -1);
		GameUtil.saveTerrain();
		Game.selectChannel(36, false);
	}

	public static void loadCrewCounts() {
		for (int i = 0; i < 5; i++) {
			Game.slotCounts[i] = Game.player.values[30 + i];
		}
	}

	public static int countAvailableItems() {
		int count = 0;
		// An entry counts when its required level is at or below the player's level, values[7].
		// The four tables have 27, 5, 7 and 6 rows.
		for (int i = 0; i < 27; i++) {
			if (Display.getTableValue(2, i, 13) <= Game.player.values[7]) {
				count++;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (Display.getTableValue(3, i, 38) <= Game.player.values[7]) {
				count++;
			}
		}
		for (int i = 0; i < 7; i++) {
			if (Display.getTableValue(5, i, 17) <= Game.player.values[7]) {
				count++;
			}
		}
		for (int i = 0; i < 6; i++) {
			if (Display.getTableValue(4, i, 36) <= Game.player.values[7]) {
				count++;
			}
		}
		return count;
	}

	static void applyFlag5(int row) {
		int kind = Display.getTableValue(5, row, 12);
		int amount = Display.getTableValue(5, row, 13);
		if (kind == 0) {
			GameUtil.addGems(amount);
		} else {
			GameUtil.addHealth(amount);
		}
	}

	public static void incrementWait() {
		Game.waitCounter++;
	}

	public static final String getLocalizedText(int id) {
		return Engine.getString(id, Game.languageIndex);
	}

	public static void initUnlockTable() {
		if (Game.dragonList != null) {
			return;
		}
		Game.dragonList = new byte[27];
		for (int i = 0; i < 27; i++) {
			Game.dragonList[0] = (byte) 0;
		}
		for (int i = 0; i < 5; i++) {
			Game.dragonList[Display.getTableValue(14, i, 7)] = (byte) 1;
		}
		for (int i = 0; i < 1; i++) {
			Game.dragonList[Display.getTableValue(14, i, 8)] = (byte) 1;
		}
		for (int i = 0; i < 3; i++) {
			Game.dragonList[Display.getTableValue(14, i, 9)] = (byte) 1;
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

	public static void updateCamera() {
		Entity.updateRunner();
		// -1 in both fields means no scroll is pending. Any other value triggers one scroll this
		// frame.
		if (-1 != Game.pendingCamX || -1 != Game.pendingCamY) {
			// skipCameraUpdate drops exactly one pending scroll and leaves the target pending for
			// the next frame.
			if (Game.skipCameraUpdate) {
				Game.skipCameraUpdate = false;
				Engine.log("Skip update camera");
				return;
			}
			Structure.pauseTicks = 10;
			SpriteLayer.scrollTo(0, Game.camX, Game.camY);
			// The layer cache is rebuilt once renderCounter reaches cameraResetInterval. The
			// counter then starts again from 0.
			if (Game.renderCounter >= Config.cameraResetInterval) {
				SpriteLayer.resetCache(0);
				Game.renderCounter = 0;
			}
			SpriteLayer.refresh(0);
			Game.pendingCamX = -1;
			Game.pendingCamY = -1;
		}
		// The skip request lasts only for the frame it was set in, even when no scroll was
		// pending.
		Game.skipCameraUpdate = false;
	}

	public static int[] loadRow(int slot) {
		int count = Game.slotCounts[slot];
		int length = Game.rewardCount;
		int[] is = new int[length];
		// Below the cap of 20, values come from table 26 + slot at row count, columns 1 to
		// rewardCount. At the cap, each value is Engine.random(0, 27).
		if (count < 20) {
			int table = 26 + slot;
			for (int i = 0; i < length; i++) {
				is[i] = ((int[][]) Game.dataTables[table])[count][1 + i];
			}
		} else {
			for (int i = 0; i < length; i++) {
				is[i] = Engine.random(0, 27);
			}
		}
		return is;
	}

	public static void updateCrewTimer() {
		if (Game.buyWaitTarget == -1) {
			Game.buyWaitTarget = Engine.random(9000, 20000);
		}
		int limit = 1;
		short level = Game.player.values[7];
		// Without a ready player unit, the limit stays 1 and the timer check below passes at once,
		// so one cursor spawns without waiting. With a unit, the limit grows with level: 0, then 2
		// from level 10, 4 from level 20 and 6 from level 30.
		if (Game.isPlayerUnitReady()) {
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
		if (Game.buyCount < limit && !Game.isBusy() && !Game.hasMenu()) {
			Game.buyWait += Engine.frameTime;
			// Both timers go back to -1, so the next spawn draws a new delay between 9000 and
			// 20000.
			if (Game.buyWait >= Game.buyWaitTarget || !Game.isPlayerUnitReady()) {
				Actors.spawnCursor();
				Game.buyCount++;
				Game.buyWaitTarget = -1;
				Game.buyWait = -1;
			}
		}
	}

	public static void unlockMissing() {
		for (int i = 0; i < 27; i++) {
			if (Game.dragonList[i] == 0) {
				unlockEntry(i);
			}
		}
	}

	public static int rotateLeftXor(int value) {
		int bits = value;
		// This is the inverse of rotateRightXor: rotateRightXor(rotateLeftXor(v)) == v for any v.
		// A rotateShift of 0 still works, because Java masks shift counts to five bits, so bits
		// >>> 32 equals bits.
		return (bits << Game.rotateShift | bits >>> 32 - Game.rotateShift) ^ Game.rotateKey;
	}

	public static void decrementPause() {
		Game.pauseCounter--;
		// The counter stops at 0, and sprite flags are cleared every time it reaches 0 or below.
		if (Game.pauseCounter <= 0) {
			Game.pauseCounter = 0;
			Effects.clearSpriteFlags();
		}
	}

	/**
	 * This searches the same table 14 cells as initUnlockTable and containsSlot: column 7 for 5
	 * rows, column 8 for 1 row and column 9 for 3 rows. It returns the first slot whose table 9
	 * column 1 equals id, or -1 if none does.
	 */
	public static int findSlotIndex(int id) {
		for (int i = 0; i < 5; i++) {
			int slot = Display.getTableValue(14, i, 7);
			if (Display.getTable(9)[slot][1] == id) {
				return slot;
			}
		}
		for (int i = 0; i < 1; i++) {
			int slot = Display.getTableValue(14, i, 8);
			if (Display.getTable(9)[slot][1] == id) {
				return slot;
			}
		}
		for (int i = 0; i < 3; i++) {
			int slot = Display.getTableValue(14, i, 9);
			if (Display.getTable(9)[slot][1] == id) {
				return slot;
			}
		}
		return -1;
	}

	static void updateSelectionIcons() {
		int menuOpen = Game.isPlayerUnitReady() && Game.hasMenu() ? 1 : 0;
		if (Entity.fastMode && menuOpen == 0) {
			MenuManager.setItemVisible(3, 14, true);
			MenuManager.setItemVisible(3, 15, Game.isPlayerUnitReady());
			if (Entity.flagPaused) {
				if (Entity.currentSprite != null) {
					Entity.currentSprite.setFrame(1);
				}
				MenuManager.setItemChecked(3, 14, true);
			} else {
				if (Entity.currentSprite != null) {
					Entity.currentSprite.setFrame(0);
				}
				MenuManager.setItemChecked(3, 14, false);
			}
			Game.showSplash = false;
		} else {
			MenuManager.setItemVisible(3, 14, false);
			MenuManager.setItemVisible(3, 15, false);
		}
	}

	static boolean isIdle() {
		return Game.busyCount == 0;
	}

	static void resetSelection() {
		Game.selectedHotspot = -1;
	}

	static void applyFlag2(int row) {
		int kind = Display.getTableValue(2, row, 9);
		int amount = Display.getTableValue(2, row, 10);
		if (kind == 0) {
			GameUtil.addGems(amount);
		} else {
			GameUtil.addHealth(amount);
		}
	}

	public static boolean containsSlot(int slot) {
		boolean bool = false;
		for (int i = 0; i < 5; i++) {
			bool = Display.getTableValue(14, i, 7) == slot || bool;
		}
		for (int i = 0; i < 1; i++) {
			bool = Display.getTableValue(14, i, 8) == slot || bool;
		}
		for (int i = 0; i < 3; i++) {
			bool = Display.getTableValue(14, i, 9) == slot || bool;
		}
		return bool;
	}

	public static void saveCrewCounts(int slot) {
		Game.player.values[30 + slot] = (short) Game.slotCounts[slot];
	}

	static void clearBusyFlag() {
		Game.busyFlag = false;
	}

	public static void updateBuyTimer() {
		if (Game.unlockLevel < 1) {
			if (Game.actionTimer < Game.actionRow) {
				Game.actionTimer += Engine.frameTime;
			}
			if (!Game.isBusy() && Game.actionTimer >= Game.actionRow) {
				String string = "Vikings are coming to loot your money!! (Hardcoded text)";
				Game.selectChannel(25, false);
				Game.actionTimer = -1;
				Game.unlockLevel++;
				RaidManager.createHomeBase();
				Game.actionRow = Engine.random(300000, 420000);
			}
		}
		if (Game.unlockLevel > 0) {
		}
	}

	static void noopUpdate() {
	}

	public static int rotateRightXor(int value) {
		// The key is removed before the rotation here, the reverse of the order in rotateLeftXor.
		// That order is what makes the two methods undo each other.
		int bits = value ^ Game.rotateKey;
		return bits >>> Game.rotateShift | bits << 32 - Game.rotateShift;
	}

	public static void unlockAll() {
		for (int i = 0; i < 27; i++) {
			Game.dragonList[i] = (byte) 1;
		}
	}

	public static void setHeld(boolean bool) {
		// becameHeld is true only on a change from not held to held.
		boolean becameHeld = !Game.held && bool;
		Game.held = bool;
		if (becameHeld && Game.currentState == 5) {
		}
	}

	public static int getCrewCost() {
		short level = Game.player.values[7];
		return getScaledCost(Game.stackIndex);
	}

	static void setupSlot(int layer, int item, int action, int property, int icon, int unused) {
		MenuManager.setItemVisible(layer, item, true);
		MenuManager.setItemProperty(layer, item, 19, property);
		Game.setItemIcon(layer, item, icon);
		Game.menuActions[item] = action;
		MenuManager.setItemProperty(layer, item, 25, 1);
	}

	public static boolean hasTutorialFlag() {
		return Game.player.values[35] == 1 && Game.currentState == 5;
	}

	public static void resetWait() {
		Game.running = true;
		Game.waitCounter = 0;
	}

	static void drawMarkers() {
		for (int i = 0; i < Game.hotspots.length; i++) {
			int x = Game.hotspots[i][0];
			int y = Game.hotspots[i][1];
			Game.hotspotRect[0] = x;
			Game.hotspotRect[1] = y;
			Game.hotspotRect[2] = x + 60 - 1;
			Game.hotspotRect[3] = y + 60 - 1;
			// Hotspots before selectedHotspot are drawn in 0xFFFF0000 and the rest in 0xFF0000FF.
			// Each square is 60 by 60 with inclusive corners.
			int color = i < Game.selectedHotspot ? -65536 : -16776961;
			Game.drawRect(Game.hotspotRect, color);
		}
	}

	public static void incrementPause() {
		Game.pauseCounter++;
	}

	public static void clearSelection() {
		Game.selectItem(-1);
	}

	public static DataNode[] createCrewList() {
		short level = Game.player.values[7];
		DataNode[] nodes = new DataNode[10];
		for (int i = 0; i < 10; i++) {
			DataNode node = new DataNode();
			node.nodeType = 2;
			node.values = new short[17];
			// All ten nodes get the same number, one more than the player's current type-2 count,
			// because none of them is added here.
			node.values[0] = (short) (DataNode.countOfType(Game.player, 2) + 1);
			node.values[1] = (short) ((int[][]) Game.dataTables[31])[level - 1][2 + i];
			node.values[12] = (short) ((int[][]) Game.dataTables[31])[level - 1][0];
			node.childCount = 0;
			nodes[i] = node;
		}
		return nodes;
	}

	public static void notifySlotObjective(int slot) {
		switch (slot) {
			case 0:
				LayerManager.updateObjective(32, 0);
				break;
			case 1:
				LayerManager.updateObjective(33, 0);
				break;
			case 2:
				LayerManager.updateObjective(34, 0);
				break;
			case 3:
				LayerManager.updateObjective(35, 0);
				break;
			case 4:
				LayerManager.updateObjective(36, 0);
				break;
			default:
				break;
		}
	}

	public static int getCrewBonus(int slot) {
		return ((int[][]) Game.dataTables[25])[Game.slotCounts[slot]][15 + slot];
	}

	public static void incrementCrew(int slot) {
		// The count is clamped to 20 after the increment. The cap objective fires on every call
		// made at the cap, not only the first.
		Game.slotCounts[slot]++;
		LayerManager.updateObjective(37, 0);
		LayerManager.applyPendingSelection();
		if (Game.slotCounts[slot] >= 20) {
			Game.slotCounts[slot] = 20;
			notifySlotObjective(slot);
		}
		// The count is written back to player values[30 + slot], which loadCrewCounts reads for
		// slots 0 to 4.
		saveCrewCounts(slot);
	}

	public static void scrollCamera(int deltaX, int deltaY) {
		if (Game.hasDialog()) {
			return;
		}
		if (deltaX == 0 && deltaY == 0) {
			return;
		}
		int x = Game.camX + deltaX;
		int y = Game.camY + deltaY;
		// If the map is smaller than the screen, maxX is negative. The x < 0 test runs first, so
		// the camera stays at 0 instead of going negative.
		int maxX = Game.maxCamX - Config.screenWidth;
		int maxY = Game.maxCamY - Config.screenHeight;
		if (x < 0) {
			x = 0;
		} else if (x > maxX) {
			x = maxX;
		}
		if (y < 0) {
			y = 0;
		} else if (y > maxY) {
			y = maxY;
		}
		// A pending target is posted only when the position really changes. updateCamera consumes
		// it and resets both fields to -1.
		if (Game.camX != x || Game.camY != y) {
			Game.camX = x;
			Game.camY = y;
			Game.pendingCamX = Game.camX;
			Game.pendingCamY = Game.camY;
		}
	}

	public static boolean isHeld() {
		return Game.held;
	}

	public static int getCrewLevel(int slot) {
		return Display.getTableValue(25, Game.slotCounts[slot], 5 + slot);
	}

	public static ParticleSystem createMenuLayer(Entity entity, int direction, int x, int y) {
		ParticleSystem effect = ParticleSystem.create(2, 1, 0, 0, 5);
		effect.setKeyframe(0, 0, 90);
		effect.setKeyframe(1, 200, 90);
		effect.setKeyframe(2, 300, 90);
		effect.setKeyframe(3, 400, 90);
		effect.setKeyframe(4, 500, 100);
		int firstEmitter = 0;
		effect.setEmitter(firstEmitter, Emitter.create(8, 600, 800, 0, 0, 1, 1, -30000, 30000,
				Engine.toFixed(-120), Engine.toFixed(-100), 0, 0, -1, -1, 1, 0, 0, 0, 0, 0));
		effect.setEmitterStyle(firstEmitter, 0);
		effect.setEmitterTile(firstEmitter, 0);
		effect.setEmitterFlag(firstEmitter, 0);
		effect.setEmitterIndex(firstEmitter, 1);
		effect.setLooping(firstEmitter, false);
		effect.setMode(firstEmitter, (byte) 0);
		effect.setEmitterPosition(firstEmitter, x, y);
		int secondEmitter = 1;
		effect.setEmitter(secondEmitter, Emitter.create(8, 600, 3000, 0, 0, 1, 1, -30000, 30000,
				Engine.toFixed(-350), Engine.toFixed(-300), 0, 120000, -1, -1, 1, 0, 0, 0, 0, 0));
		int tile = GameUtil.getDirectionTile(direction);
		int index = GameUtil.getDirectionIndex(direction);
		int flag = GameUtil.getDirectionFlag(direction);
		effect.setEmitterStyle(secondEmitter, 0);
		effect.setEmitterTile(secondEmitter, tile);
		effect.setEmitterFlag(secondEmitter, flag);
		effect.setEmitterIndex(secondEmitter, index);
		effect.setLooping(secondEmitter, true);
		effect.setMode(secondEmitter, (byte) 0);
		effect.setEmitterPosition(secondEmitter, x, y);
		effect.attachTo(entity);
		int spriteSlot = 0;
		int spriteX = x;
		int spriteY = y;
		SpriteLayer sprite = new SpriteLayer();
		sprite.setSprite(Game.frameSets[3][0]);
		sprite.setAnimation(0, 1);
		effect.setSprite(spriteSlot, sprite);
		effect.setSpritePosition(spriteSlot, spriteX, spriteY);
		effect.setSpriteLayer(spriteSlot, 0);
		return effect;
	}

	public static int dayOfWeekIndex(Date date) {
		// Date.toString always starts with the English three-letter day name, so this ignores the
		// locale. Monday is 0 and Sunday is 6; an unmatched name also gives 0.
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
	 * With no ready player unit, this only records today's day and saves the time. Otherwise, next
	 * day within 2880 keeps the streak, same day within 1440 changes nothing, and anything else
	 * resets the streak to 0. The streak count restarts at 0 once it reaches 5.
	 */
	public static void updateDailyStreak(long elapsed, int lastDay, int today) {
		Game.pendingFlag = false;
		if (!Game.isPlayerUnitReady()) {
			int day = dayOfWeekIndex(new Date());
			Game.player.values[37] = (short) day;
			GameUtil.refreshTreeStats();
			Game.saveRealTime();
		} else if (lastDay + 1 == today && elapsed < 2880L) {
			Game.pendingFlag = true;
			if (Game.player.values[36] >= 5) {
				Game.player.values[36] = (short) 0;
			}
		} else if (lastDay == today && elapsed < 1440L) {
			Game.pendingFlag = false;
		} else {
			Game.player.values[36] = (short) 0;
			Game.pendingFlag = true;
		}
	}

	public static void advanceDay() {
		int day = dayOfWeekIndex(new Date());
		// values[36] is the streak count and values[37] is the day index it was last advanced on.
		Game.player.values[36]++;
		Game.player.values[37] = (short) day;
		GameUtil.refreshTreeStats();
	}

	static void tickCooldowns() {
		if (Game.cooldownTable != null) {
			// Only columns 1 to 4 count down, by frameTime, and each stops at 0. Column 5 is
			// untouched here but is cleared by resetCooldowns.
			for (int i = 0; i < Game.cooldownTable.length; i++) {
				if (Game.cooldownTable[i][1] > 0L) {
					Game.cooldownTable[i][1] -= Engine.frameTime;
					if (Game.cooldownTable[i][1] < 0L) {
						Game.cooldownTable[i][1] = 0L;
					}
				}
				if (Game.cooldownTable[i][2] > 0L) {
					Game.cooldownTable[i][2] -= Engine.frameTime;
					if (Game.cooldownTable[i][2] < 0L) {
						Game.cooldownTable[i][2] = 0L;
					}
				}
				if (Game.cooldownTable[i][3] > 0L) {
					Game.cooldownTable[i][3] -= Engine.frameTime;
					if (Game.cooldownTable[i][3] < 0L) {
						Game.cooldownTable[i][3] = 0L;
					}
				}
				if (Game.cooldownTable[i][4] > 0L) {
					Game.cooldownTable[i][4] -= Engine.frameTime;
					if (Game.cooldownTable[i][4] < 0L) {
						Game.cooldownTable[i][4] = 0L;
					}
				}
			}
		}
	}

	static void resetCooldowns() {
		if (Game.cooldownTable != null) {
			for (int i = 0; i < Game.cooldownTable.length; i++) {
				Game.cooldownTable[i][1] = 0L;
				Game.cooldownTable[i][2] = 0L;
				Game.cooldownTable[i][3] = 0L;
				Game.cooldownTable[i][4] = 0L;
				Game.cooldownTable[i][5] = 0L;
			}
		}
	}

	static void addCooldownEntry(long id) {
		if (Game.cooldownTable == null) {
			Game.cooldownTable = new long[1][];
			// Each row holds the id in column 0 and five timers in columns 1 to 5, all starting at
			// 0.
			Game.cooldownTable[0] = new long[6];
			Game.cooldownTable[0][0] = id;
			Game.cooldownTable[0][1] = 0L;
			Game.cooldownTable[0][2] = 0L;
			Game.cooldownTable[0][3] = 0L;
			Game.cooldownTable[0][4] = 0L;
			Game.cooldownTable[0][5] = 0L;
		} else {
			// The table grows by exactly one row on each call, copying every existing row. Ids are
			// not checked for duplicates.
			long[][] ls = new long[Game.cooldownTable.length + 1][6];
			for (int i = 0; i < Game.cooldownTable.length; i++) {
				ls[i][0] = Game.cooldownTable[i][0];
				ls[i][1] = Game.cooldownTable[i][1];
				ls[i][2] = Game.cooldownTable[i][2];
				ls[i][3] = Game.cooldownTable[i][3];
				ls[i][4] = Game.cooldownTable[i][4];
				ls[i][5] = Game.cooldownTable[i][5];
			}
			ls[ls.length - 1][0] = id;
			ls[ls.length - 1][1] = 0L;
			ls[ls.length - 1][2] = 0L;
			ls[ls.length - 1][3] = 0L;
			ls[ls.length - 1][4] = 0L;
			ls[ls.length - 1][5] = 0L;
			Game.cooldownTable = ls;
		}
		GameUtil.markDirty();
	}

	static int getCounterById(String string) {
		// The id is the text after the first ':'. With no ':', indexOf gives -1 and the whole
		// string is parsed. If parsing fails, the id passed on is -1.
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return Game.getCounter(id);
	}

	static void setCounterById(String string, int value) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		Game.setCounter(id, value);
	}

	static int getFirstTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return Game.getFirstTimer(id);
	}

	static void startFirstTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		Game.startFirstTimer(id);
	}

	static int getSecondTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return Game.getSecondTimer(id);
	}

	static void startSecondTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		Game.startSecondTimer(id);
	}

	static int getThirdTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return Game.getThirdTimer(id);
	}

	static void startThirdTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		Game.startThirdTimer(id);
	}

	static int getFourthTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		return Game.getFourthTimer(id);
	}

	static void startFourthTimerById(String string) {
		String number = string.substring(string.indexOf(':') + 1);
		long id = -1L;
		try {
			id = Long.parseLong(number);
		} catch (NumberFormatException numberformatexception) {
		}
		Game.startFourthTimer(id);
	}

	static void navigateMenuCursor() {
		if (Game.menuCursor == 0 && Game.itemStates[5][Game.menuItems[Game.menuCursor]] != 1) {
			MenuManager.setItemHighlighted(5, Game.menuItems[Game.menuCursor], true);
		}
		Game.previousMenuCursor = Game.menuCursor;
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			// On layer 5, confirm is accepted only for the item already pending.
			if (Game.activeLayer == 5) {
				if (Game.pendingItem == Game.menuItems[Game.menuCursor]) {
					LayerManager.sendTaskAck(5, Game.menuItems[Game.menuCursor]);
				}
			} else if (Game.menuCursor > 3) {
				LayerManager.sendTaskAck(76, Game.menuItems[Game.menuCursor]);
			} else {
				LayerManager.sendTaskAck(5, Game.menuItems[Game.menuCursor]);
			}
		} else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && Game.isPlayerUnitReady()) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			Game.menuCursor++;
			// Both directions wrap around the ends of menuItems.
			if (Game.menuCursor > Game.menuItems.length - 1) {
				Game.menuCursor = 0;
			}
			Game.selectChannel(62, false);
		} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
			if (Game.isPlayerUnitReady()) {
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				Game.menuCursor--;
				if (Game.menuCursor < 0) {
					Game.menuCursor = Game.menuItems.length - 1;
				}
				Game.selectChannel(62, false);
			}
		}
		if (Game.previousMenuCursor > 3) {
			MenuManager.setItemHighlighted(76, Game.menuItems[Game.previousMenuCursor], false);
		} else {
			MenuManager.setItemHighlighted(5, Game.menuItems[Game.previousMenuCursor], false);
		}
		if (Game.menuCursor > 3) {
			MenuManager.setItemHighlighted(76, Game.menuItems[Game.menuCursor], true);
		} else {
			MenuManager.setItemHighlighted(5, Game.menuItems[Game.menuCursor], true);
		}
	}

	static void navigateListCursor() {
		int previous = Game.menuCursor;
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			// List items start at item 2, so cursor 0 maps to item 2. Both directions wrap.
			LayerManager.sendTaskAck(4, 2 + Game.menuCursor);
		} else if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
			if (!LayerManager.isLayerVisible(60)) {
				Game.selectChannel(62, false);
			}
			if (Game.menuCursor < 1) {
				Game.menuCursor = Game.listItemCount - 1;
			} else {
				Game.menuCursor--;
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
			if (!LayerManager.isLayerVisible(60)) {
				Game.selectChannel(62, false);
			}
			if (Game.menuCursor >= Game.listItemCount - 1) {
				Game.menuCursor = 0;
			} else {
				Game.menuCursor++;
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		}
		// Highlights change only when the cursor moved.
		if (previous != Game.menuCursor) {
			MenuManager.setItemHighlighted(4, 2 + previous, false);
			MenuManager.setItemHighlighted(4, 2 + Game.menuCursor, true);
		}
		if (Game.closePending) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			if (LayerManager.isLayerVisible(69)) {
				Game.showLayer(69, false, true);
			}
			Game.closePending = false;
		}
	}

	static void handleYesNoInput() {
		// Both log lines run on every call, before any key is checked.
		Engine.log(new StringBuffer().append("s_currentLayer = ").append(Game.currentLayer).toString());
		Engine.log("k_gameMsgBox_YesNo = 9");
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && Game.currentLayer == 9) {
			LayerManager.sendTaskAck(9, 3 + Game.yesNoCursor);
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if (((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && Game.currentLayer == 9) || Engine.pointerPressed) {
			if (Platform.isTouchMode()) {
				return;
			}
			Engine.log("press left");
			// The yes/no cursor has only two positions, 0 and 1.
			if (Game.yesNoCursor >= 1) {
				return;
			}
			Game.selectChannel(62, false);
			MenuManager.setItemHighlighted(9, 3 + Game.yesNoCursor, false);
			Game.yesNoCursor++;
			MenuManager.setItemHighlighted(9, 3 + Game.yesNoCursor, true);
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && Game.currentLayer == 9) {
			if (Platform.isTouchMode()) {
				return;
			}
			if (Game.yesNoCursor <= 0) {
				return;
			}
			Game.selectChannel(62, false);
			MenuManager.setItemHighlighted(9, 3 + Game.yesNoCursor, false);
			Game.yesNoCursor--;
			MenuManager.setItemHighlighted(9, 3 + Game.yesNoCursor, true);
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if (Engine.isKeyPressed(6) && Game.currentLayer == 9) {
			if (Platform.isTouchMode()) {
				return;
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			if (MenuManager.isItemVisible(9, 6)) {
				LayerManager.sendTaskAck(45, 5);
			}
		}
	}

	static void handleSliderInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && Game.currentLayer == 69) {
			Engine.holdInput(800);
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			LayerManager.sendTaskAck(69, 9 + Game.sliderCursor);
		} else if (Game.pendingItem != 9 + Game.sliderCursor) {
			if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && Game.currentLayer == 69) {
				if (Game.sliderCursor <= 0) {
					return;
				}
				Game.selectChannel(62, false);
				MenuManager.setItemHighlighted(69, 9 + Game.sliderCursor, false);
				Game.sliderCursor--;
				MenuManager.setItemHighlighted(69, 9 + Game.sliderCursor, true);
				Game.needsRedraw = true;
				Game.needsRefresh = true;
			} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && Game.currentLayer == 69) {
				if (Game.sliderCursor >= 1) {
					return;
				}
				Game.selectChannel(62, false);
				MenuManager.setItemHighlighted(69, 9 + Game.sliderCursor, false);
				Game.sliderCursor++;
				MenuManager.setItemHighlighted(69, 9 + Game.sliderCursor, true);
				Game.needsRedraw = true;
				Game.needsRefresh = true;
			}
		}
	}

	static void handleListInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && Game.currentLayer == 11) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			LayerManager.sendTaskAck(11, Game.listItems[Game.listCursor]);
		} else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && Game.currentLayer == 11) {
			Game.previousListCursor = Game.listCursor;
			Game.listCursor--;
			// The list cursor clamps at both ends instead of wrapping. The move sound plays only
			// on a real move.
			if (Game.listCursor < 0) {
				Game.listCursor++;
			} else {
				Game.selectChannel(62, false);
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && Game.currentLayer == 11) {
			Game.previousListCursor = Game.listCursor;
			Game.listCursor++;
			if (Game.listCursor >= Game.listItems.length) {
				Game.listCursor--;
			} else {
				Game.selectChannel(62, false);
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if (Engine.isKeyPressed(48) && Game.currentLayer == 11) {
			LayerManager.sendTaskAck(11, 5);
		}
		// previousListCursor changes only on a move, so both highlights are reapplied on every
		// call.
		MenuManager.setItemHighlighted(11, Game.listItems[Game.previousListCursor], false);
		MenuManager.setItemHighlighted(11, Game.listItems[Game.listCursor], true);
	}

	static void handleTabInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && Game.currentLayer == 24) {
			// Confirm is refused while a different item is pending.
			if (Game.pendingItem != -1 && Game.pendingItem != Game.tabItems[Game.tabCursor]) {
				return;
			}
			LayerManager.sendTaskAck(24, Game.tabItems[Game.tabCursor]);
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if (Engine.isKeyPressed(19) && Game.currentLayer == 24) {
			if (Game.pendingItem != -1 && Game.pendingItem != 20) {
				return;
			}
			LayerManager.sendTaskAck(24, 20);
		} else {
			// Cursor moves are ignored while any item is pending.
			if (Game.pendingItem != -1) {
				return;
			}
			if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && Game.currentLayer == 24) {
				Game.previousTabCursor = Game.tabCursor;
				// With item 15 disabled, positions 2 and 3 step back to 0 and position 0 steps
				// forward to 2. From 3, this key moves to 1.
				if (MenuManager.isItemDisabled(24, 15) && (Game.tabCursor == 2 || Game.tabCursor == 3)) {
					Game.tabCursor = 0;
				} else if (Game.tabCursor == 3) {
					Game.tabCursor -= 2;
				} else {
					Game.tabCursor--;
				}
				if (Game.tabCursor < 0) {
					Game.tabCursor++;
				}
				Game.moveCursor();
			} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && Game.currentLayer == 24) {
				if (Game.tabCursor == 2) {
					return;
				}
				Game.previousTabCursor = Game.tabCursor;
				if (MenuManager.isItemDisabled(24, 15) && Game.tabCursor == 0) {
					Game.tabCursor = 2;
				} else {
					Game.tabCursor++;
				}
				if (Game.tabCursor >= Game.tabItems.length) {
					Game.tabCursor--;
				}
				Game.moveCursor();
			} else if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
				if (Game.currentLayer == 24) {
					Game.previousTabCursor = Game.tabCursor;
					// Positions 2 and 3 step between each other on the other axis. The other
					// positions do not move.
					if (Game.tabCursor == 3) {
						Game.tabCursor--;
					}
					Game.moveCursor();
				}
			} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
				if (Game.currentLayer == 24) {
					Game.previousTabCursor = Game.tabCursor;
					if (Game.tabCursor == 2) {
						Game.tabCursor++;
					}
					Game.moveCursor();
				}
			}
		}
	}

	static void handleGridInput() {
		// The non-short-circuit & means isKeyPressed is always called, whatever the layer.
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) & Game.currentLayer == 37) {
			if (Platform.isTouchMode()) {
				Engine.holdInput(800);
			}
			if (Platform.isTouchMode() && Game.lastLayer == 37 && !Game.layerReady) {
				return;
			}
			if (Game.hasListA && !Game.hasListB) {
				if (MenuManager.isItemVisible(37, 36)) {
					if (Game.useTextCursor) {
						if (Platform.isTouchMode() && Game.cursorIndex2 == -1) {
							return;
						}
						LayerManager.sendTaskAck(37, Game.cursorIds[Game.cursorIndex2]);
					} else {
						if (Game.levelCount == 1) {
							Game.showLabel(3, GameLogic.getText(290));
							return;
						}
						if (!MenuManager.isItemDisabled(37, Game.slotList[Game.slotIndex])) {
							LayerManager.sendTaskAck(37, Game.slotList[Game.slotIndex]);
							MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], false);
						}
					}
				} else if (!LayerManager.isLayerLocked(42) && !Game.skipFlag) {
					LayerManager.sendTaskAck(37, 51);
				}
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) & Game.currentLayer == 37) {
			if (Platform.isTouchMode()) {
				return;
			}
			if (!Game.useTextCursor) {
				if (Game.otherPetIndexes.length < 2) {
					return;
				}
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], false);
				// Slots come in pairs by parity, and this key moves from odd to even. slotIndexAlt
				// moves together with slotIndex.
				if (Game.slotIndex % 2 == 1) {
					Game.slotIndex--;
					Game.slotIndexAlt--;
				}
				if (Game.slotIndex < 0) {
					Game.slotIndex++;
				}
				if (Game.slotIndexAlt < 0) {
					Game.slotIndexAlt++;
				} else {
					Game.selectChannel(62, false);
				}
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) & Game.currentLayer == 37) {
			if (Platform.isTouchMode()) {
				return;
			}
			if (!Game.useTextCursor) {
				if (Game.otherPetIndexes.length < 2) {
					return;
				}
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], false);
				if (Game.slotIndex % 2 == 0) {
					Game.slotIndex++;
					Game.slotIndexAlt++;
				}
				if (Game.slotIndex >= Game.otherPetIndexes.length) {
					Game.slotIndex--;
				} else {
					Game.selectChannel(62, false);
				}
				if (Game.slotIndexAlt >= Game.levelCount - 1) {
					Game.slotIndexAlt--;
				}
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) & Game.currentLayer == 37) {
			if (Platform.isTouchMode()) {
				return;
			}
			if (Game.cursorIndex2 > 0) {
				Game.selectChannel(62, false);
			}
			if (!Game.hasListA || Game.hasListB) {
				return;
			}
			if (Game.useTextCursor) {
				MenuManager.setItemHighlighted(37, Game.cursorIds[Game.cursorIndex2], false);
				Game.cursorIndex2--;
				if (Game.cursorIndex2 < 0) {
					Game.cursorIndex2++;
				} else {
					MenuManager.setItemHighlighted(37, Game.cursorIds[Game.cursorIndex2], true);
				}
				Game.needsRedraw = true;
				Game.needsRefresh = true;
			} else {
				if (Game.otherPetIndexes.length < 2) {
					return;
				}
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], false);
				// These keys move by two slots, one pair, and clamp at 0.
				if (Game.slotIndex < 2) {
					Game.slotIndex += 2;
					Game.slotIndexAlt += 2;
				}
				if (Game.slotIndex < 0) {
					Game.slotIndex++;
				}
				if (Game.slotIndexAlt < 0) {
					Game.slotIndexAlt++;
				}
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) & Game.currentLayer == 37) {
			if (Platform.isTouchMode()) {
				return;
			}
			if (Game.cursorIndex2 < Game.maxCursorIndex - 1) {
				Game.selectChannel(62, false);
			}
			if (!Game.hasListA || Game.hasListB) {
				return;
			}
			if (Game.useTextCursor) {
				MenuManager.setItemHighlighted(37, Game.cursorIds[Game.cursorIndex2], false);
				Game.cursorIndex2++;
				if (Game.cursorIndex2 >= Game.cursorIds.length) {
					Game.cursorIndex2--;
				}
				// The cursor cannot move onto an id that is not visible.
				if (!MenuManager.isItemVisible(37, Game.cursorIds[Game.cursorIndex2])) {
					Game.cursorIndex2--;
				} else {
					MenuManager.setItemHighlighted(37, Game.cursorIds[Game.cursorIndex2], true);
				}
				Game.needsRedraw = true;
				Game.needsRefresh = true;
			} else {
				if (Game.otherPetIndexes.length < 2) {
					return;
				}
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], false);
				if (Game.slotIndex > 1) {
					Game.slotIndex -= 2;
					Game.slotIndexAlt -= 2;
				}
				if (Game.slotIndex < 0) {
					Game.slotIndex++;
				}
				if (Game.slotIndexAlt < 0) {
					Game.slotIndexAlt++;
				}
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				MenuManager.setItemHighlighted(37, Game.slotListAlt[Game.slotIndexAlt], true);
			}
		} else if ((Engine.isKeyPressed(16) & Game.currentLayer == 37)) {
			if (!Game.hasListA || Game.hasListB) {
				return;
			}
			if (Platform.isTouchMode() && (Game.cursorIndex2 != -1 || !Game.useTextCursor)) {
				return;
			}
			if (Game.otherPetIndexes.length > 0) {
				LayerManager.sendTaskAck(37, 57);
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if ((Engine.isKeyPressed(48) & Game.currentLayer == 37)) {
			if (Platform.isTouchMode()) {
				return;
			}
			if (!MenuManager.isItemDisabled(37, 32) && MenuManager.isItemVisible(37, 32)) {
				LayerManager.sendTaskAck(37, 32);
				Game.needsRedraw = true;
				Game.needsRefresh = true;
			}
		}
	}

	static void handleSelectionInput() {
		int previousId = Game.rowIds[Game.rowIndex];
		int previousIndex = Game.rowIndex;
		boolean bool = Game.rowFlag;
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			// rowFlag means the cursor is on item 21, past the last row at limitIndex. Confirm on
			// it sends 21 instead of a row item.
			if (Game.limitIndex != -1 && !Game.rowFlag) {
				LayerManager.sendTaskAck(14, 14 + Game.rowIds[Game.rowIndex]);
			} else {
				LayerManager.sendTaskAck(14, 21);
			}
			Engine.clearKeys();
		} else if (Engine.isKeyPressed(19)) {
			LayerManager.sendTaskAck(14, 26);
			Engine.clearKeys();
		} else if (Game.limitIndex != -1) {
			if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				if (Game.rowIndex < 1 && !Game.rowFlag) {
					return;
				}
				if (Game.rowFlag) {
					Game.rowFlag = false;
					Game.rowIndex = Game.limitIndex;
					MenuManager.setItemHighlighted(14, 21, false);
					MenuManager.setItemHighlighted(14, 14 + previousId, false);
					MenuManager.setItemHighlighted(14, 14 + Game.rowIds[Game.rowIndex], true);
					Game.selectChannel(62, false);
					return;
				}
				Game.rowIndex--;
			} else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
				Game.needsRedraw = true;
				Game.needsRefresh = true;
				// Moving past limitIndex switches to item 21 instead of advancing the row.
				if (Game.rowIndex >= Game.limitIndex) {
					Game.rowFlag = true;
					MenuManager.setItemHighlighted(14, 14 + previousId, false);
					MenuManager.setItemHighlighted(14, 14 + Game.rowIds[Game.rowIndex], false);
					MenuManager.setItemHighlighted(14, 21, true);
					if (bool != Game.rowFlag) {
						Game.selectChannel(62, false);
					}
					return;
				}
				Game.rowIndex++;
			}
			if (previousId != Game.rowIds[Game.rowIndex] && !Game.rowFlag) {
				MenuManager.setItemHighlighted(14, 21, false);
				MenuManager.setItemHighlighted(14, 14 + previousId, false);
				MenuManager.setItemHighlighted(14, 14 + Game.rowIds[Game.rowIndex], true);
			}
		} else if (Game.layers[14] != null) {
			MenuManager.setItemHighlighted(14, 21, true);
		}
		// The move sound plays once whenever the row or the item 21 state changed.
		if (previousIndex != Game.rowIndex || bool != Game.rowFlag) {
			Game.selectChannel(62, false);
		}
	}

	static void handleSpinnerInput() {
		int previous = Game.spinnerIndex;
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && Game.currentLayer == 45) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			LayerManager.sendTaskAck(45, Game.spinnerValues[Game.spinnerIndex]);
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && Game.currentLayer == 45) {
			Game.spinnerIndex--;
			// The spinner wraps at both ends.
			if (Game.spinnerIndex < 0) {
				Game.spinnerIndex = Game.spinnerValues.length - 1;
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && Game.currentLayer == 45) {
			Game.spinnerIndex++;
			if (Game.spinnerIndex > Game.spinnerValues.length - 1) {
				Game.spinnerIndex = 0;
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
		} else if (Engine.isKeyPressed(6) && Game.currentLayer == 45) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			LayerManager.sendTaskAck(45, 5);
		}
		MenuManager.setItemHighlighted(45, Game.spinnerValues[previous], false);
		MenuManager.setItemHighlighted(45, Game.spinnerValues[Game.spinnerIndex], true);
	}

	static void handleToggleInput() {
		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && Game.currentLayer == 89) {
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			MenuManager.setItemHighlighted(89, Game.cursorIndexes[Game.tabIndex2], true);
			LayerManager.sendTaskAck(89, Game.cursorIndexes[Game.tabIndex2]);
		} else if (Engine.isKeyPressed(19) && Game.currentLayer == 89) {
			if (!Game.isPlayerUnitReady()) {
				return;
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			LayerManager.sendTaskAck(89, 1);
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && Game.currentLayer == 89) {
			if (!Game.isPlayerUnitReady()) {
				return;
			}
			MenuManager.setItemHighlighted(89, Game.cursorIndexes[Game.tabIndex2], false);
			Game.tabIndex2--;
			if (Game.tabIndex2 < 0) {
				Game.tabIndex2++;
			} else {
				Game.selectChannel(62, false);
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			MenuManager.setItemHighlighted(89, Game.cursorIndexes[Game.tabIndex2], true);
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && Game.currentLayer == 89) {
			if (!Game.isPlayerUnitReady()) {
				return;
			}
			MenuManager.setItemHighlighted(89, Game.cursorIndexes[Game.tabIndex2], false);
			Game.tabIndex2++;
			// The index clamps at both ends, and the sound plays only on a real move.
			if (Game.tabIndex2 >= Game.cursorIndexes.length) {
				Game.tabIndex2--;
			} else {
				Game.selectChannel(62, false);
			}
			Game.needsRedraw = true;
			Game.needsRefresh = true;
			MenuManager.setItemHighlighted(89, Game.cursorIndexes[Game.tabIndex2], true);
		}
	}

	static void handleCheckInput() {
		if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
			Game.selectChannel(60, false);
			// checkState true means item 3 is highlighted, and false means item 4 is.
			if (Game.checkState) {
				LayerManager.sendTaskAck(46, 3);
			} else {
				LayerManager.sendTaskAck(46, 4);
			}
			Engine.clearKeys();
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && !Game.checkState) {
			Game.selectChannel(60, false);
			MenuManager.setItemHighlighted(46, 3, true);
			MenuManager.setItemHighlighted(46, 4, false);
			Game.checkState = true;
		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && Game.checkState) {
			Game.selectChannel(60, false);
			MenuManager.setItemHighlighted(46, 4, true);
			MenuManager.setItemHighlighted(46, 3, false);
			Game.checkState = false;
		}
	}
}
