import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The map layers: an isometric grid of tiles drawn from a sheet, scrolled by a camera offset and
 * drawn into a viewport of the screen, which clips it. Frames can be stamped onto a layer; they
 * stay until the layer's cache is reset. A layer collects the world rectangle that needs drawing
 * again after it scrolls or changes.
 */
public class SpriteLayer {

    static final int LAYERS = 2;
    /** The colour under the placeholder tiles. */
    static final int GROUND = 0x203820;

    static int tileW = 48;
    static int tileH = 24;
    static int screenW;
    static int screenH;

    static int[] mapW = new int[LAYERS];
    static int[] mapH = new int[LAYERS];
    /** The world y of the tiles' top row: the room above the map (GameFlow.initMapSize's originY). */
    static int[] top = new int[LAYERS];
    static byte[][] tiles = new byte[LAYERS][];
    static byte[][] flags = new byte[LAYERS][];
    static byte[][] overlay = new byte[LAYERS][];
    static SpriteSheet[] sheets = new SpriteSheet[LAYERS];
    static int[] frameOffset = new int[LAYERS];
    static int[] hiddenFlag = new int[LAYERS];
    static boolean[] drawGround = new boolean[LAYERS];
    static boolean[] drawOverlay = new boolean[LAYERS];

    static int[] offX = new int[LAYERS];
    static int[] offY = new int[LAYERS];
    static int[][] view = new int[LAYERS][4];
    static int[][] dirty = new int[LAYERS][4];
    static Vector[] stamps = new Vector[] {new Vector(), new Vector()};

    /** Screen size and tile size of every layer. */
    public static void init(int width, int height, int tileWidth, int tileHeight) {
        screenW = width;
        screenH = height;
        tileW = tileWidth;
        tileH = tileHeight;
        for (int l = 0; l < LAYERS; l++) {
            setViewport(l, 0, 0, width, height);
        }
    }

    /**
     * Sets the map of layer l. tileData holds the width, the height and the world y of the tiles'
     * top (shorts) and then a tile byte per cell, row by row; flagData and overlayData a byte per cell (or null). A tile t draws frame
     * t + frameOff of sheet, a cell whose flag has hidden set draws no ground.
     */
    public static void setMap(int l, byte[] tileData, byte[] flagData, byte[] overlayData, SpriteSheet sheet,
            int frameOff, int hidden, int ground, int over) {
        mapW[l] = (tileData[0] & 0xFF) << 8 | tileData[1] & 0xFF;
        mapH[l] = (tileData[2] & 0xFF) << 8 | tileData[3] & 0xFF;
        top[l] = (tileData[4] & 0xFF) << 8 | tileData[5] & 0xFF;
        tiles[l] = new byte[mapW[l] * mapH[l]];
        System.arraycopy(tileData, 6, tiles[l], 0, Math.min(tiles[l].length, tileData.length - 6));
        flags[l] = flagData;
        overlay[l] = overlayData;
        sheets[l] = sheet;
        frameOffset[l] = frameOff;
        hiddenFlag[l] = hidden;
        drawGround[l] = ground != 0;
        drawOverlay[l] = over != 0;
        resetCache(l);
    }

    public static int getMapWidth(int l) {
        return mapW[l];
    }

    public static int getMapHeight(int l) {
        return mapH[l];
    }

    public static int getPixelWidth(int l) {
        return (mapW[l] + mapH[l]) * (tileW >> 1);
    }

    public static int getPixelHeight(int l) {
        return top[l] + (mapW[l] + mapH[l]) * (tileH >> 1);
    }

    /**
     * Layer l shows the world from x, y in a view of w x h at the screen's corner, all of it to be
     * drawn (GameLoop.removeTilesOfType passes the camera and the screen once land changed).
     */
    public static void setViewport(int l, int x, int y, int w, int h) {
        offX[l] = x;
        offY[l] = y;
        view[l][0] = 0;
        view[l][1] = 0;
        view[l][2] = w;
        view[l][3] = h;
        refresh(l);
    }

    /** Moves the camera of layer l to world x, y; what comes into view needs drawing. */
    public static void scrollTo(int l, int x, int y) {
        if (x == offX[l] && y == offY[l]) {
            return;
        }
        offX[l] = x;
        offY[l] = y;
        refresh(l);
    }

    public static int getOffsetX(int l) {
        return offX[l];
    }

    public static int getOffsetY(int l) {
        return offY[l];
    }

    /** The camera offset in half tiles. */
    public static int getOriginX(int l) {
        return offX[l] / (tileW >> 1);
    }

    public static int getOriginY(int l) {
        return offY[l] / (tileH >> 1);
    }

    /** Marks all that layer l shows as needing to be drawn. */
    public static void refresh(int l) {
        addDirty(l, offX[l], offY[l], offX[l] + view[l][2], offY[l] + view[l][3]);
    }

    /** Drops the frames stamped on layer l and redraws it. */
    public static void resetCache(int l) {
        stamps[l].removeAllElements();
        refresh(l);
    }

    static void addDirty(int l, int x1, int y1, int x2, int y2) {
        int[] d = dirty[l];
        if (d[0] == d[2] || d[1] == d[3]) {
            d[0] = x1;
            d[1] = y1;
            d[2] = x2;
            d[3] = y2;
        } else {
            d[0] = Math.min(d[0], x1);
            d[1] = Math.min(d[1], y1);
            d[2] = Math.max(d[2], x2);
            d[3] = Math.max(d[3], y2);
        }
    }

    /**
     * Copies the world rectangle x1, y1, x2, y2 that needs drawing (all 0 if none) and clears it.
     * The region is drawn anew from its tiles: the frames stamped in it go, and the game stamps
     * what stands there again (GameLoop.renderFrame).
     */
    public static void getDirtyRect(int l, int[] out) {
        for (int i = 0; i < 4; i++) {
            out[i] = dirty[l][i];
            dirty[l][i] = 0;
        }
        if (out[0] == out[2] || out[1] == out[3]) {
            return;
        }
        int[] r = new int[4];
        for (int i = stamps[l].size() - 1; i >= 0; i--) {
            Object[] s = (Object[]) stamps[l].elementAt(i);
            int[] p = (int[]) s[1];
            ((SpriteSheet) s[0]).getFrameBounds(r, p[0], p[1], p[2], p[3]);
            if (r[0] < out[2] && r[2] > out[0] && r[1] < out[3] && r[3] > out[1]) {
                stamps[l].removeElementAt(i);
            }
        }
    }

    /** Whether the world rectangle x, y, w, h shows in layer l's viewport. */
    static boolean isVisible(int l, int x, int y, int w, int h) {
        int sx = x - offX[l] + view[l][0];
        int sy = y - offY[l] + view[l][1];
        return sx + w > view[l][0] && sy + h > view[l][1] && sx < view[l][0] + view[l][2] && sy < view[l][1] + view[l][3];
    }

    /** Stamps a frame onto layer l at half coordinates hx, hy (world x = 2 hx). */
    public static void drawHalf(int l, SpriteSheet sheet, int frame, int hx, int hy, int flags, boolean redraw) {
        stamp(l, sheet, frame, hx << 1, hy << 1, flags, redraw);
    }

    /**
     * Stamps frame of sheet onto layer l at world x, y (IsoProjection.drawImage, for
     * Entity.drawFrame: the map objects drawn into the map layer).
     */
    public static void drawSheet(int l, SpriteSheet sheet, int frame, int x, int y, int flags, boolean redraw) {
        stamp(l, sheet, frame, x, y, flags, redraw);
    }

    /** A frame stamped again at the same place takes the place of the one there. */
    static void stamp(int l, SpriteSheet sheet, int frame, int x, int y, int flags, boolean redraw) {
        for (int i = stamps[l].size() - 1; i >= 0; i--) {
            Object[] s = (Object[]) stamps[l].elementAt(i);
            int[] p = (int[]) s[1];
            if (s[0] == sheet && p[0] == frame && p[1] == x && p[2] == y && p[3] == flags) {
                stamps[l].removeElementAt(i);
            }
        }
        stamps[l].addElement(new Object[] {sheet, new int[] {frame, x, y, flags}});
        if (redraw) {
            int[] r = new int[4];
            sheet.getFrameBounds(r, frame, x, y, flags);
            addDirty(l, r[0], r[1], r[2], r[3]);
        }
    }

    /**
     * Draws layer l clipped to its viewport: the ground tiles, the overlay tiles, then the stamped
     * frames; with no Graphics, nothing. The region to draw anew stays for getDirtyRect: what the
     * frame's redraw queue added after it was taken (GameActions.flushDirtyRects, a sold or moved
     * object's place) goes in the next frame.
     */
    public static void draw(Graphics g, int l) {
        if (g == null) {
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(view[l][0], view[l][1], view[l][2], view[l][3]);
        // The tiles' art would cover the viewport; their placeholders (outlines) do not, so the
        // ground colour does, and the frame before does not show through.
        g.setColor(GROUND);
        g.fillRect(view[l][0], view[l][1], view[l][2], view[l][3]);
        int dx = view[l][0] - offX[l];
        int dy = view[l][1] - offY[l];
        SpriteSheet sheet = sheets[l];
        if (sheet != null && tiles[l] != null) {
            for (int r = 0; r < mapH[l]; r++) {
                for (int c = 0; c < mapW[l]; c++) {
                    int x = (c - r + mapH[l] - 1) * (tileW >> 1);
                    int y = top[l] + (c + r) * (tileH >> 1);
                    if (!isVisible(l, x, y, tileW, tileH)) {
                        continue;
                    }
                    int cell = r * mapW[l] + c;
                    boolean hidden = flags[l] != null && cell < flags[l].length && (flags[l][cell] & hiddenFlag[l]) != 0;
                    if (drawGround[l] && !hidden) {
                        sheet.drawFrame(g, (tiles[l][cell] & 0xFF) + frameOffset[l], x + dx, y + dy, 0);
                    }
                    if (drawOverlay[l] && overlay[l] != null && cell < overlay[l].length && overlay[l][cell] != 0) {
                        sheet.drawFrame(g, (overlay[l][cell] & 0xFF) + frameOffset[l], x + dx, y + dy, 0);
                    }
                }
            }
        }
        for (int i = 0; i < stamps[l].size(); i++) {
            Object[] s = (Object[]) stamps[l].elementAt(i);
            int[] p = (int[]) s[1];
            ((SpriteSheet) s[0]).drawFrame(g, p[0], p[1] + dx, p[2] + dy, p[3]);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
