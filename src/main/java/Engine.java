import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The engine: the frame's graphics, timing, key state, random numbers, 8.8 fixed point, data
 * packs, record stores, texts and the log, all static.
 *
 * The canvas (GameScreen) drives it:
 * - init(midlet, canvas) once, before the first frame (quit, screen size, touch, overlay);
 * - beginFrame(g) at the start of every frame of the game loop: g becomes graphics, frameTime
 *   becomes the milliseconds since the previous frame, frameCount counts up, and the key presses
 *   and releases that arrived since the previous frame become this frame's isKeyPressed and
 *   isKeyReleased;
 * - onKeyPressed(keyCode) / onKeyReleased(keyCode) from Canvas.keyPressed / keyReleased, and
 *   onPointerPressed() from Canvas.pointerPressed.
 *
 * Keys are asked for by index: 1 up, 2 down, 3 left, 4 right, 5 fire, 6..15 the digits 0..9 (so
 * 7..15 are the 3x3 pad around 11), 16 '*', 17 '#', 18 and 19 the soft keys, 48 clear. The MIDP
 * codes map to these by default; mapKey adds codes such as the letters of a QWERTY pad.
 *
 * Data packs (README, "Data packs"): a 4-byte entry count, count + 1 offsets of 4 bytes from the
 * end of the offset table (the last one is the data length), then the entries. All numbers here
 * are little-endian.
 */
public class Engine {

    // ==== graphics ====

    /** The Graphics of the frame being drawn. */
    public static Graphics graphics;
    /** The colour last given to setColor. */
    public static int currentColor;

    // ==== time ====

    /** Milliseconds between the start of the previous frame and this one. */
    public static int frameTime;
    /** Frames begun so far. */
    public static int frameCount;
    /** System time at the start of this frame. */
    public static long currentTime;

    // ==== transform state, read by the sprite drawing ====

    public static int transformMode;
    public static boolean transformRotation;
    public static boolean transformScale;
    public static boolean transformAlpha;
    /** Rotation in 256ths of a turn. */
    public static int rotation;
    /** Scale in percent. */
    public static int scalePercentX = 100;
    public static int scalePercentY = 100;
    /** Alpha 0..255, and the blend slot the caller gave with it. */
    public static int alpha = 255;
    public static int alphaSlot;
    /** When set, sprite parts whose animation is finished are drawn too. */
    public static boolean drawFinishedParts;

    /** Draw layer between beginLayer and endLayer, -1 outside; the mode each layer was given. */
    public static int currentLayer = -1;
    public static int[][] layerModes = new int[16][];

    /** Result of interpolate. */
    public static int lerpX;
    public static int lerpY;

    // ==== input ====

    public static final int KEY_COUNT = 64;
    /** Set for the frame after a pointer press. */
    public static boolean pointerPressed;
    static boolean pendingPointer;
    static boolean[] keyDown = new boolean[KEY_COUNT];
    static boolean[] keyPressed = new boolean[KEY_COUNT];
    static boolean[] keyReleased = new boolean[KEY_COUNT];
    static boolean[] pendingPressed = new boolean[KEY_COUNT];
    static boolean[] pendingReleased = new boolean[KEY_COUNT];
    static int lastKey = -1;
    static int pendingKey = -1;
    static long inputHeldUntil;
    static int[] mappedCodes = new int[32];
    static int[] mappedKeys = new int[32];
    static int mappedCount;

    static MIDlet midlet;
    static Canvas canvas;
    static Random rnd = new Random();

    // ==== lifecycle ====

    public static void init(MIDlet m, Canvas c) {
        midlet = m;
        canvas = c;
        currentTime = System.currentTimeMillis();
    }

    public static void beginFrame(Graphics g) {
        long now = System.currentTimeMillis();
        frameTime = currentTime == 0 ? 0 : (int) (now - currentTime);
        currentTime = now;
        graphics = g;
        frameCount++;
        for (int i = 0; i < KEY_COUNT; i++) {
            keyPressed[i] = pendingPressed[i];
            keyReleased[i] = pendingReleased[i];
            pendingPressed[i] = false;
            pendingReleased[i] = false;
        }
        lastKey = pendingKey;
        pendingKey = -1;
        pointerPressed = pendingPointer;
        pendingPointer = false;
    }

    public static void quit() {
        midlet.notifyDestroyed();
    }

    public static void collectGarbage() {
        System.gc();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static int getScreenWidth() {
        return canvas != null ? canvas.getWidth() : 480;
    }

    public static int getScreenHeight() {
        return canvas != null ? canvas.getHeight() : 320;
    }

    /**
     * The device has a touch screen (the BlackBerry's Touchscreen): the windows then take the
     * pointer and leave the keypad's moves. The host's mouse is no touch screen of the device.
     */
    public static boolean isTouchMode() {
        return net.rim.device.api.ui.Touchscreen.isSupported();
    }

    /** True while another screen covers the canvas. */
    public static boolean isOverlayActive() {
        return canvas != null && !canvas.isShown();
    }

    // ==== input ====

    /** Maps a key code to a key index: the codes given to mapKey first, then the MIDP ones. */
    static int keyIndex(int keyCode) {
        for (int i = 0; i < mappedCount; i++) {
            if (mappedCodes[i] == keyCode) {
                return mappedKeys[i];
            }
        }
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 6 + keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
            case -1: return 1;
            case -2: return 2;
            case -3: return 3;
            case -4: return 4;
            case -5: return 5;
            case Canvas.KEY_STAR: return 16;
            case Canvas.KEY_POUND: return 17;
            case -6: return 18;
            case -7: return 19;
            case -8:
            case -9:
            case 127: return 48;   // 127: the host's Delete, the BlackBerry's clear key
            default: return -1;
        }
    }

    /** Maps keyCode to key index key, or with on false removes its mapping. */
    public static void mapKey(boolean on, int keyCode, int key) {
        int i = 0;
        while (i < mappedCount && mappedCodes[i] != keyCode) {
            i++;
        }
        if (!on) {
            if (i < mappedCount) {
                mappedCount--;
                mappedCodes[i] = mappedCodes[mappedCount];
                mappedKeys[i] = mappedKeys[mappedCount];
            }
            return;
        }
        if (i == mappedCodes.length) {
            int[] codes = new int[i * 2];
            int[] keys = new int[i * 2];
            System.arraycopy(mappedCodes, 0, codes, 0, i);
            System.arraycopy(mappedKeys, 0, keys, 0, i);
            mappedCodes = codes;
            mappedKeys = keys;
        }
        mappedCodes[i] = keyCode;
        mappedKeys[i] = key;
        if (i == mappedCount) {
            mappedCount++;
        }
    }

    public static void clearKeyMap() {
        mappedCount = 0;
    }

    public static void onKeyPressed(int keyCode) {
        int k = keyIndex(keyCode);
        if (k < 0 || System.currentTimeMillis() < inputHeldUntil) {
            return;
        }
        keyDown[k] = true;
        pendingPressed[k] = true;
        pendingKey = k;
    }

    public static void onKeyReleased(int keyCode) {
        int k = keyIndex(keyCode);
        if (k < 0 || !keyDown[k]) {
            return;
        }
        keyDown[k] = false;
        pendingReleased[k] = true;
    }

    public static void onPointerPressed() {
        if (System.currentTimeMillis() >= inputHeldUntil) {
            pendingPointer = true;
        }
    }

    /** Pressed since the previous frame. */
    public static boolean isKeyPressed(int key) {
        return keyPressed[key];
    }

    /**
     * Held down now, or pressed since the previous frame: a key let go before the frame read it (a
     * short tap, a trackwheel roll the device turns into a press and a release) is down for that
     * frame.
     */
    public static boolean isKeyDown(int key) {
        return keyDown[key] || keyPressed[key];
    }

    /** Released since the previous frame. */
    public static boolean isKeyReleased(int key) {
        return keyReleased[key];
    }

    /** The key last pressed since the previous frame, -1 for none. */
    public static int getKeyCode() {
        return lastKey;
    }

    /** Forgets this frame's presses and releases, so no other handler acts on them. */
    public static void clearKeys() {
        for (int i = 0; i < KEY_COUNT; i++) {
            keyPressed[i] = false;
            keyReleased[i] = false;
        }
        lastKey = -1;
        pointerPressed = false;
    }

    /** Forgets every key state, held keys and those not yet seen by a frame included. */
    public static void resetKeys() {
        clearKeys();
        for (int i = 0; i < KEY_COUNT; i++) {
            keyDown[i] = false;
            pendingPressed[i] = false;
            pendingReleased[i] = false;
        }
        pendingKey = -1;
        pendingPointer = false;
    }

    /** Ignores key and pointer presses for ms milliseconds from now. */
    public static void holdInput(int ms) {
        resetKeys();
        inputHeldUntil = System.currentTimeMillis() + ms;
    }

    // ==== graphics ====

    public static void setColor(int color) {
        currentColor = color;
        graphics.setColor(color);
    }

    public static void setColor(int r, int g, int b) {
        setColor((r << 16) | (g << 8) | b);
    }

    public static void setClip(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public static int getClipX() {
        return graphics.getClipX();
    }

    public static int getClipY() {
        return graphics.getClipY();
    }

    public static int getClipWidth() {
        return graphics.getClipWidth();
    }

    public static int getClipHeight() {
        return graphics.getClipHeight();
    }

    public static void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    /** When g still has the colour setColor gave, an alpha byte of 1..254 in it is blended. */
    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        int a = currentColor >>> 24;
        if (a == 0 || a == 255 || (currentColor & 0xffffff) != (g.getColor() & 0xffffff) || w <= 0 || h <= 0) {
            g.fillRect(x, y, w, h);
            return;
        }
        fillBlended(g, currentColor, x, y, w, h);
    }

    /**
     * Fills the rectangle with the ARGB colour blended over what the canvas's image holds there.
     * The host's drawRGB does not blend onto a mutable image (it puts the pixels in as they are),
     * so the pixels under the clipped rectangle are read back, mixed and drawn opaque.
     */
    static void fillBlended(Graphics g, int color, int x, int y, int w, int h) {
        Image image = canvas instanceof BaseCanvas ? ((BaseCanvas) canvas).offscreenImage : null;
        int x0 = Math.max(Math.max(x, g.getClipX()), 0);
        int y0 = Math.max(Math.max(y, g.getClipY()), 0);
        int x1 = Math.min(x + w, g.getClipX() + g.getClipWidth());
        int y1 = Math.min(y + h, g.getClipY() + g.getClipHeight());
        if (image != null) {
            x1 = Math.min(x1, image.getWidth());
            y1 = Math.min(y1, image.getHeight());
        }
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        int cw = x1 - x0;
        int[] px = new int[cw * (y1 - y0)];
        int a = color >>> 24;
        if (image != null) {
            image.getRGB(px, 0, cw, x0, y0, cw, y1 - y0);
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int mixed = 0xff000000;
            for (int shift = 0; shift < 24; shift += 8) {
                int under = c >>> shift & 255;
                mixed |= (under + (((color >>> shift & 255) - under) * a) / 255) << shift;
            }
            px[i] = image == null ? color : mixed;
        }
        g.drawRGB(px, 0, cw, x0, y0, cw, y1 - y0, image == null);
    }

    public static void drawRect(int x, int y, int w, int h) {
        graphics.drawRect(x, y, w, h);
    }

    public static void drawRect(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    /** With mirror set the image is drawn flipped left to right. */
    public static void drawImage(Graphics g, Image img, int x, int y, int anchor, boolean mirror) {
        if (mirror) {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, x, y, anchor);
        } else {
            g.drawImage(img, x, y, anchor);
        }
    }

    public static Image makeImage(int[] rgb, int w, int h, boolean processAlpha) {
        return Image.createRGBImage(rgb, w, h, processAlpha);
    }

    /**
     * Fills a rectangle shading from startColor to endColor (ARGB). direction is the side where
     * startColor lies: 16 top, 32 bottom, 4 left, 8 right.
     */
    public static void fillGradient(int x, int y, int w, int h, int startColor, int endColor, int direction) {
        boolean vertical = direction == 16 || direction == 32;
        int steps = vertical ? h : w;
        if (steps <= 0 || w <= 0 || h <= 0) {
            return;
        }
        boolean opaque = (startColor >>> 24) == 255 && (endColor >>> 24) == 255;
        int len = vertical ? w : h;
        for (int i = 0; i < steps; i++) {
            int t = steps == 1 ? 0 : (i << 8) / (steps - 1);
            if (direction == 32 || direction == 8) {
                t = 256 - t;
            }
            int c = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = (startColor >>> shift) & 255;
                int b = (endColor >>> shift) & 255;
                c |= (a + (((b - a) * t) >> 8)) << shift;
            }
            if (opaque) {
                graphics.setColor(c);
                if (vertical) {
                    graphics.drawLine(x, y + i, x + w - 1, y + i);
                } else {
                    graphics.drawLine(x + i, y, x + i, y + h - 1);
                }
            } else {
                if (vertical) {
                    fillBlended(graphics, c, x, y + i, len, 1);
                } else {
                    fillBlended(graphics, c, x + i, y, 1, len);
                }
            }
        }
        graphics.setColor(currentColor);
    }

    public static void setTransformMode(int mode) {
        transformMode = mode;
    }

    /** angle in 256ths of a turn. */
    public static void rotate(int angle) {
        rotation = angle;
        transformRotation = true;
    }

    public static void scaleX(int percent) {
        scalePercentX = percent;
        transformScale = true;
    }

    public static void scaleY(int percent) {
        scalePercentY = percent;
        transformScale = true;
    }

    /** Alpha in percent of opaque. */
    public static void setAlpha(int percent) {
        alpha = percent * 255 / 100;
        transformAlpha = alpha < 255;
    }

    public static void setAlpha(int mode, int slot, int value) {
        transformMode = mode;
        alphaSlot = slot;
        alpha = value;
        transformAlpha = value < 255;
    }

    public static void resetTransform() {
        transformMode = 0;
        transformRotation = false;
        transformScale = false;
        transformAlpha = false;
        rotation = 0;
        scalePercentX = 100;
        scalePercentY = 100;
        alpha = 255;
        alphaSlot = 0;
    }

    /** Ends draw mode mode: if it is the current one, the transform goes back to none. */
    public static void flush(int mode) {
        if (transformMode == mode) {
            resetTransform();
        }
    }

    public static void beginLayer(int layer) {
        currentLayer = layer;
    }

    public static void setLayerMode(int layer, int mode, int value) {
        if (layer >= layerModes.length) {
            int[][] modes = new int[layer + 1][];
            System.arraycopy(layerModes, 0, modes, 0, layerModes.length);
            layerModes = modes;
        }
        layerModes[layer] = new int[] {mode, value};
    }

    public static void endLayer(int layer) {
        if (currentLayer == layer) {
            currentLayer = -1;
        }
    }

    // ==== random numbers and 8.8 fixed point ====

    /** 0 to n - 1. */
    public static int random(int n) {
        return (rnd.nextInt() & 0x7fffffff) % n;
    }

    /** min to max - 1. */
    public static int random(int min, int max) {
        return min + random(max - min);
    }

    public static int toFixed(int i) {
        return i << 8;
    }

    public static int fromFixed(int f) {
        return f >> 8;
    }

    public static int fixedMul(int a, int b) {
        return (int) (((long) a * b) >> 8);
    }

    public static int fixedDiv(int a, int b) {
        return (int) (((long) a << 8) / b);
    }

    public static int fixedAdd(int a, int b) {
        return a + b;
    }

    public static int fixedSub(int a, int b) {
        return a - b;
    }

    /** a / b, 0 when b is 0. */
    public static int divide(int a, int b) {
        return b == 0 ? 0 : a / b;
    }

    public static int abs(int a) {
        return a < 0 ? -a : a;
    }

    /** Integer square root (floor). */
    public static int sqrt(int n) {
        if (n <= 0) {
            return 0;
        }
        int x = n;
        int y = (x + 1) >> 1;
        while (y < x) {
            x = y;
            y = (x + n / x) >> 1;
        }
        return x;
    }

    /** sqrt(dx * dx + dy * dy) by at most steps Newton steps from the larger side. */
    public static int distance(int dx, int dy, int steps) {
        long n = (long) dx * dx + (long) dy * dy;
        if (n == 0) {
            return 0;
        }
        long x = abs(dx) > abs(dy) ? abs(dx) : abs(dy);
        for (int i = 0; i < steps; i++) {
            long y = (x + n / x) >> 1;
            if (y >= x) {
                break;
            }
            x = y;
        }
        return (int) x;
    }

    public static int pow(int base, int exp) {
        int r = 1;
        for (int i = 0; i < exp; i++) {
            r *= base;
        }
        return r;
    }

    /** Degrees to 256ths of a turn. */
    public static int toAngle(int degrees) {
        return degrees * 256 / 360;
    }

    /** Sine of an angle in 256ths of a turn, in 8.8 fixed point. */
    public static int sin(int angle) {
        return (int) (Math.sin((angle & 255) * Math.PI / 128) * 256);
    }

    /**
     * The point at t (8.8, 0..256) of the curve from (x0, y0) through control (x1, y1) to (x2, y2),
     * into lerpX and lerpY.
     */
    public static void interpolate(int x0, int y0, int x1, int y1, int x2, int y2, int t) {
        int u = 256 - t;
        lerpX = (int) (((long) u * u * x0 + 2L * u * t * x1 + (long) t * t * x2) >> 16);
        lerpY = (int) (((long) u * u * y0 + 2L * u * t * y1 + (long) t * t * y2) >> 16);
    }

    /** Whether the rectangles (min, max corners) share a point. */
    public static boolean rectsOverlap(int minX, int minY, int maxX, int maxY, int minX2, int minY2, int maxX2, int maxY2) {
        return minX <= maxX2 && minX2 <= maxX && minY <= maxY2 && minY2 <= maxY;
    }

    public static void arrayCopy(Object src, int srcPos, Object dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    public static void copy(int[] dst, int[] src) {
        System.arraycopy(src, 0, dst, 0, dst.length < src.length ? dst.length : src.length);
    }

    public static void fill(int[] a, int value) {
        for (int i = 0; i < a.length; i++) {
            a[i] = value;
        }
    }

    /** Camera scroll speed in pixels per second: a screen width. */
    public static int getScrollSpeed() {
        return getScreenWidth();
    }

    // ==== bytes (little-endian) ====

    public static byte readByte(byte[] b, int off) {
        return b[off];
    }

    public static short readShort(byte[] b, int off) {
        return (short) ((b[off] & 255) | (b[off + 1] << 8));
    }

    public static int readInt(byte[] b, int off) {
        return (b[off] & 255) | ((b[off + 1] & 255) << 8) | ((b[off + 2] & 255) << 16) | (b[off + 3] << 24);
    }

    public static long readLong(byte[] b, int off) {
        return (readInt(b, off) & 0xffffffffL) | ((long) readInt(b, off + 4) << 32);
    }

    public static void writeByte(byte[] b, int off, byte v) {
        b[off] = v;
    }

    public static void writeShort(byte[] b, int off, short v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    public static void writeInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (i * 8));
        }
    }

    public static void writeLong(byte[] b, int off, long v) {
        writeInt(b, off, (int) v);
        writeInt(b, off + 4, (int) (v >> 32));
    }

    // ==== resources ====

    static byte[] pack;
    static int packCount;
    /** Entries that a(pack, index, slot) keeps. */
    public static byte[][] loaded = new byte[8][];

    /** The resource name of the jar, or null when there is none. */
    public static InputStream openStream(String name) {
        return Engine.class.getResourceAsStream(name);
    }

    /** The whole resource name, or null when there is none. */
    public static byte[] readStream(String name) {
        InputStream in = openStream(name);
        if (in == null) {
            return null;
        }
        try {
            byte[] buf = new byte[4096];
            int len = 0;
            int n;
            while ((n = in.read(buf, len, buf.length - len)) > 0) {
                len += n;
                if (len == buf.length) {
                    byte[] more = new byte[len * 2];
                    System.arraycopy(buf, 0, more, 0, len);
                    buf = more;
                }
            }
            byte[] out = new byte[len];
            System.arraycopy(buf, 0, out, 0, len);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** Opens data pack name; its entries are read by index until closeResource. */
    public static void openResource(String name) {
        pack = readStream(name);
        packCount = pack == null ? 0 : readInt(pack, 0);
    }

    /** Entry index of the open pack, null when there is none. */
    public static byte[] readResource(int index) {
        if (index < 0 || index >= packCount) {
            return null;
        }
        int base = 4 + (packCount + 1) * 4;
        int start = readInt(pack, 4 + index * 4);
        int end = readInt(pack, 8 + index * 4);
        byte[] entry = new byte[end - start];
        System.arraycopy(pack, base + start, entry, 0, entry.length);
        return entry;
    }

    /** Entry index of the open pack read as 4-byte ints. */
    public static int[] readIntArray(int index) {
        byte[] entry = readResource(index);
        if (entry == null) {
            return null;
        }
        int[] values = new int[entry.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt(entry, i * 4);
        }
        return values;
    }

    public static void closeResource() {
        pack = null;
        packCount = 0;
    }

    /** Data table n, entry n of pack /12. */
    public static byte[] loadResource(int n) {
        openResource("/12");
        byte[] data = readResource(n);
        closeResource();
        return data;
    }

    /** Reads entry index of pack name into loaded[slot]. */
    public static void a(String name, int index, int slot) {
        openResource(name);
        loaded[slot] = readResource(index);
        closeResource();
    }

    // ==== record stores ====

    /** The bytes of record store name, null when it is missing or empty. */
    public static byte[] readRecord(String name) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            if (rs.getNumRecords() == 0) {
                return null;
            }
            return rs.getRecord(1);
        } catch (RecordStoreException e) {
            return null;
        } finally {
            closeStore(rs);
        }
    }

    /** Makes data the bytes of record store name. */
    public static void writeRecord(String name, byte[] data) throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        try {
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } finally {
            closeStore(rs);
        }
    }

    static void closeStore(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    static final String VERSION_STORE = "Version";
    static final String TOKEN_STORE = "Token";

    /** The data version that setStoredVersion wrote, or null. */
    public static String getStoredVersion() {
        byte[] b = readRecord(VERSION_STORE);
        return b == null ? null : new String(b);
    }

    public static void setStoredVersion(String version) {
        try {
            writeRecord(VERSION_STORE, version.getBytes());
        } catch (RecordStoreException e) {
            log("Version not stored: " + e);
        }
    }

    /**
     * Deletes the stores the engine keeps (the data version and the token). The game's saves are
     * not the engine's: GameActions.loadTable asks this at the world's load, after the boot has
     * read or written the RMS header and the tree, which the game checks with its own version.
     */
    public static void clearStoredData() {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (!names[i].equals(VERSION_STORE) && !names[i].equals(TOKEN_STORE)) {
                continue;
            }
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (RecordStoreException e) {
                log("Not deleted: " + names[i]);
            }
        }
    }

    /** A new session token: 16 hex digits from the time and the random generator. */
    public static String generateToken() {
        long v = (System.currentTimeMillis() << 20) ^ rnd.nextLong();
        String s = Long.toString(v & 0x7fffffffffffffffL, 16);
        while (s.length() < 16) {
            s = "0" + s;
        }
        return s;
    }

    public static void storeToken(String token) {
        try {
            writeRecord(TOKEN_STORE, token.getBytes());
        } catch (RecordStoreException e) {
            log("Token not stored: " + e);
        }
    }

    // ==== texts ====

    /** Text tables by table index; a text id is table << 10 | entry. */
    static String[][] texts = new String[16][];
    static int textTable = -1;

    /**
     * Loads table table of text pack name. An entry holds a 2-byte count, then each text as a
     * 2-byte length and that many bytes of UTF-8.
     */
    public static void loadText(String name, int table) {
        openResource(name);
        byte[] entry = readResource(table);
        closeResource();
        if (table >= texts.length) {
            String[][] more = new String[table + 1][];
            System.arraycopy(texts, 0, more, 0, texts.length);
            texts = more;
        }
        int count = entry == null ? 0 : readShort(entry, 0) & 0xffff;
        String[] list = new String[count];
        int off = 2;
        for (int i = 0; i < count; i++) {
            int len = readShort(entry, off) & 0xffff;
            off += 2;
            try {
                list[i] = new String(entry, off, len, "UTF-8");
            } catch (IOException e) {
                list[i] = new String(entry, off, len);
            }
            off += len;
        }
        texts[table] = list;
        textTable = table;
    }

    /** Number of texts in the table last loaded. */
    public static int getTextCount() {
        return textTable < 0 ? 0 : texts[textTable].length;
    }

    /** Marks a new text load: no table is the last loaded one. */
    public static void beginTextLoad() {
        textTable = -1;
    }

    public static String getTextById(int id) {
        int table = id >> 10;
        int i = id & 1023;
        if (table >= texts.length || texts[table] == null || i >= texts[table].length) {
            return null;
        }
        return texts[table][i];
    }

    /** text with its first '%' replaced by value. */
    public static String b(String text, String value) {
        int i = text.indexOf('%');
        if (i < 0) {
            return text;
        }
        return text.substring(0, i) + value + text.substring(i + 1);
    }

    /** value with its digits grouped by three, separator between the groups. */
    public static String formatNumber(long value, int locale, String separator) {
        String digits = Long.toString(value < 0 ? -value : value);
        StringBuffer sb = new StringBuffer();
        if (value < 0) {
            sb.append('-');
        }
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append(separator);
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    // ==== log ====

    public static void log(String s) {
        System.out.println(s);
    }

    /** A debug line, printed in a build with Config.debugLogging on. */
    public static void debugLog(String s) {
        if (Config.debugLogging) {
            System.out.println("[debug] " + s);
        }
    }

    public static void flushBuffer() {
        System.out.flush();
    }

    // TickLoop, CheckTask, ResolveTask, RetryTask and GameScreen's game thread:

    /** True while the game runs: the game thread and TickLoop run on it (GameScreen.shutdown clears it). */
    public static boolean running;
    /** A result a background step stored for the game thread: CheckTask and RetryTask process it. */
    public static Object storedResult;
    /** The result ResolveTask took with GameScreen.query. */
    public static Object queryResult;
    /** Seconds TickLoop has counted: the game thread does its once-a-second work when it grows. */
    public static int seconds;

    /** Once a second (TickLoop). */
    public static void tick() {
        seconds++;
    }
}
