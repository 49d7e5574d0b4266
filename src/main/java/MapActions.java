// Actions de la carte : gestion de la sélection, du mode de jeu et des interactions avec les sprites
public class MapActions {

    // Annule la sélection actuelle et réinitialise l'état de l'unité sélectionnée
    public static void releaseSelection() {
        if (Entity.focusUnit == null) {
            return;
        }

        // Rétablit le mode d'origine de l'unité
        Entity.focusUnit.setMode(Entity.focusUnit.subCategory);

        // Marque l'emprise de l'unité sélectionnée dans la [grille]
        TileGrid.stampCellFlags(Entity.focusUnit.posX,
                Entity.focusUnit.posY, Entity.focusUnit.computeExitCode(),
                Entity.focusUnit.cellX,
                Entity.focusUnit.size);

        Entity.focusUnit.setState(Entity.focusUnit.getTypeCode());

        // Réinitialise les sous-unités
        for (int i = 0; i < Entity.focusUnit.squadCount; i++) {
            if (Entity.focusUnit.squad[i] != null) {
                Entity.focusUnit.squad[i].reattach();
            }
        }

        // Désélectionne l'unité
        Entity.focusUnit = null;

        // Efface l'état de sélection globale
        clearSelectionState();

        // Revient au mode 0
        setMode((byte) 0);

        // Réinitialise l'état de la vue de l'UI
        MapLoader.resetViewState();
    }

    // Change le mode de jeu actuel et met à jour les flags de rendu correspondants
    public static void setMode(byte mode) {
        Entity.lastMode = Entity.currentMode;
        Entity.currentMode = mode;

        switch (Entity.currentMode) {
        case 0:
            TaskManager.setLayerState(64, true, true);
            // Met à jour les entrées du menu 6
            CellRenderer.setEnabled(6, 0, GameScreen.isPlayerUnitReady());
            CellRenderer.setEnabled(6, 3, GameScreen.isPlayerUnitReady());

            CellRenderer.setCellEnabled(6, 7, GameScreen.isPlayerUnitReady());
            CellRenderer.setCellEnabled(6, 8, GameScreen.isPlayerUnitReady());
            CellRenderer.setEnabled(6, 6, GameScreen.isPlayerUnitReady());
            // Désélectionne l'unité
            Entity.focusUnit = null;
            GameScreen.timersEnabled = true;
            break;
        case 2:
            GameScreen.timersEnabled = false;
            break;
        default:
        }
    }

    // Efface l'état de sélection pour tous les sprites
    public static void clearSelectionState() {
        Entity.deselect(false);
    }

    // Appelle tick() sur tous les sprites actifs
    static void updateAllSprites() {
        for (int i = 0; i < Entity.unitList.length; i++) {
            if (Entity.unitList[i] != null
                    && Entity.unitList[i].kind != 0) {
                Entity.unitList[i].tick();
            }
        }
    }

    // Met à jour tous les sprites via Unit.drawEffects()
    static void updateSpriteTicks() {
        Unit.drawEffects();
    }

    // Dépose toutes les sous-unités de l'acteur trouvé par ActorHandler
    public static void refreshSelectedSprites() {
        Unit transporter
                = ActorHandler.findActorTypeOne();

        for (int i = 0; i < transporter.squad.length; i++) {
            if (transporter.squad[i] != null) {
                ActorHandler.dropItem(transporter.squad[i], false);
            }
        }
    }

    // Transmet la position du curseur si le flag est actif et le pointeur libre
    static void checkPendingDialog() {
        if (!Entity.soundEnabled) {
            return;
        }

        if (Unit.updateEffects()) {
            Entity.musicEnabled = false;
            return;
        }

        MapLoader2.handleClick(GameScreen.cursorX,
                GameScreen.cursorY);
    }

    // Termine le placement de l'unité sélectionnée, met à jour les objectifs et les limites du HUD
    public static void finishSelectedMove() {
        Unit unit = Entity.focusUnit;
        if (unit != null) {
            if (unit.kind != 1 && unit.kind != 2
                    && unit.kind != 3 && unit.kind != 4
                    && unit.kind != 6 && unit.kind != 5
                    && unit.kind != 7) {
                if (unit.kind == 8) {
                    TaskManager.updateObjective(21, 0);
                    if (unit.isShrine()) {
                        TaskManager.updateObjective(22, 0);
                    }
                }
            } else {
                TaskManager.updateObjective(15, 0);
            }
        }

        if (Entity.currentMode == 1) {
            GameScreen.playSound(28, false);
        }

        if (Entity.focusUnit == null) {
            return;
        }

        if (Entity.focusUnit.kind == 8) {
            Entity.focusUnit.setState(Entity.focusUnit.getTypeCode());
            // Lance une animation au-dessus de l'unité
            Unit.applyReward(1,
                    Entity.focusUnit.getIconIndex(),
                    Entity.focusUnit,
                    Entity.focusUnit.size * 24, -24);
            LevelLogic.dispatchEvent(33,
                    Entity.focusUnit.kind,
                    Entity.focusUnit.variant, -1);
            Entity.focusUnit.setMode((byte) 4);
        } else {
            Entity.focusUnit.setMode((byte) 2);
        }

        // Limites du HUD autour de l'unité, décalées par la caméra
        GameScreen.hudBounds[0]
                = Entity.focusUnit.bounds[0]
                + GameScreen.cameraX - 48;
        GameScreen.hudBounds[1]
                = Entity.focusUnit.bounds[1]
                + GameScreen.cameraY - 24;
        GameScreen.hudBounds[2]
                = Entity.focusUnit.bounds[2]
                + GameScreen.cameraX + 48;
        GameScreen.hudBounds[3]
                = Entity.focusUnit.bounds[3]
                + GameScreen.cameraY + 24;

        int menuId = -1;
        int templateId = -1;
        String actionName = "";

        // Lit les valeurs de table selon le type de l'unité
        switch (Entity.focusUnit.kind) {
        case 2:
        {
            byte b = 1;
            menuId = GameActions.getTableCell(3,
                    Entity.focusUnit.variant, 16);
            templateId
                    = GameActions.getTableCell(3,
                            Entity.focusUnit.variant, 17);
            actionName = "" + templateId;
        }
            break;

        case 8:
        {
            byte b = 2;
            menuId = GameActions.getTableCell(5,
                    Entity.focusUnit.variant, 8);
            templateId
                    = GameActions.getTableCell(5,
                            Entity.focusUnit.variant, 9);
            actionName = "" + templateId;
        }
            break;

        default:
        {
            byte b = 3;
            menuId = GameActions.getTableCell(4,
                    Entity.focusUnit.variant, 16);
            templateId
                    = GameActions.getTableCell(4,
                            Entity.focusUnit.variant, 17);
            actionName = "" + templateId;
        }
            break;
        }

        // Pour le type 1, mémorise l'entité du layer 1 du joueur courant
        if (Entity.focusUnit.kind == 1) {
            Entity.selectedEntity
                    = Entity.entityGrid[GameScreen.currentPlayer][1][Entity.focusUnit.cellX];
        }

        LevelLogic.dispatchEvent(10,
                Entity.focusUnit.kind,
                Entity.focusUnit.variant, -1);

        // Mémorise le dernier sprite placé
        Entity.lastUnit = Entity.focusUnit;

        Entity.focusUnit = null;

        setMode((byte) 0);

        // Réinitialise l'état de la vue
        MapLoader.resetViewState();
    }

    // Sélectionne un sprite
    public static void selectSprite(Unit unit) {
        Entity.select(unit, false);
    }

    // Valide la sélection du sprite en cours et le retire du layer du joueur courant
    public static void confirmSelection() {
        if (Entity.focusUnit == null) {
            return;
        }

        Entity.focusUnit.payAndMove(GameScreen.currentPlayer);

        byte b = -1;
        byte aiGroup = 3;

        if (Entity.focusUnit.kind == 10) {
            aiGroup = 4;
        }

        GameScreen.player.removeChild(Entity.focusUnit.def.values[0],
                aiGroup);

        MapLoader.removeSpriteFromLayer(Entity.focusUnit,
                GameScreen.currentPlayer);

        Entity.focusUnit = null;

        setMode((byte) 0);

        MapLoader.resetViewState();
    }

    // Enregistre les coordonnées de grille précédentes et courantes du point de touche
    static void rememberTouch(int px, int py) {
        Entity.lastScoreA = Entity.currentScoreA;

        Entity.lastScoreB = Entity.currentScoreB;

        Entity.currentScoreA
                = TileGrid.pixelToTileX(px + GameScreen.cameraX,
                        py + GameScreen.cameraY);

        Entity.currentScoreB
                = TileGrid.pixelToTileY(px + GameScreen.cameraX,
                        py + GameScreen.cameraY);
    }

    // Valide l'achat de l'élément sélectionné et termine son placement
    public static void confirmBuild() {
        if (Entity.focusUnit == null) {
            return;
        }

        byte typeIndex;

        switch (Entity.focusUnit.kind) {
        case 2:
            typeIndex = 1;
            break;

        case 8:
            typeIndex = 2;
            break;

        default:
            typeIndex = 3;
        }

        // Si le coût peut être payé, débloque l'élément et termine le placement
        if (GameScreen.canSpend(Entity.focusUnit.isAffordable(),
                Entity.focusUnit.getPrice())) {
            GameScreen.markUnlocked(typeIndex, Entity.focusUnit.variant, 1);

            TaskManager.updateObjective(44, 0);

            finishSelectedMove();
        }
    }

    // Remet le sprite sélectionné à sa position d'origine et réinitialise
    public static void dropSelectedSprite() {
        if (Entity.focusUnit == null) {
            setMode((byte) 0);

            return;
        }

        if (Entity.focusUnit.posX != Entity.accumulatorA
                || Entity.focusUnit.posY
                != Entity.accumulatorB) {
            GameScreen.redrawPending = true;
        }

        Entity.focusUnit.posX = Entity.accumulatorA;
        Entity.focusUnit.posY = Entity.accumulatorB;
        Entity.focusUnit.setMode(Entity.focusUnit.subCategory);
        TileGrid.stampCellFlags(Entity.focusUnit.posX,
                Entity.focusUnit.posY, Entity.focusUnit.computeExitCode(),
                Entity.focusUnit.cellX,
                Entity.focusUnit.size);
        Entity.focusUnit.setState(Entity.focusUnit.getTypeCode());
        for (int i = 0; i < Entity.focusUnit.squadCount; i++) {
            if (Entity.focusUnit.squad[i] != null) {
                Entity.focusUnit.squad[i].reattach();
            }
        }

        Entity.focusUnit = null;

        clearSelectionState();

        setMode((byte) 0);

        MapLoader.resetViewState();
    }
}
