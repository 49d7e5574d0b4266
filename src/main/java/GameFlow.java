/*
 * Drives the game's staged loading and keeps the player's saved progress. tickGame runs one
 * numbered step of runStep per call for the sequence picked by GameScreen.mode, after
 * startFrameLoop resets the counters, and isReady reports when the sequence has finished. The
 * steps read resources, queue sprite sheets through queueAction and queueEntry, spawn entities
 * from level scripts and restore terrain and records. Balance, gems, health, experience and level
 * live as short pairs in GameScreen.player.values and change through a rotateRightXor read and a
 * rotateLeftXor write, followed by refreshTreeStats. Record helpers write Tree, TERRAIN,
 * RMSHeader, ACHIEVEMENTS and CREDENTIALTIMES, while sound helpers rank, load and stop clips and
 * key handlers move the map cursor and the selections on screen kinds 18, 34 and 36.
 */
import java.io.IOException;
import java.util.Date;

import javax.microedition.rms.RecordStoreException;

/**
 * Has no fields and no instances: every method is static and works on state held by GameScreen,
 * Entity, MediaManager and the other static holders, so the order in which callers invoke the
 * methods matters as much as the arguments.
 */
public class GameFlow {

    /**
     * Every change to the player's tree values in this class ends here, so the change is passed to
     * GameScreen.queueTreeSave with argument 0 instead of being written at once; the write itself
     * happens in saveTreeData, which flushPendingSaves calls while pendingTreeSaves is above zero.
     */
    public static void refreshTreeStats() {
        GameScreen.queueTreeSave(0);
    }

    /**
     * Hands the raw bytes of the ACHIEVEMENTS record, the one saveAchievements writes, to
     * GameScreen.u; the result of Engine.readRecord is passed on as read, without a null check
     * here.
     */
    public static void loadAchievements() {
        GameScreen.u(Engine.readRecord("ACHIEVEMENTS"));
    }

    /**
     * nextStage uses -1 for "nothing requested". A stored stage becomes a pending transition and
     * nextStage is put back to -1, so the request is made only once. loadStarted is cleared as
     * well, so isReady answers false until startFrameLoop sets it again.
     */
    public static void applyPendingTransition() {
        if (GameScreen.nextStage != -1) {
            requestTransition(GameScreen.nextStage);
            GameScreen.loadStarted = false;
            GameScreen.nextStage = -1;
        }
    }

    public static void noOp() {
    }

    /**
     * Returns true and subtracts pAmount when the balance read from values[5] and values[6] covers
     * it. Otherwise it plays sound 61, shows either an offer for the shortfall or a notice, and
     * returns false with the balance untouched. Equal amounts pass: a balance of 100 and pAmount
     * 100 leave 0.
     */
    public static boolean deductBalance(int pAmount) {
        // the balance is stored as two shorts (high word, low word)
        if ((GameLoop.rotateRightXor((GameScreen.player.values[5] << 16) | (GameScreen.player.values[6] & 65535))) < pAmount) {
            GameScreen.playSound(61, false);
            if (GameActions.isIapEnabled()) {
                // The shortfall is always positive here, because this branch is only reached when
                // the balance is below pAmount: a balance of 70 and pAmount 100 give 30.
                int toSpend = pAmount - (GameLoop.rotateRightXor((GameScreen.player.values[5] << 16) | (GameScreen.player.values[6] & 65535)));
                int dayBefore = -1;
                int dayAfter = -1;
                // Table 32 column 2 is scanned from row 1 to row 242 for the first row whose value
                // is at least the shortfall, and that row and the one before it bracket the
                // shortfall. A shortfall at or above row 242's value uses rows 241 and 242, so
                // interpolate extends the last segment past its end.
                if (toSpend < GameActions.getTableCell(32, 242, 2)) {
                    int i = 1;
                    while (i <= 242) {
                        // Example: if rows 4 and 5 hold 20 and 50, a shortfall of 30 first passes
                        // this test at i = 5, which gives dayBefore 4 and dayAfter 5. A shortfall
                        // no larger than row 1's value stops at i = 1 and uses row 0 as the lower
                        // bracket.
                        if (toSpend <= GameActions.getTableCell(32, i, 2)) {
                            dayBefore = i - 1;
                            break;
                        }
                        i++;
                    }
                    // On a break, i is the matching row. The loop cannot run past 242 in this
                    // branch, because row 242's value is known to exceed the shortfall.
                    dayAfter = i;
                } else {
                    dayBefore = 241;
                    dayAfter = 242;
                }
                int valueToConvert = toSpend;
                // The two column-2 values form the x range and the two column-3 values the y
                // range, so the price shown is a straight-line blend of the bracketing rows'
                // column-3 values.
                int amountBefore = GameActions.getTableCell(32, dayBefore, 2);
                int amountAfter = GameActions.getTableCell(32, dayAfter, 2);
                int gemsBefore = GameActions.getTableCell(32, dayBefore, 3);
                int gemsAfter = GameActions.getTableCell(32, dayAfter, 3);
                // cqU takes the column-3 value for the shortfall and offerShortfall the shortfall itself.
                // cuG[0] holds cqU as a decimal string for the text call below, which takes cuG
                // and '%'.
                GameScreen.purchaseTarget = GameScreen.selectedDragon;
                // Example: with amounts 20 and 50, column-3 values 2 and 5 and a shortfall of 30,
                // interpolate forms (30 - 20) * (5 - 2) = 30, divides by 50 - 20 = 30 to get 1,
                // and adds 2, so lastCost is 3, give or take the rounding of the fixed-point
                // helpers.
                GameScreen.lastCost = interpolate(valueToConvert, amountBefore, amountAfter, gemsBefore, gemsAfter);
                GameScreen.offerShortfall = valueToConvert;
                GameScreen.messageArgs[0] = new StringBuffer().append("").append(GameScreen.lastCost).toString();
                // purchaseTarget, lastCost and offerShortfall are all set before the message is
                // raised, so anything that reads them after message code 27 sees this request's
                // values.
                GameScreen.showMessageWithCode(2, LevelLogic.replaceWithArray(LevelLogic.getText(204), GameScreen.messageArgs, '%'), 27);
            } else {
                // Text table 7 is loaded before text 7199 is read from it, so the label has its
                // string even if that table was not loaded before. CellRenderer entry (24, 20) is
                // then disabled.
                LevelLogic.loadTextTable(GameScreen.localeIndex, 7);
                GameScreen.showLabel(3, LevelLogic.getText(7199));
                CellRenderer.setEnabled(24, 20, false);
            }
            return false;
        }
        // The subtraction works on the value rotateRightXor returns, and the difference goes back
        // through rotateLeftXor before being split into the high short values[5] and the low short
        // values[6], the same layout addResource writes.
        int result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[5] << 16) | (GameScreen.player.values[6] & 65535))) - pAmount);
        GameScreen.player.values[5] = (short) (result >> 16);
        GameScreen.player.values[6] = (short) (result & 65535);
        refreshTreeStats();
        return true;
    }

    /**
     * Restores bufferTable, treeRoot and treeValues from the TERRAIN record that saveTerrain
     * builds, overwriting what initMapArrays and runLevelScript set up. When a guard fails nothing
     * changes, and the script-derived treeValues stay in place.
     */
    static void loadTerrain() {
        int x;
        int y;
        byte[] data = Engine.readRecord("TERRAIN");
        // Worked offsets: with one row of two entries, the row count sits at byte 0, the row
        // length at 4, the entries at 8 and 12, treeRoot at 16, the id count at 20 and the first
        // id at 24.
        int dataOffset = 0;
        if (data != null && !GameScreen.loadingPending && GameScreen.isPlayerUnitReady()) {
            // The saved layout is a row count, then for each row a length and its entries. After
            // that come treeRoot, an id count and the ids. Offsets step by 4, so each field takes four
            // bytes. The load is skipped when there is no record, when cqo is set, or when
            // GameScreen.isPlayerUnitReady() is false.
            GameScreen.bufferTable = new int[Engine.readInt(data, dataOffset)][];
            // Each row is given its own saved length, so the rebuilt table need not be square like
            // the one initMapArrays allocates, and its row count comes from the record rather than
            // from mapWidth.
            for (x = 0; x < GameScreen.bufferTable.length; x++) {
                dataOffset += 4;
                int length = Engine.readInt(data, dataOffset);
                GameScreen.bufferTable[x] = new int[length];
                for (y = 0; y < GameScreen.bufferTable[x].length; y++) {
                    dataOffset += 4;
                    GameScreen.bufferTable[x][y] = Engine.readInt(data, dataOffset);
                }
            }
            dataOffset += 4;
            GameScreen.treeRoot = Engine.readInt(data, dataOffset);
            dataOffset += 4;
            // The saved id count sizes treeValues anew, so whatever length runLevelScript gave it
            // is replaced.
            GameScreen.treeValues = new int[Engine.readInt(data, dataOffset)];
            for (x = 0; x < GameScreen.treeValues.length; x++) {
                dataOffset += 4;
                GameScreen.treeValues[x] = Engine.readInt(data, dataOffset);
            }
            // The return keeps noOpLoad for the case in which no saved layout could be read.
            return;
        }
        noOpLoad();
    }

    /**
     * Puts the state machine at state 0 with no prior and no pending state, so a requestTransition
     * made before this call is dropped. cnd, cne and cnf are given their starting values at the
     * same time.
     */
    public static void resetRoundState() {
        GameScreen.currentState = 0;
        GameScreen.priorState = -1;
        GameScreen.pendingState = -1;
        GameScreen.stateChangePending = false;
        GameScreen.cnd = true;
        GameScreen.cne = 0;
        GameScreen.cnf = 0;
    }

    /**
     * Spawns what script pIndex describes and rebuilds areaActorCounts[pIndex] and treeValues from it. cov and cow
     * must already be set by loadMap, because they size the nest buffer. If they are zero, the
     * buffer is empty.
     */
    public static void runLevelScript(int pIndex) {
        // The script is resource pIndex of whichever resource file the caller has open; every
        // caller shown opens /8 first and closes it afterwards.
        int i;
        byte[] script = Engine.readResource(pIndex);
        i = 0;
        short posX = 0;
        short posY = 0;
        int eType = 0;
        byte eAnim = 0;
        byte eDir = 0;
        int eID = 0;
        // The count starts at 0, and each type-10 record passes the current count as its index
        // before the increment, so actors are numbered 0, 1, 2 in script order.
        GameScreen.areaActorCounts[pIndex] = 0;
        // One slot per map cell caps how many nest ids a script can collect; on a 40 by 40 map
        // that is 1600 slots. mapWidth and mapHeight must already be set by loadMap, or the buffer
        // is empty.
        int[] nestIds = new int[(GameScreen.mapWidth * GameScreen.mapHeight)];
        int nestIndex = 0;
        // each record: type byte, id short, x short, y short, then type-specific bytes
        while (i < script.length) {
            // Each case advances i past its own payload. A type with no case advances only past
            // the seven header bytes, so its payload bytes are then read as the start of the next
            // record.
            eType = Engine.readByte(script, i) & 0xff;
            i++;
            eID = Engine.readShort(script, i) & 0xffff;
            i += 2;
            posX = Engine.readShort(script, i);
            i += 2;
            posY = Engine.readShort(script, i);
            i += 2;
            switch (eType) {
                case 10: {
                    // The payload is two bytes, an animation value and a direction. The kind
                    // passed to createActor is the animation value minus 23, so an animation byte
                    // of 25 gives kind 2.
                    eAnim = Engine.readByte(script, i);
                    i++;
                    eDir = Engine.readByte(script, i);
                    i++;
                    SpawnFactory.createActor(posX, posY, (byte) (eAnim - 23), pIndex, eDir, eAnim, GameScreen.areaActorCounts[pIndex], 1);
                    GameScreen.areaActorCounts[pIndex]++;
                    break;
                }
                case 11: {
                    // Three payload bytes of which only the third, the direction, is used. The
                    // sprite is created with fixed argument 8 and put into mode 4 straight away.
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    eDir = Engine.readByte(script, i);
                    i++;
                    MapLoader.createSprite(pIndex, (byte) 8, eDir, posX, posY).setMode((byte) 4);
                    break;
                }
                case 12: {
                    eAnim = Engine.readByte(script, i);
                    i++;
                    eDir = Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.log(new StringBuffer().append("aaaaaaaaaaaaaaaaaaaaa: ").append(eAnim).append(":").append(12).toString());
                    // scriptParentUnit keeps the most recent type-12 entity. Type-20 records attach to it, so a
                    // type-12 record must come before them in the data. Otherwise they get
                    // whatever scriptParentUnit was left holding by an earlier script.
                    GameScreen.scriptParentUnit = Entity.createUnit(pIndex, (byte) 2, (byte) (eAnim - 12), posX, posY, (byte) (eDir + 1));
                    GameScreen.scriptParentUnit.setMode((byte) 4);
                    break;
                }
                case 13: {
                    // The direction byte is lowered by 2 when passed, so a stored 3 becomes 1; the
                    // other three payload bytes are read and ignored.
                    Engine.readByte(script, i);
                    i++;
                    eDir = Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Entity.createUnit(pIndex, (byte) 1, (byte) 0, posX, posY, (byte) (eDir - 2)).setMode((byte) 4);
                    break;
                }
                case 15: {
                    // Cases 15, 18 and 19 share one shape: four payload bytes, all ignored, and a
                    // fixed pair of sprite arguments per type, 4 and 1, 5 and 4, and 7 and 5.
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    MapLoader.createSprite(pIndex, (byte) 4, (byte) 1, posX, posY).setMode((byte) 4);
                    break;
                }
                case 18: {
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    MapLoader.createSprite(pIndex, (byte) 5, (byte) 4, posX, posY).setMode((byte) 4);
                    break;
                }
                case 19: {
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    MapLoader.createSprite(pIndex, (byte) 7, (byte) 5, posX, posY).setMode((byte) 4);
                    break;
                }
                case 20: {
                    // The payload is six bytes: two read and ignored, one skipped without reading,
                    // then the Y position, the unit type and the level, in that order.
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    i++;
                    byte eYPos = Engine.readByte(script, i);
                    i++;
                    byte eUnitType = Engine.readByte(script, i);
                    i++;
                    byte eLevel = Engine.readByte(script, i);
                    i++;
                    // The parent passed here is whatever scriptParentUnit holds at this point, and
                    // the result may be null, which the check below allows for.
                    Unit2 eDragon = Entity.createOwnedUnitFull(pIndex, eUnitType, GameScreen.scriptParentUnit, eLevel, eYPos, false);
                    // It earns in its habitat from its interval on, as a dragon moved there (Unit's
                    // setMode 4 and setupRoute) or loaded there (Unit2.initFromDef) does.
                    if (eDragon != null && eDragon.def != null) {
                        eDragon.setupRoute();
                    }
                    break;
                }
                case 16: {
                    // The first payload byte plus one is the level stamped into the cell, so a
                    // stored 0 stamps level 1. The second byte picks flag 254 when it equals 1 and
                    // 253 for any other value.
                    int diffLevel = Engine.readByte(script, i) + 1;
                    // The position is moved 24 to the right before projection. Case 21 and
                    // applyScriptToLevel use the same offset, so one record always stamps the same
                    // cell whichever pass reads it.
                    int nX = IsoProjection.isoScreenX(posX + 24, posY);
                    int nY = IsoProjection.isoScreenY(posX + 24, posY);
                    i++;
                    if (Engine.readByte(script, i) == 1) {
                        TileGrid.stampCellFlags(nX, nY, 1, 254, diffLevel);
                    } else {
                        TileGrid.stampCellFlags(nX, nY, 1, 253, diffLevel);
                    }
                    i++;
                    break;
                }
                case 17: {
                    // Four payload bytes, all ignored; the unit is created with the fixed
                    // arguments 3, 2 and 1 and put into mode 4.
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Entity.createUnit(pIndex, (byte) 3, (byte) 2, posX, posY, (byte) 1).setMode((byte) 4);
                    break;
                }
                case 21: {
                    // The payload is one ignored byte, a group byte kept in eDir and a flag value
                    // kept in eAnim. The group is the byte plus one, so a stored 0 gives group 1,
                    // while the flag value is stamped exactly as read.
                    Engine.readByte(script, i);
                    i++;
                    eDir = Engine.readByte(script, i);
                    i++;
                    eAnim = Engine.readByte(script, i);
                    i++;
                    int nX2 = IsoProjection.isoScreenX(posX + 24, posY);
                    int nY3 = IsoProjection.isoScreenY(posX + 24, posY);
                    int nestGroup2 = eDir + 1;
                    TileGrid.stampCellFlags(nX2, nY3, 1, eAnim, nestGroup2);
                    // GameScreen.c receives nestIds and the current nestIndex, and its return
                    // value becomes the new nestIndex, so the number of ids copied at the end is
                    // whatever c reports.
                    nestIndex = GameScreen.c(posX, posY, nestGroup2, nestIndex, nestIds);
                    break;
                }
                case 22: {
                    // Three payload bytes, all ignored; the unit is created with the fixed
                    // arguments 14, 6 and 1.
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Entity.createUnit(pIndex, (byte) 14, (byte) 6, posX, posY, (byte) 1).setMode((byte) 4);
                    break;
                }
                case 23: {
                    // Two payload bytes, both ignored; the unit is created with the fixed
                    // arguments 16, 7 and 1.
                    Engine.readByte(script, i);
                    i++;
                    Engine.readByte(script, i);
                    i++;
                    Entity.createUnit(pIndex, (byte) 16, (byte) 7, posX, posY, (byte) 1).setMode((byte) 4);
                    break;
                }
                case 24: {
                    // Six payload bytes are passed over: two skipped bytes and two shorts that are
                    // read and discarded, so this record places nothing.
                    i++;
                    i++;
                    Engine.readShort(script, i);
                    i += 2;
                    Engine.readShort(script, i);
                    i += 2;
                    break;
                }
                case 14: {
                    // Two payload bytes are skipped. The header position becomes both this area's
                    // saved camera and the live camera, and layer 0 scrolls there at once; if a
                    // script holds several type-14 records, the last one decides.
                    i++;
                    i++;
                    GameScreen.areaCameraX[pIndex] = posX;
                    GameScreen.areaCameraY[pIndex] = posY;
                    GameScreen.cameraX = GameScreen.areaCameraX[pIndex];
                    GameScreen.cameraY = GameScreen.areaCameraY[pIndex];
                    SpriteLayer.scrollTo(0, GameScreen.cameraX, GameScreen.cameraY);
                    break;
                }
                default:
                    break;
            }
        }
        // treeValues is replaced by exactly the nest ids collected above. loadTerrain, which runStep
        // calls in the next step, overwrites treeValues with saved ids when its guards pass.
        GameScreen.treeValues = new int[nestIndex];
        // Only the first nestIndex entries are copied, so the oversized buffer is dropped, and
        // treeValues has length 0 when no id was collected.
        for (i = 0; i < nestIndex; i++) {
            GameScreen.treeValues[i] = nestIds[i];
        }
    }

    /**
     * Maps each sound id from -1 to 91 to the rank that requestSoundPlayback and canPlaySound
     * compare, where a smaller rank lets a new sound stop the one on channel 0. Ids 0 to 27 other
     * than 24 rank 1, ids -1 and 24 and many effect ids get GameScreen.MIN_PRIORITY, and the rest
     * rank 3, 4 or 5.
     */
    public static int getSoundPriority(int id) {
        switch (id) {
            case -1:
                return GameScreen.MIN_PRIORITY;
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 1;
            case 6:
                return 1;
            case 7:
                return 1;
            case 8:
                return 1;
            case 9:
                return 1;
            case 10:
                return 1;
            case 11:
                return 1;
            case 12:
                return 1;
            case 13:
                return 1;
            case 14:
                return 1;
            case 15:
                return 1;
            case 16:
                return 1;
            case 17:
                return 1;
            case 18:
                return 1;
            case 19:
                return 1;
            case 20:
                return 1;
            case 21:
                return 1;
            case 22:
                return 1;
            case 23:
                return 1;
            case 24:
                return GameScreen.MIN_PRIORITY;
            case 25:
                return 1;
            case 26:
                return 1;
            case 27:
                return 1;
            case 28:
                return 4;
            case 29:
                return 5;
            case 30:
                return 3;
            case 31:
                return GameScreen.MIN_PRIORITY;
            case 32:
                return 3;
            case 33:
                return 1;
            case 34:
                return 4;
            case 35:
                return GameScreen.MIN_PRIORITY;
            case 36:
                return 4;
            case 37:
                return GameScreen.MIN_PRIORITY;
            case 38:
                return 3;
            case 39:
                return 5;
            case 40:
                return 5;
            case 41:
                return 5;
            case 42:
                return GameScreen.MIN_PRIORITY;
            case 43:
                return GameScreen.MIN_PRIORITY;
            case 44:
                return GameScreen.MIN_PRIORITY;
            case 45:
                return GameScreen.MIN_PRIORITY;
            case 46:
                return GameScreen.MIN_PRIORITY;
            case 47:
                return GameScreen.MIN_PRIORITY;
            case 48:
                return GameScreen.MIN_PRIORITY;
            case 49:
                return GameScreen.MIN_PRIORITY;
            case 50:
                return GameScreen.MIN_PRIORITY;
            case 51:
                return 4;
            case 52:
                return GameScreen.MIN_PRIORITY;
            case 53:
                return GameScreen.MIN_PRIORITY;
            case 54:
                return GameScreen.MIN_PRIORITY;
            case 55:
                return GameScreen.MIN_PRIORITY;
            case 56:
                return GameScreen.MIN_PRIORITY;
            case 57:
                return GameScreen.MIN_PRIORITY;
            case 58:
                return GameScreen.MIN_PRIORITY;
            case 59:
                return 3;
            case 60:
                return 4;
            case 61:
                return 4;
            case 62:
                return 4;
            case 63:
                return 5;
            case 64:
                return GameScreen.MIN_PRIORITY;
            case 65:
                return GameScreen.MIN_PRIORITY;
            case 66:
                return GameScreen.MIN_PRIORITY;
            case 67:
                return GameScreen.MIN_PRIORITY;
            case 68:
                return 4;
            case 69:
                return 3;
            case 70:
                return GameScreen.MIN_PRIORITY;
            case 71:
                return GameScreen.MIN_PRIORITY;
            case 72:
                return 3;
            case 73:
                return 4;
            case 74:
                return 4;
            case 75:
                return 4;
            case 76:
                return 4;
            case 77:
                return 3;
            case 78:
                return 5;
            case 79:
                return 5;
            case 80:
                return 5;
            case 81:
                return 3;
            case 82:
                return 3;
            case 83:
                return 3;
            case 84:
                return 3;
            case 85:
                return 3;
            case 86:
                return 3;
            case 87:
                return 3;
            case 88:
                return 5;
            case 89:
                return 4;
            case 90:
                return 4;
            case 91:
                return GameScreen.MIN_PRIORITY;
            default:
                // An id outside -1 to 91 is logged and ranked like -1.
                Engine.log("SOUND DOES NOT EXIST - ADD IT!");
                return GameScreen.MIN_PRIORITY;
        }
    }

    /**
     * This pass is for state restored from pOwner. It counts type-10 records into areaActorCounts[pLevel],
     * places type-16 tiles and applies the type-14 position, and skips every other record.
     * Entities come from pOwner.auf afterwards, not from the script. pArea picks the script and
     * pLevel the slot written.
     */
    public static void applyScriptToLevel(int pArea, int pLevel, TreeNode pOwner) {
        int i;
        // The same resource that runLevelScript reads is parsed with the identical seven-byte
        // header, so the payload skips in each case below must stay in step with runLevelScript's
        // reads, or every later record is misread.
        byte[] script = Engine.readResource(pArea);
        i = 0;
        short posX = 0;
        short posY = 0;
        int eType = 0;
        // Only slot pLevel of areaActorCounts is reset; the other areas keep their counts.
        GameScreen.areaActorCounts[pLevel] = 0;
        while (i < script.length) {
            eType = Engine.readByte(script, i) & 0xff;
            i++;
            int eID = Engine.readShort(script, i) & 0xffff;
            i += 2;
            posX = Engine.readShort(script, i);
            i += 2;
            posY = Engine.readShort(script, i);
            i += 2;
            switch (eType) {
                case 10: {
                    // Type 10 skips its two payload bytes and only counts, so areaActorCounts ends
                    // with the same value runLevelScript would give for this script.
                    for (int j = 0; j < 2; j++) {
                        i++;
                    }
                    GameScreen.areaActorCounts[pLevel]++;
                    break;
                }
                case 11: {
                    // Each skip below matches the payload size runLevelScript reads: 3 bytes for
                    // type 11, 4 for types 12, 13, 15, 17, 18 and 19, 2 for type 23 and 6 for type
                    // 24.
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 12: {
                    i++;
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 13: {
                    i++;
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 15: {
                    i++;
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 18: {
                    i++;
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 19: {
                    i++;
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 20: {
                    i++;
                    i++;
                    // Six payload bytes, as runLevelScript reads them.
                    i += 4;
                    break;
                }
                case 21:
                case 22: {
                    // Land for sale comes back from TERRAIN, the unit from the tree: three payload
                    // bytes skipped, as runLevelScript reads them.
                    i += 3;
                    break;
                }
                case 16: {
                    // Type-16 cells are stamped exactly as runLevelScript stamps them. The local
                    // named nY holds the shifted x coordinate, posX + 24, not a y value.
                    int nY = posX + 24;
                    int nX = IsoProjection.isoScreenX(nY, posY);
                    int nY2 = IsoProjection.isoScreenY(nY, posY);
                    int diffLevel = Engine.readByte(script, i) + 1;
                    i++;
                    if (Engine.readByte(script, i) == 1) {
                        TileGrid.stampCellFlags(nX, nY2, 1, 254,
                                diffLevel);
                    } else {
                        TileGrid.stampCellFlags(nX, nY2, 1, 253,
                                diffLevel);
                    }
                    i++;
                    break;
                }
                case 17: {
                    i++;
                    i++;
                    i++;
                    i++;
                    break;
                }
                case 23: {
                    i++;
                    i++;
                    break;
                }
                case 24: {
                    i++;
                    i++;
                    Engine.readShort(script, i);
                    i += 2;
                    Engine.readShort(script, i);
                    i += 2;
                    break;
                }
                case 14: {
                    i++;
                    i++;
                    // Slot pLevel records the position, but the live camera is read from slot 0,
                    // so for pLevel 0 the two agree and for any other slot the view goes to area
                    // 0's saved position.
                    GameScreen.areaCameraX[pLevel] = posX;
                    GameScreen.areaCameraY[pLevel] = posY;
                    GameScreen.cameraX = GameScreen.areaCameraX[0];
                    GameScreen.cameraY = GameScreen.areaCameraY[0];
                    SpriteLayer.scrollTo(0, GameScreen.cameraX, GameScreen.cameraY);
                    break;
                }
                default:
                    break;
            }
        }
        // First pass: every type-3 child becomes a unit and every type-4 child a building in area
        // pLevel. The second pass needs all of them present, because it looks units up by id.
        for (i = 0; i < pOwner.childCount; i++) {
            switch (pOwner.children[i].nodeType) {
                case 3: {
                    Entity.loadUnit(pLevel, pOwner.children[i]);
                    break;
                }
                case 4: {
                    Entity.loadBuilding(pLevel, pOwner.children[i]);
                    break;
                }
                default:
                    break;
            }
        }
        // Second pass: a type-2 child whose values[5] is not -1 links the NPC with id values[0] to
        // the unit with id values[5]. The NPC lookup's result is used directly, so each such child
        // needs a matching NPC.
        for (i = 0; i < pOwner.childCount; i++) {
            switch (pOwner.children[i].nodeType) {
                case 2: {
                    if (pOwner.children[i].values[5] != -1) {
                        Unit lUnit = LevelLogic.findUnitById(pOwner.children[i].values[5]);
                        LevelLogic.findNpcById(pOwner.children[i].values[0]).target = lUnit;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Flips musicOn and stops every sound in both cases; only when music has just been switched on
     * does sound 26 start.
     */
    public static void togglePause() {
        GameScreen.musicOn = !GameScreen.musicOn;
        if (GameScreen.musicOn) {
            clearOverlay();
            GameScreen.playSound(26, false);
            return;
        }
        clearOverlay();
    }

    /**
     * Runs through resetWorld, so a restart also writes a fresh RMSHeader and Tree record.
     */
    static void restartGame() {
        resetWorld();
    }

    /**
     * True exactly for ids 0 to 26. preloadSounds loads these ids looping and every other id not
     * looping, and requestSoundPlayback logs priorities only for them.
     */
    public static boolean isValidSound(int pSound) {
        if (pSound == 23 || pSound == 2 || pSound == 3 || pSound == 4 || pSound == 5 || pSound == 6 || pSound == 7 || pSound == 8 || pSound == 9 || pSound == 10 || pSound == 11 || pSound == 12 || pSound == 13 || pSound == 14 || pSound == 15 || pSound == 16 || pSound == 17 || pSound == 18 || pSound == 19 || pSound == 20 || pSound == 21 || pSound == 22 || pSound == 26 || pSound == 0 || pSound == 24 || pSound == 25 || pSound == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0, 1 or 2 for the first of Cleanable.aXJ, aXK and aXL, in that order, whose row dir
     * contains val, or -1 when none does; a value found in two tables gets the lower index.
     */
    static byte findHitIndex(byte dir, short val) {
        byte index = (byte) -1;
        if (GameLoop.containsValue(Cleanable.aXJ[dir], val)) {
            index = (byte) 0;
        } else if (GameLoop.containsValue(Cleanable.aXK[dir], val)) {
            index = (byte) 1;
        } else if (GameLoop.containsValue(Cleanable.aXL[dir], val)) {
            index = (byte) 2;
        }
        return index;
    }

    public static void advanceLevel() {
        // Example: at level 3, with row 2 column 0 equal to 500 and 620 read from values[10] and
        // values[11], the difference 120 is stored in both pairs, values[10..11] and values[8..9],
        // and the level becomes 4.
        GameScreen.levelUpExp = ((int[][]) GameScreen.dataTables[0])[GameScreen.player.values[7] - 1][0];
        int result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[10] << 16) | (GameScreen.player.values[11] & 65535))) - GameScreen.levelUpExp);
        GameScreen.player.values[10] = (short) (result >> 16);
        GameScreen.player.values[11] = (short) (result & 65535);
        GameScreen.player.values[8] = (short) (result >> 16);
        GameScreen.player.values[9] = (short) (result & 65535);
        GameScreen.player.values[7]++;
        // levelUpExp must be read again after the increment so that it holds the next level's column-0
        // value. Reading it before the subtraction is what makes the old level's value the one
        // taken away.
        GameScreen.levelUpExp = ((int[][]) GameScreen.dataTables[0])[GameScreen.player.values[7] - 1][0];
        // Task 31, objectives 11 and 12 and trigger 16 all receive the level after the increment,
        // so listeners see 4 in the example, not 3.
        TaskManager.sendTaskEvent(31, true);
        TaskManager.updateObjective(11, GameScreen.player.values[7]);
        TaskManager.updateObjective(12, GameScreen.player.values[7]);
        LevelLogic.fireTriggers(16, GameScreen.player.values[7], -1);
        refreshTreeStats();
    }

    /**
     * The first commit's call passed a third argument, false: the answer when the flags are not
     * set (clearTempState drops them between screens).
     */
    public static boolean hasFlag(int[] pFlags, int pFlag) {
        return pFlags != null && GameLoop.containsValue(pFlags, pFlag);
    }

    /**
     * Emptying the queue only moves both counters back to 0. Old rows in sheetLoadQueue keep their
     * contents until later queueEntry calls overwrite them.
     */
    static void resetCounters() {
        GameScreen.sheetQueueHead = 0;
        GameScreen.sheetQueueTail = 0;
    }

    /**
     * Loads the sprite sheet at resource pMap of the open file and applies transparency and
     * per-layer overrides. Each set bit i of pPatternLayers names a layer: with pOverrideIndex 1
     * that layer goes through dx with pOverrideColor, with 2 through hQ, and with transparency on
     * through T. Example: 5, binary 101, treats layers 0 and 2.
     */
    public static SpriteSheet createLayer(int pMap, int pPatternLayers, boolean pTransColor, boolean pFrames, boolean pAltTrans, int pTransIndex, int pOverrideIndex,
                                 int pOverrideColor) throws IOException {
        SpriteSheet level0Layer = new SpriteSheet();
        level0Layer.load(Engine.readResource(pMap), 0);
        // A nonzero transparency index switches transparency on, while 0 becomes -1 so that the ht
        // call below is skipped.
        if (pTransIndex != 0) {
            pTransColor = true;
        } else {
            pTransIndex = -1;
        }
        if (pTransIndex >= 0) {
            level0Layer.ht(pTransIndex);
        }
        if (pAltTrans) {
            level0Layer.S(true);
        }
        int i = 0;
        // The loop stops once no higher bit is left, so it runs as many times as the position of
        // the highest set bit plus one. pPatternLayers must not be negative, because an arithmetic
        // right shift of a negative value never reaches 0.
        while (pPatternLayers >> i != 0) {
            if (((pPatternLayers >> i) & 1) != 0) {
                if (pOverrideIndex != 0) {
                    if (pOverrideIndex == 1) {
                        level0Layer.dx(i, pOverrideColor);
                    } else if (pOverrideIndex == 2) {
                        level0Layer.hQ(i);
                    }
                }
                if (pTransColor) {
                    level0Layer.T(i, 0, -1, -1);
                }
            }
            i++;
        }
        // oJ runs only when both transparency and pFrames are set, and only after every layer has
        // been handled.
        if (pTransColor && pFrames) {
            level0Layer.oJ();
        }
        return level0Layer;
    }

    /**
     * value is offset by xMin and scaled by the y span before toFixed, fixedDiv and fromFixed apply, and
     * yMin is added last. The product (value - xMin) * (yMax - yMin) is formed in plain int, so it
     * must fit in 32 bits.
     */
    public static int interpolate(int value, int xMin, int xMax, int yMin, int yMax) {
        // Example: value 150 between xMin 100 and xMax 200, with yMin 10 and yMax 30, gives 50 *
        // 20 = 1000 over 100, which is 10, plus 10, so 20. xMax equal to xMin makes the divisor
        // zero.
        return Engine.fromFixed(Engine.fixedDiv(Engine.toFixed(((value - xMin) * (yMax - yMin))), Engine.toFixed(xMax - xMin))) + yMin;
    }

    static void resetWorld() {
        // The order matters: player and world data are reset first, so the header and Tree record
        // written by saveRmsHeader describe the new state.
        resetGameState();
        saveRmsHeader();
    }

    public static void queueAction(int pMsg, int pAction) {
        // Pairs (1, 1) and (1, 6) pass -1 in place of a hit index. Every other pair passes
        // findHitIndex's result, which is itself -1 when no Cleanable table holds the action. The
        // fourth argument is always -1.
        if ((pMsg == 1 && pAction == 1) || (pMsg == 1 && pAction == 6)) {
            GameScreen.W(pMsg, pAction, -1, -1);
            return;
        }
        byte findHitIndex = findHitIndex((byte) pMsg, (short) pAction);
        GameScreen.W(pMsg, pAction, findHitIndex, -1);
    }

    static void queueEntry(byte pMsg, int pAction) {
        // Entries from sheetQueueHead to sheetQueueTail are still pending. A message/action pair already among them is
        // not added a second time.
        int i = GameScreen.sheetQueueHead;
        while (i < GameScreen.sheetQueueTail) {
            if (GameScreen.sheetLoadQueue[i][0] != pMsg || GameScreen.sheetLoadQueue[i][1] != pAction) {
                i += 1;
            } else {
                return;
            }
        }
        GameScreen.sheetQueueTail++;
        if (GameScreen.sheetQueueTail >= 400) {
        }
        // A row holds the message, the action, the hit index and -1, the same four values
        // queueAction passes directly; playQueuedEntry later hands them to GameScreen.W in that
        // order.
        GameScreen.sheetLoadQueue[GameScreen.sheetQueueTail - 1][0] = (short) pMsg;
        GameScreen.sheetLoadQueue[GameScreen.sheetQueueTail - 1][1] = (short) pAction;
        GameScreen.sheetLoadQueue[GameScreen.sheetQueueTail - 1][2] = (short) findHitIndex(pMsg, (short) pAction);
        GameScreen.sheetLoadQueue[GameScreen.sheetQueueTail - 1][3] = -1;
    }

    /**
     * Looks pDecoration up in GameScreen.cnZ and expects it in ascending order. One probe at the
     * middle narrows the range to a half, then a linear scan covers what is left. Example: with
     * ten entries the probe is index 5; a smaller value sets Hi to 5, a value above cnZ[2] then
     * sets Lo to 2, and indices 2 to 4 are scanned. Negative values are refused at once, and cnZ
     * needs at least one entry.
     */
    public static boolean containsSorted(int pDecoration) {
        int Lo = 0;
        int Hi = GameScreen.cnZ.length;
        if (pDecoration < 0) {
            return false;
        }
        if (pDecoration == GameScreen.cnZ[Hi / 2]) {
            return true;
        }
        if (pDecoration < GameScreen.cnZ[Hi / 2]) {
            Hi /= 2;
        }
        if (pDecoration > GameScreen.cnZ[Hi / 2]) {
            Lo = Hi / 2;
        }
        for (int i = Lo; i < Hi; i++) {
            if (pDecoration == GameScreen.cnZ[i]) {
                return true;
            }
        }
        return false;
    }

    static void loadMap() {
        int lOff = 0;
        // Layer 0 is set up with the screen size from Config before setMap attaches the map arrays
        // to it.
        SpriteLayer.init(Config.bAG, Config.bAH, 48, 24);
        int n = -1;
        int p = 0;
        int a = 1;
        // Each case loads three resources into mapFlagData, mapTileData and mapOverlayData. For cases 2..4 mapTileData takes the
        // higher of the two later indices. The last two arguments are 1,0 for cases 0 and 1, and
        // 1,1 for the rest. An unlisted cqG keeps the previous arrays but still reads the sizes
        // below.
        switch (GameScreen.currentPlayer) {
            case 0:
                GameScreen.mapFlagData = Engine.readResource(0);
                GameScreen.mapTileData = Engine.readResource(1);
                GameScreen.mapOverlayData = Engine.readResource(2);
                SpriteLayer.setMap(0, GameScreen.mapTileData, GameScreen.mapFlagData, GameScreen.mapOverlayData, GameScreen.frameSets[2][0], lOff, 16, a, p);
                break;
            case 1:
                GameScreen.mapFlagData = Engine.readResource(3);
                GameScreen.mapTileData = Engine.readResource(4);
                GameScreen.mapOverlayData = Engine.readResource(5);
                SpriteLayer.setMap(0, GameScreen.mapTileData, GameScreen.mapFlagData, GameScreen.mapOverlayData, GameScreen.frameSets[2][0], lOff, 16, a, p);
                break;
            case 2:
                GameScreen.mapFlagData = Engine.readResource(6);
                GameScreen.mapTileData = Engine.readResource(8);
                GameScreen.mapOverlayData = Engine.readResource(7);
                SpriteLayer.setMap(0, GameScreen.mapTileData, GameScreen.mapFlagData, GameScreen.mapOverlayData, GameScreen.frameSets[2][0], lOff, 16, 1, 1);
                break;
            case 3:
                GameScreen.mapFlagData = Engine.readResource(9);
                GameScreen.mapTileData = Engine.readResource(11);
                GameScreen.mapOverlayData = Engine.readResource(10);
                SpriteLayer.setMap(0, GameScreen.mapTileData, GameScreen.mapFlagData, GameScreen.mapOverlayData, GameScreen.frameSets[2][0], lOff, 16, a, a);
                break;
            case 4:
                GameScreen.mapFlagData = Engine.readResource(12);
                GameScreen.mapTileData = Engine.readResource(14);
                GameScreen.mapOverlayData = Engine.readResource(13);
                SpriteLayer.setMap(0, GameScreen.mapTileData, GameScreen.mapFlagData, GameScreen.mapOverlayData, GameScreen.frameSets[2][0], lOff, 16, a, a);
                break;
            default:
                break;
        }
        // The sizes are read from layer 0 after setMap, so they describe whichever map the switch
        // loaded; maxCamX and maxCamY are pixel sizes, col and com are cell counts.
        GameScreen.maxCamX = SpriteLayer.getPixelWidth(0);
        GameScreen.maxCamY = SpriteLayer.getPixelHeight(0);
        GameScreen.col = SpriteLayer.getMapWidth(0);
        GameScreen.com = SpriteLayer.getMapHeight(0);
        // initMapArrays must run before initMapSize, because initMapSize reads the mapWidth that
        // initMapArrays copies from col.
        initMapArrays();
        initMapSize();
        Engine.log(new StringBuffer().append("Load MAP width:").append(GameScreen.maxCamX).append(",height:").append(GameScreen.maxCamY).toString());
    }

    static void initLayers() {
        // The loop runs once, for index 0. Sprite.dt then gets 0 and 1700, the same call
        // initMinigameLayers makes after Sprite.hr(1).
        for (int i = 0; i < 1; i++) {
            Sprite.hs(i);
        }
        Sprite.dt(0, 1700);
    }

    static void resetGameState() {
        // Player state is reset before world data, and the area index goes back to 0 last, so the
        // next map load reads the home area.
        LevelLogic.initPlayerState();
        GameScreen.resetWorldData();
        GameScreen.currentPlayer = 0;
    }

    static int returnZero(int x, int y) {
        return 0;
    }

    public static boolean isReady() {
        // loadFinished alone is not enough: applyPendingTransition clears loadStarted, so a
        // finished sequence reads as not ready after a transition until startFrameLoop runs again.
        if (GameScreen.loadStarted && GameScreen.loadFinished) {
            return true;
        }
        return false;
    }

    static void saveTerrain() {
        // Only area 0 is saved, which matches the steps that call loadTerrain only for area 0. A
        // RecordStoreException is swallowed, so the caller is never told of a failed write.
        if (GameScreen.currentPlayer == 0) {
            String rs = "TERRAIN";
            byte[] data = GameScreen.buildTerrainRecord();
            try {
                Engine.writeRecord(rs, data);
            } catch (RecordStoreException e) {
            }
        }
    }

    public static boolean isSoundPlaying(int id) {
        try {
            // A nonzero state from getState counts as playing before isPlaying is asked, and any
            // exception reports not playing, so callers treat a failing channel as free.
            if (MediaManager.getState(id) != 0) {
                return true;
            }
            return MediaManager.isPlaying(id);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the layout serializeTable writes: a row count, then for each row a length and that
     * many 8-byte longs. Example: rows of 2 and 1 values take 4 + (4 + 16) + (4 + 8) = 36 bytes.
     * Null comes back for missing data, when isPlayerUnitReady() is false, while loadingPending is
     * set, or for a row count of 0, so an empty table read back becomes null.
     */
    static long[][] readLongTable(byte[] pData) {
        long[][] ret = (long[][]) null;
        if (pData != null && GameScreen.isPlayerUnitReady() && !GameScreen.loadingPending) {
            int len = Engine.readInt(pData, 0);
            if (len == 0) {
                return (long[][]) null;
            }
            ret = new long[len][];
            // Row data starts after the 4-byte row count; unlike loadTerrain, the offset here is
            // advanced after each read, not before it.
            int offset2 = 0 + 4;
            for (int i = 0; i < ret.length; i++) {
                ret[i] = new long[Engine.readInt(pData, offset2)];
                offset2 += 4;
                for (int j = 0; j < ret[i].length; j++) {
                    ret[i][j] = Engine.readLong(pData, offset2);
                    offset2 += 8;
                }
            }
        }
        return ret;
    }

    public static int getLevelCost(int pLevel) {
        // Row pLevel - 1 of data table 0 describes level pLevel: column 0 is the levelUpExp
        // threshold, column 1 is read here and column 2 by getLevelScore. pLevel must be at least
        // 1.
        return ((int[][]) GameScreen.dataTables[0])[pLevel - 1][1];
    }

    /**
     * Runs one step of the load sequence picked by GameScreen.mode; tickGame calls it with
     * loadStep and then advances, so the steps of a mode run in ascending order, one per tick. A
     * step without a case, such as 9 in mode 1 or 3, 4, 5 and 8 in mode 2, does nothing but still
     * takes a tick.
     */
    public static void runStep(int step) throws Exception {
        // cDQ gets one decelerate call with Engine.frameTime per step, and playQueuedEntries
        // repeats that per queued sheet, so it still advances during long steps.
        if (GameScreen.cDQ != null) {
            GameScreen.cDQ.decelerate(Engine.frameTime);
        }
        if (GameScreen.mode == 1) {
            switch (step) {
                case 0:
                    // Resources left from state 9 are released first; unless the previous state
                    // was 2, the header and Tree record are saved and TaskManager's layers set up.
                    // Sheet 17 is queued up front when missing and again in the list below, so it
                    // can be requested twice.
                    if (GameScreen.currentState == 9) {
                        GameScreen.releaseFightResources();
                    }
                    if (GameScreen.frameSets[1][17] == null) {
                        queueAction(1, 17);
                    }
                    if (GameScreen.priorState != 2) {
                        saveRmsHeader();
                        TaskManager.initLayers();
                    }
                    queueAction(1, 5);
                    queueAction(1, 2);
                    queueAction(1, 3);
                    queueAction(1, 22);
                    queueAction(1, 25);
                    queueAction(1, 8);
                    queueAction(1, 9);
                    queueAction(1, 10);
                    queueAction(1, 11);
                    queueAction(1, 12);
                    queueAction(1, 13);
                    queueAction(1, 14);
                    queueAction(1, 15);
                    queueAction(1, 16);
                    queueAction(1, 27);
                    queueAction(1, 30);
                    queueAction(1, 34);
                    queueAction(1, 38);
                    queueAction(1, 39);
                    queueAction(1, 40);
                    queueAction(1, 42);
                    queueAction(1, 43);
                    queueAction(1, 47);
                    queueAction(1, 51);
                    queueAction(1, 21);
                    queueAction(1, 20);
                    queueAction(1, 23);
                    queueAction(1, 4);
                    queueAction(1, 24);
                    queueAction(1, 17);
                    queueAction(1, 7);
                    queueAction(1, 18);
                    queueAction(1, 32);
                    queueAction(1, 50);
                    queueAction(1, 54);
                    queueAction(1, 55);
                    LevelLogic.loadAnimationData();
                    break;
                case 1:
                    GameActions.loadAllTables();
                    break;
                case 2:
                    loadAllState();
                    break;
                case 3:
                    Engine.a("/2", 1, 0);
                    break;
                case 4:
                    // All sounds not yet loaded are read from /4; the upper bound 92 is clamped to
                    // 91, so ids 0 to 91 are covered.
                    setLoadingText("LOADING SOUNDS");
                    preloadSounds(0, 92);
                    // When sound 23 is not yet in use, it is loaded for priorState 1 and started for priorState
                    // 1 or 2.
                    if (!GameScreen.isChannelOn(23)) {
                        if (GameScreen.priorState == 1 && !MediaManager.isLoaded(23)) {
                            preloadSounds(23, 23);
                        }
                        if (GameScreen.priorState == 1 || GameScreen.priorState == 2) {
                            GameScreen.playSound(23, false);
                            break;
                        }
                    }
                    break;
                case 5:
                    GameActions.initTimers();
                    break;
                case 6:
                    LevelLogic.loadRecordTables();
                    TaskManager.loadResources();
                    break;
                case 7:
                    // Coming from state 2 resets LevelLogic's game state. With no ready player
                    // unit the player state is rebuilt and trigger 0 is queued. levelUpExp is read
                    // from row values[7] - 1, so the level must be at least 1 by this step.
                    if (GameScreen.priorState == 2) {
                        LevelLogic.resetGameState();
                    }
                    if (!GameScreen.isPlayerUnitReady()) {
                        resetGameState();
                        LevelLogic.enqueueTrigger(0);
                    }
                    GameScreen.levelUpExp = ((int[][]) GameScreen.dataTables[0])[GameScreen.player.values[7] - 1][0];
                    break;
                case 8:
                    // Task queues are kept only on a return from state 9. After the crew is
                    // restored, either the saved game state is loaded or, with no ready player
                    // unit, the unlock table is built fresh.
                    if (GameScreen.priorState != 9) {
                        TaskManager.resetQueues();
                    }
                    GameLoop.restoreCrew();
                    if (GameScreen.isPlayerUnitReady()) {
                        LevelLogic.loadGameState();
                    } else {
                        GameLoop.initUnlockTable();
                    }
                    break;
                case 10:
                    showMainMenu();
                    break;
                case 11:
                    // The map comes from resource file /9, which is closed again right after
                    // loadMap, followed by a garbage collection.
                    Engine.openResource("/9");
                    loadMap();
                    Engine.closeResource();
                    Engine.collectGarbage();
                    break;
                case 12:
                    if (GameScreen.sheetLoadQueue == null) {
                        // sheetLoadQueue exists only from step 12 until step 13 drops it. queueEntry and
                        // playQueuedEntry index it, so they must not run outside that window. It
                        // has 400 rows of 4 shorts.
                        GameScreen.sheetLoadQueue = new short[400][4];
                    }
                    // Sheets 0 to 30 of set 3 that are not loaded and for which GameScreen.b
                    // returns false are queued here, and 31 to 62 in step 13, so the 63 sheets are
                    // split over two ticks.
                    for (int i = 0; i < 31; i++) {
                        if (!GameScreen.isSheetLoaded(3, i) && !GameScreen.b((byte) 3, (short) i)) {
                            queueEntry((byte) 3, i);
                        }
                    }
                    playQueuedEntries();
                    // When sheet 32 of set 3 exists it gets image 1 of resource file /25; the file
                    // open before is closed first and another collection runs before and after.
                    if (GameScreen.frameSets[3][32] != null) {
                        Engine.closeResource();
                        Engine.collectGarbage();
                        Engine.openResource("/25");
                        GameScreen.frameSets[3][32].setImageData(1, Engine.readResource(1));
                        Engine.closeResource();
                        Engine.collectGarbage();
                        break;
                    }
                    break;
                case 13:
                    for (int i = 31; i < 63; i++) {
                        if (!GameScreen.isSheetLoaded(3, i) && !GameScreen.b((byte) 3, (short) i)) {
                            queueEntry((byte) 3, i);
                        }
                    }
                    playQueuedEntries();
                    // Entries that W has not accepted by now are dropped along with the queue.
                    GameScreen.sheetLoadQueue = (short[][]) null;
                    break;
                case 14:
                    // Steps 14 to 17 queue set-4 sheets 1 and 0 and give them image data: sheet 0
                    // gets image 1 of /24 in both step 15 and step 17, and sheet 1 gets image 0 of
                    // /21 in step 16.
                    Engine.closeResource();
                    Engine.collectGarbage();
                    queueAction(4, 1);
                    break;
                case 15:
                    queueAction(4, 0);
                    Engine.closeResource();
                    if (GameScreen.frameSets[4][0] != null) {
                        Engine.openResource("/24");
                        GameScreen.frameSets[4][0].setImageData(1, Engine.readResource(1));
                        Engine.closeResource();
                        break;
                    }
                    break;
                case 16:
                    if (GameScreen.frameSets[4][1] != null) {
                        Engine.openResource("/21");
                        GameScreen.frameSets[4][1].setImageData(0, Engine.readResource(0));
                        Engine.closeResource();
                        break;
                    }
                    break;
                case 17:
                    if (GameScreen.frameSets[4][0] != null) {
                        Engine.openResource("/24");
                        GameScreen.frameSets[4][0].setImageData(1, Engine.readResource(1));
                        Engine.closeResource();
                    }
                    Engine.closeResource();
                    Engine.collectGarbage();
                    break;
                case 18:
                    // After a fight, state 9, the map is reloaded from /9 before the layers for
                    // area 0 are allocated and /8 is opened for the area-0 script.
                    if (GameScreen.priorState == 9) {
                        Engine.openResource("/9");
                        loadMap();
                        Engine.closeResource();
                    }
                    ViewHelper.allocateLayers(0);
                    Engine.openResource("/8");
                    // When GameScreen.isPlayerUnitReady() holds, entities come from cun through
                    // applyScriptToLevel. Otherwise runLevelScript spawns them from the script.
                    if (GameScreen.isPlayerUnitReady()) {
                        applyScriptToLevel(0, 0, GameScreen.player);
                    } else {
                        runLevelScript(0);
                    }
                    Engine.closeResource();
                    break;
                case 19:
                    // Runs after step 18's entity setup, so saved terrain replaces what
                    // runLevelScript derived, and collision states for area 0 are refreshed from
                    // the final layout.
                    loadTerrain();
                    CollisionUtil.updateStatesFor(0);
                    break;
                case 20:
                    // Steps 20 to 22 only close the open resource file, one tick each.
                    Engine.closeResource();
                    break;
                case 21:
                    Engine.closeResource();
                    break;
                case 22:
                    Engine.closeResource();
                    break;
                case 23:
                    // The decrement and increment cancel out, so this step leaves loadStep unchanged.
                    GameScreen.loadStep--;
                    GameScreen.loadStep++;
                    break;
                case 24:
                    if (GameScreen.cqi) {
                        if (!TaskManager.hasQueuedTasks()) {
                            GameScreen.showMessageWithCode(3, LevelLogic.getText(314), 45);
                        }
                        // This undoes the increment that tickGame applies after the call, so step
                        // 24 runs again on every tick while cqi holds. The message above is raised
                        // each time unless TaskManager.hasQueuedTasks() returns true.
                        GameScreen.loadStep--;
                        break;
                    }
                    break;
                case 25:
                    // Entity globals are updated before movement, as the last listed step of this
                    // sequence.
                    Entity.updateGlobals();
                    Entity.updateMove();
                    break;
                default:
                    break;
            }
        } else if (GameScreen.mode == 0) {
            switch (step) {
                case 0:
                    // Front-end load: set-1 sheets 0, 1, 21 and 23 are queued, and the two cmP
                    // frames are taken from sheet 23 of set 1 with dQ(88, 0) and dQ(85, 0) if
                    // either is still null. frameSets[1][23] is used directly, so that sheet must
                    // exist by then.
                    queueAction(1, 0);
                    queueAction(1, 1);
                    queueAction(1, 21);
                    queueAction(1, 23);
                    if (GameScreen.cmP[0] == null || GameScreen.cmP[1] == null) {
                        GameScreen.cmP[0] = GameScreen.frameSets[1][23].dQ(88, 0);
                        GameScreen.cmP[1] = GameScreen.frameSets[1][23].dQ(85, 0);
                        break;
                    }
                    break;
                case 3:
                    // Steps 3 and 4 use the same locale test: for locales 7, 9, 15, 16 and 17 the
                    // set-0 sheets 1 and 2 are neither queued nor given char maps, so step 4 only
                    // touches sheets that step 3 queued.
                    Engine.openResource("/3");
                    if (!(GameScreen.localeIndex == 17 || GameScreen.localeIndex == 7 || GameScreen.localeIndex == 9 || GameScreen.localeIndex == 16 || GameScreen.localeIndex == 15)) {
                        queueAction(0, 1);
                        queueAction(0, 2);
                    }
                    Engine.closeResource();
                    break;
                case 2:
                    // Runs before step 3 although written after it; loading RMSHeader sets
                    // localeIndex, which steps 3 to 5 then read.
                    loadRmsHeader();
                    break;
                case 4:
                    Engine.openResource("/3");
                    if (!(GameScreen.localeIndex == 17 || GameScreen.localeIndex == 7 || GameScreen.localeIndex == 9 || GameScreen.localeIndex == 16 || GameScreen.localeIndex == 15)) {
                        int[] Map_InViewportA = (int[]) Engine.readIntArray(4);
                        int[] Map_InViewportB = (int[]) Engine.readIntArray(5);
                        GameScreen.frameSets[0][1].setCharMap(Map_InViewportA);
                        GameScreen.frameSets[0][2].setCharMap(Map_InViewportB);
                    }
                    Engine.closeResource();
                    break;
                case 5:
                    // Text tables 0 to 13 are loaded except 10, with 5 before 4;
                    // clearLoadingPrefix runs after the last of them.
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 0);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 1);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 2);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 3);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 5);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 4);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 6);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 7);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 8);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 9);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 11);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 12);
                    LevelLogic.loadTextTable(GameScreen.localeIndex, 13);
                    GameScreen.clearLoadingPrefix();
                    break;
                case 6:
                    // Opens /0 and prepares 92 sound slots, then loads only sounds 60 to 62, the
                    // three named as menu sounds in getSoundName.
                    loadCommonSounds();
                    preloadSounds(60, 62);
                    break;
                default:
                    break;
            }
        } else if (GameScreen.mode == 2) {
            switch (step) {
                case 0:
                    // Leaving for another area releases set-1 slots 24, 19 and 54 and the map
                    // effect pool. Returning to area 0 instead queues set-1 sheet 54 and set-3
                    // sheet 11 again.
                    if (GameScreen.currentPlayer != 0) {
                        releaseSlot(1, 24);
                        releaseSlot(1, 19);
                        if (GameScreen.mapEffectPool != null) {
                            GameScreen.mapEffectPool.release();
                            GameScreen.mapEffectPool = null;
                            GameScreen.cqT = 0;
                        }
                        releaseSlot(1, 54);
                        break;
                    }
                    queueAction(1, 54);
                    // the Vikings' sheet (Entity.createMarker), which the area change released
                    // (BattleLogic.enterStage)
                    queueAction(3, 11);
                    break;
                case 1:
                    showMainMenu();
                    break;
                case 2:
                    // Back in area 0, layers 0 to 6 of entityGrid[1] are emptied; units in layer 1
                    // first dispose overlay3 and drop the reference before their array is cleared.
                    if (GameScreen.currentPlayer == 0) {
                        if (Entity.entityGrid[1][0] != null) {
                            Entity.clearArray(Entity.entityGrid[1][0]);
                        }
                        if (Entity.entityGrid[1][1] != null) {
                            for (int i = 0; i < Entity.entityGrid[1][1].length; i++) {
                                if (!(Entity.entityGrid[1][1][i] == null || ((Unit) Entity.entityGrid[1][1][i]).overlay3 == null)) {
                                    ((Unit) Entity.entityGrid[1][1][i]).overlay3.dispose();
                                    ((Unit) Entity.entityGrid[1][1][i]).overlay3 = null;
                                }
                            }
                            Entity.clearArray(Entity.entityGrid[1][1]);
                        }
                        if (Entity.entityGrid[1][2] != null) {
                            Entity.clearArray(Entity.entityGrid[1][2]);
                        }
                        if (Entity.entityGrid[1][3] != null) {
                            Entity.clearArray(Entity.entityGrid[1][3]);
                        }
                        if (Entity.entityGrid[1][4] != null) {
                            Entity.clearArray(Entity.entityGrid[1][4]);
                        }
                        if (Entity.entityGrid[1][5] != null) {
                            Entity.clearArray(Entity.entityGrid[1][5]);
                        }
                        if (Entity.entityGrid[1][6] != null) {
                            Entity.clearArray(Entity.entityGrid[1][6]);
                        }
                    }
                    // The map for the new currentPlayer is read from /9, and set-1 sheet 24 is
                    // queued whichever way the change goes.
                    Engine.openResource("/9");
                    loadMap();
                    Engine.closeResource();
                    queueAction(1, 24);
                    break;
                case 6:
                    // The script runs only for an area other than 0 and only when priorState is not 13.
                    if (!(GameScreen.priorState == 13 || GameScreen.currentPlayer == 0)) {
                        Engine.openResource("/8");
                        ViewHelper.allocateLayers(GameScreen.currentPlayer);
                        runLevelScript(GameScreen.currentPlayer);
                        Engine.closeResource();
                        break;
                    }
                    // Back in the player's own area: its objects, which stayed in their layers,
                    // are the listed ones again (the other area's allocateLayers emptied the list
                    // and its script listed its own); the corner, set up for the other area,
                    // closes, so that the park's enter opens it set up for this one.
                    if (GameScreen.currentPlayer == 0 && Entity.unitList != null) {
                        TaskManager.setLayerState(64, false, false);
                        Entity.clearUnitList();
                        for (int layer = 0; layer < Entity.entityGrid[0].length; layer++) {
                            for (int i = 0; Entity.entityGrid[0][layer] != null && i < Entity.entityGrid[0][layer].length; i++) {
                                if (Entity.entityGrid[0][layer][i] != null) {
                                    Entity.entityGrid[0][layer][i].listSlot = Entity.unitCount;
                                    Entity.unitList[Entity.unitCount++] = Entity.entityGrid[0][layer][i];
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    // Area 0 restores saved terrain and refreshes collision slot 0; every other
                    // area refreshes slot 1. The camera then jumps to the position saved for the
                    // area, which type-14 script records set.
                    if (GameScreen.currentPlayer == 0) {
                        loadTerrain();
                        CollisionUtil.updateStatesFor(0);
                    } else {
                        CollisionUtil.updateStatesFor(1);
                    }
                    GameScreen.cameraX = GameScreen.areaCameraX[GameScreen.currentPlayer];
                    GameScreen.cameraY = GameScreen.areaCameraY[GameScreen.currentPlayer];
                    SpriteLayer.scrollTo(0, GameScreen.cameraX, GameScreen.cameraY);
                    break;
                case 9:
                    GameLoop.updateFrame();
                    break;
                default:
                    break;
            }
        } else if (GameScreen.mode == 3) {
            switch (step) {
                case 0:
                    // Mode 3 has a single step, and the return ends runStep at once.
                    initLayers();
                    return;
                default:
                    return;
            }
        } else if (GameScreen.mode == 4) {
            switch (step) {
                case 0:
                    // Minigame load: step 0 frees the map effect pool, set-2 slot 0 and the map
                    // data; step 2 sets up the minigame's sprite layers and closes the open
                    // resource file.
                    Engine.log("===============LOADING_MINIGAME_TREAT_CATCH_LAYERS=================0");
                    if (GameScreen.mapEffectPool != null) {
                        GameScreen.mapEffectPool.release();
                        GameScreen.mapEffectPool = null;
                        GameScreen.cqT = 0;
                    }
                    releaseMinigame();
                    GameScreen.releaseMapData();
                    break;
                case 2:
                    Engine.log("===============LOADING_MINIGAME_TREAT_CATCH_LAYERS=================2");
                    initMinigameLayers();
                    Engine.closeResource();
                    break;
                default:
                    break;
            }
        } else if (GameScreen.mode == 5) {
            switch (step) {
                case 0:
                    // Mode 5's only step switches off flag 18 at CellRenderer entry (1, 3) and
                    // disables entries (1, 1) and (1, 2).
                    CellRenderer.setFlag18(1, 3, false);
                    CellRenderer.setCellEnabled(1, 1, false);
                    CellRenderer.setCellEnabled(1, 2, false);
                    break;
                default:
                    break;
            }
        } else if (GameScreen.mode == 7) {
            switch (step) {
                case 0:
                    // New-game reset. Step 0 drops the menu rows and any selection, empties the
                    // entity grids of every area, resets the camera, puts currentPlayer back to 0
                    // and takes levelUpExp from row 0, the level-1 threshold.
                    int i;
                    if (!GameScreen.isChannelOn(23) && GameScreen.musicOn) {
                    }
                    if (GameScreen.cJL != null) {
                        GameScreen.cJL = null;
                        GameScreen.cJM = null;
                    }
                    GameScreen.menuRowCommands = null;
                    GameScreen.menuRowLabels = null;
                    GameScreen.menuRowSheets = null;
                    GameScreen.menuRowFrames = null;
                    GameScreen.menuRowAnims = null;
                    GameScreen.menuRowCodes = null;
                    GameScreen.cBI = new byte[3];
                    GameScreen.cBJ = new String[3];
                    releaseSlot(1, 58);
                    // A move or placement in progress is ended before the entities are cleared:
                    // mode 1 drops the selected sprite and mode 2 confirms the selection.
                    if (Entity.currentMode == 1) {
                        MapActions.dropSelectedSprite();
                    } else if (Entity.currentMode == 2) {
                        MapActions.confirmSelection();
                    }
                    if (GameScreen.priorState != 9) {
                        Entity.deselect(true);
                    }
                    ViewHelper.clearVisibleSprites();
                    GameScreen.currentPlayer = 0;
                    // Layers 0 to 4 and 6 of each area's grid are cleared; layer 5 is left as it
                    // is.
                    for (i = 0; i < Entity.entityGrid.length; i++) {
                        if (Entity.entityGrid[i][0] != null) {
                            Entity.clearArray(Entity.entityGrid[i][0]);
                        }
                        if (Entity.entityGrid[i][1] != null) {
                            Entity.clearArray(Entity.entityGrid[i][1]);
                        }
                        if (Entity.entityGrid[i][2] != null) {
                            Entity.clearArray(Entity.entityGrid[i][2]);
                        }
                        if (Entity.entityGrid[i][3] != null) {
                            Entity.clearArray(Entity.entityGrid[i][3]);
                        }
                        if (Entity.entityGrid[i][4] != null) {
                            Entity.clearArray(Entity.entityGrid[i][4]);
                        }
                        if (Entity.entityGrid[i][6] != null) {
                            Entity.clearArray(Entity.entityGrid[i][6]);
                        }
                    }
                    GameScreen.resetCamera();
                    Entity.buildingList = null;
                    Entity.unitList = null;
                    GameScreen.cor = true;
                    GameScreen.treeRoot = 0;
                    GameScreen.cEk = false;
                    GameScreen.crw = 0;
                    GameScreen.crx = 0;
                    GameScreen.levelUpExp = ((int[][]) GameScreen.dataTables[0])[0][0];
                    break;
                case 1:
                    showMainMenu();
                    Engine.closeResource();
                    Engine.openResource("/9");
                    loadMap();
                    Engine.closeResource();
                    break;
                case 2:
                    // loadingPending stays true until step 8, so loadTerrain, readLongTable and
                    // loadTreeAndTime ignore the saved records while the new game is built.
                    GameScreen.loadingPending = true;
                    GameActions.loadAllTables();
                    GameScreen.cnC = 0;
                    GameScreen.cnD = 0;
                    GameScreen.cnE = (long) 0;
                    GameScreen.resetWorldClock();
                    break;
                case 3:
                    loadAllState();
                    break;
                case 4:
                    // Player state, world data and LevelLogic's state are reset and trigger 0 is
                    // queued, the same opening mode 1 step 7 uses on a first start.
                    resetGameState();
                    LevelLogic.resetGameState();
                    LevelLogic.enqueueTrigger(0);
                    break;
                case 5:
                    GameLoop.restoreCrew();
                    GameScreen.crI = null;
                    GameLoop.initUnlockTable();
                    break;
                case 6:
                    // Fight resources are released if the previous state was 9, then area
                    // currentPlayer, which is 0 after step 0, is spawned from its script in /8.
                    if (GameScreen.priorState == 9) {
                        GameScreen.releaseFightResources();
                    }
                    Engine.openResource("/8");
                    ViewHelper.allocateLayers(GameScreen.currentPlayer);
                    runLevelScript(GameScreen.currentPlayer);
                    Engine.closeResource();
                    break;
                case 7:
                    // loadTerrain returns early here because loadingPending is still set, so the
                    // layout the script just produced stays.
                    loadTerrain();
                    CollisionUtil.updateStatesFor(0);
                    queueAction(1, 24);
                    break;
                case 8:
                    // Header, Tree record, terrain and timers are saved before loadingPending is
                    // cleared, so the new game is on record when normal loading resumes.
                    saveRmsHeader();
                    GameScreen.loadingPending = false;
                    break;
                default:
                    break;
            }
            return;
        }
    }

    public static void loadTreeAndTime() {
        // Rebuilds the player tree from the Tree record and sets the timing fields from the
        // RealTime record, which holds a long at offset 0 read as savedRealTime, a long at 8 and a
        // long at 16 read as elapsedMillis.
        GameScreen.player = TreeNode.fromBytes(Engine.readRecord("Tree"));
        GameScreen.elapsedMillis = (short) (GameScreen.player.values[13] * 1000);
        long t = 0;
        byte[] RealTime_rs = Engine.readRecord("RealTime");
        // With cqo set, or with no saved time, the current time becomes both savedRealTime and sessionStartTime and no
        // catch-up is applied.
        if (GameScreen.loadingPending || RealTime_rs == null) {
            t = new Date().getTime();
            GameScreen.savedRealTime = t;
            GameScreen.sessionStartTime = t;
            GameScreen.saveRealTime();
        } else {
            Date now = new Date();
            t = now.getTime();
            GameScreen.savedRealTime = Engine.readLong(RealTime_rs, 0);
            GameScreen.sessionStartTime = t;
            // A new park stores the time at once and skips the catch-up, including the streak
            // update and the values[21] decrement.
            if (GameScreen.isNewPark) {
                GameScreen.saveRealTime();
            } else {
                long pendingSpawn = (t - GameScreen.savedRealTime) / 1000L;
                long time2 = pendingSpawn / 60;
                if (pendingSpawn < 1) {
                    pendingSpawn = 2;
                }
                if (pendingSpawn > 1) {
                    time2++;
                }
                // Example: a long of 125000 at offset 8 gives 125 seconds, then 2 whole minutes,
                // plus 1 for being over one second, so time3 is 3 and goes to updateDailyStreak
                // with values[37] and today's weekday index.
                pendingSpawn = Engine.readLong(RealTime_rs, 8) / 1000L;
                long time3 = pendingSpawn / 60;
                if (pendingSpawn > 1) {
                    time3++;
                }
                GameLoop.updateDailyStreak(time3, GameScreen.player.values[37], GameLoop.dayOfWeekIndex(now));
                short[] sArr = GameScreen.player.values;
                // Each load of a park that is not new lowers values[21] by one.
                sArr[21] = (short) (sArr[21] - 1);
            }
            if (!GameScreen.awayTimeAdded) {
                short[] sArr2 = GameScreen.player.values;
                // The elapsed milliseconds are added only once per session, guarded by awayTimeAdded. The
                // sum is narrowed to a short, so only its low 16 bits remain: adding 40000 to 0
                // stores -25536.
                sArr2[17] = (short) (int) (((long) sArr2[17]) + (t - GameScreen.savedRealTime));
                GameScreen.awayTimeAdded = true;
            }
        }
        // When a saved time exists, cmG ends as the long at offset 16, which replaces the value
        // derived from values[13] at the top.
        if (RealTime_rs != null) {
            GameScreen.elapsedMillis = Engine.readLong(RealTime_rs, 16);
        }
    }

    /**
     * Writes the layout readLongTable reads back. A null table becomes four zero bytes, a row
     * count of 0, which readLongTable turns back into null.
     */
    static byte[] serializeTable(long[][] pTable) {
        int i;
        int offset = 0;
        byte[] ret = (byte[]) null;
        if (pTable == null) {
            ret = new byte[4];
            Engine.writeInt(ret, 0, 0);
        } else {
            int total = 4;
            for (i = 0; i < pTable.length; i++) {
                // Each row adds 4 bytes for its length and 8 per value, on top of the 4-byte row
                // count: rows of 3 and 0 values make 4 + 28 + 4 = 36 bytes.
                total = (total + 4) + (8 * pTable[i].length);
            }
            ret = new byte[total];
            Engine.writeInt(ret, offset, pTable.length);
            offset += 4;
            for (i = 0; i < pTable.length; i++) {
                Engine.writeInt(ret, offset, pTable[i].length);
                offset += 4;
                for (int j = 0; j < pTable[i].length; j++) {
                    Engine.writeLong(ret, offset, pTable[i][j]);
                    offset += 8;
                }
            }
        }
        return ret;
    }

    public static void clearTempState() {
        // The screen goes back to no screen, -1, with both redraw flags raised, and cnW, cnX and
        // activeIds are dropped.
        GameScreen.currentScreenId = -1;
        GameScreen.needsRedraw = true;
        GameScreen.forceRedraw = true;
        GameScreen.bypassActive = false;
        GameScreen.clipActive = false;
        if (GameScreen.cnW != null) {
            GameScreen.cnW = null;
        }
        if (GameScreen.cnX != null) {
            GameScreen.cnX = null;
        }
        if (GameScreen.activeIds != null) {
            GameScreen.activeIds = null;
        }
    }

    static void flushResources() {
        clearOverlay();
    }

    public static void playSfx(int pSfx) {
        GameScreen.playSound(pSfx, false);
    }

    public static void stopSound(int pChannel) {
        MediaManager.stop(pChannel);
    }

    public static void spendTimeSlot(int pSlots) {
        // Below level 40, the experience pair values[8..9] is copied into values[10..11] and
        // pSlots is then added to values[8..9], so the second pair holds the value before the
        // gain. At level 40 or above nothing changes and no save is queued.
        if (GameScreen.player.values[7] < 40) {
            int result;
            GameScreen.player.values[10] = GameScreen.player.values[8];
            GameScreen.player.values[11] = GameScreen.player.values[9];
            result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[8] << 16) | (GameScreen.player.values[9] & 65535))) + pSlots);
            GameScreen.player.values[8] = (short) (result >> 16);
            GameScreen.player.values[9] = (short) (result & 65535);
            // GameScreens2 receives the current levelUpExp, as last set by advanceLevel or
            // runStep, after the gain.
            GameScreens2.setPendingIndex(GameScreen.levelUpExp);
            refreshTreeStats();
        }
    }

    public static void flushPendingSaves() {
        // Only when at least one save is pending are the session slots, timers and flags cleared
        // and the tree saved; the counter goes back to 0 after the write.
        if (GameScreen.pendingTreeSaves > 0) {
            GameScreen.clearSessionSlots();
            GameScreen.clearSessionTimers();
            GameScreen.clearSessionFlags();
            saveTreeData();
            GameScreen.pendingTreeSaves = 0;
        }
    }

    public static void addResource(int pAmount) {
        // Adds to the same balance pair that deductBalance checks and lowers, with no bound; a
        // negative pAmount lowers it.
        int result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[5] << 16) | (GameScreen.player.values[6] & 65535))) + pAmount);
        GameScreen.player.values[5] = (short) (result >> 16);
        GameScreen.player.values[6] = (short) (result & 65535);
        refreshTreeStats();
    }

    /**
     * The range is inclusive and clamped to 0 to 91 on both ends; a start past the end after
     * clamping does nothing. Example: (-5, 200) unloads every loaded id from 0 to 91.
     */
    static void unloadSounds(int Sound_begin, int Sound_Multiple) throws Exception {
        int i;
        if (Sound_begin < 0) {
            Sound_begin = 0;
        }
        if (Sound_Multiple >= 92) {
            Sound_Multiple = 91;
        }
        if (Sound_begin > Sound_Multiple) {
            return;
        }
        for (i = Sound_begin; i <= Sound_Multiple; i++) {
            if (MediaManager.isLoaded(i)) {
                MediaManager.unloadSound(i);
            }
        }
    }

    static void loadCommonSounds() throws Exception {
        // Resource file /0 is opened and left open; the volume is set to 100 only when Config.bFL
        // is set.
        Engine.openResource("/0");
        MediaManager.initSounds(92);
        if (Config.bFL) {
            MediaManager.setVolume(100);
        }
    }

    public static void saveIfDirty() {
        // Any positive count of pending terrain saves, raised by incrementPending, leads to one
        // saveTerrain call and is then zeroed, so several changes cost one write.
        if (GameScreen.pendingTerrainSaves > 0) {
            saveTerrain();
            GameScreen.pendingTerrainSaves = 0;
        }
    }

    static void markDirty() {
        GameScreen.pendingCredentialSaves++;
    }

    static void flushCredentialTimes() {
        // The counter is zeroed before the write here, whereas saveIfDirty zeroes it after; in
        // both cases a failed write is not retried, because the save methods swallow
        // RecordStoreException.
        if (GameScreen.pendingCredentialSaves > 0) {
            GameScreen.pendingCredentialSaves = 0;
            saveCredentialTimes();
        }
    }

    public static void startFrameLoop() {
        // Only load sequences 0..7 start. loadStepCount takes the step count for the sequence from cqb, and
        // tickGame runs one step per call.
        if (GameScreen.mode > -1 && GameScreen.mode < 8) {
            GameScreen.loadFinished = false;
            GameScreen.loadStarted = true;
            GameScreen.loadStep = 0;
            GameScreen.loadStepCount = GameScreen.cqb[GameScreen.mode];
            GameScreen.cDR = false;
            GameScreen.cDS = 0;
            // The 10 ms sleep pauses the calling thread; an interruption or other exception is
            // ignored.
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }

    static void updateFrameTimers() {
        // elapsedMillis, which saveTreeData stores in values[13] as whole seconds, advances only
        // in states 5, 6, 9, 11, 14 and 15, together with objectives 39 and 40; elapsedTime
        // advances every frame.
        switch (GameScreen.currentState) {
            case (byte) 5:
            case (byte) 6:
            case (byte) 9:
            case (byte) 11:
            case (byte) 14:
            case (byte) 15:
                GameScreen.elapsedMillis += (long) Engine.frameTime;
                TaskManager.updateObjective(40, 0);
                TaskManager.updateObjective(39, 0);
                break;
            default:
                break;
        }
        GameScreen.elapsedTime += Engine.frameTime;
        GameLoop.tickTimers();
        GameLoop.tickCooldowns();
    }

    static void playQueuedEntries() throws Exception {
        // Tries every pending row from head to tail; once the last one succeeds, resetCounters
        // sets the tail to 0 and the loop ends.
        for (int j = GameScreen.sheetQueueHead; j < GameScreen.sheetQueueTail; j++) {
            if (GameScreen.cDQ != null) {
                GameScreen.cDQ.decelerate(Engine.frameTime);
            }
            playQueuedEntry(j);
        }
    }

    static void initMapSize() {
        // Example: 40 columns give originX 960; originY is fixed at 192.
        GameScreen.originX = GameScreen.mapWidth * 24 + 0;
        GameScreen.originY = 192;
    }

    public static void toggleHelp() {
        // Flips sfxOn. Sounds are stopped and sound 60 played only when effects were just switched
        // on; switching them off stops nothing.
        GameScreen.sfxOn = !GameScreen.sfxOn;
        if (GameScreen.sfxOn) {
            clearOverlay();
            GameScreen.playSound(60, false);
        }
    }

    static void playQueuedEntry(int index) throws Exception {
        if (GameScreen.W(GameScreen.sheetLoadQueue[index][0], GameScreen.sheetLoadQueue[index][1], GameScreen.sheetLoadQueue[index][2], GameScreen.sheetLoadQueue[index][3])) {
            // sheetQueueHead counts entries whose W call returned true. When it reaches sheetQueueTail, both counters go
            // back to 0, so the next queueEntry writes row 0.
            GameScreen.sheetQueueHead++;
            if (GameScreen.sheetQueueHead == GameScreen.sheetQueueTail) {
                resetCounters();
            }
        }
    }

    public static void tickGame() throws Exception {
        if (GameScreen.mode != -1) {
            Date start = new Date();
            long t0 = start.getTime();
            // loadStep advances only after runStep returns, so a step that throws leaves the
            // counter unchanged and runs again on the next tick.
            runStep(GameScreen.loadStep);
            start = new Date();
            long t1 = start.getTime();
            GameScreen.loadStep++;
            // loadFinished becomes true once the last step has run, and isReady needs both loadStarted and loadFinished.
            if (GameScreen.loadStep >= GameScreen.loadStepCount) {
                GameScreen.loadFinished = true;
            }
        }
    }

    /**
     * Returns 0 when channel 0 is free, or when the requested id has a smaller rank than the sound
     * on it, which is then stopped; returns -1 when the current sound keeps the channel. Example:
     * asking for 28 (rank 4) while 2 (rank 1) plays gives -1, and asking for 2 while 28 plays
     * stops 28 and gives 0.
     */
    public static int requestSoundPlayback(int id) {
        if (isValidSound(id)) {
            if (!isSoundPlaying(0)) {
                return 0;
            }

            int currentId = MediaManager.getCurrentSound(0);
            Engine.log(new StringBuffer().append("REQUESTED SOUND PRIORITY: ").append(getSoundPriority(id)).toString());
            Engine.log(new StringBuffer().append("CURRENT SOUND PRIORITY: ").append(getSoundPriority(currentId)).toString());
            if (getSoundPriority(id) < getSoundPriority(currentId)) {
                stopSound(0);
                return 0;
            }
        } else {
            if (!isSoundPlaying(0)) {
                return 0;
            }
            if (!isSoundPlaying(0)) {
                return 0;
            }
            if (!isSoundPlaying(0)) {
                return 0;
            }
            if (!isSoundPlaying(0)) {
                return 0;
            }
            int currentId = MediaManager.getCurrentSound(0);
            if (getSoundPriority(id) < getSoundPriority(currentId)) {
                stopSound(0);
                return 0;
            }
            int currentId1 = MediaManager.getCurrentSound(0);
            if (getSoundPriority(id) < getSoundPriority(currentId1)) {
                stopSound(0);
                return 0;
            }
            int currentId2 = MediaManager.getCurrentSound(0);
            if (getSoundPriority(id) < getSoundPriority(currentId2)) {
                stopSound(0);
                return 0;
            }
            int currentId3 = MediaManager.getCurrentSound(0);
            if (getSoundPriority(id) < getSoundPriority(currentId3)) {
                stopSound(0);
                return 0;
            }
        }
        return -1;
    }

    static void saveRmsHeader() {
        // Bytes 0..3 hold qO(), which loadRmsHeader compares. Bytes 5 and 6 are set to 1, byte 10
        // holds cqG, and bytes 13 and 14 hold cnA and cnB narrowed to bytes. All other bytes stay
        // 0. A failed write is ignored, and the tree data and flushTerrainAndTimers() still run.
        byte[] data = new byte[15];
        Engine.writeInt(data, 0, RmsConstants.RMS_VERSION);
        data[5] = (byte) 1;
        data[6] = (byte) 1;
        data[10] = (byte) GameScreen.currentPlayer;
        data[13] = (byte) GameScreen.cnA;
        data[14] = (byte) GameScreen.cnB;
        try {
            Engine.writeRecord("RMSHeader", data);
        } catch (RecordStoreException e) {
        }
        // The Tree record and the terrain and timers are written after the header, so every caller
        // of saveRmsHeader also saves those.
        saveTreeData();
        GameScreen.flushTerrainAndTimers();
    }

    public static void setCurrentScreen(int pScreen) {
        GameScreen.x(pScreen, true);
    }

    public static int getLevelTimeSlot() {
        // Column 2 of the current level's row, read through getLevelScore with values[7].
        return getLevelScore(GameScreen.player.values[7]);
    }

    static void initMapArrays() {
        // The map is treated as square: mapHeight copies mapWidth, taken from col, so with 40
        // columns bufferTable is 40 by 40 whatever com holds.
        GameScreen.mapWidth = GameScreen.col;
        GameScreen.mapHeight = GameScreen.mapWidth;
        GameScreen.bufferTable = new int[GameScreen.mapWidth][GameScreen.mapHeight];
    }

    static void showMainMenu() {
        // Queues set-2 sheet 0, the slot that releaseMinigame frees in mode 4.
        queueAction(2, 0);
    }

    public static void setLoadingText(String pText) {
        GameScreen.loadingText = new StringBuffer().append(GameScreen.loadingTextPrefix).append(pText).toString();
    }

    public static int getSoundChannel(int id) {
        // Ids 1 to 3 map to channel 0; id 0 and every other id to -1.
        switch (id) {
            case 0:
                return -1;
            case 1:
            case 2:
            case 3:
                return 0;
            default:
                return -1;
        }
    }

    public static int getLevelScore(int pLevel) {
        return ((int[][]) GameScreen.dataTables[0])[pLevel - 1][2];
    }

    static void loadAllState() {
        // The tree and times load first, because savedRealTime set by loadTreeAndTime is what
        // GameScreen.d and GameScreen.e receive together with the current time, after achievements
        // and the unlock table.
        loadTreeAndTime();
        loadCredentialTimes();
        GameScreen.attachScriptRecord();
        loadAchievements();
        GameLoop.initUnlockTable();
        long curTime = new Date().getTime();
        GameScreen.d(curTime, GameScreen.savedRealTime);
        GameScreen.e(curTime, GameScreen.savedRealTime);
    }

    public static void spendGems(int pAmount) {
        // Channel 30 is removed before sound 30 is played again. The gem pair values[1..2] is
        // lowered with no check of its value, and objective 17 and event 17 report the amount;
        // addGems mirrors this with 16.
        if (GameScreen.isChannelOn(30)) {
            GameScreen.removeChannel(30);
        }
        GameScreen.playSound(30, false);
        int result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[1] << 16) | (GameScreen.player.values[2] & 65535))) - pAmount);
        GameScreen.player.values[1] = (short) (result >> 16);
        GameScreen.player.values[2] = (short) (result & 65535);
        TaskManager.updateObjective(17, pAmount);
        LevelLogic.dispatchEvent(17, pAmount, -1, -1);
        refreshTreeStats();
    }

    /**
     * State 3 also sets cDW. The change waits in pendingState, with stateChangePending marking it pending.
     */
    public static void requestTransition(int pState) {
        if (pState == 3) {
            GameScreen.cDW = 1;
        }
        GameScreen.pendingState = pState;
        GameScreen.stateChangePending = true;
    }

    public static void releaseSlot(int pSet, int index) {
        // A slot that is already null is left alone, and a released slot is set to null, so a
        // second release does nothing.
        if (GameScreen.frameSets[pSet][index] != null) {
            GameScreen.frameSets[pSet][index].release();
            GameScreen.frameSets[pSet][index] = null;
        }
    }

    public static void saveTreeData() {
        String rs = "Tree";
        // elapsedMillis is stored in whole seconds, so 125400 ms becomes 125. The RealTime record
        // is saved afterwards even if the Tree write failed.
        GameScreen.player.values[13] = (short) ((int) (GameScreen.elapsedMillis / 1000));
        byte[] data = TreeNode.toBytes(GameScreen.player);
        try {
            Engine.writeRecord(rs, data);
        } catch (RecordStoreException e) {
        }
        GameScreen.saveRealTime();
    }

    public static int getSoundGroup(int id) {
        // Ids 0 to 3 map to themselves; any other id gives -1.
        switch (id) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return -1;
        }
    }

    static void saveAchievements() {
        // Counterpart of loadAchievements; a failed write is swallowed.
        byte[] data = GameScreen.buildAchievementsRecord();
        String rs = "ACHIEVEMENTS";
        try {
            Engine.writeRecord(rs, data);
        } catch (RecordStoreException e) {
        }
    }

    static void noOpLoad() {
    }

    static void loadCredentialTimes() {
        // cooldownTable becomes null when the record is missing or empty, while loadingPending is
        // set, or before the player unit is ready.
        GameScreen.cooldownTable = readLongTable(Engine.readRecord("CREDENTIALTIMES"));
        long t = new Date().getTime();
    }

    /**
     * Uses the same clamped inclusive range as unloadSounds. Only sounds not yet loaded are read
     * from /4, and looping is set before each load: on for ids 0 to 26 and off for the rest.
     */
    static void preloadSounds(int Sound_begin, int Sound_Multiple) throws Exception {
        int i;
        if (Sound_begin < 0) {
            Sound_begin = 0;
        }
        if (Sound_Multiple >= 92) {
            Sound_Multiple = 91;
        }
        if (Sound_begin > Sound_Multiple) {
            return;
        }
        for (i = Sound_begin; i <= Sound_Multiple; i++) {
            if (!MediaManager.isLoaded(i)) {
                if (isValidSound(i)) {
                    MediaManager.setLooping(true);
                } else {
                    MediaManager.setLooping(false);
                }
                MediaManager.loadSound("/4", i);
            }
        }
    }

    static void saveCredentialTimes() {
        String rs = "CREDENTIALTIMES";
        byte[] data = serializeTable(GameScreen.cooldownTable);
        try {
            Engine.writeRecord(rs, data);
        } catch (RecordStoreException e) {
        }
    }

    public static void addHealth(int pAmount) {
        // Works on the pair values[3..4] with the same read, add and write path as addResource.
        int result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[3] << 16) | (GameScreen.player.values[4] & 65535))) + pAmount);
        GameScreen.player.values[3] = (short) (result >> 16);
        GameScreen.player.values[4] = (short) (result & 65535);
        refreshTreeStats();
    }

    public static void addGems(int pAmount) {
        // Adds to the gem pair values[1..2] and reports the amount through objective 16 and event
        // 16.
        int result = GameLoop.rotateLeftXor((GameLoop.rotateRightXor((GameScreen.player.values[1] << 16) | (GameScreen.player.values[2] & 65535))) + pAmount);
        GameScreen.player.values[1] = (short) (result >> 16);
        GameScreen.player.values[2] = (short) (result & 65535);
        TaskManager.updateObjective(16, pAmount);
        LevelLogic.dispatchEvent(16, pAmount, -1, -1);
        refreshTreeStats();
    }

    public static void releaseMinigame() {
        releaseSlot(2, 0);
    }

    static void loadRmsHeader() {
        byte[] data = Engine.readRecord("RMSHeader");
        byte numSaveStates = (byte) 0;
        int version = 0;
        if (data != null) {
            version = Engine.readInt(data, 0);
        }
        // minLen is 15, the size saveRmsHeader writes, so a shorter record is refused.
        byte minLen = (byte) (13 + 2);
        // A header is accepted only when it exists, has at least 15 bytes and its first field
        // equals RmsConstants.RMS_VERSION. Otherwise isNewPark is set and restartGame goes through resetWorld,
        // which writes a new header.
        if (data == null || data.length < minLen || version != RmsConstants.RMS_VERSION || numSaveStates == 1) {
            GameScreen.isNewPark = true;
            GameScreen.localeIndex = GameScreen.cmt[0];
            restartGame();
            return;
        }
        // A valid header switches music and effects on and returns to area 0; only bytes 13 and 14
        // are read back, so the area stored in byte 10 is not restored.
        GameScreen.localeIndex = GameScreen.cmt[0];
        GameScreen.musicOn = true;
        GameScreen.sfxOn = true;
        GameScreen.currentPlayer = 0;
        GameScreen.cnA = data[13];
        GameScreen.cnB = data[14];
    }

    public static int getCurrentLevelCost() {
        return getLevelCost(GameScreen.player.values[7]);
    }

    public static void clearOverlay() {
        MediaManager.stopAll();
    }

    public static void incrementPending() {
        GameScreen.pendingTerrainSaves++;
    }

    public static int canPlaySound(int id) {
        // Like requestSoundPlayback without the id check: a free channel 0, or one reporting -1 as
        // its current sound, gives 0, and otherwise 0 comes back only when the requested id has
        // the smaller rank, after the current sound is stopped.
        if (!isSoundPlaying(0)) {
            return 0;
        }
        int currentId = MediaManager.getCurrentSound(0);
        if (currentId == -1) {
            return 0;
        }
        if (getSoundPriority(id) < getSoundPriority(currentId)) {
            stopSound(0);
            return 0;
        }
        return -1;
    }

    static void initMinigameLayers() {
        // Sprite.hr gets 1, then Sprite.dt the same 0 and 1700 that initLayers passes.
        Sprite.hr(1);
        Sprite.dt(0, 1700);
    }

    public static boolean createLayerIfAbsent(int pMap, int pTransIndex, SpriteSheet[] pLayers) throws IOException {
        // Fills pLayers[pMap] at most once, with no pattern layers, overrides or frames, so
        // pTransIndex alone decides transparency; returns true only when a sheet was created.
        if (pLayers[pMap] != null) {
            return false;
        }
        pLayers[pMap] = createLayer(pMap, 0, false, false, false, pTransIndex, 0, 0);
        return true;
    }

    public static boolean isSilentSound(int pSound) {
        // True for every id outside 0 to 26.
        return !isValidSound(pSound);
    }

    public static String getSoundName(int id) {
        // Gives a log name for each id from 0 to 91; ids 0 and 1 share a name.
        switch (id) {
            case 0:
                return "ISound.M_CREDIT";
            case 1:
                return "ISound.M_CREDIT";
            case 2:
                return "ISound.M_INGAME_01";
            case 3:
                return "ISound.M_INGAME_02";
            case 4:
                return "ISound.M_INGAME_03";
            case 5:
                return "ISound.M_INGAME_04";
            case 6:
                return "ISound.M_INGAME_05";
            case 7:
                return "ISound.M_INGAME_06";
            case 8:
                return "ISound.M_INGAME_07";
            case 9:
                return "ISound.M_INGAME_08";
            case 10:
                return "ISound.M_INGAME_09";
            case 11:
                return "ISound.M_INGAME_10";
            case 12:
                return "ISound.M_INGAME_11";
            case 13:
                return "ISound.M_INGAME_12";
            case 14:
                return "ISound.M_INGAME_13";
            case 15:
                return "ISound.M_INGAME_14";
            case 16:
                return "ISound.M_INGAME_15";
            case 17:
                return "ISound.M_INGAME_16";
            case 18:
                return "ISound.M_INGAME_17";
            case 19:
                return "ISound.M_INGAME_18";
            case 20:
                return "ISound.M_INGAME_19";
            case 21:
                return "ISound.M_INGAME_20";
            case 22:
                return "ISound.M_MG_FIGHT";
            case 23:
                return "ISound.M_SPLASH";
            case 24:
                return "ISound.M_VIKING_ATTACK";
            case 25:
                return "ISound.M_VIKING_ATTACK_LOOP";
            case 26:
                return "ISound.M_WIN";
            case 27:
                return "ISound.SFX_BABY_TURN_ADDULT";
            case 28:
                return "ISound.SFX_BUILDING_PLACED";
            case 29:
                return "ISound.SFX_BUILDING_SELECT";
            case 30:
                return "ISound.SFX_BUY";
            case 31:
                return "ISound.SFX_COLLECT_ITEM";
            case 32:
                return "ISound.SFX_COLLECTIBLES_POPUP";
            case 33:
                return "ISound.SFX_DRAGON_LEVEL_UP";
            case 34:
                return "ISound.SFX_EGG_HATCH";
            case 35:
                return "ISound.SFX_EGG_READY";
            case 36:
                return "ISound.SFX_EXPANSION";
            case 37:
                return "ISound.SFX_FACEBOOK";
            case 38:
                return "ISound.SFX_FEED";
            case 39:
                return "ISound.SFX_IDLE_A_ATTACK";
            case 40:
                return "ISound.SFX_IDLE_B_ATTACK";
            case 41:
                return "ISound.SFX_IDLE_B_HAPPY";
            case 42:
                return "ISound.SFX_IDLE_B_RANDOM1PLUS3";
            case 43:
                return "ISound.SFX_IDLE_COSMOS_ATTACK";
            case 44:
                return "ISound.SFX_IDLE_EARTH_ATTACK";
            case 45:
                return "ISound.SFX_IDLE_WATER_ATTACK";
            case 46:
                return "ISound.SFX_IDLE_WATER_HAPPY";
            case 47:
                return "ISound.SFX_IDLE_WIND_ATTACK";
            case 48:
                return "ISound.SFX_IDLE_WIND_RANDOM1PLUS3";
            case 49:
                return "ISound.SFX_IDLE_WIND_RANDOM2";
            case 50:
                return "ISound.SFX_INFO_CLOSE";
            case 51:
                return "ISound.SFX_INFO_OPEN";
            case 52:
                return "ISound.SFX_LAIR_EARTH";
            case 53:
                return "ISound.SFX_LAIR_ENERGY";
            case 54:
                return "ISound.SFX_LAIR_FIRE";
            case 55:
                return "ISound.SFX_LAIR_MYSTIC";
            case 56:
                return "ISound.SFX_LAIR_PLANT";
            case 57:
                return "ISound.SFX_LAIR_WATER";
            case 58:
                return "ISound.SFX_LAIR_WIND";
            case 59:
                return "ISound.SFX_LEVEL_UP";
            case 60:
                return "ISound.SFX_MENU_BUTTON";
            case 61:
                return "ISound.SFX_MENU_CANCEL";
            case 62:
                return "ISound.SFX_MENU_NOSELECT";
            case 63:
                return "ISound.SFX_MENU_POPUP";
            case 64:
                return "ISound.SFX_MG_DRAGON_HURT_1";
            case 65:
                return "ISound.SFX_MG_DRAGON_HURT_2";
            case 66:
                return "ISound.SFX_MG_DRAGON_HURT_3";
            case 67:
                return "ISound.SFX_MG_DRAGON_HURT_4";
            case 68:
                return "ISound.SFX_MOVE";
            case 69:
                return "ISound.SFX_QUEST_START";
            case 70:
                return "ISound.SFX_READY";
            case 71:
                return "ISound.SFX_SPEED_UP";
            case 72:
                return "ISound.SFX_SPEND_GEMS";
            case 73:
                return "ISound.SFX_STRIP_LEFT_CLOSE";
            case 74:
                return "ISound.SFX_STRIP_LEFT_OPEN";
            case 75:
                return "ISound.SFX_STRIP_RIGHT_CLOSE";
            case 76:
                return "ISound.SFX_STRIP_RIGHT_OPEN";
            case 77:
                return "ISound.SFX_VIKING_CLICK";
            case 78:
                return "ISound.SFX_ZOOM_IN";
            case 79:
                return "ISound.SFX_ZOOM_OUT";
            case 80:
                return "ISound.SFX_COUNTRY_AMBIENCE";
            case 81:
                return "ISound.SFX_BATTLE_BUBBLES";
            case 82:
                return "ISound.SFX_BATTLE_FIRE";
            case 83:
                return "ISound.SFX_BATTLE_LASER";
            case 84:
                return "ISound.SFX_BATTLE_LIGHTNING";
            case 85:
                return "ISound.SFX_BATTLE_PLANT_SLASH";
            case 86:
                return "ISound.SFX_BATTLE_ROCKS";
            case 87:
                return "ISound.SFX_BATTLE_SPINNING_ORBS";
            case 88:
                return "ISound.SFX_BUILDING_UNSELECT";
            case 89:
                return "ISound.SFX_OBSTACLE_SELECT";
            case 90:
                return "ISound.SFX_OBSTACLE_UNSELECT";
            case 91:
                return "ISound.SFX_QUEST_FINISH";
            default:
                return "SOUND DOES NOT EXIST - ADD IT!";
        }
    }

    /**
     * While cursorMoves is set, the cursor moves and is held to x in 0..dcS-30 and y in 44..dcT-70.
     * Hitting an edge scrolls by 25 instead of moving.
     */
    public static void handleDpadInput() {
        if (GameScreen.cursorMoves) {
            // the step grows from 12 to 25 while a direction is held
            if (Engine.isKeyDown(3) || Engine.isKeyDown(10)) {
                // cursorHoldFrames counts the frames a direction has been held. It is 1 on the first frame, so
                // the smaller step applies once.
                GameScreen.cursorHoldFrames++;
                // Keys 3 and 10 move left, 4 and 12 right, 1 and 8 up, 2 and 14 down, and 7, 9, 13
                // and 15 the four diagonals. Only the first matching branch runs, so one direction
                // is taken per frame.
                GameScreen.cursorX += GameScreen.cursorHoldFrames < 2 ? -12 : -25;
                clampPlayerPosition(0);
            } else if (Engine.isKeyDown(4) || Engine.isKeyDown(12)) {
                GameScreen.cursorHoldFrames++;
                GameScreen.cursorX += GameScreen.cursorHoldFrames < 2 ? 12 : 25;
                clampPlayerPosition(1);
            } else if (Engine.isKeyDown(1) || Engine.isKeyDown(8)) {
                GameScreen.cursorHoldFrames++;
                GameScreen.cursorY += GameScreen.cursorHoldFrames < 2 ? -12 : -25;
                clampPlayerPosition(2);
            } else if (Engine.isKeyDown(2) || Engine.isKeyDown(14)) {
                GameScreen.cursorHoldFrames++;
                GameScreen.cursorY += GameScreen.cursorHoldFrames < 2 ? 12 : 25;
                clampPlayerPosition(3);
            } else if (Engine.isKeyDown(7)) {
                // Diagonals clamp each axis right after moving it, so reaching a corner can scroll
                // the camera on both axes in one frame.
                GameScreen.cursorHoldFrames++;
                if (GameScreen.cursorHoldFrames < 2) {
                    GameScreen.cursorX -= 12;
                    clampPlayerPosition(0);
                    GameScreen.cursorY -= 12;
                    clampPlayerPosition(2);
                } else {
                    GameScreen.cursorX -= 25;
                    clampPlayerPosition(0);
                    GameScreen.cursorY -= 25;
                    clampPlayerPosition(2);
                }
            } else if (Engine.isKeyDown(9)) {
                GameScreen.cursorHoldFrames++;
                if (GameScreen.cursorHoldFrames < 2) {
                    GameScreen.cursorX += 12;
                    clampPlayerPosition(1);
                    GameScreen.cursorY -= 12;
                    clampPlayerPosition(2);
                } else {
                    GameScreen.cursorX += 25;
                    clampPlayerPosition(1);
                    GameScreen.cursorY -= 25;
                    clampPlayerPosition(2);
                }
            } else if (Engine.isKeyDown(13)) {
                GameScreen.cursorHoldFrames++;
                if (GameScreen.cursorHoldFrames < 2) {
                    GameScreen.cursorX -= 12;
                    clampPlayerPosition(0);
                    GameScreen.cursorY += 12;
                    clampPlayerPosition(3);
                } else {
                    GameScreen.cursorX -= 25;
                    clampPlayerPosition(0);
                    GameScreen.cursorY += 25;
                    clampPlayerPosition(3);
                }
            } else if (Engine.isKeyDown(15)) {
                GameScreen.cursorHoldFrames++;
                if (GameScreen.cursorHoldFrames < 2) {
                    GameScreen.cursorX += 12;
                    clampPlayerPosition(1);
                    GameScreen.cursorY += 12;
                    clampPlayerPosition(3);
                } else {
                    GameScreen.cursorX += 25;
                    clampPlayerPosition(1);
                    GameScreen.cursorY += 25;
                    clampPlayerPosition(3);
                }
            } else {
                // Any frame without a direction key resets the hold count, so the next press
                // starts with the 12-pixel step again.
                GameScreen.cursorHoldFrames = 0;
            }
            // Here cursorValid can only become false; placePlayerStart sets it back to true.
            if (GameScreen.cursorX < 0 || GameScreen.cursorX > DisplayInfo.SCREEN_W - 30 || GameScreen.cursorY < 44 || GameScreen.cursorY > (DisplayInfo.SCREEN_H - 30) - 40) {
                GameScreen.cursorValid = false;
            }
        }
    }

    /**
     * pDir 0 to 3 checks the left, right, top and bottom limit. On a hit the cursor is put back on
     * the limit, the camera scrolls 25 that way, and scrollOffsetXY records the step, x in its
     * high 16 bits and y in its low 16 bits.
     */
    public static void clampPlayerPosition(int pDir) {
        switch (pDir) {
            case 0:
                if (GameScreen.cursorX < 0) {
                    GameScreen.cursorX = 0;
                    GameLoop.scrollCamera(-25, 0);
                    // -1638400 is -25 shifted left by 16, so the high half holds -25 while the low
                    // half keeps the y step; case 1 stores +25 the same way as 1638400.
                    GameScreen.scrollOffsetXY = (GameScreen.scrollOffsetXY & 65535) | -1638400;
                    break;
                }
                break;
            case 1:
                if (GameScreen.cursorX > DisplayInfo.SCREEN_W - 30) {
                    GameScreen.cursorX = DisplayInfo.SCREEN_W - 30;
                    GameLoop.scrollCamera(25, 0);
                    GameScreen.scrollOffsetXY = (GameScreen.scrollOffsetXY & 65535) | 1638400;
                    break;
                }
                break;
            case 2:
                if (GameScreen.cursorY < 44) {
                    GameScreen.cursorY = 44;
                    GameLoop.scrollCamera(0, -25);
                    GameScreen.scrollOffsetXY = (GameScreen.scrollOffsetXY & -65536) | (-25 & 65535);
                    break;
                }
                break;
            case 3:
                if (GameScreen.cursorY > (DisplayInfo.SCREEN_H - 30) - 40) {
                    GameScreen.cursorY = (DisplayInfo.SCREEN_H - 30) - 40;
                    GameLoop.scrollCamera(0, 25);
                    GameScreen.scrollOffsetXY = (GameScreen.scrollOffsetXY & -65536) | 25;
                    break;
                }
                break;
            default:
                break;
        }
        // When no camera target is pending, both pending coordinates -1, the recorded step is
        // cleared at once, so scrollOffsetXY keeps a value only while a pending camera move
        // exists.
        if (GameScreen.pendingCamX == -1 && GameScreen.pendingCamY == -1) {
            GameScreen.scrollOffsetXY = 0;
        }
    }

    /**
     * With Entity.Pe off, or when GameScreen.isPlayerUnitReady() holds, the cursor starts at the screen centre,
     * found by halving dcS and dcT. Oi 2 and 4 use fixed points, and Oi 4 also scrolls by 50
     * first.
     */
    public static void placePlayerStart() {
        if (!Entity.fastMode || GameScreen.isPlayerUnitReady()) {
            GameScreen.cursorX = DisplayInfo.SCREEN_W >> 1;
            GameScreen.cursorY = DisplayInfo.SCREEN_H >> 1;
        } else if (Entity.focusUnit.kind == 2) {
            GameScreen.cursorX = 110;
            GameScreen.cursorY = 230;
        } else if (Entity.focusUnit.kind == 4) {
            GameLoop.scrollCamera(50, 0);
            GameScreen.cursorX = 195;
            GameScreen.cursorY = 175;
        } else {
            GameScreen.cursorX = DisplayInfo.SCREEN_W >> 1;
            GameScreen.cursorY = DisplayInfo.SCREEN_H >> 1;
        }
        // Both flags are set on every path, so handleDpadInput moves the cursor from the next
        // frame on.
        GameScreen.cursorValid = true;
        GameScreen.cursorMoves = true;
    }

    public static int getDirectionFlag(int pDir) {
        // Returns 1 for directions 0 to 3 and 0 for any other value.
        int ret = 0;
        switch (pDir) {
            case 0:
                ret = 1;
                break;
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 1;
                break;
            case 3:
                ret = 1;
                break;
            default:
                break;
        }
        return ret;
    }

    public static int getDirectionIndex(int pDir) {
        // Maps directions 0, 1, 2 and 3 to 0, 1, 2 and 0; any other value gives 0.
        int ret = 0;
        switch (pDir) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 0;
                break;
            default:
                break;
        }
        return ret;
    }

    public static int getDirectionTile(int pDir) {
        // Tile 55 for directions 0 to 2, tile 56 for 3, and 0 for any other value.
        int ret = 0;
        switch (pDir) {
            case 0:
                ret = 55;
                break;
            case 1:
                ret = 55;
                break;
            case 2:
                ret = 55;
                break;
            case 3:
                ret = 56;
                break;
            default:
                break;
        }
        return ret;
    }

    public static void registerSoundKeys() {
        // Rebuilds the key table from scratch: the negative codes -1 to -7 map to logical keys 1
        // to 5, 18 and 19, and twelve positive codes map to 6 to 17. Logical keys 7 to 15 are the
        // ones handleDpadInput reads, 8 up, 10 left, 12 right, 14 down and 7, 9, 13 and 15 as the
        // diagonals.
        Engine.clearKeyMap();
        Engine.mapKey(true, -1, 1);
        Engine.mapKey(true, -3, 3);
        Engine.mapKey(true, -4, 4);
        Engine.mapKey(true, -2, 2);
        Engine.mapKey(true, -5, 5);
        Engine.mapKey(true, -6, 18);
        Engine.mapKey(true, -7, 19);
        Engine.mapKey(true, 114, 7);
        Engine.mapKey(true, 116, 8);
        Engine.mapKey(true, 121, 9);
        Engine.mapKey(true, 102, 10);
        Engine.mapKey(true, 103, 11);
        Engine.mapKey(true, 104, 12);
        Engine.mapKey(true, 118, 13);
        Engine.mapKey(true, 98, 14);
        Engine.mapKey(true, 110, 15);
        Engine.mapKey(true, 109, 6);
        Engine.mapKey(true, 106, 17);
        Engine.mapKey(true, 117, 16);
    }

    static void handleActionKeys() {
        // Screen kind 34 is a horizontal list whose entry n owns cells n*10 and n*10+1 of
        // CellRenderer entry 35; techSelection is the focused entry and scrollOffset its place in
        // a three-slot window, 0 to 2. Keys 5 and 11 activate the entry, and key 19 sends
        // acknowledgement 4 when cBT is not 34.
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 34) {
            // Activation is refused when cell n*10+1 has flag 4, or when ListGrid.NONE_INDEX names
            // another entry; with NONE_INDEX 2, only entry 2 can be activated.
            if (CellRenderer.hasFlag4(35, (GameScreen.techSelection * 10) + 1)) {
                return;
            }
            if (ListGrid.NONE_INDEX >= 0 && ListGrid.NONE_INDEX != GameScreen.techSelection) {
                return;
            }
            GameScreen.techTarget = GameScreen.techSelection;
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            ScreenController.updateTechItem(GameScreen.techTarget, 0, 0, GameScreen.activateEffect);
        } else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 34 && GameScreen.isPlayerUnitReady()) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (GameScreen.cBT != 34) {
                TaskManager.sendTaskAck(34, 4);
            }
            return;
        }
        // This chain is separate from the one above, so a frame in which both 5 and a direction
        // key were pressed handles both.
        if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 34) {
            if (GameScreen.isPlayerUnitReady() && GameScreen.techSelection >= 1) {
                GameScreen.playSound(62, false);
                if (GameScreen.techStates[GameScreen.techSelection] != 0) {
                    GameScreen.selectTechInfo(GameScreen.techSelection);
                }
                // Leaving an entry clears its highlight; when its second cell has flag 4, that
                // cell gets value 2 for property 13 instead of losing flag 1.
                if (CellRenderer.hasFlag4(35, (GameScreen.techSelection * 10) + 1)) {
                    CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                    CellRenderer.setCellValue(35, (GameScreen.techSelection * 10) + 1, 13, 2);
                } else {
                    CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                    CellRenderer.setFlag1(35, (GameScreen.techSelection * 10) + 1, false);
                }
                // Example: at entry 3 in window slot 0, the step gives entry 2 at slot -1, which
                // is pulled back to 0 with scrollPending set, so the list scrolls right by one
                // item width.
                GameScreen.techSelection--;
                GameScreen.scrollOffset--;
                if (GameScreen.techSelection < 0) {
                    GameScreen.techSelection++;
                    GameScreen.scrollOffset++;
                }
                if (GameScreen.scrollOffset < 0) {
                    GameScreen.scrollOffset++;
                    GameScreen.scrollPending = true;
                }
                if (GameScreen.scrollPending) {
                    GameScreen.techList.scrollBy(GameScreen.techList.getItemWidth(1), 0);
                    GameScreen.scrollPending = false;
                }
                GameScreen.focusTechRow();
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                ScreenController.updateTechItem(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
            }
        } else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 34) {
            if (GameScreen.isPlayerUnitReady()) {
                // techSelection + 1 > 0 only requires a non-negative selection before techStates
                // is indexed.
                if (GameScreen.techSelection + 1 > 0 && GameScreen.techStates[GameScreen.techSelection] != 0) {
                    GameScreen.selectTechInfo(GameScreen.techSelection);
                }
                // lockX blocks the right step entirely, including the highlight change.
                if (!GameScreen.techList.lockX) {
                    if (CellRenderer.hasFlag4(35, (GameScreen.techSelection * 10) + 1)) {
                        CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                        CellRenderer.setCellValue(35, (GameScreen.techSelection * 10) + 1, 13, 2);
                    } else {
                        CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                        CellRenderer.setFlag1(35, (GameScreen.techSelection * 10) + 1, false);
                    }
                    // A step past the last entry is undone, and the navigation sound plays only
                    // for a real move; a window slot above 2 is pulled back to 2 and the list
                    // scrolls left by one item width.
                    GameScreen.techSelection++;
                    GameScreen.scrollOffset++;
                    if (GameScreen.techSelection >= GameScreen.techList.getItemCount()) {
                        GameScreen.techSelection--;
                        GameScreen.scrollOffset--;
                    } else {
                        GameScreen.playSound(62, false);
                    }
                    if (GameScreen.scrollOffset > 2) {
                        GameScreen.scrollOffset--;
                        GameScreen.scrollPending = true;
                    }
                    if (GameScreen.scrollPending) {
                        GameScreen.techList.scrollBy(-GameScreen.techList.getItemWidth(1), 0);
                        GameScreen.scrollPending = false;
                    }
                    GameScreen.focusTechRow();
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    ScreenController.updateTechItem(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
                }
            }
        } else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 34) {
            // Keys 2 and 14 only re-highlight the current entry and redraw; the selection does not
            // move.
            if (GameScreen.isPlayerUnitReady()) {
                GameScreen.playSound(62, false);
                if (GameScreen.techStates[GameScreen.techSelection] != 0) {
                    GameScreen.selectTechInfo(GameScreen.techSelection);
                }
                if (CellRenderer.hasFlag4(35, (GameScreen.techSelection * 10) + 1)) {
                    CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                    CellRenderer.setCellValue(35, (GameScreen.techSelection * 10) + 1, 13, 2);
                } else {
                    CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                    CellRenderer.setFlag1(35, (GameScreen.techSelection * 10) + 1, false);
                }
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                ScreenController.updateTechItem(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
            }
        } else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 34) {
            // The up step works only from an odd entry and moves to the even one before it,
            // treating entries as pairs (0, 1), (2, 3); no window or scroll adjustment is made.
            if (GameScreen.isPlayerUnitReady() && GameScreen.techSelection % 2 != 0) {
                GameScreen.playSound(62, false);
                if (GameScreen.techStates[GameScreen.techSelection] != 0) {
                    GameScreen.selectTechInfo(GameScreen.techSelection);
                }
                if (CellRenderer.hasFlag4(35, (GameScreen.techSelection * 10) + 1)) {
                    CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                    CellRenderer.setCellValue(35, (GameScreen.techSelection * 10) + 1, 13, 2);
                } else {
                    CellRenderer.setFlag1(35, GameScreen.techSelection * 10, false);
                    CellRenderer.setFlag1(35, (GameScreen.techSelection * 10) + 1, false);
                }
                GameScreen.techSelection--;
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                ScreenController.updateTechItem(GameScreen.techSelection, 0, 0, GameScreen.normalEffect);
            }
        } else if (Engine.isKeyPressed(6) && GameScreen.currentScreenKind == 34) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // Key 6 switches the clip off when there is no ready player unit, then passes entry
            // techSelection and its cell n*10+6 to handleTechSlotClick.
            if (!GameScreen.isPlayerUnitReady()) {
                GameScreen.clipActive = false;
            }
            GameScreen.techTarget = GameScreen.techSelection;
            ScreenController.handleTechSlotClick(GameScreen.techTarget, (GameScreen.techSelection * 10) + 6);
        }
    }

    static void handleSelectKeys() {
        // Screen kind 18 has two parallel lists, itemList and ownedList, whose row n uses cell n*4
        // of CellRenderer entries 33 and 32. cyA records which of the two has focus, and
        // itemSelection and ownedSelection move together so both lists stay on the same row.
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 18) {
            // With nothing owned, keys 5 and 11, 3 and 10, and 4 and 12 are ignored.
            if (ScreenController.countAllOwned() <= 0) {
                return;
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            // Activation switches cyA: one side records ownedTarget and clears it, the other
            // records itemTarget and sets it; each is refused when its focused cell has flag 4.
            if (GameScreen.cyA) {
                if (CellRenderer.hasFlag4(32, GameScreen.itemSelection * 4)) {
                    return;
                }
                GameScreen.ownedTarget = GameScreen.itemSelection;
                GameScreen.cyA = false;
                ScreenController.updateListItem(GameScreen.ownedTarget, 0, 0, GameScreen.activateEffect);
            } else {
                if (CellRenderer.hasFlag4(33, GameScreen.itemSelection * 4)) {
                    return;
                }
                GameScreen.itemTarget = GameScreen.ownedSelection;
                GameScreen.cyA = true;
                CellRenderer.setCellValue(33, GameScreen.itemSelection * 4, 13, 3);
                ScreenController.updateItemListEntry(GameScreen.itemTarget, 0, 0, GameScreen.activateEffect);
            }
        } else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 18) {
            if (ScreenController.countAllOwned() <= 0) {
                return;
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (GameScreen.cyA) {
                GameScreen.playSound(62, false);
            }
            GameScreen.cyA = false;
            CellRenderer.setFlag1(33, GameScreen.itemSelection * 4, false);
            CellRenderer.setCellValue(33, GameScreen.itemSelection * 4, 13, 2);
            ScreenController.updateItemListEntry(GameScreen.ownedSelection, 0, 0, GameScreen.normalEffect);
        } else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 18) {
            if (ScreenController.countAllOwned() <= 0) {
                return;
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (!GameScreen.cyA) {
                GameScreen.playSound(62, false);
            }
            GameScreen.cyA = true;
            CellRenderer.setFlag1(32, GameScreen.ownedSelection * 4, false);
            CellRenderer.setCellValue(32, GameScreen.ownedSelection * 4, 13, 2);
            ScreenController.updateListItem(GameScreen.itemSelection, 0, 0, GameScreen.normalEffect);
        } else if ((Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) && GameScreen.currentScreenKind == 18) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (GameScreen.cyA) {
                // The up step is refused on row 0 of the focused list. When the window slot would
                // drop below 0 it is held at 0, and both lists scroll by one item height so they
                // stay aligned.
                if (GameScreen.itemSelection < 1) {
                    return;
                }
                CellRenderer.setFlag1(33, GameScreen.itemSelection * 4, false);
                CellRenderer.setCellValue(33, GameScreen.itemSelection * 4, 13, 2);
                GameScreen.itemSelection--;
                GameScreen.ownedSelection--;
                GameScreen.scrollOffset--;
                if (GameScreen.scrollOffset < 0) {
                    GameScreen.scrollOffset++;
                    GameScreen.scrollPending = true;
                }
                if (GameScreen.scrollPending) {
                    GameScreen.scrollPending = false;
                    GameScreen.itemList.scrollBy(0, GameScreen.itemList.getItemHeight(GameScreen.itemSelection));
                    GameScreen.ownedList.scrollBy(0, GameScreen.ownedList.getItemHeight(GameScreen.itemSelection));
                }
                ScreenController.updateListItem(GameScreen.itemSelection, 0, 0, GameScreen.normalEffect);
            } else {
                if (GameScreen.ownedSelection < 1) {
                    return;
                }
                CellRenderer.setFlag1(32, GameScreen.ownedSelection * 4, false);
                CellRenderer.setCellValue(32, GameScreen.ownedSelection * 4, 13, 2);
                GameScreen.itemSelection--;
                GameScreen.ownedSelection--;
                GameScreen.scrollOffset--;
                if (GameScreen.scrollOffset < 0) {
                    GameScreen.scrollOffset++;
                    GameScreen.scrollPending = true;
                }
                if (GameScreen.scrollPending) {
                    GameScreen.scrollPending = false;
                    GameScreen.itemList.scrollBy(0, GameScreen.itemList.getItemHeight(GameScreen.itemSelection));
                    GameScreen.ownedList.scrollBy(0, GameScreen.ownedList.getItemHeight(GameScreen.itemSelection));
                }
                ScreenController.updateItemListEntry(GameScreen.ownedSelection, 0, 0, GameScreen.normalEffect);
            }
            GameScreen.playSound(62, false);
        } else if ((Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) && GameScreen.currentScreenKind == 18) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (GameScreen.cyA) {
                // The down step is refused on the last row of the focused list; a window slot
                // above 1 is held at 1, and both lists scroll back by one item height.
                if (GameScreen.itemSelection + 1 >= GameScreen.itemList.getItemCount()) {
                    return;
                }
                GameScreen.playSound(62, false);
                CellRenderer.setFlag1(33, GameScreen.itemSelection * 4, false);
                CellRenderer.setCellValue(33, GameScreen.itemSelection * 4, 13, 2);
                GameScreen.ownedSelection++;
                GameScreen.itemSelection++;
                GameScreen.scrollOffset++;
                if (GameScreen.scrollOffset > 1) {
                    GameScreen.scrollOffset--;
                    GameScreen.scrollPending = true;
                }
                if (GameScreen.scrollPending) {
                    GameScreen.scrollPending = false;
                    GameScreen.itemList.scrollBy(0, -GameScreen.itemList.getItemHeight(GameScreen.itemSelection));
                    GameScreen.ownedList.scrollBy(0, -GameScreen.ownedList.getItemHeight(GameScreen.itemSelection));
                }
                ScreenController.updateListItem(GameScreen.itemSelection, 0, 0, GameScreen.normalEffect);
            } else {
                if (GameScreen.ownedSelection + 1 >= GameScreen.ownedList.getItemCount()) {
                    return;
                }
                GameScreen.playSound(62, false);
                CellRenderer.setFlag1(32, GameScreen.ownedSelection * 4, false);
                CellRenderer.setCellValue(32, GameScreen.ownedSelection * 4, 13, 2);
                GameScreen.ownedSelection++;
                GameScreen.itemSelection++;
                GameScreen.scrollOffset++;
                if (GameScreen.scrollOffset > 1) {
                    GameScreen.scrollOffset--;
                    GameScreen.scrollPending = true;
                }
                if (GameScreen.scrollPending) {
                    GameScreen.scrollPending = false;
                    GameScreen.itemList.scrollBy(0, -GameScreen.itemList.getItemHeight(GameScreen.itemSelection));
                    GameScreen.ownedList.scrollBy(0, -GameScreen.ownedList.getItemHeight(GameScreen.itemSelection));
                }
                ScreenController.updateItemListEntry(GameScreen.ownedSelection, 0, 0, GameScreen.normalEffect);
            }
        } else if (Engine.isKeyPressed(19) && GameScreen.currentScreenKind == 18) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(18, 19);
        } else if (Engine.isKeyPressed(17) && GameScreen.currentScreenKind == 18) {
            // Key 17 is refused with sound 60 when cell 7 of entry 18 has flag 4; key 16 sends
            // acknowledgement 14 only when cell 14 lacks flag 4.
            if (CellRenderer.hasFlag4(18, 7)) {
                GameScreen.playSound(60, false);
                return;
            }
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            TaskManager.sendTaskAck(18, 7);
        } else if (Engine.isKeyPressed(16) && GameScreen.currentScreenKind == 18) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            if (!CellRenderer.hasFlag4(18, 14)) {
                TaskManager.sendTaskAck(18, 14);
                GameScreen.playSound(60, false);
            }
        } else if (Engine.isKeyPressed(6) && GameScreen.currentScreenKind == 18) {
            GameScreen.playSound(60, false);
            TaskManager.sendTaskAck(18, 20);
        }
    }

    static void handleScrollKeys() {
        // Screen kind 36 is a horizontal squad list whose entry n uses cell n*8 of CellRenderer
        // entry 38. A pending redraw request first re-highlights the selected entry, before any
        // key is handled.
        if (GameScreen.pendingRedraw) {
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
            CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, true);
            GameScreen.pendingRedraw = false;
        }
        if ((Engine.isKeyPressed(5) || Engine.isKeyPressed(11)) && GameScreen.currentScreenKind == 36) {
            GameScreen.squadTarget = GameScreen.squadSelection;
            ScreenController.updateSquadListEntry(GameScreen.squadTarget, 0, 0, GameScreen.activateEffect);
            GameScreen.needsRedraw = true;
            GameScreen.forceRedraw = true;
        } else if ((Engine.isKeyPressed(3) || Engine.isKeyPressed(10)) && GameScreen.currentScreenKind == 36) {
            if (GameScreen.squadSelection >= 1) {
                GameScreen.playSound(62, false);
                CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, false);
                GameScreen.squadSelection--;
                GameScreen.scrollOffset--;
                if (GameScreen.pageSlots.length > 3) {
                    // After a left step, when pageSlots has more than three entries, cell 32 is
                    // disabled while the selection lies within the last three entries, and cell 31
                    // is enabled unless at entry 0. Example: with 6 entries, selection 3 disables
                    // 32 and enables 31.
                    if (GameScreen.squadSelection >= GameScreen.squadList.getItemCount() - 3) {
                        CellRenderer.setCellEnabled(36, 32, false);
                    } else {
                        CellRenderer.setCellEnabled(36, 32, true);
                    }
                    if (GameScreen.squadSelection > 0) {
                        CellRenderer.setCellEnabled(36, 31, true);
                    } else {
                        CellRenderer.setCellEnabled(36, 31, false);
                    }
                }
                if (GameScreen.scrollOffset < 0) {
                    GameScreen.scrollOffset++;
                    GameScreen.scrollPending = true;
                }
                if (GameScreen.scrollPending) {
                    GameScreen.scrollPending = false;
                    GameScreen.squadList.scrollBy(GameScreen.squadList.getItemWidth(GameScreen.squadSelection), 0);
                }
                GameScreen.needsRedraw = true;
                GameScreen.forceRedraw = true;
                ScreenController.updateSquadListEntry(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
            }
        } else if ((Engine.isKeyPressed(4) || Engine.isKeyPressed(12)) && GameScreen.currentScreenKind == 36) {
            if (GameScreen.squadSelection + 1 < GameScreen.squadList.getItemCount()) {
                GameScreen.playSound(62, false);
                CellRenderer.setFlag1(38, GameScreen.squadSelection * 8, false);
                if (!GameScreen.squadList.lockX) {
                    GameScreen.squadSelection++;
                    GameScreen.scrollOffset++;
                    if (GameScreen.scrollOffset > 2) {
                        GameScreen.scrollOffset--;
                        GameScreen.scrollPending = true;
                    }
                    if (GameScreen.scrollPending) {
                        GameScreen.scrollPending = false;
                        GameScreen.squadList.scrollBy(-GameScreen.squadList.getItemWidth(GameScreen.squadSelection), 0);
                    }
                    if (GameScreen.pageSlots.length > 3) {
                        // After a right step the thresholds differ: cell 32 is disabled only on
                        // the last entry, and cell 31 is enabled only past entry 2. Example: with
                        // 6 entries, selection 5 disables 32 and enables 31.
                        if (GameScreen.squadSelection >= GameScreen.squadList.getItemCount() - 1) {
                            CellRenderer.setCellEnabled(36, 32, false);
                        } else {
                            CellRenderer.setCellEnabled(36, 32, true);
                        }
                        if (GameScreen.squadSelection > 2) {
                            CellRenderer.setCellEnabled(36, 31, true);
                        } else {
                            CellRenderer.setCellEnabled(36, 31, false);
                        }
                    }
                    GameScreen.needsRedraw = true;
                    GameScreen.forceRedraw = true;
                    ScreenController.updateSquadListEntry(GameScreen.squadSelection, 0, 0, GameScreen.normalEffect);
                }
            }
        } else if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 36) {
            TaskManager.sendTaskAck(36, 13);
        } else if (Engine.isKeyPressed(17) && GameScreen.currentScreenKind == 36) {
            // Key 17 sends acknowledgement 10 only while a squad member is selected; key 48 sends
            // 13 without any check.
            if (!ScreenController.hasSelectedSquadMember()) {
                return;
            }
            TaskManager.sendTaskAck(36, 10);
        }
    }
}
