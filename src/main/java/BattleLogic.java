/**
 * Runs a turn-based duel between one player fighter and one enemy fighter taken in order from an
 * enemy queue, along with the result panel, a note track and small drawing helpers. beginBattle
 * resets the shared state and builds both teams for the battle mode. updateFrame runs each frame
 * and alternates turns: selectAllyUnit or selectBestAttacker locks a move, and resolveRound
 * applies it once allPartsReady reports the attack parts finished. A knockout either brings in the
 * next fighter, through prepareCurrentFighter or the skill panel, or ends the battle;
 * startOutcomeSequence and refreshResultPanel then follow. All state lives in static GameScreen
 * fields, which renderFrame reads to draw the scene.
 */
public class BattleLogic {

    /**
     * Gives the same result as allPartsReady; resolveRound, updateFrame and selectAllyUnit call it
     * to wait until every attack part has finished before taking the next step.
     */
    static boolean isAllReady(){
        return allPartsReady();
    }

    /**
     * Puts slots[excludedSlots] on screen as the enemy. excludedSlots counts enemies already
     * knocked out, so after the first knockout in a three-enemy team it reads slots[1] and the
     * counter cell shows "2/3". Stats come from row rank2 - 1 of table 8, with column 1 as max HP
     * and column 2 as attack, so rank 1 reads row 0. HP is then refilled and the attack slots are
     * reloaded from the new unit.
     */
    static void prepareCurrentFighter() {
        CellRenderer.setCellText(37, 52, "" + (GameScreen.excludedSlots + 1) + "/" + GameScreen.countActiveSlots());
        GameScreen.enemyFighter = SpriteFactory.createUnitSprite(CellRenderer.getCellValue(37, 39, 2), CellRenderer.getCellValue(37, 39, 3), GameScreen.slots[GameScreen.excludedSlots]);
        GameScreen.enemyFighter.unit = GameScreen.slots[GameScreen.excludedSlots];
        // db selects the tierB row used when needsRebuild is false; refreshResultPanel reads the
        // same row for rewards.
        short db = (short) GameScreen.player.values[7];
        // Cleared here so that only the stage-19 branch below leaves an overlay; updateFrame and
        // renderFrame skip it while it is null.
        GameScreen.overlayPanel = null;
        int monster_attack;
        // Modes 0 and 1 take the rank from the slot or from tierB column 0; mode 2 takes the crew
        // level of the current stack.
        if (GameScreen.battleMode == 0 || GameScreen.battleMode == 1) {
            if (GameScreen.needsRebuild) {
                GameScreen.enemyFighter.unit.rank2 = (byte) GameScreen.slots[GameScreen.excludedSlots].rank2;
            } else {

                GameScreen.enemyFighter.unit.rank2 = (byte) GameScreen.tierB[db][0];
            }
            GameScreen.enemyFighter.unit.maxHp = ((int[][]) GameScreen.dataTables[8])[GameScreen.enemyFighter.unit.rank2 - 1][1];
            monster_attack = ((int[][]) GameScreen.dataTables[8])[GameScreen.enemyFighter.unit.rank2 - 1][2];
            GameScreen.enemyFighter.unit.attack = monster_attack;
        } else if (GameScreen.battleMode == 2) {
            if (GameScreen.isInStage19()) {

                GameScreen.enemyFighter.unit.rank2 = (byte) GameLoop.getCrewLevel(GameScreen.stackIndex);
                // Stage 19 quadruples the table's max HP while attack stays as in the table, so a
                // row value of 500 gives 2000. It also starts a looping animation, which
                // updateFrame keeps placed on the enemy's part 0.
                GameScreen.enemyFighter.unit.maxHp = 4 * ((int[][]) GameScreen.dataTables[8])[GameScreen.enemyFighter.unit.rank2 - 1][1];
                monster_attack = ((int[][]) GameScreen.dataTables[8])[GameScreen.enemyFighter.unit.rank2 - 1][2];
                GameScreen.enemyFighter.unit.attack = monster_attack;
                GameScreen.overlayPanel = new MediaManager();
                GameScreen.overlayPanel.setLoop(1);
                GameScreen.overlayPanel.setSheet(GameScreen.frameSets[3][1]);
                GameScreen.overlayPanel.setAnimation(1, -1);
            } else {

                GameScreen.enemyFighter.unit.rank2 = (byte) GameLoop.getCrewLevel(GameScreen.stackIndex);
                GameScreen.enemyFighter.unit.maxHp = ((int[][]) GameScreen.dataTables[8])[GameScreen.enemyFighter.unit.rank2 - 1][1];
                monster_attack = ((int[][]) GameScreen.dataTables[8])[GameScreen.enemyFighter.unit.rank2 - 1][2];
                GameScreen.enemyFighter.unit.attack = monster_attack;
            }
        }
        // Runs after every branch, so each incoming enemy starts at full health and no HP carries
        // over from an earlier fight.
        GameScreen.enemyFighter.unit.hp = GameScreen.enemyFighter.unit.maxHp;
        GameScreen.enemyFighter.unit.setFacing(false);
        GameScreen.enemyFighter.unit.setShadowVisible(false);
        GameScreen.enemyFighter.unit.setState(1, -1, true);
        // Must come after the stat setup because it reads props 10 to 12 of the enemy just
        // assigned; resolveRound and selectBestAttacker use the result.
        loadEnemyAttackSlots();
        // A fresh entity at the same cell position replaces any earlier cursorSprite; updateFrame
        // updates it and renderFrame draws it.
        GameScreen.cursorSprite = Entity.create(CellRenderer.getCellValue(37, 39, 2), CellRenderer.getCellValue(37, 39, 3) - 0, 0, 0, true, -1, true, 1, false).sprite;
        GameScreen.enemyFighter.unit.setState(1, -1, true);

         {
             CellRenderer.setCellFrame(37, 24, GameScreen.enemyFighter.unit.unitId);
        }

        GameScreen.setEnemyInfoVisible(false);
    }


    /**
     * True only when a list entry is selected and its column 1 holds 151 or 152; a negative
     * listIndex or null listData gives false without indexing. buildPlayerRoster and resolveRound
     * branch on this result.
     */
    public static boolean isInEventQuest() {
        if (GameScreen.listIndex < 0 || GameScreen.listData == null) {
            return false;
        }
        int questType = GameScreen.listData[GameScreen.listIndex][1];
        return questType == 151 || questType == 152;
    }


    /**
     * Narrower form of isInEventQuest that accepts type 151 only.
     */
    public static boolean isInSpecialQuest() {
        if (GameScreen.listIndex < 0) {
            return false;
        }

        return GameScreen.listData[GameScreen.listIndex][1] == 151;
    }

    /**
     * Narrower form of isInEventQuest that accepts type 152 only.
     */
    public static boolean isInRaidQuest() {
        if (GameScreen.listIndex < 0) {
            return false;
        }

        return GameScreen.listData[GameScreen.listIndex][1] == 152;
    }

    public static void drawIcon(int skill, int x, int y, boolean other) {
        GameScreens2.createBitmapSlot(skill, x, y, other);
    }

    /**
     * Fills heroes by slot position, so an empty regular slot leaves a null at that index, and
     * levelCount counts only the filled slots. Example: slots {4, -1, 7} give heroes {h, null, h}
     * and levelCount 2. hasNextHero and refreshResultPanel skip the nulls.
     */
    static void buildSimpleRoster() {
        GameScreen.levelCount = 0;
        GameScreen.heroes = new Monster[GameScreen.regularCount];
        for (int i = 0; i < GameScreen.regularCount; i++) {
            if (GameScreen.regularSlotIds[i] != -1) {
                Monster h = Monster.fighterOf((Unit2) Entity.unitList[GameScreen.entries[GameScreen.regularSlotIds[i]]]);

                if (h != null) {
                    GameScreen.heroes[i] = h;
                    GameScreen.levelCount++;
                }
            }
        }
        GameScreen.refreshTeam();

        GameScreen.selectHero(0);
    }

    /**
     * Builds one 8-cell block in layer 38 for each entry. Cells 0 to 7 of the layer are the
     * template, and entry i gets cells 8i to 8i+7, so entry 2 uses cells 16 to 23. Each block is
     * copied from the template and moved by the squad list's item offset. Entry 0 keeps the
     * template cells in place.
     */
    public static void buildUnitList() {
        int count = GameScreen.entries.length;

        CellRenderer.restoreLayerCells(38);
        // Grows the layer by 8 rows for each extra entry, so 3 entries add 16 rows beyond the
        // restored template.
        GameScreens2.resizeSpriteArrays(38, (int) CellRenderer.getRowCount(38) + (8 * (count - 1)));
        short stats_atk_avg = 0;
        String text = "";


        for (int i = 0; i < count; i++) {
            // Entry 0 is the template itself, so only later entries are copied and offset.
            if (i != 0) {
                GameScreens2.copySpriteSlot(38, 0, 0 + i * 8);
                GameScreens2.copySpriteSlot(38, 1, 1 + i * 8);
                GameScreens2.copySpriteSlot(38, 2, 2 + i * 8);
                GameScreens2.copySpriteSlot(38, 3, 3 + i * 8);
                GameScreens2.copySpriteSlot(38, 4, 4 + i * 8);
                GameScreens2.copySpriteSlot(38, 5, 5 + i * 8);
                GameScreens2.copySpriteSlot(38, 6, 6 + i * 8);
                GameScreens2.copySpriteSlot(38, 7, 7 + i * 8);


                // Each copied cell takes the template cell's x and y (columns 2 and 3) plus the
                // list item's offset, so every block keeps the template's inner layout. Cell 1 of
                // each copy is hidden as well.
                stats_atk_avg = CellRenderer.getCellValue(38, 0, 2);
                short x14 = CellRenderer.getCellValue(38, 0, 3);

                CellRenderer.setCellValue(38, 0 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 0 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

                stats_atk_avg = CellRenderer.getCellValue(38, 1, 2);
                x14 = CellRenderer.getCellValue(38, 1, 3);
                CellRenderer.setCellValue(38, 1 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 1 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));
                CellRenderer.setCellEnabled(38, 1 + i * 8, false);

                stats_atk_avg = CellRenderer.getCellValue(38, 4, 2);
                x14 = CellRenderer.getCellValue(38, 4, 3);
                CellRenderer.setCellValue(38, 4 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 4 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

                stats_atk_avg = CellRenderer.getCellValue(38, 2, 2);
                x14 = CellRenderer.getCellValue(38, 2, 3);
                CellRenderer.setCellValue(38, 2 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 2 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

                stats_atk_avg = CellRenderer.getCellValue(38, 5, 2);
                x14 = CellRenderer.getCellValue(38, 5, 3);
                CellRenderer.setCellValue(38, 5 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 5 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

                stats_atk_avg = CellRenderer.getCellValue(38, 6, 2);
                x14 = CellRenderer.getCellValue(38, 6, 3);
                CellRenderer.setCellValue(38, 6 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 6 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

                stats_atk_avg = CellRenderer.getCellValue(38, 7, 2);
                x14 = CellRenderer.getCellValue(38, 7, 3);
                CellRenderer.setCellValue(38, 7 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 7 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

                stats_atk_avg = CellRenderer.getCellValue(38, 3, 2);
                x14 = CellRenderer.getCellValue(38, 3, 3);
                CellRenderer.setCellValue(38, 3 + i * 8, 2, stats_atk_avg + GameScreen.squadList.getItemX(i));
                CellRenderer.setCellValue(38, 3 + i * 8, 3, x14 + GameScreen.squadList.getItemY(i));

            }
            text = "";

            int y2 = 4;

            // Created at level 4 for display only; variant picks the frame for cell 2, and rank2
            // is shown as text in cell 4.
            Monster monster = Monster.create(GameScreen.entries[i], y2);
            byte m = monster.variant;

            int front_unit_type = GameActions.getTable(2)[m][1];

            int borderIDBATSP = 0;
            CellRenderer.setCellFrame(38, 2 + i * 8, m);
            CellRenderer.setCellText(38, 3 + i * 8, (text));
            CellRenderer.setCellText(38, 4 + i * 8, "" + monster.rank2);

            // Cells 5, 6 and 7 show props 10, 11 and 12, the same three attack slots that
            // loadEnemyAttackSlots reads. A value of 15 marks an empty slot and hides cell 6 or 7,
            // while cell 5 is always filled.
            short p1D = monster.props[10];
            CellRenderer.setCellValue(38, 5 + i * 8, 5, 24);
            CellRenderer.setCellValue(38, 5 + i * 8, 6, p1D + borderIDBATSP);
            short p2A = monster.props[11];
            if (p2A != 15) {
                CellRenderer.setCellValue(38, 6 + i * 8, 5, 24);
                CellRenderer.setCellValue(38, 6 + i * 8, 6, p2A + borderIDBATSP);
                CellRenderer.setCellEnabled(38, 6 + i * 8, true);
            } else {
                CellRenderer.setCellEnabled(38, 6 + i * 8, false);
            }
            short p2AAA = monster.props[12];
            if (p2AAA != 15) {
                CellRenderer.setCellValue(38, 7 + i * 8, 5, 24);
                CellRenderer.setCellValue(38, 7 + i * 8, 6, p2AAA + borderIDBATSP);
                CellRenderer.setCellEnabled(38, 7 + i * 8, true);
            } else {
                CellRenderer.setCellEnabled(38, 7 + i * 8, false);
            }
        }
    }

    /**
     * Builds the enemy queue from the row of the current stack. Negative ids are skipped, and each
     * remaining id is created at level 1 and packed from index 0, so prepareCurrentFighter can
     * walk the queue in order using excludedSlots.
     */
    static void setupStageEnemies(int stackIndex) {
        GameScreen.excludedSlots = 0;
        GameScreen.enemyCount = 0;
        GameScreen.slots = new Monster[GameScreen.maxTeamSize];
        int[] mons = GameLoop.loadRow(GameScreen.stackIndex);
        for (int n = 0; n < (GameScreen.maxTeamSize); n++) {
            if (mons[n] >= 0) {
                Monster monster = Monster.create(mons[n], 1);
                if (monster != null) {
                    {

                        GameScreen.slots[GameScreen.enemyCount] = monster;

                        GameScreen.enemyCount++;
                    }
                }
            }
        }
        // Both counters were reset above, so the enemy in slots[0] goes on screen first.
        prepareCurrentFighter();
    }

    /**
     * Works like setupStageEnemies but takes each unit's creation id from values[1] and its level
     * from values[12], the fields createDefaultUnit fills. Null nodes and units that fail to
     * create are skipped, and the rest are packed.
     */
    static void setupFromUnits(TreeNode[] battle_unit) {
        GameScreen.excludedSlots = 0;
        GameScreen.enemyCount = 0;
        GameScreen.slots = new Monster[GameScreen.maxTeamSize];
        int slot = 0;
        for (int n = 0; n < (GameScreen.maxTeamSize); n++) {
            if (battle_unit[n] != null) {
                Monster monster = Monster.create(battle_unit[n].values[1], battle_unit[n].values[12]);
                if (monster != null) {
                    {
                        GameScreen.slots[slot++] = monster;
                        GameScreen.enemyCount++;
                    }
                }
            }
        }
        prepareCurrentFighter();


    }

    /**
     * Builds a node whose id is one above the highest value found at index 2 under the player
     * node, so a current highest of 12 gives id 13. It gets creation id 6 and level 7, in the
     * positions setupFromUnits reads.
     */
    public static TreeNode createDefaultUnit() {
        TreeNode monster = new TreeNode();
        monster.nodeType = 2;
        monster.values = new short[17];
        monster.values[0] = (short) (TreeNode.maxValueAt(GameScreen.player, 2) + 1);
        monster.values[1] = 6;
        monster.values[12] = 7;
        monster.childCount = 0;
        return monster;
    }

    /**
     * The spawn-table row picked by the pet mood level gives a base id and level, and each later
     * slot takes one less of both. A base of (20, 10) gives (20, 10), (19, 9) and (18, 8) for
     * three slots. Slots are filled by position, so a failed create leaves a gap.
     */
    static void setupEncounterTeam() {
        GameScreen.excludedSlots = 0;
        GameScreen.enemyCount = 0;
        GameScreen.slots = new Monster[GameScreen.maxTeamSize];
        int q = GameScreen.petMoodLevel();
        for (int n = 0; n < (GameScreen.maxTeamSize); n++) {
            Monster monster = Monster.create(GameScreen.spawnTable[q][0] - n, GameScreen.spawnTable[q][1] - n);
            if (monster != null) {
                {
                    GameScreen.slots[n] = monster;

                    GameScreen.enemyCount++;
                }
            }
        }
        prepareCurrentFighter();
    }

    /**
     * Copies the enemy's props 10 to 12 into slotIndexA and turns the empty marker 15 into -1, so
     * the damage loops can skip that slot.
     */
    public static void loadEnemyAttackSlots() {
        GameScreen.slotIndexA = new int[3];
        for (int i = 0; i < 3; i++) {
            GameScreen.slotIndexA[i] = GameScreen.enemyFighter.unit.props[10 + i];
            if (GameScreen.slotIndexA[i] == 15) {
                GameScreen.slotIndexA[i] = -1;

            }
        }

    }

    /**
     * Applies one attack once a move is locked and all attack parts have finished; nothing happens
     * while either unit is in state 3. Damage is attack times the product of tierA[skill][defender
     * slot] over the defender's non-empty slots, divided by 10 for each slot, so every entry acts
     * as a factor in tenths. Example: attack 100 against factors 20 and 5 gives 100 * 100 / 100 =
     * 100. Afterwards the turn flips and the lock is released.
     */
    static void resolveRound() {

        if (GameScreen.playerFighter.unit.state == 3 || GameScreen.enemyFighter.unit.state == 3) {
        } else {
            if (GameScreen.selectionLocked && isAllReady()) {
                long total_slot_damage;
                int damage_rate = 1;
                int emitter_n = 0;
                int v = 0;
                // attackPhase true is the player's turn: the player's selected skill strikes
                // against the enemy's slots.
                if (GameScreen.attackPhase) {
                    int world = 0;

                    world = GameScreen.slotIndexB[GameScreen.playerFighter.unit.selectedSkill];
                    for (int i = 0; i < 3; i++) {
                        int target = GameScreen.slotIndexA[i];
                        if (target != -1) {
                            int dmg_mult_t = GameScreen.tierA[world][target];
                            damage_rate *= dmg_mult_t;
                            emitter_n++;

                        }
                    }
                    total_slot_damage = (long) GameScreen.playerFighter.unit.attack * damage_rate / Engine.pow(10, emitter_n);

                    long hpDiff = (100 * total_slot_damage) / GameScreen.playerFighter.unit.maxHp;
                    // The hit is scaled by damageMultiplier. This branch does not roll it, so it
                    // keeps the value last set on an enemy turn.
                    GameScreen.enemyFighter.unit.hp -= (int) (total_slot_damage * GameScreen.damageMultiplier);
                    if (total_slot_damage < 0) {
                        GameScreen.enemyFighter.unit.hp = -1;
                        total_slot_damage = 4294967295L;
                    }

                    GameScreen.hpLerpTimer = 300;
                    GameScreen.playSound(64, false);
                    // A knockout advances the enemy counter. If another enemy is queued,
                    // showingDamage makes updateFrame wait 1500 ms and then call
                    // prepareCurrentFighter. Otherwise the battle ends with attackerTurn true,
                    // which later steps read as a player win.
                    if (GameScreen.enemyFighter.unit.hp <= 0) {
                        GameScreen.enemyFighter.unit.hp = 0;

                        // v is the new excludedSlots, which is the index of the next enemy to
                        // check.
                        v = (GameScreen.excludedSlots += 1);
                        if (v < GameScreen.maxTeamSize && GameScreen.slots[v] != null) {
                            GameScreen.showingDamage = true;
                            {
                                CellRenderer.setCellValue(37, 46, 8, 6);

                                CellRenderer.setCellText(37, 46, (LevelLogic.getText(6162)));
                            }

                            GameScreen.actionTimer = 0;
                        } else {
                            GameScreen.battleEnded = true;
                            GameScreen.attackerTurn = true;
                            GameScreen.waitTimer = 0;
                            sendBattleEndEvents(GameScreen.attackerTurn);
                        }
                    }
                } else {
                    // Enemy turn: any label left from the player's knockout of the enemy on cell
                    // 46 is hidden first.
                    GameScreen.showingDamage = false;
                     {
                    CellRenderer.setFlag18(37, 46, false);
                    }
                    int world = GameScreen.slotIndexA[GameScreen.enemyFighter.unit.selectedSkill];
                    for (int i = 0; i < 3; i++) {
                        int target = GameScreen.slotIndexB[i];
                        if (target != -1) {
                            int dmg_mult_t = GameScreen.tierA[world][target];
                            damage_rate *= dmg_mult_t;
                            emitter_n++;
                        }
                    }
                    // Rolled before the damage is computed, so the hit and the labels below use
                    // this same roll.
                    GameScreen.damageMultiplier = GameScreens2.rollOutcome();
                    total_slot_damage = (long) GameScreen.enemyFighter.unit.attack * damage_rate / Engine.pow(10, emitter_n);

                    // raise the damage until it reaches at least 5% of the attacker's max hp
                    long hpDiff = (100 * total_slot_damage) / GameScreen.enemyFighter.unit.maxHp;
                    // Example: maxHp 1000 and raw damage 30 give 3, so damage rises to 50, the
                    // first value at which 100 * damage / 1000 reaches 5.
                    while (hpDiff < 5) {
                        total_slot_damage += 1;
                        hpDiff = (100 * total_slot_damage) / GameScreen.enemyFighter.unit.maxHp;
                    }
                    GameScreen.playerFighter.unit.hp -= (int) (total_slot_damage * GameScreen.damageMultiplier);
                    GameScreen.hpLerpTimer = 300;
                    GameScreen.playSound(64, false);

                    // On the player's knockout, hasNextHero decides what happens. If another hero
                    // still has HP, updateFrame waits and then opens the skill panel for a
                    // replacement. Otherwise the battle ends with attackerTurn false.
                    if (GameScreen.playerFighter.unit.hp <= 0) {
                        GameScreen.playerFighter.unit.hp = 0;
                        if (hasNextHero()) {
                            {

                                CellRenderer.setCellValue(37, 45, 8, 10);

                                CellRenderer.setCellText(37, 45, (LevelLogic.getText(6162)));
                            }

                            GameScreen.showingDamage = true;
                            GameScreen.actionTimer = 0;
                        } else {
                            GameScreen.battleEnded = true;
                            GameScreen.attackerTurn = false;
                            GameScreen.waitTimer = 0;
                            sendBattleEndEvents(GameScreen.attackerTurn);
                        }
                    }
                }
                // Compares the damage with the attacker's plain attack to pick one of three
                // labels: zero damage, less than attack, or more. Cells 45 and 46 are the player's
                // and the enemy's label cells, matching the knockout labels in updateFrame, so
                // slotA_block is always the defender's cell.
                int slotA = (GameScreen.attackPhase ? GameScreen.playerFighter.unit.attack : GameScreen.enemyFighter.unit.attack);
                int slotA_block = (GameScreen.attackPhase ? 46 : 45);
                int slotB_block = (GameScreen.attackPhase ? 45 : 46);
                // The label is left out when damage equals attack exactly, while a knockout label
                // is showing, when either side is at 0 HP, or when the multiplier is 0. In those
                // cases the defender's cell is cleared instead.
                if (total_slot_damage != slotA && !GameScreen.showingDamage && GameScreen.playerFighter.unit.hp > 0 && GameScreen.enemyFighter.unit.hp > 0 &&  GameScreen.damageMultiplier != 0) {
                        CellRenderer.setFlag18(37, slotA_block, true);
                        if (total_slot_damage == 0) {
                            CellRenderer.setCellValue(37, slotA_block, 8, 1);
                            CellRenderer.setCellText(37, slotA_block, (LevelLogic.getText(6154)));
                        } else if (total_slot_damage < slotA) {
                            CellRenderer.setCellValue(37, slotA_block, 8, 2);
                            CellRenderer.setCellText(37, slotA_block, (LevelLogic.getText(6155)));
                        } else {
                            CellRenderer.setCellValue(37, slotA_block, 8, 3);
                            CellRenderer.setCellText(37, slotA_block, (LevelLogic.getText(6156)));
                        }
                    }
                    else {
                        CellRenderer.setCellText(37, slotA_block, ("") );
                    }

                // The labels for a multiplier of 0 or 2 appear only on the enemy's turn.
                // Multiplier 0 labels the defender's cell 45, and multiplier 2 labels the
                // attacker's cell 46. Any other value clears slotB_block.
                if (GameScreen.damageMultiplier == 0) {
                    if (!GameScreen.attackPhase) {
                            CellRenderer.setFlag18(37, slotA_block, true);
                            CellRenderer.setCellValue(37, slotA_block, 8, 10);
                            CellRenderer.setCellText(37, slotA_block, (LevelLogic.getText(6173)));
                        }
                } else if (GameScreen.damageMultiplier == 2) {
                    if (!GameScreen.attackPhase) {
                            CellRenderer.setFlag18(37, slotB_block, true);

                            CellRenderer.setCellValue(37, slotB_block, 8, 6);

                            CellRenderer.setCellText(37, slotB_block, (LevelLogic.getText(6172)));
                        }
                } else {
                    CellRenderer.setCellText(37, slotB_block, ("") );
                }
                // Releases the lock and hands the turn over. Buttons are enabled only when the
                // player's turn begins, and startProgress runs when the enemy's turn begins;
                // updateFrame's AI timer then picks the enemy's move.
                GameScreen.actionTimer = 0;
                GameScreen.selectionLocked = false;
                GameScreen.attackPhase = !GameScreen.attackPhase;
                GameScreen.setDragonButtonsEnabled(GameScreen.attackPhase);
                GameScreen.setButtonsEnabled(GameScreen.attackPhase);
                if (!GameScreen.attackPhase) {
                    GameScreens2.startProgress();
                }

                // In event quests each turn change is reported as event 50, with 0 for the
                // player's turn and 1 for the enemy's.
                if (isInEventQuest()) {
                    LevelLogic.dispatchEvent(50, GameScreen.attackPhase ? 0 : 1, -1, -1);
                }
            }
        }

    }

    /**
     * win is attackerTurn. Mode 2 always reports event 47 with the stack index. Mode 0 reports 44,
     * plus 45 on a win and 48 when needsRebuild is set. Other modes send nothing here.
     */
    public static void sendBattleEndEvents(boolean win) {
        if (GameScreen.battleMode == 2) {
            LevelLogic.dispatchEvent(47, GameScreen.stackIndex, 0, 0);
        }
        if (GameScreen.battleMode == 0) {
            LevelLogic.dispatchEvent(44, 0, 0, 0);
            if (win) {
                LevelLogic.dispatchEvent(45, 0, 0, 0);

            }
            if (GameScreen.needsRebuild) {
                LevelLogic.dispatchEvent(48, 0, 0, 0);
            }
        }
    }

    /**
     * Runs once when the battle ends, and menuOpen stops renderFrame from drawing the player
     * fighter. In mode 2 a win sends task event 40 and raises the stack's crew level, which
     * prepareCurrentFighter reads for later fights there; a loss sends 39. Other modes update
     * counters and objectives unless needsRebuild is set, then send 41.
     */
    public static void startOutcomeSequence() {
        GameScreen.menuOpen = true;
        GameScreen.outcomeShown = true;
        if (GameScreen.battleMode == 2) {

            if (GameScreen.attackerTurn) {
                    TaskManager.sendTaskEvent(40, true);

                    GameLoop.incrementCrew(GameScreen.stackIndex);
                } else {
                    TaskManager.sendTaskEvent(39, true);
                }
        } else {
            if (GameScreen.attackerTurn) {

                if (!GameScreen.needsRebuild) {
                    // Here a win raises counts A and B and resets C, and a loss resets B and
                    // raises C. So B grows over consecutive wins and C over consecutive losses,
                    // but neither changes while needsRebuild is set.
                    GameScreen.dataCountA++;
                    GameScreen.dataCountB++;
                    GameScreen.dataCountC = 0;
                    TaskManager.updateObjective(27, 0);
                    TaskManager.updateObjective(28, 0);
                    TaskManager.updateObjective(29, 0);
                    // levelCount is the number of heroes in the roster, so objective 31 applies
                    // only to a win with a single hero.
                    if (GameScreen.levelCount == 1) {
                        TaskManager.updateObjective(31, 0);
                    }
                }
            } else {
                TaskManager.updateObjective(30, 0);
                if (!GameScreen.needsRebuild) {
                    GameScreen.dataCountB = 0;
                    GameScreen.dataCountC++;
                    TaskManager.updateObjective(30, 0);
                }
            }
            TaskManager.sendTaskEvent(41, true);
        }
    }

    public static void clearPendingFlags() {
        GameScreen.outcomeShown = false;
        GameScreen.pendingFlagB = false;
    }

    /**
     * Null entries are skipped, so an empty or all-null array counts as ready.
     */
    public static boolean allPartsReady() {
        boolean flag = true;
        for (int i = 0; i < GameScreen.cHY.length; i++) {
            if (GameScreen.cHY[i] != null) {
                flag = flag && GameScreen.cHY[i].isFinished();
            }
        }
        return flag;
    }

    /**
     * Advances every present part and the overlay effect once per frame; allPartsReady checks the
     * same array.
     */
    public static void updateUnitViews() {
        for (int i = 0; i < GameScreen.cHY.length; i++) {
            if (GameScreen.cHY[i] != null) {
                GameScreen.cHY[i].update();
            }
        }
        if (GameScreen.overlayEffect != null) {
            GameScreen.overlayEffect.update();
        }
    }

    /**
     * Enemy AI. Each non-empty enemy slot is scored with the same formula and 5% floor as the
     * enemy branch of resolveRound, without damageMultiplier, and the highest score wins. A tie
     * keeps the earlier slot, because only a strictly higher score replaces the best. Example:
     * attack 80 with slot 0 factors 20 and 10 scores 160, and slot 1 factors 5 and 10 scores 40,
     * so slot 0 is picked.
     */
    public static void selectBestAttacker() {

        // No move is made during a knockout pause or after the battle has ended; updateFrame tries
        // again after another 2000 ms.
        if (GameScreen.battleEnded || GameScreen.showingDamage) {

            return;
        }
        int best = 0;
        long maxPower = 0;

        for (int i = 0; i < 3; i++) {
            if (GameScreen.slotIndexA[i] != -1) {
                int multiplier_v = 1;
                int match_count = 0;

                int target = GameScreen.slotIndexA[i];
                for (int j = 0; j < 3; j++) {
                    int slot = GameScreen.slotIndexB[j];
                    if (slot != -1) {
                        int[] multipliers = GameScreen.tierA[target];
                        int multiplier2 = multipliers[slot];
                        multiplier_v *= multiplier2;
                        match_count++;
                    }
                }
                long multiplier = GameScreen.enemyFighter.unit.attack * multiplier_v / Engine.pow(10, match_count);
                // raise the damage until it reaches at least 5% of the attacker's max hp
                for (long percent = multiplier * 100L / GameScreen.enemyFighter.unit.maxHp; percent < 5L; percent = multiplier * 100L / GameScreen.enemyFighter.unit.maxHp) {
                    multiplier += 1L;
                }
                if (multiplier > maxPower) {
                    maxPower = multiplier;
                    best = i;
                }
            }
        }
        // Locking the choice lets resolveRound apply it once the attack parts have finished.
        GameScreen.enemyFighter.unit.selectedSkill = best;
        GameScreen.selectionLocked = true;
        {

            // State 3 holds resolveRound back until the unit leaves that state. Shake mode 1 makes
            // renderFrame shake the player fighter, which is the target.
            GameScreen.enemyFighter.unit.setStateQuiet(3);
            GameScreen.enemyFighter.unit.accumulator = 0;

            drawIcon(GameScreen.slotIndexA[GameScreen.enemyFighter.unit.selectedSkill], 270, 170, true);

            setActionTimer(1);
        }
    }

    /**
     * Player counterpart of loadEnemyAttackSlots that also sets up the skill buttons. For each of
     * props 10 to 12, a non-empty value sets cells 36 to 38 to that value plus one and enables the
     * matching cell from 33 to 35; a value of 15 becomes -1 and hides both cells. partyCount ends
     * as the number of non-empty slots, 0 to 3.
     */
    public static void setupPlayerSlots() {
        GameScreen.slotIndexB = new int[3];

        int count = 0;
        for (int i = 0; i < 3; i++) {
            GameScreen.slotIndexB[i] = GameScreen.playerFighter.unit.props[10 + i];
            if (GameScreen.slotIndexB[i] != 15) {
                CellRenderer.setCellValue(37, 36 + i, 5, 57);
                CellRenderer.setCellValue(37, 36 + i, 6, GameScreen.slotIndexB[i] + 1);
                CellRenderer.setCellValue(37, 36 + i, 8, GameScreen.slotIndexB[i] + 1);
                CellRenderer.setCellValue(37, 36 + i, 12, GameScreen.slotIndexB[i] + 1);
                CellRenderer.setEnabled(37, 36 + i, true);
                CellRenderer.setCellEnabled(37, 33 + i, true);
                count++;
            } else {
                GameScreen.slotIndexB[i] = -1;
                CellRenderer.setEnabled(37, 36 + i, false);
                CellRenderer.setCellEnabled(37, 33 + i, false);
            }
        }
        int cursor = 17;

        {
            if (count == 1) {
                cursor = 23;
            } else if (count == 2) {
                cursor = 22;
            }
        }
        GameScreen.partyCount = count;
    }


    static void stubUpdate() {
    }

    public static void setPaused(boolean paused) {
    }

    /**
     * Per-frame driver. After the battle ends it shows the result label and then starts the
     * outcome; before that it counts idle time for the music. It then animates both fighters, runs
     * the knockout and label timers, resolves a locked round, and on the enemy's turn lets the AI
     * choose after 2000 ms. Part updates, effects, shake timers, the frame counter and the HP bars
     * run every frame, paused or not.
     */
    public static void updateFrame() {

        if (!GameScreen.paused) {
            if (GameScreen.battleEnded && !GameScreen.selectionLocked && isAllReady()) {

                // attackerTurn true means the enemy team was beaten, so the label goes on the
                // enemy's cell 46; otherwise it goes on the player's cell 45.
                if (GameScreen.waitTimer < 5000) {
                    if (GameScreen.attackerTurn) {
                        {
                            CellRenderer.setCellValue(37, 46, 8, 10);

                            CellRenderer.setCellText(37, 46, (LevelLogic.getText(6162)));
                        }

                        CellRenderer.setFlag18(37, 46, true);
                    } else {
                        {
                            CellRenderer.setCellValue(37, 45, 8, 10);

                            CellRenderer.setCellText(37, 45, (LevelLogic.getText(6162)));
                        }

                        CellRenderer.setFlag18(37, 45, true);
                    }
                    GameScreen.waitTimer += Engine.frameTime;
                } else {
                    // Once waitTimer reaches 5000 this runs once: it sets outcomeShown, and the
                    // caller (GameActions) skips updateFrame while that is set.
                    startOutcomeSequence();
                }
                 {
                    // refreshPending redraws both portrait frames once and is then cleared.
                    if (GameScreen.refreshPending) {
                    CellRenderer.setCellFrame(37, 25, GameScreen.playerFighter.unit.unitId);
                    CellRenderer.setCellFrame(37, 24, GameScreen.enemyFighter.unit.unitId);
                    GameScreen.refreshPending = false;
                }
                }
            } else {
                try {

                    // Once 70000 ms have built up, sound 22 restarts in a loop, but only when
                    // channel 0 is silent. If the channel is still playing, the counter stays at
                    // the limit and is checked again next frame.
                    if (GameScreen.idleCounter >= 70000) {
                        if (!MediaManager.isPlaying(0)) {

                            GameScreen.playSound(22, true);
                            GameScreen.idleCounter = 0;
                        }
                    } else {
                        GameScreen.idleCounter += Engine.frameTime;
                    }
                } catch (Exception e) {
                }
            }

            GameScreens2.tickProgressBar();

        }

         {

                if (GameScreen.cursorSprite != null) {
                    GameScreen.cursorSprite.update();
                }



        }

        GameScreen.playerFighter.unit.animate();
        if (GameScreen.overlayPanel != null) {
            GameScreen.overlayPanel.update(Engine.frameTime);
        }

        GameScreen.highlightSprite.update(Engine.frameTime);
        // Keeps the stage-19 overlay on the enemy's part 0. The part's x offset for its current
        // frame is multiplied by props[3], then added to frame columns 7 and 8 and the unit
        // offset; x also adds getRequiredLevel of props[8].
        if (GameScreen.enemyFighter.unit.hasPart(0)) {
            Monster mon = GameScreen.enemyFighter.unit;
            int ax3 = GameScreen.enemyFighter.x;
            int ay3 = GameScreen.enemyFighter.y;
            int af3 = mon.partIndexMap[0];
            int[] fr3 = mon.frames[af3 + 1];
            int aa3 = LevelLogic.getOffsetX(mon.props[8], mon.getPartFrame(mon.partIndexMap[0]));
            int ab3 = LevelLogic.getOffsetY(mon.props[8], mon.getPartFrame(mon.partIndexMap[0]));
            int x20 = (aa3 * mon.props[3]) + fr3[7] + mon.offsetX;
            int y20 = ab3 + fr3[8] + mon.offsetY;
            if (GameScreen.overlayPanel != null) {
                GameScreen.overlayPanel.setPosition(ax3 + x20 + LevelLogic.getRequiredLevel(mon.props[8]), ay3 + y20);

            }
        }

        GameScreen.enemyFighter.unit.animate();

        // An actionTimer of -1 means idle; at 0 or more it counts up in milliseconds of frame
        // time.
        if (GameScreen.actionTimer >= 0) {
            // Knockout pause: time passes only while a fighter is at 0 HP, and that side's label
            // stays shown. After 1500 ms, and once the attack parts have finished, the next
            // fighter is brought in and both labels are hidden.
            if (GameScreen.showingDamage) {
                if (GameScreen.actionTimer > 1500) {

                    if (isAllReady()) {

                        // The turn has already flipped in resolveRound: true here means the
                        // player's fighter fell and a new hero is picked from the panel, while
                        // false means the enemy fell and the next one is loaded.
                        if (GameScreen.attackPhase) {
                            GameScreen.openSkillPanel();
                            CellRenderer.setEnabled(59, 1, false);
                        } else {
                            prepareCurrentFighter();
                        }
                        GameScreen.actionTimer = -1;
                        GameScreen.showingDamage = false;
                        CellRenderer.setFlag18(37, 45, false);
                        CellRenderer.setFlag18(37, 46, false);
                    }
                } else {

                    if (GameScreen.playerFighter.unit.hp <= 0) {
                        CellRenderer.setFlag18(37, 45, true);
                        GameScreen.actionTimer += Engine.frameTime;
                    } else if (GameScreen.enemyFighter.unit.hp <= 0) {
                        CellRenderer.setFlag18(37, 46, true);
                        GameScreen.actionTimer += Engine.frameTime;

                    }
                }
            } else {

                // Result labels from resolveRound stay up for 1500 ms, then both are hidden.
                if (GameScreen.actionTimer > 1500) {
                    CellRenderer.setFlag18(37, 45, false);
                    CellRenderer.setFlag18(37, 46, false);
                    GameScreen.actionTimer = -1;
                } else {
                    GameScreen.actionTimer += Engine.frameTime;
                }


            }
        }
        if (!GameScreen.paused) {

            // resolveRound is held during a knockout pause, so no attack lands on a fighter at 0
            // HP.
            if (!GameScreen.showingDamage) {

                resolveRound();
            }
            if (!GameScreen.selectionLocked) {
                if (isAllReady()) {
                    if (GameScreen.attackPhase) {
                    } else {
                        // The AI waits 2000 ms of ready time before choosing, and the timer resets
                        // after each attempt even if selectBestAttacker returned early.
                        GameScreen.aiTimer += Engine.frameTime;
                        if (GameScreen.aiTimer > 2000) {
                            selectBestAttacker();
                            GameScreen.aiTimer = 0;
                        }
                    }
                }
            }
        }

        updateUnitViews();

        GameScreen.updateEffects();

        updateCooldowns();

        // Advances one step for each 40 ms, with at least one step per frame, so a 100 ms frame
        // adds 2. The counter wraps at the screen width.
        if (Engine.frameTime < 40) {
            GameScreen.frameCounter += 1;
        } else {
            GameScreen.frameCounter += (Engine.frameTime * 1) / 40;
        }
        GameScreen.frameCounter %= DisplayInfo.SCREEN_W;
        updateHpBars();
    }

    /**
     * shakeDelay counts down first. The shake countdown and renderFrame's offsets both need
     * shakeDelay below zero, so a positive delay from setFlashTimer postpones the shake. The shake
     * stops once shakeTimer, set to 500 by setActionTimer, drops below zero.
     */
    public static void updateCooldowns() {
        if (GameScreen.shakeDelay > 0) {
            GameScreen.shakeDelay -= Engine.frameTime;
        }
        if (GameScreen.shakeMode != 0 && GameScreen.shakeDelay < 0) {

            GameScreen.shakeTimer -= Engine.frameTime;
            if (GameScreen.shakeTimer < 0) {
                GameScreen.shakeMode = 0;
            }
        }
    }

    /**
     * Counts down by one per call and returns true only on the call that reaches zero, which also
     * arms the spawn with cooldown 1200 and index 0. A countdown already at zero or below changes
     * nothing and returns false.
     */
    public static boolean tickPendingTimer() {
        if (GameScreen.spawnCountdown > 0) {
            GameScreen.spawnCountdown--;
            if (GameScreen.spawnCountdown <= 0) {
                GameScreen.spawnReady = true;
                GameScreen.cooldown = 1200;
                GameScreen.spawnIndex = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Stages 0, 1 and 2 need player value 7 of at least 1, 3 and 12; any other stage is open. A
     * value of 5 opens stages 0 and 1 but not 2.
     */
    public static boolean isStageUnlocked(int stage) {
        switch (stage) {
            case 0:
                if (GameScreen.player.values[7] >= 1) {
                    return true;
                }
                break;
            case 1:
                if (GameScreen.player.values[7] >= 3) {
                    return true;
                }
                break;
            case 2:
                if (GameScreen.player.values[7] >= 12) {
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * Order matters here. The stage is reset first, the sound channel is read for the music, and
     * an open selection menu is closed before isSelecting is cleared. Then the transition is
     * requested with nextStage 11, the stage view is set up, and timers are turned off last.
     */
    public static void enterStage(int player) {
        GameScreen.resetStage();
        int food_diff = GameFlow.getSoundChannel(player);
        if (GameScreen.isSelecting) {
            SelectionMenu.close();
        }
        TaskManager.updateObjective(38, 0);
        GameScreen.isSelecting = false;
        GameScreen.currentPlayer = player;
        GameFlow.releaseSlot(1, 6);
        GameFlow.releaseSlot(1, 28);
        GameFlow.releaseSlot(1, 25);
        GameFlow.releaseSlot(3, 11);
        GameScreen.mode = 2;
        GameFlow.requestTransition(3);
        GameScreen.nextStage = 11;
        GameActions.playMusic(food_diff);
        GameScreen.initStageView();
        GameScreen.timersEnabled = false;
    }

    /**
     * Allocates the two effect slots only once, so later calls keep any queued entries. A column 0
     * of -1 marks a free slot.
     */
    public static void initEffectQueue() {
        if (GameScreen.pendingSlots == null) {
            GameScreen.pendingSlots = new int[2][4];
            for (int i = 0; i < 2; i++) {
                GameScreen.pendingSlots[i][0] = -1;
            }
        }
    }

    /**
     * Each entry holds an active flag, the value to show, x and y. The value is 2 when the monster
     * holds the skill in its slots, -2 for skill 6, and 1 otherwise. The first free slot is used;
     * when both slots are busy, the effect is dropped.
     */
    public static void enqueueEffect(Monster mon, byte skillID, int x, int y) {
        int type;
        if (mon.hasSlotValue(skillID)) {
            type = 2;
        } else if (skillID == 6) {
            type = -2;
        } else {
            type = 1;
        }
        for (int i = 0; i < 2; i++) {
            if (GameScreen.pendingSlots[i][0] == -1) {
                GameScreen.pendingSlots[i][0] = 1;
                GameScreen.pendingSlots[i][1] = type;
                GameScreen.pendingSlots[i][2] = x;
                GameScreen.pendingSlots[i][3] = y;
                break;
            }
        }

    }

    /**
     * Each call moves an active entry up by 3 and frees it once it drops below 320, so an entry
     * starting at 400 lasts 27 calls and ends at 319.
     */
    public static void updateEffectQueue() {
        for (int i = 0; i < 2; i++) {
            if (GameScreen.pendingSlots[i][0] != -1) {
                GameScreen.pendingSlots[i][3] -= 3;
                if (GameScreen.pendingSlots[i][3] < 320) {
                    GameScreen.pendingSlots[i][0] = -1;
                }
            }
        }
    }

    /**
     * Opens the selection menu for player 0 and queues the change to stage 5, using the same mode
     * 2 and transition 3 as enterStage.
     */
    public static void openUnitMenu() {
        GameScreen.isSelecting = true;
        GameScreen.currentPlayer = 0;
        SelectionMenu.setPlayer(GameScreen.currentPlayer);
        SelectionMenu.open();
        GameFlow.queueAction(1, 24);
        Engine.resetKeys();
        GameScreen.mode = 2;
        GameFlow.requestTransition(3);
        GameScreen.nextStage = 5;
    }

    /**
     * Fills the result panel and restarts updateSpecialEvents at step 7. On a win, the amounts in
     * columns 25 and 26 of the tierB row for player value 7 are granted and shown with bonusA and
     * bonusB added. needsRebuild is cleared at the end, after it has been counted into statA or
     * statB.
     */
    public static void refreshResultPanel() {
        GameScreen.lastStep = 7;
        GameScreen.stepCounter = 0;
        if (GameScreen.attackerTurn) {
            short db = GameScreen.player.values[7];
            int gold = GameScreen.tierB[db][25];
            int xp = GameScreen.tierB[db][26];
            GameFlow.addGems(gold);
            GameFlow.addHealth(xp);


            CellRenderer.setCellText(48, 30, (new StringBuffer().append("").append(xp + GameScreen.bonusA).toString()));
            CellRenderer.setCellText(48, 24, (new StringBuffer().append("").append(gold + GameScreen.bonusB).toString()));
            CellRenderer.setCellText(48, 27, (new StringBuffer().append("").append(GameScreen.bonusC).toString()));

            if (GameScreen.needsRebuild) {
                GameScreen.statA++;
            }

        } else {
            if (GameScreen.needsRebuild) {
                GameScreen.statB++;
            }
        }
        CellRenderer.setCellText(48, 21, LevelLogic.getText(GameScreen.attackerTurn ? 6159 : 6160));

        if (GameScreen.attackerTurn) {
            CellRenderer.setCellValue(48, 3, 6, 10 * 7 + 7);
            CellRenderer.setCellValue(48, 3, 8, 3);
            CellRenderer.setCellValue(48, 21, 8, 6);
        } else {
            CellRenderer.setCellValue(48, 4, 6, 10 * 7 + 7);
            CellRenderer.setCellValue(48, 4, 8, 3);
            CellRenderer.setCellValue(48, 21, 8, 7);
        }

        // A hero gets 4 only on a win and only with HP left. An enemy gets 4 only on a loss and
        // only from excludedSlots onward, meaning the ones not knocked out. Everyone else gets 5.
        // Example: 3 enemies, 1 knocked out, loss gives enemies 1 and 2 the value 4.
        int team = 4;
        int enemy = 5;

        // n counts only non-null heroes, so gaps from buildSimpleRoster leave no empty blocks;
        // hero n uses cells 7+4n and 9+4n.
        int n = 0;
        for (int i = 0; i < GameScreen.heroes.length; i++) {
            if (GameScreen.heroes[i] == null) {
                continue;
            }
            CellRenderer.setCellValue(48, 9 + (n * 4), 6, GameScreen.attackerTurn && GameScreen.heroes[i].hp > 0 ? team : enemy);

            CellRenderer.setCellFrame(48, 7 + (n * 4), GameScreen.heroes[i].unitId);
            n++;
        }
        for (int i = 0; i < GameScreen.enemyCount; i++) {
            CellRenderer.setCellValue(48, 10 + (i * 4), 6, !GameScreen.attackerTurn && i >= GameScreen.excludedSlots ? team : enemy);

            CellRenderer.setCellFrame(48, 8 + (i * 4), GameScreen.slots[i].unitId);
        }
        GameScreen.needsRebuild = false;
    }


    public static void hideMenu() {
        TaskManager.removeLayer(21);
    }

    /**
     * Prepares the track: builds the note items, creates the cursor animation once from the
     * current pet's sheet, centres cursorX on the screen and allocates the effect queue.
     */
    public static void initBattleView() {
        GameScreen.cameraLimit = (10);
        GameScreen.spawnDelay = 0;
        initTrackItems();
        if (GameScreen.cursorPart == null) {
            GameScreen.cursorPart = new MediaManager();
            GameScreen.cursorPart.setSheet(GameScreen.frameSets[3][GameScreen.currentPet.spriteIndex]);
            GameScreen.cursorPart.setAnimation(0, -1);
        }
        GameScreen.cursorX = DisplayInfo.SCREEN_W >> 1;
        initEffectQueue();
        GameScreen.hasRoster = true;
        GameScreen.pickX = 0;
        GameScreen.pickTimer = 85;
    }

    /**
     * A non-negative blinkTimer skips the whole frame and counts down. The background is drawn
     * into bufferImage once. The first call draws frame set 1 sheet 3, every enabled layer-21 cell
     * with a non-zero column 10, and cell 23 of layer 37, whose column 10 is then cleared. Later
     * frames only copy the buffer while cachedGraphics stays set.
     */
    public static void renderFrame() {
        if (GameScreen.blinkTimer >= 0) {
            GameScreen.blinkTimer--;
            return;
        }
        int x = 0;
        if (GameScreen.cachedGraphics == null) {
            GameScreen.cachedGraphics = GameScreen.bufferImage.getGraphics();
            GameScreen.frameSets[1][3].drawFrame(GameScreen.cachedGraphics, 0, 0, -1, 0);
            for (int i = 0; i < GameScreen.cellData[21].length; i++) {
                if (GameScreen.cellData[21][i][0] == 1) {
                    if (GameScreen.cellData[21][i][10] != 0) {
                        int sp = GameScreen.cellData[21][i][5];
                        short fr = (short) GameScreen.cellData[21][i][6];
                        int trans = GameScreen.cellData[21][i][7];
                        // A negative transform column draws without a transform; otherwise the
                        // transform is passed with the bits of 1536 (bits 9 and 10) cleared.
                        if (GameScreen.cellData[21][i][7] < 0) {
                            GameScreen.frameSets[GameScreen.cellData[21][i][13]][sp].drawFrame(GameScreen.cachedGraphics, fr, GameScreen.cellData[21][i][2], GameScreen.cellData[21][i][3], 0);
                        } else {
                            GameScreen.frameSets[GameScreen.cellData[21][i][13]][sp].drawFrame(GameScreen.cachedGraphics, trans & (1536 ^ -1), fr, GameScreen.cellData[21][i][2], GameScreen.cellData[21][i][3], 0);
                        }
                    }
                }
            }
            if (GameScreen.cellData[37][23][10] != 0) {
                int sp = GameScreen.cellData[37][23][5];
                short fr = (short) GameScreen.cellData[37][23][6];
                int trans = GameScreen.cellData[37][23][7];
                if (GameScreen.cellData[37][23][7] < 0) {
                    GameScreen.frameSets[GameScreen.cellData[37][23][13]][sp].drawFrame(GameScreen.cachedGraphics, fr, GameScreen.cellData[37][23][2], GameScreen.cellData[37][23][3], 0);
                } else {
                    GameScreen.frameSets[GameScreen.cellData[37][23][13]][sp].drawFrame(GameScreen.cachedGraphics, trans & (1536 ^ -1), fr, GameScreen.cellData[37][23][2], GameScreen.cellData[37][23][3], 0);
                }
                GameScreen.cellData[37][23][10] = 0;
            }
        }
        Engine.drawImage(Engine.graphics, GameScreen.bufferImage, x, x, 20);

         {
            // Shake mode 1 moves the player and mode 2 moves the enemy, by 10 px on both axes,
            // flipping sign every 64 ms with bit 6 of the clock. The highlight follows whichever
            // side has the turn. While menuOpen is set, the player fighter is not drawn.
            if (!GameScreen.menuOpen) {
                int off = 0;
                if (GameScreen.shakeMode == 1 && GameScreen.shakeDelay < 0) {
                    if ((System.currentTimeMillis() & 64) != 0) {
                        off = 10;
                    } else {
                        off = -10;
                    }
                }
                if (GameScreen.attackPhase) {
                    GameScreen.highlightSprite.setPosition(GameScreen.playerFighter.x, GameScreen.playerFighter.y);
                    GameScreen.highlightSprite.draw();
                }

                GameScreen.playerFighter.unit.draw((GameScreen.playerFighter.x - off), (GameScreen.playerFighter.y - off));

            }

            if (GameScreen.overlayPanel != null) {
                GameScreen.overlayPanel.draw();

            }

            int qeff = 0;
            if (GameScreen.shakeMode == 2 && GameScreen.shakeDelay < 0) {
                if ((System.currentTimeMillis() & 64) != 0) {
                    qeff = 10;
                } else {
                    qeff = -10;
                }
            }

            if (!GameScreen.attackPhase) {

                GameScreen.highlightSprite.setPosition(GameScreen.enemyFighter.x, GameScreen.enemyFighter.y);
                GameScreen.highlightSprite.draw();
            }

            GameScreen.enemyFighter.unit.draw((GameScreen.enemyFighter.x + qeff), (GameScreen.enemyFighter.y + qeff));

            if (GameScreen.cursorSprite != null) {
                GameScreen.cursorSprite.draw();
            }


        }

        GameScreens2.drawHpBar();

        TaskManager.resetPending();

        GameScreens2.drawDropBar();

        // While layer 27 is visible, the HP text, effects and popups are left out of this frame.
        if (TaskManager.isLayerVisible(27)) {
            return;
        }

        drawHpLabels();
        GameScreen.drawEffects();
        GameScreen.drawPopups();

    }

    public static void drawOverlay() {

    }

    /**
     * The player's move is ignored while a choice is locked, parts are still running, a knockout
     * is showing or the battle is over. sel indexes slotIndexB; locking lets resolveRound apply
     * the move, and shake mode 2 shakes the enemy.
     */
    public static void selectAllyUnit(int sel) {
        if (GameScreen.selectionLocked || !isAllReady() || GameScreen.showingDamage || GameScreen.battleEnded) {
            return;
        }

        GameScreen.setDragonButtonsEnabled(false);
        GameScreen.setButtonsEnabled(false);

        GameScreen.playerFighter.unit.selectedSkill = sel;
        GameScreen.selectionLocked = true;
        {
            GameScreen.playerFighter.unit.setStateQuiet(3);
            GameScreen.playerFighter.unit.accumulator = 0;

            drawIcon(GameScreen.slotIndexB[GameScreen.playerFighter.unit.selectedSkill], 270, 170, false);

            setActionTimer(2);
        }
    }

    /**
     * ticks are tenths of a second, so 7534 gives 753 s, shown as "12:33". Minutes have no cap, so
     * 6000 s gives "100:00".
     */
    public static String formatTime(long ticks) {
        String timeString = "";
        int time = (int) (ticks / 10);
        int min = (int) (time / 60);
        if (min < 10) {
            timeString = (new StringBuffer().append(timeString).append("0").append(min).toString());
        } else {
            timeString = (new StringBuffer().append(timeString).append(min).toString());
        }
        timeString = (new StringBuffer().append(timeString).append(":").toString());
        int sec = (int) (time % 60);
        if (sec < 10) {
            timeString = (new StringBuffer().append(timeString).append("0").append(sec).toString());
        } else {
            timeString = (new StringBuffer().append(timeString).append(sec).toString());
        }
        return timeString;
    }

    static void flushPending(int bt) {
        TaskManager.drainQueue();
    }

    /**
     * Positive values get a leading "+"; zero and negative values print as they are, for example
     * "0" and "-2".
     */
    public static String signedString(int i) {
        String s = "";
        if (i > 0) {
            s = (new StringBuffer().append("+").append(i).toString());
            return s;
        }
        return (new StringBuffer().append(s).append(i).toString());
    }

    /**
     * Draws each fighter's HP as a number 150 px to the left of and 200 px above its position.
     */
    public static void drawHpLabels() {
        GameScreen.frameSets[0][1].drawString(Engine.graphics, (new StringBuffer().append("").append(GameScreen.playerFighter.unit.hp).toString()), GameScreen.playerFighter.x - 150, GameScreen.playerFighter.y - 200, 0);
        GameScreen.frameSets[0][1].drawString(Engine.graphics, (new StringBuffer().append("").append(GameScreen.enemyFighter.unit.hp).toString()), GameScreen.enemyFighter.x - 150, GameScreen.enemyFighter.y - 200, 0);
    }


    /**
     * Packs heroes from index 0, regular slots first and then special slots, leaving out null
     * results so that levelCount equals the hero count. In event quests the regular slots use
     * createEnemyUnit, which gives a unit only for index 0. Special-slot units are created from
     * values[1] at a level taken from values[12].
     */
    static void buildPlayerRoster() {
        GameScreen.levelCount = 0;
        GameScreen.heroes = new Monster[GameScreen.regularCount + GameScreen.specialCount];
        Monster mon;
        Monster attacking;
        for (int i = 0; i < GameScreen.regularCount; i++) {
            if (GameScreen.regularSlotIds[i] != -1) {
                if (!isInEventQuest()) {

                    mon = Monster.fighterOf((Unit2) Entity.unitList[GameScreen.entries[GameScreen.regularSlotIds[i]]]);
                } else {
                    mon = createEnemyUnit(i);
                }
                if (mon != null) {
                    GameScreen.heroes[GameScreen.levelCount] = mon;
                    GameScreen.levelCount++;
                }
            }
        }
        TreeNode battle_mon;
        for (int i = 0; i < GameScreen.specialCount; i++) {
            if (GameScreen.specialSlots[i] != -1) {
                 battle_mon = GameScreen.slotUnits[GameScreen.specialSlots[i]];
                byte max_level = (byte) battle_mon.values[12];
                // Kinds 0 and 1 keep their stored level. Other kinds are capped at
                // GameLoop.sumBaseSupply(), e.g. 30 becomes 20 when the cap is 20. The level is
                // cast to byte.
                if (GameScreen.slotOwners[i] == 0 || GameScreen.slotOwners[i] == 1) {
                } else {
                    int monumentLevel = GameLoop.sumBaseSupply();
                    if (max_level > monumentLevel) {
                        max_level = (byte) monumentLevel;
                    }
                }
                attacking = Monster.create(battle_mon.values[1], max_level);
                if (attacking != null) {
                    GameScreen.heroes[GameScreen.levelCount] = attacking;
                    GameScreen.levelCount++;
                }
            }
        }
        GameScreen.refreshTeam();

        GameScreen.selectHero(0);
    }

    /**
     * Resets the battle state for a new fight. It caches tierA and tierB from tables 21 and 23
     * when unset, queues actions, gives the player the first turn and builds both teams for the
     * mode. Mode 0 pairs the encounter team with the slot-indexed roster, and mode 2 pairs the
     * stage team with the packed roster. Mode 2 also switches the background palette and the frame
     * of layer 21 cell 1, and hides layer 21 cells 4 to 14.
     */
    public static void beginBattle() {
        boolean username_top_edited = GameScreen.battleMode == 2;
        if (GameScreen.tierA == null) {
            GameScreen.tierA = (int[][]) (GameScreen.dataTables[21]);
        }
        if (GameScreen.tierB == null) {
            GameScreen.tierB = (int[][]) (GameScreen.dataTables[23]);
        }
        GameScreen.outcomeShown = false;
        TaskManager.clearAllLayers();
        GameFlow.queueAction(1, 21);
        GameFlow.queueAction(1, 23);
        GameFlow.queueAction(1, 28);
        GameFlow.queueAction(1, 6);
        GameFlow.queueAction(1, 3);
        GameFlow.queueAction(3, 23);
        Engine.resetKeys();
        TaskManager.sendTaskEvent(38, false);
        // The player always moves first, and an actionTimer of -1 leaves the knockout timer idle.
        GameScreen.attackPhase = true;
        GameScreen.selectionLocked = false;
        GameScreen.battleEnded = false;
        GameScreen.showingDamage = false;
        GameScreen.frameCounter = 0;
        GameScreen.waitTimer = 0;
        {
            GameScreen.highlightSprite = new MediaManager(GameScreen.frameSets[3][1], 0, -1);
            GameScreen.highlightSprite.setAnimation(0, -1);
        }
        GameScreen.menuOpen = false;
        GameScreens2.resetProgress();
        if (GameScreen.battleMode == 0) {
            setupEncounterTeam();

            buildSimpleRoster();

        } else if (GameScreen.battleMode == 2) {
            setupStageEnemies(GameScreen.stackIndex);

            buildPlayerRoster();

        }
        GameScreen.actionTimer = -1;

        GameScreen.playSound(22, false);
        GameScreen.prevPlayFlag = username_top_edited;
         {
            CellRenderer.setCellEnabled(21, 0, username_top_edited);
            GameScreen.frameSets[1][3].setPalette(username_top_edited ? 1 : 0);
            CellRenderer.setFrame(21, 1, username_top_edited ? 1 : 0);
            for (int i = 4; i <= 14; i++) {
                CellRenderer.setCellEnabled(21, i, !username_top_edited);
            }
        }
        GameScreen.shakeMode = 0;
        GameScreen.initSkillPanel();
        GameScreen.initItemPanel();
        GameScreen.initStatusPanel();
         {
            // Spell cells are enabled only when spell ids exist; the else branch hides cell 65
            // alone.
            if (GameScreen.spellIds.length > 0) {
                CellRenderer.setCellEnabled(37, 65, true);
                CellRenderer.setCellEnabled(37, 57, true);
            } else {
                CellRenderer.setCellEnabled(37, 65, false);
            }
        }

        TaskManager.sendTaskEvent(42, true);
    }

    /**
     * Empties every regular slot, sends task event 39, and clears the menu, outcome and ended
     * flags before refreshing the team and selecting hero 0.
     */
    static void endBattleCleanup() {
        for (int i = 0; i < GameScreen.regularSlotIds.length; i++) {
            if (GameScreen.regularSlotIds[i] != -1) {
                GameScreen.regularSlotIds[i] = -1;
            }
        }
        TaskManager.sendTaskEvent(39, false);
        GameScreen.menuOpen = false;
        GameScreen.outcomeShown = false;
        GameScreen.battleEnded = false;
        GameScreen.refreshTeam();
        GameScreen.selectHero(0);
    }

    /**
     * Only modes that are multiples of 8 do anything. For each filled regular slot the sound
     * plays, and that slot's block in layer 84, cells 11+5i to 14+5i, switches to the icon of a
     * tile made for its entry.
     */
    public static void updateSlotIcons(int player_id, int mode) {
        switch (mode % 8) {
            case 0:
                TaskManager.toggleDragon(mode);
                for (int i = 0; i < GameScreen.regularCount; i++) {
                    if (GameScreen.regularSlotIds[i] != -1) {
                        GameScreen.playSound(60, false);

                        int icon = SpawnFactory.createTile(0, GameScreen.entries[GameScreen.regularSlotIds[i]], (byte) 4, (byte) 1, false).getIconIndex();
                        {
                            CellRenderer.setEnabled(84, 11 + i * 5, false);
                            CellRenderer.setCellEnabled(84, 14 + i * 5, false);
                            CellRenderer.setEnabled(84, 13 + i * 5, true);
                            CellRenderer.setCellFrame(84, 12 + i * 5, icon);
                            CellRenderer.setCellFlag7(84, 12 + i * 5, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mode 0 gets 3 regular slots, 3 enemies and no special slots; mode 2 gets 3 regular slots, 10
     * enemies and 2 special slots. Other modes keep the previous counts.
     */
    public static void setBattleMode(int mode) {
        GameScreen.pendingAction = 2;
        GameScreen.battleMode = mode;
        if (GameScreen.battleMode == 0) {
            GameScreen.regularCount = 3;
            GameScreen.maxTeamSize = 3;
            GameScreen.specialCount = 0;
        }
        if (GameScreen.battleMode == 2) {
            GameScreen.regularCount = 3;
            GameScreen.maxTeamSize = 10;
            GameScreen.specialCount = 2;
        }
        GameFlow.requestTransition(10);
    }

    /**
     * Only index 0 yields a unit, id 5 at level 4; any other index returns null, which
     * buildPlayerRoster leaves out.
     */
    public static Monster createEnemyUnit(int index) {
        if (index == 0) {
            return Monster.create(5, 4);
        }
        return null;
    }

    /**
     * Starts a 500 ms shake of the given mode, timed by updateCooldowns and applied in
     * renderFrame.
     */
    public static void setActionTimer(int mode) {
        GameScreen.shakeTimer = 500;
        GameScreen.shakeMode = mode;
    }

    public static void setFlashTimer(int time) {
        GameScreen.shakeDelay = time;
    }

    /**
     * For 300 ms after a hit, the bars slide from the previous HP to the current value: shown = hp
     * + (prev - hp) * timer / 300. Example: prev 800, hp 500, timer 150 and maxHp 1000 give 650,
     * so the bar shows 65%. Once the timer runs out, the bars show current HP and that value
     * becomes the new previous one.
     */
    public static void updateHpBars() {
        if (GameScreen.hpLerpTimer > 0) {

            GameScreens2.clampSpriteValue(37, 42, (int) ((100 * (GameScreen.playerFighter.unit.hp + ((long) GameScreen.prevHpA - GameScreen.playerFighter.unit.hp) * GameScreen.hpLerpTimer / 300)) / GameScreen.playerFighter.unit.maxHp));

            GameScreens2.clampSpriteValue(37, 44, (int) ((100 * (GameScreen.enemyFighter.unit.hp + ((long) GameScreen.prevHpB - GameScreen.enemyFighter.unit.hp) * GameScreen.hpLerpTimer / 300)) / GameScreen.enemyFighter.unit.maxHp));

            GameScreen.hpLerpTimer -= Engine.frameTime;
        } else {
            GameScreens2.clampSpriteValue(37, 42, (int) (GameScreen.playerFighter.unit.hp * 100L / GameScreen.playerFighter.unit.maxHp));
            GameScreen.prevHpA = GameScreen.playerFighter.unit.hp;
            GameScreens2.clampSpriteValue(37, 44, (int) (GameScreen.enemyFighter.unit.hp * 100L / GameScreen.enemyFighter.unit.maxHp));
            GameScreen.prevHpB = GameScreen.enemyFighter.unit.hp;

        }

        GameScreens2.setSpriteBounds(37, 44, 0, 100);
        GameScreens2.setSpriteBounds(37, 42, 0, 100);


    }

    /**
     * Reveals result-panel cells one step per call. The step is 7 + stepCounter / 200, and most
     * paths add 200. If stepCounter jumps more than one step ahead, the index is pulled back by
     * one. Past step 31 nothing advances.
     */
    public static void updateSpecialEvents() {
        if (GameScreen.cursorSprite != null) {
            GameScreen.cursorSprite.update();
        }

        int idx = 7 + GameScreen.stepCounter / 200;
        if (idx != GameScreen.lastStep) {
            if (idx - GameScreen.lastStep > 1) {
                idx--;
                GameScreen.lastStep = idx;
            } else {
                GameScreen.lastStep = idx;
            }
        }
        // These cells are shown together with steps 22, 25 and 28 below, so their own steps pass
        // without work.
        if (idx == 24 || idx == 30 || idx == 27 || idx == 23 || idx == 29 || idx == 26 || idx == 21) {
            GameScreen.stepCounter += 200;
        } else if (idx <= 31) {
            // Cells 11 and 13 belong to the second hero and 15 and 17 to the third; enemy cells
            // 12, 14, 16 and 18 follow the same layout. Steps for absent fighters pass without
            // showing anything, so with one hero step 11 is skipped.
            boolean isA1 = GameScreen.levelCount < 2 && idx == 11 || GameScreen.levelCount < 3 && idx == 15;

            boolean isA2 = GameScreen.levelCount < 2 && idx == 13 || GameScreen.levelCount < 3 && idx == 17;

            boolean isB1 = GameScreen.enemyCount < 2 && idx == 12 || GameScreen.enemyCount < 3 && idx == 16;
            boolean isB2 = GameScreen.enemyCount < 2 && idx == 14 || GameScreen.enemyCount < 3 && idx == 18;

            boolean isA = isA1 || isA2;
            boolean isB = isB1 || isB2;
            if (!isA && !isB) {
                GameScreen.stepCounter += 200;

                 {
                    if (idx == 31) {
                        CellRenderer.setEnabled(48, idx, !isA && !isB);
                    } else if (idx == 19) {
                        // Steps 19 and 20 show either the win cell or the loss cell, whichever
                        // applies, together with cell 21's flag.
                        if (GameScreen.attackerTurn) {
                            GameScreen.playSound(26, false);

                            CellRenderer.setCellEnabled(48, idx, true);
                            CellRenderer.setFlag18(48, 21, true);
                        }
                    } else if (idx == 20) {
                        if (!GameScreen.attackerTurn) {
                            CellRenderer.setCellEnabled(48, idx, true);
                            CellRenderer.setFlag18(48, 21, true);
                        }
                    } else if (idx == 22 || idx == 28 || idx == 25) {
                        if (GameScreen.attackerTurn) {

                            CellRenderer.setCellEnabled(48, idx, true);
                            CellRenderer.setCellEnabled(48, idx + 1, true);
                            CellRenderer.setFlag18(48, idx + 2, true);

                        }
                    } else if (idx == 31) {
                        CellRenderer.setEnabled(48, 31, true);
                    } else if (idx == 7 || idx == 11 || idx == 15 || idx == 8 || idx == 12 || idx == 16) {
                        CellRenderer.setCellFlag7(48, idx, !isA && !isB);
                    } else {
                        CellRenderer.setCellEnabled(48, idx, !isA && !isB);
                    }
                }
                if (GameScreen.attackerTurn && idx == 21) {
                    {
                        GameScreen.cursorSprite = Entity.create(CellRenderer.getCellValue(48, idx, 2) + CellRenderer.getCellValue(48, idx, 5) / 2, CellRenderer.getCellValue(48, idx, 3) + CellRenderer.getCellValue(48, idx, 6) / 2, 41, 0, true, -1, true, 1, false).sprite;

                    }
                    GameScreen.stepCounter += 200;
                }
            } else {
                GameScreen.stepCounter += 200;
            }
        }
    }

    /**
     * Returns the first threshold index that stageCounts[2] exceeds, or the last index if none
     * does. With thresholds {100, 50, 10}, a count of 60 gives 1 and a count of 5 gives 2.
     */
    public static int findTierIndex() {
        int i = GameScreen.tierThresholds.length - 1;
        for (int j = 0; j < GameScreen.tierThresholds.length; j++) {
            if (GameScreen.stageCounts[2] > GameScreen.tierThresholds[j]) {
                i = j;
                break;
            }
        }

        return i;
    }

    /**
     * Ends the session: task event 27 is sent off and 22 on, all layers are hidden, messages and
     * the session are cleared, and then all four timer fields are zeroed.
     */
    static void resetBattleSession() {
        GameScreen.sessionActive = false;

        TaskManager.sendTaskEvent(27, false);

        TaskManager.sendTaskEvent(22, true);

        TaskManager.setAllLayers(false);

        GameScreen.clearMessages();
        GameScreen.clearSession();
        GameScreen.sessionTime = 0;
        GameScreen.sessionStart = 0;
        GameScreen.pauseTime = 0;
        GameScreen.pauseStart = 0;
    }

    /**
     * Picks a text id from 3072 + 5 * the current player's sound channel plus a random offset, so
     * channel 2 with offset 3 gives 3085. The same text is shown as a popup and in layer 8 cell 2.
     */
    public static void showRandomHint() {
        if (GameScreen.popupMode == 1) {
            GameScreen.popupMode = 0;
        }
        if (GameScreen.popupTimer != 0) {
            GameScreen.popupTimer = 0;
        }
        int offset = Engine.random(0, 5);
        int textId = 3072 + 5 * GameFlow.getSoundChannel(GameScreen.currentPlayer) + offset;
        TaskManager.showText(1, LevelLogic.getText(textId), 53, 0);
        GameScreen.popupDismissed = false;
        CellRenderer.setCellText(8, 2, LevelLogic.getText(textId));
    }

    /**
     * Draws each active entry's value through signedString at its position, giving text such as
     * "+2", "-2" or "+1".
     */
    public static void drawEffectQueue() {
        for (int i = 0; i < 2; i++) {
            if (GameScreen.pendingSlots[i][0] != -1) {
                GameScreen.frameSets[0][1].drawString(Engine.graphics, signedString(GameScreen.pendingSlots[i][1]), GameScreen.pendingSlots[i][2], GameScreen.pendingSlots[i][3], 0);
            }
        }
    }

    /**
     * Creates 100 notes of 7 values each. [0] is the position, with notes 40 apart (40, 80, and so
     * on); [1] is a random lane, [2] is -1, [3] is the kind, [5] is random, and [4] and [6] are
     * zero. stageCounts is reset to three zeros.
     */
    public static void initTrackItems() {
        GameScreen.notes = new int[100][];
        GameScreen.noteSprites = new MediaManager[100];
        GameScreen.noteEffects = new MediaManager[100];
        int position = 0;
        int step = 20;
        for (int i = 0; i < GameScreen.notes.length; i++) {
            int pattern = 1;
            if (pattern / 1000 == 1) {
                step = 20 - pattern % 1000 * 5;
            }
            position += step;
            GameScreen.notes[i] = new int[7];
            GameScreen.notes[i][0] = position * 2;
            GameScreen.notes[i][1] = Engine.random(0, 20);
            GameScreen.notes[i][2] = -1;
            GameScreen.notes[i][4] = 0;
            GameScreen.notes[i][6] = 0;
            GameScreen.notes[i][5] = Engine.random(2, 6);
            int kind = Engine.random(0, 8);
            // Kinds above 6 map to 6, so kind 6 comes up more often than any other.
            GameScreen.notes[i][3] = kind > 6 ? 6 : kind;
        }
        GameScreen.stageCounts = new int[3];
    }

    /**
     * A note is hit when its column 2 plus 2 reaches 360 and cursorX is within 30 px of the lane
     * centre, laneSpacing * lane + 210. Example: lane 2 with spacing 60 accepts 300 to 360.
     */
    public static boolean isInHitZone(int[] note) {
        if (note[2] + 2 >= 360 && GameScreen.cursorX >= note[1] * Config.laneSpacing + 210 - 30 && GameScreen.cursorX <= note[1] * Config.laneSpacing + 210 + 30) {
            return true;
        }
        return false;
    }

    /**
     * Builds a one-actor layer that plays the given animation. A mirrored layer places the actor
     * at screen width minus x and flips it. The actor gets delay 1000, and track 0 is tagged 60
     * with limit 3000.
     */
    public static ObjectPool createEffectLayer(int frameSet, int animation, int loop, int x, int y, boolean mirrored) {
        ObjectPool layer = ObjectPool.createBasic(0, 1, 1);
        int index = 0;
        int posX = x;
        int posY = y;
        if (mirrored) {
            posX = Engine.getScreenWidth() - posX;
        }
        MediaManager anim = new MediaManager();
        anim.setSheet(GameScreen.frameSets[3][frameSet]);
        anim.setAnimation(animation, 1);
        anim.setLoop(loop);
        if (mirrored) {
            anim.setFlip(2);
        }
        layer.setActor(index, anim);
        layer.setActorPos(index, posX, posY);
        layer.setActorDelay(index, 1000);
        int track = 0;
        layer.setTagId(track, 60);
        layer.setTagLimit(track, 3000);
        layer.setViewport(null);
        return layer;
    }

    /**
     * Returns null for a null object; otherwise it resets the object in place. right and bottom
     * become x + width and y + height, so x 10 with width 30 gives 40, and values[2] stores
     * visible as 1 or 0.
     */
    public static GameObject setupSprite(int x, int y, int depth, int width, int height, int frame, boolean visible, int type, GameObject obj) {
        if (obj == null) {
            return null;
        }
        obj.x = x;
        obj.y = y;
        obj.layer = 0;
        obj.type = type;
        obj.values = new short[6];
        obj.values[1] = 0;
        obj.values[2] = (short) (visible ? 1 : 0);
        obj.values[3] = 2;
        obj.values[4] = 2;
        obj.animation = new MediaManager();
        obj.width = width;
        obj.height = height;
        obj.right = obj.x;
        obj.bottom = obj.y;
        obj.right += obj.width;
        obj.bottom += obj.height;
        return obj;
    }

    /**
     * Holds only id 5, the same id createEnemyUnit uses for index 0.
     */
    public static int[] getDefaultUnitIds() {
        int[] ids = new int[1];
        ids[0] = 5;
        return ids;
    }

    public static void drawCursorSprite() {
        if (GameScreen.cursorSprite != null) {
            GameScreen.cursorSprite.draw();
        }
    }

    /** Another hero of the roster can still fight. */
    static boolean hasNextHero() {
        // The current fighter is skipped by identity, so a hero still on screen never counts as
        // the next one.
        for (int i = 0; i < GameScreen.heroes.length; i++) {
            if (GameScreen.heroes[i] != null && GameScreen.heroes[i] != GameScreen.playerFighter.unit && GameScreen.heroes[i].hp > 0) {
                return true;
            }
        }
        return false;
    }

    /** Ends the battle with the result the cheat screen set (arenaWin), as a knockout ends it. */
    static void reportResult() {
        // Repeats the four end-of-battle steps from resolveRound, so updateFrame then runs the
        // timed ending as usual.
        GameScreen.battleEnded = true;
        GameScreen.attackerTurn = GameScreen.arenaWin;
        GameScreen.waitTimer = 0;
        sendBattleEndEvents(GameScreen.attackerTurn);
    }

    /** An attack effect is still playing. */
    static boolean isBusy() {
        return !allPartsReady();
    }

}
