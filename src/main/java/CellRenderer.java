/**
 * Cells live per layer in GameScreen. Each row's [0] is the type, [1] the id, [2] and [3] the
 * position and [4] the count of extra fields. cellData is the live copy, altCellTable the backup
 * restored from, and cellFlags and cellText are parallel per-cell arrays.
 *
 * Row slots, as the callers use them (types: 1 sprite, 2 text, 5 box, 6 button, 7 clip, 403
 * gauge, 405, 406):
 *   [0] type, [1] id, [2] x, [3] y, [4] extra count
 *   [5] sheet (1, 6, 403) or width (2, 5, 7); [6] frame (1, 403) or height (2, 5, 7)
 *   [7] animation (1), font (2), shown (5, 406 and the dragon renders)
 *   [8] frame of a dragon render or icon; [9] one-shot ended (1) or shown (405)
 *   [10] shown (1, 6); [11] text id (6); [12] tick count (1); [13] sheet bank (1) or
 *   button look (6, 2 greyed)
 *   [14] to [16] min, max, value (403); [17] text id (2); [18] shown (2), second sheet (6)
 *   [19] frame of the button icon (6), shown (403)
 * Flag bits (cellFlags): 0x1 focused (the cursor is on it), 0x4 disabled (shown but not
 * pressable; setFlag4 takes "active", setFlag4Inverse "disabled"), 0x2, 0x8, 0x10, 0x20, 0x40
 * free for the drawing.
 */
class CellRenderer {

    /**
     * Writes slot 5 with a narrowing cast to short, so a value outside -32768..32767 wraps. The
     * change lasts only until the next restoreCell or restoreLayerCells copies the backup value
     * back.
     */
    static void setSpriteIndex(int key, int effectType, int value) {
        GameScreen.cellData[key][effectType][5] = (short)value;
    }

    /**
     * Any nonzero slot 10 counts as enabled, so 2 or -1 read as true. This is the same test as
     * isActiveCell. It differs from isFlagOne, which needs exactly 1.
     */
    static boolean isEnabled(int key, int effectType) {
        return getCellValue(key, effectType, 10) != 0;
    }

    /**
     * Rebuilds the live arrays of a layer only when its live row count differs from the backup's.
     * When the counts match, nothing changes, even if one row's length differs. After a rebuild,
     * every flag is 0 and every text is null until restoreLayerCells fills them. Both
     * cellData[key] and altCellTable[key] must be non-null on entry, since their lengths are read
     * first.
     */
    static void ensureCellCapacity(int key) {
        if (GameScreen.cellData[key].length != GameScreen.altCellTable[key].length) {
            for (int i = 0; i < GameScreen.cellData[key].length; i++) {
                GameScreen.cellData[key][i] = null;
            }
            GameScreen.cellData[key] = (short[][])null;
            GameScreen.cellFlags[key] = null;
            GameScreen.cellText[key] = null;
            // Each new row takes its backup row's length, so restoreLayerCells can copy 5 plus the
            // extra count shorts into it without going out of bounds.
            GameScreen.cellData[key] = new short[GameScreen.altCellTable[key].length][];
            for (int i = 0; i < GameScreen.altCellTable[key].length; i++) {
                GameScreen.cellData[key][i] = new short[GameScreen.altCellTable[key][i].length];
            }
            GameScreen.cellFlags[key] = new short[GameScreen.cellData[key].length];
            GameScreen.cellText[key] = new String[GameScreen.cellData[key].length];
        }
    }

    /**
     * Returns slot 0 widened to int. getCellKind reads the same slot but returns the short.
     */
    static int getCellType(int key, int effectType) {
        return GameScreen.cellData[key][effectType][0];
    }
    
    /**
     * Unlike resetIfPending, restores the row without any condition and then forces slot 9 to 0,
     * whatever the backup held there. The row reference taken first stays valid because
     * restoreCell copies element by element into that same array and never replaces it.
     */
    static void resetCell(int key, int effectType) {
        short[] array = GameScreen.cellData[key][effectType];
        restoreCell(key, effectType);
        array[9] = 0;
    }

    /**
     * Stores 1 or 0 in slot 10. isEnabled, drawCellsAfter and handleCellEvent (types 1 and 6) read
     * this slot to decide whether the row is painted.
     */
    static void setEnabled(int key, int effectType, boolean b) {
        GameScreen.cellData[key][effectType][10] = (short)(b ? 1 : 0);
    }

    /**
     * Records which cell the cursor sits on and points the shared renderer at animation key. The
     * renderer is built from sheet 23 of frameSets[1] on the first call only. Later calls reuse it
     * and only change its animation.
     */
    static void showCursor(int key, int x2, int y2, int n3) {
        GameScreen.cursorActive = true;
        GameScreen.cursorX2 = x2;
        GameScreen.cursorY2 = y2;
        GameScreen.cursorKey = key;
        key += 0;
        if (GameScreen.renderer == null) {
            GameScreen.renderer = new MediaManager(GameScreen.frameSets[1][23], 0, -1);
        }
        GameScreen.renderer.setAnimation(key, -1);
        getCellValue(x2, y2, 2);
        getCellValue(x2, y2, 3);
    }

    /**
     * Frees one layer's arrays. With b false, the live rows go too. With b true, the live rows
     * stay and only the backup, flags and texts are dropped. The early return needs both top-level
     * tables to be null.
     */
    static void clearLayerCells(int key, boolean b) {
        if (GameScreen.cellData == null && GameScreen.altCellTable == null) {
            return;
        }
        if (!b && GameScreen.cellData[key] != null) {
            for (int i = 0; i < GameScreen.cellData[key].length; i++) {
                GameScreen.cellData[key][i] = null;
            }
            GameScreen.cellData[key] = (short[][])null;
        }
        // When loadLayer gave the layer no separate backup, altCellTable[key] is the same array
        // object as cellData[key]. Nulling its rows here then also empties the live rows, even
        // when b is true.
        if (GameScreen.altCellTable[key] != null) {
            for (int j = 0; j < GameScreen.altCellTable[key].length; j++) {
                GameScreen.altCellTable[key][j] = null;
            }
            GameScreen.altCellTable[key] = (short[][])null;
            GameScreen.cellFlags[key] = null;
            GameScreen.cellText[key] = null;
        }
    }

    /**
     * Paints row effectType itself only when its slot 10 is nonzero, then passes every later row
     * to handleCellEvent. Button rows (type 6) are skipped, and handleCellEvent's return value is
     * ignored. Example: with 5 rows and effectType 2, row 2 may be painted and rows 3 and 4 go
     * through handleCellEvent. Rows 0 and 1 are not touched.
     */
    static void drawCellsAfter(int key, int effectType, int x3, int y3) {
        if (getCellValue(key, effectType, 10) != 0) {
            GameScreen.paintCell(Engine.graphics, key, effectType, x3, y3);
        }
        for (int k = effectType + 1; k < GameScreen.cellData[key].length; ++k) {
            if (getCellType(key, k) != 6) {
                handleCellEvent(key, k, x3, y3);
            }
        }
    }

    /**
     * A layer that is already in memory is reset from its backup. Otherwise it is read fresh. b
     * says whether resource "/6" must be opened around the read. With b false, the caller must
     * already hold it open, as reloadAllLayers does.
     */
    static void refreshLayer(int key, boolean b) {
        if (GameScreen.cellData[key] != null) {
            restoreLayerCells(key);
        }
        else {
            if (b) {
                Engine.openResource("/6");
            }
            loadLayer(key);
            if (b) {
                Engine.closeResource();
            }
        }
    }

    /**
     * Stores the current frame count as the layer's dirty mark. initCells starts every mark one
     * below the frame count at that time.
     */
    static void markLayerDirtyAll(int key) {
        GameScreen.markLayerDirty(key, Engine.frameCount);
    }

    /**
     * True only for exactly 1. Any other nonzero value gives false, unlike the nonzero tests of
     * isEnabled and hasCellFlag18.
     */
    static final boolean isFlagOne(int key, int effectType, int n3) {
        return GameScreen.cellData[key][effectType][n3] == 1;
    }

    /**
     * Slot 18 as a 1/0 switch. For text cells (type 2), handleCellEvent draws the text only while
     * it is nonzero. hasCellFlag18 reads it back.
     */
    static void setFlag18(int key, int effectType, boolean b) {
        GameScreen.cellData[key][effectType][18] = (short)(b ? 1 : 0);
    }

    static void drawCellAtOrigin(int key, int effectType) {
        GameScreen.drawCellAt(key, effectType, 0, 0);
    }

    static void touchCell(int key, int effectType, int maskbit) {
        getCellValue(key, effectType, 2);
        getCellValue(key, effectType, 3);
    }

    /**
     * '@' is char 64, which is 0x40. -65 is ~0x40, so clearing keeps every other flag bit,
     * including focus 0x1 and disabled 0x4.
     */
    static void setFlag40(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] |= '@';
        }
        else {
            GameScreen.cellFlags[key][effectType] &= -65;
        }
    }

    /**
     * Writes any slot, narrowed to short. An index at or past the row's length throws
     * ArrayIndexOutOfBoundsException, because rows hold only 5 plus their extra count shorts.
     */
    static void setCellValue(int key, int effectType, int maskbit, int value) {
        GameScreen.cellData[key][effectType][maskbit] = (short)value;
    }

    /**
     * Returns the high half of computeTextSize, which is the page count of str in this cell's box.
     * Slot 5 is the width, slot 6 the height, and slot 7 selects the font sheet. A positive slot
     * 17 is applied as the sheet's palette during wrapping. The saved palette is put back
     * afterwards, so later drawing with the shared sheet is unaffected.
     */
    static int measureTextWidth(int key, int effectType, String str) {
        short[] array = GameScreen.cellData[key][effectType];
        short n3 = array[5];
        short n4 = array[6];
        SpriteSheet spriteSheet = GameScreens2.getTextSheet(array[7]);
        short n5 = array[17];
        int n6 = 0;
        final int savedStyle = spriteSheet.getPalette();
        if (n5 > 0) {
            spriteSheet.setPalette(n5);
        }
        // Example: with 25 wrapped lines and 10 lines per page, computeTextSize returns 3 << 16 |
        // 10. Shifting right 16 and masking with 0xFFFF gives 3.
        final int n7 = CellRenderer.computeTextSize(str, (int)n3, (int)n4, spriteSheet) >> 16 & 0xFFFF;
        spriteSheet.setPalette(savedStyle);
        return n7;
    }

    /**
     * maskbit is a text id here, not a slot index. The looked-up string replaces the cell text
     * until the next restore, which reloads text from the row's own id slot.
     */
    static void setCellTextById(int key, int effectType, int maskbit) {
        CellRenderer.setCellText(key, effectType, LevelLogic.getText(maskbit));
    }

    /**
     * Raw read of one slot of the live row, with no range check beyond Java's array bounds check.
     */
    static short getCellValue(int key, int effectType, int maskbit) {
        return GameScreen.cellData[key][effectType][maskbit];
    }
    
    static void reserved(int key, int effectType) {
        GameScreen.paintCellFrame(Engine.graphics, key, effectType, 0, 0);
    }

    /**
     * advanceAnimation sets slot 9 to 1 when a one-shot animation reaches its last frame. This
     * restores the row once and then clears slot 9, so a second call does nothing. Any slot 9
     * value other than 1 leaves the row alone.
     */
    static void resetIfPending(int key, int effectType) {
        short[] array = GameScreen.cellData[key][effectType];
        if (array[9] == 1) {
            restoreCell(key, effectType);
            array[9] = 0;
        }
    }

    /**
     * Every layer in cellData goes through restoreLayerCells. Each entry must be loaded, because
     * ensureCellCapacity reads the length of both tables for every key.
     */
    static void refreshAllLayers() {
        for (int i = 0; i < GameScreen.cellData.length; ++i) {
            restoreLayerCells(i);
        }
    }

    /**
     * -17 is ~0x10, so clearing removes only that bit. setFlag10Alt does the same with 0xFFFFFFEF.
     */
    static void setFlag10(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] |= 16;
        }
        else {
            GameScreen.cellFlags[key][effectType] &= -17;
        }
    }

    /**
     * -33 is ~0x20, so the other flag bits survive a clear.
     */
    static void setFlag20(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] |= 32;
        }
        else {
            GameScreen.cellFlags[key][effectType] &= -33;
        }
    }

    static void noOp() {
    }
    
    /**
     * Slot 6 is a frame index for sprite and gauge rows and a height for text, box and clip rows.
     * The caller must pass a value that suits the row's type.
     */
    static void setCellSlot6(int key, int effectType, int value) {
        GameScreen.cellData[key][effectType][6] = (short)value;
    }

    /**
     * setFlag4 treats true as "active" and clears 0x4, so the negation here makes true mean
     * disabled.
     */
    static void setFlag4Inverse(int key, int carry, boolean b) {
        setFlag4(key, carry, !b);
    }

    /**
     * The stored string lasts only until the next restore. restoreCell clears it or reloads it
     * from the row's text id, and restoreLayerCells does the same for every row.
     */
    static void setCellText(int key, int effectType, String value) {
        GameScreen.cellText[key][effectType] = value;
    }

    /**
     * Starts a new animation on a sprite row. The frame in slot 6 returns to 0, and slot 7 becomes
     * value ORed with the old one-shot bits. Example: old slot 7 0x403 and value 5 give 0x405 with
     * frame 0. Any 0x600 bits set in value are ORed in as well. The tick count in slot 12 is left
     * as it was.
     */
    static void resetCellSprite(int key, int effectType, int value) {
        short[] array = GameScreen.cellData[key][effectType];
        // the 0x600 bits of the previous value are kept
        final int n = array[7] & 1536;
        array[6] = 0;
        array[7] = (short)(value | n);
    }

    /**
     * Tests the disabled bit that setFlag4, setFlag4Alt and setFlag4Inverse write.
     */
    static boolean hasFlag4(int key, int effectType) {
        return (GameScreen.cellFlags[key][effectType] & 0x4) != 0x0;
    }
    
    /**
     * Moves the shared renderer to a point inside the frame bounds of cell x's sprite. The sheet
     * comes from slot 5 of frameSets[1], the frame from slot 6, and the position from slots 2 and
     * 3. The point is then shifted by the layer's data 0 and 1 from TaskManager. y chooses both
     * the anchor point and the animation the renderer plays.
     */
    static void drawCellAligned(int key, int x, int y) {
        final short value = CellRenderer.getCellValue(key, x, 5);
        final short value2 = CellRenderer.getCellValue(key, x, 6);
        final short value3 = CellRenderer.getCellValue(key, x, 2);
        final short value4 = CellRenderer.getCellValue(key, x, 3);
        // The index from findLayerIndex selects which layer's data entries 0 and 1 are read. They
        // are added to the anchor as x and y offsets.
        final int layerIndex = TaskManager.findLayerIndex(key);
        final int layerData = TaskManager.getLayerData(layerIndex, 0);
        final int layerData2 = TaskManager.getLayerData(layerIndex, 1);
        GameScreen.frameSets[1][value].getFrameBounds(GameScreen.boundsRect, (int)value2, (int)value3, (int)value4, 0);
        int x2 = 0;
        int y2 = 0;
        // boundsRect holds left, top, right, bottom. Example with bounds 0,0,40,20: case 0 gives
        // (20,5), case 1 (10,15), case 2 (10,5), case 3 (30,5) and case 4 (0,10). Any other y
        // leaves (0,0), so the renderer sits at the layer offset alone.
        switch (y) {
            case 0: {
                x2 = (GameScreen.boundsRect[0] + GameScreen.boundsRect[2]) / 2;
                y2 = (GameScreen.boundsRect[3] + GameScreen.boundsRect[1]) / 2 - (GameScreen.boundsRect[3] - GameScreen.boundsRect[1]) / 4;
                break;
            }
            case 1: {
                x2 = (GameScreen.boundsRect[0] + GameScreen.boundsRect[2]) / 2 - (GameScreen.boundsRect[2] - GameScreen.boundsRect[0]) / 4;
                y2 = (GameScreen.boundsRect[3] + GameScreen.boundsRect[1]) / 2 + (GameScreen.boundsRect[3] - GameScreen.boundsRect[1]) / 4;
                break;
            }
            case 2: {
                x2 = (GameScreen.boundsRect[0] + GameScreen.boundsRect[2]) / 2 - (GameScreen.boundsRect[2] - GameScreen.boundsRect[0]) / 4;
                y2 = (GameScreen.boundsRect[3] + GameScreen.boundsRect[1]) / 2 - (GameScreen.boundsRect[3] - GameScreen.boundsRect[1]) / 4;
                break;
            }
            case 3: {
                x2 = (GameScreen.boundsRect[0] + GameScreen.boundsRect[2]) / 2 + (GameScreen.boundsRect[2] - GameScreen.boundsRect[0]) / 4;
                y2 = (GameScreen.boundsRect[3] + GameScreen.boundsRect[1]) / 2 - (GameScreen.boundsRect[3] - GameScreen.boundsRect[1]) / 4;
                break;
            }
            case 4: {
                x2 = GameScreen.boundsRect[0];
                y2 = (GameScreen.boundsRect[3] + GameScreen.boundsRect[1]) / 2;
                break;
            }
        }
        // The alignment mode y is also the animation index handed to moveRenderer, so each anchor
        // plays its own animation.
        CellRenderer.moveRenderer(y, x2 + layerData, y2 + layerData2);
    }

    static void updateCursorAt(final MediaManager mediaManager, final int n, final int n2) {
        GameScreen.placeCursor(mediaManager, n, n2, false, false);
    }

    /**
     * Passes array, layer n and row n2 to getCellBounds with zero offsets. layoutScreen86 reads
     * the result back as left, top, right, bottom to get a cell's width and height.
     */
    static void drawCellImageAt(final int[] array, final int n, final int n2) {
        GameScreen.getCellBounds(array, n, n2, 0, 0);
    }

    /**
     * Same effect as setFlag10. 0xFFFFFFEF is ~0x10, and the result is cast back to short on
     * store.
     */
    static void setFlag10Alt(final int n, final int n2, final boolean b) {
        if (b) {
            final short[] array = GameScreen.cellFlags[n];
            final int n3 = n2;
            array[n3] |= 0x10;
        }
        else {
            final short[] array2 = GameScreen.cellFlags[n];
            final int n4 = n2;
            array2[n4] &= 0xFFFFFFEF;
        }
    }

    /**
     * Returns at once while a modal state is on, unless an event quest is running. pendingRedraw2
     * defaults to true when no layer is on top (topLayer negative). Otherwise it follows the
     * visibility of the top layer's slot.
     */
    static void syncPendingRedraw() {
        if (GameScreen.isModal() && !BattleLogic.isInEventQuest()) {
            return;
        }
        // Runs before getTopLayer, so the top layer that is read reflects the state this call
        // leaves.
        TaskManager.advanceUntilVisible();
        final int topLayer = TaskManager.getTopLayer();
        GameScreen.pendingRedraw2 = true;
        if (topLayer >= 0) {
            GameScreen.pendingRedraw2 = GameScreen.slotVisible[TaskManager.findLayerIndex(topLayer)];
        }
        // Outside modal states, the warning flag is reset while the cursor's y index is 0 or 1.
        if (!GameScreen.isModal() && (GameScreen.cursorY2 == 0 || GameScreen.cursorY2 == 1)) {
            Unit.warned = false;
        }
    }

    /**
     * -9 is ~0x8, so only bit 0x8 is cleared. setFlag8Alt is identical.
     */
    static void setFlag8(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] |= 8;
        }
        else {
            GameScreen.cellFlags[key][effectType] &= -9;
        }
    }

    /**
     * Writes slot 8 of the data row, not a bit in cellFlags. It has the same effect as
     * setEnabled8.
     */
    static void setFlagIndex8(int key, int effectType, boolean b) {
        GameScreen.cellData[key][effectType][8] = (short)(b ? 1 : 0);
    }

    /**
     * Steps a sprite row's (type 1) animation. The sheet is itemSprites[slot 5], the frame is slot
     * 6, the animation is slot 7 and the tick count is slot 12. When Config.tickMode is 1000, each
     * call adds one tick; otherwise the elapsed n3 is added. Once ticks reach the frame's duration
     * times speedScale, the frame advances and ticks restart at 0. Other row types, a negative
     * slot 7 or a missing sheet leave the row untouched.
     */
    static void advanceAnimation(int key, int effectType, int n3) {
        int ticks = 0;
        short[] array = GameScreen.cellData[key][effectType];
        short[] array2 = GameScreen.cellData[key][effectType];
        if (array2[0] == 1) {
            final short n4 = array2[5];
            final SpriteSheet spriteSheet = GameScreen.itemSprites[n4];
            final short n5 = array2[6];
            int n6 = array2[7];
            if (n6 >= 0 && spriteSheet != null) {
                ticks = array2[12];
                if (Config.tickMode == 1000) {
                    ++ticks;
                }
                else {
                    ticks += n3;
                }
                // Bits 0x600 mark a one-shot animation. They are stripped to get the animation
                // index, and the frame stops at the last one instead of wrapping. Example: with 4
                // frames, frame 2 advances to 3, which is the last, so slot 9 becomes 1 for
                // resetIfPending. Later calls take the parked branch, and with bit 0x400 set the
                // row also hides itself by clearing slot 10.
                if ((n6 & 0x600) != 0x0) {
                    n6 &= 0xFFFFF9FF;
                    final int frameCount = spriteSheet.getFrameCount(n6);
                    if (n5 < frameCount - 1) {
                        if (ticks >= spriteSheet.getFrameDuration(n6, n5) * GameScreen.speedScale) {
                            ticks = 0;
                            array2[6] = (short)((n5 + 1) % frameCount);
                            if (array2[6] == frameCount - 1) {
                                array2[9] = 1;
                            }
                        }
                    }
                    else {
                        array2[12] = 1;
                        if ((array2[7] & 0x400) != 0x0) {
                            array2[10] = 0;
                        }
                    }
                }
                else {
                    // Looping animation: the frame wraps by modulo. Example: with 4 frames, frame
                    // 3 advances to (3+1) % 4 = 0.
                    final int frameCount = spriteSheet.getFrameCount(n6);
                    if (ticks >= spriteSheet.getFrameDuration(n6, n5) * GameScreen.speedScale) {
                        ticks = 0;
                        array2[6] = (short)((n5 + 1) % frameCount);
                    }
                }
                // For layers 15 and 23, clipRect is rebuilt on each tick. It is taken from the
                // sheet's frame bounds at the frame index one below the animation's frame count,
                // at the cell position with y shifted down 3. The top then moves up 20, the bottom
                // down 25, and the clip spans the full screen width.
                switch (key) {
                    case 15:
                    case 23: {
                        spriteSheet.getFrameBounds(GameScreen.clipRect, spriteSheet.getFrameCount(n6) - 1, array2[2], array2[3] + 3, spriteSheet.drawFlags);
                        final int[] clipRect = GameScreen.clipRect;
                        final int n8 = 1;
                        clipRect[n8] -= 20;
                        final int[] clipRect2 = GameScreen.clipRect;
                        final int n9 = 3;
                        clipRect2[n9] += 25;
                        GameScreen.clipRect[2] = Config.screenWidth;
                        GameScreen.clipRect[0] = 0;
                        break;
                    }
                }
                // The tick count is stored on every path that gets this far, including 0 right
                // after a frame advances.
                array2[12] = (short)ticks;
            }
        }
    }

    /**
     * Paints the row without checking slot 10, unlike drawCellsAfter. handleCellEvent calls it for
     * buttons only after its own checks.
     */
    static void drawCellItem(int key, int effectType, int x3, int y3) {
        GameScreen.paintCell(Engine.graphics, key, effectType, x3, y3);
    }

    /**
     * Bounds are taken at the cell's own position (slots 2 and 3) plus the offset.
     * drawItemSpriteAt and drawCellImageAt pass 0,0 as the position instead.
     */
    static void drawCellImageOffset(int[] array, int key, int effectType, int offsetX, int offsetY) {
        short[] array2 = GameScreen.cellData[key][effectType];
        GameScreen.getCellBounds(array, key, effectType, array2[2] + offsetX, array2[3] + offsetY);
    }

    /**
     * Fills array with a sprite row's bounds from frameSets[1][slot 5], not from itemSprites,
     * which advanceAnimation uses. A missing sheet returns without writing, so array keeps
     * whatever it held before.
     */
    static void drawSpriteAt(int[] array, int key, int effectType) {
        short[] array2 = GameScreen.cellData[key][effectType];
        short n3 = array2[5];
        short n4 = array2[6];
        short n5 = array2[7];
        SpriteSheet spriteSheet = GameScreen.frameSets[1][n3];
        if (spriteSheet == null) {
            return;
        }
        // A non-negative slot 7 is an animation index with the one-shot bits masked off (0x405
        // becomes 5), and slot 6 is a frame within it. A negative slot 7 makes slot 6 a plain
        // frame index of the sheet.
        if (n5 >= 0) {
            spriteSheet.getAnimFrameBounds(array, n5 & 0xFFFFF9FF, (int)n4, (int)array2[2], (int)array2[3], 0);
        }
        else {
            spriteSheet.getFrameBounds(array, (int)n4, (int)array2[2], (int)array2[3], 0);
        }
    }

    /**
     * Stores 1 or 0 in slot 8, the same as setFlagIndex8. For type 406 rows, slot 8 at 0 makes
     * handleCellEvent begin layer 9 before drawing.
     */
    static void setEnabled8(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellData[key][effectType][8] = 1;
        }
        else {
            GameScreen.cellData[key][effectType][8] = 0;
        }
    }

    /**
     * Reads bit 0x2, which none of this class's setters writes.
     */
    static boolean hasFlag2(int key, int effectType) {
        return (GameScreen.cellFlags[key][effectType] & 0x2) != 0x0;
    }

    static void drawCellAtOriginAlt(int key, int effectType) {
        GameScreen.drawImageCell(key, effectType, 0, 0);
    }

    /**
     * Same slot as getCellType, returned as a short. findCellsOfKind compares it with the wanted
     * type.
     */
    static short getCellKind(int key, int effectType) {
        return CellRenderer.getCellValue(key, effectType, 0);
    }

    /**
     * The row must hold at least 26 shorts, since slot 25 gets 5 along with n3 in slot 18 and n4
     * in slot 19.
     */
    static void setCellFields18And19(final int n, final int n2, final int n3, final int n4) {
        GameScreen.cellData[n][n2][25] = 5;
        GameScreen.cellData[n][n2][18] = (short)n3;
        GameScreen.cellData[n][n2][19] = (short)n4;
    }

    /**
     * Slot 7 as a 1/0 switch. For box (type 5) and type 406 rows, handleCellEvent draws only while
     * it is nonzero. setCellFlag7Direct has the same effect.
     */
    static void setCellFlag7(final int n, final int n2, final boolean b) {
        if (!b) {
            GameScreen.cellData[n][n2][7] = 0;
        }
        else {
            GameScreen.cellData[n][n2][7] = 1;
        }
    }

    /**
     * Resets every row of a layer to its backup. Slots 0 through 4 plus the extra count are
     * copied, every flag bit is cleared and texts are reloaded. Slots past that count keep their
     * live values. Example: a backup row whose slot 4 is 15 copies indices 0 to 19.
     */
    static void restoreLayerCells(int key) {
        ensureCellCapacity(key);
        for (int effectType = GameScreen.altCellTable[key].length - 1; effectType >= 0; --effectType) {
            for (int i = 5 + GameScreen.altCellTable[key][effectType][4] - 1; i >= 0; --i) {
                GameScreen.cellData[key][effectType][i] = GameScreen.altCellTable[key][effectType][i];
            }
            GameScreen.cellFlags[key][effectType] = 0;
            // Text rows (type 2) take their text id from slot 17, and buttons (type 6) from slot
            // 11. Any negative id leaves the text null. restoreCell excludes only -1, so other
            // negative ids behave differently there, and restoreCell also keeps the flags.
            if (GameScreen.cellData[key][effectType][0] == 2 && GameScreen.cellData[key][effectType][17] >= 0) {
                GameScreen.cellText[key][effectType] = LevelLogic.getText(GameScreen.cellData[key][effectType][17]);
            }
            else if (GameScreen.cellData[key][effectType][0] == 6 && GameScreen.cellData[key][effectType][11] >= 0) {
                GameScreen.cellText[key][effectType] = LevelLogic.getText(GameScreen.cellData[key][effectType][11]);
            }
            else {
                GameScreen.cellText[key][effectType] = null;
            }
        }
    }

    static void drawItemSpriteAt(int[] array, int key, int effectType) {
        GameScreen.getCellBounds(array, key, effectType, 0, 0);
    }

    /**
     * Sets the clip to the sprite bounds of the cell. measureBuf is left, top, right, bottom and
     * setClip takes a width and height. Example: bounds 10,20,50,60 give a clip at 10,20 sized 40
     * by 40.
     */
    static void drawMeasuredCell(final int n, final int n2) {
        CellRenderer.drawSpriteAt(GameScreen.measureBuf, n, n2);
        Engine.setClip(GameScreen.measureBuf[0], GameScreen.measureBuf[1], GameScreen.measureBuf[2] - GameScreen.measureBuf[0], GameScreen.measureBuf[3] - GameScreen.measureBuf[1]);
    }

    /**
     * b means "active": true clears 0x4 (0xFFFFFFFB is ~0x4) and false sets it. setFlag4Alt
     * produces the same bits.
     */
    static void setFlag4(final int n, final int n2, final boolean b) {
        if (b) {
            final short[] array = GameScreen.cellFlags[n];
            final int n3 = n2;
            array[n3] &= 0xFFFFFFFB;
        }
        else {
            final short[] array2 = GameScreen.cellFlags[n];
            final int n4 = n2;
            array2[n4] |= 0x4;
        }
    }

    /**
     * Reads slot 15, which holds the maximum for gauge rows (type 403).
     */
    static int getCellAux(int key, int effectType) {
        return GameScreen.cellData[key][effectType][15];
    }

    static void setFlag4Alt(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] &= -5;
        }
        else {
            GameScreen.cellFlags[key][effectType] |= 4;
        }
    }

    /**
     * Slot 5 is a sheet index for types 1, 6 and 403, and a width for types 2, 5 and 7.
     */
    static int getCellSprite(int key, int effectType) {
        return CellRenderer.getCellValue(key, effectType, 5);
    }

    /**
     * Slot 8 holds a frame for rows that use it as one. setCellFrame and setFrame write it.
     */
    static int getCellFrame(int key, int effectType) {
        return CellRenderer.getCellValue(key, effectType, 8);
    }

    static boolean isActiveCell(int key, int effectType) {
        return getCellValue(key, effectType, 10) != 0;
    }

    static int getRowCount(int key) {
        return GameScreen.cellData[key].length;
    }

    /**
     * Tests the focus bit that setFlag1 moves between entries in the screen input handlers.
     */
    static boolean hasFlag1(int key, int effectType) {
        return (GameScreen.cellFlags[key][effectType] & 0x1) != 0x0;
    }

    /**
     * Loads all 99 layers inside a single open of resource "/6", because loadLayer reads without
     * opening it. Each load replaces the layer's arrays, so all live edits and flags are lost.
     */
    static void reloadAllLayers() {
        Engine.openResource("/6");
        for (int i = 0; i < 99; ++i) {
            loadLayer(i);
        }
        Engine.closeResource();
    }

    static void setCellFrame(int key, int effectType, int value) {
        CellRenderer.setCellValue(key, effectType, 8, value);
    }

    /**
     * Draws one row according to its type. It returns true only for a clip row (type 7), which
     * draws nothing and narrows the clip to its box. While a redraw is pending on a current screen
     * without forceRedraw, only buttons and rows with their bit in flagsA go on. Drawing then also
     * needs needsRedraw or the row's bit in flagsB.
     */
    static boolean handleCellEvent(int n, final int n2, final int n3, final int n4) {
        boolean b = false;
        final short[] array = GameScreen.cellData[n][n2];
        final short n5 = array[0];
        if (GameScreen.needsRedraw && GameScreen.currentScreenId != -1 && !GameScreen.forceRedraw && n5 != 6 && !GameFlow.hasFlag(GameScreen.flagsA, n2)) {
            return b;
        }
        if (GameScreen.needsRedraw || GameFlow.hasFlag(GameScreen.flagsB, n2)) {
            switch (n5) {
                case 1: {
                    if (array[10] != 0) {
                        GameScreen.drawAnimCell(n, n2, n3, n4);
                        break;
                    }
                    break;
                }
                case 2: {
                    // A text row needs both a non-null string and a nonzero slot 18. setCellText
                    // alone does not make the text visible.
                    if (GameScreen.cellText[n][n2] != null && array[18] != 0) {
                        GameScreen.drawTextCell(GameScreen.cellText[n][n2], n, n2, n3, n4);
                        break;
                    }
                    break;
                }
                case 4: {
                    ScreenHelper.drawListCell(n, n2, n3, n4);
                    break;
                }
                case 5: {
                    if (array[7] != 0) {
                        GameScreens2.drawSpriteRect(n, n2, n3, n4);
                        break;
                    }
                    break;
                }
                case 6: {
                    if (array[10] != 0) {
                        if ((GameScreen.touchPoints[1][0] == 13 || GameScreen.touchPoints[0][0] == 13) && n2 >= 8 && n2 <= 4 && GameScreen.touchPoints[0][1] >= 8 && GameScreen.touchPoints[0][1] <= 4 && (GameScreen.touchPoints[1][1] <= n2 || GameScreen.touchPoints[0][1] <= n2)) {
                            drawCellItem(n, n2, n3, n4);
                            break;
                        }
                        // A shown button is drawn on a forced redraw, when it is either of the two
                        // touch points (layer and row), or when its row's bit is set in flagsA.
                        if (GameScreen.forceRedraw || (GameScreen.touchPoints[1][0] == n && GameScreen.touchPoints[1][1] == n2) || (GameScreen.touchPoints[0][0] == n && GameScreen.touchPoints[0][1] == n2) || GameFlow.hasFlag(GameScreen.flagsA, n2)) {
                            drawCellItem(n, n2, n3, n4);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 405: {
                    if (array[9] != 0) {
                        GameScreen.drawTriggerCell(n, n2, n3, n4);
                        break;
                    }
                    break;
                }
                case 406: {
                    // When slot 8 is 0, layer 9 is begun and set to mode 2 before drawing.
                    // endLayer(9) follows in both cases.
                    if (array[7] != 0) {
                        if (array[8] == 0) {
                            Engine.beginLayer(9);
                            Engine.setLayerMode(9, 2, 0);
                        }
                        // On layer 37, rows 5 to 8, 24 and 25 are drawn 3 pixels up and left
                        // inside a clip box around their position. The full-screen clip is
                        // restored afterwards. Example: row 24 at (100,50) clips to x 84, y 32, 36
                        // wide and 39 high.
                        if (n == 37) {
                            if ((n2 == 5 || n2 == 6 || n2 == 7 || n2 == 8) ? true : false) {
                                Engine.setClip(array[2] - 15, array[3] - 15, 36, 37);
                                GameScreen.drawImageCell(n, n2, n3 - 3, n4 - 3);
                            }
                            else if (n2 == 24) {
                                Engine.setClip(array[2] - 16, array[3] - 18, 36, 39);
                                GameScreen.drawImageCell(n, n2, n3 - 3, n4 - 3);
                            }
                            else if (n2 == 25) {
                                Engine.setClip(array[2] - 18, array[3] - 17, 38, 38);
                                GameScreen.drawImageCell(n, n2, n3 - 3, n4 - 3);
                            }
                            else {
                                GameScreen.drawImageCell(n, n2, n3, n4);
                            }
                        }
                        else {
                            GameScreen.drawImageCell(n, n2, n3, n4);
                        }
                        Engine.endLayer(9);
                        if (n == 37 && (n2 == 5 || n2 == 6 || n2 == 7 || n2 == 8 || n2 == 24 || n2 == 25)) {
                            Engine.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 403: {
                    // Skipped whenever clipActive is set, whatever fastMode holds. Otherwise the
                    // gauge is drawn through copySpriteSlotGeneric.
                    if ((GameScreen.fastMode && GameScreen.clipActive) || GameScreen.clipActive) {
                        break;
                    }
                    GameScreens2.copySpriteSlotGeneric(n, n2, n3, n4);
                    break;
                }
                case 7: {
                    b = true;
                    CellRenderer.drawCellRect(n, n2);
                    break;
                }
            }
        }
        // Types without a case here, such as 3 and 404, draw nothing and return false.
        return b;
    }

    static void setFrame(int key, int effectType, int value) {
        GameScreen.cellData[key][effectType][8] = (short)value;
    }

    /**
     * -2 is ~0x1, so clearing focus leaves the disabled and other bits as they were.
     */
    static void setFlag1(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] |= 1;
        }
        else {
            GameScreen.cellFlags[key][effectType] &= -2;
        }
    }

    /**
     * Paints without checking slot 10, just as drawCellItem does.
     */
    static void drawCellAtPosition(int key, int effectType, int x3, int y3) {
        GameScreen.paintCell(Engine.graphics, key, effectType, x3, y3);
    }

    /**
     * Restores only text rows (type 2) whose slot 11 is nonzero. restoreCell then reloads their
     * string from slot 17, which drops any text set by setCellText.
     */
    static void refreshTextCells(int key) {
        for (int i = 0; i < GameScreen.cellData[key].length; ++i) {
            short[] array = GameScreen.cellData[key][i];
            switch (array[0]) {
                case 2: {
                    if (array[11] != 0) {
                        restoreCell(key, i);
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The renderer must already exist, created by showCursor or ensureRenderer, since its
     * animation is set without a null check. The entity and its offsets are stored for later
     * placement.
     */
    static void setFocus(final Entity focusSprite, final int n, final int focusOffsetX, final int focusOffsetY) {
        final int n2 = n + 0;
        GameScreen.focusSprite = focusSprite;
        GameScreen.focusOffsetX = focusOffsetX;
        GameScreen.focusOffsetY = focusOffsetY;
        GameScreen.renderer.setAnimation(n2, -1);
    }

    static void setCellSpriteIndex(int key, int effectType, int value) {
        CellRenderer.setCellValue(key, effectType, 5, value);
    }

    /**
     * Creates the shared renderer once, from sheet 23 with animation 0. Later calls keep whatever
     * animation showCursor, setFocus or moveRenderer set since then.
     */
    static void ensureRenderer() {
        if (GameScreen.renderer == null) {
            GameScreen.renderer = new MediaManager(GameScreen.frameSets[1][23], 0, -1);
            GameScreen.renderer.setAnimation(0, -1);
        }
    }

    /**
     * The first element of wrapText is the line count. Lines per page are height divided by line
     * height plus spacing, and pages are rounded up. Example: height 60, line height 10 and
     * spacing 2 give 5 lines per page, so 12 lines make 3 pages and the result is 0x30005. height
     * must fit at least one line, or perPage is 0 and the division throws ArithmeticException.
     */
    static int computeTextSize(String str, int width, int height, SpriteSheet spriteSheet) {
        short halt[] = spriteSheet.wrapText(str, width, height);
        short total = halt[0];
        int perPage = (height) / ((spriteSheet.getLineHeight()) + (spriteSheet.getLineSpacing()));
        int pages = (total) / perPage;
        if ((total) % perPage > 0){
            ++pages;
        }
        // page count in the high 16 bits, lines per page in the low 16 bits
        return pages << 16 | perPage;
    }

    /**
     * Entering fast mode sets pauseTicks to 0 when cursorX2 is 24, and to 20 otherwise. Leaving
     * fast mode keeps pauseTicks as it was. Both ways drop the focus sprite and the cursor.
     */
    static void setFastMode(boolean b) {
        if (b) {
            if (GameScreen.cursorX2 == 24 || (GameScreen.cursorY2 == 14 && GameScreen.cursorY2 == 20)) {
                GameScreen.pauseTicks = 0;
            }
            else {
                GameScreen.pauseTicks = 20;
            }
        }
        GameScreen.fastMode = b;
        GameScreen.focusSprite = null;
        GameScreen.cursorActive = false;
    }

    static void setFlag8Alt(int key, int effectType, boolean b) {
        if (b) {
            GameScreen.cellFlags[key][effectType] |= 8;
        }
        else {
            GameScreen.cellFlags[key][effectType] &= -9;
        }
    }

    /**
     * -1 passes through as "no animation". Other values lose the one-shot bits 0x600, so 0x603
     * gives 3.
     */
    static int getCellIndexMasked(int key, int effectType) {
        final short n = GameScreen.cellData[key][effectType][7];
        if (n == -1) {
            return -1;
        }
        return n & 0xFFFFF9FF;
    }

    /**
     * The first pass over data counts the records so the arrays can be sized exactly. The second
     * pass copies each record's shorts into a row of 5 plus its extra count.
     */
    static void loadLayer(final int n) {
        final byte[] data = Engine.readResource(n);
        int n2 = 0;
        int i = 0;
        // each record holds 5 shorts plus the extra count stored in its fifth short
        while (i < data.length) {
            ++n2;
            i += 8;
            // Precedence makes this ((readShort + 1) << 1). The fifth short is the extra count,
            // and the shorts after the 8-byte header number one less than extra + 1, plus that
            // count field. Example: extra 3 advances 8 + 8 = 16 bytes, which is 8 shorts, or 5 +
            // 3.
            i += Engine.readShort(data, i) + 1 << 1;
        }
        // A layer with resettable cells gets a separate backup. Other layers share one table for
        // live and backup, so restoring them copies each row onto itself and live edits stay.
        final boolean backupCopy = GameScreen.hasResettableCells(n);
        GameScreen.cellData[n] = new short[n2][];
        GameScreen.cellFlags[n] = new short[n2];
        GameScreen.cellData[n] = new short[n2][];
        if (backupCopy) {
            GameScreen.altCellTable[n] = new short[n2][];
        }
        else {
            GameScreen.altCellTable[n] = GameScreen.cellData[n];
        }
        GameScreen.cellFlags[n] = new short[n2];
        GameScreen.cellText[n] = new String[n2];
        // k walks the byte offset through data. The extra count is read at k + 8, the fifth short,
        // to size the row before its shorts are copied.
        for (int j = 0, k = 0; j < n2; ++j) {
            final short fieldCount = Engine.readShort(data, k + 8);
            final int n3 = 5 + fieldCount;
            if (backupCopy) {
                GameScreen.altCellTable[n][j] = new short[n3];
            }
            GameScreen.cellData[n][j] = new short[n3];
            GameScreen.cellData[n][j] = new short[n3];
            GameScreen.cellText[n][j] = null;
            // Fields are read into the backup row. For a shared layer that is also the live row.
            // Otherwise the live rows stay zero until restoreLayerCells copies them.
            final short[] array = GameScreen.altCellTable[n][j];
            for (short n4 = 0; n4 < n3; ++n4) {
                array[n4] = Engine.readShort(data, k);
                k += 2;
            }
            // A type 404 row marks the layer visible. This loop only sets the mark, while
            // initCells starts every layer at false.
            if (array[0] == 404) {
                GameScreen.layerVisible[n] = true;
            }
        }
        // applyLayerState runs before the restore, and the restore then copies the backup into the
        // live rows, clears the flags and loads the texts.
        applyLayerChanges(n);
        restoreLayerCells(n);
    }

    static String getCellText(int key, int effectType) {
        return GameScreen.cellText[key][effectType];
    }

    static void setCellAux(int key, int effectType, int value) {
        GameScreen.cellData[key][effectType][15] = (short)value;
    }

    /**
     * Queues action 1 with each sheet index the layer's buttons and sprites use. That is slot 5 of
     * types 6 and 1, plus a non-negative slot 18 of buttons. The backup table is read, so
     * load-time values are used even after live edits. The method ends by closing the resource.
     */
    static void queueLayerSounds(final int n) {
        for (int i = 0; i < GameScreen.altCellTable[n].length; ++i) {
            if (GameScreen.altCellTable[n][i][0] == 6) {
                GameFlow.queueAction(1, GameScreen.altCellTable[n][i][5]);
                if (GameScreen.altCellTable[n][i][18] >= 0) {
                    GameFlow.queueAction(1, GameScreen.altCellTable[n][i][18]);
                }
            }
            else if (GameScreen.altCellTable[n][i][0] == 1) {
                GameFlow.queueAction(1, GameScreen.altCellTable[n][i][5]);
            }
        }
        Engine.closeResource();
    }
    
    static void setCellEnabled(int key, int effectType, boolean b) {
        GameScreen.cellData[key][effectType][10] = (short)(b ? 1 : 0);
    }

    /**
     * Sets up 99 empty layer slots. Every dirty mark starts at frameCount - 1, so it differs from
     * the value markLayerDirtyAll would store in the current frame. Until loadLayer fills a slot,
     * any per-layer access other than clearLayerCells's null checks reads a null array.
     */
    static void initCells(SpriteSheet[] itemSprites) {
        GameScreen.itemSprites = itemSprites;
        GameScreen.cellData = new short[99][][];
        GameScreen.altCellTable = new short[99][][];
        GameScreen.layerDirty = new int[99];
        GameScreen.cellFlags = new short[99][];
        GameScreen.cellText = new String[99][];
        GameScreen.layerVisible = new boolean[99];
        for (int i = 0; i < 99; ++i) {
            GameScreen.cellData[i] = (short[][])null;
            GameScreen.altCellTable[i] = (short[][])null;
            GameScreen.layerDirty[i] = Engine.frameCount - 1;
            GameScreen.cellFlags[i] = null;
            GameScreen.cellText[i] = null;
            GameScreen.layerVisible[i] = false;
        }
    }

    static void drawLayerAll(int key) {
        GameScreen.drawLayer(key, 0, 0);
    }

    /**
     * Two passes, first counting and then filling, so the result is exactly sized. It returns
     * null, not an empty array, when no row matches. Example: types 1, 6, 2, 6 searched for 6 give
     * {1, 3}.
     */
    static short[] findCellsOfKind(final int n, final int n2) {
        int n3 = 0;
        for (int i = 0; i < GameScreen.cellData[n].length; ++i) {
            if (CellRenderer.getCellKind(n, i) == n2) {
                ++n3;
            }
        }
        if (n3 == 0) {
            return null;
        }
        final short[] array = new short[n3];
        int n4 = 0;
        for (int j = 0; j < GameScreen.cellData[n].length; ++j) {
            if (CellRenderer.getCellKind(n, j) == n2) {
                array[n4] = (short)j;
                ++n4;
            }
        }
        return array;
    }
    
    /**
     * Reads the backup value. For a layer without resettable cells, this is the live value too.
     */
    static final short getAltCellValue(int key, int effectType, int maskbit) {
        return GameScreen.altCellTable[key][effectType][maskbit];
    }

    /**
     * Copies one row from the backup the way restoreLayerCells does. It leaves cellFlags untouched
     * and treats only -1 as "no text id". Text set earlier through setCellText is dropped.
     */
    static void restoreCell(int key, int effectType) {
        for (int i = 5 + GameScreen.altCellTable[key][effectType][4] - 1; i >= 0; --i) {
            GameScreen.cellData[key][effectType][i] = GameScreen.altCellTable[key][effectType][i];
        }
        GameScreen.cellText[key][effectType] = null;
        if (GameScreen.cellData[key][effectType][0] == 2 && GameScreen.cellData[key][effectType][17] != (short)-1) {
            GameScreen.cellText[key][effectType] = LevelLogic.getText(GameScreen.cellData[key][effectType][17]);
        }
        else if (GameScreen.cellData[key][effectType][0] == 6 && GameScreen.cellData[key][effectType][11] != (short)-1) {
            GameScreen.cellText[key][effectType] = LevelLogic.getText(GameScreen.cellData[key][effectType][11]);
        }
        else {
            GameScreen.cellText[key][effectType] = null;
        }
    }

    /**
     * Returns false for -1. Otherwise it is true when neither 0x200 nor 0x400 (1536 is 0x600) is
     * set, which is the looping case in advanceAnimation.
     */
    static boolean hasNoSpriteFlags(int key, int effectType) {
        short n = GameScreen.cellData[key][effectType][7];
        if (n == -1) {
            return false;
        }
        return (n & 1536) == 0x0;
    }

    static void setCellSlot6b(int key, int effectType, int value) {
        CellRenderer.setCellValue(key, effectType, 6, value);
    }

    /**
     * Slots 2 and 3 are x and y, and slots 5 and 6 are width and height. handleCellEvent applies
     * this for clip rows (type 7), and the clip stays in force for whatever is drawn next.
     */
    static void drawCellRect(int key, int effectType) {
        short[] array = GameScreen.cellData[key][effectType];
        Engine.setClip((int)array[2], (int)array[3], (int)array[5], (int)array[6]);
    }

    /**
     * Clears all focus and cursor state, including fastMode. Unlike setFastMode, it does not touch
     * pauseTicks.
     */
    static void resetFocusState() {
        GameScreen.fastMode = false;
        GameScreen.focusSprite = null;
        GameScreen.focusOffsetX = 0;
        GameScreen.focusOffsetY = 0;
        GameScreen.cursorX2 = 0;
        GameScreen.cursorY2 = 0;
        GameScreen.cursorKey = 0;
        GameScreen.cursorActive = false;
    }

    /**
     * Restores a single slot from the backup. Other slots, the flags and the text stay as they
     * are.
     */
    static void copyAltCellValue(int key, int effectType, int maskbit) {
        GameScreen.cellData[key][effectType][maskbit] = GameScreen.altCellTable[key][effectType][maskbit];
    }

    /**
     * Overwrites the whole of slot 7, including the one-shot bits. resetCellSprite, by contrast,
     * keeps the old bits and resets the frame.
     */
    static void setCellSpriteFlags(int key, int effectType, int value) {
        CellRenderer.setCellValue(key, effectType, 7, value);
    }

    static void applyLayerChanges(final int n) {
        GameScreen.applyLayerState(n, false);
    }

    /**
     * Linear search on the id in slot 1. It returns the first row that matches, so with duplicate
     * ids the lowest row wins, and -1 when none matches.
     */
    static int findCellIndex(int key, int n) {
        for (int i = 0; i < GameScreen.cellData[key].length; ++i) {
            if (n == getCellValue(key, i, 1)) {
                return i;
            }
        }
        return -1;
    }

    static int getCellSlot6(int key, int effectType) {
        return CellRenderer.getCellValue(key, effectType, 6);
    }

    static void setCellFlag7Direct(int key, int effectType, boolean b) {
        GameScreen.cellData[key][effectType][7] = (short)(b ? 1 : 0);
    }

    static boolean hasCellFlag18(int key, int effectType) {
        return getCellValue(key, effectType, 18) != 0;
    }

    /**
     * The renderer must already exist. The animation is set before the position.
     */
    static void moveRenderer(final int n, final int n2, final int n3) {
        final int n4 = n + 0;
        GameScreen.renderer.setAnimation(n4, -1);
        GameScreen.renderer.setPosition(n2, n3);
    }

    /**
     * On layer 77, row 20 is enabled unless the first entry is selected, and row 21 unless the
     * last one is. Example: with 5 ids and index 4, row 20 is on and row 21 off. With a single
     * entry both are off.
     */
    static void updateMenuArrows() {
        if (GameScreen.menuIndex - 1 < 0) {
            setCellEnabled(77, 20, false);
        }
        else {
            setCellEnabled(77, 20, true);
        }
        if (GameScreen.menuIndex + 1 == GameScreen.menuIds.length) {
            setCellEnabled(77, 21, false);
        }
        else {
            setCellEnabled(77, 21, true);
        }
    }

    /**
     * A locked entry gets row 12 slot 7 set to 10, slot 19 set to -1, slot 17 set to 0, and row 11
     * enabled. An unlocked entry gets slot 7 set to 0, slot 18 set to -1, slot 17 set to 4, and
     * row 11 disabled.
     */
    static void updateMenuState() {
        if (TaskManager.isLocked(GameScreen.menuIndex)) {
            CellRenderer.setCellValue(77, 12, 7, 10);
            setEnabled(77, 11, true);
            CellRenderer.setCellValue(77, 12, 19, -1);
            CellRenderer.setCellValue(77, 12, 17, 0);
        }
        else {
            CellRenderer.setCellValue(77, 12, 7, 0);
            setEnabled(77, 11, false);
            CellRenderer.setCellValue(77, 12, 18, -1);
            CellRenderer.setCellValue(77, 12, 17, 4);
        }
        // Ids 12 to 16 map to texts 13312 to 13316, which is 13300 plus the id. Any other id sets
        // a null text.
        String str = null;
        if (GameScreen.menuIds[GameScreen.menuIndex] == 12) {
            str = LevelLogic.getText(13312);
        }
        else if (GameScreen.menuIds[GameScreen.menuIndex] == 13) {
            str = LevelLogic.getText(13313);
        }
        else if (GameScreen.menuIds[GameScreen.menuIndex] == 14) {
            str = LevelLogic.getText(13314);
        }
        else if (GameScreen.menuIds[GameScreen.menuIndex] == 15) {
            str = LevelLogic.getText(13315);
        }
        else if (GameScreen.menuIds[GameScreen.menuIndex] == 16) {
            str = LevelLogic.getText(13316);
        }
        CellRenderer.setCellText(77, 12, str);
    }

    /**
     * Handles layer 77 with a fixed priority: select (17, 5 or 11), then 19, then keys 1/8
     * stepping back, then keys 2/14 stepping forward. Select works only while not paused or in
     * fast mode, and is ignored while layer 9 is visible. A locked entry plays a sound and shows a
     * label. An unlocked one acknowledges 17.
     */
    static void handleMenuInput() {
        if ((Engine.isKeyPressed(17) || Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 77 && (!GameScreen.isPaused || GameScreen.fastMode))
        {
            if (TaskManager.isLayerVisible(9)) {
                return;
            }
            if (TaskManager.isLocked(GameScreen.menuIndex)) {
                GameScreen.playSound(62, false);
                GameScreen.showLabel(3, LevelLogic.getText(13368));
            }
            else {
                TaskManager.sendTaskAck(77, 17);
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 77)
        {
            if (BattleLogic.isBusy()) {
                return;
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(77, 18);
        }
        else if (!Engine.isKeyPressed(1) && !Engine.isKeyPressed(8) || GameScreen.currentScreenKind != 77)
        {
            // This branch also runs on calls with no handled key and on other screens. It moves
            // focus from prevMenuIndex to menuIndex on layer 77.
            if (!Engine.isKeyPressed(2) && !Engine.isKeyPressed(14) || GameScreen.currentScreenKind != 77)
            {
                setFlag1(77, GameScreen.menuIds[GameScreen.prevMenuIndex], false);
                setFlag1(77, GameScreen.menuIds[GameScreen.menuIndex], true);
            }
            else
            {
                if (BattleLogic.isBusy()) {
                    return;
                }
                // prevMenuIndex is updated before the bound check. At the last entry it then
                // equals menuIndex, and the next idle call keeps focus where it is.
                GameScreen.prevMenuIndex = GameScreen.menuIndex;
                if (GameScreen.menuIndex == GameScreen.menuIds.length - 1) {
                    return;
                }
                GameScreen.menuIndex++;
                GameScreen.playSound(62, false);
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                TaskManager.sendTaskAck(77, GameScreen.menuIds[GameScreen.menuIndex]);
                // Clears focus on every other entry. The idle branch sets it on the new entry in a
                // later call.
                for (int i = 0; i < GameScreen.menuIds.length; ++i) {
                    if (i != GameScreen.menuIndex) {
                        setFlag1(77, GameScreen.menuIds[i], false);
                    }
                }
            }
        }
        else {
            if (BattleLogic.isBusy()) {
                return;
            }
            // At index 0, prevMenuIndex already equals menuIndex, so nothing moves and no sound
            // plays.
            GameScreen.prevMenuIndex = GameScreen.menuIndex;
            if (GameScreen.menuIndex == 0) {
                return;
            }
            GameScreen.playSound(62, false);
            GameScreen.menuIndex--;
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(77, GameScreen.menuIds[GameScreen.menuIndex]);
            for (int j = 0; j < GameScreen.menuIds.length; ++j) {
                if (j != GameScreen.menuIndex) {
                    setFlag1(77, GameScreen.menuIds[j], false);
                }
            }
        }
    }

    /** Left and right turn the pages (Button_Prev 7, Button_Next 9); select and clear exit (6). */
    static void handleScreen68Input() {
        // Keys 3/10 acknowledge 7 and keys 4/12 acknowledge 9. If both are held, 7 wins because
        // the ternary tests 3/10 first. The return skips the exit check in this call.
        if (((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 68) || (
                (Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 68)) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(68, Engine.isKeyPressed(3) || Engine.isKeyPressed(10) ? 7 : 9);
            return;
        }
        if ((Engine.isKeyPressed(48) || Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 68) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(68, 6);
            Engine.clearKeys();
        }
    }

    /**
     * subState 0 moves through list A (the help's tabs) in steps of 1. subState 1 moves through
     * list B (the tab's topics), 1 step for keys 3/10 and 4/12 and 2 steps for keys 1/8 and 2/14.
     * subState 2 turns the pages (catalogEntry from catalogFirst, pageCount of them). A step past
     * either end is undone without a sound.
     */
    static void handleScreen67Input() {
        if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 67) {
            if (GameScreen.subState == 1) {
                GameScreen.prevListIndexB = GameScreen.listIndexB;
                GameScreen.listIndexB--;
                if (GameScreen.listIndexB < 0) {
                    GameScreen.listIndexB++;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            else if (GameScreen.subState == 2 && GameScreen.pageCount > 0 && GameScreen.catalogEntry > GameScreen.catalogFirst) {
                TaskManager.sendTaskAck(67, 8);
                ScreenHelper.refreshScroll();
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 67) {
            if (GameScreen.subState == 1) {
                GameScreen.prevListIndexB = GameScreen.listIndexB;
                GameScreen.listIndexB++;
                if (GameScreen.listIndexB >= GameScreen.listIdsB.length) {
                    GameScreen.listIndexB--;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            else if (GameScreen.subState == 2 && GameScreen.catalogEntry < GameScreen.pageCount + GameScreen.catalogFirst - 1) {
                TaskManager.sendTaskAck(67, 9);
                ScreenHelper.refreshScroll();
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 67 && GameScreen.subState != 2) {
            if (GameScreen.subState == 0) {
                GameScreen.prevListIndexA = GameScreen.listIndexA;
                GameScreen.listIndexA--;
                if (GameScreen.listIndexA < 0) {
                    GameScreen.listIndexA++;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            else if (GameScreen.subState == 1) {
                GameScreen.prevListIndexB = GameScreen.listIndexB;
                // Example: from index 1, subtracting 2 gives -1, which is undone, so the index
                // stays at 1 with no sound.
                GameScreen.listIndexB -= 2;
                if (GameScreen.listIndexB < 0) {
                    GameScreen.listIndexB += 2;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 67 && GameScreen.subState != 2) {
            if (GameScreen.subState == 0) {
                GameScreen.prevListIndexA = GameScreen.listIndexA;
                GameScreen.listIndexA++;
                if (GameScreen.listIndexA >= GameScreen.listIdsA.length) {
                    GameScreen.listIndexA--;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            else if (GameScreen.subState == 1) {
                GameScreen.prevListIndexB = GameScreen.listIndexB;
                GameScreen.listIndexB += 2;
                if (GameScreen.listIndexB >= GameScreen.listIdsB.length) {
                    GameScreen.listIndexB -= 2;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 67)
        {
            if (GameScreen.subState == 0) {
                TaskManager.sendTaskAck(67, GameScreen.listIdsA[GameScreen.listIndexA]);
                // Its Exit closes the help, as the clear key's press of it below does, and as there
                // the keys are spent: the options under it would take this select and open it again.
                Engine.clearKeys();
                // A new tab starts on its first topic and first page.
                GameScreen.listIndexB = 0;
                GameScreen.prevListIndexB = 0;
                GameScreen.catalogEntry = 0;
                GameScreen.catalogFirst = 0;
                // Tabs 15, 16 and 17 get topic lists of 9, 3 and 4 ids. Any other tab keeps the
                // previous listIdsB.
                if (GameScreen.listIdsA[GameScreen.listIndexA] == 15) {
                    GameScreen.listIdsB = new int[] { 18, 19, 20, 21, 22, 23, 24, 25, 26 };
                }
                else if (GameScreen.listIdsA[GameScreen.listIndexA] == 16) {
                    GameScreen.listIdsB = new int[] { 18, 19, 20 };
                }
                else if (GameScreen.listIdsA[GameScreen.listIndexA] == 17) {
                    GameScreen.listIdsB = new int[] { 18, 19, 20, 21 };
                }
            }
            else if (GameScreen.subState == 1) {
                TaskManager.sendTaskAck(67, GameScreen.listIdsB[GameScreen.listIndexB]);
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 67) {
            // The clear key resets catalogFirst, acknowledges 7, and zeroes counters E and F after
            // the keys are cleared.
            GameScreen.catalogFirst = 0;
            TaskManager.sendTaskAck(67, 7);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            Engine.clearKeys();
            GameScreen.counterF = 0;
            GameScreen.counterE = 0;
        }
        else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 67) {
            TaskManager.sendTaskAck(67, 10);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        // Runs after every branch, even with no key pressed, moving focus from the previous index
        // to the current one in the active list. In subState 2 no flags change.
        if (GameScreen.subState == 0) {
            setFlag1(67, GameScreen.listIdsA[GameScreen.prevListIndexA], false);
            setFlag1(67, GameScreen.listIdsA[GameScreen.listIndexA], true);
        }
        else if (GameScreen.subState == 1) {
            setFlag1(67, GameScreen.listIdsB[GameScreen.prevListIndexB], false);
            setFlag1(67, GameScreen.listIdsB[GameScreen.listIndexB], true);
        }
    }

    static void handleScreen12Input() {
        // The index before handling is kept so that focus moves at the end only when it changed.
        final int buttonIndex = GameScreen.buttonIndex;
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 12) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // While screen 12 is the pending screen, select acknowledges only the pending button.
            // Any other focused button does nothing.
            if (GameScreen.pendingScreen == 12) {
                if (GameScreen.pendingButton == GameScreen.buttonIds[GameScreen.buttonIndex]) {
                    TaskManager.sendTaskAck(12, GameScreen.buttonIds[GameScreen.buttonIndex]);
                }
            }
            else {
                TaskManager.sendTaskAck(12, GameScreen.buttonIds[GameScreen.buttonIndex]);
            }
            Engine.clearKeys();
        }
        // key 17 does nothing on this screen
        else if (!Engine.isKeyPressed(17)) {
            if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 12) {
                // Keys 1/8 and 2/14 move by 2, keys 3/10 and 4/12 move by 1, and both wrap to the
                // opposite end. Example: with 5 buttons, index 1 minus 2 gives -1, which wraps to
                // 4, not 3.
                GameScreen.buttonIndex -= 2;
                if (GameScreen.buttonIndex < 0) {
                    GameScreen.buttonIndex = GameScreen.buttonIds.length - 1;
                }
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
            }
            else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 12) {
                GameScreen.buttonIndex += 2;
                // Example: with 5 buttons, index 3 plus 2 gives 5, which is past 4 and wraps to 0.
                if (GameScreen.buttonIndex > GameScreen.buttonIds.length - 1) {
                    GameScreen.buttonIndex = 0;
                }
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
            }
            else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 12) {
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                TaskManager.sendTaskAck(12, 18);
                Engine.clearKeys();
            }
            else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 12) {
                GameScreen.buttonIndex--;
                if (GameScreen.buttonIndex < 0) {
                    GameScreen.buttonIndex = GameScreen.buttonIds.length - 1;
                }
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
            }
            else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 12) {
                GameScreen.buttonIndex++;
                if (GameScreen.buttonIndex > GameScreen.buttonIds.length - 1) {
                    GameScreen.buttonIndex = 0;
                }
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
            }
        }
        if (buttonIndex != GameScreen.buttonIndex) {
            setFlag1(12, GameScreen.buttonIds[buttonIndex], false);
            setFlag1(12, GameScreen.buttonIds[GameScreen.buttonIndex], true);
        }
    }

    /**
     * The grid has 4 columns. Keys 3/10 and 4/12 move within a row without crossing its edge, and
     * keys 1/8 and 2/14 move a whole row of 4. Each step clears focus first and sets it on the
     * index it ends on.
     */
    static void handleScreen53Input() {
        if ((Engine.isKeyPressed(11) || Engine.isKeyPressed(5)) && GameScreen.currentScreenKind == 53) {
            TaskManager.sendTaskAck(53, GameScreen.gridIds[GameScreen.gridIndex]);
        }
        else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 53) {
            TaskManager.sendTaskAck(53, 10);
        }
        else if (Engine.isKeyPressed(17) && GameScreen.currentScreenKind == 53) {
            TaskManager.sendTaskAck(53, 11);
        }
        else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 53) {
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], false);
            GameScreen.gridIndex--;
            if (GameScreen.gridIndex < 0) {
                GameScreen.gridIndex++;
            }
            else if (GameScreen.gridIndex + 1 > 3) {
                if ((GameScreen.gridIndex + 1) % 4 == 0) {
                    GameScreen.gridIndex++;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            else {
                GameScreen.playSound(62, false);
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], true);
        }
        else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 53) {
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], false);
            GameScreen.gridIndex++;
            // Example: 3 becomes 4, and 4 % 4 is 0, so it goes back to 3. A step that crosses into
            // the next row is undone.
            if (GameScreen.gridIndex % 4 == 0) {
                --GameScreen.gridIndex;
            }
            else {
                GameScreen.playSound(62, false);
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], true);
        }
        else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 53) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], false);
            GameScreen.gridIndex -= 4;
            if (GameScreen.gridIndex < 0) {
                GameScreen.gridIndex += 4;
            }
            else {
                GameScreen.playSound(62, false);
            }
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], true);
        }
        else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 53) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], false);
            // Example: with 10 ids, index 7 plus 4 gives 11, which is at least 10, so it is undone
            // back to 7.
            GameScreen.gridIndex += 4;
            if (GameScreen.gridIndex >= GameScreen.gridIds.length) {
                GameScreen.gridIndex -= 4;
            }
            else {
                GameScreen.playSound(62, false);
            }
            setFlag1(53, GameScreen.gridIds[GameScreen.gridIndex], true);
        }
    }

    /**
     * Keys 3/10 acknowledge 8, keys 4/12 acknowledge 7 and key 48 acknowledges 6. No focus is
     * tracked here.
     */
    static void handleScreen62Input() {
        if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 62) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(62, 8);
        }
        else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 62) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(62, 7);
        }
        else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 62) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(62, 6);
        }
    }
    /**
     * n is the item count: 6 by default, or IapBilling's count for petKey after refreshPackages
     * when menuCount is positive. With petRowOpen false, keys move through slotIds. With it true,
     * rowOffsetU is the position in the list, and rowOffsetV picks the cells 16 + 16*V whose cells
     * 0 and 4 share focus.
     */
    static void handleScreen86Input() {
        boolean b3 = false;
        boolean b4 = false;
        int n = 6;
        if (GameScreen.menuCount > 0) {
            GameScreen.refreshPackages();
            n = IapBilling.getCount(GameScreen.petKey);
        }
        // A pending redraw re-applies focus once, to the open row or to the current slot, and is
        // then cleared.
        if (GameScreen.pendingRedraw) {
            if (GameScreen.petRowOpen) {
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, true);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, true);
            }
            else {
                setFlag1(86, GameScreen.slotIds[GameScreen.slotIndex], true);
            }
            GameScreen.pendingRedraw = false;
        }
        // In the open view, select acknowledges 16 + 16*U + 4, using U while focus uses V.
        // Example: U 5 acknowledges 100. In the closed view, select opens the view and focuses row
        // V.
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (GameScreen.petRowOpen) {
                TaskManager.sendTaskAck(86, 16 + 16 * GameScreen.rowOffsetU + 4);
            }
            else {
                GameScreen.petRowOpen = true;
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, true);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, true);
            }
        }
        else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, false);
            setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, false);
            // Keys 1/8 step back within a pair. From an odd U this moves to the even one. From an
            // even U the step is undone and the view closes. Example: U 3 becomes 2. U 2 becomes
            // 1, which is odd, so it is undone and slot focus returns. The sound plays before the
            // check.
            if (GameScreen.petRowOpen) {
                GameScreen.playSound(62, false);
                GameScreen.rowOffsetU--;
                GameScreen.rowOffsetV--;
                if (GameScreen.rowOffsetU < 0) {
                    GameScreen.rowOffsetU++;
                    GameScreen.rowOffsetV++;
                    GameScreen.petRowOpen = false;
                }
                else if (GameScreen.rowOffsetU % 2 == 1) {
                    GameScreen.rowOffsetU++;
                    GameScreen.rowOffsetV++;
                    GameScreen.petRowOpen = false;
                }
                if (GameScreen.petRowOpen) {
                    setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, true);
                    setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, true);
                }
                else {
                    setFlag1(86, GameScreen.slotIds[GameScreen.slotIndex], true);
                    final boolean b = false;
                    final boolean b2 = false;
                    setEnabled(86, 9, b);
                    setEnabled(86, 8, b2);
                }
            }
            else {
                // With the view closed, keys 1/8 only reset both offsets to 0.
                GameScreen.rowOffsetU = 0;
                GameScreen.rowOffsetV = 0;
            }
        }
        else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // In the open view, keys 2/14 step forward within a pair. Example: U 2 becomes 3 and
            // is kept; U 3 becomes 4, which is even, so it is undone. In dual mode nothing happens
            // once U + 1 reaches menuCount.
            if (GameScreen.petRowOpen) {
                if (GameScreen.dualMode && GameScreen.rowOffsetU + 1 >= GameScreen.menuCount) {
                    return;
                }
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, false);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, false);
                GameScreen.rowOffsetU++;
                GameScreen.rowOffsetV++;
                if (GameScreen.rowOffsetU % 2 == 0) {
                    GameScreen.rowOffsetU--;
                    GameScreen.rowOffsetV--;
                }
                else {
                    GameScreen.playSound(62, false);
                }
            }
            else {
                // Opening the view sets rows 9 and 8 from whether U equals V and from n against
                // thresholdZ. Cases not assigned keep both rows false.
                GameScreen.petRowOpen = true;
                if (GameScreen.dualMode && GameScreen.rowOffsetU == GameScreen.rowOffsetV) {
                    if (n > GameScreen.thresholdZ) {
                        b3 = true;
                        b4 = false;
                    }
                    else {
                        b3 = false;
                        b4 = false;
                    }
                }
                else if (GameScreen.rowOffsetU == GameScreen.rowOffsetV) {
                    // dualMode is false on this branch, so the test always passes and row 9 is
                    // enabled.
                    if (n > GameScreen.thresholdZ || !GameScreen.dualMode) {
                        b3 = true;
                        b4 = false;
                    }
                }
                else {
                    b3 = false;
                    b4 = true;
                }
                setEnabled(86, 9, b3);
                setEnabled(86, 8, b4);
                GameScreen.playSound(62, false);
            }
            setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, true);
            setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, true);
        }
        else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, false);
            setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, false);
            // Keys 3/10 move by a whole pair. A negative U is undone. A negative V is restored
            // while the list scrolls instead. Example: U 2 and V 0 become 0 and -2, so V returns
            // to 0 and scrollRows runs.
            if (GameScreen.petRowOpen) {
                GameScreen.rowOffsetU -= 2;
                GameScreen.rowOffsetV -= 2;
                if (GameScreen.dualMode) {
                    if (GameScreen.rowOffsetU < 0) {
                        GameScreen.rowOffsetU += 2;
                        GameScreen.rowOffsetV += 2;
                    }
                    else if (GameScreen.rowOffsetV < 0) {
                        GameScreen.rowOffsetV += 2;
                        if (GameScreen.rowOffsetU >= 0) {
                            GameScreen.playSound(62, false);
                        }
                        GameScreen.scrollRowsDual();
                    }
                    else {
                        GameScreen.playSound(62, false);
                    }
                }
                else {
                    if (GameScreen.rowOffsetU < 0) {
                        GameScreen.rowOffsetU += 2;
                    }
                    else {
                        GameScreen.playSound(62, false);
                    }
                    if (GameScreen.rowOffsetV < 0) {
                        GameScreen.rowOffsetV += 2;
                        GameScreen.scrollRows();
                    }
                }
                boolean b5;
                boolean b6;
                // Row 9 is enabled when U equals V, unless dual mode is on with n at or below
                // thresholdZ. Row 8 is enabled exactly when U differs from V.
                if (GameScreen.rowOffsetU == GameScreen.rowOffsetV) {
                    b6 = false;
                    if (n <= GameScreen.thresholdZ && GameScreen.dualMode) {
                        b5 = false;
                    }
                    else {
                        b5 = true;
                    }
                }
                else {
                    b5 = false;
                    b6 = true;
                }
                setEnabled(86, 9, b5);
                setEnabled(86, 8, b6);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, true);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, true);
            }
            else {
                // With the view closed, the slot steps back and acknowledges (3, 9), or is undone
                // at 0. moveCounter drops in both cases.
                setFlag1(86, GameScreen.slotIds[GameScreen.slotIndex], false);
                --GameScreen.slotIndex;
                if (GameScreen.slotIndex < 0) {
                    ++GameScreen.slotIndex;
                }
                else {
                    TaskManager.sendTaskAck(3, 9);
                }
                setFlag1(86, GameScreen.slotIds[GameScreen.slotIndex], true);
                --GameScreen.moveCounter;
            }
        }
        else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // Keys 4/12 move by a pair. In dual mode the step is refused when U + 2 reaches
            // menuCount, undone when U reaches n, and V is held below 4 by scrolling. Otherwise U
            // is held below 6. Example without dual mode: U 4, V 2 become 6, 4, so U goes back to
            // 4, V to 2, and scrollRows runs.
            if (GameScreen.petRowOpen) {
                if (GameScreen.dualMode && GameScreen.rowOffsetU + 2 >= GameScreen.menuCount) {
                    return;
                }
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, false);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, false);
                GameScreen.rowOffsetU += 2;
                GameScreen.rowOffsetV += 2;
                if (GameScreen.dualMode) {
                    if (GameScreen.rowOffsetU >= n) {
                        GameScreen.rowOffsetU -= 2;
                        GameScreen.rowOffsetV -= 2;
                    }
                    else if (GameScreen.rowOffsetV >= 4) {
                        GameScreen.rowOffsetV -= 2;
                        if (GameScreen.rowOffsetU < n) {
                            GameScreen.playSound(62, false);
                        }
                        GameScreen.scrollRowsDual();
                    }
                    else {
                        GameScreen.playSound(62, false);
                    }
                }
                else {
                    if (GameScreen.rowOffsetU >= 6) {
                        GameScreen.rowOffsetU -= 2;
                    }
                    else {
                        GameScreen.playSound(62, false);
                    }
                    if (GameScreen.rowOffsetV >= 4) {
                        GameScreen.rowOffsetV -= 2;
                        GameScreen.scrollRows();
                    }
                }
                // When U equals V in dual mode with n at or below thresholdZ, b3 and b4 keep their
                // initial false.
                if (GameScreen.rowOffsetU == GameScreen.rowOffsetV) {
                    if (n > GameScreen.thresholdZ || !GameScreen.dualMode) {
                        b3 = true;
                        b4 = false;
                    }
                }
                else {
                    b3 = false;
                    b4 = true;
                }
                setEnabled(86, 9, b3);
                setEnabled(86, 8, b4);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 0, true);
                setFlag1(86, 16 + 16 * GameScreen.rowOffsetV + 4, true);
            }
            else {
                // With the view closed, the slot steps forward and acknowledges (3, 8), or is
                // undone at the end. moveCounter drops in both cases.
                setFlag1(86, GameScreen.slotIds[GameScreen.slotIndex], false);
                ++GameScreen.slotIndex;
                if (GameScreen.slotIndex >= GameScreen.slotIds.length) {
                    --GameScreen.slotIndex;
                }
                else {
                    TaskManager.sendTaskAck(3, 8);
                }
                setFlag1(86, GameScreen.slotIds[GameScreen.slotIndex], true);
                --GameScreen.moveCounter;
            }
        }
        else if (Engine.isKeyPressed(17) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // Key 17 acknowledges 6 only while row 6 is enabled, although the redraw is requested
            // in both cases.
            if (isEnabled(86, 6)) {
                TaskManager.sendTaskAck(86, 6);
            }
        }
        else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 86) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(86, 5);
        }
    }

    /**
     * Lays out n+1 rows of 16 cells. Row 0 is the template at cells 16 to 31, and each further row
     * i is copied to 16 + 16*i onward, offset by column i>>1 and line i&1. Example: a template
     * cell at (10,20) with bounds 40 by 30 gives row 3 at (10+42, 20+33) = (52,53).
     */
    static void layoutScreen86(final int n) {
        final int n2 = n + 1;
        // The layer is resized to 16 + 16*(n+1) rows first, so the copies have room.
        GameScreens2.resizeSpriteArrays(86, 16 + 16 * n2);
        final int[] array = new int[4];
        // The bounds of template cell 16 set the spacing: width plus 2 between columns and height
        // plus 3 between lines.
        CellRenderer.drawCellImageAt(array, 86, 16);
        // Row 23 is adjusted before the copy loop passes the template rows to copySpriteSlot.
        if (!GameScreen.fromMain && GameScreen.dualMode) {
            CellRenderer.setCellValue(86, 23, 3, GameScreen.petStatA);
            CellRenderer.setCellValue(86, 23, 6, GameScreen.petStatB);
            CellRenderer.setCellValue(86, 23, 9, 1);
            CellRenderer.setCellValue(86, 23, 12, 2);
        }
        final int n3 = array[2] - array[0];
        final int n4 = array[3] - array[1];
        // In mode 17, slot 7 of row 23 becomes 2 only when it is still 0.
        if (GameScreen.currentMode == 17 && CellRenderer.getCellValue(86, 23, 7) == 0) {
            CellRenderer.setCellValue(86, 23, 7, 2);
        }
        for (int i = 1; i < n2; ++i) {
            for (int j = 0; j < 16; ++j) {
                final int n5 = 16 + i * 16 + j;
                GameScreens2.copySpriteSlot(86, 16 + j, n5);
                final short value = CellRenderer.getCellValue(86, 16 + j, 2);
                final short value2 = CellRenderer.getCellValue(86, 16 + j, 3);
                CellRenderer.setCellValue(86, n5, 2, value + (i >> 1) * (n3 + 2));
                CellRenderer.setCellValue(86, n5, 3, value2 + (i & 0x1) * (n4 + 3));
            }
        }
    }

    /**
     * The key test and the screen test are joined with the non-short-circuit &, so both are
     * evaluated. The result is the same as with &&.
     */
    static void handleScreen71Input() {
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) & GameScreen.currentScreenKind == 71) {
            Engine.clearKeys();
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(71, GameScreen.tabIds[GameScreen.tabIndex]);
        }
        else if (Engine.isKeyPressed(48) & GameScreen.currentScreenKind == 71) {
            // The clear key acknowledges 11 and calls onMenuClosed only when none of layers 70, 63
            // and 62 is visible. dirtyFlag is set in both cases.
            Engine.clearKeys();
            TaskManager.sendTaskAck(71, 11);
            if (!TaskManager.isLayerVisible(70) && !TaskManager.isLayerVisible(63) && !TaskManager.isLayerVisible(62)) {
                GameScreen.onMenuClosed();
            }
            GameScreen.dirtyFlag = true;
        }
        else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) & GameScreen.currentScreenKind == 71) {
            // The tab index stops at both ends without wrapping. A sound plays only when it
            // actually moves.
            setFlag1(71, GameScreen.tabIds[GameScreen.tabIndex], false);
            --GameScreen.tabIndex;
            if (GameScreen.tabIndex < 0) {
                ++GameScreen.tabIndex;
            }
            else {
                GameScreen.playSound(62, false);
            }
            setFlag1(71, GameScreen.tabIds[GameScreen.tabIndex], true);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
        else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) & GameScreen.currentScreenKind == 71) {
            {
                setFlag1(71, GameScreen.tabIds[GameScreen.tabIndex], false);
            }
            ++GameScreen.tabIndex;
            if (GameScreen.tabIndex >= GameScreen.tabIds.length) {
                --GameScreen.tabIndex;
            }
            else {
                GameScreen.playSound(62, false);
            }
            setFlag1(71, GameScreen.tabIds[GameScreen.tabIndex], true);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        }
    }

    /**
     * A linear list over gridIdsB, bounded at both ends without wrapping. Select acknowledges the
     * focused id and key 19 acknowledges 11.
     */
    static void handleScreen65Input() {
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 65) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(65, GameScreen.gridIdsB[GameScreen.gridIndexB]);
        }
        else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 65) {
            setFlag1(65, GameScreen.gridIdsB[GameScreen.gridIndexB], false);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            --GameScreen.gridIndexB;
            if (GameScreen.gridIndexB < 0) {
                ++GameScreen.gridIndexB;
            }
            else {
                GameScreen.playSound(62, false);
            }
            setFlag1(65, GameScreen.gridIdsB[GameScreen.gridIndexB], true);
        }
        else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 65) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            {
                setFlag1(65, GameScreen.gridIdsB[GameScreen.gridIndexB], false);
            }
            ++GameScreen.gridIndexB;
            if (GameScreen.gridIndexB >= GameScreen.gridIdsB.length) {
                --GameScreen.gridIndexB;
            }
            else {
                GameScreen.playSound(62, false);
            }
            setFlag1(65, GameScreen.gridIdsB[GameScreen.gridIndexB], true);
        }
        else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 65) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(65, 11);
        }
    }

    static void handleScreen50Input() {
        // Key 19 acknowledges 5 only when screen 50 is not the pending screen. Otherwise just a
        // redraw is requested.
        if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 50) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (GameScreen.pendingScreen != 50) {
                TaskManager.sendTaskAck(50, 5);
                Engine.clearKeys();
            }
        }
        else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 50)
        {
            // shopPos steps by 1, and three items form one scroll step. Moving back from a
            // position where pos % 3 is 0 scrolls by +3 item widths. Example: with width 40, pos 3
            // scrolls 120 and becomes 2. At pos 0 the method returns before the sound.
            GameScreen.refreshInventoryList();
            if (GameScreen.shopPos < 1) {
                return;
            }
            GameScreen.playSound(62, false);
            final int scrollBefore = GameScreen.shopInventory.scrollY;
            if (GameScreen.shopPos % 3 < 1) {
                GameScreen.shopInventory.scrollBy(GameScreen.shopInventory.getItemWidth(GameScreen.shopPos) * 3, 0);
            }
            final int scrollAfter = GameScreen.shopInventory.scrollY;
            GameScreen.refreshShopPaging();
            GameScreen.shopPosSaved = GameScreen.shopPos;
            GameScreen.shopPos--;
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            GameScreens.selectBattleRow(GameScreen.shopPos, 0, 0, GameScreen.normalEffect);
            GameScreen.refreshShopPaging();
        }
        else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 50)
        {
            GameScreen.refreshInventoryList();
            // On the last item the method returns with no sound. Moving forward from a position
            // where pos % 3 is 2 scrolls by -3 widths.
            if (GameScreen.shopPos + 1 >= GameScreen.shopInventory.getItemCount()) {
                return;
            }
            GameScreen.playSound(62, false);
            if (GameScreen.shopPos % 3 > 1) {
                GameScreen.shopInventory.scrollBy(-GameScreen.shopInventory.getItemWidth(GameScreen.shopPos) * 3, 0);
            }
            final int scrollY = GameScreen.shopInventory.scrollY;
            final int n = 0;
            GameScreen.refreshShopPaging();
            // The previous position is kept in shopPosSaved before the step. refreshShopPaging
            // runs both before and after selectBattleRow.
            GameScreen.shopPosSaved = GameScreen.shopPos;
            GameScreen.shopPos++;
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            GameScreens.selectBattleRow(GameScreen.shopPos, 0, 0, GameScreen.normalEffect);
            GameScreen.refreshShopPaging();
        }
        else if (Engine.isKeyPressed(6) && GameScreen.currentScreenKind == 50)
        {
            // Key 6 taps the current row and passes shopPos*6 + 3, so pos 2 gives 15.
            GameScreen.shopPosPrev = GameScreen.shopPos;
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            GameScreens.handleBattleRowTap(GameScreen.shopPosPrev, GameScreen.shopPos * 6 + 3);
        }
    }
}
