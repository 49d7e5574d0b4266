// Utilitaires de collision et détection de hitbox pour le moteur de jeu
public class CollisionUtil {
    // Vérifie si un point (px, py) touche le sprite en tenant compte de l'échelle
    public static boolean hitsSprite(Entity sprite, int px, int py, int scaleX, int scaleY) {
        // Récupère l'offset de la frame (décalage du sprite dans l'image)
        int frameOffX = sprite.sprite.getSheet().getAnimOffsetX(
                sprite.sprite.getAnimation(), 0);
        int frameOffY = sprite.sprite.getSheet().getAnimOffsetY(
                sprite.sprite.getAnimation(), 0);

        // Calcule les dimensions réelles de la hitbox
        int hitW = sprite.sprite.getSheet().getFrameWidth(0) * scaleX;
        int hitH = sprite.sprite.getSheet().getFrameHeight(0) * scaleY;

        // Position de base du sprite
        int baseX = sprite.posX + frameOffX;
        int baseY = sprite.posY + frameOffY;

        // Définit le rectangle de la hitbox : [x, y, width, height]
        int[] hitZone = {
                sprite.sprite.posX + frameOffX
                        - (hitW >> 1),  // x
                sprite.sprite.posY + frameOffY
                        - (hitH >> 1),  // y
                hitW,                 // width
                hitH                  // height
        };

        // Utilise la fonction de collision générique
        return GameActions.checkValues(px, py, hitZone);
    }

    // Réinitialise complètement l'état de touche (mémoire du dernier frame)
    static void resetTouchState() {
        Entity.lastFrameTouch = 0L;
        for (int i = 0; i < 1; i++) {
            Entity.scratchA[i] = -1;
            Entity.scratchB[i] = -1;
        }
    }

    // Vérifie si un point (px, py) touche la hitbox de la sous-frame courante d'un sprite
    public static boolean hitsTile(Entity sprite, int px, int py) {
        // Récupère l'offset de la frame (décalage dans l'image)
        int frameOffX = sprite.sprite.getSheet().getAnimOffsetX(
                sprite.sprite.getAnimation(), sprite.sprite.getSubFrame());
        int frameOffY = sprite.sprite.getSheet().getAnimOffsetY(
                sprite.sprite.getAnimation(), sprite.sprite.getSubFrame());

        // Largeur et hauteur de la hitbox de la sous-frame
        int frameW = sprite.sprite.getSheet().getFrameWidth(sprite.sprite.getSubFrame());
        int frameH = sprite.sprite.getSheet().getFrameHeight(sprite.sprite.getSubFrame());

        // Position de base du sprite
        int baseX = sprite.posX + frameOffX;
        int baseY = sprite.posY + frameOffY;

        // Rectangle : [x, y, width, height]
        int[] hitZone = {
                sprite.sprite.posX + frameOffX
                        - (frameW >> 1),
                sprite.sprite.posY + frameOffY
                        - (frameH >> 1),
                frameW,
                frameH
        };

        // Vérifie si le point est à l'intérieur de la hitbox
        return GameActions.checkValues(px, py, hitZone);
    }

    // Récupère la valeur d'une tuile à un layer spécifique
    public static int getTileValue(int layer, int px, int py) {
        // Convertit les coordonnées monde en index de [grille]
        int cellIndex = TileGrid.isoToIndex(px, py);

        // Si hors grille
        if (cellIndex < 0) {
            return -1;
        }

        // Retourne la valeur selon [layer]
        switch (layer) {
        case 0:
            return Entity.getTileType(TileGrid.neighborIndex(cellIndex, 16));

        case 1:
            return Entity.getTileType(TileGrid.neighborIndex(cellIndex, 2));

        case 2:
            return Entity.getTileType(TileGrid.neighborIndex(cellIndex, 3));

        case 3:
            return Entity.getTileType(TileGrid.neighborIndex(cellIndex, 0));

        case 4:
            return Entity.getTileType(TileGrid.neighborIndex(cellIndex, 1));

        default:
            return -1;                                    // Layer invalide
        }
    }

    // Vérifie si le point (px, py) est dans l'une des zones de détection du sprite
    public static boolean isBlocked(int px, int py, Unit sprite) {
        // Aucune collision si pas de sprite
        if (sprite == null) {
            return false;
        }

        // Utilise les tests de zone du sprite
        if (!sprite.isHitAt(px, py)
                && !sprite.isHitPath(px, py)
                && !sprite.isHitSprite(px, py)) {
            return false;
        }

        return true;
    }

    // Met à jour l'état au sol des sprites d'un [layer] selon la [grille]
    static void updateSpriteStates(int layer, int player) {
        // Pour chaque slot du [layer]
        for (int slot = 0; slot < Entity.entityGrid[player][layer].length; slot++) {
            Unit sprite = (Unit) Entity.entityGrid[player][layer][slot];

            if (sprite != null) {
                // Récupère la tuile sous le sprite
                int cellIndex = TileGrid.isoToIndex(sprite.posX, sprite.posY);

                // Si hors [grille]
                if (cellIndex < 0) {
                    sprite.onSolid = true;
                    sprite.onSpecial = true;
                } else {
                    sprite.onSpecial = false;
                    // Récupère le type (octet bas) et le flag (16 bits hauts) de la tuile
                    int tileWord = Entity.getTileValue(cellIndex);
                    int tileType = tileWord & 255;
                    int tileFlag = tileWord >> 16 & '\uffff';

                    // Tuile de type 1
                    if (tileType == 1) {
                        if (tileFlag == 253) {
                            sprite.onSpecial = true;
                        }

                        sprite.onSolid = true;
                    } else {
                        sprite.onSolid = false;
                        // Marque l'emprise du sprite dans la grille selon sa catégorie
                        if (sprite.category == 2) {
                            TileGrid.stampCellFlags(sprite.posX,
                                    sprite.posY, 2, sprite.cellX, sprite.size);
                        } else if (sprite.category == 4) {
                            TileGrid.stampCellFlags(sprite.posX,
                                    sprite.posY,
                                    sprite.computeExitCode(),
                                    sprite.cellX, sprite.size);
                        }
                    }
                }
            }
        }
    }

    // Retourne la dernière valeur de touche enregistrée
    static int lastTouchId() {
        for (int i = 0; i < 1; i++) {
            if (Entity.scratchB[i] != -1) {
                return Entity.scratchB[i];
            }
        }

        return -1;
    }

    // Met à jour les états des layers 1 et 2 du joueur
    static void updateStatesFor(int player) {
        updateSpriteStates(1, player);

        updateSpriteStates(2, player);
    }

    // Enregistre une nouvelle touche dans le buffer
    static void recordTouch(int touchId, int touchValue) {
        // Ignore les touches trop rapprochées (intervalle de 50)
        if (Entity.lastFrameTouch + 50L < Engine.currentTime) {
            Entity.lastFrameTouch = Engine.currentTime;

            // Décale le buffer
            for (int slot = 0; slot < 0; slot++) {
                Entity.scratchA[slot]
                        = Entity.scratchA[slot + 1];
                Entity.scratchB[slot]
                        = Entity.scratchB[slot + 1];
            }

            // Ajoute la touche au début du buffer
            Entity.scratchA[0] = touchId;
            Entity.scratchB[0] = touchValue;
        }
    }

    // Retourne le premier ID de touche valide du buffer
    static int firstTouchId() {
        for (int i = 0; i < 1; i++) {
            if (Entity.scratchA[i] != -1) {
                return Entity.scratchA[i];
            }
        }

        return -1;
    }

    // Trouve un sprite à une position donnée (pour le clic/touche)
    public static Unit findSpriteAt(int px, int py, int debug) {
        // Si en drag, reset et retourne null
        if (Entity.dragging) {
            Entity.dragging = false;
            return null;
        }

        // Si en mode autoplay, reset et retourne null
        if (Entity.autoPlay) {
            Entity.autoPlay = false;
            return null;
        }

        Object found = null;

        // Cherche dans les sprites, du dernier au premier
        for (int i = GameScreen.spriteCount - 1; i >= 0;
                i--) {
            if (GameScreen.sprites[i] != null) {
                Entity sprite
                        = GameScreen.sprites[i];

                // Ignore certains types
                if (sprite.kind != 0
                        && sprite.kind != 11
                        && sprite.kind != 15
                        && sprite.kind != 13
                        && // Vérifie si le point est à l'intérieur de la hitbox
                        (((Unit) sprite).isHitAt(px, py)
                        || ((Unit) sprite)
                                .isHitPath(px, py)
                        || ((Unit) sprite)
                                .isHitSprite(px, py))) {
                    return (Unit) sprite;
                }
            }
        }

        // Cherche dans les sprites de la file de rendu
        for (int i = 0; i < GameScreen.queuedCount; i++) {
            if (GameScreen.sortBuffer[i]
                    != null) {
                Entity sprite
                        = GameScreen.sortBuffer[i];

                if (((Unit) sprite)
                        .isHitPath(px, py)
                        || ((Unit) sprite)
                                .isHitSprite(px, py)) {
                    return (Unit) sprite;
                }
            }
        }

        return null;
    }
}
