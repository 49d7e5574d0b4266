/**
 * Screen logic for the building HUD, squad, hero, tech, battle and dialog windows. Each
 * handle*Event method receives the same event codes: 0 sets a window up, 1 tears it down, 2 runs
 * once per update (timers add Engine.frameTime), 3 follows a repaint, 4 draws custom content,
 * and 5 carries a pressed button id in param1.
 */
public class ScreenController {

	/**
	 * Button setup for buildings of kind 8 (setupHudButtons), whose presses handleBuildMenuEvent
	 * sends to activateBuildingSlot. The category, squad counts and canInteract are read from
	 * Entity.selectedUnit, so a unit must be selected before the call. Only player 0 gets buttons,
	 * and only while tutorialStep is 0.
	 */
	public static void setupBuildPanel() {
		byte unitType = Entity.selectedUnit.category;
		Entity.selectedUnit.canInteract();
		int squadCount = Entity.selectedUnit.squadCount;
		int squadCap = Entity.selectedUnit.squadCap;
		// All ten button cells 0 to 9 of window 28 are hidden first, so only the slots set up
		// below show. The loop bound is inclusive.
		for (int i = 0; i <= 9; i++) {
			CellRenderer.setEnabled(28, i, false);
		}
		if (GameScreen.currentPlayer == 0) {
			if (GameScreen.tutorialStep == 0) {
				// Two slots are set through GameLoop.setupSlot: position 0 with action 0 and
				// position 1 with action 4. These are the action ids activateBuildingSlot switches
				// on.
				GameLoop.setupSlot(28, 0, 0, 17, 27, -1);
				GameLoop.setupSlot(28, 1, 4, 12, 32, -1);
				// The selected unit's price goes into cell 11, formatted by
				// GameScreen.formatPrice. Cell 11 is the label of button position 1: cells 10 + i
				// label button i, as the slide animation in handleBuildMenuEvent moves them
				// together.
				int unitLevel = Entity.selectedUnit.getCost();
				CellRenderer.setFlag18(28, 11, true);
				CellRenderer.setCellText(28, 11, GameScreen.formatPrice(unitLevel));
			}
			// These counts drive the slide of window 28. hudButtonCount buttons move in x (value
			// 2) and hudSideButtonCount side buttons move in y (value 3). For any other player,
			// setupHudButtons has already set hudButtonCount to 0 and it stays so.
			GameScreen.hudButtonCount = (byte) 2;
			GameScreen.hudSideButtonCount = 0;
		}
	}

	/**
	 * Advances the item list's scroll momentum by one frame (Engine.frameTime). resetListLayouts
	 * calls it together with updateItemScroll on every update of window 18.
	 */
	public static void updateListScroll() {
		GameScreen.itemList.decelerate(Engine.frameTime);
	}

	/**
	 * Window 7, a message with one button (2). Opening raises GameLoop's pause counter and the
	 * press of button 2 lowers it, so the two stay paired. The dialog depth is raised on opening
	 * and lowered on closing.
	 */
	public static void handleMainMenuEvent(int eventType, int param1) {

		if (eventType == 0) {
			GameScreen.hideHud();
			// Sound 63 plays at once. confirmSoundPending makes the next repaint (event 3) play it
			// one more time and then clear the flag.
			GameScreen.playSound(63, false);
			GameScreen.bypassActive = true;
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			GameLoop.incrementPause();
			GameScreen.confirmSoundPending = true;
			// Sets bit 1 on the layer that holds the current panel, as found by
			// TaskManager.findLayerIndex.
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			CellRenderer.setCellText(7, 4, GameScreen.nameLabelA);
			CellRenderer.setCellText(7, 3, GameScreen.nameLabelB);

			// A dialog image of -1 means none. Otherwise its id becomes value 5 of cell 5 and its
			// frame set is queued with GameFlow.queueAction(1, id). Garbage is collected on each
			// side of the request.
			if (GameScreen.dialogImage != -1) {
				CellRenderer.setCellValue(7, 5, 5, GameScreen.dialogImage);
				Engine.collectGarbage();
				GameFlow.queueAction(1, GameScreen.dialogImage);
				Engine.collectGarbage();
			}
			// The palette goes into value 6 of the same cell only when it is not -1; otherwise the
			// cell keeps its last palette.
			if (GameScreen.dialogPalette != -1)
				CellRenderer.setCellValue(7, 5, 6, GameScreen.dialogPalette);
			GameScreen.incrementDialogDepth();
		}

		if (eventType == 1) {
			// The depth the opening raised goes down, as window 9's close does.
			GameScreen.decrementDialogDepth();
			// Closing also clears GameFlow's temporary state. It releases the image slot of group
			// 1 only when dialogImage is 0 or more.
			GameScreen.showHud();
			GameFlow.clearTempState();
			if (GameScreen.dialogImage >= 0) {
				GameFlow.releaseSlot(1, GameScreen.dialogImage);

			}
		}

		// Button 2 ends window 7 in this order: layer 7 is hidden, the current task step gets
		// action 1 when getTaskState is 0 or more, and the pause taken in event 0 is given back.
		if (eventType == 5) {
			if (param1 == 2) {
				GameScreen.playSound(60, false);
				TaskManager.setLayerState(7, false, false);
				if (TaskManager.getTaskState() >= 0)
					TaskManager.executeAction(1);
				GameLoop.decrementPause();
			}
		}

		if (eventType == 3) {
			// The one-shot sound from event 0; the flag keeps it to a single extra play per
			// opening.
			if (GameScreen.confirmSoundPending) {
				GameScreen.playSound(63, false);
				GameScreen.confirmSoundPending = false;
			}
			// The current panel's sprite flags are cleared before the screen id is set to 7. The
			// overlay is drawn on top only when a full redraw was asked for.
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
			GameScreen.currentScreenId = 7;
			if (GameScreen.forceRedraw)
				TaskManager.drawOverlay();

		}

		if (eventType == 2) {
			// The screen kind is set before the key test, so the test's own kind check always
			// passes on this update.
			GameScreen.currentScreenKind = 7;
			// Keys 5 and 11 (select) force a full redraw. They hand button 2 to
			// TaskManager.sendTaskAck, but only while cell 2 is enabled.
			if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 7) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				if (CellRenderer.isEnabled(7, 2)) {
					TaskManager.sendTaskAck(7, 2);
				}
			}
		}

	}

	/**
	 * Buttons of buildings of kind 7, set up by setupStablesPanel and dispatched here by
	 * handleBuildMenuEvent. index is the button's position in window 28, and
	 * GameScreen.menuActions maps it to an action id. Ids other than 0, 1, 2, 4 and 6 do nothing.
	 */
	public static void activateItemSlot(int index) {
		switch (GameScreen.menuActions[index]) {
			case 0 :
				GameScreens2.returnToGame();
				break;
			case 1 :
				GameScreen.playSound(60, false);
				// Action 1 opens the info of the selected unit's variant through selectSquad, that
				// is GameScreen.openInfo with event 3.
				selectSquad(3, Entity.selectedUnit.variant);
				break;
			case 2 :
				GameScreen.playSound(60, false);
				GameScreens2.openMenuScreen();
				break;
			case 4 :
				GameScreen.playSound(60, false);
				GameScreens2.showInfoPopup();
				break;
			case 6 :
				GameScreen.playSound(60, false);
				// Action 6 resets rankMode to 0, then branches on player.values[14].
				GameScreen.rankMode = 0;
				// While values[14] is positive, the press only sends task event 35. When it is 0
				// or less, it is set to a fixed value and the game switches stage instead (mode 4,
				// next stage 10, transition 3). From then on the value is positive, so later
				// presses take the task-event branch unless other code lowers it.
				if (GameScreen.player.values[14] > 0)
					TaskManager.sendTaskEvent(35, true);
				else {
					GameScreen.player.values[14] = 23552;
					GameScreen.mode = 4;
					GameScreen.nextStage = 10;
					GameFlow.requestTransition(3);
				}
				break;
		}
	}

	/**
	 * Buttons of buildings of kind 3 and kind 8; handleBuildMenuEvent sends both here. Actions 0,
	 * 1, 2 and 4 behave as in activateItemSlot. Actions 6 to 9 work on the selected building's
	 * squad.
	 */
	public static void activateBuildingSlot(int index) {
		switch (GameScreen.menuActions[index]) {
			case 0 :
				GameScreens2.returnToGame();
				break;
			case 1 :
				GameScreen.playSound(60, false);
				selectSquad(3, Entity.selectedUnit.variant);
				break;
			case 2 :
				GameScreen.playSound(60, false);
				GameScreens2.openMenuScreen();
				break;
			case 4 :
				GameScreen.playSound(60, false);
				GameScreens2.showInfoPopup();
				break;
			case 6 :
				GameScreen.playSound(60, false);
				// Player 0 always sends task event 58 (window 18). Any other player needs
				// GameActions.isOnline; offline play only shows the offline message.
				if (GameScreen.currentPlayer == 0)
					openUnitScreen();
				else if (GameActions.isOnline())
					openUnitScreen();
				else
					GameScreen.showOfflineMessage();
				break;
			case 7 :
				GameScreen.playSound(60, false);
				// Action 7 undoes the pairing of the selected building. A building of kind 3 is
				// then deselected.
				Entity.selectedUnit.detachSquadPair();
				if (Entity.selectedUnit.kind == 3)
					Entity.deselect(true);
				break;
			case 8 :
				GameScreen.playSound(60, false);
				// Action 8 moves the unit in the building's first squad slot to the actor that
				// ActorHandler.findActorTypeOne returns. That actor must have a free slot;
				// otherwise label 3 shows text 102 and nothing moves. Each findActorTypeOne call
				// looks the actor up again.
				if (ActorHandler.findActorTypeOne().hasFreeSquadSlot()) {
					// The unit is held in a local before removeSquadMember(0) runs. This lets it
					// still get mode 13 and be attached to its new owner; the building itself then
					// goes to mode 4.
					Unit2 unit = Entity.selectedUnit.squad[0];
					ActorHandler.findActorTypeOne().addSquadMember(unit);
					unit.setMode((byte) 13);
					unit.attachTo(ActorHandler.findActorTypeOne());
					Entity.selectedUnit.removeSquadMember(0);
					Entity.selectedUnit.setMode((byte) 4);
					if (Entity.selectedUnit.kind == 3)
						Entity.deselect(true);
				} else
					GameScreen.showLabel(3, LevelLogic.getText(102));
				break;
			case 9 :
				GameScreen.playSound(60, false);
				// Action 9 shows text 268 with each '#' replaced by the first squad member's
				// reward amount: a reward of 150 puts "150" into the text. The message carries
				// code 9.
				int unitLevel = Entity.selectedUnit.squad[0].getRewardAmount();
				String text = LevelLogic.getText(268);
				GameScreen.messageArgs[0] = "" + unitLevel;
				GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(text, GameScreen.messageArgs, '#'), 9);
				break;
		}
	}

	/**
	 * Per-entry callback of the owned list (layer 32). Each entry has four cells, so entry index
	 * starts at cell index * 4: entry 2 starts at cell 8. Comparing state with
	 * GameScreen.activateEffect tells a plain pass from an activation.
	 */
	public static void updateListItem(int index, int unused1, int unused2, int state) {
		GameScreen.ownedList.getScrollX();
		GameScreen.ownedList.getScrollY();
		int columnWidth = index * 4;
		// On a plain pass, a cell with flag 4 gets value 13 = 3, and any other cell gets flag 1.
		// Flag 1 is the focus mark the windows set on their focused button.
		if (state != GameScreen.activateEffect) {
			if (CellRenderer.hasFlag4(32, columnWidth))
				CellRenderer.setCellValue(32, columnWidth, 13, 3);
			else
				CellRenderer.setFlag1(32, columnWidth, true);
		}
		// On activation, value 13 becomes 2, the focus flag goes off and handleItemClick runs with
		// the list's current target. The column is index * 4, always a multiple of 4, so the click
		// puts the unit into the first squad slot.
		if (index != -1 && columnWidth != -1 && state == GameScreen.activateEffect) {
			CellRenderer.setCellValue(32, columnWidth, 13, 2);
			CellRenderer.setFlag1(32, columnWidth, false);
			handleItemClick(GameScreen.ownedTarget, columnWidth);
		}
	}

	/**
	 * Handles a pressed cell of the squad list (layer 38). Each entry has eight cells, so param1 /
	 * 8 is the entry and param1 % 8 the cell within it. Cell 0 toggles the unit in or out of the
	 * fight roster; cell 4 opens its info. Every call marks the screen for redraw first.
	 */
	public static void handleSquadSelectEvent(int eventType, int param1) {
		GameScreen.needsRedraw = true;
		GameScreen.bypassActive = true;
		GameActions.findIndexInTable2(GameActions.getTableCell(14, eventType, 0));
		// Cells 1 to 3 and 5 to 7 of an entry have no action.
		switch (param1 % 8) {
			case 0 :
				// After the toggle, the roster displays of window 36 are rebuilt from squadSlots.
				// Slot i uses cells 16 + 5i to 19 + 5i. A filled slot hides cells 18 + 5i and 19 +
				// 5i, shows the cancel button 17 + 5i and puts the unit's portrait into 16 + 5i.
				// An empty slot is drawn by showCancelSlot.
				toggleSquadMember(param1);
				// action counts the filled slots.
				int action = 0;
				for (int i = 0; i < GameScreen.regularCount; i++) {
					if (GameScreen.squadSlots[i] != -1) {
						int k = i * 5;
						// squadSlots holds squad-list entries, and squadUnitIds turns an entry
						// into an index of Entity.unitList.
						int unitId = ((Unit2) Entity.unitList[GameScreen.squadUnitIds[GameScreen.squadSlots[i]]]).unitId;
						CellRenderer.setCellEnabled(36, 19 + k, false);
						CellRenderer.setCellEnabled(36, 18 + k, false);
						CellRenderer.setEnabled(36, 17 + k, true);
						CellRenderer.setCellFrame(36, 16 + k, unitId);
						CellRenderer.setCellFlag7(36, 16 + k, true);
						action++;
					} else {
						showCancelSlot(i);
					}
				}
				// Sound 60 plays when the roster grew since the last toggle, 61 when it shrank or
				// stayed the same: with lastSquadCount 1 and now 2 filled slots, it is 60.
				// cancelSquadMember lowers lastSquadCount too, so the comparison stays right after
				// a cancel.
				if (action > GameScreen.lastSquadCount)
					GameScreen.playSound(60, false);
				else
					GameScreen.playSound(61, false);
				GameScreen.lastSquadCount = action;
				break;
			case 1 :
			case 2 :
			case 3 :
				break;
			case 4 :
				GameScreen.playSound(51, false);
				// Cell 4 of entry n is cell 8n + 4, so the division gives the entry back: cell 20
				// is entry 2.
				int squadIndex = param1 / 8;
				selectSquad(0, ((Unit2) Entity.unitList[GameScreen.squadUnitIds[squadIndex]]).variant);
				break;
			case 5 :
			case 6 :
			case 7 :
				break;
		}
	}

	/**
	 * Draws the squad list into squadPanelRect (event 4 of window 36). The viewport is saved
	 * before drawing and restored after.
	 */
	public static void refreshHudLayout(boolean force) {
		GameScreens2.saveViewport(GameScreen.squadPanelRect[0], GameScreen.squadPanelRect[1], GameScreen.squadPanelRect[2], GameScreen.squadPanelRect[3]);
		// clipRect is created on first use. renderItemPanel, renderTechPanel and renderOwnedPanel
		// copy into it using its length, so it must hold four values.
		if (GameScreen.clipRect == null)
			GameScreen.clipRect = new int[4];
		System.arraycopy(GameScreen.squadPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
		int unused1 = 0;
		int unused2 = 0;
		drawSquadList();
		GameScreens2.restoreViewport();
	}

	/**
	 * Window 15 shows two texts from GameScreen.listData[currentAction] plus pendingCoins and
	 * pendingGems. The picture chosen in event 0 is stored in value 5 of cell 2. Events 1 and 2
	 * read it back from there, so that cell is the only record of which image the window must keep
	 * loaded and later release.
	 */
	public static void handleBattleEvent(int eventType, int param1) {
		if (eventType == 0) {
			// Frame sets 3 and 2 of group 1 are queued only when missing, so reopening does not
			// request them twice.
			if (GameScreen.frameSets[1][3] == null)
				GameFlow.queueAction(1, 3);
			if (GameScreen.frameSets[1][2] == null)
				GameFlow.queueAction(1, 2);
			GameScreen.hideHud();
			GameScreen.trainingChanged = true;
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			GameScreen.currentScreenId = 15;
			GameScreen.currentScreenKind = 15;
			GameLoop.incrementPause();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerBit3(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			GameScreen.incrementDialogDepth();
			GameScreen.loadWindowGraphics();

			// Row 4 of the current player's entity grid is cleared, as windows 24, 34 and 23 also
			// do on opening. Here every entry of Unit.effects is also set to null, when the array
			// exists.
			Entity.clearUnits(GameScreen.currentPlayer, 4);
			if (Unit.effects != null) {
				for (int i = 0; i < Unit.effects.length; i++) {
					Unit.effects[i] = null;
				}
			}
			GameScreens2.refreshMenuItems();
			CellRenderer.setCellText(15, 10, LevelLogic.getText(GameScreen.listData[GameScreen.currentAction][6]));
			CellRenderer.setCellText(15, 12, LevelLogic.getText(GameScreen.listData[GameScreen.currentAction][7]));
			// With coins to show, cell 5 is placed at half the screen width minus value 1 of cell
			// 7. Cell 7 is placed 10 right of the centre: on a 240-wide screen it starts at x 130.
			if (GameScreen.pendingCoins != 0) {
				CellRenderer.setCellValue(15, 5, 2, Screen.width / 2 - CellRenderer.getCellValue(15, 7, 1));
				CellRenderer.setCellValue(15, 7, 2, Screen.width / 2 + 10);
			}
			// Zero coins show "-". Zero gems also hide the gem cell 6 and clear flag 18 of cell 11
			// before writing "-".
			if (GameScreen.pendingCoins == 0) {
				CellRenderer.setCellText(15, 7, "-");
			} else
				CellRenderer.setCellText(15, 7, LevelLogic.formatCurrency(GameScreen.pendingCoins));
			if (GameScreen.pendingGems == 0) {

				CellRenderer.setCellEnabled(15, 6, false);
				CellRenderer.setFlag18(15, 11, false);
				CellRenderer.setCellText(15, 11, "-");

			} else
				CellRenderer.setCellText(15, 11, LevelLogic.formatCurrency(GameScreen.pendingGems));
			// The quest's row picks the picture. Column 13 equal to 1 gives image 53 with state 1.
			// Anything else, including no quest (-1), gives image 19 with state 0.
			GameScreen.selectedDragonId = GameScreen.currentAction;
			int dragonIndex = 0;

			int state;
			if (GameScreen.selectedDragonId == -1) {
				dragonIndex = 19;
				state = 0;
			} else if (GameScreen.listData[GameScreen.selectedDragonId][13] == 0) {
				dragonIndex = 19;
				state = 0;
			} else if (GameScreen.listData[GameScreen.currentAction][13] == 1) {
				dragonIndex = 53;
				state = 1;
			} else {
				dragonIndex = 19;
				state = 0;
			}
			// The chosen image is queued and the battle image group is marked loaded. The id and
			// state are then written into cell 2 for events 1 and 2.
			GameFlow.queueAction(1, dragonIndex);
			GameScreen.setGroupLoaded(GameScreen.battleImages, true);
			CellRenderer.setCellValue(15, 2, 5, dragonIndex);
			CellRenderer.setCellValue(15, 2, 6, state);
			TaskManager.setLayerBit2(8, true);
			GameFlow.clearTempState();
			// While layer 9 (the layer window 8 marks and closes) is visible, the picture cell
			// stays hidden.
			if (TaskManager.isLayerVisible(9))
				CellRenderer.setCellEnabled(15, 2, false);

		}

		// Closing undoes event 0. Sound channel 0 stops, the dialog depth goes down and
		// LevelLogic.onTurnEnd runs. The picture whose id sits in cell 2 is released and its frame
		// set dropped.
		if (eventType == 1) {
			GameFlow.clearTempState();
			GameFlow.stopSound(0);
			GameScreen.decrementDialogDepth();
			GameScreen.unloadWindowGraphics();
			LevelLogic.onTurnEnd();
			GameScreen.setGroupLoaded(GameScreen.battleImages, false);
			short image = CellRenderer.getCellValue(15, 2, 5);
			if (GameScreen.frameSets[1][image] != null) {
				GameScreen.frameSets[1][image].release();
				GameScreen.frameSets[1][image] = null;
			}
			GameScreen.showHud();

		}

		if (eventType == 2) {

			// The picture is requested again if its frame set was dropped while the window stayed
			// open.
			short image = CellRenderer.getCellValue(15, 2, 5);
			if (GameScreen.frameSets[1][image] == null) {
				GameFlow.queueAction(1, image);
				GameScreen.setGroupLoaded(GameScreen.battleImages, true);
			}
			GameScreen.currentScreenId = 15;
			GameScreen.bypassActive = true;
			GameScreen.needsRedraw = true;
			// clipActive is the opposite of forceRedraw, so a forced frame draws without the clip.
			GameScreen.clipActive = !GameScreen.forceRedraw;
			GameScreen.currentScreenKind = 15;
			// Select (keys 5 or 11) plays sound 60 and presses button 4 through
			// TaskManager.sendTaskAck.
			if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 15) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				GameScreen.playSound(60, false);
				TaskManager.sendTaskAck(15, 4);
			}
		}

		if (eventType == 5) {
			// Button 4 clears the keys and hides layer 8. Any button sets heroTutorialTimer to 99,
			// which makes window 24's next update draw sprite layer 0 and the overlay once.
			if (param1 == 4) {
				Engine.clearKeys();
				GameScreen.playSound(60, false);
				TaskManager.setLayerState(8, false, false);
			}
			GameScreen.heroTutorialTimer = 99;
		}

		if (eventType == 3) {
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
		}
	}

	/**
	 * Draws layer 33 shifted by the item list's scroll offsets.
	 */
	public static void drawItemList() {
		GameScreen.drawLayer(33, GameScreen.itemList.getScrollX(), GameScreen.itemList.getScrollY());
	}

	/**
	 * Window 42, the detail panel of GameScreen.selectedDragon inside layer 53; buttons 8, 9 and
	 * 11 each send task event 53 with false. Hero and icon graphics are loaded on opening and
	 * unloaded on closing.
	 */
	public static void handleResultEvent(int eventType, int param1) {
		if (eventType == 0) {
			GameFlow.clearTempState();

			// activeIds is set here, and again in event 2 whenever another screen took over
			// currentScreenId, so it always matches window 42 while the window is shown.
			GameScreen.activeIds = new int[]{1, 3, 12, 13};
			GameScreen.currentScreenId = 42;
			TaskManager.setLayerBit2(53, true);
			if (GameScreen.touchMode)
				GameScreen.bypassActive = true;
			GameScreen.currentScreenKind = 42;
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			// Layer 64 is turned off while this panel is open.
			TaskManager.setLayerState(64, false, true);
			fillHeroDetails();
			GameScreen.loadHeroGraphics();
			GameScreen.loadIconGraphics();
			GameScreen.resultFocusIndex = 0;

			// Focus starts on the first entry of resultFocusOrder.
			CellRenderer.setFlag1(42, GameScreen.resultFocusOrder[GameScreen.resultFocusIndex], true);
		}

		if (eventType == 1) {
			// Closing refreshes cell 6 of window 6 from isPlayerUnitReady. It rebuilds window 28's
			// list with rebuildChoiceList28, the same call button 8 makes after a special.
			CellRenderer.setEnabled(6, 6, GameScreen.isPlayerUnitReady());
			GameScreens2.rebuildChoiceList28();
			GameScreen.unloadHeroGraphics();
			GameScreen.unloadIconGraphics();
			GameFlow.clearTempState();

		}

		if (eventType == 2) {
			GameScreen.currentScreenKind = 42;

			// updateResultScreen may change currentScreenId. When it is no longer 42, the
			// temporary state is cleared and the active ids and id are set again.
			GameScreen.updateResultScreen();
			if (GameScreen.currentScreenId != 42) {
				GameFlow.clearTempState();

				GameScreen.activeIds = new int[]{1, 3, 12, 13};
				GameScreen.currentScreenId = 42;
			}
			if (GameScreen.touchMode) {
				GameScreen.clipActive = !GameScreen.forceRedraw;
				GameScreen.bypassActive = true;
				GameScreen.needsRedraw = true;
			}
		}

		if (eventType == 3) {
			// In touch mode, a frame that needs a redraw repaints sprite layer 0 before the
			// overlay. Otherwise the overlay is drawn only on a forced redraw.
			if (GameScreen.touchMode && GameScreen.needsRedraw) {
				SpriteLayer.draw(Engine.graphics, 0);
				TaskManager.drawOverlay();
			} else if (GameScreen.forceRedraw)
				TaskManager.drawOverlay();
		}

		if (eventType == 4) {
			// Custom drawing. The clip is set from cell 1's bounds, then from the rectangle in
			// cellData[42][14] (values 2, 3, 5 and 6). The dragon is drawn at cell 5's position,
			// 15 lower, and the clip goes back to the whole screen.
			int bb[] = new int[4];
			GameScreen.getCellBounds(bb, 42, 1, CellRenderer.getCellValue(42, 1, 2), CellRenderer.getCellValue(42, 1, 3));
			short _x = CellRenderer.getCellValue(42, 5, 2);
			short _y = CellRenderer.getCellValue(42, 5, 3);
			Engine.setClip(bb[0], bb[1], bb[2] - bb[0], bb[3] - bb[1]);
			short[] slotPosition = GameScreen.cellData[42][14];
			Engine.setClip(slotPosition[2], slotPosition[3], slotPosition[5], slotPosition[6]);
			GameScreen.selectedDragon.draw(_x, (_y + 15));
			Engine.setClip(0, 0, Screen.width, Screen.height);
		}

		if (eventType == 5) {
			switch (param1) {
				// Button 8 tries the dragon's special, online only. When Unit2.specialReady is
				// false, it runs trySpecial, refreshes this panel and window 28's list, and sends
				// event 27. It then applies a reward at the selected unit with offsets size * 24
				// and -24, sends 53 with false and registers an ad request.
				case 8 :
					Engine.clearKeys();
					if (GameActions.isOnline()) {
						if (!Unit2.specialReady) {
							GameScreen.selectedDragon.trySpecial();
							fillHeroDetails();
							GameScreens2.rebuildChoiceList28();
							LevelLogic.dispatchEvent(27, GameFlow.getSoundChannel(GameScreen.currentPlayer), -1, -1);
							Unit.applyReward(0, Unit.lookupOutcome(), Entity.selectedUnit, Entity.selectedUnit.size * 24, -24);
							TaskManager.sendTaskEvent(53, false);
							GameActions.registerAdRequest();
						}
						if (GameScreen.touchMode)
							GameScreen.forceRedraw = true;

					} else {
						GameScreen.showOfflineMessage();
					}
					break;
				// Button 9 moves the dragon to the actor of type 3 with recruitHero(true), which
				// also makes that actor the selected unit. On success, layers 53 and 70 get false
				// and the actor gets focus. Otherwise 53 gets false and text 301 is shown.
				case 9 :
					GameScreen.playSound(60, false);
					Engine.clearKeys();
					if (GameActions.isOnline()) {
						if (recruitHero(true)) {
							TaskManager.sendTaskEvent(53, false);
							Engine.clearKeys();
							Entity.selectedUnit.setFocus();
							TaskManager.sendTaskEvent(70, false);

						} else {
							TaskManager.sendTaskEvent(53, false);
							GameScreen.showLabel(3, LevelLogic.getText(301));
						}
					} else {
						GameScreen.showOfflineMessage();
					}
					break;
				// Button 11 only clears the keys and sends 53 with false, with sound 61.
				case 11 :
					Engine.clearKeys();
					GameScreen.playSound(61, false);
					TaskManager.sendTaskEvent(53, false);
					break;
			}

		}
	}

	/**
	 * Per-entry callback of the tech list (layer 35, ten cells per entry). Cell 1 of an entry
	 * holds the price and is the cell handleTechSlotClick buys through, so _index points there:
	 * entry 0 is cell 1, entry 2 is cell 21.
	 */
	public static void updateTechItem(int index, int unused1, int unused2, int state) {
		GameScreen.techList.getScrollX();
		GameScreen.techList.getScrollY();
		int _index = index * 10 + 1;
		// Both branches put flag 1 on cell 0 of the selected entry. A price cell with flag 4 also
		// gets value 13 = 3; any other price cell gets flag 1 too.
		if (CellRenderer.hasFlag4(35, _index)) {
			CellRenderer.setFlag1(35, GameScreen.techSelection * 10, true);
			CellRenderer.setCellValue(35, _index, 13, 3);
		} else {
			CellRenderer.setFlag1(35, GameScreen.techSelection * 10, true);
			CellRenderer.setFlag1(35, _index, true);
		}

		// An activation buys only after a steady hold: no scroll this frame
		// (ListGrid.scrollChanged) and a touchHoldTime of at least 400. Window 34 resets
		// touchHoldTime to 0 whenever the list scrolls. The first entry (cell 1) plays no click
		// sound here.
		if (index != -1 && _index != -1 && state == GameScreen.activateEffect) {
			if (_index != 1)
				GameScreen.playSound(60, false);
			ListGrid inventory = GameScreen.techList;
			if (!ListGrid.scrollChanged) if (GameScreen.touchHoldTime >= 400)
				handleTechSlotClick(GameScreen.techTarget, _index);
		}
	}

	/**
	 * Adds or removes list entry index / 8 in squadSlots. An entry already in a slot is taken out;
	 * with duplicates, the last matching slot is the one freed. A new entry goes into the first
	 * free slot, but only while squadCount is below regularCount. When the roster is full, nothing
	 * changes and the cell is left as it is.
	 */
	public static void toggleSquadMember(int index) {
		int selectedLabel = index / 8;
		int existingIndex = -1;
		for (int i = 0; i < GameScreen.regularCount; i++) {
			if (GameScreen.squadSlots[i] == selectedLabel)
				existingIndex = i;
		}
		if (existingIndex == -1) {
			if (GameScreen.squadCount >= GameScreen.regularCount)
				return;
			for (int i = 0; i < GameScreen.regularCount; i++) {
				if (GameScreen.squadSlots[i] == -1) {
					GameScreen.squadSlots[i] = selectedLabel;
					break;
				}
			}
			GameScreen.squadCount++;
		} else {
			GameScreen.squadCount--;
			GameScreen.squadSlots[existingIndex] = -1;
		}
		// The entry's mark, cell index + 1, is shown when the entry was added and hidden when it
		// was removed. index 16 (entry 2) going into an empty roster fills slot 0 with 2 and shows
		// cell 17. cancelSquadMember hides the same cell.
		CellRenderer.setCellEnabled(38, index + 1, existingIndex == -1);
	}

	/**
	 * Returns the ordinal-th unit, counting from 0, in row 0 of the current player's entity grid
	 * that has props[9] non-zero and category 4, or null when there are fewer. With matches at
	 * grid positions 1, 4 and 6, ordinal 1 returns the unit at 4. Each entry of row 0 is cast to
	 * Unit2. The list fillers call it for every position below their item count and use the result
	 * without a null check.
	 */
	static Unit2 findOwnedUnit(int ordinal) {
		Unit2 result = null;
		int seen = 0;
		for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][0].length; i++) {

			result = (Unit2) Entity.entityGrid[GameScreen.currentPlayer][0][i];
			if (result != null && result.props[9] != 0) {
				if (result.category == 4) {
					if (seen == ordinal)
						return result;
					seen++;
				}
			}

		}
		return null;
	}

	/**
	 * Sends task event 58 with true. Window 18 sets bit 2 of layer 58 when it opens, and its close
	 * buttons send 58 with false.
	 */
	public static void openUnitScreen() {
		TaskManager.sendTaskEvent(58, true);
	}

	/**
	 * Sets layer 60's bit-0 type to 1 and its state value 2 to minus Engine.random(120).
	 * updateSlideState reacts to type 1 on window 14's next update. Event 6 of window 14 calls
	 * this.
	 */
	static void resetActionCooldown() {
		TaskManager.setLayerBit0Type(60, (byte) 1);
		GameScreen.layerStates[60][2] = -Engine.random(120);
	}

	/**
	 * Buttons of buildings of kind 6, whose panel setupTentPanel builds. Action 4 plays no click
	 * sound here, unlike the other actions. Action 6 clears the keys before
	 * GameScreens2.openBarracksMenu runs.
	 */
	public static void activateBarracksSlot(int index) {
		switch (GameScreen.menuActions[index]) {
			case 0 :
				GameScreens2.returnToGame();
				break;
			case 1 :
				GameScreen.playSound(60, false);
				selectSquad(3, Entity.selectedUnit.variant);
				break;
			case 2 :
				GameScreen.playSound(60, false);
				GameScreens2.openMenuScreen();
				break;
			case 4 :
				GameScreens2.showInfoPopup();
				break;
			case 6 :
				GameScreen.playSound(60, false);
				Engine.clearKeys();
				GameScreens2.openBarracksMenu();
				break;
		}

	}

	/**
	 * Window 69, the countdown of a timer on the selected unit, or on one squad member
	 * (selectedIndex) of a unit of kind 1. Each update shows the time left as hh:mm:ss, the rating
	 * from getTimeLeftRating and a progress bar. Button 10 pays to finish; button 9 closes.
	 */
	public static void handleTimerEvent(int eventType, int param1) {
		if (eventType == 0) {
			GameFlow.clearTempState();
			GameScreen.activeIds = new int[]{7, 2, 1, 8};
			// The screen id is set to 69 only when isPlayerUnitReady; in touch mode, event 2 sets
			// it anyway.
			if (GameScreen.isPlayerUnitReady())
				GameScreen.currentScreenId = 69;
			GameLoop.incrementPause();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			if (Entity.selectedUnit.kind == 1 && GameScreen.selectedIndex != -1) {
			}
			GameScreen.incrementDialogDepth();
			TaskManager.setLayerBit2(18, true);
			// Cell 8 shows the rating once here, then again on every update.
			CellRenderer.setCellText(69, 8, String.valueOf(Entity.selectedUnit.getTimeLeftRating()));
			GameScreen.hideHud();
			GameScreen.currentScreenKind = 69;
			// The slider cursor starts at 1, so cell 10 gets the focus flag.
			GameScreen.sliderCursor = 1;

			CellRenderer.setFlag1(69, 9 + GameScreen.sliderCursor, true);

		}

		if (eventType == 1) {
			GameScreen.decrementDialogDepth();
			GameFlow.clearTempState();

		}
		if (eventType == 3) {
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
		}

		if (eventType == 2) {

			if (GameScreen.touchMode) {
				GameScreen.currentScreenId = 69;
				GameScreen.bypassActive = true;

				GameScreen.activeIds = new int[]{7, 2, 1};
				// clipActive is false when exactly one of touchState[0][1] and touchState[1][1] is
				// -1. Otherwise it is the opposite of forceRedraw.
				GameScreen.clipActive = (GameScreen.touchState[1][1] == -1 && GameScreen.touchState[0][1] != -1) || (GameScreen.touchState[1][1] != -1 && GameScreen.touchState[0][1] == -1) ? false : !GameScreen.forceRedraw;

			}

			GameScreen.currentScreenKind = 69;

			// Cell 11's text is cleared on each update, then written again below for the units
			// that have one.
			GameLoop.handleSliderInput();
			CellRenderer.setCellText(69, 11, "");
			int timeRemaining = 0, percentage = 0;
			if (Entity.selectedUnit.kind == 1 && GameScreen.selectedIndex != -1) {
				// Time left in ms is the stored remainingTime minus the time passed since
				// startTimeMs. The product with 100 is done in long so a long duration cannot
				// overflow an int. A duration of 60000 with 45000 left gives 25.
				timeRemaining = Entity.selectedUnit.squad[GameScreen.selectedIndex].remainingTime - (int) (GameScreen.elapsedMillis - Entity.selectedUnit.squad[GameScreen.selectedIndex].startTimeMs);
				percentage = (int) ((long) (Entity.selectedUnit.squad[GameScreen.selectedIndex].durationMs - timeRemaining) * 100 / Entity.selectedUnit.squad[GameScreen.selectedIndex].durationMs);
				CellRenderer.setCellText(69, 11, "");
			} else {
				timeRemaining = Entity.selectedUnit.remainingTime - (int) (GameScreen.elapsedMillis - Entity.selectedUnit.startTimeMs);
				percentage = (int) ((long) (Entity.selectedUnit.durationMs - timeRemaining) * 100 / Entity.selectedUnit.durationMs);
				if (Entity.selectedUnit.kind == 10) {
					CellRenderer.setCellTextById(69, 11, 35);
				} else {
					int currentTextIndex = 0;
					if (Entity.selectedUnit.kind == 2)
					{

						// The name comes from the column where each kind's table keeps it: kind 2
						// uses table 3 column 39, kind 8 table 5 column 18, any other kind table 4
						// column 37. These are the same columns fillCathedralDetails,
						// fillStableDetails and fillBuildingDetails show in window 31. Kind 10
						// shows text 35 instead.
						currentTextIndex = GameActions.getTable(3)[Entity.selectedUnit.variant][39];
					} else if (Entity.selectedUnit.kind == 8)
					{
						currentTextIndex = GameActions.getTable(5)[Entity.selectedUnit.variant][18];
					} else {
						currentTextIndex = GameActions.getTable(4)[Entity.selectedUnit.variant][37];

					}
					CellRenderer.setCellText(69, 11, GameScreen.getLocalizedString(currentTextIndex, 1));
				}
			}
			String hours = "", mins = "", secs = "";
			// Milliseconds become whole seconds, then hours, minutes and seconds, each padded to
			// two digits. 3725 s becomes "01:02:05". Hours above 99 keep all their digits.
			timeRemaining /= 1000;
			secs = String.valueOf(timeRemaining % 60);
			mins = String.valueOf((timeRemaining / 60) % 60);
			hours = String.valueOf(timeRemaining / 3600);
			if (secs.length() == 1)
				secs = "0" + secs;
			if (mins.length() == 1)
				mins = "0" + mins;
			if (hours.length() == 1)
				hours = "0" + hours;
			String rank = String.valueOf(Entity.selectedUnit.getTimeLeftRating());
			String trimmer = "";
			String time = "";
			// Locale 17 puts spaces around the colons. trimmer and the ("") parts add nothing to
			// the text.
			if (GameScreen.localeIndex == 17) {
				time = hours + ("") + trimmer + " : " + ("") + mins + " : " + (trimmer) + secs;
			} else {
				time = hours + ("") + trimmer + ":" + ("") + mins + ":" + (trimmer) + secs;
			}
			CellRenderer.setCellText(69, 8, rank);
			CellRenderer.setCellText(69, 7, time);

			// At 100 % with a ready player, the timer completes. A squad member is finished, and
			// selectedIndex is cleared unless layer 57 or 33 is open; otherwise the unit's timer
			// is reset. Layer 18 then gets false and layer 69 value 1. Without a ready player the
			// clock shows zeros. In both cases layer 64 and the HUD come back.
			if (percentage >= 100) {
				if (GameScreen.isPlayerUnitReady()) {
					if (Entity.selectedUnit.kind == 1 && GameScreen.selectedIndex != -1) {
						Entity.selectedUnit.squad[GameScreen.selectedIndex].finishNow();
						if (!TaskManager.isLayerVisible(57) && !TaskManager.isLayerVisible(33))
							GameScreen.selectedIndex = -1;
					} else
						Entity.selectedUnit.resetTimer();
					if (!TaskManager.isLayerVisible(57) && !TaskManager.isLayerVisible(33))
						SpriteLayer.refresh(0);

					TaskManager.sendTaskEvent(18, false);
					TaskManager.sendLayerValue(69, 1);
				} else
					CellRenderer.setCellText(69, 7, "00:00:00");

				TaskManager.setLayerState(64, true, true);
				GameScreen.showHud();

			}
			// The bar cell takes the percentage through clampSpriteValue.
			GameScreens2.clampSpriteValue(69, 2, percentage);
		}

		if (eventType == 5) {
			// Button 10 pays through payToFinish. For units of kind 1, cell 1 of window 89 is
			// shown again.
			if (param1 == 10) {
				payToFinish();
				if (Entity.selectedUnit.kind == 1)
					CellRenderer.setEnabled(89, 1, true);
			} else if (param1 == 9) {
				Engine.clearKeys();
				GameScreen.playSound(61, false);
				TaskManager.sendTaskEvent(18, false);
			}
		}
	}

	/**
	 * Lays out the tech list from the size of cell 2 of window 34. measureBuf holds left, top,
	 * right and bottom, so sx and sy are the cell's width and height. The list is free in x and
	 * locked in y.
	 */
	public static void layoutTechList() {
		GameScreen.getCellBounds(GameScreen.measureBuf, 34, 2, CellRenderer.getCellValue(34, 2, 2), CellRenderer.getCellValue(34, 2, 3));
		int offsetX = 0;
		int sx = GameScreen.measureBuf[2] - GameScreen.measureBuf[0] - offsetX;
		int sy = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];

		GameScreen.techList.resetScroll();
		GameScreen.techList.setColumns(1);
		GameScreen.techList.fillItemHeights(sy + 1);
		GameScreen.techList.setOrientation(1);
		GameScreen.techList.setMinWidth(CellRenderer.getCellValue(34, 5, 5));
		GameScreen.techList.setMinHeight(CellRenderer.getCellValue(34, 5, 6));
		// countAvailableTech sets the item count and the state arrays first. The sizes are filled
		// next, and then fillTechSlots places ten cells per entry at the list's item positions.
		int wideCnt = countAvailableTech();
		GameScreen.techList.fillHitWidths(sx + 1);
		GameScreen.techList.fillHitHeights(sy + 1);
		// Each item is as wide as the cell plus value 7 of cell 5, and one taller than the cell.
		GameScreen.techList.fillItemWidths(CellRenderer.getCellValue(34, 5, 7) + sx);
		GameScreen.techList.fillItemHeights(sy + 1);
		fillTechSlots(wideCnt);
		GameScreen.techList.setLockX(false);
		GameScreen.techList.setLockY(true);
		GameScreen.techListX = GameScreen.measureBuf[0];
		GameScreen.techListY = GameScreen.measureBuf[1];
		// techPanelRect is cell 5's x and y plus its values 5 and 6. renderTechPanel draws the
		// list into this rectangle.
		GameScreen.techPanelRect[0] = CellRenderer.getCellValue(34, 5, 2);
		GameScreen.techPanelRect[1] = CellRenderer.getCellValue(34, 5, 3);
		GameScreen.techPanelRect[2] = CellRenderer.getCellValue(34, 5, 5);
		GameScreen.techPanelRect[3] = CellRenderer.getCellValue(34, 5, 6);
		GameScreen.techList.resetScroll();
		// No entry is selected until handleTechEvent's opening sets techSelection to 0.
		GameScreen.techSelection = -1;
		GameScreen.techTarget = 0;
	}

	/**
	 * Loads table 13 as the tech table. Closing window 34 and starting a purchase both set it to
	 * null, and reloadTechList loads it again.
	 */
	public static void loadTechTable() {
		GameScreen.techTable = GameActions.getTable(13);
	}

	/**
	 * Runs on each update of window 24. The progress bar moves on, and below rank 20 cell 14 keeps
	 * flag 4; fillHeroStats turns that flag off at rank 20.
	 */
	static void refreshHeroState() {
		updateProgressBar();
		if (GameScreen.selectedDragon.rank2 < 20) {
			CellRenderer.setFlag4(24, 14, true);
		}
	}

	/**
	 * Advances the scroll momentum of both lists in window 18, owned and item, by one frame.
	 */
	static void resetListLayouts() {
		updateItemScroll();
		updateListScroll();
	}

	/**
	 * Passes straight to TaskManager.resetQueues.
	 */
	static void resetSoundQueue() {
		TaskManager.resetQueues();
	}

	/**
	 * Fills window 14 for quest selectedDragonId from GameScreen.listData and triggerData. Goal
	 * rows are moved down by y1 from their default position (getAltCellValue), so reopening never
	 * adds up the shift.
	 */
	static void populateUnitDetails() {
		CellRenderer.setCellText(14, 7, LevelLogic.getText(GameScreen.listData[GameScreen.selectedDragonId][6]));
		CellRenderer.setCellText(14, 20, LevelLogic.getText(GameScreen.listData[GameScreen.selectedDragonId][5]));
		CellRenderer.setCellText(14, 8, "");
		CellRenderer.setCellText(14, 9, "");
		CellRenderer.setCellText(14, 10, "");
		// The price in cell 23 is column 10 with IAP enabled and column 14 otherwise. These are
		// the same columns button 21 of window 14 charges.
		if (GameActions.isIapEnabled()) {
			CellRenderer.setCellText(14, 23, "" + GameScreen.listData[GameScreen.selectedDragonId][10]);
		} else
			CellRenderer.setCellText(14, 23, "" + GameScreen.listData[GameScreen.selectedDragonId][14]);
		CellRenderer.setCellEnabled(14, 2, false);
		CellRenderer.setCellEnabled(14, 3, false);
		CellRenderer.setCellEnabled(14, 4, false);
		CellRenderer.setCellSlot6(14, 6, GameScreen.listData[GameScreen.selectedDragonId][8]);
		int ant = 0;
		// The icon's sprite flags are 23 when column 9 is 0, and 21 otherwise.
		if (GameScreen.listData[GameScreen.selectedDragonId][9] == 0)
			ant = 23;
		else
			ant = 21;
		CellRenderer.setCellSpriteFlags(14, 6, ant);

		// Fewer goals push the rows further down: by 38 for one step, 19 for two, 0 for any other
		// count.
		int y1 = 0;
		if (LevelLogic.getStepCount(GameScreen.selectedDragonId) == 1)
			y1 = 38;
		else if (LevelLogic.getStepCount(GameScreen.selectedDragonId) == 2)
			y1 = 19;

		String currentText = "";
		// Goal i, for i from 1 to length - 2 of the quest's trigger rows, uses cells 8, 2, 17, 14
		// and 11 plus (i - 1). Its text goes to 8 + (i - 1). Cell 2 + (i - 1) shows only with
		// text, and 17 + (i - 1) only when column 1 is above 0. The goto cell 14 + (i - 1) shows
		// only when column 1 is 0 and column 14 is not -1.
		for (int i = 1; i < GameScreen.triggerData[GameScreen.selectedDragonId].length - 1; i++) {
			currentText = LevelLogic.getText(GameScreen.triggerData[GameScreen.selectedDragonId][i][7]);
			CellRenderer.setCellText(14, 8 + (i - 1), currentText);
			CellRenderer.setCellEnabled(14, 2 + (i - 1), (!"".equals(currentText)) ? true : false);
			CellRenderer.setCellEnabled(14, 17 + (i - 1), GameScreen.triggerData[GameScreen.selectedDragonId][i][1] > 0 ? true : false);
			CellRenderer.setEnabled(14, 14 + (i - 1), GameScreen.triggerData[GameScreen.selectedDragonId][i][1] == 0 ? true : false);
			if (CellRenderer.isEnabled(14, 14 + (i - 1)))
				CellRenderer.setEnabled(14, 14 + (i - 1), GameScreen.triggerData[GameScreen.selectedDragonId][i][14] != -1 ? true : false);
			updateStatLine(i, y1);
			CellRenderer.setCellValue(14, 8 + (i - 1), 3, y1 + CellRenderer.getAltCellValue(14, 8 + (i - 1), 3));
			CellRenderer.setCellValue(14, 2 + (i - 1), 3, y1 + CellRenderer.getAltCellValue(14, 2 + (i - 1), 3));
			CellRenderer.setCellValue(14, 17 + (i - 1), 3, y1 + CellRenderer.getAltCellValue(14, 17 + (i - 1), 3));
			CellRenderer.setCellValue(14, 14 + (i - 1), 3, y1 + CellRenderer.getAltCellValue(14, 14 + (i - 1), 3));

			// A goal whose first argument is -14 starts the tutorial from step 0.
			if (GameScreen.triggerArgs[GameScreen.selectedDragonId][i][0][0] == -14) {
				GameScreen.tutorialStep = 0;
				GameScreen.startTutorial();
			}
		}

	}

	/**
	 * Builds the squad list of window 36 in layer 38, with eight cells per idle unit in
	 * squadUnitIds. Cells 0 to 7 are the template restored by restoreLayerCells. The sprite arrays
	 * grow by 8 per extra entry, so three units need 16 cells beyond the template rows.
	 */
	public static void layoutSquadSlots() {
		int m = GameScreen.squadUnitIds.length;
		CellRenderer.restoreLayerCells(38);
		GameScreens2.resizeSpriteArrays(38, 8 * (m - 1) + CellRenderer.getRowCount(38));
		int distX = 0;
		int distY = 0;
		for (int k = 0; k < m; k++) {
			// Entry k > 0 copies the eight template cells to 8k through 8k + 7, each offset by the
			// list's item position for k; entry 0 uses the template cells as they are. Cell 1 of
			// each copy is the roster mark that toggleSquadMember shows, and it starts hidden.
			if (k != 0) {
				GameScreens2.copySpriteSlot(38, 0, (k * 8 + 0));
				GameScreens2.copySpriteSlot(38, 1, (k * 8 + 1));
				GameScreens2.copySpriteSlot(38, 2, (k * 8 + 2));
				GameScreens2.copySpriteSlot(38, 3, (k * 8 + 3));
				GameScreens2.copySpriteSlot(38, 4, (k * 8 + 4));
				GameScreens2.copySpriteSlot(38, 5, (k * 8 + 5));
				GameScreens2.copySpriteSlot(38, 6, (k * 8 + 6));
				GameScreens2.copySpriteSlot(38, 7, (k * 8 + 7));
				short _x = CellRenderer.getCellValue(38, 0, 2);
				short _y = CellRenderer.getCellValue(38, 0, 3);
				CellRenderer.setCellValue(38, (k * 8 + 0), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 0), 3, _y + GameScreen.squadList.getItemY(k));
				_x = CellRenderer.getCellValue(38, 1, 2);
				_y = CellRenderer.getCellValue(38, 1, 3);
				CellRenderer.setCellValue(38, (k * 8 + 1), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 1), 3, _y + GameScreen.squadList.getItemY(k));
				CellRenderer.setCellEnabled(38, (k * 8 + 1), false);
				_x = CellRenderer.getCellValue(38, 4, 2);
				_y = CellRenderer.getCellValue(38, 4, 3);
				CellRenderer.setCellValue(38, (k * 8 + 4), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 4), 3, _y + GameScreen.squadList.getItemY(k));
				_x = CellRenderer.getCellValue(38, 2, 2);
				_y = CellRenderer.getCellValue(38, 2, 3);
				CellRenderer.setCellValue(38, (k * 8 + 2), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 2), 3, _y + GameScreen.squadList.getItemY(k));
				_x = CellRenderer.getCellValue(38, 5, 2);
				_y = CellRenderer.getCellValue(38, 5, 3);
				CellRenderer.setCellValue(38, (k * 8 + 5), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 5), 3, _y + GameScreen.squadList.getItemY(k));

				_x = CellRenderer.getCellValue(38, 6, 2);
				_y = CellRenderer.getCellValue(38, 6, 3);
				CellRenderer.setCellValue(38, (k * 8 + 6), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 6), 3, _y + GameScreen.squadList.getItemY(k));
				_x = CellRenderer.getCellValue(38, 7, 2);
				_y = CellRenderer.getCellValue(38, 7, 3);
				CellRenderer.setCellValue(38, (k * 8 + 7), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 7), 3, _y + GameScreen.squadList.getItemY(k));
				_x = CellRenderer.getCellValue(38, 3, 2);
				_y = CellRenderer.getCellValue(38, 3, 3);
				CellRenderer.setCellValue(38, (k * 8 + 3), 2, _x + GameScreen.squadList.getItemX(k) + distX);
				CellRenderer.setCellValue(38, (k * 8 + 3), 3, _y + GameScreen.squadList.getItemY(k));

			}
			String labelText = "";
			int imageIndex = -1;
			int spriteType = -1;
			int djinspalette = -1;
			int palId = -1;
			int statusPoints = 0;
			int unitId = -1;
			int levelValue = -1;

			Unit2 squadUnit = (Unit2) Entity.unitList[GameScreen.squadUnitIds[k]];
			byte spriteNo = squadUnit.variant;
			int squadId = GameActions.getTable(2)[spriteNo][1];
			int squadPowerPalette = 0;
			int xPosition = 0;
			int squadHP = 0;
			// Cell 2 shows the unit's variant frame, cell 3 its label and cell 4 its rank.
			CellRenderer.setCellFrame(38, 2 + k * 8, spriteNo);
			CellRenderer.setCellText(38, 3 + k * 8, ((Unit2) Entity.unitList[GameScreen.squadUnitIds[k]]).getLabel(true));
			CellRenderer.setCellText(38, 4 + k * 8, "" + squadUnit.rank2);
			// Cells 5, 6 and 7 show props 10, 11 and 12 as value 6, with value 5 set to 24. A
			// value of 15 means none and hides cell 6 or 7. Cell 5 is always set.
			xPosition = squadUnit.props[10];
			CellRenderer.setCellValue(38, 5 + k * 8, 5, 24 + distX);
			CellRenderer.setCellValue(38, 5 + k * 8, 6, xPosition + distY);
			xPosition = squadUnit.props[11];
			if (xPosition != 15) {
				CellRenderer.setCellValue(38, 6 + k * 8, 5, 24 + distX);
				CellRenderer.setCellValue(38, 6 + k * 8, 6, xPosition + distY);
				CellRenderer.setCellEnabled(38, 6 + k * 8, true);
			} else
				CellRenderer.setCellEnabled(38, 6 + k * 8, false);

			xPosition = squadUnit.props[12];
			if (xPosition != 15) {
				CellRenderer.setCellValue(38, 7 + k * 8, 5, 24 + distX);
				CellRenderer.setCellValue(38, 7 + k * 8, 6, xPosition + distY);
				CellRenderer.setCellEnabled(38, 7 + k * 8, true);
			} else
				CellRenderer.setCellEnabled(38, 7 + k * 8, false);

		}
	}

	/**
	 * Fills the item list of window 18 (layer 33) with cnt owned units, four cells each: a name
	 * and up to three icons. Cells 0 to 3 are the restored template. The copies for k > 0 are
	 * shifted by the list's item position, as in layoutSquadSlots.
	 */
	public static void fillItemSlots(int cnt) {

		CellRenderer.restoreLayerCells(33);
		GameScreens2.resizeSpriteArrays(33, 4 * (cnt - 1) + CellRenderer.getRowCount(33));
		int distX = 0;
		int distY = 0;
		Object unit = null;

		for (int k = 0; k < cnt; k++) {
			if (k != 0) {
				GameScreens2.copySpriteSlot(33, 0, (k * 4 + 0));
				GameScreens2.copySpriteSlot(33, 1, (k * 4 + 1));
				GameScreens2.copySpriteSlot(33, 2, (k * 4 + 2));
				GameScreens2.copySpriteSlot(33, 3, (k * 4 + 3));
				short _x = CellRenderer.getCellValue(33, 0, 2);
				short _y = CellRenderer.getCellValue(33, 0, 3);
				CellRenderer.setCellValue(33, (k * 4 + 0), 2, _x + GameScreen.itemList.getItemX(k));
				CellRenderer.setCellValue(33, (k * 4 + 0), 3, _y + GameScreen.itemList.getItemY(k));
				_x = CellRenderer.getCellValue(33, 1, 2);
				_y = CellRenderer.getCellValue(33, 1, 3);
				CellRenderer.setCellValue(33, (k * 4 + 1), 2, _x + GameScreen.itemList.getItemX(k));
				CellRenderer.setCellValue(33, (k * 4 + 1), 3, _y + GameScreen.itemList.getItemY(k));
				_x = CellRenderer.getCellValue(33, 2, 2);
				_y = CellRenderer.getCellValue(33, 2, 3);
				CellRenderer.setCellValue(33, (k * 4 + 2), 2, _x + GameScreen.itemList.getItemX(k));
				CellRenderer.setCellValue(33, (k * 4 + 2), 3, _y + GameScreen.itemList.getItemY(k));
				_x = CellRenderer.getCellValue(33, 3, 2);
				_y = CellRenderer.getCellValue(33, 3, 3);
				CellRenderer.setCellValue(33, (k * 4 + 3), 2, _x + GameScreen.itemList.getItemX(k));
				CellRenderer.setCellValue(33, (k * 4 + 3), 3, _y + GameScreen.itemList.getItemY(k));

			}
		}

		for (int k = 0; k < cnt; k++) {
			Unit2 unitFound = findOwnedUnit(k);
			// Player 0 sees the unit's name; any other player sees text 106 followed by its rank.
			if (GameScreen.currentPlayer == 0)
				CellRenderer.setCellText(33, 0 + k * 4, unitFound.getNameString());
			else
				CellRenderer.setCellText(33, 0 + k * 4, LevelLogic.getText(106) + " " + unitFound.rank2);
			// Icons from props 10, 11 and 12 go to cells 1 to 3, and 15 means none. Props 11 is
			// also skipped when it equals props 10, so the second icon never repeats the first.
			if (unitFound.props[10] != 15) {
				CellRenderer.setCellEnabled(33, k * 4 + 1, true);
				CellRenderer.setCellSlot6(33, k * 4 + 1, unitFound.props[10]);
			}
			if (unitFound.props[11] != 15 && (unitFound.props[11] != unitFound.props[10])) {
				CellRenderer.setCellEnabled(33, k * 4 + 2, true);
				CellRenderer.setCellSlot6(33, k * 4 + 2, unitFound.props[11]);
			}
			if (unitFound.props[12] != 15) {
				CellRenderer.setCellEnabled(33, k * 4 + 3, true);
				CellRenderer.setCellSlot6(33, k * 4 + 3, unitFound.props[12]);
			}
		}
	}

	/**
	 * Lays out the item list from cell 0 of window 33; unlike the tech list, it is locked in x and
	 * free in y. The sizes come from cell 16 of window 18. Values 5 and 6 give the minimum size
	 * and the panel rectangle. Value 7 plus the cell height plus 3 gives the item height.
	 */
	public static void layoutItemList() {
		GameScreen.getCellBounds(GameScreen.measureBuf, 33, 0, CellRenderer.getCellValue(33, 0, 2), CellRenderer.getCellValue(33, 0, 3));
		int sx = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
		int sy = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];

		GameScreen.itemList.resetScroll();
		GameScreen.itemList.setColumns(1);
		GameScreen.itemList.setOrientation(0);
		GameScreen.itemList.setMinWidth(CellRenderer.getCellValue(18, 16, 5));
		GameScreen.itemList.setMinHeight(CellRenderer.getCellValue(18, 16, 6));
		// countItemListItems sets the item count before the sizes are filled and the cells are
		// placed.
		int wideCnt = countItemListItems();
		GameScreen.itemList.fillHitWidths(sx + 1);
		GameScreen.itemList.fillHitHeights(sy + 1);
		GameScreen.itemList.fillItemWidths(sx);
		GameScreen.itemList.fillItemHeights(CellRenderer.getCellValue(18, 16, 7) + sy + 3);
		fillItemSlots(wideCnt);
		GameScreen.itemList.setLockX(true);
		GameScreen.itemList.setLockY(false);
		GameScreen.itemListX = GameScreen.measureBuf[0];
		GameScreen.itemListY = GameScreen.measureBuf[1];
		GameScreen.itemPanelRect[0] = CellRenderer.getCellValue(18, 16, 2);
		GameScreen.itemPanelRect[1] = CellRenderer.getCellValue(18, 16, 3);
		GameScreen.itemPanelRect[2] = CellRenderer.getCellValue(18, 16, 5);
		GameScreen.itemPanelRect[3] = CellRenderer.getCellValue(18, 16, 6);
		GameScreen.itemList.resetScroll();
		// Selection and target start on the first entry.
		GameScreen.itemSelection = 0;
		GameScreen.itemTarget = 0;
	}

	/**
	 * In both lists (layers 32 and 33), marks every owned unit whose label matches the selected
	 * building's first or second squad member, after clearing each mark first. Labels are compared
	 * with getLabel(false). Then button 7 of window 18 gets flag 4 from canConfirmAssignment, and
	 * button 14 gets it when there is no assignment.
	 */
	static void updateSelectionHighlight() {
		Unit2 unit = null;
		for (int i = 0; i < GameScreen.ownedList.getItemCount(); i++) {
			// findOwnedUnit is called with the same positions the owned list was filled with, so
			// entry i and unit i correspond.
			unit = findOwnedUnit(i);
			CellRenderer.setFlag4Inverse(32, 0 + i * 4, false);
			CellRenderer.setFlag4Inverse(33, 0 + i * 4, false);
			if (Entity.selectedUnit != null) {
				if (Entity.selectedUnit.squad[0] != null) {
					if (Entity.selectedUnit.squad[0].getLabel(false).equals(unit.getLabel(false))) {
						CellRenderer.setFlag4Inverse(32, 0 + i * 4, true);
						CellRenderer.setFlag4Inverse(33, 0 + i * 4, true);

					}
				}
				if (Entity.selectedUnit.squad[1] != null) {
					if (Entity.selectedUnit.squad[1].getLabel(false).equals(unit.getLabel(false))) {
						CellRenderer.setFlag4Inverse(32, 0 + i * 4, true);
						CellRenderer.setFlag4Inverse(33, 0 + i * 4, true);
					}
				}

			}

		}
		CellRenderer.setFlag4(18, 7, GameScreen.canConfirmAssignment());
		CellRenderer.setFlag4(18, 14, !GameScreen.hasAssignment());
	}

	/**
	 * Advances the tech list's scroll momentum by one frame (event 2 of window 34).
	 */
	public static void updateTechScroll() {
		GameScreen.techList.decelerate(Engine.frameTime);
	}

	/**
	 * Fills window 42 for selectedDragon. priceTable is the dragon's row of table 2, picked here
	 * by unitId; fillHeroStats picks it by variant.
	 */
	static void fillHeroDetails() {
		GameScreen.priceTable = GameActions.getTable(2)[GameScreen.selectedDragon.unitId];
		// name
		CellRenderer.setCellText(42, 4, GameScreen.selectedDragon.getLabel(false));
		// props[9] equal to 0 sets cell 9's inverse flag. Cell 8's inverse flag follows doneFlag.
		if (GameScreen.selectedDragon.props[9] == 0)
			CellRenderer.setFlag4Inverse(42, 9, true);
		CellRenderer.setFlag4Inverse(42, 8, GameScreen.selectedDragon.doneFlag);
		// Icon cells 3, 12 and 13 follow props 10, 11 and 12 as in the list rows. 15 means none,
		// and props 11 is skipped when it equals props 10.
		if (GameScreen.selectedDragon.props[10] != 15) {
			CellRenderer.setCellEnabled(42, 3, true);
			CellRenderer.setCellSlot6(42, 3, GameScreen.selectedDragon.props[10]);
		}
		if (GameScreen.selectedDragon.props[11] != 15 && (GameScreen.selectedDragon.props[11] != GameScreen.selectedDragon.props[10])) {
			CellRenderer.setCellEnabled(42, 12, true);
			CellRenderer.setCellSlot6(42, 12, GameScreen.selectedDragon.props[11]);
		}
		if (GameScreen.selectedDragon.props[12] != 15) {
			CellRenderer.setCellEnabled(42, 13, true);
			CellRenderer.setCellSlot6(42, 13, GameScreen.selectedDragon.props[12]);
		}
		// Cell 9 gets flag 4 only when recruitHero(false) finds a type-3 actor with a free slot.
		// With false, the check moves nothing.
		if (!recruitHero(false)) {
			CellRenderer.setFlag4(42, 9, false);
		} else {
			CellRenderer.setFlag4(42, 9, true);
		}
	}

	/**
	 * Window 14, the quest popup in layer 60, filled by populateUnitDetails. Focus moves over the
	 * goto buttons that are shown; when none is shown, it sits on cell 21 (Skip). Events 6 and 7
	 * start and end the popup's slide through layer 60's type.
	 */
	public static void handleTrainingEvent(int eventType, int param1) {
		if (eventType == 0) {
			GameScreen.trainingChanged = false;

			GameFlow.clearTempState();

			GameScreen.focusGroup = new int[]{24, 22, 23};

			GameScreen.lastValue = 60;
			GameFlow.clearTempState();
			populateUnitDetails();
			TaskManager.setLayerBit2(60, true);
			int allowIt = 0;
			int initAllowedIt = 0;
			GameScreen.rowIndex = 0;
			// rowIds collects the goal rows whose goto cell (14 + i) is shown, and limitIndex ends
			// on the last position stored. Rows 0 and 2 shown give rowIds [0, 2] and limitIndex 1.
			for (int i = 0; i < 3; i++) {
				if (CellRenderer.isEnabled(14, 14 + i)) {
					allowIt = 1;
					GameScreen.rowIds[initAllowedIt] = i;
					GameScreen.limitIndex = initAllowedIt;
					initAllowedIt++;
				}

			}
			// With a goto shown, focus goes to the first one. Otherwise rowFlag is set, limitIndex
			// becomes -1 and cell 21 gets the focus.
			if (allowIt != 0) {
				GameScreen.rowFlag = false;
				CellRenderer.setFlag1(14, 14 + GameScreen.rowIds[0], true);
			} else {
				GameScreen.rowFlag = true;
				GameScreen.limitIndex = -1;
				CellRenderer.setFlag1(14, 14 + 7, true);
			}

		}

		if (eventType == 1) {
			GameFlow.clearTempState();

			GameScreen.showHud();
		}

		if (eventType == 2) {

			// Another screen may have replaced the focus group or the screen id; both are put back
			// before the input runs.
			if (GameScreen.focusGroup == null || GameScreen.currentScreenId != 14) {
				GameFlow.clearTempState();
				GameScreen.focusGroup = new int[]{24, 22, 23};

			}
			GameScreen.currentScreenId = 14;
			// updateSlideState runs the popup's slide before the HUD is hidden again and the keys
			// are read.
			updateSlideState();
			GameScreen.hideHud();
			GameLoop.handleSelectionInput();
		}

		if (eventType == 5) {

			switch (param1) {
				// Skip (21) is charged from the same price column the popup shows. Layers 69 and
				// 60 close and LevelLogic.markLastDone runs only when GameScreen.canSpend
				// succeeds.
				case 21 :
					GameScreen.playSound(60, false);
					int cost = -1;
					if (GameActions.isIapEnabled()) {
						cost = GameScreen.listData[GameScreen.selectedDragonId][10];
					} else
						cost = GameScreen.listData[GameScreen.selectedDragonId][14];

					if (GameScreen.canSpend(false, cost)) {
						TaskManager.setLayerState(69, false, true);
						TaskManager.setLayerState(60, false, true);
						LevelLogic.markLastDone(GameScreen.selectedDragonId);
					}
					break;
				case 14 :
				case 15 :
				case 16 :
					GameScreen.playSound(60, false);
					// A goal's Goto leaves the quest's popup and list as its Skip does (21): the
					// shop or the map object it goes to is not covered by them.
					TaskManager.setLayerState(69, false, true);
					TaskManager.setLayerState(60, false, true);
					// Goto buttons 14, 15 and 16 stand for goals 1 to 3 (param1 - 13).
					// trainingChanged records that an outcome was dispatched.
					LevelLogic.dispatchOutcome(GameScreen.selectedDragonId, param1 - 13);
					GameScreen.trainingChanged = true;
					break;
				// -2 and 26 both close the popup, with sound 61.
				case -2 :
				case 26 :
					GameFlow.clearTempState();
					GameScreen.playSound(61, false);
					GameScreen.closeTrainingWindow();
					break;
			}
		}
		if (eventType == 6)
			resetActionCooldown();
		if (eventType == 7)
			clearActionCooldown();
	}

	/**
	 * Fills window 31 from the row of table 4 given by currentRank. While isPlayerUnitReady is
	 * false, row 1 is used whatever the argument. Cells with no data in this table are turned off
	 * by setting value 10 or 18 to 0.
	 */
	public static void fillBuildingDetails(int currentRank) {
		if (!GameScreen.isPlayerUnitReady())
			currentRank = 1;
		int currentRank_1 = 1;
		// For units other than kind 3, the level text is text 117 followed by the rank. Kind 3
		// gets a blank level cell with value 18 set to 0.
		if (Entity.selectedUnit != null) {
			if (Entity.selectedUnit.kind != 3) {
				currentRank_1 = Entity.selectedUnit.rank;
				CellRenderer.setCellText(31, 21, GameScreen.getLocalizedString(117, 0) + " " + currentRank_1);
			} else {
				CellRenderer.setCellText(31, 21, " ");
				CellRenderer.setCellValue(31, 21, 18, 0);
			}
		}
		int buildingType = 0;
		int buildingCost = 0;
		int buildingCapacity = 0;
		int buildingCapacity_1 = 0;
		// Columns 9 and 10 become values 5 and 6 of cell 3, the same columns collectUnlocks uses
		// for an unlock's picture. Column 37 is the name in cell 20, and column 38 the text in
		// cell 25.
		buildingType = GameActions.getTable(4)[currentRank][9];
		buildingCost = GameActions.getTable(4)[currentRank][10];
		buildingCapacity = GameActions.getTable(4)[currentRank][37];
		buildingCapacity_1 = GameActions.getTable(4)[currentRank][38];

		CellRenderer.setCellValue(31, 3, 5, buildingType);
		CellRenderer.setCellValue(31, 3, 6, buildingCost);
		CellRenderer.setCellText(31, 20, GameScreen.getLocalizedString(buildingCapacity, 1));
		CellRenderer.setCellText(31, 25, GameScreen.getLocalizedString(buildingCapacity_1, 1));

		CellRenderer.setCellValue(31, 4, 10, 0);
		CellRenderer.setCellValue(31, 5, 10, 0);
		CellRenderer.setCellValue(31, 6, 10, 0);
		for (int i = 0; i < 10; i++) {
			CellRenderer.setCellValue(31, 7 + i, 10, 0);
		}
		CellRenderer.setCellValue(31, 19, 10, 0);
		CellRenderer.setCellValue(31, 24, 18, 0);
		CellRenderer.setCellValue(31, 18, 10, 0);
		CellRenderer.setCellValue(31, 23, 18, 0);
		CellRenderer.setCellValue(31, 22, 18, 0);
		// When column 13 is 0, the level cell's value 18 is also set to 0.
		if (GameActions.getTable(4)[currentRank][13] == 0) {
			CellRenderer.setCellValue(31, 21, 18, 0);
		}

		// For kind 37 and player 0, cell 23 shows a time kept in two shorts: values[18] is the
		// high half and values[19] the low half. The low half is masked to 16 bits so a negative
		// short does not fill the high bits. Values 1 and 0 give 65536 ms, passed to
		// formatDuration as 65.
		if (Entity.selectedUnit.kind == 37 && GameScreen.currentPlayer == 0) {
			CellRenderer.setCellValue(31, 23, 18, 1);
			CellRenderer.setCellText(31, 23, GameScreen.formatDuration(((GameScreen.player.values[18] << 16) | (GameScreen.player.values[19] & 0xFFFF)) / 1000));

		}
	}

	/**
	 * Window 8, a message box in layer 9 with one button (3). With a ready player and outside an
	 * event quest, it shows dialogImage in cell 0 and holds that image until event 1 releases it.
	 * Event 3 keeps requesting the image while its frame set is missing.
	 */
	public static void handleConfirmEvent(int eventType, int param1) {

		if (eventType == 0) {
			GameScreen.hideHud();
			GameFlow.clearTempState();
			// GameLoop's pause counter goes up on opening.
			GameLoop.incrementPause();
			// The map cursor takes no select while it is open: select is the message's (setLayerState
			// gives the cursor the keys back as it closes).
			GameScreen.deactivateCursor();
			// confirmPending makes the first repaint that finds the image loaded play sound 63
			// once.
			GameScreen.confirmPending = true;
			if (GameScreen.isPlayerUnitReady()) {

				TaskManager.setLayerState(69, false, true);

				if (BattleLogic.isInEventQuest()) {

				} else {
					TaskManager.setLayerState(64, false, true);
					// Cell 0 gets the image (value 5), state 0 (value 6) and the palette with bit
					// 0x200 set (value 7). Garbage is collected on each side of the load request.
					CellRenderer.setCellValue(8, 0, 5, GameScreen.dialogImage);
					CellRenderer.setCellValue(8, 0, 6, 0);
					CellRenderer.setCellValue(8, 0, 7, GameScreen.dialogPalette | 0x200);
					Engine.collectGarbage();
					if (GameScreen.dialogImage > 0) {
						GameFlow.queueAction(1, GameScreen.dialogImage);
					}
					Engine.collectGarbage();
				}

			}

			TaskManager.setLayerBit2(9, true);
			// A message of kind 1 (TaskManager.applyTaskStep) shows its text here, as windows 7, 9
			// and 10 show theirs; the script's own message (action 22) sets it after the open.
			if (GameScreen.nameLabelA != null)
				CellRenderer.setCellText(8, 2, GameScreen.nameLabelA);

			// Icon graphics load only for a ready player outside an event quest, the same
			// condition under which event 1 unloads them. Window graphics always load.
			if (GameScreen.isPlayerUnitReady()) {

				if (BattleLogic.isInEventQuest()) {

				} else

					GameScreen.loadIconGraphics();
			}
			GameScreen.loadWindowGraphics();
			// When isPlayerUnitReady is false, the button (cell 4) is hidden while layer 62 or 71
			// is visible.
			if (!GameScreen.isPlayerUnitReady()) {
				if (TaskManager.isLayerVisible(62) || TaskManager.isLayerVisible(71))
					CellRenderer.setCellEnabled(8, 4, false);
				else
					CellRenderer.setCellEnabled(8, 4, true);
				if (TaskManager.isLayerVisible(71)) {
					for (int i = 0; i <= 4; i++)
						CellRenderer.setCellValue(8, i, 3, 0 + CellRenderer.getCellValue(8, i, 3));
				}

				if (TaskManager.isLayerVisible(62)) {
					for (int i = 0; i <= 4; i++)
						CellRenderer.setCellValue(8, i, 3, 0 + CellRenderer.getCellValue(8, i, 3));
				}
			}

		}

		if (eventType == 1) {
			// The HUD comes back unless layer 21 is visible.
			if (!TaskManager.isLayerVisible(21))
				GameScreen.showHud();
			// While isPlayerUnitReady is false, closing the message that the pending step waits
			// for (screen 6, button 3) sets tutorialAction to 3.
			if (!GameScreen.isPlayerUnitReady())
				if (GameScreen.pendingScreen == 6 && GameScreen.pendingButton == 3)
					GameScreen.tutorialAction = 3;
			GameFlow.clearTempState();
			if (GameScreen.isPlayerUnitReady()) {
				if (BattleLogic.isInEventQuest()) {

				} else {
					GameScreen.unloadIconGraphics();
					GameScreen.unloadWindowGraphics();
					// Both dialogImage and the image stored in cell 0 are released.
					if (GameScreen.dialogImage >= 0)
						GameFlow.releaseSlot(1, GameScreen.dialogImage);
					if (CellRenderer.getCellValue(8, 0, 5) >= 0)
						GameFlow.releaseSlot(1, CellRenderer.getCellValue(8, 0, 5));
				}
			}

		}

		if (eventType == 3) {
			// Until the cell's image is loaded, this repaint only requests it again. Once it is
			// loaded, the one-shot sound plays, after clearing the overlay when layer 0's id is 73
			// or 61, and the panel's sprite flags are cleared.
			if (CellRenderer.getCellValue(8, 0, 5) > 0 && GameScreen.frameSets[1][CellRenderer.getCellValue(8, 0, 5)] == null) {
				GameFlow.queueAction(1, CellRenderer.getCellValue(8, 0, 5));
				Engine.collectGarbage();
			} else {
				if (GameScreen.confirmPending) {
					if (TaskManager.getLayerId(0) == 73 || TaskManager.getLayerId(0) == 61)
						GameFlow.clearOverlay();
					GameScreen.playSound(63, false);
					GameScreen.confirmPending = false;
				}
				GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
			}
		}

		if (eventType == 2) {

			// The focus group is set only when arriving from another screen.
			if (GameScreen.currentScreenId != 8)
				GameScreen.focusGroup = new int[]{1, 4, 2};
			GameScreen.currentScreenId = 8;
			// Auto-confirm with a ready player: the timer adds Engine.frameTime on each update.
			// After 2500 ms, or at once when a unit is selected, layer 9 gets false, layer 64
			// comes back, action 1 runs when a step is active, and the timer becomes -1.
			if (GameScreen.autoConfirm)
				if (GameScreen.isPlayerUnitReady()) {
					GameScreen.autoConfirmTimer += Engine.frameTime;
					if (GameScreen.autoConfirmTimer >= 2500 || Entity.selectedUnit != null) {

						GameFlow.clearTempState();

						GameScreen.autoConfirmTimer = -1;
						TaskManager.sendTaskEvent(9, false);
						TaskManager.setLayerState(64, true, true);
						GameScreen.autoConfirm = true;
						if (TaskManager.getTaskState() >= 0)
							TaskManager.executeAction(1);

					}
				}
			// The line count of cell 2's text picks the box layout, after cells 1 and 2 go back to
			// their default y. 1 or 2 lines give slot-6 value 98 with cell 4 at y 184. 3 or 4
			// lines give 97 and 190, 5 gives 19 and 206, and 6 or 7 give 105 and 206. 8 or more
			// give 19 and leave cell 4 where it is.
			int buttonFlags = GameScreen.getLineCount(8, 2, CellRenderer.getCellSprite(8, 2));
			CellRenderer.setCellValue(8, 2, 3, CellRenderer.getAltCellValue(8, 2, 3));
			CellRenderer.setCellValue(8, 1, 3, CellRenderer.getAltCellValue(8, 1, 3));
			switch (buttonFlags) {
				case 0 :
					break;
				case 1 :
					CellRenderer.setCellSlot6(8, 1, 98);
					CellRenderer.setCellValue(8, 4, 3, 184);
					break;
				case 2 :
					CellRenderer.setCellSlot6(8, 1, 98);
					CellRenderer.setCellValue(8, 4, 3, 184);
					break;
				case 3 :
					CellRenderer.setCellSlot6(8, 1, 97);
					CellRenderer.setCellValue(8, 4, 3, 190);
					break;
				case 4 :
					CellRenderer.setCellSlot6(8, 1, 97);
					CellRenderer.setCellValue(8, 4, 3, 190);
					break;
				case 5 :
					CellRenderer.setCellValue(8, 4, 3, 206);
					CellRenderer.setCellSlot6(8, 1, 19);
					break;
				case 6 :
				case 7 :
					CellRenderer.setCellSlot6(8, 1, 105);
					CellRenderer.setCellValue(8, 4, 3, 206);
					break;
				default :
					CellRenderer.setCellSlot6(8, 1, 19);
					break;
			}

			if (eventType == 2) {
				GameScreen.hideHud();
				// The HUD's panels give the cursor back as they close (GameScreen.resumeCursor): not while it is open.
				GameScreen.deactivateCursor();

				// Select presses button 3 through sendTaskAck, only while cell 3 is enabled.
				GameScreen.currentScreenKind = 8;
				if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 8) {
					GameScreen.needsRedraw = true;
					GameScreen.forceRedraw = true;

					if (CellRenderer.isEnabled(8, 3)) {
						TaskManager.sendTaskAck(8, 3);
					}
				}

			}
		}

		if (eventType == 5) {
			switch (param1) {

				// For a ready player outside an event quest, button 3 sends 9 with false and turns
				// layer 64 back on. Then the current task step gets action 1 when there is one.
				case 3 :
					Engine.clearKeys();

					GameScreen.playSound(60, false);
					if (GameScreen.isPlayerUnitReady()) {

						if (BattleLogic.isInEventQuest()) {

						} else {
							TaskManager.sendTaskEvent(9, false);
							TaskManager.setLayerState(64, true, true);

						}

					}
					if (TaskManager.getTaskState() >= 0)
						TaskManager.executeAction(1);

					break;
			}
		}
	}

	/**
	 * Draws layer 38 shifted by the squad list's scroll.
	 */
	public static void drawSquadList() {
		GameScreen.drawLayer(38, GameScreen.squadList.getScrollX(), GameScreen.squadList.getScrollY());
	}

	/**
	 * Draws layer 32 shifted by the owned list's scroll.
	 */
	public static void drawOwnedList() {
		GameScreen.drawLayer(32, GameScreen.ownedList.getScrollX(), GameScreen.ownedList.getScrollY());
	}

	/**
	 * Sets the inverse flag on entry itemId in both layers 32 and 33, and clears it on the other
	 * entries of layer 32 only. highlightItemAlt does the same with the layers swapped.
	 */
	static void highlightItem(int itemId) {
		for (int i = 0; i < GameScreen.ownedList.getItemCount(); i++) {
			if (i == itemId) {

				CellRenderer.setFlag4Inverse(32, 0 + itemId * 4, true);
				CellRenderer.setFlag4Inverse(33, 0 + itemId * 4, true);
			} else
				CellRenderer.setFlag4Inverse(32, 0 + i * 4, false);
		}
	}

	/**
	 * Window 9, the yes/no question, opened in layer saveData[0][5]. One-shot style flags
	 * (dialogLarge, dialogSingleButton, dialogStyleB to E) are read and cleared on opening, so
	 * each question must set its own. Button 3 answers with action 1 and button 4 with action 0;
	 * either one gives back the pause taken here.
	 */
	public static void handleSquadEvent(int eventType, int param1) {

		if (eventType == 0) {
			GameFlow.clearTempState();

			GameScreen.bypassActive = true;

			GameScreen.currentScreenId = 9;
			GameLoop.incrementPause();
			GameScreen.confirmSoundPending = true;
			// The slot the dialog queue opened it in (TaskManager.applyTaskStep): 5, or 20 for the
			// in-game menu's questions.
			TaskManager.setLayerBit1(GameScreen.saveData[0][5], true);
			// When dialogOptions[0][6] is 1, cell 2 shows nameLabelC; otherwise cell 2's flag 18
			// is off and its value 10 is 1. Cell 6 is hidden in both cases.
			if (GameScreen.dialogOptions[0][6] == 1) {
				CellRenderer.setEnabled(9, 6, false);
				CellRenderer.setFlag18(9, 2, true);
				CellRenderer.setCellText(9, 2, GameScreen.nameLabelC);
				CellRenderer.setCellValue(9, 2, 10, 0);
			} else {
				CellRenderer.setEnabled(9, 6, false);
				CellRenderer.setFlag18(9, 2, false);
				CellRenderer.setCellValue(9, 2, 10, 1);
			}
			CellRenderer.setCellText(9, 5, GameScreen.nameLabelB);
			// The large box takes its background from layoutLargeDialog. The text cell is moved 16
			// below its default y and made 32 taller, matching the background, which grows by 32
			// and moves 16 up.
			if (GameScreen.dialogLarge) {
				GameScreen.dialogLarge = false;
				layoutLargeDialog();
				CellRenderer.setCellValue(9, 1, 3, CellRenderer.getAltCellValue(9, 1, 3));
				CellRenderer.setCellValue(9, 1, 3, 16 + CellRenderer.getCellValue(9, 1, 3));
				CellRenderer.setCellValue(9, 1, 6, 32 + CellRenderer.getCellValue(9, 1, 6));
				CellRenderer.setCellValue(9, 1, 12, 4);
				CellRenderer.setCellValue(9, 1, 10, 0);
				CellRenderer.setCellValue(9, 1, 22, 0);
				CellRenderer.setCellValue(9, 1, 19, 1);
			}
			// A single-button question gives cell 3 text 7257 and sets value 26 of cell 1 to 1.
			// The other styles only change the two button texts. In every style, values 18 and 19
			// of each button are set to -1 and 0.
			if (GameScreen.dialogSingleButton) {
				GameScreen.dialogSingleButton = false;
				CellRenderer.setCellValue(9, 1, 26, 1);
				CellRenderer.setCellTextById(9, 3, 7257);
				CellRenderer.setCellValue(9, 3, 18, -1);
				CellRenderer.setCellValue(9, 3, 19, 0);

			} else if (GameScreen.dialogStyleB) {
				GameScreen.dialogStyleB = false;

				CellRenderer.setCellTextById(9, 3, 7272);
				CellRenderer.setCellTextById(9, 4, 7273);
				CellRenderer.setCellValue(9, 3, 18, -1);
				CellRenderer.setCellValue(9, 3, 19, 0);
				CellRenderer.setCellValue(9, 4, 18, -1);
				CellRenderer.setCellValue(9, 4, 19, 0);
			} else if (GameScreen.dialogStyleD) {
				GameScreen.dialogStyleD = false;

				CellRenderer.setCellTextById(9, 3, 7281);
				CellRenderer.setCellTextById(9, 4, 7282);
				CellRenderer.setCellValue(9, 3, 18, -1);
				CellRenderer.setCellValue(9, 3, 19, 0);
				CellRenderer.setCellValue(9, 4, 18, -1);
				CellRenderer.setCellValue(9, 4, 19, 0);
			} else if (GameScreen.dialogStyleC) {
				GameScreen.dialogStyleC = false;

				CellRenderer.setCellTextById(9, 3, 7275);
				CellRenderer.setCellTextById(9, 4, 7276);
				CellRenderer.setCellValue(9, 3, 18, -1);
				CellRenderer.setCellValue(9, 3, 19, 0);
				CellRenderer.setCellValue(9, 4, 18, -1);
				CellRenderer.setCellValue(9, 4, 19, 0);
			} else if (GameScreen.dialogStyleD) {
				GameScreen.dialogStyleD = false;

				CellRenderer.setCellTextById(9, 3, 7281);
				CellRenderer.setCellTextById(9, 4, 7282);
				CellRenderer.setCellValue(9, 3, 18, -1);
				CellRenderer.setCellValue(9, 3, 19, 0);
				CellRenderer.setCellValue(9, 4, 18, -1);
				CellRenderer.setCellValue(9, 4, 19, 0);
			} else if (GameScreen.dialogStyleE) {
				GameScreen.dialogStyleE = false;

				CellRenderer.setCellTextById(9, 3, 50);
				CellRenderer.setCellTextById(9, 4, 260);
				CellRenderer.setCellValue(9, 3, 18, -1);
				CellRenderer.setCellValue(9, 3, 19, 0);
				CellRenderer.setCellValue(9, 4, 18, -1);
				CellRenderer.setCellValue(9, 4, 19, 0);
			}
			CellRenderer.setCellText(9, 1, GameScreen.nameLabelA);
			GameScreen.incrementDialogDepth();
			TaskManager.setLayerBit2(GameScreen.saveData[0][5], true);
			GameScreen.hideHud();
			// Focus starts on button 4 (cursor 1), or on button 3 in touch mode while layer 36 is
			// visible.
			if (GameScreen.touchMode && TaskManager.isLayerVisible(36))
				GameScreen.yesNoCursor = 0;
			else
				GameScreen.yesNoCursor = 1;
			CellRenderer.setFlag1(9, 3 + GameScreen.yesNoCursor, true);
			GameScreen.currentScreenKind = 9;
			Engine.log("init yes no");
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
		}
		if (eventType == 1) {
			GameFlow.clearTempState();
			// The depth the opening raised goes down (a dialog left open keeps the camera still).
			GameScreen.decrementDialogDepth();

			// Closing shows again the window 6 buttons that event 2 hides while layer 11 is not
			// visible. Units of kind 1 also get cell 1 of window 89 back.
			CellRenderer.setEnabled(6, 0, true);
			CellRenderer.setEnabled(6, 3, true);
			CellRenderer.setFlag18(6, 2, true);
			CellRenderer.setCellEnabled(6, 4, true);
			if (Entity.selectedUnit != null)
				if (Entity.selectedUnit.kind == 1)
					CellRenderer.setEnabled(89, 1, true);
		}

		// Both event-2 blocks run on the same update: this one puts the screen id back and the one
		// below reads the keys.
		if (eventType == 2) {
			if (GameScreen.currentScreenId != 9) {
				GameFlow.clearTempState();

				GameScreen.currentScreenId = 9;
			}
		}

		if (eventType == 3) {
			if (GameScreen.confirmSoundPending) {
				GameScreen.confirmSoundPending = false;
			}
			GameScreen.bypassActive = true;
			if (GameScreen.forceRedraw)
				TaskManager.drawOverlay();
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
			// The focus flag is set again after the panel's sprite flags were cleared on this
			// repaint.
			CellRenderer.setFlag1(9, 3 + GameScreen.yesNoCursor, true);
		}

		if (eventType == 2) {
			if (GameScreen.dialogTouched) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
			}
			GameScreen.currentScreenKind = 9;
			GameLoop.handleYesNoInput();
			// Unless layer 11 is visible, the window 6 buttons stay hidden while the question is
			// open. Cell 7 is hidden in any case.
			if (!TaskManager.isLayerVisible(11)) {
				CellRenderer.setEnabled(6, 0, false);
				CellRenderer.setEnabled(6, 3, false);
				CellRenderer.setFlag18(6, 2, false);
				CellRenderer.setCellEnabled(6, 4, false);
			}
			CellRenderer.setCellEnabled(6, 7, false);
		}

		if (eventType == 5) {
			if (param1 == 3 || param1 == 4) {
				// Either answer hides the question's layer and clears the temporary state before
				// the action runs.
				TaskManager.setLayerState(GameScreen.saveData[0][5], false, false);

				GameFlow.clearTempState();

				if (param1 == 3) {
					Engine.clearKeys();
					GameScreen.showHud();
					// Answer 3 plays sound 60 unless dialogOptions[0][2] is 7.
					if (GameScreen.dialogOptions[0][2] != 7)
						GameScreen.playSound(60, false);
					TaskManager.executeAction(1);
				} else {
					Engine.clearKeys();
					GameScreen.playSound(61, false);
					TaskManager.executeAction(0);
					// After answer 4, the HUD comes back only when layers 70, 17 and 13 are all
					// hidden.
					if (!TaskManager.isLayerVisible(70) && !TaskManager.isLayerVisible(17) && !TaskManager.isLayerVisible(13)) {
						GameScreen.showHud();
					}
				}
				GameLoop.decrementPause();

				// Windows still open under the question get their focus marks back: window 28
				// (layer 70), window 24 (layer 62), and windows 13 and 27 (layer 71). In window 27
				// each selection row has 20 cells, so selection 2 marks cells 40 and 41.
				if (TaskManager.isLayerVisible(70)) {
					CellRenderer.setFlag1(28, GameScreen.hudFocusOrder[GameScreen.hudFocusIndex], true);
				}

				if (TaskManager.isLayerVisible(62)) {
					CellRenderer.setFlag1(24, GameScreen.tabItems[GameScreen.tabCursor], true);
				}

				if (TaskManager.isLayerVisible(71)) {
					CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], true);
					int byPosition = GameScreen.squadSelection * 20 + 1;
					CellRenderer.setFlag1(27, GameScreen.squadSelection * 20, true);
					CellRenderer.setFlag1(27, byPosition, true);
				}
				// heroTutorialTimer 99 makes window 24 redraw fully on its next update.
				GameScreen.heroTutorialTimer = 99;
			} else if (param1 == 6)
				GameScreen.openInfo(0, Entity.selectedUnit.squad[GameScreen.selectedIndex].variant, true);
		}

	}

	/**
	 * True when any of the regularCount roster slots holds an entry. Window 36 sets flag 4 of
	 * buttons 10 and 11 from this on every update.
	 */
	public static boolean hasSelectedSquadMember() {
		for (int i = 0; i < GameScreen.regularCount; i++) {
			if (GameScreen.squadSlots[i] != -1)
				return true;
		}
		return false;
	}

	/**
	 * Advances the owned list's momentum by one frame.
	 */
	public static void updateItemScroll() {
		GameScreen.ownedList.decelerate(Engine.frameTime);
	}

	/**
	 * Draws the item list into itemPanelRect. When focusGroup[0] is 12, that rectangle also
	 * becomes clipRect. The viewport is restored after drawing.
	 */
	public static void renderItemPanel(boolean isTouch) {
		GameScreens2.saveViewport(GameScreen.itemPanelRect[0], GameScreen.itemPanelRect[1], GameScreen.itemPanelRect[2], GameScreen.itemPanelRect[3]);
		if (GameScreen.focusGroup[0] == 12)
			System.arraycopy(GameScreen.itemPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
		int unused1 = 0;
		int unused2 = 0;
		drawItemList();
		GameScreens2.restoreViewport();
	}

	/**
	 * Window 37, the battle screen. Opening resets the spell menu, speed, auto mode and cooldowns
	 * and fills in both fighters. Button events cover the ally buttons (36 to 38), spells (1 to
	 * 4), the spell menu (57), the special (51), retreat (32) and the debug result buttons (66,
	 * 67).
	 */
	public static void handleQuestEvent(int eventType, int param1) {
		if (eventType == 0) {
			// Image slot 1 of group 1 is released on opening.
			GameFlow.releaseSlot(1, 1);
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			GameScreen.currentScreenKind = 37;
			GameScreen.spellMenuOpen = true;
			GameScreen.spellPage = 0;
			GameScreen.spellFocusIndex = 0;
			GameScreen.actionFocusIndex = 0;
			// Speed 1 falls back to 0, auto mode is switched off, and every spell cooldown starts
			// at -1.
			if (GameScreen.battleSpeed == 1)
				GameScreen.battleSpeed = 0;
			if (GameScreen.battleAuto != 0)
				GameScreen.battleAuto = 0;
			for (int i = 0; i < GameScreen.spellCooldowns.length; i++)
				GameScreen.spellCooldowns[i] = -1;
			CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], true);
			CellRenderer.setFlag4Inverse(37, 32, BattleLogic.isInEventQuest());
			CellRenderer.setCellText(37, 53, "");
			CellRenderer.setCellText(37, 54, "");
			if (GameScreen.playerFighter != null) {
				CellRenderer.setCellFrame(37, 25, GameScreen.playerFighter.unit.unitId);
				CellRenderer.setCellText(37, 47, GameScreen.playerFighter.unit.getLabel(true));
				// In stage 19, cell 48 shows text 6175 + stackIndex. Elsewhere it shows text 6181,
				// and cell 52 shows an "n/m" counter after excludedSlots is lowered so n cannot
				// exceed m. excludedSlots 4 with 3 active slots becomes 2, and the counter reads
				// "3/3".
				if (GameScreen.isInStage19())
					CellRenderer.setCellTextById(37, 48, 6175 + GameScreen.stackIndex);
				else {
					CellRenderer.setCellTextById(37, 48, 6181);
					if (GameScreen.excludedSlots + 1 > GameScreen.countActiveSlots())
						GameScreen.excludedSlots = GameScreen.countActiveSlots() - 1;
					CellRenderer.setCellText(37, 52, "" + (GameScreen.excludedSlots + 1) + "/" + GameScreen.countActiveSlots());
				}
				CellRenderer.setCellFrame(37, 24, GameScreen.enemyFighter.unit.unitId);
				BattleLogic.setupPlayerSlots();
				BattleLogic.updateHpBars();
				BattleLogic.updateHpBars();
				GameScreen.hideSpellDetails();
				GameScreen.showSpellButtons();
				GameScreen.updateSpellBar();
				// The spell buttons are usable only while a spell is ready and none was used.
				setSpellButtonsEnabled(GameScreen.spellReady && !GameScreen.spellUsed ? true : false);
			}

			// In a boss battle, cells 50 and 51 are shown, boss mode is switched off, and the
			// spell buttons and highlight go off.
			if (GameScreen.bossBattle) {
				CellRenderer.setEnabled(37, 51, true);
				CellRenderer.setFlag4(37, 51, true);
				CellRenderer.setCellEnabled(37, 50, true);
				GameScreen.setBossMode(false);
				setSpellButtonsEnabled(false);
				GameScreen.setSpellHighlight(false);
			}
			if (BattleLogic.isInEventQuest()) {
				CellRenderer.setEnabled(37, 32, false);
			}
			// Debug mode shows WIN and LOSE in cells 66 and 67; pressing either ends the battle
			// through finishBattle.
			if (GameScreen.debugMode) {
				CellRenderer.setEnabled(37, 66, true);
				CellRenderer.setEnabled(37, 67, true);
				CellRenderer.setCellText(37, 66, "WIN");
				CellRenderer.setCellText(37, 67, "LOSE");
			}

		}

		if (eventType == 2) {
			// While currentScreenId is not -1, every update clears the temporary state and sets
			// layer 42's bit 2. Then the grid keys are read.
			if (GameScreen.currentScreenId != -1) {
				GameFlow.clearTempState();

				TaskManager.setLayerBit2(42, true);
			}
			GameScreen.currentScreenKind = 37;

			GameLoop.handleGridInput();
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);

		}

		// Event 11 with param1 51 runs the special as button 51 does, but without clearing keys or
		// setting specialUsed.
		if (eventType == 11) {
			switch (param1) {

				case 51 :
					GameScreen.playSound(60, false);
					if (GameScreen.specialReady) {
						GameScreen.openSkillPanel();
					} else {
						GameScreen.useSpecial();
					}
					break;

			}
		}

		if (eventType == 5) {
			switch (param1) {

				case 36 :
				case 37 :
				case 38 :
					Engine.clearKeys();
					// Ally buttons work only while the player's fighter has hp left. param1 36 to
					// 38 become selectedPotion 0 to 2.
					if (GameScreen.playerFighter.unit.hp > 0) {
						GameScreen.playSound(60, false);
						GameScreen.selectedPotion = param1 - 36;
						BattleLogic.selectAllyUnit(GameScreen.selectedPotion);
						GameScreen.showSpellButtons();

					}
					break;

				case 66 :
					GameScreen.forceWin = true;
					finishBattle();
					break;
				case 67 :
					GameScreen.forceWin = false;
					finishBattle();
					break;
				// Retreat opens the retreat window unless retreat is disabled or this is an event
				// quest; in those cases task event 0 is sent instead.
				case 32 :
					Engine.clearKeys();
					if (!GameScreen.retreatDisabled && !BattleLogic.isInEventQuest())
						GameScreen.openRetreat(true);
					else
						TaskManager.sendTaskEvent(0, true);
					break;

				case 51 :
					Engine.clearKeys();
					GameScreen.playSound(60, false);
					if (GameScreen.specialReady) {
						GameScreen.specialUsed = true;
						GameScreen.openSkillPanel();
					} else {
						GameScreen.useSpecial();
					}

					break;

				case 1 :
				case 2 :
				case 3 :
				case 4 :
					// A spell button does nothing once the battle is over or paused, or when
					// canCastSpell refuses spellIds[param1 - 1]. Button 3 stands for spellIds[2].
					if (GameScreen.battleOver || GameScreen.battlePaused)
						return;
					if (!GameScreen.canCastSpell(GameScreen.spellIds[param1 - 1]))
						return;
					// Sound 39 or 40 is picked at random.
					GameScreen.playSound(Engine.random(0, 2) == 0 ? 39 : 40, false);
					Engine.clearKeys();
					if (CellRenderer.hasFlag4(37, 32))
						CellRenderer.setFlag4Inverse(37, 32, false);

					// Cells 65 and 57 are placed relative to cell 1, with cell 65's value 6 set to
					// 40, as when the spell menu opens.
					CellRenderer.setCellValue(37, 65, 6, 39 + 1);
					CellRenderer.setCellValue(37, 65, 3, 5 + CellRenderer.getCellValue(37, 1, 3));
					CellRenderer.setCellValue(37, 57, 3, -12 + CellRenderer.getCellValue(37, 1, 3));

					// A new effect starts only when none is running and a spell is ready.
					// spellReady is cleared while the fighter lives, and the effect is created at
					// cell 40's position. The menu reopens with focus on the first action, and if
					// no spell is still ready the buttons and highlight go off.
					if (GameScreen.spellEffect == null && GameScreen.spellReady) {
						if (GameScreen.playerFighter.unit.hp > 0) {
							GameScreen.spellReady = false;
						}
						GameScreen.selectHero(GameScreen.spellIds[param1 - 1]);
						GameScreen.spellEffect = Entity.create(CellRenderer.getCellValue(37, 40, 2), CellRenderer.getCellValue(37, 40, 3) - 0, 0, 0,
								true, -1, true, 1, false);
						GameScreen.showSpellButtons();
						GameScreen.updateSpellBar();
						GameScreen.spellMenuOpen = true;
						GameScreen.actionFocusIndex = 0;
						for (int i = 0; i < GameScreen.spellButtonCount; i++) {
							if (CellRenderer.isEnabled(37, 36 + i)) {
								CellRenderer.setFlag4Inverse(37, 36 + i, true);
							}

						}
						if (!BattleLogic.isInEventQuest())
							CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], true);
						if (!GameScreen.spellReady) {
							setSpellButtonsEnabled(false);
							GameScreen.setSpellHighlight(false);
						}
					}
					break;
				// Button 57 toggles the spell menu. It returns at once when there are no spells.
				case 57 :
					GameScreen.playSound(60, false);
					Engine.clearKeys();
					if (GameScreen.spellIds.length < 1)
						return;
					GameScreen.spellPage = 0;
					GameScreen.spellFocusIndex = 0;
					if (GameScreen.spellIds.length >= 0) {
						// If the menu is open, it closes: cell 65's value 6 becomes 39, cell 57
						// moves 27 left of cell 1, enabled spell buttons get their inverse flag,
						// details hide and focus moves to spellFocusOrder. If it is closed, it
						// opens the opposite way: 40, 30 left, flags off, all spell focus marks
						// off and focus on actionFocusOrder.
						if (GameScreen.spellMenuOpen) {
							CellRenderer.setCellValue(37, 65, 6, 39);
							CellRenderer.setCellValue(37, 65, 3, 5 + CellRenderer.getCellValue(37, 1, 3));
							CellRenderer.setCellValue(37, 57, 2, -27 + CellRenderer.getCellValue(37, 1, 2));
							CellRenderer.setCellValue(37, 57, 3, -12 + CellRenderer.getCellValue(37, 1, 3));
							for (int i = 0; i < GameScreen.spellButtonCount; i++) {
								if (CellRenderer.isEnabled(37, 36 + i))
									CellRenderer.setFlag4Inverse(37, 36 + i, true);
							}
							GameScreen.hideSpellDetails();
							GameScreen.spellMenuOpen = false;
							CellRenderer.setFlag1(37, GameScreen.spellFocusOrder[GameScreen.spellFocusIndex], true);
						} else {

							CellRenderer.setCellValue(37, 65, 6, 39 + 1);
							CellRenderer.setCellValue(37, 65, 3, 5 + CellRenderer.getCellValue(37, 1, 3));
							CellRenderer.setCellValue(37, 57, 2, -30 + CellRenderer.getCellValue(37, 1, 2));
							CellRenderer.setCellValue(37, 57, 3, -12 + CellRenderer.getCellValue(37, 1, 3));
							for (int i = 0; i < GameScreen.spellButtonCount; i++) {
								if (CellRenderer.isEnabled(37, 36 + i))
									CellRenderer.setFlag4Inverse(37, 36 + i, false);
							}
							GameScreen.showSpellButtons();
							GameScreen.spellMenuOpen = true;
							for (int i = 0; i < GameScreen.spellFocusOrder.length; i++) {
								CellRenderer.setFlag1(37, GameScreen.spellFocusOrder[i], false);
							}
							CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], true);
						}
					}
					break;

			}
		}

	}

	/**
	 * Fills the owned list (layer 32) the same way fillItemSlots fills layer 33, using the owned
	 * list's item positions.
	 */
	public static void fillOwnedList(int cnt) {

		CellRenderer.restoreLayerCells(32);
		GameScreens2.resizeSpriteArrays(32, 4 * (cnt - 1) + CellRenderer.getRowCount(32));
		int distX = 0;
		int distY = 0;
		Object unit = null;

		for (int k = 0; k < cnt; k++) {
			if (k != 0) {
				GameScreens2.copySpriteSlot(32, 0, (k * 4 + 0));
				GameScreens2.copySpriteSlot(32, 1, (k * 4 + 1));
				GameScreens2.copySpriteSlot(32, 2, (k * 4 + 2));
				GameScreens2.copySpriteSlot(32, 3, (k * 4 + 3));

				short _x = CellRenderer.getCellValue(32, 0, 2);
				short _y = CellRenderer.getCellValue(32, 0, 3);
				CellRenderer.setCellValue(32, (k * 4 + 0), 2, _x + GameScreen.ownedList.getItemX(k));
				CellRenderer.setCellValue(32, (k * 4 + 0), 3, _y + GameScreen.ownedList.getItemY(k));
				_x = CellRenderer.getCellValue(32, 1, 2);
				_y = CellRenderer.getCellValue(32, 1, 3);
				CellRenderer.setCellValue(32, (k * 4 + 1), 2, _x + GameScreen.ownedList.getItemX(k));
				CellRenderer.setCellValue(32, (k * 4 + 1), 3, _y + GameScreen.ownedList.getItemY(k));
				_x = CellRenderer.getCellValue(32, 2, 2);
				_y = CellRenderer.getCellValue(32, 2, 3);
				CellRenderer.setCellValue(32, (k * 4 + 2), 2, _x + GameScreen.ownedList.getItemX(k));
				CellRenderer.setCellValue(32, (k * 4 + 2), 3, _y + GameScreen.ownedList.getItemY(k));
				_x = CellRenderer.getCellValue(32, 3, 2);
				_y = CellRenderer.getCellValue(32, 3, 3);
				CellRenderer.setCellValue(32, (k * 4 + 3), 2, _x + GameScreen.ownedList.getItemX(k));
				CellRenderer.setCellValue(32, (k * 4 + 3), 3, _y + GameScreen.ownedList.getItemY(k));

			}
		}

		for (int k = 0; k < cnt; k++) {
			Unit2 unitFound = findOwnedUnit(k);
			if (GameScreen.currentPlayer == 0)
				CellRenderer.setCellText(32, 0 + k * 4, unitFound.getNameString());
			else
				CellRenderer.setCellText(32, 0 + k * 4, LevelLogic.getText(106) + " " + unitFound.rank2);
			if (unitFound.props[10] != 15) {
				CellRenderer.setCellEnabled(32, k * 4 + 1, true);
				CellRenderer.setCellSlot6(32, k * 4 + 1, unitFound.props[10]);
			}
			if (unitFound.props[11] != 15 && (unitFound.props[11] != unitFound.props[10])) {
				CellRenderer.setCellEnabled(32, k * 4 + 2, true);
				CellRenderer.setCellSlot6(32, k * 4 + 2, unitFound.props[11]);
			}
			if (unitFound.props[12] != 15) {
				CellRenderer.setCellEnabled(32, k * 4 + 3, true);
				CellRenderer.setCellSlot6(32, k * 4 + 3, unitFound.props[12]);
			}
		}
	}

	/**
	 * Fills window 31 from row currentRank of table 3. Both the level text and the capacity use
	 * the selected unit's rank, which defaults to 1. The capacity column is 35 + rank - 1, so rank
	 * 2 reads column 36.
	 */
	public static void fillCathedralDetails(int currentRank) {
		int currentRank_1 = 1;
		if (Entity.selectedUnit != null) {
			currentRank_1 = Entity.selectedUnit.rank;
			CellRenderer.setCellText(31, 21, GameScreen.getLocalizedString(117, 0) + " " + currentRank_1);
		}
		int buildingType = 0;
		int buildingCost = 0;
		int buildingCapacity = 0;
		int buildingCapacity_1 = 0;
		buildingType = GameActions.getTable(3)[currentRank][9];
		buildingCost = 0;
		buildingCapacity = GameActions.getTable(3)[currentRank][39];
		buildingCapacity_1 = GameActions.getTable(3)[currentRank][35 + currentRank_1 - 1];
		int secondaryText = GameActions.getTable(3)[currentRank][40];
		CellRenderer.setCellValue(31, 3, 5, buildingType);
		CellRenderer.setCellValue(31, 3, 6, buildingCost);

		CellRenderer.setCellText(31, 20, GameScreen.getLocalizedString(buildingCapacity, 1));
		// Only player 0 with a selected unit of kind 2 sees the "progress / capacity" line in cell
		// 23, with the capacity grouped by Engine.formatNumber using a no-break space. Otherwise
		// cell 18 and that label are turned off.
		if (GameScreen.currentPlayer == 0) {
			if (Entity.selectedUnit != null && Entity.selectedUnit.kind == 2) {

				if (Entity.selectedUnit != null)
					CellRenderer.setCellText(31, 23, Entity.selectedUnit.getProgressCapped() + " / " + Engine.formatNumber(buildingCapacity_1, GameScreen.localeIndex, "\u00A0"));
				else
					CellRenderer.setCellText(31, 23, LevelLogic.getText(107) + " " + Engine.formatNumber(buildingCapacity_1, GameScreen.localeIndex, "\u00A0"));
			} else {
				CellRenderer.setCellEnabled(31, 18, false);
				CellRenderer.setFlag18(31, 23, false);
			}
		} else {
			CellRenderer.setCellEnabled(31, 18, false);
			CellRenderer.setFlag18(31, 23, false);
		}
		CellRenderer.setCellText(31, 25, GameScreen.getLocalizedString(secondaryText, 1));
		CellRenderer.setCellTextById(31, 22, 116);

		// Columns 41 to 50 give the ten resource icons in cells 7 to 16. 15 means none and sets
		// the cell's value 10 to 0, so a 15 in column 43 turns off cell 9.
		for (int i = 0; i < 10; i++) {
			int resId = GameActions.getTable(3)[currentRank][41 + i];
			if (resId != 15)
				CellRenderer.setCellValue(31, 7 + i, 6, resId);
			else
				CellRenderer.setCellValue(31, 7 + i, 10, 0);
		}
		CellRenderer.setCellValue(31, 4, 10, 0);
		CellRenderer.setCellValue(31, 5, 10, 0);
		CellRenderer.setCellValue(31, 6, 10, 0);
		CellRenderer.setCellValue(31, 19, 10, 0);

		CellRenderer.setCellValue(31, 24, 18, 0);
		if (GameActions.getTable(3)[currentRank][13] == 0) {
			CellRenderer.setCellValue(31, 21, 18, 0);
		}
	}

	/**
	 * Window 28, the HUD of the selected building in layer 70. Event 0 builds the buttons for the
	 * unit's kind and counts the focusable ones. Events 6 and 7 start its slide in and out, event
	 * 2 runs the slide and reads the keys, and event 5 dispatches a pressed button by kind.
	 */
	public static void handleBuildMenuEvent(int eventType, int param) {
		if (eventType == 0) {
			GameFlow.clearTempState();

			// A message in layer 9 still open for a player who is not ready is sent false first.
			if (TaskManager.isLayerVisible(9) && !GameScreen.isPlayerUnitReady()) {
				TaskManager.sendTaskEvent(9, false);
			}

			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerBit3(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerState(64, false, true);

			// setupHudButtons picks the button set for the selected unit's kind and sets
			// hudButtonCount.
			setupHudButtons();
			GameScreen.hideHud();
			GameScreen.currentScreenKind = 28;

			GameScreen.hudFocusIndex = 0;
			// hudFocusCount is the number of leading entries of hudFocusOrder whose cells are
			// enabled. The walk stops at the first hidden cell, so hudFocusOrder must have a
			// hidden cell after the shown buttons. Focus then returns to the first entry.
			while (CellRenderer.isEnabled(28, GameScreen.hudFocusOrder[GameScreen.hudFocusIndex])) {
				GameScreen.hudFocusIndex++;
			}

			GameScreen.hudFocusCount = GameScreen.hudFocusIndex;
			GameScreen.hudFocusIndex = 0;

			CellRenderer.setFlag1(28, GameScreen.hudFocusOrder[GameScreen.hudFocusIndex], true);
			GameScreen.hudFocusLocked = false;
			// Cell 20 is hidden here because the screen kind was set to 28 just before.
			if (GameScreen.currentScreenKind == 28)
				CellRenderer.setEnabled(28, 20, false);
			else
				CellRenderer.setEnabled(28, 20, GameScreen.isPlayerUnitReady());
		}

		if (eventType == 1) {
			// Closing is skipped while the game is busy, or while layer 18 is open on a unit of
			// category 19 or kind 1.
			if (GameScreen.isBusy()) {
				return;
			}
			if (TaskManager.isLayerVisible(18) && Entity.selectedUnit.category == 19) {
				return;
			}
			if (TaskManager.isLayerVisible(18) && Entity.selectedUnit.kind == 1) {
				return;
			}

			// At tutorial step 0, layer 64 comes back, except when layer 9 is visible with layer
			// flags 9 and 5 both 0 for a ready player.
			if (!((TaskManager.isLayerVisible(9)) && TaskManager.getLayerFlags(9) == 0 && TaskManager.getLayerFlags(5) == 0 && GameScreen.isPlayerUnitReady())) {
				if (GameScreen.tutorialStep == 0)
					TaskManager.setLayerState(64, true, true);
			}
			CellRenderer.setEnabled(6, 6, GameScreen.isPlayerUnitReady());
			// The HUD stays hidden while layer 8, 5 or 58 is visible.
			if (TaskManager.isLayerVisible(8) || TaskManager.isLayerVisible(5) || TaskManager.isLayerVisible(58)) {

			} else
				GameScreen.showHud();
		}

		if (eventType == 2) {
			if (GameScreen.currentScreenKind == 28)
				CellRenderer.setEnabled(28, 20, false);
			else
				CellRenderer.setEnabled(28, 20, GameScreen.isPlayerUnitReady());
			GameScreen.currentScreenKind = 28;
			if (Entity.selectedUnit == null) {
				// Closed, its close (event 1) opened the corner again, which case 0 would close.
				TaskManager.setLayerState(70, false, false);
				return;
			}
			// Layer 70's bit-0 type is the slide state: 0 idle, 1 sliding in, 2 sliding out. While
			// idle or sliding in, task events 64, 66 and 69 are sent with false on every update.
			switch (TaskManager.getLayerFlags(70)) {
				case 0 :

					TaskManager.sendTaskEvent(64, false);
					TaskManager.sendTaskEvent(66, false);
					TaskManager.sendTaskEvent(69, false);

					break;
				case 1 :

					TaskManager.sendTaskEvent(64, false);
					TaskManager.sendTaskEvent(66, false);
					TaskManager.sendTaskEvent(69, false);
					// Sliding in, button i starts 90 ms after button i - 1 and takes 300 ms.
					// Buttons move in x from hudStartX to hudEndX, and side buttons (cells 7 + i)
					// in y from hudSideStart to hudSideEnd. Labels (10 + i, 17 + i) stay
					// hudLabelOffset behind, and cell 20 keeps its default distance from cell 7.
					// At hudAnimTime 240, button 1 has run 150 ms, halfway.
					GameScreen.hudAnimTime += Engine.frameTime;

					byte num;
					if (GameScreen.hudButtonCount > GameScreen.hudSideButtonCount)
						num = GameScreen.hudButtonCount;
					else
						num = GameScreen.hudSideButtonCount;
					for (int i = 0; i < num; i++) {
						if (GameScreen.hudAnimTime > 90 * i) {
							int elapsed = GameScreen.hudAnimTime - 90 * i;
							if (elapsed < 300) {
								if (i < GameScreen.hudButtonCount) {
									int y = GameScreen.hudStartX + (elapsed * (GameScreen.hudEndX - GameScreen.hudStartX) / 300);
									CellRenderer.setCellValue(28, 0 + i, 2, y);
									CellRenderer.setCellValue(28, 10 + i, 2, y - GameScreen.hudLabelOffset);
								}

								if (i < GameScreen.hudSideButtonCount) {
									int y = GameScreen.hudSideStart + (elapsed * (GameScreen.hudSideEnd - GameScreen.hudSideStart) / 300);
									CellRenderer.setCellValue(28, 7 + i, 3, y);
									CellRenderer.setCellValue(28, 17 + i, 3, y - GameScreen.hudLabelOffset);
									CellRenderer.setCellValue(28, 20, 3, y + GameScreen.defaultLayout[28][20][3] - GameScreen.defaultLayout[28][7][3]);
								}
							} else {
								if (i < GameScreen.hudButtonCount) {
									CellRenderer.setCellValue(28, 0 + i, 2, GameScreen.hudEndX);
									CellRenderer.setCellValue(28, 10 + i, 2, GameScreen.hudEndX - GameScreen.hudLabelOffset);
								}
								if (i < GameScreen.hudSideButtonCount) {
									CellRenderer.setCellValue(28, 7 + i, 3, GameScreen.hudSideEnd);
									CellRenderer.setCellValue(28, 17 + i, 3, GameScreen.hudSideEnd - GameScreen.hudLabelOffset);
								}
								CellRenderer.setCellValue(28, 20, 3, GameScreen.hudSideEnd + GameScreen.defaultLayout[28][20][3] - GameScreen.defaultLayout[28][7][3]);
								// When the last button of both rows has arrived, the type goes
								// back to 0.
								if (i >= GameScreen.hudButtonCount - 1 && i >= GameScreen.hudSideButtonCount - 1) {
									TaskManager.setLayerBit0Type(70, (byte) 0);
								}

							}
						}
					}
					break;
				case 2 :
					// Sliding out uses the same timing in reverse. When the last button is home,
					// layer 70 is turned off. showHud is called for each finished button.
					GameScreen.hudAnimTime += Engine.frameTime;
					byte num_1;
					if (GameScreen.hudButtonCount > GameScreen.hudSideButtonCount)
						num_1 = GameScreen.hudButtonCount;
					else
						num_1 = GameScreen.hudSideButtonCount;

					for (int i = 0; i < num_1; i++) {
						if (GameScreen.hudAnimTime > 90 * i) {
							int y = GameScreen.hudAnimTime - 90 * i;
							if (y < 300) {
								if (i < GameScreen.hudButtonCount) {

									int y1 = GameScreen.hudEndX - (y * (GameScreen.hudEndX - GameScreen.hudStartX) / 300);
									CellRenderer.setCellValue(28, 0 + i, 2, y1);
									CellRenderer.setCellValue(28, 10 + i, 2, y1 - GameScreen.hudLabelOffset);
								}

								if (i < GameScreen.hudSideButtonCount) {
									int y1 = GameScreen.hudSideEnd - (y * (GameScreen.hudSideEnd - GameScreen.hudSideStart) / 300);
									CellRenderer.setCellValue(28, 7 + i, 3, y1);
									CellRenderer.setCellValue(28, 17 + i, 3, y1 - GameScreen.hudLabelOffset);

									CellRenderer.setCellValue(28, 20, 3, y1 + GameScreen.defaultLayout[28][20][3] - GameScreen.defaultLayout[28][7][3]);
								}

							} else {
								if (i < GameScreen.hudButtonCount) {
									CellRenderer.setCellValue(28, 0 + i, 2, GameScreen.hudStartX);
									CellRenderer.setCellValue(28, 10 + i, 2, GameScreen.hudStartX - GameScreen.hudLabelOffset);
								}

								if (i < GameScreen.hudSideButtonCount) {
									CellRenderer.setCellValue(28, 7 + i, 3, GameScreen.hudSideStart);
									CellRenderer.setCellValue(28, 17 + i, 3, GameScreen.hudSideStart - GameScreen.hudLabelOffset);
								}

								CellRenderer.setCellValue(28, 20, 3, GameScreen.hudSideStart);
								if (i >= GameScreen.hudButtonCount - 1 && i >= GameScreen.hudSideButtonCount - 1) {
									TaskManager.setLayerState(70, false, false);
								}
								GameScreen.showHud();
							}
						}
					}
					break;
			}
			// After the slide, the HUD animation updates and window 28's keys are read.
			GameScreen.updateHudAnimation();
			handleBuildMenuInput();
		}

		if (eventType == 6) {
			// Event 6 prepares the slide in, sets type 1 and hides the HUD.
			GameScreen.prepareHudSlide();
			TaskManager.setLayerBit0Type(70, (byte) 1);
			GameScreen.hideHud();
		}
		if (eventType == 7) {
			// Event 7 sets up the slide out. hudSideEnd is cell 0's y and hudSideStart is 120
			// below it, so with cell 0 at y 200 the side buttons move from 200 to 320. The time
			// restarts at 0 under type 2.
			GameScreen.hudSideEnd = CellRenderer.getCellValue(28, 0, 3);
			GameScreen.hudSideStart = GameScreen.hudSideEnd + 120;
			GameScreen.hudAnimTime = 0;
			TaskManager.setLayerBit0Type(70, (byte) 2);
			CellRenderer.setEnabled(6, 6, GameScreen.isPlayerUnitReady());

		}
		if (eventType == 5) {
			// During an event quest, button presses count only in touch mode.
			if (BattleLogic.isInEventQuest() && !GameScreen.touchMode) {
				return;
			}

			// A press sends 70 with false and repaints sprite layer 0 before the action runs.
			// Without a selected unit, or with a negative button position, nothing more happens.
			TaskManager.sendTaskEvent(70, false);
			SpriteLayer.draw(Engine.graphics, 0);
			if (Entity.selectedUnit == null)
				return;
			if (param < 0)
				return;
			byte unitType = Entity.selectedUnit.kind;
			Engine.log("HUD BUILDING AND TYPE: " + unitType);
			// Dispatch is by building type. The slot handler then reads the action from
			// GameScreen.menuActions.
			switch (unitType) {
				case 1 :
					GameScreens2.handleMenuAction(param);
					break;
				case 2 :
					GameScreens2.handleMenuSelect(param);
					break;
				case 3 :
					activateBuildingSlot(param);
					break;
				case 5 :
					GameScreen.activateMineSlot(param);
					break;
				case 6 :
					activateBarracksSlot(param);
					break;
				case 4 :
					activateFortSlot(param);
					break;
				case 8 :
					activateBuildingSlot(param);
					break;
				case 10 :
					GameScreens2.handleTradeAction(param);
					break;
				case 7 :
					activateItemSlot(param);
					break;
			}

		}

	}

	/**
	 * Buttons of buildings of kind 6, chosen by the unit's category; presses go to
	 * activateBarracksSlot. Category 2 gets actions 2 and 1. Any category other than 2 and 4 gets
	 * no buttons, leaving hudButtonCount at the 0 that setupHudButtons set.
	 */
	public static void setupTentPanel() {
		byte unitType = Entity.selectedUnit.category;
		Entity.selectedUnit.canInteract();
		int squadCount = Entity.selectedUnit.squadCount;
		int squadCap = Entity.selectedUnit.squadCap;
		for (int i = 0; i <= 9; i++) {
			CellRenderer.setEnabled(28, i, false);
		}
		switch (unitType) {
			case 2 :
				GameScreen.addHudButton(28, 0, 2, 10, "", -1);
				GameScreen.addHudButton(28, 1, 1, 14, "", -1);
				GameScreen.hudButtonCount = (byte) 2;
				GameScreen.hudSideButtonCount = 0;
				break;
			case 4 :
				if (GameScreen.currentPlayer == 0) {

					// Player 0 gets the price button (action 4) at position 2, with its label in
					// cell 12 showing getCost, then action 6 at 3, action 0 at 0 and action 1 at
					// 1.
					GameScreen.addHudButton(28, 2, 4, 12, "", -1);
					int unitLevel = Entity.selectedUnit.getCost();
					CellRenderer.setFlag18(28, 12, true);
					CellRenderer.setCellText(28, 12, GameScreen.formatPrice(unitLevel));
					GameScreen.addHudButton(28, 3, 6, 10, "", -1);
					GameScreen.addHudButton(28, 0, 0, 17, "", -1);
					GameScreen.addHudButton(28, 1, 1, 14, "", -1);
					GameScreen.hudButtonCount = (byte) 4;
					GameScreen.hudSideButtonCount = 0;

				} else {
					// Any other player gets only action 1.
					GameScreen.addHudButton(28, 0, 1, 14, "", -1);

					GameScreen.hudButtonCount = (byte) 1;
					GameScreen.hudSideButtonCount = 0;
				}
				break;
		}
	}

	/**
	 * Window 24, the panel of GameScreen.selectedDragon in layer 62. Each update advances the
	 * progress bar and ticks the selected squad member and the units in row 4. heroTutorialTimer
	 * counts down by one per update while positive; 99 requests one full redraw.
	 */
	public static void handleHeroEvent(int eventType, int param1) {
		if (eventType == 0) {
			int[] extraScreen = new int[]{1, 6, 5, 3, 21, 22, 7};
			GameScreen.focusGroup = new int[]{19};
			GameScreen.activeIds = extraScreen;
			GameScreen.needsRedraw = true;
			if (GameScreen.touchMode) {
				GameScreen.bypassActive = true;
				GameScreen.extraFocus = new int[]{24, 8};
				GameScreen.forceRedraw = true;
			}
			GameFlow.clearTempState();
			TaskManager.drawOverlay();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerState(64, false, true);

			fillHeroStats();
			updateProgressBar();

			Entity.clearUnits(GameScreen.currentPlayer, 4);
			GameScreen.loadWindowGraphics();
			GameScreen.loadIconGraphics();
			GameScreen.loadHeroGraphics();
			TaskManager.setLayerBit2(62, true);
			if (GameScreen.isPlayerUnitReady()) {
				GameScreen.loadWindowGraphics();
				recruitHero(false);
			}

			GameScreen.incrementDialogDepth();
			GameScreen.currentScreenKind = 24;
			// The tab cursor is kept when coming back from the yes/no window (screen 9) and reset
			// to 0 otherwise.
			if ((GameScreen.currentScreenId != 9)) {
				GameScreen.tabCursor = 0;
			}
			CellRenderer.setFlag1(24, GameScreen.tabItems[GameScreen.tabCursor], true);
			CellRenderer.setEnabled(24, 20, GameScreen.isPlayerUnitReady());
			short itemX = CellRenderer.getCellValue(24, 8, 3);
			// Below rank 4, cell 8 moves 20 up; event 1 moves it 20 back down, so the two must
			// stay paired or the cell drifts.
			if (GameScreen.selectedDragon.rank2 < 4)
				CellRenderer.setCellValue(24, 8, 3, itemX - 20);
		}

		if (eventType == 1) {
			GameFlow.clearTempState();
			CellRenderer.setEnabled(6, 6, GameScreen.isPlayerUnitReady());
			GameScreens2.rebuildChoiceList28();
			GameScreen.unloadWindowGraphics();
			GameScreen.unloadIconGraphics();
			GameScreen.unloadHeroGraphics();
			if (GameScreen.isPlayerUnitReady())

				GameScreen.unloadWindowGraphics();
			// Unit2.specialReady is cleared on closing.
			Unit2.specialReady = false;
			GameScreen.decrementDialogDepth();
			if (!GameScreen.isPlayerUnitReady())
				GameScreen.hideHud();
			short itemX = CellRenderer.getCellValue(24, 8, 3);
			if (GameScreen.selectedDragon.rank2 < 4)
				CellRenderer.setCellValue(24, 8, 3, itemX + 20);
		}
		if (eventType == 2) {
			refreshHeroState();
			CellRenderer.setEnabled(24, 20, true);

			// These ticks run on every update while the panel is open: the squad member at
			// selectedIndex and every unit in row 4 of the current player's grid.
			Entity.selectedUnit.squad[GameScreen.selectedIndex].tickLogic();
			for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][4].length; i++) {
				if (Entity.entityGrid[GameScreen.currentPlayer][4][i] != null) {
					Entity.entityGrid[GameScreen.currentPlayer][4][i].tick();
				}
			}

			// With rank 4, no ready player and a forced redraw, the clip is the whole screen at
			// timer 1 and a 40 by 50 rectangle at (280, 180) at timer 0.
			if (GameScreen.forceRedraw && (GameScreen.selectedDragon.rank2 == 4) && !GameScreen.isPlayerUnitReady() ) {
				if(GameScreen.heroTutorialTimer==1)
				Engine.setClip(0, 0,Screen.width, Screen.height);
				else if(GameScreen.heroTutorialTimer==0)
				{
					Engine.setClip(280, 180, 40, 50);
				}
			}
			if (GameScreen.currentScreenId == -1) {
				int[] extraScreen = new int[]{1, 6, 5, 3, 21, 22, 7};
				GameScreen.focusGroup = new int[]{19};
				GameScreen.activeIds = extraScreen;
				GameScreen.needsRedraw = true;
			}
			GameScreen.currentScreenId = 24;

			GameScreen.hideHud();
			GameScreen.currentScreenKind = 24;

			GameLoop.handleTabInput();
			// Timer 99 draws sprite layer 0 and the overlay and sets the timer to 0, so the
			// decrement below leaves it at -1. Any other positive value shows the hint, clips to
			// 110 by 190 when above 2 and not 8, and counts down.
			if (GameScreen.heroTutorialTimer > 0) {
				if (GameScreen.heroTutorialTimer == 99) {
					SpriteLayer.draw(Engine.graphics, 0);
					TaskManager.drawOverlay();
					GameScreen.heroTutorialTimer = 0;
				}
				GameScreen.updateTutorialHint();
				if (GameScreen.heroTutorialTimer > 2 && GameScreen.heroTutorialTimer != 8)
					Engine.setClip(0, 0, 110, 190);
				GameScreen.heroTutorialTimer--;

			}
			if (GameScreen.touchMode) {
				GameScreen.clipActive = !GameScreen.forceRedraw;
				GameScreen.bypassActive = true;
			}
		}
		if (eventType == 3) {

			if (GameScreen.heroNeedsClear) {
				SpriteLayer.draw(Engine.graphics, 0);
				GameScreen.heroNeedsClear = false;
			}
			if ((GameScreen.touchMode && GameScreen.needsRedraw) || GameScreen.forceRedraw) {
			}
		}
		if (eventType == 4) {
			GameScreen.getCellBounds(new int[4], 24, 1, CellRenderer.getCellValue(24, 1, 2), CellRenderer.getCellValue(24, 1, 3));
			if (GameScreen.selectedIndex != -1) {
				short _x = CellRenderer.getCellValue(24, 8, 2);
				int y = CellRenderer.getCellValue(24, 8, 3);
				// A dragon with props[9] equal to 0 is drawn 10 higher. Outside touch mode the
				// drawing is clipped to cellData[24][23].
				if (GameScreen.selectedDragon.props[9] == 0)
					y -= 10;
				short[] bb = GameScreen.cellData[24][23];
				if (!GameScreen.touchMode)
					Engine.setClip(bb[2], bb[3], bb[5], bb[6]);
				GameScreen.selectedDragon.draw(_x, y);
				if (!GameScreen.touchMode) {
					Engine.setClip(0, 0, Screen.width, Screen.height);

				}
			}
		}
		if (eventType == 5) {
			switch (param1) {
				case 14 :
					// The special runs only below rank 20, and only when specialReady is false or
					// the player is not ready. trySpecial is the last operand, so it runs only
					// when both other tests pass. Table 2 column 68 of the variant then picks
					// state 2 (values 0, 1, 4) or state 3 (values 2, 3). For value 5, the state is
					// 3 when props[9] is 1 and 2 otherwise.
					if ((!Unit2.specialReady || !GameScreen.isPlayerUnitReady()) && GameScreen.selectedDragon.rank2 != 20&& GameScreen.selectedDragon.trySpecial())
						{GameScreen.heroAnimating=true;
						int labelTableId = GameActions.getTableCell(2, GameScreen.selectedDragon.variant, 68);
						if (labelTableId == 0)
						{
							GameScreen.selectedDragon.setState(2, 0, true);
						}
						if (labelTableId == 1)
						{
							GameScreen.selectedDragon.setState(2, 0,true);
						}
						if (labelTableId == 2)
						{
							GameScreen.selectedDragon.setState(3, 0,true);
							}
						if (labelTableId == 3)
						{
							GameScreen.selectedDragon.setState(3, 0,true);
							}
						if (labelTableId == 4)
						{
							GameScreen.selectedDragon.setState(2, 0,true);
							}
						if (labelTableId == 5)
						{
							if(GameScreen.selectedDragon.props[9]!=1)
								GameScreen.selectedDragon.setState(2, 0,true);
							else
								GameScreen.selectedDragon.setState(3, 0,true);
							
							
						}
								
							GameScreen.heroAnimating=false;
							
						}
						GameScreen.forceRedraw = true;
					break;
				case 15 :
					GameScreen.playSound(60, false);
					// Button 15 is ignored while its flag 4 is set. On success, layers 62 and 70
					// get false and the type-3 actor, now selected, gets focus. dirtyRect becomes
					// its bounds plus the camera offset, widened by 48 on the left and right and
					// 24 above and below.
					if (CellRenderer.hasFlag4(24, 15))
						return;
					if (recruitHero(true)) {
						TaskManager.sendTaskEvent(62, false);
						Entity.selectedUnit.setFocus();
						Engine.clearKeys();
						TaskManager.sendTaskEvent(70, false);
						GameScreen.dirtyRect[0] = Entity.selectedUnit.bounds[0] + GameScreen.cameraX - 48;
						GameScreen.dirtyRect[1] = Entity.selectedUnit.bounds[1] + GameScreen.cameraY - 24;
						GameScreen.dirtyRect[2] = Entity.selectedUnit.bounds[2] + GameScreen.cameraX + 48;
						GameScreen.dirtyRect[3] = Entity.selectedUnit.bounds[3] + GameScreen.cameraY + 24;
					} else {
						TaskManager.sendTaskEvent(62, false);
						// On failure, a missing type-3 actor shows message 300 (code 11) and a
						// full one shows label 205. The panel then loses its bit 2, layer 24 gets
						// value 1 and cell 20 is hidden.
						boolean ok = false;
						if (ActorHandler.findActorOfType(3) != null)
							ok = true;
						if (!ok)
							GameScreen.showMessageWithCode(2, LevelLogic.getText(300), 11);
						else {
							GameScreen.showLabel(3, LevelLogic.getText(205));
						}
						TaskManager.setLayerBit2(62, false);
						TaskManager.sendLayerValue(24, 1);
						CellRenderer.setEnabled(24, 20, false);
					}
					break;
				case 16 :
					Engine.clearKeys();
					GameScreen.playSound(60, false);
					// Button 16 passes the dragon to Entity.affectMatching. Success sends 62 and
					// 70 with false; failure shows text 302 and hides cell 20. The selected unit
					// gets focus either way.
					if (Entity.affectMatching(GameScreen.selectedDragon, true, false)) {
						TaskManager.sendTaskEvent(62, false);
						TaskManager.sendTaskEvent(70, false);
						Entity.selectedUnit.setFocus();
					} else {
						GameScreen.showLabel(3, LevelLogic.getText(302));
						CellRenderer.setEnabled(24, 20, false);
					}
					Entity.selectedUnit.setFocus();
					break;
				case 17 :

					// Button 17 drops the dragon's item and shows text 104 with '#' replaced by
					// the reward amount of the squad member at selectedIndex, with code 8.
					ActorHandler.dropItem(GameScreen.selectedDragon, false);
					GameScreen.playSound(60, false);

					int unitLevel = Entity.selectedUnit.squad[GameScreen.selectedIndex].getRewardAmount();
					String text = LevelLogic.getText(104);
					GameScreen.messageArgs[0] = "" + unitLevel;
					GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(text, GameScreen.messageArgs, '#'), 8);
					CellRenderer.setEnabled(24, 20, false);
					break;
				case 20 :
					// Button 20 sends 62 with false, refreshes sprite layer 0 and saves the game.
					GameScreen.playSound(61, false);
					TaskManager.sendTaskEvent(62, false);
					SpriteLayer.refresh(0);
					LevelLogic.saveGameState();
					GameScreen.queueSave();
					break;
			}
		}

	}

	/**
	 * Marks entry itemId in both lists and clears the other entries in layer 33 only, the reverse
	 * of highlightItem.
	 */
	static void highlightItemAlt(int itemId) {
		for (int i = 0; i < GameScreen.itemList.getItemCount(); i++) {
			if (i == itemId) {
				CellRenderer.setFlag4Inverse(33, 0 + itemId * 4, true);
				CellRenderer.setFlag4Inverse(32, 0 + itemId * 4, true);
			} else
				CellRenderer.setFlag4Inverse(33, 0 + i * 4, false);
		}
	}

	/**
	 * Drives the bar of window 24 (cell 6); rank 20 always shows 100. A gain is animated from
	 * hpHistory[0] to hpHistory[1] over 300 ms; at 100 or more both reset to 0, so a full bar
	 * starts again from empty. Without a gain, the bar shows progress as a share of
	 * totalSpecialSize.
	 */
	static void updateProgressBar() {
		if (GameScreen.selectedDragon.rank2 != 20) {
			int progress = 0, testValue;
			if (GameScreen.selectedDragon.hpHistory[1] != GameScreen.selectedDragon.hpHistory[0]) {
				GameScreen.expAnimTime += Engine.frameTime;
				// GameFlow.interpolate maps expAnimTime in 0..300 onto the two values. Once the
				// target is reached, the start takes its value, which ends the animation on the
				// next update.
				progress = GameFlow.interpolate(GameScreen.expAnimTime, 0, 300, GameScreen.selectedDragon.hpHistory[0], GameScreen.selectedDragon.hpHistory[1]);
				GameScreens2.clampSpriteValue(24, 6, progress);
				if (progress >= GameScreen.selectedDragon.hpHistory[1])
					GameScreen.selectedDragon.hpHistory[0] = GameScreen.selectedDragon.hpHistory[1];
				if (progress >= 100) {
					GameScreen.selectedDragon.hpHistory[1] = GameScreen.selectedDragon.hpHistory[0] = 0;
					GameScreens2.clampSpriteValue(24, 6, progress = 0);
				}

			} else {

				GameScreen.expAnimTime = 0;
				// totalSpecialSize is computed once, as four times priceTable column 36 + rank -
				// 1, with rank capped at 20. Rank 3 reads column 38; a value of 50 gives 200, and
				// progress 50 then shows 25. The update that computes it draws nothing.
				if (GameScreen.selectedDragon.totalSpecialSize == 0) {
					testValue = GameScreen.priceTable[36 + (GameScreen.selectedDragon.rank2 < 20 ? GameScreen.selectedDragon.rank2 : (byte) 20) - 1];

					GameScreen.selectedDragon.totalSpecialSize = testValue * 4;
				} else {
					GameScreens2.clampSpriteValue(24, 6, GameScreen.selectedDragon.progress * 100 / GameScreen.selectedDragon.totalSpecialSize);
				}

			}

			// While frameCounter is at most 15 and the player is ready, the bar is drawn again
			// from progress.
			if (GameScreen.frameCounter <= 15 && GameScreen.isPlayerUnitReady() && GameScreen.selectedDragon.totalSpecialSize != 0) {

				if (GameScreen.selectedDragon.totalSpecialSize == 0)
					GameScreen.selectedDragon.totalSpecialSize = GameScreen.selectedDragon.computeSpecialSize();
				GameScreens2.clampSpriteValue(24, 6, GameScreen.selectedDragon.progress * 100 / GameScreen.selectedDragon.totalSpecialSize);

			}
		} else {
			GameScreens2.clampSpriteValue(24, 6, 100);
		}

	}

	/**
	 * Handles actions 0, 1, 2 and 4 only. Action 1 plays a sound and does nothing else.
	 */
	public static void activateSimpleSlot(int index) {
		switch (GameScreen.menuActions[index]) {
			case 0 :
				GameScreens2.returnToGame();
				break;
			case 1 :
				GameScreen.playSound(60, false);
				break;
			case 2 :
				GameScreen.playSound(60, false);
				GameScreens2.openMenuScreen();
				break;
			case 4 :
				GameScreen.playSound(60, false);
				GameScreens2.showInfoPopup();
				break;
		}
	}

	/**
	 * Writes goal item's progress text in cell 11 + (item - 1), moved down by y1 from its default
	 * y. Column 3 picks the form. Type 1 shows two formatted amounts, "have/need", from columns 9
	 * and 12. Type 0 shows columns 6 and 5 as plain numbers, such as "3/5". Any other type shows
	 * nothing. A done goal (column 1 above 0) shows the target twice.
	 */
	static void updateStatLine(int item, int y1) {
		CellRenderer.setCellValue(14, 11 + (item - 1), 3, y1 + CellRenderer.getAltCellValue(14, 11 + (item - 1), 3));
		switch (GameScreen.triggerData[GameScreen.selectedDragonId][item][3]) {
			case 1 :
				int hp = GameScreen.triggerData[GameScreen.selectedDragonId][item][9];
				int goldCost = GameScreen.triggerData[GameScreen.selectedDragonId][item][12];
				String currentHPText = LevelLogic.formatCurrency(hp);
				String currentGoldText = LevelLogic.formatCurrency(goldCost);
				String text = "";
				// Locale 17 swaps the two amounts once the target reaches 1,000,000.
				if (GameScreen.localeIndex == 17 && goldCost >= 1000000) {
					text = currentGoldText + "/" + currentHPText;
				} else
					text = currentHPText + "/" + currentGoldText;
				if (GameScreen.triggerData[GameScreen.selectedDragonId][item][1] > 0) {
					text = currentGoldText + "/" + currentGoldText;
				}
				CellRenderer.setCellText(14, 11 + (item - 1), text);
				break;
			case 0 :
				currentGoldText = "" + GameScreen.triggerData[GameScreen.selectedDragonId][item][6];
				if (GameScreen.triggerData[GameScreen.selectedDragonId][item][1] > 0) {
					currentGoldText = "" + GameScreen.triggerData[GameScreen.selectedDragonId][item][5];
				}
				CellRenderer.setCellText(14, 11 + (item - 1), currentGoldText + "/" + GameScreen.triggerData[GameScreen.selectedDragonId][item][5]);
				break;
			default :
				CellRenderer.setCellText(14, 11 + (item - 1), "");
				break;
		}
	}

	/**
	 * Window 10, a notice with one button (2). Like window 7, it raises the pause counter on
	 * opening and lowers it on the button, and it raises the dialog depth until closing.
	 */
	public static void handleResourceEvent(int eventType, int param1) {
		if (eventType == 0) {
			// While layer 16 is visible, frame 0 of frame sets 3 and 2 is drawn at (100, 120)
			// right away, so both must already be loaded at that point.
			if (TaskManager.isLayerVisible(16)) {
				GameScreen.frameSets[1][3].drawFrame(Engine.graphics, 0, 100, 120, 0);
				GameScreen.frameSets[1][2].drawFrame(Engine.graphics, 0, 100, 120, 0);
			}
			GameScreen.hideHud();
			GameFlow.clearTempState();
			GameScreen.bypassActive = true;
			GameScreen.currentScreenId = 10;
			GameLoop.incrementPause();
			GameScreen.confirmSoundPending = true;
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			CellRenderer.setCellText(10, 1, GameScreen.nameLabelA);
			CellRenderer.setCellText(10, 3, GameScreen.nameLabelB);
			GameScreen.incrementDialogDepth();
			TaskManager.setLayerBit2(3, true);
		}

		// With showTimeLeft set, cell 1 is rewritten on every update as text 286 with '%' replaced
		// by the formatted timeLeft.
		if (eventType == 2 && GameScreen.showTimeLeft) {
			String cText = LevelLogic.getText(286);
			GameScreen.messageArgs[0] = LevelLogic.formatTime(GameScreen.timeLeft);
			CellRenderer.setCellText(10, 1, LevelLogic.replaceWithArray(cText, GameScreen.messageArgs, '%'));
		}

		if (eventType == 1) {
			GameFlow.clearTempState();
			GameScreen.decrementDialogDepth();
			// The HUD returns only once the dialog depth is 0 and layer 70 is hidden. showTimeLeft
			// is cleared, so the next notice starts without a countdown.
			if (GameScreen.dialogDepth == 0 && !TaskManager.isLayerVisible(70)) {
				GameScreen.showHud();
			}
			GameScreen.showTimeLeft = false;

		}

		if (eventType == 2) {
			if (GameScreen.currentScreenId != 10) {
				GameFlow.clearTempState();
				GameScreen.bypassActive = true;
				GameScreen.currentScreenId = 10;
			}
			// Select presses button 2. The HUD is shown when layers 53, 17, 64 and 70 are all
			// hidden and anyClicked stayed false.
			if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				TaskManager.sendTaskAck(10, 2);
				boolean anyClicked = true;
				if (Entity.selectedUnit == null)
					anyClicked = false;
				else if ((Entity.selectedUnit.kind == 3 || Entity.selectedUnit.kind == 10)
						&& TaskManager.isLayerVisible(70))
					anyClicked = true;
				else
					anyClicked = false;

				if (!TaskManager.isLayerVisible(53) && !TaskManager.isLayerVisible(17) && !TaskManager.isLayerVisible(64) && !anyClicked && !TaskManager.isLayerVisible(70)) {
					GameScreen.showHud();
				}
			}
		}
		if (eventType == 3) {
			if (GameScreen.confirmSoundPending) {
				GameScreen.confirmSoundPending = false;
			}

			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);

			if (GameScreen.forceRedraw)
				TaskManager.drawOverlay();
		}

		// Button 2 hides layer 3, runs action 1 of the current task step and gives back the pause.
		// It also restores the focus marks of windows 24, 13 and 27 when they are open below.
		if (eventType == 5 && param1 == 2) {
			Engine.clearKeys();
			GameScreen.playSound(60, false);
			TaskManager.setLayerState(3, false, false);
			if (TaskManager.getTaskState() >= 0)
				TaskManager.executeAction(1);
			GameLoop.decrementPause();
			if (TaskManager.isLayerVisible(62)) {
				CellRenderer.setFlag1(24, GameScreen.tabItems[GameScreen.tabCursor], true);
			}

			if (TaskManager.isLayerVisible(71)) {
				CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], true);
				int byPosition = GameScreen.squadSelection * 20 + 1;
				CellRenderer.setFlag1(27, GameScreen.squadSelection * 20, true);
				CellRenderer.setFlag1(27, byPosition, true);
			}
		}
	}

	/**
	 * Loads tables 3, 5 and 4 as the temple, stable and tower tables.
	 */
	public static void loadBuildingTables() {
		GameScreen.templeTable = GameActions.getTable(3);
		GameScreen.stableTable = GameActions.getTable(5);
		GameScreen.towerTable = GameActions.getTable(4);

	}

	/**
	 * Fills window 31 from row currentRank of table 5. Columns 4 and 5 become cell 3's values 5
	 * and 6, and column 7 its value 8, the same columns collectUnlocks reads for an unlock. Column
	 * 18 is the name (cell 20) and column 19 the text (cell 25). The same cells are turned off as
	 * in fillBuildingDetails.
	 */
	public static void fillStableDetails(int currentRank) {
		int buildingType = 0;
		int buildingCost = 0;
		int buildingCapacity = 0;
		int buildingCapacity_1 = 0;
		buildingType = GameActions.getTable(5)[currentRank][4];
		buildingCost = GameActions.getTable(5)[currentRank][5];
		buildingCapacity = GameActions.getTable(5)[currentRank][18];
		buildingCapacity_1 = GameActions.getTable(5)[currentRank][19];
		int dispoalCost = GameActions.getTable(5)[currentRank][7];
		CellRenderer.setCellValue(31, 3, 5, buildingType);
		CellRenderer.setCellValue(31, 3, 6, buildingCost);
		CellRenderer.setCellValue(31, 3, 8, dispoalCost);
		CellRenderer.setCellText(31, 20, GameScreen.getLocalizedString(buildingCapacity, 1));
		CellRenderer.setCellText(31, 25, GameScreen.getLocalizedString(buildingCapacity_1, 1));
		CellRenderer.setCellValue(31, 4, 10, 0);
		CellRenderer.setCellValue(31, 5, 10, 0);
		CellRenderer.setCellValue(31, 6, 10, 0);
		for (int i = 0; i < 10; i++) {
			CellRenderer.setCellValue(31, 7 + i, 10, 0);
		}
		CellRenderer.setCellValue(31, 19, 10, 0);
		CellRenderer.setCellValue(31, 24, 18, 0);
		CellRenderer.setCellValue(31, 18, 10, 0);
		CellRenderer.setCellValue(31, 23, 18, 0);
		CellRenderer.setCellValue(31, 22, 18, 0);

	}

	/**
	 * A click on an item-list cell. When param1 % 4 is 0 (cell 0 of an entry), it plays sound 60,
	 * puts owned unit eventType into the second squad slot and forces a full redraw. Other cells
	 * do nothing.
	 */
	static void handleRecruitEvent(int eventType, int param1) {
		switch (param1 % 4) {

			case 0 :
				GameScreen.playSound(60, false);
				assignSecondSlot(eventType);

				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;

				break;
		}
	}

	/**
	 * Buttons of buildings of kind 5; presses go to GameScreen.activateMineSlot. Built as in
	 * setupTentPanel, but player 0 with category 4 gets action 6 at position 0, action 0 at 1, the
	 * price button at 2 and action 1 at 3.
	 */
	public static void setupBarracksPanel() {
		byte unitType = Entity.selectedUnit.category;
		Entity.selectedUnit.canInteract();
		int squadCount = Entity.selectedUnit.squadCount;
		int squadCap = Entity.selectedUnit.squadCap;
		for (int i = 0; i <= 9; i++) {
			CellRenderer.setEnabled(28, i, false);
		}
		switch (unitType) {
			case 2 :
				GameScreen.addHudButton(28, 0, 2, 10, "", -1);
				GameScreen.addHudButton(28, 1, 1, 14, "", -1);
				GameScreen.hudButtonCount = (byte) 2;
				GameScreen.hudSideButtonCount = 0;
				break;
			case 4 :
				if (GameScreen.currentPlayer == 0) {
					GameScreen.addHudButton(28, 2, 4, 12, "", -1);
					int unitLevel = Entity.selectedUnit.getCost();
					CellRenderer.setFlag18(28, 12, true);
					CellRenderer.setCellText(28, 12, GameScreen.formatPrice(unitLevel));
					GameScreen.addHudButton(28, 0, 6, 77, "", -1);
					GameScreen.addHudButton(28, 1, 0, 17, "", -1);
					GameScreen.addHudButton(28, 3, 1, 14, "", -1);
					GameScreen.hudButtonCount = (byte) 4;
					GameScreen.hudSideButtonCount = 0;

				} else {
					GameScreen.addHudButton(28, 0, 1, 14, "", -1);

					GameScreen.hudButtonCount = (byte) 1;
					GameScreen.hudSideButtonCount = 0;
				}
				break;
		}
	}

	/**
	 * Runs the slide of layer 60 (window 14's popup) by its bit-0 type. Type 1, from
	 * resetActionCooldown, hides window 6's buttons, clears layer state 0, sets type 0 and puts
	 * the layer back at savedHudState[60]. Type 2, from clearActionCooldown, shows them again
	 * (cell 4 only for player 0 with showEnemyInfo) and turns layer 60 off. Type 0 and any other
	 * value do nothing.
	 */
	static void updateSlideState() {

		switch (TaskManager.getLayerFlags(60)) {
			default :
			case 0 :
				break;
			case 1 :
				CellRenderer.setEnabled(6, 0, false);
				CellRenderer.setCellEnabled(6, 1, false);
				CellRenderer.setCellEnabled(6, 4, false);
				CellRenderer.setFlag18(6, 2, false);
				CellRenderer.setEnabled(6, 3, false);
				CellRenderer.setCellEnabled(6, 7, false);
				CellRenderer.setCellEnabled(6, 8, false);
				CellRenderer.setCellEnabled(6, 5, false);
				CellRenderer.setEnabled(6, 6, false);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				GameScreen.layerStates[60][0] = 0;
				TaskManager.setLayerBit0Type(60, (byte) 0);
				restoreHudState(GameScreen.savedHudState[60]);
				break;
			case 2 :

				CellRenderer.setEnabled(6, 0, true);
				CellRenderer.setCellEnabled(6, 1, true);
				if (GameScreen.showEnemyInfo) {

					CellRenderer.setCellEnabled(6, 4, GameScreen.currentPlayer == 0);
				} else
					CellRenderer.setCellEnabled(6, 4, false);
				CellRenderer.setFlag18(6, 2, true);
				CellRenderer.setEnabled(6, 3, true);
				CellRenderer.setCellEnabled(6, 7, true);
				CellRenderer.setCellEnabled(6, 8, true);
				CellRenderer.setEnabled(6, 6, true);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				TaskManager.setLayerState(60, false, false);
				break;
		}
	}

	/**
	 * Loads the tech table before the layout, which reads it through countAvailableTech and
	 * fillTechSlots.
	 */
	public static void reloadTechList() {
		loadTechTable();
		layoutTechList();

	}

	/**
	 * Sets layer 60's type to 2 and its state value 2 to 0. updateSlideState then turns the popup
	 * off.
	 */
	static void clearActionCooldown() {
		TaskManager.setLayerBit0Type(60, (byte) 2);
		GameScreen.layerStates[60][2] = 0;
	}

	/**
	 * Buttons of buildings of kind 7; presses go to activateItemSlot. For player 0 the order
	 * matches setupTentPanel, without writing the price text.
	 */
	public static void setupStablesPanel() {
		byte unitType = Entity.selectedUnit.category;
		Entity.selectedUnit.canInteract();
		int squadCount = Entity.selectedUnit.squadCount;
		int squadCap = Entity.selectedUnit.squadCap;
		for (int i = 0; i <= 9; i++) {
			CellRenderer.setEnabled(28, i, false);
		}
		switch (unitType) {
			case 2 :
				GameScreen.addHudButton(28, 0, 2, 10, "", -1);
				GameScreen.addHudButton(28, 1, 1, 14, "", -1);
				GameScreen.hudButtonCount = (byte) 2;
				GameScreen.hudSideButtonCount = 0;
				break;

			case 4 :
				if (GameScreen.currentPlayer == 0) {
					GameScreen.addHudButton(28, 2, 4, 12, "", -1);
					// the minigame (activateItemSlot's action 6), as the tent's panel places it
					GameScreen.addHudButton(28, 3, 6, 10, "", -1);
					GameScreen.addHudButton(28, 0, 0, 17, "", -1);
					GameScreen.addHudButton(28, 1, 1, 14, "", -1);
					GameScreen.hudButtonCount = (byte) 4;
					GameScreen.hudSideButtonCount = 0;

				} else {
					GameScreen.addHudButton(28, 0, 1, 14, "", -1);
					GameScreen.hudButtonCount = (byte) 1;
					GameScreen.hudSideButtonCount = 0;
				}
				break;
		}
	}

	/**
	 * Counts owned units with GameScreen.countOwned(true) and passes the count to the owned list.
	 */
	public static int countOwnedListItems() {
		int val = GameScreen.countOwned(true);
		GameScreen.ownedList.setItemCount(val);
		return val;
	}

	/**
	 * Lays out the squad list of window 36 from cell 30's size. squadUnitIds is refreshed from
	 * Unit2.findIdleUnitIds and becomes the item count before the sizes are filled and
	 * layoutSquadSlots places the cells. The list is free in x and locked in y, and nothing is
	 * selected afterwards (squadSelection -1).
	 */
	public static void layoutSquadList() {
		GameScreen.squadScrollX = 0;
		GameScreen.squadScrollY = 0;
		GameScreen.getCellBounds(GameScreen.measureBuf, 36, 30, CellRenderer.getCellValue(36, 30, 2), CellRenderer.getCellValue(36, 30, 3));
		int sx = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
		int sy = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];

		GameScreen.squadList.resetScroll();
		GameScreen.squadList.setColumns(1);
		GameScreen.squadList.setOrientation(1);
		GameScreen.squadList.setMinWidth(CellRenderer.getCellValue(36, 12, 5));
		GameScreen.squadList.setMinHeight(CellRenderer.getCellValue(36, 12, 6));
		GameScreen.squadUnitIds = Unit2.findIdleUnitIds();
		int vC = GameScreen.squadUnitIds.length;
		GameScreen.squadList.setItemCount(vC);
		GameScreen.squadList.fillHitWidths(sx + 1);
		GameScreen.squadList.fillHitHeights(sy + 1);
		GameScreen.squadList.fillItemWidths(CellRenderer.getCellValue(36, 12, 7) + sx + 0);
		GameScreen.squadList.fillItemHeights(sy);
		layoutSquadSlots();
		GameScreen.squadList.setLockX(false);
		GameScreen.squadList.setLockY(true);
		GameScreen.squadListX = GameScreen.measureBuf[0];
		GameScreen.squadListY = GameScreen.measureBuf[1];
		GameScreen.squadPanelRect[0] = CellRenderer.getCellValue(36, 12, 2);
		GameScreen.squadPanelRect[1] = CellRenderer.getCellValue(36, 12, 3);
		GameScreen.squadPanelRect[2] = CellRenderer.getCellValue(36, 12, 5);
		GameScreen.squadPanelRect[3] = CellRenderer.getCellValue(36, 12, 6);
		GameScreen.squadList.resetScroll();
		GameScreen.squadSelection = -1;
		GameScreen.squadTarget = 0;
	}

	/**
	 * Window 36, choosing fighters for a battle. squadSlots holds regularCount roster slots, each
	 * -1 or a squad-list entry. Button 10 saves them and starts the fight, 13 goes back, 17, 22
	 * and 27 cancel slots 0 to 2, and 11 saves them and requests transition 15.
	 */
	public static void handleSquadSelectionEvent(int eventType, int param1) {

		if (eventType == 0) {
			// Images 25 and 6 are requested on opening and released on closing.
			if (GameScreen.frameSets[1][25] == null)
				GameFlow.queueAction(1, 25);
			if (GameScreen.frameSets[1][6] == null)
				GameFlow.queueAction(1, 6);
			GameFlow.clearTempState();
			GameScreen.currentScreenId = 36;
			GameScreen.currentScreenKind = 36;
			// No unit stays selected while the roster is chosen.
			Entity.selectedUnit = null;
			GameScreen.squadPage = 0;

			GameScreen.squadScrolled = false;
			// Each opening starts a fresh roster of regularCount empty slots.
			GameScreen.squadSlots = new int[GameScreen.regularCount];
			for (int i = 0; i < GameScreen.regularCount; i++)
				GameScreen.squadSlots[i] = -1;
			GameScreen.squadCount = 0;
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerBit3(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			GameFlow.clearTempState();
			layoutSquadList();
			CellRenderer.setFlag4(36, 10, false);
			CellRenderer.setFlag4(36, 11, false);
			// Button 10 is shown except for battle type 2. Button 11 ends up shown, labelled with
			// text 6167.
			CellRenderer.setEnabled(36, 10, GameScreen.battleType == 2 ? false : true);
			CellRenderer.setEnabled(36, 11, GameScreen.battleType == 2 ? true : false);
			CellRenderer.setEnabled(36, 11, true);
			CellRenderer.setCellTextById(36, 11, 6167);
			CellRenderer.setFlag4Inverse(36, 4, true);
			GameScreen.squadSelection = 0;
			CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, true);

			if (GameScreen.squadUnitIds.length > 3) {
				CellRenderer.setCellEnabled(36, 32, true);
				CellRenderer.setCellEnabled(36, 31, false);
			} else {
				CellRenderer.setCellEnabled(36, 32, false);
				CellRenderer.setCellEnabled(36, 31, false);
			}
			TaskManager.setLayerBit2(38, true);
			GameScreen.lastSquadCount = 0;
		}

		if (eventType == 2) {
			if (GameScreen.currentScreenId != 36) {
				GameFlow.clearTempState();

			}

			GameScreen.currentScreenId = 36;
			GameScreen.currentScreenKind = 36;
			GameFlow.handleScrollKeys();

			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
			updateSquadScroll();
			CellRenderer.setFlag4(36, 10, hasSelectedSquadMember());
			CellRenderer.setFlag4(36, 11, hasSelectedSquadMember());

			if(ListGrid.scrollChanged)
			GameScreen.touchHoldTime=0;

		}
		if (eventType == 1) {

			if (GameScreen.frameSets[1][25] != null)
				GameFlow.releaseSlot(1, 25);
			if (GameScreen.frameSets[1][6] != null)
				GameFlow.releaseSlot(1, 6);
			GameFlow.clearTempState();
		}
		if (eventType == 4) {
			refreshHudLayout(true);
		}
		if (eventType == 5) {
			switch (param1) {
				case 10 :
					GameFlow.releaseSlot(1, 32);

					GameScreen.playSound(60, false);
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
					GameScreen.autoBattle = false;
					GameScreen.forceWin = false;
					saveSquadSelection();
					if (GameScreen.freePlay) {
						GameScreen.freePlayTime = 86400 * 1000;
						GameScreen.startFreePlay();
						GameScreen.mode = 4;
						GameScreen.nextStage = 9;
						GameFlow.requestTransition(3);
					} else {
						if (((GameScreen.player.values[15] << 16) | (GameScreen.player.values[16] & 0xffff)) > 0) {
							GameScreen.purchaseType = 5;
							if (GameScreen.canSpend(false, GameActions.getTableCell(23, GameScreen.player.values[7] - 1, 27))) {
								GameScreen.mode = 4;
								GameScreen.nextStage = 9;
								GameFlow.requestTransition(3);
							}
						} else {
							GameScreen.player.values[15] = 1318;
							GameScreen.player.values[16] = 23552;
							GameScreen.mode = 4;
							GameScreen.nextStage = 9;
							GameFlow.requestTransition(3);
						}
					}
					break;
				case 13 :
					GameScreen.playSound(61, false);
					TaskManager.sendTaskEvent(38, false);
					GameFlow.requestTransition(GameScreen.freePlay?14:5);
					break;
				case 17 :
					GameScreen.playSound(61, false);
					cancelSquadMember(0);
					break;
				case 22 :
					GameScreen.playSound(61, false);
					cancelSquadMember(1);
					break;
				case 27 :
					GameScreen.playSound(61, false);
					cancelSquadMember(2);
					break;
				case 11 :
					GameScreen.playSound(60, false);
					GameScreen.autoBattle = false;
					saveSquadSelection();
					GameFlow.requestTransition(15);
					break;
			}
		}
	}

	static void rebuildLists() {
		GameScreen.forceRedraw = true;
		CellRenderer.restoreLayerCells(32);
		CellRenderer.restoreLayerCells(33);
		layoutOwnedList();
		layoutItemList();
		updateSelectionHighlight();
	}

	public static void refreshLevelUpButton() {
		if (CellRenderer.getCellValue(23, 5, 9) == 1) {
			CellRenderer.setCellValue(23, 5, 7, 1);
			GameScreen.refreshWindow(23, true);
			CellRenderer.setCellValue(23, 5, 9, 0);
		}
	}

	public static void updateInfoCapacity() {
		if (Entity.selectedUnit.kind == 37) {
			CellRenderer.setCellText(31, 23, GameScreen.formatDuration(((GameScreen.player.values[18] << 16) | (GameScreen.player.values[19] & 0xFFFF)) / 1000));
			GameLoop.tickTimers();
			int temp = ((GameScreen.player.values[18] << 16) | (GameScreen.player.values[19] & 0xFFFF)) / 1000;
			if (GameScreen.lastValue != temp) {
				GameScreen.bypassActive = true;
				GameScreen.needsRedraw = true;
				GameScreen.lastValue = temp;
			} else
				GameScreen.bypassActive = false;

		} else if (Entity.selectedUnit.kind == 2) {
			// The stored coins of a habitat (the first commit's isStorage, as fillCathedralDetails
			// asks before it writes the same cell): its table is the habitats' and its progress
			// the coins held; another building's Info has no such line (fillBuildingDetails hides
			// it).
			int spaceLeft = 0;
			int required = 0;
			int currRank = 1;
			currRank = Entity.selectedUnit.rank;
			required = GameScreen.templeTable[Entity.selectedUnit.variant][35 + currRank - 1];
			CellRenderer.setCellText(31, 21, GameScreen.getLocalizedString(117, 0) + " " + currRank);
			Entity.selectedUnit.tick();
			spaceLeft = Entity.selectedUnit.getProgressCapped();

			if (GameScreen.lastValue != spaceLeft) {
				GameScreen.bypassActive = true;
				GameScreen.needsRedraw = true;
			} else
				GameScreen.bypassActive = false;
			GameScreen.lastValue = spaceLeft;

			CellRenderer.setCellText(31, 23, spaceLeft + " / " + Engine.formatNumber(required, GameScreen.localeIndex, "\u00A0"));

		}
	}

	public static void initLevelUpWindow() {

		GameScreen.unlockCount = 0;
		GameScreen.unlocks = new int[10][6];
		for (int i = 0; i < 5; i++) {
			CellRenderer.setCellValue(23, 9 + i, 10, 0);
			CellRenderer.setCellValue(23, 14 + i, 18, 0);
			CellRenderer.setCellFlag7(23, 19 + i, false);
		}
		CellRenderer.setCellFlag7(23, 19, false);
		for (int i = 0; i < 3; i++) {

			CellRenderer.setCellValue(23, 9 + i, 10, 0);
			CellRenderer.setCellValue(23, 14 + i, 18, 0);
			GameScreen.unlocks[i][0] = -1;
			GameScreen.unlocks[i][1] = -1;
			GameScreen.unlocks[i][2] = -1;
			GameScreen.unlocks[i][3] = -1;
			GameScreen.unlocks[i][4] = -1;
			GameScreen.unlocks[i][5] = -1;

		}
		GameScreen.shopItems = GameActions.getTable(2);
		GameScreen.stableTable = GameActions.getTable(5);
		CellRenderer.setCellText(23, 24, LevelLogic.getText(81));
		CellRenderer.setCellText(23, 7, LevelLogic.getText(267) + " " + GameScreen.player.values[7]);
		CellRenderer.setCellText(23, 8, LevelLogic.getText(46));

		int cost = GameActions.getTable(0)[GameScreen.player.values[7] - 2][4];

		if (cost != 0) {
			if (GameScreen.localeIndex == 17) {
				CellRenderer.setCellValue(23, 26, 7, 2);
				CellRenderer.setCellValue(23, 26, 8, 9);
				CellRenderer.setCellText(23, 26, LevelLogic.getText(256));

				CellRenderer.setCellValue(23, 25, 7, 2);
				CellRenderer.setCellValue(23, 25, 8, 6);

				CellRenderer.setCellText(23, 25, Engine.formatNumber(cost, GameScreen.localeIndex, "\u00A0"));
			} else {
				CellRenderer.setCellText(23, 25, LevelLogic.getText(256));
				CellRenderer.setCellText(23, 26, Engine.formatNumber(cost, GameScreen.localeIndex, "\u00A0"));

			}
			GameFlow.addHealth(cost);
		} else {
			CellRenderer.setFlag18(23, 25, false);
			CellRenderer.setFlag18(23, 26, false);
			CellRenderer.setCellEnabled(23, 27, false);
		}

	}

	public static int countItemListItems() {
		int val = GameScreen.countOwned(true);
		GameScreen.itemList.setItemCount(val);
		return val;
	}

	static void assignFirstSlot(int index) {
		if (Entity.selectedUnit != null && Entity.selectedUnit.squad[0] != null) {
			Unit2 caller = Entity.selectedUnit.squad[0];
			caller.getOwner().removeSquadMember(0);
			caller.getPreviousOwner().releaseReservedSlot();
			caller.getPreviousOwner().addSquadMember(caller);
			caller.attachTo(caller.getPreviousOwner());

		}
		Unit2 unit = findOwnedUnit(index);

		unit.getOwner().reserveSquadSlot(unit.previousState);
		unit.getOwner().removeSquadMember(unit.previousState);
		Entity.selectedUnit.squad[0] = unit;
		Entity.selectedUnit.squadCount++;
		unit.attachTo(Entity.selectedUnit);

		updateSelectionHighlight();
		setupSchoolPanel();
		CellRenderer.setFlag4(18, 7, GameScreen.canConfirmAssignment());
		CellRenderer.setFlag4(18, 14, !GameScreen.hasAssignment());
	}

	public static void cancelSquadMember(int index) {
		if (GameScreen.squadSlots[index] == -1)
			return;
		GameScreen.bypassActive = true;
		CellRenderer.setCellEnabled(38, GameScreen.squadSlots[index] * 8 + 1, false);
		showCancelSlot(index);
		GameScreen.squadSlots[index] = -1;
		GameScreen.squadCount--;
		GameScreen.lastSquadCount--;
	}

	public static void handleContinueEvent(int eventType, int param1) {

		if (eventType == 0) {
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);

			GameScreen.reviveCost = getReviveCost(GameScreen.stackIndex);

			CellRenderer.setCellText(83, 6, "" + getReviveCost(GameScreen.stackIndex));
			GameScreen.messageArgs[0] = "" + GameScreen.getReviveCount();
			CellRenderer.setCellText(83, 5, LevelLogic.replaceWithArray(LevelLogic.getText(13369), GameScreen.messageArgs, '#'));
			GameScreen.playerFighter.unit.setStateQuiet(1);
			GameScreen.reviveTimer = 0;
			GameScreens2.setSpriteBounds(83, 9, 0, 5000);
			GameScreen.currentScreenKind = 83;
			CellRenderer.setFlag1(83, 6, true);
		}
		if (eventType == 2) {
			GameScreen.currentScreenKind = 83;
			if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 83) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;

				TaskManager.sendTaskAck(83, 6);

			}
			GameScreen.playerFighter.unit.animate();
			GameScreen.reviveTimer += Engine.frameTime;
			if (GameScreen.reviveTimer > 5000) {
				GameScreens2.clampSpriteValue(83, 9, 0);
				GameScreen.onReviveTimeout();
				GameScreen.reviveTimer = 0;
			} else
				GameScreens2.clampSpriteValue(83, 9, 5000 - GameScreen.reviveTimer);

		}

		if (eventType == 4) {
			GameScreen.playerFighter.unit.draw(CellRenderer.getCellValue(83, 7, 2), CellRenderer.getCellValue(83, 7, 3));
		}
		if (eventType == 5) {
			switch (param1) {
				case 6 :
					GameScreen.playSound(60, false);

					if (GameScreen.canSpend(false, GameScreen.reviveCost)) {
						CellRenderer.setFlag18(37, 45, false);
						GameScreen.updateSpellBar();
						revivePlayer();
						GameScreen.hideSpellDetails();

						GameScreen.playSound(22, false);
					}
					break;
			}
		}
	}

	public static void handleInfoEvent(int eventType, int param1) {
		if (eventType == 0) {
			GameFlow.clearTempState();
			GameScreen.currentScreenId = 31;
			GameScreen.currentScreenKind = 31;
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			GameScreen.loadIconGraphics();
			GameScreen.loadHeroGraphics();
			GameScreen.loadWindowGraphics();
			TaskManager.setLayerBit2(54, true);

		}

		if (eventType == 2) {
			if (GameScreen.currentScreenId != 31) {
				GameFlow.clearTempState();

				GameScreen.currentScreenId = 31;
			}
			if (Entity.selectedUnit != null)
				updateInfoCapacity();
			GameScreen.currentScreenKind = 31;
			// Its one button, Close, takes select and the clear key too, as About's (68) does.
			if (Engine.isKeyPressed(19) || Engine.isKeyPressed(48) || Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
				if (!GameScreen.isPlayerUnitReady())
					CellRenderer.setFastMode(true);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				Engine.clearKeys();
				TaskManager.sendTaskAck(31, 26);
			}
			if (GameScreen.touchMode) {
				GameScreen.bypassActive = true;
				GameScreen.needsRedraw = true;
				GameScreen.clipActive = (GameScreen.touchState[1][1] == -1 && GameScreen.touchState[0][1] != -1) || (GameScreen.touchState[1][1] != -1 && GameScreen.touchState[0][1] == -1) ? false : !GameScreen.forceRedraw;
			}
		}

		if (eventType == 1) {

			GameFlow.clearTempState();

			GameScreen.unloadIconGraphics();
			GameScreen.unloadHeroGraphics();
			GameScreen.unloadWindowGraphics();

		}

		if (eventType == 3) {

			if (GameScreen.forceRedraw)
				TaskManager.drawOverlay();
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
		}

		if (eventType == 5) {
			switch (param1) {

				case 26 :
					GameScreen.playSound(61, false);
					if (!GameScreen.isPlayerUnitReady()) {
						if (GameScreen.pendingScreen == 31 && GameScreen.pendingButton == 26) {

							GameScreen.pendingScreen = 0;
							GameScreen.pendingButton = 0;

						}

					}
					TaskManager.setLayerBit1(54, false);
					TaskManager.sendTaskEvent(54, false);
					Engine.clearKeys();
					if (TaskManager.isLayerVisible(70)) {

						CellRenderer.setFlag1(28, GameScreen.hudFocusOrder[GameScreen.hudFocusIndex], true);

					}
					if (TaskManager.isLayerVisible(71)) {

						CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], true);

					}

					if (!GameScreen.isPlayerUnitReady()) {
						if (GameScreen.squadScrollX != 3) {

							CellRenderer.setFlag1(27, 0, true);
							CellRenderer.setFlag1(27, 1, true);
						}

					}
					break;
			}
		}
	}

	public static void handleTechEvent(int eventType, int param1) {
		if (eventType == 0) {
			GameFlow.clearTempState();
			GameScreen.currentScreenId = 34;
			GameScreen.currentScreenKind = 34;
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			GameScreen.incrementDialogDepth();
			Entity.clearUnits(GameScreen.currentPlayer, 4);
			reloadTechList();
			TaskManager.drawOverlay();
			TaskManager.setLayerBit2(59, true);
			GameScreen.techSelection = 0;
			GameScreen.squadPage = 0;
			GameScreen.squadScrolled = false;

			CellRenderer.setFlag1(35, GameScreen.techSelection * 10, true);
			CellRenderer.setFlag1(35, GameScreen.techSelection * 10 + 1, true);
			GameScreen.initTechScreen();
			CellRenderer.setEnabled(34, 4, GameScreen.isPlayerUnitReady());
		}
		if (eventType == 2) {
			GameScreen.currentScreenId = 34;
			if ((GameScreen.touchState[1][1] == -1 && GameScreen.touchState[0][1] != -1)) {
				GameScreen.bypassActive = true;
			}

			if (GameScreen.touchMode) {
				GameScreen.needsRedraw = true;
				GameScreen.bypassActive = true;
				GameScreen.clipActive = !GameScreen.forceRedraw;
			}
			GameScreen.scrollWindow(35, Engine.frameTime >> 1);
			updateTechScroll();
			GameScreen.updateTechScreen();
			if(ListGrid.scrollChanged)
			GameScreen.touchHoldTime=0;
			GameScreen.currentScreenKind = 34;
			GameFlow.handleActionKeys();

		}
		if (eventType == 1) {
			setupHudButtons();
			TaskManager.sendTaskEvent(70, false);
			GameScreen.decrementDialogDepth();
			GameFlow.clearTempState();
			GameScreen.techList = new ListGrid(0, 0, 0, 0, 0);
			GameScreen.techPanelRect = new int[4];
			Object unit = null;
			Object unit1 = null;
		}
		if (eventType == 3) {

			if (GameScreen.pendingRedraw) {
				layoutTechList();
				GameFlow.clearTempState();
				TaskManager.drawOverlay();
				GameScreen.bypassActive = false;
				GameScreen.overlayDrawn = false;
				GameScreen.pendingRedraw = false;

			}
		}
		if (eventType == 4) {
			renderTechPanel(false);
			GameScreen.bypassActive = false;
			GameScreen.overlayDrawn = false;
		}
		if (eventType == 5) {
			switch (param1) {

				case 4 :
					GameScreen.playSound(61, false);
					TaskManager.sendTaskEvent(59, false);
					GameScreen.techTable = null;
					break;
			}
		}

	}

	public static int countAvailableTech() {
		int val = 0;

		for (int i = 0; i < 7; i++) {
			if (GameScreen.techTable[GameScreen.findTechRow(GameActions.getTableCell(14, i, 10))][6] <= Entity.selectedUnit.rank) {
				val++;
			}
		}
		GameScreen.techList.setItemCount(val);
		GameScreen.techStates = new byte[val];
		GameScreen.techTimers = new short[val];
		for (int i = 0; i < val; i++) {
			GameScreen.techStates[i] = 0;
			GameScreen.techTimers[i] = 0;
		}
		return val;
	}

	public static void handleBattleEndEvent(int eventType, int param1) {

		if (eventType == 0) {
			GameScreen.setGroupLoaded(GameScreen.resultImages, true);
			GameFlow.clearTempState();

			if (BattleLogic.isInEventQuest()) {
				GameScreen.battleWon = true;
			}

			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerBit3(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			if (GameScreen.rewardGold > 0) {
				CellRenderer.setCellText(82, 12, LevelLogic.formatCurrency(GameScreen.rewardGold));

			} else
				CellRenderer.setCellText(82, 12, "-");
			if (GameScreen.rewardExp > 0) {
				CellRenderer.setCellText(82, 13, LevelLogic.formatCurrency(GameScreen.rewardExp));

			} else
				CellRenderer.setCellText(82, 13, "-");
			if (GameScreen.rewardGems > 0) {
				CellRenderer.setCellText(82, 15, LevelLogic.formatCurrency(GameScreen.rewardGems));

			} else
				CellRenderer.setCellText(82, 15, "-");

			if (BattleLogic.isInEventQuest()) {
				CellRenderer.setCellEnabled(82, 3, false);
			}
			int nf = getRewardGold(GameScreen.stackIndex);
			int time = GameScreen.getBonusGems(GameScreen.stackIndex);

			GameFlow.addHealth(nf);
			GameFlow.addGems(time);
			if (time > 0) {
				CellRenderer.setCellText(82, 14, LevelLogic.formatCurrency(time));
				CellRenderer.setCellValue(82, 9, 5, 21);
				CellRenderer.setCellValue(82, 9, 6, 15);
			} else {
				CellRenderer.setCellText(82, 14, LevelLogic.formatCurrency(nf));
				CellRenderer.setCellValue(82, 9, 5, 23);
				CellRenderer.setCellValue(82, 9, 6, 46);
			}
			if (!BattleLogic.isInEventQuest())
				GameScreen.playSound(26, false);
			if (GameScreen.rewardType == 1) {
			}
		}

		if (eventType == 2) {

			if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) {
				TaskManager.sendTaskAck(82, 17);
			}
		}

		if (eventType == 5) {

			switch (param1) {

				case 17 :
					if (GameScreen.battleSpeed == 1)
						GameScreen.battleSpeed = 0;
					if (GameScreen.battleAuto != 0)
						GameScreen.battleAuto = 0;
					GameScreen.playSound(60, false);
					if (GameScreen.levelTypes[GameScreen.stackIndex] == 20 && GameScreen.progressPercent <= 100) {
						GameScreen.showMessageWithCode(0, LevelLogic.getText(13330 + GameScreen.stackIndex), 44);

					} else {
						leaveToMap();
					}
					BattleLogic.endBattleCleanup();
					TaskManager.sendTaskEvent(41, false);

					GameScreen.mode = 1;
					GameScreen.nextStage = 5;
					GameFlow.requestTransition(3);
					break;
			}
		}

		if (eventType == 1) {
			GameScreen.setGroupLoaded(GameScreen.resultImages, false);
		}
	}

	public static void showCancelSlot(int index) {
		Engine.log("numberOfDragonToCancel = " + index);
		int _indexy = 15 + index * 5;
		CellRenderer.setCellSpriteFlags(36, 4 + _indexy, 23);
		CellRenderer.setCellEnabled(36, 3 + _indexy, true);
		CellRenderer.setEnabled(36, 2 + _indexy, false);
		CellRenderer.setCellSlot6(36, 4 + _indexy, 43);
		CellRenderer.setCellEnabled(36, 4 + _indexy, true);
		CellRenderer.setCellFlag7(36, 16 + index * 5, false);

	}

	public static void activateFortSlot(int eventType) {
		switch (GameScreen.menuActions[eventType]) {
			case 0 :
				GameScreens2.returnToGame();
				break;
			case 1 :
				GameScreen.playSound(60, false);
				selectSquad(3, Entity.selectedUnit.variant);
				break;
			case 2 :
				GameScreen.playSound(60, false);
				GameScreens2.openMenuScreen();
				break;
			case 4 :
				GameScreen.playSound(60, false);
				GameScreens2.showInfoPopup();

				break;
			case 3 :
				GameScreen.playSound(60, false);
				GameScreens2.showPurchase(false);
				break;
			case 6 :
				if (!GameScreen.isPlayerUnitReady() && (GameScreen.pendingScreen != 28 || GameScreen.pendingButton != 0))
					return;
				GameScreen.playSound(60, false);
				if (GameScreen.currentPlayer == 0) {
					TaskManager.sendTaskEvent(59, true);
				} else if (GameActions.isOnline()) {
					Unit.applyReward(0, Unit.lookupOutcome(), Entity.selectedUnit, Entity.selectedUnit.size * 24, -24);
					GameActions.registerAdRequest();
					Entity.deselect(true);
					LevelLogic.dispatchEvent(32, -1, -1, -1);

				} else
					GameScreen.showOfflineMessage();
				break;
			case 7 :
				GameScreen.playSound(60, false);
				Entity.selectedUnit.setMode((byte) 12);
				LevelLogic.dispatchEvent(31, Entity.selectedUnit.targetId, -1, -1);
				break;
		}
	}

	public static void handleBattleResultEvent(int eventType, int param1) {

		if (eventType == 0) {
			GameScreen.setGroupLoaded(GameScreen.resultImages, true);
			GameFlow.clearTempState();

			GameScreen.currentScreenKind = 48;
			BattleLogic.refreshResultPanel();
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerBit3(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
		}
		if (eventType == 1) {
			GameScreen.setGroupLoaded(GameScreen.resultImages, false);
		}
		if (eventType == 2) {

			GameScreen.currentScreenId = 48;

			GameScreen.currentScreenKind = 48;
			boolean b = (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) ? true : false;
			b &= GameScreen.currentScreenKind == 48 ? true : false;
			if (b) {
				TaskManager.sendTaskAck(48, 31);
			}

			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
			BattleLogic.updateSpecialEvents();
		}
		if (eventType == 3) {
			refreshBattleResultButton();
		}
		if (eventType == 4)
			BattleLogic.drawCursorSprite();
		if (eventType == 5) {
			switch (param1) {
				case 31 :
					GameScreen.playSound(60, false);
					if (GameScreen.battleType == 1) {
						if (GameScreen.battleResult == 4 || GameScreen.battleRetry) {
							leaveToMap();
						}
					} else {
						leaveToMap();
					}
					BattleLogic.endBattleCleanup();
					GameFlow.releaseSlot(3, 1);
					GameFlow.releaseSlot(3, 56);
					GameScreen.resetBattleState();
					GameScreen.mode = 1;
					GameScreen.nextStage = 5;
					GameFlow.requestTransition(3);
					break;
			}
		}

	}

	public static void renderTechPanel(boolean isTouch) {
		GameScreens2.saveViewport(GameScreen.techPanelRect[0], GameScreen.techPanelRect[1], GameScreen.techPanelRect[2], GameScreen.techPanelRect[3]);
		if (!GameScreen.touchMode)
			System.arraycopy(GameScreen.techPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
		if (GameScreen.touchMode && !GameScreen.overlayDrawn ) if(GameScreen.clipActive && GameScreen.bypassActive)
			GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], GameScreen.clipRect[2], GameScreen.clipRect[3]);
		int unused1 = 0;
		int unused2 = 0;
		drawTechList();
		GameScreens2.restoreViewport();
	}

	public static void fillTechSlots(int cnt) {
		CellRenderer.restoreLayerCells(35);
		GameScreens2.resizeSpriteArrays(35, 10 * (cnt - 1) + CellRenderer.getRowCount(35));
		int distX = 0;
		int distY = 0;

		int renkini = 0;
		switch (Entity.selectedUnit.rank) {
			case 1 :
				renkini = 3;
				break;
			case 2 :
				renkini = 1;
				break;
			case 3 :
				renkini = 0;
				break;

		}
		for (int k = 0; k < cnt; k++) {

			if (k != 0) {
				GameScreens2.copySpriteSlot(35, 0, (k * 10 + 0));

				GameScreens2.copySpriteSlot(35, 1, (k * 10 + 1));
				GameScreens2.copySpriteSlot(35, 2, (k * 10 + 2));
				GameScreens2.copySpriteSlot(35, 3, (k * 10 + 3));
				GameScreens2.copySpriteSlot(35, 4, (k * 10 + 4));
				GameScreens2.copySpriteSlot(35, 5, (k * 10 + 5));
				GameScreens2.copySpriteSlot(35, 6, (k * 10 + 6));
				GameScreens2.copySpriteSlot(35, 7, (k * 10 + 7));
				GameScreens2.copySpriteSlot(35, 8, (k * 10 + 8));
				GameScreens2.copySpriteSlot(35, 9, (k * 10 + 9));

				short _x = CellRenderer.getCellValue(35, 0, 2);
				short _y = CellRenderer.getCellValue(35, 0, 3);
				CellRenderer.setCellValue(35, (k * 10 + 0), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 0), 3, _y + GameScreen.techList.getItemY(k));
				_x = CellRenderer.getCellValue(35, 1, 2);
				_y = CellRenderer.getCellValue(35, 1, 3);
				CellRenderer.setCellValue(35, (k * 10 + 1), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 1), 3, _y + GameScreen.techList.getItemY(k));
				_x = CellRenderer.getCellValue(35, 2, 2);
				_y = CellRenderer.getCellValue(35, 2, 3);
				CellRenderer.setCellValue(35, (k * 10 + 2), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 2), 3, _y + GameScreen.techList.getItemY(k));
				_x = CellRenderer.getCellValue(35, 3, 2);
				_y = CellRenderer.getCellValue(35, 3, 3);
				CellRenderer.setCellValue(35, (k * 10 + 3), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 3), 3, _y + GameScreen.techList.getItemY(k));

				_x = CellRenderer.getCellValue(35, 4, 2);
				_y = CellRenderer.getCellValue(35, 4, 3);
				CellRenderer.setCellValue(35, (k * 10 + 4), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 4), 3, _y + GameScreen.techList.getItemY(k));
				_x = CellRenderer.getCellValue(35, 5, 2);
				_y = CellRenderer.getCellValue(35, 5, 3);
				CellRenderer.setCellValue(35, (k * 10 + 5), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 5), 3, _y + GameScreen.techList.getItemY(k));
				_x = CellRenderer.getCellValue(35, 7, 2);
				_y = CellRenderer.getCellValue(35, 7, 3);
				CellRenderer.setCellValue(35, (k * 10 + 7), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 7), 3, _y + GameScreen.techList.getItemY(k));

				_x = CellRenderer.getCellValue(35, 8, 2);
				_y = CellRenderer.getCellValue(35, 8, 3);
				CellRenderer.setCellValue(35, (k * 10 + 8), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 8), 3, _y + GameScreen.techList.getItemY(k));

				_x = CellRenderer.getCellValue(35, 9, 2);
				_y = CellRenderer.getCellValue(35, 9, 3);
				CellRenderer.setCellValue(35, (k * 10 + 9), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 9), 3, _y + GameScreen.techList.getItemY(k));

				_x = CellRenderer.getCellValue(35, 6, 2);
				_y = CellRenderer.getCellValue(35, 6, 3);
				CellRenderer.setCellValue(35, (k * 10 + 6), 2, _x + GameScreen.techList.getItemX(k));
				CellRenderer.setCellValue(35, (k * 10 + 6), 3, _y + GameScreen.techList.getItemY(k));

			}
			int upgradePalette = -1;
			int imageIndex = -1;
			int djinsPallete = -1;
			int currentWeaponLevel = GameScreen.findTechRow(GameActions.getTableCell(14, k + renkini, 10));
			int techImages = GameScreen.techTable[currentWeaponLevel][7];
			int imgIndex = GameScreen.techTable[currentWeaponLevel][2];

			CellRenderer.setCellValue(35, 2 + k * 10, 6, GameScreen.techTable[currentWeaponLevel][8]);
			CellRenderer.setCellText(35, 5 + k * 10, "x " + imgIndex);
			CellRenderer.setCellText(35, 4 + k * 10, LevelLogic.getText(techImages));

			CellRenderer.setCellText(35, 1 + k * 10,
					Engine.formatNumber(GameScreen.techTable[currentWeaponLevel][4], GameScreen.localeIndex, "\u00A0"));
			CellRenderer.setCellText(35, 8 + k * 10, GameScreen.formatDuration(GameScreen.techTable[currentWeaponLevel][3]));
			CellRenderer.setCellText(35, 7 + k * 10, LevelLogic.getText(312));
			if (GameScreen.techTable[currentWeaponLevel][6] <= Entity.selectedUnit.rank) {
				if (GameScreen.techTable[currentWeaponLevel][1] == 0) {
					CellRenderer.setCellValue(35, 1 + k * 10, 18,
							23);
					CellRenderer.setCellValue(35, 1 + k * 10, 19, 73);
					CellRenderer.setCellValue(35, 1 + k * 10, 20, 0);
				} else {
					CellRenderer.setCellValue(35, 1 + k * 10, 18,
							23);
					CellRenderer.setCellValue(35, 1 + k * 10, 19, 49);
					CellRenderer.setCellValue(35, 1 + k * 10, 20, 0);
				}
			} else {
				CellRenderer.setCellText(35, 1 + k * 10, LevelLogic.getText(106) + " "
						+ GameScreen.techTable[currentWeaponLevel][6]);
				CellRenderer.setCellValue(35, 1 + k * 10, 18,
						21);
				CellRenderer.setCellValue(35, 1 + k * 10, 19, 7);
				CellRenderer.setCellValue(35, 1 + k * 10, 20, 0);
				CellRenderer.setFlag4Inverse(35, 1 + k * 10, true);
			}
			CellRenderer.setFlag4Inverse(35, 6 + k * 10, GameScreen.isPlayerUnitReady() ? false : true);

		}
	}

	public static void drawTechList() {
		GameScreen.drawLayer(35, GameScreen.techList.getScrollX(), GameScreen.techList.getScrollY());
	}

	public static void collectUnlocks() {
		for (int i = 0; i < 27; i++) {
			if (GameScreen.shopItems[i][13] == GameScreen.player.values[7]) {
				if (GameActions.isCellEnabled(2, GameActions.findIndexInTable2(GameScreen.shopItems[i][0]))) {
					GameScreen.unlocks[GameScreen.unlockCount][0] = 0;
					GameScreen.unlocks[GameScreen.unlockCount][1] = 0;
					GameScreen.unlocks[GameScreen.unlockCount][2] = GameScreen.shopItems[i][1];
					GameScreen.unlocks[GameScreen.unlockCount][3] = 0;
					GameScreen.unlocks[GameScreen.unlockCount][4] = 0;
					GameScreen.unlocks[GameScreen.unlockCount][5] = i;
					GameScreen.unlockCount++;
				}
			}
		}

		for (int i = 0, size = 7; i < size; i++) {
			if (GameScreen.stableTable[i][17] == GameScreen.player.values[7]) {
				GameScreen.unlocks[GameScreen.unlockCount][0] = GameScreen.stableTable[i][4];
				GameScreen.unlocks[GameScreen.unlockCount][1] = GameScreen.stableTable[i][5];
				GameScreen.unlocks[GameScreen.unlockCount][2] = GameScreen.stableTable[i][18];
				GameScreen.unlocks[GameScreen.unlockCount][3] = GameScreen.stableTable[i][7];
				GameScreen.unlocks[GameScreen.unlockCount][4] = 1;
				GameScreen.unlocks[GameScreen.unlockCount][5] = i;
				GameScreen.unlockCount++;

			}
		}
		for (int i = 0, size = 6; i < size; i++) {
			if (GameActions.getTable(4)[i][36] == GameScreen.player.values[7]) {
				GameScreen.unlocks[GameScreen.unlockCount][0] = GameActions.getTable(4)[i][9];
				GameScreen.unlocks[GameScreen.unlockCount][1] = GameActions.getTable(4)[i][10];
				GameScreen.unlocks[GameScreen.unlockCount][2] = GameActions.getTable(4)[i][37];
				GameScreen.unlocks[GameScreen.unlockCount][3] = GameActions.getTable(4)[i][12];
				GameScreen.unlocks[GameScreen.unlockCount][4] = 1;
				GameScreen.unlocks[GameScreen.unlockCount][5] = i;
				GameScreen.unlockCount++;
			}
		}
		for (int i = 0, size = 5; i < size; i++) {
			if (GameActions.getTable(3)[i][38] == GameScreen.player.values[7]) {
				GameScreen.unlocks[GameScreen.unlockCount][0] = GameActions.getTable(3)[i][9];
				GameScreen.unlocks[GameScreen.unlockCount][1] = GameActions.getTable(3)[i][10];
				GameScreen.unlocks[GameScreen.unlockCount][2] = GameActions.getTable(3)[i][39];
				GameScreen.unlocks[GameScreen.unlockCount][3] = GameActions.getTable(3)[i][12];
				GameScreen.unlocks[GameScreen.unlockCount][4] = 1;
				GameScreen.unlocks[GameScreen.unlockCount][5] = i;
				GameScreen.unlockCount++;
			}
		}

		if (GameScreen.unlockCount == 1) {
			if (GameScreen.unlocks[0][4] == 1) {
				CellRenderer.setCellValue(23, 10, 10, 1);
				CellRenderer.setCellValue(23, 15, 18, 1);
				CellRenderer.setCellValue(23, 10, 5, GameScreen.unlocks[0][0]);
				CellRenderer.setCellValue(23, 10, 6, GameScreen.unlocks[0][1]);
				CellRenderer.setCellText(23, 15, GameScreen.getLocalizedString(GameScreen.unlocks[0][2], 1));
				CellRenderer.setCellValue(23, 10, 8, GameScreen.unlocks[0][3]);
			} else {
				CellRenderer.setFlag18(23, 15, true);
				CellRenderer.setCellText(23, 15, GameScreen.getLocalizedString(GameScreen.unlocks[0][2], 1));
				CellRenderer.setCellFlag7(23, 20, true);
				CellRenderer.setCellFrame(23, 20, GameScreen.unlocks[0][5]);
			}
		}
		if (GameScreen.unlockCount == 2) {
			if (GameScreen.unlocks[0][4] == 1) {
				CellRenderer.setCellValue(23, 12, 10, 1);
				CellRenderer.setCellValue(23, 17, 18, 1);
				CellRenderer.setCellValue(23, 12, 5, GameScreen.unlocks[0][0]);
				CellRenderer.setCellValue(23, 12, 6, GameScreen.unlocks[0][1]);
				CellRenderer.setCellText(23, 17, GameScreen.getLocalizedString(GameScreen.unlocks[0][2], 1));
				CellRenderer.setCellValue(23, 12, 8, GameScreen.unlocks[0][3]);
			} else {
				CellRenderer.setFlag18(23, 17, true);
				CellRenderer.setCellText(23, 17, GameScreen.getLocalizedString(GameScreen.unlocks[0][2], 1));
				CellRenderer.setCellFlag7(23, 22, true);
				CellRenderer.setCellFrame(23, 22, GameScreen.unlocks[0][5]);
			}
			if (GameScreen.unlocks[1][4] == 1) {
				CellRenderer.setCellValue(23, 13, 10, 1);
				CellRenderer.setCellValue(23, 18, 18, 1);
				CellRenderer.setCellValue(23, 13, 5, GameScreen.unlocks[1][0]);
				CellRenderer.setCellValue(23, 13, 6, GameScreen.unlocks[1][1]);
				CellRenderer.setCellText(23, 18, GameScreen.getLocalizedString(GameScreen.unlocks[1][2], 1));
				CellRenderer.setCellValue(23, 13, 8, GameScreen.unlocks[1][3]);
			} else {
				CellRenderer.setFlag18(23, 18, true);
				CellRenderer.setCellText(23, 18, GameScreen.getLocalizedString(GameScreen.unlocks[1][2], 1));
				CellRenderer.setCellFlag7(23, 23, true);
				CellRenderer.setCellFrame(23, 23, GameScreen.unlocks[1][5]);
			}
		}
		if (GameScreen.unlockCount >= 3) {
			for (int i = 0; i < 3; i++) {
				if (GameScreen.unlocks[i][0] != -1) {
					if (GameScreen.unlocks[i][4] == 1) {
						CellRenderer.setCellValue(23, 9 + i, 10, 1);
						CellRenderer.setCellValue(23, 14 + i, 18, 1);
						CellRenderer.setCellValue(23, 9 + i, 5, GameScreen.unlocks[i][0]);
						CellRenderer.setCellValue(23, 9 + i, 6, GameScreen.unlocks[i][1]);
						CellRenderer.setCellText(23, 14 + i, GameScreen.getLocalizedString(GameScreen.unlocks[i][2], 1));
						CellRenderer.setCellValue(23, 9 + i, 8, GameScreen.unlocks[i][3]);
					} else {
						CellRenderer.setFlag18(23, 14 + i, true);
						CellRenderer.setCellText(23, 14 + i, GameScreen.getLocalizedString(GameScreen.unlocks[i][2], 1));
						CellRenderer.setCellFlag7(23, 19 + i, true);
						CellRenderer.setCellFrame(23, 19 + i, GameScreen.unlocks[i][5]);
					}
				}
			}
		}
	}

	public static void selectSquad(int event, int param1) {
		GameScreen.openInfo(event, param1, false);
	}

	public static void handleLevelUpEvent(int eventType, int param1) {
		if (eventType == 0) {

			GameFlow.clearOverlay();
			if (GameScreen.frameSets[1][3] == null)
				GameFlow.queueAction(1, 3);
			if (GameScreen.frameSets[1][2] == null)
				GameFlow.queueAction(1, 2);
			if (!GameScreen.isPlayerUnitReady())
				Engine.sleep(800);
			GameFlow.clearTempState();
			GameScreen.currentScreenId = 23;
			GameScreen.bypassActive = true;
			TaskManager.setLayerState(64, false, true);
			TaskManager.setLayerBit1(31, true);

			GameScreen.playSound(59, false);

			Entity.clearUnits(GameScreen.currentPlayer, 4);
			initLevelUpWindow();
			collectUnlocks();

			int new_pos = 0;
			switch (GameScreen.unlockCount) {
				case 1 :
					if (GameScreen.unlocks[0][4] == 1 && GameScreen.frameSets[1][GameScreen.unlocks[0][0]] == null) {
						GameFlow.queueAction(1, GameScreen.unlocks[0][0]);

						GameScreen.loadedImages[new_pos] = (byte) GameScreen.unlocks[0][0];
						new_pos++;
					}
					break;

				case 2 :
				case 3 :
					for (int i = 0; i < GameScreen.unlockCount; i++) {
						if (GameScreen.unlocks[i][0] != -1 || GameScreen.unlockCount == 2) {
							if (GameScreen.unlocks[i][4] == 1 && GameScreen.frameSets[1][GameScreen.unlocks[i][0]] == null) {
								GameFlow.queueAction(1, GameScreen.unlocks[i][0]);

								GameScreen.loadedImages[new_pos] = (byte) GameScreen.unlocks[i][0];
								new_pos++;
							}
						}
					}
					break;
			}
			GameFlow.queueAction(1, 19);
			GameScreen.setGroupLoaded(GameScreen.battleImages, true);
			GameScreen.shopItems = null;
			GameScreen.stableTable = null;
			GameScreen.incrementDialogDepth();
			GameScreen.loadWindowGraphics();

			TaskManager.setLayerBit2(31, true);

			GameScreen.hideHud();

			GameScreen.currentScreenKind = 23;
			LevelLogic.saveGameState();
			GameScreen.queueSave();

		}

		if (eventType == 2) {

			if (GameScreen.frameSets[1][3] == null)
				GameFlow.queueAction(1, 3);
			if (GameScreen.frameSets[1][2] == null)
				GameFlow.queueAction(1, 2);
			int new_pos = 0;
			if (GameScreen.frameSets[1][3] == null || GameScreen.frameSets[1][26] == null) {
				switch (GameScreen.unlockCount) {
					case 1 :
						if (GameScreen.unlocks[0][4] == 1 && GameScreen.frameSets[1][GameScreen.unlocks[0][0]] == null) {
							GameFlow.queueAction(1, GameScreen.unlocks[0][0]);
							if (!GameLoop.containsValue(GameScreen.loadedImages, (short) ((byte) GameScreen.unlocks[0][0]))) {
								for (int i = new_pos; i < GameScreen.loadedImages.length; i++) {
									if (GameScreen.loadedImages[i] == -1) {
										new_pos = i;
										break;
									}
								}
								GameScreen.loadedImages[new_pos] = (byte) GameScreen.unlocks[0][0];
								new_pos++;
							}
						}
						break;
					case 2 :
					case 3 :
						for (int i = 0; i < GameScreen.unlockCount; i++) {

							if (GameScreen.unlocks[i][0] != -1 || GameScreen.unlockCount == 2) {
								if (GameScreen.unlocks[i][4] == 1 && GameScreen.frameSets[1][GameScreen.unlocks[i][0]] == null) {
									GameFlow.queueAction(1, GameScreen.unlocks[i][0]);
									if (!GameLoop.containsValue(GameScreen.loadedImages, (short) ((byte) GameScreen.unlocks[i][0]))) {
										for (int j = new_pos; j < GameScreen.loadedImages.length; j++) {
											if (GameScreen.loadedImages[j] == -1) {
												new_pos = j;
												break;
											}
										}
										GameScreen.loadedImages[new_pos] = (byte) GameScreen.unlocks[i][0];
										new_pos++;
									}
								}
							}
						}
						break;
				}
				GameFlow.queueAction(1, 19);
				GameScreen.setGroupLoaded(GameScreen.battleImages, true);
			}
			GameScreen.currentScreenId = 23;
			GameScreen.needsRedraw = true;
			GameScreen.bypassActive = true;
			GameScreen.clipActive = (GameScreen.touchState[1][1] == -1 && GameScreen.touchState[0][1] != -1)
					|| (GameScreen.touchState[1][1] != -1 && GameScreen.touchState[0][1] == -1) ? false : !GameScreen.forceRedraw;

			GameScreen.currentScreenKind = 23;
			if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 23) {
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				Engine.clearKeys();
				TaskManager.sendTaskAck(23, 6);
			}

		}
		if (eventType == 1) {
			GameScreen.showHud();

			GameScreen.unloadWindowGraphics();
			GameScreen.decrementDialogDepth();
			LevelLogic.dispatchEvent(37, GameScreen.player.values[7], -1, -1);

			GameFlow.clearTempState();
			if (!GameScreen.windowFlags[8]) {
				for (int i = 0; i < GameScreen.loadedImages.length; i++) {
					if (GameScreen.loadedImages[i] != -1) {
						GameFlow.releaseSlot(1, GameScreen.loadedImages[i]);
						GameScreen.loadedImages[i] = -1;
					}
				}
				GameFlow.releaseSlot(1, 19);
				GameScreen.setGroupLoaded(GameScreen.battleImages, false);
			}
			if ((!TaskManager.isLayerVisible(70) && GameScreen.pendingScreen != 6 && GameScreen.pendingButton != 3))
				GameScreen.showHud();
			GameScreen.unlocks = null;
			if (Entity.selectedUnit != null)
				if (Entity.selectedUnit.kind == 4 && Entity.selectedUnit.category == 4 && !GameScreen.isPlayerUnitReady()) {
					Entity.selectedUnit = null;
				}

		}
		if (eventType == 5) {
			switch (param1) {
				case 6 :
					GameScreen.playSound(60, false);
					GameScreen.decrementDialogDepth();
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
					TaskManager.setLayerBit1(31, false);
					TaskManager.sendTaskEvent(31, false);
					if (GameScreen.windowFlags[70])
						SpriteLayer.refresh(0);
					break;
			}
		}
		if (eventType == 3) {
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
			refreshLevelUpButton();
		}
	}

	public static void setupSchoolPanel() {

		CellRenderer.restoreLayerCells(28);
		byte unitType = Entity.selectedUnit.category;
		Entity.selectedUnit.canInteract();
		int squadCount = Entity.selectedUnit.squadCount;
		int squadCap = Entity.selectedUnit.squadCap;
		GameScreen.hudFocusIndex = 0;
		CellRenderer.setFlag1(28, GameScreen.hudFocusOrder[GameScreen.hudFocusIndex], true);

		for (int i = 0; i <= 9; i++) {
			CellRenderer.setEnabled(28, i, false);
		}
		int pos = 0;
		int pos1 = 0;
		switch (unitType) {
			case 23 :
			case 2 :
				GameScreen.addHudButton(28, 0 + pos, 2, 10, "", -1);
				pos++;
				GameScreen.addHudButton(28, 1, 1, 14, "", -1);
				pos++;
				break;
			case 4 :
				if (GameScreen.currentPlayer == 0) {
					GameScreen.addHudButton(28, 0 + pos, 6, 9, "", -1);
					pos++;
					if (squadCount == 0) {
						GameScreen.addHudButton(28, 0 + pos, 4, 12, "", -1);
						int unitLevel = Entity.selectedUnit.getCost();
						CellRenderer.setFlag18(28, 10 + pos, true);
						CellRenderer.setCellText(28, 10 + pos, GameScreen.formatPrice(unitLevel));
						pos++;
					}
					if (Entity.selectedUnit.hasFreeSquadSlot()) {
						GameScreen.addHudButton(28, 0 + pos, 7, 38, "", -1);
						pos++;
					}
					GameScreen.addHudButton(28, 0 + pos, 0, 17, "", -1);
					pos++;
					GameScreen.addHudButton(28, 0 + pos, 1, 14, "", -1);
					pos++;
				} else {
					GameScreen.addHudButton(28, 0 + pos, 6, 9, "", -1);
					pos++;
					if (Entity.selectedUnit.hasFreeSquadSlot()) {
						GameScreen.addHudButton(28, 0 + pos, 7, 38, "", -1);
						pos++;
					}

					GameScreen.addHudButton(28, 0 + pos, 1, 14, "", -1);
					pos++;
				}
				break;
			case 25 :
				GameScreen.addHudButton(28, 0 + pos, 8, 37, "", -1);
				pos++;
				GameScreen.addHudButton(28, 0 + pos, 9, 83, "", -1);
				pos++;
				GameScreen.addHudButton(28, 0 + pos, 0, 17, "", -1);
				pos++;
				GameScreen.addHudButton(28, 0 + pos, 1, 14, "", -1);
				pos++;

				break;
		}

		GameScreen.hudButtonCount = (byte) pos;
		GameScreen.hudSideButtonCount = (byte) pos1;

	}

	static void saveSquadSelection() {
		saveSquad(GameScreen.squadSlots);
	}

	public static void handleCoordinationEvent(int eventType, int param1) {

		if (eventType == 0) {

			GameFlow.clearTempState();

			GameScreen.focusGroup = new int[1];
			GameScreen.focusGroup[0] = -1;
			GameScreen.currentScreenId = 18;
			GameScreen.currentScreenKind = 18;
			GameFlow.clearTempState();
			TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			TaskManager.setLayerBit3(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
			rebuildLists();

			GameScreen.loadWindowGraphics();
			GameScreen.incrementDialogDepth();
			TaskManager.setLayerBit2(58, true);

			GameScreen.coordinationChanged = false;
			if (Entity.selectedUnit != null) {
				if (Entity.selectedUnit.squad[0] != null) {
					CellRenderer.setCellFlag7(18, 17, true);
					CellRenderer.setCellFrame(18, 17, Entity.selectedUnit.squad[0].variant);
				} else
					CellRenderer.setCellFlag7(18, 17, false);
			} else
				CellRenderer.setCellFlag7(18, 17, false);
			if (Entity.selectedUnit != null) {
				if (Entity.selectedUnit.squad[1] != null) {
					CellRenderer.setCellFlag7(18, 18, true);
					CellRenderer.setCellFrame(18, 18, Entity.selectedUnit.squad[1].variant);
				} else
					CellRenderer.setCellFlag7(18, 18, false);
			} else
				CellRenderer.setCellFlag7(18, 18, false);
			int index = 0;
			boolean compact;
			if (GameScreen.currentPlayer != 0)
				compact = true;
			else
				compact = Unit2.findIdleUnitIds().length <= 1;
			if (compact) {
				CellRenderer.setCellValue(18, 11, 3, -40 + CellRenderer.getCellValue(18, 11, 3));
				CellRenderer.setCellValue(18, 13, 3, -40 + CellRenderer.getCellValue(18, 13, 3));
			}
		}
		if (eventType == 2) {
			GameScreen.currentScreenId = 18;
			GameScreen.currentScreenKind = 18;
			GameFlow.handleSelectKeys();
			resetListLayouts();
			if (Entity.selectedUnit != null) {
				if (Entity.selectedUnit.squad[0] != null) {
					int x = CellRenderer.getCellValue(18, 1, 2);
					int y = CellRenderer.getCellValue(18, 1, 3);

					CellRenderer.setCellFlag7(18, 17, true);
					CellRenderer.setCellFrame(18, 17, Entity.selectedUnit.squad[0].variant);
				} else
					CellRenderer.setCellFlag7(18, 17, false);
			} else
				CellRenderer.setCellFlag7(18, 17, false);
			if (Entity.selectedUnit != null) {
				if (Entity.selectedUnit.squad[1] != null) {

					int _x = CellRenderer.getCellValue(18, 3, 2);
					int y = CellRenderer.getCellValue(18, 3, 3);

					CellRenderer.setCellFlag7(18, 18, true);
					CellRenderer.setCellFrame(18, 18, Entity.selectedUnit.squad[1].variant);
				} else
					CellRenderer.setCellFlag7(18, 18, false);
			} else
				CellRenderer.setCellFlag7(18, 18, false);
		}
		if (eventType == 1) {
			GameFlow.clearTempState();

			GameScreen.decrementDialogDepth();
			GameScreen.unloadWindowGraphics();

		}
		if (eventType == 3) {
			GameScreens2.clearSpriteFlagsOf(GameScreen.currentPanel);
		}
		if (eventType == 4) {
			renderCoordinationPanels();
			GameScreen.bypassActive = false;
		}

		if (eventType == 5) {
			switch (param1) {
				case 7 :
					Engine.clearKeys();
					if (GameScreen.soundPlaying)
						GameFlow.clearOverlay();

					GameScreen.playSound(0, false);
					if (GameScreen.currentPlayer == 0) {
						Entity.selectedUnit.startFuse(Entity.selectedUnit.squad[0], Entity.selectedUnit.squad[1]);
						setupHudButtons();
					} else
						Entity.selectedUnit.startMerge(Entity.selectedUnit.squad[0], Entity.selectedUnit.squad[1]);

					TaskManager.sendTaskEvent(58, false);
					break;
				case 14 :
					Engine.clearKeys();
					GameScreen.coordinationChanged = false;
					GameScreen.playSound(61, false);
					Entity.selectedUnit.detachSquadPair();
					rebuildLists();

					break;
				case 19 :
					Engine.clearKeys();
					GameScreen.playSound(61, false);
					TaskManager.sendTaskEvent(58, false);
					setupHudButtons();
					break;
				case 20 :
					GameScreen.playSound(60, false);
					Engine.clearKeys();
					GameScreen.openInfo(3, 2, false);
					break;
			}
		}
	}

	public static void updateItemListEntry(int eventType, int param1, int param2, int param3) {
		GameScreen.itemList.getScrollX();
		GameScreen.itemList.getScrollY();
		int _index = eventType * 4;
		if (param3 != GameScreen.activateEffect) {
			if (CellRenderer.hasFlag4(33, _index)) {

				CellRenderer.setCellValue(33, _index, 13, 3);

			} else {

				CellRenderer.setFlag1(33, _index, true);
			}
		}
		if (eventType != -1 && _index != -1 && param3 == GameScreen.activateEffect) {
			CellRenderer.setCellValue(33, _index, 13, 3);
			CellRenderer.setFlag1(33, _index, false);
			handleRecruitEvent(GameScreen.itemTarget, _index);
		}
	}

	public static void updateSquadScroll() {
		GameScreen.squadList.decelerate(Engine.frameTime);

	}

	static void fillHeroStats() {
		GameScreen.selectedDragon.hpHistory[0] = GameScreen.selectedDragon.hpHistory[1] = (byte) GameScreen.selectedDragon.progress;
		GameScreens2.clampSpriteValue(24, 6, GameScreen.selectedDragon.hpHistory[0]);
		GameScreen.priceTable = GameActions.getTable(2)[GameScreen.selectedDragon.variant];

		CellRenderer.setCellText(24, 4, GameScreen.selectedDragon.getLabel(false));
		int testValue = GameScreen.priceTable[14 + GameScreen.selectedDragon.rank2 - 1];
		CellRenderer.setCellSlot6(24, 11, 46);
		int sec = 60 * 1000 / testValue;
		int remains = (60 * 1000 - sec * testValue);
		String stime = (sec) + LevelLogic.getText(298);
		CellRenderer.setCellText(24, 7, LevelLogic.getText(106) + " " + GameScreen.selectedDragon.rank2);

		if (GameScreen.selectedDragon.rank2 == 20) {
			CellRenderer.setCellValue(24, 14, 13, 2);
			CellRenderer.setFlag4(24, 14, false);
			CellRenderer.setCellText(24, 19, LevelLogic.getText(107));
		} else {
			testValue = GameScreen.priceTable[36
					+ (GameScreen.selectedDragon.rank2 < 20 ? GameScreen.selectedDragon.rank2 : (byte) 20) - 1];
			CellRenderer.setCellText(24, 19, "x " + testValue);
		}
		CellRenderer.setCellText(24, 10, stime);

		if (GameScreen.selectedDragon.props[9] == 0) {
			CellRenderer.setFlag4Inverse(24, 15, true);
		} else
			CellRenderer.setFlag4Inverse(24, 15, false);
		CellRenderer.setCellEnabled(24, 3, false);
		CellRenderer.setCellEnabled(24, 21, false);
		CellRenderer.setCellEnabled(24, 22, false);

		if (GameScreen.selectedDragon.props[10] != 15) {
			CellRenderer.setCellEnabled(24, 3, true);

			CellRenderer.setCellSlot6(24, 3, GameScreen.selectedDragon.props[10]);
		}
		if (GameScreen.selectedDragon.props[11] != 15
				&& (GameScreen.selectedDragon.props[11] != GameScreen.selectedDragon.props[10])) {
			CellRenderer.setCellEnabled(24, 21, true);

			CellRenderer.setCellSlot6(24, 21, GameScreen.selectedDragon.props[11]);

		}
		if (GameScreen.selectedDragon.props[12] != 15) {
			CellRenderer.setCellEnabled(24, 22, true);

			CellRenderer.setCellSlot6(24, 22, GameScreen.selectedDragon.props[12]);

		}

	}

	static void assignSecondSlot(int index) {
		if (Entity.selectedUnit != null && Entity.selectedUnit.squad[1] != null) {
			Unit2 caller = Entity.selectedUnit.squad[1];
			caller.getOwner().removeSquadMember(1);
			caller.getPreviousOwner().releaseReservedSlot();
			caller.getPreviousOwner().addSquadMember(caller);
			caller.attachTo(caller.getPreviousOwner());

		}
		Unit2 unit = findOwnedUnit(index);
		unit.getOwner().reserveSquadSlot(unit.previousState);
		unit.getOwner().removeSquadMember(unit.previousState);
		Entity.selectedUnit.squad[1] = unit;
		Entity.selectedUnit.squadCount++;
		unit.attachTo(Entity.selectedUnit);
		updateSelectionHighlight();
		setupSchoolPanel();
		CellRenderer.setFlag4(18, 7, GameScreen.canConfirmAssignment());
		CellRenderer.setFlag4(18, 14, !GameScreen.hasAssignment());
	}

	static void resetBattleUnits() {

		if (GameScreen.playerFighter != null) {
			if (GameScreen.playerFighter.unit != null)
				GameScreen.playerFighter.unit.prepareFight(true);
		}

		for (int i = 0; i < GameScreen.fighterCount; i++) {
			if (GameScreen.fighterSprites[i] != null) {
				GameScreens2.resetSprite(GameScreen.fighterSprites[i], 0);
			}
		}
	}

	static void leaveToMap() {
		Entity.selectedUnit = null;
		TaskManager.sendTaskEvent(42, false);
		TaskManager.sendTaskEvent(42, false);
		GameScreen.returnToMap = true;
		GameScreen.stayInBattle = false;
		GameScreen.mode = 1;
		GameScreen.nextStage = 5;
		GameFlow.requestTransition(3);
	}

	public static void setSpellButtonsEnabled(boolean isTouch) {
		CellRenderer.setFlag4(37, 36, isTouch);
		CellRenderer.setFlag4(37, 37, isTouch);
		CellRenderer.setFlag4(37, 38, isTouch);
		if (!BattleLogic.isInEventQuest()) {
			if (!isTouch)
				CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], false);
			else
				CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[GameScreen.actionFocusIndex], true);
		}
	}

	static void handleItemClick(int itemId, int column) {
		switch (column % 4) {

			case 0 :
				GameScreen.playSound(60, false);
				assignFirstSlot(itemId);
				GameScreen.needsRedraw = true;
				GameScreen.forceRedraw = true;
				break;
		}
	}

	public static void layoutOwnedList() {
		GameScreen.getCellBounds(GameScreen.measureBuf, 32, 0, CellRenderer.getCellValue(32, 0, 2), CellRenderer.getCellValue(32, 0, 3));
		int sx = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
		int sy = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];

		GameScreen.ownedList.resetScroll();
		GameScreen.ownedList.setColumns(1);
		GameScreen.ownedList.setOrientation(0);
		GameScreen.ownedList.setMinWidth(CellRenderer.getCellValue(18, 15, 5));
		GameScreen.ownedList.setMinHeight(CellRenderer.getCellValue(18, 15, 6));
		int vC = countOwnedListItems();
		GameScreen.ownedList.fillHitWidths(sx + 1);
		GameScreen.ownedList.fillHitHeights(sy + 1);
		GameScreen.ownedList.fillItemWidths(sx);
		GameScreen.ownedList.fillItemHeights(CellRenderer.getCellValue(18, 15, 7) + sy + 2);
		GameScreen.ownedList.setOrientation(0);
		fillOwnedList(vC);
		GameScreen.ownedList.setLockX(true);
		GameScreen.ownedList.setLockY(false);
		GameScreen.ownedListX = GameScreen.measureBuf[0];
		GameScreen.ownedListY = GameScreen.measureBuf[1];
		GameScreen.ownedPanelRect[0] = CellRenderer.getCellValue(18, 15, 2);
		GameScreen.ownedPanelRect[1] = CellRenderer.getCellValue(18, 15, 3);
		GameScreen.ownedPanelRect[2] = CellRenderer.getCellValue(18, 15, 5);
		GameScreen.ownedPanelRect[3] = CellRenderer.getCellValue(18, 15, 6);

		GameScreen.ownedList.resetScroll();
		GameScreen.ownedSelection = 0;
		GameScreen.ownedTarget = 0;
		if (countAllOwned() > 0)
			updateListItem(GameScreen.ownedSelection, 0, 0, GameScreen.normalEffect);
	}

	public static void updateSquadListEntry(int eventType, int param1, int param2, int param3) {
		GameScreen.squadList.getScrollX();
		GameScreen.squadList.getScrollY();
		int _index = eventType * 8;
		CellRenderer.setFlag1(38, _index, true);
		if (eventType == -1 || _index == -1 || param3 != GameScreen.activateEffect)
			return;
		if (ListGrid.scrollChanged)
			return;
		if (GameScreen.touchHoldTime < 400)
			return;
		handleSquadSelectEvent(GameScreen.squadTarget, _index);
	}

	public static void setupHudButtons() {
		GameScreen.hudButtonCount = 0;
		if (Entity.selectedUnit == null)
			return;
		CellRenderer.restoreLayerCells(28);
		switch (Entity.selectedUnit.kind) {
			case 1 :
				GameScreens2.rebuildChoiceList28b();
				break;
			case 2 :
				GameScreens2.rebuildChoiceList28();
				break;
			case 3 :
				setupSchoolPanel();
				break;
			case 4 :
				setupFortPanel();
				break;
			case 5 :
				setupBarracksPanel();
				break;
			case 6 :
				setupTentPanel();
				break;
			case 7 :
				setupStablesPanel();
				break;
			case 8 :
				setupBuildPanel();
				break;
			case 10 :
				GameScreens2.rebuildChoiceList28Alt();
				break;
		}

	}

	public static void setupFortPanel() {
		CellRenderer.restoreLayerCells(28);
		byte unitType = Entity.selectedUnit.category;
		boolean ok = Entity.selectedUnit.canInteract();
		int squadCount = Entity.selectedUnit.squadCount;
		int squadCap = Entity.selectedUnit.squadCap;
		for (int i = 0; i <= 9; i++) {
			CellRenderer.setEnabled(28, i, false);
		}
		int pos = 0;
		int pos1 = 0;

		switch (unitType) {
			case 2 :
				GameScreen.addHudButton(28, 0, 2, 10, "", -1);
				pos++;
				GameScreen.addHudButton(28, 0 + pos, 1, 14, "", -1);
				pos++;
				break;
			case 10 :
			case 7 :
			case 11 :
			case 4 :
				if (GameScreen.currentPlayer == 0) {
					if (Entity.selectedUnit.stateCode == 12 && !GameScreen.isPlayerUnitReady())
						return;

					if (Entity.selectedUnit.canLevelUp() && unitType != 7 && unitType != 10) {
						GameScreen.addHudButton(28, 0 + pos, 6, 11, "", -1);
						pos++;
					}
					if (unitType == 4) {
						GameScreen.addHudButton(28, 0 + pos, 4, 12, "", -1);
						int unitLevel = Entity.selectedUnit.getCost();
						CellRenderer.setFlag18(28, 10 + pos, true);
						CellRenderer.setCellText(28, 10 + pos, GameScreen.formatPrice(unitLevel));
						pos++;

					}
					if (unitType == 7) {
						GameScreen.addHudButton(28, 0 + pos, 2, 10, "", -1);
						pos++;
					}
					if (ok && (unitType != 7 && unitType != 10)) {
						GameScreen.addHudButton(28, 0 + pos, 3, 13, "", -1);
						int z = GameActions.getLevelStat(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant, Entity.selectedUnit.level);
						CellRenderer.setFlag18(28, 10 + pos, true);
						CellRenderer.setCellText(28, 10 + pos, GameScreen.formatPrice(z));

						pos++;
					}
					if (unitType == 10) {
						GameScreen.addHudButton(28, 0 + pos, 2, 10, "", -1);
						pos++;
					}
					if (unitType == 11) {
						GameScreen.addHudButton(28, 7 + pos1, 7, 32, "", -1);
						pos1++;

					}
					if (unitType != 7 && unitType != 10) {
						GameScreen.addHudButton(28, 0 + pos, 0, 17, "", -1);
						pos++;
						GameScreen.addHudButton(28, 0 + pos, 1, 14, "", -1);
						pos++;
					}

				} else {
					GameScreen.addHudButton(28, 0 + pos, 6, 11, "", -1);
					pos++;
					GameScreen.addHudButton(28, 0 + pos, 1, 14, "", -1);
					pos++;
				}

				break;
		}

		GameScreen.hudButtonCount = (byte) pos;
		GameScreen.hudSideButtonCount = (byte) pos1;
	}

	static void renderCoordinationPanels() {

		if (GameScreen.focusGroup == null) {
			GameScreen.focusGroup = new int[1];
			GameScreen.focusGroup[0] = -1;
		}

		if (GameScreen.focusGroup[0] == 10 || GameScreen.forceRedraw)
			renderOwnedPanel(false);
		if (GameScreen.focusGroup[0] == 12 || GameScreen.forceRedraw)
			renderItemPanel(false);
	}

	public static void renderOwnedPanel(boolean isTouch) {
		GameScreens2.saveViewport(GameScreen.ownedPanelRect[0], GameScreen.ownedPanelRect[1], GameScreen.ownedPanelRect[2], GameScreen.ownedPanelRect[3]);
		if (GameScreen.focusGroup[0] == 10)
			System.arraycopy(GameScreen.ownedPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
		int unused1 = 0;
		int unused2 = 0;
		drawOwnedList();
		GameScreens2.restoreViewport();
	}

	static int countAllOwned() {
		return GameScreen.countOwned(false);
	}

	public static void refreshBattleResultButton() {

		if (CellRenderer.getCellValue(48, 19, 9) == 1) {
			CellRenderer.setCellValue(48, 19, 7, 1);
			GameScreen.refreshWindow(48, true);
			CellRenderer.setCellValue(48, 19, 9, 0);
		}
	}

	static void handleTechSlotClick(int techId, int column) {
		Engine.clearKeys();
		switch (column % 10) {
			case 1 :
				int currentLabel = 0;
				switch (Entity.selectedUnit.rank) {
					case 1 :
						currentLabel = 3;
						break;
					case 2 :
						currentLabel = 1;
						break;
					case 3 :
						currentLabel = 0;
						break;
				}

				int currentWeaponLevel = GameScreen.findTechRow(GameActions.getTableCell(14, techId + currentLabel, 10));
				int round = 0;
				int cost = -1;
				currentLabel = GameScreen.techTable[currentWeaponLevel][4];
				int done = GameScreen.techTable[currentWeaponLevel][1];
				if (GameScreen.currentPlayer == 0) {
					if (GameScreen.techTable[currentWeaponLevel][6] > Entity.selectedUnit.rank)
						return;
					GameScreen.purchaseType = 3;
					GameScreen.purchaseId = currentWeaponLevel;
					GameScreen.purchaseTarget = Entity.selectedUnit;
					if (!GameScreen.canAfford(done == 0, currentLabel))
						return;
					Entity.selectedUnit.startRewardState(currentWeaponLevel);
					GameScreen.canSpend(done == 0, currentLabel);
					TaskManager.sendTaskEvent(59, false);
					GameScreen.updateBuildingIcon(34, 1, -1);
					TaskManager.updateObjective(13, 0);
					TaskManager.updateObjective(14, currentWeaponLevel);
					LevelLogic.dispatchEvent(30, currentWeaponLevel, -1, -1);

					GameScreen.techTable = null;

				} else {
					TaskManager.sendTaskEvent(59, false);
					Entity.selectedUnit.targetId = currentWeaponLevel;

					Unit.applyReward(1, Entity.selectedUnit.getTargetValue(5), Entity.selectedUnit, Entity.selectedUnit.size * 24, -24);
					GameActions.registerAdRequest();

					GameScreen.extraFlag = true;
					Entity.deselect(true);

					LevelLogic.dispatchEvent(32, techId, -1, -1);
				}

				break;
			case 7 :
			case 0 :
			case 6 :

				GameScreen.selectTechInfo(techId);

				break;
		}
	}

	static void payToFinish() {

		if (GameScreen.canSpend(false, Entity.selectedUnit.getTimeLeftRating())) {
			GameScreen.playSound(71, false);
			TaskManager.sendTaskEvent(18, false);
			if (Entity.selectedUnit.kind == 1 && GameScreen.selectedIndex != -1) {
				Entity.selectedUnit.squad[GameScreen.selectedIndex].finishNow();
				if (GameScreen.isPlayerUnitReady()) {
					if (Entity.selectedUnit.squad[GameScreen.selectedIndex].def.values[16] == 0)
						TaskManager.sendTaskEvent(57, true);
					else
						TaskManager.sendTaskEvent(57, true);
				}

			} else {
				Entity.selectedUnit.resetTimer();
				TaskManager.setLayerState(64, true, true);
				GameScreen.showHud();
			}
			if (!TaskManager.isLayerVisible(57))
				SpriteLayer.refresh(0);
		}
	}

	static void showMessage(byte windowId, String message) {
		GameScreen.showNotice(windowId, message, -1);
	}

	/**
	 * The keys of window 28, as handleLevelSelectInput moves window 29's focus: the d-pad moves it
	 * over the first hudFocusCount buttons of hudFocusOrder (the ones its opening counted shown),
	 * select presses the focused one (TaskManager.keyPressed), clear and the right soft key let go
	 * of the selected object, which closes the window (GameLoop.updateDialogState).
	 */
	static void handleBuildMenuInput() {
		if (GameScreen.currentScreenKind != 28) {
			return;
		}
		int previous = GameScreen.hudFocusIndex;
		if (Engine.isKeyPressed(3) || Engine.isKeyPressed(10) || Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
			if (GameScreen.hudFocusIndex > 0)
				GameScreen.hudFocusIndex--;
		} else if (Engine.isKeyPressed(4) || Engine.isKeyPressed(12) || Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
			if (GameScreen.hudFocusIndex < GameScreen.hudFocusCount - 1)
				GameScreen.hudFocusIndex++;
		} else if (Engine.isKeyPressed(48) || Engine.isKeyPressed(19)) {
			Engine.clearKeys();
			Entity.deselect(true);
			return;
		}
		if (previous != GameScreen.hudFocusIndex) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			GameScreen.playSound(62, false);
			CellRenderer.setFlag1(28, GameScreen.hudFocusOrder[previous], false);
			CellRenderer.setFlag1(28, GameScreen.hudFocusOrder[GameScreen.hudFocusIndex], true);
		}
	}

	static void handleLevelSelectInput() {

		if (GameScreen.pendingRedraw) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], true);
			GameScreen.pendingRedraw = false;
		}

		if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 29) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			if (CellRenderer.hasFlag4(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex]))
				return;
			TaskManager.sendTaskAck(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex]);

		} else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 29) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			if (BattleLogic.isInEventQuest())
				return;
			CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], false);
			GameScreen.levelFocusIndex--;
			if (GameScreen.levelFocusIndex < 0)
				GameScreen.levelFocusIndex++;
			else
				GameScreen.playSound(62, false);
			CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], true);
		} else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 29) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			if (BattleLogic.isInEventQuest())
				return;
			CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], false);
			GameScreen.levelFocusIndex++;
			if (GameScreen.levelFocusIndex >= GameScreen.levelFocusOrder.length)
				GameScreen.levelFocusIndex--;
			else
				GameScreen.playSound(62, false);
			CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], true);
		} else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 29) {
			GameScreen.needsRedraw = true;
			GameScreen.forceRedraw = true;
			if (BattleLogic.isInEventQuest())
				return;
			TaskManager.sendTaskAck(29, 19);
		}
	}

	public static void fillLevelInfo() {

		int _gender = -1;
		short level = GameScreen.player.values[7];
		GameScreen.initWindowLayout(29, 29, false);
		CellRenderer.setCellEnabled(29, 18, true);
		CellRenderer.setCellValue(29, 17, 9, 0);
		CellRenderer.setCellTextById(29, 14, 3102);
		CellRenderer.setCellTextById(29, 32, 3102);
		CellRenderer.setCellText(29, 12, "");
		int currentQuest = GameScreen.levelInfo[GameScreen.getCurrentLevelIndex()][0];
		int gender = GameScreen.levelInfo[GameScreen.getCurrentLevelIndex()][1];
		CellRenderer.setCellFrame(29, 4, currentQuest);
		CellRenderer.setCellEnabled(29, 5, false);
		CellRenderer.setCellText(29, 6, LevelLogic.getText(106) + " " + level);
		CellRenderer.setCellText(29, 37, "" + gender);
		CellRenderer.setEnabled(29, 23, true);
		CellRenderer.setCellEnabled(29, 28, false);
		CellRenderer.setFlag18(29, 9, false);
		CellRenderer.setFlag18(29, 11, false);
		CellRenderer.setFlag18(29, 15, false);
		CellRenderer.setFlag18(29, 30, false);
		CellRenderer.setFlag18(29, 31, false);
		CellRenderer.setFlag18(29, 32, false);
		CellRenderer.setFlag18(29, 33, false);
		CellRenderer.setFlag18(29, 34, false);
		CellRenderer.setFlag18(29, 35, false);
		CellRenderer.setFlag18(29, 36, false);
		if (currentQuest != -1) {
			if (GameActions.getTableCell(9, currentQuest, 3) != 15) {
				CellRenderer.setCellSlot6(29, 25, GameActions.getTableCell(9,
						currentQuest, 1)
						+ 0);
				CellRenderer.setCellSlot6(29, 26,
						GameActions.getTableCell(9, currentQuest, 2) + 0);
				CellRenderer.setCellSlot6(29, 27,
						GameActions.getTableCell(9, currentQuest, 3) + 0);
				CellRenderer.setCellEnabled(29, 25, true);
				CellRenderer.setCellEnabled(29, 26, true);
				CellRenderer.setCellEnabled(29, 27, true);
			} else if (GameActions.getTableCell(9, currentQuest, 2) != 15) {
				CellRenderer.setCellSlot6(29, 25, GameActions.getTableCell(9,
						currentQuest, 1)
						+ 0);
				CellRenderer.setCellSlot6(29, 26,
						GameActions.getTableCell(9, currentQuest, 2) + 0);
				CellRenderer.setCellEnabled(29, 25, true);
				CellRenderer.setCellEnabled(29, 26, true);
				CellRenderer.setCellEnabled(29, 27, false);
			} else {
				CellRenderer.setCellSlot6(29, 25, GameActions.getTableCell(9,
						currentQuest, 1)
						+ 0);
				CellRenderer.setCellEnabled(29, 25, true);
				CellRenderer.setCellEnabled(29, 26, false);
				CellRenderer.setCellEnabled(29, 27, false);
			}
		}
		CellRenderer.setCellText(29, 16, LevelLogic.getText(201));

	}

	/**
	 * Breeding: the selected dragon goes to the first free slot of the breeding cave (kind 3),
	 * keeping a reserved slot in its home as assignFirstSlot does, and the breed selection (window
	 * 18 in layer 58) opens on the cave. With start false only the check runs. False when there is
	 * no cave or it has no free slot.
	 */
	static boolean recruitHero(boolean start) {
		Unit cave = ActorHandler.findActorOfType(3);
		if (cave == null || !cave.hasFreeSquadSlot())
			return false;
		if (start) {
			Unit2 dragon = GameScreen.selectedDragon;
			dragon.getOwner().reserveSquadSlot(dragon.previousState);
			dragon.getOwner().removeSquadMember(dragon.previousState);
			cave.addSquadMember(dragon);
			dragon.attachTo(cave);
			Entity.selectedUnit = cave;
			openUnitScreen();
		}
		return true;
	}

	/**
	 * The chosen fighters become the battle roster that BattleLogic builds the heroes from.
	 */
	static void saveSquad(int[] slots) {
		GameScreen.regularSlotIds = new int[slots.length];
		System.arraycopy(slots, 0, GameScreen.regularSlotIds, 0, slots.length);
		GameScreen.entries = GameScreen.squadUnitIds;
	}

	/**
	 * Ends the fight at once with the debug outcome forceWin, the way BattleLogic ends it when a
	 * side runs out of fighters.
	 */
	static void finishBattle() {
		GameScreen.battleEnded = true;
		GameScreen.attackerTurn = GameScreen.forceWin;
		GameScreen.waitTimer = 0;
		BattleLogic.sendBattleEndEvents(GameScreen.attackerTurn);
	}

	/**
	 * The paid revive: the fighter is back at full hp, the battle goes on (its outcome no longer
	 * shown: BattleLogic.clearPendingFlags, the fighters drawn again) and window 83 closes.
	 */
	static void revivePlayer() {
		GameScreen.playerFighter.unit.hp = GameScreen.playerFighter.unit.maxHp;
		GameScreen.hpLerpTimer = 0;
		GameScreen.battleEnded = false;
		GameScreen.showingDamage = false;
		BattleLogic.clearPendingFlags();
		GameScreen.menuOpen = false;
		GameScreen.reviveCount++;
		TaskManager.removeLayer(83);
	}

	/** Revive price for a stage: the fight entry price, column 27 of table 23. */
	static int getReviveCost(int stage) {
		return GameActions.getTableCell(23, stage, 27);
	}

	/** Coins won on a stage: column 26 of table 23, which BattleLogic also pays in coins. */
	static int getRewardGold(int stage) {
		return GameActions.getTableCell(23, stage, 26);
	}

	/**
	 * The large yes/no box: the background grows by the 32 px the text cell gains and moves up by
	 * half of it, from the default layout so that repeated opens do not add up.
	 */
	static void layoutLargeDialog() {
		CellRenderer.setCellValue(9, 0, 3, CellRenderer.getAltCellValue(9, 0, 3) - 16);
		CellRenderer.setCellValue(9, 0, 6, CellRenderer.getAltCellValue(9, 0, 6) + 32);
	}

	/**
	 * Puts the quest popup's layer back at its saved vertical offset when its slide ends.
	 */
	static void restoreHudState(int offset) {
		GameScreen.mapRects[60][1] = offset;
	}
}
