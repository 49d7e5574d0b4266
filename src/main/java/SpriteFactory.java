/**
 * The fighters of the battle minigame.
 */
class SpriteFactory {

    /** The fighter drawn at x, y (the cell the fight screen gives its side) for unit. */
    static Sprite createUnitSprite(int x, int y, Monster unit) {
        Sprite fighter = new Sprite();
        fighter.x = x;
        fighter.y = y;
        fighter.unit = unit;
        return fighter;
    }
}
