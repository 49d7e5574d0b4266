import javax.microedition.lcdui.Graphics;

//2D particle system
class ParticleSystem {
    //particle count
    int count;
    /**
     * Counts every particle not yet dead, waiting ones included. initParticles sets it to the full
     * count and update() recounts it, so it is stale between calls.
     */
    int aliveCount;             //Cached alive particle count // 缓存的存活粒子数
    /**
     * Counts particles whose age was 0 or below at the start of the last update(), i.e. the ones
     * still waiting to be released.
     */
    int deadCount;              //Cached count of live particles not yet released // 缓存的尚未释放的粒子数
    
    //lifetime
    int drag;                   //spread of release delays between particles
                                //粒子释放延迟，延迟时间=(粒子索引*drag)/总粒子数
    
    int lifeLimit;              //age at which a particle dies // 粒子死亡时的年龄
    
    //position - emitter position
    int[] bounds = new int[4];//[x,y,width,height] particles spawn within bounds rectangle
    //initial particle velocity ranges:
    int speedXMin;
    int speedXMax;
    int speedYMin;
    int speedYMax;
    //acceleration
    int accelX, accelY;         //constant acceleration, scaled by elapsed time
    /**
     * A cap of 0 or below leaves that axis unlimited.
     */
    int maxSpeedX, maxSpeedY;   //maximum speed limit (0 = unlimited)
    int capacity;               //max particle count

    //particle data
    int[] posX, posY;           //fixed-point position
    /**
     * Fixed-point distance per 1000 units of deltaTime: update() adds velX * deltaTime / 1000 to
     * posX.
     */
    int[] velX, velY;           //fixed-point velocity
    /**
     * Age at or below 0 means waiting, between 0 and lifeLimit (exclusive) means visible, and
     * lifeLimit or above means dead.
     */
    int[] age;                  //age of each particle, not above 0 while waiting for release

    //physics
    int[] target = new int[4];  //attract target [x, y, width, height]
    /**
     * Only setTarget and initParticles refresh these, so writing target[] directly leaves the
     * cached center stale.
     */
    int targetCenterX;          //cached target center x coordinate
    int targetCenterY;          //cached target center y coordinate
    int attraction;             //attraction strength
    int[] clip = new int[4];    //bounce clipping area [x, y, width, height]
    /**
     * Any value above 0 also turns on clipping against clip; 1 clips without losing speed.
     */
    int bounce;                 //velocity divisor on bounce: 0=disabled
    int bounceThreshold;        //velocity threshold for bounce vs stick
    /**
     * For example, damping 4 turns a velocity of 100 into 75 each update; 1 leaves velocity
     * unchanged.
     */
    int damping = 1;               //velocity damping: velocity = velocity * (damping-1) / damping (minimum 1)
    
    //unused
    int reserved;

    // Getters

    public int getCount() { return count; }
    // 设置粒子最大年龄
    public void setLifeLimit(int lifeLimit) { this.lifeLimit = lifeLimit; }
    public int getLifeLimit() { return lifeLimit; }
    // 设置粒子释放延迟比例
    public void setDrag(int drag) { this.drag = drag; }
    public int getDrag() { return drag; }

    public void setSpeedYRange(int min, int max) {
        speedYMin = min;
        speedYMax = max;
    }

    public void setSpeedXRange(int min, int max) {
        speedXMin = min;
        speedXMax = max;
    }

    public void setAcceleration(int ax, int ay) { accelX = ax; accelY = ay; }
    
    public void setMaxSpeed(int maxX, int maxY) { maxSpeedX = maxX; maxSpeedY = maxY; }
    
    public void setBounds(int x, int y, int w, int h) {
        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = w;
        bounds[3] = h;
    }

    /**
     * Only the emitter moves. Particles take their position when released, so ones already in
     * flight keep theirs.
     */
    public void setPosition(int x, int y) {
        bounds[0] = x;
        bounds[1] = y;
    }
    
    /**
     * rect must hold at least 4 elements.
     */
    public void getBounds(int[] rect) {
        rect[0] = bounds[0];
        rect[1] = bounds[1];
        rect[2] = bounds[2];
        rect[3] = bounds[3];
    }
    
    /**
     * Values below 1 become 1, so update() never divides by zero here.
     */
    public void setDamping(int damp) { damping = damp >= 1 ? damp : 1; }
    public int getDamping() { return damping; }

    /**
     * Stores the rect and caches its center in fixed point. For x=10 and w=5 it computes
     * toFixed(25)/2, a center of 12.5 pixels, keeping the half pixel that integer w/2 would drop.
     */
    public void setTarget(int x, int y, int w, int h) {
        target[0] = x;
        target[1] = y;
        target[2] = w;
        target[3] = h;
        // 缓存目标中心坐标
        targetCenterX = Engine.toFixed(2 * x + w) / 2;
        targetCenterY = Engine.toFixed(2 * y + h) / 2;
    }
    
    public void getTarget(int[] rect) {
        rect[0] = target[0];
        rect[1] = target[1];
        rect[2] = target[2];
        rect[3] = target[3];
    }
    
    public void setAttraction(int strength) { attraction = strength; }
    public int getAttraction() { return attraction; }
    
    /**
     * Set clipping bounds for particle bouncing
     * 设置粒子反弹的裁剪边界
     */
    public void setClip(int x, int y, int w, int h) {
        clip[0] = x;
        clip[1] = y;
        clip[2] = w;
        clip[3] = h;
    }
    
    /**
     * Get clipping bounds
     */
    public void getClip(int[] rect) {
        rect[0] = clip[0];
        rect[1] = clip[1];
        rect[2] = clip[2];
        rect[3] = clip[3];
    }
    
    public void setBounce(int bounceFactor) { bounce = bounceFactor; }
    public int getBounce() { return bounce; }
    public void setBounceThreshold(int threshold) { bounceThreshold = threshold; }
    public int getBounceThreshold() { return bounceThreshold; }

    // Constructor - initialize arrays
    public ParticleSystem(int maxParticles) {
        // Array sizes are fixed here; later particle counts must not exceed capacity.
        capacity = maxParticles;//容量
        posX = new int[maxParticles];
        posY = new int[maxParticles];
        velX = new int[maxParticles];
        velY = new int[maxParticles];
        age = new int[maxParticles];
        // Every age starts at 0. With lifeLimit still 0, isDead is true for all particles until a
        // limit is set and initParticles runs.
        count = maxParticles;
    }

    // Full constructor - set all parameters in one line
    public ParticleSystem(int maxParticles, int drag, int lifeLimit,
                          int x, int y, int w, int h,
                          int minVX, int maxVX, int minVY, int maxVY, //初始速度
                          int ax, int ay, int maxSpeedX, int maxSpeedY, int damp,
                          int tx, int ty, int tw, int th, int attraction, //目标，中心，大小
                          int clipX, int clipY, int clipW, int clipH,
                          int bounce, int bThreshold) {
        // This does not call initParticles: velocities stay 0 and release is not staggered until
        // reset() or initParticles runs.
        this(maxParticles);
        
        // Set all parameters
        setDrag(drag);
        setLifeLimit(lifeLimit);
        setBounds(x, y, w, h);
        setSpeedXRange(minVX, maxVX);
        setSpeedYRange(minVY, maxVY);
        setAcceleration(ax, ay);
        setMaxSpeed(maxSpeedX, maxSpeedY);
        setDamping(damp);
        setTarget(tx, ty, tw, th);
        setAttraction(attraction);
        setClip(clipX, clipY, clipW, clipH);
        setBounce(bounce);
        setBounceThreshold(bThreshold);
    }

    // Reset all particles
    public void reset() {
        // Reuses the current count, which starts at capacity.
        initParticles(count);
    }

    // Initialize particles
    public void initParticles(int particleCount) {
        // A count above capacity throws ArrayIndexOutOfBoundsException in the loop. Slots beyond a
        // smaller count are left untouched.
        count = particleCount;
        aliveCount = particleCount;

        // 初始化目标中心坐标
        targetCenterX = Engine.toFixed(2 * target[0] + target[2]) / 2;
        targetCenterY = Engine.toFixed(2 * target[1] + target[3]) / 2;

        // Positions are not set here; update() places each particle inside the emitter bounds when
        // it is released.
        for (int i = 0; i < count; i++) {
            // randomly generate velocities in range
            // 随机生成速度
            velX[i] = Engine.random(speedXMin, speedXMax + 1);
            velY[i] = Engine.random(speedYMin, speedYMax + 1);
            
            // With count 10 and drag 1000, ages are 0, -100, ... -900, so particle i waits until
            // that much deltaTime has added up. A count of 0 skips the loop, so there is no
            // division by zero.
            if (drag > 0) {
                // Staggered release: particles will be released sequentially
                // 粒子按延迟比例依次释放
                age[i] = -(i * drag) / count;
            } else {
                // Age 0 still counts as waiting: the particle is released at the end of its first
                // update() and moves from the next one.
                age[i] = 0;
            }
        }
    }

    // Update particle system
    public void update(int deltaTime) {
        // 声明目标区域变量
        int tX1 = 0, tY1 = 0, tX2 = 0, tY2 = 0;
        
        // 预计算目标区域边界
        if (attraction != 0) {
            // Corners are inclusive, hence the -1: a width of 5 covers pixels x to x+4.
            tX1 = target[0];
            tY1 = target[1];
            tX2 = tX1 + target[2] - 1;
            tY2 = tY1 + target[3] - 1;
        }

        // 声明裁剪区域变量
        int cX1 = 0, cY1 = 0, cX2 = 0, cY2 = 0;
        
        // 预计算裁剪区域边界
        if (bounce > 0) {
            // Inclusive pixel corners, as with the target.
            cX1 = clip[0];
            cY1 = clip[1];
            cX2 = cX1 + clip[2] - 1;
            cY2 = cY1 + clip[3] - 1;
        }

        // Both counters are rebuilt from scratch on every call.
        aliveCount = 0;
        deadCount = 0;

        for (int i = 0; i < count; i++) {
            if (!isDead(i)) {
                aliveCount++;

                boolean wasReleased = isVisible(i);
                // Sampled before age advances, so a crossing from 0 or below to above 0 can be
                // detected after the increment.
                boolean waiting = isReleased(i);
                
                // Waiting particles skip all physics; only their age advances.
                if (false == wasReleased) {
                    deadCount++;
                } 
                else {
                    // Save previous position (pixel coordinates)
                    int oldX = Engine.fromFixed(posX[i]);
                    // Pixel position before the move, used by the bounce code to tell a particle
                    // already resting on an edge.
                    int oldY = Engine.fromFixed(posY[i]);
                    
                    // Update position
                    posX[i] += (int)((long)velX[i] * deltaTime / 1000L);
                    // Position moves with the velocity from before this step's acceleration. The
                    // product is computed in long before the division.
                    posY[i] += (int)((long)velY[i] * deltaTime / 1000L);

                    // Get current position (fixed-point)
                    int poX = posX[i];
                    int poY = posY[i];
                    
                    // Calculate attraction acceleration
                    int attractSpeed = 0;
                    int attractX = 0;
                    int attractY = 0;
                    if (attraction != 0) {
                        // Calculate distance to target center using cached values
                        int dx = Engine.fromFixed(targetCenterX - poX);
                        int dy = Engine.fromFixed(targetCenterY - poY);
                        int dist = Engine.distance(dx, dy, 30);
                        attractSpeed = Engine.toFixed(dist);
                        
                        // Calculate attraction acceleration using cached center
                        attractX = Engine.divide(attraction * (targetCenterX - poX), attractSpeed);
                        // Scales attraction by the offset over the distance, so the pull points at
                        // the target center.
                        attractY = Engine.divide(attraction * (targetCenterY - poY), attractSpeed);
                    }
                    
                    // Apply acceleration (including attraction)
                    int totalAccelX = accelX + attractX;
                    int totalAccelY = accelY + attractY;
                    
                    // Acceleration is applied per 1000 units of deltaTime, like velocity.
                    velX[i] += (int)(totalAccelX * deltaTime / 1000L);
                    velY[i] += (int)(totalAccelY * deltaTime / 1000L);
                    
                    // Apply speed cap
                    if (maxSpeedX > 0) {
                        // The cap is symmetric: velocity is clamped to [-maxSpeedX, maxSpeedX].
                        velX[i] = velX[i] < -maxSpeedX ? -maxSpeedX : (velX[i] > maxSpeedX ? maxSpeedX : velX[i]);
                    }
                    if (maxSpeedY > 0) {
                        velY[i] = velY[i] < -maxSpeedY ? -maxSpeedY : (velY[i] > maxSpeedY ? maxSpeedY : velY[i]);
                    }

                    // Apply velocity damping
                    // 速度阻尼
                    if (damping > 1) {
                        // Integer division truncates toward zero; with damping 4 a velocity of 1
                        // becomes 0, so slow particles stop.
                        velX[i] = (velX[i] * (damping - 1)) / damping;
                        velY[i] = (velY[i] * (damping - 1)) / damping;
                    }

                    // Convert to pixel coordinates for collision detection
                    int pixelX = Engine.fromFixed(poX);
                    // Uses the position after this step's move but before any bounce clamp.
                    int pixelY = Engine.fromFixed(poY);
                    
                    // Target area collision detection
                    // If particle enters target area, mark as dead
                    if (attraction != 0) {
                      //如果粒子进入目标区域，则将年龄耗尽（死亡）
                        if (isInsideTarget(pixelX, pixelY,
                                          tX1, tY1, tX2, tY2)) {
                            // The particle is killed by using up its age. age += deltaTime below
                            // pushes it past lifeLimit, which still counts as dead, and bouncing
                            // still runs this update.
                            age[i] = lifeLimit;
                        }
                    }

                    // Bounce handling with clipping
                    if (bounce > 0) {
                        boolean isBouncing = false;
                        
                        // X boundary collision: reverse only if fast enough and not already on the edge, else stick
                        if (pixelX < cX1) {
                            isBouncing = true;
                            // Reverses only when faster than the threshold and not already on the
                            // edge last step; otherwise the particle sticks to the edge with zero
                            // speed, so resting particles do not jitter.
                            if (Engine.abs(velX[i]) > bounceThreshold && oldX != cX1) {
                                velX[i] = -velX[i];
                                pixelX = cX1;
                            } else {
                                pixelX = cX1;
                                velX[i] = 0;
                            }
                        } else if (pixelX > cX2) {
                            isBouncing = true;
                            if (Engine.abs(velX[i]) > bounceThreshold && oldX != cX2) {
                                velX[i] = -velX[i];
                                pixelX = cX2;
                            } else {
                                pixelX = cX2;
                                velX[i] = 0;
                            }
                        }
                        
                        // Y boundary collision: reverse only if fast enough and not already on the edge, else stick
                        if (pixelY < cY1) {
                            isBouncing = true;
                            if (Engine.abs(velY[i]) > bounceThreshold && oldY != cY1) {
                                velY[i] = -velY[i];
                                pixelY = cY1;
                            } else {
                                pixelY = cY1;
                                velY[i] = 0;
                            }
                        } else if (pixelY > cY2) {
                            isBouncing = true;
                            if (Engine.abs(velY[i]) > bounceThreshold && oldY != cY2) {
                                velY[i] = -velY[i];
                                pixelY = cY2;
                            } else {
                                pixelY = cY2;
                                velY[i] = 0;
                            }
                        }
                        
                        // Hitting either axis divides both components by bounce. The snapped
                        // position drops any sub-pixel fraction.
                        if (isBouncing) {
                            // Apply energy loss
                            velX[i] /= bounce;
                            velY[i] /= bounce;
                            
                            // Update position to clipped values
                            posX[i] = Engine.toFixed(pixelX);
                            posY[i] = Engine.toFixed(pixelY);
                        }
                    }
                }
                // Waiting particles age too; this is how their negative release delay counts up to
                // 0.
                age[i] += deltaTime;
                // On release, spawn at a random point inside the emitter bounds
                if (waiting && !isReleased(i)) {
                    // Runs once, on the update where age crosses above 0. It spawns the particle
                    // at a random point in the emitter rect, overwriting its old position.
                    posX[i] = Engine.toFixed(bounds[0] + Engine.random(0, bounds[2]));
                    posY[i] = Engine.toFixed(bounds[1] + Engine.random(0, bounds[3]));
                }
            }
        }
    }

    // Paint emitter, target and clip areas, and visible particles as velocity lines
    public void paint(Graphics g, int anchorX, int anchorY) {
        // Paint emitter bounds in blue
        Engine.setColor(0x0000FF);
        Engine.drawRect(g, anchorX + bounds[0], anchorY + bounds[1],
                   bounds[2], bounds[3]);
        
        // Paint target area in magenta
        Engine.setColor(0xFF00FF);
        Engine.drawRect(g, anchorX + target[0], anchorY + target[1],
                   target[2], target[3]);
        
        //紫红色显示目标中心点
        Engine.setColor(0xFF00FF);//紫红色
        // A 21-pixel cross at the cached center, not recomputed from target[].
        int centerX = anchorX + Engine.fromFixed(targetCenterX);
        int centerY = anchorY + Engine.fromFixed(targetCenterY);
        Engine.drawLine(g, centerX - 10, centerY, centerX + 10, centerY);
        Engine.drawLine(g, centerX, centerY - 10, centerX, centerY + 10);
        
        // Paint clip area in yellow
        Engine.setColor(0xFFFF00);
        Engine.drawRect(g, anchorX + clip[0], anchorY + clip[1],
                   clip[2], clip[3]);
        
        // Paint particles in yellow
        Engine.setColor(0xFFFF00);
        
        for (int i = 0; i < count; i++) {
            if (isVisible(i)) {
                // Each particle is drawn as a line as long as its velocity in pixels.
                int pixelX = anchorX + Engine.fromFixed(posX[i]);
                int pixelY = anchorY + Engine.fromFixed(posY[i]);
                
                Engine.drawLine(g, pixelX, pixelY,
                           pixelX + Engine.fromFixed(velX[i]),
                           pixelY + Engine.fromFixed(velY[i]));
            }
        }
    }
    
    /**
     * Paint particles with sprites
     */
    public void drawSprites(Graphics g, SpriteSheet sheet, int animGroup, int anchorX, int anchorY) {
        
        for (int i = 0; i < getCount(); i++) {
            if (isVisible(i)) {
                int x = Engine.fromFixed(getX(i)) + anchorX;
                int y = Engine.fromFixed(getY(i)) + anchorY;
                int y1=0;
                
                // The last argument is always 0 here.
                sheet.drawAnimation(g, animGroup, x, y, y1);
            }
        }
    }
    
    /**
     * Paint particles with sprite frames chosen by particle age, using the default frame duration
     * 
     * @param g Graphics context
     * @param sheet Sprite sheet
     * @param animGroup Animation group index
     * @param anchorX X offset
     * @param anchorY Y offset
     * @param randomFrame true to play the animation once, false to loop it
     * @param brightnessFactor Draw mode applied while drawing when above 0
     */
    public void drawSpritesWithFlags(Graphics g, SpriteSheet sheet, int animGroup, 
                               int anchorX, int anchorY, boolean randomFrame, 
                               byte brightnessFactor) {
        // brightnessFactor is applied only when above 0.
        drawSpritesFull(g, sheet, animGroup, anchorX, anchorY, randomFrame,
                    Config.frameDuration, brightnessFactor);
    }
    
    /**
     * Paint particles with sprite frames chosen by particle age, using the default frame duration
     * 
     * @param g Graphics context
     * @param sheet Sprite sheet
     * @param animGroup Animation group index
     * @param anchorX X offset
     * @param anchorY Y offset
     * @param randomFrame true to play the animation once, false to loop it
     */
    public void drawSpritesDefault(Graphics g, SpriteSheet sheet, int animGroup, 
                               int anchorX, int anchorY, boolean randomFrame) {
        drawSpritesFull(g, sheet, animGroup, anchorX, anchorY, randomFrame,
                    Config.frameDuration, (byte)0);
    }

    public void drawSpritesWithFrameSet(Graphics g, SpriteSheet sheet, int animGroup, 
                               int anchorX, int anchorY, boolean randomFrame, 
                               int setFrameDur) {
        drawSpritesFull(g, sheet, animGroup, anchorX, anchorY, randomFrame,
                    setFrameDur, (byte)0);
    }


    /**
     * Only visible particles are drawn, so pickFrame always receives an age above 0.
     */
    public void drawSpritesFull(Graphics g, SpriteSheet sheet, int animGroup, 
                               int anchorX, int anchorY, boolean randomFrame,
                               int setFrameDur, byte setColor) {
        for (int i = 0; i < getCount(); i++) {
            if (isVisible(i)) {
                int x = Engine.fromFixed(getX(i)) + anchorX;
                // randomFrame true passes dir 1 (play once); false passes -1 (loop). A result of
                // -1 means the single play has ended, and the particle is killed by setting its
                // age to lifeLimit.
                int y = Engine.fromFixed(getY(i)) + anchorY;
                
                // Select frame for this particle based on animation group
                int frameIndex = pickFrame(sheet, animGroup, getFrameAge(i),
                                         setFrameDur, randomFrame ? 1 : -1);
                
                // Only draw if we got a valid frame
                if (frameIndex >= 0) {
                    // Save current draw mode
                    int savedMode = sheet.getDrawMode();
                    
                    // Passing 0 keeps the sheet's current mode. The saved mode is restored after
                    // every frame, so the override does not carry over to other drawing.
                    if (setColor > 0) {
                        sheet.setDrawMode(setColor);
                    }

                    sheet.drawFrame(g, animGroup, frameIndex, x, y, 0);
                    
                    // Restore original draw mode
                    sheet.setDrawMode(savedMode);
                } else {
                    // Animation finished - kill particle
                    age[i] = lifeLimit;
                }
            }
        }
    }

    // Getters
    
    /**
     * Get alive particle count (cached, updated by update())
     * 获取存活粒子数量（缓存值，由 update() 更新）
     */
    public int getAliveCount() {
        return aliveCount;
    }
    
    /**
     * Get count of live particles not yet released (cached, updated by update())
     * 获取尚未释放的粒子数量（缓存值，由 update() 更新）
     */
    public int getDeadCount() {
        return deadCount;
    }
    
    
    /**
     * Check if all particles are dead
     */
    public boolean isEmpty() {
        // This is true only after an update() in which every particle was dead. Right after
        // initParticles it is false unless the count is 0.
        return aliveCount == 0;
    }

    public int getX(int index) {
        return posX[index];
    }
    
    public int getY(int index) {
        //直接返回原始定点值
        return posY[index];
    }
    
    public boolean isVisible(int index) {
        // Both ends are exclusive: age 0 is still waiting and age lifeLimit is dead.
        return age[index] > 0 && age[index] < lifeLimit;
    }
    
    public boolean isDead(int index) {
        return age[index] >= lifeLimit;
    }
    
    /**
     * True while the particle is still waiting to be released, despite the name.
     */
    public boolean isReleased(int index) {//年龄不大于0时为真：粒子仍在等待释放
        return age[index] <= 0;
    }
    
    /**
     * Moves only the emitter rect; particles in flight keep their positions.
     */
    public void translate(int dx, int dy) {
        bounds[0] += dx;
        bounds[1] += dy;
    }
    
    public void moveTo(int x, int y) {
        bounds[0] = x;
        bounds[1] = y;
    }

    public int getFrameAge(int index) {
        return age[index];
    }

    /**
     * 根据粒子年龄选择精灵帧。
     *
     * @param sprite 精灵表
     * @param animGroup 动画组索引
     * @param age 粒子的当前年龄
     * @param lifeLimit 帧持续时间参考值（由调用方决定用途)
     * @param dir 最多播放的循环次数，不大于0时无限循环
     * @return 帧索引，如果已播完循环次数则返回-1
     */
    int pickFrame(SpriteSheet sprite, int animGroup, int age, int lifeLimit, int dir) {
        // The lifeLimit parameter here is a frame duration; curFrame counts elapsed ticks of that
        // length.
        int curFrame = age / lifeLimit;

        // 获取该动画所有帧的持续时间总和
        int totalFrames = 0;
        // Durations are summed in ticks. With durations 2, 3, 1 the total is 6.
        for (int i = 0; i < sprite.getFrameCount(animGroup); i++) {
            totalFrames += sprite.getFrameDuration(animGroup, i);
        }

        // 判断动画是否已播完循环次数
        if (dir > 0 && curFrame / totalFrames >= dir) {
            // With total 6 and dir 1, tick 7 gives 7/6 = 1, so the single play is over.
            return -1;
        }
        // 用剩余的 curFrame 寻找对应帧 ：减去每一帧的持续时间，直到余数变负，说明找到了目标帧
        int targetFrame = curFrame % totalFrames;
        int iFrameIdx = -1;
        // Subtracts durations until the remainder goes negative. With durations 2, 3, 1: tick 1
        // gives frame 0, tick 2 gives frame 1 (2-2=0, then 0-3 goes negative), and tick 7 loops
        // back to tick 1, frame 0.
        do {
            iFrameIdx++;//第几帧
            targetFrame -= sprite.getFrameDuration(animGroup, iFrameIdx);//返回这一帧的持续时间
        } while (targetFrame >= 0);
        return iFrameIdx;
    }
    
    boolean isInsideTarget(int px, int py, int tX1, int tY1, int tX2, int tY2) {
        // Both edges are inclusive, matching the -1 corners built in update().
        if (px >= tX1 && px <= tX2 && py >= tY1 && py <= tY2) {
            return true;
        } else return false;
    }
    
    /**
     * Same distance formula as the inline pull in update().
     */
    int computeAttraction(int x, int y) {
        if (attraction == 0) return 0;
        int dx = Engine.fromFixed(targetCenterX - x);
        int dy = Engine.fromFixed(targetCenterY - y);
        int dist = Engine.distance(dx, dy, 30);
        return Engine.toFixed(dist);
    }
    
    int computeAccelX(int x, int attractSpeed) {
        if (attraction == 0) return 0;
        return Engine.divide(attraction * (targetCenterX - x), attractSpeed);
    }
    
    int computeAccelY(int y, int attractSpeed) {
        if (attraction == 0) return 0;
        return Engine.divide(attraction * (targetCenterY - y), attractSpeed);
    }
    
    /**
     * Create particle system with parameters, without bouncing
     * 创建粒子系统（无反弹）
     * @param maxParticles 最大粒子数
     * @param drag 粒子释放延迟比例
     * @param lifeLimit 最大年龄
     * @param x 发射器矩形 x
     * @param y 发射器矩形 y
     * @param w 发射器矩形 width
     * @param h 发射器矩形 height
     * @param minVX 初始最小速度 X
     * @param maxVX 初始最大速度 X
     * @param minVY 初始最小速度 Y
     * @param maxVY 初始最大速度 Y
     * @param ax 加速度 x
     * @param ay 加速度 y
     * @param maxSpeedX x速度上限
     * @param maxSpeedY y速度上限
     * @param damp 速度阻尼 (1=不阻尼)
     * @param tx 吸引目标矩形 x
     * @param ty 吸引目标矩形 y
     * @param tw 吸引目标矩形 width
     * @param th 吸引目标矩形 height
     * @param a 吸引强度 (0 = 无吸引力）
     * @return 新的粒子系统
     */
    public static ParticleSystem createParticles(int maxParticles, int drag, int lifeLimit,
                                                  int x, int y, int w, int h,
                                                  int minVX, int maxVX, int minVY, int maxVY,
                                                  int ax, int ay, int maxSpeedX, int maxSpeedY, int damp,
                                                  int tx, int ty, int tw, int th, int a) {
        // A bounce of 0 turns off clipping entirely, whatever the clip rect is.
        ParticleSystem particles = new ParticleSystem(maxParticles, drag, lifeLimit,
                                                 x, y, w, h,
                                                 minVX, maxVX, minVY, maxVY,
                                                 ax, ay, maxSpeedX, maxSpeedY, damp,
                                                 tx, ty, tw, th, a,
                                                 0, 0, 0, 0, 0, 0);  // no bouncing
        return particles;
    }
    
    /**
     * Create particle system - short signature, without target attraction and bouncing
     * 创建粒子系统 - 简短版本（无目标吸引力，无反弹）
     *
     * @param maxParticles 最大粒子数
     * @param drag 粒子释放延迟比例
     * @param lifeLimit 最大年龄
     * @param x 发射器矩形 x
     * @param y 发射器矩形 y
     * @param w 发射器矩形 width
     * @param h 发射器矩形 height
     * @param minVX 初始最小速度 X
     * @param maxVX 初始最大速度 X
     * @param minVY 初始最小速度 Y
     * @param maxVY 初始最大速度 Y
     * @param ax 加速度 x
     * @param ay 加速度 y
     * @param maxSpeedX x速度上限
     * @param maxSpeedY y速度上限
     * @param damp 速度阻尼 (1=不阻尼)
     *  @return 新的粒子系统
     */
    public static ParticleSystem createParticlesShort(int maxParticles, int drag, int lifeLimit,
                                                       int x, int y, int w, int h,
                                                       int minVX, int maxVX, int minVY, int maxVY,
                                                       int ax, int ay, int maxSpeedX, int maxSpeedY, int damp) {
        // Attraction 0 turns off both the pull and the kill on entering the target; the zero
        // target rect is still drawn by paint().
        ParticleSystem particles = new ParticleSystem(maxParticles, drag, lifeLimit,
                                                 x, y, w, h,
                                                 minVX, maxVX, minVY, maxVY,
                                                 ax, ay, maxSpeedX, maxSpeedY, damp,
                                                 0, 0, 0, 0, 0,  // no target attraction
                                                 0, 0, 0, 0, 0, 0);
        return particles;
    }

}
