/*
 * Runs the game's script lists and frame bookkeeping over shared GameScreen state.
 * parseScriptTables turns resource "/17" into listData, triggerData, triggerArgs, mapLayers and
 * initCommands. fireTriggers queues lists whose start conditions are met, processPendingQueue
 * moves them into at most five active slots, and updateTimers drives processActiveSteps each
 * frame. saveGameState and loadSavedState share one value layout in the script record, so both
 * must change together. It also loads record, animation and text tables, builds the sprite draw
 * queue with clipped overlap redraws, and formats numbers and text; each table getter needs its
 * load call first.
 */
import java.util.Date;

public class LevelLogic {
    /**
     * Looks up one field of one entry in a record table. Entries follow a 13-short header in
     * 15-short strides. The first entry whose field 0 is 1 and whose field 8 equals refId yields
     * its field fieldIndex (0..14). For example, with fieldIndex 14 and a match in the second
     * entry, the index read is 13 + 15 + 14 = 42. Returns -1 when no entry matches. An unknown
     * recordId gives a record index of -1, and the array access then throws.
     */
    public static int findEntryField(int recordId, int refId, int fieldIndex) {
        int recordIndex = findRecordIndex(recordId);
        for (int i = 13; i < GameScreen.unitStats[recordIndex].length; i += 15) {
            if ((GameScreen.unitStats[recordIndex][i + 0] == 1)
                    && (GameScreen.unitStats[recordIndex][i + 8] == refId))
                return GameScreen.unitStats[recordIndex][i + fieldIndex];
        }
        return -1;
    }

    /**
     * Draws state-3 unit overlays and creates sprite images for entities near the view. Units in
     * state 3 of category 3 or 2 are drawn from frameSets[3][53] with their overlayIndex as frame.
     * Other state-3 units are drawn from frameSets[3][overlayType], with frame 0 when size is
     * above 2 and frame 2 otherwise.
     */
    static void updateVisibleEntities() {
        for (int i = 0; i < GameScreen.spriteCount; ++i) {
            if (GameScreen.sprites[i] == null)
                continue;
            if (GameScreen.sprites[i] instanceof Unit) {
                if (GameScreen.sprites[i].stateCode == 3) {
                    if (((Unit) GameScreen.sprites[i]).category == 3 || GameScreen.sprites[i].category == 2)
                        Entity.drawFrame(GameScreen.frameSets[3][53], ((Unit) GameScreen.sprites[i]).overlayIndex,
                                ((Unit) GameScreen.sprites[i]).posX, ((Unit) GameScreen.sprites[i]).posY, 0, 0);
                    else
                        Entity.drawFrame(GameScreen.frameSets[3][((Unit) GameScreen.sprites[i]).overlayType],
                                (((Unit) GameScreen.sprites[i]).size > 2 ? 0 : 2), ((Unit) GameScreen.sprites[i]).posX,
                                ((Unit) GameScreen.sprites[i]).posY, 0, 0);
                }
            }
            // The view is widened by 144 on each side horizontally and by 72 vertically, so
            // sprites just off screen get their images early; forceVisible bypasses the test. With
            // viewBounds[0] at 100, a sprite whose right edge is -40 still passes, since -40 + 144
            // = 104 >= 100. Both bounds arrays are left, top, right, bottom, the order intersects
            // reads.
            if ((GameScreen.forceVisible) || ((GameScreen.sprites[i].bounds[2] + 144) >= GameScreen.viewBounds[0])
                    && (GameScreen.sprites[i].bounds[0] - 144) <= GameScreen.viewBounds[2]
                    && ((GameScreen.sprites[i].bounds[3] + 72) >= GameScreen.viewBounds[1])
                    && (GameScreen.sprites[i].bounds[1] - 72) <= GameScreen.viewBounds[3]) {
                // While in range, state-2 sprites are re-initialised on every call, but state-5
                // sprites only when they have no image yet. Other states are left alone.
                if (GameScreen.sprites[i].stateCode == 2) {
                    GameScreen.sprites[i].initSprite();
                } else {
                    if ((GameScreen.sprites[i].stateCode == 5) && (GameScreen.sprites[i].sprite == null)) {
                        GameScreen.sprites[i].initSprite();
                    }
                }
            }
        }
    }

    /**
     * Header field 6 of the record table whose header field 5 equals recordId. The single-field
     * getters below use the same findRecordIndex lookup, so an unknown id makes their array access
     * throw.
     */
    public static int getBaseCost(int recordId) {
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][6];
    }

    /**
     * Replaces accented Latin-1 letters, upper and lower case, with their plain ASCII letter, and
     * turns the section sign into a no-break space. Each replacement swaps one char for one, so
     * the length, size and the loop index stay valid while s is rebuilt: "Ça été" becomes "Ca
     * ete". Characters that are not listed, such as Á or Ñ, are kept.
     */
    public static final String normalizeAccents(String s) {
        int size = s.length();
        for (int i = 0; i < size; ++i) {
            switch (s.charAt(i)) {
                case '\u00C0':
                case '\u00C2':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('A').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00C8':
                case '\u00C9':
                case '\u00CA':
                case '\u00CB':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('E').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00CE':
                case '\u00CF':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('I').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00D4':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('O').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00D9':
                case '\u00DB':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('U').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00E0':
                case '\u00E1':
                case '\u00E2':
                case '\u00E3':
                case '\u00E4':
                case '\u00E5':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('a').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00E8':
                case '\u00E9':
                case '\u00EA':
                case '\u00EB':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('e').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00EC':
                case '\u00ED':
                case '\u00EE':
                case '\u00EF':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('i').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00C7':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('C').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00F2':
                case '\u00F3':
                case '\u00F4':
                case '\u00F5':
                case '\u00F6':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('o').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00F9':
                case '\u00FA':
                case '\u00FB':
                case '\u00FC':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('u').append(s.substring(i + 1, size))
                            .toString();
                    break;
                // The section sign becomes a no-break space rather than being removed, so the
                // string length stays the same.
                case '\u00A7':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('\u00A0').append(s.substring(i + 1, size))
                            .toString();
                    break;
            }
        }

        return s;
    }

    /**
     * Rebuilds the draw queue from the sprites that updateVisibility reports for this frame.
     * handleCollisions compares each sprite only with entries queued earlier in the same pass, so
     * sprite order decides which pairs are tested. State-2 units queue themselves if they carry
     * overlay3, then every non-null squad member. Kinds 1 and 3 that have squad slots are then
     * queued again. State-5 units queue for their overlay and then always once more.
     */
    public static void collectActiveEntities() {
        GameScreen.drawQueueCount = 0;
        int collisionCount = 0;
        for (int i = 0; i < GameScreen.spriteCount; ++i) {
            Entity sprite = GameScreen.sprites[i];
            if (sprite == null || !sprite.updateVisibility(false))
                continue;
            switch (sprite.stateCode) {
                case 2:
                    if (handleCollisions(sprite))
                        ++collisionCount;
                    if (((Unit) sprite).overlay3 != null) {
                        ((Unit) sprite).drawOverlaySprite();
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                        ++GameScreen.drawQueueCount;
                    }

                    ((Unit) sprite).drawAllSquad();
                    // Null squad slots are skipped, so squadCount bounds the loop but not the
                    // number of members queued.
                    for (int j = 0; j < ((Unit) sprite).squadCount; ++j) {
                        if (((Unit) sprite).squad[j] == null)
                            continue;
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = ((Unit) sprite).squad[j];
                        ++GameScreen.drawQueueCount;
                    }

                    // Kinds 1 and 3 are queued after their squad. With no squad slots, the
                    // continue moves straight to the next sprite.
                    if ((sprite.kind == 1) || (sprite.kind == 3)) {
                        if (((Unit) sprite).squadCount <= 0)
                            continue;
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                        ++GameScreen.drawQueueCount;
                    }

                    break;
                case 5:
                    if (handleCollisions(sprite))
                        ++collisionCount;
                    if (((Unit) sprite).overlay3 != null) {
                        ((Unit) sprite).drawOverlaySprite();
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                        ++GameScreen.drawQueueCount;
                    }

                    ((Unit) sprite).drawAllSquad();
                    GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                    ++GameScreen.drawQueueCount;
                    break;
                // State-4 sprites are ticked but never queued, so later sprites do not test
                // overlaps against them.
                case 4:
                    sprite.tick();
            }
        }

    }

    /**
     * Reads 27 animation blocks from resource "/20". Each block fills four consecutive animFrames
     * slots, 27 * 4 = 108, at the indexes getAnimIndex computes. The resource stays open for all
     * the blocks and is closed once at the end.
     */
    public static void loadAnimationData() {
        Engine.openResource("/20");
        GameScreen.animFrames = new short[108][];
        for (int i = 0; i < 27; ++i)
            loadAnimationBlock(i);

        Engine.closeResource();
    }

    /**
     * Maps a block and one of its four groups to an animFrames slot, matching loadAnimationBlock's
     * tableIndex * 4 + group: block 3, group 2 is slot 14. typeId must stay within 0..3, or the
     * index reaches into the next block.
     */
    public static int getAnimIndex(int i, int typeId) {
        return (short) (i * 4 + typeId);
    }

    public static int getDefaultState() {
        return 0;
    }

    /**
     * Counts the opcode byte itself. parseScriptTables adds it to getOpcodeSize to step over a
     * whole record.
     */
    static int getStepSize() {
        return 1;
    }

    /**
     * Replaces only the first '@' in s with s1, and returns s as it is when there is no '@': "Hi
     * @, @" with "you" gives "Hi you, @".
     */
    public static String replaceFirstAt(String s, char c1, String s1) {
        String s2;
        int i = (s2 = s).indexOf('@');
        if (i != -1)
            s2 = (new StringBuffer()).append(s2.substring(0, i)).append(s1).append(s2.substring(i + 1)).toString();
        return s2;
    }

    /**
     * Runs a jump step decoded by readSubRecord, moving the cursor (triggerData field 2) of
     * command unitIndex in list slot. Opcode -2 adds its stored offset to the cursor and clears
     * the pending skip. Opcode -1 records the opcode of the following step as pendingTarget, sets
     * skipPending, and moves the cursor on by one.
     */
    static void runActionCommand(int args[], boolean flag, int slot, int unitIndex, int nodeIndex, int refIndex) {
        switch (args[0]) {
            case -2:
                // The offset is added to the cursor directly: a cursor at 4 with offset 2 moves to
                // step 6, and processActiveSteps reads the cursor again before running the next
                // step.
                GameScreen.triggerData[slot][unitIndex][2] += args[2];
                GameScreen.skipPending = false;
                GameScreen.pendingTarget = -1;
                break;

            case -1:
                GameScreen.skipPending = true;
                // A step must follow this one, since its opcode is read from index nodeIndex + 1.
                GameScreen.pendingTarget = GameScreen.triggerArgs[slot][unitIndex][nodeIndex + 1][0];
                ++GameScreen.triggerData[slot][unitIndex][2];
                break;
        }
    }

    /**
     * Formats count with Engine.formatNumber, passing a no-break space as its separator argument,
     * then appends a space and a singular or plural word. Kind 0 uses strings 97 and 98 of table
     * 0, and kind 1 uses 99 and 100. Only a count of exactly 1 takes the singular, so 0 is plural.
     * Any other kind returns null.
     */
    static String buildCountLabel(int count, int kind) {
        if (kind == 0) {
            if (count == 1)
                return (new StringBuffer()).append(Engine.formatNumber(count, GameScreen.localeIndex, "\u00A0")).append(" ")
                        .append(GameScreen.getLocalizedString(97, 0)).toString();
            else
                return (new StringBuffer()).append(Engine.formatNumber(count, GameScreen.localeIndex, "\u00A0")).append(" ")
                        .append(GameScreen.getLocalizedString(98, 0)).toString();
        }
        if (kind == 1) {
            if (count == 1)
                return (new StringBuffer()).append(Engine.formatNumber(count, GameScreen.localeIndex, "\u00A0")).append(" ")
                        .append(GameScreen.getLocalizedString(99, 0)).toString();
            else
                return (new StringBuffer()).append(Engine.formatNumber(count, GameScreen.localeIndex, "\u00A0")).append(" ")
                        .append(GameScreen.getLocalizedString(100, 0)).toString();
        } else {
            return null;
        }
    }

    static void clearHook() {
    }

    /**
     * Builds a fresh player node with 48 values. Pairs 1/2, 3/4, 5/6 and 8/9 hold the high and low
     * shorts of an int from GameLoop.rotateLeftXor. checkCondition reads pair 1/2 back through
     * rotateRightXor.
     */
    static void initPlayerState() {
        // A fresh node replaces the player. getScriptRecord's cached tempUnit therefore no longer
        // has this parent, and a new script record is created on its next call.
        GameScreen.player = new TreeNode();
        GameScreen.player.nodeType = 0;
        GameScreen.player.values = new short[48];
        // The id is one above what maxValueAt returns for node type 0, the same scheme the record
        // factories below use with their own types.
        GameScreen.player.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 0) + 1);
        int tempPlayerId = GameLoop.rotateLeftXor(10000);
        GameScreen.player.values[1] = (short) (tempPlayerId >> 16);
        GameScreen.player.values[2] = (short) tempPlayerId;
        int encodedStart = GameLoop.rotateLeftXor(85);
        GameScreen.player.values[3] = (short) (encodedStart >> 16);
        GameScreen.player.values[4] = (short) encodedStart;
        int encodedLimit = GameLoop.rotateLeftXor(38);
        GameScreen.player.values[5] = (short) (encodedLimit >> 16);
        GameScreen.player.values[6] = (short) encodedLimit;
        int encodedReserve = GameLoop.rotateLeftXor(0);
        GameScreen.player.values[8] = (short) (encodedReserve >> 16);
        GameScreen.player.values[9] = (short) encodedReserve;
        GameScreen.player.values[7] = 1;
        // Elapsed time is stored in whole seconds, truncated to a short: 75,500 ms gives 75.
        GameScreen.player.values[13] = (short) (GameScreen.elapsedMillis / 1000L);
        GameScreen.player.values[12] = 0;
        GameScreen.player.values[24] = -1;
        GameScreen.player.values[30] = 0;
        GameScreen.player.values[31] = 0;
        GameScreen.player.values[32] = 0;
        GameScreen.player.values[33] = 0;
        GameScreen.player.values[34] = 0;
        Date d = new Date();
        GameScreen.player.values[37] = (short) GameLoop.dayOfWeekIndex(d);
        GameScreen.player.values[45] = 100;
        GameScreen.player.values[46] = 100;
        GameScreen.player.childCount = 0;
        // The busy count and tree statistics are refreshed only after every value is set, so they
        // see the finished node.
        GameScreen.resetBusyCount();
        GameFlow.refreshTreeStats();
    }

    /**
     * Sends an event first to GameScreen.handleEvent and then to the list start conditions. x
     * becomes fireTriggers' extra argument, and y reaches only the screen handler.
     */
    static void triggerEvent(int type, int value, int x, int y) {
        dispatchEvent(type, value, x, y);
        fireTriggers(type, value, x);
    }

    /**
     * Moves list id from the start queue into an active slot. Only the first matching entry is
     * taken: activateUnit appends the list to activeLayers, the entry is freed to -1, and
     * activeUnits is lowered to match. Because of the != -1 test, an id of -1 never matches.
     * processPendingQueue checks hasFreeSlots before calling this.
     */
    static void removeFromQueue(int id) {
        for (int i = 0; i < GameScreen.activeQueue.length; i++) {
            if ((GameScreen.activeQueue[i] != -1) && (GameScreen.activeQueue[i] == id)) {
                activateUnit(GameScreen.activeQueue[i]);
                GameScreen.activeQueue[i] = -1;
                GameScreen.activeUnits--;
                GameScreens2.updateButtons();
                break;
            }
        }
    }

    /**
     * Reads entry recordId of table refId, upper-cased with the default locale; note that the
     * table index is the second argument.
     */
    public static String getUpperText(int recordId, int refId) {
        return GameScreen.localizedStrings[refId][recordId].toString().toUpperCase();
    }

    /**
     * Header field 8 of the matching record table.
     */
    public static int getMaxLevel(int recordId) {
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][8];
    }

    /**
     * Removes and returns the oldest entry of pendingUnits by shifting the rest down one place.
     * With [7, 3, 9] and a count of 3, it returns 7 and leaves [3, 9, 9] with a count of 2; the
     * stale last copy lies beyond the count. The count must be positive, which tryStartNextAction
     * checks first.
     */
    static int popQueueHead() {
        int index = GameScreen.pendingUnits[0];
        for (int i = 0; i < GameScreen.pendingCount - 1; i++) {
            GameScreen.pendingUnits[i] = GameScreen.pendingUnits[i + 1];
        }
        GameScreen.pendingCount -= 1;
        return index;
    }

    /**
     * Decodes an init record of a list. Opcode 10 reads an int, a byte, an int and a byte (10
     * bytes) into out[1..4]. Opcodes 11 and 12 read two bytes and a short (4 bytes) into out[1..3]
     * and zero out[4..6]. These sizes must equal getOpcodeSize's, because the counting pass of
     * parseScriptTables skips records by that table.
     */
    static int readActionRecord(byte[] data, int offset, int[] out) {
        offset = readHeaderOpcode(data, offset, out);
        switch (out[0]) {
            case 10:
                out[1] = Engine.readInt(data, offset);
                offset += 4;
                out[2] = Engine.readByte(data, offset) & 0xFF;
                offset += 1;
                out[3] = Engine.readInt(data, offset);
                offset += 4;
                out[4] = Engine.readByte(data, offset) & 0xFF;
                offset += 1;
                break;

            case 12:
            case 11:
                out[1] = Engine.readByte(data, offset) & 0xff;
                offset++;
                out[2] = Engine.readByte(data, offset) & 0xff;
                offset++;
                out[3] = Engine.readShort(data, offset);
                offset += 2;
                out[4] = 0;
                out[5] = 0;
                out[6] = 0;
                break;

        }
        return offset;
    }

    /**
     * Activates queued lists until the queue is empty or five lists are running. Each pass takes
     * the first occupied queue entry. removeFromQueue lowers activeUnits while activateUnit raises
     * activeLayerCount, so the loop ends as long as activeUnits equals the number of occupied
     * queue entries. Progress is saved after each activation.
     */
    static void processPendingQueue() {
        while ((GameScreen.activeUnits > 0) && hasFreeSlots()) {
            int id = peekPendingId();
            if (id >= 0) {
                removeFromQueue(id);
                saveAndRefresh();
                GameScreens2.updateButtons();
            }
        }
    }

    /**
     * Number of operand bytes after a script opcode byte. parseScriptTables adds this to
     * getStepSize to skip a record in its counting pass, so each value must equal what the
     * matching reader consumes. Opcode 1 is 16 (six shorts, two bytes and one short in
     * readHeaderRecord), opcode 2 is 7 (readCommandHeader), and condition -12 is 6 (its flag byte,
     * an int and a byte in readCommandRecord). Unlisted opcodes take 0 bytes, as do 100 and 126.
     */
    static int getOpcodeSize(int opcodeCmd) {
        switch (opcodeCmd) {
            case -29:
                return 2;
            case -28:
                return 2;
            case -27:
                return 2;
            case -26:
                return 3;
            case -25:
                return 1;
            case -24:
                return 2;
            case -23:
                return 2;
            case -22:
                return 2;
            case -21:
                return 2;
            case -20:
                return 2;
            case -18:
                return 4;
            case -17:
                return 2;
            case -16:
                return 2;
            case -15:
                return 1;
            case -14:
                return 2;
            case -13:
                return 2;
            case -12:
                return 6;
            case -11:
                return 1;
            case -10:
                return 4;
            case -9:
                return 3;
            case -8:
                return 2;
            case -7:
                return 2;
            case -6:
                return 3;
            case -5:
                return 2;
            case -4:
                return 3;
            // Jump steps: -2 carries a one-byte offset and -1 carries nothing, as readSubRecord
            // reads them.
            case -2:
                return 1;
            case -1:
                return 0;
            case 1:
                return 16;
            case 2:
                return 7;
            // Init records: opcode 10 is int + byte + int + byte, and opcodes 11 and 12 are byte +
            // byte + short, as readActionRecord reads them.
            case 10:
                return 10;
            case 11:
                return 4;
            case 12:
                return 4;
            // Start conditions: readOperandTwo reads a short for opcode 15 and a byte for opcode
            // 16.
            case 15:
                return 2;
            case 16:
                return 1;
            // Command steps 20 to 52 follow readCommandOperands. Opcode 34, for example, reads
            // four bytes.
            case 20:
                return 2;
            case 21:
                return 5;
            case 22:
                return 5;
            case 23:
                return 0;
            case 24:
                return 4;
            case 25:
                return 4;
            case 26:
                return 3;
            case 27:
                return 5;
            case 28:
                return 0;
            case 29:
                return 1;
            case 30:
                return 1;
            case 31:
                return 3;
            case 32:
                return 1;
            case 33:
                return 1;
            case 34:
                return 4;
            case 35:
                return 2;
            case 36:
                return 3;
            case 37:
                return 0;
            case 38:
                return 1;
            case 39:
                return 1;
            case 40:
                return 1;
            case 41:
                return 1;
            case 42:
                return 3;
            case 43:
                return 1;
            case 44:
                return 0;
            case 45:
                return 0;
            case 46:
                return 1;
            case 47:
                return 4;
            case 48:
                return 2;
            case 49:
                return 0;
            case 50:
                return 0;
            case 51:
                return 5;
            case 52:
                return 1;
            case 100:
                return 0;
            case 101:
                return 4;
            case 102:
                return 1;
            case 103:
                return 1;
            case 104:
                return 3;
            case 105:
                return 1;
            case 106:
                return 2;
            case 107:
                return 2;
            case 108:
                return 2;
            case 109:
                return 3;
            case 110:
                return 1;
            case 111:
                return 6;
            case 112:
                return 1;
            case 113:
                return 2;
            case 114:
                return 1;
            case 115:
                return 1;
            case 116:
                return 2;
            case 117:
                return 2;
            case 118:
                return 2;
            case 126:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Runs one frame of the script, then counts down each active slot's timer by Engine.frameTime.
     * A timer set to 100 with a frame time of 40 goes to 60, 20 and then -20. It fires event type
     * 1 for its list once, on the frame it reaches zero or below. After that it is no longer above
     * zero and stays untouched until a command sets it again. timers is indexed by active slot,
     * the same index executeCommand's case 20 receives.
     */
    static final void updateTimers() {
        processActiveSteps();
        for (int i = 0; i < GameScreen.activeLayerCount; i++) {
            int mLayer = GameScreen.activeLayers[i];
            if (GameScreen.timers[i] > 0) {
                int i1 = i;
                GameScreen.timers[i1] -= Engine.frameTime;
                if (GameScreen.timers[i] <= 0)
                    dispatchEvent(1, mLayer, -1, -1);
            }
        }

    }

    /**
     * The same replacement as normalizeAccents, but limited to the uppercase letters À Â È É Ê Ë Î
     * Ï Ô Ù Û and Ç. Lowercase accents and the section sign are kept, so "Été" becomes "Eté".
     */
    public static final String normalizeUppercaseAccents(String s) {
        int size = s.length();
        for (int i = 0; i < size; ++i) {
            switch (s.charAt(i)) {
                case '\u00C0':
                case '\u00C2':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('A').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00C8':
                case '\u00C9':
                case '\u00CA':
                case '\u00CB':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('E').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00CE':
                case '\u00CF':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('I').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00D4':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('O').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00D9':
                case '\u00DB':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('U').append(s.substring(i + 1, size))
                            .toString();
                    break;
                case '\u00C7':
                    s = (new StringBuffer()).append(s.substring(0, i)).append('C').append(s.substring(i + 1, size))
                            .toString();
                    break;
            }
        }

        return s;
    }

    /**
     * Returns 14 for every language index. loadTextTable sizes the outer string array with it, so
     * text tables 0 to 13 can be loaded.
     */
    public static int getTextTableSize(int r) {
        int i = 0;
        switch (r) {
            case 0:
                i = 14;
                break;
            default:
                i = 14;
                break;
        }
        return i;
    }

    /**
     * Loads text table j of language r into localizedStrings[j]. The outer array is created on the
     * first call, and later calls drop only table j before reloading it. Engine text ids pack the
     * table into the bits above 10, so entry 57 of table 5 is requested as 57 + 5 * 1024 = 5177,
     * the packing that getText splits. Each entry id is logged twice through Engine.debugLog.
     */
    public static void loadTextTable(int r, int j) {
        String langFilePath = getLocaleSuffix(r);
        if (GameScreen.localizedStrings == null)
            GameScreen.localizedStrings = new String[getTextTableSize(r)][];
        else
            GameScreen.localizedStrings[j] = null;
        Engine.beginTextLoad();
        Engine.loadText(langFilePath, j);
        int len = Engine.getTextCount();
        GameScreen.localizedStrings[j] = new String[len];
        for (int i = 0; i < len; i++) {
            Engine.debugLog((new StringBuffer()).append("text ID ").append(i).toString());
            Engine.debugLog((new StringBuffer()).append("text ID internal ").append((i + (j << 10))).toString());
            GameScreen.localizedStrings[j][i] = Engine.getTextById(i + (j << 10));
        }

        Engine.beginTextLoad();
    }

    static int getInvalidIndex(int i) {
        return -1;
    }

    /**
     * Clears the start queue and every active and pending count, then rebuilds all script tables
     * from resource "/17". Saved progress is restored afterwards when the player unit is ready.
     * capacity is set to 1000 here, and parseScriptTables then replaces it with the real list
     * count.
     */
    static final void resetGameState() {
        for (int i = 0; i < GameScreen.activeQueue.length; ++i)
            GameScreen.activeQueue[i] = -1;

        GameScreen.activeLayerCount = 0;
        GameScreen.activeUnits = 0;
        GameScreen.pendingCount = 0;
        GameScreen.stageIndex = 0;
        GameScreen.capacity = 1000;
        parseScriptTables();
        if (GameScreen.isPlayerUnitReady())
            loadGameState();
    }

    /**
     * Runs one command step for list slot and command unitIndex. The step uses
     * readCommandOperands' layout: args[0] is the opcode, and args[2] onward are the operands.
     * refIndex is the active-slot index that processActiveSteps passes down, and opcode 20 uses it
     * to pick a timer. Cases guarded by done do nothing when done is true.
     */
    static void executeCommand(int args[], boolean done, int slot, int unitIndex, int nodeIndex, int refIndex) {
        switch (args[0]) {
            case 47:
                GameScreen.setTitles(args[2], args[3]);
                break;

            case 44:
                GameScreen.resetState();
                break;

            case 21:
                if (done)
                    break;
                // An args[4] of -1 means no title and gives a plain label with text args[3]. Text
                // ids go through getText, so they carry their table in the bits above 10.
                if (args[4] != -1)
                    GameScreen.showTitledLabel(args[2], getText(args[3]),
                            getText(args[4]));
                else
                    GameScreen.showLabel(args[2], getText(args[3]));
                break;

            case 22:
                if (done)
                    break;
                // A positive args[4] only sends task event 9 with false. Otherwise event 9 is sent
                // with true, and the two setCellValue calls on layer 8 take the pair chosen by
                // whether args[5] is zero. The cell text then comes from args[2], and cell 3 is
                // enabled when args[3] is positive.
                if (args[4] > 0) {
                    TaskManager.sendTaskEvent(9, false);
                    break;
                }
                TaskManager.sendTaskEvent(9, true);
                if (args[5] == 0) {
                    CellRenderer.setCellValue(8, 0, 5, 19);
                    CellRenderer.setCellValue(8, 0, 6, 0);
                } else {
                    CellRenderer.setCellValue(8, 0, 5, 53);
                    CellRenderer.setCellValue(8, 0, 6, 1);
                }
                CellRenderer.setCellText(8, 2, getText(args[2]));
                CellRenderer.setEnabled(8, 3, args[3] > 0);
                GameScreen.centeredText = false;
                break;

            case 26: {
                Entity sprite;
                // A non-negative args[2] looks up an actor of that type; a negative one uses the
                // current focus unit.
                if (args[2] >= 0)
                    sprite = ActorHandler.findActorOfType(args[2]);
                else
                    sprite = Entity.focusUnit;

                if (sprite != null) {
                    CellRenderer.setFastMode(true);
                    int offX = 0;
                    int offY = 0;

                    // Kinds 1, 2 and 4 get a 96, -24 offset for setFocus; other kinds get a zero
                    // offset.
                    if (sprite.kind == 2 || sprite.kind == 4 || sprite.kind == 1) {
                        offX = 96;
                        offY = -24;
                    }

                    CellRenderer.setFocus(sprite, args[3], offX, offY);
                }
                break;
            }

            case 27:
                CellRenderer.setFastMode(true);
                // The operands are passed in the order args[4], args[2], args[3].
                CellRenderer.moveRenderer(args[4], (args[2]), args[3]);
                break;

            case 28:
                CellRenderer.setFastMode(false);
                break;

            case 20:
                if (done)
                    break;
                // The countdown belongs to the active slot the list occupies, and updateTimers
                // fires event 1 when it runs out.
                GameScreen.timers[refIndex] = args[2];
                break;

            case 29:
                // One operand locks or unlocks both axes of both lists together.
                GameScreen.squadList.setLockX(args[2] > 0);
                GameScreen.squadList.setLockY(args[2] > 0);
                GameScreen.inventory.setLockX(args[2] > 0);
                GameScreen.inventory.setLockY(args[2] > 0);
                break;

            case 31: {
                boolean flag1 = args[2] > 0;
                // A value of 255 in args[4] or args[3] means none. With both given, one cell's
                // inverse flag is set; with only args[3], one layer's flag is set; with neither,
                // all layers are set.
                if (args[4] != 255)
                    CellRenderer.setFlag4Inverse(args[3], args[4], flag1);
                else if (args[3] != 255)
                    setFlag(args[3], flag1);
                else
                    setFlag(-1, flag1);
                break;
            }

            case 48:
                if (done)
                    break;
                // These operands are stored without the 0xff mask. A zero args[2] sends true to
                // the layer's task, and any other value sends false.
                if (args[2] == 0)
                    TaskManager.sendTaskEvent(TaskManager.indexOfLayer(args[3]), true);
                else
                    TaskManager.sendTaskEvent(TaskManager.indexOfLayer(args[3]), false);
                break;

            case 41:
                Entity.release(ActorHandler.findActorOfType(args[2]));
                // Releasing the type-2 actor also clears the map selection.
                if (args[2] == 2) {
                    MapActions.clearSelectionState();
                }
                break;

            case 37:
                Entity.release(Entity.focusUnit);
                break;

            case 34: {
                int r = args[2];
                int l = args[3];
                // A non-zero args[4] shows a cursor on cell l of layer r, using style 4 for the
                // pair 6, 6 and style 0 otherwise, then clears every layer flag. Cell 3 of layer 6
                // first deactivates the game cursor.
                if (args[4] != 0) {
                    CellRenderer.setFastMode(true);
                    if ((r == 6) && (l == 3))
                        GameScreen.deactivateCursor();
                    if ((r == 6) && (l == 6)) {
                        CellRenderer.showCursor(4, r, l, args[5]);
                    } else
                        CellRenderer.showCursor(0, r, l, args[5]);
                    setFlag(-1, false);
                }
                // Some cell pairs also set a selection. On layer 84, cell 11 sets squadSelection
                // to 0 and flags cell 0 of layer 38. Cell 33 sets it to -1 and locks the cursor.
                // Cell 26 sets techSelection to 0 and clears its two layer-85 cells, and cell 4
                // sets techSelection to -1. Layer 37 does the same for actionFocusIndex, and cell
                // 20 of layers 29 or 42 re-flags the focused level cell.
                if ((r == 84) && (l == 11)) {
                    GameScreen.squadSelection = (0);
                    CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, true);
                } else if ((r == 84) && (l == 33)) {
                    GameScreen.squadSelection = (-1);
                    GameScreen.cursorLocked = (true);
                } else if ((r == 84) && (l == 26)) {
                    GameScreen.techSelection = (0);
                    CellRenderer.setFlag1(85, GameScreen.techSelection * 10, false);
                    CellRenderer.setFlag1(85, GameScreen.techSelection * 10 + 8, false);
                } else if ((r == 84) && (l == 4))
                    GameScreen.techSelection = (-1);
                if ((r == 37) && (l == 37)) {
                    GameScreen.actionFocusIndex = (1);
                    CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[0], false);
                    CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[1], true);
                } else if ((r == 37) && (l == 57))
                    GameScreen.actionFocusIndex = (-1);
                else if ((r == 37) && (l == 36)) {
                    GameScreen.actionFocusIndex = (0);
                    CellRenderer.setFlag1(37, GameScreen.actionFocusOrder[0], true);
                }
                if ((r == 29) && (l == 20))
                    CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], true);
                if ((r == 42) && (l == 20))
                    CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], true);
                // Every case-34 step ends by clearing the pending mark for r, l.
                TaskManager.setPending(r, l, false);
                break;
            }

            case 36:
                // The cell is enabled when args[2] is zero.
                CellRenderer.setEnabled(args[3], args[4], args[2] == 0);
                break;

            case 42:
                CellRenderer.drawCellAligned(args[2], args[3], args[4]);
                break;

            case 51:
                if (done)
                    break;
                // Works like case 22, but for task 10 and layer 92, and plays a sound when hiding.
                // The setCellValue pair is applied only when layer 10 is not already visible. The
                // text and the enabled state of cells 3 and 4 are refreshed every time.
                if (args[4] > 0) {
                    GameScreen.playSound(63, false);
                    TaskManager.sendTaskEvent(10, false);
                    break;
                }
                if (!TaskManager.isLayerVisible(10)) {
                    TaskManager.sendTaskEvent(10, true);
                    if (args[5] == 0) {
                        CellRenderer.setCellValue(92, 0, 5, 19);
                        CellRenderer.setCellValue(92, 0, 6, 0);
                    } else {
                        CellRenderer.setCellValue(92, 0, 5, 53);
                        CellRenderer.setCellValue(92, 0, 6, 1);
                    }
                }
                CellRenderer.setCellText(92, 2, getText(args[2]));
                CellRenderer.setEnabled(92, 3, args[3] > 0);
                CellRenderer.setCellEnabled(92, 4, args[3] > 0);
                GameScreen.centeredText = false;
                break;

            case 23:
                // Ends the tutorial state, then clears the required kind and the busy count.
                resetToStart();
                GameScreen.requiredKind = -1;
                GameScreen.resetBusyCount();
                break;

            case 50:
                MapActions.clearSelectionState();
                break;

            case 32:
                // A positive operand deepens the dialog count. Zero lowers it, and in touch mode
                // the count is then forced to 0.
                if (args[2] > 0) {
                    GameScreen.incrementDialogDepth();
                    break;
                }
                GameScreen.decrementDialogDepth();
                if (Engine.isTouchMode())
                    GameScreen.dialogDepth = 0;
                break;

            case 38:
                if (args[2] > 0) {
                    GameScreen.incrementMenuDepth();
                    break;
                }
                GameScreen.decrementMenuDepth();
                if (Engine.isTouchMode())
                    GameScreen.menuDepth = 0;
                break;

            case 46:
                // Zero marks player value 39 and anything else marks value 40. Either way, the
                // list index and the busy count are reset.
                if (args[2] == 0)
                    GameScreen.player.values[39] = 1;
                else
                    GameScreen.player.values[40] = 1;
                GameScreen.listIndex = -1;
                GameScreen.resetBusyCount();
                break;

            case 52:
                if (args[2] > 0)
                    GameLoop.acquireBusy();
                else
                    GameLoop.releaseBusy();
                break;

            case 40:
                // The HUD is shown for a positive operand and hidden for zero.
                if (args[2] > 0)
                    GameScreen.hideHud = false;
                else
                    GameScreen.hideHud = true;
                break;

            case 33:
                // 255 stands for no index and is stored as -1.
                if (args[2] != 255)
                    ListGrid.NONE_INDEX = args[2];
                else
                    ListGrid.NONE_INDEX = -1;
                break;

            case 45:
                GameScreen.debugToggle = !GameScreen.debugToggle;
                break;

            case 49:
                // listIndex takes the list id of the running step, not an operand.
                GameScreen.listIndex = (slot);
                if (TaskManager.isLayerVisible(66))
                    TaskManager.setLayerActive(66, false);
                break;

            case 39:
                GameScreen.requiredKind = args[2];
                break;

            case 43:
                // A positive operand starts channel 11 with its loop flag; zero removes the
                // channel.
                if (args[2] > 0)
                    GameScreen.playSound(11, true);
                else
                    GameScreen.removeChannel(11);
                break;

            default:
                break;
        }
    }

    /**
     * Finds the entity in grid row 1 of the current player whose definition node has values[0]
     * equal to id, the id the record factories assign. Every non-null entry in that row is cast to
     * Unit. Returns null when none matches.
     */
    static Unit findUnitById(int id) {
        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][1].length; i++) {
            if ((Entity.entityGrid[GameScreen.currentPlayer][1][i] != null)
                    && (((Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i]).def != null)
                    && (((Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i]).def.values[0] == id)) {
                return ((Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i]);
            }
        }
        return null;
    }

    /**
     * Decodes a list header into listData. [1] is the value that fireTriggers(15, ...) sends when
     * the list finishes, and the value tryStartNextAction tests. It is followed by shorts into
     * [5], [6], [8], [10] and [7], bytes into [13] and [9], and a short into [14]: 16 bytes in
     * all, matching getOpcodeSize(1). [3] = 0 starts the list inactive, and [12] = 1 makes
     * processActiveSteps send it to pendingUnits when it finishes.
     */
    static int readHeaderRecord(byte[] data, int offset, int[] out) {
        offset = readHeaderOpcode(data, offset, out);
        out[1] = Engine.readShort(data, offset);
        offset += 2;
        out[5] = Engine.readShort(data, offset);
        offset += 2;
        out[6] = Engine.readShort(data, offset);
        offset += 2;
        out[8] = Engine.readShort(data, offset);
        offset += 2;
        out[10] = Engine.readShort(data, offset);
        offset += 2;
        out[7] = Engine.readShort(data, offset);
        offset += 2;
        out[13] = Engine.readByte(data, offset) & 0xff;
        offset += 1;
        out[9] = Engine.readByte(data, offset) & 0xff;
        offset += 1;
        out[14] = Engine.readShort(data, offset);
        offset += 2;
        out[3] = 0;
        out[11] = 1;
        out[12] = 1;
        return offset;
    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds: 75,500 gives "1:15" and
     * 65,000 gives "1:05". Minutes are not capped, so 3,600,000 gives "60:00".
     */
    static String formatTime(int d) {
        int seconds = 0;
        int minutes = 0;
        d /= 1000;
        minutes = d / 60;
        seconds = d % 60;
        if (seconds >= 10) {
            return (new StringBuffer()).append("").append(minutes).append(":")
                    .append(seconds).toString();
        } else {
            return (new StringBuffer()).append("").append(minutes).append(":0")
                    .append(seconds).toString();
        }
    }

    /**
     * Draws every 6-short entry of animation slot getAnimIndex(i, typeId) at x, y. For each entry,
     * slot 0 picks frame set 0..2 of frameSets[4], slot 1 the frame, slot 2 the variant, and slots
     * 3 and 4 the offset. Slot 5 is handed to frameSets[4][1] whichever set draws. Entries whose
     * frame set is above 2, or whose frame is past that set's total, are skipped. For typeId 2,
     * the variant comes from GameActions.getTableCell(2, i, 59) instead of the entry.
     */
    public static void drawAnimationFrames(int i, int typeId,
                                           int x, int y) {
        int index = getAnimIndex(i, typeId);
        // Entries are packed six shorts each, so an array of 18 shorts holds three frames.
        int frameNums = GameScreen.animFrames[index].length / 6;
        for (int a = 0; a < frameNums; a++) {
            short dataSource = GameScreen.animFrames[index][a * 6 + 0];
            short frameNum = GameScreen.animFrames[index][a * 6 + 1];
            if ((dataSource <= 2) && (frameNum < GameScreen.frameSets[4][dataSource].getFrameTotal())) {
                int animType = (typeId == 2) ? GameActions.getTableCell(2, i, 59) : (int) GameScreen.animFrames[index][a * 6 + 2];
                int tmpX = GameScreen.animFrames[index][a * 6 + 3];
                int tmpY = GameScreen.animFrames[index][a * 6 + 4];
                short lineIndex = GameScreen.animFrames[index][a * 6 + 5];
                GameScreen.frameSets[4][1].setFrameIndex(lineIndex);
                GameScreen.frameSets[4][dataSource].setVariant(animType);
                GameScreen.frameSets[4][dataSource].drawFrame(Engine.graphics, frameNum, x + tmpX, y + tmpY, 0);
            }
        }
    }

    /**
     * Clears the current action and list index. Once every list has started (stageIndex at or past
     * the list count) and none is active, it shows texts 5177 and 5178 on two lines. getText reads
     * these as entries 57 and 58 of table 5.
     */
    static void onTurnEnd() {
        GameScreen.currentAction = -1;
        GameScreen.listIndex = -1;
        if ((GameScreen.stageIndex >= GameScreen.listData.length) && (GameScreen.activeLayerCount <= 0))
            TaskManager.showText(
                    0,
                    (new StringBuffer()).append(getText(5177
                    )).append("\n")
                            .append(getText(5178)).toString(), 19, 0);
        GameScreens2.updateButtons();
    }

    static void resetSessionFlags() {
        GameScreen.clearSessionSlots();
        GameScreen.clearSessionTimers();
        GameScreen.clearSessionFlags();
    }

    /**
     * Adds the current player's entities from one grid row to the frame's sprite list and clears
     * their moveFlag. States 2, 3, 5, 6, 7 and 8 go through addEntity, state 4 always does, and
     * state 1 goes to GameActions.addSprite instead. When skipInvisible is set, every state except
     * 4 must first pass updateVisibility(true). Other owners and states are ignored.
     */
    static void updateEntities(Entity sprites[]) {
        int i;
        int l;
        if (sprites != null) {
            l = sprites.length;
            for (i = 0; i < l; i++) {
                Entity sprite = sprites[i];
                if ((sprite != null) && (sprite.ownerId == GameScreen.currentPlayer)) {
                    sprite.moveFlag = false;
                    switch (sprite.stateCode) {
                        default:
                            break;

                        case 2:
                        case 5:
                            if ((!GameScreen.skipInvisible)
                                    || (sprite.updateVisibility(true)))
                                addEntity(sprites[i]);
                            break;

                        case 4:
                            addEntity(sprites[i]);
                            break;

                        case 3:
                        case 6:
                        case 7:
                        case 8:
                            if ((!GameScreen.skipInvisible)
                                    || (sprite.updateVisibility(true)))
                                addEntity(sprites[i]);
                            break;

                        case 1:
                            if ((!GameScreen.skipInvisible)
                                    || (sprite.updateVisibility(true)))
                                GameActions.addSprite(sprite);
                            break;
                    }
                }
            }

        }
        // The view rectangle is refreshed only when flagged, padding the screen by 48 horizontally
        // and 24 vertically around the camera. A camera at 100, 50 on a 240 by 320 screen gives
        // 52, 26, 388, 394.
        if (GameScreen.needsViewRefresh) {
            GameScreen.needsViewRefresh = false;
            GameScreen.viewBounds[0] = 0 + GameScreen.cameraX - 48;
            GameScreen.viewBounds[1] = 0 + GameScreen.cameraY - 24;
            GameScreen.viewBounds[2] = Screen.width + GameScreen.cameraX + 48;
            GameScreen.viewBounds[3] = Screen.height + GameScreen.cameraY + 24;
        }
    }

    /**
     * Always "/EN", whatever the language index.
     */
    public static String getLocaleSuffix(int r) {
        String s = null;
        switch (r) {
            case 0:
                s = "/EN";
                break;

            default:
                s = "/EN";
                break;
        }
        return s;
    }

    /**
     * Selects up to three type-2 children of node with values[2] equal to 1, ranked by
     * GameLoop.computeBitOffset(values[1], values[12]). Each of three passes looks up every j from
     * 0 to maxId with findNode(node, j, 2) and keeps the highest score not already chosen,
     * compared by values[0]. Ties keep the child found first, and a score of 0 or less is never
     * chosen, so with too few candidates the trailing slots stay null. Scores 5, 9, 9, 2 give the
     * first 9, the second 9, then 5.
     */
    static TreeNode[] pickTopThree(TreeNode node) {
        int maxId = TreeNode.maxValueAt(node, 2);
        int bestPower = 0;
        TreeNode[] result = new TreeNode[3];
        TreeNode child = null;
        for (int i = 0; i < result.length; i++)
            result[i] = null;

        for (int i = 0; i < result.length; i++) {
            bestPower = 0;
            for (int j = 0; j < maxId + 1; j++) {
                child = node.findNode(node, j, 2);
                if ((child != null) && (child.values[2] == 1)) {
                    int power = GameLoop.computeBitOffset(child.values[1], child.values[12]);
                    if ((power > bestPower)
                            && (isNotInList(result, child.values[0]))) {
                        bestPower = power;
                        result[i] = child;
                    }
                }
            }

        }
        for (int i = 0; i < result.length; i++) {
            if (result[i] == null) {
            }
        }
        return result;
    }

    /**
     * Decodes a command step into out[2..5]; out[1] = 1 makes executeStep run it through
     * executeCommand. Bytes are masked to 0..255, except the two bytes of opcodes 35 and 48, which
     * are stored unmasked. Each branch reads exactly getOpcodeSize(opcode) bytes: opcode 27, for
     * example, reads a short, a short and a byte, 5 bytes. Opcodes without operands set out[2] and
     * out[3] to -1, and unlisted opcodes read nothing.
     */
    static int readCommandOperands(byte[] data, int offset, int[] out) {
        offset = readHeaderOpcode(data, offset, out);
        out[1] = 1;
        switch (out[0]) {
            case 20:
                out[2] = Engine.readShort(data, offset);
                offset += 2;
                out[3] = -1;
                break;

            case 21:
                out[2] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[3] = Engine.readShort(data, offset);
                offset += 2;
                out[4] = Engine.readShort(data, offset);
                offset += 2;
                break;

            case 24:
            case 25:
                out[2] = Engine.readInt(data, offset);
                offset += 4;
                break;

            case 22:
                out[2] = Engine.readShort(data, offset);
                offset += 2;
                out[3] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[4] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[5] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                break;

            case 28:
            case 49:
            case 50:
            case 37:
            case 23:
            case 44:
            case 45:
                out[2] = -1;
                out[3] = -1;
                break;

            case 26:
                out[2] = Engine.readShort(data, offset);
                offset += 2;
                out[3] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                break;

            case 41:
            case 38:
            case 39:
            case 52:
            case 40:
            case 29:
            case 30:
            case 33:
            case 32:
            case 43:
            case 46:
                out[2] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[3] = -1;
                break;

            case 42:
            case 36:
            case 31:
                out[2] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[3] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[4] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                break;

            case 34:
                out[2] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[3] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[4] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[5] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                break;

            case 47:
                out[2] = Engine.readShort(data, offset);
                offset += 2;
                out[3] = Engine.readShort(data, offset);
                offset += 2;
                break;

            case 35:
            case 48:
                out[2] = Engine.readByte(data, offset);
                offset += 1;
                out[3] = Engine.readByte(data, offset);
                offset += 1;
                break;

            case 51:
                out[2] = Engine.readShort(data, offset);
                offset += 2;
                out[3] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[4] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                out[5] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                break;

            case 27:
                out[2] = Engine.readShort(data, offset);
                offset += 2;
                out[3] = Engine.readShort(data, offset);
                offset += 2;
                out[4] = Engine.readByte(data, offset) & 0xff;
                offset += 1;
                break;

            default:
                break;
        }
        return offset;
    }

    /**
     * Returns the first occupied start-queue entry in slot order, which need not be the oldest one
     * added, or -1 when every entry is -1.
     */
    static int peekPendingId() {
        for (int i = 0; i < GameScreen.activeQueue.length; i++) {
            if (GameScreen.activeQueue[i] != -1) {
                return GameScreen.activeQueue[i];
            }
        }
        return -1;
    }

    /**
     * pickTopThree's selection with a single slot: the highest-scoring type-2 child with values[2]
     * equal to 1, or null when none scores above 0.
     */
    static TreeNode pickBestMatch(TreeNode node) {
        int maxId = TreeNode.maxValueAt(node, 2);
        int bestPower = 0;
        TreeNode[] result = new TreeNode[1];
        TreeNode child = null;
        for (int i = 0; i < result.length; i++)
            result[i] = null;

        for (int i = 0; i < result.length; i++) {
            bestPower = 0;
            for (int j = 0; j < maxId + 1; j++) {
                child = node.findNode(node, j, 2);
                if ((child != null) && (child.values[2] == 1)) {
                    int power = GameLoop.computeBitOffset(child.values[1], child.values[12]);
                    if ((power > bestPower)
                            && (isNotInList(result, child.values[0]))) {
                        bestPower = power;
                        result[i] = child;
                    }
                }
            }

        }
        for (int i = 0; i < result.length; i++) {
            if (result[i] == null) {
            }
        }

        return result[0];
    }

    /**
     * Updates the list start conditions in mapLayers for an event and queues every list whose
     * conditions are all met. Lists already finished ([2]) or running ([3]) are skipped. A type-15
     * condition is met when its stored value equals value exactly. A type-16 condition is met when
     * value reaches its threshold.
     */
    static void fireTriggers(int type, int value,
                             int extra) {
        for (int playerId = 0; playerId < GameScreen.capacity; playerId++) {
            if ((GameScreen.listData[playerId][2] != 0)
                    || (GameScreen.listData[playerId][3] != 0)) {
                continue;
            }
            // flag starts true only when the list has conditions, so a list without any never
            // queues here. An unmet condition of another type, or a failed check, clears it. For
            // example, conditions [15 waiting for 3, 16 already met] with event 15, 3 mark the
            // first, skip the second, and queue the list.
            boolean flag = GameScreen.mapLayers[playerId].length > 0;
            for (int j = 0; j < GameScreen.mapLayers[playerId].length; j++) {
                if (type != GameScreen.mapLayers[playerId][j][0]) {
                    if (GameScreen.mapLayers[playerId][j][1] == 0) {
                        flag = false;
                    }
                    continue;
                }
                // A condition already met is skipped, so it neither counts against the list nor is
                // saved again.
                if (GameScreen.mapLayers[playerId][j][1] == 1) {
                    continue;
                }
                switch (type) {
                    case 15:
                        if (GameScreen.mapLayers[playerId][j][2] == value) {
                            GameScreen.mapLayers[playerId][j][1] = 1;
                            // A partial match is saved right away; a full match is saved by
                            // enqueueTrigger instead.
                            if (!flag) {
                                saveAndRefresh();
                            }
                        } else {
                            flag = false;
                        }
                        break;

                    case 16:
                        // The threshold test uses >=, so value 7 meets a threshold of 5.
                        if (value >= GameScreen.mapLayers[playerId][j][2]) {
                            GameScreen.mapLayers[playerId][j][1] = 1;
                            saveAndRefresh();
                        } else {
                            flag = false;
                        }
                        break;

                    default:
                        break;
                }
            }

            if (flag) {
                enqueueTrigger(playerId);
            }
        }

    }

    /**
     * Replaces the first c1 in s with i1 formatted by Engine.formatNumber (no-break space
     * argument). s is returned as it is when c1 is absent.
     */
    public static String replaceWithFormatted(
            String s, int i1, char c1) {
        String s2;
        int i;
        if ((i = (s2 = s).indexOf(c1)) != -1)
            s2 = (new StringBuffer()).append(s2.substring(0, i))
                    .append(Engine.formatNumber(i1, GameScreen.localeIndex, "\u00A0"))
                    .append(s2.substring(i + 1)).toString();
        return s2;
    }

    /**
     * Header field 10 of the matching record table.
     */
    public static int getIconId(int recordId) {
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][10];
    }

    /**
     * True only when the outer array exists and table r has been loaded. r must be below the outer
     * array size of 14.
     */
    public static boolean isTextLoaded(int r) {
        if ((GameScreen.localizedStrings == null) || (GameScreen.localizedStrings[r] == null))
            return false;
        else
            return true;
    }

    // LOAD RECORD TABLE ////////////////////////////////////////////////////
    static void loadRecordTable(int tableIndex) {
        // Copies record table tableIndex of the open resource into unitStats as shorts. The first
        // pass only counts blocks: each is 8 bytes, then a short count, then that many shorts. The
        // array then takes 13 shorts for the first block and 15 for each later one, the layout
        // findEntryField walks: three blocks give 43 shorts, read straight from the start of the
        // data.
        byte data[] = Engine.readResource(tableIndex);
        int index = 0;
        int i = 0;
        while (index < data.length) {
            index += 8;
            // A count of 5, for example, moves the index 8 + 2 + 10 = 20 bytes.
            index += 2 + (Engine.readShort(data, index) << 1);
            i++;
        }
        index = 0;
        GameScreen.unitStats[tableIndex] = new short[13 + 15 * (i - 1)];
        for (i = 0; i < GameScreen.unitStats[tableIndex].length; i++) {
            GameScreen.unitStats[tableIndex][i] = Engine.readShort(data, index);
            index += 2;
        }

        data = null;
    }

    /**
     * Grants the coins and gems of every opcode-10 record. pendingCoins and pendingGems end up
     * holding the last grant. A list with no init records returns before they are reset. Coins
     * are player values 1 and 2 (the HUD's txtCoins, GameScreen.canSpend(true, ..)), which
     * GameFlow.addGems adds to; gems are values 3 and 4 (txtGems), GameFlow.addHealth's.
     */
    public static void applyInitCommands(int listId) {
        if (GameScreen.initCommands[listId] == null)
            return;
        boolean applyCommands = false;
        GameScreen.pendingCoins = 0;
        GameScreen.pendingGems = 0;
        // Only opcode-10 records grant anything; opcode 11 and 12 records stay in initCommands but
        // are passed over here. Each grant is applied when it is met, so two opcode-10 records add
        // both amounts.
        for (int i = 0; i < GameScreen.initCommands[listId].length; i++) {
            int args[] = GameScreen.initCommands[listId][i];
            switch (args[0]) {
                case 10:
                    // args[1] is the int and args[2] the byte of readActionRecord's opcode-10
                    // layout.
                    GameScreen.pendingCoins = args[1];
                    GameScreen.pendingGems = args[2];
                    GameFlow.addGems(GameScreen.pendingCoins);
                    GameFlow.addHealth(GameScreen.pendingGems);
                    applyCommands = true;
                    break;
            }
        }
    }

    static final void resetToStart() {
        String tag = "52245";
        String code = "116909";
        // Player value 12 becomes 1, which isFlagSet reports and clearTempState resets to 0.
        GameScreen.player.values[12] = 1;
        // The HUD's shop key (the 0 key) is on past the tutorial: windows closed during it turned it off.
        CellRenderer.setEnabled(6, 6, true);
        // Task layers 22 and 61 are shown and a save is queued. Entity.clearUnits is then called
        // for the current player with 5, and the renderer and temporary bitmap are dropped.
        TaskManager.sendTaskEvent(22, true);
        TaskManager.sendTaskEvent(61, true);
        GameScreen.queueSave();
        Entity.clearUnits(GameScreen.currentPlayer, 5);
        GameScreen.renderer = null;
        GameScreen.tempBitmap = null;
    }

    /**
     * Replaces each c in src, left to right, with the next entry of args: "% of %" with ["2", "5"]
     * gives "2 of 5". More markers than entries throw ArrayIndexOutOfBoundsException, and extra
     * entries are ignored.
     */
    static String replaceWithArray(String src,
                                   String args[], char c) {
        int j = 0;
        String buffer = "";
        for (int i = 0; i < src.length(); i++)
            if (src.charAt(i) == c)
                buffer = (new StringBuffer()).append(buffer).append(
                        args[j++]).toString();
            else
                buffer = (new StringBuffer()).append(buffer).append(
                        src.charAt(i)).toString();

        return buffer;
    }

    /**
     * Turns a plain space before , . : ; ! ? % + or - into a no-break space, binding the mark to
     * the word before it: "Oui !" becomes "Oui" followed by a no-break space and "!". The scan
     * starts at 1 because it looks one char back. The length never changes, so size stays valid.
     */
    public static final String fixPunctuationSpacing(String s) {
        int size = s.length();
        for (int i = 1; i < size; ++i) {
            switch (s.charAt(i)) {
                default:
                    break;

                case 44:
                case 46:
                case 58:
                case 59:
                case 33:
                case 63:
                case 37:
                case 43:
                case 45:
                    if (s.charAt(i - 1) == ' ')
                        s = (new StringBuffer()).append(s.substring(0, i - 1)).append('\u00A0')
                                .append(s.substring(i)).toString();
                    break;
            }
        }

        return s;
    }

    /**
     * Writes the script state into the script record, then queues a save. Callers use it after
     * each change to list progress.
     */
    public static void saveAndRefresh() {
        saveGameState();
        GameScreen.queueSave();
    }

    // CREATE UNIT RECORDS //////////////////////////////////////////////////
    static TreeNode createUnitRecord(int boolVal, int type, int minX,
                                     int minY, int attack, int defense, int moveSpeed, int namePrefix, int shortBow,
                                     int longBow, int extra, int clientId, int galleonId, int maxX, int maxY) {
        // Adds a type-2 record to the player when boolVal is 0 and returns it; any other boolVal
        // adds nothing and returns null. Its id in values[0] is one above maxValueAt(player, 2).
        // Parameters are stored in an order different from the parameter list: values[2] is maxX,
        // [3] minX, [4] galleonId, [5] maxY and [12] longBow, while [15] and [16] stay 0.
        TreeNode record = null;
        if (boolVal == 0) {
            record = new TreeNode();
            record.nodeType = 2;
            record.values = new short[17];
            record.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 2) + 1);
            record.values[1] = (short) (type);
            record.values[2] = (short) (maxX);
            record.values[3] = (short) (minX);
            record.values[4] = (short) (galleonId);
            record.values[5] = (short) (maxY);
            record.values[12] = (short) (longBow);
            record.values[6] = (short) (minY);
            record.values[7] = (short) (attack);
            record.values[8] = (short) (defense);
            record.values[9] = (short) (moveSpeed);
            record.values[10] = (short) (namePrefix);
            record.values[11] = (short) (shortBow);
            record.values[13] = (short) (extra);
            record.values[14] = (short) (clientId);
            record.values[6] = (short) (minY);
            record.childCount = 0;
            GameScreen.player.addChild(record);
            GameFlow.refreshTreeStats();
        }
        return record;
    }

    /**
     * Restores script progress from the script record, in the layout saveGameState writes, but
     * only when the player unit is ready. Int fields stored as a high and a low short are joined
     * as (high << 16) | (low & 0xffff): high 1 and low -31072 rebuild 100000.
     */
    public static void loadSavedState() {
        if (GameScreen.isPlayerUnitReady()) {
            TreeNode node = getScriptRecord();
            GameScreen.activeLayerCount = node.values[6];
            int offset = 3;
            int constant = 10;
            int slotSize = offset + constant * 5;
            GameScreen.triggerArgs[0] = null;

            for (int i = 0; i < 5; i++) {
                GameScreen.pendingUnits[i] = node.values[279 + i];
                GameScreen.activeLayers[i] = node.values[1 + i];
                GameScreen.listData[GameScreen.activeLayers[i]][3] = node.values[7 + i * slotSize];
                GameScreen.listData[GameScreen.activeLayers[i]][4] = node.values[8 + i * slotSize];
                GameScreen.listData[GameScreen.activeLayers[i]][11] = node.values[9 + i * slotSize];
                for (int j = 0; j < getSlotCount(GameScreen.activeLayers[i]); j++) {
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][1] = node.values[10 + j * constant + i * slotSize];
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][2] = node.values[11 + j * constant + i * slotSize];
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][6] = node.values[12 + j * constant + i * slotSize];
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][8] = node.values[13 + j * constant + i * slotSize];
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][9] = (node.values[14 + j * constant + i * slotSize] << 16)
                            | (node.values[15 + j * constant + i * slotSize] & 0xffff);
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][10] = node.values[16 + j * constant + i * slotSize];
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][11] = node.values[17 + j * constant + i * slotSize];
                    GameScreen.triggerData[GameScreen.activeLayers[i]][j][12] = (node.values[18 + j * constant + i * slotSize] << 16)
                            | (node.values[19 + j * constant + i * slotSize] & 0xffff);
                    // An opening command saved as not done restarts from its first step, with
                    // listData[11] set back to 0.
                    if ((j == 0)
                            && (GameScreen.triggerData[GameScreen.activeLayers[i]][j][1] == 0)) {
                        GameScreen.triggerData[GameScreen.activeLayers[i]][j][2] = 0;
                        GameScreen.listData[GameScreen.activeLayers[i]][11] = 0;
                    }
                }

            }

            // Finished flags and start-condition flags come back from 736 and 285 upward, for
            // every list and not only the active ones.
            for (int i = 0; i < GameScreen.getCapacity(); i++) {
                GameScreen.listData[i][2] = node.values[736 + i];
                for (int j = 0; j < GameScreen.getLayerSize(i); j++) {
                    GameScreen.mapLayers[i][j][1] = node.values[285 + i + j * GameScreen.getCapacity()];
                }

            }

            GameScreen.activeQueue[0] = node.values[272];
            GameScreen.activeQueue[1] = node.values[273];
            GameScreen.activeQueue[2] = node.values[274];
            GameScreen.activeQueue[3] = node.values[275];
            GameScreen.activeQueue[4] = node.values[276];
            GameScreen.activeQueue[5] = node.values[277];
            GameScreen.activeUnits = node.values[278];
            GameScreen.pendingCount = node.values[283];
            GameScreen.stageIndex = node.values[284];
        }
    }

    // get dynamic text and number
    public static String getText(int index) {
        // The low 10 bits pick the entry and the higher bits the table: 6170 is entry 26 of table
        // 6, since 6170 >> 10 = 6 and 6170 - 6144 = 26.
        return GameScreen.getLocalizedString(index
                        - ((index >> 10) << 10),
                (index >> 10));
    }

    /**
     * Starts presenting the oldest list in pendingUnits when none is in progress and skipFrames is
     * negative. The list's init records grant their rewards, and progress is saved when its [1]
     * value is not 0. A list with [1] of 0, 151 or 152 ends at once through onTurnEnd; any other
     * shows task layer 8 with sound 26. Returns true only when an entry was taken.
     */
    static boolean tryStartNextAction() {
        if ((GameScreen.currentAction < 0) && (GameScreen.pendingCount > 0)) {
            if (GameScreen.skipFrames >= 0)
                return false;
            GameScreen.currentAction = popQueueHead();
            applyInitCommands(GameScreen.currentAction);
            if (GameScreen.listData[GameScreen.currentAction][1] != 0)
                saveAndRefresh();
            if ((GameScreen.listData[GameScreen.currentAction][1] == 0)
                    || (GameScreen.listData[GameScreen.currentAction][1] == 151)
                    || (GameScreen.listData[GameScreen.currentAction][1] == 152)) {
                onTurnEnd();
            } else {
                TaskManager.sendTaskEvent(8, true);
                GameScreen.playSound(26, false);
            }

            return true;
        }
        return false;
    }

    // READ COMMAND RECORD DATA /////////////////////////////////////////////
    static int readCommandRecord(byte[] data, int offset, int[] buffer, int layerIndex, int conditionIndex) {
        // Decodes a condition step into buffer[2..5]; buffer[1] = 0 makes executeStep wait on it.
        // Every condition first reads a byte into buffer[5], the repeat mark that advanceCursor
        // tests, then zero to five operand bytes, together getOpcodeSize(opcode).
        offset = readHeaderOpcode(data, offset, buffer);
        buffer[1] = 0;
        buffer[5] = Engine.readByte(data, offset) & 0xff;
        offset++;
        switch (buffer[0]) {
            case -29:
            case -28:
            case -27:
            case -24:
            case -23:
            case -22:
            case -21:
            case -20:
            case -17:
            case -16:
            case -14:
            case -13:
            case -8:
            case -7:
            case -5:
            case 106:
            case 107:
            case 108:
            case 113:
            case 116:
            case 117:
            case 118:
                buffer[2] = Engine.readByte(data, offset) & 0xff;
                offset++;
                buffer[3] = -1;
                break;

            case -26:
            case -9:
            case -6:
            case -4:
            case 109:
                buffer[2] = Engine.readByte(data, offset) & 0xff;
                offset++;
                buffer[3] = Engine.readByte(data, offset) & 0xff;
                offset++;
                break;

            case -25:
            case -15:
            case -11:
            case 102:
            case 103:
            case 105:
            case 110:
            case 112:
            case 114:
            case 115:
                buffer[2] = -1;
                buffer[3] = -1;
                break;

            case -18:
            case -10:
            case 101:
                buffer[2] = Engine.readByte(data, offset) & 0xff;
                offset++;
                buffer[3] = Engine.readByte(data, offset) & 0xff;
                offset++;
                buffer[4] = Engine.readByte(data, offset) & 0xff;
                offset++;
                break;

            case -12:
            case 111:
                buffer[2] = Engine.readInt(data, offset);
                offset += 4;
                buffer[3] = Engine.readByte(data, offset) & 0xff;
                offset++;
                break;

            case 104:
                buffer[2] = Engine.readShort(data, offset);
                offset += 2;
                buffer[3] = -1;
                break;

            default:
                break;
        }
        // For -12 and 111, the int target is also copied into field 12 of the owning command,
        // which saveGameState stores as two shorts.
        switch (buffer[0]) {
            case -12:
            case 111:
                GameScreen.triggerData[layerIndex][conditionIndex][12] = buffer[2];
                break;
        }
        return offset;
    }

    static final void clearTempState() {
        // Resets player value 12 to 0, undoing resetToStart's mark, and queues a save.
        GameScreen.player.values[12] = 0;
        GameScreen.queueSave();
        String tag = "52244";
        String code = "116904";
    }

    // PREPROCESS AND PARSE SCRIPT ///////////////////////////////////////
    static void parseScriptTables() {
        // Builds the script tables from resource "/17" in two passes. The counting pass steps over
        // records by getOpcodeSize and counts, per list, commands (opcode 2), init records (10 to
        // 12) and start conditions (15 and 16). It also counts, per command, steps, which are
        // every other opcode except 100 and 126. The second pass allocates arrays of exactly those
        // sizes and decodes each record with its reader. The data must begin with opcode 1, and
        // every step must follow an opcode 2, or an index of -1 is used. At most 150 lists, with
        // 10 commands per list, fit the counting arrays.
        int commandCountPerBlock[] = new int[150];
        int mapLayerCountPerBlock[] = new int[150];
        int initCommandCountPerBlock[] = new int[150];
        int conditionCountPerCommand[][] = new int[150][10];
        int layerIndex = -1;
        int commandIndex = -1;
        int checkIndex = -1;
        int statIndex = -1;
        int slotIndex = -1;
        Engine.openResource("/17");
        byte data[] = Engine.readResource(0);
        Engine.closeResource();
        int offset = 0;
        if (data.length > 0) {
            do {
                if (offset >= data.length)
                    break;
                byte opcodeCmd = Engine.readByte(data, offset);
                offset += getStepSize();
                offset += getOpcodeSize(opcodeCmd);
                switch (opcodeCmd) {
                    case 1:
                        layerIndex++;
                        commandIndex = -1;
                        commandCountPerBlock[layerIndex] = 0;
                        mapLayerCountPerBlock[layerIndex] = 0;
                        initCommandCountPerBlock[layerIndex] = 0;
                        break;

                    case 2:
                        commandIndex++;
                        commandCountPerBlock[layerIndex]++;
                        conditionCountPerCommand[layerIndex][commandIndex] = 0;
                        break;

                    case 10:
                    case 11:
                    case 12:
                        slotIndex++;
                        initCommandCountPerBlock[layerIndex]++;
                        break;

                    case 15:
                    case 16:
                        mapLayerCountPerBlock[layerIndex]++;
                        break;

                    default:
                        conditionCountPerCommand[layerIndex][commandIndex]++;
                        break;

                    case 100:
                    case 126:
                        break;
                }
            } while (true);
        }
        // capacity becomes the number of lists, which fireTriggers, saveGameState and
        // loadSavedState loop over.
        GameScreen.capacity = layerIndex + 1;
        GameScreen.listData = new int[GameScreen.capacity][];
        GameScreen.triggerData = new int[GameScreen.capacity][][];
        for (layerIndex = 0; layerIndex < GameScreen.capacity; layerIndex++) {
            GameScreen.triggerData[layerIndex] = new int[commandCountPerBlock[layerIndex]][];
        }
        GameScreen.mapLayers = new int[GameScreen.capacity][][];
        for (layerIndex = 0; layerIndex < GameScreen.capacity; layerIndex++) {
            GameScreen.mapLayers[layerIndex] = new int[mapLayerCountPerBlock[layerIndex]][];
        }
        GameScreen.initCommands = new int[GameScreen.capacity][][];
        for (layerIndex = 0; layerIndex < GameScreen.capacity; layerIndex++) {
            GameScreen.initCommands[layerIndex] = new int[initCommandCountPerBlock[layerIndex]][];
        }
        GameScreen.triggerArgs = new int[GameScreen.capacity][][][];
        for (layerIndex = 0; layerIndex < GameScreen.capacity; layerIndex++) {
            GameScreen.triggerArgs[layerIndex] = new int[commandCountPerBlock[layerIndex]][][];
            for (commandIndex = 0; commandIndex < commandCountPerBlock[layerIndex]; commandIndex++) {
                GameScreen.triggerArgs[layerIndex][commandIndex] = new int[conditionCountPerCommand[layerIndex][commandIndex]][];
            }
        }
        layerIndex = -1;
        commandIndex = -1;
        checkIndex = -1;
        statIndex = -1;
        slotIndex = -1;
        offset = 0;
        if (data.length > 0) {
            do {
                if (offset >= data.length)
                    break;
                byte opcodeCmd = Engine.readByte(data, offset);
                switch (opcodeCmd) {
                    case 1:
                        layerIndex++;
                        commandIndex = -1;
                        checkIndex = -1;
                        statIndex = -1;
                        slotIndex = -1;
                        GameScreen.listData[layerIndex] = new int[15];
                        offset = readHeaderRecord(data, offset, GameScreen.listData[layerIndex]);
                        // [4] starts as the number of commands minus the opening and closing ones,
                        // which is the number of objectives left. processActiveSteps lowers it as
                        // each one finishes.
                        GameScreen.listData[layerIndex][4] = commandCountPerBlock[layerIndex] - 2;
                        break;

                    case 2:
                        commandIndex++;
                        GameScreen.triggerData[layerIndex][commandIndex] = new int[15];
                        offset = readCommandHeader(data, offset, GameScreen.triggerData[layerIndex][commandIndex]);
                        checkIndex = -1;
                        break;

                    case 10:
                    case 11:
                    case 12:
                        slotIndex++;
                        GameScreen.initCommands[layerIndex][slotIndex] = new int[9];
                        offset = readActionRecord(data, offset, GameScreen.initCommands[layerIndex][slotIndex]);
                        break;

                    case 15:
                    case 16:
                        statIndex++;
                        GameScreen.mapLayers[layerIndex][statIndex] = new int[4];
                        offset = readOperandTwo(data, offset, GameScreen.mapLayers[layerIndex][statIndex]);
                        break;

                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                        checkIndex++;
                        GameScreen.triggerArgs[layerIndex][commandIndex][checkIndex] = new int[6];
                        offset = readCommandOperands(data, offset, GameScreen.triggerArgs[layerIndex][commandIndex][checkIndex]);
                        break;

                    // Records with no table of their own are skipped by size, as in the counting
                    // pass.
                    case 100:
                    case 126:
                        offset += getStepSize();
                        offset += getOpcodeSize(opcodeCmd);
                        break;

                    default:
                        offset += getStepSize();
                        offset += getOpcodeSize(opcodeCmd);
                        break;

                    // Jumps are steps of the current command like any other, so each takes a slot
                    // in its triggerArgs.
                    case -2:
                    case -1:
                        checkIndex++;
                        GameScreen.triggerArgs[layerIndex][commandIndex][checkIndex] = new int[3];
                        offset = readSubRecord(data, offset, GameScreen.triggerArgs[layerIndex][commandIndex][checkIndex], layerIndex, commandIndex);
                        break;

                    case -29:
                    case -28:
                    case -27:
                    case -26:
                    case -25:
                    case -24:
                    case -23:
                    case -22:
                    case -21:
                    case -20:
                    case -18:
                    case -17:
                    case -16:
                    case -15:
                    case -14:
                    case -13:
                    case -12:
                    case -11:
                    case -10:
                    case -9:
                    case -8:
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                    case 111:
                    case 112:
                    case 113:
                    case 114:
                    case 115:
                    case 116:
                    case 117:
                    case 118:
                        checkIndex++;
                        GameScreen.triggerArgs[layerIndex][commandIndex][checkIndex] = new int[6];
                        offset = readCommandRecord(data, offset, GameScreen.triggerArgs[layerIndex][commandIndex][checkIndex], layerIndex, commandIndex);
                        break;
                }
            } while (true);
        }
    }

    /**
     * Whole thousands of value, truncated, then a space and word 96 (plural) or 95 of table 0:
     * 2,700 gives "2" followed by the word.
     */
    static String formatCount(int value, boolean plural) {
        return (new StringBuffer()).append("").append(value / 1000).append(" ").append(GameScreen.getLocalizedString(plural ? 96 : 95, 0)).toString();
    }

    /**
     * Below a million, the amount is only formatted by Engine.formatNumber. From a million up,
     * text 318 is a template whose '%' takes the millions and whose '#' takes the next two digits.
     * 2,350,000 gives 2 and "35"; 2,500,000 gives 2 and "5" once its trailing zero is dropped;
     * 1,050,000 keeps "05". With "00", as for 3,004,000, the template becomes '%', a space and its
     * last char, so only the millions show.
     */
    static String formatCurrency(int amount) {
        String message = "";
        if (amount >= 1000000) {
            message = getText(318);
            boolean round = false;
            int part1 = amount / 1000000;
            amount %= 1000000;
            int part2 = amount / 10000;
            String var = (new StringBuffer()).append("").append(part2).toString();
            if (var.length() == 1)
                var = (new StringBuffer()).append("0").append(var).toString();
            if ((var.length() == 2) && (var.charAt(1) == '0')) {
                if (var.charAt(0) == '0') {
                    round = true;
                    message = (new StringBuffer()).append("% ").append(message.charAt(message.length() - 1)).toString();
                } else {
                    var = (new StringBuffer()).append("").append(var.charAt(0)).toString();
                }
            }
            GameScreen.messageArgs[0] = Engine.formatNumber(part1, GameScreen.localeIndex, "\u00A0");
            // messageArgs is shared, so its slot 0 is overwritten before each replaceWithArray
            // call.
            message = replaceWithArray(message, GameScreen.messageArgs, '%');
            if (!round) {
                GameScreen.messageArgs[0] = var;
                message = replaceWithArray(message, GameScreen.messageArgs, '#');
            }
        } else {
            message = Engine.formatNumber(amount, GameScreen.localeIndex, "\u00A0");
        }
        return message;
    }

    /**
     * Gathers every type-2 child with values[2] equal to 1, in id order. The array has one slot
     * more than the count, so when both passes see the same children its last entry stays null.
     */
    static TreeNode[] collectChildMatches(TreeNode node) {
        int maxId = TreeNode.maxValueAt(node, 2);
        int count = 0;
        TreeNode child = null;
        for (int i = 0; i < maxId + 1; i++) {
            child = node.findNode(node, i, 2);
            if ((child != null) && (child.values[2] == 1)) {
                count++;
            }
        }
        TreeNode[] result = new TreeNode[count + 1];
        int j = 0;
        for (int i = 0; i < maxId + 1; i++) {
            child = node.findNode(node, i, 2);
            if ((child != null) && (child.values[2] == 1)) {
                result[j] = child;
                j++;
            }
        }
        return result;
    }

    // create item records
    static TreeNode createItemRecord(int boolVal, int type,
                                     int attack, int defense, int speed, int range, int effect, int x, int y,
                                     int playerUnits, int zero, byte n1, byte n2) {
        // Adds a type-4 record of 15 shorts when boolVal is 0, and otherwise returns null. n2 is
        // stored minus one, so an n2 of 3 is kept as 2; [11] and [12] stay 0.
        TreeNode record = null;
        if (boolVal == 0) {
            record = new TreeNode();
            record.nodeType = 4;
            record.values = new short[15];
            record.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 4) + 1);
            record.values[1] = (short) (type);
            record.values[2] = (short) (attack);
            record.values[3] = (short) (defense);
            record.values[4] = (short) (speed);
            record.values[5] = (short) (range);
            record.values[6] = (short) (effect);
            record.values[7] = (short) (x);
            record.values[8] = (short) (y);
            record.values[9] = (short) (playerUnits);
            record.values[10] = (short) (zero);
            record.values[13] = n1;
            record.values[14] = (short) (n2 - 1);
            record.childCount = 0;
            GameScreen.player.addChild(record);
            GameFlow.refreshTreeStats();
        }
        return record;
    }

    /**
     * Tests the condition step at the cursor of command layerIndex in list playerId; a command or
     * jump step there returns false. On a pass, the completion count [6] goes up, the cursor moves
     * past the step, and the command is marked done. When that leaves every objective (commands 1
     * to length-2) done, the list's [12] becomes -1, so it is not sent to pendingUnits, and the
     * closing command is readied.
     */
    static boolean checkCondition(int playerId, int layerIndex) {
        boolean flag = false;
        int arg[] = GameScreen.triggerArgs[playerId][layerIndex][GameScreen.triggerData[playerId][layerIndex][2]];
        int opcodeCmd = arg[0];
        if (arg[1] != 0) {
            return flag;
        }
        switch (arg[0]) {
            case -26:
                if (GameScreen.isSlotMaxed())
                    flag = true;
                break;

            case -25:
                // Passes while fewer turns than the command's [5] have gone by since turnStart.
                if (GameScreen.turnCounter - GameScreen.turnStart < GameScreen.triggerData[playerId][layerIndex][5])
                    flag = true;
                break;

            case -13:
                if (40 <= GameScreen.player.values[7])
                    flag = true;
                break;

            case -11:
                // Applies only for player 0, and passes while TaskManager.countUnits is below the
                // command's [5].
                if (GameScreen.currentPlayer != 0)
                    return false;
                if (TaskManager.countUnits() < GameScreen.triggerData[playerId][layerIndex][5])
                    flag = true;
                break;

            case 111:
                // Applies only when the command's first step has [3] equal to 1; that step's [2]
                // is the target. The two player shorts are joined as (values[1] << 16) |
                // (values[2] & 0xffff) before rotateRightXor, because & binds tighter than |.
                if (1 == GameScreen.triggerArgs[playerId][layerIndex][0][3]) {
                    int num = GameLoop.rotateRightXor(GameScreen.player.values[1] << 16
                            | GameScreen.player.values[2] & 0xffff);
                    if (num >= GameScreen.triggerArgs[playerId][layerIndex][0][2]) {
                        flag = true;
                        break;
                    }
                    // A value still below the target is kept in the command's [9] and saved, so
                    // the progress survives a reload.
                    GameScreen.triggerData[playerId][layerIndex][9] = num;
                    saveAndRefresh();
                }
                break;

            case 116:
            case 118: {
                int scene = arg[2];
                // Passes when any entity in grid row 0 of player 0 has variant arg[2].
                for (int i = 0; i < Entity.entityGrid[0][0].length; i++)
                    if ((Entity.entityGrid[0][0][i] != null)
                            && (Entity.entityGrid[0][0][i].variant == scene))
                        flag = true;

                break;
            }

            default:
                break;
        }
        if (flag) {
            GameScreen.triggerData[playerId][layerIndex][6]++;
            GameScreen.triggerData[playerId][layerIndex][2]++;
            GameScreen.triggerData[playerId][layerIndex][1] = 1;
            boolean done = true;
            for (int i = 1; i < GameScreen.triggerData[playerId].length - 1; i++) {
                if (GameScreen.triggerData[playerId][i][1] != 1) {
                    done = false;
                    break;
                }
            }

            if (done) {
                GameScreen.listData[playerId][12] = -1;
                GameScreen.triggerData[playerId][GameScreen.triggerData[playerId].length - 1][8] = 1;
            }
            return flag;
        }
        return flag;
    }

    public static void setLocale(int lang) {
        GameScreen.localeIndex = lang;
    }

    /**
     * Redraws sprite's cursor clipped to each queued entry it overlaps, and returns whether any
     * overlap was found. Kinds 1 and 3, and kind 8 of type 28, never collide. A queued target is
     * tested when it is kind 13 or in state 3, or when sprite is of kind 5, 6, 7, 8, 10 or 16; all
     * other targets are passed over. Overlaps between kind-2 sprites and kind-13 targets are
     * recorded in collisionIndices for updateAndCollect.
     */
    static boolean handleCollisions(Entity sprite) {
        if ((sprite.kind == 3) || (sprite.kind == 1)
                || ((sprite.kind == 8) && (sprite.typeId == 28)))
            return false;
        sprite.updateBounds();
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        boolean hit = false;
        // collisionIndices is refilled with -1 before the scan, so unused slots read as empty.
        GameScreen.collisionCount = 0;
        do {
            if (GameScreen.collisionCount >= GameScreen.collisionIndices.length)
                break;
            GameScreen.collisionIndices[GameScreen.collisionCount] = -1;
            GameScreen.collisionCount++;
        } while (true);
        GameScreen.collisionCount = 0;
        for (int i = 0; i < GameScreen.drawQueueCount; i++) {
            Entity target = GameScreen.drawQueue[i];
            if ((((target.kind == 13)
                    || ((sprite.kind == 10))) || ((sprite.kind == 8) || (sprite.kind == 6)))
                    || (sprite.kind == 7))
                ;
            else if ((sprite.kind == 4) && (target.kind == 13))
                ;
            else if ((target.stateCode == 3) || (sprite.kind == 5) || (sprite.kind == 16)) {
            } else {
                continue;
            }
            target.updateBounds();
            if (intersects(target.bounds, sprite.bounds, GameScreen.rectBuffer)) {
                left = GameScreen.rectBuffer[0];
                top = GameScreen.rectBuffer[1];
                right = GameScreen.rectBuffer[2];
                bottom = GameScreen.rectBuffer[3];
                if ((target.kind == 13) && (sprite.kind == 2) && (GameScreen.collisionCount < GameScreen.collisionIndices.length)) {
                    GameScreen.collisionIndices[GameScreen.collisionCount] = (short) i;
                    GameScreen.collisionCount++;
                }
                // The clip limits the redraw to the overlap and is set back to the full screen
                // before anything else draws. clipFlag is cleared for the draw and set again
                // afterwards. Units of category 1 or 2 are not redrawn.
                Engine.setClip(Engine.graphics, left, top, right - left, bottom - top);
                if (!(sprite instanceof Unit)
                        || (((Unit) sprite).category != 2 && ((Unit) sprite).category != 1)) {
                    sprite.clipFlag = false;
                    sprite.drawCursor();
                    sprite.clipFlag = true;
                }
                Engine.setClip(Engine.graphics, 0, 0, Screen.width, Screen.height);
                if ((target.kind == 13)
                        && (sprite.kind != 2)
                        && (((Unit) sprite).overlay3 != null))
                    ((Unit) sprite).drawOverlaySprite();
                if (GameScreen.debugOverlayOn) {
                    Engine.setColor(255, 0, 0);
                    // The debug rectangle is inset by one pixel on each side.
                    Engine.drawRect(left + 1, top + 1, right - left - 2, (bottom - top) - 2);
                }
                hit = true;
            }
        }

        return hit;
    }

    public static void loadGameState() {
        loadSavedState();
    }

    static void enqueueUnit(int id) {
        // Appends id after the last pending entry. popQueueHead removes from the front, so the
        // queue is first in, first out.
        GameScreen.pendingUnits[GameScreen.pendingCount] = id;
        GameScreen.pendingCount++;
    }

    /**
     * Puts list unitId in the next active slot and resets its commands. The opening command (0)
     * goes to cursor 0 and not done. Each objective is marked done with cursor and count 0, so it
     * waits until the opening ends and processActiveSteps reopens it. Command 2 is then set back
     * to not done with cursor 0, so the list needs at least three commands. The list is marked
     * unfinished and active, and hint sound 69 plays once while firstHint is set, unless state 3
     * is current or the sound is already playing.
     */
    static void activateUnit(int unitId) {
        GameScreen.activeLayers[GameScreen.activeLayerCount] = unitId;
        for (int i = 1; i < GameScreen.triggerData[unitId].length - 1; i++) {
            GameScreen.triggerData[unitId][i][2] = 0;
            GameScreen.triggerData[unitId][i][1] = 1;
            GameScreen.triggerData[unitId][i][6] = 0;
        }

        GameScreen.triggerData[unitId][0][2] = 0;
        GameScreen.triggerData[unitId][0][1] = 0;
        GameScreen.triggerData[unitId][2][2] = 0;
        GameScreen.triggerData[unitId][2][1] = 0;
        GameScreen.listData[unitId][2] = 0;
        GameScreen.listData[unitId][3] = 1;
        GameScreen.listData[unitId][11] = 1;
        GameScreen.activeLayerCount++;
        if ((GameScreen.currentState != 3) && (GameScreen.firstHint) && (!GameScreen.isChannelOn(69))) {
            GameScreen.playSound(69, false);
            GameScreen.firstHint = false;
        }
    }

    // read opcode byte
    static int readHeaderOpcode(byte data[], int offset, int out[]) {
        // Reads the opcode byte that starts every record into out[0] and returns the offset just
        // past it; every reader calls this first.
        out[0] = Engine.readByte(data, offset);
        offset++;
        return offset;
    }

    /**
     * Fills the four animFrames slots of one block in two passes over the same data. A 6-byte
     * block header comes before four groups. Each group has a 5-byte header, then 11-byte entries
     * until a byte equal to 1, where the next group header begins, or until the end of the data.
     * The first pass only counts the entries k, to allocate k * 6 shorts per group; the second
     * pass decodes them.
     */
    static void loadAnimationBlock(int tableIndex) {
        byte data[] = Engine.readResource(tableIndex);
        int index = 0;
        int i = 0;
        int j = 0;
        int k = 0;
        int offset = 5;
        Engine.readByte(data, index);
        index += offset + 1;
        for (i = 0; i < 4; i++) {
            k = 0;
            Engine.readByte(data, index);
            index += offset + 0;
            while ((index < data.length)
                    && (Engine.readByte(data, index) != 1)) {
                index += offset + 6;
                k++;
            }
            GameScreen.animFrames[tableIndex * 4 + i] = new short[k * 6];
        }

        index = 0;
        k = 0;
        Engine.readByte(data, index);
        index++;
        Engine.readShort(data, index);
        index += 2;
        Engine.readShort(data, index);
        index += 2;
        short dataSource = (short) Engine.readByte(data, index);
        index++;
        for (i = 0; i < 4; i++) {
            j = 0;
            Engine.readByte(data, index);
            index++;
            Engine.readShort(data, index);
            index += 2;
            Engine.readShort(data, index);
            index += 2;
            while ((index < data.length)
                    && (Engine.readByte(data, index) != 1)) {
                index++;
                short skip1 = Engine.readShort(data, index);
                index += 2;
                short skip2 = Engine.readShort(data, index);
                index += 2;
                short frameNum = Engine.readShort(data, index);
                index += 2;
                short lineIndex = Engine.readShort(data, index);
                index += 2;
                short animType = (short) Engine.readByte(data, index);
                index++;
                short skipFlag = (short) Engine.readByte(data, index);
                index++;
                // Fields are stored in a different order than they are read. The third and fourth
                // shorts go to slots 0 and 1, and the first byte goes to slot 2. The first two
                // shorts go to slots 3 and 4, and the second byte goes to slot 5, which is the
                // order drawAnimationFrames reads them back.
                GameScreen.animFrames[tableIndex * 4 + i][j * 6 + 0] = frameNum;
                GameScreen.animFrames[tableIndex * 4 + i][j * 6 + 1] = lineIndex;
                GameScreen.animFrames[tableIndex * 4 + i][j * 6 + 2] = animType;
                GameScreen.animFrames[tableIndex * 4 + i][j * 6 + 3] = skip1;
                GameScreen.animFrames[tableIndex * 4 + i][j * 6 + 4] = skip2;
                GameScreen.animFrames[tableIndex * 4 + i][j * 6 + 5] = skipFlag;
                j++;
            }
        }

        data = null;
    }

    /**
     * Returns text 142 of table 0 for every r.
     */
    public static String getLabel(int r) {
        String t = "";
        switch (r) {
            case 0:
                t = getText(142);
                break;

            default:
                t = getText(142);
                break;
        }
        return t;
    }

    /**
     * Field 14 of the entry whose field 8 equals typeId, or -1 when there is none.
     */
    public static int getSpeed(int recordId, int typeId) {
        return findEntryField(recordId, typeId, 14);
    }

    /**
     * Decodes a jump step; buffer[1] = 2 makes executeStep run it through runActionCommand. Opcode
     * -1 has no operand and stores -1, while -2 reads one byte, unmasked, into buffer[2].
     */
    static int readSubRecord(byte[] data, int offset, int[] buffer, int layerIndex, int commandIndex) {
        offset = readHeaderOpcode(data, offset, buffer);
        buffer[1] = 2;
        switch (buffer[0]) {
            case -1:
                buffer[2] = -1;
                break;

            case -2:
                buffer[2] = (Engine.readByte(data, offset));
                offset++;
                break;
        }
        return offset;
    }

    /**
     * Forwards to GameScreen.handleEvent with -1 as its last argument and returns the result.
     */
    static boolean dispatchEvent(int type, int value, int x,
                                 int y) {
        return GameScreen.handleEvent(type, value, x, y, -1);
    }

    static TreeNode createBuildingRecord(int boolVal, int type, int level,
                                         int state, int startTime, int endTime, int progress, int health,
                                         int maxHealth, int owner, int flags, int x, int y,
                                         int width, int height, int rotation, int variant) {
        // Adds a type-3 record of 25 shorts when boolVal is 0, and otherwise returns null. Ints
        // are split into a high and a low short, so a startTime of 0x12345 is stored as 1 and
        // 0x2345. The tile in [23] is taken 24 pixels right of x, and the one in [24] 12 pixels
        // below y.
        TreeNode record = null;
        if (boolVal == 0) {
            record = new TreeNode();
            record.nodeType = 3;
            record.values = new short[25];
            record.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 3) + 1);
            record.values[1] = (short) (type);
            record.values[2] = (short) (level);
            record.values[3] = (short) (state);
            record.values[4] = (short) (startTime >> 16);
            record.values[5] = (short) (startTime);
            record.values[6] = (short) (endTime >> 16);
            record.values[7] = (short) (endTime);
            record.values[8] = (short) (progress >> 16);
            record.values[9] = (short) (progress);
            record.values[10] = (short) (health);
            record.values[11] = (short) (maxHealth);
            record.values[12] = (short) (owner);
            record.values[13] = (short) (flags);
            record.values[14] = (short) (x);
            record.values[15] = (short) (y);
            record.values[16] = (short) (width);
            record.values[17] = (short) (height);
            record.values[18] = (short) (rotation);
            record.values[19] = (short) (variant);
            record.values[23] = (short) (TileGrid.pixelToTileX(((x) + 24), (y)));
            record.values[24] = (short) (TileGrid.pixelToTileY((x), (y) + 12));
            record.values[20] = 0;
            record.values[21] = 0;
            record.childCount = 0;
            GameScreen.player.addChild(record);
            GameFlow.refreshTreeStats();
        }
        return record;
    }

    static final boolean isFlagSet(int i) {
        // Reports whether player value 12 is 1, which resetToStart sets and clearTempState clears.
        return GameScreen.player.values[12] == 1;
    }

    static boolean hasFreeSlots() {
        // At most five lists run at once; processPendingQueue stops activating lists at this
        // limit.
        return GameScreen.activeLayerCount < 5;
    }

    public static int getSlotValue(int recordId, int typeId) {
        // Field 13 of the entry whose field 8 equals typeId, or -1 when there is none.
        return findEntryField(recordId, typeId, 13);
    }

    /**
     * The x and y offsets of frame typeId's entry, fields 11 and 12, in the way header fields 11
     * and 12 place the frame of header field 9 (Unit2 draws it so). -1 when no entry matches.
     */
    public static int getOffsetX(int recordId, int typeId) {
        return findEntryField(recordId, typeId, 11);
    }

    public static int getOffsetY(int recordId, int typeId) {
        return findEntryField(recordId, typeId, 12);
    }

    static void markLastDone(int slot) {
        // Readies the closing command of list slot by setting its [8]. If the list is active,
        // processActiveSteps runs that command on its next pass.
        int last = GameScreen.triggerData[slot].length - 1;
        GameScreen.triggerData[slot][last][8] = 1;
    }

    /**
     * The cheat marks list 0's opening sequence passed, and this lets its closing sequence run, so
     * the tutorial list that a new game queues (enqueueTrigger(0)) ends at once.
     */
    static void skipTutorial() {
        markLastDone(0);
    }

    /**
     * Moves command commandIndex of list playerId past its current step. A step whose repeat mark
     * [5] is 1 is passed only once the command's count [6] reaches the command's [5]: with [5] =
     * 3, the step needs three calls. Progress is saved when the player unit is ready outside event
     * quests. The result is always true.
     */
    static boolean advanceCursor(int playerId, int commandIndex) {
        int[] meta = GameScreen.triggerData[playerId][commandIndex];
        int i = meta[2];
        if (GameScreen.triggerArgs[playerId][commandIndex][i][5] == 1) {
            meta[6] += 1;
            if (meta[6] >= meta[5]) {
                meta[2] += 1;
            }
        } else {
            meta[2] += 1;
        }

        if (GameScreen.isPlayerUnitReady()) {
            if (!BattleLogic.isInEventQuest())
                saveAndRefresh();
        }
        return true;
    }

    /**
     * Acts on the outcome code in the command header's [14]. Codes 0, 1 and 3 set error codes 3, 1
     * and 2 and request transition 6. Code 2 selects unit 1 when the type-1 actor has a squad
     * member of the current step's variant, and code 4 when that actor has a free squad slot;
     * otherwise both set error 0. Codes 5 to 10 select units 5, 6, 3, 10, 2 and 4. Codes 2 and 4
     * need a type-1 actor to exist, and other codes do nothing.
     */
    public static void dispatchOutcome(int playerId, int commandIndex) {
        switch (GameScreen.triggerData[playerId][commandIndex][14]) {
            case 0:
                GameScreen.errorCode = 3;
                GameFlow.requestTransition(6);
                return;

            case 1:
                GameScreen.errorCode = 1;
                GameFlow.requestTransition(6);
                return;

            case 2:
                int first[] = GameScreen.triggerArgs[playerId][commandIndex][GameScreen.triggerData[playerId][commandIndex][2]];
                boolean found = false;
                Unit obj = ActorHandler.findActorOfType(1);
                int i = 0;

                for (i = 0; i < obj.squadCount; ++i) {
                    if (obj.squad[i].variant == first[2]) {
                        found = true;
                        break;
                    }
                }
                if (found)
                    GameScreen.selectUnit(1);
                else {
                    GameScreen.errorCode = 0;
                    GameFlow.requestTransition(6);
                }
                return;

            case 3:
                GameScreen.errorCode = 2;
                GameFlow.requestTransition(6);
                return;

            case 4:
                if (ActorHandler.findActorOfType(1).hasFreeSquadSlot()) {
                    ViewHelper.clampViewToSprite(ActorHandler.findActorOfType(1));
                    GameScreen.selectUnit(1);
                } else {
                    GameScreen.errorCode = 0;
                    GameFlow.requestTransition(6);
                }
                return;

            case 5:
                GameScreen.selectUnit(5);
                return;

            case 6:
                GameScreen.selectUnit(6);
                return;

            case 7:
                GameScreen.selectUnit(3);
                return;

            case 8:
                GameScreen.selectUnit(10);
                return;

            case 9:
                GameScreen.selectUnit(2);
                return;

            case 10:
                GameScreen.selectUnit(4);
                return;
        }
    }

    /**
     * Rebuilds the draw queue with only the visible kind-15 entities, drawing each one's sprite
     * image as it is queued.
     */
    static void collectReadyEntities() {
        int j = 0;
        GameScreen.drawQueueCount = 0;
        for (int i = 0; i < GameScreen.spriteCount; i++) {
            Entity sprite = GameScreen.sprites[i];
            if ((sprite != null) && (sprite.updateVisibility(false)) && (sprite.kind == 15)) {
                sprite.sprite.draw();
                GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                GameScreen.drawQueueCount++;
            }
        }

    }

    public static String getLowerText(int recordId, int typeId) {
        // Reads entry recordId of table typeId, lower-cased with the default locale.
        return GameScreen.localizedStrings[typeId][recordId].toString().toLowerCase();
    }

    public static boolean isZero(int i) {
        boolean flag = false;
        if (i == 0)
            flag = true;
        return flag;
    }

    public static int getSellPrice(int recordId) {
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][9];
    }

    /**
     * True when no non-null entry has values[0] equal to id; null slots are skipped.
     */
    static boolean isNotInList(TreeNode[] list, int id) {
        boolean result = true;
        for (int i = 0; i < list.length; i++) {
            if ((list[i] != null) && (list[i].values[0] == id))
                return false;
        }
        return result;
    }

    /**
     * Closes the gap at index by shifting the later active slots down one place, and lowers the
     * count without going below 0. The last slot keeps a stale copy beyond the count.
     * triggerArgs[0] is set to null as well.
     */
    static void removeFromActive(int index) {
        for (int i = index; i < GameScreen.activeLayerCount - 1; i++) {
            GameScreen.activeLayers[i] = GameScreen.activeLayers[i + 1];
        }
        if (GameScreen.triggerArgs[0] != null) {
            GameScreen.triggerArgs[0] = null;
        }
        GameScreen.activeLayerCount--;
        if (GameScreen.activeLayerCount < 0) {
            GameScreen.activeLayerCount = 0;
        }
    }

    /**
     * Loads the 30 record tables from resource "/16" in order, so unitStats[i] is table i;
     * findRecordIndex then searches them by header field 5. The resource stays open while every
     * table is read.
     */
    static void loadRecordTables() {
        Engine.openResource("/16");
        GameScreen.unitStats = new short[30][];
        for (int i = 0; i < 30; ++i)
            loadRecordTable(i);

        Engine.closeResource();
    }

    /**
     * Serialises the running script state into GameScreen.tempUnit.values. Slots 1..5 hold the active
     * list ids and slot 6 holds their count. Each of the five list slots takes 53 shorts from 7 +
     * i*53: three list fields, then 10 shorts for each of up to five commands. For example, list
     * slot 2, command 1 starts at 10 + 10 + 106 = 126, and slot 4, command 4 ends at 19 + 40 + 212
     * = 271, just before the queue at 272.
     */
    public static void saveGameState() {
        TreeNode node = getScriptRecord();
        node.values[6] = (short)
                GameScreen.activeLayerCount;
        int offset = 3;
        int constant = 10;
        int slotSize = offset + constant * 5;
        for (int i = 0; i < 5; i++) {
            node.values[1 + i] = (short)
                    GameScreen.activeLayers[i];
            node.values[279 + i] = (short)
                    GameScreen.pendingUnits[i];
            // Slots holding -1 are skipped, so their list and command values keep whatever was
            // saved earlier.
            if (GameScreen.activeLayers[i] != -1) {
                node.values[7 + i * slotSize] = (short)
                        GameScreen.listData[GameScreen.activeLayers[i]][3];
                node.values[8 + i * slotSize] = (short)
                        GameScreen.listData[GameScreen.activeLayers[i]][4];
                node.values[9 + i * slotSize] = (short)
                        GameScreen.listData[GameScreen.activeLayers[i]][11];
                for (int j = 0; j < getSlotCount(GameScreen.activeLayers[i]); j++) {
                    node.values[10 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][1];
                    node.values[11 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][2];
                    node.values[12 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][6];
                    node.values[13 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][8];
                    // Int fields 9 and 12 are stored as a high short and a low short, which
                    // loadSavedState joins back together.
                    node.values[14 + j * constant + i * slotSize] = (short)
                            (GameScreen.triggerData[GameScreen.activeLayers[i]][j][9] >> 16);
                    node.values[15 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][9];
                    node.values[16 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][10];
                    node.values[17 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][11];
                    node.values[18 + j * constant + i * slotSize] = (short)
                            (GameScreen.triggerData[GameScreen.activeLayers[i]][j][12] >> 16);
                    node.values[19 + j * constant + i * slotSize] = (short)
                            GameScreen.triggerData[GameScreen.activeLayers[i]][j][12];
                }

            }
        }

        // Per-list finished flags go from 736 upward, so values must have at least 736 + capacity
        // entries.
        // List i's start condition j is met-flag 285 + i + j * capacity: a list's first stays at
        // 285 + i, and no two lists share one.
        for (int i = 0; i < GameScreen.getCapacity(); i++) {
            node.values[736 + i] = (short)
                    GameScreen.listData[i][2];
            // With a capacity of 150, the third condition of list 4 goes to 285 + 4 + 2 * 150 =
            // 589.
            for (int j = 0; j < GameScreen.getLayerSize(i); j++)
                node.values[285 + i + j * GameScreen.getCapacity()] = (short)
                        GameScreen.mapLayers[i][j][1];

        }

        node.values[272] = (short)
                GameScreen.activeQueue[0];
        node.values[273] = (short)
                GameScreen.activeQueue[1];
        node.values[274] = (short)
                GameScreen.activeQueue[2];
        node.values[275] = (short)
                GameScreen.activeQueue[3];
        node.values[276] = (short)
                GameScreen.activeQueue[4];
        node.values[277] = (short)
                GameScreen.activeQueue[5];
        node.values[278] = (short)
                GameScreen.activeUnits;
        node.values[283] = (short)
                GameScreen.pendingCount;
        node.values[284] = (short)
                GameScreen.stageIndex;
        GameFlow.refreshTreeStats();
    }

    /**
     * The player's script record (node type 1) that saveGameState fills and loadSavedState reads,
     * kept in tempUnit. A tree loaded from the Tree record gives back the one saved in it; a new
     * tree (initPlayerState) gets a fresh one, with values for 150 lists and an empty queue.
     */
    static TreeNode getScriptRecord() {
        // The record is looked up again when the cache is empty or belongs to an earlier player
        // node; when there are several, the last type-1 child found wins.
        if ((GameScreen.tempUnit == null) || (GameScreen.tempUnit.parent != GameScreen.player)) {
            GameScreen.tempUnit = null;
            for (int i = 0; i < GameScreen.player.childCount; i++) {
                if ((GameScreen.player.children[i] != null) && (GameScreen.player.children[i].nodeType == 1))
                    GameScreen.tempUnit = GameScreen.player.children[i];
            }
            if (GameScreen.tempUnit == null) {
                TreeNode record = new TreeNode();
                record.nodeType = 1;
                record.values = new short[736 + 150];
                record.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 1) + 1);
                // Start-queue slots 272 to 277 begin at -1, the empty marker that enqueueTrigger
                // and peekPendingId use.
                for (int i = 272; i < 278; i++)
                    record.values[i] = -1;
                record.childCount = 0;
                GameScreen.player.addChild(record);
                GameScreen.tempUnit = record;
            }
        }
        return GameScreen.tempUnit;
    }

    /**
     * Adds list id to the first free start-queue slot unless it is already queued; when every slot
     * is taken, nothing is added. activeUnits counts the occupied slots. Progress is saved unless
     * id was already in the queue.
     */
    static void enqueueTrigger(int id) {
        for (int i = 0; i < GameScreen.activeQueue.length; i++) {
            if (GameScreen.activeQueue[i] == id)
                return;
        }
        for (int i = 0; i < GameScreen.activeQueue.length; i++) {
            if (GameScreen.activeQueue[i] == -1) {
                GameScreen.activeQueue[i] = id;
                GameScreen.activeUnits++;
                break;
            }
        }
        saveAndRefresh();
    }

    public static int getRequiredLevel(int recordId) {
        // Header field 11 of the matching record table.
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][11];
    }

    /**
     * Runs step propId of command seqId in list listId by the kind in its [1], and returns whether
     * the caller may go on to the next step. A command step (1) runs executeCommand unless flag is
     * set, and always advances. A condition (0) advances only under flag; otherwise it stops the
     * command until checkCondition passes it. A jump (2) moves the cursor through
     * runActionCommand. flag is the command header's [4] being 1, and playerId is the active-slot
     * index.
     */
    static boolean executeStep(int listId, int seqId, int propId, int playerId, boolean flag) {
        boolean flag1 = true;
        switch (GameScreen.triggerArgs[listId][seqId][propId][1]) {
            case 1:
                if (!flag)
                    executeCommand(GameScreen.triggerArgs[listId][seqId][propId], flag, listId, seqId, propId,
                            playerId);
                GameScreen.triggerData[listId][seqId][2]++;
                break;

            case 0:
                if (flag) {
                    GameScreen.triggerData[listId][seqId][2]++;
                } else {
                    flag1 = false;
                }
                break;

            case 2:
                runActionCommand(GameScreen.triggerArgs[listId][seqId][propId], flag, listId, seqId, propId,
                        playerId);
                break;
        }
        return flag1;
    }

    /**
     * Same as findUnitById over list 0; every entry is cast to Unit2.
     */
    static Unit2 findNpcById(int id) {
        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][0].length; i++) {
            if ((Entity.entityGrid[GameScreen.currentPlayer][0][i] != null)
                    && (((Unit2) Entity.entityGrid[GameScreen.currentPlayer][0][i]).def != null)
                    && (((Unit2) Entity.entityGrid[GameScreen.currentPlayer][0][i]).def.values[0] == id)) {
                return ((Unit2) Entity.entityGrid[GameScreen.currentPlayer][0][i]);
            }
        }
        return null;
    }

    static String formatKilo(int value) {
        // Whole thousands as text, truncated toward zero: 1,999 gives "1" and -1,500 gives "-1".
        return (new StringBuffer()).append("").append(value / 1000).toString();
    }

    /**
     * Rebuilds the draw queue, but queues sprites in states 2 to 5 only when they overlap an entry
     * already queued. States 6 to 8 are queued without a collision test, after their sort key is
     * updated. A colliding state-2 unit queues itself when it has overlay3, then draws its squad
     * against each target that handleCollisions recorded. State 5 draws all of its squad and
     * queues itself, and states 3 and 4 tick and queue.
     */
    static void updateAndCollect() {
        int collisionCount = 0;
        GameScreen.drawQueueCount = 0;
        for (int i = 0; i < GameScreen.spriteCount; i++) {
            Entity sprite = GameScreen.sprites[i];
            if ((sprite == null) || (!sprite.updateVisibility(false)))
                continue;
            switch (sprite.stateCode) {
                case 2:
                    if (handleCollisions(sprite)) {
                        if (((Unit) sprite).overlay3 != null) {
                            ((Unit) sprite).drawOverlaySprite();
                            GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                            GameScreen.drawQueueCount++;
                        }
                        GameScreen.collisionCount = 0;
                        do {
                            if (GameScreen.collisionCount >= GameScreen.collisionIndices.length)
                                break;
                            // collisionIndices hold draw-queue positions. Appending sprite just
                            // before leaves those positions valid, since the queue only grows.
                            if (GameScreen.collisionIndices[GameScreen.collisionCount] != -1) {
                                Entity collision = GameScreen.drawQueue[GameScreen.collisionIndices[GameScreen.collisionCount]];
                                ((Unit) sprite).drawSquadFor(collision);
                            }
                            GameScreen.collisionCount++;
                        } while (true);
                        collisionCount++;
                    }
                    break;

                case 5:
                    if (handleCollisions(sprite)) {
                        collisionCount++;
                        if (((Unit) sprite).getTypeCode() != 3) {
                        }
                        ((Unit) sprite).drawAllSquad();
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                        GameScreen.drawQueueCount++;
                    }
                    break;

                case 3:
                    if (handleCollisions(sprite)) {
                        collisionCount++;
                        sprite.tick();
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                        GameScreen.drawQueueCount++;
                    }
                    break;

                case 4:
                    if (handleCollisions(sprite)) {
                        collisionCount++;
                        sprite.tick();
                        GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                        GameScreen.drawQueueCount++;
                    }
                    break;

                case 6:
                case 7:
                case 8:
                    sprite.updateSortKey();
                    GameScreen.drawQueue[GameScreen.drawQueueCount] = sprite;
                    GameScreen.drawQueueCount++;
                    break;
            }
        }

    }

    /**
     * Position in unitStats of the table whose header field 5 equals recordId, or -1 when no table
     * matches.
     */
    public static int findRecordIndex(int recordId) {
        int recordIndex = -1;
        for (int i = 0; i < GameScreen.unitStats.length; i++) {
            if (GameScreen.unitStats[i][5] == recordId)
                return i;
        }
        return recordIndex;
    }

    public static int getStepCount(int index) {
        // Number of objective commands, leaving out the opening and closing ones, the same count
        // parseScriptTables stores in listData[4].
        return GameScreen.triggerData[index].length - 2;
    }

    // READ TRIGGER CONDITION DATA //////////////////////////////////////////
    static int readOperandTwo(byte data[], int offset, int buffer[]) {
        // Decodes a start condition into mapLayers. Opcode 15 reads a short that fireTriggers
        // compares for equality, and 16 reads an unsigned byte threshold. [1] = 0 marks the
        // condition unmet, and fireTriggers sets it to 1.
        offset = readHeaderOpcode(data, offset, buffer);
        buffer[1] = 0;
        switch (buffer[0]) {
            case 15:
                buffer[2] = Engine.readShort(data, offset);
                offset += 2;
                buffer[3] = -1;
                break;
            case 16:
                buffer[2] = Engine.readByte(data, offset) & 0xFF;
                offset++;
                buffer[3] = -1;
                break;
        }
        return offset;
    }

    public static boolean isEmpty(String s) {
        return (s == null) || (s.length() == 0);
    }

    public static int getSlotCount(int index) {
        return GameScreen.triggerData[index].length;
    }

    static void setFlag(int typeId, boolean flag) {
        // A non-negative typeId changes bit 0 of one layer; a negative one changes all layers.
        if (typeId >= 0)
            TaskManager.setLayerBit0(TaskManager.indexOfLayer(typeId), flag);
        else
            TaskManager.setAllLayers(flag);
    }

    /**
     * Tests two left, top, right, bottom rectangles for overlap, edges included, and writes the
     * overlap into O only when they overlap. {0, 0, 10, 10} and {5, 5, 20, 20} give {5, 5, 10,
     * 10}. Rectangles that touch at x = 10 overlap with zero width. O is left as it was when the
     * result is false.
     */
    static final boolean intersects(int[] A, int[] B, int[] O) {
        if (A[2] < B[0]) {
            return false;
        }
        if (A[0] > B[2]) {
            return false;
        }
        if (A[3] < B[1]) {
            return false;
        }
        if (A[1] > B[3]) {
            return false;
        }
        if (A[0] < B[0]) {
            O[0] = B[0];
        } else {
            O[0] = A[0];
        }
        if (A[2] < B[2]) {
            O[2] = A[2];
        } else {
            O[2] = B[2];
        }
        if (A[1] < B[1]) {
            O[1] = B[1];
        } else {
            O[1] = A[1];
        }
        if (A[3] < B[3]) {
            O[3] = A[3];
        } else {
            O[3] = B[3];
        }
        return true;
    }

    static void addEntity(Entity entity) {
        // Appends to the frame's sprite list up to 400 entries; later ones are dropped. The sort
        // key puts rows first: posY 3 and posX 20 give 3 * 1024 + 20 = 3092, ordering by x within
        // a row while posX stays below 1024.
        if (GameScreen.spriteCount < 400) {
            entity.sortKey = ((entity.posY << 10) + entity.posX);
            GameScreen.sprites[GameScreen.spriteCount++] = entity;
        }
    }

    public static int getDuration(int recordId) {
        // Header field 7 of the matching record table.
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][7];
    }

    /**
     * Redraws the cursor of every non-null sprite that updateVisibility reports visible.
     */
    static void updateAll() {
        for (int i = 0; i < GameScreen.spriteCount; i++) {
            if ((GameScreen.sprites[i] != null) && (GameScreen.sprites[i].updateVisibility(false))
                    && ((GameScreen.skipInvisible) || (GameScreen.sprites[i].updateVisibility(false))))
                GameScreen.sprites[i].drawCursor();
        }

    }

    public static int getCategory(int recordId) {
        // Header field 12 of the matching record table.
        int recordIndex = findRecordIndex(recordId);
        return GameScreen.unitStats[recordIndex][12];
    }

    static String getLocalizedText(int index) {
        // Formats index through GameScreen.formatAmount with false; changeScreen shows the result
        // for the running timer.
        return GameScreen.formatAmount(index, false);
    }

    /**
     * Ticks every non-null entry of the frame's sprite list.
     */
    static void drawAll() {
        for (int i = 0; i < GameScreen.spriteCount; i++) {
            if (GameScreen.sprites[i] != null)
                GameScreen.sprites[i].tick();
        }
    }

    /**
     * Advances every active list by running command steps until one blocks. A list first runs its
     * opening command (0); when that ends, every objective (1 to length-2) is reopened and checked
     * at once. The closing command runs once its [8] is set, and its end finishes the list.
     * Otherwise each open objective runs; one that ends lowers the remaining count and readies the
     * closing command when no objective stays open. The opening's end is saved outside event
     * quests, and closing and objective ends are saved for every list except 0.
     */
    static final void processActiveSteps() {
        int i = 0;
        int playerId = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        int layerIndex = 0;
        int i1 = 0;
        boolean flag = false;
        boolean done = false;
        label0:
        for (i = 0; i < GameScreen.activeLayerCount; i++) {
            playerId = 0;
            j = 0;
            layerIndex = GameScreen.activeLayers[i];
            k = GameScreen.triggerData[layerIndex].length - 1;
            if (GameScreen.triggerData[layerIndex][playerId][1] == 0) {
                done = true;
                do {
                    if (!done) {
                        continue label0;
                    }
                    j = GameScreen.triggerData[layerIndex][playerId][2];
                    if (j >= GameScreen.triggerArgs[layerIndex][playerId].length) {
                        GameScreen.triggerData[layerIndex][playerId][1] = 1;
                        for (i1 = 1; i1 < GameScreen.triggerData[layerIndex].length - 1; i1++) {
                            GameScreen.triggerData[layerIndex][i1][1] = 0;
                            checkCondition(layerIndex, i1);
                        }

                        if (!BattleLogic.isInEventQuest())
                            saveAndRefresh();
                        // i-- followed by continue re-enters the same list, so its next stage runs
                        // in this same call.
                        i--;
                        continue label0;
                    }
                    done = executeStep(layerIndex, playerId, j, i, GameScreen.triggerData[layerIndex][playerId][4] == 1);
                } while (true);
            }
            // The closing command's [8] is set by checkCondition, by markLastDone or by the
            // objective loop below.
            if (GameScreen.triggerData[layerIndex][k][8] == 1) {
                done = true;
                do {
                    if (!done) {
                        continue label0;
                    }
                    j = GameScreen.triggerData[layerIndex][k][2];
                    if (j >= GameScreen.triggerArgs[layerIndex][k].length) {
                        GameScreen.triggerData[layerIndex][k][1] = 1;
                        GameScreen.listData[layerIndex][2] = 1;
                        GameScreen.listData[layerIndex][3] = 0;
                        // removeFromActive shifts the later lists down, and continue then moves i
                        // on, so the list now at i waits for the next call.
                        removeFromActive(i);
                        // Type-15 start conditions waiting for this list's [1] value are matched,
                        // so lists that depend on it may be queued.
                        fireTriggers(15, GameScreen.listData[layerIndex][1], -1);
                        // A positive [12] sends the list to pendingUnits for tryStartNextAction.
                        // checkCondition sets [12] to -1 when it meets the last objective.
                        if (GameScreen.listData[layerIndex][12] > 0)
                            enqueueUnit(layerIndex);
                        else {
                            GameScreens2.updateButtons();
                            if (GameScreen.stageIndex >= GameScreen.capacity) {
                            }
                        }
                        GameScreen.stageIndex++;
                        if (layerIndex != 0)
                            saveAndRefresh();
                        continue label0;
                    }
                    done = executeStep(layerIndex, k, j, i, GameScreen.triggerData[layerIndex][k][4] == 1);
                } while (true);
            }
            // Objectives already done are skipped; each open one runs until a step blocks or the
            // objective ends.
            for (i1 = 1; i1 < GameScreen.triggerData[layerIndex].length - 1; i1++) {
                if (GameScreen.triggerData[layerIndex][i1][1] == 1) {
                    continue;
                }
                // l holds the command's mode from header field 4 for every step it runs.
                l = GameScreen.triggerData[layerIndex][i1][4] == 1 ? 1 : 0;
                flag = true;
                while (flag) {
                    j = GameScreen.triggerData[layerIndex][i1][2];
                    if (j >= GameScreen.triggerArgs[layerIndex][i1].length) {
                        GameScreen.triggerData[layerIndex][i1][1] = 1;
                        GameScreen.listData[layerIndex][4]--;
                        boolean canComplete = true;
                        for (int m = 1; m < GameScreen.triggerData[layerIndex].length - 1; m++) {
                            if (GameScreen.triggerData[layerIndex][m][1] == 0) {
                                canComplete = false;
                                break;
                            }
                        }

                        if (canComplete)
                            GameScreen.triggerData[layerIndex][GameScreen.triggerData[layerIndex].length - 1][8] = 1;
                        if (layerIndex != 0)
                            saveAndRefresh();
                        i--;
                        continue label0;
                    }
                    flag = executeStep(layerIndex, i1, j, i, l == 1);
                }
            }

        }

    }

    static void onNoopHook(int i) {
    }

    /**
     * Decodes a command header into triggerData: [5] is a short, [3] a byte, [7] a short, and [4]
     * and [14] are bytes, 7 bytes in all. [4] = 1 makes executeStep skip the command's own actions
     * and pass its conditions. [5] is advanceCursor's repeat target and the limit that conditions
     * -25 and -11 check. [14] is the code that dispatchOutcome acts on. The runtime fields (done,
     * cursor and counters) start at 0.
     */
    static int readCommandHeader(byte data[], int offset, int buffer[]) {
        offset = readHeaderOpcode(data, offset, buffer);
        buffer[5] = Engine.readShort(data, offset);
        offset += 2;
        buffer[3] = Engine.readByte(data, offset) & 0xff;
        offset++;
        buffer[7] = Engine.readShort(data, offset);
        offset += 2;
        buffer[1] = 0;
        buffer[2] = 0;
        buffer[4] = Engine.readByte(data, offset);
        offset++;
        buffer[6] = 0;
        buffer[9] = 0;
        buffer[10] = 0;
        buffer[11] = 0;
        buffer[12] = 0;
        buffer[13] = 0;
        buffer[8] = 0;
        buffer[14] = Engine.readByte(data, offset);
        offset++;
        return offset;
    }

    /**
     * Applies a resource change from a debug command. For "msg", the amount is the "value" field
     * of the JSON text in third_param, or 0 when it cannot be read. Otherwise third_param is
     * parsed as an int, and a non-numeric one throws NumberFormatException. second_param chooses
     * gems (addGems), coins (addHealth) or xp (spendTimeSlot). Outside "msg", "reset" flushes
     * resources, sets mode 7, requests transition 3 with nextStage 17, and raises restartFlag.
     */
    static void debugHandle(String first_param, String second_param, String third_param,
                            String fourth_param) {
        String tag = "52189";
        int value = 0;
        if (first_param.equals("msg")) {
            JsonObject jobj = new JsonObject(third_param);
            try {
                value = jobj.getInt("value");
            } catch (Exception e) {
            }
            if (second_param.equals("gems"))
                GameFlow.addGems(value);
            else if (second_param.equals("coins"))
                GameFlow.addHealth(value);
            else if (second_param.equals("xp"))
                GameFlow.spendTimeSlot(value);
            return;
        }
        value = 0;
        if (second_param.equals("gems"))
            GameFlow.addGems(Integer.parseInt(third_param));
        else if (second_param.equals("coins"))
            GameFlow.addHealth(Integer.parseInt(third_param));
        else if (second_param.equals("xp"))
            GameFlow.spendTimeSlot(Integer.parseInt(third_param));
        else if (second_param.equals("reset")) {
            GameFlow.flushResources();
            GameScreen.mode = 7;
            GameFlow.requestTransition(3);
            GameScreen.nextStage = 17;
            GameScreen.restartFlag = true;
            String resetTag = "52190";
        }
    }

    /**
     * Handles the level-select screen (screen kind 29) by phase: 0 opens it, 2 updates it each
     * frame, 1 closes it, 5 acts on a clicked item, and 3 draws the overlay when a redraw is
     * forced.
     */
    public static void changeScreen(int screenWillBe, int clickItemId) {
        if (screenWillBe == 0) {
            GameFlow.queueAction(1, 25);
            GameFlow.clearTempState();
            GameScreen.currentScreenId = 29;
            TaskManager.setLayerActive(48, true);
            if (Engine.isTouchMode())
                GameScreen.bypassActive = true;
            // A running timer queues screen 23 to follow this one.
            if (GameScreen.pendingTimerB > 0) {
                GameScreen.pendingScreens = new int[1];
                GameScreen.pendingScreens[0] = 23;
            }
            GameScreen.currentScreenKind = 29;

            TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
            ScreenController.fillLevelInfo();
            GameScreen.levelFocusIndex = 0;
            CellRenderer.setFlag1(29, GameScreen.levelFocusOrder[GameScreen.levelFocusIndex], true);
            // Cell 19 is disabled in event quests and enabled otherwise.
            if (BattleLogic.isInEventQuest())
                CellRenderer.setEnabled(29, 19, false);
            else
                CellRenderer.setEnabled(29, 19, true);
        }
        if (screenWillBe == 2) {
            if (GameScreen.currentScreenId != 29) {
                GameFlow.clearTempState();
                GameScreen.currentScreenId = 29;
            }
            if (Engine.isTouchMode()) {
                GameScreen.clipActive = !GameScreen.forceRedraw;
                GameScreen.bypassActive = true;
                GameScreen.needsRedraw = true;
            }
            if (GameScreen.pendingTimerB > 0) {
                GameScreen.needsRedraw = true;
            }

            GameScreen.currentScreenKind = 29;

            ScreenController.handleLevelSelectInput();
            // What a running timer shows is its time on the Challenge; the button itself is
            // fillLevelInfo's (SC shows it at the open), so no timer hides it again each frame.
            if (GameScreen.pendingTimerB > 0) {
                CellRenderer.setEnabled(29, 23, true);
                CellRenderer.setCellText(29, 23, getLocalizedText(GameScreen.pendingTimerB));
            }
        }
        if (screenWillBe == 1) {
            GameFlow.clearTempState();
            GameFlow.releaseSlot(1, 25);
        }
        if (screenWillBe == 5) {
            switch (clickItemId) {
                case 19:
                    GameScreen.playSound(61, false);
                    // Blocks the calling thread for 300 ms before the panel is closed; any
                    // exception from the sleep is swallowed.
                    try {
                        Thread.sleep(300L);
                    } catch (Exception e) {
                    }
                    TaskManager.sendTaskEvent(48, false);
                    GameScreen.loadingDone = false;
                    GameFlow.requestTransition(5);
                    break;

                case 20:
                    GameScreen.playSound(60, false);
                    GameScreen.menuCode = 1;
                    BattleLogic.enterStage(1);
                    break;

                case 21:
                    GameScreen.playSound(60, false);
                    GameScreen.dispatchPhase();
                    break;

                case 23:
                    GameScreen.playSound(60, false);
                    // With no owned list items outside an event quest, text 6170 is shown instead
                    // of starting the battle.
                    if ((ScreenController.countOwnedListItems() == 0)
                            && (!BattleLogic.isInEventQuest())) {
                        GameScreen.showLabel(3, getText(6170));
                    } else {
                        BattleLogic.setBattleMode(0);
                        GameScreen.loadingDone = true;
                    }
                    break;
            }

        }
        if (screenWillBe == 3) {
            if (GameScreen.forceRedraw)
                TaskManager.drawOverlay();
        }
    }

    /**
     * Moves the selection on screen kind 84, between squad cards or, in paged mode, between tech
     * cards 0 and 1. Every branch acts only on screen 84, and at most one branch runs per call.
     */
    public static void handleKeyInput() {
        if ((Engine.isKeyDown(11))
                || (Engine.isKeyDown(5))) {
            if (GameScreen.currentScreenKind == 84) {
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                // In event quests, a selection of -1 is ignored. In either case, a tech card whose
                // cell at index * 10 + 8 has flag 4 is not selected.
                if (BattleLogic.isInEventQuest()) {
                    if (!GameScreen.pagedMode && GameScreen.squadSelection != -1) {
                        GameScreen.squadTarget = GameScreen.squadSelection;
                        TaskManager.handleTouch(GameScreen.squadTarget, 0, 0, GameScreen.activateEffect);
                    } else if (GameScreen.pagedMode && GameScreen.techSelection != -1) {
                        GameScreen.techTarget = GameScreen.techSelection;
                        if (!CellRenderer.hasFlag4(85, GameScreen.techSelection * 10 + 8))
                            GameScreens.selectCard(GameScreen.techTarget, 0, 0, GameScreen.activateEffect);
                    }
                    return;
                }
                if (!GameScreen.pagedMode) {
                    GameScreen.squadTarget = (GameScreen.squadSelection);
                    TaskManager.handleTouch(GameScreen.squadTarget, 0, 0, GameScreen.activateEffect);
                    return;
                }
                GameScreen.techTarget = (GameScreen.techSelection);
                if (CellRenderer.hasFlag4(85, GameScreen.techSelection * 10 + 8))
                    return;
                GameScreens.selectCard(GameScreen.techTarget, 0, 0, GameScreen.activateEffect);
                return;
            }
        } else if ((Engine.isKeyDown(19)) && (GameScreen.currentScreenKind == 84) && !GameScreen.squadList.isScrollChanged()) {
            if (GameScreen.squadList.isScrollChanged())
                return;
            TaskManager.sendTaskAck(84, 5);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        } else if ((Engine.isKeyDown(17)) && (GameScreen.currentScreenKind == 84)) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            GameScreen.scrollOffset = 0;
            // While the squad list is scrolling, ack 4 is sent only when there is no tech
            // selection. Otherwise it is sent unless cell 4 already has flag 4.
            if (GameScreen.squadList.isScrollChanged()) {
                if (GameScreen.techSelection == -1) {
                    TaskManager.sendTaskAck(84, 4);
                }
                return;
            }
            if (CellRenderer.hasFlag4(84, 4))
                ;
            else
                TaskManager.sendTaskAck(84, 4);
        } else if ((Engine.isKeyDown(16)) && (GameScreen.currentScreenKind == 84)) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // While scrolling, ack 26 is sent only with no squad selection, and it unlocks the
            // cursor. Otherwise paged mode sends ack 11 and selects squad card 0, while squad mode
            // sends ack 26, reselects the tech card and disables cells 34 and 35.
            if (GameScreen.squadList.isScrollChanged()) {
                if (GameScreen.squadSelection == -1) {
                    TaskManager.sendTaskAck(84, 26);
                    GameScreen.cursorLocked = false;
                }
            } else {
                if (GameScreen.pagedMode) {
                    TaskManager.sendTaskAck(84, 11);
                    GameScreen.squadSelection = 0;
                    TaskManager.handleTouch(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
                    if (GameScreen.pageSlots.length > 3) {
                        if (GameScreen.squadSelection >= GameScreen.squadList.getItemCount() - 1) {
                            CellRenderer.setCellEnabled(84, 35, false);
                        } else {
                            CellRenderer.setCellEnabled(84, 35, true);
                        }
                        if (GameScreen.squadSelection > 2) {
                            CellRenderer.setCellEnabled(84, 34, true);
                        } else {
                            CellRenderer.setCellEnabled(84, 34, false);
                        }
                    }
                    return;
                }
                TaskManager.sendTaskAck(84, 26);
                GameScreens.selectCard(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
                CellRenderer.setCellEnabled(84, 35, false);
                CellRenderer.setCellEnabled(84, 34, false);
            }
        } else if (((Engine.isKeyDown(3)) || (Engine.isKeyDown(10)))
                && (GameScreen.currentScreenKind == 84)) {
            if (GameScreen.squadList.isScrollChanged())
                return;
            // Tech cards move only between 0 and 1: moving left stops below 1, and moving right
            // stops at 1 or above.
            if (GameScreen.pagedMode) {
                if (GameScreen.techSelection < 1)
                    return;
                CellRenderer.setFlag1(85, GameScreen.techSelection * 10, false);
                CellRenderer.setFlag1(85, GameScreen.techSelection * 10 + 8, false);
                GameScreen.playSound(62, false);
                GameScreen.techSelection = GameScreen.techSelection - 1;
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                GameScreens.selectCard(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
                return;
            }

            if (GameScreen.squadSelection - 1 >= 0)
                GameScreen.playSound(62, false);
            if (GameScreen.squadSelection < 1)
                return;

            CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, false);
            GameScreen.squadSelection = (GameScreen.squadSelection - 1);
            // scrollOffset is the selection's place in a window of three, and leaving the window
            // at 0 scrolls the list by one item width instead. From selection 3 at offset 0,
            // moving left gives selection 2 with the offset back at 0, and a scroll by item 2's
            // width.
            GameScreen.scrollOffset--;
            if (GameScreen.scrollOffset < 0) {
                GameScreen.scrollOffset++;
                GameScreen.scrollPending = true;
            }
            if (GameScreen.scrollPending) {
                GameScreen.scrollPending = false;
                GameScreen.squadList.scrollBy(GameScreen.squadList.getItemWidth(GameScreen.squadSelection), 0);
            }
            // With more than three page slots, cells 35 and 34 are enabled according to whether
            // the selection can still move right and left.
            if (GameScreen.pageSlots.length > 3) {
                if (GameScreen.squadSelection >= GameScreen.squadList.getItemCount() - 3) {
                    CellRenderer.setCellEnabled(84, 35, false);
                } else {
                    CellRenderer.setCellEnabled(84, 35, true);
                }
                if (GameScreen.squadSelection > 0) {
                    CellRenderer.setCellEnabled(84, 34, true);
                } else {
                    CellRenderer.setCellEnabled(84, 34, false);
                }
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.handleTouch(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
        } else if (((Engine.isKeyDown(4)) || (Engine.isKeyDown(12)))
                && (GameScreen.currentScreenKind == 84)) {
            if (GameScreen.squadList.isScrollChanged())
                return;
            int nItemCount = GameScreen.squadList.getItemCount() - 1;
            if (GameScreen.pagedMode) {
                if (GameScreen.techSelection >= 1)
                    return;
                GameScreen.playSound(62, false);
                CellRenderer.setFlag1(85, GameScreen.techSelection * 10, false);
                CellRenderer.setFlag1(85, GameScreen.techSelection * 10 + 8, false);
                GameScreen.techSelection = GameScreen.techSelection + 1;
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                GameScreens.selectCard(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
                return;
            }

            CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, false);
            if (GameScreen.squadList.lockX)
                return;

            GameScreen.squadSelection = GameScreen.squadSelection + 1;
            GameScreen.scrollOffset++;
            // Stepping past the last item undoes the move, and no sound plays.
            if (GameScreen.squadSelection + 1 > GameScreen.squadList.getItemCount()) {
                GameScreen.squadSelection--;
                GameScreen.scrollOffset--;
            } else {
                GameScreen.playSound(62, false);
            }
            // Going past offset 2 keeps the offset at 2 and scrolls by minus the new item's width:
            // selection 2 at offset 2 becomes selection 3 at offset 2, scrolled by item 3's width.
            if (GameScreen.scrollOffset > 2) {
                GameScreen.scrollOffset--;
                GameScreen.scrollPending = true;
            }
            if (GameScreen.scrollPending) {
                GameScreen.scrollPending = false;
                GameScreen.squadList.scrollBy(-GameScreen.squadList.getItemWidth(GameScreen.squadSelection), 0);
            }
            if (GameScreen.pageSlots.length > 3) {
                if (GameScreen.squadSelection >= GameScreen.squadList.getItemCount() - 1) {
                    CellRenderer.setCellEnabled(84, 35, false);
                } else {
                    CellRenderer.setCellEnabled(84, 35, true);
                }
                if (GameScreen.squadSelection > 2) {
                    CellRenderer.setCellEnabled(84, 34, true);
                } else {
                    CellRenderer.setCellEnabled(84, 34, false);
                }
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.handleTouch(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
        }
    }

    static void onNoopFlag(boolean flag) {
    }

}
