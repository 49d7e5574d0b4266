/**
 * Event handlers and layout helpers for the game's pop-up windows. They share state through
 * GameScreen's static fields and draw through CellRenderer cells addressed by window id and cell
 * index. Each onXxxEvent(type, slot) dispatches on an event kind: 0 opens its window (claims
 * currentScreenId, activates a TaskManager layer, often takes a busy or pause count), 1 runs when
 * it closes, 2 runs each frame, 3 and 4 are draw steps, and 5 is a press on cell slot. The list
 * builders measure a template cell, size a ListGrid (squadList, techList or shopInventory) and
 * copy a block of template cells per item, offset by the list's item positions: ten cells per card
 * in window 85 and six per row in window 51. setPhase and updateByPhase drive a timed sequence
 * that scrolls the shop list to each queued row, grants its table-10 rewards and repeats until the
 * queue is empty, while the catalog code walks subState through three page modes backed by a
 * lazily built catalogTable.
 */
public class GameScreens
{
  /**
   * Purchase path for the store's item buttons when the store was opened with fromMain.
   * onStoreEvent passes the button's position, 0 to 5, as slot, and petKey, set by openStore,
   * names the package kind. IapBilling.purchaseItem runs first, then GameScreen.buyCurrency gets
   * the same index as its first and third arguments.
   */
  static void selectSlot(int slot)
  {
    IapBilling.purchaseItem(slot, GameScreen.petKey);
    GameScreen.buyCurrency(slot, GameScreen.petKey, slot);
  }


  /**
   * dialogSlot is written before the open event because the mission window's open step
   * (onMissionEvent type 0, which activates layer 21) calls refreshLevel, and that reads row
   * dialogSlot of table 10. missionSource is stored after the event is sent.
   */
  static void openMissionDialog(int mission, int source)
  {
    GameScreen.dialogSlot = mission;
    TaskManager.sendTaskEvent(21, true);
    GameScreen.missionSource = source;
  }


  /**
   * Switches window 84 between its two layouts and records the choice in compactLayout, which
   * onCombatEvent's frame and draw steps branch on. Flag 4 of cells 11, 16 and 21 is set to
   * !compact and flag 4 of cells 26 and 30 to compact. Presses of 11, 16 and 21 in onCombatEvent
   * call this method with true, and presses of 26 and 30 call it with false, so each press moves
   * the flag to the other group. The list now in use has its scrollX reset to 0: squadList when
   * compact, techList otherwise.
   */
  static void setSoundMode(boolean compact)
  {
    GameScreen.needsRedraw = true;
    GameScreen.bypassActive = true;
    GameScreen.compactLayout = compact;
    CellRenderer.setFlag4(84, 11, !compact);
    CellRenderer.setFlag4(84, 16, !compact);
    CellRenderer.setFlag4(84, 21, !compact);
    CellRenderer.setFlag4(84, 26, compact);
    CellRenderer.setFlag4(84, 30, compact);
    (GameScreen.compactLayout ? GameScreen.squadList : GameScreen.techList).scrollX = 0;
  }


  /**
   * Writes the task text for dialogSlot into cell 4 of window 49. onMissionEvent calls it every
   * frame (type 2) and refreshLevel calls it once on open, so the text follows changes to that
   * task while the window is up.
   */
  static void refreshLevelPanel()
  {
    CellRenderer.setCellText(49, 4, TaskManager.buildTaskText(GameScreen.dialogSlot, true));
  }


  /**
   * Pays out the rewards of row id of table 10: columns 6, 7 and 8 go to addGems, addHealth and
   * addResource, and a column that is zero or negative adds nothing. These are the same three
   * columns refreshLevel shows as "x N" labels. For a row with column 6 at 50, column 7 at 0 and
   * column 8 at 20, the player gets 50 through addGems and 20 through addResource. setPhase(2)
   * calls this for the row it popped from the queue.
   */
  static void grantRewards(int id)
  {
    int[] row = GameScreen.getTableRow(10, id);
    int startX = 0;
    int startY = 0;
    if (row[6] > 0)
    {
      GameFlow.addGems(row[6]);
    }

    if (row[7] > 0)
    {
      GameFlow.addHealth(row[7]);
    }

    if (row[8] > 0)
    {
      GameFlow.addResource(row[8]);
    }

  }


  /**
   * Fixes the card list at two items: techList gets item count 2, and the caller, buildSlotList,
   * lays out that many cards. Two matches the two default units prepareBattle stores in
   * defaultUnits[0] and [1], which layoutSlots reads for every card index.
   */
  public static int initItemCount()
  {
    int none = -1;
    int count = 2;
    GameScreen.techList.setItemCount(count);
    return count;
  }


  static void prepareView()
  {
  }


  /**
   * Handler for window 71, whose open step activates layer 13. onHeroEvent's Back reopens it by
   * sending task event 13 after setting viewIndex to 0.
   */
  public static void onCrewEvent(int type, int slot)
  {
    if (type == 0)
    {
      // Open claims the screen as 71, resets viewIndex to 0 and puts the focus mark on viewIds[0].
      // It also takes a busy count, which type 1 gives back with releaseBusy.
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 71;
      TaskManager.setLayerActive(13, true);
      GameScreen.deactivateCursor();
      GameScreen.currentScreenKind = 71;
      GameScreen.viewIndex = 0;
      CellRenderer.setFlag1(71, GameScreen.viewIds[GameScreen.viewIndex], true);
      GameLoop.acquireBusy();
      TaskManager.setLayerBit1(13, true);
      TaskManager.setLayerBit2(13, true);
      CellRenderer.setCellText(71, 6, LevelLogic.getText(7279));
      // When GameScreen.getPaymentId() is exactly "cc_2d", the default text 7279 in cell 6 is
      // replaced by 7239 and cell 9 is disabled. Value 2 of cell 8 is set to Config.configValue
      // shifted right by one, so a configValue of 200 puts 100 there. The default text is written
      // first, so this branch only overrides it.
      if (GameScreen.getPaymentId().equals("cc_2d"))
      {
        CellRenderer.setCellText(71, 6, LevelLogic.getText(7239));
        CellRenderer.setEnabled(71, 9, false);
        CellRenderer.setCellValue(71, 8, 2, Config.configValue >> 1);
      }

      CellRenderer.setCellText(71, 4, LevelLogic.getText(7278));
      Entity.clearUnits(GameScreen.currentPlayer, 4);
      GameScreen.pendingClose = false;
    }

    if (type == 2)
    {
      // Another window may have taken currentScreenId since the last frame. In that case temp
      // state is cleared, the id is claimed back and the focus mark on viewIds[viewIndex] is set
      // again before input is handled.
      if (GameScreen.currentScreenId != 71)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 71;
        CellRenderer.setFlag1(71, GameScreen.viewIds[GameScreen.viewIndex], true);
      }

      GameScreen.currentScreenKind = 71;
      CellRenderer.handleScreen71Input();
      GameScreen.needsRedraw = true;
      GameScreen.forceRedraw = true;
    }

    if (type == 1)
    {
      // pendingClose is raised on close. The open step clears it, and slots 8 and 11 raise it
      // before removing the board layer.
      GameScreen.pendingClose = true;
      GameFlow.clearTempState();
      GameLoop.releaseBusy();
    }

    if (type == 5)
    {
      // Presses 7 and 9 show coded messages (codes 20 and 36), and 10 shows a prompt. Presses 8
      // and 11 remove the board layer, after which 8 shows the HUD and 11 resets the game session.
      // Other slots do nothing.
      switch (slot)
      {
        case 7:
          GameScreen.playSound(60, false);
          GameScreen.showMessageWithCode(2, LevelLogic.getText(7255), 20);
          break;
        case 8:
          GameScreen.pendingClose = true;
          GameScreen.playSound(60, false);
          TaskManager.removeBoardLayer();
          GameActions.showHud();
          break;
        case 9:
          GameScreen.playSound(60, false);
          GameScreen.showMessageWithCode(2, LevelLogic.getText(44), 36);
          break;
        case 10:
          GameScreen.playSound(60, false);
          GameActions.showPrompt();
          break;
        case 11:
          GameScreen.pendingClose = true;
          GameScreen.playSound(61, false);
          TaskManager.removeBoardLayer();
          GameActions.resetGameSession();
          break;
        default:
          break;
      }

    }

  }


  /**
   * Phase 1 step, called each frame by updateByPhase. countdown starts at 1000 (setPhase(1)) and
   * loses the frame time each call. While it stays positive, the elapsed part 1000 - countdown
   * becomes a fixed-point fraction: after 250 the fraction is Engine.toFixed(250) / 1000, a
   * quarter in that scale. interpolatePoint gets (stepA, 0), (stepB, 0) and this fraction, and
   * only offset[0] is used, negated, as the shop list's scrollX. Once countdown reaches 0 or
   * below, phase 2 starts.
   */
  public static void tickScroll()
  {
    GameScreen.countdown -= Engine.frameTime;
    int[] offset = new int[2];
    if (GameScreen.countdown > 0)
    {
      GameLoop.interpolatePoint(GameScreen.stepA, 0, GameScreen.stepB, 0, Engine.toFixed(1000 - GameScreen.countdown) / 1000, offset);
      GameScreen.shopInventory.setScrollX(-offset[0]);
    }
    else
    {
      setPhase(2);
    }

  }


  /**
   * Sends the closing event for task 17, the layer onStoreEvent activates on open and openStore
   * checks for visibility.
   */
  static void closeDialog()
  {
    TaskManager.sendTaskEvent(17, false);
  }


  /**
   * Fills cell 2 of window 46 from template text 132, putting a time text in for '%' and a price
   * for '#'. It closes the window once that time has gone below zero, and runs every frame from
   * onResultEvent type 2. messageArgs[0] is reused for both substitutions, so each
   * replaceWithArray call must run before the next value is written into it.
   */
  static void refreshGoldLabel()
  {
    // Outside rank mode 2 the time is player value 14 and the price is the fixed text "100". A
    // negative value 14 hides the current panel and stores 23552 back into value 14, so the next
    // check finds it non-negative. It also sets rankMode 0, mode 4 and nextStage 10, and asks
    // GameFlow for transition 3.
    if (GameScreen.rankMode != 2)
    {
      String str = LevelLogic.getText(132);
      String str1 = LevelLogic.getLocalizedText(GameScreen.player.values[14]);
      String str2 = "100";
      GameScreen.messageArgs[0] = str1;
      str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '%');
      GameScreen.messageArgs[0] = str2;
      str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#');
      CellRenderer.setCellText(46, 2, str);
      if (GameScreen.player.values[14] < 0)
      {
        TaskManager.hideLayer(TaskManager.findLayerIndex(GameScreen.currentPanel));
        GameScreen.player.values[14] = 23552;
        GameScreen.rankMode = 0;
        GameScreen.mode = 4;
        GameScreen.nextStage = 10;
        GameFlow.requestTransition(3);
      }

    }
    else
    {
      // In rank mode 2 the time is a 32-bit value built from player value 15 (high half) and value
      // 16 (low half). The & 0xffff stops a negative low short from spreading its sign, so values
      // 1 and -32768 give 65536 + 32768 = 98304. The price is column 27 of table 23 at the row of
      // player value 7, the same cell onResultEvent's slot 3 spends.
      String str = LevelLogic.getText(132);
      // Remaining time is split over two shorts.
      int i = GameScreen.player.values[15] << 16 | GameScreen.player.values[16] & 0xffff;
      String str1 = LevelLogic.getLocalizedText(i);
      String str2 = "" + GameActions.getTableCell(23, GameScreen.player.values[7], 27);
      GameScreen.messageArgs[0] = str1;
      str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '%');
      GameScreen.messageArgs[0] = str2;
      str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#');
      CellRenderer.setCellText(46, 2, str);
      // A negative combined value hides the current panel and sets battle mode 0. Unlike the other
      // branch, no value is written back here.
      if (i < 0)
      {
        TaskManager.hideLayer(TaskManager.findLayerIndex(GameScreen.currentPanel));
        BattleLogic.setBattleMode(0);
      }

    }
  }


  /**
   * Counts the rows of rowData (table 10, loaded by initBoard) whose column 9 is 0, sets that
   * count as shopInventory's item count and returns it. Rows with column 9 at 0, 0 and 3 give 2.
   * buildMapView then lays out that many rows, and layoutBattleRows reads rowData rows 0 up to
   * count - 1 by index.
   */
  public static int countEmptySlots()
  {
    int none = -1;
    int count = 0;
    for (int i = 0; i < GameScreen.rowData.length; i++)
    {
      if (GameScreen.rowData[i][9] == 0)
      {
        count++;
      }
    }

    GameScreen.shopInventory.setItemCount(count);
    return count;
  }


  /**
   * Resets the card slot bookkeeping and starts window 84 in its compact layout. specialSlots and
   * slotNames get one entry per special slot, specialCount, the same size prepareBattle gives
   * slotUnits. Their entries start at -1 and "", the free values clearSlot writes back.
   * onCombatEvent's start press reads slotNames[0] and [1], so specialCount must be at least 2
   * there.
   */
  static void initCaches()
  {
    setSoundMode(true);
    GameScreen.specialSlots = new int[GameScreen.specialCount];
    GameScreen.slotNames = new String[GameScreen.specialCount];
    for (int i = 0; i < GameScreen.specialSlots.length; i++)
    {
      GameScreen.specialSlots[i] = -1;
      GameScreen.slotNames[i] = new String();
      GameScreen.slotNames[i] = "";
    }

  }


  /**
   * Handler for window 46, whose open step activates layer 35 and whose frame step keeps
   * refreshGoldLabel running.
   */
  public static void onResultEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.bypassActive = true;
      GameScreen.currentScreenId = 46;
      GameScreens2.clearSpriteFlags();
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      // Open raises menu depth, dialog depth and the pause count by one each. Type 1 lowers the
      // two depths; the pause count is lowered by the presses of cells 3 and 4.
      GameScreen.incrementMenuDepth();
      GameScreen.incrementDialogDepth();
      GameLoop.incrementPause();
      TaskManager.setLayerActive(35, true);
      CellRenderer.setFlag1(46, 4, true);
      GameScreen.collectFlag = false;
      CellRenderer.setEnabled(28, 20, false);
    }

    if (type == 3)
    {
      // The overlay is drawn only on frames flagged with forceRedraw.
      if (GameScreen.forceRedraw)
      {
        TaskManager.drawOverlay();
      }

    }

    if (type == 1)
    {
      GameScreen.decrementMenuDepth();
      GameScreen.decrementDialogDepth();
    }

    if (type == 2)
    {
      if (GameScreen.currentScreenId != 46)
      {
        GameFlow.clearTempState();
        GameScreen.bypassActive = true;
        GameScreen.currentScreenId = 46;
      }

      // Each frame marks the panel dirty and rebuilds the label before input is read.
      // refreshGoldLabel may hide the window during this call when the time runs out.
      CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
      refreshGoldLabel();
      GameScreen.deactivateCursor();
      GameLoop.handleCheckInput();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 3:
          GameScreen.playSound(72, false);
          // In rank mode 2 the price (table 23, column 27, at the row of player value 7) is spent
          // with canSpend(false, ...), and only a spend that succeeds sets battle mode 0. In every
          // mode layer 35 is then hidden, dispatchEvent(46, 1, -1) is called and the pause taken
          // on open is released.
          if (GameScreen.rankMode == 2)
          {
            if (GameScreen.canSpend(false, GameActions.getTableCell(23, GameScreen.player.values[7], 27)))
            {
              GameScreen.playSound(72, false);
              BattleLogic.setBattleMode(0);
            }

          }

          TaskManager.hideLayer(35);
          TaskManager.dispatchEvent(46, 1, -1);
          GameLoop.decrementPause();
          break;

        // Slot 4 releases the pause taken on open and hides the current panel without spending
        // anything.
        case 4:
          GameLoop.decrementPause();
          GameFlow.clearTempState();
          GameScreen.playSound(61, false);
          TaskManager.hideLayer(TaskManager.findLayerIndex(GameScreen.currentPanel));
          break;

        default:
          break;
      }

    }

  }


  /**
   * Handler for window 60, opened by openLoadingDialog through task 15. It takes a busy count from
   * open to close.
   */
  public static void onLoadEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 60;
      TaskManager.setLayerActive(15, true);
      GameLoop.acquireBusy();
      TaskManager.setLayerBit1(15, true);
      TaskManager.setLayerBit2(15, true);
      // adTimer restarts at 250 on every open and is written into cell 4 through clampSpriteValue.
      // Cell 6 gets text 7168 only when openLoadingDialog asked for the tag.
      GameScreen.adTimer = 250;
      GameScreens2.clampSpriteValue(60, 4, GameScreen.adTimer);
      if (GameScreen.showItemTag)
      {
        CellRenderer.setCellTextById(60, 6, 7168);
      }

    }

    if (type == 2)
    {
      GameScreen.needsRedraw = true;
      GameScreen.bypassActive = true;
    }

    // Close clears temp state and gives back the busy count taken on open.
    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.releaseBusy();
    }

    if (type == 3)
    {
      CellRenderer.markLayerDirtyAll(60);
    }

    // Second type-2 block. It runs after the redraw flags of the first, since the blocks between
    // them test other types.
    if (type == 2)
    {
      GameScreen.tickPendingAction();
    }

  }


  /**
   * showItemTag must be stored before task event 15 is sent, because onLoadEvent's open step reads
   * it to decide on cell 6's text.
   */
  static void openLoadingDialog(boolean showTag)
  {
    GameScreen.showItemTag = showTag;
    TaskManager.sendTaskEvent(15, true);
  }


  /**
   * Loads table 10 into rowData before buildMapView, which counts and lays out rows from it. In
   * viewMode 1 cell 5 of window 50 is disabled first, and cell 10 is disabled after the layout.
   */
  static void initBoard()
  {
    GameScreen.rowData = GameActions.getTable(10);
    if (GameScreen.viewMode == 1)
    {
      CellRenderer.setEnabled(50, 5, false);
    }

    buildMapView();
    CellRenderer.setCellEnabled(50, 10, false);
  }


  /**
   * Handler whose frame step runs the layer-67 meter (tickMeter). Event kind 6 starts the meter
   * counting down (startHealing) and kind 7 starts it counting up (resetMeter).
   */
  public static void onMapEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreens2.clearSpriteFlags();
    }

    if (type == 2)
    {
      tickMeter();
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Slot -2 acts only while layer 67's flags are 0, the state tickMeter leaves after its
        // countdown ends; then setLayerState(67, false, true) is called.
        case -2:
          GameScreen.playSound(60, false);
          if (TaskManager.getLayerFlags(67) == 0)
          {
            TaskManager.setLayerState(67, false, true);
          }

          break;

        case 2:
          GameScreen.playSound(60, false);
          BattleLogic.openUnitMenu();
          break;

        default:
          break;
      }

    }

    if (type == 6)
    {
      startHealing();
    }

    if (type == 7)
    {
      resetMeter();
    }

  }


  /**
   * Waits half a second on the calling thread, then preloads sound 1 if MediaManager does not
   * report it loaded. Any exception from the sleep or the preload is swallowed, so the rest of the
   * setup still runs. The overlay is cleared, sound 1 starts with its second argument true (the
   * help frame step restarts it the same way when channel 1 is off), the slider resets and the
   * page label is built for page 0.
   */
  public static void initHelpScreen()
  {
    try
    {
      Thread.sleep(500L);
      if (!MediaManager.isLoaded(1))
      {
        GameFlow.preloadSounds(1, 1);
      }

    } catch (Exception e)
    {
    }


    GameFlow.clearOverlay();
    GameScreen.playSound(1, true);
    GameScreen.pageIndex = 0;
    GameScreens2.resetSlider();
    refreshPageLabel();
  }


  /**
   * Handler for window 53, opened with layer 16, where the player keys in a fixed-length number
   * digit by digit. selectedDigits holds the digits and digitCount how many are entered.
   * digitsDirty asks the frame step to rewrite the digit cells.
   */
  public static void onHeroEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 53;
      TaskManager.setLayerActive(16, true);
      GameScreen.currentScreenKind = 53;
      GameScreen.ticketIndex = 0;
      CellRenderer.setFlag1(53, GameScreen.ticketFlags[GameScreen.ticketIndex], true);
      // Cell 3 of window 6 is disabled while this window is open and enabled again on close.
      CellRenderer.setEnabled(6, 3, false);
      TaskManager.setLayerBit1(16, true);
      TaskManager.setLayerBit2(16, true);
      // Zero digits with digitsDirty set makes the first frame fill every digit cell with "-".
      GameScreen.digitCount = 0;
      GameScreen.digitsDirty = true;
      GameLoop.acquireBusy();
      Entity.clearUnits(GameScreen.currentPlayer, 4);
    }

    if (type == 2)
    {
      if (GameScreen.currentScreenId != 53)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 53;
      }

      GameScreen.currentScreenKind = 53;
      CellRenderer.handleScreen53Input();
      // Rewrites cells 29 onward, one per digit position: entered positions show the digit and the
      // rest show "-". With four positions, digitCount 2 and digits 7 and 3, cells 29 to 32 read
      // "7", "3", "-", "-". The cells are written only after a press has changed something.
      if (GameScreen.digitsDirty)
      {
        GameScreen.digitsDirty = false;
        for (int i = 0; i < GameScreen.selectedDigits.length; i++)
        {
          String str = "-";
          int cell = 29 + i;
          if (i < GameScreen.digitCount)
          {
            str = "" + GameScreen.selectedDigits[i];
          }

          CellRenderer.setCellText(53, cell, str);
        }

      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        // Back removes the board layer and reopens window 71 through task 13 with viewIndex 0, so
        // onCrewEvent starts from its first view.
        case 10:
          GameScreen.playSound(61, false);
          TaskManager.removeBoardLayer();
          GameScreen.viewIndex = 0;
          TaskManager.sendTaskEvent(13, true);
          break;

        // Confirm needs every digit position filled; otherwise label 7229 is shown and nothing is
        // bought. The digits are read most significant first, so 1, 2, 0, 5 gives amount 1205,
        // which goes to GameActions.processPurchase. The break inside the if leaves the switch.
        case 11:
        {
          GameScreen.playSound(60, false);
          int amount = 0;
          if (GameScreen.digitCount < GameScreen.selectedDigits.length)
          {
            GameScreen.showLabel(3, LevelLogic.getText(7229));
            break;
          }

          for (int i = 0; i < GameScreen.digitCount; i++)
          {
            amount = amount * 10 + GameScreen.selectedDigits[i];
          }

          GameActions.processPurchase(amount);
          break;
        }

        // Cells 12 to 21 stand for digits 0 to 9, so slot 15 is digit 3. A digit is appended only
        // while positions remain; once the number is full, further presses still play the sound
        // and redraw but change nothing.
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
        {
          GameScreen.playSound(60, false);
          int digit = slot - 12;
          if (GameScreen.digitCount < GameScreen.selectedDigits.length)
          {
            GameScreen.digitsDirty = true;
            GameScreen.selectedDigits[GameScreen.digitCount] = digit;
            GameScreen.digitCount++;
          }

          GameScreen.needsRedraw = true;
          GameScreen.bypassActive = true;
          break;
        }

        // Clear resets digitCount to 0. digitsDirty is raised only if there was something to
        // clear.
        case 22:
          GameScreen.playSound(61, false);
          GameScreen.needsRedraw = true;
          GameScreen.bypassActive = true;
          if (GameScreen.digitCount > 0)
          {
            GameScreen.digitsDirty = true;
            GameScreen.digitCount = 0;
          }

          break;

        // Backspace drops the last digit; at zero digits nothing changes.
        case 23:
          GameScreen.playSound(61, false);
          if (GameScreen.digitCount > 0)
          {
            GameScreen.digitsDirty = true;
            GameScreen.digitCount--;
          }

          GameScreen.needsRedraw = true;
          GameScreen.bypassActive = true;
          break;

        default:
          break;
      }

    }

    if (type == 4)
    {
      GameScreen.bypassActive = false;
    }

    // Close gives back the busy count taken on open, lowers the pause count and enables cell 3 of
    // window 6 again.
    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.releaseBusy();
      GameLoop.decrementPause();
      CellRenderer.setEnabled(6, 3, true);
    }

  }


  /**
   * Phase 2 step, called each frame by updateByPhase. setPhase(2) set countdown to 1000; once the
   * frame times have used it up, phase 3 decides whether another queued row follows.
   */
  public static void tickPhaseWait()
  {
    GameScreen.countdown -= Engine.frameTime;
    if (GameScreen.countdown <= 0)
    {
      setPhase(3);
    }

  }


  /**
   * Sets up the help pager in window 68. Page 0 enables cell 9, the last page
   * (localizedStrings[12].length - 1) enables cell 7, and any page between enables both; with a
   * single page, page 0 takes the first branch. The label puts pageIndex + 1 in for '%' and the
   * page count for '#', so page 0 of 3 reads with 1 and 3. Cell 8 gets texts 12288 and 12289
   * joined by a blank line, the same text for every page.
   */
  public static void refreshPageLabel()
  {
    if (GameScreen.pageIndex == 0)
    {
      CellRenderer.setEnabled(68, 9, true);
    }
    else if (GameScreen.pageIndex == GameScreen.localizedStrings[12].length - 1)
    {
      CellRenderer.setEnabled(68, 7, true);
    }
    else
    {
      CellRenderer.setEnabled(68, 7, true);
      CellRenderer.setEnabled(68, 9, true);
    }

    String str = LevelLogic.getText(137);
    String str2 = "" + (GameScreen.pageIndex + 1);
    GameScreen.messageArgs[0] = str2;
    str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '%');
    GameScreen.messageArgs[0] = "" + GameScreen.localizedStrings[12].length;
    str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#');
    CellRenderer.setCellText(68, 5, str);
    String str1 = LevelLogic.getText(12288);
    String str0 = LevelLogic.getText(12289);
    String str3 = str1 + "\n\n";
    CellRenderer.setCellText(68, 8, str3 + str0);
  }


  /**
   * Handler for the mission window 49 (layer 21). openMissionDialog opens it with dialogSlot set,
   * and endTurn or its own cell 10 closes it.
   */
  public static void onMissionEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreen.currentScreenId = 49;
      GameScreen.missionOpen = true;
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      GameScreen.currentScreenKind = 49;
      // Cell 5 of window 50 is disabled while the mission window is up; slot 10 enables it again.
      CellRenderer.setEnabled(50, 5, false);
      refreshLevel();
      // The dialog and menu depths raised here are lowered by endTurn(true) when it closes layer
      // 21.
      GameScreen.incrementDialogDepth();
      GameScreen.incrementMenuDepth();
      TaskManager.setLayerActive(21, true);
      GameFlow.clearTempState();
    }

    if (type == 2)
    {
      GameScreen.currentScreenId = 49;
      GameScreen.currentScreenKind = 49;
      // Keys 5 and 11 send an ack for cell 10, the same cell whose press closes the window below;
      // the other windows' select keys work the same way.
      if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11))
      {
        if (GameScreen.currentScreenKind == 49)
        {
          GameScreen.needsRedraw = true;
          GameScreen.forceRedraw = true;
          TaskManager.sendTaskAck(49, 10);
        }

      }

      // The task text is refreshed every frame.
      refreshLevelPanel();
    }

    if (type == 3)
    {
      if (GameScreen.forceRedraw)
      {
        TaskManager.drawOverlay();
      }

    }

    if (type == 5)
    {
      clearLastInput(slot);
      switch (slot)
      {
        case 10:
          GameScreen.playSound(61, false);
          GameScreen.closeMission();
          // Closing resets pendingIndex to -1 and sets pauseTicks to 99. While pauseTicks is
          // positive, onStoreEvent's frame step clears temp state and counts it down by one per
          // frame.
          GameScreen.pendingIndex = -1;
          CellRenderer.setEnabled(50, 5, true);
          // showHud runs unless all five layers are visible.
          if (!TaskManager.isLayerVisible(62) || !TaskManager.isLayerVisible(52) || !TaskManager.isLayerVisible(18) || !TaskManager.isLayerVisible(8) || !TaskManager.isLayerVisible(59))
          {
            GameScreen.showHud();
          }

          GameScreen.pauseTicks = 99;
          break;

        default:
          break;
      }

    }

    if (type == 1)
    {
      GameFlow.clearTempState();
    }

  }


  /**
   * Fills window 49 from row dialogSlot of table 10. Column 4 goes into cell 5 and column 3 into
   * cell 3 as localized strings, and column 1 becomes the sprite of cell 11. Columns 6, 7 and 8,
   * the amounts grantRewards pays, become "x N" labels in cells 6 to 8, formatted by
   * Engine.formatNumber with the current localeIndex and a no-break space argument.
   */
  static void refreshLevel()
  {
    int[] row = GameScreen.getTableRow(10, GameScreen.dialogSlot);
    CellRenderer.setCellText(49, 5, GameScreen.getLocalizedString(row[4], 9));
    refreshLevelPanel();
    CellRenderer.setCellText(49, 3, GameScreen.getLocalizedString(row[3], 9));
    CellRenderer.setCellSpriteIndex(49, 11, row[1]);
    CellRenderer.setCellText(49, 6, "x " + Engine.formatNumber(row[6], GameScreen.localeIndex, "\u00a0"));
    CellRenderer.setCellText(49, 7, "x " + Engine.formatNumber(row[7], GameScreen.localeIndex, "\u00a0"));
    CellRenderer.setCellText(49, 8, "x " + Engine.formatNumber(row[8], GameScreen.localeIndex, "\u00a0"));
    // A row with no column-6 amount disables cell 12 and clears flag 18 of cell 6.
    if (row[6] == 0)
    {
      CellRenderer.setCellEnabled(49, 12, false);
      CellRenderer.setFlag18(49, 6, false);
      CellRenderer.getCellValue(49, 8, 2);
      CellRenderer.getCellValue(49, 8, 3);
      CellRenderer.getCellValue(49, 14, 2);
      CellRenderer.getCellValue(49, 14, 3);
    }

  }


  /**
   * Handler for the help window 68 (layer 24). initHelpScreen sets page 0, presses of cells 7 and
   * 9 step the page, and cell 6 leaves.
   */
  public static void onHelpEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.previousScreenId = 24;
      GameScreen.tabIdsB = new int[]{2, 8, 9, 7, 5};
      GameScreen.currentScreenId = 68;
      GameScreen.currentScreenKind = 68;
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      // The select key presses Exit (CellRenderer.handleScreen68Input): it has the focus; left and
      // right press Prev and Next.
      CellRenderer.setFlag1(68, 6, true);
      initHelpScreen();
      GameLoop.incrementPause();
      TaskManager.setLayerActive(24, true);
      GameScreens2.resetSlider();
    }

    if (type == 2)
    {
      // pendingRedraw resets the two wait flags and sets waitTicks to 20. Type 3 draws its
      // rectangle only while waitTicks is above 20.
      if (GameScreen.pendingRedraw)
      {
        GameScreen.waitFlagB = false;
        GameScreen.waitFlagC = false;
        GameScreen.waitTicks = 20;
        GameScreen.pendingRedraw = false;
      }

      // Sound 1 is started again whenever channel 1 is found off.
      if (!GameScreen.isChannelOn(1))
      {
        GameScreen.playSound(1, true);
      }

      // cursorSpeed follows the held keys: 4 while key 2 or 14 is down, otherwise -4 while key 1
      // or 8 is down. A key code of 2, 14, 1 or 8 reported this frame then overrides that with 1.
      // With none of these keys, the value stays as it was.
      if (!Engine.isKeyDown(2) && !Engine.isKeyDown(14))
      {
        if (Engine.isKeyDown(1) || Engine.isKeyDown(8))
        {
          GameScreen.cursorSpeed = -4;
        }

      }
      else
      {
        GameScreen.cursorSpeed = 4;
      }

      int keyCode = Engine.getKeyCode();
      if (keyCode != 2 && keyCode != 14)
      {
        if (keyCode == 1 || keyCode == 8)
        {
          GameScreen.cursorSpeed = 1;
        }

      }
      else
      {
        GameScreen.cursorSpeed = 1;
      }

      GameScreen.currentScreenId = 68;
      GameScreen.needsRedraw = true;
      GameScreen.currentScreenKind = 68;
      CellRenderer.handleScreen68Input();
    }

    if (type == 1)
    {
      GameScreen.resetCountersA();
      GameLoop.decrementPause();
      GameFlow.clearTempState();
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Exit waits 300 ms on the calling thread after the sound, then closes task 24 and clears
        // the keys and temp state.
        case 6:
          GameScreen.playSound(61, false);
          try
          {
            Thread.sleep(300L);
          } catch (Exception e)
          {
          }

          TaskManager.sendTaskEvent(24, false);
          Engine.clearKeys();
          GameFlow.clearTempState();
          break;

        case 7:
          GameScreen.playSound(60, false);
          // The page is clamped inside decrementPage and incrementPage. The pager cells and label
          // are rebuilt after each step.
          decrementPage();
          refreshPageLabel();
          break;

        case 9:
          GameScreen.playSound(60, false);
          incrementPage();
          refreshPageLabel();
          break;

        default:
          break;
      }

    }

    if (type == 3)
    {
      // The rectangle uses fields 2, 3, 5 and 6 of cell 8, the same four fields this class copies
      // into its panel rectangles.
      if (GameScreen.waitTicks > 20)
      {
        Engine.drawRect(CellRenderer.getCellValue(68, 8, 2), CellRenderer.getCellValue(68, 8, 3), CellRenderer.getCellValue(68, 8, 5), CellRenderer.getCellValue(68, 8, 6));
      }

      CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
    }

  }


  /**
   * Moves to the next help page. A step past the last index (localizedStrings[12].length - 1) is
   * undone, so with three pages index 2 stays 2.
   */
  public static void incrementPage()
  {
    GameScreen.pageIndex++;
    if (GameScreen.pageIndex > GameScreen.localizedStrings[12].length - 1)
    {
      GameScreen.pageIndex--;
    }

  }


  /**
   * Moves to the previous page. A step below 0 is undone, so page 0 stays 0.
   */
  public static void decrementPage()
  {
    GameScreen.pageIndex--;
    if (GameScreen.pageIndex < 0)
    {
      GameScreen.pageIndex++;
    }

  }


  /**
   * Handler for the store window 86 (layer 17), opened through openStore with fromMain and petKey
   * set.
   */
  public static void onStoreEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreen.storeOpen = true;
      GameLoop.acquireBusy();
      GameScreen.deactivateCursor();
      GameScreen.scrollOffset2 = 0;
      GameScreen.scrollBase = 0;
      // The rows closed, as Back leaves them: a purchase closes the window without its Back.
      GameScreen.clearListRows();
      GameScreen.storeDragging = false;
      if (GameActions.isIapEnabled())
      {
        // With in-app billing enabled, a box is taken from cell 23: left 9 units before its field
        // 2, top 32 units above its field 3, right 32 units beyond its field 6.
        GameScreen.boxLeft = CellRenderer.getCellValue(86, 23, 2) - 9;
        GameScreen.boxTop = CellRenderer.getCellValue(86, 23, 3) - 32;
        GameScreen.boxRight = CellRenderer.getCellValue(86, 23, 6) + 32;
      }

      // viewportRegionE stays loaded while the store is open and is unloaded on close.
      GameScreen.setGroupLoaded(GameScreen.viewportRegionE, true);
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 86;
      GameScreen.currentScreenKind = 86;
      TaskManager.setLayerBit1(17, true);
      TaskManager.setLayerBit2(17, true);
      // The window's template cells are restored before layout. The main-menu kind passes
      // IapBilling.getCount(petKey) - 1 to layoutScreen86 and refreshes the skill list; the other
      // kind passes 5 and refreshes the pet info.
      CellRenderer.restoreLayerCells(86);
      // The boxes are laid out once, from the restored first box: the refresh of every frame
      // (CellRenderer.handleScreen86Input) writes their texts only, so the focused box keeps its
      // mark and the others take none from the first.
      if (GameScreen.fromMain)
      {
        CellRenderer.layoutScreen86(IapBilling.getCount(GameScreen.petKey) - 1);
        GameScreen.refreshSkillList();
      }
      else
      {
        CellRenderer.layoutScreen86(5);
        GameScreen.refreshPetInfo();
      }

      CellRenderer.setFlag1(86, GameScreen.tabIds[GameScreen.tabSelected], true);
      // the keys move the tabs' focus from the tab it stands on (CellRenderer.handleScreen86Input)
      GameScreen.slotIndex = GameScreen.tabSelected;
      TaskManager.setLayerActive(17, true);
      Entity.clearUnits(GameScreen.currentPlayer, 4);
    }

    if (type == 3)
    {
      CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
    }

    if (type == 2)
    {
      // pauseTicks counts down by one per frame here, with temp state cleared each time. The
      // mission window sets it to 99, the notice window to 3, and this window's close to 99.
      if (GameScreen.pauseTicks > 0)
      {
        GameFlow.clearTempState();
        GameScreen.pauseTicks--;
      }

      if (GameScreen.currentScreenId != 86)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 86;
      }

      GameScreen.currentScreenKind = 86;
      CellRenderer.handleScreen86Input();
      // While cell 12 is active the offer timer is shown. When offerTimeLeft is 0, cells 12 to 14
      // are hidden; otherwise cell 13 shows offerTimeLeft formatted by GameScreen.formatDuration.
      if (CellRenderer.isActiveCell(86, 12))
      {
        if (GameScreen.offerTimeLeft == 0L)
        {
          setTimerVisible(false);
        }
        else
        {
          CellRenderer.setCellText(86, 13, GameScreen.formatDuration(GameScreen.offerTimeLeft));
        }

      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        // Back clears the rows and removes the board layer. The main-menu kind then resets the
        // game session; the other kind clears storeReturn and reloads resources. Keys are cleared
        // and tabSelected returns to 0.
        case 5:
          GameScreen.clearListRows();
          GameScreen.playSound(61, false);
          if (GameScreen.fromMain)
          {
            TaskManager.removeBoardLayer();
            GameActions.resetGameSession();
          }
          else
          {
            TaskManager.removeBoardLayer();
            GameScreen.storeReturn = false;
            GameActions.reloadResources();
          }

          Engine.clearKeys();
          GameScreen.tabSelected = 0;
          // The HUD comes back only when layers 62, 69 and 70 are all hidden.
          if (!TaskManager.isLayerVisible(62) && !TaskManager.isLayerVisible(69) && !TaskManager.isLayerVisible(70))
          {
            GameScreen.showHud();
          }

          // With layer 62 visible, its tab cell tabSlots[tabIndex] gets the focus mark, and
          // tabDirty is raised further down.
          if (TaskManager.isLayerVisible(62))
          {
            CellRenderer.setFlag1(24, GameScreen.tabSlots[GameScreen.tabIndex], true);
          }

          // With layer 71 visible, the menu button and the two cells of the selected squad in
          // window 27 are marked. Squad blocks are 20 cells wide, so squadSelection 2 marks cells
          // 40 and 41.
          if (TaskManager.isLayerVisible(71))
          {
            CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], true);
            int second = GameScreen.squadSelection * 20 + 1;
            CellRenderer.setFlag1(27, GameScreen.squadSelection * 20, true);
            CellRenderer.setFlag1(27, second, true);
          }

          if (TaskManager.isLayerVisible(62))
          {
            GameScreen.tabDirty = true;
          }

          break;

        // Cell 6 sends the open event for task 1, the layer onNoticeEvent activates.
        case 6:
          GameScreen.playSound(60, false);
          TaskManager.sendTaskEvent(1, true);
          break;

        default:
          break;
      }

      // Item buttons sit every 16 cells starting at cell 20.
      for (int i = 0; i < 6; i++)
      {
        // Slot 52 matches i = 2 (16 + 32 + 4). The main-menu kind buys that package through
        // selectSlot, the other kind shows the exchange through showTileInfo. Slots 5 and 6 match
        // no i, so those presses pass through the loop unchanged.
        if (16 + 16 * i + 4 == slot)
        {
          if (GameScreen.fromMain)
          {
            selectSlot(i);
            break;
          }

          GameScreen.playSound(60, false);
          showTileInfo(i);
          break;
        }

      }

    }

    if (type == 1)
    {
      // Close sets pauseTicks to 99, which this window's frame step counts down. It also gives
      // back the busy count, unloads viewportRegionE and deactivates the cursor when layer 70 or
      // 63 is visible.
      GameScreen.pauseTicks = 99;
      GameScreen.storeOpen = false;
      GameLoop.releaseBusy();
      GameFlow.clearTempState();
      GameScreen.setGroupLoaded(GameScreen.viewportRegionE, false);
      if (TaskManager.isLayerVisible(70) || TaskManager.isLayerVisible(63))
      {
        GameScreen.deactivateCursor();
      }

    }

  }


  /**
   * Closes the mission window if layer 21 is visible; with closeMenus it also lowers the dialog
   * and menu depths onMissionEvent raised on open. hideRequested is set and layer 70 deactivated
   * whether or not the mission window was visible.
   */
  static void endTurn(boolean closeMenus)
  {
    if (TaskManager.isLayerVisible(21))
    {
      TaskManager.sendTaskEvent(21, false);
      if (closeMenus)
      {
        GameScreen.decrementDialogDepth();
        GameScreen.decrementMenuDepth();
      }

    }

    GameScreen.hideRequested = true;
    TaskManager.setLayerActive(70, false);
  }


  static void clearLastInput(int slot)
  {
  }


  /**
   * Handler for window 55 (layer 12), which shows a level picture and text from the layout tables
   * and the money from IapBilling.
   */
  public static void onLevelUpEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 55;
      TaskManager.setLayerActive(12, true);
      GameLoop.acquireBusy();
      TaskManager.setLayerBit1(12, true);
      TaskManager.setLayerBit2(12, true);
      GameActions.getGame();
      // The currency key is read before IapBilling.prepareSave, and its index into the layout
      // tables comes from GameActions.getCurrencyIndex.
      String saveName = IapBilling.getCurrencyKey();
      GameActions.getGame();
      IapBilling.prepareSave();
      int currency = GameActions.getCurrencyIndex(saveName);
      GameActions.getGame();
      // The billing's level index is 1-based and the tables are 0-based, so level 1 reads entry 0.
      int level = IapBilling.getLevelIndex() - 1;
      // Both layout tables are indexed by currency and then level. The text id comes from
      // layoutTextTable, and the sprite and slot value come from the pair at 2 * level and 2 *
      // level + 1 of layoutTable. A billing level index of 3 gives level 2 and entries 4 and 5.
      CellRenderer.setCellTextById(55, 6, getSlotValueB(level, currency));
      StringBuffer buffer = new StringBuffer().append("");
      GameActions.getGame();
      CellRenderer.setCellText(55, 7, buffer.append((int) IapBilling.getMoney()).toString());
      CellRenderer.setCellSpriteIndex(55, 4, getSlotLevel(level, currency));
      CellRenderer.setCellSlot6(55, 4, getSlotValue(level, currency));
      Entity.clearUnits(GameScreen.currentPlayer, 4);
    }

    if (type == 2)
    {
      // Keys 5 and 11 send an ack for cell 8, the continue cell handled below.
      if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11))
      {
        TaskManager.sendTaskAck(55, 8);
      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        // Continue clears the keys, removes the board layer and hands over to
        // GameActions.handleStateChange.
        case 8:
          GameScreen.playSound(60, false);
          Engine.clearKeys();
          TaskManager.removeBoardLayer();
          GameActions.handleStateChange();
          break;

        default:
          break;
      }

    }

    // Second type-2 block; it claims currentScreenId back for 55 after the key check above.
    if (type == 2)
    {
      if (GameScreen.currentScreenId != 55)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 55;
      }

    }

    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.releaseBusy();
      // When pendingAction2 is 1, the HUD returns on close. With layer 71 visible, its menu button
      // is marked again and GameScreens2.handleSlotTap runs for the selected squad with
      // normalEffect.
      if (GameScreen.pendingAction2 == 1)
      {
        GameScreen.showHud();
        if (TaskManager.isLayerVisible(71))
        {
          CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], true);
          GameScreens2.handleSlotTap(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
        }

      }

    }

  }


  /**
   * Text id for a level and currency from layoutTextTable. slot is the 0-based level
   * onLevelUpEvent passes and state is the currency index.
   */
  static int getSlotValueB(int slot, int state)
  {
    return GameScreen.layoutTextTable[state][slot];
  }


  /**
   * Second entry of the level's pair in layoutTable[state], at index 2 * slot + 1, so slot 2 reads
   * entry 5. onLevelUpEvent writes it with setCellSlot6.
   */
  static int getSlotValue(int slot, int state)
  {
    return GameScreen.layoutTable[state][slot * 2 + 1];
  }


  /**
   * First entry of the level's pair, at index 2 * slot, so slot 2 reads entry 4. onLevelUpEvent
   * uses it as cell 4's sprite index.
   */
  static int getSlotLevel(int slot, int state)
  {
    return GameScreen.layoutTable[state][slot * 2];
  }


  /**
   * Builds squadList, the horizontal list of window 84, from template cell 8: measureBuf[2] -
   * measureBuf[0] is its width and measureBuf[3] - measureBuf[1] its height. Each item is as high
   * as the template and as wide as the template plus field 7 of cell 6, with hit areas one unit
   * larger. In an event quest the entries are BattleLogic's default unit ids; otherwise they come
   * from Unit2.findSortedIdleUnits. Selection starts at item 0, and cell 35 is enabled only with
   * more than three entries, while cell 34 is disabled either way.
   */
  public static void buildBoardView()
  {
    GameScreen.cellIndexA = 0;
    GameScreen.cellIndexB = 0;
    GameScreen.getCellBounds(GameScreen.measureBuf, 84, 8, CellRenderer.getCellValue(84, 8, 2), CellRenderer.getCellValue(84, 8, 3));
    int width = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
    int height = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];
    // The scroll is reset here and again after the items are sized and the panel rectangle
    // recorded.
    GameScreen.squadList.resetScroll();
    GameScreen.squadList.setColumns(1);
    GameScreen.squadList.setOrientation(1);
    GameScreen.squadList.setMinWidth(CellRenderer.getCellValue(84, 6, 5));
    GameScreen.squadList.setMinHeight(CellRenderer.getCellValue(84, 6, 6));
    if (BattleLogic.isInEventQuest())
    {
      GameScreen.entries = BattleLogic.getDefaultUnitIds();
      int count = GameScreen.entries.length;
      GameScreen.squadList.setItemCount(count);
      GameScreen.squadList.fillHitWidths(width + 1);
      GameScreen.squadList.fillHitHeights(height + 1);
      GameScreen.squadList.fillItemWidths(CellRenderer.getCellValue(84, 6, 7) + width);
      GameScreen.squadList.fillItemHeights(height);
      BattleLogic.buildUnitList();
    }
    else
    {
      GameScreen.entries = Unit2.findSortedIdleUnits();
      int count = GameScreen.entries.length;
      GameScreen.squadList.setItemCount(count);
      GameScreen.squadList.fillHitWidths(width + 1);
      GameScreen.squadList.fillHitHeights(height + 1);
      GameScreen.squadList.fillItemWidths(CellRenderer.getCellValue(84, 6, 7) + width + 0);
      GameScreen.squadList.fillItemHeights(height);
      TaskManager.refreshDragonSlots();
    }

    GameScreen.squadList.setLockX(false);
    GameScreen.squadList.setLockY(true);
    GameScreen.squadListX = GameScreen.measureBuf[0];
    GameScreen.squadListY = GameScreen.measureBuf[1];
    GameScreen.squadPanelRect[0] = CellRenderer.getCellValue(84, 6, 2);
    GameScreen.squadPanelRect[1] = CellRenderer.getCellValue(84, 6, 3);
    GameScreen.squadPanelRect[2] = CellRenderer.getCellValue(84, 6, 5);
    GameScreen.squadPanelRect[3] = CellRenderer.getCellValue(84, 6, 6);
    GameScreen.squadList.resetScroll();
    GameScreen.squadSelection = 0;
    TaskManager.handleTouch(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
    if (GameScreen.entries.length > 3)
    {
      CellRenderer.setCellEnabled(84, 35, true);
      CellRenderer.setCellEnabled(84, 34, false);
    }
    else
    {
      CellRenderer.setCellEnabled(84, 35, false);
      CellRenderer.setCellEnabled(84, 34, false);
    }

    GameScreen.squadTarget = 0;
  }


  /**
   * Stores the pending tile type and the two arguments, then opens the purchase window (task 52,
   * onPurchaseEvent's layer). Its buy presses apply the unit at pendingArg1 and pendingArg2 and
   * remove tiles of pendingType, so these values must be set before the event is sent.
   */
  public static void queueAction(byte type, int id1, int id2)
  {
    GameScreen.playSound(60, false);
    GameScreen.pendingArg1 = id1;
    GameScreen.pendingArg2 = id2;
    GameScreen.pendingType = type;
    TaskManager.sendTaskEvent(52, true);
  }


  /**
   * Exchange for store item id when the store was not opened from main. If
   * GameActions.isAffordable approves, the currency is transferred and a kind-8 timed message
   * shows text 7169 with the formatted cost; onCurrencyEvent displays that message. Otherwise
   * GameScreen.computeSurplus's amount fills '#'. With billing enabled and the other currency
   * index 1, it goes into text 7177 as a coded message (code 16). In every other case it goes into
   * a label, using text 7177 when the other index is 1 and 7176 otherwise.
   */
  static void showTileInfo(int id)
  {
    int currencyType = GameActions.getCurrencyIndex(GameScreen.petKey);
    int otherCurrencyType = GameActions.getOtherIndex(currencyType);
    if (GameActions.isAffordable(id, currencyType))
    {
      GameActions.transferCurrency(id, currencyType);
      int count = GameActions.getCostB(id, currencyType);
      GameScreen.showTimedMessage(8, LevelLogic.getText(7169), -1, currencyType, Engine.formatNumber(count, GameScreen.localeIndex, "\u00a0"));
    }
    else if (GameActions.isIapEnabled() && otherCurrencyType == 1)
    {
      int count = GameScreen.computeSurplus(id, currencyType);
      String str = LevelLogic.getText(7177);
      GameScreen.messageArgs[0] = "" + count;
      GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#'), 16);
    }
    else
    {
      int count = GameScreen.computeSurplus(id, currencyType);
      String str = LevelLogic.getText(7176);
      if (otherCurrencyType == 1)
      {
        str = LevelLogic.getText(7177);
      }

      GameScreen.messageArgs[0] = "" + count;
      GameScreen.showLabel(3, LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#'));
    }

  }


  /**
   * Shows or hides the offer timer: cells 12 and 14 are enabled or disabled, and flag 18 of text
   * cell 13 follows.
   */
  static void setTimerVisible(boolean visible)
  {
    CellRenderer.setCellEnabled(86, 12, visible);
    CellRenderer.setFlag18(86, 13, visible);
    CellRenderer.setCellEnabled(86, 14, visible);
  }


  /**
   * Handler for the purchase window 65 (layer 52), opened by queueAction. It prices a spawn from
   * table 24 and, once paid, applies the unit at the queued position.
   */
  public static void onPurchaseEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 65;
      TaskManager.setLayerActive(52, true);
      GameScreens2.updateProgress3();
      Engine.clearKeys();
      GameScreen.currentScreenKind = 65;
      // HUD cells 0, 3 and 4 of window 6, and flag 18 of its cell 2, are turned off while this
      // window is open. Each successful buy turns them back on, and so does the cancel press,
      // except cell 4.
      CellRenderer.setFlag1(65, GameScreen.gridIdsB[GameScreen.gridIndexB], true);
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      GameScreen.deactivateCursor();
      CellRenderer.setEnabled(6, 0, false);
      CellRenderer.setEnabled(6, 3, false);
      CellRenderer.setFlag18(6, 2, false);
      CellRenderer.setCellEnabled(6, 4, false);
      // The pause raised here is lowered on close.
      GameLoop.incrementPause();
      // Table 24 is read at row treeRoot + 1. Column 0 is the price for button 7 and column 1
      // for button 6. Column 2 is the unit type spawned by either.
      CellRenderer.setCellText(65, 7, "" + GameActions.getTableCell(24, GameScreen.treeRoot + 1, 0));
      CellRenderer.setCellText(65, 6, "" + GameActions.getTableCell(24, GameScreen.treeRoot + 1, 1));
      Entity.resetAllUnits();
    }

    if (type == 2)
    {
      if (GameScreen.currentScreenId != 65)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 65;
      }

      GameScreen.currentScreenKind = 65;
      CellRenderer.handleScreen65Input();
    }

    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.decrementPause();
      GameScreen.showHud();
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Button 6 spends the column-1 price with canSpend(false, ...). Only on success is the
        // column-2 unit applied at the queued position, tiles of pendingType removed, the window
        // closed and the HUD cells enabled again. A failed spend leaves the window open.
        case 6:
          GameScreen.playSound(60, false);
          Engine.clearKeys();
          if (GameScreen.canSpend(false, GameActions.getTableCell(24, GameScreen.treeRoot + 1, 1)))
          {
            Unit.applyRewardAt(1, GameActions.getTableCell(24, GameScreen.treeRoot + 1, 2), GameScreen.pendingArg1, GameScreen.pendingArg2);
            GameLoop.removeTilesOfType(GameScreen.pendingType);
            TaskManager.sendTaskEvent(52, false);
            CellRenderer.setEnabled(6, 0, true);
            CellRenderer.setEnabled(6, 3, true);
            CellRenderer.setEnabled(6, 0, true);
            CellRenderer.setEnabled(6, 3, true);
            CellRenderer.setFlag18(6, 2, true);
            CellRenderer.setCellEnabled(6, 4, true);
          }

          break;

        // Button 7 sets purchaseType to 4 before spending the column-0 price through
        // trySpendNoPrompt; on success it does what button 6 does.
        case 7:
          GameScreen.purchaseType = 4;
          Engine.clearKeys();
          GameScreen.playSound(60, false);
          if (GameScreen.trySpendNoPrompt(true, GameActions.getTableCell(24, GameScreen.treeRoot + 1, 0), true))
          {
            Unit.applyRewardAt(1, GameActions.getTableCell(24, GameScreen.treeRoot + 1, 2), GameScreen.pendingArg1, GameScreen.pendingArg2);
            GameLoop.removeTilesOfType(GameScreen.pendingType);
            TaskManager.sendTaskEvent(52, false);
            CellRenderer.setEnabled(6, 0, true);
            CellRenderer.setEnabled(6, 3, true);
            CellRenderer.setEnabled(6, 0, true);
            CellRenderer.setEnabled(6, 3, true);
            CellRenderer.setFlag18(6, 2, true);
            CellRenderer.setCellEnabled(6, 4, true);
          }

          break;

        // Cancel enables cells 0 and 3 and flag 18 of cell 2 again but leaves cell 4 disabled,
        // then closes the window.
        case 11:
          Engine.clearKeys();
          CellRenderer.setEnabled(6, 0, true);
          CellRenderer.setEnabled(6, 3, true);
          CellRenderer.setFlag18(6, 2, true);
          CellRenderer.setCellEnabled(6, 4, false);
          GameScreen.playSound(61, false);
          TaskManager.sendTaskEvent(52, false);
          break;

        default:
          break;
      }

    }

    if (type == 3)
    {
      if (GameScreen.forceRedraw)
      {
        TaskManager.drawOverlay();
      }

    }

  }


  /**
   * Reacts to a tap on a card's button cell (10 * id + 8, so slot % 10 is 8); any other cell is
   * ignored. Cooldowns start at -1000 (layoutSlots), so the first tap takes the else branch:
   * TaskManager.setSlotVisual(id, false) runs, cell 9 of the card's block is enabled and the
   * cooldown becomes 10000. A later tap with a positive cooldown assigns the card if its id is 2
   * or more. For default cards 0 and 1, it instead shows message 269 with the level parameter in
   * '#' under code 34 and stores id in selectedIndex.
   */
  static void handleSlotTap(int id, int slot)
  {
    switch (slot % 10)
    {
      case 8:
        GameScreen.playSound(60, false);
        if (GameScreen.slotCooldowns[id] > 0)
        {
          if (id != 0 && id != 1)
          {
            assignSlot(id);
          }
          else
          {
            String str0 = LevelLogic.getText(269);
            GameScreen.messageArgs[0] = "" + GameLoop.getLevelParam();
            GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(str0, GameScreen.messageArgs, '#'), 34);
            GameScreen.selectedIndex = id;
          }

        }
        else
        {
          GameScreen.playSound(60, false);
          TaskManager.setSlotVisual(id, false);
          CellRenderer.setCellEnabled(85, 9 + id * 10, true);
          GameScreen.slotCooldowns[id] = 10000;
        }

        // LevelLogic.dispatchEvent is skipped only when the player unit is ready and no event quest
        // runs.
        if (GameScreen.isPlayerUnitReady() && !BattleLogic.isInEventQuest())
        {
          break;
        }

        LevelLogic.dispatchEvent(200, 85, 8, -1);
        break;

      default:
        break;
    }

  }


  /**
   * Puts a unit into the first free entry of slotUnits for card slot; the card's button gets flag
   * 4 inverse and its cooldown returns to 0. Cards 0 and 1 place their preset defaultUnits entry
   * and raise the pending flag of entry 0 or 1, which onCombatEvent's start press charges. Other
   * cards place a fresh TreeNode of node type 2, with values[0] set to TreeNode.maxValueAt(player,
   * 2) + 1 and values[1] left 0, and lower that flag. With no free entry nothing is stored, though
   * the button and cooldown have already changed.
   */
  static void assignSlot(int slot)
  {
    CellRenderer.setFlag4Inverse(85, slot * 10 + 8, true);
    GameScreen.slotCooldowns[slot] = 0;
    TreeNode creature = new TreeNode();
    creature.nodeType = 2;
    creature.values = new short[17];
    creature.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 2) + 1);
    if (slot != 0 && slot != 1)
    {
      String str = "";
      creature.childCount = 0;
      for (int i = 0; i < GameScreen.slotUnits.length; i++)
      {
        if (GameScreen.slotUnits[i] == null)
        {
          if (i == 0)
          {
            GameScreen.firstSlotPending = false;
          }
          else if (i == 1)
          {
            GameScreen.secondSlotPending = false;
          }

          GameScreen.slotUnits[i] = creature;
          GameScreen.slotOwners[i] = slot;
          // specialSlots marks the entry used with its own index and slotOwners keeps the card, so
          // clearSlot can later find its button cell.
          GameScreen.specialSlots[i] = i;
          setSlotVisual(i, creature);
          return;
        }
      }

      return;
    }

    TreeNode preset = GameScreen.defaultUnits[slot];
    for (int i = 0; i < GameScreen.slotUnits.length; i++)
    {
      if (GameScreen.slotUnits[i] == null)
      {
        if (i == 0)
        {
          GameScreen.firstSlotPending = true;
        }
        else if (i == 1)
        {
          GameScreen.secondSlotPending = true;
        }

        GameScreen.slotUnits[i] = preset;
        GameScreen.slotOwners[i] = slot;
        GameScreen.specialSlots[i] = i;
        GameScreen.slotNames[i] = "";
        setSlotVisual(i, preset);
        break;
      }
    }

  }


  /**
   * Lays out amount cards in window 85 for view kind 1. Cells 0 to 9 are card 0's template, and
   * the sprite arrays grow by ten cells per further card, so two cards need ten more and card 1
   * uses cells 10 to 19. Each later card copies the template cells and adds techList.getItemX(i)
   * and getItemY(i) to their positions. Cards 0 and 1 get the default units' texts and sprites;
   * the others have their button enabled and flag 4 inverse cleared. Cooldowns start at -1000, so
   * the first tap on a card takes handleSlotTap's else branch.
   */
  public static void layoutOpenSlots(int amount)
  {
    GameScreen.slotCooldowns = new int[amount];
    for (int i = 0; i < amount; i++)
    {
      GameScreen.slotCooldowns[i] = -1000;
    }

    CellRenderer.restoreLayerCells(85);
    GameScreens2.resizeSpriteArrays(85, CellRenderer.getRowCount(85) + 10 * (amount - 1));
    int startX = 0;
    int startY = 0;
    for (int i = 0; i < amount; i++)
    {
      if (i != 0)
      {
        GameScreens2.copySpriteSlot(85, 0, i * 10 + 0);
        GameScreens2.copySpriteSlot(85, 1, i * 10 + 1);
        GameScreens2.copySpriteSlot(85, 2, i * 10 + 2);
        short iX = CellRenderer.getCellValue(85, 0, 2);
        short iY = CellRenderer.getCellValue(85, 0, 3);
        CellRenderer.setCellValue(85, i * 10 + 0, 2, iX + GameScreen.techList.getItemX(i));
        CellRenderer.setCellValue(85, i * 10 + 0, 3, iY + GameScreen.techList.getItemY(i));
        CellRenderer.setCellValue(85, i * 10 + 0, 19, 82);
        short iX1 = CellRenderer.getCellValue(85, 1, 2);
        short iY1 = CellRenderer.getCellValue(85, 1, 3);
        CellRenderer.setCellValue(85, i * 10 + 1, 2, iX1 + GameScreen.techList.getItemX(i));
        CellRenderer.setCellValue(85, i * 10 + 1, 3, iY1 + GameScreen.techList.getItemY(i));
        short iX2 = CellRenderer.getCellValue(85, 2, 2);
        short iY2 = CellRenderer.getCellValue(85, 2, 3);
        CellRenderer.setCellValue(85, i * 10 + 2, 2, iX2 + GameScreen.techList.getItemX(i));
        CellRenderer.setCellValue(85, i * 10 + 2, 3, iY2 + GameScreen.techList.getItemY(i));
        GameScreens2.copySpriteSlot(85, 3, i * 10 + 3);
        GameScreens2.copySpriteSlot(85, 4, i * 10 + 4);
        GameScreens2.copySpriteSlot(85, 5, i * 10 + 5);
        GameScreens2.copySpriteSlot(85, 6, i * 10 + 6);
        GameScreens2.copySpriteSlot(85, 7, i * 10 + 7);
        GameScreens2.copySpriteSlot(85, 8, i * 10 + 8);
        GameScreens2.copySpriteSlot(85, 9, i * 10 + 9);
      }

      String str = "";
      if (i == 0)
      {
        CellRenderer.setCellTextById(85, 2 + i * 10, 186);
        CellRenderer.setEnabled(85, i * 10 + 8, true);
        CellRenderer.setCellTextById(85, i * 10 + 8, 6169);
        GameScreen.setCellSprite(85, i * 10 + 1, 23, 27, 0);
      }
      else if (i == 1)
      {
        CellRenderer.setCellTextById(85, 2 + i * 10, 186);
        CellRenderer.setEnabled(85, i * 10 + 8, true);
        CellRenderer.setCellTextById(85, i * 10 + 8, 6169);
        GameScreen.setCellSprite(85, i * 10 + 1, 23, 82, 0);
      }
      else
      {
        CellRenderer.setEnabled(85, i * 10 + 8, true);
        CellRenderer.setFlag4Inverse(85, i * 10 + 8, false);
      }

      // iA is the template's horizontal gap from cell 0 to cell 3, and iB the gap from cell 0 to
      // cell 9. Cells 3 to 6 move left by iA and cell 9 by iB before the item offset is added.
      // With cell 0 at x 10 and cell 3 at x 40, iA is 30 and card 0's cell 3 lands at 10 +
      // getItemX(0).
      int iA = CellRenderer.getCellValue(85, 3, 2) - CellRenderer.getCellValue(85, 0, 2);
      int iB = CellRenderer.getCellValue(85, 9, 2) - CellRenderer.getCellValue(85, 0, 2);
      short iX = CellRenderer.getCellValue(85, 3, 2);
      short iY = CellRenderer.getCellValue(85, 3, 3);
      CellRenderer.setCellValue(85, i * 10 + 3, 2, iX + -iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 3, 3, iY + GameScreen.techList.getItemY(i));
      int unused = 0;
      // r1 is the unit type: the default unit's values[1] for cards 0 and 1, and
      // GameActions.findFirstIndexB of an empty string for the others. When r1 is -1 the three
      // stat cells get 0; otherwise columns 1, 2 and 3 of table 9 at row r1 go into field 6 of
      // cells 4, 5 and 6.
      int r1 = i != 0 && i != 1 ? GameActions.findFirstIndexB(str) : GameScreen.defaultUnits[i].values[1];
      int r2 = 0;
      int r3 = 0;
      int r4 = 0;
      if (r1 != -1)
      {
        r2 = GameActions.getTable(9)[r1][1];
        r3 = GameActions.getTable(9)[r1][2];
        r4 = GameActions.getTable(9)[r1][3];
      }

      iX = CellRenderer.getCellValue(85, 4, 2);
      iY = CellRenderer.getCellValue(85, 4, 3);
      CellRenderer.setCellValue(85, i * 10 + 4, 2, iX + -iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 4, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellValue(85, i * 10 + 4, 6, r2);
      iX = CellRenderer.getCellValue(85, 5, 2);
      iY = CellRenderer.getCellValue(85, 5, 3);
      CellRenderer.setCellValue(85, i * 10 + 5, 2, iX - iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 5, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellValue(85, i * 10 + 5, 6, r3);
      iX = CellRenderer.getCellValue(85, 6, 2);
      iY = CellRenderer.getCellValue(85, 6, 3);
      CellRenderer.setCellValue(85, i * 10 + 6, 2, iX - iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 6, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellValue(85, i * 10 + 6, 6, r4);
      iX = CellRenderer.getCellValue(85, 7, 2);
      iY = CellRenderer.getCellValue(85, 7, 3);
      CellRenderer.setCellValue(85, i * 10 + 7, 2, iX + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 7, 3, iY + GameScreen.techList.getItemY(i));
      // Cell 7 shows frame r1 for cards 2 and up and the default unit's type for cards 0 and 1,
      // with sprite flags 1.
      if (i != 0 && i != 1)
      {
        CellRenderer.setCellFrame(85, i * 10 + 7, r1);
      }
      else
      {
        CellRenderer.setCellFrame(85, i * 10 + 7, GameScreen.defaultUnits[i].values[1]);
      }

      CellRenderer.setCellSpriteFlags(85, i * 10 + 7, 1);
      iX = CellRenderer.getCellValue(85, 8, 2);
      iY = CellRenderer.getCellValue(85, 8, 3);
      CellRenderer.setCellValue(85, i * 10 + 8, 2, iX + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 8, 3, iY + GameScreen.techList.getItemY(i));
      // Field 13 of each card's button is copied from the template button.
      CellRenderer.setCellValue(85, i * 10 + 8, 13, CellRenderer.getCellValue(85, 8, 13));
      iX = CellRenderer.getCellValue(85, 9, 2);
      iY = CellRenderer.getCellValue(85, 9, 3);
      CellRenderer.setCellValue(85, i * 10 + 9, 2, iX - iB + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 9, 3, iY + GameScreen.techList.getItemY(i));
    }

  }


  /**
   * Handler for the catalog window 67 (layer 23). subState is the page mode: 0 shows the category
   * tabs (cells 15 to 17), 1 the buttons of one category (cells 18 onward), and 2 one entry page
   * from catalogTable. Opening unloads sprite sets 24 and 58 of bank 1 and loads 57, and closing
   * reverses that.
   */
  public static void onCatalogEvent(int type, int slot)
  {
    if (type == 0)
    {
      if (GameScreen.frameSets[1][24] != null)
      {
        GameFlow.releaseSlot(1, 24);
      }

      if (GameScreen.frameSets[1][58] != null)
      {
        GameFlow.releaseSlot(1, 58);
      }

      if (GameScreen.frameSets[1][57] == null)
      {
        GameFlow.queueAction(1, 57);
      }

      GameScreen.setGroupLoaded(GameScreen.viewportRegionD, true);
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 67;
      GameScreen.needsRedraw = true;
      GameScreen.forceRedraw = true;
      GameScreen.previousScreenId = 23;
      GameScreen.currentScreenKind = 67;
      GameScreen.subState = 0;
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      // initCatalog sets page mode 0 and saves the cell positions setPageMode(2) uses as its base.
      initCatalog();
      GameLoop.incrementPause();
      TaskManager.setLayerActive(23, true);
      CellRenderer.setFlag1(67, GameScreen.listIdsA[GameScreen.listIndexA], true);
    }

    if (type == 2)
    {
      GameScreen.currentScreenId = 67;
      GameScreen.currentScreenKind = 67;
      CellRenderer.handleScreen67Input();
    }

    if (type == 1)
    {
      GameLoop.decrementPause();
      GameFlow.clearTempState();
      GameScreen.setGroupLoaded(GameScreen.viewportRegionD, false);
      if (GameScreen.frameSets[1][57] != null)
      {
        GameFlow.releaseSlot(1, 57);
      }

      if (GameScreen.frameSets[1][24] == null)
      {
        GameFlow.queueAction(1, 24);
      }

      if (GameScreen.frameSets[1][58] == null)
      {
        GameFlow.queueAction(1, 58);
      }

      GameLoop.resetSelection();
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Back from an entry or category steps subState down one and shows that mode; at 0 the
        // window closes. Stepping to 0 sets resetFlag, so the next setPageMode(1), after a
        // category tab press, clears catalogScroll and the category cells' focus. Stepping from 2
        // to 1 clears resetFlag and keeps them.
        case 7:
          GameScreen.playSound(61, false);
          GameScreens2.resetSlider();
          if (GameScreen.subState == 0)
          {
            TaskManager.sendTaskEvent(23, false);
          }
          else
          {
            GameScreen.subState--;
            if (GameScreen.subState == 0)
            {
              GameScreen.resetFlag = true;
            }
            else
            {
              GameScreen.resetFlag = false;
            }

            setPageMode(GameScreen.subState);
          }

          GameScreen.bypassActive = true;
          break;

        // The second back cell closes the window and clears the keys at subState 0, goes to mode 0
        // at 1 and to mode 1 at 2, without touching resetFlag.
        case 10:
          GameScreen.playSound(61, false);
          if (GameScreen.subState == 0)
          {
            TaskManager.sendTaskEvent(23, false);
            Engine.clearKeys();
            break;
          }

          if (GameScreen.subState == 1)
          {
            setPageMode(0);
            break;
          }

          if (GameScreen.subState == 2)
          {
            setPageMode(1);
          }

          break;

        // Cell 25 picks entry 21 for every variant.
        case 25:
          GameScreen.catalogEntry = 21;
          break;

        // Category tabs: cells 15, 16 and 17 set menuVariant to 0, 1 and 2, and subState moves up
        // one mode, from 0 to the category buttons.
        case 15:
        case 16:
        case 17:
          GameScreen.playSound(60, false);
          GameScreen.menuVariant = slot - 15;
          GameScreen.subState++;
          setPageMode(GameScreen.subState);
          break;

        // Previous and next entry: catalogEntry and pageCursor move together by one, and the entry
        // page is drawn again. refreshCatalogPager disables cell 8 at pageCursor 0 and cell 9 at
        // pageCount - 1.
        case 8:
          GameScreen.playSound(62, false);
          GameScreen.catalogEntry--;
          GameScreen.bypassActive = true;
          GameScreen.pageCursor--;
          setPageMode(2);
          break;

        case 9:
          GameScreen.playSound(62, false);
          GameScreen.catalogEntry++;
          GameScreen.pageCursor++;
          setPageMode(2);
          break;

        // Category buttons 18 to 26 choose catalogEntry from menuVariant, and a few also set
        // pageCount and catalogFirst for entries that span several pages. setPageMode(1) zeroed
        // pageCount and pageCursor when the buttons were shown, so an entry that sets no pageCount
        // shows no pager. For example, variant 0's button 19 gives entry 1 with five pages
        // starting at entry 1, and cell 9 then steps through entries 2 to 5.
        case 18:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 0;
              break;

            case 1:
              GameScreen.catalogEntry = 24;
              break;

            case 2:
              GameScreen.catalogEntry = 29;
              GameScreen.pageCount = 2;
              GameScreen.catalogFirst = 29;
              break;

            default:
              break;
          }

          break;

        case 19:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 1;
              GameScreen.pageCount = 5;
              GameScreen.catalogFirst = 1;
              break;

            case 1:
              GameScreen.catalogEntry = 27;
              break;

            case 2:
              GameScreen.catalogEntry = 31;
              break;

            default:
              break;
          }

          break;

        case 20:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 7;
              break;

            case 1:
              GameScreen.catalogEntry = 28;
              break;

            case 2:
              GameScreen.catalogEntry = 32;
              break;

            default:
              break;
          }

          break;

        case 21:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 8;
              break;

            case 1:
              GameScreen.catalogEntry = 27;
              break;

            case 2:
              GameScreen.catalogEntry = 33;
              break;

            default:
              break;
          }

          break;

        case 22:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 9;
              GameScreen.pageCount = 8;
              GameScreen.catalogFirst = 9;
              break;

            case 1:
              GameScreen.catalogEntry = 28;
              break;

            default:
              break;
          }

          break;

        case 23:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 17;
              GameScreen.pageCount = 3;
              GameScreen.catalogFirst = 17;
              break;

            case 1:
              GameScreen.catalogEntry = 27;
              break;

            default:
              break;
          }

          break;

        case 24:
          switch (GameScreen.menuVariant)
          {
            case 0:
              GameScreen.catalogEntry = 20;
              break;

            case 1:
              GameScreen.catalogEntry = 28;
              break;

            default:
              break;
          }

          break;

        // Cell 26 picks entry 34, whose title text 11354 showCategoryButtons writes on variant 0's
        // last button, which is cell 26.
        case 26:
          GameScreen.catalogEntry = 34;
          break;

        default:
          break;
      }

      // Any category button from 18 to 26 then builds catalogTable if needed and opens the chosen
      // entry in mode 2.
      if (slot >= 18 && 26 >= slot)
      {
        GameScreen.playSound(60, false);
        initUnitTable();
        setPageMode(2);
      }

    }

    // pendingRedraw draws the frame named by fields 5 (sprite) and 6 (frame) of cell 0, from bank
    // 1, at the origin once, then asks for a full redraw.
    if (type == 3)
    {
      if (GameScreen.pendingRedraw)
      {
        short sprite = CellRenderer.getCellValue(67, 0, 5);
        short frame = CellRenderer.getCellValue(67, 0, 6);
        GameScreen.frameSets[1][sprite].drawFrame(Engine.graphics, frame, 0, 0, 0);
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
        GameScreen.pendingRedraw = false;
      }

      CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
    }

    if (type == 4)
    {
      if (GameScreen.bypassActive)
      {
        GameScreen.bypassActive = false;
      }

    }

  }


  /**
   * Undoes setSlotVisual for one of the two card groups in window 84: id 0 uses cells 26 to 28,
   * any other id cells 30 to 32. Cell 28 or 32 is disabled, 26 or 30 enabled, and flag 7 of
   * picture cell 27 or 31 cleared. clearSlot calls it after emptying the entry.
   */
  static void setArrows(int id)
  {
    if (id == 0)
    {
      CellRenderer.setEnabled(84, 28, false);
      CellRenderer.setEnabled(84, 26, true);
      CellRenderer.setCellFlag7(84, 27, false);
    }
    else
    {
      CellRenderer.setEnabled(84, 32, false);
      CellRenderer.setEnabled(84, 30, true);
      CellRenderer.setCellFlag7(84, 31, false);
    }

  }


  /**
   * Shows creature in group id of window 84 (0: cells 26 to 28, other ids: 30 to 32). Cell 28 or
   * 32, whose press in onCombatEvent clears entry 0 or 1, is enabled and 26 or 30 disabled.
   * Picture cell 27 or 31 shows frame creature.values[1] with sprite flags 1 and flag 7 set.
   */
  static void setSlotVisual(int id, TreeNode creature)
  {
    if (id == 0)
    {
      CellRenderer.setEnabled(84, 28, true);
      CellRenderer.setEnabled(84, 26, false);
      CellRenderer.setCellFrame(84, 27, creature.values[1]);
      CellRenderer.setCellSpriteFlags(84, 27, 1);
      CellRenderer.setCellFlag7(84, 27, true);
    }
    else
    {
      CellRenderer.setEnabled(84, 32, true);
      CellRenderer.setEnabled(84, 30, false);
      CellRenderer.setCellFrame(84, 31, creature.values[1]);
      CellRenderer.setCellSpriteFlags(84, 31, 1);
      CellRenderer.setCellFlag7(84, 31, true);
    }

  }


  /**
   * Drives the reward sequence of the battle window. Phase 0 pops the next row into dialogSlot,
   * computes the scroll span and goes straight to phase 1, which gives tickScroll a countdown of
   * 1000. Phase 2 creates an Entity at the row, enables the row's cell 4, pays grantRewards and
   * gives tickPhaseWait another 1000. Phase 3 returns to phase 0 while queueCount is not 0;
   * otherwise it closes window 25, sets viewMode 0 and requests transition 5. Phases 0 and 3
   * finish inside this call, so updateByPhase ticks only phases 1 and 2.
   */
  public static void setPhase(int id)
  {
    GameScreen.phase = id;
    switch (id)
    {
      case 0:
        GameScreen.dialogSlot = TaskManager.popQueue();
        // stepA is the current scroll and stepB that scroll minus the row's item x, and both are
        // made positive. With scrollX -120 and item x 300, stepA becomes 120 and stepB 420.
        GameScreen.stepA = GameScreen.shopInventory.scrollX;
        GameScreen.stepB = GameScreen.stepA - GameScreen.shopInventory.getItemX(GameScreen.dialogSlot);
        if (GameScreen.stepA < 0)
        {
          GameScreen.stepA = -GameScreen.stepA;
        }

        if (GameScreen.stepB < 0)
        {
          GameScreen.stepB = -GameScreen.stepB;
        }

        setPhase(1);
        break;

      case 1:
        GameScreen.countdown = 1000;
        break;

      case 2:
      {
        GameScreen.countdown = 1000;
        // The row's cell block starts at dialogSlot * 6; its cell 0 x plus the current scrollX
        // gives the x after scrolling.
        Entity.create(CellRenderer.getCellValue(51, 0 + GameScreen.dialogSlot * 6, 2) + GameScreen.shopInventory.scrollX, CellRenderer.getCellValue(51, 0 + GameScreen.dialogSlot * 6, 3), 41, 0, true, -1, true, 1, false);
        CellRenderer.setCellEnabled(51, 4 + GameScreen.dialogSlot * 6, true);
        grantRewards(GameScreen.dialogSlot);
        break;
      }

      case 3:
        if (GameScreen.queueCount != 0)
        {
          setPhase(0);
          break;
        }

        TaskManager.sendTaskEvent(25, false);
        GameScreen.viewMode = 0;
        GameFlow.requestTransition(5);
        break;

      default:
        break;
    }

  }


  /**
   * Records the card view kind read by buildSlotList (0 lays out default-unit cards, 1 open cards)
   * and rebuilds both lists of window 84.
   */
  static void setViewKind(int kind)
  {
    GameScreen.viewKind = kind;
    buildBoardView();
    buildSlotList();
  }


  /**
   * Builds techList, the card list of window 84, with the same template measurement and sizing as
   * buildBoardView but fixed at initItemCount's two items. View kind 0 lays out cards with
   * layoutSlots and kind 1 with layoutOpenSlots; any other kind sizes the list but lays out no
   * cells. Selection and target are then reset and cell 33 disabled; prepareBattle enables it
   * again after setViewKind.
   */
  public static void buildSlotList()
  {
    GameScreen.getCellBounds(GameScreen.measureBuf, 84, 8, CellRenderer.getCellValue(84, 8, 2), CellRenderer.getCellValue(84, 8, 3));
    int width = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
    int height = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];
    GameScreen.techList.resetScroll();
    GameScreen.techList.setColumns(1);
    GameScreen.techList.setOrientation(1);
    GameScreen.techList.setMinWidth(CellRenderer.getCellValue(84, 6, 5));
    GameScreen.techList.setMinHeight(CellRenderer.getCellValue(84, 6, 6));
    int count = initItemCount();
    GameScreen.techList.fillHitWidths(width + 1);
    GameScreen.techList.fillHitHeights(height + 1);
    GameScreen.techList.fillItemWidths(CellRenderer.getCellValue(84, 6, 7) + width + 0);
    GameScreen.techList.fillItemHeights(height);
    switch (GameScreen.viewKind)
    {
      case 0:
        layoutSlots(count);
        break;

      case 1:
        layoutOpenSlots(count);
        break;

      default:
        break;
    }

    GameScreen.techList.setLockX(false);
    GameScreen.techList.setLockY(true);
    GameScreen.techListX = GameScreen.measureBuf[0];
    GameScreen.techListY = GameScreen.measureBuf[1];
    GameScreen.techPanelRect[0] = CellRenderer.getCellValue(84, 6, 2);
    GameScreen.techPanelRect[1] = CellRenderer.getCellValue(84, 6, 3);
    GameScreen.techPanelRect[2] = CellRenderer.getCellValue(84, 6, 5);
    GameScreen.techPanelRect[3] = CellRenderer.getCellValue(84, 6, 6);
    GameScreen.techList.resetScroll();
    GameScreen.techSelection = 0;
    GameScreen.techTarget = 0;
    CellRenderer.setEnabled(84, 33, false);
  }


  /**
   * Per-frame step of the reward sequence: phase 1 animates the scroll and phase 2 waits, while
   * other phases do nothing here.
   */
  public static void updateByPhase()
  {
    switch (GameScreen.phase)
    {
      case 1:
        tickScroll();
        break;

      case 2:
        tickPhaseWait();
        break;

      default:
        break;
    }

  }


  /**
   * Handler for the battle window 50 (layer 25). In viewMode 0 the row list scrolls freely. In
   * viewMode 1, setPhase(0) starts the reward sequence on open and the frame step runs it.
   */
  public static void onBattleEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreen.setGroupLoaded(GameScreen.viewportRegionA, true);
      GameScreen.incrementMenuDepth();
      GameScreen.incrementDialogDepth();
      GameScreen.resetCountersA();
      GameFlow.clearTempState();
      GameScreen.activeIds = new int[]{2, 3, 50};
      GameScreen.currentScreenId = 50;
      GameScreen.currentScreenKind = 50;
      GameScreens2.clearSpriteFlags();
      initBoard();
      // setPhase(0) reads shopInventory's item positions, which initBoard lays out just above, so
      // the sequence starts only after it.
      if (GameScreen.viewMode == 1)
      {
        setPhase(0);
      }

      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      GameScreen.battleViewOpen = true;
      TaskManager.setLayerActive(25, true);
    }

    if (type == 2)
    {
      if (GameScreen.currentScreenId != 50)
      {
        GameFlow.clearTempState();
        GameScreen.activeIds = new int[]{2, 3, 50};
      }

      GameScreen.currentScreenId = 50;
      GameScreen.currentScreenKind = 50;
      CellRenderer.handleScreen50Input();
      if (GameScreen.viewMode == 0)
      {
        scrollShopList();
      }
      else
      {
        tickBattle();
      }

    }

    if (type == 3)
    {
      if (GameScreen.pendingRedraw)
      {
        // pendingRedraw puts the focus mark back on the first cell of row scrollIndex.
        CellRenderer.setFlag1(51, GameScreen.scrollIndex * 6, true);
        GameScreen.pendingRedraw = false;
      }

    }

    if (type == 4)
    {
      drawBattleScreen(false);
      GameScreen.bypassActive = false;
    }

    if (type == 1)
    {
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), false);
      GameScreen.decrementMenuDepth();
      GameScreen.decrementDialogDepth();
      GameScreen.battleViewOpen = false;
      GameFlow.clearTempState();
      GameScreen.setGroupLoaded(GameScreen.viewportRegionA, false);
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Back closes window 25 in either case and marks cell menuOffset of window 58.
        case 5:
          GameFlow.clearTempState();
          GameScreen.playSound(61, false);
          if (GameScreen.leavingBattle)
          {
            TaskManager.sendTaskEvent(25, false);
          }
          else
          {
            TaskManager.sendTaskEvent(25, false);
          }

          CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
          break;

        default:
          break;
      }

    }

  }


  /**
   * Frame step of the battle window in viewMode 1; it only runs updateByPhase.
   */
  public static void tickBattle()
  {
    updateByPhase();
  }


  /**
   * Builds catalogTable on first use, 35 entries, one per catalog page. Column 0 is the title text
   * id, and setPageMode(2) shows the next id as the body. Column 1 is the sprite bank, column 2
   * the sprite id (-1 for none) and column 3 the frame. Defaults are bank 1 and no picture. After
   * the table exists, subState is kept at or below localizedStrings[11].length - 1.
   */
  public static void initUnitTable()
  {
    if (GameScreen.catalogTable == null)
    {
      GameScreen.catalogTable = new int[35][6];
      for (int i = 0; i < 35; i++)
      {
        GameScreen.catalogTable[i] = new int[6];
        GameScreen.catalogTable[i][3] = -1;
        GameScreen.catalogTable[i][2] = -1;
        GameScreen.catalogTable[i][2] = -1;
        GameScreen.catalogTable[i][1] = 1;
        GameScreen.catalogTable[21][4] = 0;
        GameScreen.catalogTable[21][5] = 0;
      }

      // Entries are filled one by one, and those left with column 2 at -1 show text only. Entry 17
      // has column 2 at 0, but setPageMode shows cell 11 for it in place of a loaded sprite.
      GameScreen.catalogTable[0][0] = 11280;
      GameScreen.catalogTable[1][0] = 11292;
      GameScreen.catalogTable[2][0] = 11294;
      GameScreen.catalogTable[3][0] = 11296;
      GameScreen.catalogTable[4][0] = 11298;
      GameScreen.catalogTable[5][0] = 11302;
      GameScreen.catalogTable[6][0] = 11302;
      GameScreen.catalogTable[7][0] = 11282;
      GameScreen.catalogTable[7][1] = 3;
      GameScreen.catalogTable[7][2] = 11;
      GameScreen.catalogTable[7][3] = 0;
      GameScreen.catalogTable[7][5] = 0;
      GameScreen.catalogTable[7][4] = 30;
      GameScreen.catalogTable[8][0] = 11304;
      GameScreen.catalogTable[9][0] = 11264;
      GameScreen.catalogTable[10][0] = 11266;
      GameScreen.catalogTable[10][2] = 13;
      GameScreen.catalogTable[10][3] = 0;
      GameScreen.catalogTable[11][0] = 11268;
      GameScreen.catalogTable[11][2] = 9;
      GameScreen.catalogTable[11][3] = 0;
      GameScreen.catalogTable[12][0] = 11270;
      GameScreen.catalogTable[12][2] = 14;
      GameScreen.catalogTable[12][3] = 0;
      GameScreen.catalogTable[13][0] = 11272;
      GameScreen.catalogTable[13][2] = 12;
      GameScreen.catalogTable[13][3] = 0;
      GameScreen.catalogTable[14][0] = 11274;
      GameScreen.catalogTable[14][2] = 16;
      GameScreen.catalogTable[14][3] = 0;
      GameScreen.catalogTable[15][0] = 11276;
      GameScreen.catalogTable[15][2] = 40;
      GameScreen.catalogTable[15][3] = 0;
      GameScreen.catalogTable[16][0] = 11278;
      GameScreen.catalogTable[17][0] = 11286;
      GameScreen.catalogTable[17][2] = 0;
      GameScreen.catalogTable[17][3] = 0;
      GameScreen.catalogTable[18][0] = 11288;
      GameScreen.catalogTable[18][2] = 57;
      GameScreen.catalogTable[18][3] = 0;
      GameScreen.catalogTable[18][4] = 0;
      GameScreen.catalogTable[18][5] = 0;
      GameScreen.catalogTable[19][0] = 11290;
      GameScreen.catalogTable[20][0] = 11284;
      GameScreen.catalogTable[20][1] = 3;
      GameScreen.catalogTable[20][2] = 22;
      GameScreen.catalogTable[20][4] = -23;
      GameScreen.catalogTable[20][3] = 0;
      GameScreen.catalogTable[34][0] = 11354;
      GameScreen.catalogTable[21][0] = 11306;
      GameScreen.catalogTable[21][2] = 19;
      GameScreen.catalogTable[21][3] = 0;
      GameScreen.catalogTable[21][5] = 50;
      GameScreen.catalogTable[21][4] = 0;
      GameScreen.catalogTable[22][0] = 11310;
      GameScreen.catalogTable[22][2] = 31;
      GameScreen.catalogTable[22][3] = 0;
      GameScreen.catalogTable[22][5] = 0;
      GameScreen.catalogTable[23][0] = 11318;
      GameScreen.catalogTable[24][0] = 11312;
      GameScreen.catalogTable[25][0] = 11320;
      GameScreen.catalogTable[26][0] = 11308;
      GameScreen.catalogTable[27][0] = 11316;
      GameScreen.catalogTable[27][2] = 53;
      GameScreen.catalogTable[27][3] = 1;
      GameScreen.catalogTable[27][5] = 0;
      GameScreen.catalogTable[27][4] = 20;
      GameScreen.catalogTable[28][0] = 11314;
      GameScreen.catalogTable[29][0] = 11322;
      GameScreen.catalogTable[29][2] = 23;
      GameScreen.catalogTable[29][3] = 34;
      GameScreen.catalogTable[29][5] = 0;
      GameScreen.catalogTable[29][4] = 0;
      GameScreen.catalogTable[30][0] = 11324;
      GameScreen.catalogTable[30][2] = 23;
      GameScreen.catalogTable[30][3] = 34;
      GameScreen.catalogTable[30][5] = -40;
      GameScreen.catalogTable[30][4] = -25;
      GameScreen.catalogTable[31][0] = 11326;
      GameScreen.catalogTable[31][2] = 21;
      GameScreen.catalogTable[31][3] = 15;
      GameScreen.catalogTable[31][5] = 0;
      GameScreen.catalogTable[31][4] = 0;
      GameScreen.catalogTable[32][0] = 11328;
      GameScreen.catalogTable[32][2] = 43;
      GameScreen.catalogTable[32][3] = 0;
      GameScreen.catalogTable[32][1] = 3;
      GameScreen.catalogTable[32][5] = 0;
      GameScreen.catalogTable[32][4] = 0;
      GameScreen.catalogTable[33][0] = 11330;
      GameScreen.catalogTable[33][2] = 21;
      GameScreen.catalogTable[33][3] = 12;
      GameScreen.catalogTable[33][4] = 0;
      GameScreen.catalogTable[33][5] = 0;
    }

    if (GameScreen.subState > GameScreen.localizedStrings[11].length - 1)
    {
      GameScreen.subState--;
    }

  }


  /**
   * Shows the pager of window 67 only on entry pages (subState 2); elsewhere cells 8 and 9 are
   * disabled and the label's flag 18 cleared. With pageCount 5, cursor 0 disables 8 and enables 9,
   * cursor 4 does the reverse, and the label shows cursor + 1 and 5 through text 137's '%' and
   * '#'. A pageCount of 0 keeps cell 9 off and the label hidden.
   */
  public static void refreshCatalogPager()
  {
    if (GameScreen.subState != 2)
    {
      CellRenderer.setEnabled(67, 8, false);
      CellRenderer.setEnabled(67, 9, false);
      CellRenderer.setFlag18(67, 5, false);
      return;
    }

    if (GameScreen.pageCursor == 0)
    {
      CellRenderer.setEnabled(67, 8, false);
      CellRenderer.setEnabled(67, 9, GameScreen.pageCount != 0);
    }
    else if (GameScreen.pageCursor == GameScreen.pageCount - 1)
    {
      CellRenderer.setEnabled(67, 8, true);
      CellRenderer.setEnabled(67, 9, false);
    }
    else
    {
      CellRenderer.setEnabled(67, 8, true);
      CellRenderer.setEnabled(67, 9, true);
    }

    CellRenderer.setFlag18(67, 5, GameScreen.pageCount != 0);
    String str = LevelLogic.getText(137);
    String str2 = "" + (GameScreen.pageCursor + 1);
    GameScreen.messageArgs[0] = str2;
    str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '%');
    GameScreen.messageArgs[0] = "" + GameScreen.pageCount;
    str = LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#');
    CellRenderer.setCellText(67, 5, str);
  }


  /**
   * Lets the card list's scroll slow down by one frame's time; onCombatEvent calls it each frame
   * outside the compact layout.
   */
  public static void scrollCardList()
  {
    GameScreen.techList.decelerate(Engine.frameTime);
  }


  /**
   * Lets the shop rows of window 50 slow down by one frame's time; onBattleEvent calls it each
   * frame in viewMode 0.
   */
  public static void scrollShopList()
  {
    GameScreen.shopInventory.decelerate(Engine.frameTime);
  }


  /**
   * Opens on the category tabs and records the original position of picture cell 12 and the x and
   * width of text cell 6. setPageMode(2) sizes cell 6 from these saved values each time, so moving
   * between entries does not add up offsets.
   */
  public static void initCatalog()
  {
    setPageMode(0);
    GameScreen.catalogIconX = CellRenderer.getCellValue(67, 12, 2);
    GameScreen.catalogIconY = CellRenderer.getCellValue(67, 12, 3);
    GameScreen.catalogTextX = CellRenderer.getCellValue(67, 6, 2);
    GameScreen.catalogTextW = CellRenderer.getCellValue(67, 6, 5);
  }


  /**
   * Switches window 67 between its three page modes, records the mode in subState, then refreshes
   * the pager.
   */
  public static void setPageMode(int mode)
  {
    GameScreen.bypassActive = true;
    switch (mode)
    {
      case 0:
        GameScreen.subState = 0;
        CellRenderer.setCellEnabled(67, 12, false);
        CellRenderer.setCellEnabled(67, 13, false);
        CellRenderer.setCellFlag7(67, 11, false);
        CellRenderer.setFlag18(67, 6, false);
        showCategoryTabs(true);
        showCategoryButtons(false);
        CellRenderer.setCellTextById(67, 4, 163);
        break;

      case 1:
        // Entering the category buttons zeroes pageCount and pageCursor. With resetFlag set,
        // catalogScroll goes to 0 and the focus mark is removed from every catalog cell. Title
        // text 11332 + menuVariant goes into cell 4.
        GameScreen.pageCount = 0;
        GameScreen.pageCursor = 0;
        if (GameScreen.resetFlag)
        {
          GameScreen.catalogScroll = 0;
          for (int i = 0; i < GameScreen.catalogCells.length; i++)
          {
            CellRenderer.setFlag1(67, GameScreen.catalogCells[i], false);
          }

        }

        GameScreen.subState = 1;
        CellRenderer.setCellEnabled(67, 27, true);
        CellRenderer.setFlag18(67, 6, false);
        CellRenderer.setCellEnabled(67, 12, false);
        CellRenderer.setCellEnabled(67, 13, false);
        CellRenderer.setCellFlag7(67, 11, false);
        showCategoryTabs(false);
        showCategoryButtons(true);
        CellRenderer.setCellTextById(67, 4, 11332 + GameScreen.menuVariant);
        break;

      case 2:
      {
        CellRenderer.setCellEnabled(67, 12, false);
        CellRenderer.setCellEnabled(67, 13, false);
        CellRenderer.setCellFlag7(67, 11, false);
        CellRenderer.setCellEnabled(67, 27, false);
        GameScreen.subState = 2;
        // Column 0 is the title for cell 4, and column 0 plus one is the body for cell 6.
        int textId = GameScreen.catalogTable[GameScreen.catalogEntry][0];
        int spriteId = GameScreen.catalogTable[GameScreen.catalogEntry][2];
        int frameId = GameScreen.catalogTable[GameScreen.catalogEntry][3];
        CellRenderer.setCellValue(67, 6, 9, 1);
        // With a picture, the text cell moves right and shrinks by half the picture width plus 50,
        // so a frame 100 wide moves the text 100 right and shortens it by 100. Entry 17 keeps the
        // width of 100 and shows cell 11. Other entries queue their sprite set for loading and put
        // the picture in cell 12 for bank 1 or cell 13 for other banks.
        if (spriteId != -1)
        {
          int width = 100;
          if (GameScreen.catalogEntry == 17)
          {
            CellRenderer.setCellFlag7(67, 11, true);
          }
          else
          {
            int bank = GameScreen.catalogTable[GameScreen.catalogEntry][1];
            GameFlow.queueAction(bank, spriteId);
            GameLoop.resetSelection();
            width = GameScreen.frameSets[bank][spriteId].getFrameWidth(frameId);
            int cell = bank == 1 ? 12 : 13;
            CellRenderer.setCellSpriteIndex(67, cell, spriteId);
            CellRenderer.setCellSlot6(67, cell, frameId);
            CellRenderer.setCellEnabled(67, cell, true);
          }

          // The text area is narrowed to make room for the picture.
          CellRenderer.setCellValue(67, 6, 2, GameScreen.catalogTextX + width / 2 + 50);
          CellRenderer.setCellValue(67, 6, 5, GameScreen.catalogTextW - width / 2 - 50);
        }
        else
        {
          // Without a picture, the text cell grows leftward by field 5 of cell 14.
          short margin = CellRenderer.getCellValue(67, 14, 5);
          CellRenderer.setCellValue(67, 6, 2, GameScreen.catalogTextX - margin);
          CellRenderer.setCellValue(67, 6, 5, GameScreen.catalogTextW + margin);
        }

        CellRenderer.setFlag18(67, 6, true);
        showCategoryTabs(false);
        showCategoryButtons(false);
        CellRenderer.setCellTextById(67, 4, textId);
        CellRenderer.setCellTextById(67, 6, textId + 1);
        break;
      }

      default:
        break;
    }

    refreshCatalogPager();
    if (GameScreen.subState < 0)
    {
      GameScreen.subState++;
    }

  }


  /**
   * Writes and shows the buttons of the current category, cells 18 onward: variant 0 has nine
   * starting at text 11335, variant 1 three at 11345 and variant 2 four at 11350. Variant 1 skips
   * two ids after its first button, so its texts are 11345, 11348 and 11349. Variant 0's last
   * button, cell 26, gets 11354, the title of catalog entry 34, which onCatalogEvent opens for
   * cell 26. When hiding, only the current variant's number of buttons is disabled.
   */
  public static void showCategoryButtons(boolean visible)
  {
    int count = 0;
    int textBase = 11335;
    switch (GameScreen.menuVariant)
    {
      case 0:
        count = 9;
        break;

      case 1:
        count = 3;
        textBase = 11345;
        break;

      case 2:
        count = 4;
        textBase = 11350;
        break;

      default:
        break;
    }

    for (int i = 0; i < count; i++)
    {
      if (i < 9 && GameScreen.menuVariant == 0 || i < 3 && GameScreen.menuVariant == 1 || i < 4 && GameScreen.menuVariant == 2)
      {
        CellRenderer.setEnabled(67, 18 + i, visible);
      }

      if (visible)
      {
        if (GameScreen.menuVariant == 1 && i > 0)
        {
          CellRenderer.setCellTextById(67, 18 + i, textBase + i + 2);
        }
        else
        {
          CellRenderer.setCellTextById(67, 18 + i, textBase + i);
        }

      }

      if (GameScreen.menuVariant == 0 && i == count - 1)
      {
        CellRenderer.setCellTextById(67, 18 + i, 11354);
      }

    }

  }


  /**
   * Shows or hides the three category tabs, cells 15 to 17, which onCatalogEvent maps to
   * menuVariant 0 to 2.
   */
  public static void showCategoryTabs(boolean visible)
  {
    CellRenderer.setEnabled(67, 15, visible);
    CellRenderer.setEnabled(67, 16, visible);
    CellRenderer.setEnabled(67, 17, visible);
  }


  /**
   * Handler for window 56 (layer 14), which shows the message for GameScreen.paymentCode in cell 4
   * and holds a busy count from open to close.
   */
  public static void onBuildMenuEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 56;
      TaskManager.setLayerActive(14, true);
      GameLoop.acquireBusy();
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      TaskManager.setLayerBit2(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      CellRenderer.setCellText(56, 4, GameScreen.getErrorMessage(GameScreen.paymentCode));
    }

    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.releaseBusy();
    }

    if (type == 2)
    {
      if (GameScreen.currentScreenId != 56)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 56;
      }

      // Keys 5 and 11 ack cell 3, the Ok press handled below.
      if (Engine.isKeyPressed(5) || Engine.isKeyPressed(11))
      {
        TaskManager.sendTaskAck(56, 3);
      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        // Ok removes the board layer. For a cash payment, pendingAction2 of 2 collects the cash
        // and any other value resets the game session; for other payments actionBusy is cleared.
        case 3:
          Engine.clearKeys();
          GameScreen.playSound(60, false);
          TaskManager.removeBoardLayer();
          if (GameScreen.paymentIsCash)
          {
            if (GameScreen.pendingAction2 == 2)
            {
              GameScreen.collectCash();
              break;
            }

            GameActions.resetGameSession();
            break;
          }

          GameScreen.actionBusy = false;
          break;

        default:
          break;
      }

    }

  }


  /**
   * Handler for the battle setup window 84 (layer 36), which holds squadList and techList and
   * their two layouts. Opening loads sprite set 29 of bank 1 when it is missing, loads
   * viewportRegionB, and lets prepareBattle build the card slots and lists. Closing releases set
   * 29 and drops slotCooldowns, which the next layout allocates again.
   */
  public static void onCombatEvent(int type, int slot)
  {
    if (type == 0)
    {
      if (GameScreen.frameSets[1][29] == null)
      {
        GameFlow.queueAction(1, 29);
      }

      GameScreen.setGroupLoaded(GameScreen.viewportRegionB, true);
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      TaskManager.setLayerBit2(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      GameFlow.clearTempState();
      GameScreen.currentScreenId = 84;
      GameScreen.currentScreenKind = 84;
      GameScreen.slotFocus = false;
      GameScreen.scrollOffset = 0;
      GameScreen.scrollPending = false;
      GameScreens2.clearSpriteFlags();
      prepareBattle();
      TaskManager.setLayerActive(36, true);
      prepareView();
      if (BattleLogic.isInEventQuest())
      {
        CellRenderer.setEnabled(84, 5, false);
      }

    }

    if (type == 1)
    {
      if (GameScreen.frameSets[1][29] != null)
      {
        GameFlow.releaseSlot(1, 29);
      }

      GameScreen.slotCooldowns = null;
    }

    // pendingRedraw marks the focused item again: the card at techSelection when slotFocus is set,
    // otherwise the squad item at squadSelection.
    if (type == 2)
    {
      if (GameScreen.pendingRedraw)
      {
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
        if (GameScreen.slotFocus)
        {
          selectCard(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
        }
        else
        {
          TaskManager.handleTouch(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
        }

        GameScreen.pendingRedraw = false;
      }

      // clipRect is allocated on the first frame. drawBattleScreen copies its bounds into it, and
      // drawCombatScreen does so outside an event quest.
      if (GameScreen.clipRect == null)
      {
        GameScreen.clipRect = new int[4];
      }

      if (GameScreen.currentScreenId != 84)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 84;
      }

      if (BattleLogic.isInEventQuest())
      {
        // In an event quest, drawCombatScreen narrows the clip to clipRect only on frames without a forced
        // redraw.
        GameScreen.clipActive = !GameScreen.forceRedraw;
        GameScreen.bypassActive = true;
        GameScreen.needsRedraw = true;
      }

      GameScreen.currentScreenKind = 84;
      LevelLogic.handleKeyInput();
      // The compact layout runs TaskManager's animation; the expanded one lets the card list slow
      // down and updates the timers.
      if (GameScreen.compactLayout)
      {
        TaskManager.tickAnimation();
      }
      else
      {
        scrollCardList();
        TaskManager.updateTimers();
      }

      // Any scroll movement resets idleTime. selectCard activates a card only when the list did
      // not scroll and idleTime has reached 400, so scrolling holds back card activation.
      if (ListGrid.scrollChanged)
      {
        GameScreen.idleTime = 0;
      }

      GameScreen.updateIdle();
      // Flag 4 of cell 4 follows whether any squad is selected.
      CellRenderer.setFlag4(84, 4, Squad.hasSelectedSquad());
    }

    if (type == 3)
    {
      if (BattleLogic.isInEventQuest() && GameScreen.arenaReady)
      {
        CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
      }

    }

    if (type == 4)
    {
      if (GameScreen.compactLayout)
      {
        TaskManager.applyClip(true);
      }
      else
      {
        drawCombatScreen(false);
      }

      GameScreen.overlayDrawn = false;
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Start: after the sound the thread waits 200 ms. Timers start for each slot name that is
        // not empty, the squad selection is cleared, and GameFlow goes to stage 9 through mode 4
        // and transition 3.
        case 4:
          GameScreen.playSound(60, false);
          try
          {
            Thread.sleep(200L);
          } catch (Exception e)
          {
          }

          GameScreen.leavingBattle = false;
          // Each pending card is charged once when leaving for stage 9, and only when
          // BattleLogic.isInEventQuest() is false.
          if (GameScreen.firstSlotPending && !BattleLogic.isInEventQuest())
          {
            GameScreen.canSpend(false, GameLoop.getLevelParam());
          }

          if (GameScreen.secondSlotPending && !BattleLogic.isInEventQuest())
          {
            GameScreen.canSpend(false, GameLoop.getLevelParam());
          }

          if (!GameScreen.slotNames[0].equals(""))
          {
            GameLoop.startFirstTimerById(GameScreen.slotNames[0]);
          }

          if (!GameScreen.slotNames[1].equals(""))
          {
            GameLoop.startFirstTimerById(GameScreen.slotNames[1]);
          }

          Squad.clearSquadSelection();
          GameScreen.mode = 4;
          GameScreen.nextStage = 9;
          GameFlow.requestTransition(3);
          break;

        // Leave clears the pending flags before anything else, so no card is charged, then closes
        // window 36 and requests transition 5.
        case 5:
          GameScreen.playSound(61, false);
          if (GameScreen.firstSlotPending || GameScreen.secondSlotPending)
          {
            GameScreen.firstSlotPending = false;
            GameScreen.secondSlotPending = false;
          }

          TaskManager.sendTaskEvent(36, false);
          GameFlow.requestTransition(5);
          break;

        // Cells 26 and 30 put the focus on the cards and switch to the expanded layout; cells 11,
        // 16 and 21 do the reverse.
        case 26:
        case 30:
          GameScreen.slotFocus = true;
          GameScreen.playSound(60, false);
          setSoundMode(false);
          LevelLogic.onNoopFlag(true);
          break;

        // Cells 28 and 32 empty entries 0 and 1 and clear their pending flag, so the unit is not
        // charged; in the compact layout they also switch to the expanded one.
        case 28:
          GameScreen.playSound(61, false);
          GameScreen.firstSlotPending = false;
          clearSlot(0);
          if (GameScreen.compactLayout)
          {
            setSoundMode(false);
          }

          break;

        case 32:
          GameScreen.playSound(61, false);
          GameScreen.secondSlotPending = false;
          clearSlot(1);
          if (GameScreen.compactLayout)
          {
            setSoundMode(false);
          }

          break;

        case 11:
        case 16:
        case 21:
          GameScreen.playSound(60, false);
          GameScreen.slotFocus = false;
          setSoundMode(true);
          LevelLogic.onNoopFlag(false);
          break;

        // Cells 13, 18 and 23 release dragon 0, 1 and 2; in the expanded layout they then switch
        // to the compact one.
        case 13:
          GameScreen.playSound(61, false);
          TaskManager.releaseDragon(0);
          if (!GameScreen.compactLayout)
          {
            setSoundMode(true);
          }

          break;

        case 18:
          GameScreen.playSound(61, false);
          TaskManager.releaseDragon(1);
          if (!GameScreen.compactLayout)
          {
            setSoundMode(true);
          }

          break;

        case 23:
          GameScreen.playSound(61, false);
          TaskManager.releaseDragon(2);
          if (!GameScreen.compactLayout)
          {
            setSoundMode(true);
          }

          break;

        default:
          break;
      }

    }

  }


  /**
   * Resets the battle setup state and lays out window 84. dragonSlots gets one -1 entry per
   * regular slot, and slotUnits and slotOwners get one entry per special slot, with owners at -1.
   * Both default units are set before setViewKind(0), because layoutSlots reads their values[1]
   * for cards 0 and 1. initCaches runs after that and switches to the compact layout.
   */
  static void prepareBattle()
  {
    GameScreen.dragonSlots = new int[GameScreen.regularCount];
    for (int i = 0; i < GameScreen.regularCount; i++)
    {
      GameScreen.dragonSlots[i] = -1;
    }

    GameScreen.dragonSlotCount = 0;
    GameScreen.firstSlotPending = false;
    GameScreen.secondSlotPending = false;
    GameScreen.slotUnits = new TreeNode[GameScreen.specialCount];
    GameScreen.slotOwners = new int[GameScreen.slotUnits.length];
    TreeNode[] wild = GameLoop.createCrewList();
    // Outside an event quest, default unit 0 is a random member of GameLoop.createCrewList. Unit 1
    // is a new TreeNode whose type is 24 at difficulty 2, 18 at difficulty 1 and 9 otherwise, with
    // values[12] from column 1 of levelTable at that difficulty. In an event quest BattleLogic
    // creates both units.
    if (!BattleLogic.isInEventQuest())
    {
      int base = GameScreen.levelTable[GameScreen.getDifficulty()][0];
      int bonus = GameScreen.levelTable[GameScreen.getDifficulty()][1];
      int difficulty = GameScreen.getDifficulty();
      int creatureType;
      if (difficulty == 2)
      {
        creatureType = 24;
      }
      else if (difficulty == 1)
      {
        creatureType = 18;
      }
      else
      {
        creatureType = 9;
      }

      short playerLevel = GameScreen.player.values[7];
      TreeNode creature = new TreeNode();
      creature.nodeType = 2;
      creature.values = new short[17];
      creature.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 2) + 1);
      creature.values[1] = (short) creatureType;
      creature.values[12] = (short) bonus;
      creature.childCount = 0;
      GameScreen.defaultUnits[0] = wild[Engine.random(0, wild.length)];
      GameScreen.defaultUnits[1] = creature;
    }
    else
    {
      GameScreen.defaultUnits[0] = BattleLogic.createDefaultUnit();
      GameScreen.defaultUnits[1] = BattleLogic.createDefaultUnit();
    }

    for (int i = 0; i < GameScreen.slotOwners.length; i++)
    {
      GameScreen.slotOwners[i] = -1;
    }

    setViewKind(0);
    initCaches();
    // buildSlotList disabled cell 33, so it is enabled again here. Card 0's button (cell 8) and
    // frame (cell 0) in window 85 get the focus mark.
    CellRenderer.setEnabled(84, 33, true);
    CellRenderer.setFlag1(85, 8, true);
    CellRenderer.setFlag1(85, 0, true);
  }


  /**
   * Lays out count cards in window 85 for view kind 0, as layoutOpenSlots does, but every card is
   * a default unit. Each card gets texts 186 and 6169, cards 0 and 1 get their sprites, and the
   * stats come from table 9 at the row of defaultUnits[i].values[1]. count must therefore not
   * exceed the filled defaultUnits entries; initItemCount gives 2.
   */
  public static void layoutSlots(int count)
  {
    GameScreen.slotCooldowns = new int[count];
    for (int i = 0; i < count; i++)
    {
      GameScreen.slotCooldowns[i] = -1000;
    }

    CellRenderer.restoreLayerCells(85);
    GameScreens2.resizeSpriteArrays(85, CellRenderer.getRowCount(85) + 10 * (count - 1));
    int startX = 0;
    int startY = 0;
    for (int i = 0; i < count; i++)
    {
      if (i != 0)
      {
        GameScreens2.copySpriteSlot(85, 0, i * 10 + 0);
        GameScreens2.copySpriteSlot(85, 1, i * 10 + 1);
        GameScreens2.copySpriteSlot(85, 2, i * 10 + 2);
        short iX = CellRenderer.getCellValue(85, 0, 2);
        short iY = CellRenderer.getCellValue(85, 0, 3);
        CellRenderer.setCellValue(85, i * 10 + 0, 2, iX + GameScreen.techList.getItemX(i));
        CellRenderer.setCellValue(85, i * 10 + 0, 3, iY + GameScreen.techList.getItemY(i));
        CellRenderer.setCellValue(85, i * 10 + 0, 19, 82);
        short iX1 = CellRenderer.getCellValue(85, 1, 2);
        short iY1 = CellRenderer.getCellValue(85, 1, 3);
        CellRenderer.setCellValue(85, i * 10 + 1, 2, iX1 + GameScreen.techList.getItemX(i));
        CellRenderer.setCellValue(85, i * 10 + 1, 3, iY1 + GameScreen.techList.getItemY(i));
        short iX2 = CellRenderer.getCellValue(85, 2, 2);
        short iY2 = CellRenderer.getCellValue(85, 2, 3);
        CellRenderer.setCellValue(85, i * 10 + 2, 2, iX2 + GameScreen.techList.getItemX(i));
        CellRenderer.setCellValue(85, i * 10 + 2, 3, iY2 + GameScreen.techList.getItemY(i));
        GameScreens2.copySpriteSlot(85, 3, i * 10 + 3);
        GameScreens2.copySpriteSlot(85, 4, i * 10 + 4);
        GameScreens2.copySpriteSlot(85, 5, i * 10 + 5);
        GameScreens2.copySpriteSlot(85, 6, i * 10 + 6);
        GameScreens2.copySpriteSlot(85, 7, i * 10 + 7);
        GameScreens2.copySpriteSlot(85, 8, i * 10 + 8);
        GameScreens2.copySpriteSlot(85, 9, i * 10 + 9);
      }

      String str = "";
      CellRenderer.setCellTextById(85, 2 + i * 10, 186);
      CellRenderer.setEnabled(85, i * 10 + 8, true);
      CellRenderer.setCellTextById(85, i * 10 + 8, 6169);
      if (i == 0)
      {
        GameScreen.setCellSprite(85, i * 10 + 1, 23, 27, 0);
      }

      if (i == 1)
      {
        GameScreen.setCellSprite(85, i * 10 + 1, 23, 82, 0);
      }

      int iA = CellRenderer.getCellValue(85, 3, 2) - CellRenderer.getCellValue(85, 0, 2);
      int iB = CellRenderer.getCellValue(85, 9, 2) - CellRenderer.getCellValue(85, 0, 2);
      short iX = CellRenderer.getCellValue(85, 3, 2);
      short iY = CellRenderer.getCellValue(85, 3, 3);
      CellRenderer.setCellValue(85, i * 10 + 3, 2, iX + -iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 3, 3, iY + GameScreen.techList.getItemY(i));
      short r1 = GameScreen.defaultUnits[i].values[1];
      int r2 = GameActions.getTable(9)[r1][1];
      int r3 = GameActions.getTable(9)[r1][2];
      int r4 = GameActions.getTable(9)[r1][3];
      iX = CellRenderer.getCellValue(85, 4, 2);
      iY = CellRenderer.getCellValue(85, 4, 3);
      CellRenderer.setCellValue(85, i * 10 + 4, 2, iX + -iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 4, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellValue(85, i * 10 + 4, 6, r2);
      iX = CellRenderer.getCellValue(85, 5, 2);
      iY = CellRenderer.getCellValue(85, 5, 3);
      CellRenderer.setCellValue(85, i * 10 + 5, 2, iX - iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 5, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellValue(85, i * 10 + 5, 6, r3);
      iX = CellRenderer.getCellValue(85, 6, 2);
      iY = CellRenderer.getCellValue(85, 6, 3);
      CellRenderer.setCellValue(85, i * 10 + 6, 2, iX - iA + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 6, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellValue(85, i * 10 + 6, 6, r4);
      iX = CellRenderer.getCellValue(85, 7, 2);
      iY = CellRenderer.getCellValue(85, 7, 3);
      CellRenderer.setCellValue(85, i * 10 + 7, 2, iX + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 7, 3, iY + GameScreen.techList.getItemY(i));
      CellRenderer.setCellFrame(85, i * 10 + 7, GameScreen.defaultUnits[i].values[1]);
      CellRenderer.setCellSpriteFlags(85, i * 10 + 7, 1);
      iX = CellRenderer.getCellValue(85, 8, 2);
      iY = CellRenderer.getCellValue(85, 8, 3);
      CellRenderer.setCellValue(85, i * 10 + 8, 2, iX + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 8, 3, iY + GameScreen.techList.getItemY(i));
      iX = CellRenderer.getCellValue(85, 9, 2);
      iY = CellRenderer.getCellValue(85, 9, 3);
      CellRenderer.setCellValue(85, i * 10 + 9, 2, iX - iB + GameScreen.techList.getItemX(i));
      CellRenderer.setCellValue(85, i * 10 + 9, 3, iY + GameScreen.techList.getItemY(i));
    }

  }


  /**
   * Lays out count rows of six cells in window 51. Cells 0 to 5 are the template and row i uses
   * cells 6 * i to 6 * i + 5, so three rows add twelve cells and row 2 uses cells 12 to 17. Later
   * rows copy the template and add shopInventory's item positions, and in viewMode 1 their cell 3
   * gets flag 4 off. The second pass fills cell 1's sprite from column 1 and cell 2's name from
   * column 3. When TaskManager.hasFlagBit holds, it enables cell 4 (state 0); otherwise it shows
   * the task text in cell 5 (state 1).
   */
  public static void layoutBattleRows(int count)
  {
    CellRenderer.restoreLayerCells(51);
    GameScreens2.resizeSpriteArrays(51, CellRenderer.getRowCount(51) + 6 * (count - 1));
    int startX = 0;
    int startY = 0;
    for (int i = 0; i < count; i++)
    {
      if (i != 0)
      {
        GameScreens2.copySpriteSlot(51, 0, i * 6 + 0);
        GameScreens2.copySpriteSlot(51, 3, i * 6 + 3);
        GameScreens2.copySpriteSlot(51, 1, i * 6 + 1);
        GameScreens2.copySpriteSlot(51, 2, i * 6 + 2);
        GameScreens2.copySpriteSlot(51, 4, i * 6 + 4);
        GameScreens2.copySpriteSlot(51, 5, i * 6 + 5);
        short iX = CellRenderer.getCellValue(51, 0, 2);
        short iY = CellRenderer.getCellValue(51, 0, 3);
        CellRenderer.setCellValue(51, i * 6 + 0, 2, iX + GameScreen.shopInventory.getItemX(i));
        CellRenderer.setCellValue(51, i * 6 + 0, 3, iY + GameScreen.shopInventory.getItemY(i));
        short iX3 = CellRenderer.getCellValue(51, 3, 2);
        short iY3 = CellRenderer.getCellValue(51, 3, 3);
        CellRenderer.setCellValue(51, i * 6 + 3, 2, iX3 + GameScreen.shopInventory.getItemX(i));
        CellRenderer.setCellValue(51, i * 6 + 3, 3, iY3 + GameScreen.shopInventory.getItemY(i));
        if (GameScreen.viewMode == 1)
        {
          CellRenderer.setFlag4(51, i * 6 + 3, false);
        }

        short iX1 = CellRenderer.getCellValue(51, 1, 2);
        short iY1 = CellRenderer.getCellValue(51, 1, 3);
        CellRenderer.setCellValue(51, i * 6 + 1, 2, iX1 + GameScreen.shopInventory.getItemX(i));
        CellRenderer.setCellValue(51, i * 6 + 1, 3, iY1 + GameScreen.shopInventory.getItemY(i));
        short iX2 = CellRenderer.getCellValue(51, 2, 2);
        short iY2 = CellRenderer.getCellValue(51, 2, 3);
        CellRenderer.setCellValue(51, i * 6 + 2, 2, iX2 + GameScreen.shopInventory.getItemX(i));
        CellRenderer.setCellValue(51, i * 6 + 2, 3, iY2 + GameScreen.shopInventory.getItemY(i));
        short iX4 = CellRenderer.getCellValue(51, 4, 2);
        short iY4 = CellRenderer.getCellValue(51, 4, 3);
        CellRenderer.setCellValue(51, i * 6 + 4, 2, iX4 + GameScreen.shopInventory.getItemX(i));
        CellRenderer.setCellValue(51, i * 6 + 4, 3, iY4 + GameScreen.shopInventory.getItemY(i));
        short iX5 = CellRenderer.getCellValue(51, 5, 2);
        short iY5 = CellRenderer.getCellValue(51, 5, 3);
        CellRenderer.setCellValue(51, i * 6 + 5, 2, iX5 + GameScreen.shopInventory.getItemX(i));
        CellRenderer.setCellValue(51, i * 6 + 5, 3, iY5 + GameScreen.shopInventory.getItemY(i));
      }

    }

    for (int i = 0; i < count; i++)
    {
      String str = "";
      int frame = -1;
      int style = -1;
      int palette = -1;
      int nameId = GameScreen.rowData[i][3];
      int sprite = GameScreen.rowData[i][1];
      int state;
      if (TaskManager.hasFlagBit(i))
      {
        state = 0;
        CellRenderer.setCellEnabled(51, 4 + i * 6, true);
        CellRenderer.setFlag18(51, 5 + i * 6, false);
      }
      else
      {
        CellRenderer.setFlag18(51, 5 + i * 6, true);
        CellRenderer.setCellText(51, 5 + i * 6, TaskManager.buildTaskText(i, false));
        state = 1;
      }

      CellRenderer.setCellEnabled(51, 1 + i * 6, true);
      CellRenderer.setCellSpriteIndex(51, 1 + i * 6, sprite);
      CellRenderer.setCellSlot6(51, 1 + i * 6, 0);
      CellRenderer.resetCellSprite(51, 1 + i * 6, state);
      CellRenderer.setCellText(51, 2 + i * 6, GameScreen.getLocalizedString(nameId, 9));
    }

  }


  /**
   * Builds shopInventory, the row list of window 50, from template cell 6. Items are as wide as
   * the template plus field 7 of cell 4 and 7 units taller than it, with hit areas one unit
   * larger. The row count comes from countEmptySlots. After layoutBattleRows, battleBounds takes
   * fields 2, 3, 5 and 6 of cell 4 as the drawing rectangle, and row 0 is selected with
   * normalEffect.
   */
  public static void buildMapView()
  {
    GameScreen.getCellBounds(GameScreen.measureBuf, 50, 6, CellRenderer.getCellValue(50, 6, 2), CellRenderer.getCellValue(50, 6, 3));
    int width = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
    int height = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];
    GameScreen.shopInventory.resetScroll();
    GameScreen.shopInventory.setColumns(1);
    GameScreen.shopInventory.setOrientation(1);
    int count = countEmptySlots();
    GameScreen.shopInventory.fillHitWidths(width + 1);
    GameScreen.shopInventory.fillHitHeights(height + 1);
    GameScreen.shopInventory.fillItemWidths(CellRenderer.getCellValue(50, 4, 7) + width);
    GameScreen.shopInventory.fillItemHeights(height + 7);
    layoutBattleRows(count);
    GameScreen.shopInventory.setLockX(false);
    GameScreen.shopInventory.setLockY(true);
    GameScreen.battleX = GameScreen.measureBuf[0];
    GameScreen.battleY = GameScreen.measureBuf[1];
    GameScreen.battleBounds[0] = CellRenderer.getCellValue(50, 4, 2);
    GameScreen.battleBounds[1] = CellRenderer.getCellValue(50, 4, 3);
    GameScreen.battleBounds[2] = CellRenderer.getCellValue(50, 4, 5);
    GameScreen.battleBounds[3] = CellRenderer.getCellValue(50, 4, 6);
    GameScreen.shopInventory.resetScroll();
    GameScreen.prevScrollIndex = 0;
    GameScreen.scrollIndex = 0;
    selectBattleRow(GameScreen.scrollIndex, 0, 0, GameScreen.normalEffect);
    GameScreen.battleSelection = 0;
  }


  /**
   * Empties entry id of slotUnits. The owning card's button loses flag 4 inverse, and the owner,
   * special slot and name return to -1, -1 and "". setArrows returns the group's cells in window
   * 84 to their empty look. onCombatEvent clears the matching pending flag before calling this.
   */
  static void clearSlot(int id)
  {
    GameScreen.needsRedraw = true;
    GameScreen.bypassActive = true;
    GameScreen.slotUnits[id] = null;
    CellRenderer.setFlag4Inverse(85, GameScreen.slotOwners[id] * 10 + 8, false);
    GameScreen.slotOwners[id] = -1;
    GameScreen.specialSlots[id] = -1;
    GameScreen.slotNames[id] = "";
    setArrows(id);
  }


  /**
   * The currency message (window 90, slot 4: a message of kind 8, GameScreen.showTimedMessage, as
   * the exchange of showTileInfo gives it): the queue's head text with its amount (the head's
   * second label) put in for '%', the amount beside the currency's icon. It holds the keys; select
   * presses its Ok (cell 4), which closes it and the queue goes on.
   */
  public static void onCurrencyEvent(int type, int slot)
  {
    if (type == 0)
    {
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      // nameLabelB goes in for the '%' of nameLabelA in cell 1 and is also shown alone in cell 2.
      GameScreen.messageArgs[0] = GameScreen.nameLabelB;
      CellRenderer.setCellText(90, 1, LevelLogic.replaceWithArray(GameScreen.nameLabelA, GameScreen.messageArgs, '%'));
      CellRenderer.setCellText(90, 2, GameScreen.nameLabelB);
    }

    if (type == 2 && (Engine.isKeyPressed(5) || Engine.isKeyPressed(11)))
    {
      TaskManager.sendTaskAck(90, 4);
    }

    if (type == 5 && slot == 4)
    {
      Engine.clearKeys();
      GameScreen.playSound(60, false);
      // The Ok press clears the keys and closes window 90's layer with setLayerState(..., false,
      // false).
      TaskManager.setLayerState(TaskManager.findLayerIndex(90), false, false);
    }

  }


  /**
   * Yes/no window 54 (layer 11), with craftText as the question. After the board layer is removed,
   * the answer goes to GameActions.setPending: true for Yes (cell 3) and false for No (cell 5).
   * The busy count taken on open is given back on close.
   */
  public static void onCraftEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameLoop.acquireBusy();
      TaskManager.setLayerBit1(11, true);
      TaskManager.setLayerBit2(11, true);
      GameScreens2.resetSlider();
      CellRenderer.setCellText(54, 4, GameScreen.craftText);
      // The keypad's select presses the focused button (TaskManager.keyPressed): Yes.
      CellRenderer.setFlag1(54, 3, true);
    }

    // Left and right move the focus between Yes (3, on the left) and No (5), as the yes/no
    // window's keys do (GameLoop.handleYesNoInput).
    if (type == 2 && (Engine.isKeyPressed(3) || Engine.isKeyPressed(10) || Engine.isKeyPressed(4) || Engine.isKeyPressed(12)))
    {
      // Keys 4 and 12 put the focus mark on No; keys 3 and 10 put it on Yes.
      boolean no = Engine.isKeyPressed(4) || Engine.isKeyPressed(12);
      CellRenderer.setFlag1(54, 3, !no);
      CellRenderer.setFlag1(54, 5, no);
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 3:
          TaskManager.removeBoardLayer();
          GameActions.setPending(true);
          break;

        case 5:
          TaskManager.removeBoardLayer();
          GameActions.setPending(false);
          break;

        default:
          break;
      }

    }

    if (type == 1)
    {
      GameLoop.releaseBusy();
    }

  }


  /**
   * Handler for window 77. It has five crew cells (12 to 16), a battle cell (17) and a close cell
   * (18). Opening sends the open event for task 61, raises the pause and busy counts and shows a
   * random hint.
   */
  public static void onInventoryEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreen.setGroupLoaded(GameScreen.viewportRegionC, true);
      GameScreen.currentScreenKind = 77;
      GameScreens2.clearSpriteFlags();
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      TaskManager.setLayerBit2(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      TaskManager.sendTaskEvent(61, true);
      GameLoop.incrementPause();
      GameLoop.acquireBusy();
      BattleLogic.showRandomHint();
      int unused = 0;
      // Crew cells whose slot GameLoop.hasFreeSlot reports free get fields 18 and 19 set to 21 and
      // 7, and flag 4 inverse.
      for (int i = 0; i < 5; i++)
      {
        if (GameLoop.hasFreeSlot(i))
        {
          CellRenderer.setCellValue(77, 12 + i, 18, 21);
          CellRenderer.setCellValue(77, 12 + i, 19, 7);
          CellRenderer.setFlag4Inverse(77, 12 + i, true);
        }

      }

      GameScreen.menuIndex = 0;
      CellRenderer.updateMenuArrows();
      CellRenderer.updateMenuState();
      // The first menu cell is acked as a select key would ack it, so its press runs at open; for
      // a crew cell that fills the info cells through showCrewInfo.
      TaskManager.sendTaskAck(77, GameScreen.menuIds[GameScreen.menuIndex]);
      if (BattleLogic.isInEventQuest())
      {
        CellRenderer.setEnabled(77, 18, false);
      }

    }

    if (type == 1)
    {
      GameLoop.decrementWait();
      GameLoop.decrementPause();
      GameLoop.releaseBusy();
    }

    if (type == 2)
    {
      GameScreen.currentScreenKind = 77;
      CellRenderer.handleMenuInput();
      if (GameScreen.cellData[GameScreen.currentPanel] != null)
      {
        CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
      }

      // Each frame in which GameLoop.isHeld is false raises the pause count by one.
      if (!GameLoop.isHeld())
      {
        GameLoop.incrementPause();
      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
          // Crew cells 12 to 16 show crew 0 to 4.
          showCrewInfo(slot - 12, true);
          break;

        case 17:
          GameScreen.playSound(60, false);
          // Battle needs at least one owned unit unless BattleLogic.isInEventQuest() is true.
          if (Squad.countOwnedUnits() == 0 && !BattleLogic.isInEventQuest())
          {
            GameScreen.showLabel(3, LevelLogic.getText(6170));
            break;
          }

          GameScreen.battleQueued = false;
          BattleLogic.setBattleMode(2);
          break;

        // Cell 18 sends the closing event for task 63.
        case 18:
          GameScreen.playSound(61, false);
          TaskManager.sendTaskEvent(63, false);
          break;

        default:
          break;
      }

    }

  }


  /**
   * Fills the info cells of window 77 for crew id. Cell 19 gets name text 13317 + id and cell 9
   * the formatted crew level. Cell 6 gets the crew stat over a cap of 20 per step, so crew 0 reads
   * "n/20" and crew 4 "n/100". A positive cost from GameScreen.getSlotValue is shown in cell 10
   * with cell 8 enabled; a cost of zero or less hides both. stackIndex remembers the crew shown.
   */
  public static void showCrewInfo(int id, boolean refresh)
  {
    CellRenderer.setCellText(77, 19, LevelLogic.getText(13317 + id));
    CellRenderer.setCellText(77, 9, LevelLogic.formatCurrency(GameLoop.getCrewLevel(id)));
    int cost = GameScreen.getSlotValue(id);
    if (cost > 0)
    {
      CellRenderer.setCellText(77, 10, LevelLogic.formatCurrency(cost));
      CellRenderer.setFlag18(77, 10, true);
      CellRenderer.setCellEnabled(77, 8, true);
    }
    else
    {
      CellRenderer.setFlag18(77, 10, false);
      CellRenderer.setCellEnabled(77, 8, false);
    }

    CellRenderer.setCellText(77, 6, "" + GameLoop.getCrewStat(id) + "/" + ((id + 1) * 20));
    GameScreen.stackIndex = id;
    GameScreens2.resetSlider();
  }


  static void openStore(boolean fromMain, String key)
  {
    // fromMain and petKey are read later by the store's open step, its item presses (selectSlot or
    // showTileInfo) and its Back press.
    GameScreen.fromMain = fromMain;
    GameScreen.petKey = key;
    GameScreen.tabSelected = fromMain ? 0 : 1;  // the kind's tab (slotIds: gems, coins)
    // The open window's tabs (86) come here too: an open window is not opened again, and its
    // rows and tab mark, which the open event writes, are the kind asked now
    if (TaskManager.isLayerVisible(17))
    {
      GameScreen.refreshPackages();
      CellRenderer.setFlag1(86, GameScreen.tabIds[GameScreen.slotIndex], false);
      CellRenderer.setFlag1(86, GameScreen.tabIds[GameScreen.tabSelected], true);
      GameScreen.slotIndex = GameScreen.tabSelected;
    }
    TaskManager.sendTaskEvent(17, true);
  }


  /**
   * Handler for window 45, which acts on the squad entry at GameScreen.selectedIndex. Opening
   * raises the pause count, which close lowers, and shows the HUD; the frame step runs GameLoop's
   * spinner input.
   */
  public static void onItemEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreen.bypassActive = true;
      GameScreen.needsRedraw = true;
      GameScreen.forceRedraw = true;
      GameScreen.currentScreenKind = 45;
      TaskManager.clearMarkedTiles();
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      GameLoop.incrementPause();
      GameScreen.showHud();
      CellRenderer.setEnabled(45, 5, false);
    }

    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.decrementPause();
    }

    if (type == 2)
    {
      GameLoop.handleSpinnerInput();
      GameScreen.currentScreenKind = 45;
    }

    if (type == 3)
    {
      GameScreen.currentScreenId = 45;
      if (GameScreen.forceRedraw)
      {
        TaskManager.drawOverlay();
      }

      CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
    }

    if (type == 5)
    {
      if (slot == 2)
      {
        Engine.clearKeys();
        GameScreen.playSound(60, false);
        // Cell 2 takes the item at selectedIndex in the squad of ActorHandler.findActorTypeOne(),
        // and only category 15 items go to dropItem. When dropItem returns false, the reward text
        // is built. Whatever the item, task 57 is then closed and cells 0 to 9 of window 28 are
        // disabled.
        Unit2 item = ActorHandler.findActorTypeOne().squad[GameScreen.selectedIndex];
        if (item.category == 15)
        {
          GameScreen.playSound(60, false);
          if (!ActorHandler.dropItem(item, true))
          {
            GameActions.buildRewardText(item);
          }
          else
          {
            // The habitats it fits are marked: the HUD closes, as the dragon's Move (24) closes it,
            // so that the map cursor picks one.
            TaskManager.sendTaskEvent(70, false);
            Entity.selectedUnit.setFocus();
          }

          Entity.selectedUnit.enqueueRedraw();
        }

        TaskManager.sendTaskEvent(57, false);
        for (int i = 0; i <= 9; i++)
        {
          CellRenderer.setEnabled(28, i, false);
        }

      }
      else if (slot == 3)
      {
        Engine.clearKeys();
        GameScreen.playSound(60, false);
        // Cell 3 reads the reward amount of the selected unit's squad entry and asks with message
        // 268, the amount in '#', under code 37.
        int price = Entity.selectedUnit.squad[GameScreen.selectedIndex].getRewardAmount();
        String str = LevelLogic.getText(268);
        GameScreen.messageArgs[0] = "" + price;
        GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(str, GameScreen.messageArgs, '#'), 37);
      }

    }

  }


  /**
   * Starts the layer-67 meter counting down: bit-0 type 1, with the fixed-point value in
   * layerStates[67][2] set to 120.
   */
  static void startHealing()
  {
    TaskManager.setLayerBit0Type(67, (byte) 1);
    GameScreen.layerStates[67][2] = Engine.toFixed(120);
  }


  /**
   * Per-frame step of the layer-67 meter. layerStates[67][2] holds the fixed-point value and [1]
   * its Engine.fromFixed value. Type 1 lowers the value by fadeSpeed per 1000 units of frame time,
   * so a frame time of 50 takes off fadeSpeed * 50 / 1000. At 0 or below, [1] is clamped to 0, the
   * type returns to 0 and GameScreens2.changeState runs for layer 67's id. Type 2 raises the value
   * the same way and closes layer 67 once [1] reaches 120.
   */
  static void tickMeter()
  {
    int layer = 67;
    switch (TaskManager.getLayerFlags(67))
    {
      case 1:
        GameScreen.layerStates[layer][2] -= GameScreen.fadeSpeed * Engine.frameTime / 1000;
        GameScreen.layerStates[layer][1] = Engine.fromFixed(GameScreen.layerStates[layer][2]);
        if (GameScreen.layerStates[layer][1] <= 0)
        {
          GameScreen.layerStates[layer][1] = 0;
          TaskManager.setLayerBit0Type(67, (byte) 0);
          GameScreens2.changeState(GameScreen.layerIds[67]);
        }

        break;

      case 2:
        GameScreen.layerStates[layer][2] += GameScreen.fadeSpeed * Engine.frameTime / 1000;
        GameScreen.layerStates[layer][1] = Engine.fromFixed(GameScreen.layerStates[layer][2]);
        if (GameScreen.layerStates[layer][1] >= 120)
        {
          TaskManager.setLayerState(67, false, false);
        }

        break;

      default:
        break;
    }

  }


  /**
   * Starts the meter counting up from 0 (type 2).
   */
  static void resetMeter()
  {
    TaskManager.setLayerBit0Type(67, (byte) 2);
    GameScreen.layerStates[67][2] = 0;
  }


  /**
   * Draws the visible shop rows inside battleBounds: the viewport is saved to that rectangle and
   * clipRect gets a copy of it before the rows are drawn and the viewport restored.
   */
  public static void drawBattleScreen(boolean unused)
  {
    GameScreens2.saveViewport(GameScreen.battleBounds[0], GameScreen.battleBounds[1], GameScreen.battleBounds[2], GameScreen.battleBounds[3]);
    System.arraycopy(GameScreen.battleBounds, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
    int x = 0;
    int y = 0;
    drawBattleList();
    GameScreens2.restoreViewport();
  }


  /**
   * Draws the visible cards inside techPanelRect and restores the viewport afterwards.
   */
  public static void drawCombatScreen(boolean unused)
  {
    GameScreens2.saveViewport(GameScreen.techPanelRect[0], GameScreen.techPanelRect[1], GameScreen.techPanelRect[2], GameScreen.techPanelRect[3]);
    // Outside an event quest, clipRect mirrors cardBounds. In one it keeps its last rectangle, which narrows the
    // clip only when all three flags allow.
    if (!BattleLogic.isInEventQuest())
    {
      System.arraycopy(GameScreen.techPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
    }

    if (BattleLogic.isInEventQuest() && !GameScreen.overlayDrawn && GameScreen.clipActive && GameScreen.bypassActive)
    {
      GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], GameScreen.clipRect[2], GameScreen.clipRect[3]);
    }

    int x = 0;
    int y = 0;
    drawCardList();
    GameScreens2.restoreViewport();
  }


  /**
   * Draws only the card cell blocks from techList's first to its last visible item.
   */
  public static void drawCardList()
  {
    GameScreen.drawScrollCells(85, GameScreen.techList.getFirstVisible(), GameScreen.techList.getLastVisible());
  }


  /**
   * Draws only the row cell blocks from shopInventory's first to its last visible item.
   */
  public static void drawBattleList()
  {
    GameScreen.drawScrollCells(51, GameScreen.shopInventory.getFirstVisible(), GameScreen.shopInventory.getLastVisible());
  }


  /**
   * Marks card index by setting flag 1 on its button (10 * index + 8) and its first cell (10 *
   * index), so card 2 marks cells 28 and 20. With activateEffect, no scroll change this frame and
   * idleTime at 400 or more, the tap goes to handleSlotTap for techTarget with that button cell.
   */
  public static void selectCard(int index, int x, int y, int effect)
  {
    GameScreen.techList.getFirstVisible();
    GameScreen.techList.getLastVisible();
    // Each card owns a block of ten cells; the eighth is its button.
    int button = index * 10 + 8;
    int frame = index * 10;
    CellRenderer.setFlag1(85, button, true);
    CellRenderer.setFlag1(85, frame, true);
    if (index != -1 && button != -1 && effect == GameScreen.activateEffect)
    {
      if (!ListGrid.scrollChanged && GameScreen.idleTime >= 400)
      {
        handleSlotTap(GameScreen.techTarget, button);
      }

    }

  }


  /**
   * Moves the focus mark in window 51 from row prevScrollIndex to row index, using the first cell
   * of each six-cell block (row 3 is cell 18). With activateEffect, that cell goes to
   * handleBattleRowTap for battleSelection.
   */
  public static void selectBattleRow(int index, int x, int y, int effect)
  {
    GameScreen.shopInventory.getFirstVisible();
    GameScreen.shopInventory.getLastVisible();
    int previous = GameScreen.prevScrollIndex * 6;
    int frame = index * 6;
    CellRenderer.setFlag1(51, previous, false);
    CellRenderer.setFlag1(51, frame, true);
    if (index != -1 && frame != -1 && effect == GameScreen.activateEffect)
    {
      handleBattleRowTap(GameScreen.battleSelection, frame);
    }

  }


  /**
   * Only a row's cell 3 (cell % 6 == 3, such as cell 15 in row 2) starts battle id, with sound 51.
   */
  static void handleBattleRowTap(int id, int cell)
  {
    switch (cell % 6)
    {
      case 3:
        GameScreen.playSound(51, false);
        GameScreen.startBattle(id);
        break;

      default:
        break;
    }

  }


  /**
   * Handler for the notice window 62 (layer 1). Its open step wraps GameScreen.getNoticeText into
   * cell 5, and its cell 6 confirms.
   */
  public static void onNoticeEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameFlow.clearTempState();
      GameScreen.tabIdsB = new int[]{5, 2, 3, 8, 7};
      GameScreen.currentScreenId = 62;
      TaskManager.setLayerActive(1, true);
      GameLoop.acquireBusy();
      GameScreen.currentScreenKind = 62;
      TaskManager.setLayerBit1(1, true);
      TaskManager.setLayerBit2(1, true);
      GameScreen.noticeConfirmed = false;
      String str = GameScreen.getNoticeText();
      // On platform mode 2, LevelLogic.fixPunctuationSpacing runs on the text before wrapping; a
      // newline is appended after wrapping.
      if (GameActions.getPlatformMode() == 2)
      {
        str = LevelLogic.fixPunctuationSpacing(str);
      }

      String wrapped = GameScreen.wrapText(str);
      String text = wrapped + "\n";
      GameScreens2.resetSlider();
      CellRenderer.setCellText(62, 5, text);
    }

    if (type == 2)
    {
      if (GameScreen.currentScreenId != 62)
      {
        GameFlow.clearTempState();
        GameScreen.currentScreenId = 62;
      }

      GameScreen.needsRedraw = true;
      GameScreen.currentScreenKind = 62;
      CellRenderer.handleScreen62Input();
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Confirm sets noticeConfirmed and pauseTicks 3, which onStoreEvent's frame step counts
        // down, then removes the board layer.
        case 6:
          Engine.clearKeys();
          GameScreen.pauseTicks = 3;
          GameScreen.playSound(61, false);
          GameScreen.noticeConfirmed = true;
          TaskManager.removeBoardLayer();
          break;

        default:
          break;
      }

    }

    if (type == 1)
    {
      GameFlow.clearTempState();
      GameLoop.releaseBusy();
    }

  }


  /**
   * Debug window 12 (layer 29) whose text buttons add currencies, toggle flags, move time forward
   * and finish progress. Its labels are set on open, and the fast-time label is rewritten every
   * frame.
   */
  public static void onCheatEvent(int type, int slot)
  {
    if (type == 0)
    {
      GameScreen.needsRedraw = true;
      GameScreen.forceRedraw = true;
      GameScreen.previousScreenId = 29;
      GameScreen.currentScreenId = 12;
      GameScreens2.clearSpriteFlags();
      TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
      CellRenderer.setCellText(12, 3, "C H E A T S");
      CellRenderer.setCellText(12, 4, "Add money +100000");
      CellRenderer.setCellText(12, 5, "Add gems +100000");
      CellRenderer.setCellText(12, 6, "Add goods +100000");
      CellRenderer.setCellText(12, 7, GameScreen.shopUnlocked ? "Lock Shop" : "Unlock Shop");
      CellRenderer.setCellText(12, 8, "Viking");
      CellRenderer.setCellText(12, 9, "Phy debug");
      CellRenderer.setCellText(12, 11, "GetExp (1/4 lvl)");
      CellRenderer.setCellText(12, 12, "Skip tuto");
      CellRenderer.setCellText(12, 13, "Complete Quests");
      CellRenderer.setCellText(12, 16, "Wins");
      CellRenderer.setCellText(12, 17, "Lose");
      GameScreen.buttonIndex = 0;
      CellRenderer.setFlag1(12, GameScreen.buttonIds[GameScreen.buttonIndex], true);
      CellRenderer.setCellText(12, 14, "Max Exp");
      TaskManager.setLayerActive(29, true);
      CellRenderer.setCellText(12, 15, "Skip 1 Hour");
      GameScreen.loadCheats();
      GameScreen.refreshQuests();
    }

    if (type == 2)
    {
      CellRenderer.handleScreen12Input();
      GameScreen.currentScreenKind = 12;
      // When previousScreenId is not 29, that layer is deactivated, 29 is stored back and a full
      // redraw is requested.
      if (GameScreen.previousScreenId != 29)
      {
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
        TaskManager.setLayerActive(GameScreen.previousScreenId, false);
        GameScreen.previousScreenId = 29;
      }

      GameScreen.currentScreenId = 12;
      if (GameScreen.fastTime)
      {
        CellRenderer.setCellText(12, 10, "Fast time is ON");
      }
      else
      {
        CellRenderer.setCellText(12, 10, "Fast time is OFF");
      }

      CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
    }

    if (type == 3)
    {
      if (GameScreen.forceRedraw)
      {
        TaskManager.drawOverlay();
      }

    }

    if (type == 1)
    {
      GameScreen.cheatsClosed = true;
      GameFlow.clearTempState();
    }

    if (type == 5)
    {
      switch (slot)
      {
        // Cells 4, 5 and 6 add 100000 through addGems, addHealth and addResource.
        case 4:
          GameFlow.addGems(100000);
          break;

        case 5:
          GameFlow.addHealth(100000);
          break;

        case 6:
          GameFlow.addResource(100000);
          break;

        // Cell 7 flips shopUnlocked, updates its own label to match and calls GameLoop.unlockAll
        // in both directions.
        case 7:
          GameScreen.shopUnlocked = !GameScreen.shopUnlocked;
          CellRenderer.setCellText(12, 7, GameScreen.shopUnlocked ? "Lock Shop" : "Unlock Shop");
          GameLoop.unlockAll();
          break;

        // Cell 8 clears the bonus timer and count, sets bonusChance to 100 and player value 35 to
        // 1, then advances the day.
        case 8:
          GameScreen.bonusTimer = 0;
          GameScreen.bonusCount = 0;
          GameScreen.bonusChance = 100;
          GameScreen.player.values[35] = 1;
          GameLoop.advanceDay();
          break;

        case 10:
          GameScreen.fastTime = !GameScreen.fastTime;
          break;

        // Cell 11 applies kind playerLevel / 4 (level 10 gives 2) with Unit.applyRewardAt at the
        // screen centre: cameraX plus half the screen width, so a 480-wide screen adds 240.
        case 11:
          Unit.applyRewardAt(1, GameScreen.playerLevel / 4, GameScreen.cameraX + (Engine.getScreenWidth() >> 1), GameScreen.cameraY + (Engine.getScreenHeight() >> 1));
          break;

        // triggerData[0][0][1] is set to 1 before LevelLogic.skipTutorial runs.
        case 12:
          GameScreen.triggerData[0][0][1] = 1;
          LevelLogic.skipTutorial();
          break;

        // Cell 13 closes layers 69 and 60, finishes and refreshes the quests, ends the turn and
        // asks for a full redraw.
        case 13:
          GameScreen.cheatsClosed = false;
          TaskManager.setLayerState(69, false, true);
          TaskManager.setLayerState(60, false, true);
          GameScreen.finishQuests();
          GameScreen.refreshQuests();
          LevelLogic.onTurnEnd();
          GameScreen.needsRedraw = true;
          GameScreen.forceRedraw = true;
          break;

        case 14:
        {
          // The current experience pair, values 8 and 9, is saved in values 10 and 11 before the
          // new pair is written.
          GameScreen.player.values[10] = GameScreen.player.values[8];
          GameScreen.player.values[11] = GameScreen.player.values[9];
          // Experience is stored as two shorts.
          int exp = GameLoop.getLevelExp(GameScreen.playerLevel - 1);
          // The high 16 bits go to value 8 and the low 16 bits to value 9, so 70000 gives 1 and
          // 4464.
          GameScreen.player.values[8] = (short) (exp >> 16);
          GameScreen.player.values[9] = (short) exp;
          GameScreens2.setPendingIndex(GameScreen.playerLevel);
          break;
        }

        // Cell 15 moves the clock offset one hour (3600000 ms) ahead and clears both tick
        // accumulators.
        case 15:
          GameScreen.clockOffset += 3600000L;
          GameScreen.tickAccumA = 0;
          GameScreen.tickAccumB = 0;
          break;

        // Cells 16 and 17 report an arena win and an arena loss.
        case 16:
          GameScreen.arenaWin = true;
          BattleLogic.reportResult();
          break;

        case 17:
          GameScreen.arenaWin = false;
          BattleLogic.reportResult();
          break;

        // Cell 18 closes this window and opens task 27.
        case 18:
          GameScreen.cheatsClosed = true;
          TaskManager.sendTaskEvent(29, false);
          TaskManager.sendTaskEvent(27, true);
          GameFlow.clearTempState();
          break;

        default:
          break;
      }

    }

  }


  static void logMessage(String s)
  {
  }


  /**
   * The cost factor of the battle cards' boost: above 1 the next card is bought at double cost
   * (TaskManager's answer 34); 1 ends the boost.
   */
  static void setBoostMode(int factor)
  {
    GameScreen.boostPending = factor > 1;
  }


  /**
   * Records whether the boost is shown and asks for a redraw.
   */
  static void showBoost(boolean visible)
  {
    GameScreen.boostShown = visible;
    GameScreen.needsRedraw = true;
  }


}
