public class GameScreens
{
  static void selectSlot(int slot)
  {
    GameData.purchaseItem(slot, Game.petKey);
    Game.buyCurrency(slot, Game.petKey, slot);
  }


  static void openMissionDialog(int mission, int source)
  {
    // dialogSlot is assigned before the open event is sent. refreshLevel and refreshLevelPanel
    // read it.
    Game.dialogSlot = mission;
    Dialogs.sendTaskEvent(21, true);
    Game.missionSource = source;
  }


  static void setSoundMode(boolean compact)
  {
    Game.needsRedraw = true;
    Game.bypassActive = true;
    Game.compactLayout = compact;
    // Cells 11, 16 and 21 are always locked opposite to 26 and 30, so only one group takes input.
    // The list that becomes active restarts at scroll 0.
    Layout.setCellLocked(84, 11, !compact);
    Layout.setCellLocked(84, 16, !compact);
    Layout.setCellLocked(84, 21, !compact);
    Layout.setCellLocked(84, 26, compact);
    Layout.setCellLocked(84, 30, compact);
    (Game.compactLayout ? Game.itemList : Game.cardList).scrollPos = 0;
  }


  static void refreshLevelPanel()
  {
    Game.drawCellLabel(49, 4, Dialogs.buildTaskText(Game.dialogSlot, true));
  }


  static void grantRewards(int id)
  {
    int[] row = Game.getTableRow(10, id);
    int startX = 0;
    int startY = 0;
    // Reward columns 6, 7 and 8 are granted only when positive. refreshLevel shows the same three
    // columns.
    if (row[6] > 0)
    {
      Engine.addGems(row[6]);
    }

    if (row[7] > 0)
    {
      Engine.addHealth(row[7]);
    }

    if (row[8] > 0)
    {
      Engine.addResource(row[8]);
    }

  }


  public static int initItemCount()
  {
    int none = -1;
    // The card list always holds two cards, matching defaultUnits 0 and 1 that layoutSlots reads.
    int count = 2;
    Game.cardList.setItemCount(count);
    return count;
  }


  static void prepareView()
  {
  }


  public static void onCrewEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.currentScreenId = 71;
      Dialogs.setLayerActive(13, true);
      Game.deactivateCursor();
      Game.currentScreenKind = 71;
      Game.viewIndex = 0;
      Layout.setCellFrame(71, Game.viewIds[Game.viewIndex], true);
      // The busy counter raised on open is lowered in type 1. The other screens here pair
      // incrementBusy and decrementBusy the same way.
      Game.incrementBusy();
      Dialogs.setLayerBit1(13, true);
      Dialogs.setLayerBit2(13, true);
      if (Game.getPaymentId().equals("cc_2d"))
      {
        Game.drawCellLabel(71, 6, Text.getString(7239));
        Layout.setCellVisible(71, 9, false);
        // Value 2 of cell 8 takes half of configValue, so 40 gives 20.
        Layout.setCellValue(71, 8, 2, Config.configValue >> 1);
      }

      Game.drawCellLabel(71, 4, Text.getString(7278));
      Game.drawCellLabel(71, 6, Text.getString(7279));
      World.clearUnits(Game.currentPlayer, 4);
      Game.pendingClose = false;
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 71)
      {
        Engine.clearTempState();
        Game.currentScreenId = 71;
        Layout.setCellFrame(71, Game.viewIds[Game.viewIndex], true);
      }

      Game.currentScreenKind = 71;
      Layout.drawGameScreen();
      Game.needsRedraw = true;
      Game.forceRedraw = true;
    }

    if (type == 1)
    {
      Game.pendingClose = true;
      Engine.clearTempState();
      Game.decrementBusy();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 7:
          Game.selectChannel(60, false);
          Game.showMessageWithCode(2, Text.getString(7255), 20);
          break;
        case 8:
          Game.pendingClose = true;
          Game.selectChannel(60, false);
          Dialogs.removeBoardLayer();
          GameData.showHud();
          break;
        case 9:
          Game.selectChannel(60, false);
          Game.showMessageWithCode(2, Text.getString(44), 36);
          break;
        case 10:
          Game.selectChannel(60, false);
          GameData.showPrompt();
          break;
        case 11:
          Game.pendingClose = true;
          Game.selectChannel(61, false);
          Dialogs.removeBoardLayer();
          GameData.resetGameSession();
          break;
        default:
          break;
      }

    }

  }


  public static void tickScroll()
  {
    // A frame that takes countdown to zero or below switches to phase 2 without a last
    // interpolation at full progress.
    Game.countdown -= Util.frameDelta;
    int[] offset = new int[2];
    if (Game.countdown > 0)
    {
      // Progress is (1000 - countdown) / 1000 in fixed point. For example, 750 ms into the 1000 ms
      // phase gives 0.75 of the way from stepA to stepB.
      PlayerState.interpolate(Game.stepA, 0, Game.stepB, 0, Util.toFixed(1000 - Game.countdown) / 1000, offset);
      Game.shopInventory.scrollTo(-offset[0]);
    }
    else
    {
      setPhase(2);
    }

  }


  static void closeDialog()
  {
    Dialogs.sendTaskEvent(17, false);
  }


  static void refreshGoldLabel()
  {
    if (Game.rankMode != 2)
    {
      String str = Text.getString(132);
      String str1 = Text.getLocalizedText(Game.playerCreature.stats[14]);
      String str2 = "100";
      Game.messageArgs[0] = str1;
      // messageArgs[0] is shared, so '%' must be replaced before the slot is overwritten for '#'.
      // The same order holds in every label built this way.
      str = Text.replaceWithArray(str, Game.messageArgs, '%');
      Game.messageArgs[0] = str2;
      str = Text.replaceWithArray(str, Game.messageArgs, '#');
      Game.drawCellLabel(46, 2, str);
      // A negative counter closes the panel and reloads the counter to 23552 before stage 10 is
      // requested through transition 3.
      if (Game.playerCreature.stats[14] < 0)
      {
        Dialogs.hideLayer(Dialogs.findLayerIndex(Game.currentPanel));
        Game.playerCreature.stats[14] = 23552;
        Game.rankMode = 0;
        Game.mode = 4;
        Game.nextStage = 10;
        Engine.requestTransition(3);
      }

    }
    else
    {
      String str = Text.getString(132);
      // Remaining time is split over two shorts.
      int i = Game.playerCreature.stats[15] << 16 | Game.playerCreature.stats[16] & 0xffff;
      String str1 = Text.getLocalizedText(i);
      String str2 = "" + GameData.getTableCell(23, Game.playerCreature.stats[7], 27);
      Game.messageArgs[0] = str1;
      str = Text.replaceWithArray(str, Game.messageArgs, '%');
      Game.messageArgs[0] = str2;
      str = Text.replaceWithArray(str, Game.messageArgs, '#');
      Game.drawCellLabel(46, 2, str);
      // The combined value is negative only when the high short, stats[15], is negative.
      if (i < 0)
      {
        Dialogs.hideLayer(Dialogs.findLayerIndex(Game.currentPanel));
        Arena.setBattleMode(0);
      }

    }
  }


  public static int countEmptySlots()
  {
    int none = -1;
    int count = 0;
    for (int i = 0; i < Game.rowData.length; i++)
    {
      // layoutBattleRows draws rowData rows 0 to count - 1, so the rows counted here are expected
      // to lead the table.
      if (Game.rowData[i][9] == 0)
      {
        count++;
      }
    }

    Game.shopInventory.setItemCount(count);
    return count;
  }


  static void initCaches()
  {
    setSoundMode(true);
    Game.specialSlots = new int[Game.specialCount];
    Game.slotNames = new String[Game.specialCount];
    for (int i = 0; i < Game.specialSlots.length; i++)
    {
      Game.specialSlots[i] = -1;
      Game.slotNames[i] = new String();
      Game.slotNames[i] = "";
    }

  }


  public static void onResultEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.bypassActive = true;
      Game.currentScreenId = 46;
      Sprites.clearSpriteFlags();
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Game.incrementMenuDepth();
      Game.incrementDialogDepth();
      PlayerState.incrementPause();
      Dialogs.setLayerActive(35, true);
      Layout.setCellFrame(46, 4, true);
      Game.collectFlag = false;
      Layout.setCellVisible(28, 20, false);
    }

    if (type == 3)
    {
      if (Game.forceRedraw)
      {
        Dialogs.drawOverlay();
      }

    }

    if (type == 1)
    {
      Game.decrementMenuDepth();
      Game.decrementDialogDepth();
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 46)
      {
        Engine.clearTempState();
        Game.bypassActive = true;
        Game.currentScreenId = 46;
      }

      Layout.flushCells(Game.currentPanel);
      refreshGoldLabel();
      Game.deactivateCursor();
      PlayerState.handleCheckInput();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 3:
          Game.selectChannel(72, false);
          if (Game.rankMode == 2)
          {
            if (Game.checkCost(false, GameData.getTableCell(23, Game.playerCreature.stats[7] - 1, 27)))
            {
              Game.selectChannel(72, false);
              Arena.setBattleMode(0);
            }

          }

          Dialogs.hideLayer(35);
          Game.dispatchEvent(46, 1, -1);
          PlayerState.decrementPause();
          break;

        case 4:
          PlayerState.decrementPause();
          Engine.clearTempState();
          Game.selectChannel(61, false);
          Dialogs.hideLayer(Dialogs.findLayerIndex(Game.currentPanel));
          break;

        default:
          break;
      }

    }

  }


  public static void onLoadEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.currentScreenId = 60;
      Dialogs.setLayerActive(15, true);
      Game.incrementBusy();
      Dialogs.setLayerBit1(15, true);
      Dialogs.setLayerBit2(15, true);
      Game.adTimer = 250;
      Sprites.setSpriteBounds(60, 4, Game.adTimer);
      if (Game.showItemTag)
      {
        Layout.setCellTextId(60, 6, 7168);
      }

    }

    if (type == 2)
    {
      Game.needsRedraw = true;
      Game.bypassActive = true;
    }

    if (type == 1)
    {
      Engine.clearTempState();
      Game.decrementBusy();
    }

    if (type == 3)
    {
      Layout.flushCells(60);
    }

    // A second type 2 block: it runs after the redraw flags above in the same call.
    if (type == 2)
    {
      Game.tickPendingAction();
    }

  }


  static void openLoadingDialog(boolean showTag)
  {
    Game.showItemTag = showTag;
    Dialogs.sendTaskEvent(15, true);
  }


  static void initBoard()
  {
    Game.rowData = GameData.getTable(10);
    if (Game.viewMode == 1)
    {
      Layout.setCellVisible(50, 5, false);
    }

    buildMapView();
    Layout.setCellShown(50, 10, false);
  }


  public static void onMapEvent(int type, int slot)
  {
    if (type == 0)
    {
      Sprites.clearSpriteFlags();
    }

    if (type == 2)
    {
      tickMeter();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case -2:
          Game.selectChannel(60, false);
          // Slot 67 opens only while its animation state is 0, so a running fade is not restarted.
          if (Dialogs.getLayerFlags(67) == 0)
          {
            Game.setSlotState(67, false, true);
          }

          break;

        case 2:
          Game.selectChannel(60, false);
          Arena.openUnitMenu();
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


  public static void initHelpScreen()
  {
    try
    {
      // Blocks the calling thread for 500 ms. Any exception from the sleep or the sound preload is
      // swallowed, and setup continues.
      Thread.sleep(500L);
      if (!Sound.isLoaded(1))
      {
        Engine.preloadSounds(1, 1);
      }

    } catch (Exception e)
    {
    }


    Engine.clearOverlay();
    Game.selectChannel(1, true);
    Game.pageIndex = 0;
    Sprites.resetSlider();
    refreshPageLabel();
  }


  public static void onHeroEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.currentScreenId = 53;
      Dialogs.setLayerActive(16, true);
      Game.currentScreenKind = 53;
      Game.ticketIndex = 0;
      Layout.setCellFrame(53, Game.ticketFlags[Game.ticketIndex], true);
      Layout.setCellVisible(6, 3, false);
      Dialogs.setLayerBit1(16, true);
      Dialogs.setLayerBit2(16, true);
      Game.digitCount = 0;
      Game.digitsDirty = true;
      Game.incrementBusy();
      World.clearUnits(Game.currentPlayer, 4);
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 53)
      {
        Engine.clearTempState();
        Game.currentScreenId = 53;
      }

      Game.currentScreenKind = 53;
      Layout.drawListScreen();
      if (Game.digitsDirty)
      {
        Game.digitsDirty = false;
        for (int i = 0; i < Game.selectedDigits.length; i++)
        {
          String str = "-";
          // Position i draws into cell 29 + i, and positions not yet entered show "-".
          int cell = 29 + i;
          if (i < Game.digitCount)
          {
            str = "" + Game.selectedDigits[i];
          }

          Game.drawCellLabel(53, cell, str);
        }

      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        case 10:
          Game.selectChannel(61, false);
          Dialogs.removeBoardLayer();
          Game.viewIndex = 0;
          Dialogs.sendTaskEvent(13, true);
          break;

        case 11:
        {
          Game.selectChannel(60, false);
          int amount = 0;
          // A purchase needs every position filled. A partial entry shows a message and keeps the
          // digits.
          if (Game.digitCount < Game.selectedDigits.length)
          {
            Game.showLabel(3, Text.getString(7229));
            break;
          }

          for (int i = 0; i < Game.digitCount; i++)
          {
            // Digits fold most significant first, so 4, 0, 7 give 407.
            amount = amount * 10 + Game.selectedDigits[i];
          }

          GameData.processPurchase(amount);
          break;
        }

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
          Game.selectChannel(60, false);
          // Slots 12 to 21 are the keys 0 to 9, so slot 15 enters 3. Presses past the buffer
          // length are ignored but still request a redraw.
          int digit = slot - 12;
          if (Game.digitCount < Game.selectedDigits.length)
          {
            Game.digitsDirty = true;
            Game.selectedDigits[Game.digitCount] = digit;
            Game.digitCount++;
          }

          Game.needsRedraw = true;
          Game.bypassActive = true;
          break;
        }

        case 22:
          Game.selectChannel(61, false);
          Game.needsRedraw = true;
          Game.bypassActive = true;
          // Clear drops all digits at once; case 23 removes only the last one.
          if (Game.digitCount > 0)
          {
            Game.digitsDirty = true;
            Game.digitCount = 0;
          }

          break;

        case 23:
          Game.selectChannel(61, false);
          if (Game.digitCount > 0)
          {
            Game.digitsDirty = true;
            Game.digitCount--;
          }

          Game.needsRedraw = true;
          Game.bypassActive = true;
          break;

        default:
          break;
      }

    }

    if (type == 4)
    {
      Game.bypassActive = false;
    }

    if (type == 1)
    {
      Engine.clearTempState();
      Game.decrementBusy();
      PlayerState.decrementPause();
      Layout.setCellVisible(6, 3, true);
    }

  }


  public static void tickPhaseWait()
  {
    Game.countdown -= Util.frameDelta;
    if (Game.countdown <= 0)
    {
      setPhase(3);
    }

  }


  public static void refreshPageLabel()
  {
    // The first page turns on only cell 9 and the last page only cell 7. With a single page the
    // first-page branch wins. Nothing here hides either cell.
    if (Game.pageIndex == 0)
    {
      Layout.setCellVisible(68, 9, true);
    }
    else if (Game.pageIndex == Game.localizedStrings[12].length - 1)
    {
      Layout.setCellVisible(68, 7, true);
    }
    else
    {
      Layout.setCellVisible(68, 7, true);
      Layout.setCellVisible(68, 9, true);
    }

    String str = Text.getString(137);
    // Page numbers are shown 1-based, so index 2 of 5 reads 3 and 5.
    String str2 = "" + (Game.pageIndex + 1);
    Game.messageArgs[0] = str2;
    str = Text.replaceWithArray(str, Game.messageArgs, '%');
    Game.messageArgs[0] = "" + Game.localizedStrings[12].length;
    str = Text.replaceWithArray(str, Game.messageArgs, '#');
    Game.drawCellLabel(68, 5, str);
    String str1 = Text.getString(12288);
    String str0 = Text.getString(12289);
    String str3 = str1 + "\n\n";
    Game.drawCellLabel(68, 8, str3 + str0);
  }


  public static void onMissionEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.currentScreenId = 49;
      Game.missionOpen = true;
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Game.currentScreenKind = 49;
      Layout.setCellVisible(50, 5, false);
      refreshLevel();
      Game.incrementDialogDepth();
      Game.incrementMenuDepth();
      Dialogs.setLayerActive(21, true);
      Engine.clearTempState();
    }

    if (type == 2)
    {
      Game.currentScreenId = 49;
      Game.currentScreenKind = 49;
      // Keys 5 and 11 act as the close button, cell 10. The level-up and build-menu screens do the
      // same with cells 8 and 3.
      if (Util.isKeyPressed(5) || Util.isKeyPressed(11))
      {
        if (Game.currentScreenKind == 49)
        {
          Game.needsRedraw = true;
          Game.forceRedraw = true;
          Dialogs.sendTaskAck(49, 10);
        }

      }

      refreshLevelPanel();
    }

    if (type == 3)
    {
      if (Game.forceRedraw)
      {
        Dialogs.drawOverlay();
      }

    }

    if (type == 5)
    {
      clearLastInput(slot);
      switch (slot)
      {
        case 10:
          Game.selectChannel(61, false);
          Game.closeMission();
          Game.pendingIndex = -1;
          Layout.setCellVisible(50, 5, true);
          // releaseResources runs unless all five layers are visible.
          if (!Dialogs.isLayerVisible(62) || !Dialogs.isLayerVisible(52) || !Dialogs.isLayerVisible(18) || !Dialogs.isLayerVisible(8) || !Dialogs.isLayerVisible(59))
          {
            Game.releaseResources();
          }

          Game.pauseTicks = 99;
          break;

        default:
          break;
      }

    }

    if (type == 1)
    {
      Engine.clearTempState();
    }

  }


  static void refreshLevel()
  {
    int[] row = Game.getTableRow(10, Game.dialogSlot);
    Game.drawCellLabel(49, 5, Game.getLocalizedString(row[4], 9));
    refreshLevelPanel();
    Game.drawCellLabel(49, 3, Game.getLocalizedString(row[3], 9));
    Layout.setCellSpriteId(49, 11, row[1]);
    Game.drawCellLabel(49, 6, "x " + Util.formatNumber(row[6], Game.numberStyle, "\u00a0"));
    Game.drawCellLabel(49, 7, "x " + Util.formatNumber(row[7], Game.numberStyle, "\u00a0"));
    Game.drawCellLabel(49, 8, "x " + Util.formatNumber(row[8], Game.numberStyle, "\u00a0"));
    if (row[6] == 0)
    {
      Layout.setCellShown(49, 12, false);
      Layout.setCellActive(49, 6, false);
      Layout.getCellValue(49, 8, 2);
      Layout.getCellValue(49, 8, 3);
      Layout.getCellValue(49, 14, 2);
      Layout.getCellValue(49, 14, 3);
    }

  }


  public static void onHelpEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.previousScreenId = 24;
      Game.tabIdsB = new int[]{2, 8, 9, 7, 5};
      Game.currentScreenId = 68;
      Game.currentScreenKind = 68;
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      initHelpScreen();
      PlayerState.incrementPause();
      Dialogs.setLayerActive(24, true);
      Sprites.resetSlider();
    }

    if (type == 2)
    {
      if (Game.pendingRedraw)
      {
        Game.waitFlagB = false;
        Game.waitFlagC = false;
        Game.waitTicks = 20;
        Game.pendingRedraw = false;
      }

      if (!Game.isChannelOn(1))
      {
        Game.selectChannel(1, true);
      }

      // Holding 2 or 14 sets speed 4, and holding 1 or 8 sets -4. A fresh key code from either
      // group below overrides this with 1 on that frame. With no such key the previous speed
      // stays.
      if (!Util.isKeyHeld(2) && !Util.isKeyHeld(14))
      {
        if (Util.isKeyHeld(1) || Util.isKeyHeld(8))
        {
          Game.cursorSpeed = -4;
        }

      }
      else
      {
        Game.cursorSpeed = 4;
      }

      int keyCode = Util.getKeyCode();
      if (keyCode != 2 && keyCode != 14)
      {
        if (keyCode == 1 || keyCode == 8)
        {
          Game.cursorSpeed = 1;
        }

      }
      else
      {
        Game.cursorSpeed = 1;
      }

      Game.currentScreenId = 68;
      Game.needsRedraw = true;
      Game.currentScreenKind = 68;
      Layout.drawPagerScreen();
    }

    if (type == 1)
    {
      Game.resetCountersA();
      PlayerState.decrementPause();
      Engine.clearTempState();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 6:
          Game.selectChannel(61, false);
          try
          {
            // Blocks the calling thread for 300 ms before the close event is sent.
            Thread.sleep(300L);
          } catch (Exception e)
          {
          }

          Dialogs.sendTaskEvent(24, false);
          Util.clearKeys();
          Engine.clearTempState();
          break;

        case 7:
          Game.selectChannel(60, false);
          decrementPage();
          refreshPageLabel();
          break;

        case 9:
          Game.selectChannel(60, false);
          incrementPage();
          refreshPageLabel();
          break;

        default:
          break;
      }

    }

    if (type == 3)
    {
      // The border is drawn only while waitTicks is above 20. pendingRedraw resets it to exactly
      // 20, which is not enough.
      if (Game.waitTicks > 20)
      {
        Util.drawBorder(Layout.getCellValue(68, 8, 2), Layout.getCellValue(68, 8, 3), Layout.getCellValue(68, 8, 5), Layout.getCellValue(68, 8, 6));
      }

      Layout.flushCells(Game.currentPanel);
    }

  }


  public static void incrementPage()
  {
    Game.pageIndex++;
    // The index steps back after passing the end, so with 5 pages it stays at 4.
    if (Game.pageIndex > Game.localizedStrings[12].length - 1)
    {
      Game.pageIndex--;
    }

  }


  public static void decrementPage()
  {
    Game.pageIndex--;
    // The index steps back up after going below zero, so it stays at 0 on the first page.
    if (Game.pageIndex < 0)
    {
      Game.pageIndex++;
    }

  }


  public static void onStoreEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.storeOpen = true;
      Game.incrementBusy();
      Game.deactivateCursor();
      Game.scrollOffset2 = 0;
      Game.scrollBase = 0;
      Game.storeDragging = false;
      if (GameData.isIapEnabled())
      {
        // The purchase box is cell 23 grown by 9 on the left and 32 on top, with 32 added to its
        // value 6.
        Game.boxLeft = Layout.getCellValue(86, 23, 2) - 9;
        Game.boxTop = Layout.getCellValue(86, 23, 3) - 32;
        Game.boxRight = Layout.getCellValue(86, 23, 6) + 32;
      }

      Game.setViewport(Game.viewportRegionE, true);
      Engine.clearTempState();
      Game.currentScreenId = 86;
      Game.currentScreenKind = 86;
      Dialogs.setLayerBit1(17, true);
      Dialogs.setLayerBit2(17, true);
      Layout.resetCells(86);
      if (Game.fromMain)
      {
        Game.refreshSkillList();
      }
      else
      {
        Game.refreshPetInfo();
      }

      Layout.setCellFrame(86, Game.tabIds[Game.tabSelected], true);
      Dialogs.setLayerActive(17, true);
      World.clearUnits(Game.currentPlayer, 4);
    }

    if (type == 3)
    {
      Layout.flushCells(Game.currentPanel);
    }

    if (type == 2)
    {
      // pauseTicks counts down one per frame and clears temp state on each. Closing this screen or
      // the mission screen sets it to 99.
      if (Game.pauseTicks > 0)
      {
        Engine.clearTempState();
        Game.pauseTicks--;
      }

      if (Game.currentScreenId != 86)
      {
        Engine.clearTempState();
        Game.currentScreenId = 86;
      }

      Game.currentScreenKind = 86;
      Layout.drawPanelB();
      if (Layout.isCellActive(86, 12))
      {
        // A zero offer time hides timer cells 12 to 14 instead of showing 0.
        if (Game.offerTimeLeft == 0L)
        {
          setTimerVisible(false);
        }
        else
        {
          Game.drawCellLabel(86, 13, Game.formatDuration(Game.offerTimeLeft));
        }

      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        case 5:
          Game.clearListRows();
          Game.selectChannel(61, false);
          if (Game.fromMain)
          {
            Dialogs.removeBoardLayer();
            GameData.resetGameSession();
          }
          else
          {
            Dialogs.removeBoardLayer();
            Game.storeReturn = false;
            GameData.reloadResources();
          }

          Util.clearKeys();
          Game.tabSelected = 0;
          // Resources are released only when layers 62, 69 and 70 are all hidden.
          if (!Dialogs.isLayerVisible(62) && !Dialogs.isLayerVisible(69) && !Dialogs.isLayerVisible(70))
          {
            Game.releaseResources();
          }

          if (Dialogs.isLayerVisible(62))
          {
            Layout.setCellFrame(24, Game.tabSlots[Game.tabIndex], true);
          }

          if (Dialogs.isLayerVisible(71))
          {
            Layout.setCellFrame(13, Game.menuButtons[Game.menuIndex], true);
            // Cards take 20 cells each here, so cursorIndex 2 reframes cells 40 and 41.
            int second = Game.cursorIndex * 20 + 1;
            Layout.setCellFrame(27, Game.cursorIndex * 20, true);
            Layout.setCellFrame(27, second, true);
          }

          if (Dialogs.isLayerVisible(62))
          {
            Game.tabDirty = true;
          }

          break;

        case 6:
          Game.selectChannel(60, false);
          Dialogs.sendTaskEvent(1, true);
          break;

        default:
          break;
      }

      // Item buttons sit every 16 cells starting at cell 20.
      for (int i = 0; i < 6; i++)
      {
        // Worked example: i = 2 matches slot 52, and the six buttons are 20, 36, 52, 68, 84 and
        // 100. This loop runs after the switch for every press. Slots 5 and 6 never match a
        // button. The break leaves only this loop.
        if (16 + 16 * i + 4 == slot)
        {
          if (Game.fromMain)
          {
            selectSlot(i);
            break;
          }

          Game.selectChannel(60, false);
          showTileInfo(i);
          break;
        }

      }

    }

    if (type == 1)
    {
      Game.pauseTicks = 99;
      Game.storeOpen = false;
      Game.decrementBusy();
      Engine.clearTempState();
      Game.setViewport(Game.viewportRegionE, false);
      if (Dialogs.isLayerVisible(70) || Dialogs.isLayerVisible(63))
      {
        Game.deactivateCursor();
      }

    }

  }


  static void endTurn(boolean closeMenus)
  {
    // Menu and dialog depths are lowered only when layer 21 was open and closeMenus is set. This
    // matches the raises in onMissionEvent type 0.
    if (Dialogs.isLayerVisible(21))
    {
      Dialogs.sendTaskEvent(21, false);
      if (closeMenus)
      {
        Game.decrementDialogDepth();
        Game.decrementMenuDepth();
      }

    }

    Game.hideRequested = true;
    Dialogs.setLayerActive(70, false);
  }


  static void clearLastInput(int slot)
  {
  }


  public static void onLevelUpEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.currentScreenId = 55;
      Dialogs.setLayerActive(12, true);
      Game.incrementBusy();
      Dialogs.setLayerBit1(12, true);
      Dialogs.setLayerBit2(12, true);
      GameData.getGame();
      String saveName = Util.getSaveName();
      GameData.getGame();
      Util.prepareSave();
      int currency = GameData.getCurrencyIndex(saveName);
      GameData.getGame();
      // Util's level index is 1-based and the tables are 0-based, so level 1 reads entry 0.
      int level = Util.getLevelIndex() - 1;
      Layout.setCellTextId(55, 6, getSlotValueB(level, currency));
      StringBuffer buffer = new StringBuffer().append("");
      GameData.getGame();
      Game.drawCellLabel(55, 7, buffer.append((int) Util.getMoney()).toString());
      Layout.setCellSpriteId(55, 4, getSlotLevel(level, currency));
      Layout.setCellStyle(55, 4, getSlotValue(level, currency));
      World.clearUnits(Game.currentPlayer, 4);
    }

    if (type == 2)
    {
      if (Util.isKeyPressed(5) || Util.isKeyPressed(11))
      {
        Dialogs.sendTaskAck(55, 8);
      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        case 8:
          Game.selectChannel(60, false);
          Util.clearKeys();
          Dialogs.removeBoardLayer();
          GameData.handleStateChange();
          break;

        default:
          break;
      }

    }

    if (type == 2)
    {
      if (Game.currentScreenId != 55)
      {
        Engine.clearTempState();
        Game.currentScreenId = 55;
      }

    }

    if (type == 1)
    {
      Engine.clearTempState();
      Game.decrementBusy();
      if (Game.pendingAction2 == 1)
      {
        Game.releaseResources();
        if (Dialogs.isLayerVisible(71))
        {
          Layout.setCellFrame(13, Game.menuButtons[Game.menuIndex], true);
          Sprites.handleSlotTap(Game.cursorIndex, 0, 0, Game.normalEffect);
        }

      }

    }

  }


  static int getSlotValueB(int slot, int state)
  {
    return Game.cellData[state][slot];
  }


  static int getSlotValue(int slot, int state)
  {
    return Game.layoutTable[state][slot * 2 + 1];
  }


  static int getSlotLevel(int slot, int state)
  {
    // layoutTable holds two values per slot, so slot 3 reads index 6 here and index 7 in
    // getSlotValue.
    return Game.layoutTable[state][slot * 2];
  }


  public static void buildBoardView()
  {
    Game.cellIndexA = 0;
    Game.cellIndexB = 0;
    Game.measureCell(Game.measureBuf, 84, 8, Layout.getCellValue(84, 8, 2), Layout.getCellValue(84, 8, 3));
    int width = Game.measureBuf[2] - Game.measureBuf[0];
    int height = Game.measureBuf[3] - Game.measureBuf[1];
    Game.itemList.resetScroll();
    Game.itemList.setColumns(1);
    Game.itemList.setOrientation(1);
    Game.itemList.setMinWidth(Layout.getCellValue(84, 6, 5));
    Game.itemList.setMinHeight(Layout.getCellValue(84, 6, 6));
    if (Arena.isOnline())
    {
      Game.entries = Arena.createDefaultSlots();
      int count = Game.entries.length;
      Game.itemList.setItemCount(count);
      // Hit areas are one pixel larger than the measured cell: a 120 by 40 cell gets 121 by 41.
      Game.itemList.fillHitWidths(width + 1);
      Game.itemList.fillHitHeights(height + 1);
      Game.itemList.fillItemWidths(Layout.getCellValue(84, 6, 7) + width);
      Game.itemList.fillItemHeights(height);
      Arena.buildUnitList();
    }
    else
    {
      Game.entries = Item.getOwned();
      int count = Game.entries.length;
      Game.itemList.setItemCount(count);
      Game.itemList.fillHitWidths(width + 1);
      Game.itemList.fillHitHeights(height + 1);
      Game.itemList.fillItemWidths(Layout.getCellValue(84, 6, 7) + width + 0);
      Game.itemList.fillItemHeights(height);
      Dialogs.refreshDragonSlots();
    }

    Game.itemList.setLockX(false);
    Game.itemList.setLockY(true);
    Game.gridX = Game.measureBuf[0];
    Game.gridY = Game.measureBuf[1];
    Game.gridBounds[0] = Layout.getCellValue(84, 6, 2);
    Game.gridBounds[1] = Layout.getCellValue(84, 6, 3);
    Game.gridBounds[2] = Layout.getCellValue(84, 6, 5);
    Game.gridBounds[3] = Layout.getCellValue(84, 6, 6);
    Game.itemList.resetScroll();
    Game.cursorIndex = 0;
    Dialogs.redrawScreen(Game.cursorIndex, 0, 0, Game.normalEffect);
    // More than three entries show cell 35. Cell 34 stays hidden either way.
    if (Game.entries.length > 3)
    {
      Layout.setCellShown(84, 35, true);
      Layout.setCellShown(84, 34, false);
    }
    else
    {
      Layout.setCellShown(84, 35, false);
      Layout.setCellShown(84, 34, false);
    }

    Game.selectedIndex2 = 0;
  }


  public static void queueAction(byte type, int id1, int id2)
  {
    Game.selectChannel(60, false);
    // The arguments are stored before event 52 opens the purchase screen. Its buy buttons spawn at
    // pendingArg1 and pendingArg2 and remove tiles of pendingType.
    Game.pendingArg1 = id1;
    Game.pendingArg2 = id2;
    Game.pendingType = type;
    Dialogs.sendTaskEvent(52, true);
  }


  static void showTileInfo(int id)
  {
    int currencyType = GameData.getCurrencyIndex(Game.petKey);
    int otherCurrencyType = GameData.getOtherIndex(currencyType);
    // Affordable items are bought at once. Otherwise, with IAP enabled and the other currency at
    // index 1, a prompt with code 16 opens. Failing that, only a label shows the shortfall.
    if (GameData.isAffordable(id, currencyType))
    {
      GameData.applyCurrencyChange(id, currencyType);
      int count = GameData.getCostB(id, currencyType);
      Game.showTimedMessage(8, Text.getString(7169), -1, currencyType, Util.formatNumber(count, Game.numberStyle, "\u00a0"));
    }
    else if (GameData.isIapEnabled() && otherCurrencyType == 1)
    {
      int count = Game.computeSurplus(id, currencyType);
      String str = Text.getString(7177);
      Game.messageArgs[0] = "" + count;
      Game.showMessageWithCode(2, Text.replaceWithArray(str, Game.messageArgs, '#'), 16);
    }
    else
    {
      int count = Game.computeSurplus(id, currencyType);
      String str = Text.getString(7176);
      if (otherCurrencyType == 1)
      {
        str = Text.getString(7177);
      }

      Game.messageArgs[0] = "" + count;
      Game.showLabel(3, Text.replaceWithArray(str, Game.messageArgs, '#'));
    }

  }


  static void setTimerVisible(boolean visible)
  {
    Layout.setCellShown(86, 12, visible);
    Layout.setCellActive(86, 13, visible);
    Layout.setCellShown(86, 14, visible);
  }


  public static void onPurchaseEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.currentScreenId = 65;
      Dialogs.setLayerActive(52, true);
      Sprites.updateProgress();
      Util.clearKeys();
      Game.currentScreenKind = 65;
      Layout.setCellFrame(65, Game.purchaseTabs[Game.purchaseTab], true);
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Game.deactivateCursor();
      // Layer 6 HUD cells hidden here are restored on both buy paths. Cancel, case 11, leaves cell
      // 4 hidden.
      Layout.setCellVisible(6, 0, false);
      Layout.setCellVisible(6, 3, false);
      Layout.setCellActive(6, 2, false);
      Layout.setCellShown(6, 4, false);
      PlayerState.incrementPause();
      // Table 24 is read at row regionIndex + 1. Column 0 is the price for button 7 and column 1
      // for button 6. Column 2 is the unit type spawned by either.
      Layout.setCellLabel(65, 7, "" + GameData.getTableCell(24, Game.regionIndex + 1, 0));
      Layout.setCellLabel(65, 6, "" + GameData.getTableCell(24, Game.regionIndex + 1, 1));
      World.resetAllUnits();
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 65)
      {
        Engine.clearTempState();
        Game.currentScreenId = 65;
      }

      Game.currentScreenKind = 65;
      Layout.drawMapScreen();
    }

    if (type == 1)
    {
      Engine.clearTempState();
      PlayerState.decrementPause();
      Game.releaseResources();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 6:
          Game.selectChannel(60, false);
          Util.clearKeys();
          if (Game.canSpend(false, GameData.getTableCell(24, Game.regionIndex + 1, 1)))
          {
            Rewards.spawnUnit(1, GameData.getTableCell(24, Game.regionIndex + 1, 2), Game.pendingArg1, Game.pendingArg2);
            PlayerState.removeTilesOfType(Game.pendingType);
            Dialogs.sendTaskEvent(52, false);
            Layout.setCellVisible(6, 0, true);
            Layout.setCellVisible(6, 3, true);
            Layout.setCellVisible(6, 0, true);
            Layout.setCellVisible(6, 3, true);
            Layout.setCellActive(6, 2, true);
            Layout.setCellShown(6, 4, true);
          }

          break;

        case 7:
          Game.spendReason = 4;
          Util.clearKeys();
          Game.selectChannel(60, false);
          if (Game.trySpendNoPrompt(true, GameData.getTableCell(24, Game.regionIndex + 1, 0), true))
          {
            Rewards.spawnUnit(1, GameData.getTableCell(24, Game.regionIndex + 1, 2), Game.pendingArg1, Game.pendingArg2);
            PlayerState.removeTilesOfType(Game.pendingType);
            Dialogs.sendTaskEvent(52, false);
            Layout.setCellVisible(6, 0, true);
            Layout.setCellVisible(6, 3, true);
            Layout.setCellVisible(6, 0, true);
            Layout.setCellVisible(6, 3, true);
            Layout.setCellActive(6, 2, true);
            Layout.setCellShown(6, 4, true);
          }

          break;

        case 11:
          Util.clearKeys();
          Layout.setCellVisible(6, 0, true);
          Layout.setCellVisible(6, 3, true);
          Layout.setCellActive(6, 2, true);
          Layout.setCellShown(6, 4, false);
          Game.selectChannel(61, false);
          Dialogs.sendTaskEvent(52, false);
          break;

        default:
          break;
      }

    }

    if (type == 3)
    {
      if (Game.forceRedraw)
      {
        Dialogs.drawOverlay();
      }

    }

  }


  static void handleSlotTap(int id, int slot)
  {
    // Only the eighth cell of a card block acts. selectCard passes index * 10 + 8, so the
    // remainder is 8 there; card 2's button is cell 28.
    switch (slot % 10)
    {
      case 8:
        Game.selectChannel(60, false);
        // slotCooldowns starts at -1000, so the first tap takes the else branch, marks the card
        // and sets 10000. Only a second tap reaches assignSlot or, for cards 0 and 1, the level
        // prompt. assignSlot resets the value to 0, so the tap after that marks the card again.
        if (Game.slotCooldowns[id] > 0)
        {
          if (id != 0 && id != 1)
          {
            assignSlot(id);
          }
          else
          {
            String str0 = Text.getString(269);
            Game.messageArgs[0] = "" + PlayerState.getLevelParam();
            Game.showMessageWithCode(2, Text.replaceWithArray(str0, Game.messageArgs, '#'), 34);
            Game.selectedIndex = id;
          }

        }
        else
        {
          Game.selectChannel(60, false);
          Dialogs.setSlotVisual(id, false);
          Layout.setCellShown(85, 9 + id * 10, true);
          Game.slotCooldowns[id] = 10000;
        }

        // Text.dispatchEvent is skipped only when the player unit is ready and Arena.isOnline() is
        // false.
        if (Game.isPlayerUnitReady() && !Arena.isOnline())
        {
          break;
        }

        Text.dispatchEvent(200, 85, 8, -1);
        break;

      default:
        break;
    }

  }


  static void assignSlot(int slot)
  {
    Layout.setCellHighlighted(85, slot * 10 + 8, true);
    Game.slotCooldowns[slot] = 0;
    Creature creature = new Creature();
    creature.nodeType = 2;
    creature.stats = new short[17];
    // stats[0] is set one above Creature.maxValueAt(playerCreature, 2). prepareBattle builds its
    // default creature the same way.
    creature.stats[0] = (short) (Creature.maxValueAt(Game.playerCreature, 2) + 1);
    if (slot != 0 && slot != 1)
    {
      String str = "";
      creature.childCount = 0;
      // Fills the first null entry of slotUnits and records which card owns it. With no null entry
      // nothing is stored, but the highlight and the cooldown of 0 set above stay.
      for (int i = 0; i < Game.slotUnits.length; i++)
      {
        if (Game.slotUnits[i] == null)
        {
          if (i == 0)
          {
            Game.firstSlotPending = false;
          }
          else if (i == 1)
          {
            Game.secondSlotPending = false;
          }

          Game.slotUnits[i] = creature;
          Game.slotOwners[i] = slot;
          Game.specialSlots[i] = i;
          setSlotVisual(i, creature);
          return;
        }
      }

      return;
    }

    // Cards 0 and 1 place the defaultUnits object itself, not a copy, and raise the matching
    // pending flag. onCombatEvent charges for that flag when the battle starts.
    Creature preset = Game.defaultUnits[slot];
    for (int i = 0; i < Game.slotUnits.length; i++)
    {
      if (Game.slotUnits[i] == null)
      {
        if (i == 0)
        {
          Game.firstSlotPending = true;
        }
        else if (i == 1)
        {
          Game.secondSlotPending = true;
        }

        Game.slotUnits[i] = preset;
        Game.slotOwners[i] = slot;
        Game.specialSlots[i] = i;
        Game.slotNames[i] = "";
        setSlotVisual(i, preset);
        break;
      }
    }

  }


  public static void layoutOpenSlots(int amount)
  {
    Game.slotCooldowns = new int[amount];
    for (int i = 0; i < amount; i++)
    {
      Game.slotCooldowns[i] = -1000;
    }

    Layout.resetCells(85);
    // Each card owns ten cells, and card 0 is the template. With count 3 the sprite arrays grow by
    // 20 for cells 10 to 29.
    Sprites.resizeSpriteArrays(85, Layout.getCellCount(85) + 10 * (amount - 1));
    int startX = 0;
    int startY = 0;
    for (int i = 0; i < amount; i++)
    {
      if (i != 0)
      {
        Sprites.copySpriteSlot(85, 0, i * 10 + 0);
        Sprites.copySpriteSlot(85, 1, i * 10 + 1);
        Sprites.copySpriteSlot(85, 2, i * 10 + 2);
        short iX = Layout.getCellValue(85, 0, 2);
        short iY = Layout.getCellValue(85, 0, 3);
        Layout.setCellValue(85, i * 10 + 0, 2, iX + Game.cardList.getItemX(i));
        Layout.setCellValue(85, i * 10 + 0, 3, iY + Game.cardList.getItemY(i));
        Layout.setCellValue(85, i * 10 + 0, 19, 82);
        short iX1 = Layout.getCellValue(85, 1, 2);
        short iY1 = Layout.getCellValue(85, 1, 3);
        Layout.setCellValue(85, i * 10 + 1, 2, iX1 + Game.cardList.getItemX(i));
        Layout.setCellValue(85, i * 10 + 1, 3, iY1 + Game.cardList.getItemY(i));
        short iX2 = Layout.getCellValue(85, 2, 2);
        short iY2 = Layout.getCellValue(85, 2, 3);
        Layout.setCellValue(85, i * 10 + 2, 2, iX2 + Game.cardList.getItemX(i));
        Layout.setCellValue(85, i * 10 + 2, 3, iY2 + Game.cardList.getItemY(i));
        Sprites.copySpriteSlot(85, 3, i * 10 + 3);
        Sprites.copySpriteSlot(85, 4, i * 10 + 4);
        Sprites.copySpriteSlot(85, 5, i * 10 + 5);
        Sprites.copySpriteSlot(85, 6, i * 10 + 6);
        Sprites.copySpriteSlot(85, 7, i * 10 + 7);
        Sprites.copySpriteSlot(85, 8, i * 10 + 8);
        Sprites.copySpriteSlot(85, 9, i * 10 + 9);
      }

      String str = "";
      if (i == 0)
      {
        Layout.setCellTextId(85, 2 + i * 10, 186);
        Layout.setCellVisible(85, i * 10 + 8, true);
        Game.setCellText(85, i * 10 + 8, 6169);
        Game.setCellSprite(85, i * 10 + 1, 23, 27, 0);
      }
      else if (i == 1)
      {
        Layout.setCellTextId(85, 2 + i * 10, 186);
        Layout.setCellVisible(85, i * 10 + 8, true);
        Game.setCellText(85, i * 10 + 8, 6169);
        Game.setCellSprite(85, i * 10 + 1, 23, 82, 0);
      }
      else
      {
        Layout.setCellVisible(85, i * 10 + 8, true);
        Layout.setCellHighlighted(85, i * 10 + 8, false);
      }

      // Card 0's pass writes into template cells 3 and 9, which later passes read back. For card 1
      // and on, iA and iB therefore equal getItemX(0). In every card, cells 3 and 9 end at
      // template cell 0's x plus getItemX(i).
      int iA = Layout.getCellValue(85, 3, 2) - Layout.getCellValue(85, 0, 2);
      int iB = Layout.getCellValue(85, 9, 2) - Layout.getCellValue(85, 0, 2);
      short iX = Layout.getCellValue(85, 3, 2);
      short iY = Layout.getCellValue(85, 3, 3);
      Layout.setCellValue(85, i * 10 + 3, 2, iX + -iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 3, 3, iY + Game.cardList.getItemY(i));
      int unused = 0;
      int r1 = i != 0 && i != 1 ? GameData.findFirstIndexB(str) : Game.defaultUnits[i].stats[1];
      int r2 = 0;
      int r3 = 0;
      int r4 = 0;
      // An r1 of -1 leaves the three bar values at 0 instead of indexing table 9.
      if (r1 != -1)
      {
        r2 = GameData.getTable(9)[r1][1];
        r3 = GameData.getTable(9)[r1][2];
        r4 = GameData.getTable(9)[r1][3];
      }

      iX = Layout.getCellValue(85, 4, 2);
      iY = Layout.getCellValue(85, 4, 3);
      Layout.setCellValue(85, i * 10 + 4, 2, iX + -iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 4, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 4, 6, r2);
      iX = Layout.getCellValue(85, 5, 2);
      iY = Layout.getCellValue(85, 5, 3);
      Layout.setCellValue(85, i * 10 + 5, 2, iX - iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 5, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 5, 6, r3);
      iX = Layout.getCellValue(85, 6, 2);
      iY = Layout.getCellValue(85, 6, 3);
      Layout.setCellValue(85, i * 10 + 6, 2, iX - iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 6, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 6, 6, r4);
      iX = Layout.getCellValue(85, 7, 2);
      iY = Layout.getCellValue(85, 7, 3);
      Layout.setCellValue(85, i * 10 + 7, 2, iX + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 7, 3, iY + Game.cardList.getItemY(i));
      if (i != 0 && i != 1)
      {
        Layout.setCellImage(85, i * 10 + 7, r1);
      }
      else
      {
        Layout.setCellImage(85, i * 10 + 7, Game.defaultUnits[i].stats[1]);
      }

      Layout.setCellMode(85, i * 10 + 7, 1);
      iX = Layout.getCellValue(85, 8, 2);
      iY = Layout.getCellValue(85, 8, 3);
      Layout.setCellValue(85, i * 10 + 8, 2, iX + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 8, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 8, 13, Layout.getCellValue(85, 8, 13));
      iX = Layout.getCellValue(85, 9, 2);
      iY = Layout.getCellValue(85, 9, 3);
      Layout.setCellValue(85, i * 10 + 9, 2, iX - iB + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 9, 3, iY + Game.cardList.getItemY(i));
    }

  }


  public static void onCatalogEvent(int type, int slot)
  {
    if (type == 0)
    {
      // Sprite slot 57 is held only while this screen is open. Slots 24 and 58 are released on
      // open and queued again in type 1.
      if (Game.frameSets[1][24] != null)
      {
        Engine.releaseSlot(1, 24);
      }

      if (Game.frameSets[1][58] != null)
      {
        Engine.releaseSlot(1, 58);
      }

      if (Game.frameSets[1][57] == null)
      {
        Engine.queueAction(1, 57);
      }

      Game.setViewport(Game.viewportRegionD, true);
      Engine.clearTempState();
      Game.currentScreenId = 67;
      Game.needsRedraw = true;
      Game.forceRedraw = true;
      Game.previousScreenId = 23;
      Game.currentScreenKind = 67;
      Game.subState = 0;
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      initCatalog();
      PlayerState.incrementPause();
      Dialogs.setLayerActive(23, true);
      Layout.setCellFrame(67, Game.statusIds[Game.statusIndex], true);
    }

    if (type == 2)
    {
      Game.currentScreenId = 67;
      Game.currentScreenKind = 67;
      Layout.drawPanelA();
    }

    if (type == 1)
    {
      PlayerState.decrementPause();
      Engine.clearTempState();
      Game.setViewport(Game.viewportRegionD, false);
      if (Game.frameSets[1][57] != null)
      {
        Engine.releaseSlot(1, 57);
      }

      if (Game.frameSets[1][24] == null)
      {
        Engine.queueAction(1, 24);
      }

      if (Game.frameSets[1][58] == null)
      {
        Engine.queueAction(1, 58);
      }

      Util.resetSelection();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 7:
          Game.selectChannel(61, false);
          Sprites.resetSlider();
          if (Game.subState == 0)
          {
            Dialogs.sendTaskEvent(23, false);
          }
          else
          {
            // Back steps subState down one level. resetFlag is raised only on reaching 0, so
            // returning to level 1 keeps catalogScroll and the cell frames.
            Game.subState--;
            if (Game.subState == 0)
            {
              Game.resetFlag = true;
            }
            else
            {
              Game.resetFlag = false;
            }

            setPageMode(Game.subState);
          }

          Game.bypassActive = true;
          break;

        case 10:
          Game.selectChannel(61, false);
          if (Game.subState == 0)
          {
            Dialogs.sendTaskEvent(23, false);
            Util.clearKeys();
            break;
          }

          if (Game.subState == 1)
          {
            setPageMode(0);
            break;
          }

          if (Game.subState == 2)
          {
            setPageMode(1);
          }

          break;

        case 25:
          Game.catalogEntry = 21;
          break;

        case 15:
        case 16:
        case 17:
          Game.selectChannel(60, false);
          // Tabs 15, 16 and 17 select variants 0, 1 and 2. subState then steps to 1.
          Game.menuVariant = slot - 15;
          Game.subState++;
          setPageMode(Game.subState);
          break;

        case 8:
          Game.selectChannel(62, false);
          // catalogEntry and pageCursor move together. After setPageMode(1) sets pageCursor to 0
          // and a button sets catalogFirst, the entry stays catalogFirst + pageCursor.
          Game.catalogEntry--;
          Game.bypassActive = true;
          Game.pageCursor--;
          setPageMode(2);
          break;

        case 9:
          Game.selectChannel(62, false);
          Game.catalogEntry++;
          Game.pageCursor++;
          setPageMode(2);
          break;

        case 18:
          switch (Game.menuVariant)
          {
            case 0:
              // Entries that set no pageCount keep the 0 from setPageMode(1). That leaves the
              // pager hidden and arrows 8 and 9 off.
              Game.catalogEntry = 0;
              break;

            case 1:
              Game.catalogEntry = 24;
              break;

            case 2:
              Game.catalogEntry = 29;
              Game.pageCount = 2;
              Game.catalogFirst = 29;
              break;

            default:
              break;
          }

          break;

        case 19:
          switch (Game.menuVariant)
          {
            case 0:
              Game.catalogEntry = 1;
              Game.pageCount = 5;
              Game.catalogFirst = 1;
              break;

            case 1:
              Game.catalogEntry = 27;
              break;

            case 2:
              Game.catalogEntry = 31;
              break;

            default:
              break;
          }

          break;

        case 20:
          switch (Game.menuVariant)
          {
            case 0:
              Game.catalogEntry = 7;
              break;

            case 1:
              Game.catalogEntry = 28;
              break;

            case 2:
              Game.catalogEntry = 32;
              break;

            default:
              break;
          }

          break;

        case 21:
          switch (Game.menuVariant)
          {
            case 0:
              Game.catalogEntry = 8;
              break;

            case 1:
              Game.catalogEntry = 27;
              break;

            case 2:
              Game.catalogEntry = 33;
              break;

            default:
              break;
          }

          break;

        case 22:
          switch (Game.menuVariant)
          {
            case 0:
              Game.catalogEntry = 9;
              // Example: variant 0 button 22 opens entries 9 to 16 as eight pages.
              Game.pageCount = 8;
              Game.catalogFirst = 9;
              break;

            case 1:
              Game.catalogEntry = 28;
              break;

            default:
              break;
          }

          break;

        case 23:
          switch (Game.menuVariant)
          {
            case 0:
              Game.catalogEntry = 17;
              Game.pageCount = 3;
              Game.catalogFirst = 17;
              break;

            case 1:
              Game.catalogEntry = 27;
              break;

            default:
              break;
          }

          break;

        case 24:
          switch (Game.menuVariant)
          {
            case 0:
              Game.catalogEntry = 20;
              break;

            case 1:
              Game.catalogEntry = 28;
              break;

            default:
              break;
          }

          break;

        case 26:
          Game.catalogEntry = 34;
          break;

        default:
          break;
      }

      // Every category button from 18 to 26 ends here after the switch. initUnitTable must run
      // first because setPageMode(2) reads catalogTable.
      if (slot >= 18 && 26 >= slot)
      {
        Game.selectChannel(60, false);
        initUnitTable();
        setPageMode(2);
      }

    }

    if (type == 3)
    {
      if (Game.pendingRedraw)
      {
        short sprite = Layout.getCellValue(67, 0, 5);
        short frame = Layout.getCellValue(67, 0, 6);
        Game.frameSets[1][sprite].drawFrame(Util.graphics, frame, 0, 0, 0);
        Game.needsRedraw = true;
        Game.forceRedraw = true;
        Game.pendingRedraw = false;
      }

      Layout.flushCells(Game.currentPanel);
    }

    if (type == 4)
    {
      if (Game.bypassActive)
      {
        Game.bypassActive = false;
      }

    }

  }


  static void setArrows(int id)
  {
    // Undoes setSlotVisual for the same entry: the selection and image cells are cleared and the
    // empty-slot cell is shown again.
    if (id == 0)
    {
      Layout.setCellVisible(84, 28, false);
      Layout.setCellVisible(84, 26, true);
      Layout.setCellSelected(84, 27, false);
    }
    else
    {
      Layout.setCellVisible(84, 32, false);
      Layout.setCellVisible(84, 30, true);
      Layout.setCellSelected(84, 31, false);
    }

  }


  static void setSlotVisual(int id, Creature creature)
  {
    // Only entry 0 has its own cells, 26 to 28. Every other entry draws into cells 30 to 32, as
    // setArrows does.
    if (id == 0)
    {
      Layout.setCellVisible(84, 28, true);
      Layout.setCellVisible(84, 26, false);
      Layout.setCellImage(84, 27, creature.stats[1]);
      Layout.setCellMode(84, 27, 1);
      Layout.setCellSelected(84, 27, true);
    }
    else
    {
      Layout.setCellVisible(84, 32, true);
      Layout.setCellVisible(84, 30, false);
      Layout.setCellImage(84, 31, creature.stats[1]);
      Layout.setCellMode(84, 31, 1);
      Layout.setCellSelected(84, 31, true);
    }

  }


  public static void setPhase(int id)
  {
    // phase is stored before the switch, so nested calls leave the last value. setPhase(0) ends in
    // phase 1, and setPhase(3) with retries left also ends in phase 1.
    Game.phase = id;
    switch (id)
    {
      case 0:
        Game.dialogSlot = Dialogs.popQueue();
        Game.stepA = Game.shopInventory.scrollPos;
        // Worked example: scrollPos -200 with the item at x 600 gives stepA 200 and stepB 800
        // after the sign flips below. tickScroll then scrolls from -200 to -800.
        Game.stepB = Game.stepA - Game.shopInventory.getItemX(Game.dialogSlot);
        if (Game.stepA < 0)
        {
          Game.stepA = -Game.stepA;
        }

        if (Game.stepB < 0)
        {
          Game.stepB = -Game.stepB;
        }

        setPhase(1);
        break;

      case 1:
        Game.countdown = 1000;
        break;

      case 2:
      {
        Game.countdown = 1000;
        // Battle rows use six cells each. dialogSlot 2 takes the effect position from cell 12 and
        // shows cell 16. The x adds scrollPos so the effect sits on the scrolled row.
        Particles.spawn(Layout.getCellValue(51, 0 + Game.dialogSlot * 6, 2) + Game.shopInventory.scrollPos, Layout.getCellValue(51, 0 + Game.dialogSlot * 6, 3), 41, 0, true, -1, true, 1, false);
        Layout.setCellShown(51, 4 + Game.dialogSlot * 6, true);
        break;
      }

      case 3:
        // With retries left, the cycle restarts at phase 0 and pops the next queued row. Otherwise
        // the dialog closes, viewMode returns to 0 and transition 5 is requested.
        if (Game.retryCount != 0)
        {
          setPhase(0);
          break;
        }

        Dialogs.sendTaskEvent(25, false);
        Game.viewMode = 0;
        Engine.requestTransition(5);
        break;

      default:
        break;
    }

  }


  static void setViewKind(int kind)
  {
    Game.viewKind = kind;
    buildBoardView();
    buildSlotList();
  }


  public static void buildSlotList()
  {
    Game.measureCell(Game.measureBuf, 84, 8, Layout.getCellValue(84, 8, 2), Layout.getCellValue(84, 8, 3));
    int width = Game.measureBuf[2] - Game.measureBuf[0];
    int height = Game.measureBuf[3] - Game.measureBuf[1];
    Game.cardList.resetScroll();
    Game.cardList.setColumns(1);
    Game.cardList.setOrientation(1);
    Game.cardList.setMinWidth(Layout.getCellValue(84, 6, 5));
    Game.cardList.setMinHeight(Layout.getCellValue(84, 6, 6));
    int count = initItemCount();
    Game.cardList.fillHitWidths(width + 1);
    Game.cardList.fillHitHeights(height + 1);
    Game.cardList.fillItemWidths(Layout.getCellValue(84, 6, 7) + width + 0);
    Game.cardList.fillItemHeights(height);
    // viewKind 0 builds the default two cards and 1 the open-slot layout. Any other value leaves
    // cell 85 untouched.
    switch (Game.viewKind)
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

    Game.cardList.setLockX(false);
    Game.cardList.setLockY(true);
    Game.cardX = Game.measureBuf[0];
    Game.cardY = Game.measureBuf[1];
    Game.cardBounds[0] = Layout.getCellValue(84, 6, 2);
    Game.cardBounds[1] = Layout.getCellValue(84, 6, 3);
    Game.cardBounds[2] = Layout.getCellValue(84, 6, 5);
    Game.cardBounds[3] = Layout.getCellValue(84, 6, 6);
    Game.cardList.resetScroll();
    Game.cardCursor = 0;
    Game.cardSelection = 0;
    Layout.setCellVisible(84, 33, false);
  }


  public static void updateByPhase()
  {
    // Phases 0 and 3 finish inside setPhase, so only phases 1 and 2 need per-frame work.
    switch (Game.phase)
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


  public static void onBattleEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.setViewport(Game.viewportRegionA, true);
      Game.incrementMenuDepth();
      Game.incrementDialogDepth();
      Dialogs.resetCounters();
      Engine.clearTempState();
      Game.activeIds = new int[]{2, 3, 50};
      Game.currentScreenId = 50;
      Game.currentScreenKind = 50;
      Sprites.clearSpriteFlags();
      initBoard();
      // With viewMode 1 the scroll sequence starts on open, and type 2 then calls tickBattle
      // instead of scrollShopList.
      if (Game.viewMode == 1)
      {
        setPhase(0);
      }

      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Game.battleViewOpen = true;
      Dialogs.setLayerActive(25, true);
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 50)
      {
        Engine.clearTempState();
        Game.activeIds = new int[]{2, 3, 50};
      }

      Game.currentScreenId = 50;
      Game.currentScreenKind = 50;
      Layout.drawBoardScreen();
      if (Game.viewMode == 0)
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
      if (Game.pendingRedraw)
      {
        Layout.setCellFrame(51, Game.scrollIndex * 6, true);
        Game.pendingRedraw = false;
      }

    }

    if (type == 4)
    {
      drawBattleScreen(false);
      Game.bypassActive = false;
    }

    if (type == 1)
    {
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), false);
      Game.decrementMenuDepth();
      Game.decrementDialogDepth();
      Game.battleViewOpen = false;
      Engine.clearTempState();
      Game.setViewport(Game.viewportRegionA, false);
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 5:
          Engine.clearTempState();
          Game.selectChannel(61, false);
          if (Game.leavingBattle)
          {
            Dialogs.sendTaskEvent(25, false);
          }
          else
          {
            Dialogs.sendTaskEvent(25, false);
          }

          Layout.setCellFrame(58, 0 + Game.menuOffset * 1, true);
          break;

        default:
          break;
      }

    }

  }


  public static void tickBattle()
  {
    updateByPhase();
  }


  public static void initUnitTable()
  {
    // Built once. Column 0 is a title text id, and setPageMode reads the body at the next id.
    // Column 1 is the sprite bank, default 1. Column 2 is the sprite, -1 for none. Column 3 is the
    // frame. The 35 rows cover catalogEntry 0 to 34.
    if (Game.catalogTable == null)
    {
      Game.catalogTable = new int[35][6];
      for (int i = 0; i < 35; i++)
      {
        Game.catalogTable[i] = new int[6];
        Game.catalogTable[i][3] = -1;
        Game.catalogTable[i][2] = -1;
        Game.catalogTable[i][2] = -1;
        Game.catalogTable[i][1] = 1;
        Game.catalogTable[21][4] = 0;
        Game.catalogTable[21][5] = 0;
      }

      Game.catalogTable[0][0] = 11280;
      Game.catalogTable[1][0] = 11292;
      Game.catalogTable[2][0] = 11294;
      Game.catalogTable[3][0] = 11296;
      Game.catalogTable[4][0] = 11298;
      Game.catalogTable[5][0] = 11302;
      Game.catalogTable[6][0] = 11302;
      Game.catalogTable[7][0] = 11282;
      Game.catalogTable[7][1] = 3;
      Game.catalogTable[7][2] = 11;
      Game.catalogTable[7][3] = 0;
      Game.catalogTable[7][5] = 0;
      Game.catalogTable[7][4] = 30;
      Game.catalogTable[8][0] = 11304;
      Game.catalogTable[9][0] = 11264;
      Game.catalogTable[10][0] = 11266;
      Game.catalogTable[10][2] = 13;
      Game.catalogTable[10][3] = 0;
      Game.catalogTable[11][0] = 11268;
      Game.catalogTable[11][2] = 9;
      Game.catalogTable[11][3] = 0;
      Game.catalogTable[12][0] = 11270;
      Game.catalogTable[12][2] = 14;
      Game.catalogTable[12][3] = 0;
      Game.catalogTable[13][0] = 11272;
      Game.catalogTable[13][2] = 12;
      Game.catalogTable[13][3] = 0;
      Game.catalogTable[14][0] = 11274;
      Game.catalogTable[14][2] = 16;
      Game.catalogTable[14][3] = 0;
      Game.catalogTable[15][0] = 11276;
      Game.catalogTable[15][2] = 40;
      Game.catalogTable[15][3] = 0;
      Game.catalogTable[16][0] = 11278;
      Game.catalogTable[17][0] = 11286;
      Game.catalogTable[17][2] = 0;
      Game.catalogTable[17][3] = 0;
      Game.catalogTable[18][0] = 11288;
      Game.catalogTable[18][2] = 57;
      Game.catalogTable[18][3] = 0;
      Game.catalogTable[18][4] = 0;
      Game.catalogTable[18][5] = 0;
      Game.catalogTable[19][0] = 11290;
      Game.catalogTable[20][0] = 11284;
      Game.catalogTable[20][1] = 3;
      Game.catalogTable[20][2] = 22;
      Game.catalogTable[20][4] = -23;
      Game.catalogTable[20][3] = 0;
      Game.catalogTable[34][0] = 11354;
      Game.catalogTable[21][0] = 11306;
      Game.catalogTable[21][2] = 19;
      Game.catalogTable[21][3] = 0;
      Game.catalogTable[21][5] = 50;
      Game.catalogTable[21][4] = 0;
      Game.catalogTable[22][0] = 11310;
      Game.catalogTable[22][2] = 31;
      Game.catalogTable[22][3] = 0;
      Game.catalogTable[22][5] = 0;
      Game.catalogTable[23][0] = 11318;
      Game.catalogTable[24][0] = 11312;
      Game.catalogTable[25][0] = 11320;
      Game.catalogTable[26][0] = 11308;
      Game.catalogTable[27][0] = 11316;
      Game.catalogTable[27][2] = 53;
      Game.catalogTable[27][3] = 1;
      Game.catalogTable[27][5] = 0;
      Game.catalogTable[27][4] = 20;
      Game.catalogTable[28][0] = 11314;
      Game.catalogTable[29][0] = 11322;
      Game.catalogTable[29][2] = 23;
      Game.catalogTable[29][3] = 34;
      Game.catalogTable[29][5] = 0;
      Game.catalogTable[29][4] = 0;
      Game.catalogTable[30][0] = 11324;
      Game.catalogTable[30][2] = 23;
      Game.catalogTable[30][3] = 34;
      Game.catalogTable[30][5] = -40;
      Game.catalogTable[30][4] = -25;
      Game.catalogTable[31][0] = 11326;
      Game.catalogTable[31][2] = 21;
      Game.catalogTable[31][3] = 15;
      Game.catalogTable[31][5] = 0;
      Game.catalogTable[31][4] = 0;
      Game.catalogTable[32][0] = 11328;
      Game.catalogTable[32][2] = 43;
      Game.catalogTable[32][3] = 0;
      Game.catalogTable[32][1] = 3;
      Game.catalogTable[32][5] = 0;
      Game.catalogTable[32][4] = 0;
      Game.catalogTable[33][0] = 11330;
      Game.catalogTable[33][2] = 21;
      Game.catalogTable[33][3] = 12;
      Game.catalogTable[33][4] = 0;
      Game.catalogTable[33][5] = 0;
    }

    // Keeps subState inside localizedStrings[11], stepping back at most one.
    if (Game.subState > Game.localizedStrings[11].length - 1)
    {
      Game.subState--;
    }

  }


  public static void refreshCatalogPager()
  {
    if (Game.subState != 2)
    {
      Layout.setCellVisible(67, 8, false);
      Layout.setCellVisible(67, 9, false);
      Layout.setCellActive(67, 5, false);
      return;
    }

    // The first page shows the next arrow only when pages exist, and the last page shows only the
    // previous arrow. The label reads 1-based, so cursor 0 of 8 shows 1 and 8.
    if (Game.pageCursor == 0)
    {
      Layout.setCellVisible(67, 8, false);
      Layout.setCellVisible(67, 9, Game.pageCount != 0);
    }
    else if (Game.pageCursor == Game.pageCount - 1)
    {
      Layout.setCellVisible(67, 8, true);
      Layout.setCellVisible(67, 9, false);
    }
    else
    {
      Layout.setCellVisible(67, 8, true);
      Layout.setCellVisible(67, 9, true);
    }

    Layout.setCellActive(67, 5, Game.pageCount != 0);
    String str = Text.getString(137);
    String str2 = "" + (Game.pageCursor + 1);
    Game.messageArgs[0] = str2;
    str = Text.replaceWithArray(str, Game.messageArgs, '%');
    Game.messageArgs[0] = "" + Game.pageCount;
    str = Text.replaceWithArray(str, Game.messageArgs, '#');
    Game.drawCellLabel(67, 5, str);
  }


  public static void scrollCardList()
  {
    Game.cardList.update(Util.frameDelta);
  }


  public static void scrollShopList()
  {
    Game.shopInventory.update(Util.frameDelta);
  }


  public static void initCatalog()
  {
    setPageMode(0);
    Game.catalogIconX = Layout.getCellValue(67, 12, 2);
    Game.catalogIconY = Layout.getCellValue(67, 12, 3);
    Game.catalogTextX = Layout.getCellValue(67, 6, 2);
    Game.catalogTextW = Layout.getCellValue(67, 6, 5);
  }


  public static void setPageMode(int mode)
  {
    Game.bypassActive = true;
    switch (mode)
    {
      case 0:
        Game.subState = 0;
        Layout.setCellShown(67, 12, false);
        Layout.setCellShown(67, 13, false);
        Layout.setCellSelected(67, 11, false);
        Layout.setCellActive(67, 6, false);
        showCategoryTabs(true);
        showCategoryButtons(false);
        Layout.setCellTextId(67, 4, 163);
        break;

      case 1:
        Game.pageCount = 0;
        Game.pageCursor = 0;
        if (Game.resetFlag)
        {
          Game.catalogScroll = 0;
          for (int i = 0; i < Game.catalogCells.length; i++)
          {
            Layout.setCellFrame(67, Game.catalogCells[i], false);
          }

        }

        Game.subState = 1;
        Layout.setCellShown(67, 27, true);
        Layout.setCellActive(67, 6, false);
        Layout.setCellShown(67, 12, false);
        Layout.setCellShown(67, 13, false);
        Layout.setCellSelected(67, 11, false);
        showCategoryTabs(false);
        showCategoryButtons(true);
        Layout.setCellTextId(67, 4, 11332 + Game.menuVariant);
        break;

      case 2:
      {
        Layout.setCellShown(67, 12, false);
        Layout.setCellShown(67, 13, false);
        Layout.setCellSelected(67, 11, false);
        Layout.setCellShown(67, 27, false);
        Game.subState = 2;
        int textId = Game.catalogTable[Game.catalogEntry][0];
        int spriteId = Game.catalogTable[Game.catalogEntry][2];
        int frameId = Game.catalogTable[Game.catalogEntry][3];
        Layout.setCellValue(67, 6, 9, 1);
        // The text area is recomputed from catalogTextX and catalogTextW saved in initCatalog, so
        // repeated calls do not accumulate.
        if (spriteId != -1)
        {
          int width = 100;
          // Entry 17 shows cell 11 instead of a loaded sprite and keeps width 100, so its text
          // still shifts by 100.
          if (Game.catalogEntry == 17)
          {
            Layout.setCellSelected(67, 11, true);
          }
          else
          {
            int bank = Game.catalogTable[Game.catalogEntry][1];
            Engine.queueAction(bank, spriteId);
            Util.resetSelection();
            width = Game.frameSets[bank][spriteId].getFrameWidth(frameId);
            // Bank 1 sprites go to cell 12 and every other bank to cell 13. That is why both cells
            // are hidden at the start of each mode.
            int cell = bank == 1 ? 12 : 13;
            Layout.setCellSpriteId(67, cell, spriteId);
            Layout.setCellStyle(67, cell, frameId);
            Layout.setCellShown(67, cell, true);
          }

          // The text area is narrowed to make room for the picture.
          Layout.setCellValue(67, 6, 2, Game.catalogTextX + width / 2 + 50);
          // Worked example: a 120-wide frame moves the text start 110 to the right and shrinks its
          // width by 110.
          Layout.setCellValue(67, 6, 5, Game.catalogTextW - width / 2 - 50);
        }
        else
        {
          // Without a picture, the text area extends left and widens by value 5 of cell 14.
          short margin = Layout.getCellValue(67, 14, 5);
          Layout.setCellValue(67, 6, 2, Game.catalogTextX - margin);
          Layout.setCellValue(67, 6, 5, Game.catalogTextW + margin);
        }

        Layout.setCellActive(67, 6, true);
        showCategoryTabs(false);
        showCategoryButtons(false);
        Layout.setCellTextId(67, 4, textId);
        Layout.setCellTextId(67, 6, textId + 1);
        break;
      }

      default:
        break;
    }

    refreshCatalogPager();
    // A negative subState is stepped back up by one after the pager refresh.
    if (Game.subState < 0)
    {
      Game.subState++;
    }

  }


  public static void showCategoryButtons(boolean visible)
  {
    int count = 0;
    int textBase = 11335;
    switch (Game.menuVariant)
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
      if (i < 9 && Game.menuVariant == 0 || i < 3 && Game.menuVariant == 1 || i < 4 && Game.menuVariant == 2)
      {
        Layout.setCellVisible(67, 18 + i, visible);
      }

      if (visible)
      {
        // Variant 1 skips two text ids after its first button, giving 11345, 11348 and 11349.
        if (Game.menuVariant == 1 && i > 0)
        {
          Game.setCellText(67, 18 + i, textBase + i + 2);
        }
        else
        {
          Game.setCellText(67, 18 + i, textBase + i);
        }

      }

      // The last variant-0 button, cell 26, takes text 11354. That is the same id as
      // catalogTable[34], which slot 26 opens. This runs even when the buttons are being hidden.
      if (Game.menuVariant == 0 && i == count - 1)
      {
        Game.setCellText(67, 18 + i, 11354);
      }

    }

  }


  public static void showCategoryTabs(boolean visible)
  {
    Layout.setCellVisible(67, 15, visible);
    Layout.setCellVisible(67, 16, visible);
    Layout.setCellVisible(67, 17, visible);
  }


  public static void onBuildMenuEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.currentScreenId = 56;
      Dialogs.setLayerActive(14, true);
      Game.incrementBusy();
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Dialogs.setLayerBit2(Dialogs.findLayerIndex(Game.currentPanel), true);
      Game.drawCellLabel(56, 4, Game.getErrorMessage(Game.paymentCode));
    }

    if (type == 1)
    {
      Engine.clearTempState();
      Game.decrementBusy();
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 56)
      {
        Engine.clearTempState();
        Game.currentScreenId = 56;
      }

      if (Util.isKeyPressed(5) || Util.isKeyPressed(11))
      {
        Dialogs.sendTaskAck(56, 3);
      }

    }

    if (type == 5)
    {
      switch (slot)
      {
        case 3:
          Util.clearKeys();
          Game.selectChannel(60, false);
          Dialogs.removeBoardLayer();
          // Cash payments either collect the coin, when pendingAction2 is 2, or reset the session.
          // Any other payment only clears actionBusy.
          if (Game.paymentIsCash)
          {
            if (Game.pendingAction2 == 2)
            {
              Game.collectCoin();
              break;
            }

            GameData.resetGameSession();
            break;
          }

          Game.actionBusy = false;
          break;

        default:
          break;
      }

    }

  }


  public static void onCombatEvent(int type, int slot)
  {
    if (type == 0)
    {
      if (Game.frameSets[1][29] == null)
      {
        Engine.queueAction(1, 29);
      }

      Game.setViewport(Game.viewportRegionB, true);
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Dialogs.setLayerBit2(Dialogs.findLayerIndex(Game.currentPanel), true);
      Engine.clearTempState();
      Game.currentScreenId = 84;
      Game.currentScreenKind = 84;
      Game.slotFocus = false;
      Game.scrollOffset = 0;
      Game.scrollPending = false;
      Sprites.clearSpriteFlags();
      prepareBattle();
      Dialogs.setLayerActive(36, true);
      prepareView();
      if (Arena.isSpectating())
      {
        Layout.setCellVisible(84, 5, false);
      }

    }

    if (type == 1)
    {
      if (Game.frameSets[1][29] != null)
      {
        Engine.releaseSlot(1, 29);
      }

      // slotCooldowns is dropped on close. handleSlotTap and assignSlot index it, so they work
      // only between open and close.
      Game.slotCooldowns = null;
    }

    if (type == 2)
    {
      if (Game.pendingRedraw)
      {
        Game.needsRedraw = true;
        Game.forceRedraw = true;
        if (Game.slotFocus)
        {
          selectCard(Game.cardCursor, 0, 0, Game.normalEffect);
        }
        else
        {
          Dialogs.redrawScreen(Game.cursorIndex, 0, 0, Game.normalEffect);
        }

        Game.pendingRedraw = false;
      }

      // drawCombatScreen and drawBattleScreen copy into clipRect, so it must exist before they
      // run.
      if (Game.clipRect == null)
      {
        Game.clipRect = new int[4];
      }

      if (Game.currentScreenId != 84)
      {
        Engine.clearTempState();
        Game.currentScreenId = 84;
      }

      if (Arena.isOnline())
      {
        // Online, drawCombatScreen narrows the clip to clipRect only on frames without a forced
        // redraw.
        Game.clipActive = !Game.forceRedraw;
        Game.bypassActive = true;
        Game.needsRedraw = true;
      }

      Game.currentScreenKind = 84;
      Text.handleKeyInput();
      if (Game.compactLayout)
      {
        Dialogs.tickAnimation();
      }
      else
      {
        scrollCardList();
        Dialogs.updateTimers();
      }

      if (ScrollList.scrollChanged)
      {
        Game.idleTime = 0;
      }

      Game.updateIdle();
      Layout.setCellLocked(84, 4, Squad.hasSelectedSquad());
    }

    if (type == 3)
    {
      if (Arena.isSpectating() && Game.arenaReady)
      {
        Layout.flushCells(Game.currentPanel);
      }

    }

    if (type == 4)
    {
      if (Game.compactLayout)
      {
        Dialogs.redrawOwned(true);
      }
      else
      {
        drawCombatScreen(false);
      }

      Game.drawSkipped = false;
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 4:
          Game.selectChannel(60, false);
          try
          {
            Thread.sleep(200L);
          } catch (Exception e)
          {
          }

          Game.leavingBattle = false;
          // Each pending card is charged once when leaving for stage 9, and only when
          // Arena.isOnline() is false.
          if (Game.firstSlotPending && !Arena.isOnline())
          {
            Game.trySpend(false, PlayerState.getLevelParam(), false, false);
          }

          if (Game.secondSlotPending && !Arena.isOnline())
          {
            Game.trySpend(false, PlayerState.getLevelParam(), false, false);
          }

          // initCaches fills slotNames with empty strings, so these checks need no null test.
          if (!Game.slotNames[0].equals(""))
          {
            PlayerState.handleCommandR(Game.slotNames[0]);
          }

          if (!Game.slotNames[1].equals(""))
          {
            PlayerState.handleCommandR(Game.slotNames[1]);
          }

          Squad.clearSquadSelection();
          Game.mode = 4;
          Game.nextStage = 9;
          Engine.requestTransition(3);
          break;

        case 5:
          Game.selectChannel(61, false);
          // Backing out clears both pending flags without charging.
          if (Game.firstSlotPending || Game.secondSlotPending)
          {
            Game.firstSlotPending = false;
            Game.secondSlotPending = false;
          }

          Dialogs.sendTaskEvent(36, false);
          Engine.requestTransition(5);
          break;

        case 26:
        case 30:
          // Cards 26 and 30 switch to the card layout, and 11, 16 and 21 switch back. setSoundMode
          // keeps the two groups' locks opposite.
          Game.slotFocus = true;
          Game.selectChannel(60, false);
          setSoundMode(false);
          Text.onNoopFlag(true);
          break;

        case 28:
          Game.selectChannel(61, false);
          Game.firstSlotPending = false;
          clearSlot(0);
          if (Game.compactLayout)
          {
            setSoundMode(false);
          }

          break;

        case 32:
          Game.selectChannel(61, false);
          Game.secondSlotPending = false;
          clearSlot(1);
          if (Game.compactLayout)
          {
            setSoundMode(false);
          }

          break;

        case 11:
        case 16:
        case 21:
          Game.selectChannel(60, false);
          Game.slotFocus = false;
          setSoundMode(true);
          Text.onNoopFlag(false);
          break;

        case 13:
          Game.selectChannel(61, false);
          Dialogs.releaseDragon(0);
          if (!Game.compactLayout)
          {
            setSoundMode(true);
          }

          break;

        case 18:
          Game.selectChannel(61, false);
          Dialogs.releaseDragon(1);
          if (!Game.compactLayout)
          {
            setSoundMode(true);
          }

          break;

        case 23:
          Game.selectChannel(61, false);
          Dialogs.releaseDragon(2);
          if (!Game.compactLayout)
          {
            setSoundMode(true);
          }

          break;

        default:
          break;
      }

    }

  }


  static void prepareBattle()
  {
    Game.slotOrder = new int[Game.slotCapacity];
    for (int i = 0; i < Game.slotCapacity; i++)
    {
      Game.slotOrder[i] = -1;
    }

    Game.slotCursor = 0;
    Game.firstSlotPending = false;
    Game.secondSlotPending = false;
    Game.slotUnits = new Creature[Game.specialCount];
    Game.slotOwners = new int[Game.slotUnits.length];
    Creature[] wild = PlayerState.getWildCreatures();
    if (!Arena.isOnline())
    {
      int base = Game.levelTable[Game.getDifficulty()][0];
      int bonus = Game.levelTable[Game.getDifficulty()][1];
      int difficulty = Game.getDifficulty();
      int creatureType;
      // Difficulty 2 picks creature type 24, 1 picks 18, and anything else picks 9.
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

      short playerLevel = Game.playerCreature.stats[7];
      Creature creature = new Creature();
      creature.nodeType = 2;
      creature.stats = new short[17];
      creature.stats[0] = (short) (Creature.maxValueAt(Game.playerCreature, 2) + 1);
      creature.stats[1] = (short) creatureType;
      creature.stats[12] = (short) bonus;
      creature.childCount = 0;
      // wild must hold at least one creature for this index.
      Game.defaultUnits[0] = wild[Util.random(0, wild.length)];
      Game.defaultUnits[1] = creature;
    }
    else
    {
      Game.defaultUnits[0] = Arena.randomCreature();
      Game.defaultUnits[1] = Arena.randomCreature();
    }

    for (int i = 0; i < Game.slotOwners.length; i++)
    {
      Game.slotOwners[i] = -1;
    }

    // layoutSlots reads defaultUnits[0] and [1], so both are assigned before setViewKind(0).
    setViewKind(0);
    // initCaches runs after the layout. It sizes specialSlots and slotNames by specialCount, as
    // slotUnits is. It also calls setSoundMode(true).
    initCaches();
    Layout.setCellVisible(84, 33, true);
    Layout.setCellFrame(85, 8, true);
    Layout.setCellFrame(85, 0, true);
  }


  public static void layoutSlots(int count)
  {
    Game.slotCooldowns = new int[count];
    for (int i = 0; i < count; i++)
    {
      Game.slotCooldowns[i] = -1000;
    }

    Layout.resetCells(85);
    // Each card owns ten cells, and card 0 is the template. With count 2 the sprite arrays grow by
    // 10, and card 1 uses cells 10 to 19.
    Sprites.resizeSpriteArrays(85, Layout.getCellCount(85) + 10 * (count - 1));
    int startX = 0;
    int startY = 0;
    for (int i = 0; i < count; i++)
    {
      if (i != 0)
      {
        Sprites.copySpriteSlot(85, 0, i * 10 + 0);
        Sprites.copySpriteSlot(85, 1, i * 10 + 1);
        Sprites.copySpriteSlot(85, 2, i * 10 + 2);
        short iX = Layout.getCellValue(85, 0, 2);
        short iY = Layout.getCellValue(85, 0, 3);
        Layout.setCellValue(85, i * 10 + 0, 2, iX + Game.cardList.getItemX(i));
        Layout.setCellValue(85, i * 10 + 0, 3, iY + Game.cardList.getItemY(i));
        Layout.setCellValue(85, i * 10 + 0, 19, 82);
        short iX1 = Layout.getCellValue(85, 1, 2);
        short iY1 = Layout.getCellValue(85, 1, 3);
        Layout.setCellValue(85, i * 10 + 1, 2, iX1 + Game.cardList.getItemX(i));
        Layout.setCellValue(85, i * 10 + 1, 3, iY1 + Game.cardList.getItemY(i));
        short iX2 = Layout.getCellValue(85, 2, 2);
        short iY2 = Layout.getCellValue(85, 2, 3);
        Layout.setCellValue(85, i * 10 + 2, 2, iX2 + Game.cardList.getItemX(i));
        Layout.setCellValue(85, i * 10 + 2, 3, iY2 + Game.cardList.getItemY(i));
        Sprites.copySpriteSlot(85, 3, i * 10 + 3);
        Sprites.copySpriteSlot(85, 4, i * 10 + 4);
        Sprites.copySpriteSlot(85, 5, i * 10 + 5);
        Sprites.copySpriteSlot(85, 6, i * 10 + 6);
        Sprites.copySpriteSlot(85, 7, i * 10 + 7);
        Sprites.copySpriteSlot(85, 8, i * 10 + 8);
        Sprites.copySpriteSlot(85, 9, i * 10 + 9);
      }

      String str = "";
      Layout.setCellTextId(85, 2 + i * 10, 186);
      Layout.setCellVisible(85, i * 10 + 8, true);
      Game.setCellText(85, i * 10 + 8, 6169);
      if (i == 0)
      {
        Game.setCellSprite(85, i * 10 + 1, 23, 27, 0);
      }

      if (i == 1)
      {
        Game.setCellSprite(85, i * 10 + 1, 23, 82, 0);
      }

      // Card 0's pass writes into template cells 3 and 9, which later passes read back. For card 1
      // and on, iA and iB therefore equal getItemX(0). In every card, cells 3 and 9 end at
      // template cell 0's x plus getItemX(i).
      int iA = Layout.getCellValue(85, 3, 2) - Layout.getCellValue(85, 0, 2);
      int iB = Layout.getCellValue(85, 9, 2) - Layout.getCellValue(85, 0, 2);
      short iX = Layout.getCellValue(85, 3, 2);
      short iY = Layout.getCellValue(85, 3, 3);
      Layout.setCellValue(85, i * 10 + 3, 2, iX + -iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 3, 3, iY + Game.cardList.getItemY(i));
      // No -1 guard here: defaultUnits[i] must exist for every card. initItemCount always gives 2,
      // and prepareBattle fills entries 0 and 1.
      short r1 = Game.defaultUnits[i].stats[1];
      int r2 = GameData.getTable(9)[r1][1];
      int r3 = GameData.getTable(9)[r1][2];
      int r4 = GameData.getTable(9)[r1][3];
      iX = Layout.getCellValue(85, 4, 2);
      iY = Layout.getCellValue(85, 4, 3);
      Layout.setCellValue(85, i * 10 + 4, 2, iX + -iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 4, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 4, 6, r2);
      iX = Layout.getCellValue(85, 5, 2);
      iY = Layout.getCellValue(85, 5, 3);
      Layout.setCellValue(85, i * 10 + 5, 2, iX - iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 5, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 5, 6, r3);
      iX = Layout.getCellValue(85, 6, 2);
      iY = Layout.getCellValue(85, 6, 3);
      Layout.setCellValue(85, i * 10 + 6, 2, iX - iA + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 6, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellValue(85, i * 10 + 6, 6, r4);
      iX = Layout.getCellValue(85, 7, 2);
      iY = Layout.getCellValue(85, 7, 3);
      Layout.setCellValue(85, i * 10 + 7, 2, iX + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 7, 3, iY + Game.cardList.getItemY(i));
      Layout.setCellImage(85, i * 10 + 7, Game.defaultUnits[i].stats[1]);
      Layout.setCellMode(85, i * 10 + 7, 1);
      iX = Layout.getCellValue(85, 8, 2);
      iY = Layout.getCellValue(85, 8, 3);
      Layout.setCellValue(85, i * 10 + 8, 2, iX + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 8, 3, iY + Game.cardList.getItemY(i));
      iX = Layout.getCellValue(85, 9, 2);
      iY = Layout.getCellValue(85, 9, 3);
      Layout.setCellValue(85, i * 10 + 9, 2, iX - iB + Game.cardList.getItemX(i));
      Layout.setCellValue(85, i * 10 + 9, 3, iY + Game.cardList.getItemY(i));
    }

  }


  public static void layoutBattleRows(int count)
  {
    Layout.resetCells(51);
    // Six cells per row: count 4 grows the sprite arrays by 18, for cells 6 to 23.
    Sprites.resizeSpriteArrays(51, Layout.getCellCount(51) + 6 * (count - 1));
    int startX = 0;
    int startY = 0;
    for (int i = 0; i < count; i++)
    {
      if (i != 0)
      {
        Sprites.copySpriteSlot(51, 0, i * 6 + 0);
        Sprites.copySpriteSlot(51, 3, i * 6 + 3);
        Sprites.copySpriteSlot(51, 1, i * 6 + 1);
        Sprites.copySpriteSlot(51, 2, i * 6 + 2);
        Sprites.copySpriteSlot(51, 4, i * 6 + 4);
        Sprites.copySpriteSlot(51, 5, i * 6 + 5);
        short iX = Layout.getCellValue(51, 0, 2);
        short iY = Layout.getCellValue(51, 0, 3);
        Layout.setCellValue(51, i * 6 + 0, 2, iX + Game.shopInventory.getItemX(i));
        Layout.setCellValue(51, i * 6 + 0, 3, iY + Game.shopInventory.getItemY(i));
        short iX3 = Layout.getCellValue(51, 3, 2);
        short iY3 = Layout.getCellValue(51, 3, 3);
        Layout.setCellValue(51, i * 6 + 3, 2, iX3 + Game.shopInventory.getItemX(i));
        Layout.setCellValue(51, i * 6 + 3, 3, iY3 + Game.shopInventory.getItemY(i));
        // In viewMode 1 the start cell of each copied row is unlocked. Row 0 keeps the template's
        // lock.
        if (Game.viewMode == 1)
        {
          Layout.setCellLocked(51, i * 6 + 3, false);
        }

        short iX1 = Layout.getCellValue(51, 1, 2);
        short iY1 = Layout.getCellValue(51, 1, 3);
        Layout.setCellValue(51, i * 6 + 1, 2, iX1 + Game.shopInventory.getItemX(i));
        Layout.setCellValue(51, i * 6 + 1, 3, iY1 + Game.shopInventory.getItemY(i));
        short iX2 = Layout.getCellValue(51, 2, 2);
        short iY2 = Layout.getCellValue(51, 2, 3);
        Layout.setCellValue(51, i * 6 + 2, 2, iX2 + Game.shopInventory.getItemX(i));
        Layout.setCellValue(51, i * 6 + 2, 3, iY2 + Game.shopInventory.getItemY(i));
        short iX4 = Layout.getCellValue(51, 4, 2);
        short iY4 = Layout.getCellValue(51, 4, 3);
        Layout.setCellValue(51, i * 6 + 4, 2, iX4 + Game.shopInventory.getItemX(i));
        Layout.setCellValue(51, i * 6 + 4, 3, iY4 + Game.shopInventory.getItemY(i));
        short iX5 = Layout.getCellValue(51, 5, 2);
        short iY5 = Layout.getCellValue(51, 5, 3);
        Layout.setCellValue(51, i * 6 + 5, 2, iX5 + Game.shopInventory.getItemX(i));
        Layout.setCellValue(51, i * 6 + 5, 3, iY5 + Game.shopInventory.getItemY(i));
      }

    }

    for (int i = 0; i < count; i++)
    {
      String str = "";
      int frame = -1;
      int style = -1;
      int palette = -1;
      int nameId = Game.rowData[i][3];
      int sprite = Game.rowData[i][1];
      int state;
      // A finished mission shows cell 4 and drops the task text. Its state of 0 also selects
      // palette 0 for the sprite.
      if (Dialogs.isMissionDone(i))
      {
        state = 0;
        Layout.setCellShown(51, 4 + i * 6, true);
        Layout.setCellActive(51, 5 + i * 6, false);
      }
      else
      {
        Layout.setCellActive(51, 5 + i * 6, true);
        Game.drawCellLabel(51, 5 + i * 6, Dialogs.buildTaskText(i, false));
        state = 1;
      }

      Layout.setCellShown(51, 1 + i * 6, true);
      Layout.setCellSpriteId(51, 1 + i * 6, sprite);
      Layout.setCellStyle(51, 1 + i * 6, 0);
      Layout.setCellPalette(51, 1 + i * 6, state);
      Game.drawCellLabel(51, 2 + i * 6, Game.getLocalizedString(nameId, 9));
    }

  }


  public static void buildMapView()
  {
    Game.measureCell(Game.measureBuf, 50, 6, Layout.getCellValue(50, 6, 2), Layout.getCellValue(50, 6, 3));
    int width = Game.measureBuf[2] - Game.measureBuf[0];
    int height = Game.measureBuf[3] - Game.measureBuf[1];
    Game.shopInventory.resetScroll();
    Game.shopInventory.setColumns(1);
    Game.shopInventory.setOrientation(1);
    int count = countEmptySlots();
    Game.shopInventory.fillHitWidths(width + 1);
    Game.shopInventory.fillHitHeights(height + 1);
    Game.shopInventory.fillItemWidths(Layout.getCellValue(50, 4, 7) + width);
    // Rows are 7 taller than the measured cell.
    Game.shopInventory.fillItemHeights(height + 7);
    layoutBattleRows(count);
    Game.shopInventory.setLockX(false);
    Game.shopInventory.setLockY(true);
    Game.battleX = Game.measureBuf[0];
    Game.battleY = Game.measureBuf[1];
    Game.battleBounds[0] = Layout.getCellValue(50, 4, 2);
    Game.battleBounds[1] = Layout.getCellValue(50, 4, 3);
    Game.battleBounds[2] = Layout.getCellValue(50, 4, 5);
    Game.battleBounds[3] = Layout.getCellValue(50, 4, 6);
    Game.shopInventory.resetScroll();
    Game.prevScrollIndex = 0;
    Game.scrollIndex = 0;
    selectBattleRow(Game.scrollIndex, 0, 0, Game.normalEffect);
    Game.battleSelection = 0;
  }


  static void clearSlot(int id)
  {
    Game.needsRedraw = true;
    Game.bypassActive = true;
    Game.slotUnits[id] = null;
    // Precondition: slotOwners[id] is set. With -1 the cell index would be -2.
    Layout.setCellHighlighted(85, Game.slotOwners[id] * 10 + 8, false);
    Game.slotOwners[id] = -1;
    Game.specialSlots[id] = -1;
    Game.slotNames[id] = "";
    setArrows(id);
  }


  public static void onCraftEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.incrementBusy();
      Dialogs.setLayerBit1(11, true);
      Dialogs.setLayerBit2(11, true);
      Sprites.resetSlider();
      Game.drawCellLabel(54, 4, Game.craftText);
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 3:
          Dialogs.removeBoardLayer();
          GameData.setPending(true);
          break;

        case 5:
          Dialogs.removeBoardLayer();
          GameData.setPending(false);
          break;

        default:
          break;
      }

    }

    if (type == 1)
    {
      Game.decrementBusy();
    }

  }


  public static void onInventoryEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.setViewport(Game.viewportRegionC, true);
      Game.currentScreenKind = 77;
      Sprites.clearSpriteFlags();
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Dialogs.setLayerBit2(Dialogs.findLayerIndex(Game.currentPanel), true);
      Dialogs.sendTaskEvent(61, true);
      PlayerState.incrementPause();
      Game.incrementBusy();
      Hints.update();
      int unused = 0;
      for (int i = 0; i < 5; i++)
      {
        if (PlayerState.hasFreeSlot(i))
        {
          Layout.setCellValue(77, 12 + i, 18, 21);
          Layout.setCellValue(77, 12 + i, 19, 7);
          Layout.setCellHighlighted(77, 12 + i, true);
        }

      }

      Game.actionIndex = 0;
      Layout.refreshPanelA();
      Layout.refreshPanelB();
      Dialogs.sendTaskAck(77, Game.actionIds[Game.actionIndex]);
      if (Arena.isSpectating())
      {
        Layout.setCellVisible(77, 18, false);
      }

    }

    if (type == 1)
    {
      PlayerState.decrementWait();
      PlayerState.decrementPause();
      Game.decrementBusy();
    }

    if (type == 2)
    {
      Game.currentScreenKind = 77;
      Layout.drawRosterScreen();
      if (Game.panels[Game.currentPanel] != null)
      {
        Layout.flushCells(Game.currentPanel);
      }

      if (!PlayerState.isHeld())
      {
        PlayerState.incrementPause();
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
          // Cells 12 to 16 select crew 0 to 4, with text ids 13317 to 13321.
          showCrewInfo(slot - 12, true);
          break;

        case 17:
          Game.selectChannel(60, false);
          // Battle needs at least one owned unit unless Arena.isOnline() is true.
          if (Squad.countOwnedUnits() == 0 && !Arena.isOnline())
          {
            Game.showLabel(3, Text.getString(6170));
            break;
          }

          Game.battleQueued = false;
          Arena.setBattleMode(2);
          break;

        case 18:
          Game.selectChannel(61, false);
          Dialogs.sendTaskEvent(63, false);
          break;

        default:
          break;
      }

    }

  }


  public static void showCrewInfo(int id, boolean refresh)
  {
    Game.drawCellLabel(77, 19, Text.getString(13317 + id));
    Game.drawCellLabel(77, 9, Text.formatCurrency(PlayerState.getCrewLevel(id)));
    int cost = Game.getSlotValue(id);
    // A cost of zero or less hides the price and cell 8 instead of showing 0.
    if (cost > 0)
    {
      Game.drawCellLabel(77, 10, Text.formatCurrency(cost));
    }
    else
    {
      Layout.setCellActive(77, 10, false);
      Layout.setCellShown(77, 8, false);
    }

    // Caps grow by 20 per crew slot: crew 0 shows x/20 and crew 4 shows x/100.
    Game.drawCellLabel(77, 6, "" + PlayerState.getCrewStat(id) + "/" + ((id + 1) * 20));
    Game.selectedCrew = id;
    Sprites.resetSlider();
  }


  static void openStore(boolean fromMain, String key)
  {
    // fromMain and petKey are set before the open event. onStoreEvent, selectSlot and showTileInfo
    // read them.
    Game.fromMain = fromMain;
    Game.petKey = key;
    Dialogs.sendTaskEvent(17, true);
  }


  public static void onItemEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.bypassActive = true;
      Game.needsRedraw = true;
      Game.forceRedraw = true;
      Game.currentScreenKind = 45;
      Dialogs.clearMarkedTiles();
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      PlayerState.incrementPause();
      Game.releaseResources();
      Layout.setCellVisible(45, 5, false);
    }

    if (type == 1)
    {
      Engine.clearTempState();
      PlayerState.decrementPause();
    }

    if (type == 2)
    {
      PlayerState.handleSpinnerInput();
      Game.currentScreenKind = 45;
    }

    if (type == 3)
    {
      Game.currentScreenId = 45;
      if (Game.forceRedraw)
      {
        Dialogs.drawOverlay();
      }

      Layout.flushCells(Game.currentPanel);
    }

    if (type == 5)
    {
      if (slot == 2)
      {
        Util.clearKeys();
        Game.selectChannel(60, false);
        Item item = Storage.findActorTypeOne().squad[Game.selectedIndex];
        // Only category 15 items are dropped. If dropItem returns false, the reward text is built
        // instead.
        if (item.category == 15)
        {
          Game.selectChannel(60, false);
          if (!Storage.dropItem(item, true))
          {
            GameData.buildRewardText(item);
          }

          World.selectedUnit.refresh();
        }

        Dialogs.sendTaskEvent(56, false);
        for (int i = 0; i <= 9; i++)
        {
          Layout.setCellVisible(28, i, false);
        }

      }
      else if (slot == 3)
      {
        Util.clearKeys();
        Game.selectChannel(60, false);
        int price = World.selectedUnit.squad[Game.selectedIndex].getSellPrice();
        String str = Text.getString(268);
        Game.messageArgs[0] = "" + price;
        Game.showMessageWithCode(2, Text.replaceWithArray(str, Game.messageArgs, '#'), 37);
      }

    }

  }


  static void startHealing()
  {
    Dialogs.setLayerAnimState(67, (byte) 1);
    Game.layerStates[67][2] = Util.toFixed(120);
  }


  static void tickMeter()
  {
    int layer = 67;
    switch (Dialogs.getLayerFlags(67))
    {
      case 1:
        // Column 2 is a fixed-point accumulator moving fadeSpeed units per second, and column 1
        // holds its integer part. Multiplying by frameDelta before dividing by 1000 keeps short
        // frames from rounding to zero.
        Game.layerStates[layer][2] -= Game.fadeSpeed * Util.frameDelta / 1000;
        Game.layerStates[layer][1] = Util.fromFixed(Game.layerStates[layer][2]);
        if (Game.layerStates[layer][1] <= 0)
        {
          // Clamped at 0, the layer then stops animating and its sprite layer is released.
          Game.layerStates[layer][1] = 0;
          Dialogs.setLayerAnimState(67, (byte) 0);
          Sprites.releaseLayer(Game.layerIds[67]);
        }

        break;

      case 2:
        Game.layerStates[layer][2] += Game.fadeSpeed * Util.frameDelta / 1000;
        Game.layerStates[layer][1] = Util.fromFixed(Game.layerStates[layer][2]);
        // The rise stops at 120, the value startHealing falls from.
        if (Game.layerStates[layer][1] >= 120)
        {
          Game.setSlotState(67, false, false);
        }

        break;

      default:
        break;
    }

  }


  static void resetMeter()
  {
    Dialogs.setLayerAnimState(67, (byte) 2);
    Game.layerStates[67][2] = 0;
  }


  public static void drawBattleScreen(boolean unused)
  {
    Sprites.setClip(Game.battleBounds[0], Game.battleBounds[1], Game.battleBounds[2], Game.battleBounds[3]);
    // Copies clipRect.length entries, so clipRect must be non-null and no longer than
    // battleBounds.
    System.arraycopy(Game.battleBounds, 0, Game.clipRect, 0, Game.clipRect.length);
    int x = 0;
    int y = 0;
    drawBattleList();
    Sprites.resetClip();
  }


  public static void drawCombatScreen(boolean unused)
  {
    Sprites.setClip(Game.cardBounds[0], Game.cardBounds[1], Game.cardBounds[2], Game.cardBounds[3]);
    // Offline, clipRect mirrors cardBounds. Online it keeps its last rectangle, which narrows the
    // clip only when all three flags allow.
    if (!Arena.isOnline())
    {
      System.arraycopy(Game.cardBounds, 0, Game.clipRect, 0, Game.clipRect.length);
    }

    if (Arena.isOnline() && !Game.drawSkipped && Game.clipActive && Game.bypassActive)
    {
      Sprites.setClip(Game.clipRect[0], Game.clipRect[1], Game.clipRect[2], Game.clipRect[3]);
    }

    int x = 0;
    int y = 0;
    drawCardList();
    Sprites.resetClip();
  }


  public static void drawCardList()
  {
    Game.drawScrollCells(85, Game.cardList.getFirstVisible(), Game.cardList.getLastVisible());
  }


  public static void drawBattleList()
  {
    Game.drawScrollCells(51, Game.shopInventory.getFirstVisible(), Game.shopInventory.getLastVisible());
  }


  public static void selectCard(int index, int x, int y, int effect)
  {
    Game.cardList.getFirstVisible();
    Game.cardList.getLastVisible();
    // Each card owns a block of ten cells; the eighth is its button.
    int button = index * 10 + 8;
    int frame = index * 10;
    Layout.setCellFrame(85, button, true);
    Layout.setCellFrame(85, frame, true);
    if (index != -1 && button != -1 && effect == Game.tapEffect)
    {
      // Taps are ignored while the list moved this frame or until idleTime reaches 400.
      // onCombatEvent resets idleTime on any scroll, so the end of a drag is not read as a tap.
      if (!ScrollList.scrollChanged && Game.idleTime >= 400)
      {
        handleSlotTap(Game.cardSelection, button);
      }

    }

  }


  public static void selectBattleRow(int index, int x, int y, int effect)
  {
    Game.shopInventory.getFirstVisible();
    Game.shopInventory.getLastVisible();
    int previous = Game.prevScrollIndex * 6;
    int frame = index * 6;
    // The previous row's frame is cleared before the new row is framed.
    Layout.setCellFrame(51, previous, false);
    Layout.setCellFrame(51, frame, true);
    if (index != -1 && frame != -1 && effect == Game.tapEffect)
    {
      handleBattleRowTap(Game.battleSelection, frame);
    }

  }


  static void handleBattleRowTap(int id, int cell)
  {
    // cell % 6 picks the part of a row, and 3 is the start button.
    switch (cell % 6)
    {
      case 3:
        Game.selectChannel(51, false);
        Game.startBattle(id);
        break;

      default:
        break;
    }

  }


  public static void onNoticeEvent(int type, int slot)
  {
    if (type == 0)
    {
      Engine.clearTempState();
      Game.tabIdsB = new int[]{5, 2, 3, 8, 7};
      Game.currentScreenId = 62;
      Dialogs.setLayerActive(1, true);
      Game.incrementBusy();
      Game.currentScreenKind = 62;
      Dialogs.setLayerBit1(1, true);
      Dialogs.setLayerBit2(1, true);
      Game.noticeConfirmed = false;
      String str = Game.getNoticeText();
      // Language 2 text is converted before wrapping, so wrap widths apply to the converted
      // string.
      if (GameData.getLanguage() == 2)
      {
        str = Text.convertText(str);
      }

      String wrapped = Game.wrapText(str);
      String text = wrapped + "\n";
      Sprites.resetSlider();
      Game.drawCellLabel(62, 5, text);
    }

    if (type == 2)
    {
      if (Game.currentScreenId != 62)
      {
        Engine.clearTempState();
        Game.currentScreenId = 62;
      }

      Game.needsRedraw = true;
      Game.currentScreenKind = 62;
      Layout.drawNoticeScreen();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 6:
          Util.clearKeys();
          Game.pauseTicks = 3;
          Game.selectChannel(61, false);
          Game.noticeConfirmed = true;
          Dialogs.removeBoardLayer();
          break;

        default:
          break;
      }

    }

    if (type == 1)
    {
      Engine.clearTempState();
      Game.decrementBusy();
    }

  }


  public static void onCheatEvent(int type, int slot)
  {
    if (type == 0)
    {
      Game.needsRedraw = true;
      Game.forceRedraw = true;
      Game.previousScreenId = 29;
      Game.currentScreenId = 12;
      Sprites.clearSpriteFlags();
      Dialogs.setLayerBit1(Dialogs.findLayerIndex(Game.currentPanel), true);
      Game.drawCellLabel(12, 3, "C H E A T S");
      Layout.setCellLabel(12, 4, "Add money +100000");
      Layout.setCellLabel(12, 5, "Add gems +100000");
      Layout.setCellLabel(12, 6, "Add goods +100000");
      Layout.setCellLabel(12, 7, Game.shopUnlocked ? "Lock Shop" : "Unlock Shop");
      Layout.setCellLabel(12, 8, "Viking");
      Layout.setCellLabel(12, 9, "Phy debug");
      Layout.setCellLabel(12, 11, "GetExp (1/4 lvl)");
      Layout.setCellLabel(12, 12, "Skip tuto");
      Layout.setCellLabel(12, 13, "Complete Quests");
      Layout.setCellLabel(12, 16, "Wins");
      Layout.setCellLabel(12, 17, "Lose");
      Game.cheatIndex = 0;
      Layout.setCellFrame(12, Game.cheatTabs[Game.cheatIndex], true);
      Layout.setCellLabel(12, 14, "Max Exp");
      Dialogs.setLayerActive(29, true);
      Layout.setCellLabel(12, 15, "Skip 1 Hour");
      Game.loadCheats();
      Game.refreshQuests();
    }

    if (type == 2)
    {
      Layout.drawCheatScreen();
      Game.currentScreenKind = 12;
      // The first frame after arriving deactivates the layer stored as previousScreenId and then
      // records 29, so this runs once.
      if (Game.previousScreenId != 29)
      {
        Game.needsRedraw = true;
        Game.forceRedraw = true;
        Dialogs.setLayerActive(Game.previousScreenId, false);
        Game.previousScreenId = 29;
      }

      Game.currentScreenId = 12;
      if (Game.fastTime)
      {
        Layout.setCellLabel(12, 10, "Fast time is ON");
      }
      else
      {
        Layout.setCellLabel(12, 10, "Fast time is OFF");
      }

      Layout.flushCells(Game.currentPanel);
    }

    if (type == 3)
    {
      if (Game.forceRedraw)
      {
        Dialogs.drawOverlay();
      }

    }

    if (type == 1)
    {
      Game.cheatsClosed = true;
      Engine.clearTempState();
    }

    if (type == 5)
    {
      switch (slot)
      {
        case 4:
          Engine.addGems(100000);
          break;

        case 5:
          Engine.addHealth(100000);
          break;

        case 6:
          Engine.addResource(100000);
          break;

        case 7:
          Game.shopUnlocked = !Game.shopUnlocked;
          Layout.setCellLabel(12, 7, Game.shopUnlocked ? "Lock Shop" : "Unlock Shop");
          PlayerState.refreshShop();
          break;

        case 8:
          Game.bonusTimer = 0;
          Game.bonusCount = 0;
          Game.bonusChance = 100;
          Game.playerCreature.stats[35] = 1;
          PlayerState.startBonus();
          break;

        case 10:
          Game.fastTime = !Game.fastTime;
          break;

        case 11:
          // The unit spawns at the screen centre: cameraX plus half the screen width.
          Rewards.spawnUnit(1, Game.playerLevel / 4, Game.cameraX + (Util.screenWidth() >> 1), Game.cameraY + (Util.screenHeight() >> 1));
          break;

        case 12:
          Game.tutorialState[0][0][1] = 1;
          Text.skipTutorial();
          break;

        case 13:
          Game.cheatsClosed = false;
          Game.setSlotState(69, false, true);
          Game.setSlotState(60, false, true);
          Game.finishQuests();
          Game.refreshQuests();
          Text.updateQuestText();
          Game.needsRedraw = true;
          Game.forceRedraw = true;
          break;

        case 14:
        {
          // The current experience pair is copied into stats 10 and 11 before 8 and 9 are
          // overwritten. Reversing the order would copy the new value instead of the old one.
          Game.playerCreature.stats[10] = Game.playerCreature.stats[8];
          Game.playerCreature.stats[11] = Game.playerCreature.stats[9];
          // Experience is stored as two shorts.
          int exp = PlayerState.getLevelExp(Game.playerLevel - 1);
          // Worked example: exp 70000 stores 1 in stats[8] and 4464 in stats[9], since 70000 -
          // 65536 = 4464. The (short) cast keeps only the bottom 16 bits.
          Game.playerCreature.stats[8] = (short) (exp >> 16);
          Game.playerCreature.stats[9] = (short) exp;
          Sprites.setLevel(Game.playerLevel);
          break;
        }

        case 15:
          // Adds one hour, 3,600,000 ms, to the clock and zeroes both tick accumulators.
          Game.clockOffset += 3600000L;
          Game.tickAccumA = 0;
          Game.tickAccumB = 0;
          break;

        case 16:
          Game.arenaWin = true;
          Arena.reportResult();
          break;

        case 17:
          Game.arenaWin = false;
          Arena.reportResult();
          break;

        case 18:
          Game.cheatsClosed = true;
          Dialogs.sendTaskEvent(29, false);
          Dialogs.sendTaskEvent(27, true);
          Engine.clearTempState();
          break;

        default:
          break;
      }

    }

  }


  static void logMessage(String s)
  {
  }


}
