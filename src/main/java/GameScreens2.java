/*
 * Static helpers behind the game's menu windows, shop list and battle timing bar, all working on
 * state held in GameScreen's static fields. The handle* methods take an event code and an action
 * and branch on them: in most of them code 2 reads keys and steps animations, code 5 runs a
 * pressed action, and codes 6 and 7 start a window's slide in or out. The tickGauge* methods then
 * advance that slide by frame time on GameScreen.layerStates in fixed point. The shop lays out
 * panel 27 as blocks of 20 cells per row copied from row 0, and its items come from countItems and
 * fillSelectionList, so computeSelectionCount must run before buildScrollList and
 * updateScrollSprites. The attack bar on panel 37 runs through startProgress, tickProgressBar and
 * finishProgress, then resetProgress or cancelProgress.
 */
import javax.microedition.lcdui.Graphics;

public class GameScreens2 {
    /**
     * Draws one line of text in a box. vAlign and hAlign 0, 1 and 2 choose the top, middle or
     * bottom and the left, centre or right edge, and they build an anchor and a draw point; any
     * other value adds no anchor bit and leaves that coordinate at 0. Text that fits is drawn once
     * at that point. Wider text is drawn left-anchored inside a clip the width of the box, shifted
     * by a per-text slot in the ten-entry cw* arrays.
     */
    public static void drawAlignedText(Graphics graphics, String text, int x, int y, int width, int height, int vAlign, int hAlign, SpriteSheet sheet) {
        int anchor = 0;
        int drawX = 0;
        int drawY = 0;
        // 16, 2 and 32 are the values of Graphics TOP, VCENTER and BOTTOM, and drawY becomes the
        // box's top, middle or bottom edge to match.
        switch (vAlign) {
            case 0: {
                anchor = 16;
                drawY = y;
                break;
            }
            case 1: {
                anchor = 2;
                // height >> 1 halves the height, so y 40 with height 30 gives drawY 55.
                drawY = y + (height >> 1);
                break;
            }
            case 2: {
                anchor = 32;
                drawY = y + height;
                break;
            }
            default:
                break;
        }
        // 4, 1 and 8 are Graphics LEFT, HCENTER and RIGHT, ORed onto the vertical bit; top-left
        // becomes 16 | 4 = 20.
        switch (hAlign) {
            case 0: {
                anchor |= 4;
                drawX = x;
                break;
            }
            case 1: {
                anchor |= 1;
                // x 10 with width 100 gives drawX 60, the centre the HCENTER bit refers to.
                drawX = x + (width >> 1);
                break;
            }
            case 2: {
                anchor |= 8;
                drawX = x + width;
                break;
            }
            default:
                break;
        }
        // The scrolling draws below pass anchor 0 instead of the computed anchor, so their y is
        // drawY less half a line height: drawY 55 with a line height of 12 gives 49.
        int scrollY = drawY - (sheet.getLineHeight() >> 1);
        // measureText leaves its result in the static SpriteSheet.textWidth, which the next test
        // reads, so no other measuring may come between the two.
        sheet.measureText(text);
        // Text wider than the box is drawn through a scrolling slot
        if (SpriteSheet.textWidth > width) {
            // A wide text keeps its slot from frame to frame because cwk holds the string itself
            // and the lookup compares by content.
            int slot = GameScreens2.findSlotByName(text);
            if (slot == -1) {
                // -1 here means all ten cwk entries are in use, and the text is then not drawn at
                // all this frame.
                int freeSlot = GameScreens2.findFreeSlot();
                if (freeSlot != -1) {
                    // assignSlot stores the text and width and starts cwi, cwj and cwl at 0, so
                    // this first draw is unshifted.
                    GameScreens2.assignSlot(freeSlot, text, width);
                    // cwi[slot] adds up the frame time for the slot on every draw of this text.
                    GameScreen.cwi[freeSlot] += Engine.frameTime;
                    // The clip covers only the box's columns but the full screen height, so the
                    // overflow is cut on the left and right only.
                    Engine.setClip(x, 0, width, DisplayInfo.SCREEN_H);
                    sheet.drawString(graphics, text, x, scrollY, 0);
                    // The clip is set back to the whole screen, not to whatever clip was in force
                    // before the call.
                    Engine.setClip(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight());
                }
            } else {
                // A text that already has a slot adds this frame's time to it again before
                // drawing.
                GameScreen.cwi[slot] += Engine.frameTime;
                Engine.setClip(x, 0, width, DisplayInfo.SCREEN_H);
                // The text moves left by cwl[slot]; this method reads cwl but never changes it, so
                // the shift is whatever value the slot holds.
                sheet.drawString(graphics, text, x - GameScreen.cwl[slot], scrollY, 0);
                Engine.setClip(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight());
            }
        } else {
            // This draws GameScreen.styledText, not the text argument. drawStyledText stores its text in
            // styledText before calling, so the two match on that path.
            sheet.drawString(graphics, GameScreen.styledText, drawX, drawY, anchor);
        }
    }

    /**
     * Moves layer 65 according to its layer flags. Flag 1 lowers the fixed-point position in
     * layerStates[65][2] and stores the whole value in [0] until it reaches 0, then sets the flag
     * to 0 and calls changeState. Flag 2 raises it and hides the layer once [0] reaches 120. Any
     * other flag does nothing.
     */
    static void tickGauge65() {
        int gauge = 65;
        switch (TaskManager.getLayerFlags(65)) {
            case 1: {
                // fadeSpeed is scaled by frameTime / 1000, so fadeSpeed 2000 with a frameTime of
                // 50 moves the position by 100 fixed-point units this call.
                GameScreen.layerStates[gauge][2] -= GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][0] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                // The position is clamped to 0 so that the last step's overshoot does not leave a
                // negative value behind.
                if (GameScreen.layerStates[gauge][0] <= 0) {
                    GameScreen.layerStates[gauge][0] = 0;
                    TaskManager.setLayerBit0Type(65, (byte)0);
                    GameScreens2.changeState(GameScreen.layerIds[66]);
                }
                break;
            }
            case 2: {
                GameScreen.layerStates[gauge][2] += GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][0] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                // The outward slide is not clamped; it ends once the whole value reaches 120, the
                // value startGauge65Alt starts the inward slide from.
                if (GameScreen.layerStates[gauge][0] >= 120) {
                    TaskManager.setLayerState(65, false, false);
                }
                break;
            }
            default:
                break;
        }
    }

    // Replaces each ^NN marker with non-breaking spaces and records its id, line and x offset
    static int[] parseInlineMarkers(int width, int height, SpriteSheet sheet) {
        // Fifteen entries give room for three ints per marker (id, line, x), so five markers;
        // unused entries stay -1.
        int[] markers = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        // out is the write index into markers and moves on by 3 for each marker.
        int out = 0;
        // The length is re-read on every pass because styledText is rewritten inside the loop.
        for (int pos = 0; pos < GameScreen.styledText.length(); ++pos) {
            // Only a '^' starts a marker, and the two characters after it are read as its number.
            if (GameScreen.styledText.charAt(pos) != '^') continue;
            int markerId;
            try {
                // For text "a^07b" the substring is "07", which parses to id 7.
                markerId = Integer.parseInt(GameScreen.styledText.substring(pos + 1, pos + 3));
            } catch (NumberFormatException numberFormatException) {
                // A pair that is not a number gives id -1, but the three characters are still
                // replaced below like any other marker.
                markerId = -1;
            }
            int gap = DisplayInfo.SCREEN_W;
            // spaces is how many space widths cover the screen width, plus a margin of two, or
            // three when SCREEN_W is not a whole number of spaces: SCREEN_W 240 with space width 5
            // gives 48 + 2 = 50, and with space width 7 gives 34 + 3 = 37.
            int spaces = gap / sheet.getSpaceWidth() + (gap % sheet.getSpaceWidth() != 0 ? 3 : 2);
            // The run's pixel width: 50 spaces of 5 give 250.
            int spaceWidth = spaces * sheet.getSpaceWidth();
            // Wrapping only the text before the marker plus the run tells where on the wrapped
            // lines the marker ends up.
            String prefix = GameScreen.styledText.substring(0, pos);
            for (int i = 0; i < spaces; ++i) {
                prefix = prefix + '\u00a0';
            }
            // lines[0] is kept as the marker's line, the same entry drawStyledText's mode 4 reads
            // as the line count, and the entry at index lines[0] * 2 gives the marker's x.
            short[] lines = sheet.wrapText(prefix, width, height);
            markers[out] = markerId;
            markers[out + 1] = lines[0];
            // Half the run is taken off so the x points at the middle of the gap: an entry of 300
            // with a run of 250 gives 175.
            markers[out + 2] = lines[lines[0] * 2] - (spaceWidth >> 1);
            // The three marker characters are removed and the run kept, so the loop goes on from
            // the run's first space and walks through the spaces before reaching later text.
            GameScreen.styledText = prefix + GameScreen.styledText.substring(pos + 3);
            out += 3;
        }
        // Both callers ignore the result and rely only on the rewrite of GameScreen.styledText.
        return markers;
    }

    /**
     * Moves layer 68 in the negative direction: startGauge68Alt starts it at -150 with flag 1 and
     * it rises to 0, while stopGauge68 starts flag 2 from 0 and it falls until it reaches -150,
     * when the layer is hidden.
     */
    static void tickGauge68() {
        int gauge = 68;
        switch (TaskManager.getLayerFlags(68)) {
            case 1: {
                // The same frame-time scaling as tickGauge65, with the sign turned round.
                GameScreen.layerStates[gauge][2] += GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][0] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                // At 0 the slide is clamped and the flag set to 0; unlike layers 65 and 66, no
                // change of uiState follows.
                if (GameScreen.layerStates[gauge][0] >= 0) {
                    GameScreen.layerStates[gauge][0] = 0;
                    TaskManager.setLayerBit0Type(68, (byte)0);
                }
                break;
            }
            case 2: {
                GameScreen.layerStates[gauge][2] -= GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][0] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                // Not clamped; the layer is hidden once the whole value reaches -150.
                if (GameScreen.layerStates[gauge][0] <= -150) {
                    TaskManager.setLayerState(68, false, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws layer 27 offset by the squad list's scroll, so the row cells that buildScrollList
     * placed at item offsets move with the list.
     */
    public static void refreshPanel27() {
        GameScreen.drawLayer(27, GameScreen.squadList.getScrollX(), GameScreen.squadList.getScrollY());
    }

    /**
     * Draws a gauge cell clipped to its filled part. The cell's value, field 16, is measured
     * against the range in fields 14 and 15, and computeSpriteDrawRect turns that into the clip
     * rectangle.
     */
    static void copySpriteSlotGeneric(int panel, int slot, int offsetX, int offsetY) {
        short[] data = GameScreen.cellData[panel][slot];
        // Field 19 equal to 0 turns the cell off completely.
        if (data[19] == 0) {
            return;
        }
        // The current clip is saved before it is changed, so it can be put back after the clipped
        // draw.
        int[] clip = new int[]{Engine.getClipX(), Engine.getClipY(), Engine.getClipWidth(), Engine.getClipHeight()};
        short max = data[15];
        short min = data[14];
        // When value * 100 / (max - min) falls below field 18 the cell is skipped on even
        // frameCount, so it blinks every other frame: value 20 in range 0..100 with field 18 at 25
        // gives 20, which blinks. max must differ from min.
        if (data[16] * 100 / (max - min) < data[18] && (Engine.frameCount & 1) == 0) {
            return;
        }
        // Field 5 picks the sheet in itemSprites, field 7 its palette and field 6 the frame;
        // fields 2 and 3 plus the offsets give the position.
        SpriteSheet sheet = GameScreen.itemSprites[data[5]];
        sheet.setPalette(data[7]);
        // This fills GameScreen.measureBuf, which the next call applies.
        GameScreens2.computeSpriteDrawRect(panel, slot, offsetX, offsetY);
        Engine.setClip(GameScreen.measureBuf[0], GameScreen.measureBuf[1], GameScreen.measureBuf[2], GameScreen.measureBuf[3]);
        sheet.drawFrame(Engine.graphics, data[6], data[2] + offsetX, data[3] + offsetY, 0);
        // The clip saved before the draw is put back, unlike drawAlignedText, which resets to the
        // full screen.
        Engine.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Returns field 16, the value clampSpriteValue writes and the gauge drawing reads.
     */
    static short getSpriteValue16(int panel, int slot) {
        short[] data = GameScreen.cellData[panel][slot];
        return GameScreen.cellData[panel][slot][16];
    }

    /**
     * Sets the range the gauge cell is measured in: field 14 is the minimum and 15 the maximum.
     * The stored value in field 16 is not clamped again here, so a value now outside the range
     * stays as it is until clampSpriteValue runs.
     */
    static void setSpriteBounds(int panel, int slot, int min, int max) {
        short[] data = GameScreen.cellData[panel][slot];
        data[15] = (short)max;
        data[14] = (short)min;
    }

    /**
     * Handler for window 6. Event 0 marks screen kind 6 and rebuilds the buttons. Event 2 updates
     * the cells, reads keys only while layer 64 rests, and steps layer 64's slide. Events 6 and 7
     * start that slide in and out. Event 5 runs pressed actions 0, 3 and 6, but only while layer
     * 64 rests.
     */
    public static void handleMenuInput(int event, int action) {
        if (event == 0) {
            GameScreen.currentScreenKind = 6;
            // clearSpriteFlags does nothing while any of layers 60, 70, 18, 64 or 20 is visible or
            // csY is set.
            GameScreens2.clearSpriteFlags();
            GameScreens2.updateButtons();
        }
        if (event == 2) {
            // At a level value (player.values[7]) of 40 or more with no active layers, cell 0's
            // field 10 and cell 2's flag 18 are cleared, as updateButtons also does in this case.
            if (GameScreen.player.values[7] >= 40 && GameScreen.activeLayerCount <= 0) {
                CellRenderer.setCellValue(6, 0, 10, 0);
                CellRenderer.setFlag18(6, 2, false);
            } else if (GameScreen.activeLayerCount <= 0) {
                CellRenderer.setCellEnabled(6, 4, false);
            }
            // Marks every cell of the current panel dirty on every update.
            CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
            // Cell 5 follows GameActions.anyTimerReady only for player 0 with a ready unit and
            // cell 3 enabled; otherwise it keeps the state updateButtons gave it.
            if (GameScreen.currentPlayer == 0 && GameScreen.isPlayerUnitReady() && CellRenderer.isEnabled(6, 3)) {
                CellRenderer.setCellEnabled(6, 5, GameActions.anyTimerReady());
            }
            // The kind is set right before the key tests that check it, so those tests pass unless
            // openMenu changes it in between.
            GameScreen.currentScreenKind = 6;
            // Flag 0 means layer 64 is at rest; during its slide no key is read.
            if (TaskManager.getLayerFlags(64) == 0) {
                // Keys 18 and 19 open the menu only with screen kind 6, a ready unit, nameLabelA
                // null, touch mode off and a screen id other than 8; clearKeys stops the same
                // press reaching the tests below.
                if ((Engine.isKeyPressed(19) || Engine.isKeyPressed(18)) && GameScreen.currentScreenKind == 6 && GameScreen.isPlayerUnitReady() && GameScreen.nameLabelA == null && !GameScreen.touchMode && GameScreen.currentScreenId != 8) {
                    GameScreen.openMenu(false);
                    Engine.clearKeys();
                }
                // Key 48 acknowledges cell 3 when it is enabled, but returns while layer 9 is
                // visible, or while the unit is not ready and layer 66 is visible.
                if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 6) {
                    if (CellRenderer.isEnabled(6, 3)) {
                        if (TaskManager.isLayerVisible(9)) return;
                        GameScreen.needsRedraw = true;
                        GameScreen.forceRedraw = true;
                        // The redraw flags are already set, so this early return still redraws.
                        if (!GameScreen.isPlayerUnitReady() && TaskManager.isLayerVisible(66)) return;
                        TaskManager.sendTaskAck(6, 3);
                    }
                } else if (Engine.isKeyPressed(17) && GameScreen.currentScreenKind == 6 && !TaskManager.isLayerVisible(60) && GameScreen.currentPlayer == 0) {
                    // Each of these returns leaves the rest of the update (layer 64's slide and
                    // event 5) for the next call.
                    if (GameScreen.stageIndex < 1) return;
                    if (TaskManager.isLayerLocked(64) || BattleLogic.isInEventQuest() || BattleLogic.isInSpecialQuest()) return;
                    if (!CellRenderer.isEnabled(6, 0)) return;
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    TaskManager.sendTaskAck(6, 0);
                } else if (Engine.isKeyPressed(6) && GameScreen.currentScreenKind == 6 && GameScreen.currentPlayer == 0 && !TaskManager.isLayerVisible(69)) {
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    if (!CellRenderer.isEnabled(6, 6)) return;
                    if (TaskManager.isLayerLocked(64)) return;
                    if (GameScreen.isPlayerUnitReady()) {
                        TaskManager.sendTaskAck(6, 6);
                    }
                }
            }
            // Layer 64's flags drive its slide: 0 is at rest, 1 slides in and 2 leaves.
            switch (TaskManager.getLayerFlags(64)) {
                case 0: {
                    if (BattleLogic.isInEventQuest()) {
                        // During an event quest, event 15 is dispatched on every update while the
                        // layer rests.
                        LevelLogic.dispatchEvent(15, 6, -1, -1);
                    }
                    break;
                }
                case 1: {
                    // showSlideTime counts up by ZV. Once it passes 160 the slide ends and the layer goes
                    // back to flag 0.
                    GameScreen.showSlideTime += Engine.frameTime;
                    // slideX runs from showSlideStartX to showSlideEndX over 160 units of time:
                    // start 20, end 120 and time 80 give 20 + 80 * 100 / 160 = 70.
                    int slideX = GameScreen.showSlideStartX + GameScreen.showSlideTime * (GameScreen.showSlideEndX - GameScreen.showSlideStartX) / 160;
                    // Past 160 the flag returns to 0, which lets the key handling above run from
                    // the next update.
                    if (GameScreen.showSlideTime > 160) {
                        GameScreen.needsRedraw = true;
                        GameScreen.forceRedraw = true;
                        TaskManager.setLayerBit0Type(64, (byte)0);
                    }
                    break;
                }
                case 2: {
                    // Flag 2 hides layer 64 on the first update after event 7; no hide slide is
                    // drawn out here.
                    TaskManager.setLayerState(64, false, false);
                    break;
                }
                default:
                    break;
            }
        }
        if (event == 6) {
            // The slide in ends at cell 0's x (field 2) and starts 100 to the left of it.
            GameScreen.showSlideEndX = CellRenderer.getCellValue(6, 0, 2);
            GameScreen.showSlideStartX = GameScreen.showSlideEndX - 100;
            GameScreen.showSlideTime = 0;
            TaskManager.setLayerBit0Type(64, (byte)1);
        }
        if (event == 7) {
            // The hide values are recorded with time 0, and flag 2 makes the next update hide the
            // layer.
            GameScreen.hideSlideStartX = CellRenderer.getCellValue(6, 0, 2);
            GameScreen.hideSlideEndX = GameScreen.showSlideEndX + 100;
            GameScreen.hideSlideTime = 0;
            TaskManager.setLayerBit0Type(64, (byte)2);
        }
        if (event == 5) {
            // Actions are ignored while layer 64 is sliding.
            if (TaskManager.getLayerFlags(64) != 0) return;
            switch (action) {
                case 0: {
                    // Action 0 with no active layers only shows text 5179, and only when cell 0 is
                    // enabled and the level value is under 40.
                    if (GameScreen.activeLayerCount == 0) {
                        if (CellRenderer.isEnabled(6, 0) && GameScreen.player.values[7] < 40) {
                            TaskManager.showText(0, LevelLogic.getText(5179), 19, 0);
                        }
                        return;
                    }
                    // Otherwise layers 66 and 65 are hidden and layer 69 toggled.
                    TaskManager.setLayerState(66, false, true);
                    TaskManager.setLayerState(65, false, true);
                    // Layer 69 is hidden when it is visible and not already leaving, or when cww
                    // is set; hiding it also hides layer 60 if shown. Otherwise it is shown with
                    // cww cleared.
                    if (TaskManager.isLayerVisible(69) && (TaskManager.getLayerFlags(69) != 2 || GameScreen.cww)) {
                        GameScreen.cww = true;
                        TaskManager.setLayerState(69, false, true);
                        if (TaskManager.isLayerVisible(60)) {
                            TaskManager.setLayerState(60, false, true);
                        }
                        break;
                    }
                    GameScreen.cww = false;
                    TaskManager.setLayerState(69, true, true);
                    break;
                }
                case 3: {
                    // Action 3 hides layer 69 and flips cell 6's enabled state.
                    TaskManager.setLayerState(69, false, true);
                    if (!CellRenderer.isEnabled(6, 6)) {
                        CellRenderer.setEnabled(6, 6, true);
                    } else {
                        CellRenderer.setEnabled(6, 6, false);
                    }
                    // For player 0 layer 66 is toggled: hidden when visible and not leaving, shown
                    // otherwise with cww set.
                    if (GameScreen.currentPlayer == 0) {
                        if (TaskManager.isLayerVisible(66) && TaskManager.getLayerFlags(66) != 2) {
                            if (GameScreen.currentPlayer == 0) {
                                TaskManager.setLayerState(66, false, true);
                                break;
                            }
                            TaskManager.setLayerState(67, false, true);
                            break;
                        }
                        if (GameScreen.currentPlayer == 0) {
                            GameScreen.cww = true;
                            TaskManager.setLayerState(66, true, true);
                            break;
                        }
                        TaskManager.setLayerState(67, true, true);
                        break;
                    }
                    // For other players a sound plays if effects are on, the thread sleeps 300 ms
                    // and the unit menu opens; an exception during the sleep is ignored.
                    if (GameScreen.sfxOn) {
                        GameScreen.playSound(61, false);
                    }
                    try {
                        Thread.sleep(300L);
                    } catch (Exception exception) {}
                    BattleLogic.openUnitMenu();
                    break;
                }
                case 6: {
                    // Action 6 acknowledges cell 4 of window 5.
                    TaskManager.sendTaskAck(5, 4);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds window 4's rows from the active layers. Three rows (cells 2 to 4 with their buttons
     * 7 to 9) are switched off first; then one row per active layer is switched on and filled from
     * that entry of listData.
     */
    static void refreshMenuItems() {
        GameScreen.W(1, 53, GameFlow.findHitIndex((byte)1, (short)53), -1);
        GameScreen.W(1, 19, GameFlow.findHitIndex((byte)1, (short)19), -1);
        Engine.closeResource();
        // Clearing all three rows first means rows beyond activeLayerCount stay hidden.
        for (int i = 0; i < 3; ++i) {
            CellRenderer.setEnabled(4, 2 + i, false);
            CellRenderer.setCellEnabled(4, 7 + i, false);
        }
        for (int i = 0; i < GameScreen.activeLayerCount; ++i) {
            CellRenderer.setEnabled(4, 2 + i, true);
            // Button 7 + i is enabled only when the entry's field 11 is positive, the same field
            // updateButtons tests for 1.
            CellRenderer.setCellEnabled(4, 7 + i, GameScreen.listData[GameScreen.activeLayers[i]][11] > 0);
            // Field 8 of the entry becomes cell field 19, and field 9 picks cell field 18: 23 for
            // 0, 21 for any other value.
            CellRenderer.setCellValue(4, 2 + i, 19, GameScreen.listData[GameScreen.activeLayers[i]][8]);
            int frame = GameScreen.listData[GameScreen.activeLayers[i]][9] == 0 ? 23 : 21;
            CellRenderer.setCellValue(4, 2 + i, 18, frame);
            // Entries whose field 1 is 151 or 152 get fields 7 and 9 set to 7 and 8; this method
            // never sets those two fields back, so other rows keep the values they already had.
            if (GameScreen.listData[GameScreen.activeLayers[i]][1] == 151 || GameScreen.listData[GameScreen.activeLayers[i]][1] == 152) {
                CellRenderer.setCellValue(4, 2 + i, 7, 7);
                CellRenderer.setCellValue(4, 2 + i, 9, 8);
            }
        }
    }

    /**
     * Reads uiState, the value that changeState and leaveStateIf maintain.
     */
    static int getCurrentState() {
        return GameScreen.uiState;
    }

    /**
     * Builds panel 27's rows for the shop list. The layer's cells are restored, the arrays grown
     * to 20 cells per extra row, row 0's cells copied into every later row and moved by the list's
     * item offsets, then every row filled from the table of the current shopTab.
     */
    public static void buildScrollList(int count) {
        // rowCountdowns gets one entry per row, each -1000, the value updateScrollSprites and
        // onSpriteAction read as no countdown running; other tabs keep the previous array.
        if (GameScreen.shopTab == 0) {
            GameScreen.rowCountdowns = new int[count];
            for (int i = 0; i < count; ++i) {
                GameScreen.rowCountdowns[i] = -1000;
            }
        }
        // The resize below counts from getRowCount(27) after this restore.
        CellRenderer.restoreLayerCells(27);
        // Template count plus 20 per extra row: a 20-cell template and 4 rows give 20 + 60 = 80. A
        // count of 0 gives 20 fewer than the template.
        GameScreens2.resizeSpriteArrays(27, CellRenderer.getRowCount(27) + 20 * (count - 1));
        // Cell 5 is enabled on row 0 before the copies, so each copied row starts with it enabled.
        CellRenderer.setEnabled(27, 5, true);
        // Each later row gets a copy of all 20 of row 0's cells; every copy reads only row 0, so
        // the order of the calls does not change the result.
        for (int row = 0; row < count; ++row) {
            if (row != 0) {
                GameScreens2.copySpriteSlot(27, 0, row * 20 + 0);
                GameScreens2.copySpriteSlot(27, 1, row * 20 + 1);
                GameScreens2.copySpriteSlot(27, 5, row * 20 + 5);
                GameScreens2.copySpriteSlot(27, 2, row * 20 + 2);
                GameScreens2.copySpriteSlot(27, 3, row * 20 + 3);
                GameScreens2.copySpriteSlot(27, 4, row * 20 + 4);
                GameScreens2.copySpriteSlot(27, 6, row * 20 + 6);
                GameScreens2.copySpriteSlot(27, 7, row * 20 + 7);
                GameScreens2.copySpriteSlot(27, 8, row * 20 + 8);
                GameScreens2.copySpriteSlot(27, 9, row * 20 + 9);
                GameScreens2.copySpriteSlot(27, 10, row * 20 + 10);
                GameScreens2.copySpriteSlot(27, 11, row * 20 + 11);
                GameScreens2.copySpriteSlot(27, 12, row * 20 + 12);
                GameScreens2.copySpriteSlot(27, 13, row * 20 + 13);
                GameScreens2.copySpriteSlot(27, 14, row * 20 + 14);
                GameScreens2.copySpriteSlot(27, 15, row * 20 + 15);
                GameScreens2.copySpriteSlot(27, 16, row * 20 + 16);
                GameScreens2.copySpriteSlot(27, 17, row * 20 + 17);
                GameScreens2.copySpriteSlot(27, 18, row * 20 + 18);
                GameScreens2.copySpriteSlot(27, 19, row * 20 + 19);
                // Cells 0 to 10 are placed here, from row 0's position plus the row's item offset;
                // cells 11 to 19 are placed in the next loop, and only for tab 0. Row 0 itself
                // keeps its template positions here.
                short baseX = CellRenderer.getCellValue(27, 0, 2);
                short baseY = CellRenderer.getCellValue(27, 0, 3);
                // A template x of 8 with an item x of 120 puts the copy at 128.
                CellRenderer.setCellValue(27, row * 20 + 0, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 0, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 1, 2);
                baseY = CellRenderer.getCellValue(27, 1, 3);
                CellRenderer.setCellValue(27, row * 20 + 1, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 1, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 5, 2);
                baseY = CellRenderer.getCellValue(27, 5, 3);
                CellRenderer.setCellValue(27, row * 20 + 5, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 5, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 2, 2);
                baseY = CellRenderer.getCellValue(27, 2, 3);
                CellRenderer.setCellValue(27, row * 20 + 2, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 2, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 3, 2);
                baseY = CellRenderer.getCellValue(27, 3, 3);
                CellRenderer.setCellValue(27, row * 20 + 3, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 3, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 4, 2);
                baseY = CellRenderer.getCellValue(27, 4, 3);
                CellRenderer.setCellValue(27, row * 20 + 4, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 4, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 6, 2);
                baseY = CellRenderer.getCellValue(27, 6, 3);
                CellRenderer.setCellValue(27, row * 20 + 6, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 6, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 7, 2);
                baseY = CellRenderer.getCellValue(27, 7, 3);
                CellRenderer.setCellValue(27, row * 20 + 7, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 7, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 8, 2);
                baseY = CellRenderer.getCellValue(27, 8, 3);
                CellRenderer.setCellValue(27, row * 20 + 8, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 8, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 9, 2);
                baseY = CellRenderer.getCellValue(27, 9, 3);
                CellRenderer.setCellValue(27, row * 20 + 9, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 9, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 10, 2);
                baseY = CellRenderer.getCellValue(27, 10, 3);
                CellRenderer.setCellValue(27, row * 20 + 10, 2, baseX + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 10, 3, baseY + GameScreen.squadList.getItemY(row));
            }
        }
        // Second pass: places tab 0's detail cells, then fills each row from the table of the
        // current tab.
        for (int row = 0; row < count; ++row) {
            if (GameScreen.shopTab == 0) {
                // shift is the x distance from cell 0 to cell 11 in row 0; taking it off moves
                // cells 11 to 18 so that cell 11 sits at cell 0's x. Cell 11 at 200 and cell 0 at
                // 8 give shift 192, so cell 12 at 210 lands at 18 plus the row's offset.
                int shift = CellRenderer.getCellValue(27, 11, 2) - CellRenderer.getCellValue(27, 0, 2);
                // lastShift moves cell 19 the same way by its own distance, so it also lands on
                // cell 0's x.
                int lastShift = CellRenderer.getCellValue(27, 19, 2) - CellRenderer.getCellValue(27, 0, 2);
                short baseX = CellRenderer.getCellValue(27, 11, 2);
                short baseY = CellRenderer.getCellValue(27, 11, 3);
                CellRenderer.setCellValue(27, row * 20 + 11, 2, baseX + -shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 11, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 12, 2);
                baseY = CellRenderer.getCellValue(27, 12, 3);
                CellRenderer.setCellValue(27, row * 20 + 12, 2, baseX - shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 12, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 13, 2);
                baseY = CellRenderer.getCellValue(27, 13, 3);
                CellRenderer.setCellValue(27, row * 20 + 13, 2, baseX + -shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 13, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 14, 2);
                baseY = CellRenderer.getCellValue(27, 14, 3);
                CellRenderer.setCellValue(27, row * 20 + 14, 2, baseX - shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 14, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 15, 2);
                baseY = CellRenderer.getCellValue(27, 15, 3);
                CellRenderer.setCellValue(27, row * 20 + 15, 2, baseX - shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 15, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 16, 2);
                baseY = CellRenderer.getCellValue(27, 16, 3);
                CellRenderer.setCellValue(27, row * 20 + 16, 2, baseX + -shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 16, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 17, 2);
                baseY = CellRenderer.getCellValue(27, 17, 3);
                CellRenderer.setCellValue(27, row * 20 + 17, 2, baseX - shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 17, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 18, 2);
                baseY = CellRenderer.getCellValue(27, 18, 3);
                CellRenderer.setCellValue(27, row * 20 + 18, 2, baseX - shift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 18, 3, baseY + GameScreen.squadList.getItemY(row));
                baseX = CellRenderer.getCellValue(27, 19, 2);
                baseY = CellRenderer.getCellValue(27, 19, 3);
                CellRenderer.setCellValue(27, row * 20 + 19, 2, baseX - lastShift + GameScreen.squadList.getItemX(row));
                CellRenderer.setCellValue(27, row * 20 + 19, 3, baseY + GameScreen.squadList.getItemY(row));
            }
            // Both stay -1 and are written only by tab 0, to fields 19 and 20 of cells 0 and 11.
            int color19 = -1;
            int color20 = -1;
            switch (GameScreen.shopTab) {
                case 0: {
                    // Mode 0 reads unlockedShopItems, which fillSelectionList must have filled for this tab.
                    int item = GameScreens2.getSelectedItem(row);
                    // The item's field 1 is passed to getLocalizedString for both the name cell 4
                    // and the detail cell 12.
                    int nameId = GameScreen.shopItems[item][1];
                    CellRenderer.setCellFlag7Direct(27, 3 + row * 20, true);
                    // Cell 3's frame is the item index itself.
                    CellRenderer.setCellFrame(27, 3 + row * 20, item);
                    CellRenderer.setCellValue(27, 0 + row * 20, 18, -1);
                    CellRenderer.setCellValue(27, 0 + row * 20, 19, color19);
                    CellRenderer.setCellValue(27, 0 + row * 20, 20, color20);
                    CellRenderer.setCellText(27, 4 + row * 20, GameScreen.getLocalizedString(nameId, 1));
                    CellRenderer.setCellValue(27, 11 + row * 20, 18, -1);
                    CellRenderer.setCellValue(27, 11 + row * 20, 19, color19);
                    CellRenderer.setCellValue(27, 11 + row * 20, 20, color20);
                    CellRenderer.setCellText(27, 12 + row * 20, GameScreen.getLocalizedString(nameId, 1));
                    // Field 14 of the item drives the rate text in cell 17: a positive value d
                    // shows 60000 / d, so 1500 gives 40 with text 1202.
                    int duration = GameScreen.shopItems[item][14];
                    if (duration > 0) {
                        int perMinute = 60000 / duration;
                        int remainder = 60000 - perMinute * duration;
                        CellRenderer.setCellText(27, 17 + row * 20, "" + perMinute);
                        CellRenderer.setCellText(27, 18 + row * 20, LevelLogic.getText(1202));
                    } else {
                        // Zero or a negative field 14 shows 1 with text 1204 and sets cell 16's
                        // field 6 to 48.
                        CellRenderer.setCellText(27, 17 + row * 20, "1");
                        CellRenderer.setCellValue(27, 16 + row * 20, 6, 48);
                        CellRenderer.setCellText(27, 18 + row * 20, LevelLogic.getText(1204));
                    }
                    // Table 9 gives up to three icons per item. Column 1 is set every time; a 15
                    // in column 2 or 3 leaves that icon cell as copied.
                    int icon1 = GameActions.getTable(9)[item][1];
                    CellRenderer.setCellValue(27, 13 + row * 20, 5, 24);
                    CellRenderer.setCellValue(27, 13 + row * 20, 6, icon1 + 0);
                    int icon2 = GameActions.getTable(9)[item][2];
                    if (icon2 != 15) {
                        CellRenderer.setCellValue(27, 14 + row * 20, 5, 24);
                        CellRenderer.setCellValue(27, 14 + row * 20, 6, icon2 + 0);
                    }
                    int icon3 = GameActions.getTable(9)[item][3];
                    if (icon3 != 15) {
                        CellRenderer.setCellValue(27, 15 + row * 20, 5, 24);
                        CellRenderer.setCellValue(27, 15 + row * 20, 6, icon3 + 0);
                    }
                    // Every row starts collapsed: setItemEnabled with false hides its detail
                    // cells, and onSpriteAction opens them later.
                    GameScreens2.noOpGauge(row, true);
                    GameScreens2.setItemEnabled(row, false);
                    // Items above the player's Ot[7] are shown locked (text 106 plus the required
                    // value) and disabled, unless ignoreShopLimits is set.
                    if (GameScreen.shopItems[item][13] > GameScreen.player.values[7] && !GameScreen.ignoreShopLimits) {
                        // The buy cell shows the required level; the break skips the field 19
                        // choice and the price setup below, so locked rows keep fields 18 to 20 at
                        // 21, 7 and 0.
                        CellRenderer.setCellText(27, 1 + row * 20, LevelLogic.getText(106) + " " + GameScreen.shopItems[item][13]);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, 21);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 7);
                        CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                        break;
                    }
                    CellRenderer.setFlag4(27, 1 + row * 20, true);
                    // Field 5 of the item picks field 19: 73 for 0, 48 otherwise. tryUseSkill
                    // reads the same field 5 as the currency, passing true when it is 0.
                    if (GameScreen.shopItems[item][5] == 0) {
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 73);
                    } else {
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 48);
                    }
                    CellRenderer.setCellValue(27, 1 + row * 20, 18, 23);
                    CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                    int price = GameScreen.shopItems[item][6];
                    GameScreen.a(GameScreen.shopItems, row, item, GameScreen.shopTab, 6, 8);
                    // A positive field 71 enables cell 10; it is not disabled here otherwise, so
                    // it keeps the state copied from row 0.
                    if (GameScreen.shopItems[item][71] > 0) {
                        CellRenderer.setCellEnabled(27, 10 + row * 20, true);
                    }
                    break;
                }
                case 1: {
                    // Tab 1: the row's entry in table 14, column 6, is turned into a temple index;
                    // columns 9, 10 and 12 give cell 0's sprite, frame and animation, and column
                    // 39 the name.
                    int item = GameActions.findIndexInTable3(GameActions.getTableCell(14, row, 6));
                    int nameId = GameScreen.templeTable[item][39];
                    int sprite = GameScreen.templeTable[item][9];
                    int frame = GameScreen.templeTable[item][10];
                    int animation = GameScreen.templeTable[item][12];
                    CellRenderer.setCellValue(27, 0 + row * 20, 18, sprite);
                    CellRenderer.setCellValue(27, 0 + row * 20, 19, frame);
                    CellRenderer.setCellValue(27, 0 + row * 20, 20, animation);
                    CellRenderer.setCellText(27, 4 + row * 20, GameScreen.getLocalizedString(nameId, 1));
                    int price = GameScreen.templeTable[item][17];
                    GameScreen.a(GameScreen.templeTable, row, item, GameScreen.shopTab, 17, 19);
                    // Column 38 is the required level value, checked as in tab 0 and also skipped
                    // with ignoreShopLimits.
                    if (GameScreen.templeTable[item][38] > GameScreen.player.values[7] && !GameScreen.ignoreShopLimits) {
                        CellRenderer.setCellText(27, 1 + row * 20, LevelLogic.getText(106) + " " + GameScreen.templeTable[item][38]);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, 21);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 7);
                        CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                        break;
                    }
                    // The buy button is disabled with text 107 once countSpawns(0) reaches
                    // getCurrentLevelCost(), unless ignoreShopLimits is set.
                    if (MapLoader2.countSpawns(0) >= GameFlow.getCurrentLevelCost() && !GameScreen.ignoreShopLimits) {
                        CellRenderer.setCellTextById(27, 1 + row * 20, 107);
                        CellRenderer.setCellValue(27, 1 + row * 20, 15, 0);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, -1);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, -1);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                    } else {
                        CellRenderer.setFlag4(27, 1 + row * 20, true);
                    }
                    // Column 16 picks field 19 as field 5 does in tab 0; tryUseSkill reads it as
                    // the currency for tab 1.
                    if (GameScreen.templeTable[item][16] == 0) {
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 73);
                    } else {
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 48);
                    }
                    CellRenderer.setCellValue(27, 1 + row * 20, 18, 23);
                    CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                    break;
                }
                case 2: {
                    // Tab 2: table 14 column 5 and findIndexInTable5 give the stable index;
                    // columns 4, 5 and 7 fill fields 18 to 21, with column 7 written to both 20
                    // and 21, and column 18 is the name.
                    int item = GameActions.findIndexInTable5(GameActions.getTableCell(14, row, 5));
                    int nameId = GameScreen.stableTable[item][18];
                    int sprite = GameScreen.stableTable[item][4];
                    int frame = GameScreen.stableTable[item][5];
                    int animation = GameScreen.stableTable[item][7];
                    CellRenderer.setCellValue(27, 0 + row * 20, 18, sprite);
                    CellRenderer.setCellValue(27, 0 + row * 20, 19, frame);
                    CellRenderer.setCellValue(27, 0 + row * 20, 20, animation);
                    CellRenderer.setCellValue(27, 0 + row * 20, 21, animation);
                    CellRenderer.setCellText(27, 4 + row * 20, GameScreen.getLocalizedString(nameId, 1));
                    // Column 17 is the required level value here.
                    if (GameScreen.stableTable[item][17] > GameScreen.player.values[7] && !GameScreen.ignoreShopLimits) {
                        CellRenderer.setCellText(27, 1 + row * 20, LevelLogic.getText(106) + " " + GameScreen.stableTable[item][17]);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, 21);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 7);
                        CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                        break;
                    }
                    CellRenderer.setFlag4(27, 1 + row * 20, true);
                    GameScreen.a(GameScreen.stableTable, row, item, GameScreen.shopTab, 9, 11);
                    // Column 8 picks 73 or 48 for field 19, the column tryUseSkill reads as the
                    // currency for tab 2.
                    if (GameScreen.stableTable[item][8] == 0) {
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, 23);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 73);
                        CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                        break;
                    }
                    CellRenderer.setCellValue(27, 1 + row * 20, 18, 23);
                    CellRenderer.setCellValue(27, 1 + row * 20, 19, 48);
                    CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                    break;
                }
                case 3: {
                    // Tab 3: table 14 column 4 and findIndexInTable4 give the tower index; column
                    // 37 is the name and column 36 the required level value.
                    int item = GameActions.findIndexInTable4(GameActions.getTableCell(14, row, 4));
                    int nameId = GameScreen.towerTable[item][37];
                    int sprite = GameScreen.towerTable[item][9];
                    int frame = GameScreen.towerTable[item][10];
                    int animation = GameScreen.towerTable[item][12];
                    CellRenderer.setCellValue(27, 0 + row * 20, 18, sprite);
                    CellRenderer.setCellValue(27, 0 + row * 20, 19, frame);
                    CellRenderer.setCellValue(27, 0 + row * 20, 20, animation);
                    CellRenderer.setCellText(27, 4 + row * 20, GameScreen.getLocalizedString(nameId, 1));
                    if (GameScreen.towerTable[item][36] > GameScreen.player.values[7] && !GameScreen.ignoreShopLimits) {
                        CellRenderer.setCellText(27, 1 + row * 20, LevelLogic.getText(106) + " " + GameScreen.towerTable[item][36]);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, 21);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 7);
                        CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                        break;
                    }
                    // Towers whose column 0 is 1 are blocked with text 107 once
                    // MapLoader2.countItems(0) reaches getLevelTimeSlot(); this test ignores
                    // ignoreShopLimits.
                    if (MapLoader2.countItems(0) >= GameFlow.getLevelTimeSlot() && GameScreen.towerTable[item][0] == 1) {
                        CellRenderer.setCellTextById(27, 1 + row * 20, 107);
                        CellRenderer.setCellValue(27, 1 + row * 20, 15, 0);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, -1);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, -1);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                        break;
                    }
                    // Towers of any other type are blocked with text 263 when getTypeLimit for
                    // that type is positive.
                    if (GameScreen.towerTable[item][0] != 1 && MapLoader2.getTypeLimit(0, 1, GameScreen.towerTable[item][0]) > 0) {
                        CellRenderer.setCellTextById(27, 1 + row * 20, 263);
                        CellRenderer.setCellValue(27, 1 + row * 20, 15, 0);
                        CellRenderer.setCellValue(27, 1 + row * 20, 18, -1);
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, -1);
                        CellRenderer.setFlag4(27, 1 + row * 20, false);
                        break;
                    }
                    GameScreen.a(GameScreen.towerTable, row, item, GameScreen.shopTab, 17, 19);
                    // The price from column 17 is formatted for localeIndex with a no-break space
                    // as separator.
                    CellRenderer.setCellText(27, 1 + row * 20, Engine.formatNumber(GameScreen.towerTable[item][17], GameScreen.localeIndex, "\u00a0"));
                    CellRenderer.setFlag4(27, 1 + row * 20, true);
                    if (GameScreen.towerTable[item][16] == 0) {
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 73);
                    } else {
                        CellRenderer.setCellValue(27, 1 + row * 20, 19, 48);
                    }
                    CellRenderer.setCellValue(27, 1 + row * 20, 18, 23);
                    CellRenderer.setCellValue(27, 1 + row * 20, 20, 0);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * previousUiState keeps the state before the last real change; setting the same state again leaves previousUiState
     * alone.
     */
    static void changeState(int state) {
        if (state != GameScreen.uiState) {
            GameScreen.previousUiState = GameScreen.uiState;
            GameScreen.uiState = state;
        }
    }

    /**
     * Returns the lowest index in 0..9 whose cwk entry is null, or -1 when all ten hold text;
     * setGameScreenNullSlot frees an entry.
     */
    public static int findFreeSlot() {
        int slot = -1;
        for (int i = 0; i < 10; ++i) {
            if (GameScreen.cwk[i] != null) continue;
            slot = i;
            break;
        }
        return slot;
    }

    /**
     * Claims a scroll slot for text: from now on findSlotByName(text) returns it, until
     * setGameScreenNullSlot clears it. cwm keeps the box width and cwn starts at 20.
     */
    public static void assignSlot(int slot, String text, int width) {
        GameScreen.cwi[slot] = 0;
        GameScreen.cwj[slot] = 0;
        GameScreen.cwk[slot] = text;
        GameScreen.cwl[slot] = 0;
        GameScreen.cwm[slot] = width;
        GameScreen.cwn[slot] = 20;
    }

    /**
     * Shows layer 18 and sets coz. Needs a selected unit: getUpgradeCost is called on it even
     * though the string made from the result is discarded.
     */
    public static void openMenuScreen() {
        String.valueOf(Entity.selectedUnit.getUpgradeCost());
        TaskManager.setLayerState(18, true, true);
        GameScreen.coz = true;
    }

    /**
     * Starts layer 65's slide out from position 0; tickGauge65 raises it until 120 and then hides
     * the layer.
     */
    static void stopGauge65() {
        TaskManager.setLayerBit0Type(65, (byte)2);
        GameScreen.layerStates[65][2] = 0;
    }

    /**
     * Deep-copies one cell from source to target on the same panel: a new data array, the flag
     * value and a new String, so later edits to one cell do not touch the other.
     */
    static void copySpriteSlot(int panel, int source, int target) {
        GameScreen.cellData[panel][target] = null;
        // The new array is sized from altCellTable[panel][source] while the loop copies cellData's
        // source length, so the two lengths must match.
        GameScreen.cellData[panel][target] = new short[GameScreen.altCellTable[panel][source].length];
        for (int i = 0; i < GameScreen.cellData[panel][source].length; ++i) {
            GameScreen.cellData[panel][target][i] = GameScreen.cellData[panel][source][i];
        }
        GameScreen.cellFlags[panel][target] = GameScreen.cellFlags[panel][source];
        // A null source text leaves any text the target already had.
        if (GameScreen.cellText[panel][source] != null) {
            GameScreen.cellText[panel][target] = new String(GameScreen.cellText[panel][source]);
        }
    }

    /**
     * Slot (2,0) is shown only while sz() holds and no event quest is running. Slot (2,1) follows
     * the build's switch, GameConfig.cheatsEnabled. While no window is over the SuperLayer the
     * soft keys press its buttons: the left one Pause, the right one Cheats where it shows (else
     * the right one is the corner's menu key and the shop's way back).
     */
    public static void handleOptionsScreen(int event, int action) {
        if (event == 0) {
            // On opening, cell 0 is enabled only when the game loop is idle and the player unit is
            // ready.
            CellRenderer.setEnabled(2, 0, GameLoop.isIdle());
            if (CellRenderer.isEnabled(2, 0)) {
                CellRenderer.setEnabled(2, 0, GameScreen.isPlayerUnitReady());
            }
        }
        if (event == 2) {
            // A set busy flag is cleared and cell 0 rechecked against idle before the next line
            // sets it again.
            if (GameLoop.isFlagSet()) {
                GameLoop.clearBusyFlag();
                CellRenderer.setEnabled(2, 0, GameLoop.isIdle());
            }
            // Recomputed on every update, so cell 0 follows the unit and quest state as they
            // change.
            CellRenderer.setEnabled(2, 0, GameScreen.isPlayerUnitReady() && !BattleLogic.isInEventQuest());
            CellRenderer.setEnabled(2, 1, GameConfig.cheatsEnabled);
            // When keys 18 and 19 are both pressed, 18 wins and picks button 0.
            int button = Engine.isKeyPressed(18) ? 0 : Engine.isKeyPressed(19) ? 1 : -1;
            // A press counts only while window 2 is the top layer and no modal is up; clearKeys
            // keeps the same press from being read again this frame.
            if (button >= 0 && CellRenderer.isEnabled(2, button) && TaskManager.getTopLayer() == 2 && !GameScreen.isModal()) {
                TaskManager.sendTaskAck(2, button);
                Engine.clearKeys();
            }
        }
        if (event == 5) {
            switch (action) {
                case 0: {
                    GameScreen.openMenu(true);
                    break;
                }
                case 1: {
                    // Action 1 checks cheatsEnabled again, so a press arriving while it is off
                    // does nothing.
                    if (GameConfig.cheatsEnabled) {
                        GameScreen.playSound(60, false);
                        TaskManager.sendTaskEvent(29, true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Clears flag 1 on every type-6 cell of every panel, unless any of layers 60, 70, 18, 64 or 20
     * is visible or csY is set.
     */
    static void clearSpriteFlags() {
        if (!TaskManager.isLayerVisible(60) && !TaskManager.isLayerVisible(70) && !TaskManager.isLayerVisible(18) && !TaskManager.isLayerVisible(64) && !TaskManager.isLayerVisible(20) && !GameScreen.csY) {
            // Nothing is cleared while cellData is null.
            if (GameScreen.cellData != null) {
                for (int panel = 0; panel < GameScreen.cellData.length; ++panel) {
                    GameScreens2.clearSpriteFlagsOf(panel);
                }
            }
        }
    }

    /**
     * Linear search over the ten cwk entries for an equal string; equals compares content, so a
     * different String object with the same characters matches. Returns -1 when there is none.
     */
    public static int findSlotByName(String text) {
        int slot = -1;
        for (int i = 0; i < 10; ++i) {
            if (GameScreen.cwk[i] != null && text.equals(GameScreen.cwk[i])) {
                slot = i;
                break;
            }
        }
        return slot;
    }

    /**
     * Starts layer 66's slide out from 0; tickGauge66Alt raises it until 120 and then hides the
     * layer.
     */
    static void stopGauge66() {
        TaskManager.setLayerBit0Type(66, (byte)2);
        GameScreen.layerStates[66][2] = 0;
    }

    static void showOverlay(int id, int x, int y) {
        GameScreen.a(Engine.getTextById(id), x, y, 0, 0);
    }

    static boolean checkScreenRegion(int x, int y) {
        return GameScreen.isWithinScreen(x, y, 0, 0);
    }

    /**
     * Starts layer 68's slide out from 0; tickGauge68 lowers it until -150 and then hides the
     * layer.
     */
    static void stopGauge68() {
        TaskManager.setLayerBit0Type(68, (byte)2);
        GameScreen.layerStates[68][2] = 0;
    }

    /**
     * Everything is switched off first, then enabled again only when sz() holds. hasNewActiveList becomes true
     * when any entry has field 11 equal to 1.
     */
    static void updateButtons() {
        CellRenderer.setCellEnabled(6, 5, false);
        CellRenderer.setFlag18(6, 2, false);
        CellRenderer.setCellEnabled(6, 1, false);
        CellRenderer.setCellEnabled(6, 4, false);
        CellRenderer.setCellValue(6, 0, 19, 13);
        // Only players other than 0 get cell 3's fields 18, 19, 7 and 9 set; player 0 keeps
        // whatever cell 3 had.
        if (GameScreen.currentPlayer != 0) {
            CellRenderer.setCellValue(6, 3, 18, 23);
            CellRenderer.setCellValue(6, 3, 19, 44);
            CellRenderer.setCellValue(6, 3, 7, 0);
            CellRenderer.setCellValue(6, 3, 9, 1);
        }
        // All the settings in this block need a ready unit; without one everything stays in its
        // off state from above.
        if (GameScreen.isPlayerUnitReady()) {
            CellRenderer.setFlag18(6, 2, GameScreen.currentPlayer == 0);
            CellRenderer.setCellEnabled(6, 1, GameScreen.currentPlayer == 0);
            // Cell 2 shows the number of active layers as text.
            CellRenderer.setCellText(6, 2, "" + GameScreen.activeLayerCount);
            GameScreen.hasNewActiveList = false;
            // The search stops at the first entry flagged 1.
            for (int i = 0; i < GameScreen.activeLayerCount; ++i) {
                if (GameScreen.listData[GameScreen.activeLayers[i]][11] == 1) {
                    GameScreen.hasNewActiveList = true;
                    break;
                }
            }
            if (GameScreen.hasNewActiveList) {
                CellRenderer.setCellEnabled(6, 4, GameScreen.currentPlayer == 0);
                CellRenderer.setCellValue(6, 0, 19, 14);
            }
        }
        // & evaluates both sides; with booleans the result is the same as &&.
        CellRenderer.setEnabled(6, 0, GameScreen.isPlayerUnitReady() & GameScreen.currentPlayer == 0);
        CellRenderer.setEnabled(6, 3, GameScreen.isPlayerUnitReady());
        CellRenderer.setCellEnabled(6, 7, GameScreen.isPlayerUnitReady() & GameScreen.currentPlayer == 0);
        CellRenderer.setCellEnabled(6, 8, GameScreen.isPlayerUnitReady() & GameScreen.currentPlayer == 0);
        // This reads as (all lists done and none running) or (level 40 and none running).
        if (GameScreen.stageIndex >= GameScreen.capacity && GameScreen.activeLayerCount <= 0 || GameScreen.player.values[7] >= 40 && GameScreen.activeLayerCount <= 0) {
            CellRenderer.setCellValue(6, 0, 10, 0);
            CellRenderer.setFlag18(6, 2, false);
        }
    }

    /**
     * Keeps cellData, cellFlags and cellText for the panel at the same length. Shrinking drops
     * slots from the end, and new slots stay null until filled.
     */
    static void resizeSpriteArrays(int panel, int size) {
        // The same size returns at once, keeping the existing arrays.
        if (size == GameScreen.cellData[panel].length) {
            return;
        }
        short[][] slots = new short[size][];
        short[] types = new short[size];
        String[] texts = new String[size];
        // Copies up to the smaller of the old and new lengths.
        for (int i = 0; i < GameScreen.cellData[panel].length && i < size; ++i) {
            slots[i] = GameScreen.cellData[panel][i];
            types[i] = GameScreen.cellFlags[panel][i];
            texts[i] = GameScreen.cellText[panel][i];
        }
        // The three arrays are replaced together, so they keep one length per panel.
        GameScreen.cellData[panel] = slots;
        GameScreen.cellFlags[panel] = types;
        GameScreen.cellText[panel] = texts;
    }

    /**
     * Maps a position in window 4's list to its layer id through activeLayers, then handles that
     * as the selected entry.
     */
    static void selectItem(int index) {
        GameScreen.selectedDragonId = GameScreen.activeLayers[index];
        GameScreens2.onSelectedEntry();
    }

    /**
     * Leaves the unit menu: plays a sound, and for a selected unit of any category but 2 sets map
     * mode 1 and clicks on it; then hides layers 70 and 64 and resumes the cursor.
     */
    public static void returnToGame() {
        GameScreen.playSound(68, false);
        if (Entity.selectedUnit != null && Entity.selectedUnit.category != 2) {
            MapActions.setMode((byte)1);
            // The click is at the unit's screen position: world x minus cameraX plus size * 24,
            // and world y minus cameraY. Size 2 at x 300 with cameraX 100 gives 248.
            MapLoader2.handleClick(Entity.selectedUnit.posX - GameScreen.cameraX + Entity.selectedUnit.size * 24, Entity.selectedUnit.posY - GameScreen.cameraY);
        }
        TaskManager.setLayerState(70, false, true);
        TaskManager.setLayerState(64, false, true);
        GameScreen.resumeCursor();
    }

    /**
     * Starts layer 69's slide in from 150; tickGauge69Alt lowers it to its rest point, 150 less 37
     * per active layer.
     */
    static void startGauge69() {
        TaskManager.setLayerBit0Type(69, (byte)1);
        GameScreen.layerStates[69][2] = Engine.toFixed(150);
    }

    /**
     * count must come from countItems for the same category; more matches than count would overrun
     * unlockedShopItems. The totals 11, 4, 12 and 0 must match countItems.
     */
    public static void fillSelectionList(int count, int category) {
        GameScreen.unlockedShopItems = new int[count];
        int total = 0;
        int filled = 0;
        switch (category) {
            case 0: {
                // Each total is how many rows of table 14 are scanned for that category;
                // countItems uses the same totals.
                total = 11;
                break;
            }
            case 1: {
                total = 4;
                break;
            }
            case 2: {
                total = 12;
                break;
            }
            case 3: {
                // Category 3 scans no rows, so the array stays as allocated, all zeros.
                total = 0;
                break;
            }
            default:
                break;
        }
        for (int i = 0; i < total; ++i) {
            // Each row's entry in the category's column of table 14 becomes an item index through
            // findIndexInTable2, and unlocked items are kept in table order.
            int item = GameActions.findIndexInTable2(GameActions.getTableCell(14, i, category));
            if (GameLoop.isUnlocked(item)) {
                GameScreen.unlockedShopItems[filled] = item;
                ++filled;
            }
        }
    }

    /**
     * Handler for the window on layer 68: event 2 marks the panel dirty and steps layer 68, action
     * 2 plays a sound and dispatches event 49, and events 6 and 7 slide the layer in and out.
     */
    public static void handleScreenEvent(int event, int action) {
        if (event == 0) {
            GameScreens2.clearSpriteFlags();
        }
        if (event == 2) {
            CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
            GameScreens2.tickGauge68();
        }
        if (event == 5) {
            switch (action) {
                case 2: {
                    GameScreen.playSound(60, false);
                    LevelLogic.dispatchEvent(49, -1, -1, -1);
                    break;
                }
                default:
                    break;
            }
        }
        if (event == 6) {
            GameScreens2.startGauge68Alt();
        }
        if (event == 7) {
            GameScreens2.stopGauge68();
        }
    }

    /**
     * Draws panel 27 clipped to the squad panel rectangle.
     */
    public static void drawScene(boolean forceRedraw) {
        // saveViewport keeps the clip in force before this change in cvZ.
        GameScreens2.saveViewport(GameScreen.squadPanelRect[0], GameScreen.squadPanelRect[1], GameScreen.squadPanelRect[2], GameScreen.squadPanelRect[3]);
        if (!GameScreen.touchMode) {
            // Outside touch mode clipRect takes the panel rectangle and its height is stretched to
            // reach Config.bAH: top 40 with bAH 300 gives a height of 260.
            System.arraycopy(GameScreen.squadPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
            GameScreen.clipRect[3] = Config.bAH - GameScreen.clipRect[1];
        }
        // cvZ holds a single saved clip, so this second save replaces the first, and the restore
        // below then brings back the panel rectangle rather than the clip from before the call.
        if (GameScreen.touchMode && !GameScreen.overlayDrawn && GameScreen.clipActive && GameScreen.bypassActive) {
            GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], GameScreen.clipRect[2], GameScreen.clipRect[3]);
        }
        GameScreens2.refreshPanel27();
        // Puts back the clip held in cvZ.
        GameScreens2.restoreViewport();
        // When clipActive and bypassActive are both set, the method returns with the clip still
        // set to clipRect.
        if (GameScreen.clipActive && GameScreen.bypassActive) {
            GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], GameScreen.clipRect[2], GameScreen.clipRect[3]);
        }
    }

    /**
     * Shows layer 18 like openMenuScreen but without setting coz; also needs a selected unit.
     */
    public static void openSettings() {
        String.valueOf(Entity.selectedUnit.getUpgradeCost());
        TaskManager.setLayerState(18, true, true);
    }

    /**
     * Runs the action stored at menuActions[index]; values with no case do nothing.
     */
    public static void handleMenuAction(int index) {
        int action = GameScreen.menuActions[index];
        switch (action) {
            case 0: {
                GameScreens2.returnToGame();
                break;
            }
            case 1: {
                GameScreen.playSound(60, false);
                // Action 1 opens squad selection mode 3 for the selected unit's variant;
                // handleMenuSelect uses mode 1.
                ScreenController.selectSquad(3, Entity.selectedUnit.variant);
                break;
            }
            case 2: {
                GameScreen.playSound(60, false);
                GameScreens2.openMenuScreen();
                break;
            }
            case 3: {
                GameScreen.playSound(60, false);
                GameScreens2.showPurchase(false);
                break;
            }
            case 5: {
                // Action 5 clears selectedIndex before opening layer 18.
                GameScreen.selectedIndex = -1;
                GameScreen.playSound(60, false);
                GameScreens2.openSettings();
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9: {
                GameScreen.playSound(60, false);
                Entity.resetAllUnits();
                // Actions 6 to 9 become selectedIndex 0 to 3, so action 8 gives 2, after every
                // unit is reset.
                GameScreen.selectedIndex = action - 6;
                TaskManager.sendTaskEvent(57, true);
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13: {
                // Actions 10 to 13 likewise give selectedIndex 0 to 3 and open layer 18 with coz
                // set.
                GameScreen.selectedIndex = action - 10;
                GameScreen.playSound(60, false);
                GameScreens2.openMenuScreen();
                break;
            }
            case 14: {
                GameScreen.playSound(60, false);
                Entity.resetAllUnits();
                // Action 14 asks for transition 6 only with a selected unit outside category 2 and
                // a free squad slot on the type-one actor; the selection is cleared either way.
                if (Entity.selectedUnit != null && Entity.selectedUnit.category != 2 && ActorHandler.findActorTypeOne().hasFreeSquadSlot()) {
                    GameFlow.requestTransition(6);
                }
                MapActions.clearSelectionState();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws text into a box. Mode 2 wraps it, 3 uses a single line that scrolls sideways, 4 uses a
     * vertically scrolling box, 5 draws one wrapped line, and any other mode draws it plain.
     * Several parameters are not read. The text is stored in GameScreen.styledText, which the helpers
     * read and parseInlineMarkers rewrites.
     */
    static void drawStyledText(Graphics graphics, String text, int x, int y, int width, int height, int vAlign, int hAlign, int fontId, int color, int mode, int ignoredStyle, int lineIndex, int scrollBar, int ignoredX, int ignoredY, int autoScroll, int ignoredFlags) {
        // A null text draws nothing and leaves styledText as it was.
        if (text == null) {
            return;
        }
        int anchor = 0;
        int unusedOffset = 0;
        int drawX = 0;
        int drawY = 0;
        // Same vertical mapping as drawAlignedText: TOP, VCENTER or BOTTOM with the matching edge.
        switch (vAlign) {
            case 0: {
                anchor = 16;
                drawY = y;
                break;
            }
            case 1: {
                anchor = 2;
                drawY = y + (height >> 1);
                break;
            }
            case 2: {
                anchor = 32;
                drawY = y + height;
                break;
            }
            default:
                break;
        }
        // Same horizontal mapping as drawAlignedText.
        switch (hAlign) {
            case 0: {
                anchor |= 4;
                drawX = x;
                break;
            }
            case 1: {
                anchor |= 1;
                drawX = x + (width >> 1);
                break;
            }
            case 2: {
                anchor |= 8;
                drawX = x + width;
                break;
            }
            default:
                break;
        }
        GameScreen.styledText = text;
        SpriteSheet sheet = GameScreens2.getTextSheet(fontId);
        // A negative color keeps the sheet's current palette.
        if (color >= 0) {
            sheet.setPalette(color);
        }
        if (mode == 2) {
            // Markers are replaced before wrapping, so the wrap measures the no-break space runs
            // they leave.
            GameScreens2.parseInlineMarkers(width, height, sheet);
            short[] lines = sheet.wrapText(GameScreen.styledText, width, height, false);
            // For locale index 17 the text is drawn with palette 11, 2 pixels right and down, and
            // the previous palette is put back afterwards.
            if (GameScreen.localeIndex == 17) {
                int previousColor = sheet.getPalette();
                sheet.setPalette(11);
                sheet.drawText(graphics, GameScreen.styledText, lines, drawX + 2, drawY + 2, 0, -1, anchor);
                sheet.setPalette(previousColor);
            } else {
                sheet.drawText(graphics, GameScreen.styledText, lines, drawX, drawY, 0, -1, anchor);
            }
        } else if (mode == 3) {
            // The raw box and alignment are passed on, because drawAlignedText works out its own
            // anchor and point.
            GameScreens2.drawAlignedText(graphics, GameScreen.styledText, x, y, width, height, vAlign, hAlign, sheet);
        } else if (mode == 4) {
            // Vertically scrolling text box
            short[] lines = sheet.wrapText(GameScreen.styledText, width, height, false);
            // lineHeight includes the spacing between lines.
            int lineHeight = sheet.getLineHeight() + sheet.getLineSpacing();
            // textHeight is the wrapped block's height plus one box height, plus half the spare
            // space when the block is shorter than the box: 3 lines of 14 in a 60-high box give 42
            // + 60 = 102, then (60 - 42) / 2 = 9, so 111.
            int textHeight = lines[0] * lineHeight + height;
            if (height > lines[0] * lineHeight) {
                textHeight += (height - lines[0] * lineHeight) / 2;
            }
            // The clip keeps the scrolled text inside the box until it is reset below.
            Engine.setClip(x, y, width, height);
            // Scrolling down stops by itself once the position passes textHeight - 4.
            if (GameScreen.scrollDown && GameScreen.scrollPosition > textHeight - 4) {
                GameScreen.scrollDown = false;
            }
            // When the box's bottom has reached textHeight, the text is drawn one textHeight
            // lower, so its start comes into the box again from below.
            if (GameScreen.scrollPosition < textHeight && GameScreen.scrollPosition + height >= textHeight) {
                sheet.drawText(graphics, GameScreen.styledText, lines, drawX, drawY + textHeight - GameScreen.scrollPosition, 0, -1, anchor);
            } else {
                sheet.drawText(graphics, GameScreen.styledText, lines, drawX, drawY - GameScreen.scrollPosition, 0, -1, anchor);
            }
            // When the next automatic step would reach textHeight, the position and the
            // auto-scroll delay go back to 0.
            if (GameScreen.scrollPosition + 50 * Engine.frameTime / 1000 >= textHeight) {
                GameScreens2.resetSlider();
            }
            // With autoScroll 1 the text first waits 21 calls while autoScrollDelay counts up past
            // 20, then moves 50 per 1000 of frame time: a frameTime of 50 gives 2 per call.
            if (autoScroll == 1) {
                if (GameScreen.autoScrollDelay > 20) {
                    GameScreen.scrollPosition += 50 * Engine.frameTime / 1000;
                } else {
                    ++GameScreen.autoScrollDelay;
                }
            }
            // Keys are read only while layer 13 is hidden. Keys 2 or 14 scroll down and 1 or 8 up,
            // turning the other direction off; releasing them ends that direction.
            if (!TaskManager.isLayerVisible(13)) {
                if (!Engine.isKeyPressed(2) && !Engine.isKeyPressed(14)) {
                    if (!Engine.isKeyPressed(1) && !Engine.isKeyPressed(8)) {
                        if (!Engine.isKeyReleased(2) && !Engine.isKeyReleased(14)) {
                            if (Engine.isKeyReleased(1) || Engine.isKeyReleased(8)) {
                                GameScreen.scrollUp = false;
                            }
                        } else {
                            GameScreen.scrollDown = false;
                        }
                    } else {
                        GameScreen.scrollUp = true;
                        GameScreen.scrollDown = false;
                    }
                } else {
                    GameScreen.scrollDown = true;
                    GameScreen.scrollUp = false;
                }
                if (GameScreen.scrollUp) {
                    // Manual scrolling adds 1 to the timed step, so it still moves when 50 *
                    // frameTime / 1000 rounds down to 0.
                    GameScreen.scrollPosition -= 50 * Engine.frameTime / 1000 + 1;
                    if (GameScreen.scrollPosition <= 0) {
                        GameScreen.scrollPosition = 0;
                    }
                }
                if (GameScreen.scrollDown) {
                    // A long key hold can carry the position past textHeight; the check at the end
                    // of the next call then resets it.
                    GameScreen.scrollPosition += 50 * Engine.frameTime / 1000 + 1;
                    if (GameScreen.scrollPosition <= 0) {
                        GameScreen.scrollPosition = 0;
                    }
                }
            }
            // The clip is reset to the full screen, not to the one before the call.
            Engine.setClip(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight());
            if (scrollBar == 1) {
                GameScreen.a(graphics, 15497216, 16441517, x + width, y, 7, height, width, height, 0, GameScreen.scrollPosition, width, textHeight / 2);
            }
        } else if (mode == 5) {
            // Draws a single line of the wrapped text
            int metrics = CellRenderer.computeTextSize(GameScreen.styledText, width, height, sheet);
            // computeTextSize packs the line count in the high 16 bits and the line height in the
            // low 16 bits: 0x0003000E is 3 lines of 14.
            int lineCount = metrics >> 16 & 0xffff;
            int lineHeight = metrics & 0xffff;
            int line = lineIndex;
            // A lineIndex outside 0..lineCount-1 draws nothing.
            if (line >= 0 && line < lineCount) {
                short[] lines = sheet.wrapText(GameScreen.styledText, width, height);
                sheet.drawText(graphics, GameScreen.styledText, lines, drawX, drawY, lineHeight * line, lineHeight, anchor);
            }
        } else {
            // Any other mode also strips markers and then draws the text with one drawString call
            // at the computed anchor.
            GameScreens2.parseInlineMarkers(width, height, sheet);
            if (GameScreen.localeIndex == 17) {
                int previousColor = sheet.getPalette();
                sheet.setPalette(11);
                sheet.drawString(graphics, GameScreen.styledText, drawX + 2, drawY + 2, anchor);
                sheet.setPalette(previousColor);
            } else {
                sheet.drawString(graphics, GameScreen.styledText, drawX, drawY, anchor);
            }
        }
    }

    /**
     * Action 2 opens layer 18; action 6 charges for resetting the selected unit's timer.
     */
    public static void handleTradeAction(int index) {
        switch (GameScreen.menuActions[index]) {
            case 2: {
                GameScreen.playSound(60, false);
                GameScreens2.openMenuScreen();
                break;
            }
            case 6: {
                int price = Entity.selectedUnit.getTimeLeftRating();
                GameScreen.purchaseType = 1;
                GameScreen.purchaseTarget = Entity.selectedUnit;
                // The coin total is kept as two 16-bit halves in values[1] and [2], joined high
                // then low and passed through rotateRightXor; & 0xffff keeps a negative low half
                // from filling the high bits with ones. coinShortfall is the price minus that
                // total.
                GameScreen.coinShortfall = price - GameLoop.rotateRightXor(GameScreen.player.values[1] << 16 | GameScreen.player.values[2] & 0xffff);
                // The timer resets and the HUD buttons are rebuilt only when canSpend succeeds.
                if (GameScreen.canSpend(true, price)) {
                    Entity.selectedUnit.resetTimer();
                    ScreenController.setupHudButtons();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Counts unlocked items over the same table 14 rows and totals as fillSelectionList, so the
     * count it returns is the length that method needs.
     */
    public static int countItems(int category) {
        int total = 0;
        int count = 0;
        switch (category) {
            case 0: {
                total = 11;
                break;
            }
            case 1: {
                total = 4;
                break;
            }
            case 2: {
                total = 12;
                break;
            }
            case 3: {
                total = 0;
                break;
            }
            default:
                break;
        }
        // An unknown category keeps total 0 and so counts 0.
        for (int i = 0; i < total; ++i) {
            if (GameLoop.isUnlocked(GameActions.findIndexInTable2(GameActions.getTableCell(14, i, category)))) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Slows the squad list's scroll by this frame's time.
     */
    public static void tickScroll() {
        GameScreen.squadList.decelerate(Engine.frameTime);
    }

    /**
     * Prices an item of a shop category with a percent discount and passes the cost and currency
     * on. Categories 0 and 2 refuse items above the player's level value unless ignoreShopLimits
     * is set; 1 and 3 do not check the level here.
     */
    public static boolean tryUseSkill(int item, int category, int discount) {
        int cost = 0;
        int currency = -1;
        switch (category) {
            case 0: {
                if (GameScreen.shopItems[item][13] > GameScreen.player.values[7] && !GameScreen.ignoreShopLimits) {
                    return false;
                }
                int price = GameScreen.shopItems[item][6];
                currency = GameScreen.shopItems[item][5];
                // Integer division drops the fraction of the discount: 250 with 20 gives 250 - 50
                // = 200, and 99 with 10 gives 99 - 9 = 90.
                cost = price - price * discount / 100;
                break;
            }
            case 1: {
                // Category 1 reads the price from column 17 and the currency from column 16, the
                // columns buildScrollList uses for tab 1.
                int price = GameScreen.templeTable[item][17];
                currency = GameScreen.templeTable[item][16];
                cost = price - price * discount / 100;
                break;
            }
            case 2: {
                if (GameScreen.stableTable[item][17] > GameScreen.player.values[7] && !GameScreen.ignoreShopLimits) {
                    return false;
                }
                int price = GameScreen.stableTable[item][9];
                currency = GameScreen.stableTable[item][8];
                cost = price - price * discount / 100;
                break;
            }
            case 3: {
                int price = GameScreen.towerTable[item][17];
                currency = GameScreen.towerTable[item][16];
                cost = price - price * discount / 100;
                break;
            }
            default:
                break;
        }
        // purchaseType, purchaseId and purchaseTarget are set before the final call, so they
        // change whether or not it succeeds; an unknown category reaches it with cost 0 and
        // currency -1.
        GameScreen.purchaseType = 2;
        GameScreen.purchaseId = item;
        GameScreen.purchaseTarget = Entity.selectedUnit;
        return GameScreen.c(currency == 0, cost);
    }

    /**
     * Fills a gradient rectangle from a cell's data: fields 2 and 3 plus the offsets give the
     * position, 5 and 6 the size, 9 to 12 the start colour's bytes, 13 to 16 the end colour's, and
     * field 8 the direction.
     */
    static void drawSpriteRect(int panel, int slot, int offsetX, int offsetY) {
        short[] data = GameScreen.cellData[panel][slot];
        int x = data[2] + offsetX;
        int y = data[3] + offsetY;
        short width = data[5];
        short height = data[6];
        // The start and end alphas are also kept on their own as fromAlpha and toAlpha.
        int startAlpha = data[9] & 0xff;
        // Each field is masked to 8 bits and shifted into 0xAARRGGBB order: fields 255, 16, 32 and
        // 48 give 0xFF102030.
        int startColor = startAlpha << 24 | (data[10] & 0xff) << 16 | (data[11] & 0xff) << 8 | data[12] & 0xff;
        int fromAlpha = startAlpha;
        int endAlpha = data[13] & 0xff;
        int endColor = endAlpha << 24 | (data[14] & 0xff) << 16 | (data[15] & 0xff) << 8 | data[16] & 0xff;
        int toAlpha = endAlpha;
        int direction = 16;
        // Field 8's 0 to 3 map to 16, 32, 4 and 8, the values of Graphics TOP, BOTTOM, LEFT and
        // RIGHT; any other value keeps 16.
        switch (data[8]) {
            case 0: {
                direction = 16;
                break;
            }
            case 1: {
                direction = 32;
                break;
            }
            case 2: {
                direction = 4;
                break;
            }
            case 3: {
                direction = 8;
                break;
            }
            default:
                break;
        }
        if (fromAlpha == 255 && toAlpha == 255) {
            Engine.fillGradient(x, y, width, height, startColor, endColor, direction);
        } else {
            Engine.fillGradient(x, y, width, height, startColor, endColor, direction);
        }
    }

    /**
     * Stores the current clip in cvZ and sets a new one. cvZ holds only one clip, so a second call
     * before restoreViewport replaces the first saved clip.
     */
    static void saveViewport(int x, int y, int width, int height) {
        GameScreen.cvZ[0] = Engine.getClipX();
        GameScreen.cvZ[1] = Engine.getClipY();
        GameScreen.cvZ[2] = Engine.getClipWidth();
        GameScreen.cvZ[3] = Engine.getClipHeight();
        Engine.setClip(x, y, width, height);
    }

    /**
     * Shows or hides a tab-0 row's detail cells, 11 to 18. Cells 14 and 15 change only when table
     * 9 gives the item an icon other than 15 there, the same test buildScrollList applies. Reads
     * unlockedShopItems, so it needs the tab-0 list.
     */
    public static void setItemEnabled(int row, boolean visible) {
        CellRenderer.setEnabled(27, 11 + row * 20, visible);
        CellRenderer.setFlag18(27, 12 + row * 20, visible);
        CellRenderer.setCellEnabled(27, 16 + row * 20, visible);
        CellRenderer.setFlag18(27, 17 + row * 20, visible);
        CellRenderer.setFlag18(27, 18 + row * 20, visible);
        CellRenderer.setCellEnabled(27, 13 + row * 20, visible);
        int item = GameScreens2.getSelectedItem(row);
        if (GameActions.getTable(9)[item][2] != 15) {
            CellRenderer.setCellEnabled(27, 14 + row * 20, visible);
        }
        if (GameActions.getTable(9)[item][3] != 15) {
            CellRenderer.setCellEnabled(27, 15 + row * 20, visible);
        }
    }

    /**
     * Sets the bar's maximum and starts its animation again from 0, so updateProgressBar runs
     * until progressAnimTime reaches 1000.
     */
    public static void setPendingIndex(int value) {
        GameScreen.progressBarMax = value;
        GameScreen.progressAnimTime = 0;
    }

    /**
     * Sets the clip back to the one the last saveViewport stored.
     */
    static void restoreViewport() {
        Engine.setClip(GameScreen.cvZ[0], GameScreen.cvZ[1], GameScreen.cvZ[2], GameScreen.cvZ[3]);
    }

    /**
     * Writes into measureBuf the filled part of a gauge cell as x, y, width and height. Field 10
     * chooses a horizontal (0) or vertical (1) fill; fields 8 and 9 are the full width and height.
     * Any other field 10 leaves measureBuf unchanged, so the caller clips to whatever it held.
     */
    static void computeSpriteDrawRect(int panel, int slot, int offsetX, int offsetY) {
        short[] data = GameScreen.cellData[panel][slot];
        short max = data[15];
        short min = data[14];
        short value = data[16];
        // A positive field 17 fills from the right or bottom instead of the left or top.
        int reversed = data[17] > 0 ? 1 : 0;
        // toFixed comes before the division so the ratio keeps its fraction; max must differ from
        // min.
        int ratio = Engine.toFixed(value - min) / (max - min);
        switch (data[10]) {
            case 0: {
                int filled = Engine.fromFixed(ratio * data[8]);
                // Value 30 in range 0..120 on a width of 80 fills 20; reversed, x moves on by 80 -
                // 20 = 60 so the filled part ends at the right edge.
                if (reversed != 0) {
                    GameScreen.measureBuf[0] = data[2] + data[8] - filled;
                    GameScreen.measureBuf[1] = data[3];
                    GameScreen.measureBuf[2] = filled;
                    GameScreen.measureBuf[3] = data[9];
                    break;
                }
                GameScreen.measureBuf[0] = data[2];
                GameScreen.measureBuf[1] = data[3];
                GameScreen.measureBuf[2] = filled;
                GameScreen.measureBuf[3] = data[9];
                break;
            }
            // The vertical case does the same with height: reversed, y moves down by the unfilled
            // height.
            case 1: {
                int filled = Engine.fromFixed(ratio * data[9]);
                if (reversed != 0) {
                    GameScreen.measureBuf[0] = data[2];
                    GameScreen.measureBuf[1] = data[3] + data[9] - filled;
                    GameScreen.measureBuf[2] = data[8];
                    GameScreen.measureBuf[3] = filled;
                    break;
                }
                GameScreen.measureBuf[0] = data[2];
                GameScreen.measureBuf[1] = data[3];
                GameScreen.measureBuf[2] = data[8];
                GameScreen.measureBuf[3] = filled;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds the selected unit's buttons on panel 28. Cells 0 to 9 are switched off, then main
     * buttons are added upward from cell 0, counted by rows, and side cells from cell 7, counted
     * by sideRows. The counts end up in hudButtonCount and hudSideButtonCount.
     */
    public static void rebuildChoiceList28() {
        CellRenderer.restoreLayerCells(28);
        // With no selected unit the layer is only restored and the counts keep their earlier
        // values.
        if (Entity.selectedUnit == null) {
            return;
        }
        byte state = Entity.selectedUnit.category;
        boolean sellable = Entity.selectedUnit.canLevelUp();
        int occupied = Entity.selectedUnit.squadCount;
        int capacity = Entity.selectedUnit.squadCap;
        // queued is 1 when the unit's bitmap is positive, and then the cost button is left out.
        int queued = Entity.selectedUnit.bitmap > 0 ? 1 : 0;
        for (int i = 0; i <= 9; ++i) {
            CellRenderer.setEnabled(28, i, false);
        }
        int rows = 0;
        int sideRows = 0;
        switch (state) {
            // Category 2 gets two buttons, the one with second value 2 first and the one with 1
            // second.
            case 2: {
                GameScreen.addHudButton(28, 0, 2, 10, "", -1);
                ++rows;
                GameScreen.addHudButton(28, 0 + rows, 1, 14, "", -1);
                ++rows;
                break;
            }
            case 4:
            case 7: {
                // Categories 4 and 7 for player 0 list, in order: progress, cost, the category-7
                // button, the first squad member, the other members as side cells, the level-up
                // price, button 0 and finally button 1.
                if (GameScreen.currentPlayer == 0) {
                    // The progress button shows only when getProgressCapped is positive and never
                    // for category 7.
                    if (Entity.selectedUnit.getProgressCapped() > 0 && state != 7) {
                        GameScreen.addHudButton(28, 0 + rows, 9, 18, "", -1);
                        ++rows;
                    }
                    // The cost button needs an empty squad with nothing queued, outside category
                    // 7.
                    if (occupied == 0 && queued == 0 && state != 7) {
                        GameScreen.addHudButton(28, 0 + rows, 4, 12, "", -1);
                        // Price texts go to cell 10 + rows, beside the button just added in cell
                        // rows.
                        int price = Entity.selectedUnit.getCost();
                        CellRenderer.setFlag18(28, 10 + rows, true);
                        CellRenderer.setCellText(28, 10 + rows, GameScreen.formatPrice(price));
                        ++rows;
                    }
                    if (state == 7) {
                        GameScreen.addHudButton(28, 0 + rows, 2, 10, "", -1);
                        ++rows;
                    }
                    int frame = 0;
                    int animation = 0;
                    int first = 0;
                    // first becomes the lowest non-null squad slot; it stays 0 when no slot is
                    // filled.
                    if (occupied > 0) {
                        for (int i = 0; i < Entity.selectedUnit.squad.length; ++i) {
                            if (Entity.selectedUnit.squad[i] != null) {
                                first = i;
                                break;
                            }
                        }
                        GameScreen.a(28, 0 + rows, 6, frame, animation, "", -1);
                        CellRenderer.setCellFields18And19(28, 0 + rows, Entity.selectedUnit.squad[first].variant, Entity.selectedUnit.squad[first].props[9] + 2);
                        ++rows;
                    }
                    // Side cells start at slot 1 and skip first: slot 0 empty with members in 1
                    // and 3 shows 1 as the main cell and 3 as a side cell.
                    for (int i = 1; i < capacity; ++i) {
                        if (Entity.selectedUnit.squad[i] != null && i != first) {
                            GameScreen.a(28, 7 + sideRows, 6 + i, 0, 0, "", -1);
                            CellRenderer.setCellFields18And19(28, 7 + sideRows, Entity.selectedUnit.squad[i].variant, Entity.selectedUnit.squad[i].props[9] + 2);
                            ++sideRows;
                        }
                    }
                    // The level-up price comes from getLevelStat for the unit's kind, variant and
                    // level.
                    if (sellable && state != 7) {
                        GameScreen.addHudButton(28, 0 + rows, 3, 13, "", -1);
                        int value = GameActions.getLevelStat(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant, Entity.selectedUnit.level);
                        CellRenderer.setFlag18(28, 10 + rows, true);
                        CellRenderer.setCellText(28, 10 + rows, GameScreen.formatPrice(value));
                        ++rows;
                    }
                    if (state != 7) {
                        GameScreen.addHudButton(28, 0 + rows, 0, 17, "", -1);
                        ++rows;
                    }
                    // Button 1 is always last in this branch.
                    GameScreen.addHudButton(28, 0 + rows, 1, 14, "", -1);
                    ++rows;
                    break;
                }
                // Other players get button 1 first, then the squad.
                GameScreen.addHudButton(28, 0 + rows, 1, 14, "", -1);
                ++rows;
                int ready = 0;
                int frame = 0;
                int animation = 0;
                int first = 0;
                if (occupied > 0) {
                    for (int i = 0; i < Entity.selectedUnit.squad.length; ++i) {
                        if (Entity.selectedUnit.squad[i] != null) {
                            first = i;
                            break;
                        }
                    }
                    GameScreen.a(28, 0 + rows, 6, frame, animation, "", -1);
                    CellRenderer.setCellFields18And19(28, 0 + rows, Entity.selectedUnit.squad[first].variant, Entity.selectedUnit.squad[first].props[9] + 2);
                    ++rows;
                }
                // This loop has no check against first, and it counts in ready the members whose
                // doneFlag is set.
                for (int i = 1; i < capacity; ++i) {
                    if (Entity.selectedUnit.squad[i] != null) {
                        GameScreen.a(28, 7 + sideRows, 6 + i, 0, 0, "", -1);
                        CellRenderer.setCellFields18And19(28, 7 + sideRows, Entity.selectedUnit.squad[i].variant, Entity.selectedUnit.squad[i].props[9] + 2);
                        ++sideRows;
                        if (Entity.selectedUnit.squad[i].doneFlag) {
                            ++ready;
                        }
                    }
                }
                // && binds before ||: the button is added when an ad can be requested and the
                // unit's gtm is false, or during any event quest.
                if (GameActions.canRequestAd() && !Entity.selectedUnit.gtm || BattleLogic.isInEventQuest()) {
                    GameScreen.addHudButton(28, 0 + rows, 10, 18, "", -1);
                    ++rows;
                }
                break;
            }
            default:
                break;
        }
        // The counts are stored as bytes.
        GameScreen.hudButtonCount = (byte)rows;
        GameScreen.hudSideButtonCount = (byte)sideRows;
    }

    /**
     * Picks the text sheet for a font id: ids 1 to 4 give frameSets[0][1], and any other id gives
     * frameSets[0][2].
     */
    public static SpriteSheet getTextSheet(int fontId) {
        SpriteSheet sheet = null;
        if (fontId == 1) {
            // For locale indexes 7, 9, 15, 16 and 17 every branch leaves sheet null.
            switch (GameScreen.localeIndex) {
                case 7:
                case 9:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    sheet = GameScreen.frameSets[0][1];
                    break;
            }
        } else if (fontId == 2) {
            switch (GameScreen.localeIndex) {
                case 7:
                case 9:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    sheet = GameScreen.frameSets[0][1];
                    break;
            }
        } else if (fontId == 3) {
            switch (GameScreen.localeIndex) {
                case 7:
                case 9:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    sheet = GameScreen.frameSets[0][1];
                    break;
            }
        } else if (fontId == 4) {
            switch (GameScreen.localeIndex) {
                case 7:
                case 9:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    sheet = GameScreen.frameSets[0][1];
                    break;
            }
        } else {
            switch (GameScreen.localeIndex) {
                case 7:
                case 9:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    sheet = GameScreen.frameSets[0][2];
                    break;
            }
        }
        return sheet;
    }

    /**
     * Handles the per-row timers in rowCountdowns and steps the animation on the last slot of each row. rowCountdowns
     * must exist, so buildScrollList has to run first in mode 0.
     */
    static void updateScrollSprites() {
        for (int i = 0; i < GameScreen.cellData[27].length; ++i) {
            // row = i / 20, so cell 45 belongs to row 2.
            int row = i / 20;
            // -1000 means no countdown is running for the row; anything else is a live countdown.
            if (GameScreen.rowCountdowns[row] != -1000) {
                // A positive countdown goes down by the frame time; at 0 or below the row's
                // details close, two sounds play and the countdown returns to -1000.
                if (GameScreen.rowCountdowns[row] > 0) {
                    GameScreen.rowCountdowns[row] -= Engine.frameTime;
                } else {
                    GameScreen.playSound(50, false);
                    GameScreens2.setItemEnabled(row, false);
                    GameScreens2.noOpGauge(row, true);
                    GameScreen.rowCountdowns[row] = -1000;
                    GameScreen.playSound(60, false);
                }
                // While a countdown runs, the redraw flags are set so the list is drawn again.
                GameScreen.needsRedraw = true;
                GameScreen.bypassActive = true;
                // clipActive is the opposite of forceRedraw.
                GameScreen.clipActive = !GameScreen.forceRedraw;
                if (GameScreen.touchMode) {
                    GameScreen.overlayDrawn = true;
                }
            }
            short[] data = GameScreen.cellData[27][i];
            // The last slot of each row carries the row's animation
            if ((i + 1) % 20 == 0) {
                short sheetIndex = data[5];
                SpriteSheet sheet = GameScreen.itemSprites[sheetIndex];
                short frame = data[6];
                short animation = data[7];
                // A negative animation or a missing sheet leaves the cell as it is.
                if (animation >= 0 && sheet != null) {
                    int elapsed = data[12];
                    // With tickMode 1000, elapsed counts calls; otherwise it adds frame time.
                    if (Config.tickMode == 1000) {
                        ++elapsed;
                    } else {
                        elapsed += Engine.frameTime;
                    }
                    // Animations with bits 0x600 set play once: the bits are masked off to get the
                    // animation number, and frames advance only until the last one.
                    if ((animation & 0x600) != 0) {
                        int baseAnimation = animation & ~0x600;
                        int frameCount = sheet.getFrameCount(baseAnimation);
                        if (frame < frameCount - 1) {
                            // A frame lasts getFrameDuration times speedScale before the next one.
                            if (elapsed >= sheet.getFrameDuration(baseAnimation, frame) * GameScreen.speedScale) {
                                elapsed = 0;
                                data[6] = (short)((frame + 1) % frameCount);
                                // Reaching the last frame sets field 9 to 1.
                                if (data[6] == frameCount - 1) {
                                    data[9] = 1;
                                }
                            }
                        } else {
                            data[12] = 1;
                        }
                    } else {
                        // Other animations wrap with % frameCount.
                        int frameCount = sheet.getFrameCount(animation);
                        if (elapsed >= sheet.getFrameDuration(animation, frame) * GameScreen.speedScale) {
                            elapsed = 0;
                            data[6] = (short)((frame + 1) % frameCount);
                            // Each frame step switches this cell off again, the cell
                            // onSpriteAction turns on when a row is tapped.
                            CellRenderer.setCellEnabled(27, i, false);
                            // With no countdown running the row's gauge call is made; with one
                            // running the row's details are shown.
                            if (GameScreen.rowCountdowns[i / 20] == -1000) {
                                GameScreens2.noOpGauge(i / 20, true);
                            } else {
                                GameScreens2.setItemEnabled(i / 20, true);
                            }
                        }
                    }
                    // elapsed is written back to field 12 as a short on every call.
                    data[12] = (short)elapsed;
                }
            }
        }
    }

    /**
     * Starts layer 69's slide out from its rest point, 150 less 37 per active layer (2 layers give
     * 76); tickGauge69Alt raises it until 150 and hides the layer.
     */
    static void startGauge692() {
        TaskManager.setLayerBit0Type(69, (byte)2);
        int target = 150 - GameScreen.activeLayerCount * 37;
        GameScreen.layerStates[69][2] = Engine.toFixed(target);
    }

    /**
     * slot % 20 picks the column inside the row block. The item comes from unlockedShopItems in mode 0 and from
     * the tables for modes 1..3.
     */
    static void onSpriteAction(int row, int slot) {
        int rowIndex = row;
        int item = row;
        if (GameScreen.shopTab == 0) {
            item = GameScreens2.getSelectedItem(row);
        } else if (GameScreen.shopTab == 3) {
            item = GameActions.findIndexInTable4(GameActions.getTableCell(14, row, 4));
        } else if (GameScreen.shopTab == 2) {
            item = GameActions.findIndexInTable5(GameActions.getTableCell(14, row, 5));
        } else if (GameScreen.shopTab == 1) {
            item = GameActions.findIndexInTable3(GameActions.getTableCell(14, row, 6));
        }
        // Columns 0 and 5 open the row, 1 buys, and 11 closes a tab-0 row's details; other columns
        // do nothing.
        switch (slot % 20) {
            case 0:
            case 5: {
                Engine.clearKeys();
                // In touch mode columns 0 and 5 only set bypassActive and clear clipActive.
                if (GameScreen.touchMode) {
                    GameScreen.bypassActive = true;
                    GameScreen.clipActive = false;
                    break;
                }
                if (GameScreen.shopTab == 0) {
                    GameScreen.playSound(51, false);
                    GameScreens2.noOpGauge(rowIndex, false);
                    // Cell 19, the one carrying the row's animation, is switched on;
                    // updateScrollSprites switches it off at its next frame step.
                    CellRenderer.setCellEnabled(27, 19 + rowIndex * 20, true);
                    GameScreen.playSound(60, false);
                    // In mode 0 a second tap on a row collapses what the first tap expanded,
                    // through rowExpanded.
                    if (GameScreen.rowExpanded) {
                        GameScreen.rowExpanded = false;
                        GameScreens2.setItemEnabled(rowIndex, false);
                        if (!GameScreen.isPlayerUnitReady()) {
                            CellRenderer.setFastMode(true);
                        }
                    } else {
                        GameScreen.rowExpanded = true;
                        GameScreens2.setItemEnabled(rowIndex, true);
                    }
                    // The countdown is started for the row whether it has just opened or closed.
                    GameScreen.setRowCountdown(rowIndex);
                    break;
                }
                GameScreen.playSound(60, false);
                // Tab 1 also records the item as the purchase id before squad selection opens for
                // this tab and item.
                if (GameScreen.shopTab == 1) {
                    GameScreen.setPurchaseId(item);
                }
                ScreenController.selectSquad(GameScreen.shopTab, item);
                break;
            }
            case 1: {
                // The third argument is always 0 from here.
                GameScreen.buyShopRowItem(item, GameScreen.shopTab, 0);
                // For tabs 1 and 3 without a ready unit, input is held for 800 after the buy.
                if (GameScreen.shopTab != 3 && GameScreen.shopTab != 1 || GameScreen.isPlayerUnitReady()) {
                    break;
                }
                Engine.holdInput(800);
                break;
            }
            case 11: {
                GameScreen.playSound(50, false);
                GameScreens2.setItemEnabled(rowIndex, false);
                GameScreens2.noOpGauge(rowIndex, true);
                // Closing cancels the countdown with -1000.
                GameScreen.rowCountdowns[rowIndex] = -1000;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Lays out the shop list inside panel 13: the list area comes from cell 11's bounds, the item
     * size from cell 9, with one column, orientation 1 and horizontal scrolling only.
     */
    public static void layoutScroll13() {
        // measureBuf receives the bounds as left, top, right and bottom, so width and height are
        // differences.
        GameScreen.getCellBounds(GameScreen.measureBuf, 13, 11, CellRenderer.getCellValue(13, 11, 2), CellRenderer.getCellValue(13, 11, 3));
        int width = GameScreen.measureBuf[2] - GameScreen.measureBuf[0] - 0;
        int height = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];
        // The scroll is reset before layout and again after the rows are built.
        GameScreen.squadList.resetScroll();
        GameScreen.squadList.setColumns(1);
        GameScreen.squadList.setOrientation(1);
        GameScreen.squadList.setMinWidth(CellRenderer.getCellValue(13, 9, 5));
        GameScreen.squadList.setMinHeight(CellRenderer.getCellValue(13, 9, 6));
        // The count comes first because it sets the list's item count and fills unlockedShopItems,
        // both of which buildScrollList reads.
        int count = GameScreens2.computeSelectionCount();
        GameScreen.squadList.fillHitWidths(width + 1);
        GameScreen.squadList.fillHitHeights(height + 1);
        // Item width is the area's width plus cell 9's field 7.
        GameScreen.squadList.fillItemWidths(CellRenderer.getCellValue(13, 9, 7) + width);
        GameScreen.squadList.fillItemHeights(height + 1);
        // The list's item sizes must be filled before this call, since buildScrollList reads item
        // offsets from the list.
        GameScreens2.buildScrollList(count);
        GameScreen.squadList.setLockX(false);
        GameScreen.squadList.setLockY(true);
        // The list's screen origin is the area's top-left corner.
        GameScreen.squadListX = GameScreen.measureBuf[0];
        GameScreen.squadListY = GameScreen.measureBuf[1];
        // squadPanelRect, which drawScene clips to, is cell 9's x, y, width and height.
        GameScreen.squadPanelRect[0] = CellRenderer.getCellValue(13, 9, 2);
        GameScreen.squadPanelRect[1] = CellRenderer.getCellValue(13, 9, 3);
        GameScreen.squadPanelRect[2] = CellRenderer.getCellValue(13, 9, 5);
        GameScreen.squadPanelRect[3] = CellRenderer.getCellValue(13, 9, 6);
        GameScreen.squadList.resetScroll();
        GameScreen.squadSelection = 0;
        GameScreen.squadTarget = 0;
    }

    /**
     * Stores value limited to the cell's range, fields 14 to 15: with a range of 0 to 100, 130
     * becomes 100 and -5 becomes 0.
     */
    static void clampSpriteValue(int panel, int slot, int value) {
        short[] data = GameScreen.cellData[panel][slot];
        int clamped = value < data[14] ? (int)data[14] : value > data[15] ? (int)data[15] : value;
        GameScreen.cellData[panel][slot][16] = (short)clamped;
    }

    /**
     * Starts layer 65's slide in from 120; tickGauge65 lowers it to 0 and then calls changeState.
     */
    static void startGauge65Alt() {
        TaskManager.setLayerBit0Type(65, (byte)1);
        GameScreen.layerStates[65][2] = Engine.toFixed(120);
    }

    static void noOp() {
    }

    /**
     * A shorter panel 28 rebuild without restoring the layer first. Category 4 for player 0 shows
     * one button with the timer price in cell 10 and sets both counts; category 19 shows one
     * button with flag 1 set and sets only hudSideButtonCount.
     */
    public static void rebuildChoiceList28Alt() {
        byte state = Entity.selectedUnit.category;
        Entity.selectedUnit.canLevelUp();
        int occupied = Entity.selectedUnit.squadCount;
        int capacity = Entity.selectedUnit.squadCap;
        for (int i = 0; i <= 9; ++i) {
            CellRenderer.setEnabled(28, i, false);
        }
        switch (state) {
            case 4: {
                if (GameScreen.currentPlayer == 0) {
                    GameScreen.addHudButton(28, 0, 6, 12, "", -1);
                    GameScreen.hudButtonCount = 1;
                    GameScreen.hudSideButtonCount = 0;
                    CellRenderer.setFlag18(28, 10, true);
                    CellRenderer.setCellText(28, 10, GameScreen.formatPrice(Entity.selectedUnit.getTimeLeftRating()));
                }
                break;
            }
            case 19: {
                GameScreen.addHudButton(28, 0, 2, 10, "", -1);
                CellRenderer.setFlag1(28, 0, true);
                GameScreen.hudSideButtonCount = 0;
                break;
            }
            default:
                break;
        }
    }

    static void fillCell(int x, int y) {
        GameScreen.fillArea(x, y, 0, 0);
    }

    /**
     * Sets the bar's maximum to levelUpExp and writes the final percentage to cell 1 of panel 3
     * with no animation.
     */
    public static void updateProgress3() {
        GameScreen.progressBarMax = GameScreen.levelUpExp;
        // Shows the progress percentage: 300 toward a levelUpExp of 1200 gives 25. levelUpExp must not be 0. progressAnimTime
        // 1001 stops the animation in updateProgressBar.
        GameScreens2.clampSpriteValue(3, 1, 100 * GameLoop.rotateRightXor(GameScreen.player.values[8] << 16 | GameScreen.player.values[9] & 0xffff) / GameScreen.progressBarMax);
        GameScreen.progressAnimTime = 1001;
    }

    /**
     * Compares with previousUiState, not uiState: after changeState(5) from 3, isState(3) is true.
     */
    static boolean isState(int state) {
        return GameScreen.previousUiState == state;
    }

    /**
     * Handles the selected list entry. An entry with field 11 positive shows its result on panel
     * 8, clears field 11, saves and hides layer 64; otherwise layer 60 opens unless layer 60 or 9
     * is already visible. Both ways end by refreshing window 4's rows and window 6's buttons.
     */
    static void onSelectedEntry() {
        if (GameScreen.listData[GameScreen.selectedDragonId][11] > 0) {
            // Field 13 picks the icon: 19 for 0, 53 for 1 and 30 for any other value.
            int icon = 30;
            int frame = 0;
            if (GameScreen.listData[GameScreen.selectedDragonId][13] == 0) {
                icon = 19;
                frame = 0;
            } else if (GameScreen.listData[GameScreen.selectedDragonId][13] == 1) {
                icon = 53;
                frame = 0;
            }
            CellRenderer.restoreLayerCells(8);
            GameScreen.a(1, "", icon, frame, false, 32);
            // The text id is the entry's field 6 plus 1.
            CellRenderer.setCellText(8, 2, LevelLogic.getText(GameScreen.listData[GameScreen.selectedDragonId][6] + 1));
            CellRenderer.setEnabled(8, 3, true);
            CellRenderer.setCellEnabled(8, 4, true);
            MapActions.clearSelectionState();
            // Field 11 is cleared before saving, so the entry shows its result once and no longer
            // counts in updateButtons' hasNewActiveList test.
            GameScreen.listData[GameScreen.selectedDragonId][11] = 0;
            LevelLogic.saveAndRefresh();
            TaskManager.setLayerState(64, false, false);
        } else if (!TaskManager.isLayerVisible(60) && !TaskManager.isLayerVisible(9)) {
            TaskManager.setLayerState(60, true, true);
        }
        GameScreens2.refreshMenuItems();
        GameScreens2.updateButtons();
    }

    /**
     * Handler for window 3. Event 0 sets up its cells and shows the progress; event 2 refreshes
     * the level and currency texts, levels up when due, animates the bar and reads keys; event 5
     * runs actions 8, 9, 14 and 15.
     */
    public static void handleCharScreen(int event, int action) {
        if (event == 0) {
            // Cell 17 is on only for player 0 with a ready unit outside event quests.
            if (GameScreen.currentPlayer == 0) {
                CellRenderer.setCellEnabled(3, 17, GameScreen.isPlayerUnitReady() && !BattleLogic.isInEventQuest());
            } else {
                CellRenderer.setCellEnabled(3, 17, false);
            }
            // Without a ready unit, each of the first 20 cells of type 6 gets setFlag4Inverse with
            // true.
            if (!GameScreen.isPlayerUnitReady()) {
                for (int i = 0; i < 20; ++i) {
                    if (GameScreen.cellData[3][0 + i][0] == 6) {
                        CellRenderer.setFlag4Inverse(3, 0 + i, true);
                    }
                }
            }
            GameScreens2.updateProgress3();
            // Cell 16 is on only while ctk is positive and cell 9 lacks flag 4.
            CellRenderer.setCellEnabled(3, 16, GameScreen.ctk > 0L && !CellRenderer.hasFlag4(3, 9));
            if (!GameActions.isIapEnabled()) {
                CellRenderer.setEnabled(3, 8, false);
            }
            // Cell 8 is switched off when in-app purchase is disabled, a check made both before
            // and after the kind is set.
            GameScreen.currentScreenKind = 3;
            if (!GameActions.isIapEnabled()) {
                CellRenderer.setEnabled(3, 8, false);
            }
            GameScreen.redrawBasicHud();
        }
        if (event == 3) {
            CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
        }
        if (event == 2) {
            // From a level value of 40 the bar is held full at 100.
            if (GameScreen.player.values[7] >= 40) {
                GameScreens2.clampSpriteValue(3, 1, 100);
            }
            // Below 40 the level text shows the number; from 40 it shows text 107.
            if (GameScreen.player.values[7] < 40) {
                CellRenderer.setCellText(3, 10, LevelLogic.getText(106) + " " + LevelLogic.formatCurrency(GameScreen.player.values[7]));
            } else {
                CellRenderer.setCellText(3, 10, LevelLogic.getText(106) + " " + LevelLogic.getText(107));
            }
            // Each currency is kept in two 16-bit halves and joined as in handleTradeAction:
            // values 1 and 5 make 0x00010005 before rotateRightXor.
            int value1 = GameLoop.rotateRightXor(GameScreen.player.values[1] << 16 | GameScreen.player.values[2] & 0xffff);
            CellRenderer.setCellText(3, 11, "" + LevelLogic.formatCurrency(value1));
            int value2 = GameLoop.rotateRightXor(GameScreen.player.values[3] << 16 | GameScreen.player.values[4] & 0xffff);
            CellRenderer.setCellText(3, 12, "" + LevelLogic.formatCurrency(value2));
            int value3 = GameLoop.rotateRightXor(GameScreen.player.values[5] << 16 | GameScreen.player.values[6] & 0xffff);
            CellRenderer.setCellText(3, 13, "" + LevelLogic.formatCurrency(value3));
            // Reaching levelUpExp below 40 copies the current experience halves into values[10]
            // and [11], the previous pair updateProgressBar animates from, before the level
            // advances.
            if (GameLoop.rotateRightXor(GameScreen.player.values[8] << 16 | GameScreen.player.values[9] & 0xffff) >= GameScreen.levelUpExp && GameScreen.player.values[7] < 40) {
                GameScreen.player.values[10] = GameScreen.player.values[8];
                GameScreen.player.values[11] = GameScreen.player.values[9];
                GameFlow.advanceLevel();
            }
            // Steps the animated fill every update until progressAnimTime passes 1000.
            GameScreens2.updateProgressBar();
            GameScreen.currentScreenKind = 3;
            // Keys 17 or 5 acknowledge cell 14 unless key 18 is also pressed; the redraw flags are
            // set first.
            if ((Engine.isKeyPressed(17) || Engine.isKeyPressed(5)) && GameScreen.currentScreenKind == 3) {
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                if (Engine.isKeyPressed(18)) {
                    return;
                }
                if (CellRenderer.isEnabled(3, 14) && !CellRenderer.hasFlag4(3, 14)) {
                    TaskManager.sendTaskAck(3, 14);
                }
            }
            // Key 19 acknowledges cell 15 only with a ready unit, and only when cell 15 is enabled
            // without flag 4.
            if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 3) {
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                if (!GameScreen.isPlayerUnitReady()) {
                    return;
                }
                if (CellRenderer.isEnabled(3, 15) && !CellRenderer.hasFlag4(3, 15)) {
                    TaskManager.sendTaskAck(3, 15);
                }
            }
            // Key 16 acknowledges cell 9 only while layer 36 is hidden, with a ready unit, cww
            // set, fastMode off and outside event and special quests.
            if (Engine.isKeyPressed(16) && GameScreen.currentScreenKind == 3 && !TaskManager.isLayerVisible(36) && GameScreen.isPlayerUnitReady() && GameScreen.cww && !GameScreen.fastMode && !BattleLogic.isInEventQuest() && !BattleLogic.isInSpecialQuest()) {
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                if (CellRenderer.isEnabled(3, 9) && !CellRenderer.hasFlag4(3, 9)) {
                    TaskManager.sendTaskAck(3, 9);
                }
            }
        }
        if (event == 5) {
            switch (action) {
                // Actions 8 and 9 drain the task queue before the command is handled.
                case 8: {
                    GameScreen.playSound(62, false);
                    TaskManager.drainQueue();
                    GameActions.handleCommand("Coin", false, 0);
                    break;
                }
                case 9: {
                    // Action 9 acts only for player 0; its sound depends on layer 17, and the
                    // command's second argument follows isIapEnabled.
                    if (GameScreen.currentPlayer == 0) {
                        if (TaskManager.isLayerVisible(17)) {
                            GameScreen.playSound(62, false);
                        } else {
                            GameScreen.playSound(60, false);
                        }
                        TaskManager.drainQueue();
                        if (GameActions.isIapEnabled()) {
                            GameActions.handleCommand("Cash", true, 0);
                            break;
                        }
                        GameActions.handleCommand("Cash", false, 0);
                    }
                    break;
                }
                // Action 14 confirms the current placement; without a ready unit input is held for
                // 800 first.
                case 14: {
                    Engine.clearKeys();
                    if (!GameScreen.isPlayerUnitReady()) {
                        Engine.holdInput(800);
                    }
                    // In mode 1 the selection is released, setting cub first when the focus unit
                    // is a shrine.
                    if (Entity.currentMode == 1) {
                        if (Entity.focusUnit.isShrine()) {
                            GameScreen.cub = true;
                        }
                        GameScreen.playSound(28, false);
                        MapActions.releaseSelection();
                    } else {
                        Unit unit = Entity.focusUnit;
                        // A kind-8 unit whose stable entry at squadTarget has column 20 equal to 1
                        // is not confirmed on screens 23 and 15, and this return also skips
                        // setting crD.
                        if (unit.kind == 8 && GameScreen.stableTable[GameScreen.squadTarget][20] == 1 && (GameScreen.currentScreenId == 23 || GameScreen.currentScreenId == 15)) {
                            return;
                        }
                        MapActions.confirmBuild();
                        // After confirmBuild, a kind-8 unit whose table 5 row at squadTarget has
                        // column 20 set hides layer 64 and places a new sprite at the unit's
                        // centre.
                        if (unit.kind == 8 && GameActions.getTableCell(5, GameScreen.squadTarget, 20) == 1) {
                            if (unit.isShrine()) {
                                GameScreen.cub = true;
                            }
                            TaskManager.setLayerState(64, false, false);
                            // The centre is the position plus half the frame size: a 48 by 32
                            // frame at (100, 200) gives (124, 216).
                            int spriteWidth = GameScreen.frameSets[3][unit.imageIndex].getFrameWidth(unit.subType);
                            int spriteHeight = GameScreen.frameSets[3][unit.imageIndex].getFrameHeight(unit.subType);
                            // The sprite is placed only when cCW is 0; the cursor moves by the
                            // half size either way.
                            if (GameScreen.cCW == 0) {
                                MapLoader.placeNewSprite(GameScreen.currentPlayer, 8, GameActions.getTableCell(5, GameScreen.squadTarget, 0), unit.posX + (spriteWidth >> 1), unit.posY + (spriteHeight >> 1), false);
                            }
                            GameScreen.cursorX += spriteWidth >> 1;
                            GameScreen.cursorY += spriteHeight >> 1;
                        }
                    }
                    // crD is set after either branch of action 14.
                    GameScreen.crD = true;
                    break;
                }
                // Action 15 drops the selected sprite in mode 1 and confirms the selection
                // otherwise.
                case 15: {
                    Engine.clearKeys();
                    GameScreen.playSound(61, false);
                    if (Entity.currentMode == 1) {
                        MapActions.dropSelectedSprite();
                    } else {
                        MapActions.confirmSelection();
                    }
                    GameScreen.crD = true;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Starts layer 66's slide in from 120; tickGauge66Alt lowers it to 0.
     */
    static void startGauge66Alt() {
        TaskManager.setLayerBit0Type(66, (byte)1);
        GameScreen.layerStates[66][2] = Engine.toFixed(120);
    }

    /**
     * Puts drawStyledText's mode 4 scroll back at the top and restarts the auto-scroll wait.
     */
    public static void resetSlider() {
        GameScreen.scrollPosition = 0;
        GameScreen.autoScrollDelay = 0;
    }

    /**
     * Event 1 drops rowCountdowns, so buildScrollList must run in mode 0 before the next
     * updateScrollSprites.
     */
    public static void handleMainScreen(int event, int action) {
        if (event == 0) {
            GameScreens2.clearSpriteFlags();
            GameScreens2.noOp();
            // errorCode is passed on as the mode.
            GameScreens2.setScreenMode(GameScreen.errorCode);
            MapActions.clearSelectionState();
            // Clears the current player's units of type 4 on opening.
            Entity.clearUnits(GameScreen.currentPlayer, 4);
            // Without a ready unit, cell 43's flag 4 is cleared.
            if (!GameScreen.isPlayerUnitReady()) {
                CellRenderer.setFlag4(13, 43, false);
            }
        }
        if (event == 2) {
            CellRenderer.setFlag18(13, 22, false);
            // Coming from another screen clears temporary state and sets activeIds to 2, 3 and 13;
            // later updates skip this because currentScreenId is 13 by then.
            if (GameScreen.currentScreenId != 13) {
                GameFlow.clearTempState();
                GameScreen.activeIds = new int[]{2, 3, 13};
            }
            GameScreen.currentScreenId = 13;
            // In touch mode clipActive ends up as the opposite of forceRedraw.
            if (GameScreen.touchMode) {
                GameScreen.bypassActive = true;
                GameScreen.needsRedraw = true;
                GameScreen.clipActive = true;
                GameScreen.clipActive = !GameScreen.forceRedraw;
            }
            GameScreen.currentScreenKind = 13;
            // Every tab steps the list's scroll; tab 0 also steps the row countdowns and
            // animations and marks layer 27 dirty.
            switch (GameScreen.shopTab) {
                case 0: {
                    GameScreens2.updateScrollSprites();
                    GameScreens2.tickScroll();
                    CellRenderer.markLayerDirtyAll(27);
                    break;
                }
                case 1: {
                    // Tabs 1 and 3 build cell 22's message from a template: the '%' marks get the
                    // limit (getCurrentLevelCost or getLevelTimeSlot), then the '#' marks get the
                    // player's level value.
                    String template = LevelLogic.getText(307);
                    GameScreen.messageArgs[0] = "" + GameFlow.getCurrentLevelCost();
                    String withCost = LevelLogic.replaceWithArray(template, GameScreen.messageArgs, '%');
                    GameScreen.messageArgs[0] = "" + GameScreen.player.values[7];
                    String message = LevelLogic.replaceWithArray(withCost, GameScreen.messageArgs, '#');
                    CellRenderer.setFlag18(13, 22, true);
                    CellRenderer.setCellText(13, 22, message);
                    GameScreens2.tickScroll();
                    break;
                }
                case 2: {
                    GameScreens2.tickScroll();
                    break;
                }
                case 3: {
                    String template = LevelLogic.getText(329);
                    GameScreen.messageArgs[0] = "" + GameFlow.getLevelTimeSlot();
                    String withCost = LevelLogic.replaceWithArray(template, GameScreen.messageArgs, '%');
                    GameScreen.messageArgs[0] = "" + GameScreen.player.values[7];
                    String message = LevelLogic.replaceWithArray(withCost, GameScreen.messageArgs, '#');
                    CellRenderer.setFlag18(13, 22, true);
                    CellRenderer.setCellText(13, 22, message);
                    GameScreens2.tickScroll();
                    break;
                }
                default:
                    break;
            }
            // scrollChanged is a static of ListGrid; any change resets idleTime.
            ListGrid listGrid = GameScreen.squadList;
            if (ListGrid.scrollChanged) {
                GameScreen.idleTime = 0;
            }
            // Keys are read after the tab's update.
            GameScreens2.handleShopKeys();
        }
        // Event 4 draws the list for tabs 0 to 3, then clears overlayDrawn and updates the idle
        // state.
        if (event == 4) {
            switch (GameScreen.shopTab) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    GameScreens2.drawScene(false);
                    break;
                }
                default:
                    break;
            }
            GameScreen.overlayDrawn = false;
            GameScreen.updateIdle();
        }
        if (event == 5) {
            switch (action) {
                case 5: {
                    // Actions 5 to 8 call setScreenMode with 2, 3, 1 and 0; cEw is set only by
                    // action 8.
                    GameScreens2.setScreenMode(2);
                    GameScreen.squadSelection = 0;
                    GameScreen.cEw = false;
                    break;
                }
                // Action 6 keeps squadSelection unless a unit is ready.
                case 6: {
                    GameScreens2.setScreenMode(3);
                    if (GameScreen.isPlayerUnitReady()) {
                        GameScreen.squadSelection = 0;
                    }
                    GameScreen.cEw = false;
                    break;
                }
                case 7: {
                    GameScreens2.setScreenMode(1);
                    GameScreen.squadSelection = 0;
                    GameScreen.cEw = false;
                    break;
                }
                case 8: {
                    GameScreens2.setScreenMode(0);
                    GameScreen.squadSelection = 0;
                    GameScreen.cEw = true;
                    break;
                }
                // Action 10 clears temporary state and requests transition 5.
                case 10: {
                    GameFlow.clearTempState();
                    GameScreen.playSound(61, false);
                    GameFlow.requestTransition(5);
                    break;
                }
                // Actions 12 to 15 choose pages 0 to 3 through setTabIndex.
                case 12: {
                    GameScreens2.setTabIndex(0);
                    break;
                }
                case 13: {
                    GameScreens2.setTabIndex(1);
                    break;
                }
                case 14: {
                    GameScreens2.setTabIndex(2);
                    break;
                }
                case 15: {
                    GameScreens2.setTabIndex(3);
                    break;
                }
                default:
                    break;
            }
        }
        // Event 1 drops rowCountdowns; buildScrollList makes a new array for tab 0.
        if (event == 1) {
            GameScreen.rowCountdowns = null;
        }
    }

    /**
     * All four tabs are hidden first; shopPageCounts[cwN] tabs are shown only when there is more than one.
     * Tab 15 is always hidden at the end, after the list is laid out.
     */
    static void setTabIndex(int tab) {
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
        if (GameScreen.touchMode) {
            GameScreen.clipActive = false;
        }
        // shopPage must be set before layoutScroll13, since computeSelectionCount reads it.
        GameScreen.shopPage = tab;
        for (int i = 12; i < 16; ++i) {
            CellRenderer.setEnabled(13, i, false);
            // Each tab cell's field 17 is set to 4 while it is hidden.
            CellRenderer.setCellValue(13, i, 17, 4);
        }
        if (GameScreen.shopPageCounts[GameScreen.shopTab] > 1) {
            // Page tabs 12 up to 11 + count are shown: three pages show 12, 13 and 14.
            for (int i = 12; i < GameScreen.shopPageCounts[GameScreen.shopTab] + 12; ++i) {
                CellRenderer.setFlag4Inverse(13, i, false);
                CellRenderer.setEnabled(13, i, true);
            }
        }
        // The chosen page's tab gets setFlag4Inverse with false even when the tabs stay hidden.
        CellRenderer.setFlag4Inverse(13, 12 + GameScreen.shopPage, false);
        GameScreens2.layoutScroll13();
        CellRenderer.setEnabled(13, 15, false);
    }

    /**
     * When uiState equals state, moves it into previousUiState, sets uiState to -1 and returns
     * true; otherwise changes nothing and returns false.
     */
    static boolean leaveStateIf(int state) {
        if (state == GameScreen.uiState) {
            GameScreen.previousUiState = GameScreen.uiState;
            GameScreen.uiState = -1;
            return true;
        }
        return false;
    }

    /**
     * Mode 0 counts per tab and fills unlockedShopItems. Modes 1, 3 and 2 have fixed counts of 5, 5 and 7. Any
     * other mode passes -1 to jM.
     */
    public static int computeSelectionCount() {
        int count = -1;
        switch (GameScreen.shopTab) {
            case 0: {
                // Tab 0's pages 0 to 3 are countItems' categories, and the list array is rebuilt
                // on every call; a page outside 0..3 leaves the count at -1.
                switch (GameScreen.shopPage) {
                    case 0: {
                        count = GameScreens2.countItems(0);
                        GameScreens2.fillSelectionList(count, 0);
                        break;
                    }
                    case 1: {
                        count = GameScreens2.countItems(1);
                        GameScreens2.fillSelectionList(count, 1);
                        break;
                    }
                    case 2: {
                        count = GameScreens2.countItems(2);
                        GameScreens2.fillSelectionList(count, 2);
                        break;
                    }
                    case 3: {
                        count = GameScreens2.countItems(3);
                        GameScreens2.fillSelectionList(count, 3);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            // The other tabs use fixed row counts and leave unlockedShopItems alone.
            case 1: {
                count = 5;
                break;
            }
            case 2: {
                count = 7;
                break;
            }
            case 3: {
                count = 5;
                break;
            }
            default:
                break;
        }
        // The count goes to both the list and selectionCount.
        GameScreen.squadList.setItemCount(count);
        GameScreen.selectionCount = count;
        return count;
    }

    /**
     * Animates from the previous value to the current one as progressAnimTime runs from 0 to 1000. For example,
     * from 200 to 500 with progressAnimTime 400 gives 200 + 120, which is 32% of a progressBarMax of 1000. The difference
     * times progressAnimTime must fit in an int, so the gap must stay under about 2.1 million.
     */
    public static void updateProgressBar() {
        if (GameScreen.progressAnimTime < 1000) {
            // Current and previous experience are each rebuilt from two 16-bit halves before
            // rotateRightXor.
            int current = GameScreen.player.values[8] << 16 | GameScreen.player.values[9] & 0xffff;
            int previous = GameScreen.player.values[10] << 16 | GameScreen.player.values[11] & 0xffff;
            Engine.log(GameLoop.rotateRightXor(current) + " " + GameLoop.rotateRightXor(previous));
            // gained is the part of the difference reached by progressAnimTime out of 1000.
            int gained = (GameLoop.rotateRightXor(current) - GameLoop.rotateRightXor(previous)) * GameScreen.progressAnimTime / 1000;
            int percent = 100 * (GameLoop.rotateRightXor(previous) + gained) / GameScreen.progressBarMax;
            Engine.log("psssss " + percent);
            // The time advances after the percentage is taken, so the first call shows the
            // previous value exactly.
            GameScreen.progressAnimTime += Engine.frameTime;
            GameScreens2.clampSpriteValue(3, 1, percent);
            // Passing 1000 hands over to updateProgress3, which writes the final percentage and
            // sets progressAnimTime to 1001 so later calls skip the block.
            if (GameScreen.progressAnimTime >= 1000) {
                GameScreens2.updateProgress3();
            }
        }
    }

    /**
     * Starts layer 68's slide in from -150 in fixed point; tickGauge68 raises it to 0.
     */
    static void startGauge68Alt() {
        TaskManager.setLayerBit0Type(68, (byte)1);
        GameScreen.layerStates[68][2] = -Engine.toFixed(150);
    }

    /**
     * Inclusive on all four edges: (10, 10) is inside left 10, top 10, right 20, bottom 20.
     */
    public static boolean inRect(int x, int y, int left, int top, int right, int bottom) {
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * Returns the item index fillSelectionList stored for the row; row must be below that array's
     * length.
     */
    public static int getSelectedItem(int row) {
        return GameScreen.unlockedShopItems[row];
    }

    /**
     * The shop's keys (window 13, whose list rows are window 27's cells): left and right move the
     * row cursor (squadSelection) along the list, scrolling it by a row where the row is out of
     * view; fire presses the row's buy button as a tap on it does (handleSlotTap with the
     * activating pointer, squadTarget the row), as GameFlow.handleScrollKeys serves window 36.
     * Up and down go through the categories as window 77's keys go through its castles (menuIndex
     * the focused one, pressed as the focus comes to it): through the shown pages of the category
     * (its sub-tabs 12.. that hold items), then to the category before or after it (menuButtons, in
     * mode order).
     * Clear and the right soft key press close.
     */
    static void handleShopKeys() {
        ListGrid list = GameScreen.squadList;
        int row = GameScreen.squadSelection;
        // menuIndex is reset from shopTab on every call, and its category button gets flag 1.
        GameScreen.menuIndex = GameScreen.shopTab;
        CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], true);
        // Keys 48 and 19 close through cell 10 of window 13 and stop all other key handling.
        if (Engine.isKeyPressed(48) || Engine.isKeyPressed(19)) {
            Engine.clearKeys();
            TaskManager.sendTaskAck(13, 10);
            return;
        }
        // One move value drives both steps: a page step is tried first and the category step only
        // when that page is not available.
        int move = Engine.isKeyPressed(1) || Engine.isKeyPressed(8) ? -1 : Engine.isKeyPressed(2) || Engine.isKeyPressed(14) ? 1 : 0;
        // page and tab are the positions one step away in the same direction.
        int page = GameScreen.shopPage + move;
        int tab = GameScreen.shopTab + move;
        // a page holding none of its items (countItems: the eggs' pages, whose dragons unlock by level) has no rows to show
        if (move != 0 && page >= 0 && page < GameScreen.shopPageCounts[GameScreen.shopTab] && CellRenderer.isEnabled(13, 12 + page) && GameScreens2.countItems(page) > 0) {
            GameScreen.playSound(62, false);
            TaskManager.sendTaskAck(13, 12 + page);
            return;
        }
        // the last of menuButtons is close, which up and down do not reach
        if (move != 0 && tab >= 0 && tab < GameScreen.menuButtons.length - 1) {
            GameScreen.playSound(62, false);
            CellRenderer.setFlag1(13, GameScreen.menuButtons[GameScreen.menuIndex], false);
            GameScreen.menuIndex = tab;
            CellRenderer.setFlag1(13, GameScreen.menuButtons[tab], true);
            TaskManager.sendTaskAck(13, GameScreen.menuButtons[tab]);
            return;
        }
        // The fire keys need a cursor row within the list's item count.
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && row >= 0 && row < list.getItemCount()) {
            Engine.clearKeys();
            // squadTarget is set before the tap, because handleSlotTap passes squadTarget on to
            // onSpriteAction.
            GameScreen.squadTarget = row;
            GameScreens2.handleSlotTap(row, 0, 0, GameScreen.activateEffect);
            return;
        }
        // step is -1 for keys 3 or 10 and 1 for keys 4 or 12; a step past either end of the list
        // is ignored.
        int step = Engine.isKeyPressed(3) || Engine.isKeyPressed(10) ? -1 : Engine.isKeyPressed(4) || Engine.isKeyPressed(12) ? 1 : 0;
        if (step == 0 || row + step < 0 || row + step >= list.getItemCount()) {
            return;
        }
        GameScreen.playSound(62, false);
        // Flag 1 moves from the old row's cells 0 and 1 to the new row's.
        CellRenderer.setFlag1(27, row * 20, false);
        CellRenderer.setFlag1(27, row * 20 + 1, false);
        row += step;
        GameScreen.squadSelection = row;
        if (row < list.getFirstVisible() || row > list.getLastVisible()) {
            // The scroll moves by minus the new row's width times the step, and only when the row
            // lies outside the visible range.
            list.scrollBy(-step * list.getItemWidth(row), 0);
        }
        CellRenderer.setFlag1(27, row * 20, true);
        CellRenderer.setFlag1(27, row * 20 + 1, true);
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
    }

    /**
     * Marks the tapped row and, for the activating pointer, runs its buy cell's action.
     */
    public static void handleSlotTap(int row, int x, int y, int pointerId) {
        GameScreen.squadList.getScrollX();
        GameScreen.squadList.getScrollY();
        // buttonSlot is the row's cell 1 and rowSlot its cell 0 in the 20-cell block.
        int buttonSlot = row * 20 + 1;
        int rowSlot = row * 20;
        // With flag 4 on the buy cell, its field 13 becomes 3; without it, the buy cell gets flag
        // 1 like the row cell.
        if (CellRenderer.hasFlag4(27, buttonSlot)) {
            CellRenderer.setFlag1(27, rowSlot, true);
            CellRenderer.setCellValue(27, buttonSlot, 13, 3);
        } else {
            CellRenderer.setFlag1(27, rowSlot, true);
            CellRenderer.setFlag1(27, buttonSlot, true);
        }
        // Only the pointer stored in cKd triggers the action. onSpriteAction is passed cxe, while
        // setRowCountdown is passed the tapped row.
        if (row != -1 && buttonSlot != -1 && pointerId == GameScreen.activateEffect) {
            GameScreens2.onSpriteAction(GameScreen.squadTarget, buttonSlot);
            if (GameScreen.shopTab == 0) {
                GameScreen.setRowCountdown(row);
            }
        }
    }

    /**
     * Handler for the window on layer 65: event 2 marks the panel dirty and steps layer 65, action
     * 1 plays a sound, and events 6 and 7 slide the layer in and out.
     */
    public static void handleTradeScreen(int event, int action) {
        if (event == 0) {
            GameScreens2.clearSpriteFlags();
        }
        if (event == 2) {
            CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
            GameScreens2.tickGauge65();
        }
        if (event == 5) {
            switch (action) {
                case 1: {
                    GameScreen.playSound(60, false);
                    break;
                }
                default:
                    break;
            }
        }
        if (event == 6) {
            GameScreens2.startGauge65Alt();
        }
        if (event == 7) {
            GameScreens2.stopGauge65();
        }
    }

    static void forwardEvent(int x, int y, int width, int height) {
        GameScreen.v(Engine.graphics, x, y, width, height);
    }

    /**
     * Shows the selected unit's cost in a message under code 7, using text 280 for kind 8 and text
     * 68 otherwise, with the '#' marks filled by the cost.
     */
    public static void showInfoPopup() {
        int value = Entity.selectedUnit.getCost();
        if (Entity.selectedUnit.kind == 8) {
            String template = LevelLogic.getText(280);
            GameScreen.messageArgs[0] = "" + value;
            GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(template, GameScreen.messageArgs, '#'), 7);
        } else {
            String template = LevelLogic.getText(68);
            GameScreen.messageArgs[0] = "" + value;
            GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(template, GameScreen.messageArgs, '#'), 7);
        }
    }

    static void setScreenMode(int mode) {
        GameScreen.ey(mode, 0);
    }

    public static void noOpGauge(int row, boolean visible) {
    }

    /**
     * Moves layer 66 like tickGauge65 moves layer 65, but writes the whole position to [1] instead
     * of [0].
     */
    static void tickGauge66Alt() {
        int gauge = 66;
        switch (TaskManager.getLayerFlags(66)) {
            case 1: {
                GameScreen.layerStates[gauge][2] -= GameScreen.fadeSpeed * Engine.frameTime / 1000;
                // [1] holds the whole value for this layer while [2] keeps the fixed-point
                // position.
                GameScreen.layerStates[gauge][1] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                if (GameScreen.layerStates[gauge][1] <= 0) {
                    GameScreen.layerStates[gauge][1] = 0;
                    TaskManager.setLayerBit0Type(66, (byte)0);
                    GameScreens2.changeState(GameScreen.layerIds[66]);
                }
                break;
            }
            case 2: {
                GameScreen.layerStates[gauge][2] += GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][1] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                if (GameScreen.layerStates[gauge][1] >= 120) {
                    TaskManager.setLayerState(66, false, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads tables 2, 3, 5 and 4 into shopItems, templeTable, stableTable and towerTable, the
     * tables buildScrollList and tryUseSkill read for tabs 0 to 3.
     */
    static void loadMenuData() {
        GameScreen.shopItems = GameActions.getTable(2);
        GameScreen.templeTable = GameActions.getTable(3);
        GameScreen.stableTable = GameActions.getTable(5);
        GameScreen.towerTable = GameActions.getTable(4);
        // The page counts are set up only while hasShopSubTabCounts is false.
        if (!GameScreen.hasShopSubTabCounts()) {
            GameScreen.initShopSubTabCounts();
        }
    }

    /**
     * Inserts commas every three characters from the right.
     */
    static String formatThousands(String digits) {
        int length = digits.length();
        // Separators are one fewer than the groups of three: 7 digits give 2 and 6 digits give 1;
        // an empty string gives -1, so the loop does not run.
        int separators = length % 3 == 0 ? length / 3 - 1 : length / 3;
        StringBuffer buffer = new StringBuffer(digits);
        // Inserting from the right end first keeps the earlier positions valid: "1234567" takes a
        // comma at 4, then at 1, to give "1,234,567".
        for (int i = 0; i < separators; ++i) {
            buffer.insert(length - (i + 1) * 3, ',');
        }
        return buffer.toString();
    }

    public static void showPurchase(boolean fromMenu) {
        // The purchase goes ahead only when isItemLocked returns true for the unit's kind and
        // variant.
        boolean canBuy = GameActions.isItemLocked(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant);
        int price = GameActions.getLevelStat(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant, Entity.selectedUnit.level);
        // Text 65 or 66 is chosen by the same flag, but the message is shown only in the false
        // branch, so it is always text 66 with the price.
        String message = Engine.b(LevelLogic.getText(canBuy ? 65 : 66), String.valueOf(price));
        if (canBuy) {
            GameScreen.purchaseType = 0;
            GameScreen.purchaseTarget = Entity.selectedUnit;
            // When canSpend succeeds the unit is set to mode 6; the selection is cleared either
            // way.
            if (GameScreen.canSpend(canBuy, price)) {
                Entity.selectedUnit.setMode((byte)6);
            }
            MapActions.clearSelectionState();
        } else {
            GameScreen.showMessageWithCode(2, message, 3);
        }
    }

    /**
     * Handler for window 5: event 0 picks the menu's item list and starting cursor from the quest
     * state and values 39 and 40, event 2 steps layer 66 and moves the cursor, event 5 runs
     * pressed actions, and events 6 and 7 slide the layer with sounds.
     */
    public static void handleSaveScreen(int event, int action) {
        if (event == 0) {
            GameScreens2.clearSpriteFlags();
            GameScreen.deactivateCursor();
            // Write A for (no raid quest and values[39] at most 0) and B for (no special quest and
            // values[40] at most 0): B picks cwA, A alone picks cwz, and neither picks cwy.
            if (!BattleLogic.isInRaidQuest() && GameScreen.player.values[39] <= 0 || !BattleLogic.isInSpecialQuest() && GameScreen.player.values[40] <= 0) {
                if (!BattleLogic.isInSpecialQuest() && GameScreen.player.values[40] <= 0) {
                    // The chosen array is copied into a new one, so later changes to menuItems
                    // leave cwA, cwz and cwy as they were.
                    GameScreen.menuItems = new int[GameScreen.cwA.length];
                    System.arraycopy(GameScreen.cwA, 0, GameScreen.menuItems, 0, GameScreen.cwA.length);
                } else {
                    GameScreen.menuItems = new int[GameScreen.cwz.length];
                    System.arraycopy(GameScreen.cwz, 0, GameScreen.menuItems, 0, GameScreen.cwz.length);
                }
            } else {
                GameScreen.menuItems = new int[GameScreen.cwy.length];
                System.arraycopy(GameScreen.cwy, 0, GameScreen.menuItems, 0, GameScreen.cwy.length);
            }
            // The cursor starts on the last item under B, or under A during a special quest; A
            // otherwise starts one before the last; with neither, it is the last item in an event
            // quest and the third from the end otherwise.
            if (!BattleLogic.isInRaidQuest() && GameScreen.player.values[39] <= 0 || !BattleLogic.isInSpecialQuest() && GameScreen.player.values[40] <= 0) {
                if (!BattleLogic.isInSpecialQuest() && GameScreen.player.values[40] <= 0) {
                    GameScreen.menuCursor = GameScreen.menuItems.length - 1;
                } else if (BattleLogic.isInSpecialQuest()) {
                    GameScreen.menuCursor = GameScreen.menuItems.length - 1;
                } else {
                    GameScreen.menuCursor = GameScreen.menuItems.length - 2;
                }
            } else if (BattleLogic.isInEventQuest()) {
                GameScreen.menuCursor = GameScreen.menuItems.length - 1;
            } else {
                GameScreen.menuCursor = GameScreen.menuItems.length - 3;
            }
            GameScreen.previousMenuCursor = GameScreen.menuCursor;
            // Cell 2 is on during a raid quest or with values[39] positive, and cell 1 during a
            // special quest or with values[40] positive.
            CellRenderer.setEnabled(5, 2, BattleLogic.isInRaidQuest() || GameScreen.player.values[39] > 0);
            CellRenderer.setEnabled(5, 1, BattleLogic.isInSpecialQuest() || GameScreen.player.values[40] > 0);
        }
        // Event 1 resumes the cursor only while layer 3 is hidden.
        if (event == 1 && !TaskManager.isLayerVisible(3)) {
            GameScreen.resumeCursor();
        }
        if (event == 2) {
            GameScreens2.tickGauge66Alt();
            GameScreen.deactivateCursor();
            GameLoop.navigateMenuCursor();
        }
        if (event == 5) {
            switch (action) {
                case -2: {
                    // Action -2 hides layer 66 only while it rests.
                    if (TaskManager.getLayerFlags(66) == 0) {
                        TaskManager.setLayerState(66, false, true);
                    }
                    break;
                }
                case 1: {
                    GameScreen.playSound(60, false);
                    TaskManager.sendTaskEvent(63, true);
                    break;
                }
                case 2: {
                    GameScreen.playSound(60, false);
                    GameFlow.requestTransition(14);
                    break;
                }
                case 4: {
                    GameFlow.requestTransition(6);
                    break;
                }
                case 7: {
                    GameScreen.openMenu(false);
                    break;
                }
                default:
                    break;
            }
        }
        if (event == 6) {
            // Sounds 76 and 75 play on the slide in and out only while channel 36 is off.
            if (!GameScreen.isChannelOn(36)) {
                GameScreen.playSound(76, false);
            }
            GameScreens2.startGauge66Alt();
        }
        if (event == 7) {
            if (!GameScreen.isChannelOn(36)) {
                GameScreen.playSound(75, false);
            }
            GameScreens2.stopGauge66();
        }
    }

    /**
     * Frees a scroll slot: cwk becomes null, which findFreeSlot looks for, and the other five
     * arrays go back to 0.
     */
    public static void setGameScreenNullSlot(int slot) {
        GameScreen.cwi[slot] = 0;
        GameScreen.cwj[slot] = 0;
        GameScreen.cwk[slot] = null;
        GameScreen.cwl[slot] = 0;
        GameScreen.cwm[slot] = 0;
        GameScreen.cwn[slot] = 0;
    }

    /**
     * Clears flag 1 on every cell of type 6 on the panel.
     */
    static void clearSpriteFlagsOf(int panel) {
        for (int i = 0; i < GameScreen.cellData[panel].length; ++i) {
            if (CellRenderer.getCellType(panel, i) == 6) {
                CellRenderer.setFlag1(panel, i, false);
            }
        }
    }

    /**
     * Runs the action stored at menuActions[index], with squad selection mode 1 and
     * showPurchase(true) where handleMenuAction uses mode 3 and false.
     */
    public static void handleMenuSelect(int index) {
        int action = GameScreen.menuActions[index];
        switch (action) {
            case 0: {
                GameScreens2.returnToGame();
                break;
            }
            case 1: {
                GameScreen.playSound(60, false);
                ScreenController.selectSquad(1, Entity.selectedUnit.variant);
                break;
            }
            case 2: {
                GameScreen.playSound(60, false);
                GameScreens2.openMenuScreen();
                break;
            }
            case 3: {
                GameScreen.playSound(60, false);
                GameScreens2.showPurchase(true);
                break;
            }
            case 4: {
                GameScreen.playSound(60, false);
                // Action 4 shows the cost message of showInfoPopup.
                GameScreens2.showInfoPopup();
                break;
            }
            case 6:
            case 7:
            case 8: {
                GameScreen.playSound(60, false);
                // Actions 6 to 8 first drop any dragon already selected.
                if (GameScreen.selectedDragon != null) {
                    ActorHandler.dropItem(GameScreen.selectedDragon, false);
                    GameScreen.selectedIndex = -1;
                }
                // The action picks squad member 0 to 2.
                GameScreen.selectedIndex = action - 6;
                // When member 0 is chosen but slot 0 is empty, the first filled slot is used: slot
                // 0 empty with members in 2 and 4 gives 2.
                if (GameScreen.selectedIndex == 0 && Entity.selectedUnit.getSquadMember(GameScreen.selectedIndex) == null) {
                    for (int i = 0; i < Entity.selectedUnit.squad.length; ++i) {
                        if (Entity.selectedUnit.squad[i] != null) {
                            GameScreen.selectedIndex = i;
                            break;
                        }
                    }
                }
                GameScreen.selectedDragon = Entity.selectedUnit.getSquadMember(GameScreen.selectedIndex);
                // Player 0 sends task event 62, other players 53.
                if (GameScreen.currentPlayer == 0) {
                    TaskManager.sendTaskEvent(62, true);
                    break;
                }
                TaskManager.sendTaskEvent(53, true);
                break;
            }
            case 9: {
                GameScreen.playSound(32, false);
                // Action 9 dispatches event 36 with the capped progress and the variant before
                // completeProgress runs, then clears the unit's path and deselects it.
                LevelLogic.dispatchEvent(36, Entity.selectedUnit.getProgressCapped(), Entity.selectedUnit.variant, -1);
                Entity.selectedUnit.completeProgress();
                Entity.selectedUnit.clearPath();
                Entity.deselect(true);
                break;
            }
            case 10: {
                // Action 10 applies a reward at size * 24 and -24 from the unit.
                Unit.applyReward(0, Unit.lookupOutcome(), Entity.selectedUnit, Entity.selectedUnit.size * 24, -24);
                // gtm keeps button 10 out of rebuildChoiceList28 outside event quests.
                Entity.selectedUnit.gtm = true;
                GameActions.registerAdRequest();
                // doneFlag is cleared on filled squad slots below squadCount.
                for (int i = 0; i < Entity.selectedUnit.squadCount; ++i) {
                    if (Entity.selectedUnit.squad[i] != null) {
                        Entity.selectedUnit.squad[i].doneFlag = false;
                    }
                }
                Entity.deselect(true);
                LevelLogic.dispatchEvent(40, GameFlow.getSoundChannel(GameScreen.currentPlayer), -1, -1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handler for window 4: event 0 fills the rows and puts the cursor at 0, event 2 steps layer
     * 69 and moves the cursor, actions 2 to 5 select list entries 0 to 3, and events 6 and 7 slide
     * layer 69 in and out.
     */
    public static void handleSelectScreen(int event, int action) {
        if (event == 0) {
            GameScreens2.clearSpriteFlags();
            GameScreens2.refreshMenuItems();
            GameScreen.deactivateCursor();
            GameScreen.menuCursor = 0;
        }
        // Event 1 resumes the cursor only while layer 9 is hidden.
        if (event == 1 && !TaskManager.isLayerVisible(9)) {
            GameScreen.resumeCursor();
        }
        if (event == 2) {
            CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
            GameScreens2.tickGauge69Alt();
            // With a selected unit, layer 69 is hidden as soon as it comes to rest.
            if (Entity.selectedUnit != null && TaskManager.isLayerVisible(69) && TaskManager.getLayerFlags(69) == 0) {
                TaskManager.setLayerState(69, false, true);
            }
            GameLoop.navigateListCursor();
            GameScreen.deactivateCursor();
        }
        if (event == 5) {
            // Every action is ignored while layer 9 is visible.
            if (TaskManager.isLayerVisible(9)) {
                return;
            }
            switch (action) {
                case -2: {
                    // Action -2 hides layer 69 only while it rests and layer 60 is hidden.
                    if (!TaskManager.isLayerVisible(60) && TaskManager.getLayerFlags(69) == 0) {
                        TaskManager.setLayerState(69, false, true);
                    }
                    break;
                }
                case 2:
                case 3:
                case 4:
                case 5: {
                    GameScreen.playSound(60, false);
                    // Actions 2 to 5 become list positions 0 to 3.
                    GameScreens2.selectItem(action - 2);
                    break;
                }
                default:
                    break;
            }
        }
        if (event == 6) {
            if (!GameScreen.isChannelOn(36)) {
                GameScreen.playSound(74, false);
            }
            GameScreens2.startGauge69();
        }
        if (event == 7) {
            // The slide-out sound also needs cCD[60] to be false.
            if (!GameScreen.cCD[60] && !GameScreen.isChannelOn(36)) {
                GameScreen.playSound(73, false);
            }
            GameScreens2.startGauge692();
        }
    }

    /**
     * Moves layer 69 like tickGauge66Alt, but its rest point depends on the number of active
     * layers.
     */
    static void tickGauge69Alt() {
        int gauge = 69;
        switch (TaskManager.getLayerFlags(69)) {
            case 1: {
                GameScreen.layerStates[gauge][2] -= GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][1] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                // 150 less 37 per active layer: 3 layers rest at 39.
                int target = 150 - GameScreen.activeLayerCount * 37;
                if (GameScreen.layerStates[gauge][1] <= target) {
                    GameScreen.layerStates[gauge][1] = target;
                    TaskManager.setLayerBit0Type(69, (byte)0);
                    int nextState = GameScreen.layerIds[69];
                    // At rest, uiState changes only while layer 60 is hidden.
                    if (!TaskManager.isLayerVisible(60)) {
                        GameScreens2.changeState(nextState);
                    }
                    // Flag 1 goes to window 4's row at the menu cursor, cell 2 + menuCursor.
                    CellRenderer.setFlag1(4, 2 + GameScreen.menuCursor, true);
                }
                break;
            }
            case 2: {
                GameScreen.layerStates[gauge][2] += GameScreen.fadeSpeed * Engine.frameTime / 1000;
                GameScreen.layerStates[gauge][1] = Engine.fromFixed(GameScreen.layerStates[gauge][2]);
                // The slide out ends at 150, where startGauge69 starts the slide in.
                if (GameScreen.layerStates[gauge][1] >= 150) {
                    TaskManager.setLayerState(69, false, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Another panel 28 layout that lists squad members as main buttons. Category 2 shows one
     * button; categories 4 and 7 for player 0 show an add button, the members, the price and
     * buttons 0 and 1; other players get one button. sideRows stays 0.
     */
    public static void rebuildChoiceList28b() {
        CellRenderer.restoreLayerCells(28);
        byte state = Entity.selectedUnit.category;
        boolean sellable = Entity.selectedUnit.canLevelUp();
        int occupied = Entity.selectedUnit.squadCount;
        int capacity = Entity.selectedUnit.squadCap;
        for (int i = 0; i <= 9; ++i) {
            CellRenderer.setEnabled(28, i, false);
        }
        int rows = 0;
        int sideRows = 0;
        switch (state) {
            case 2: {
                GameScreen.addHudButton(28, 0, 2, 10, "", -1);
                ++rows;
                break;
            }
            case 4:
            case 7: {
                if (GameScreen.currentPlayer == 0) {
                    // The add button shows only while the squad has room.
                    if (occupied < capacity) {
                        GameScreen.addHudButton(28, 0 + rows, 14, 25, "", -1);
                        ++rows;
                    }
                    if (state == 7) {
                        GameScreen.addHudButton(28, 0 + rows, 5, 10, "", -1);
                        ++rows;
                    }
                    // Each filled slot below capacity gets its own main button, in slot order.
                    for (int i = 0; i < capacity; ++i) {
                        if (Entity.selectedUnit.squad[i] != null) {
                            // Category-14 members show an icon from table 2, columns 56 and 57 for
                            // their variant, which fill fields 18, 20 and 21, with fields 23 and
                            // 25 set to 28 and 3.
                            if (Entity.selectedUnit.squad[i].category == 14) {
                                GameScreen.a(28, 0 + rows, 10 + i, GameActions.getTableCell(2, Entity.selectedUnit.squad[i].variant, 56), Entity.selectedUnit.squad[i].variant, "", -1);
                                CellRenderer.setCellValue(28, 0 + rows, 23, 28);
                                CellRenderer.setCellValue(28, 0 + rows, 25, 3);
                                CellRenderer.setCellValue(28, 0 + rows, 18, GameActions.getTableCell(2, Entity.selectedUnit.squad[i].variant, 56));
                                CellRenderer.setCellValue(28, 0 + rows, 19, 0);
                                CellRenderer.setCellValue(28, 0 + rows, 20, GameActions.getTableCell(2, Entity.selectedUnit.squad[i].variant, 57));
                                CellRenderer.setCellValue(28, 0 + rows, 21, GameActions.getTableCell(2, Entity.selectedUnit.squad[i].variant, 57));
                            } else {
                                // Other members get a plain button whose third value is 6 plus the
                                // slot.
                                GameScreen.addHudButton(28, 0 + rows, 6 + i, 35, "", -1);
                            }
                            ++rows;
                        }
                    }
                    if (sellable && state != 7) {
                        GameScreen.addHudButton(28, 0 + rows, 3, 13, "", -1);
                        int value = GameActions.getLevelStat(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant, Entity.selectedUnit.level);
                        CellRenderer.setFlag18(28, 10 + rows, true);
                        CellRenderer.setCellText(28, 10 + rows, GameScreen.formatPrice(value));
                        ++rows;
                    }
                    if (state != 7) {
                        GameScreen.addHudButton(28, 0 + rows, 0, 17, "", -1);
                        ++rows;
                    }
                    GameScreen.addHudButton(28, 0 + rows, 1, 14, "", -1);
                    ++rows;
                    break;
                }
                // Other players get one button in cell 0.
                GameScreen.addHudButton(28, 0, 1, 14, "", -1);
                ++rows;
                break;
            }
            default:
                break;
        }
        GameScreen.hudButtonCount = (byte)rows;
        GameScreen.hudSideButtonCount = (byte)sideRows;
    }

    /**
     * Handler for the scene layer. Event 0 may request a transition, event 1 refreshes the visible
     * layers, event 2 keeps the redraw flags and draws the current pet, event 3 dispatches a
     * result event, and events 4 and 5 clear and set isPaused.
     */
    public static void handleSceneState(GameScreen gameScreen, int event) throws Exception {
        // Event 0 runs only while cIf is false; pendingAction 2 asks for transition 15 in
        // battleMode 2 and 8 otherwise.
        if (event == 0 && !GameScreen.cIf) {
            switch (GameScreen.pendingAction) {
                case 2: {
                    if (GameScreen.battleMode == 2) {
                        GameFlow.requestTransition(15);
                        break;
                    }
                    GameFlow.requestTransition(8);
                    break;
                }
                default:
                    break;
            }
        }
        // Event 1 refreshes the visible layers and advances until one is visible.
        if (event == 1) {
            TaskManager.refreshVisibleLayers();
            TaskManager.advanceUntilVisible();
        }
        if (event == 2) {
            if (GameScreen.needsRedraw) {
                // resetPending runs only when cIf and forceRedraw are both set.
                if (GameScreen.cIf && GameScreen.forceRedraw) {
                    TaskManager.resetPending();
                }
                // cnK clears once GameFlow.containsSorted(cnI) reports true, and cnL follows it. With cnI 10
                // it is forced back on.
                GameScreen.needsRedraw = !GameFlow.containsSorted(GameScreen.currentScreenId);
                GameScreen.forceRedraw = GameScreen.needsRedraw;
            }
            if (GameScreen.currentScreenId == 10) {
                GameScreen.needsRedraw = true;
            }
            if (!GameScreen.cIf) {
                switch (GameScreen.pendingAction) {
                    case 0: {
                        // pendingAction 0 draws the pet when hasRoster is set, and the redraw
                        // flags are off with a roster and on without one.
                        if (GameScreen.hasRoster) {
                            GameScreen.currentPet.unit.draw(GameScreen.currentPet.x, GameScreen.currentPet.y);
                        }
                        GameScreen.needsRedraw = !GameScreen.hasRoster;
                        GameScreen.forceRedraw = !GameScreen.hasRoster;
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        if (event == 3) {
            // Event 3 sets crD and dispatches event 43 with stageCounts[2] for pendingAction 0, or
            // event 42 for 1.
            GameScreen.crD = true;
            switch (GameScreen.pendingAction) {
                case 0: {
                    LevelLogic.dispatchEvent(43, GameScreen.stageCounts[2], -1, -1);
                    break;
                }
                case 1: {
                    LevelLogic.dispatchEvent(42, -1, -1, -1);
                    break;
                }
                default:
                    break;
            }
        }
        // Events 4 and 5 set isPaused false and true.
        if (event == 4) {
            GameScreen.isPaused = false;
        }
        if (event == 5) {
            GameScreen.isPaused = true;
        }
    }

    /**
     * Creates the effect layer for slot into cHY[slot], with a sound for most slots. Slots 11 and
     * 12 and values above 13 create nothing and keep cHY's old entry, which is reset below if
     * present. The flash timer is set to 1700 for every slot.
     */
    public static void createBitmapSlot(int slot, int x, int y, boolean flipped) {
        switch (slot) {
            case 0: {
                GameScreen.playSound(82, false);
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 0, x, y, flipped);
                break;
            }
            case 1: {
                GameScreen.playSound(81, false);
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 1, x, y, flipped);
                break;
            }
            case 2: {
                GameScreen.playSound(86, false);
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 3, x, y, flipped);
                break;
            }
            case 3: {
                GameScreen.playSound(85, false);
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 1, x, y, flipped);
                break;
            }
            case 4:
            case 9: {
                // Slots 4 and 9 share one effect.
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(2, 0, 0, x + 0, y, flipped);
                break;
            }
            case 5: {
                GameScreen.playSound(84, false);
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 2, x + 0, y, flipped);
                break;
            }
            case 6: {
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 0, x, y, flipped);
                break;
            }
            case 7: {
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(3, 0, 1, x, y, flipped);
                break;
            }
            case 8: {
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(35, 0, 0, x, y, flipped);
                break;
            }
            case 10: {
                GameScreen.playSound(87, false);
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(6, 0, 1, x, y, flipped);
                break;
            }
            case 13: {
                GameScreen.cHY[slot] = BattleLogic.createEffectLayer(3, 1, 2, x, y, flipped);
                break;
            }
            default:
                break;
        }
        // The flash timer is set for every slot, including those with no case.
        BattleLogic.setFlashTimer(1700);
        // A null from createEffectLayer is skipped.
        if (GameScreen.cHY[slot] != null) {
            GameScreen.cHY[slot].reset();
        }
    }

    /**
     * damageMultiplier 0 spawns nothing. 2 adds a second batch of twice the amount, so 3 times in all.
     */
    public static void spawnParticle(int type, int amount) {
        if (GameScreen.damageMultiplier == 0) {
            return;
        }
        // The spawn point is panel 37's cell 39 (x from field 2, y from field 3) moved 100 up.
        short x = CellRenderer.getCellValue(37, 39, 2);
        // Camera offsets turn the cell's screen position into world coordinates.
        int y = CellRenderer.getCellValue(37, 39, 3) - 100;
        Unit.spawnEffectAt(type, amount, GameScreen.cameraX + x, GameScreen.cameraY + y);
        // The first batch is spawned for any non-zero multiplier.
        if (GameScreen.damageMultiplier == 2) {
            Unit.spawnEffectAt(type, amount * 2, GameScreen.cameraX + x, GameScreen.cameraY + y);
        }
    }

    /**
     * Rolls Engine.random(0, 100) and maps it to one reward: below 30 spawns type 0 from table 38
     * column 0, 30 to 39 type 2 from column 2, and 40 to 41 type 3 from column 1; higher rolls
     * give nothing.
     */
    public static void rollEncounter() {
        int roll = Engine.random(0, 100);
        int threshold = 30;
        if (roll < threshold) {
            // The row is the player's level value minus 1, so level 1 reads row 0.
            int amount = GameActions.getTable(38)[GameScreen.player.values[7] - 1][0];
            GameScreens2.spawnParticle(0, amount);
            if (GameScreen.damageMultiplier != 0) {
                // Totals match the spawns: damageMultiplier 1 adds the amount, and 2 adds 1 + 2 times it,
                // so 10 becomes 30.
                GameScreen.rolledGemTotal += amount;
            }
            if (GameScreen.damageMultiplier == 2) {
                GameScreen.rolledGemTotal += amount * 2;
            }
            return;
        }
        // threshold grows to 40 and then 42, making the bands 30, 10 and 2 wide.
        threshold += 10;
        if (roll >= 30 && roll < threshold) {
            int amount = GameActions.getTable(38)[GameScreen.player.values[7] - 1][2];
            GameScreens2.spawnParticle(2, amount);
            if (GameScreen.damageMultiplier != 0) {
                GameScreen.rolledResourceTotal += amount;
            }
            if (GameScreen.damageMultiplier == 2) {
                GameScreen.rolledResourceTotal += amount * 2;
            }
            return;
        }
        // The third band adds to rolledHealthTotal in the same way.
        threshold += 2;
        if (roll >= 40 && roll < threshold) {
            int amount = GameActions.getTable(38)[GameScreen.player.values[7] - 1][1];
            GameScreens2.spawnParticle(3, amount);
            if (GameScreen.damageMultiplier != 0) {
                GameScreen.rolledHealthTotal += amount;
            }
            if (GameScreen.damageMultiplier == 2) {
                GameScreen.rolledHealthTotal += amount * 2;
            }
        }
    }

    /**
     * True when any of the first cHn entries of cGx has an owner with positive bonusPoints; the
     * loop looks at every entry without stopping at a match.
     */
    static boolean anyPendingDrops() {
        boolean pending = false;
        for (int i = 0; i < GameScreen.cHn; ++i) {
            if (GameScreen.cGx[i].ownerRef.bonusPoints > 0) {
                pending = true;
            }
        }
        return pending;
    }

    /**
     * Event quests always give 1. Otherwise a roll below the enemy variant's table 2 column 60
     * gives 2, below column 61 gives 1, and anything else 0: with 10 and 40, a roll of 5 gives 2,
     * 25 gives 1 and 70 gives 0.
     */
    public static int rollOutcome() {
        if (BattleLogic.isInEventQuest()) {
            return 1;
        }
        int roll = Engine.random(0, 100);
        int bestChance = GameActions.getTableCell(2, GameScreen.enemyFighter.unit.variant, 60);
        int goodChance = GameActions.getTableCell(2, GameScreen.enemyFighter.unit.variant, 61);
        if (roll < bestChance) {
            return 2;
        }
        // Column 61 is an upper bound counted from 0, so the middle band is only as wide as column
        // 61 less column 60.
        if (roll < goodChance) {
            return 1;
        }
        return 0;
    }

    /**
     * Draws the fill marker of the attack bar on panel 37's cell 49 while the bar runs and layers
     * 9 and 41 are hidden.
     */
    static void drawDropBar() {
        if (!GameScreen.attackBarRunning) {
            return;
        }
        if (!TaskManager.isLayerVisible(9) && !TaskManager.isLayerVisible(41)) {
            short x = CellRenderer.getCellValue(37, 49, 2);
            short y = CellRenderer.getCellValue(37, 49, 3);
            short height = CellRenderer.getCellValue(37, 49, 6);
            // Blinks while the result is shown
            if (!GameScreen.attackBarFinished || (System.currentTimeMillis() & 0x200L) != 0L) {
                // The marker rises by the fill's share of the bar height: fill 50 on height 80
                // draws at y + 40.
                int filled = GameScreen.attackBarFill * height / 100;
                // Frame 36 is drawn 4 pixels left of the bar.
                if (GameScreen.attackBarFill <= 100) {
                    GameScreen.frameSets[1][5].drawFrame(Engine.graphics, 36, x - 4, y + height - filled, 0);
                }
            }
        }
    }

    /**
     * Draws the bar's background and its two bands from the player variant's table 2 columns: 63
     * to 62 for the good band and 65 to 64 for the best, in percent of the height measured from
     * the bottom.
     */
    static void drawHpBar() {
        if (!GameScreen.attackBarShown) {
            return;
        }
        short width = CellRenderer.getCellValue(37, 49, 5);
        short height = CellRenderer.getCellValue(37, 49, 6);
        short x = CellRenderer.getCellValue(37, 49, 2);
        short y = CellRenderer.getCellValue(37, 49, 3);
        int red = -65536;
        int orange = -870400;
        int green = -16743936;
        // The background fills the whole bar first; the bands are drawn over it, the best one
        // last.
        Engine.setColor(red);
        Engine.fillRect(Engine.graphics, x, y, width, height);
        int goodFrom = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 63);
        int goodTo = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 62);
        int bestFrom = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 65);
        int bestTo = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 64);
        // Good 40 to 70 on height 100 gives a band from y + 30 to y + 60.
        int goodBottom = goodFrom * height / 100;
        int goodHeight = goodTo * height / 100 - goodFrom * height / 100;
        Engine.graphics.setColor(orange);
        Engine.fillRect(Engine.graphics, x, y + height - (goodBottom + goodHeight), width, goodHeight);
        int bestBottom = bestFrom * height / 100;
        int bestHeight = bestTo * height / 100 - bestFrom * height / 100;
        Engine.graphics.setColor(green);
        Engine.fillRect(Engine.graphics, x, y + height - (bestBottom + bestHeight), width, bestHeight);
    }

    /**
     * Steps the running attack bar. While filling, it sets attackBarFill from the time since the
     * start and finishes at 100; once finished, it waits and then resets.
     */
    static void tickProgressBar() {
        if (!GameScreen.attackBarRunning) {
            return;
        }
        // After a result, attackBarTimer measures 1600 before the bar resets and ally selection resumes.
        GameScreen.attackBarTimer += Engine.frameTime;
        if (GameScreen.attackBarFinished) {
            if (GameScreen.attackBarTimer > 1600) {
                GameScreens2.resetProgress();
                GameScreen.attackBarFinished = false;
                // Ally selection resumes with the skill the bar was run for, and the dragon
                // buttons come back.
                BattleLogic.selectAllyUnit(GameScreen.attackBarSkill);
                GameScreen.setDragonButtonsEnabled(true);
            }
        } else {
            int step = GameScreen.attackBarTimer / 15;
            // The fill grows with the square of time: attackBarTimer 600 gives step 40, and 1600 / 16 reaches
            // 100 when field 66 is 16. That field must not be 0.
            GameScreen.attackBarFill = step * step / GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 66);
            if (BattleLogic.isInSpecialQuest()) {
                LevelLogic.dispatchEvent(51, GameScreen.attackBarFill, -1, -1);
            }
            // The fill stops at 100 and finishProgress grades it.
            if (GameScreen.attackBarFill >= 100) {
                GameScreen.attackBarFill = 100;
                GameScreens2.finishProgress();
            }
        }
    }

    /**
     * Marks the bar finished, starts the timer again for the result wait, grades the fill against
     * the player's bands and places the result animation at the fill line.
     */
    static void finishProgress() {
        GameScreen.attackBarFinished = true;
        GameScreen.attackBarTimer = 0;
        short width = CellRenderer.getCellValue(37, 49, 5);
        short height = CellRenderer.getCellValue(37, 49, 6);
        short x = CellRenderer.getCellValue(37, 49, 2);
        short y = CellRenderer.getCellValue(37, 49, 3);
        // filled is the fill's share of the bar height: fill 50 on height 80 gives 40.
        int filled = GameScreen.attackBarFill * height / 100;
        int goodFrom = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 63);
        int goodTo = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 62);
        int bestFrom = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 65);
        int bestTo = GameActions.getTableCell(2, GameScreen.playerFighter.unit.variant, 64);
        // Cell 55 is shown with the result text.
        CellRenderer.setFlag18(37, 55, true);
        // The best band is tested first, so a value in both bands counts as best. damageMultiplier becomes 2, 1
        // or 0.
        if (GameScreen.attackBarFill >= bestFrom && GameScreen.attackBarFill <= bestTo) {
            CellRenderer.setCellText(37, 55, LevelLogic.getText(6172));
            CellRenderer.setCellValue(37, 55, 8, 6);
            GameScreen.damageMultiplier = 2;
        } else if (GameScreen.attackBarFill >= goodFrom && GameScreen.attackBarFill <= goodTo) {
            CellRenderer.setCellText(37, 55, LevelLogic.getText(6174));
            CellRenderer.setCellValue(37, 55, 8, 1);
            GameScreen.damageMultiplier = 1;
        } else {
            CellRenderer.setCellText(37, 55, LevelLogic.getText(6173));
            CellRenderer.setCellValue(37, 55, 8, 10);
            GameScreen.damageMultiplier = 0;
        }
        // The fill is capped at 100 by tickProgressBar, so this holds whenever it calls.
        if (GameScreen.attackBarFill <= 100) {
            // attackBarResultAnim is built once with two entries and only restarted through uI() on later results.
            if (GameScreen.attackBarResultAnim == null) {
                // The two-actor animation is built only on the first result.
                GameScreen.attackBarResultAnim = ObjectPool.createWithLayers(0, 2, 0, 0);
                MediaManager mediaManager = new MediaManager();
                mediaManager.setSheet(GameScreen.frameSets[3][0]);
                // Animation 0 for damageMultiplier 1 or 2, animation 2 for 0.
                mediaManager.setAnimation(GameScreen.damageMultiplier != 0 ? 0 : 2, 1);
                // x is the bar's middle less 5 and y the fill line less 2, for both actors.
                mediaManager.setPosition(x + width / 2 - 5, y + height - filled - 2);
                mediaManager.setLoop(0);
                GameScreen.attackBarResultAnim.setActorPos(0, x + width / 2 - 5, y + height - filled - 2);
                GameScreen.attackBarResultAnim.setActor(0, mediaManager);
                GameScreen.attackBarResultAnim.setActorDelay(0, 0);
                MediaManager mediaManager2 = new MediaManager();
                mediaManager2.setSheet(GameScreen.frameSets[3][0]);
                mediaManager2.setAnimation(GameScreen.damageMultiplier != 0 ? 0 : 2, 1);
                mediaManager2.setPosition(x + width / 2 - 5, y + height - filled - 2);
                mediaManager2.setLoop(0);
                mediaManager2.setPosition(x + width / 2 - 5, y + height - filled - 2);
                GameScreen.attackBarResultAnim.setActorPos(1, x + width / 2 - 5, y + height - filled - 2);
                GameScreen.attackBarResultAnim.setActor(1, mediaManager2);
                GameScreen.attackBarResultAnim.setActorDelay(1, 0);
            } else {
                GameScreen.attackBarResultAnim.reset();
            }
        }
        // Cell 51's flag 4 is cleared here; startProgress sets it.
        CellRenderer.setFlag4(37, 51, false);
    }

    /**
     * Stops and hides the bar and its cells after the result wait; tickProgressBar clears
     * attackBarFinished right after calling it.
     */
    static void resetProgress() {
        GameScreen.attackBarRunning = false;
        GameScreen.attackBarShown = false;
        CellRenderer.setFlag18(37, 21, false);
        CellRenderer.setEnabled(37, 51, false);
        CellRenderer.setCellEnabled(37, 50, false);
        CellRenderer.setFlag18(37, 55, false);
        GameScreen.cyO = false;
    }

    /**
     * Starts the bar from 0 and shows cells 50 and 51 and one cell per spell, then disables the
     * dragon, spell and other buttons until the result. tickProgressBar also needs
     * attackBarRunning, which this method does not set.
     */
    static void startProgress() {
        GameScreen.attackBarTimer = 0;
        GameScreen.attackBarFill = 0;
        GameScreen.attackBarShown = true;
        CellRenderer.setEnabled(37, 51, true);
        CellRenderer.setFlag4(37, 51, true);
        CellRenderer.setCellEnabled(37, 50, true);
        // Spell cells are 1 to spellIds.length.
        for (int i = 0; i < GameScreen.spellIds.length; ++i) {
            CellRenderer.setEnabled(37, 1 + i, true);
        }
        GameScreen.setDragonButtonsEnabled(false);
        ScreenController.setSpellButtonsEnabled(false);
        GameScreen.setButtonsEnabled(false);
    }

    /**
     * Stops the bar without a result: everything resetProgress clears, plus the finished flag,
     * fill, timer and cell 51's flag 4; cell 55's result text is left as it is.
     */
    static void cancelProgress() {
        GameScreen.attackBarRunning = false;
        GameScreen.attackBarShown = false;
        CellRenderer.setFlag18(37, 21, false);
        GameScreen.attackBarFinished = false;
        GameScreen.attackBarFill = 0;
        GameScreen.attackBarTimer = 0;
        CellRenderer.setEnabled(37, 51, false);
        CellRenderer.setFlag4(37, 51, false);
        CellRenderer.setCellEnabled(37, 50, false);
        GameScreen.cyO = false;
    }

    /**
     * cBQ indexes menuRowCommands. When qi() holds, index menuRowCommands.length is slot (57,9); when qk() also holds,
     * menuRowCommands.length + 1 is slot (57,10). The U(1)/U(8) branch decrements cBQ and stops at 0, and
     * U(2)/U(14) increments it. With optionsMenuOpen set, only real menuRowCommands entries are reachable.
     */
    public static void handleInventoryInput() {
        // Keys 2 or 14 go to the step-forward code at the end, keys 1 or 8 to the step-back block,
        // and otherwise the fire, 17, 48 and 16 keys are tested.
        if (!Engine.isKeyPressed(2) && !Engine.isKeyPressed(14)) {
            if (!Engine.isKeyPressed(1) && !Engine.isKeyPressed(8)) {
                // Fire runs the command at menuOffset, or presses window 57's cell 9 or 10 when
                // the offset is on one of the extra positions.
                if (Engine.isKeyPressed(11) || Engine.isKeyPressed(5)) {
                    if (MenuController.qi()) {
                        if (MenuController.qk()) {
                            if (GameScreen.menuOffset == GameScreen.menuRowCommands.length + 1) {
                                TaskManager.sendTaskAck(57, 10);
                            } else if (GameScreen.menuOffset == GameScreen.menuRowCommands.length) {
                                TaskManager.sendTaskAck(57, 9);
                            } else {
                                GameScreens2.handleInventoryCommand(GameScreen.menuRowCommands[GameScreen.menuOffset]);
                            }
                        } else if (GameScreen.menuOffset == GameScreen.menuRowCommands.length) {
                            TaskManager.sendTaskAck(57, 9);
                        } else {
                            GameScreens2.handleInventoryCommand(GameScreen.menuRowCommands[GameScreen.menuOffset]);
                        }
                    } else {
                        GameScreens2.handleInventoryCommand(GameScreen.menuRowCommands[GameScreen.menuOffset]);
                    }
                    // Every fire press also sets the redraw flags.
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    return;
                }
                // Key 17 presses cell 7, and key 48 presses cell 5 only while cmQ is set.
                if (Engine.isKeyPressed(17)) {
                    TaskManager.sendTaskAck(57, 7);
                    Engine.clearKeys();
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    return;
                }
                if (Engine.isKeyPressed(48) && GameScreen.cmQ) {
                    TaskManager.sendTaskAck(57, 5);
                    Engine.clearKeys();
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    return;
                }
                // Key 16 presses cell 6 only when it is enabled, and sets no redraw flags.
                if (!Engine.isKeyPressed(16)) return;
                if (!CellRenderer.isEnabled(57, 6)) return;
                TaskManager.sendTaskAck(57, 6);
                Engine.clearKeys();
                return;
            }
            // Flag 1 marks the highlighted row of window 58; it moves from the old row to the new
            // one.
            if (!MenuController.qi()) {
                if (GameScreen.menuOffset != GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, false);
                }
                GameScreen.menuOffset--;
                if (GameScreen.menuOffset >= 0) {
                    GameScreen.playSound(62, false);
                }
                // Stepping below 0 puts the offset back to 0, highlights row 0 and plays no sound.
                if (GameScreen.menuOffset < 0) {
                    GameScreen.menuOffset++;
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                } else {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                }
            } else if (MenuController.qk()) {
                if (GameScreen.menuOffset < GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, false);
                }
                // Cell 10's highlight is cleared unless the offset was on it.
                if (GameScreen.menuOffset != GameScreen.menuRowCommands.length + 1) {
                    CellRenderer.setFlag1(57, 10, false);
                }
                GameScreen.menuOffset--;
                if (GameScreen.menuOffset >= 0) {
                    GameScreen.playSound(62, false);
                }
                if (GameScreen.menuOffset < 0) {
                    GameScreen.menuOffset++;
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                } else if (GameScreen.menuOffset == GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(57, 9, true);
                    CellRenderer.setCellValue(57, 9, 17, 0);
                    CellRenderer.setFlag1(57, 10, false);
                } else if (GameScreen.menuOffset != GameScreen.menuRowCommands.length + 1) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                    CellRenderer.setCellValue(57, 9, 17, 5);
                }
            } else {
                if (GameScreen.menuOffset != GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, false);
                }
                GameScreen.menuOffset--;
                if (GameScreen.menuOffset >= 0) {
                    GameScreen.playSound(62, false);
                }
                if (GameScreen.menuOffset < 0) {
                    GameScreen.menuOffset++;
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                } else if (GameScreen.menuOffset != GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(57, 9, false);
                    CellRenderer.setCellValue(57, 9, 17, 5);
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                }
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            return;
        }
        // Step forward.
        if (MenuController.qi()) {
            if (MenuController.qk()) {
                if (GameScreen.menuOffset < GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, false);
                }
                if (GameScreen.menuOffset != GameScreen.menuRowCommands.length + 1) {
                    CellRenderer.setFlag1(57, 10, false);
                }
                // With optionsMenuOpen the sound plays only for real rows; otherwise it plays up
                // to the second extra position.
                GameScreen.menuOffset++;
                if (GameScreen.optionsMenuOpen) {
                    if (GameScreen.menuOffset < GameScreen.menuRowCommands.length) {
                        GameScreen.playSound(62, false);
                    }
                } else if (GameScreen.menuOffset <= GameScreen.menuRowCommands.length + 1) {
                    GameScreen.playSound(62, false);
                }
                if (GameScreen.menuOffset < GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                } else if (GameScreen.menuOffset == GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(57, 9, true);
                    CellRenderer.setCellValue(57, 9, 17, 0);
                } else if (GameScreen.menuOffset == GameScreen.menuRowCommands.length + 1) {
                    // With optionsMenuOpen, reaching the second extra position steps back one and
                    // highlights that row index.
                    if (GameScreen.optionsMenuOpen) {
                        GameScreen.menuOffset--;
                        CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                    } else {
                        CellRenderer.setFlag1(57, 10, true);
                    }
                    CellRenderer.setCellValue(57, 9, 17, 5);
                } else if (GameScreen.menuOffset > GameScreen.menuRowCommands.length + 1 && !GameScreen.optionsMenuOpen) {
                    GameScreen.menuOffset--;
                }
            } else {
                if (GameScreen.menuOffset != GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, false);
                }
                // Without the second extra position, the first one is the end.
                GameScreen.menuOffset++;
                if (GameScreen.optionsMenuOpen) {
                    if (GameScreen.menuOffset < GameScreen.menuRowCommands.length) {
                        GameScreen.playSound(62, false);
                    }
                } else if (GameScreen.menuOffset <= GameScreen.menuRowCommands.length) {
                    GameScreen.playSound(62, false);
                }
                if (GameScreen.menuOffset < GameScreen.menuRowCommands.length) {
                    CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                } else if (GameScreen.menuOffset == GameScreen.menuRowCommands.length) {
                    // With optionsMenuOpen, reaching the extra position steps back and highlights
                    // the last real row instead.
                    if (GameScreen.optionsMenuOpen) {
                        GameScreen.menuOffset--;
                        CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
                    } else {
                        CellRenderer.setFlag1(57, 9, true);
                        CellRenderer.setCellValue(57, 9, 17, 0);
                    }
                } else {
                    GameScreen.menuOffset--;
                }
            }
        } else {
            // Without the extra entries, the index stops at the last menuRowCommands entry.
            if (GameScreen.menuOffset != GameScreen.menuRowCommands.length - 1) {
                CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, false);
            }
            GameScreen.menuOffset++;
            if (GameScreen.menuOffset >= GameScreen.menuRowCommands.length) {
                GameScreen.menuOffset--;
            } else {
                GameScreen.playSound(62, false);
            }
            CellRenderer.setFlag1(58, 0 + GameScreen.menuOffset * 1, true);
        }
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
    }

    /**
     * Lays out window 58's rows in list cBL inside the bounds of window 57's cell 8: one column,
     * orientation 0, vertical scrolling only, rows 24 high plus cell 11's field 7. The result of
     * tr() sizes the rows fillInventoryRows builds, and menuOffset and cBP start again.
     */
    public static void setupInventoryList() {
        // measureBuf receives the bounds as left, top, right and bottom.
        GameScreen.getCellBounds(GameScreen.measureBuf, 57, 8, CellRenderer.getCellValue(57, 8, 2), CellRenderer.getCellValue(57, 8, 3));
        int width = GameScreen.measureBuf[2] - GameScreen.measureBuf[0];
        int height = GameScreen.measureBuf[3] - GameScreen.measureBuf[1];
        // Rows are 24 pixels before cell 11's field 7 is added.
        int rowHeight = 24;
        GameScreen.cBL.resetScroll();
        GameScreen.cBL.setColumns(1);
        GameScreen.cBL.setOrientation(0);
        GameScreen.cBL.setMinWidth(CellRenderer.getCellValue(57, 11, 5));
        GameScreen.cBL.setMinHeight(CellRenderer.getCellValue(57, 11, 6));
        int rows = GameScreen.tr();
        GameScreen.cBL.fillHitWidths(width + 1);
        GameScreen.cBL.fillHitHeights(rowHeight + 1);
        GameScreen.cBL.fillItemWidths(width);
        CellRenderer.getCellValue(57, 11, 7);
        // A field 7 of 6 makes each item 30 high.
        GameScreen.cBL.fillItemHeights(CellRenderer.getCellValue(57, 11, 7) + rowHeight);
        GameScreens2.fillInventoryRows(rows);
        // x is locked and y free, so the list scrolls vertically only.
        GameScreen.cBL.setLockX(true);
        GameScreen.cBL.setLockY(false);
        GameScreen.menuListX = GameScreen.measureBuf[0];
        GameScreen.menuListY = GameScreen.measureBuf[1];
        // cBM takes cell 11's x, y, width and height.
        GameScreen.cBM[0] = CellRenderer.getCellValue(57, 11, 2);
        GameScreen.cBM[1] = CellRenderer.getCellValue(57, 11, 3);
        GameScreen.cBM[2] = CellRenderer.getCellValue(57, 11, 5);
        GameScreen.cBM[3] = CellRenderer.getCellValue(57, 11, 6);
        GameScreen.cBL.resetScroll();
        // The offset starts on row 0, the row fillInventoryRows highlights.
        GameScreen.cBP = -1;
        GameScreen.menuOffset = 0;
    }

    /**
     * Builds window 58's rows, one cell per row. The template cell 0 is copied to each later row
     * and moved by cBL's item offset; each row then shows text, or an icon when
     * getMenuRowIconSheet is not 0. Only row 0 starts highlighted.
     */
    public static void fillInventoryRows(int count) {
        CellRenderer.restoreLayerCells(58);
        // One extra cell per extra row: a 1-cell template with 5 rows gives 5 cells.
        GameScreens2.resizeSpriteArrays(58, CellRenderer.getRowCount(58) + 1 * (count - 1));
        for (int row = 0; row < count; ++row) {
            if (row != 0) {
                GameScreens2.copySpriteSlot(58, 0, row * 1 + 0);
                short baseX = CellRenderer.getCellValue(58, 0, 2);
                // y is the template's y plus the row's item y from cBL.
                int rowY = CellRenderer.getCellValue(58, 0, 3) + GameScreen.cBL.getItemY(row);
                CellRenderer.setCellValue(58, row * 1 + 0, 2, baseX + GameScreen.cBL.getItemX(row));
                CellRenderer.setCellValue(58, row * 1 + 0, 3, rowY);
                // Under qi(), a row whose command is 2 gets field 7 set to 10.
                if (MenuController.qi() && GameScreen.menuRowCommands[row] == 2) {
                    CellRenderer.setCellValue(58, 0 + row * 1, 7, 10);
                }
            }
        }
        for (int row = 0; row < count; ++row) {
            // A sheet of 0 means a text row.
            if (GameScreen.getMenuRowIconSheet(row) == 0) {
                CellRenderer.setCellText(58, 0 + row * 1, GameScreen.getMenuRowText(row));
            } else {
                GameScreen.switchCellToIcon(58, 0 + row * 1);
                CellRenderer.setCellValue(58, 0 + row * 1, 18, GameScreen.getMenuRowIconSheet(row));
                CellRenderer.setCellValue(58, 0 + row * 1, 19, GameScreen.getMenuRowIconFrame(row));
                CellRenderer.setCellValue(58, 0 + row * 1, 20, GameScreen.getMenuRowIconAnim(row));
            }
            // Flag 1 marks the highlighted row, matching menuOffset 0.
            if (row == 0) {
                CellRenderer.setFlag1(58, 0 + row * 1, true);
            } else {
                CellRenderer.setFlag1(58, 0 + row * 1, false);
            }
        }
    }

    /**
     * Runs a command of window 58's rows; bypassActive is set for every command, including unknown
     * ones.
     */
    static void handleInventoryCommand(int command) {
        GameScreen.bypassActive = true;
        switch (command) {
            case 0: {
                GameScreen.playSound(60, false);
                // Command 0 resumes the game from the menu.
                GameScreen.resumeFromMenu();
                break;
            }
            case 1: {
                GameScreen.playSound(60, false);
                // Command 1 opens the options list (menu A) with optionsMenuOpen set.
                GameScreen.optionsMenuOpen = true;
                GameScreens2.openInventoryMenuA();
                break;
            }
            case 2: {
                // Command 2 sets cwq, resets the battle session and unpauses.
                GameScreen.cwq = true;
                GameScreen.playSound(60, false);
                BattleLogic.resetBattleSession();
                GameScreen.setGamePaused(false);
                break;
            }
            case 3: {
                GameScreen.playSound(60, false);
                TaskManager.sendTaskEvent(25, true);
                break;
            }
            case 4: {
                GameScreen.playSound(60, false);
                TaskManager.sendTaskEvent(24, true);
                break;
            }
            case 5: {
                // Command 5 toggles through GameFlow.togglePause first, so the new label reads
                // musicOn after the toggle: text 159 with 305 when it is on, 306 otherwise.
                GameFlow.togglePause();
                String template = LevelLogic.getText(159);
                String state;
                if (GameScreen.musicOn) {
                    state = LevelLogic.getText(305);
                } else {
                    state = LevelLogic.getText(306);
                }
                GameScreen.messageArgs[0] = state;
                // The label is written back to the row at menuOffset.
                String label = LevelLogic.replaceWithArray(template, GameScreen.messageArgs, '%');
                GameScreen.H(GameScreen.menuOffset, label);
                break;
            }
            case 6: {
                // Command 6 toggles through toggleHelp and rebuilds its label from text 160 and
                // sfxOn.
                try {
                    // When bFA is 1 and sfxOn is false, the thread sleeps 70 ms. Any exception is
                    // ignored, and the label is still refreshed.
                    if (Config.bFA == 1 && !GameScreen.sfxOn) {
                        GameScreen.loadMissingSounds();
                        Thread.sleep(70L);
                    }
                    GameFlow.toggleHelp();
                } catch (Exception exception) {}
                String template = LevelLogic.getText(160);
                String state;
                if (GameScreen.sfxOn) {
                    state = LevelLogic.getText(305);
                } else {
                    state = LevelLogic.getText(306);
                }
                GameScreen.messageArgs[0] = state;
                String label = LevelLogic.replaceWithArray(template, GameScreen.messageArgs, '%');
                GameScreen.H(GameScreen.menuOffset, label);
                break;
            }
            // Command 8 shows text 138 under code 13 and disables soft-key cells 7 and 5.
            case 8: {
                GameScreen.playSound(60, false);
                GameScreen.showMessageWithCode(6, LevelLogic.getText(138), 13);
                CellRenderer.setEnabled(57, 7, false);
                CellRenderer.setEnabled(57, 5, false);
                break;
            }
            case 9: {
                GameScreen.playSound(60, false);
                TaskManager.sendTaskEvent(23, true);
                break;
            }
            // Command 100 sends event 27 off and event 29 on.
            case 100: {
                TaskManager.sendTaskEvent(27, false);
                TaskManager.sendTaskEvent(29, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the soft-key option getSoftKeyOption gives for index; handleIngameMenu calls it with
     * the cell number less 5.
     */
    static void handleMenuOption(int index) {
        byte option = GameScreen.getSoftKeyOption(index);
        GameScreen.bypassActive = true;
        switch (option) {
            // Option 0 removes channel 26 and resets the battle session.
            case 0: {
                GameScreen.removeChannel(26);
                BattleLogic.resetBattleSession();
                GameScreen.playSound(61, false);
                break;
            }
            case 1: {
                GameScreen.playSound(61, false);
                GameScreen.optionsMenuOpen = false;
                // Option 1 closes the options list and opens menu B when cEm is set, menu C
                // otherwise.
                if (GameScreen.cEm) {
                    GameScreens2.openInventoryMenuB();
                    break;
                }
                GameScreens2.openInventoryMenuC();
                break;
            }
            case 2: {
                GameScreen.playSound(61, false);
                GameScreens2.openInventoryMenuA();
                break;
            }
            case 3: {
                GameScreen.playSound(61, false);
                GameScreen.optionsMenuOpen = false;
                GameScreens2.openInventoryMenuB();
                break;
            }
            // Option 4 shows text 44 under code 36.
            case 4: {
                GameScreen.playSound(60, false);
                GameScreen.showMessageWithCode(6, LevelLogic.getText(44), 36);
                break;
            }
            case 5: {
                if (GameScreen.sfxOn) {
                    GameScreen.playSound(61, false);
                }
                // Option 5 clears cIf, hasRoster and cEm; for pendingAction 2 it also resets the
                // battle units and hides the menu.
                GameScreen.cIf = false;
                GameScreen.hasRoster = false;
                GameScreen.cEm = false;
                if (GameScreen.pendingAction == 2) {
                    ScreenController.resetBattleUnits();
                    BattleLogic.hideMenu();
                }
                break;
            }
            case 6: {
                GameScreen.playSound(60, false);
                GameScreen.showMessageWithCode(6, LevelLogic.getText(339), 47);
                break;
            }
            case 7: {
                // Option 7 clears cIf, cEm and cEk and sends event 27 off.
                if (GameScreen.sfxOn) {
                    GameScreen.playSound(61, false);
                }
                GameScreen.cIf = false;
                GameScreen.cEm = false;
                GameScreen.cEk = false;
                TaskManager.sendTaskEvent(27, false);
                // Panel 21 slots 4..14 are enabled only while prevPlayFlag is false.
                if (GameScreen.pendingAction == 2) {
                    // For pendingAction 2 the fight resumes: event 42 is sent and cell 1's frame
                    // is 1 when prevPlayFlag is set, 0 otherwise.
                    GameScreen.playSound(22, false);
                    TaskManager.sendTaskEvent(42, true);
                    CellRenderer.setFrame(21, 1, GameScreen.prevPlayFlag ? 1 : 0);
                    for (int i = 4; i <= 14; ++i) {
                        CellRenderer.setCellEnabled(21, i, !GameScreen.prevPlayFlag);
                    }
                    GameScreen.restoreFightBackground();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the options list: two toggle rows, then rows with texts 10 and 163, lays them out and
     * sets the soft keys.
     */
    static void openInventoryMenuA() {
        CellRenderer.setCellTextById(57, 4, 7);
        GameScreen.menuKind = 1;
        // menuRowCommands, menuRowLabels and menuRowCodes are cleared before the entries are added.
        GameScreen.menuRowCommands = null;
        GameScreen.menuRowLabels = null;
        GameScreen.menuRowCodes = null;
        // Row ids 5 and 6 carry texts 159 and 160, the same labels handleInventoryCommand's
        // commands 5 and 6 rebuild.
        String pauseTemplate = LevelLogic.getText(159);
        String pauseState;
        if (GameScreen.musicOn) {
            pauseState = LevelLogic.getText(305);
        } else {
            pauseState = LevelLogic.getText(306);
        }
        GameScreen.messageArgs[0] = pauseState;
        // The first toggle row uses 305 or 306 according to musicOn, the second according to
        // sfxOn.
        ScreenController.showMessage((byte)5, LevelLogic.replaceWithArray(pauseTemplate, GameScreen.messageArgs, '%'));
        String helpTemplate = LevelLogic.getText(160);
        String helpState;
        if (GameScreen.sfxOn) {
            helpState = LevelLogic.getText(305);
        } else {
            helpState = LevelLogic.getText(306);
        }
        GameScreen.messageArgs[0] = helpState;
        ScreenController.showMessage((byte)6, LevelLogic.replaceWithArray(helpTemplate, GameScreen.messageArgs, '%'));
        ScreenController.showMessage((byte)8, LevelLogic.getText(10));
        ScreenController.showMessage((byte)9, LevelLogic.getText(163));
        // The layout runs only after all four rows are added.
        GameScreens2.setupInventoryList();
        if (!GameScreen.cEm) {
            GameScreen.c(0, (byte)1);
        } else {
            GameScreen.c(0, (byte)1);
            GameScreen.c(1, (byte)-1);
            GameScreen.c(2, (byte)4);
        }
        // Soft key 2 gets text 11.
        GameScreen.F(2, LevelLogic.getText(11));
        // Under qi() cell 9 is disabled here; menus B and C enable it.
        if (MenuController.qi()) {
            CellRenderer.setEnabled(57, 9, false);
        }
    }

    /**
     * The main list: row 0 with text 6 only when cDM is set, then rows 1, 3 and 4 with texts 7, 9
     * and 165, menuKind 2 and soft key 2 text 13.
     */
    static void openInventoryMenuB() {
        CellRenderer.setCellTextById(57, 4, 19);
        GameScreen.menuKind = 2;
        GameScreen.menuRowCommands = null;
        GameScreen.menuRowLabels = null;
        GameScreen.menuRowCodes = null;
        // Without cDM the list has no row 0.
        if (GameScreen.cDM) {
            ScreenController.showMessage((byte)0, LevelLogic.getText(6));
        }
        ScreenController.showMessage((byte)1, LevelLogic.getText(7));
        ScreenController.showMessage((byte)3, LevelLogic.getText(9));
        ScreenController.showMessage((byte)4, LevelLogic.getText(165));
        // The rows are laid out after they are added, as in menu A.
        GameScreens2.setupInventoryList();
        GameScreen.c(0, (byte)7);
        GameScreen.c(1, (byte)-1);
        GameScreen.c(2, (byte)6);
        GameScreen.F(2, LevelLogic.getText(13));
        // Under qi() cell 9 is enabled.
        if (MenuController.qi()) {
            CellRenderer.setEnabled(57, 9, true);
        }
    }

    /**
     * Same rows as menu B with menuKind 0 and soft key 2 text 11; the first soft-key setting is
     * skipped while layer 23 is visible.
     */
    static void openInventoryMenuC() {
        CellRenderer.setCellTextById(57, 4, 19);
        GameScreen.menuKind = 0;
        GameScreen.menuRowCommands = null;
        GameScreen.menuRowLabels = null;
        GameScreen.menuRowCodes = null;
        if (GameScreen.cDM) {
            ScreenController.showMessage((byte)0, LevelLogic.getText(6));
        }
        ScreenController.showMessage((byte)1, LevelLogic.getText(7));
        ScreenController.showMessage((byte)3, LevelLogic.getText(9));
        ScreenController.showMessage((byte)4, LevelLogic.getText(165));
        GameScreens2.setupInventoryList();
        // Layer 23 visible leaves soft key 0 as it was.
        if (!TaskManager.isLayerVisible(23)) {
            GameScreen.c(0, (byte)0);
        }
        GameScreen.c(1, (byte)-1);
        GameScreen.c(2, (byte)4);
        GameScreen.F(2, LevelLogic.getText(11));
        if (MenuController.qi()) {
            CellRenderer.setEnabled(57, 9, true);
        }
    }

    /**
     * The in-game menu that GameScreen.openMenu opens: window 57 reads the keys on update and draws
     * its rows (window 58, laid out by setupInventoryList) moved by the list's scroll, as the other
     * lists are drawn (ScreenController.drawItemList); a pressed soft key (cells 5 to 7) runs its
     * option; a pressed row of window 58 runs its command.
     */
    public static void handleIngameMenu(int window, int event, int param) {
        if (event == 0 && window == 57) {
            // It holds the keys, as the dialogs do: the windows under it (the HUD, the tools
            // panel) get no update, so none of them acts on a key the menu takes.
            TaskManager.setLayerBit1(TaskManager.findLayerIndex(57), true);
        }
        // Event 2 marks screen kind 57 before reading the keys.
        if (event == 2 && window == 57) {
            GameScreen.currentScreenKind = 57;
            GameScreens2.handleInventoryInput();
        }
        if (event == 4 && window == 57) {
            GameScreen.drawLayer(58, GameScreen.cBL.getScrollX(), GameScreen.cBL.getScrollY());
        }
        if (event == 5) {
            // Event 5 from window 58 runs the row command at param, so param must index
            // menuRowCommands.
            if (window == 58) {
                GameScreens2.handleInventoryCommand(GameScreen.menuRowCommands[param]);
            } else if (param >= 5 && param <= 7) {
                GameScreens2.handleMenuOption(param - 5);
            }
        }
    }

    /**
     * Action 6 of a kind-6 building (ScreenController.activateBarracksSlot): the question whose
     * yes, TaskManager.executeAction case 38, pays 15 gems to move the clock on by an hour and lets
     * go of a selected kind-6 building. Worded as showPurchase's gem question (text 66, price).
     */
    static void openBarracksMenu() {
        GameScreen.showMessageWithCode(2, Engine.b(LevelLogic.getText(66), "15"), 38);
    }

    /** A fight sprite (an animation player) starts animation anim again (ScreenController.resetBattleUnits). */
    static void resetSprite(Object sprite, int anim) {
        ((MediaManager) sprite).setAnimation(anim, ((MediaManager) sprite).loops);
    }
}
