/**
 * Screen logic for the building HUD, squad, hero, tech, battle and dialog windows. Each
 * handle*Event method receives the same event codes: 0 sets a window up, 1 tears it down, 2 runs
 * once per update (timers add Platform.frameTime), 3 follows a repaint, 4 draws custom content,
 * and 5 carries a pressed button id in param1.
 */
public class ScreenController {

	public static void setupBuildPanel() {
		byte unitType = World.selectedBuilding.state;
		World.selectedBuilding.updateState();
		int squadCount = World.selectedBuilding.assignedCount;
		int squadCap = World.selectedBuilding.capacity;
		for (int i = 0; i <= 9; i++) {
			Elements.setButtonVisible(28, i, false);
		}
		// Outside game mode 0 no button is added and the counts are left as they were.
		if (Engine.gameMode == 0) {
			if (World.tutorialStep == 0) {
				Overlays.addHudButton(28, 0, 0, 17, 27, -1);
				Overlays.addHudButton(28, 1, 4, 12, 32, -1);
				int unitLevel = World.selectedBuilding.getPrice();
				Elements.setTextVisible(28, 11, true);
				Engine.setText(28, 11, Engine.formatPrice(unitLevel));
			}
			Engine.hudButtonCount = (byte) 2;
			Engine.hudSideButtonCount = 0;
		}
	}

	public static void updateListScroll() {
		Engine.itemList.update(Platform.frameTime);
	}

	public static void handleMainMenuEvent(int eventType, int param1) {

		if (eventType == 0) {
			Engine.hideHud();
			Engine.playSound(63, false);
			Engine.needsRedraw = true;
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			Windows.pauseGame();
			// Set on open and cleared on the first paint (event 3), so the open sound plays once.
			Engine.confirmSoundPending = true;
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.setText(7, 4, Engine.dialogTitle);
			Engine.setText(7, 3, Engine.dialogText);

			if (Engine.dialogImage != -1) {
				Elements.setProperty(7, 5, 5, Engine.dialogImage);
				// Garbage is collected before and after loading the dialog image to keep heap use
				// down around the load.
				Platform.collectGarbage();
				Resources.loadImage(1, Engine.dialogImage);
				Platform.collectGarbage();
			}
			if (Engine.dialogPalette != -1)
				Elements.setProperty(7, 5, 6, Engine.dialogPalette);
			Overlays.openOverlay();
		}

		if (eventType == 1) {
			Engine.showHud();
			Resources.clearTouchAreas();
			if (Engine.dialogImage >= 0) {
				Resources.unloadImage(1, Engine.dialogImage);

			}
		}

		if (eventType == 5) {
			if (param1 == 2) {
				Engine.playSound(60, false);
				Engine.setWindowOpen(7, false, false);
				if (Windows.getDialogDepth() >= 0)
					Windows.closeDialog(1);
				Windows.resumeGame();
			}
		}

		if (eventType == 3) {
			if (Engine.confirmSoundPending) {
				Engine.playSound(63, false);
				Engine.confirmSoundPending = false;
			}
			Elements.resetFocus(Engine.activeWindow);
			Engine.focusedWindow = 7;
			if (Engine.needsFullRepaint)
				Windows.invalidate();

		}

		if (eventType == 2) {
			Engine.inputWindow = 7;
			// Key 5 or 11 presses the default button, but only when it is visible.
			if ((Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) && Engine.inputWindow == 7) {
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				if (Elements.isButtonVisible(7, 2)) {
					Windows.pressButton(7, 2);
				}
			}
		}

	}

	public static void activateItemSlot(int index) {
		switch (Engine.slotActions[index]) {
			case 0 :
				Panels.showInfo();
				break;
			case 1 :
				Engine.playSound(60, false);
				selectSquad(3, World.selectedBuilding.typeId);
				break;
			case 2 :
				Engine.playSound(60, false);
				Panels.upgradeBuilding();
				break;
			case 4 :
				Engine.playSound(60, false);
				Panels.moveBuilding();
				break;
			case 6 :
				Engine.playSound(60, false);
				Engine.pendingOffer = 0;
				// A positive stats[14] opens window 35. Otherwise it is seeded with 23552 so the
				// next tap takes the window path, and the state change below runs.
				if (Engine.playerData.stats[14] > 0)
					Windows.showWindow(35, true);
				else {
					Engine.playerData.stats[14] = 23552;
					Engine.nextState = 4;
					Engine.nextSubState = 10;
					Resources.changeState(3);
				}
				break;
		}
	}

	public static void activateBuildingSlot(int index) {
		switch (Engine.slotActions[index]) {
			case 0 :
				Panels.showInfo();
				break;
			case 1 :
				Engine.playSound(60, false);
				selectSquad(3, World.selectedBuilding.typeId);
				break;
			case 2 :
				Engine.playSound(60, false);
				Panels.upgradeBuilding();
				break;
			case 4 :
				Engine.playSound(60, false);
				Panels.moveBuilding();
				break;
			case 6 :
				Engine.playSound(60, false);
				if (Engine.gameMode == 0)
					openUnitScreen();
				else if (GameData.isOnline())
					openUnitScreen();
				else
					Engine.showOfflineMessage();
				break;
			case 7 :
				Engine.playSound(60, false);
				World.selectedBuilding.clearAssignments();
				if (World.selectedBuilding.buildingType == 3)
					World.refreshBuildings(true);
				break;
			case 8 :
				Engine.playSound(60, false);
				// The assigned unit moves to the commander only when the commander has a free
				// slot; otherwise a popup explains why.
				if (Army.getCommander().hasFreeSlot()) {
					Unit unit = World.selectedBuilding.assignedUnits[0];
					Army.getCommander().removeUnit(unit);
					unit.setState((byte) 13);
					unit.setBuilding(Army.getCommander());
					World.selectedBuilding.removeAssignment(0);
					World.selectedBuilding.setState((byte) 4);
					if (World.selectedBuilding.buildingType == 3)
						World.refreshBuildings(true);
				} else
					Engine.showPopup(3, Texts.getText(102));
				break;
			case 9 :
				Engine.playSound(60, false);
				int unitLevel = World.selectedBuilding.assignedUnits[0].getPrice();
				String text = Texts.getText(268);
				Engine.textArgs[0] = "" + unitLevel;
				Engine.showDialog(2, Texts.replaceArgs(text, Engine.textArgs, '#'), 9);
				break;
		}
	}

	public static void updateListItem(int index, int unused1, int unused2, int state) {
		Engine.ownedList.getScrollX();
		Engine.ownedList.getScrollY();
		// Each owned-list row has 4 elements, and element index * 4 is the row's button.
		int columnWidth = index * 4;
		if (state != Engine.eventRelease) {
			if (Elements.isDisabled(32, columnWidth))
				Elements.setProperty(32, columnWidth, 13, 3);
			else
				Elements.setFocus(32, columnWidth, true);
		}
		// Only the release event triggers the assignment. Press events only move focus or mark a
		// disabled row.
		if (index != -1 && columnWidth != -1 && state == Engine.eventRelease) {
			Elements.setProperty(32, columnWidth, 13, 2);
			Elements.setFocus(32, columnWidth, false);
			handleItemClick(Engine.ownedTarget, columnWidth);
		}
	}

	public static void handleSquadSelectEvent(int eventType, int param1) {
		Engine.needsRepaint = true;
		Engine.needsRedraw = true;
		GameData.selectEntry(GameData.getValue(14, eventType, 0));
		// param1 is an element index in window 38, where each list row has 8 elements. param1 % 8
		// picks the element within the row, and param1 / 8 picks the row.
		switch (param1 % 8) {
			case 0 :
				toggleSquadMember(param1);
				int action = 0;
				for (int i = 0; i < Engine.maxSquadSize; i++) {
					if (Engine.squadSlots[i] != -1) {
						// Same 5-wide stride as showCancelSlot. A filled slot shows its unit icon
						// and cancel button and hides the empty marker.
						int k = i * 5;
						int unitId = ((Unit) World.units[Engine.squadUnitIds[Engine.squadSlots[i]]]).spriteId;
						Elements.setElementVisible(36, 19 + k, false);
						Elements.setElementVisible(36, 18 + k, false);
						Elements.setButtonVisible(36, 17 + k, true);
						Elements.setIcon(36, 16 + k, unitId);
						Elements.setImageVisible(36, 16 + k, true);
						action++;
					} else {
						showCancelSlot(i);
					}
				}
				// action counts filled slots after the toggle. A higher count than last time plays
				// the add sound, otherwise the remove sound.
				if (action > Engine.lastSquadCount)
					Engine.playSound(60, false);
				else
					Engine.playSound(61, false);
				Engine.lastSquadCount = action;
				break;
			case 1 :
			case 2 :
			case 3 :
				break;
			case 4 :
				Engine.playSound(51, false);
				int squadIndex = param1 / 8;
				selectSquad(0, ((Unit) World.units[Engine.squadUnitIds[squadIndex]]).typeId);
				break;
			case 5 :
			case 6 :
			case 7 :
				break;
		}
	}

	public static void refreshHudLayout(boolean force) {
		Panels.drawPanel(Engine.squadPanelRect[0], Engine.squadPanelRect[1], Engine.squadPanelRect[2], Engine.squadPanelRect[3]);
		// highlightRect is created here on first use. renderItemPanel and renderOwnedPanel copy
		// into it and need it allocated first.
		if (Engine.highlightRect == null)
			Engine.highlightRect = new int[4];
		System.arraycopy(Engine.squadPanelRect, 0, Engine.highlightRect, 0, Engine.highlightRect.length);
		int unused1 = 0;
		int unused2 = 0;
		drawSquadList();
		Panels.drawScrollBar();
	}

	public static void handleBattleEvent(int eventType, int param1) {
		if (eventType == 0) {
			if (Engine.images[1][3] == null)
				Resources.loadImage(1, 3);
			if (Engine.images[1][2] == null)
				Resources.loadImage(1, 2);
			Engine.hideHud();
			Engine.trainingChanged = true;
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			Engine.focusedWindow = 15;
			Engine.inputWindow = 15;
			Windows.pauseGame();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Windows.setWindowBlocking(Windows.getWindowSlot(Engine.activeWindow), true);
			Overlays.openOverlay();
			Engine.loadWindowGraphics();

			World.loadUnits(Engine.gameMode, 4);
			if (Requests.pending != null) {
				for (int i = 0; i < Requests.pending.length; i++) {
					Requests.pending[i] = null;
				}
			}
			Panels.prepareBattle();
			Engine.setText(15, 10, Texts.getText(Engine.dragonInfo[Engine.currentDragon][6]));
			Engine.setText(15, 12, Texts.getText(Engine.dragonInfo[Engine.currentDragon][7]));
			if (Engine.recordScore != 0) {
				Elements.setProperty(15, 5, 2, Display.width / 2 - Elements.getProperty(15, 7, 1));
				Elements.setProperty(15, 7, 2, Display.width / 2 + 10);
			}
			if (Engine.recordScore == 0) {
				Engine.setText(15, 7, "-");
			} else
				Engine.setText(15, 7, Texts.formatValue(Engine.recordScore));
			if (Engine.recordGold == 0) {

				Elements.setElementVisible(15, 6, false);
				Elements.setTextVisible(15, 11, false);
				Engine.setText(15, 11, "-");

			} else
				Engine.setText(15, 11, Texts.formatValue(Engine.recordGold));
			Engine.selectedDragon = Engine.currentDragon;
			int dragonIndex = 0;

			int state;
			// The -1 check must come first, because the branches below index dragonInfo with
			// selectedDragon.
			if (Engine.selectedDragon == -1) {
				dragonIndex = 19;
				state = 0;
			} else if (Engine.dragonInfo[Engine.selectedDragon][13] == 0) {
				dragonIndex = 19;
				state = 0;
			} else if (Engine.dragonInfo[Engine.currentDragon][13] == 1) {
				dragonIndex = 53;
				state = 1;
			} else {
				dragonIndex = 19;
				state = 0;
			}
			Resources.loadImage(1, dragonIndex);
			Engine.setGroupLoaded(Engine.battleImages, true);
			Elements.setProperty(15, 2, 5, dragonIndex);
			Elements.setProperty(15, 2, 6, state);
			Windows.setWindowActive(8, true);
			Resources.clearTouchAreas();
			if (Windows.isWindowOpen(9))
				Elements.setElementVisible(15, 2, false);

		}

		if (eventType == 1) {
			Resources.clearTouchAreas();
			Overlays.stopMusic();
			Overlays.closeOverlay();
			Engine.unloadWindowGraphics();
			Texts.resetTutorial();
			Engine.setGroupLoaded(Engine.battleImages, false);
			// The image to release is read back from element (15,2,5), where open stored it. This
			// way close frees the same index that open loaded.
			short image = Elements.getProperty(15, 2, 5);
			if (Engine.images[1][image] != null) {
				Engine.images[1][image].release();
				Engine.images[1][image] = null;
			}
			Engine.showHud();

		}

		if (eventType == 2) {

			short image = Elements.getProperty(15, 2, 5);
			if (Engine.images[1][image] == null) {
				Engine.setGroupLoaded(Engine.battleImages, false);
				Engine.images[1][image].release();
				Engine.images[1][image] = null;
			}
			Engine.focusedWindow = 15;
			Engine.needsRedraw = true;
			Engine.needsRepaint = true;
			Engine.skipOverlay = !Engine.needsFullRepaint;
			Engine.inputWindow = 15;
			if ((Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) && Engine.inputWindow == 15) {
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				Engine.playSound(60, false);
				Windows.pressButton(15, 4);
			}
		}

		if (eventType == 5) {
			if (param1 == 4) {
				Platform.clearKeys();
				Engine.playSound(60, false);
				Engine.setWindowOpen(8, false, false);
			}
			Engine.heroTutorialTimer = 99;
		}

		if (eventType == 3) {
			Elements.resetFocus(Engine.activeWindow);
		}
	}

	public static void drawItemList() {
		Engine.drawList(33, Engine.itemList.getScrollX(), Engine.itemList.getScrollY());
	}

	public static void handleResultEvent(int eventType, int param1) {
		if (eventType == 0) {
			Resources.clearTouchAreas();

			Engine.buttonOrder = new int[]{1, 3, 12, 13};
			Engine.focusedWindow = 42;
			Windows.setWindowActive(53, true);
			if (Battle.isPointerMode())
				Engine.needsRedraw = true;
			Engine.inputWindow = 42;
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.setWindowOpen(64, false, true);
			fillHeroDetails();
			Engine.loadHeroGraphics();
			Engine.loadIconGraphics();
			Engine.resultFocusIndex = 0;

			Elements.setFocus(42, Engine.resultFocusOrder[Engine.resultFocusIndex], true);
		}

		if (eventType == 1) {
			Elements.setButtonVisible(6, 6, Engine.isTutorialFinished());
			Panels.setupTemplePanel();
			Engine.unloadHeroGraphics();
			Engine.unloadIconGraphics();
			Resources.clearTouchAreas();

		}

		if (eventType == 2) {
			Engine.inputWindow = 42;

			Engine.updateResultScreen();
			if (Engine.focusedWindow != 42) {
				Resources.clearTouchAreas();

				Engine.buttonOrder = new int[]{1, 3, 12, 13};
				Engine.focusedWindow = 42;
			}
			if (Battle.isPointerMode()) {
				Engine.skipOverlay = !Engine.needsFullRepaint;
				Engine.needsRedraw = true;
				Engine.needsRepaint = true;
			}
		}

		if (eventType == 3) {
			if (Battle.isPointerMode() && Engine.needsRepaint) {
				Renderer.repaint(Platform.graphics, 0);
				Windows.invalidate();
			} else if (Engine.needsFullRepaint)
				Windows.invalidate();
		}

		if (eventType == 4) {
			int bb[] = new int[4];
			Engine.getClipBounds(bb, 42, 1, Elements.getProperty(42, 1, 2), Elements.getProperty(42, 1, 3));
			short _x = Elements.getProperty(42, 5, 2);
			short _y = Elements.getProperty(42, 5, 3);
			Platform.setClip(bb[0], bb[1], bb[2] - bb[0], bb[3] - bb[1]);
			short[] slotPosition = Engine.layout[42][14];
			// The second clip replaces the first. The full-screen clip afterwards keeps later
			// drawing from being cut to the hero slot.
			Platform.setClip(slotPosition[2], slotPosition[3], slotPosition[5], slotPosition[6]);
			Engine.selectedHero.draw(_x, (_y + 15));
			Platform.setClip(0, 0, Display.width, Display.height);
		}

		if (eventType == 5) {
			switch (param1) {
				case 8 :
					Platform.clearKeys();
					if (GameData.isOnline()) {
						if (!Unit.busy) {
							Engine.selectedHero.confirmRecruit();
							fillHeroDetails();
							Panels.setupTemplePanel();
							Texts.trackEvent(27, Resources.getRegionId(Engine.gameMode), -1, -1);
							Requests.send(0, Requests.nextId(), World.selectedBuilding, World.selectedBuilding.column * 24, -24);
							Windows.showWindow(53, false);
							GameData.sendRequests();
						}
						if (Battle.isPointerMode())
							Engine.needsFullRepaint = true;

					} else {
						Engine.showOfflineMessage();
					}
					break;
				case 9 :
					Engine.playSound(60, false);
					Platform.clearKeys();
					if (GameData.isOnline()) {
						if (Army.recruitHero(true)) {
							Windows.showWindow(53, false);
							Platform.clearKeys();
							World.selectedBuilding.startRecruit();
							Windows.showWindow(70, false);

						} else {
							Windows.showWindow(53, false);
							Engine.showPopup(3, Texts.getText(301));
						}
					} else {
						Engine.showOfflineMessage();
					}
					break;
				case 11 :
					Platform.clearKeys();
					Engine.playSound(61, false);
					Windows.showWindow(53, false);
					break;
			}

		}
	}

	public static void updateTechItem(int index, int unused1, int unused2, int state) {
		Engine.techList.getScrollX();
		Engine.techList.getScrollY();
		// Element 1 of tech row index, that is index * 10 + 1, is the buy button.
		int _index = index * 10 + 1;
		if (Elements.isDisabled(35, _index)) {
			Elements.setFocus(35, Engine.techSelection * 10, true);
			Elements.setProperty(35, _index, 13, 3);
		} else {
			Elements.setFocus(35, Engine.techSelection * 10, true);
			Elements.setFocus(35, _index, true);
		}

		if (index != -1 && _index != -1 && state == Engine.eventRelease) {
			if (_index != 1)
				Engine.playSound(60, false);
			ScrollList inventory = Engine.techList;
			// A release starts the click only when the list is not scrolling and the touch has
			// been held for at least 400 ms.
			if (!ScrollList.isScrolling) if (Engine.touchHoldTime >= 400)
				handleTechSlotClick(Engine.techTarget, _index);
		}
	}

	public static void toggleSquadMember(int index) {
		// index is a row's element index (row * 8), so index / 8 is the list row stored in
		// squadSlots. Example: 16 -> row 2.
		int selectedLabel = index / 8;
		int existingIndex = -1;
		for (int i = 0; i < Engine.maxSquadSize; i++) {
			if (Engine.squadSlots[i] == selectedLabel)
				existingIndex = i;
		}
		if (existingIndex == -1) {
			// Adding to a full squad is ignored and the row marker stays unchanged.
			if (Engine.squadCount >= Engine.maxSquadSize)
				return;
			for (int i = 0; i < Engine.maxSquadSize; i++) {
				if (Engine.squadSlots[i] == -1) {
					Engine.squadSlots[i] = selectedLabel;
					break;
				}
			}
			Engine.squadCount++;
		} else {
			Engine.squadCount--;
			Engine.squadSlots[existingIndex] = -1;
		}
		// Element index+1 is the row's selected marker. It is shown when the row was just added
		// and hidden when it was just removed.
		Elements.setElementVisible(38, index + 1, existingIndex == -1);
	}

	/**
	 * Returns the ordinal-th unit, counting from 0, among units with non-zero stats[9] and state
	 * 4, in list order. It returns null when fewer exist.
	 */
	static Unit findOwnedUnit(int ordinal) {
		Unit result = null;
		int seen = 0;
		for (int i = 0; i < World.unitLists[Engine.gameMode][0].length; i++) {

			result = (Unit) World.unitLists[Engine.gameMode][0][i];
			if (result != null && result.stats[9] != 0) {
				if (result.state == 4) {
					if (seen == ordinal)
						return result;
					seen++;
				}
			}

		}
		return null;
	}

	public static void openUnitScreen() {
		Windows.showWindow(58, true);
	}

	static void resetActionCooldown() {
		Windows.setWindowState(60, (byte) 1);
		// A random negative start value delays the cooldown animation by up to 120.
		Engine.windowAnim[60][2] = -Platform.random(120);
	}

	public static void activateBarracksSlot(int index) {
		switch (Engine.slotActions[index]) {
			case 0 :
				Panels.showInfo();
				break;
			case 1 :
				Engine.playSound(60, false);
				selectSquad(3, World.selectedBuilding.typeId);
				break;
			case 2 :
				Engine.playSound(60, false);
				Panels.upgradeBuilding();
				break;
			case 4 :
				Panels.moveBuilding();
				break;
			case 6 :
				Engine.playSound(60, false);
				Platform.clearKeys();
				Sprites.openBarracksMenu();
				break;
		}

	}

	public static void handleTimerEvent(int eventType, int param1) {
		if (eventType == 0) {
			Resources.clearTouchAreas();
			Engine.buttonOrder = new int[]{7, 2, 1, 8};
			if (Engine.isTutorialFinished())
				Engine.focusedWindow = 69;
			Windows.pauseGame();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			if (World.selectedBuilding.buildingType == 1 && Engine.selectedSlot != -1) {
			}
			Overlays.openOverlay();
			Windows.setWindowActive(18, true);
			Engine.setText(69, 8, String.valueOf(World.selectedBuilding.getFinishCost()));
			Engine.hideHud();
			Engine.inputWindow = 69;
			Engine.timerButton = 1;

			Elements.setFocus(69, 9 + Engine.timerButton, true);

		}

		if (eventType == 1) {
			Overlays.closeOverlay();
			Resources.clearTouchAreas();

		}
		if (eventType == 3) {
			Elements.resetFocus(Engine.activeWindow);
		}

		if (eventType == 2) {

			if (Engine.touchMode) {
				Engine.focusedWindow = 69;
				Engine.needsRedraw = true;

				Engine.buttonOrder = new int[]{7, 2, 1};
				// skipOverlay is false on a frame where exactly one of the two touch states is -1.
				// Otherwise it skips the overlay unless a full repaint is pending.
				Engine.skipOverlay = (Engine.touchState[1][1] == -1 && Engine.touchState[0][1] != -1) || (Engine.touchState[1][1] != -1 && Engine.touchState[0][1] == -1) ? false : !Engine.needsFullRepaint;

			}

			Engine.inputWindow = 69;

			Overlays.updateTimerWindow();
			Engine.setText(69, 11, "");
			int timeRemaining = 0, percentage = 0;
			if (World.selectedBuilding.buildingType == 1 && Engine.selectedSlot != -1) {
				// Remaining time is in milliseconds: the unit's duration minus the time since it
				// started. It goes negative once the deadline passes, which pushes percentage
				// above 100.
				timeRemaining = World.selectedBuilding.assignedUnits[Engine.selectedSlot].duration - (int) (Engine.currentTime - World.selectedBuilding.assignedUnits[Engine.selectedSlot].startTime);
				// The product is taken in long so a long totalTime times 100 cannot overflow int.
				// Example: totalTime 60000 and 15000 left gives 45000 * 100 / 60000 = 75.
				// totalTime must not be 0, or the division throws.
				percentage = (int) ((long) (World.selectedBuilding.assignedUnits[Engine.selectedSlot].totalTime - timeRemaining) * 100 / World.selectedBuilding.assignedUnits[Engine.selectedSlot].totalTime);
				Engine.setText(69, 11, "");
			} else {
				timeRemaining = World.selectedBuilding.duration - (int) (Engine.currentTime - World.selectedBuilding.startTime);
				// Same percentage rule for the building itself. Example: totalTime 200000 and
				// 50000 left gives 75.
				percentage = (int) ((long) (World.selectedBuilding.totalTime - timeRemaining) * 100 / World.selectedBuilding.totalTime);
				if (World.selectedBuilding.buildingType == 10) {
					Elements.setTextId(69, 11, 35);
				} else {
					int currentTextIndex = 0;
					if (World.selectedBuilding.buildingType == 2)
					{

						currentTextIndex = GameData.getTable(3)[World.selectedBuilding.typeId][39];
					} else if (World.selectedBuilding.buildingType == 8)
					{
						currentTextIndex = GameData.getTable(5)[World.selectedBuilding.typeId][18];
					} else {
						currentTextIndex = GameData.getTable(4)[World.selectedBuilding.typeId][37];

					}
					Engine.setText(69, 11, Engine.formatLabel(currentTextIndex, 1));
				}
			}
			String hours = "", mins = "", secs = "";
			// Converts to whole seconds, then splits into h/m/s. Example: 3725000 ms -> 3725 s ->
			// secs "5", mins "2", hours "1", shown after padding as "01:02:05". Hours are not
			// capped, so 100 hours or more gives three digits.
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
			String rank = String.valueOf(World.selectedBuilding.getFinishCost());
			String trimmer = "";
			String time = "";
			// Language 17 puts spaces around each colon; every other language uses a bare colon.
			// trimmer is empty, so it adds nothing.
			if (Engine.language == 17) {
				time = hours + ("") + trimmer + " : " + ("") + mins + " : " + (trimmer) + secs;
			} else {
				time = hours + ("") + trimmer + ":" + ("") + mins + ":" + (trimmer) + secs;
			}
			Engine.setText(69, 8, rank);
			Engine.setText(69, 7, time);

			// At 100 % or more the job is finished from here. During the tutorial only the clock
			// is forced to 00:00:00 and nothing is finished.
			if (percentage >= 100) {
				if (Engine.isTutorialFinished()) {
					if (World.selectedBuilding.buildingType == 1 && Engine.selectedSlot != -1) {
						World.selectedBuilding.assignedUnits[Engine.selectedSlot].finishNow();
						// selectedSlot is kept while window 57 or 33 is open, because those
						// windows still work with the selected unit.
						if (!Windows.isWindowOpen(57) && !Windows.isWindowOpen(33))
							Engine.selectedSlot = -1;
					} else
						World.selectedBuilding.finishNow();
					if (!Windows.isWindowOpen(57) && !Windows.isWindowOpen(33))
						MapView.refresh();

					Windows.showWindow(18, false);
					Windows.selectButton(69, 1);
				} else
					Engine.setText(69, 7, "00:00:00");

				Engine.setWindowOpen(64, true, true);
				Engine.showHud();

			}
			Panels.setProgress(69, 2, percentage);
		}

		if (eventType == 5) {
			if (param1 == 10) {
				payToFinish();
				if (World.selectedBuilding.buildingType == 1)
					Elements.setButtonVisible(89, 1, true);
			} else if (param1 == 9) {
				Platform.clearKeys();
				Engine.playSound(61, false);
				Windows.closeTimer();
			}
		}
	}

	public static void layoutTechList() {
		Engine.getBounds(Engine.boundsBuffer, 34, 2, Elements.getProperty(34, 2, 2), Elements.getProperty(34, 2, 3));
		int offsetX = 0;
		int sx = Engine.boundsBuffer[2] - Engine.boundsBuffer[0] - offsetX;
		int sy = Engine.boundsBuffer[3] - Engine.boundsBuffer[1];

		Engine.techList.reset();
		Engine.techList.setColumns(1);
		Engine.techList.setSpacingY(sy + 1);
		Engine.techList.setDirection(1);
		Engine.techList.setItemWidth(Elements.getProperty(34, 5, 5));
		Engine.techList.setItemHeight(Elements.getProperty(34, 5, 6));
		int wideCnt = countAvailableTech();
		Engine.techList.setViewWidth(sx + 1);
		Engine.techList.setViewHeight(sy + 1);
		Engine.techList.setSpacingX(Elements.getProperty(34, 5, 7) + sx);
		Engine.techList.setSpacingY(sy + 1);
		fillTechSlots(wideCnt);
		Engine.techList.setVertical(false);
		Engine.techList.setHorizontal(true);
		Engine.techListX = Engine.boundsBuffer[0];
		Engine.techListY = Engine.boundsBuffer[1];
		Engine.techPanelRect[0] = Elements.getProperty(34, 5, 2);
		Engine.techPanelRect[1] = Elements.getProperty(34, 5, 3);
		Engine.techPanelRect[2] = Elements.getProperty(34, 5, 5);
		Engine.techPanelRect[3] = Elements.getProperty(34, 5, 6);
		Engine.techList.reset();
		Engine.techSelection = -1;
		Engine.techTarget = 0;
	}

	public static void loadTechTable() {
		Engine.techTable = GameData.getTable(13);
	}

	static void refreshHeroState() {
		updateProgressBar();
		if (Engine.selectedHero.heroLevel < 20) {
			Elements.setActive(24, 14, true);
		}
	}

	static void resetListLayouts() {
		updateItemScroll();
		updateListScroll();
	}

	static void resetSoundQueue() {
		Windows.clearQueue();
	}

	static void populateUnitDetails() {
		Engine.setText(14, 7, Texts.getText(Engine.dragonInfo[Engine.selectedDragon][6]));
		Engine.setText(14, 20, Texts.getText(Engine.dragonInfo[Engine.selectedDragon][5]));
		Engine.setText(14, 8, "");
		Engine.setText(14, 9, "");
		Engine.setText(14, 10, "");
		if (GameData.usesPremiumCurrency()) {
			Engine.setText(14, 23, "" + Engine.dragonInfo[Engine.selectedDragon][10]);
		} else
			Engine.setText(14, 23, "" + Engine.dragonInfo[Engine.selectedDragon][14]);
		Elements.setElementVisible(14, 2, false);
		Elements.setElementVisible(14, 3, false);
		Elements.setElementVisible(14, 4, false);
		Elements.setPalette(14, 6, Engine.dragonInfo[Engine.selectedDragon][8]);
		int ant = 0;
		if (Engine.dragonInfo[Engine.selectedDragon][9] == 0)
			ant = 23;
		else
			ant = 21;
		Elements.setAnimation(14, 6, ant);

		// Rarity 1 shifts the stat block down 38 px and rarity 2 by 19 px, added to each element's
		// default y.
		int y1 = 0;
		if (Texts.getDragonRarity(Engine.selectedDragon) == 1)
			y1 = 38;
		else if (Texts.getDragonRarity(Engine.selectedDragon) == 2)
			y1 = 19;

		String currentText = "";
		// Rows 1 to length-2 are shown. Row i drives text 8+(i-1), background 2+(i-1), marker
		// 17+(i-1) and button 14+(i-1).
		for (int i = 1; i < Engine.dragonStats[Engine.selectedDragon].length - 1; i++) {
			currentText = Texts.getText(Engine.dragonStats[Engine.selectedDragon][i][7]);
			Engine.setText(14, 8 + (i - 1), currentText);
			Elements.setElementVisible(14, 2 + (i - 1), (currentText != "") ? true : false);
			Elements.setElementVisible(14, 17 + (i - 1), Engine.dragonStats[Engine.selectedDragon][i][1] > 0 ? true : false);
			// The upgrade button shows only when column 1 is 0 and column 14 is not -1.
			Elements.setButtonVisible(14, 14 + (i - 1), Engine.dragonStats[Engine.selectedDragon][i][1] == 0 ? true : false);
			if (Elements.isButtonVisible(14, 14 + (i - 1)))
				Elements.setButtonVisible(14, 14 + (i - 1), Engine.dragonStats[Engine.selectedDragon][i][14] != -1 ? true : false);
			updateStatLine(i, y1);
			Elements.setProperty(14, 8 + (i - 1), 3, y1 + Elements.getDefaultProperty(14, 8 + (i - 1), 3));
			Elements.setProperty(14, 2 + (i - 1), 3, y1 + Elements.getDefaultProperty(14, 2 + (i - 1), 3));
			Elements.setProperty(14, 17 + (i - 1), 3, y1 + Elements.getDefaultProperty(14, 17 + (i - 1), 3));
			Elements.setProperty(14, 14 + (i - 1), 3, y1 + Elements.getDefaultProperty(14, 14 + (i - 1), 3));

			if (Engine.dragonTutorial[Engine.selectedDragon][i][0][0] == -14) {
				Engine.tutorialStep = 0;
				Engine.startTutorial();
			}
		}

	}

	public static void layoutSquadSlots() {
		int m = Engine.squadUnitIds.length;
		Elements.resetElements(38);
		// The squad list uses 8 elements per row. Example: 5 units add 32 elements to the template
		// count.
		Panels.resizeWindow(38, 8 * (m - 1) + Elements.getElementCount(38));
		int distX = 0;
		int distY = 0;
		for (int k = 0; k < m; k++) {
			if (k != 0) {
				Panels.copyElement(38, 0, (k * 8 + 0));
				Panels.copyElement(38, 1, (k * 8 + 1));
				Panels.copyElement(38, 2, (k * 8 + 2));
				Panels.copyElement(38, 3, (k * 8 + 3));
				Panels.copyElement(38, 4, (k * 8 + 4));
				Panels.copyElement(38, 5, (k * 8 + 5));
				Panels.copyElement(38, 6, (k * 8 + 6));
				Panels.copyElement(38, 7, (k * 8 + 7));
				short _x = Elements.getProperty(38, 0, 2);
				short _y = Elements.getProperty(38, 0, 3);
				Elements.setProperty(38, (k * 8 + 0), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 0), 3, _y + Engine.squadList.getItemY(k));
				_x = Elements.getProperty(38, 1, 2);
				_y = Elements.getProperty(38, 1, 3);
				Elements.setProperty(38, (k * 8 + 1), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 1), 3, _y + Engine.squadList.getItemY(k));
				Elements.setElementVisible(38, (k * 8 + 1), false);
				_x = Elements.getProperty(38, 4, 2);
				_y = Elements.getProperty(38, 4, 3);
				Elements.setProperty(38, (k * 8 + 4), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 4), 3, _y + Engine.squadList.getItemY(k));
				_x = Elements.getProperty(38, 2, 2);
				_y = Elements.getProperty(38, 2, 3);
				Elements.setProperty(38, (k * 8 + 2), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 2), 3, _y + Engine.squadList.getItemY(k));
				_x = Elements.getProperty(38, 5, 2);
				_y = Elements.getProperty(38, 5, 3);
				Elements.setProperty(38, (k * 8 + 5), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 5), 3, _y + Engine.squadList.getItemY(k));

				_x = Elements.getProperty(38, 6, 2);
				_y = Elements.getProperty(38, 6, 3);
				Elements.setProperty(38, (k * 8 + 6), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 6), 3, _y + Engine.squadList.getItemY(k));
				_x = Elements.getProperty(38, 7, 2);
				_y = Elements.getProperty(38, 7, 3);
				Elements.setProperty(38, (k * 8 + 7), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 7), 3, _y + Engine.squadList.getItemY(k));
				_x = Elements.getProperty(38, 3, 2);
				_y = Elements.getProperty(38, 3, 3);
				Elements.setProperty(38, (k * 8 + 3), 2, _x + Engine.squadList.getItemX(k) + distX);
				Elements.setProperty(38, (k * 8 + 3), 3, _y + Engine.squadList.getItemY(k));

			}
			String labelText = "";
			int imageIndex = -1;
			int spriteType = -1;
			int djinspalette = -1;
			int palId = -1;
			int statusPoints = 0;
			int unitId = -1;
			int levelValue = -1;

			Unit squadUnit = (Unit) World.units[Engine.squadUnitIds[k]];
			byte spriteNo = squadUnit.typeId;
			int squadId = GameData.getTable(2)[spriteNo][1];
			int squadPowerPalette = 0;
			int xPosition = 0;
			int squadHP = 0;
			Elements.setIcon(38, 2 + k * 8, spriteNo);
			Engine.setText(38, 3 + k * 8, ((Unit) World.units[Engine.squadUnitIds[k]]).getName(true));
			Elements.setLabel(38, 4 + k * 8, "" + squadUnit.heroLevel);
			xPosition = squadUnit.stats[10];
			Elements.setProperty(38, 5 + k * 8, 5, 24 + distX);
			Elements.setProperty(38, 5 + k * 8, 6, xPosition + distY);
			xPosition = squadUnit.stats[11];
			// stats[11] and stats[12] equal to 15 hide their palette element. stats[10] is always
			// shown.
			if (xPosition != 15) {
				Elements.setProperty(38, 6 + k * 8, 5, 24 + distX);
				Elements.setProperty(38, 6 + k * 8, 6, xPosition + distY);
				Elements.setElementVisible(38, 6 + k * 8, true);
			} else
				Elements.setElementVisible(38, 6 + k * 8, false);

			xPosition = squadUnit.stats[12];
			if (xPosition != 15) {
				Elements.setProperty(38, 7 + k * 8, 5, 24 + distX);
				Elements.setProperty(38, 7 + k * 8, 6, xPosition + distY);
				Elements.setElementVisible(38, 7 + k * 8, true);
			} else
				Elements.setElementVisible(38, 7 + k * 8, false);

		}
	}

	public static void fillItemSlots(int cnt) {

		Elements.resetElements(33);
		// The window grows by 4 elements per extra row. Example: cnt 3 with a 4-element template
		// adds 8.
		Panels.resizeWindow(33, 4 * (cnt - 1) + Elements.getElementCount(33));
		int distX = 0;
		int distY = 0;
		Object unit = null;

		for (int k = 0; k < cnt; k++) {
			// Row 0 is the template itself. Each further row copies template element j to k * 4 +
			// j and offsets it by the list's position for item k.
			if (k != 0) {
				Panels.copyElement(33, 0, (k * 4 + 0));
				Panels.copyElement(33, 1, (k * 4 + 1));
				Panels.copyElement(33, 2, (k * 4 + 2));
				Panels.copyElement(33, 3, (k * 4 + 3));
				short _x = Elements.getProperty(33, 0, 2);
				short _y = Elements.getProperty(33, 0, 3);
				Elements.setProperty(33, (k * 4 + 0), 2, _x + Engine.itemList.getItemX(k));
				Elements.setProperty(33, (k * 4 + 0), 3, _y + Engine.itemList.getItemY(k));
				_x = Elements.getProperty(33, 1, 2);
				_y = Elements.getProperty(33, 1, 3);
				Elements.setProperty(33, (k * 4 + 1), 2, _x + Engine.itemList.getItemX(k));
				Elements.setProperty(33, (k * 4 + 1), 3, _y + Engine.itemList.getItemY(k));
				_x = Elements.getProperty(33, 2, 2);
				_y = Elements.getProperty(33, 2, 3);
				Elements.setProperty(33, (k * 4 + 2), 2, _x + Engine.itemList.getItemX(k));
				Elements.setProperty(33, (k * 4 + 2), 3, _y + Engine.itemList.getItemY(k));
				_x = Elements.getProperty(33, 3, 2);
				_y = Elements.getProperty(33, 3, 3);
				Elements.setProperty(33, (k * 4 + 3), 2, _x + Engine.itemList.getItemX(k));
				Elements.setProperty(33, (k * 4 + 3), 3, _y + Engine.itemList.getItemY(k));

			}
		}

		// Each k below cnt must find a unit, or the label call below throws on null. cnt comes
		// from countItemListItems.
		for (int k = 0; k < cnt; k++) {
			Unit unitFound = findOwnedUnit(k);
			if (Engine.gameMode == 0)
				Elements.setLabel(33, 0 + k * 4, unitFound.getShortName());
			else
				Elements.setLabel(33, 0 + k * 4, unitFound.getLevelText());
			// A palette value of 15 leaves the element hidden. The second palette is also skipped
			// when it equals the first.
			if (unitFound.stats[10] != 15) {
				Elements.setElementVisible(33, k * 4 + 1, true);
				Elements.setPalette(33, k * 4 + 1, unitFound.stats[10]);
			}
			if (unitFound.stats[11] != 15 && (unitFound.stats[11] != unitFound.stats[10])) {
				Elements.setElementVisible(33, k * 4 + 2, true);
				Elements.setPalette(33, k * 4 + 2, unitFound.stats[11]);
			}
			if (unitFound.stats[12] != 15) {
				Elements.setElementVisible(33, k * 4 + 3, true);
				Elements.setPalette(33, k * 4 + 3, unitFound.stats[12]);
			}
		}
	}

	public static void layoutItemList() {
		Engine.getBounds(Engine.boundsBuffer, 33, 0, Elements.getProperty(33, 0, 2), Elements.getProperty(33, 0, 3));
		int sx = Engine.boundsBuffer[2] - Engine.boundsBuffer[0];
		int sy = Engine.boundsBuffer[3] - Engine.boundsBuffer[1];

		Engine.itemList.reset();
		Engine.itemList.setColumns(1);
		Engine.itemList.setDirection(0);
		Engine.itemList.setItemWidth(Elements.getProperty(18, 16, 5));
		Engine.itemList.setItemHeight(Elements.getProperty(18, 16, 6));
		int wideCnt = countItemListItems();
		Engine.itemList.setViewWidth(sx + 1);
		Engine.itemList.setViewHeight(sy + 1);
		Engine.itemList.setSpacingX(sx);
		Engine.itemList.setSpacingY(Elements.getProperty(18, 16, 7) + sy + 3);
		fillItemSlots(wideCnt);
		Engine.itemList.setVertical(true);
		Engine.itemList.setHorizontal(false);
		Engine.itemListX = Engine.boundsBuffer[0];
		Engine.itemListY = Engine.boundsBuffer[1];
		Engine.itemPanelRect[0] = Elements.getProperty(18, 16, 2);
		Engine.itemPanelRect[1] = Elements.getProperty(18, 16, 3);
		Engine.itemPanelRect[2] = Elements.getProperty(18, 16, 5);
		Engine.itemPanelRect[3] = Elements.getProperty(18, 16, 6);
		Engine.itemList.reset();
		Engine.itemSelection = 0;
		Engine.itemTarget = 0;
	}

	static void updateSelectionHighlight() {
		Unit unit = null;
		for (int i = 0; i < Engine.ownedList.getItemCount(); i++) {
			unit = findOwnedUnit(i);
			Elements.setSelected(32, 0 + i * 4, false);
			Elements.setSelected(33, 0 + i * 4, false);
			if (World.selectedBuilding != null) {
				if (World.selectedBuilding.assignedUnits[0] != null) {
					// Owned units are matched to the building's assigned units by name, so every
					// row with the same name is highlighted.
					if (World.selectedBuilding.assignedUnits[0].getName(false).equals(unit.getName(false))) {
						Elements.setSelected(32, 0 + i * 4, true);
						Elements.setSelected(33, 0 + i * 4, true);

					}
				}
				if (World.selectedBuilding.assignedUnits[1] != null) {
					if (World.selectedBuilding.assignedUnits[1].getName(false).equals(unit.getName(false))) {
						Elements.setSelected(32, 0 + i * 4, true);
						Elements.setSelected(33, 0 + i * 4, true);
					}
				}

			}

		}
		Elements.setActive(18, 7, Engine.canConfirmAssignment());
		Elements.setActive(18, 14, !Engine.hasAssignment());
	}

	public static void updateTechScroll() {
		Engine.techList.update(Platform.frameTime);
	}

	static void fillHeroDetails() {
		Engine.heroStats = GameData.getTable(2)[Engine.selectedHero.spriteId];
		// name
		Engine.setText(42, 4, Engine.selectedHero.getName(false));
		if (Engine.selectedHero.stats[9] == 0)
			Elements.setSelected(42, 9, true);
		Elements.setSelected(42, 8, Engine.selectedHero.isFavorite);
		if (Engine.selectedHero.stats[10] != 15) {
			Elements.setElementVisible(42, 3, true);
			Elements.setPalette(42, 3, Engine.selectedHero.stats[10]);
		}
		if (Engine.selectedHero.stats[11] != 15 && (Engine.selectedHero.stats[11] != Engine.selectedHero.stats[10])) {
			Elements.setElementVisible(42, 12, true);
			Elements.setPalette(42, 12, Engine.selectedHero.stats[11]);
		}
		if (Engine.selectedHero.stats[12] != 15) {
			Elements.setElementVisible(42, 13, true);
			Elements.setPalette(42, 13, Engine.selectedHero.stats[12]);
		}
		if (!World.canRecruit()) {
			Elements.setActive(42, 9, false);
		} else {
			Elements.setActive(42, 9, true);
		}
	}

	public static void handleTrainingEvent(int eventType, int param1) {
		if (eventType == 0) {
			Engine.trainingChanged = false;

			Resources.clearTouchAreas();

			Engine.focusGroup = new int[]{24, 22, 23};

			Engine.lastValue = 60;
			Panels.initWindow();
			populateUnitDetails();
			Windows.setWindowActive(60, true);
			int allowIt = 0;
			int initAllowedIt = 0;
			Engine.trainingFocusIndex = 0;
			// Collects the visible skill buttons among 14..16 into trainingButtons in order.
			// trainingLastButton ends at the last one found.
			for (int i = 0; i < 3; i++) {
				if (Elements.isButtonVisible(14, 14 + i)) {
					allowIt = 1;
					Engine.trainingButtons[initAllowedIt] = i;
					Engine.trainingLastButton = initAllowedIt;
					initAllowedIt++;
				}

			}
			if (allowIt != 0) {
				Engine.trainingLocked = false;
				Elements.setFocus(14, 14 + Engine.trainingButtons[0], true);
			} else {
				// With no upgrade button visible, training is locked and focus goes to element 21.
				Engine.trainingLocked = true;
				Engine.trainingLastButton = -1;
				Elements.setFocus(14, 14 + 7, true);
			}

		}

		if (eventType == 1) {
			Resources.clearTouchAreas();

			Engine.showHud();
		}

		if (eventType == 2) {

			if (Engine.focusGroup == null || Engine.focusedWindow != 14) {
				Resources.clearTouchAreas();
				Engine.focusGroup = new int[]{24, 22, 23};

			}
			Engine.focusedWindow = 14;
			updateSlideState();
			Engine.hideHud();
			Overlays.updateTrainingWindow();
		}

		if (eventType == 5) {

			switch (param1) {
				case 21 :
					Engine.playSound(60, false);
					int cost = -1;
					if (GameData.usesPremiumCurrency()) {
						cost = Engine.dragonInfo[Engine.selectedDragon][10];
					} else
						cost = Engine.dragonInfo[Engine.selectedDragon][14];

					if (Engine.trySpend(false, cost)) {
						Engine.setWindowOpen(69, false, true);
						Engine.setWindowOpen(60, false, true);
						Texts.buyDragon(Engine.selectedDragon);
					}
					break;
				case 14 :
				case 15 :
				case 16 :
					Engine.playSound(60, false);
					// Buttons 14..16 map to skill 1..3.
					Texts.upgradeDragonSkill(Engine.selectedDragon, param1 - 13);
					Engine.trainingChanged = true;
					break;
				case -2 :
				case 26 :
					Resources.clearTouchAreas();
					Engine.playSound(61, false);
					Engine.closeTrainingWindow();
					break;
			}
		}
		if (eventType == 6)
			resetActionCooldown();
		if (eventType == 7)
			clearActionCooldown();
	}

	public static void fillBuildingDetails(int currentRank) {
		// During the tutorial the rank is forced to 1 whatever was passed in.
		if (!Engine.isTutorialFinished())
			currentRank = 1;
		int currentRank_1 = 1;
		if (World.selectedBuilding != null) {
			if (World.selectedBuilding.buildingType != 3) {
				currentRank_1 = World.selectedBuilding.level;
				Engine.setText(31, 21, Engine.formatLabel(117, 0) + " " + currentRank_1);
			} else {
				Engine.setText(31, 21, " ");
				Elements.setProperty(31, 21, 18, 0);
			}
		}
		int buildingType = 0;
		int buildingCost = 0;
		int buildingCapacity = 0;
		int buildingCapacity_1 = 0;
		buildingType = GameData.getTable(4)[currentRank][9];
		buildingCost = GameData.getTable(4)[currentRank][10];
		buildingCapacity = GameData.getTable(4)[currentRank][37];
		buildingCapacity_1 = GameData.getTable(4)[currentRank][38];

		Elements.setProperty(31, 3, 5, buildingType);
		Elements.setProperty(31, 3, 6, buildingCost);
		Engine.setText(31, 20, Engine.formatLabel(buildingCapacity, 1));
		Engine.setText(31, 25, Engine.formatLabel(buildingCapacity_1, 1));

		Elements.setProperty(31, 4, 10, 0);
		Elements.setProperty(31, 5, 10, 0);
		Elements.setProperty(31, 6, 10, 0);
		for (int i = 0; i < 10; i++) {
			Elements.setProperty(31, 7 + i, 10, 0);
		}
		Elements.setProperty(31, 19, 10, 0);
		Elements.setProperty(31, 24, 18, 0);
		Elements.setProperty(31, 18, 10, 0);
		Elements.setProperty(31, 23, 18, 0);
		Elements.setProperty(31, 22, 18, 0);
		if (GameData.getTable(4)[currentRank][13] == 0) {
			Elements.setProperty(31, 21, 18, 0);
		}

		if (World.selectedBuilding.kind == 37 && Engine.gameMode == 0) {
			Elements.setProperty(31, 23, 18, 1);
			// stats[18] and stats[19] hold the high and low 16 bits of one int in milliseconds.
			// The & 0xFFFF stops a negative low short from sign-extending over the high half.
			// Example: 1 and 0x86A0 give 0x186A0 = 100000 ms, shown as 100 s.
			Engine.setText(31, 23, Engine.formatDuration(((Engine.playerData.stats[18] << 16) | (Engine.playerData.stats[19] & 0xFFFF)) / 1000));

		}
	}

	public static void handleConfirmEvent(int eventType, int param1) {

		if (eventType == 0) {
			Engine.hideHud();
			Resources.clearTouchAreas();
			Windows.pauseGame();
			Engine.confirmPending = true;
			if (Engine.isTutorialFinished()) {

				Engine.setWindowOpen(69, false, true);

				if (Battle.isSpectating()) {

				} else {
					Engine.setWindowOpen(64, false, true);
					Elements.setProperty(8, 0, 5, Engine.dialogImage);
					Elements.setProperty(8, 0, 6, 0);
					Elements.setProperty(8, 0, 7, Engine.dialogPalette | 0x200);
					Platform.collectGarbage();
					if (Engine.dialogImage > 0) {
						Resources.loadImage(1, Engine.dialogImage);
					}
					Platform.collectGarbage();
				}

			}

			Windows.setWindowActive(9, true);

			if (Engine.isTutorialFinished()) {

				if (Battle.isSpectating()) {

				} else

					Engine.loadIconGraphics();
			}
			Engine.loadWindowGraphics();
			if (!Engine.isTutorialFinished()) {
				if (Windows.isWindowOpen(62) || Windows.isWindowOpen(71))
					Elements.setElementVisible(8, 4, false);
				else
					Elements.setElementVisible(8, 4, true);
				if (Windows.isWindowOpen(71)) {
					for (int i = 0; i <= 4; i++)
						Elements.setProperty(8, i, 3, 0 + Elements.getProperty(8, i, 3));
				}

				if (Windows.isWindowOpen(62)) {
					for (int i = 0; i <= 4; i++)
						Elements.setProperty(8, i, 3, 0 + Elements.getProperty(8, i, 3));
				}
			}

		}

		if (eventType == 1) {
			if (!Windows.isWindowOpen(21))
				Engine.showHud();
			if (!Engine.isTutorialFinished())
				if (Engine.tutorialWindow == 6 && Engine.tutorialButton == 3)
					Engine.tutorialAction = 3;
			Resources.clearTouchAreas();
			if (Engine.isTutorialFinished()) {
				if (Battle.isSpectating()) {

				} else {
					Engine.unloadIconGraphics();
					Engine.unloadWindowGraphics();
					if (Engine.dialogImage >= 0)
						Resources.unloadImage(1, Engine.dialogImage);
					if (Elements.getProperty(8, 0, 5) >= 0)
						Resources.unloadImage(1, Elements.getProperty(8, 0, 5));
				}
			}

		}

		if (eventType == 3) {
			// While the dialog image is still missing it is loaded, and the sound and focus reset
			// are put off to a later call.
			if (Elements.getProperty(8, 0, 5) > 0 && Engine.images[1][Elements.getProperty(8, 0, 5)] == null) {
				Resources.loadImage(1, Elements.getProperty(8, 0, 5));
				Platform.collectGarbage();
			} else {
				// confirmPending makes the open sound play once, on the first paint after opening.
				if (Engine.confirmPending) {
					if (Renderer.getLayerId(0) == 73 || Renderer.getLayerId(0) == 61)
						Resources.stopSound();
					Engine.playSound(63, false);
					Engine.confirmPending = false;
				}
				Elements.resetFocus(Engine.activeWindow);
			}
		}

		if (eventType == 2) {

			if (Engine.focusedWindow != 8)
				Engine.focusGroup = new int[]{1, 4, 2};
			Engine.focusedWindow = 8;
			if (Engine.autoConfirm)
				if (Engine.isTutorialFinished()) {
					// Auto-confirm closes the window after 2500 ms, or at once when a building is
					// selected.
					Engine.autoConfirmTimer += Platform.frameTime;
					if (Engine.autoConfirmTimer >= 2500 || World.selectedBuilding != null) {

						Resources.clearTouchAreas();

						Engine.autoConfirmTimer = -1;
						Windows.showWindow(9, false);
						Engine.setWindowOpen(64, true, true);
						Engine.autoConfirm = true;
						if (Windows.getDialogDepth() >= 0)
							Windows.closeDialog(1);

					}
				}
			int buttonFlags = Engine.getLineCount(8, 2, Elements.getTextWidth(8, 2));
			// Text positions are restored to their defaults before the line count decides this
			// frame's palette and button y. This keeps them from drifting across frames.
			Elements.setProperty(8, 2, 3, Elements.getDefaultProperty(8, 2, 3));
			Elements.setProperty(8, 1, 3, Elements.getDefaultProperty(8, 1, 3));
			// The palette and button y depend on how many lines the body text wraps to. 0 lines
			// leaves the palette unchanged, and more than 7 uses palette 19.
			switch (buttonFlags) {
				case 0 :
					break;
				case 1 :
					Elements.setPalette(8, 1, 98);
					Elements.setProperty(8, 4, 3, 184);
					break;
				case 2 :
					Elements.setPalette(8, 1, 98);
					Elements.setProperty(8, 4, 3, 184);
					break;
				case 3 :
					Elements.setPalette(8, 1, 97);
					Elements.setProperty(8, 4, 3, 190);
					break;
				case 4 :
					Elements.setPalette(8, 1, 97);
					Elements.setProperty(8, 4, 3, 190);
					break;
				case 5 :
					Elements.setProperty(8, 4, 3, 206);
					Elements.setPalette(8, 1, 19);
					break;
				case 6 :
				case 7 :
					Elements.setPalette(8, 1, 105);
					Elements.setProperty(8, 4, 3, 206);
					break;
				default :
					Elements.setPalette(8, 1, 19);
					break;
			}

			if (eventType == 2) {
				Engine.hideHud();

				Engine.inputWindow = 8;
				if ((Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) && Engine.inputWindow == 8) {
					Engine.needsRepaint = true;
					Engine.needsFullRepaint = true;

					if (Elements.isButtonVisible(8, 3)) {
						Windows.pressButton(8, 3);
					}
				}

			}
		}

		if (eventType == 5) {
			switch (param1) {

				case 3 :
					Platform.clearKeys();

					Engine.playSound(60, false);
					if (Engine.isTutorialFinished()) {

						if (Battle.isSpectating()) {

						} else {
							Windows.showWindow(9, false);
							Engine.setWindowOpen(64, true, true);

						}

					}
					if (Windows.getDialogDepth() >= 0)
						Windows.closeDialog(1);

					break;
			}
		}
	}

	public static void drawSquadList() {
		Engine.drawList(38, Engine.squadList.getScrollX(), Engine.squadList.getScrollY());
	}

	public static void drawOwnedList() {
		Engine.drawList(32, Engine.ownedList.getScrollX(), Engine.ownedList.getScrollY());
	}

	static void highlightItem(int itemId) {
		for (int i = 0; i < Engine.ownedList.getItemCount(); i++) {
			if (i == itemId) {

				// Rows are selected in both lists at once, but only window 32 is cleared for the
				// others. highlightItemAlt does the reverse.
				Elements.setSelected(32, 0 + itemId * 4, true);
				Elements.setSelected(33, 0 + itemId * 4, true);
			} else
				Elements.setSelected(32, 0 + i * 4, false);
		}
	}

	public static void handleSquadEvent(int eventType, int param1) {

		if (eventType == 0) {
			Resources.clearTouchAreas();

			Engine.needsRedraw = true;

			Engine.focusedWindow = 9;
			Windows.pauseGame();
			Engine.confirmSoundPending = true;
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			// Column 6 of the first dialog option decides whether the extra text line is shown.
			if (Engine.dialogOptions[0][6] == 1) {
				Elements.setButtonVisible(9, 6, false);
				Elements.setTextVisible(9, 2, true);
				Engine.setText(9, 2, Engine.dialogExtra);
				Elements.setProperty(9, 2, 10, 0);
			} else {
				Elements.setButtonVisible(9, 6, false);
				Elements.setTextVisible(9, 2, false);
				Elements.setProperty(9, 2, 10, 1);
			}
			Engine.setText(9, 5, Engine.dialogText);
			if (Engine.dialogLarge) {
				Engine.dialogLarge = false;
				Panels.layoutLargeDialog();
				Elements.setProperty(9, 1, 3, Elements.getDefaultProperty(9, 1, 3));
				Elements.setProperty(9, 1, 3, 16 + Elements.getProperty(9, 1, 3));
				Elements.setProperty(9, 1, 6, 32 + Elements.getProperty(9, 1, 6));
				Elements.setProperty(9, 1, 12, 4);
				Elements.setProperty(9, 1, 10, 0);
				Elements.setProperty(9, 1, 22, 0);
				Elements.setProperty(9, 1, 19, 1);
			}
			// The style flags are one-shot: only the first set flag is applied and then cleared.
			if (Engine.dialogSingleButton) {
				Engine.dialogSingleButton = false;
				Elements.setProperty(9, 1, 26, 1);
				Engine.setButtonText(9, 3, 7257);
				Elements.setProperty(9, 3, 18, -1);
				Elements.setProperty(9, 3, 19, 0);

			} else if (Engine.dialogStyleB) {
				Engine.dialogStyleB = false;

				Engine.setButtonText(9, 3, 7272);
				Engine.setButtonText(9, 4, 7273);
				Elements.setProperty(9, 3, 18, -1);
				Elements.setProperty(9, 3, 19, 0);
				Elements.setProperty(9, 4, 18, -1);
				Elements.setProperty(9, 4, 19, 0);
			} else if (Engine.dialogStyleD) {
				Engine.dialogStyleD = false;

				Engine.setButtonText(9, 3, 7281);
				Engine.setButtonText(9, 4, 7282);
				Elements.setProperty(9, 3, 18, -1);
				Elements.setProperty(9, 3, 19, 0);
				Elements.setProperty(9, 4, 18, -1);
				Elements.setProperty(9, 4, 19, 0);
			} else if (Engine.dialogStyleC) {
				Engine.dialogStyleC = false;

				Engine.setButtonText(9, 3, 7275);
				Engine.setButtonText(9, 4, 7276);
				Elements.setProperty(9, 3, 18, -1);
				Elements.setProperty(9, 3, 19, 0);
				Elements.setProperty(9, 4, 18, -1);
				Elements.setProperty(9, 4, 19, 0);
			} else if (Engine.dialogStyleD) {
				Engine.dialogStyleD = false;

				Engine.setButtonText(9, 3, 7281);
				Engine.setButtonText(9, 4, 7282);
				Elements.setProperty(9, 3, 18, -1);
				Elements.setProperty(9, 3, 19, 0);
				Elements.setProperty(9, 4, 18, -1);
				Elements.setProperty(9, 4, 19, 0);
			} else if (Engine.dialogStyleE) {
				Engine.dialogStyleE = false;

				Engine.setButtonText(9, 3, 50);
				Engine.setButtonText(9, 4, 260);
				Elements.setProperty(9, 3, 18, -1);
				Elements.setProperty(9, 3, 19, 0);
				Elements.setProperty(9, 4, 18, -1);
				Elements.setProperty(9, 4, 19, 0);
			}
			Engine.setText(9, 1, Engine.dialogTitle);
			Overlays.openOverlay();
			Windows.setWindowActive(5, true);
			Engine.hideHud();
			// Touch mode with window 36 open focuses the first button, otherwise the second
			// (buttons 3 and 4).
			if (Engine.touchMode && Windows.isWindowOpen(36))
				Engine.dialogFocus = 0;
			else
				Engine.dialogFocus = 1;
			Elements.setFocus(9, 3 + Engine.dialogFocus, true);
			Engine.inputWindow = 9;
			Platform.log("init yes no");
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
		}
		if (eventType == 1) {
			Resources.clearTouchAreas();

			Elements.setButtonVisible(6, 0, true);
			Elements.setButtonVisible(6, 3, true);
			Elements.setTextVisible(6, 2, true);
			Elements.setElementVisible(6, 4, true);
			if (World.selectedBuilding != null)
				if (World.selectedBuilding.buildingType == 1)
					Elements.setButtonVisible(89, 1, true);
		}

		if (eventType == 2) {
			if (Engine.focusedWindow != 9) {
				Resources.clearTouchAreas();

				Engine.focusedWindow = 9;
			}
		}

		if (eventType == 3) {
			if (Engine.confirmSoundPending) {
				Engine.confirmSoundPending = false;
			}
			Engine.needsRedraw = true;
			if (Engine.needsFullRepaint)
				Windows.invalidate();
			Elements.resetFocus(Engine.activeWindow);
			Elements.setFocus(9, 3 + Engine.dialogFocus, true);
		}

		if (eventType == 2) {
			if (Engine.dialogTouched) {
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
			}
			Engine.inputWindow = 9;
			Overlays.updateSquadWindow();
			if (!Windows.isWindowOpen(11)) {
				Elements.setButtonVisible(6, 0, false);
				Elements.setButtonVisible(6, 3, false);
				Elements.setTextVisible(6, 2, false);
				Elements.setElementVisible(6, 4, false);
			}
			Elements.setElementVisible(6, 7, false);
		}

		if (eventType == 5) {
			// Button 3 closes the dialog with closeDialog(1) and button 4 with closeDialog(0).
			// Both then resume the game and restore focus in whichever of windows 70, 62 or 71 is
			// open.
			if (param1 == 3 || param1 == 4) {
				Engine.setWindowOpen(5, false, false);

				Resources.clearTouchAreas();

				if (param1 == 3) {
					Platform.clearKeys();
					Engine.showHud();
					// No click sound when the first option's column 2 is 7.
					if (Engine.dialogOptions[0][2] != 7)
						Engine.playSound(60, false);
					Windows.closeDialog(1);
				} else {
					Platform.clearKeys();
					Engine.playSound(61, false);
					Windows.closeDialog(0);
					if (!Windows.isWindowOpen(70) && !Windows.isWindowOpen(17) && !Windows.isWindowOpen(13)) {
						Engine.showHud();
					}
				}
				Windows.resumeGame();

				if (Windows.isWindowOpen(70)) {
					Elements.setFocus(28, Engine.hudFocusOrder[Engine.hudFocusIndex], true);
				}

				if (Windows.isWindowOpen(62)) {
					Elements.setFocus(24, Engine.heroFocusOrder[Engine.heroFocusIndex], true);
				}

				if (Windows.isWindowOpen(71)) {
					Elements.setFocus(13, Engine.regionFocusOrder[Engine.regionFocusIndex], true);
					// Window 27 rows use 20 elements each; the row's first two elements get focus.
					int byPosition = Engine.squadSelection * 20 + 1;
					Elements.setFocus(27, Engine.squadSelection * 20, true);
					Elements.setFocus(27, byPosition, true);
				}
				Engine.heroTutorialTimer = 99;
			} else if (param1 == 6)
				Engine.openInfo(0, World.selectedBuilding.assignedUnits[Engine.selectedSlot].typeId, true);
		}

	}

	public static boolean hasSelectedSquadMember() {
		for (int i = 0; i < Engine.maxSquadSize; i++) {
			if (Engine.squadSlots[i] != -1)
				return true;
		}
		return false;
	}

	public static void updateItemScroll() {
		Engine.ownedList.update(Platform.frameTime);
	}

	public static void renderItemPanel(boolean isTouch) {
		Panels.drawPanel(Engine.itemPanelRect[0], Engine.itemPanelRect[1], Engine.itemPanelRect[2], Engine.itemPanelRect[3]);
		if (Engine.focusGroup[0] == 12)
			System.arraycopy(Engine.itemPanelRect, 0, Engine.highlightRect, 0, Engine.highlightRect.length);
		int unused1 = 0;
		int unused2 = 0;
		drawItemList();
		Panels.drawScrollBar();
	}

	public static void handleQuestEvent(int eventType, int param1) {
		if (eventType == 0) {
			Resources.unloadImage(1, 1);
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.inputWindow = 37;
			Engine.spellMenuOpen = true;
			Engine.spellPage = 0;
			Engine.spellFocusIndex = 0;
			Engine.actionFocusIndex = 0;
			if (Engine.battleSpeed == 1)
				Engine.battleSpeed = 0;
			if (Engine.battleAuto != 0)
				Engine.battleAuto = 0;
			for (int i = 0; i < Engine.spellCooldowns.length; i++)
				Engine.spellCooldowns[i] = -1;
			Elements.setFocus(37, Engine.actionFocusOrder[Engine.actionFocusIndex], true);
			Elements.setSelected(37, 32, Battle.isSpectating());
			Engine.setText(37, 53, "");
			Engine.setText(37, 54, "");
			if (Engine.playerFighter != null) {
				Elements.setIcon(37, 25, Engine.playerFighter.unit.spriteId);
				Engine.setText(37, 47, Engine.playerFighter.unit.getName(true));
				if (Engine.levelTypes[Engine.currentLevel] == 19)
					Elements.setTextId(37, 48, 6175 + Engine.currentLevel);
				else {
					Elements.setTextId(37, 48, 6181);
					// The wave number is clamped to the wave count before it is shown as
					// wave/total.
					if (Engine.currentWave + 1 > Engine.getWaveCount())
						Engine.currentWave = Engine.getWaveCount() - 1;
					Engine.setText(37, 52, "" + (Engine.currentWave + 1) + "/" + Engine.getWaveCount());
				}
				Elements.setIcon(37, 24, Engine.enemyFighter.unit.spriteId);
				Battle.setupBattle();
				Engine.updateHealthBar(true);
				Engine.updateHealthBar(false);
				Engine.hideSpellDetails();
				Engine.showSpellButtons();
				Engine.updateSpellBar();
				setSpellButtonsEnabled(Engine.spellReady && !Engine.spellUsed ? true : false);
			}

			if (Engine.bossBattle) {
				Elements.setButtonVisible(37, 51, true);
				Elements.setActive(37, 51, true);
				Elements.setElementVisible(37, 50, true);
				Engine.setBossMode(false);
				setSpellButtonsEnabled(false);
				Engine.setSpellHighlight(false);
			}
			if (Battle.isArenaBattle()) {
				Elements.setButtonVisible(37, 32, false);
			}
			if (Engine.debugMode) {
				Elements.setButtonVisible(37, 66, true);
				Elements.setButtonVisible(37, 67, true);
				Elements.setLabel(37, 66, "WIN");
				Elements.setLabel(37, 67, "LOSE");
			}

		}

		if (eventType == 2) {
			if (Engine.focusedWindow != -1) {
				Resources.clearTouchAreas();

				Windows.setWindowActive(42, true);
			}
			Engine.inputWindow = 37;

			Overlays.updateQuestWindow();
			Elements.resetFocus(Engine.activeWindow);

		}

		if (eventType == 11) {
			switch (param1) {

				case 51 :
					Engine.playSound(60, false);
					if (Engine.specialReady) {
						Panels.openSpecialMenu();
					} else {
						Engine.useSpecial();
					}
					break;

			}
		}

		if (eventType == 5) {
			switch (param1) {

				case 36 :
				case 37 :
				case 38 :
					Platform.clearKeys();
					if (Engine.playerFighter.unit.mana > 0) {
						Engine.playSound(60, false);
						// Buttons 36..38 select potion 0..2, and only when mana is above 0.
						Engine.selectedPotion = param1 - 36;
						Panels.usePotion();
						Engine.showSpellButtons();

					}
					break;

				case 66 :
					Engine.forceWin = true;
					Battle.finishBattle();
					break;
				case 67 :
					Engine.forceWin = false;
					Battle.finishBattle();
					break;
				case 32 :
					Platform.clearKeys();
					if (!Engine.retreatDisabled && !Battle.isArenaBattle())
						Engine.openRetreat(true);
					else
						Windows.showWindow(0, true);
					break;

				case 51 :
					Platform.clearKeys();
					Engine.playSound(60, false);
					if (Engine.specialReady) {
						Engine.specialUsed = true;
						Panels.openSpecialMenu();
					} else {
						Engine.useSpecial();
					}

					break;

				case 1 :
				case 2 :
				case 3 :
				case 4 :
					if (Engine.battleOver || Engine.battlePaused)
						return;
					// Casting is refused while the battle is over or paused, or when the spell
					// cannot be cast.
					if (!Engine.canCastSpell(Engine.spellIds[param1 - 1]))
						return;
					Engine.playSound(Platform.randomRange(0, 2) == 0 ? 39 : 40, false);
					Platform.clearKeys();
					if (Elements.isDisabled(37, 32))
						Elements.setSelected(37, 32, false);

					Elements.setProperty(37, 65, 6, 39 + 1);
					Elements.setProperty(37, 65, 3, 5 + Elements.getProperty(37, 1, 3));
					Elements.setProperty(37, 57, 3, -12 + Elements.getProperty(37, 1, 3));

					// A spell is cast only with no effect running and spellReady set. spellReady
					// is cleared only while mana is above 0.
					if (Engine.spellEffect == null && Engine.spellReady) {
						if (Engine.playerFighter.unit.mana > 0) {
							Engine.spellReady = false;
						}
						Engine.castSpellAt(Engine.spellIds[param1 - 1]);
						Engine.spellEffect = SpellEffects.create(Elements.getProperty(37, 40, 2), Elements.getProperty(37, 40, 3) - 0, 0, 0,
								true, -1, true, 1, false);
						Engine.showSpellButtons();
						Engine.updateSpellBar();
						Engine.spellMenuOpen = true;
						Engine.actionFocusIndex = 0;
						for (int i = 0; i < Engine.spellButtonCount; i++) {
							if (Elements.isButtonVisible(37, 36 + i)) {
								Elements.setSelected(37, 36 + i, true);
							}

						}
						if (!Battle.isArenaBattle())
							Elements.setFocus(37, Engine.actionFocusOrder[Engine.actionFocusIndex], true);
						if (!Engine.spellReady) {
							setSpellButtonsEnabled(false);
							Engine.setSpellHighlight(false);
						}
					}
					break;
				case 57 :
					Engine.playSound(60, false);
					Platform.clearKeys();
					if (Engine.spellIds.length < 1)
						return;
					Engine.spellPage = 0;
					Engine.spellFocusIndex = 0;
					if (Engine.spellIds.length >= 0) {
						// Button 57 toggles between the spell menu and the action buttons, moving
						// element 57 and the arrow 65 to match.
						if (Engine.spellMenuOpen) {
							Elements.setProperty(37, 65, 6, 39);
							Elements.setProperty(37, 65, 3, 5 + Elements.getProperty(37, 1, 3));
							Elements.setProperty(37, 57, 2, -27 + Elements.getProperty(37, 1, 2));
							Elements.setProperty(37, 57, 3, -12 + Elements.getProperty(37, 1, 3));
							for (int i = 0; i < Engine.spellButtonCount; i++) {
								if (Elements.isButtonVisible(37, 36 + i))
									Elements.setSelected(37, 36 + i, true);
							}
							Engine.hideSpellDetails();
							Engine.spellMenuOpen = false;
							Elements.setFocus(37, Engine.spellFocusOrder[Engine.spellFocusIndex], true);
						} else {

							Elements.setProperty(37, 65, 6, 39 + 1);
							Elements.setProperty(37, 65, 3, 5 + Elements.getProperty(37, 1, 3));
							Elements.setProperty(37, 57, 2, -30 + Elements.getProperty(37, 1, 2));
							Elements.setProperty(37, 57, 3, -12 + Elements.getProperty(37, 1, 3));
							for (int i = 0; i < Engine.spellButtonCount; i++) {
								if (Elements.isButtonVisible(37, 36 + i))
									Elements.setSelected(37, 36 + i, false);
							}
							Engine.showSpellButtons();
							Engine.spellMenuOpen = true;
							for (int i = 0; i < Engine.spellFocusOrder.length; i++) {
								Elements.setFocus(37, Engine.spellFocusOrder[i], false);
							}
							Elements.setFocus(37, Engine.actionFocusOrder[Engine.actionFocusIndex], true);
						}
					}
					break;

			}
		}

	}

	public static void fillOwnedList(int cnt) {

		Elements.resetElements(32);
		// Same 4-element row layout as fillItemSlots, for the owned list in window 32.
		Panels.resizeWindow(32, 4 * (cnt - 1) + Elements.getElementCount(32));
		int distX = 0;
		int distY = 0;
		Object unit = null;

		for (int k = 0; k < cnt; k++) {
			if (k != 0) {
				Panels.copyElement(32, 0, (k * 4 + 0));
				Panels.copyElement(32, 1, (k * 4 + 1));
				Panels.copyElement(32, 2, (k * 4 + 2));
				Panels.copyElement(32, 3, (k * 4 + 3));

				short _x = Elements.getProperty(32, 0, 2);
				short _y = Elements.getProperty(32, 0, 3);
				Elements.setProperty(32, (k * 4 + 0), 2, _x + Engine.ownedList.getItemX(k));
				Elements.setProperty(32, (k * 4 + 0), 3, _y + Engine.ownedList.getItemY(k));
				_x = Elements.getProperty(32, 1, 2);
				_y = Elements.getProperty(32, 1, 3);
				Elements.setProperty(32, (k * 4 + 1), 2, _x + Engine.ownedList.getItemX(k));
				Elements.setProperty(32, (k * 4 + 1), 3, _y + Engine.ownedList.getItemY(k));
				_x = Elements.getProperty(32, 2, 2);
				_y = Elements.getProperty(32, 2, 3);
				Elements.setProperty(32, (k * 4 + 2), 2, _x + Engine.ownedList.getItemX(k));
				Elements.setProperty(32, (k * 4 + 2), 3, _y + Engine.ownedList.getItemY(k));
				_x = Elements.getProperty(32, 3, 2);
				_y = Elements.getProperty(32, 3, 3);
				Elements.setProperty(32, (k * 4 + 3), 2, _x + Engine.ownedList.getItemX(k));
				Elements.setProperty(32, (k * 4 + 3), 3, _y + Engine.ownedList.getItemY(k));

			}
		}

		for (int k = 0; k < cnt; k++) {
			Unit unitFound = findOwnedUnit(k);
			if (Engine.gameMode == 0)
				Elements.setLabel(32, 0 + k * 4, unitFound.getShortName());
			else
				Elements.setLabel(32, 0 + k * 4, unitFound.getLevelText());
			if (unitFound.stats[10] != 15) {
				Elements.setElementVisible(32, k * 4 + 1, true);
				Elements.setPalette(32, k * 4 + 1, unitFound.stats[10]);
			}
			if (unitFound.stats[11] != 15 && (unitFound.stats[11] != unitFound.stats[10])) {
				Elements.setElementVisible(32, k * 4 + 2, true);
				Elements.setPalette(32, k * 4 + 2, unitFound.stats[11]);
			}
			if (unitFound.stats[12] != 15) {
				Elements.setElementVisible(32, k * 4 + 3, true);
				Elements.setPalette(32, k * 4 + 3, unitFound.stats[12]);
			}
		}
	}

	public static void fillCathedralDetails(int currentRank) {
		int currentRank_1 = 1;
		if (World.selectedBuilding != null) {
			currentRank_1 = World.selectedBuilding.level;
			Engine.setText(31, 21, Engine.formatLabel(117, 0) + " " + currentRank_1);
		}
		int buildingType = 0;
		int buildingCost = 0;
		int buildingCapacity = 0;
		int buildingCapacity_1 = 0;
		buildingType = GameData.getTable(3)[currentRank][9];
		buildingCost = 0;
		buildingCapacity = GameData.getTable(3)[currentRank][39];
		// The per-level value sits in column 35 + level - 1. Example: level 2 reads column 36.
		// updateInfoCapacity uses the same column rule.
		buildingCapacity_1 = GameData.getTable(3)[currentRank][35 + currentRank_1 - 1];
		int secondaryText = GameData.getTable(3)[currentRank][40];
		Elements.setProperty(31, 3, 5, buildingType);
		Elements.setProperty(31, 3, 6, buildingCost);

		Engine.setText(31, 20, Engine.formatLabel(buildingCapacity, 1));
		if (Engine.gameMode == 0) {
			if (World.selectedBuilding != null && World.selectedBuilding.isStorage()) {

				if (World.selectedBuilding != null)
					Engine.setText(31, 23, World.selectedBuilding.getStoredAmount() + " / " + Platform.formatNumber(buildingCapacity_1, Engine.language, "\u00A0"));
				else
					Engine.setText(31, 23, Texts.getText(107) + " " + Platform.formatNumber(buildingCapacity_1, Engine.language, "\u00A0"));
			} else {
				Elements.setElementVisible(31, 18, false);
				Elements.setTextVisible(31, 23, false);
			}
		} else {
			Elements.setElementVisible(31, 18, false);
			Elements.setTextVisible(31, 23, false);
		}
		Engine.setText(31, 25, Engine.formatLabel(secondaryText, 1));
		Elements.setTextId(31, 22, 116);

		for (int i = 0; i < 10; i++) {
			int resId = GameData.getTable(3)[currentRank][41 + i];
			// Resource icons come from columns 41..50. A value of 15 hides the element.
			if (resId != 15)
				Elements.setProperty(31, 7 + i, 6, resId);
			else
				Elements.setProperty(31, 7 + i, 10, 0);
		}
		Elements.setProperty(31, 4, 10, 0);
		Elements.setProperty(31, 5, 10, 0);
		Elements.setProperty(31, 6, 10, 0);
		Elements.setProperty(31, 19, 10, 0);

		Elements.setProperty(31, 24, 18, 0);
		if (GameData.getTable(3)[currentRank][13] == 0) {
			Elements.setProperty(31, 21, 18, 0);
		}
	}

	public static void handleBuildMenuEvent(int eventType, int param) {
		if (eventType == 0) {
			Panels.initWindow();

			if (Windows.isWindowOpen(9) && !Engine.isTutorialFinished()) {
				Windows.showWindow(9, false);
			}

			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Windows.setWindowBlocking(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.setWindowOpen(64, false, true);

			setupHudButtons();
			Engine.hideHud();
			Engine.inputWindow = 28;

			Engine.hudFocusIndex = 0;
			// Counts the leading visible entries of hudFocusOrder. The order needs a hidden entry
			// before its end, or the index runs past the array.
			while (Elements.isButtonVisible(28, Engine.hudFocusOrder[Engine.hudFocusIndex])) {
				Engine.hudFocusIndex++;
			}

			Engine.hudFocusCount = Engine.hudFocusIndex;
			Engine.hudFocusIndex = 0;

			Elements.setFocus(28, Engine.hudFocusOrder[Engine.hudFocusIndex], true);
			Engine.hudFocusLocked = false;
			if (Engine.inputWindow == 28)
				Elements.setButtonVisible(28, 20, false);
			else
				Elements.setButtonVisible(28, 20, Engine.isTutorialFinished());
		}

		if (eventType == 1) {
			// A busy world, or window 18 open on a state-19 or type-1 building, leaves the HUD
			// hidden.
			if (World.isBusy) {
				return;
			}
			if (Windows.isWindowOpen(18) && World.selectedBuilding.state == 19) {
				return;
			}
			if (Windows.isWindowOpen(18) && World.selectedBuilding.buildingType == 1) {
				return;
			}

			// The HUD is brought back only when no finished-tutorial dialog in window 9 is idle,
			// and only at tutorial step 0.
			if (!((Windows.isWindowOpen(9)) && Windows.getWindowState(9) == 0 && Windows.getWindowState(5) == 0 && Engine.isTutorialFinished())) {
				if (World.tutorialStep == 0)
					Engine.setWindowOpen(64, true, true);
			}
			Elements.setButtonVisible(6, 6, Engine.isTutorialFinished());
			if (Windows.isWindowOpen(8) || Windows.isWindowOpen(5) || Windows.isWindowOpen(58)) {

			} else
				Engine.showHud();
		}

		if (eventType == 2) {
			if (Engine.inputWindow == 28)
				Elements.setButtonVisible(28, 20, false);
			else
				Elements.setButtonVisible(28, 20, Engine.isTutorialFinished());
			Engine.inputWindow = 28;
			if (World.selectedBuilding == null) {
				Engine.setWindowOpen(70, false, false);
			}
			switch (Windows.getWindowState(70)) {
				case 0 :

					Windows.showWindow(64, false);
					Windows.showWindow(66, false);
					Windows.showWindow(69, false);

					break;
				case 1 :

					Windows.showWindow(64, false);
					Windows.showWindow(66, false);
					Windows.showWindow(69, false);
					Engine.hudAnimTime += Platform.frameTime;

					byte num;
					if (Engine.hudButtonCount > Engine.hudSideButtonCount)
						num = Engine.hudButtonCount;
					else
						num = Engine.hudSideButtonCount;
					for (int i = 0; i < num; i++) {
						// Staggered slide-in: button i starts 90 ms after button i-1, and each
						// move takes 300 ms. Example: hudStartX 0, hudEndX 150, i = 1, hudAnimTime
						// 240 gives elapsed 150 and x = 0 + 150 * 150 / 300 = 75.
						if (Engine.hudAnimTime > 90 * i) {
							int elapsed = Engine.hudAnimTime - 90 * i;
							if (elapsed < 300) {
								if (i < Engine.hudButtonCount) {
									int y = Engine.hudStartX + (elapsed * (Engine.hudEndX - Engine.hudStartX) / 300);
									Elements.setProperty(28, 0 + i, 2, y);
									// Label element 10+i follows button 0+i at a fixed
									// hudLabelOffset.
									Elements.setProperty(28, 10 + i, 2, y - Engine.hudLabelOffset);
								}

								if (i < Engine.hudSideButtonCount) {
									int y = Engine.hudSideStart + (elapsed * (Engine.hudSideEnd - Engine.hudSideStart) / 300);
									Elements.setProperty(28, 7 + i, 3, y);
									Elements.setProperty(28, 17 + i, 3, y - Engine.hudLabelOffset);
									// Element 20 keeps its default vertical distance from side
									// button 7 by adding the difference of their default y values.
									Elements.setProperty(28, 20, 3, y + Engine.defaultLayout[28][20][3] - Engine.defaultLayout[28][7][3]);
								}
							} else {
								if (i < Engine.hudButtonCount) {
									Elements.setProperty(28, 0 + i, 2, Engine.hudEndX);
									Elements.setProperty(28, 10 + i, 2, Engine.hudEndX - Engine.hudLabelOffset);
								}
								if (i < Engine.hudSideButtonCount) {
									Elements.setProperty(28, 7 + i, 3, Engine.hudSideEnd);
									Elements.setProperty(28, 17 + i, 3, Engine.hudSideEnd - Engine.hudLabelOffset);
								}
								Elements.setProperty(28, 20, 3, Engine.hudSideEnd + Engine.defaultLayout[28][20][3] - Engine.defaultLayout[28][7][3]);
								// The slide ends only when the last main button and the last side
								// button have both settled. The state then returns to 0, which
								// stops further animation.
								if (i >= Engine.hudButtonCount - 1 && i >= Engine.hudSideButtonCount - 1) {
									Windows.setWindowState(70, (byte) 0);
								}

							}
						}
					}
					break;
				case 2 :
					Engine.hudAnimTime += Platform.frameTime;
					byte num_1;
					if (Engine.hudButtonCount > Engine.hudSideButtonCount)
						num_1 = Engine.hudButtonCount;
					else
						num_1 = Engine.hudSideButtonCount;

					for (int i = 0; i < num_1; i++) {
						if (Engine.hudAnimTime > 90 * i) {
							int y = Engine.hudAnimTime - 90 * i;
							if (y < 300) {
								if (i < Engine.hudButtonCount) {

									// Slide-out mirrors the slide-in, moving from the end position
									// back to the start over the same 300 ms with the same 90 ms
									// stagger.
									int y1 = Engine.hudEndX - (y * (Engine.hudEndX - Engine.hudStartX) / 300);
									Elements.setProperty(28, 0 + i, 2, y1);
									Elements.setProperty(28, 10 + i, 2, y1 - Engine.hudLabelOffset);
								}

								if (i < Engine.hudSideButtonCount) {
									int y1 = Engine.hudSideEnd - (y * (Engine.hudSideEnd - Engine.hudSideStart) / 300);
									Elements.setProperty(28, 7 + i, 3, y1);
									Elements.setProperty(28, 17 + i, 3, y1 - Engine.hudLabelOffset);

									Elements.setProperty(28, 20, 3, y1 + Engine.defaultLayout[28][20][3] - Engine.defaultLayout[28][7][3]);
								}

							} else {
								if (i < Engine.hudButtonCount) {
									Elements.setProperty(28, 0 + i, 2, Engine.hudStartX);
									Elements.setProperty(28, 10 + i, 2, Engine.hudStartX - Engine.hudLabelOffset);
								}

								if (i < Engine.hudSideButtonCount) {
									Elements.setProperty(28, 7 + i, 3, Engine.hudSideStart);
									Elements.setProperty(28, 17 + i, 3, Engine.hudSideEnd - Engine.hudLabelOffset);
								}

								Elements.setProperty(28, 20, 3, Engine.hudSideStart);
								// Once the last button reaches its start position, window 70 is
								// closed.
								if (i >= Engine.hudButtonCount - 1 && i >= Engine.hudSideButtonCount - 1) {
									Engine.setWindowOpen(70, false, false);
								}
								Engine.showHud();
							}
						}
					}
					break;
			}
			Engine.updateHudAnimation();

		}

		if (eventType == 6) {
			Engine.prepareHudSlide();
			Windows.setWindowState(70, (byte) 1);
			Engine.hideHud();
		}
		if (eventType == 7) {
			Engine.hudSideEnd = Elements.getProperty(28, 0, 3);
			// The side column is placed 120 px below its resting y, so the slide-out travels that
			// far down.
			Engine.hudSideStart = Engine.hudSideEnd + 120;
			Engine.hudAnimTime = 0;
			Windows.setWindowState(70, (byte) 2);
			Elements.setButtonVisible(6, 6, Engine.isTutorialFinished());

		}
		if (eventType == 5) {
			if (Battle.isSpectating() && !Engine.touchMode) {
				return;
			}

			Windows.showWindow(70, false);
			Renderer.repaint(Platform.graphics, 0);
			if (World.selectedBuilding == null)
				return;
			// param is an index into slotActions. Negative values are dropped.
			if (param < 0)
				return;
			byte unitType = World.selectedBuilding.buildingType;
			Platform.log("HUD BUILDING AND TYPE: " + unitType);
			// Dispatch is by building type. The slot handler then reads the action from
			// Engine.slotActions.
			switch (unitType) {
				case 1 :
					Panels.activateWallSlot(param);
					break;
				case 2 :
					Panels.activateTempleSlot(param);
					break;
				case 3 :
					activateBuildingSlot(param);
					break;
				case 5 :
					Engine.activateMineSlot(param);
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
					Panels.activateGuildSlot(param);
					break;
				case 7 :
					activateItemSlot(param);
					break;
			}

		}

	}

	public static void setupTentPanel() {
		byte unitType = World.selectedBuilding.state;
		World.selectedBuilding.updateState();
		int squadCount = World.selectedBuilding.assignedCount;
		int squadCap = World.selectedBuilding.capacity;
		for (int i = 0; i <= 9; i++) {
			Elements.setButtonVisible(28, i, false);
		}
		// Only states 2 and 4 add buttons. For any other state every button stays hidden and the
		// counts are unchanged.
		switch (unitType) {
			case 2 :
				Engine.addHudButton(28, 0, 2, 10, "", -1);
				Engine.addHudButton(28, 1, 1, 14, "", -1);
				Engine.hudButtonCount = (byte) 2;
				Engine.hudSideButtonCount = 0;
				break;
			case 4 :
				if (Engine.gameMode == 0) {

					Engine.addHudButton(28, 2, 4, 12, "", -1);
					int unitLevel = World.selectedBuilding.getPrice();
					Elements.setTextVisible(28, 12, true);
					Engine.setText(28, 12, Engine.formatPrice(unitLevel));
					Engine.addHudButton(28, 3, 6, 10, "", -1);
					Engine.addHudButton(28, 0, 0, 17, "", -1);
					Engine.addHudButton(28, 1, 1, 14, "", -1);
					Engine.hudButtonCount = (byte) 4;
					Engine.hudSideButtonCount = 0;

				} else {
					Engine.addHudButton(28, 0, 1, 14, "", -1);

					Engine.hudButtonCount = (byte) 1;
					Engine.hudSideButtonCount = 0;
				}
				break;
		}
	}

	public static void handleHeroEvent(int eventType, int param1) {
		if (eventType == 0) {
			int[] extraScreen = new int[]{1, 6, 5, 3, 21, 22, 7};
			Engine.focusGroup = new int[]{19};
			Engine.buttonOrder = extraScreen;
			Engine.needsRepaint = true;
			if (Engine.touchMode) {
				Engine.needsRedraw = true;
				Engine.extraFocus = new int[]{24, 8};
				Engine.needsFullRepaint = true;
			}
			Panels.initWindow();
			Windows.invalidate();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.setWindowOpen(64, false, true);

			fillHeroStats();
			updateProgressBar();

			World.loadUnits(Engine.gameMode, 4);
			Engine.loadWindowGraphics();
			Engine.loadIconGraphics();
			Engine.loadHeroGraphics();
			Windows.setWindowActive(62, true);
			if (Engine.isTutorialFinished()) {
				Engine.loadWindowGraphics();
				Army.recruitHero(false);
			}

			Overlays.openOverlay();
			Engine.inputWindow = 24;
			if ((Engine.focusedWindow != 9)) {
				Engine.heroFocusIndex = 0;
			}
			Elements.setFocus(24, Engine.heroFocusOrder[Engine.heroFocusIndex], true);
			Elements.setButtonVisible(24, 20, Engine.isTutorialFinished());
			// Element (24,8) moves up 20 px for heroes below level 4 on open and back down on
			// close. The two adjustments must stay paired or the offset builds up with every
			// opening.
			short itemX = Elements.getProperty(24, 8, 3);
			if (Engine.selectedHero.heroLevel < 4)
				Elements.setProperty(24, 8, 3, itemX - 20);
		}

		if (eventType == 1) {
			Resources.clearTouchAreas();
			Elements.setButtonVisible(6, 6, Engine.isTutorialFinished());
			Panels.setupTemplePanel();
			Engine.unloadWindowGraphics();
			Engine.unloadIconGraphics();
			Engine.unloadHeroGraphics();
			if (Engine.isTutorialFinished())

				Engine.unloadWindowGraphics();
			Unit.busy = false;
			Overlays.closeOverlay();
			if (!Engine.isTutorialFinished())
				Engine.hideHud();
			short itemX = Elements.getProperty(24, 8, 3);
			if (Engine.selectedHero.heroLevel < 4)
				Elements.setProperty(24, 8, 3, itemX + 20);
		}
		if (eventType == 2) {
			refreshHeroState();
			Elements.setButtonVisible(24, 20, true);

			World.selectedBuilding.assignedUnits[Engine.selectedSlot].update();
			for (int i = 0; i < World.unitLists[Engine.gameMode][4].length; i++) {
				if (World.unitLists[Engine.gameMode][4][i] != null) {
					World.unitLists[Engine.gameMode][4][i].update();
				}
			}

			if (Engine.needsFullRepaint && (Engine.selectedHero.heroLevel == 4) && !Engine.isTutorialFinished() ) {
				if(Engine.heroTutorialTimer==1)
				Platform.setClip(0, 0,Display.width, Display.width);
				else if(Engine.heroTutorialTimer==0)
				{
					Platform.setClip(280, 180, 40, 50);
				}
			}
			if (Engine.focusedWindow == -1) {
				int[] extraScreen = new int[]{1, 6, 5, 3, 21, 22, 7};
				Engine.focusGroup = new int[]{19};
				Engine.buttonOrder = extraScreen;
				Engine.needsRepaint = true;
			}
			Engine.focusedWindow = 24;

			Engine.hideHud();
			Engine.inputWindow = 24;

			Overlays.updateHeroWindow();
			if (Engine.heroTutorialTimer > 0) {
				// 99 is set by other windows to request one full repaint on the next hero update.
				// It is then set to 0 and decremented below, so it ends at -1 and the hint clip no
				// longer applies.
				if (Engine.heroTutorialTimer == 99) {
					Renderer.repaint(Platform.graphics, 0);
					Windows.invalidate();
					Engine.heroTutorialTimer = 0;
				}
				Engine.updateTutorialHint();
				if (Engine.heroTutorialTimer > 2 && Engine.heroTutorialTimer != 8)
					Platform.setClip(0, 0, 110, 190);
				Engine.heroTutorialTimer--;

			}
			if (Engine.touchMode) {
				Engine.skipOverlay = !Engine.needsFullRepaint;
				Engine.needsRedraw = true;
			}
		}
		if (eventType == 3) {

			if (Engine.heroNeedsClear) {
				Renderer.repaint(Platform.graphics, 0);
				Engine.heroNeedsClear = false;
			}
			// Repaint requests end here without further action.
			if ((Engine.touchMode && Engine.needsRepaint) || Engine.needsFullRepaint) {
			}
		}
		if (eventType == 4) {
			Engine.getClipBounds(new int[4], 24, 1, Elements.getProperty(24, 1, 2), Elements.getProperty(24, 1, 3));
			if (Engine.selectedSlot != -1) {
				short _x = Elements.getProperty(24, 8, 2);
				int y = Elements.getProperty(24, 8, 3);
				if (Engine.selectedHero.stats[9] == 0)
					y -= 10;
				short[] bb = Engine.layout[24][23];
				if (!Engine.touchMode)
					Platform.setClip(bb[2], bb[3], bb[5], bb[6]);
				Engine.selectedHero.draw(_x, y);
				if (!Engine.touchMode) {
					Platform.setClip(0, 0, Display.width, Display.height);

				}
			}
		}
		if (eventType == 5) {
			switch (param1) {
				case 14 :
					if ((!Unit.busy || !Engine.isTutorialFinished()) && Engine.selectedHero.heroLevel != 20&& Engine.selectedHero.canLevelUp())
						{Engine.heroAnimating=true;
						// Column 68 of the hero's row selects the animation: values 2 and 3 play
						// animation 3, and 0, 1 and 4 play animation 2. For 5 the choice depends
						// on stats[9].
						int labelTableId = GameData.getValue(2, Engine.selectedHero.typeId, 68);
						if (labelTableId == 0)
						{
							Engine.selectedHero.playAnimation(2, 0, true);
						}
						if (labelTableId == 1)
						{
							Engine.selectedHero.playAnimation(2, 0,true);
						}
						if (labelTableId == 2)
						{
							Engine.selectedHero.playAnimation(3, 0,true);
							}
						if (labelTableId == 3)
						{
							Engine.selectedHero.playAnimation(3, 0,true);
							}
						if (labelTableId == 4)
						{
							Engine.selectedHero.playAnimation(2, 0,true);
							}
						if (labelTableId == 5)
						{
							if(Engine.selectedHero.stats[9]!=1)
								Engine.selectedHero.playAnimation(2, 0,true);
							else
								Engine.selectedHero.playAnimation(3, 0,true);
							
							
						}
								
							Engine.heroAnimating=false;
							
						}
						Engine.needsFullRepaint = true;
					break;
				case 15 :
					Engine.playSound(60, false);
					if (Elements.isDisabled(24, 15))
						return;
					if (Army.recruitHero(true)) {
						Windows.showWindow(62, false);
						World.selectedBuilding.startRecruit();
						Platform.clearKeys();
						Windows.showWindow(70, false);
						// Screen area around the building: its bounds shifted by the camera and
						// padded 48 px horizontally and 24 px vertically. Example: bounds[0] 100
						// with cameraX 10 gives 62.
						Engine.recruitArea[0] = World.selectedBuilding.bounds[0] + Engine.cameraX - 48;
						Engine.recruitArea[1] = World.selectedBuilding.bounds[1] + Engine.cameraY - 24;
						Engine.recruitArea[2] = World.selectedBuilding.bounds[2] + Engine.cameraX + 48;
						Engine.recruitArea[3] = World.selectedBuilding.bounds[3] + Engine.cameraY + 24;
					} else {
						Windows.showWindow(62, false);
						boolean ok = false;
						if (Army.findBuilding(3) != null)
							ok = true;
						if (!ok)
							Engine.showDialog(2, Texts.getText(300), 11);
						else {
							Engine.showPopup(3, Texts.getText(205));
						}
						Windows.setWindowActive(62, false);
						Windows.selectButton(24, 1);
						Elements.setButtonVisible(24, 20, false);
					}
					break;
				case 16 :
					Platform.clearKeys();
					Engine.playSound(60, false);
					if (World.moveToCommander(Engine.selectedHero, true, false)) {
						Windows.showWindow(62, false);
						Windows.showWindow(70, false);
						World.selectedBuilding.startRecruit();
					} else {
						Engine.showPopup(3, Texts.getText(302));
						Elements.setButtonVisible(24, 20, false);
					}
					World.selectedBuilding.startRecruit();
					break;
				case 17 :

					Army.dismissHero(Engine.selectedHero, false);
					Engine.playSound(60, false);

					int unitLevel = World.selectedBuilding.assignedUnits[Engine.selectedSlot].getPrice();
					String text = Texts.getText(104);
					Engine.textArgs[0] = "" + unitLevel;
					Engine.showDialog(2, Texts.replaceArgs(text, Engine.textArgs, '#'), 8);
					Elements.setButtonVisible(24, 20, false);
					break;
				case 20 :
					Engine.playSound(61, false);
					Windows.showWindow(62, false);
					MapView.refresh();
					Resources.saveGame();
					Windows.refreshLayout();
					break;
			}
		}

	}

	static void highlightItemAlt(int itemId) {
		for (int i = 0; i < Engine.itemList.getItemCount(); i++) {
			if (i == itemId) {
				Elements.setSelected(33, 0 + itemId * 4, true);
				Elements.setSelected(32, 0 + itemId * 4, true);
			} else
				Elements.setSelected(33, 0 + i * 4, false);
		}
	}

	static void updateProgressBar() {
		if (Engine.selectedHero.heroLevel != 20) {
			int progress = 0, testValue;
			if (Engine.selectedHero.expBar[1] != Engine.selectedHero.expBar[0]) {
				Engine.expAnimTime += Platform.frameTime;
				// Animates the bar from expBar[0] to expBar[1] over 300 ms. Reaching 100 wraps
				// both ends to 0 so the next level starts from an empty bar.
				progress = Resources.interpolate(Engine.expAnimTime, 0, 300, Engine.selectedHero.expBar[0], Engine.selectedHero.expBar[1]);
				Panels.setProgress(24, 6, progress);
				if (progress >= Engine.selectedHero.expBar[1])
					Engine.selectedHero.expBar[0] = Engine.selectedHero.expBar[1];
				if (progress >= 100) {
					Engine.selectedHero.expBar[1] = Engine.selectedHero.expBar[0] = 0;
					Panels.setProgress(24, 6, progress = 0);
				}

			} else {

				Engine.expAnimTime = 0;
				if (Engine.selectedHero.expNeeded == 0) {
					// expNeeded is derived once from the same column as fillHeroStats, times 4.
					// Example: a table value of 25 gives 100. After that, progress is experience *
					// 100 / expNeeded.
					testValue = Engine.heroStats[36 + (Engine.selectedHero.heroLevel < 20 ? Engine.selectedHero.heroLevel : (byte) 20) - 1];

					Engine.selectedHero.expNeeded = testValue * 4;
				} else {
					Panels.setProgress(24, 6, Engine.selectedHero.experience * 100 / Engine.selectedHero.expNeeded);
				}

			}

			// Refreshes the bar during the first 15 frames after the tutorial. Because expNeeded
			// is non-zero here, the inner zero check never fires.
			if (Engine.frameCounter <= 15 && Engine.isTutorialFinished() && Engine.selectedHero.expNeeded != 0) {

				if (Engine.selectedHero.expNeeded == 0)
					Engine.selectedHero.expNeeded = Engine.selectedHero.computeExpNeeded();
				Panels.setProgress(24, 6, Engine.selectedHero.experience * 100 / Engine.selectedHero.expNeeded);

			}
		} else {
			Panels.setProgress(24, 6, 100);
		}

	}

	public static void activateSimpleSlot(int index) {
		switch (Engine.slotActions[index]) {
			case 0 :
				Panels.showInfo();
				break;
			case 1 :
				Engine.playSound(60, false);
				break;
			case 2 :
				Engine.playSound(60, false);
				Panels.upgradeBuilding();
				break;
			case 4 :
				Engine.playSound(60, false);
				Panels.moveBuilding();
				break;
		}
	}

	static void updateStatLine(int item, int y1) {
		Elements.setProperty(14, 11 + (item - 1), 3, y1 + Elements.getDefaultProperty(14, 11 + (item - 1), 3));
		switch (Engine.dragonStats[Engine.selectedDragon][item][3]) {
			case 1 :
				int hp = Engine.dragonStats[Engine.selectedDragon][item][9];
				int goldCost = Engine.dragonStats[Engine.selectedDragon][item][12];
				String currentHPText = Texts.formatValue(hp);
				String currentGoldText = Texts.formatValue(goldCost);
				String text = "";
				// Language 17 puts the gold value first once it reaches 1000000.
				if (Engine.language == 17 && goldCost >= 1000000) {
					text = currentGoldText + "/" + currentHPText;
				} else
					text = currentHPText + "/" + currentGoldText;
				// When column 1 is above 0, both halves show the gold value.
				if (Engine.dragonStats[Engine.selectedDragon][item][1] > 0) {
					text = currentGoldText + "/" + currentGoldText;
				}
				Engine.setText(14, 11 + (item - 1), text);
				break;
			case 0 :
				currentGoldText = "" + Engine.dragonStats[Engine.selectedDragon][item][6];
				// Type 0 shows column 6 over column 5, or column 5 over itself when column 1 is
				// above 0.
				if (Engine.dragonStats[Engine.selectedDragon][item][1] > 0) {
					currentGoldText = "" + Engine.dragonStats[Engine.selectedDragon][item][5];
				}
				Engine.setText(14, 11 + (item - 1), currentGoldText + "/" + Engine.dragonStats[Engine.selectedDragon][item][5]);
				break;
			default :
				Engine.setText(14, 11 + (item - 1), "");
				break;
		}
	}

	public static void handleResourceEvent(int eventType, int param1) {
		if (eventType == 0) {
			if (Windows.isWindowOpen(16)) {
				Engine.images[1][3].paint(Platform.graphics, 0, 100, 120, 0);
				Engine.images[1][2].paint(Platform.graphics, 0, 100, 120, 0);
			}
			Engine.hideHud();
			Resources.clearTouchAreas();
			Engine.needsRedraw = true;
			Engine.focusedWindow = 10;
			Windows.pauseGame();
			Engine.confirmSoundPending = true;
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.setText(10, 1, Engine.dialogTitle);
			Engine.setText(10, 3, Engine.dialogText);
			Overlays.openOverlay();
			Windows.setWindowActive(3, true);
		}

		// While showTimeLeft is set, the title is rewritten on every update with the remaining
		// time in place of the '%' marker.
		if (eventType == 2 && Engine.showTimeLeft) {
			String cText = Texts.getText(286);
			Engine.textArgs[0] = Texts.formatTime(Engine.timeLeft);
			Engine.setText(10, 1, Texts.replaceArgs(cText, Engine.textArgs, '%'));
		}

		if (eventType == 1) {
			Resources.clearTouchAreas();
			if (Engine.windowDepth == 0 && !Windows.isWindowOpen(70)) {
				// The HUD returns only when no window is stacked and window 70 is closed.
				Engine.showHud();
			}
			Engine.showTimeLeft = false;

		}

		if (eventType == 2) {
			if (Engine.focusedWindow != 10) {
				Resources.clearTouchAreas();
				Engine.needsRedraw = true;
				Engine.focusedWindow = 10;
			}
			if (Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) {
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				Windows.pressButton(10, 2);
				boolean anyClicked = true;
				if (World.selectedBuilding == null)
					anyClicked = false;
				else if ((World.selectedBuilding.buildingType == 3 || World.selectedBuilding.buildingType == 10)
						&& Windows.isWindowOpen(70))
					anyClicked = true;
				else
					anyClicked = false;

				if (!Windows.isWindowOpen(53) && !Windows.isWindowOpen(17) && !Windows.isWindowOpen(64) && !anyClicked && !Windows.isWindowOpen(70)) {
					Engine.showHud();
				}
			}
		}
		if (eventType == 3) {
			if (Engine.confirmSoundPending) {
				Engine.confirmSoundPending = false;
			}

			Elements.resetFocus(Engine.activeWindow);

			if (Engine.needsFullRepaint)
				Windows.invalidate();
		}

		if (eventType == 5 && param1 == 2) {
			Platform.clearKeys();
			Engine.playSound(60, false);
			Engine.setWindowOpen(3, false, false);
			if (Windows.getDialogDepth() >= 0)
				Windows.closeDialog(1);
			Windows.resumeGame();
			if (Windows.isWindowOpen(62)) {
				Elements.setFocus(24, Engine.heroFocusOrder[Engine.heroFocusIndex], true);
			}

			if (Windows.isWindowOpen(71)) {
				Elements.setFocus(13, Engine.regionFocusOrder[Engine.regionFocusIndex], true);
				int byPosition = Engine.squadSelection * 20 + 1;
				Elements.setFocus(27, Engine.squadSelection * 20, true);
				Elements.setFocus(27, byPosition, true);
			}
		}
	}

	public static void loadBuildingTables() {
		Engine.templeTable = GameData.getTable(3);
		Engine.stableTable = GameData.getTable(5);
		Engine.towerTable = GameData.getTable(4);

	}

	public static void fillStableDetails(int currentRank) {
		int buildingType = 0;
		int buildingCost = 0;
		int buildingCapacity = 0;
		int buildingCapacity_1 = 0;
		buildingType = GameData.getTable(5)[currentRank][4];
		buildingCost = GameData.getTable(5)[currentRank][5];
		buildingCapacity = GameData.getTable(5)[currentRank][18];
		buildingCapacity_1 = GameData.getTable(5)[currentRank][19];
		int dispoalCost = GameData.getTable(5)[currentRank][7];
		Elements.setProperty(31, 3, 5, buildingType);
		Elements.setProperty(31, 3, 6, buildingCost);
		Elements.setProperty(31, 3, 8, dispoalCost);
		Engine.setText(31, 20, Engine.formatLabel(buildingCapacity, 1));
		Engine.setText(31, 25, Engine.formatLabel(buildingCapacity_1, 1));
		Elements.setProperty(31, 4, 10, 0);
		Elements.setProperty(31, 5, 10, 0);
		Elements.setProperty(31, 6, 10, 0);
		for (int i = 0; i < 10; i++) {
			Elements.setProperty(31, 7 + i, 10, 0);
		}
		Elements.setProperty(31, 19, 10, 0);
		Elements.setProperty(31, 24, 18, 0);
		Elements.setProperty(31, 18, 10, 0);
		Elements.setProperty(31, 23, 18, 0);
		Elements.setProperty(31, 22, 18, 0);

	}

	static void handleRecruitEvent(int eventType, int param1) {
		switch (param1 % 4) {

			case 0 :
				Engine.playSound(60, false);
				assignSecondSlot(eventType);

				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;

				break;
		}
	}

	public static void setupBarracksPanel() {
		byte unitType = World.selectedBuilding.state;
		World.selectedBuilding.updateState();
		int squadCount = World.selectedBuilding.assignedCount;
		int squadCap = World.selectedBuilding.capacity;
		for (int i = 0; i <= 9; i++) {
			Elements.setButtonVisible(28, i, false);
		}
		switch (unitType) {
			case 2 :
				Engine.addHudButton(28, 0, 2, 10, "", -1);
				Engine.addHudButton(28, 1, 1, 14, "", -1);
				Engine.hudButtonCount = (byte) 2;
				Engine.hudSideButtonCount = 0;
				break;
			case 4 :
				if (Engine.gameMode == 0) {
					Engine.addHudButton(28, 2, 4, 12, "", -1);
					int unitLevel = World.selectedBuilding.getPrice();
					Elements.setTextVisible(28, 12, true);
					Engine.setText(28, 12, Engine.formatPrice(unitLevel));
					Engine.addHudButton(28, 0, 6, 77, "", -1);
					Engine.addHudButton(28, 1, 0, 17, "", -1);
					Engine.addHudButton(28, 3, 1, 14, "", -1);
					Engine.hudButtonCount = (byte) 4;
					Engine.hudSideButtonCount = 0;

				} else {
					Engine.addHudButton(28, 0, 1, 14, "", -1);

					Engine.hudButtonCount = (byte) 1;
					Engine.hudSideButtonCount = 0;
				}
				break;
		}
	}

	static void updateSlideState() {

		// State 1 hides the window 6 HUD, restores its saved state and returns to 0. State 2 shows
		// the HUD again and closes window 60.
		switch (Windows.getWindowState(60)) {
			default :
			case 0 :
				break;
			case 1 :
				Elements.setButtonVisible(6, 0, false);
				Elements.setElementVisible(6, 1, false);
				Elements.setElementVisible(6, 4, false);
				Elements.setTextVisible(6, 2, false);
				Elements.setButtonVisible(6, 3, false);
				Elements.setElementVisible(6, 7, false);
				Elements.setElementVisible(6, 8, false);
				Elements.setElementVisible(6, 5, false);
				Elements.setButtonVisible(6, 6, false);
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				Engine.windowAnim[60][0] = 0;
				Windows.setWindowState(60, (byte) 0);
				Panels.restoreHudState(Engine.savedHudState[60]);
				break;
			case 2 :

				Elements.setButtonVisible(6, 0, true);
				Elements.setElementVisible(6, 1, true);
				if (Engine.showEnemyInfo) {

					Elements.setElementVisible(6, 4, Engine.gameMode == 0);
				} else
					Elements.setElementVisible(6, 4, false);
				Elements.setTextVisible(6, 2, true);
				Elements.setButtonVisible(6, 3, true);
				Elements.setElementVisible(6, 7, true);
				Elements.setElementVisible(6, 8, true);
				Elements.setButtonVisible(6, 6, true);
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				Engine.setWindowOpen(60, false, false);
				break;
		}
	}

	public static void reloadTechList() {
		loadTechTable();
		layoutTechList();

	}

	static void clearActionCooldown() {
		Windows.setWindowState(60, (byte) 2);
		Engine.windowAnim[60][2] = 0;
	}

	public static void setupStablesPanel() {
		byte unitType = World.selectedBuilding.state;
		World.selectedBuilding.updateState();
		int squadCount = World.selectedBuilding.assignedCount;
		int squadCap = World.selectedBuilding.capacity;
		for (int i = 0; i <= 9; i++) {
			Elements.setButtonVisible(28, i, false);
		}
		switch (unitType) {
			case 2 :
				Engine.addHudButton(28, 0, 2, 10, "", -1);
				Engine.addHudButton(28, 1, 1, 14, "", -1);
				Engine.hudButtonCount = (byte) 2;
				Engine.hudSideButtonCount = 0;
				break;

			case 4 :
				if (Engine.gameMode == 0) {
					Engine.addHudButton(28, 2, 4, 12, "", -1);
					Engine.addHudButton(28, 0, 0, 17, "", -1);
					Engine.addHudButton(28, 1, 1, 14, "", -1);
					Engine.hudButtonCount = (byte) 3;
					Engine.hudSideButtonCount = 0;

				} else {
					Engine.addHudButton(28, 0, 1, 14, "", -1);
					Engine.hudButtonCount = (byte) 1;
					Engine.hudSideButtonCount = 0;
				}
				break;
		}
	}

	public static int countOwnedListItems() {
		int val = Engine.countOwned(true);
		Engine.ownedList.setItemCount(val);
		return val;
	}

	public static void layoutSquadList() {
		Engine.squadScrollX = 0;
		Engine.squadScrollY = 0;
		Engine.getBounds(Engine.boundsBuffer, 36, 30, Elements.getProperty(36, 30, 2), Elements.getProperty(36, 30, 3));
		int sx = Engine.boundsBuffer[2] - Engine.boundsBuffer[0];
		int sy = Engine.boundsBuffer[3] - Engine.boundsBuffer[1];

		Engine.squadList.reset();
		Engine.squadList.setColumns(1);
		Engine.squadList.setDirection(1);
		Engine.squadList.setItemWidth(Elements.getProperty(36, 12, 5));
		Engine.squadList.setItemHeight(Elements.getProperty(36, 12, 6));
		Engine.squadUnitIds = Unit.getSquadIds();
		int vC = Engine.squadUnitIds.length;
		Engine.squadList.setItemCount(vC);
		Engine.squadList.setViewWidth(sx + 1);
		Engine.squadList.setViewHeight(sy + 1);
		Engine.squadList.setSpacingX(Elements.getProperty(36, 12, 7) + sx + 0);
		Engine.squadList.setSpacingY(sy);
		layoutSquadSlots();
		Engine.squadList.setVertical(false);
		Engine.squadList.setHorizontal(true);
		Engine.squadListX = Engine.boundsBuffer[0];
		Engine.squadListY = Engine.boundsBuffer[1];
		Engine.squadPanelRect[0] = Elements.getProperty(36, 12, 2);
		Engine.squadPanelRect[1] = Elements.getProperty(36, 12, 3);
		Engine.squadPanelRect[2] = Elements.getProperty(36, 12, 5);
		Engine.squadPanelRect[3] = Elements.getProperty(36, 12, 6);
		Engine.squadList.reset();
		Engine.squadSelection = -1;
		Engine.squadTarget = 0;
	}

	public static void handleSquadSelectionEvent(int eventType, int param1) {

		if (eventType == 0) {
			if (Engine.images[1][25] == null)
				Resources.loadImage(1, 25);
			if (Engine.images[1][6] == null)
				Resources.loadImage(1, 6);
			Resources.clearTouchAreas();
			Engine.focusedWindow = 36;
			Engine.inputWindow = 36;
			World.selectedBuilding = null;
			Engine.squadPage = 0;

			Engine.squadScrolled = false;
			// Every slot starts at -1, meaning empty. hasSelectedSquadMember and toggleSquadMember
			// rely on that marker.
			Engine.squadSlots = new int[Engine.maxSquadSize];
			for (int i = 0; i < Engine.maxSquadSize; i++)
				Engine.squadSlots[i] = -1;
			Engine.squadCount = 0;
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Windows.setWindowBlocking(Windows.getWindowSlot(Engine.activeWindow), true);
			Panels.initWindow();
			layoutSquadList();
			Elements.setActive(36, 10, false);
			Elements.setActive(36, 11, false);
			Elements.setButtonVisible(36, 10, Engine.battleType == 2 ? false : true);
			Elements.setButtonVisible(36, 11, Engine.battleType == 2 ? true : false);
			Elements.setButtonVisible(36, 11, true);
			Engine.setButtonText(36, 11, 6167);
			Elements.setSelected(36, 4, true);
			Engine.squadSelection = 0;
			Elements.setFocus(38, Engine.squadSelection * 8, true);

			// The scroll hint (element 32) is shown only when more than 3 squad units exist.
			if (Engine.squadUnitIds.length > 3) {
				Elements.setElementVisible(36, 32, true);
				Elements.setElementVisible(36, 31, false);
			} else {
				Elements.setElementVisible(36, 32, false);
				Elements.setElementVisible(36, 31, false);
			}
			Windows.setWindowActive(38, true);
			Engine.lastSquadCount = 0;
		}

		if (eventType == 2) {
			if (Engine.focusedWindow != 36) {
				Resources.clearTouchAreas();

			}

			Engine.focusedWindow = 36;
			Engine.inputWindow = 36;
			Resources.updateSquadTouch();

			Elements.resetFocus(Engine.activeWindow);
			updateSquadScroll();
			Elements.setActive(36, 10, hasSelectedSquadMember());
			Elements.setActive(36, 11, hasSelectedSquadMember());

			// A scroll restarts the hold timer, so scrolling cannot count as a held tap.
			if(Engine.squadList.isScrolling)
			Engine.touchHoldTime=0;

		}
		if (eventType == 1) {

			if (Engine.images[1][25] != null)
				Resources.unloadImage(1, 25);
			if (Engine.images[1][6] != null)
				Resources.unloadImage(1, 6);
			Resources.clearTouchAreas();
		}
		if (eventType == 4) {
			refreshHudLayout(true);
		}
		if (eventType == 5) {
			switch (param1) {
				case 10 :
					Resources.unloadImage(1, 32);

					Engine.playSound(60, false);
					// Blocks the calling thread for 200 ms after the sound starts and before the
					// state change. An interrupt is ignored.
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
					Engine.autoBattle = false;
					Engine.forceWin = false;
					saveSquadSelection();
					if (Engine.freePlay) {
						// 86400 * 1000 ms is 24 hours.
						Engine.freePlayTime = 86400 * 1000;
						Engine.startFreePlay();
						Engine.nextState = 4;
						Engine.nextSubState = 9;
						Resources.changeState(3);
					} else {
						// stats[15] and stats[16] are the high and low halves of one packed int.
						// The masked low half keeps a negative short from turning the result
						// negative. A positive total goes through the entry payment; otherwise the
						// pair is seeded and the battle starts for free.
						if (((Engine.playerData.stats[15] << 16) | (Engine.playerData.stats[16] & 0xffff)) > 0) {
							Engine.paymentContext = 5;
							if (Engine.tryPayEntry(false, GameData.getValue(23, Engine.playerData.stats[7] - 1, 27), false, false)) {
								Engine.nextState = 4;
								Engine.nextSubState = 9;
								Resources.changeState(3);
							}
						} else {
							// Seeds the packed pair so the > 0 check above passes next time. 1318
							// << 16 | 23552 equals 86400 * 1000, the same figure used for
							// freePlayTime.
							Engine.playerData.stats[15] = 1318;
							Engine.playerData.stats[16] = 23552;
							Engine.nextState = 4;
							Engine.nextSubState = 9;
							Resources.changeState(3);
						}
					}
					break;
				case 13 :
					Engine.playSound(61, false);
					Windows.showWindow(38, false);
					Resources.changeState(Engine.freePlay?14:5);
					break;
				case 17 :
					Engine.playSound(61, false);
					// Buttons 17, 22 and 27 are the cancel buttons 17 + 5 * slot for slots 0, 1
					// and 2.
					cancelSquadMember(0);
					break;
				case 22 :
					Engine.playSound(61, false);
					cancelSquadMember(1);
					break;
				case 27 :
					Engine.playSound(61, false);
					cancelSquadMember(2);
					break;
				case 11 :
					Engine.playSound(60, false);
					Engine.autoBattle = false;
					saveSquadSelection();
					Resources.changeState(15);
					break;
			}
		}
	}

	static void rebuildLists() {
		Engine.needsFullRepaint = true;
		Elements.resetElements(32);
		Elements.resetElements(33);
		layoutOwnedList();
		layoutItemList();
		updateSelectionHighlight();
	}

	public static void refreshLevelUpButton() {
		// Property 9 is a one-shot request flag. It is cleared after one refresh, so the refresh
		// runs once per request.
		if (Elements.getProperty(23, 5, 9) == 1) {
			Elements.setProperty(23, 5, 7, 1);
			Engine.refreshWindow(23, true);
			Elements.setProperty(23, 5, 9, 0);
		}
	}

	public static void updateInfoCapacity() {
		if (World.selectedBuilding.kind == 37) {
			// Same packed high/low millisecond value as in fillBuildingDetails. It is divided to
			// seconds before formatting.
			Engine.setText(31, 23, Engine.formatDuration(((Engine.playerData.stats[18] << 16) | (Engine.playerData.stats[19] & 0xFFFF)) / 1000));
			Overlays.updateInfoWindow();
			int temp = ((Engine.playerData.stats[18] << 16) | (Engine.playerData.stats[19] & 0xFFFF)) / 1000;
			// Only a change in the shown seconds requests a redraw. Otherwise needsRedraw is
			// cleared so an unchanged window is not repainted every frame. lastValue is shared
			// with the other branch and with handleTrainingEvent.
			if (Engine.lastValue != temp) {
				Engine.needsRedraw = true;
				Engine.needsRepaint = true;
				Engine.lastValue = temp;
			} else
				Engine.needsRedraw = false;

		} else {
			int spaceLeft = 0;
			int required = 0;
			int currRank = 1;
			currRank = World.selectedBuilding.level;
			required = Engine.templeTable[World.selectedBuilding.typeId][35 + currRank - 1];
			Engine.setText(31, 21, Engine.formatLabel(117, 0) + " " + currRank);
			World.selectedBuilding.update();
			spaceLeft = World.selectedBuilding.getStoredAmount();

			if (Engine.lastValue != spaceLeft) {
				Engine.needsRedraw = true;
				Engine.needsRepaint = true;
			} else
				Engine.needsRedraw = false;
			Engine.lastValue = spaceLeft;

			Engine.setText(31, 23, spaceLeft + " / " + Platform.formatNumber(required, Engine.language, "\u00A0"));

		}
	}

	public static void initLevelUpWindow() {

		Engine.unlockCount = 0;
		// Only rows 0..2 are reset to -1 below; rows 3..9 stay at 0. collectUnlocks writes at most
		// 10 rows, so more than 10 matching entries would run past the array.
		Engine.unlocks = new int[10][6];
		for (int i = 0; i < 5; i++) {
			Elements.setProperty(23, 9 + i, 10, 0);
			Elements.setProperty(23, 14 + i, 18, 0);
			Elements.setImageVisible(23, 19 + i, false);
		}
		Elements.setImageVisible(23, 19, false);
		for (int i = 0; i < 3; i++) {

			Elements.setProperty(23, 9 + i, 10, 0);
			Elements.setProperty(23, 14 + i, 18, 0);
			Engine.unlocks[i][0] = -1;
			Engine.unlocks[i][1] = -1;
			Engine.unlocks[i][2] = -1;
			Engine.unlocks[i][3] = -1;
			Engine.unlocks[i][4] = -1;
			Engine.unlocks[i][5] = -1;

		}
		Engine.unitTable = GameData.getTable(2);
		Engine.stableUnits = GameData.getTable(5);
		Engine.setText(23, 24, Texts.getText(81));
		Engine.setText(23, 7, Texts.getText(267) + " " + Engine.playerData.stats[7]);
		Engine.setText(23, 8, Texts.getText(46));

		// The row is the player level minus 2, so stats[7] must be at least 2.
		int cost = GameData.getTable(0)[Engine.playerData.stats[7] - 2][4];

		if (cost != 0) {
			// Language 17 swaps the two texts, putting the label after the amount, and adjusts
			// properties 7 and 8 of both elements.
			if (Engine.language == 17) {
				Elements.setProperty(23, 26, 7, 2);
				Elements.setProperty(23, 26, 8, 9);
				Engine.setText(23, 26, Texts.getText(256));

				Elements.setProperty(23, 25, 7, 2);
				Elements.setProperty(23, 25, 8, 6);

				Engine.setText(23, 25, Platform.formatNumber(cost, Engine.language, "\u00A0"));
			} else {
				Engine.setText(23, 25, Texts.getText(256));
				Engine.setText(23, 26, Platform.formatNumber(cost, Engine.language, "\u00A0"));

			}
			// The level-up gold reward is credited here, once for each opening of the window.
			Resources.addGold(cost);
		} else {
			Elements.setTextVisible(23, 25, false);
			Elements.setTextVisible(23, 26, false);
			Elements.setElementVisible(23, 27, false);
		}

	}

	public static int countItemListItems() {
		int val = Engine.countOwned(true);
		Engine.itemList.setItemCount(val);
		return val;
	}

	static void assignFirstSlot(int index) {
		// The unit already in slot 0 is detached from its squad and building first, so the slot is
		// free before the new unit takes it.
		if (World.selectedBuilding != null && World.selectedBuilding.assignedUnits[0] != null) {
			Unit caller = World.selectedBuilding.assignedUnits[0];
			caller.getSquad().removeAssignment(0);
			caller.getBuilding().releaseUnit();
			caller.getBuilding().removeUnit(caller);
			caller.setBuilding(caller.getBuilding());

		}
		// index is an ordinal in the owned list and must match a unit, or the calls below throw on
		// null.
		Unit unit = findOwnedUnit(index);

		unit.getSquad().assignSlot(unit.slotIndex);
		unit.getSquad().removeAssignment(unit.slotIndex);
		World.selectedBuilding.assignedUnits[0] = unit;
		// assignedCount is increased only here and in assignSecondSlot.
		World.selectedBuilding.assignedCount++;
		unit.setBuilding(World.selectedBuilding);

		updateSelectionHighlight();
		setupSchoolPanel();
		Elements.setActive(18, 7, Engine.canConfirmAssignment());
		Elements.setActive(18, 14, !Engine.hasAssignment());
	}

	public static void cancelSquadMember(int index) {
		if (Engine.squadSlots[index] == -1)
			return;
		Engine.needsRedraw = true;
		// squadSlots[index] * 8 + 1 is the selected marker of that unit's row in window 38.
		Elements.setElementVisible(38, Engine.squadSlots[index] * 8 + 1, false);
		showCancelSlot(index);
		Engine.squadSlots[index] = -1;
		Engine.squadCount--;
		// lastSquadCount is decremented too, so the next toggle compares against the real count
		// and picks the right sound.
		Engine.lastSquadCount--;
	}

	public static void handleContinueEvent(int eventType, int param1) {

		if (eventType == 0) {
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);

			Engine.reviveCost = Overlays.getReviveCost(Engine.currentLevel);

			Elements.setLabel(83, 6, "" + Overlays.getReviveCost(Engine.currentLevel));
			Engine.textArgs[0] = "" + Engine.getReviveCount();
			Engine.setText(83, 5, Texts.replaceArgs(Texts.getText(13369), Engine.textArgs, '#'));
			Engine.playerFighter.unit.setMode(1);
			Engine.reviveTimer = 0;
			// The bar range is 0..5000, the same milliseconds as reviveTimer.
			Panels.initProgress(83, 9, 0, 5000);
			Engine.inputWindow = 83;
			Elements.setFocus(83, 6, true);
		}
		if (eventType == 2) {
			Engine.inputWindow = 83;
			if ((Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) && Engine.inputWindow == 83) {
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;

				Windows.pressButton(83, 6);

			}
			Engine.playerFighter.unit.update();
			Engine.reviveTimer += Platform.frameTime;
			// The revive offer runs 5000 ms. The bar shows the time left, and on timeout
			// onReviveTimeout runs and the timer restarts at 0.
			if (Engine.reviveTimer > 5000) {
				Panels.setProgress(83, 9, 0);
				Engine.onReviveTimeout();
				Engine.reviveTimer = 0;
			} else
				Panels.setProgress(83, 9, 5000 - Engine.reviveTimer);

		}

		if (eventType == 4) {
			Engine.playerFighter.unit.draw(Elements.getProperty(83, 7, 2), Elements.getProperty(83, 7, 3));
		}
		if (eventType == 5) {
			switch (param1) {
				case 6 :
					Engine.playSound(60, false);

					if (Engine.trySpend(false, Engine.reviveCost)) {
						Elements.setTextVisible(37, 45, false);
						Engine.updateSpellBar();
						Battle.revivePlayer();
						Engine.hideSpellDetails();

						Engine.playSound(22, false);
					}
					break;
			}
		}
	}

	public static void handleInfoEvent(int eventType, int param1) {
		if (eventType == 0) {
			Resources.clearTouchAreas();
			Engine.focusedWindow = 31;
			Engine.inputWindow = 31;
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Engine.loadIconGraphics();
			Engine.loadHeroGraphics();
			Engine.loadWindowGraphics();
			Windows.setWindowActive(54, true);

		}

		if (eventType == 2) {
			if (Engine.focusedWindow != 31) {
				Resources.clearTouchAreas();

				Engine.focusedWindow = 31;
			}
			if (World.selectedBuilding != null)
				updateInfoCapacity();
			Engine.inputWindow = 31;
			if (Platform.isKeyPressed(19)) {
				if (!Engine.isTutorialFinished())
					Elements.setTouchMode(true);
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				Platform.clearKeys();
				Windows.pressButton(31, 26);
			}
			if (Engine.touchMode) {
				Engine.needsRedraw = true;
				Engine.needsRepaint = true;
				Engine.skipOverlay = (Engine.touchState[1][1] == -1 && Engine.touchState[0][1] != -1) || (Engine.touchState[1][1] != -1 && Engine.touchState[0][1] == -1) ? false : !Engine.needsFullRepaint;
			}
		}

		if (eventType == 1) {

			Resources.clearTouchAreas();

			Engine.unloadIconGraphics();
			Engine.unloadHeroGraphics();
			Engine.unloadWindowGraphics();

		}

		if (eventType == 3) {

			if (Engine.needsFullRepaint)
				Windows.invalidate();
			Elements.resetFocus(Engine.activeWindow);
		}

		if (eventType == 5) {
			switch (param1) {

				case 26 :
					Engine.playSound(61, false);
					if (!Engine.isTutorialFinished()) {
						if (Engine.tutorialWindow == 31 && Engine.tutorialButton == 26) {

							Engine.tutorialWindow = 0;
							Engine.tutorialButton = 0;

						}

					}
					Windows.setWindowModal(54, false);
					Windows.showWindow(54, false);
					Platform.clearKeys();
					if (Windows.isWindowOpen(70)) {

						Elements.setFocus(28, Engine.hudFocusOrder[Engine.hudFocusIndex], true);

					}
					if (Windows.isWindowOpen(71)) {

						Elements.setFocus(13, Engine.regionFocusOrder[Engine.regionFocusIndex], true);

					}

					if (!Engine.isTutorialFinished()) {
						// During the tutorial, focus returns to the first row of window 27 unless
						// squadScrollX is 3.
						if (Engine.squadScrollX != 3) {

							Elements.setFocus(27, 0, true);
							Elements.setFocus(27, 1, true);
						}

					}
					break;
			}
		}
	}

	public static void handleTechEvent(int eventType, int param1) {
		if (eventType == 0) {
			Resources.clearTouchAreas();
			Engine.focusedWindow = 34;
			Engine.inputWindow = 34;
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Overlays.openOverlay();
			World.loadUnits(Engine.gameMode, 4);
			reloadTechList();
			Windows.invalidate();
			Windows.setWindowActive(59, true);
			Engine.techSelection = 0;
			Engine.squadPage = 0;
			Engine.squadScrolled = false;

			Elements.setFocus(35, Engine.techSelection * 10, true);
			Elements.setFocus(35, Engine.techSelection * 10 + 1, true);
			Engine.initTechScreen();
			Elements.setButtonVisible(34, 4, Engine.isTutorialFinished());
		}
		if (eventType == 2) {
			Engine.focusedWindow = 34;
			if ((Engine.touchState[1][1] == -1 && Engine.touchState[0][1] != -1)) {
				Engine.needsRedraw = true;
			}

			if (Engine.touchMode) {
				Engine.needsRepaint = true;
				Engine.needsRedraw = true;
				Engine.skipOverlay = !Engine.needsFullRepaint;
			}
			Engine.scrollWindow(35, Platform.frameTime >> 1);
			updateTechScroll();
			Engine.updateTechScreen();
			if(Engine.techList.isScrolling)
			Engine.touchHoldTime=0;
			Engine.inputWindow = 34;
			Resources.updateTechTouch();

		}
		if (eventType == 1) {
			setupHudButtons();
			Windows.showWindow(70, false);
			Overlays.closeOverlay();
			Resources.clearTouchAreas();
			Engine.techList = new ScrollList(0, 0, 0, 0, 0);
			Engine.techPanelRect = new int[4];
			Object unit = null;
			Object unit1 = null;
		}
		if (eventType == 3) {

			if (Engine.needsInit) {
				Overlays.resetTechWindow();
				Resources.clearTouchAreas();
				Windows.invalidate();
				Engine.needsRedraw = false;
				Engine.overlayDrawn = false;
				Engine.needsInit = false;

			}
		}
		if (eventType == 4) {
			renderTechPanel(false);
			Engine.needsRedraw = false;
			Engine.overlayDrawn = false;
		}
		if (eventType == 5) {
			switch (param1) {

				case 4 :
					Engine.playSound(61, false);
					Windows.showWindow(59, false);
					Engine.techTable = null;
					break;
			}
		}

	}

	public static int countAvailableTech() {
		int val = 0;

		for (int i = 0; i < 7; i++) {
			// Counts the first seven table-14 entries whose required level is reachable at the
			// current building level. The tech state and timer arrays are sized to that count.
			if (Engine.techTable[Engine.findTechRow(GameData.getValue(14, i, 10))][6] <= World.selectedBuilding.level) {
				val++;
			}
		}
		Engine.techList.setItemCount(val);
		Engine.techStates = new byte[val];
		Engine.techTimers = new short[val];
		for (int i = 0; i < val; i++) {
			Engine.techStates[i] = 0;
			Engine.techTimers[i] = 0;
		}
		return val;
	}

	public static void handleBattleEndEvent(int eventType, int param1) {

		if (eventType == 0) {
			Engine.setGroupLoaded(Engine.resultImages, true);
			Panels.initWindow();

			if (Battle.isSpectating()) {
				Engine.battleWon = true;
			}

			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Windows.setWindowBlocking(Windows.getWindowSlot(Engine.activeWindow), true);
			if (Engine.rewardGold > 0) {
				Engine.setText(82, 12, Texts.formatValue(Engine.rewardGold));

			} else
				Engine.setText(82, 12, "-");
			if (Engine.rewardExp > 0) {
				Engine.setText(82, 13, Texts.formatValue(Engine.rewardExp));

			} else
				Engine.setText(82, 13, "-");
			if (Engine.rewardGems > 0) {
				Engine.setText(82, 15, Texts.formatValue(Engine.rewardGems));

			} else
				Engine.setText(82, 15, "-");

			if (Battle.isSpectating()) {
				Elements.setElementVisible(82, 3, false);
			}
			int nf = Overlays.getRewardGold(Engine.currentLevel);
			int time = Engine.getBonusGems(Engine.currentLevel);

			Resources.addGold(nf);
			Resources.addGems(time);
			// With bonus gems the gem count and gem icon are shown; otherwise the gold reward is
			// shown with the gold icon. Both are credited before display.
			if (time > 0) {
				Engine.setText(82, 14, Texts.formatValue(time));
				Elements.setProperty(82, 9, 5, 21);
				Elements.setProperty(82, 9, 6, 15);
			} else {
				Engine.setText(82, 14, Texts.formatValue(nf));
				Elements.setProperty(82, 9, 5, 23);
				Elements.setProperty(82, 9, 6, 46);
			}
			if (!Battle.isSpectating())
				Engine.playSound(26, false);
			if (Engine.rewardType == 1) {
			}
		}

		if (eventType == 2) {

			if (Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) {
				Windows.pressButton(82, 17);
			}
		}

		if (eventType == 5) {

			switch (param1) {

				case 17 :
					if (Engine.battleSpeed == 1)
						Engine.battleSpeed = 0;
					if (Engine.battleAuto != 0)
						Engine.battleAuto = 0;
					Engine.playSound(60, false);
					// In level type 20 with progress at most 100, a dialog is shown instead of
					// leaving to the map. The state change below happens in either case.
					if (Engine.levelTypes[Engine.currentLevel] == 20 && Engine.progressPercent <= 100) {
						Engine.showDialog(0, Texts.getText(13330 + Engine.currentLevel), 44);

					} else {
						leaveToMap();
					}
					Engine.clearBattle();
					Windows.showWindow(41, false);

					Engine.nextState = 1;
					Engine.nextSubState = 5;
					Resources.changeState(3);
					break;
			}
		}

		if (eventType == 1) {
			Engine.setGroupLoaded(Engine.resultImages, false);
		}
	}

	public static void showCancelSlot(int index) {
		Platform.log("numberOfDragonToCancel = " + index);
		// Squad slot widgets in window 36 use a stride of 5. For slot i, 16+5i is the icon, 17+5i
		// the cancel button, and 18+5i and 19+5i the empty-slot marker. This is the reverse of the
		// filled-slot layout in handleSquadSelectEvent.
		int _indexy = 15 + index * 5;
		Elements.setAnimation(36, 4 + _indexy, 23);
		Elements.setElementVisible(36, 3 + _indexy, true);
		Elements.setButtonVisible(36, 2 + _indexy, false);
		Elements.setPalette(36, 4 + _indexy, 43);
		Elements.setElementVisible(36, 4 + _indexy, true);
		Elements.setImageVisible(36, 16 + index * 5, false);

	}

	public static void activateFortSlot(int eventType) {
		switch (Engine.slotActions[eventType]) {
			case 0 :
				Panels.showInfo();
				break;
			case 1 :
				Engine.playSound(60, false);
				selectSquad(3, World.selectedBuilding.typeId);
				break;
			case 2 :
				Engine.playSound(60, false);
				Panels.upgradeBuilding();
				break;
			case 4 :
				Engine.playSound(60, false);
				Panels.moveBuilding();

				break;
			case 3 :
				Engine.playSound(60, false);
				Panels.sellBuilding(false);
				break;
			case 6 :
				// During the tutorial this action is accepted only when both the tutorial window
				// is 28 and the tutorial button is 0.
				if (!Engine.isTutorialFinished() && Engine.tutorialWindow != 28 && Engine.tutorialButton != 0)
					return;
				Engine.playSound(60, false);
				if (Engine.gameMode == 0) {
					Windows.showWindow(59, true);
				} else if (GameData.isOnline()) {
					Requests.send(0, Requests.nextId(), World.selectedBuilding, World.selectedBuilding.column * 24, -24);
					GameData.sendRequests();
					World.refreshBuildings(true);
					Texts.trackEvent(32, -1, -1, -1);

				} else
					Engine.showOfflineMessage();
				break;
			case 7 :
				Engine.playSound(60, false);
				World.selectedBuilding.setState((byte) 12);
				Texts.trackEvent(31, World.selectedBuilding.researchId, -1, -1);
				break;
		}
	}

	public static void handleBattleResultEvent(int eventType, int param1) {

		if (eventType == 0) {
			Engine.setGroupLoaded(Engine.resultImages, true);
			Resources.clearTouchAreas();

			Engine.inputWindow = 48;
			Battle.prepareResults();
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Windows.setWindowBlocking(Windows.getWindowSlot(Engine.activeWindow), true);
		}
		if (eventType == 1) {
			Engine.setGroupLoaded(Engine.resultImages, false);
		}
		if (eventType == 2) {

			Engine.focusedWindow = 48;

			Engine.inputWindow = 48;
			boolean b = (Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) ? true : false;
			b &= Engine.inputWindow == 48 ? true : false;
			if (b) {
				Windows.pressButton(48, 31);
			}

			Elements.resetFocus(Engine.activeWindow);
			Battle.updateResults();
		}
		if (eventType == 3) {
			refreshBattleResultButton();
		}
		if (eventType == 4)
			Battle.drawResults();
		if (eventType == 5) {
			switch (param1) {
				case 31 :
					Engine.playSound(60, false);
					// In battle type 1 the map is left only on result 4 or a retry. The battle is
					// cleared and the state changed regardless.
					if (Engine.battleType == 1) {
						if (Engine.battleResult == 4 || Engine.battleRetry) {
							leaveToMap();
						}
					} else {
						leaveToMap();
					}
					Engine.clearBattle();
					Resources.unloadImage(3, 1);
					Resources.unloadImage(3, 56);
					Engine.resetBattleState();
					Engine.nextState = 1;
					Engine.nextSubState = 5;
					Resources.changeState(3);
					break;
			}
		}

	}

	public static void renderTechPanel(boolean isTouch) {
		Panels.drawPanel(Engine.techPanelRect[0], Engine.techPanelRect[1], Engine.techPanelRect[2], Engine.techPanelRect[3]);
		if (!Engine.touchMode)
			System.arraycopy(Engine.techPanelRect, 0, Engine.highlightRect, 0, Engine.highlightRect.length);
		// In touch mode the previous highlight rect is repainted only when the overlay is skipped
		// and a redraw is due.
		if (Engine.touchMode && !Engine.overlayDrawn ) if(Engine.skipOverlay && Engine.needsRedraw)
			Panels.drawPanel(Engine.highlightRect[0], Engine.highlightRect[1], Engine.highlightRect[2], Engine.highlightRect[3]);
		int unused1 = 0;
		int unused2 = 0;
		drawTechList();
		Panels.drawScrollBar();
	}

	public static void fillTechSlots(int cnt) {
		Elements.resetElements(35);
		// Tech rows use 10 elements each, so row k starts at element k * 10.
		Panels.resizeWindow(35, 10 * (cnt - 1) + Elements.getElementCount(35));
		int distX = 0;
		int distY = 0;

		int renkini = 0;
		// Building level picks the starting entry in table 14: level 1 starts at entry 3, level 2
		// at 1, level 3 at 0, and any other level at 0. handleTechSlotClick repeats this mapping
		// and the two must agree.
		switch (World.selectedBuilding.level) {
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
				Panels.copyElement(35, 0, (k * 10 + 0));

				Panels.copyElement(35, 1, (k * 10 + 1));
				Panels.copyElement(35, 2, (k * 10 + 2));
				Panels.copyElement(35, 3, (k * 10 + 3));
				Panels.copyElement(35, 4, (k * 10 + 4));
				Panels.copyElement(35, 5, (k * 10 + 5));
				Panels.copyElement(35, 6, (k * 10 + 6));
				Panels.copyElement(35, 7, (k * 10 + 7));
				Panels.copyElement(35, 8, (k * 10 + 8));
				Panels.copyElement(35, 9, (k * 10 + 9));

				short _x = Elements.getProperty(35, 0, 2);
				short _y = Elements.getProperty(35, 0, 3);
				Elements.setProperty(35, (k * 10 + 0), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 0), 3, _y + Engine.techList.getItemY(k));
				_x = Elements.getProperty(35, 1, 2);
				_y = Elements.getProperty(35, 1, 3);
				Elements.setProperty(35, (k * 10 + 1), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 1), 3, _y + Engine.techList.getItemY(k));
				_x = Elements.getProperty(35, 2, 2);
				_y = Elements.getProperty(35, 2, 3);
				Elements.setProperty(35, (k * 10 + 2), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 2), 3, _y + Engine.techList.getItemY(k));
				_x = Elements.getProperty(35, 3, 2);
				_y = Elements.getProperty(35, 3, 3);
				Elements.setProperty(35, (k * 10 + 3), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 3), 3, _y + Engine.techList.getItemY(k));

				_x = Elements.getProperty(35, 4, 2);
				_y = Elements.getProperty(35, 4, 3);
				Elements.setProperty(35, (k * 10 + 4), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 4), 3, _y + Engine.techList.getItemY(k));
				_x = Elements.getProperty(35, 5, 2);
				_y = Elements.getProperty(35, 5, 3);
				Elements.setProperty(35, (k * 10 + 5), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 5), 3, _y + Engine.techList.getItemY(k));
				_x = Elements.getProperty(35, 7, 2);
				_y = Elements.getProperty(35, 7, 3);
				Elements.setProperty(35, (k * 10 + 7), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 7), 3, _y + Engine.techList.getItemY(k));

				_x = Elements.getProperty(35, 8, 2);
				_y = Elements.getProperty(35, 8, 3);
				Elements.setProperty(35, (k * 10 + 8), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 8), 3, _y + Engine.techList.getItemY(k));

				_x = Elements.getProperty(35, 9, 2);
				_y = Elements.getProperty(35, 9, 3);
				Elements.setProperty(35, (k * 10 + 9), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 9), 3, _y + Engine.techList.getItemY(k));

				_x = Elements.getProperty(35, 6, 2);
				_y = Elements.getProperty(35, 6, 3);
				Elements.setProperty(35, (k * 10 + 6), 2, _x + Engine.techList.getItemX(k));
				Elements.setProperty(35, (k * 10 + 6), 3, _y + Engine.techList.getItemY(k));

			}
			int upgradePalette = -1;
			int imageIndex = -1;
			int djinsPallete = -1;
			int currentWeaponLevel = Engine.findTechRow(GameData.getValue(14, k + renkini, 10));
			int techImages = Engine.techTable[currentWeaponLevel][7];
			int imgIndex = Engine.techTable[currentWeaponLevel][2];

			Elements.setProperty(35, 2 + k * 10, 6, Engine.techTable[currentWeaponLevel][8]);
			Engine.setText(35, 5 + k * 10, "x " + imgIndex);
			Engine.setText(35, 4 + k * 10, Texts.getText(techImages));

			Elements.setLabel(35, 1 + k * 10,
					Platform.formatNumber(Engine.techTable[currentWeaponLevel][4], Engine.language, "\u00A0"));
			Engine.setText(35, 8 + k * 10, Engine.formatDuration(Engine.techTable[currentWeaponLevel][3]));
			Elements.setLabel(35, 7 + k * 10, Texts.getText(312));
			// A tech whose required level (column 6) exceeds the building level shows the level
			// requirement and is marked selected.
			if (Engine.techTable[currentWeaponLevel][6] <= World.selectedBuilding.level) {
				if (Engine.techTable[currentWeaponLevel][1] == 0) {
					Elements.setProperty(35, 1 + k * 10, 18,
							23);
					Elements.setProperty(35, 1 + k * 10, 19, 73);
					Elements.setProperty(35, 1 + k * 10, 20, 0);
				} else {
					Elements.setProperty(35, 1 + k * 10, 18,
							23);
					Elements.setProperty(35, 1 + k * 10, 19, 49);
					Elements.setProperty(35, 1 + k * 10, 20, 0);
				}
			} else {
				Elements.setLabel(35, 1 + k * 10, Texts.getText(106) + " "
						+ Engine.techTable[currentWeaponLevel][6]);
				Elements.setProperty(35, 1 + k * 10, 18,
						21);
				Elements.setProperty(35, 1 + k * 10, 19, 7);
				Elements.setProperty(35, 1 + k * 10, 20, 0);
				Elements.setSelected(35, 1 + k * 10, true);
			}
			Elements.setSelected(35, 6 + k * 10, Engine.isTutorialFinished() ? false : true);

		}
	}

	public static void drawTechList() {
		Engine.drawList(35, Engine.techList.getScrollX(), Engine.techList.getScrollY());
	}

	public static void collectUnlocks() {
		for (int i = 0; i < 27; i++) {
			// Unit rows unlocked at the current level (column 13 equals stats[7]) that Overlays
			// also reports as unlocked. Column [4] = 0 marks an icon entry; [5] keeps the table
			// row used as the icon id.
			if (Engine.unitTable[i][13] == Engine.playerData.stats[7]) {
				if (Overlays.isUnitUnlocked(Engine.unitTable[i][0])) {
					Engine.unlocks[Engine.unlockCount][0] = 0;
					Engine.unlocks[Engine.unlockCount][1] = 0;
					Engine.unlocks[Engine.unlockCount][2] = Engine.unitTable[i][1];
					Engine.unlocks[Engine.unlockCount][3] = 0;
					Engine.unlocks[Engine.unlockCount][4] = 0;
					Engine.unlocks[Engine.unlockCount][5] = i;
					Engine.unlockCount++;
				}
			}
		}

		for (int i = 0, size = 7; i < size; i++) {
			// Rows from stable, tower and temple tables carry an image id, frame, label and
			// property value, and [4] = 1 marks an image entry.
			if (Engine.stableUnits[i][17] == Engine.playerData.stats[7]) {
				Engine.unlocks[Engine.unlockCount][0] = Engine.stableUnits[i][4];
				Engine.unlocks[Engine.unlockCount][1] = Engine.stableUnits[i][5];
				Engine.unlocks[Engine.unlockCount][2] = Engine.stableUnits[i][18];
				Engine.unlocks[Engine.unlockCount][3] = Engine.stableUnits[i][7];
				Engine.unlocks[Engine.unlockCount][4] = 1;
				Engine.unlocks[Engine.unlockCount][5] = i;
				Engine.unlockCount++;

			}
		}
		for (int i = 0, size = 6; i < size; i++) {
			if (GameData.getTable(4)[i][36] == Engine.playerData.stats[7]) {
				Engine.unlocks[Engine.unlockCount][0] = GameData.getTable(4)[i][9];
				Engine.unlocks[Engine.unlockCount][1] = GameData.getTable(4)[i][10];
				Engine.unlocks[Engine.unlockCount][2] = GameData.getTable(4)[i][37];
				Engine.unlocks[Engine.unlockCount][3] = GameData.getTable(4)[i][12];
				Engine.unlocks[Engine.unlockCount][4] = 1;
				Engine.unlocks[Engine.unlockCount][5] = i;
				Engine.unlockCount++;
			}
		}
		for (int i = 0, size = 5; i < size; i++) {
			if (GameData.getTable(3)[i][38] == Engine.playerData.stats[7]) {
				Engine.unlocks[Engine.unlockCount][0] = GameData.getTable(3)[i][9];
				Engine.unlocks[Engine.unlockCount][1] = GameData.getTable(3)[i][10];
				Engine.unlocks[Engine.unlockCount][2] = GameData.getTable(3)[i][39];
				Engine.unlocks[Engine.unlockCount][3] = GameData.getTable(3)[i][12];
				Engine.unlocks[Engine.unlockCount][4] = 1;
				Engine.unlocks[Engine.unlockCount][5] = i;
				Engine.unlockCount++;
			}
		}

		// One unlock uses the middle slot (elements 10/15/20). Two use slots 12/13 (17/18, 22/23).
		// Three or more fill slots 9..11 and show only the first three.
		if (Engine.unlockCount == 1) {
			if (Engine.unlocks[0][4] == 1) {
				Elements.setProperty(23, 10, 10, 1);
				Elements.setProperty(23, 15, 18, 1);
				Elements.setProperty(23, 10, 5, Engine.unlocks[0][0]);
				Elements.setProperty(23, 10, 6, Engine.unlocks[0][1]);
				Engine.setText(23, 15, Engine.formatLabel(Engine.unlocks[0][2], 1));
				Elements.setProperty(23, 10, 8, Engine.unlocks[0][3]);
			} else {
				Elements.setTextVisible(23, 15, true);
				Engine.setText(23, 15, Engine.formatLabel(Engine.unlocks[0][2], 1));
				Elements.setImageVisible(23, 20, true);
				Elements.setIcon(23, 20, Engine.unlocks[0][5]);
			}
		}
		if (Engine.unlockCount == 2) {
			if (Engine.unlocks[0][4] == 1) {
				Elements.setProperty(23, 12, 10, 1);
				Elements.setProperty(23, 17, 18, 1);
				Elements.setProperty(23, 12, 5, Engine.unlocks[0][0]);
				Elements.setProperty(23, 12, 6, Engine.unlocks[0][1]);
				Engine.setText(23, 17, Engine.formatLabel(Engine.unlocks[0][2], 1));
				Elements.setProperty(23, 12, 8, Engine.unlocks[0][3]);
			} else {
				Elements.setTextVisible(23, 17, true);
				Engine.setText(23, 17, Engine.formatLabel(Engine.unlocks[0][2], 1));
				Elements.setImageVisible(23, 22, true);
				Elements.setIcon(23, 22, Engine.unlocks[0][5]);
			}
			if (Engine.unlocks[1][4] == 1) {
				Elements.setProperty(23, 13, 10, 1);
				Elements.setProperty(23, 18, 18, 1);
				Elements.setProperty(23, 13, 5, Engine.unlocks[1][0]);
				Elements.setProperty(23, 13, 6, Engine.unlocks[1][1]);
				Engine.setText(23, 18, Engine.formatLabel(Engine.unlocks[1][2], 1));
				Elements.setProperty(23, 13, 8, Engine.unlocks[1][3]);
			} else {
				Elements.setTextVisible(23, 18, true);
				Engine.setText(23, 18, Engine.formatLabel(Engine.unlocks[1][2], 1));
				Elements.setImageVisible(23, 23, true);
				Elements.setIcon(23, 23, Engine.unlocks[1][5]);
			}
		}
		if (Engine.unlockCount >= 3) {
			for (int i = 0; i < 3; i++) {
				if (Engine.unlocks[i][0] != -1) {
					if (Engine.unlocks[i][4] == 1) {
						Elements.setProperty(23, 9 + i, 10, 1);
						Elements.setProperty(23, 14 + i, 18, 1);
						Elements.setProperty(23, 9 + i, 5, Engine.unlocks[i][0]);
						Elements.setProperty(23, 9 + i, 6, Engine.unlocks[i][1]);
						Engine.setText(23, 14 + i, Engine.formatLabel(Engine.unlocks[i][2], 1));
						Elements.setProperty(23, 9 + i, 8, Engine.unlocks[i][3]);
					} else {
						Elements.setTextVisible(23, 14 + i, true);
						Engine.setText(23, 14 + i, Engine.formatLabel(Engine.unlocks[i][2], 1));
						Elements.setImageVisible(23, 19 + i, true);
						Elements.setIcon(23, 19 + i, Engine.unlocks[i][5]);
					}
				}
			}
		}
	}

	public static void selectSquad(int event, int param1) {
		Engine.openInfo(event, param1, false);
	}

	public static void handleLevelUpEvent(int eventType, int param1) {
		if (eventType == 0) {

			Resources.stopSound();
			if (Engine.images[1][3] == null)
				Resources.loadImage(1, 3);
			if (Engine.images[1][2] == null)
				Resources.loadImage(1, 2);
			if (!Engine.isTutorialFinished())
				Platform.sleep(800);
			Resources.clearTouchAreas();
			Engine.focusedWindow = 23;
			Engine.needsRedraw = true;
			Panels.hideHudPanels();
			Windows.setWindowModal(31, true);

			Engine.playSound(59, false);

			World.loadUnits(Engine.gameMode, 4);
			initLevelUpWindow();
			collectUnlocks();

			int new_pos = 0;
			switch (Engine.unlockCount) {
				case 1 :
					// Every image loaded here is recorded in loadedImages so close (event 1)
					// unloads exactly these and no others. The index is stored as a byte, so it
					// must fit in a byte.
					if (Engine.unlocks[0][4] == 1 && Engine.images[1][Engine.unlocks[0][0]] == null) {
						Resources.loadImage(1, Engine.unlocks[0][0]);

						Engine.loadedImages[new_pos] = (byte) Engine.unlocks[0][0];
						new_pos++;
					}
					break;

				case 2 :
				case 3 :
					for (int i = 0; i < Engine.unlockCount; i++) {
						// With two unlocks both rows are used even when the image id is -1. With
						// three, rows whose id is -1 are skipped.
						if (Engine.unlocks[i][0] != -1 || Engine.unlockCount == 2) {
							if (Engine.unlocks[i][4] == 1 && Engine.images[1][Engine.unlocks[i][0]] == null) {
								Resources.loadImage(1, Engine.unlocks[i][0]);

								Engine.loadedImages[new_pos] = (byte) Engine.unlocks[i][0];
								new_pos++;
							}
						}
					}
					break;
			}
			Resources.loadImage(1, 19);
			Engine.setGroupLoaded(Engine.battleImages, true);
			// Both tables were needed only by initLevelUpWindow and collectUnlocks above.
			// initLevelUpWindow loads them again next time.
			Engine.unitTable = null;
			Engine.stableUnits = null;
			Overlays.openOverlay();
			Engine.loadWindowGraphics();

			Windows.setWindowActive(31, true);

			Engine.hideHud();

			Engine.inputWindow = 23;
			Resources.saveGame();
			Windows.refreshLayout();

		}

		if (eventType == 2) {

			if (Engine.images[1][3] == null)
				Resources.loadImage(1, 3);
			if (Engine.images[1][2] == null)
				Resources.loadImage(1, 2);
			int new_pos = 0;
			// Reloads images another window may have released while this one was open. This runs
			// only while image 3 or 26 is missing.
			if (Engine.images[1][3] == null || Engine.images[1][26] == null) {
				switch (Engine.unlockCount) {
					case 1 :
						if (Engine.unlocks[0][4] == 1 && Engine.images[1][Engine.unlocks[0][0]] == null) {
							Resources.loadImage(1, Engine.unlocks[0][0]);
							// containsId stops an image that is already recorded from being listed
							// twice. The loop below then takes the first free (-1) entry from
							// new_pos onward.
							if (!Engine.containsId(Engine.loadedImages, (short) ((byte) Engine.unlocks[0][0]))) {
								for (int i = new_pos; i < Engine.loadedImages.length; i++) {
									if (Engine.loadedImages[i] == -1) {
										new_pos = i;
										break;
									}
								}
								Engine.loadedImages[new_pos] = (byte) Engine.unlocks[0][0];
								new_pos++;
							}
						}
						break;
					case 2 :
					case 3 :
						for (int i = 0; i < Engine.unlockCount; i++) {

							if (Engine.unlocks[i][0] != -1 || Engine.unlockCount == 2) {
								if (Engine.unlocks[i][4] == 1 && Engine.images[1][Engine.unlocks[i][0]] == null) {
									Resources.loadImage(1, Engine.unlocks[i][0]);
									if (!Engine.containsId(Engine.loadedImages, (short) ((byte) Engine.unlocks[i][0]))) {
										for (int j = new_pos; j < Engine.loadedImages.length; j++) {
											if (Engine.loadedImages[j] == -1) {
												new_pos = j;
												break;
											}
										}
										Engine.loadedImages[new_pos] = (byte) Engine.unlocks[i][0];
										new_pos++;
									}
								}
							}
						}
						break;
				}
				Resources.loadImage(1, 19);
				Engine.setGroupLoaded(Engine.battleImages, true);
			}
			Engine.focusedWindow = 23;
			Engine.needsRepaint = true;
			Engine.needsRedraw = true;
			Engine.skipOverlay = (Engine.touchState[1][1] == -1 && Engine.touchState[0][1] != -1)
					|| (Engine.touchState[1][1] != -1 && Engine.touchState[0][1] == -1) ? false : !Engine.needsFullRepaint;

			Engine.inputWindow = 23;
			if ((Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) && Engine.inputWindow == 23) {
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				Platform.clearKeys();
				Windows.pressButton(23, 6);
			}

		}
		if (eventType == 1) {
			Engine.showHud();

			Engine.unloadWindowGraphics();
			Overlays.closeOverlay();
			Texts.trackEvent(37, Engine.playerData.stats[7], -1, -1);

			Resources.clearTouchAreas();
			// When window flag 8 is set the unlock images stay loaded; otherwise every recorded
			// entry is unloaded and its slot is reset to -1.
			if (!Engine.windowFlags[8]) {
				for (int i = 0; i < Engine.loadedImages.length; i++) {
					if (Engine.loadedImages[i] != -1) {
						Resources.unloadImage(1, Engine.loadedImages[i]);
						Engine.loadedImages[i] = -1;
					}
				}
				Resources.unloadImage(1, 19);
				Engine.setGroupLoaded(Engine.battleImages, false);
			}
			if ((!Windows.isWindowOpen(70) && Engine.tutorialWindow != 6 && Engine.tutorialButton != 3))
				Engine.showHud();
			Engine.unlocks = null;
			if (World.selectedBuilding != null)
				if (World.selectedBuilding.buildingType == 4 && World.selectedBuilding.state == 4 && !Engine.isTutorialFinished()) {
					World.selectedBuilding = null;
				}

		}
		if (eventType == 5) {
			switch (param1) {
				case 6 :
					Engine.playSound(60, false);
					Overlays.closeOverlay();
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
					Windows.setWindowModal(31, false);
					Windows.showWindow(31, false);
					if (Engine.windowFlags[70])
						MapView.refresh();
					break;
			}
		}
		if (eventType == 3) {
			Elements.resetFocus(Engine.activeWindow);
			refreshLevelUpButton();
		}
	}

	public static void setupSchoolPanel() {

		Elements.resetElements(28);
		byte unitType = World.selectedBuilding.state;
		World.selectedBuilding.updateState();
		int squadCount = World.selectedBuilding.assignedCount;
		int squadCap = World.selectedBuilding.capacity;
		Engine.hudFocusIndex = 0;
		Elements.setFocus(28, Engine.hudFocusOrder[Engine.hudFocusIndex], true);

		for (int i = 0; i <= 9; i++) {
			Elements.setButtonVisible(28, i, false);
		}
		int pos = 0;
		int pos1 = 0;
		switch (unitType) {
			case 23 :
			case 2 :
				Engine.addHudButton(28, 0 + pos, 2, 10, "", -1);
				pos++;
				Engine.addHudButton(28, 1, 1, 14, "", -1);
				pos++;
				break;
			case 4 :
				if (Engine.gameMode == 0) {
					Engine.addHudButton(28, 0 + pos, 6, 9, "", -1);
					pos++;
					// The priced button is added only when no unit is assigned. Its price label
					// goes to element 10 + pos, the label paired with button pos.
					if (squadCount == 0) {
						Engine.addHudButton(28, 0 + pos, 4, 12, "", -1);
						int unitLevel = World.selectedBuilding.getPrice();
						Elements.setTextVisible(28, 10 + pos, true);
						Engine.setText(28, 10 + pos, Engine.formatPrice(unitLevel));
						pos++;
					}
					if (World.selectedBuilding.canAssign()) {
						Engine.addHudButton(28, 0 + pos, 7, 38, "", -1);
						pos++;
					}
					Engine.addHudButton(28, 0 + pos, 0, 17, "", -1);
					pos++;
					Engine.addHudButton(28, 0 + pos, 1, 14, "", -1);
					pos++;
				} else {
					Engine.addHudButton(28, 0 + pos, 6, 9, "", -1);
					pos++;
					if (World.selectedBuilding.canAssign()) {
						Engine.addHudButton(28, 0 + pos, 7, 38, "", -1);
						pos++;
					}

					Engine.addHudButton(28, 0 + pos, 1, 14, "", -1);
					pos++;
				}
				break;
			case 25 :
				Engine.addHudButton(28, 0 + pos, 8, 37, "", -1);
				pos++;
				Engine.addHudButton(28, 0 + pos, 9, 83, "", -1);
				pos++;
				Engine.addHudButton(28, 0 + pos, 0, 17, "", -1);
				pos++;
				Engine.addHudButton(28, 0 + pos, 1, 14, "", -1);
				pos++;

				break;
		}

		// The counts come from how many buttons were added. The slide animation reads them.
		Engine.hudButtonCount = (byte) pos;
		Engine.hudSideButtonCount = (byte) pos1;

	}

	static void saveSquadSelection() {
		GameData.saveSquad(Engine.squadSlots);
	}

	public static void handleCoordinationEvent(int eventType, int param1) {

		if (eventType == 0) {

			Resources.clearTouchAreas();

			Engine.focusGroup = new int[1];
			Engine.focusGroup[0] = -1;
			Engine.focusedWindow = 18;
			Engine.inputWindow = 18;
			Panels.initWindow();
			Windows.setWindowModal(Windows.getWindowSlot(Engine.activeWindow), true);
			Windows.setWindowBlocking(Windows.getWindowSlot(Engine.activeWindow), true);
			rebuildLists();

			Engine.loadWindowGraphics();
			Overlays.openOverlay();
			Windows.setWindowActive(58, true);

			Engine.coordinationChanged = false;
			if (World.selectedBuilding != null) {
				if (World.selectedBuilding.assignedUnits[0] != null) {
					Elements.setImageVisible(18, 17, true);
					Elements.setIcon(18, 17, World.selectedBuilding.assignedUnits[0].typeId);
				} else
					Elements.setImageVisible(18, 17, false);
			} else
				Elements.setImageVisible(18, 17, false);
			if (World.selectedBuilding != null) {
				if (World.selectedBuilding.assignedUnits[1] != null) {
					Elements.setImageVisible(18, 18, true);
					Elements.setIcon(18, 18, World.selectedBuilding.assignedUnits[1].typeId);
				} else
					Elements.setImageVisible(18, 18, false);
			} else
				Elements.setImageVisible(18, 18, false);
			int index = 0;
			boolean compact;
			if (Engine.gameMode != 0)
				compact = true;
			else
				compact = Unit.getSquadIds().length <= 1;
			// Outside mode 0, or with at most one squad, elements 11 and 13 move up 40 px.
			if (compact) {
				Elements.setProperty(18, 11, 3, -40 + Elements.getProperty(18, 11, 3));
				Elements.setProperty(18, 13, 3, -40 + Elements.getProperty(18, 13, 3));
			}
		}
		if (eventType == 2) {
			Engine.focusedWindow = 18;
			Engine.inputWindow = 18;
			Resources.updateCoordinationTouch();
			resetListLayouts();
			if (World.selectedBuilding != null) {
				if (World.selectedBuilding.assignedUnits[0] != null) {
					int x = Elements.getProperty(18, 1, 2);
					int y = Elements.getProperty(18, 1, 3);

					Elements.setImageVisible(18, 17, true);
					Elements.setIcon(18, 17, World.selectedBuilding.assignedUnits[0].typeId);
				} else
					Elements.setImageVisible(18, 17, false);
			} else
				Elements.setImageVisible(18, 17, false);
			if (World.selectedBuilding != null) {
				if (World.selectedBuilding.assignedUnits[1] != null) {

					int _x = Elements.getProperty(18, 3, 2);
					int y = Elements.getProperty(18, 3, 3);

					Elements.setImageVisible(18, 18, true);
					Elements.setIcon(18, 18, World.selectedBuilding.assignedUnits[1].typeId);
				} else
					Elements.setImageVisible(18, 18, false);
			} else
				Elements.setImageVisible(18, 18, false);
		}
		if (eventType == 1) {
			Resources.clearTouchAreas();

			Overlays.closeOverlay();
			Engine.unloadWindowGraphics();

		}
		if (eventType == 3) {
			Elements.resetFocus(Engine.activeWindow);
		}
		if (eventType == 4) {
			renderCoordinationPanels();
			Engine.needsRedraw = false;
		}

		if (eventType == 5) {
			switch (param1) {
				case 7 :
					Platform.clearKeys();
					// Any playing sound is stopped before the start sound.
					if (Engine.soundPlaying)
						Resources.stopSound();

					Engine.playSound(0, false);
					if (Engine.gameMode == 0) {
						World.selectedBuilding.startMission(World.selectedBuilding.assignedUnits[0], World.selectedBuilding.assignedUnits[1]);
						setupHudButtons();
					} else
						World.selectedBuilding.startRaid(World.selectedBuilding.assignedUnits[0], World.selectedBuilding.assignedUnits[1]);

					Windows.showWindow(58, false);
					break;
				case 14 :
					Platform.clearKeys();
					Engine.coordinationChanged = false;
					Engine.playSound(61, false);
					World.selectedBuilding.clearAssignments();
					rebuildLists();

					break;
				case 19 :
					Platform.clearKeys();
					Engine.playSound(61, false);
					Windows.showWindow(58, false);
					setupHudButtons();
					break;
				case 20 :
					Engine.playSound(60, false);
					Platform.clearKeys();
					Engine.openInfo(3, 2, false);
					break;
			}
		}
	}

	public static void updateItemListEntry(int eventType, int param1, int param2, int param3) {
		Engine.itemList.getScrollX();
		Engine.itemList.getScrollY();
		int _index = eventType * 4;
		if (param3 != Engine.eventRelease) {
			if (Elements.isDisabled(33, _index)) {

				Elements.setProperty(33, _index, 13, 3);

			} else {

				Elements.setFocus(33, _index, true);
			}
		}
		if (eventType != -1 && _index != -1 && param3 == Engine.eventRelease) {
			Elements.setProperty(33, _index, 13, 3);
			Elements.setFocus(33, _index, false);
			handleRecruitEvent(Engine.itemTarget, _index);
		}
	}

	public static void updateSquadScroll() {
		Engine.squadList.update(Platform.frameTime);

	}

	static void fillHeroStats() {
		Engine.selectedHero.expBar[0] = Engine.selectedHero.expBar[1] = (byte) Engine.selectedHero.experience;
		Panels.setProgress(24, 6, Engine.selectedHero.expBar[0]);
		Engine.heroStats = GameData.getTable(2)[Engine.selectedHero.typeId];

		Engine.setText(24, 4, Engine.selectedHero.getName(false));
		// Column 14 + level - 1 holds the per-level rate. sec = 60000 / testValue, so testValue
		// must not be 0. Example: 1500 gives 40.
		int testValue = Engine.heroStats[14 + Engine.selectedHero.heroLevel - 1];
		Elements.setPalette(24, 11, 46);
		int sec = 60 * 1000 / testValue;
		int remains = (60 * 1000 - sec * testValue);
		String stime = (sec) + Texts.getText(298);
		Engine.setText(24, 7, Texts.getText(106) + " " + Engine.selectedHero.heroLevel);

		if (Engine.selectedHero.heroLevel == 20) {
			Elements.setProperty(24, 14, 13, 2);
			Elements.setActive(24, 14, false);
			Engine.setText(24, 19, Texts.getText(107));
		} else {
			// Column 36 + level - 1 holds the per-level requirement, with the level capped at 20.
			// Example: level 3 reads column 38.
			testValue = Engine.heroStats[36
					+ (Engine.selectedHero.heroLevel < 20 ? Engine.selectedHero.heroLevel : (byte) 20) - 1];
			Engine.setText(24, 19, "x " + testValue);
		}
		Engine.setText(24, 10, stime);

		if (Engine.selectedHero.stats[9] == 0) {
			Elements.setSelected(24, 15, true);
		} else
			Elements.setSelected(24, 15, false);
		Elements.setElementVisible(24, 3, false);
		Elements.setElementVisible(24, 21, false);
		Elements.setElementVisible(24, 22, false);

		if (Engine.selectedHero.stats[10] != 15) {
			Elements.setElementVisible(24, 3, true);

			Elements.setPalette(24, 3, Engine.selectedHero.stats[10]);
		}
		if (Engine.selectedHero.stats[11] != 15
				&& (Engine.selectedHero.stats[11] != Engine.selectedHero.stats[10])) {
			Elements.setElementVisible(24, 21, true);

			Elements.setPalette(24, 21, Engine.selectedHero.stats[11]);

		}
		if (Engine.selectedHero.stats[12] != 15) {
			Elements.setElementVisible(24, 22, true);

			Elements.setPalette(24, 22, Engine.selectedHero.stats[12]);

		}

	}

	static void assignSecondSlot(int index) {
		// Mirror of assignFirstSlot for slot 1.
		if (World.selectedBuilding != null && World.selectedBuilding.assignedUnits[1] != null) {
			Unit caller = World.selectedBuilding.assignedUnits[1];
			caller.getSquad().removeAssignment(1);
			caller.getBuilding().releaseUnit();
			caller.getBuilding().removeUnit(caller);
			caller.setBuilding(caller.getBuilding());

		}
		Unit unit = findOwnedUnit(index);
		unit.getSquad().assignSlot(unit.slotIndex);
		unit.getSquad().removeAssignment(unit.slotIndex);
		World.selectedBuilding.assignedUnits[1] = unit;
		World.selectedBuilding.assignedCount++;
		unit.setBuilding(World.selectedBuilding);
		updateSelectionHighlight();
		setupSchoolPanel();
		Elements.setActive(18, 7, Engine.canConfirmAssignment());
		Elements.setActive(18, 14, !Engine.hasAssignment());
	}

	static void resetBattleUnits() {

		if (Engine.playerFighter != null) {
			if (Engine.playerFighter.unit != null)
				Engine.playerFighter.unit.reset(true);
		}

		for (int i = 0; i < Engine.fighterCount; i++) {
			if (Engine.fighterSprites[i] != null) {
				Sprites.resetSprite(Engine.fighterSprites[i], 0);
			}
		}
	}

	static void leaveToMap() {
		// The exit target goes into nextState and nextSubState before changeState(3), as
		// everywhere else in this class.
		World.selectedBuilding = null;
		Windows.showWindow(42, false);
		Windows.showWindow(42, false);
		Engine.returnToMap = true;
		Engine.stayInBattle = false;
		Engine.nextState = 1;
		Engine.nextSubState = 5;
		Resources.changeState(3);
	}

	public static void setSpellButtonsEnabled(boolean isTouch) {
		Elements.setActive(37, 36, isTouch);
		Elements.setActive(37, 37, isTouch);
		Elements.setActive(37, 38, isTouch);
		if (!Battle.isSpectating()) {
			if (!isTouch)
				Elements.setFocus(37, Engine.actionFocusOrder[Engine.actionFocusIndex], false);
			else
				Elements.setFocus(37, Engine.actionFocusOrder[Engine.actionFocusIndex], true);
		}
	}

	static void handleItemClick(int itemId, int column) {
		// Only column 0 of a row assigns the unit. Other columns are ignored.
		switch (column % 4) {

			case 0 :
				Engine.playSound(60, false);
				assignFirstSlot(itemId);
				Engine.needsRepaint = true;
				Engine.needsFullRepaint = true;
				break;
		}
	}

	public static void layoutOwnedList() {
		Engine.getBounds(Engine.boundsBuffer, 32, 0, Elements.getProperty(32, 0, 2), Elements
				.getProperty(32, 0, 3));
		int sx = Engine.boundsBuffer[2] - Engine.boundsBuffer[0];
		int sy = Engine.boundsBuffer[3] - Engine.boundsBuffer[1];

		Engine.ownedList.reset();
		Engine.ownedList.setColumns(1);
		Engine.ownedList.setDirection(0);
		Engine.ownedList.setItemWidth(Elements.getProperty(18, 15, 5));
		Engine.ownedList.setItemHeight(Elements.getProperty(18, 15, 6));
		int vC = countOwnedListItems();
		Engine.ownedList.setViewWidth(sx + 1);
		Engine.ownedList.setViewHeight(sy + 1);
		Engine.ownedList.setSpacingX(sx);
		Engine.ownedList.setSpacingY(Elements.getProperty(18, 15, 7) + sy + 2);
		Engine.ownedList.setDirection(0);
		fillOwnedList(vC);
		Engine.ownedList.setVertical(true);
		Engine.ownedList.setHorizontal(false);
		Engine.ownedListX = Engine.boundsBuffer[0];
		Engine.ownedListY = Engine.boundsBuffer[1];
		Engine.ownedPanelRect[0] = Elements.getProperty(18, 15, 2);
		Engine.ownedPanelRect[1] = Elements.getProperty(18, 15, 3);
		Engine.ownedPanelRect[2] = Elements.getProperty(18, 15, 5);
		Engine.ownedPanelRect[3] = Elements.getProperty(18, 15, 6);

		Engine.ownedList.reset();
		Engine.ownedSelection = 0;
		Engine.ownedTarget = 0;
		// With at least one owned unit, a press on the first row is simulated so it gets focus.
		if (countAllOwned() > 0)
			updateListItem(Engine.ownedSelection, 0, 0, Engine.eventPress);
	}

	public static void updateSquadListEntry(int eventType, int param1, int param2, int param3) {
		Engine.squadList.getScrollX();
		Engine.squadList.getScrollY();
		int _index = eventType * 8;
		Elements.setFocus(38, _index, true);
		// A release starts the selection only when the list is not scrolling and the touch has
		// been held for at least 400 ms.
		if (eventType == -1 || _index == -1 || param3 != Engine.eventRelease)
			return;
		if (ScrollList.isScrolling)
			return;
		if (Engine.touchHoldTime < 400)
			return;
		handleSquadSelectEvent(Engine.squadTarget, _index);
	}

	public static void setupHudButtons() {
		Engine.hudButtonCount = 0;
		// With no building selected the count stays 0 and the old panel elements are not reset.
		if (World.selectedBuilding == null)
			return;
		Elements.resetElements(28);
		switch (World.selectedBuilding.buildingType) {
			case 1 :
				Panels.setupWallPanel();
				break;
			case 2 :
				Panels.setupTemplePanel();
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
				Panels.setupGuildPanel();
				break;
		}

	}

	public static void setupFortPanel() {
		Elements.resetElements(28);
		byte unitType = World.selectedBuilding.state;
		boolean ok = World.selectedBuilding.updateState();
		int squadCount = World.selectedBuilding.assignedCount;
		int squadCap = World.selectedBuilding.capacity;
		for (int i = 0; i <= 9; i++) {
			Elements.setButtonVisible(28, i, false);
		}
		int pos = 0;
		int pos1 = 0;

		switch (unitType) {
			case 2 :
				Engine.addHudButton(28, 0, 2, 10, "", -1);
				pos++;
				Engine.addHudButton(28, 0 + pos, 1, 14, "", -1);
				pos++;
				break;
			case 10 :
			case 7 :
			case 11 :
			case 4 :
				if (Engine.gameMode == 0) {
					// During the tutorial, sub-state 12 returns before any button is added or any
					// count is written.
					if (World.selectedBuilding.subState == 12 && !Engine.isTutorialFinished())
						return;

					if (World.selectedBuilding.canUpgrade() && unitType != 7 && unitType != 10) {
						Engine.addHudButton(28, 0 + pos, 6, 11, "", -1);
						pos++;
					}
					if (unitType == 4) {
						Engine.addHudButton(28, 0 + pos, 4, 12, "", -1);
						int unitLevel = World.selectedBuilding.getPrice();
						Elements.setTextVisible(28, 10 + pos, true);
						Engine.setText(28, 10 + pos, Engine.formatPrice(unitLevel));
						pos++;

					}
					if (unitType == 7) {
						Engine.addHudButton(28, 0 + pos, 2, 10, "", -1);
						pos++;
					}
					// ok is the result of updateState. Only then is the upgrade button added,
					// priced for the current level.
					if (ok && (unitType != 7 && unitType != 10)) {
						Engine.addHudButton(28, 0 + pos, 3, 13, "", -1);
						int z = GameData.getUpgradeCost(BuildingTypes.getTableId(World.selectedBuilding.buildingType), World.selectedBuilding.typeId, World.selectedBuilding.level);
						Elements.setTextVisible(28, 10 + pos, true);
						Engine.setText(28, 10 + pos, Engine.formatPrice(z));

						pos++;
					}
					if (unitType == 10) {
						Engine.addHudButton(28, 0 + pos, 2, 10, "", -1);
						pos++;
					}
					if (unitType == 11) {
						// Side buttons go to elements 7 + pos1 and are counted separately from the
						// main row.
						Engine.addHudButton(28, 7 + pos1, 7, 32, "", -1);
						pos1++;

					}
					if (unitType != 7 && unitType != 10) {
						Engine.addHudButton(28, 0 + pos, 0, 17, "", -1);
						pos++;
						Engine.addHudButton(28, 0 + pos, 1, 14, "", -1);
						pos++;
					}

				} else {
					Engine.addHudButton(28, 0 + pos, 6, 11, "", -1);
					pos++;
					Engine.addHudButton(28, 0 + pos, 1, 14, "", -1);
					pos++;
				}

				break;
		}

		Engine.hudButtonCount = (byte) pos;
		Engine.hudSideButtonCount = (byte) pos1;
	}

	static void renderCoordinationPanels() {

		// Defaults the focus group to -1 so the index below has an element. Panel 10 or 12 is
		// redrawn only when focused or on a full repaint.
		if (Engine.focusGroup == null) {
			Engine.focusGroup = new int[1];
			Engine.focusGroup[0] = -1;
		}

		if (Engine.focusGroup[0] == 10 || Engine.needsFullRepaint)
			renderOwnedPanel(false);
		if (Engine.focusGroup[0] == 12 || Engine.needsFullRepaint)
			renderItemPanel(false);
	}

	public static void renderOwnedPanel(boolean isTouch) {
		Panels.drawPanel(Engine.ownedPanelRect[0], Engine.ownedPanelRect[1], Engine.ownedPanelRect[2], Engine.ownedPanelRect[3]);
		if (Engine.focusGroup[0] == 10)
			System.arraycopy(Engine.ownedPanelRect, 0, Engine.highlightRect, 0, Engine.highlightRect.length);
		int unused1 = 0;
		int unused2 = 0;
		drawOwnedList();
		Panels.drawScrollBar();
	}

	static int countAllOwned() {
		return Engine.countOwned(false);
	}

	public static void refreshBattleResultButton() {

		// Same one-shot flag pattern as refreshLevelUpButton, for window 48.
		if (Elements.getProperty(48, 19, 9) == 1) {
			Elements.setProperty(48, 19, 7, 1);
			Engine.refreshWindow(48, true);
			Elements.setProperty(48, 19, 9, 0);
		}
	}

	static void handleTechSlotClick(int techId, int column) {
		Platform.clearKeys();
		// column % 10 is the element within the tech row: 1 buys, and 0, 6 and 7 show info.
		switch (column % 10) {
			case 1 :
				int currentLabel = 0;
				switch (World.selectedBuilding.level) {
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

				int currentWeaponLevel = Engine.findTechRow(GameData.getValue(14, techId + currentLabel, 10));
				int round = 0;
				int cost = -1;
				currentLabel = Engine.techTable[currentWeaponLevel][4];
				int done = Engine.techTable[currentWeaponLevel][1];
				// In game mode 0 the purchase is local: level check, affordability, then research
				// start and payment. In other modes it is sent as a request and marked pending.
				if (Engine.gameMode == 0) {
					if (Engine.techTable[currentWeaponLevel][6] > World.selectedBuilding.level)
						return;
					Engine.paymentContext = 3;
					Engine.paymentItem = currentWeaponLevel;
					Engine.paymentBuilding = World.selectedBuilding;
					if (!Engine.canAfford(done == 0, currentLabel))
						return;
					World.selectedBuilding.startResearch(currentWeaponLevel);
					// done == 0 selects which currency trySpend uses, matching the canAfford check
					// above.
					Engine.trySpend(done == 0, currentLabel);
					Windows.showWindow(59, false);
					Engine.updateBuildingIcon(34, 1, -1);
					Windows.setArgument(13, 0);
					Windows.setArgument(14, currentWeaponLevel);
					Texts.trackEvent(30, currentWeaponLevel, -1, -1);

					// The table is dropped after a purchase. handleTechEvent reloads it through
					// reloadTechList when the window opens again.
					Engine.techTable = null;

				} else {
					Windows.showWindow(59, false);
					World.selectedBuilding.researchId = currentWeaponLevel;

					Requests.send(1, World.selectedBuilding.createAction(5), World.selectedBuilding, World.selectedBuilding.column * 24, -24);
					GameData.sendRequests();

					World.selectedBuilding.researchPending = true;
					World.refreshBuildings(true);

					Texts.trackEvent(32, techId, -1, -1);
				}

				break;
			case 7 :
			case 0 :
			case 6 :

				Engine.selectTechInfo(techId);

				break;
		}
	}

	static void payToFinish() {

		// Nothing finishes unless trySpend succeeds. A wall slot finishes the selected unit, any
		// other building finishes itself.
		if (Engine.trySpend(false, World.selectedBuilding.getFinishCost())) {
			Engine.playSound(71, false);
			Windows.closeTimer();
			if (World.selectedBuilding.buildingType == 1 && Engine.selectedSlot != -1) {
				World.selectedBuilding.assignedUnits[Engine.selectedSlot].finishNow();
				if (Engine.isTutorialFinished()) {
					if (World.selectedBuilding.assignedUnits[Engine.selectedSlot].owner.stats[16] == 0)
						Windows.showWindow(57, true);
					else
						Windows.showWindow(57, true);
				}

			} else {
				World.selectedBuilding.finishNow();
				Engine.setWindowOpen(64, true, true);
				Engine.showHud();
			}
			// The map refresh is skipped while window 57 is open.
			if (!Windows.isWindowOpen(57))
				MapView.refresh();
		}
	}

	static void showMessage(byte windowId, String message) {
		Engine.showNotice(windowId, message, -1);
	}

	static void handleLevelSelectInput() {

		if (Engine.needsInit) {
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			Elements.setFocus(29, Engine.levelFocusOrder[Engine.levelFocusIndex], true);
			Engine.needsInit = false;
		}

		if ((Platform.isKeyPressed(5) || Platform.isKeyPressed(11)) && Engine.inputWindow == 29) {
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			// A disabled focused entry takes no press, though the repaint flags are already set.
			if (Elements.isDisabled(29, Engine.levelFocusOrder[Engine.levelFocusIndex]))
				return;
			Windows.pressButton(29, Engine.levelFocusOrder[Engine.levelFocusIndex]);

		} else if ((Platform.isKeyPressed(3) || Platform.isKeyPressed(10)) && Engine.inputWindow == 29) {
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			if (Battle.isSpectating())
				return;
			Elements.setFocus(29, Engine.levelFocusOrder[Engine.levelFocusIndex], false);
			// Focus moves left and right but stays within levelFocusOrder. The move sound plays
			// only when the index actually changed.
			Engine.levelFocusIndex--;
			if (Engine.levelFocusIndex < 0)
				Engine.levelFocusIndex++;
			else
				Engine.playSound(62, false);
			Elements.setFocus(29, Engine.levelFocusOrder[Engine.levelFocusIndex], true);
		} else if ((Platform.isKeyPressed(4) || Platform.isKeyPressed(12)) && Engine.inputWindow == 29) {
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			if (Battle.isSpectating())
				return;
			Elements.setFocus(29, Engine.levelFocusOrder[Engine.levelFocusIndex], false);
			Engine.levelFocusIndex++;
			if (Engine.levelFocusIndex >= Engine.levelFocusOrder.length)
				Engine.levelFocusIndex--;
			else
				Engine.playSound(62, false);
			Elements.setFocus(29, Engine.levelFocusOrder[Engine.levelFocusIndex], true);
		} else if (Platform.isKeyPressed(19) && Engine.inputWindow == 29) {
			Engine.needsRepaint = true;
			Engine.needsFullRepaint = true;
			if (Battle.isSpectating())
				return;
			Windows.pressButton(29, 19);
		}
	}

	public static void fillLevelInfo() {

		int _gender = -1;
		short level = Engine.playerData.stats[7];
		Engine.initWindowLayout(29, 29, false);
		Elements.setElementVisible(29, 18, true);
		Elements.setProperty(29, 17, 9, 0);
		Elements.setTextId(29, 14, 3102);
		Elements.setTextId(29, 32, 3102);
		Engine.setText(29, 12, "");
		int currentQuest = Engine.levelInfo[Engine.getCurrentLevelIndex()][0];
		int gender = Engine.levelInfo[Engine.getCurrentLevelIndex()][1];
		Elements.setIcon(29, 4, currentQuest);
		Elements.setElementVisible(29, 5, false);
		Engine.setText(29, 6, Texts.getText(106) + " " + level);
		Engine.setText(29, 37, "" + gender);
		Elements.setButtonVisible(29, 23, true);
		Elements.setElementVisible(29, 28, false);
		Elements.setTextVisible(29, 9, false);
		Elements.setTextVisible(29, 11, false);
		Elements.setTextVisible(29, 15, false);
		Elements.setTextVisible(29, 30, false);
		Elements.setTextVisible(29, 31, false);
		Elements.setTextVisible(29, 32, false);
		Elements.setTextVisible(29, 33, false);
		Elements.setTextVisible(29, 34, false);
		Elements.setTextVisible(29, 35, false);
		Elements.setTextVisible(29, 36, false);
		if (currentQuest != -1) {
			if (GameData.getValue(9, currentQuest, 3) != 15) {
				Elements.setPalette(29, 25, GameData.getValue(9,
						currentQuest, 1)
						+ 0);
				Elements.setPalette(29, 26,
						GameData.getValue(9, currentQuest, 2) + 0);
				Elements.setPalette(29, 27,
						GameData.getValue(9, currentQuest, 3) + 0);
				Elements.setElementVisible(29, 25, true);
				Elements.setElementVisible(29, 26, true);
				Elements.setElementVisible(29, 27, true);
			} else if (GameData.getValue(9, currentQuest, 2) != 15) {
				Elements.setPalette(29, 25, GameData.getValue(9,
						currentQuest, 1)
						+ 0);
				Elements.setPalette(29, 26,
						GameData.getValue(9, currentQuest, 2) + 0);
				Elements.setElementVisible(29, 25, true);
				Elements.setElementVisible(29, 26, true);
				Elements.setElementVisible(29, 27, false);
			} else {
				Elements.setPalette(29, 25, GameData.getValue(9,
						currentQuest, 1)
						+ 0);
				Elements.setElementVisible(29, 25, true);
				Elements.setElementVisible(29, 26, false);
				Elements.setElementVisible(29, 27, false);
			}
		}
		Engine.setText(29, 16, Texts.getText(201));

	}
}
