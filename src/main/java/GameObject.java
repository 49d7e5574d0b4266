/**
 * An object of the battle screen as BattleLogic.setupSprite lays it out: its box from x, y to
 * right, bottom, its layer and type, its values and its animation.
 */
class GameObject {
    int x;
    int y;
    int width;
    int height;
    int right;
    int bottom;
    int layer;
    int type;
    short[] values;
    MediaManager animation;
}
