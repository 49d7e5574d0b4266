/**
 * Holds parallel arrays for particle systems, MediaManager actors, timed GameScreen.playSound
 * triggers (zones), pause timers and tag slots, and drives them each frame. createPool allocates
 * the arrays and seeds -1 delays, ends and limits; the set* methods fill slots, update advances
 * each timer by Engine.frameTime and starts an entry once its timer passes its delay, and draw
 * renders started entries shifted by the viewport entity relative to GameScreen's camera.
 * isFinished reports when no sprite has live particles and no actor is running; reset rewinds the
 * timers and release nulls most array references.
 */
class ObjectPool {

    /**
     * Index i in sprites and in each sprite* array describes the same entry; reset, isFinished and
     * draw call methods on every slot, so each must be filled first.
     */
    public ParticleSystem[] sprites;
    public int[] spriteFrames;
    public int[] spriteScales;
    public int[] spriteDelays;
    /**
     * Counts up by frame time until it passes spriteDelays; with delay 100 and frame time 40 the
     * timer goes 40, 80, 120 and the sprite first runs on the fourth update.
     */
    public int[] spriteTimers;
    /**
     * A zone with end -1 is idle; an active one counts its timer up to zoneEnds and then plays
     * zoneIds once and goes idle.
     */
    public int[] zoneTimers;
    public int[] zoneEnds;
    public int[] zoneIds;
    public byte[] spriteAlphas;
    public int[] spriteXs;
    public int[] spriteYs;
    /**
     * A pause with an end of 0 or more counts its timer up to that end and then sets the end to
     * -1.
     */
    public int[] pauseTimers;
    public int[] pauseEnds;
    public int[] pauseDurations;
    public int[] spriteLayers;
    /**
     * When set, sprites and actors are placed relative to this entity's position minus the
     * GameScreen camera.
     */
    public Entity viewport;
    /**
     * Unlike sprites, update skips null actor slots, but reset, isFinished and draw do not.
     */
    public MediaManager[] actors;
    public int[] actorDelays;
    public int[] actorTimers;
    public boolean[] spriteFlips;
    public int[] actorXs;
    public int[] actorYs;
    public int[] tagIds;
    public int[] tagCounts;
    public int[] tagLimits;

    public static ObjectPool createBasic(int sprites, int actors, int tags) {
        return createPool(sprites, actors, tags, 0, 0);
    }

    /**
     * Like createBasic but with `zones` zone slots; pause arrays stay at length 0.
     */
    public static ObjectPool createWithLayers(int sprites, int actors, int tags, int zones) {
        return createPool(sprites, actors, tags, zones, 0);
    }

    /**
     * Every count may be 0, giving zero-length arrays that the loops in update, draw and reset
     * simply skip.
     */
    public static ObjectPool createPool(int sprites, int actors, int tags, int zones, int pauses) {
        ObjectPool pool = new ObjectPool();
        pool.sprites = new ParticleSystem[sprites];
        pool.spriteTimers = new int[sprites];
        pool.spriteDelays = new int[sprites];
        pool.spriteFrames = new int[sprites];
        pool.spriteLayers = new int[sprites];
        pool.spriteScales = new int[sprites];
        pool.spriteFlips = new boolean[sprites];
        pool.spriteAlphas = new byte[sprites];
        pool.spriteXs = new int[sprites];
        pool.spriteYs = new int[sprites];

        // A delay of -1 starts the sprite on the first update, since its timer 0 already exceeds
        // it.
        for (int i = 0; i < sprites; i++) {
            pool.spriteDelays[i] = -1;
        }

        for (int i = 0; i < sprites; i++) {
            pool.spriteXs[i] = 0;
        }

        for (int i = 0; i < sprites; i++) {
            pool.spriteYs[i] = 0;
        }

        for (int i = 0; i < sprites; i++) {
            pool.spriteTimers[i] = 0;
        }

        pool.tagIds = new int[tags];
        pool.tagCounts = new int[tags];
        pool.tagLimits = new int[tags];

        for (int i = 0; i < tags; i++) {
            // Tag limits start at -1 and counts at 0.
            pool.tagLimits[i] = -1;
        }

        for (int i = 0; i < tags; i++) {
            pool.tagCounts[i] = 0;
        }

        pool.actors = new MediaManager[actors];
        pool.actorTimers = new int[actors];
        pool.actorDelays = new int[actors];
        pool.actorXs = new int[actors];
        pool.actorYs = new int[actors];

        for (int i = 0; i < actors; i++) {
            // Same rule as sprite delays: -1 lets the actor run from the first update.
            pool.actorDelays[i] = -1;
        }

        for (int i = 0; i < actors; i++) {
            pool.actorTimers[i] = 0;
        }

        for (int i = 0; i < actors; i++) {
            pool.actorXs[i] = 0;
        }

        for (int i = 0; i < actors; i++) {
            pool.actorYs[i] = 0;
        }

        pool.zoneTimers = new int[zones];
        pool.zoneEnds = new int[zones];
        pool.zoneIds = new int[zones];

        // Zones stay idle until setZone gives them an end of 0 or more.
        for (int i = 0; i < zones; i++) {
            pool.zoneEnds[i] = -1;
        }

        for (int i = 0; i < zones; i++) {
            pool.zoneTimers[i] = 0;
        }

        for (int i = 0; i < zones; i++) {
            pool.zoneIds[i] = -1;
        }

        pool.pauseTimers = new int[pauses];
        pool.pauseEnds = new int[pauses];
        pool.pauseDurations = new int[pauses];

        // Pause timers start at -1, so an active pause needs one extra frame-time step before
        // reaching its end.
        for (int i = 0; i < pauses; i++) {
            pool.pauseTimers[i] = -1;
        }

        for (int i = 0; i < pauses; i++) {
            pool.pauseEnds[i] = 0;
        }

        for (int i = 0; i < pauses; i++) {
            // Default duration until setPause replaces it.
            pool.pauseDurations[i] = 300;
        }

        // Without a viewport, positions are used as given.
        pool.viewport = null;
        return pool;
    }

    /**
     * An end of 0 or more arms the zone; it fires once its timer reaches that end.
     */
    public void setZone(int index, int end, int zoneId) {
        zoneEnds[index] = end;
        zoneIds[index] = zoneId;
    }

    public void setPause(int index, int end, int duration) {
        pauseEnds[index] = end;
        pauseDurations[index] = duration;
    }

    public void setSprite(int index, ParticleSystem ps) {
        sprites[index] = ps;
    }

    /**
     * Delay in frame-time units before the sprite starts updating and drawing; a negative value
     * starts it at once.
     */
    public void setSpriteDelay(int index, int delay) {
        spriteDelays[index] = delay;
    }

    public void setSpriteFrame(int index, int frame) {
        spriteFrames[index] = frame;
    }

    public void setSpriteLayer(int index, int layer) {
        spriteLayers[index] = layer;
    }

    public void setSpriteScale(int index, int scale) {
        spriteScales[index] = scale;
    }

    public void setViewport(Entity entity) {
        viewport = entity;
    }

    public void setSpriteFlip(int index, boolean flip) {
        spriteFlips[index] = flip;
    }

    public void setSpriteAlpha(int index, byte alpha) {
        spriteAlphas[index] = alpha;
    }

    /**
     * Base position; update and draw add the viewport offset when a viewport is set.
     */
    public void setSpritePos(int index, int x, int y) {
        spriteXs[index] = x;
        spriteYs[index] = y;
    }

    public void setTagId(int index, int tagId) {
        tagIds[index] = tagId;
    }

    public void setTagLimit(int index, int limit) {
        tagLimits[index] = limit;
    }

    public void setActor(int index, MediaManager mm) {
        actors[index] = mm;
    }

    public void setActorDelay(int index, int delay) {
        actorDelays[index] = delay;
    }

    /**
     * Base position; update recomputes the actor's position from it each frame.
     */
    public void setActorPos(int index, int x, int y) {
        actorXs[index] = x;
        actorYs[index] = y;
    }

    /**
     * After this, update, draw, reset and isFinished skip the nulled groups, but the setters would
     * throw.
     */
    public void release() {
        sprites = null;
        spriteFrames = null;
        spriteScales = null;
        spriteDelays = null;
        spriteTimers = null;
        spriteAlphas = null;
        spriteXs = null;
        spriteYs = null;
        spriteFlips = null;
        actors = null;
        actorDelays = null;
        actorTimers = null;
        actorXs = null;
        actorYs = null;
        zoneTimers = null;
        zoneEnds = null;
        zoneIds = null;
        pauseTimers = null;
        pauseEnds = null;
        pauseDurations = null;
        spriteLayers = null;
        viewport = null;
        tagIds = null;
    }

    /**
     * Zeroing the timers makes each delay run again; a zone that already fired keeps its end at -1
     * and stays idle.
     */
    public void reset() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].reset();
                spriteTimers[i] = 0;
            }
        }

        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                actorTimers[i] = 0;
                // Restarts each actor on its current animation with its current loop setting.
                actors[i].setAnimation(actors[i].getAnimation(), actors[i].loops);
            }
        }

        if (zoneIds != null) {
            for (int i = 0; i < zoneIds.length; i++) {
                zoneTimers[i] = 0;
            }
        }

        if (pauseDurations != null) {
            for (int i = 0; i < pauseDurations.length; i++) {
                // Pause timers go to 0 here, not to their initial -1.
                pauseTimers[i] = 0;
            }
        }
    }

    /**
     * Order of groups each frame: sprites, zones, pauses, then actors.
     */
    public void update() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                // Started sprites update; a sprite still waiting only counts while its delay is 0
                // or more.
                if (spriteTimers[i] > spriteDelays[i]) {
                    if (!sprites[i].isEmpty()) {
                        sprites[i].update(Engine.frameTime);
                    }
                } else if (spriteDelays[i] >= 0) {
                    spriteTimers[i] += Engine.frameTime;
                }
            }
        }

        if (zoneIds != null) {
            for (int i = 0; i < zoneIds.length; i++) {
                if (zoneEnds[i] >= 0) {
                    // End 500 and frame time 100: the timer reaches 500 after five updates and the
                    // sixth plays the sound.
                    if (zoneTimers[i] < zoneEnds[i]) {
                        zoneTimers[i] += Engine.frameTime;
                    } else {
                        // Setting the end to -1 makes the zone fire once only.
                        zoneEnds[i] = -1;
                        GameScreen.playSound(zoneIds[i], false);
                    }
                }
            }
        }

        if (pauseDurations != null) {
            for (int i = 0; i < pauseDurations.length; i++) {
                if (pauseEnds[i] >= 0) {
                    if (pauseTimers[i] < pauseEnds[i]) {
                        pauseTimers[i] += Engine.frameTime;
                    } else {
                        pauseEnds[i] = -1;
                    }
                }
            }
        }

        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                if (actorTimers[i] > actorDelays[i]) {
                    if (actors[i] != null && !actors[i].isFinished()) {
                        // The position is rebuilt from the base every frame so the actor follows
                        // the viewport and camera.
                        int x = actorXs[i];
                        int y = actorYs[i];
                        if (viewport != null) {
                            x += viewport.posX - GameScreen.cameraX;
                            y += viewport.posY - GameScreen.cameraY;
                        }
                        actors[i].setPosition(x, y);
                        actors[i].update(Engine.frameTime);
                    }
                } else if (actorDelays[i] >= 0) {
                    actorTimers[i] += Engine.frameTime;
                }
            }
        }
    }

    /**
     * An empty pool counts as finished.
     */
    public boolean isFinished() {
        boolean finished = true;

        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                // Once one sprite still has live particles, the rest are not checked and the
                // result stays false.
                if (finished) {
                    finished = sprites[i].getAliveCount() == 0;
                }
            }
        }

        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                // Any actor still running makes the whole pool unfinished.
                if (!actors[i].isFinished() && finished) {
                    finished = false;
                }
            }
        }

        return finished;
    }

    public void draw() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                if (spriteTimers[i] > spriteDelays[i] && !sprites[i].isEmpty()) {
                    int x = spriteXs[i];
                    int y = spriteYs[i];
                    boolean flip = spriteFlips[i];
                    if (viewport != null) {
                        x += viewport.posX - GameScreen.cameraX;
                        y += viewport.posY - GameScreen.cameraY;
                    }

                    // Layer 0, or no layer array, draws from frameSets[3]; any other layer uses
                    // frameSets[1], with spriteFrames picking the entry.
                    if (spriteLayers == null) {
                        sprites[i].drawSpritesWithFlags(Engine.graphics, GameScreen.frameSets[3][spriteFrames[i]], spriteScales[i], x, y, flip, spriteAlphas[i]);
                    } else if (spriteLayers[i] == 0) {
                        sprites[i].drawSpritesWithFlags(Engine.graphics, GameScreen.frameSets[3][spriteFrames[i]], spriteScales[i], x, y, flip, spriteAlphas[i]);
                    } else {
                        sprites[i].drawSpritesWithFlags(Engine.graphics, GameScreen.frameSets[1][spriteFrames[i]], spriteScales[i], x, y, flip, spriteAlphas[i]);
                    }
                }
            }
        }

        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                if (actorTimers[i] > actorDelays[i] && !actors[i].isFinished()) {
                    // Actors draw at the position update last gave them.
                    actors[i].draw();
                }
            }
        }
    }
}
