import javax.microedition.lcdui.Graphics;

// Aide à la vue : caméra, listes de sprites et surbrillance de sélection
public class ViewHelper {

    // Recentre la camera sur un sprite sans animation (saut immediat)
    public static void clampViewToSprite(Unit sprite) {
        if (sprite == null) {
            return;
        }

        // Origine camera (non utilisee ici)
        int startX = 0;

        // Valeur intermediaire (non utilisee ici)
        int startY = 0;
        // Largeur fenetre ecran
        int endWidth  = Config.configWidth;

        // Hauteur fenetre ecran
        int endHeight = Config.configHeight;

        // Calcul camera centree sur le sprite
        GameActions.setViewOffset((sprite.posX - (endWidth >> 1))
                + (sprite.size * 24),
               (sprite.posY - (endHeight >> 1)));

        GameFlow.placePlayerStart();
        // Demande un redessin complet de la scene
        GameScreen.redrawPending = true;
    }

    // Renvoie l'index de table de donnees selon le code [byte] du type de sprite
    static int spriteLayerIndex(byte spriteCode) {
        int layer = -1;
        switch (spriteCode) {
            case 0:
                layer = 2;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
            case 16:
                layer = 4;
                break;
            case 2:
                layer = 3;
                break;
            case 8:
                layer = 5;
                break;
            case 10:
                layer = 1;
                break;
            default:
                // Rien trouve -> reste a -1
                break;
        }
        return layer;
    }

    // Alloue ou vide les tableaux de layers d'un joueur, et les listes globales
    static void allocateLayers(int sid) {
        if (Entity.entityGrid[sid][0] == null) {
            Entity.entityGrid[sid][0]
                    = new Entity[ConfigCodes.entityCounts[0]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][0]);

        }

        if (Entity.entityGrid[sid][1] == null) {
            Entity.entityGrid[sid][1]
                    = new Entity[ConfigCodes.entityCounts[1]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][1]);

        }

        if (Entity.entityGrid[sid][2] == null) {
            Entity.entityGrid[sid][2]
                    = new Entity[ConfigCodes.entityCounts[2]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][2]);

        }

        if (Entity.entityGrid[sid][3] == null) {
            Entity.entityGrid[sid][3]
                    = new Entity[ConfigCodes.entityCounts[3]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][3]);

        }

        if (Entity.entityGrid[sid][4] == null) {
            Entity.entityGrid[sid][4]
                    = new Entity[ConfigCodes.entityCounts[4]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][4]);

        }

        if (Entity.entityGrid[sid][5] == null) {
            Entity.entityGrid[sid][5]
                    = new Entity[ConfigCodes.entityCounts[5]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][5]);

        }

        if (Entity.entityGrid[sid][6] == null) {
            Entity.entityGrid[sid][6]
                    = new Entity[ConfigCodes.entityCounts[6]];

        } else {
            Entity.clearArray(Entity.entityGrid[sid][6]);

        }

        if (Entity.buildingList == null) {
            Entity.buildingList = new Entity[ConfigCodes.entityCounts[0]
                    + ConfigCodes.entityCounts[1] + ConfigCodes.entityCounts[2]
                    + ConfigCodes.entityCounts[3] + ConfigCodes.entityCounts[4]
                    + ConfigCodes.entityCounts[5] + ConfigCodes.entityCounts[6]];
        }

        if (Entity.unitList == null) {
            Entity.unitList = new Entity[ConfigCodes.entityCounts[0]
                    + ConfigCodes.entityCounts[1] + ConfigCodes.entityCounts[2]
                    + ConfigCodes.entityCounts[3] + ConfigCodes.entityCounts[4]
                    + ConfigCodes.entityCounts[5] + ConfigCodes.entityCounts[6]];

        } else {
            clearVisibleSprites();
        }
    }

    // Definit le vecteur de scroll camera (dx, dy)
    // scrollSpeed  : vitesse appliquee
    // scrollStep   : distance minimale avant mouvement
    public static void setMoveVector(int dx, int dy) {
        // Compteur de pas
        Entity.shakeTimer = 0;

        // Offset horizontal
        Entity.shakeX = 0;

        // idem en Y
        Entity.shakeY = 0;

        // Pas horizontal par frame
        Entity.shakeDecayX = 0;

        // idem vertical
        Entity.shakeDecayY = 0;

        // Timer general (non utilise ici)
        int timer = 0;

        // Vitesse du mouvement
        int speed = Entity.scrollSpeed;

        // Distance de reference
        int maxStep = Entity.scrollStep;

        // Distance actuelle = sqrt(dx^2 + dy^2)
        int dist = Engine.sqrt(dx * dx + dy * dy);

        // Si distance non nulle (mouvement reel)
        if (dist != 0) {
            // Seulement si la distance depasse maxStep
            if (dist > maxStep) {
                // Pas horizontal proportionnel a la direction
                Entity.shakeDecayX = speed * dx / dist;

                // idem vertical
                Entity.shakeDecayY = speed * dy / dist;

                // Offset oppose a la direction, proportionnel a maxStep
                Entity.shakeX = -(maxStep * dx) / dist;

                // idem vertical
                Entity.shakeY = -(maxStep * dy) / dist;
            }
        }

        // Valeur absolue du pas horizontal
        if (Entity.shakeDecayX < 0) {          // Nombre negatif?
            Entity.shakeDecayX = -Entity.shakeDecayX;
        }

        // idem vertical
        if (Entity.shakeDecayY < 0) {
            Entity.shakeDecayY = -Entity.shakeDecayY;
        }

        // Pas minimal si nul
        if (Entity.shakeDecayX == 0) {
            Entity.shakeDecayX = 100;
        }

        // idem vertical
        if (Entity.shakeDecayY == 0) {
            Entity.shakeDecayY = 100;
        }

        // Remet le compteur a zero
        Entity.shakeTimer = 0;
    }

    // Reporte le decalage de secousse sur le dessin des unites : x dans les 16 bits hauts, y dans
    // les 16 bits bas de focusOffsetPacked
    static void setShake(int x, int y) {
        GameScreen.focusOffsetPacked = (x << 16) | (y & 0xFFFF);
    }

    // Scrolle la camera dans la direction du bord ecran ou se trouve le sprite focus
    public static void scrollViewToEdges() {
        // Largeur ecran courante du jeu
        int screenW = Config.configWidth;

        // Hauteur ecran courante du jeu
        int screenH = Config.configHeight;

        // Taille du sprite focus en cases
        int zoom = Entity.focusUnit.size;

        // Marge de detection des bords gauche/droit (24 * zoom)
        int marginX = zoom * 24;

        // Marge de detection des bords haut/bas (12 * zoom)
        int marginY = zoom * 12;

        // Position X du sprite FOCUS dans le monde
        int focusX = Entity.focusUnit.posX
                + (marginX << 1 >> 1);

        // Position Y du sprite FOCUS dans le monde
        int focusY = Entity.focusUnit.posY;
        // Position X de la camera
        int screenPosX = GameScreen.cameraX;

        // Position Y de la camera
        int screenPosY = GameScreen.cameraY;

        // Pas horizontal en pixels
        int stepX = 10;

        // Pas vertical en pixels
        int stepY = 10;

        // Distance horizontale focus->camera
        int distX = focusX - screenPosX;

        // Distance verticale focus->camera
        int distY = focusY - screenPosY;

        // Focus trop pres du bord gauche
        if (distX < marginX) {
            Entity.edgeX = 1;

            // Focus trop pres du bord droit
        } else if (distX > screenW - marginX) {
            Entity.edgeX = 2;

        } else {   // Focus centre
            Entity.edgeX = 0;
        }

        // Focus trop pres du bord haut
        if (distY < marginY) {
            Entity.edgeY = 4;

            // Focus trop pres du bord bas
        } else if (distY > screenH - marginY) {
            Entity.edgeY = 8;

        } else {   // Focus centre
            Entity.edgeY = 0;
        }

        // Composantes du vecteur de scroll
        int moveX = 0;
        int moveY = 0;

        // Applique le vecteur horizontal selon la direction trouvee
        switch (Entity.edgeX) {
            case 1:
                moveX = stepX;
                break;
            case 2:
                moveX = -stepX;
                break;
        }

        // Applique le vecteur vertical selon la direction trouvee
        switch (Entity.edgeY) {
            case 4:
                moveY = stepY;
                break;
            case 8:
                moveY = -stepY;
                break;
        }

        if (moveX != 0 || moveY != 0) {
            setMoveVector(moveX, moveY);
        }
    }

    // Dessine la surbrillance a la position et a la taille memorisees
    public static void paintSelection(Graphics g,
            int oldSprite, int newSprite) {
        paintHighlight(g, Entity.levelCounterB,
                Entity.levelCounterC,
                Entity.levelCounterA,
                newSprite);
    }

    // Ajoute chaque sprite de la liste sauvegardee au [layer] du joueur courant
    static void updateHiddenSprites() {
        for (int i = 0;
                i < Entity.buildingList.length;
                i++) {
            if (Entity.buildingList[i]
                    != null) {
                MapLoader.addSpriteToLayer(Entity.buildingList[i],
                        GameScreen.currentPlayer);
            }
        }
    }

    // Efface toutes les références de la liste des unités
    static void clearVisibleSprites() {
        for (int i = 0;
                i < Entity.unitList.length; i++) {
            Entity.unitList[i] = null;
        }
    }

    // Copie la liste des unités vers la liste sauvegardee
    static void copyVisibleSprites() {
        for (int i = 0;
                i < Entity.unitList.length; i++) {
            Entity.buildingList[i] = Entity.unitList[i];
        }
    }

    // Dessine la surbrillance de sélection selon le mode de jeu courant
    static void paintByMode(Graphics gfx) {
        switch (Entity.currentMode) {
            case 0:
                if (Entity.focusUnit != null) {
                    paintSelection(gfx, Entity.flagMask, Entity.cursorTicks);
                }

                Entity.hidden
                        = false;
                break;

            case 1:
                if (Entity.focusUnit != null) {
                    paintSelection(gfx, Entity.flagMask,
                            Entity.flagPaused ? Entity.gameSpeedA : Entity.cursorTicks);
                    Entity.hidden
                            = true;
                }
                break;

            case 2:
                if (Entity.focusUnit != null) {
                    paintSelection(gfx, Entity.flagMask,
                            Entity.flagPaused ? Entity.gameSpeedA : Entity.cursorTicks);
                    Entity.hidden
                            = true;
                }
                break;

            default:
                Entity.hidden
                        = false;
                break;
        }
    }

    // Dessine l'animation de surbrillance a la position donnee, selon la taille
    public static void paintHighlight(Graphics graphics, int x, int y, int size, int style) {
        // Couleurs (non utilisees pour le dessin)
        int lightId = 0;
        int darkId = 0;

        if (style == Entity.cursorTicks) {
            lightId = 7908352;
            darkId = 5668608;

        } else if (style
                == Entity.gameSpeedA) {
            lightId = 4724499;
            darkId = 6631175;
        }

        // Index de l'animation selon la taille
        int frameIndex = 11 + size - 1;

        // Hauteur de base
        int cameraHeight = 24;

        // Demi-largeur
        int halfWidth = 12;
        // On calcule la position a dessiner
        int drawX = x
                - GameScreen.cameraX;
        int drawY = y
                - GameScreen.cameraY;

        // On met a jour le sprite global si besoin
        if (Entity.currentSprite != null) {
            Entity.currentSprite.update(100);
        }

        // On cree le sprite si besoin
        if (Entity.currentSprite == null) {
            Entity.currentSprite = new MediaManager();
            Entity.currentSprite.setSheet(GameScreen.frameSets[3][43]);
            // On definit l'animation a jouer
            Entity.currentSprite.setAnimation(
                    11 + size - 1, -1);
        }

        // On definit l'animation a jouer si besoin
        if (Entity.currentSprite.getAnimation()
                != 11 + size - 1) {
            Entity.currentSprite.setAnimation(11 + size - 1, -1);
        }

        Entity.currentSprite.setColor(Engine.currentColor);
        // On definit la position a dessiner
        Entity.currentSprite.setPosition(drawX, drawY);

        // On dessine le sprite
        Entity.currentSprite.draw();
    }
}
