/*
 * Finds, spawns, advances, moves and draws the current player's actors. Most lookups scan
 * Entity.entityGrid[GameScreen.currentPlayer][1] and cast its entries to Unit, so that slot is
 * expected to hold Unit objects. findActiveIndices reads slot 0 instead. advanceStage and
 * advanceAlternate raise an actor's typeCode by one per call. From 4 on, the actor goes to
 * Entity.onDestroyed or to finishAction, which takes it off the layer and lowers
 * GameScreen.raidCount.
 */
import javax.microedition.lcdui.Graphics;

public class ActorHandler {
    /**
     * Removes a finished actor. It plays an effect at the actor's position, takes the actor off
     * the current player's layer and decrements GameScreen.buyCount, the runners spawnCursor's
     * caller (GameLoop.updateBuyTimer) counts.
     */
    static void finishMove(Entity actor){
        MapLoader2.createSprite(actor.posX+24, actor.posY-12, 40, 0, true, -1, true, 1, true);
        MapLoader.removeSpriteFromLayer(actor, GameScreen.currentPlayer);
        --GameScreen.buyCount;
    }
    /**
     * Draws overlays for every non-null unitList entry with a nonzero kind. The collect, paint and
     * update sequence runs only while layers 62, 31 and 8 are all hidden; while any of them shows,
     * only the overlays are drawn.
     */
    public static final void renderAll(Graphics graphics) {
        for (int i = 0; i < Entity.unitList.length; i++) {
            if (Entity.unitList[i] != null && Entity.unitList[i].kind != 0) {
                Entity.unitList[i].drawOverlay();
            }
        }
        if (!TaskManager.isLayerVisible(62) && !TaskManager.isLayerVisible(31) && !TaskManager.isLayerVisible(8)) {
            LevelLogic.collectActiveEntities();
            LevelLogic.updateAndCollect();
            ViewHelper.paintByMode(graphics);
            LevelLogic.updateAll();
            LevelLogic.collectReadyEntities();
            MapActions.updateSpriteTicks();
            // The grid is drawn after paintByMode, so it lies over everything painted this frame.
            if (GameScreen.debugOverlayOn) {
                MapRenderer.drawGrid(graphics);
            }
            return;
        }
    }
    public static Unit findActorTypeThree() {
        return findActorOfType(3);
    }
    /**
     * Places a kind-13 entity on the tile of the last kind-16 unit found in slot 1. If no such
     * unit exists, spawnX and spawnY stay -1. typeId is 32 for variant 0 and 31 for variant 1; any
     * other variant leaves it as the constructor set it.
     */
    public static Entity spawnCursor() {
        int spawnX = -1;
        int spawnY = -1;
        Object found = null;

        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][1].length; i++) {
            if (Entity.entityGrid[GameScreen.currentPlayer][1][i] != null) {
                Entity cell = Entity.entityGrid[GameScreen.currentPlayer][1][i];
                if (((Unit) cell).kind == 16) {
                    // The last two values of the frame's rects are an x and y offset added to the
                    // unit's position. A later kind-16 unit overwrites an earlier one, so the last
                    // match wins.
                    int[] offsets = GameScreen.frameSets[cell.sheetIndex][cell.imageIndex].getRects(cell.subType);
                    int anchorX = ((Unit) cell).posX + offsets[offsets.length - 2];
                    int anchorY = ((Unit) cell).posY + offsets[offsets.length - 1];
                    // snap to the tile grid
                    spawnX = anchorX - anchorX % 24;
                    // An anchor of 53, 30 snaps to 48, 24. A negative anchor rounds toward zero,
                    // so -5 snaps to 0.
                    spawnY = anchorY - anchorY % 12;
                }
            }
        }

        Entity cursor = new Entity();
        cursor.kind = 13;
        int variant = Engine.random(0, 2);
        if (variant == 0) {
            cursor.typeId = 32;
        } else if (variant == 1) {
            cursor.typeId = 31;
        }

        cursor.frameIndex = Engine.random(0, 2);
        cursor.spawnIndex = 0;
        cursor.setPosition(spawnX + 0, spawnY);
        cursor.initSprite();
        cursor.layer = 5;
        cursor.turnTo(3);
        cursor.setState((byte) 7);
        MapLoader.addSpriteToLayer(cursor, GameScreen.currentPlayer);
        cursor.updateBounds();
        // hitBox is the cursor's bounds shifted by the camera position and widened by 48 on each
        // horizontal side and 24 on each vertical side, two tile steps of 24 by 12.
        GameScreen.hitBox[0] = cursor.bounds[0] + GameScreen.cameraX - 48;
        GameScreen.hitBox[1] = cursor.bounds[1] + GameScreen.cameraY - 24;
        GameScreen.hitBox[2] = cursor.bounds[2] + GameScreen.cameraX + 48;
        GameScreen.hitBox[3] = cursor.bounds[3] + GameScreen.cameraY + 24;
        MapLoader2.createSprite(cursor.posX + 24, cursor.posY - 12, 0, 0, true, -1, true, 1, true);
        return cursor;
    }
    /**
     * Grants the reward at row values[7] - 1, column 3 of table 0, so values[7] must be at least 1
     * and no larger than the table's row count. It then raises typeCode, resets actionTimer, bumps
     * savedInt13 and updates objectives 25 and 26.
     */
    static void advanceStage(Entity actor) {
        Unit.applyReward(0, GameActions.getTable(0)[GameScreen.player.values[7] - 1][3], actor, 0, 0);
        actor.typeCode++;
        GameScreen.actionTimer = 0;
        GameScreen.savedInt13++;
        LevelLogic.dispatchEvent(38, actor.typeCode, -1, -1);
        TaskManager.updateObjective(25, 0);
        TaskManager.updateObjective(26, 0);
        if (actor.typeCode >= 4) {
            Entity.onDestroyed(actor);
        }
    }
    /**
     * Visits slot 1 units with kind 3 and category 4. With commit false, every such unit gets
     * setBadge(false, 2). With commit true, only units with a free squad slot get setBadge(true,
     * 2) and are passed to updateCursorTarget in slot order. Returns true when at least one unit
     * was committed.
     */
    public static boolean resolveActors(boolean commit) {
        boolean committed = false;
        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][1].length; i++) {
            if (Entity.entityGrid[GameScreen.currentPlayer][1][i] != null && Entity.entityGrid[GameScreen.currentPlayer][1][i].kind == 3 && Entity.entityGrid[GameScreen.currentPlayer][1][i].category == 4 && (((Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i]).hasFreeSquadSlot() || !commit)) {
                ((Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i]).setBadge(commit, 2);
                if (commit){
                    committed = true;
                    Entity.updateCursorTarget((Unit)Entity.entityGrid[GameScreen.currentPlayer][1][i]);
                }
            }
        }
        return committed;
    }
    /**
     * Counts like advanceStage but without the reward, the timer reset or the event. finishAction
     * dispatches event 38 itself when typeCode reaches 4.
     */
    static void advanceAlternate(Entity actor) {
        Unit.spawnEffectOn(actor, 0, 5);
        actor.typeCode++;
        GameScreen.savedInt13++;
        TaskManager.updateObjective(25, 0);
        TaskManager.updateObjective(26, 0);
        if (actor.typeCode >= 4) {
            finishAction(actor);
        }
    }
    /**
     * A tile value in the given direction can decide the move outright: kind 1 with data 254
     * allows it and kind 1 with data 253 forbids it, before any occupancy check. Otherwise the
     * move fails when the actor's own index is off the map or the neighbor is reported occupied.
     */
    public static boolean canMoveTo(Entity actor, int direction, int reserved) {
        int neighbor = TileGrid.neighborIndex(TileGrid.isoToIndex(actor.posX, actor.posY), direction);
        int tileValue = Entity.getTileValue(neighbor);
        if (tileValue != -1) {
            int tileKind = tileValue & 255;
            // The low 8 bits give the kind and the top 16 bits the data, so 0x00FE0001 yields kind
            // 1 and data 254.
            int tileData = tileValue >> 16 & 65535;
            if (tileKind == 1 && tileData == 254) {
                return true;
            }

            if (tileKind == 1 && tileData == 253) {
                return false;
            }
        }

        int index = TileGrid.pixelToIndex(actor.posX, actor.posY);
        boolean canMove = true;
        if (index >= 0 && index < GameScreen.mapWidth * GameScreen.mapHeight) {
            if (MapRenderer.isOccupied(TileGrid.neighborIndex(index, direction))) {
                canMove = false;
            }
        } else {
            canMove = false;
        }

        return canMove;
    }
    public static boolean dropItem(Unit2 item, boolean flag) {
        return Entity.affectMatching(item, flag, true);
    }
    public static Unit findActorTypeOne() {
        return findActorOfType(1);
    }
    /**
     * Collects, in ascending order, the slot 0 indices whose entry has category 4, in an array
     * trimmed to the match count. Returns null rather than an empty array when nothing matches, so
     * callers must check for null.
     */
    public static int[] findActiveIndices() {
        int count = 0;
        int[] result = null;
        int[] buffer = new int[Entity.entityGrid[GameScreen.currentPlayer][0].length];

        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][0].length; i++) {
            Entity actor = (Unit2) Entity.entityGrid[GameScreen.currentPlayer][0][i];
            if (actor != null && actor.category == 4) {
                buffer[count++] = i;
            }
        }

        if (count > 0) {
            result = new int[count];
            System.arraycopy(buffer, 0, result, 0, count);
        }
        return result;
    }
    /**
     * Like finishMove, but dispatches event 38 first and decrements raidCount (the Vikings that
     * GameLoop.updateVikingRaid counts) instead of buyCount.
     */
    static void finishAction(Entity actor) {
        LevelLogic.dispatchEvent(38, actor.typeCode, -1, -1);
        MapLoader2.createSprite(actor.posX + 24, actor.posY - 12, 40, 0, true, -1, true, 1, true);
        MapLoader.removeSpriteFromLayer(actor, GameScreen.currentPlayer);
        --GameScreen.raidCount;
    }
    /**
     * Returns the first slot 1 unit that has the given kind and an ownerId equal to currentPlayer,
     * or null if none matches. findActorTypeOne and findActorTypeThree pass 1 and 3.
     */
    public static Unit findActorOfType(int kind) {
        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][1].length; i++) {
            if (Entity.entityGrid[GameScreen.currentPlayer][1][i] != null && Entity.entityGrid[GameScreen.currentPlayer][1][i].kind == kind && ((Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i]).ownerId == GameScreen.currentPlayer) {
                return (Unit) Entity.entityGrid[GameScreen.currentPlayer][1][i];
            }
        }
        return null;
    }
}
