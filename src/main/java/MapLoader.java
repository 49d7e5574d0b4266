// Placement des sprites sur la carte et gestion de leurs listes de rendu
public class MapLoader {

    // Place un nouveau sprite sur la carte à la position spécifiée et centre la vue dessus
    public static void placeNewSprite(int spriteType,
                                      int kind, int spriteSubType, int x,
                                      int y, boolean centerMap) {
        // Valide la sélection précédente si elle existe
        MapActions.confirmSelection();

        // Crée un nouveau sprite
        Entity.focusUnit
                = createSprite(spriteType, (byte) kind,
                        (byte) spriteSubType, x, y);

        int centeredX = x;

        int centeredY = y;

        int groundTile = Entity.focusUnit.tileSize;

        if (x == -1 && y == -1) {
            // Centre sur la vue de caméra
            centeredX
                    = (Config.configWidth >> 1)
                    + GameScreen.cameraX;

            centeredY
                    = (Config.configHeight >> 1)
                    + GameScreen.cameraY;

            // Snap la position à la [grille]
            TileGrid.computeDirectionOffset(centeredX, centeredY, groundTile);

            Entity.focusUnit.posX = Entity.scoreA;

            Entity.focusUnit.posY = Entity.scoreB;
        }

        if (centerMap) {
            // Snap la position à la [grille]
            TileGrid.computeDirectionOffset(centeredX, centeredY, groundTile);

            Entity.focusUnit.posX = Entity.scoreA;

            Entity.focusUnit.posY = Entity.scoreB;
        }

        // Enregistre le sprite dans la [grille]
        TileGrid.registerUnit(Entity.focusUnit);

        setViewOffsets(Entity.focusUnit.posX,
                Entity.focusUnit.posY,
                groundTile);

        // Bascule le sprite en mode 1
        Entity.focusUnit.setMode((byte) 1);

        // Passe le jeu en mode 2
        MapActions.setMode((byte) 2);

        if (Entity.focusUnit != null) {
            centerViewOn(Entity.focusUnit);
        }

        // Limites du HUD : l'écran élargi, décalé par la caméra
        GameScreen.hudBounds[0]
                = 0 + GameScreen.cameraX - 48;

        GameScreen.hudBounds[1]
                = 0 + GameScreen.cameraY - 24;

        GameScreen.hudBounds[2]
                = Config.configWidth
                + GameScreen.cameraX + 48;

        GameScreen.hudBounds[3]
                = Config.configHeight
                + GameScreen.cameraY + 24;
    }

    // Ajoute un [Entity] à un [layer] du joueur et, pour le joueur courant, à la liste des unités
    public static final void addSpriteToLayer(Entity sprite,
            int player) {
        int layerIndex = sprite.layer;

        int layerSlot = -1;

        if (Entity.entityGrid[player][layerIndex] != null) {
            for (int i = 0;
                    i < Entity.entityGrid[player][layerIndex].length;
                    i++) {
                if (Entity.entityGrid[player][layerIndex][i] == null) {
                    layerSlot = i;

                    break;
                }
            }
        }

        Entity.entityGrid[player][layerIndex][layerSlot] = sprite;

        Entity.entityGridCount[player][layerIndex]++;

        // Mémorise le slot du sprite dans son [layer]
        if (layerIndex == 1 && layerSlot != -1) {
            ((Unit) sprite).slotIndex = layerSlot;
        } else {
            sprite.slotIndex = layerSlot;
        }

        if (Entity.unitList != null
                && player == GameScreen.currentPlayer) {
            for (int i = 0; i < Entity.unitList.length;
                    i++) {
                if (Entity.unitList[i] == null) {
                    layerSlot = i;

                    break;
                }
            }

            sprite.listSlot = layerSlot;

            Entity.unitList[layerSlot] = sprite;

            Entity.unitCount++;
        }
    }

    // Centre la vue de jeu sur un sprite spécifique (mode rapide)
    static void centerViewOn(Unit sprite) {
        int anchorX = sprite.posX;

        int anchorY = sprite.posY;

        int spriteW = sprite.tileSize * 48;

        int spriteH = sprite.tileSize * 24;

        // Calcule l'offset de la caméra pour centrer
        setViewTarget(anchorX
                - GameScreen.cameraX
                + (spriteW >> 1),
                anchorY - GameScreen.cameraY + (spriteH >> 1));
    }

    // Active le mode rapide et définit la cible de scroll
    public static void setViewTarget(int x, int y) {
        GameScreen.startViewScroll();

        Entity.fastMode = true;

        Entity.pendingA = x;

        Entity.pendingB = y;
    }

    // Affiche le texte d'aide au joueur via une boîte de dialogue
    static void showHelpText() {
        // Récupère le texte d'aide
        String text = LevelLogic.getText(279);

        // Prépare l'argument du message
        GameScreen.messageArgs[0]
                = Engine.formatNumber(15L,
                        GameScreen.messageValue,
                        "\u00a0"); // Espace insécable comme séparateur

        // Affiche le texte formaté dans une boîte de dialogue
        GameScreen.showMessageWithCode(2,
                LevelLogic.replaceWithArray(text, GameScreen.messageArgs, '#'), 38);
    }

    // Redéfinit la cible de scroll sur un sprite sans changer de mode
    static void retargetViewOn(Unit sprite) {
        int anchorX = sprite.posX;

        int anchorY = sprite.posY;

        int spriteW = sprite.tileSize * 48;

        int spriteH = sprite.tileSize * 24;

        setScrollTarget(anchorX - GameScreen.cameraX
                + (spriteW >> 1), anchorY - GameScreen.cameraY + (spriteH >> 1));
    }

    // Retire un [Entity] d'un [layer] de rendu (contraire à addSpriteToLayer)
    public static final void removeSpriteFromLayer(Entity sprite,
            int player) {
        if (player == GameScreen.currentPlayer) {
            Entity.unitList[sprite.listSlot] = null;
            Entity.unitCount--;
        }

        Entity.entityGrid[player][sprite.layer][sprite.slotIndex]
                = null;
        Entity.entityGridCount[player][sprite.layer]--;

        sprite = null;
    }

    // Réinitialise l'état de scroll de la vue
    public static void resetViewState() {
        GameScreen.stopViewScroll();

        Entity.fastMode = false;
        Entity.pendingA = 0;
        Entity.pendingB = 0;
        GameScreens2.refresh();
    }

    // Mémorise la position et la taille utilisées pour la surbrillance
    public static void setViewOffsets(int x, int y,
            int groundTile) {
        Entity.levelCounterB = x;
        Entity.levelCounterC = y;
        Entity.levelCounterA = groundTile * 1;
    }

    // Définit les coordonnées cibles pour un mouvement de scroll contrôlé
    public static void setScrollTarget(int x, int y) {
        Entity.pendingA = x;
        Entity.pendingB = y;
    }

    // Crée un nouveau sprite et l'initialise
    public static final Unit createSprite(int spriteType,
                                          byte kind, byte spriteSubType, int x, int y) {
        Unit sprite = null;
        // Récupère les données de frame
        int[] frameData
                = getSpriteFrames(kind, spriteSubType);

        // Crée une nouvelle unité avec les bons paramètres
        sprite
                = Entity.createUnitWith(frameData,
                        spriteType, kind, spriteSubType, x, y,
                        (byte) 1);

        sprite.initSprite();

        return sprite;
    }

    // Récupère les données de frame d'un sprite depuis les tables de données
    static int[] getSpriteFrames(byte kind, byte subType) {
        int fileIndex = ViewHelper.spriteLayerIndex(kind);

        return ((int[][]) (int[][]) GameScreen.dataTables[fileIndex])[subType];
    }
}
