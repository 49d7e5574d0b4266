import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * An animation player: plays one animation of a SpriteSheet at a position, frame by frame by the
 * frame time, looping or a given number of times. Its static side plays the game's sounds (pack
 * /4, one sound per entry) on a few channels through MMAPI; a sound that is missing stays silent.
 */
public class MediaManager {

    /** Milliseconds one animation tick lasts. */
    static final int TICK_MS = 50;

    public SpriteSheet sheet;
    public int posX;
    public int posY;
    /** Flip bits the frames are drawn with. */
    public int transform;
    /** Times the animation plays; -1 plays it for ever. */
    public int loops = -1;

    int animation = -1;
    int frame;
    int elapsed;
    int played;
    boolean finished;
    int playMode;
    int opacity = 100;
    int scale = 100;
    int palette = -1;
    int color = -1;

    public MediaManager() {
    }

    public MediaManager(SpriteSheet sheet, int x, int y) {
        this.sheet = sheet;
        posX = x;
        posY = y;
    }

    public void setSheet(SpriteSheet sheet) {
        this.sheet = sheet;
    }

    public SpriteSheet getSheet() {
        return sheet;
    }

    /** Starts animation anim from its first frame; loops -1 repeats it for ever. */
    public void setAnimation(int anim, int loops) {
        setAnimation(anim, loops, false);
    }

    /** With keepTime the running frame and time carry over to the new animation. */
    public void setAnimation(int anim, int loops, boolean keepTime) {
        animation = anim;
        this.loops = loops;
        played = 0;
        finished = false;
        if (!keepTime || sheet == null || frame >= sheet.getFrameCount(anim)) {
            frame = 0;
            elapsed = 0;
        }
    }

    public void setLoop(int loops) {
        this.loops = loops;
    }

    public int getAnimation() {
        return animation;
    }

    /** Shows frame f of the current animation from its start. */
    public void setFrame(int f) {
        frame = f;
        elapsed = 0;
        finished = false;
    }

    /** Index of the shown frame within the animation. */
    public int getSubFrame() {
        return frame;
    }

    /** The sheet frame being shown. */
    public int getCurrentFrame() {
        return sheet == null ? -1 : sheet.getAnimFrame(animation, frame);
    }

    /** Offset of the shown frame from the position. */
    public int[] getAttachPoint() {
        return new int[] {sheet == null ? 0 : sheet.getAnimOffsetX(animation, frame),
                sheet == null ? 0 : sheet.getAnimOffsetY(animation, frame)};
    }

    public boolean isFinished() {
        return finished;
    }

    public void update() {
        update(Engine.frameTime);
    }

    /**
     * Advances by ms milliseconds: each frame lasts its ticks times TICK_MS. After the last frame
     * the animation starts again until it has played loops times; then it finishes on its last
     * frame.
     */
    public void update(int ms) {
        if (sheet == null || finished) {
            return;
        }
        int count = sheet.getFrameCount(animation);
        if (count == 0) {
            return;
        }
        elapsed += ms;
        while (elapsed >= sheet.getFrameDuration(animation, frame) * TICK_MS) {
            elapsed -= sheet.getFrameDuration(animation, frame) * TICK_MS;
            if (frame + 1 < count) {
                frame++;
            } else if (loops < 0 || ++played < loops) {
                frame = 0;
            } else {
                finished = true;
                elapsed = 0;
                return;
            }
        }
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /** Bit 1 of the mode holds the last frame on screen once finished; otherwise it is hidden. */
    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public void setFlip(int flags) {
        transform = flags;
    }

    public void setOpacity(int percent) {
        opacity = percent;
    }

    public void setScale(int percent) {
        scale = percent;
    }

    public void setPalette(int p) {
        palette = p;
    }

    public int getPalette() {
        return palette;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    /** Back to no animation, unflipped, in the sheet's own palette. */
    public void reset() {
        animation = -1;
        frame = 0;
        elapsed = 0;
        finished = false;
        transform = 0;
        palette = -1;
        scale = 100;
    }

    public void dispose() {
        sheet = null;
        finished = true;
    }

    public void draw() {
        draw(Engine.graphics);
    }

    /** Draws the shown frame at the position, in the player's palette, colour and flip. */
    public void draw(Graphics g) {
        if (sheet == null || opacity <= 0 || (finished && (playMode & 2) == 0)) {
            return;
        }
        int saved = sheet.getPalette();
        if (palette >= 0) {
            sheet.setPalette(palette);
        }
        if (color >= 0 && g != null) {
            int[] r = new int[4];
            sheet.getAnimFrameBounds(r, animation, frame, posX, posY, transform);
            g.setColor(color);
            g.drawRect(r[0], r[1], r[2] - r[0] - 1, r[3] - r[1] - 1);
        } else {
            sheet.drawFrame(g, animation, frame, posX, posY, transform);
        }
        sheet.setPalette(saved);
    }

    // ---- sounds ----

    static final int CHANNELS = 4;
    static Player[] sounds = new Player[0];
    static boolean[] looping = new boolean[0];
    static Player[] channels = new Player[CHANNELS];
    static int[] channelSound = new int[] {-1, -1, -1, -1};
    static int volume = 100;
    static boolean loopNext;

    /** Makes room for count sounds. */
    public static void initSounds(int count) {
        unloadAll();
        sounds = new Player[count];
        looping = new boolean[count];
    }

    /** Whether the sounds loaded next repeat until stopped. */
    public static void setLooping(boolean loop) {
        loopNext = loop;
    }

    /** Loads entry i of pack (a WAV file at pack/i); a missing one stays silent. */
    public static void loadSound(String pack, int i) {
        if (i < 0 || i >= sounds.length) {
            return;
        }
        looping[i] = loopNext;
        InputStream in = null;
        Player p = null;
        try {
            in = MediaManager.class.getResourceAsStream(pack + "/" + i);
            if (in != null) {
                p = Manager.createPlayer(in, "audio/x-wav");
                p.realize();
                p.prefetch();
                sounds[i] = p;
            }
        } catch (Exception e) {
            if (p != null) {
                p.close();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            sounds[i] = null;
        }
    }

    public static boolean isLoaded(int i) {
        return i >= 0 && i < sounds.length && sounds[i] != null;
    }

    public static void unloadSound(int i) {
        if (isLoaded(i)) {
            for (int c = 0; c < CHANNELS; c++) {
                if (channels[c] == sounds[i]) {
                    stop(c);
                }
            }
            sounds[i].close();
            sounds[i] = null;
        }
    }

    public static void unloadAll() {
        for (int i = 0; i < sounds.length; i++) {
            unloadSound(i);
        }
    }

    public static void play(int channel, int i) {
        stop(channel);
        channelSound[channel] = i;
        if (isLoaded(i)) {
            try {
                sounds[i].setLoopCount(looping[i] ? -1 : 1);
                applyVolume(sounds[i]);
                sounds[i].start();
                channels[channel] = sounds[i];
            } catch (Exception e) {
                channels[channel] = null;
            }
        }
    }

    public static void stop(int channel) {
        if (channels[channel] != null) {
            try {
                channels[channel].stop();
                channels[channel].setMediaTime(0);
            } catch (Exception e) {
            }
            channels[channel] = null;
        }
        channelSound[channel] = -1;
    }

    public static void stopAll() {
        for (int c = 0; c < CHANNELS; c++) {
            stop(c);
        }
    }

    public static boolean isPlaying(int channel) {
        return channels[channel] != null && channels[channel].getState() == Player.STARTED;
    }

    /** 0 when the channel has no sound, 1 while its sound is set but not yet started, else 2. */
    public static int getState(int channel) {
        if (channelSound[channel] < 0) {
            return 0;
        }
        return isPlaying(channel) ? 2 : channels[channel] != null ? 1 : 0;
    }

    /** The sound last started on the channel, -1 when none. */
    public static int getCurrentSound(int channel) {
        return channelSound[channel];
    }

    public static void setVolume(int level) {
        volume = level < 0 ? 0 : level > 100 ? 100 : level;
        for (int c = 0; c < CHANNELS; c++) {
            if (channels[c] != null) {
                applyVolume(channels[c]);
            }
        }
    }

    static void applyVolume(Player p) {
        VolumeControl vc = (VolumeControl) p.getControl("VolumeControl");
        if (vc != null) {
            vc.setLevel(volume);
        }
    }
}
