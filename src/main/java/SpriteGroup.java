/**
 * Plays a timed group of particle emitters ("pieces") and child sprites, each started after its
 * own delay and drawn at an offset that can follow an anchor point. Each piece and child is
 * described by parallel arrays indexed the same way. create sizes and defaults these arrays, then
 * the caller fills the slots and sets offsets. After that, update is called each tick to advance
 * delay timers, active members and pending sound and blink timers. draw renders only the members
 * whose delay has passed, isIdle reports when everything has run out, and reset rewinds the group
 * to replay it.
 */
final class SpriteGroup {

    public ParticleSystem[] pieces;
    public byte[] pieceOpacity;
    /**
     * Start delay per piece, in the same units as GameScreen.delta; create sets -1, which makes the
     * piece active on the first update because a timer of 0 is already greater than -1.
     */
    public int[] pieceDelays;
    public int[] pieceFrames;
    /**
     * Chooses the image set in draw: 0, or a null array, uses GameScreen.frameSets[3] and any other
     * value uses GameScreen.frameSets[1].
     */
    public int[] pieceKinds;
    public int[] pieceLayers;
    public boolean[] pieceFlips;
    public MediaManager[] children;
    public int[] childDelays;

    /**
     * Time each piece has waited so far; it stops growing once it exceeds the piece's delay, and
     * reset sets it back to 0.
     */
    private int[] pieceTimers;
    private int[] pieceOffsetX;
    private int[] pieceOffsetY;
    private int[] childTimers;
    private int[] childOffsetX;
    private int[] childOffsetY;

    /**
     * Each sound or blink entry counts its timer up to its limit; the limit is then set to -1,
     * which marks the entry as done.
     */
    private int[] soundTimers;
    private int[] soundLimits;
    private int[] sounds;
    private int[] blinkTimers;
    private int[] blinkLimits;
    private int[] blinks;

    public Entity anchor;

    /**
     * Allocates every parallel array to the given counts, but the pieces and children slots start
     * null. The caller must fill them before reset, isIdle or draw, because those call methods on
     * each element without a null check. Offsets and timers start at 0 and delays at -1.
     */
    public static SpriteGroup create(int pieceCount, int childCount) {
        int i;
        SpriteGroup sg = new SpriteGroup();

        sg.pieces = new ParticleSystem[pieceCount];
        sg.pieceTimers = new int[pieceCount];
        sg.pieceDelays = new int[pieceCount];
        sg.pieceFrames = new int[pieceCount];
        sg.pieceKinds = new int[pieceCount];
        sg.pieceLayers = new int[pieceCount];
        sg.pieceFlips = new boolean[pieceCount];
        sg.pieceOpacity = new byte[pieceCount];
        sg.pieceOffsetX = new int[pieceCount];
        sg.pieceOffsetY = new int[pieceCount];

        for (i = 0; i < pieceCount; i++) {
            sg.pieceDelays[i] = -1;
        }
        for (i = 0; i < pieceCount; i++) {
            sg.pieceOffsetX[i] = 0;
        }
        for (i = 0; i < pieceCount; i++) {
            sg.pieceOffsetY[i] = 0;
        }
        for (i = 0; i < pieceCount; i++) {
            sg.pieceTimers[i] = 0;
        }

        sg.children = new MediaManager[childCount];
        sg.childTimers = new int[childCount];
        sg.childDelays = new int[childCount];
        sg.childOffsetX = new int[childCount];
        sg.childOffsetY = new int[childCount];

        for (i = 0; i < childCount; i++) {
            sg.childDelays[i] = -1;
        }
        for (i = 0; i < childCount; i++) {
            sg.childTimers[i] = 0;
        }
        for (i = 0; i < childCount; i++) {
            sg.childOffsetX[i] = 0;
        }
        for (i = 0; i < childCount; i++) {
            sg.childOffsetY[i] = 0;
        }

        sg.soundTimers = new int[0];
        sg.soundLimits = new int[0];
        sg.sounds = new int[0];
        sg.blinkTimers = new int[0];
        sg.blinkLimits = new int[0];
        sg.blinks = new int[0];
        sg.anchor = null;

        return sg;
    }

    public final void setPieceOffset(int i, int x, int y) {
        pieceOffsetX[i] = x;
        pieceOffsetY[i] = y;
    }

    public final void setChildOffset(int i, int x, int y) {
        childOffsetX[i] = x;
        childOffsetY[i] = y;
    }

    /**
     * Rewinds every piece and zeroes all timers, so pieces and children with a delay wait out the
     * full delay again on the following updates.
     */
    public final void reset() {
        int i;
        if (pieces != null) {
            for (i = 0; i < pieces.length; i++) {
                pieces[i].reset();
                pieceTimers[i] = 0;
            }
        }
        if (children != null) {
            for (i = 0; i < children.length; i++) {
                childTimers[i] = 0;
                // Passes the child's current state back to setState together with its animation's
                // first frame, so the child restarts its animation from the beginning.
                children[i].setAnimation(children[i].getAnimation(), children[i].loops);
            }
        }
    }

    public final void update() {
        int i;

        if (pieces != null) {
            for (i = 0; i < pieces.length; i++) {
                // Example: with delay 100 and GameScreen.delta 40, the timer goes 0, 40, 80, 120 over
                // three updates. On the fourth update 120 > 100 holds, and from then on the piece
                // is updated until it finishes.
                if (pieceTimers[i] > pieceDelays[i]) {
                    if (!pieces[i].isEmpty()) {
                        pieces[i].update(GameScreen.delta);
                    }
                } else if (pieceDelays[i] >= 0) {
                    pieceTimers[i] += GameScreen.delta;
                }
            }
        }

        if (sounds != null) {
            for (i = 0; i < sounds.length; i++) {
                if (soundLimits[i] >= 0) {
                    if (soundTimers[i] < soundLimits[i]) {
                        soundTimers[i] += GameScreen.delta;
                    } else {
                        // The limit is cleared before the sound plays, so each sound entry fires
                        // only once.
                        soundLimits[i] = -1;
                        GameScreen.playSound(sounds[i], false);
                    }
                }
            }
        }

        if (blinks != null) {
            for (i = 0; i < blinks.length; i++) {
                if (blinkLimits[i] >= 0) {
                    if (blinkTimers[i] < blinkLimits[i]) {
                        blinkTimers[i] += GameScreen.delta;
                    } else {
                        blinkLimits[i] = -1;
                    }
                }
            }
        }

        if (children != null) {
            for (i = 0; i < children.length; i++) {
                if (childTimers[i] > childDelays[i]) {
                    if (children[i] != null && !children[i].isFinished()) {
                        int x = childOffsetX[i];
                        int y = childOffsetY[i];

                        // offsets follow the anchor relative to the camera
                        if (anchor != null) {
                            x += anchor.posX - GameScreen.cameraX;
                            y += anchor.posY - GameScreen.cameraY;
                        }
                        // The child's position is overwritten from the offset and anchor on every
                        // update, so any position set on the child elsewhere is replaced before it
                        // draws.
                        children[i].posX = x;
                        children[i].posY = y;
                        children[i].update(GameScreen.delta);
                    }
                } else if (childDelays[i] >= 0) {
                    childTimers[i] += GameScreen.delta;
                }
            }
        }
    }

    /**
     * Returns true only if every piece has an activeCount of 0 and every child is finished. Once
     * one member makes idle false, later members cannot set it back to true. An empty group counts
     * as idle.
     */
    public final boolean isIdle() {
        int i;
        boolean idle = true;

        if (pieces != null) {
            for (i = 0; i < pieces.length; i++) {
                if (idle) {
                    idle = pieces[i].aliveCount == 0;
                }
            }
        }
        if (children != null) {
            for (i = 0; i < children.length; i++) {
                if (!children[i].isFinished() && idle) {
                    idle = false;
                }
            }
        }
        return idle;
    }

    public final void draw() {
        int i;
        int x;
        int y;
        int frame;
        boolean flip;

        if (pieces != null) {
            for (i = 0; i < pieces.length; i++) {
                // Uses the same delay test as update, so a piece is not drawn before it starts.
                if (pieceTimers[i] > pieceDelays[i] && !pieces[i].isEmpty()) {
                    x = pieceOffsetX[i];
                    y = pieceOffsetY[i];
                    frame = pieceFrames[i];
                    flip = pieceFlips[i];

                    // Example: offset 10, anchor.posX 300 and GameScreen.cameraX 100 give a screen x of
                    // 210.
                    if (anchor != null) {
                        x += anchor.posX - GameScreen.cameraX;
                        y += anchor.posY - GameScreen.cameraY;
                    }
                    if (pieceKinds == null) {
                        // frame indexes into the chosen image set, and the layer, flip and opacity
                        // values are passed through unchanged to the piece's own draw.
                        pieces[i].drawSpritesWithFlags(GameScreen.graphics, GameScreen.frameSets[3][frame], pieceLayers[i], x, y, flip,
                                pieceOpacity[i]);
                    } else if (pieceKinds[i] == 0) {
                        pieces[i].drawSpritesWithFlags(GameScreen.graphics, GameScreen.frameSets[3][frame], pieceLayers[i], x, y, flip,
                                pieceOpacity[i]);
                    } else {
                        pieces[i].drawSpritesWithFlags(GameScreen.graphics, GameScreen.frameSets[1][frame], pieceLayers[i], x, y, flip,
                                pieceOpacity[i]);
                    }
                }
            }
        }

        if (children != null) {
            for (i = 0; i < children.length; i++) {
                // Children are not repositioned here; they draw at the x and y that the last
                // update gave them.
                if (childTimers[i] > childDelays[i]) {
                    if (!children[i].isFinished()) {
                        children[i].draw();
                    }
                }
            }
        }
    }
}
