/**
 * A dragon as it fights in the battle minigame (BattleLogic): the park creature with the health,
 * attack and chosen skill of the fight. BattleLogic reads its level, kind, icon and attack types
 * under the creature's own names (rank2, variant, unitId, props[10..12]).
 */
class Monster extends Unit2 {

    int hp;
    int maxHp;
    int attack;
    /** The attack slot (0..2) chosen for the next strike. */
    int selectedSkill;
    boolean shadowVisible = true;

    /** A creature of kind type at level, made as SpawnFactory.createTile makes one for the map. */
    static Monster create(int type, int level) {
        Monster monster = new Monster();
        monster.init(MapLoader.getSpriteFrames((byte) 0, (byte) type), 0, (byte) type, (byte) 4, (byte) level, false);
        monster.layer = 0;
        return monster;
    }

    /** The fighter for a dragon of the park: a creature of its kind and level. */
    static Monster fighterOf(Unit2 dragon) {
        return create(dragon.variant, dragon.rank2);
    }

    /** Full health and the attack of its level (table 8, columns 1 and 2), facing its side. */
    void prepareFight(boolean mirrored) {
        this.maxHp = ((int[][]) GameScreen.dataTables[8])[this.rank2 - 1][1];
        this.attack = ((int[][]) GameScreen.dataTables[8])[this.rank2 - 1][2];
        this.hp = this.maxHp;
        setFacing(mirrored);
    }

    void setShadowVisible(boolean visible) {
        this.shadowVisible = visible;
    }

    /** The shadow under the creature is drawn only while it is visible. */
    void drawAt(int x, int y, boolean scrolled) {
        if (this.shadowVisible) {
            super.drawAt(x, y, scrolled);
        }
    }

    /**
     * Steps the animation by the time of this frame; an action (an attack, state 3) returns to rest
     * after its time, as Unit2.updateTimers returns a dragon outside the park (the fight's round
     * waits for it, BattleLogic.resolveRound).
     */
    void animate() {
        computeSteps();
        advanceFrame();
        updateTimers();
    }
}
