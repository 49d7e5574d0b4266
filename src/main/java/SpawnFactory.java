/**
 * Creates entities and adds them to the current player's layer. findTargetSpot first replaces
 * Entity.effectSprite, then takes the last kind-16 unit in slot 1, adds the last two frame rect
 * values to its position and snaps down to multiples of 24 and 12 (53, 30 becomes 48, 24). It
 * passes that spot to Entity.createMarker, or -1, -1 when no such unit exists. createHomeBase uses
 * Engine.random(0, 2) to pick side 0 (x 0) or side 1 (x originX) at half of originY, and sets
 * Entity.enabledFlag to match the side. createActor builds a Unit from sheet 10 with typeId one
 * below the given type.
 */
public class SpawnFactory {
    public static Entity findTargetSpot() {
        int spotX = -1;
        int spotY = -1;
        Entity.effectSprite = new MediaManager(GameScreen.frameSets[3][23], 0, 0);
        Entity.effectSprite.setAnimation(0, -1);
        Object found = null;

        for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][1].length; i++) {
            if (Entity.entityGrid[GameScreen.currentPlayer][1][i] != null) {
                Entity cell = Entity.entityGrid[GameScreen.currentPlayer][1][i];
                if (((Unit) cell).kind == 16) {
                    int[] offsets = GameScreen.frameSets[cell.sheetIndex][cell.imageIndex].getRects(cell.subType);
                    int anchorX = ((Unit) cell).posX + offsets[offsets.length - 2];
                    int anchorY = ((Unit) cell).posY + offsets[offsets.length - 1];
                    // snap to the tile grid
                    spotX = anchorX - anchorX % 24;
                    spotY = anchorY - anchorY % 12;
                }
            }
        }

        return Entity.createMarker(spotX, spotY);
    }
    /**
     * Builds a tile from sprite sheet 0. layer is set after init, so 0 is the value kept.
     */
    public static final Unit2 createTile(int position, int frameSet, byte first, byte second, boolean flag) {
        Unit2 tile = new Unit2();
        tile.init(MapLoader.getSpriteFrames((byte) 0, (byte) frameSet), position, (byte) frameSet, first, second, flag);
        tile.layer = 0;
        return tile;
    }
    public static Entity createHomeBase() {
        int baseX = -1;
        int baseY = -1;
        Entity base = new Entity();
        base.spawnIndex = 0;
        int side = Engine.random(0, 2);
        if (side == 0) {
            base.spawnIndex = 0;
            baseX = 0;
            baseY = GameScreen.originY / 2;
        } else if (side == 1) {
            base.spawnIndex = 1;
            baseX = GameScreen.originX;
            baseY = GameScreen.originY / 2;
        }

        int snappedX = baseX - baseX % 24;
        int snappedY = baseY - baseY % 12;
        base.kind = 15;
        base.typeId = 11;
        if (side == 0) {
            Entity.enabledFlag = true;
            Entity.disabledFlag = true;
        } else {
            Entity.enabledFlag = false;
            Entity.disabledFlag = true;
        }

        base.setPosition(snappedX, snappedY);
        base.initSprite();
        base.layer = 6;
        base.walkDir = 3;
        base.setState((byte) 8);
        base.ownerId = GameScreen.currentPlayer;
        MapLoader.addSpriteToLayer(base, GameScreen.currentPlayer);
        MapLoader2.createSprite(base.posX + 24, base.posY - 12, 40, 0, true, -1, true, 1, true);
        return base;
    }
    public static Entity createActor(int x, int y, byte kind, int player, byte subType, byte type, int reserved, int spawnArg) {
        int sheet = 10;
        int posX = x;
        int posY = y;
        byte frameSet = subType;
        Entity actor = null;
        Unit unit = new Unit();
        unit.initFromCommand(MapLoader.getSpriteFrames((byte) sheet, frameSet), player, spawnArg, (byte) sheet, frameSet, posX, posY, subType, type);
        actor = unit;
        actor.subType = subType;
        actor.typeId = type - 1;
        actor.initSprite();
        actor.layer = 2;
        MapLoader.addSpriteToLayer(actor, player);
        return actor;
    }
    public static final Unit2 spawnTileAt(int x, int y, Unit owner) {
        return Entity.createOwnedUnitFull(x, y, owner, (byte) 13, (byte) 1, true);
    }
}
