import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;

/**
 * A sheet of frames, the animations made of them, and the text drawn with them when the sheet is
 * a font. A frame is a rectangle of its size placed at an offset from the point it is drawn at;
 * the art is missing, so a frame draws as an outline in the sheet's colour. An animation is a row
 * of frames, each shown for a number of ticks at its own offset.
 */
public class SpriteSheet {

    /** Width of the last text that measureText measured. */
    static int textWidth;

    /** Frame rectangles: width, height and the offset of their top left corner. */
    short[] frameW;
    short[] frameH;
    short[] frameX;
    short[] frameY;

    /** For animation a, its frames are entries animStart[a] .. animStart[a] + animCount[a] - 1. */
    short[] animStart;
    short[] animCount;
    short[] afFrame;
    short[] afTime;
    short[] afX;
    short[] afY;
    byte[] afFlags;

    /** Font: character code to frame, or null to use frame 0 for every character. */
    int[] charMap;
    int lineSpacing;
    int charSpacing;

    /** Colours of the palettes, filled by the packs (RGB); palette 0 draws white by default. */
    int[] paletteColors = new int[8];
    int palette;
    int drawMode;
    int variant;
    int drawFlags;
    /**
     * What setFrameIndex was last given (IsoProjection.drawImage passes its draw flags, LevelLogic
     * a frame record's line); no drawing reads it.
     */
    int frameIndex;
    /** Per frame, points or boxes given by the pack (x, y pairs). */
    short[][] rects;

    public SpriteSheet() {
        for (int i = 0; i < paletteColors.length; i++) {
            paletteColors[i] = 0xFFFFFF;
        }
    }

    /**
     * Reads a sheet: short frame count, then per frame width, height, offset x, offset y (shorts);
     * short animation count, then per animation a short frame count and per frame its frame,
     * ticks, offset x, offset y (shorts) and flags (byte); then, while the data goes on, per frame
     * a short count of values and the values (shorts).
     */
    public void load(byte[] data, int offset) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, offset, data.length - offset));
        int n = in.readShort();
        frameW = new short[n];
        frameH = new short[n];
        frameX = new short[n];
        frameY = new short[n];
        for (int i = 0; i < n; i++) {
            frameW[i] = in.readShort();
            frameH[i] = in.readShort();
            frameX[i] = in.readShort();
            frameY[i] = in.readShort();
        }
        int anims = in.readShort();
        animStart = new short[anims];
        animCount = new short[anims];
        short[][] rows = new short[anims][];
        byte[][] flags = new byte[anims][];
        int total = 0;
        for (int a = 0; a < anims; a++) {
            int count = in.readShort();
            rows[a] = new short[count * 4];
            flags[a] = new byte[count];
            for (int f = 0; f < count; f++) {
                for (int k = 0; k < 4; k++) {
                    rows[a][f * 4 + k] = in.readShort();
                }
                flags[a][f] = in.readByte();
            }
            animStart[a] = (short) total;
            animCount[a] = (short) count;
            total += count;
        }
        rects = new short[n][];
        for (int i = 0; i < n; i++) {
            rects[i] = new short[in.available() >= 2 ? in.readShort() : 0];
            for (int k = 0; k < rects[i].length; k++) {
                rects[i][k] = in.readShort();
            }
        }
        afFrame = new short[total];
        afTime = new short[total];
        afX = new short[total];
        afY = new short[total];
        afFlags = new byte[total];
        for (int a = 0; a < anims; a++) {
            for (int f = 0; f < animCount[a]; f++) {
                int e = animStart[a] + f;
                afFrame[e] = rows[a][f * 4];
                afTime[e] = rows[a][f * 4 + 1];
                afX[e] = rows[a][f * 4 + 2];
                afY[e] = rows[a][f * 4 + 3];
                afFlags[e] = flags[a][f];
            }
        }
    }

    /** Pack data for palette index: its first three bytes are the palette's colour (RGB). */
    public void setImageData(int index, byte[] data) {
        if (data != null && data.length >= 3 && index >= 0 && index < paletteColors.length) {
            paletteColors[index] = (data[0] & 0xFF) << 16 | (data[1] & 0xFF) << 8 | data[2] & 0xFF;
        }
    }

    public void setCharMap(int[] map) {
        charMap = map;
    }

    /** Drops the frame and animation tables. */
    public void release() {
        frameW = frameH = frameX = frameY = null;
        animStart = animCount = afFrame = afTime = afX = afY = null;
        afFlags = null;
        charMap = null;
    }

    // ---- frames ----

    public int getFrameTotal() {
        return frameW == null ? 0 : frameW.length;
    }

    public int getFrameWidth(int frame) {
        return frameW == null || frame < 0 || frame >= frameW.length ? 0 : frameW[frame];
    }

    public int getFrameHeight(int frame) {
        return frameH == null || frame < 0 || frame >= frameH.length ? 0 : frameH[frame];
    }

    public int getFrameOffsetX(int frame) {
        return frameX == null || frame < 0 || frame >= frameX.length ? 0 : frameX[frame];
    }

    public int getFrameOffsetY(int frame) {
        return frameY == null || frame < 0 || frame >= frameY.length ? 0 : frameY[frame];
    }

    /** Corners x1, y1, x2, y2 of frame drawn at x, y; flag bit 1 mirrors it about x. */
    public void getFrameBounds(int[] out, int frame, int x, int y, int flags) {
        int left = (flags & 1) != 0 ? x - getFrameOffsetX(frame) - getFrameWidth(frame) : x + getFrameOffsetX(frame);
        out[0] = left;
        out[1] = y + getFrameOffsetY(frame);
        out[2] = left + getFrameWidth(frame);
        out[3] = out[1] + getFrameHeight(frame);
    }

    public void drawFrame(Graphics g, int frame, int x, int y, int flags) {
        if (g == null || frameW == null || frame < 0 || frame >= frameW.length) {
            return;
        }
        int[] r = new int[4];
        getFrameBounds(r, frame, x, y, flags);
        g.setColor(currentColor());
        g.drawRect(r[0], r[1], r[2] - r[0] - 1, r[3] - r[1] - 1);
        if (drawMode == 1) {    // a focused button (GameScreen.paintCellFrame): a white line inside
            g.setColor(0xFFFFFF);
            g.drawRect(r[0] + 2, r[1] + 2, r[2] - r[0] - 5, r[3] - r[1] - 5);
        }
    }

    /**
     * The colour placeholders are drawn in: the palette's, shaded by the variant and the draw mode
     * 2 (disabled); the focus (1) keeps it.
     */
    int currentColor() {
        int c = paletteColors[palette >= 0 && palette < paletteColors.length ? palette : 0];
        int shade = (variant + (drawMode & 2)) & 3;
        return shade == 0 ? c : (c >> shade) & 0x7F7F7F | 0x202020 * shade;
    }

    public void setFrameIndex(int frame) {
        frameIndex = frame;
    }

    /** The values the pack gives frame f (x, y pairs; the last pair is its anchor). */
    public int[] getRects(int f) {
        short[] r = rects == null || f < 0 || f >= rects.length ? new short[0] : rects[f];
        int[] out = new int[r.length];
        for (int i = 0; i < r.length; i++) {
            out[i] = r[i];
        }
        return out;
    }

    /** Boxes of frame f: its values read as x1, y1, x2, y2 fours. */
    public int countRects(int f) {
        return getRects(f).length / 4;
    }

    public void getRect(int f, int j, int[] out, int offset) {
        int[] r = getRects(f);
        for (int k = 0; k < 4; k++) {
            out[offset + k] = r[j * 4 + k];
        }
    }

    // ---- animations ----

    public int getAnimationCount() {
        return animCount == null ? 0 : animCount.length;
    }

    public int getFrameCount(int anim) {
        return animCount == null || anim < 0 || anim >= animCount.length ? 0 : animCount[anim];
    }

    /** Ticks that frame f of animation anim is shown; at least 1. */
    public int getFrameDuration(int anim, int f) {
        if (f < 0 || f >= getFrameCount(anim)) {
            return 1;
        }
        int t = afTime[animStart[anim] + f];
        return t < 1 ? 1 : t;
    }

    /** The sheet frame that frame f of animation anim shows. */
    public int getAnimFrame(int anim, int f) {
        return f < 0 || f >= getFrameCount(anim) ? -1 : afFrame[animStart[anim] + f];
    }

    public int getAnimOffsetX(int anim, int f) {
        return f < 0 || f >= getFrameCount(anim) ? 0 : afX[animStart[anim] + f];
    }

    public int getAnimOffsetY(int anim, int f) {
        return f < 0 || f >= getFrameCount(anim) ? 0 : afY[animStart[anim] + f];
    }

    public void getAnimFrameBounds(int[] out, int anim, int f, int x, int y, int flags) {
        getFrameBounds(out, getAnimFrame(anim, f), x + getAnimOffsetX(anim, f), y + getAnimOffsetY(anim, f),
                flags ^ (f >= 0 && f < getFrameCount(anim) ? afFlags[animStart[anim] + f] : 0));
    }

    public void drawFrame(Graphics g, int anim, int f, int x, int y, int flags) {
        if (f < 0 || f >= getFrameCount(anim)) {
            return;
        }
        drawFrame(g, getAnimFrame(anim, f), x + getAnimOffsetX(anim, f), y + getAnimOffsetY(anim, f),
                flags ^ afFlags[animStart[anim] + f]);
    }

    /** Draws the first frame of an animation. */
    public void drawAnimation(Graphics g, int anim, int x, int y, int flags) {
        drawFrame(g, anim, 0, x, y, flags);
    }

    // ---- look ----

    public void setPalette(int p) {
        palette = p;
    }

    public int getPalette() {
        return palette;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setVariant(int v) {
        variant = v;
    }

    // ---- text ----

    int charFrame(char c) {
        if (charMap == null) {
            return 0;
        }
        return c < charMap.length ? charMap[c] : -1;
    }

    public int getCharWidth(char c) {
        if (c == '\n') {
            return 0;
        }
        int f = charFrame(c);
        return (f < 0 ? getFrameWidth(0) : getFrameWidth(f)) + charSpacing;
    }

    public int getSpaceWidth() {
        return getCharWidth(' ');
    }

    public int getLineHeight() {
        return getFrameHeight(0);
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextWidth(String text, int from, int to) {
        int w = 0;
        for (int i = from; i < to; i++) {
            w += getCharWidth(text.charAt(i));
        }
        return w;
    }

    /** Measures text into textWidth. */
    public void measureText(String text) {
        textWidth = getTextWidth(text, 0, text.length());
    }

    public short[] wrapText(String text, int width, int height) {
        return wrapText(text, width, height, false);
    }

    public short[] wrapText(String text, int width, boolean newlinesOnly) {
        return wrapText(text, width, 0, newlinesOnly);
    }

    /**
     * Breaks text into lines no wider than width, at spaces (a word wider than width is cut) and
     * at newlines; with newlinesOnly, at newlines alone. The result holds the line count at [0],
     * then for line i (from 1) the index where it ends at [2i - 1] and its width at [2i]. Every
     * line is wrapped, whatever the height.
     */
    public short[] wrapText(String text, int width, int height, boolean newlinesOnly) {
        int len = text.length();
        short[] out = new short[2 * len + 3];
        int lines = 0;
        int start = 0;
        while (start <= len) {
            int end = start;
            int lineW = 0;
            int breakAt = -1;
            int breakW = 0;
            while (end < len && text.charAt(end) != '\n') {
                char c = text.charAt(end);
                int cw = getCharWidth(c);
                if (!newlinesOnly && lineW + cw > width && end > start) {
                    break;
                }
                if (c == ' ') {
                    breakAt = end;
                    breakW = lineW;
                }
                lineW += cw;
                end++;
            }
            int next = end + 1;
            if (end < len && text.charAt(end) != '\n') {
                // cut by the width: at this space, at the last one, or inside a word that alone
                // is too wide
                if (text.charAt(end) == ' ') {
                    next = end + 1;
                } else if (breakAt > start) {
                    end = breakAt;
                    lineW = breakW;
                    next = end + 1;
                } else {
                    next = end;
                }
            }
            lines++;
            out[2 * lines - 1] = (short) end;
            out[2 * lines] = (short) lineW;
            if (end >= len) {
                break;
            }
            start = next;
        }
        out[0] = (short) lines;
        return out;
    }

    /** Draws one line of text; anchor takes the Graphics LEFT/HCENTER/RIGHT and TOP/VCENTER/BOTTOM bits. */
    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawChars(g, text, 0, text.length(), x, y, anchor);
    }

    void drawChars(Graphics g, String text, int from, int to, int x, int y, int anchor) {
        int w = getTextWidth(text, from, to);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= getLineHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= getLineHeight();
        }
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            int f = charFrame(c);
            if (c != ' ' && c != '\u00a0' && f >= 0 && charMap != null && g != null) {
                // a font's glyph art is missing: the system font stands in for it
                g.setColor(currentColor());
                g.setFont(javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL));
                g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
            } else if (c != ' ' && c != '\u00a0' && f >= 0) {
                drawFrame(g, f, x - getFrameOffsetX(f), y - getFrameOffsetY(f), 0);
            }
            x += getCharWidth(c);
        }
    }

    /**
     * Draws count lines (-1: all the rest) of a wrapText result from line first (0 based), one
     * line height plus spacing apart.
     */
    public void drawText(Graphics g, String text, short[] lines, int x, int y, int first, int count, int anchor) {
        int last = count < 0 ? lines[0] : Math.min(lines[0], first + count);
        for (int i = (first < 0 ? 0 : first) + 1; i <= last; i++) {
            int from = i == 1 ? 0 : lines[2 * i - 3];
            while (from < text.length() && from < lines[2 * i - 1] && (text.charAt(from) == ' ' || text.charAt(from) == '\n')) {
                from++;
            }
            drawChars(g, text, from, lines[2 * i - 1], x, y, anchor);
            y += getLineHeight() + lineSpacing;
        }
    }

    // GameFlow.createLayer (sheets loaded by GameScreen.W) and GameFlow.runStep (cmP):

    /** The palette index drawn transparent (ht), -1 for none; the other transparency mode (S). */
    int transparentIndex = -1;
    boolean altTransparency;
    /** Per palette, the colour drawn transparent in it (T), -1 for none. */
    int[] transparentColors = {-1, -1, -1, -1, -1, -1, -1, -1};
    /** The frames are prepared for drawing (oJ). */
    boolean framesPrepared;

    /** Palette index is the transparent one. */
    public void ht(int index) {
        transparentIndex = index;
    }

    public void S(boolean on) {
        altTransparency = on;
    }

    /** Palette p takes colour rgb. */
    public void dx(int p, int rgb) {
        paletteColors[p] = rgb;
    }

    /** Palette p is shaded to half its brightness. */
    public void hQ(int p) {
        paletteColors[p] = (paletteColors[p] >> 1) & 0x7F7F7F;
    }

    /** Colour rgb of palette p is drawn transparent (GameFlow passes 0, -1, -1). */
    public void T(int p, int rgb, int a, int b) {
        transparentColors[p] = rgb;
    }

    public void oJ() {
        framesPrepared = true;
    }

    /** An image holding frame f of animation anim. */
    public Object dQ(int anim, int f) {
        int[] r = new int[4];
        getAnimFrameBounds(r, anim, f, 0, 0, 0);
        int w = r[2] - r[0];
        int h = r[3] - r[1];
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(w > 0 ? w : 1, h > 0 ? h : 1);
        drawFrame(img.getGraphics(), anim, f, -r[0], -r[1], 0);
        return img;
    }
}
