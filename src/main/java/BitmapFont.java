/*
 * Loads a bitmap font from a binary resource and draws single characters with it on a J2ME
 * Graphics. parseFontData fills the character table, the per-glyph widths, and one packed bitmap
 * array with a start offset for each glyph. Every draw or measure call first maps the char to its
 * index through charString. drawChar then chooses a shared static image cache keyed by font
 * instance and cacheKey, an RGB draw of pixelBuffer, or one drawLine per pixel. Until loading
 * succeeds, each renderer returns 0. Colors are read when a glyph is decoded, so cached glyph
 * images keep the colors they were built with.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
    static final int MAX_SHADOW_OFFSET = 6;
    static final int MAX_GLYPH_HEIGHT = 12;
    static final int MIN_SCALE = 1;

    /**
     * Taken from instanceCounter, so the first font created gets 1; forms the high bits of the
     * composite cache key in drawCharCached.
     */
    int instanceId;
    /**
     * Glyph height in pixels, read from the header; also sets the size of pixelBuffer.
     */
    int glyphSize;
    int color;
    int shadowColor;
    /**
     * Widest glyph, computed only when proportionalWidths is on at load time.
     */
    byte maxGlyphWidth = 0;
    int defaultSpaceWidth;
    boolean shadowEnabled;
    /**
     * Advance used in proportional mode: ASCII letters and digits keep their own width, and every
     * other character gets maxGlyphWidth.
     */
    private byte[] adjustedWidths;

    private int charCount;
    private char[] charTable;
    private String charString;
    /**
     * Scratch ARGB buffer of glyphSize*glyphSize*2 ints reused by every decode, so glyph widths
     * must stay within twice the glyph height.
     */
    private int[] pixelBuffer;
    private byte[] glyphWidths;
    /**
     * All glyph bitmaps back to back; glyph k occupies the bytes from glyphOffsets[k] up to
     * glyphOffsets[k+1].
     */
    private byte[] bitmapData;
    private byte[] charSpacings;
    private int[] glyphOffsets;
    /**
     * Decoding parameters set from the header. At 1 bit per pixel, rowShift is 3 (8 pixels per
     * byte), pixelMask is 7, alphaMask is 1 and alphaShift is 0. At 2 bits per pixel, rowShift is
     * 2 (4 pixels per byte), with pixelMask 3 and 2-bit values.
     */
    private int bitsPerPixel;
    private int rowShift;
    private int pixelMask;
    private int alphaMask;
    private int alphaShift;

    /**
     * Set only after a parse reaches its end; the renderers return 0 while it is false.
     */
    private boolean loaded = false;
    /**
     * Selects a cache variant for this font; a negative value bypasses the image cache.
     */
    private int cacheKey;

    /**
     * Image cache shared by every BitmapFont. cachedChars holds the character in each slot,
     * cachedKeys its composite key and cachedImages the rendered glyph. cacheIndex is the slot
     * last written, and a size of 0 turns the cache off.
     */
    static int cacheSize = 0;
    static int cacheIndex;
    static Image[] cachedImages;
    static String cachedChars;
    static int[] cachedKeys;

    private static int instanceCounter = 0;

    public BitmapFont() {
        instanceCounter++;
        this.instanceId = instanceCounter;
    }

    public BitmapFont(String s) {
        instanceCounter++;
        this.instanceId = instanceCounter;
        // The success flag returned by loadFromPath is not kept.
        loadFromPath(s);
    }

    public int getCharCount() {
        return this.charCount;
    }

    boolean loadFromIndex(int index) {
        // Reads the whole resource with this number into memory and parses it from there.
        byte[] data = Engine.readResource(index);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        return parseFontData(stream);
    }

    boolean loadFromPath(String s) {
        // Resource paths need a leading '/', which is added when missing; an empty string makes
        // charAt throw.
        if (s.charAt(0) != 47) {
            s = new StringBuffer().append("/").append(s).toString();
        }
        InputStream in = Engine.openStream(s);
        return parseFontData(in);
    }

    /**
     * Parses a little-endian 16-bit character count, a glyph-height byte and a bits-per-pixel
     * byte. Then, for each character, it reads a little-endian 16-bit char code, a width byte and
     * that glyph's bitmap bytes. An early end of stream or any exception returns false, and
     * finally closes the stream whenever it is non-null.
     */
    boolean parseFontData(InputStream stream) {
        // Defaults reset on every parse: -16777216 equals 0xFF000000, the same alpha mask setColor
        // ORs in. The shadow is on, depth is 1 bit per pixel and spaces are 6 pixels wide.
        this.color = -16777216;
        this.shadowColor = -16777216;
        this.shadowEnabled = true;
        this.bitsPerPixel = 1;
        this.defaultSpaceWidth = 6;

        try {
            if (GameConfig.debugLog) {
                Engine.log(new StringBuffer().append("Load data Bitmap font (").append(this.instanceId).append(")").toString());
            }
            if (stream == null) {
                Engine.log("--------------------------------------------------------------");
                Engine.log("!!!Error!!! Can't load bitmap font data");
                Engine.log("--------------------------------------------------------------");
                return false;
            } else {
                int later = 0;
                this.charCount = stream.read();
                if (this.charCount == -1) {
                    return false;
                } else {
                    int i = stream.read();
                    if (i == -1) {
                        return false;
                    } else {
                        // Example: the bytes 0x2C then 0x01 give 44 | (1<<8) = 300 characters.
                        this.charCount |= i << 8;
                        this.charTable = new char[this.charCount];
                        this.glyphWidths = new byte[this.charCount];
                        this.charSpacings = new byte[this.charCount];

                        this.glyphSize = stream.read();
                        if (this.glyphSize == -1) {
                            return false;
                        } else {
                            this.pixelBuffer = new int[this.glyphSize * this.glyphSize * 2];

                            this.bitsPerPixel = stream.read();
                            this.rowShift = 4 - this.bitsPerPixel;
                            if (this.bitsPerPixel == 1) {
                                this.pixelMask = 7;
                                this.alphaMask = 1;
                                this.alphaShift = 0;
                            } else {
                                this.pixelMask = 3;
                                this.alphaMask = 3;
                                this.alphaShift = 1;
                            }

                            // Has one extra entry so the end offset of the last glyph can be read.
                            this.glyphOffsets = new int[this.charCount + 1];
                            this.glyphOffsets[0] = 0;

                            ByteArrayOutputStream glyphData = new ByteArrayOutputStream();
                            byte[] charBuf = new byte[2];
                            int totalRead = 0;
                            // Holds one glyph's bytes; a glyph larger than 1000 bytes makes read
                            // throw, and the parse returns false.
                            byte[] glyphBuf = new byte[1000];

                            for (int ci = 0; ci < this.charCount; ci++) {
                                int bytesRead = stream.read(charBuf, 0, 2);
                                if (bytesRead == -1) {
                                    return false;
                                }
                                this.charTable[ci] = (char) ((charBuf[0] & 255) | ((charBuf[1] & 255) << 8));

                                bytesRead = stream.read();
                                if (bytesRead == -1) {
                                    return false;
                                }
                                this.glyphWidths[ci] = (byte) bytesRead;

                                // Pixels are width*height; shifting by rowShift divides by pixels
                                // per byte, and one more byte is always added. Example: width 5,
                                // height 12 at 1 bpp gives 60>>3 = 7, plus 1 = 8 bytes; at 2 bpp
                                // it gives 60>>2 = 15, plus 1 = 16 bytes.
                                int rowBytes = 1 + ((this.glyphWidths[ci] * this.glyphSize) >> this.rowShift);
                                int got = 0;
                                // Loops because read may return fewer bytes than asked for; a -1
                                // ends the loop and is rejected by the check below.
                                while (got < rowBytes && (bytesRead = stream.read(glyphBuf, got, rowBytes - got)) > 0) {
                                    got += bytesRead;
                                }

                                this.glyphOffsets[ci + 1] = this.glyphOffsets[ci] + rowBytes;
                                glyphData.write(glyphBuf, 0, rowBytes);

                                if (bytesRead == -1) {
                                    return false;
                                }
                            }

                            stream.close();
                            this.bitmapData = glyphData.toByteArray();
                            glyphData.close();
                            glyphData = null;

                            // indexOfChar searches this string, so if a char code appears twice,
                            // its first entry wins.
                            this.charString = new String(this.charTable);
                            this.loaded = true;

                            // In proportional mode, spaces and non-alphanumeric characters advance
                            // by the widest glyph.
                            if (GameConfig.proportionalWidths) {
                                for (int ci = 0; ci < this.charCount; ci++) {
                                    if (this.maxGlyphWidth < this.glyphWidths[ci]) {
                                        this.maxGlyphWidth = this.glyphWidths[ci];
                                    }
                                }
                                this.defaultSpaceWidth = this.maxGlyphWidth;

                                this.adjustedWidths = new byte[this.charCount];
                                for (int ci = 0; ci < this.charCount; ci++) {
                                    if ((this.charTable[ci] >= '0' && this.charTable[ci] <= '9')
                                            || (this.charTable[ci] >= 'A' && this.charTable[ci] <= 'Z')
                                            || (this.charTable[ci] >= 'a' && this.charTable[ci] <= 'z')) {
                                        this.adjustedWidths[ci] = this.glyphWidths[ci];
                                    } else {
                                        this.adjustedWidths[ci] = this.maxGlyphWidth;
                                    }
                                }
                            }

                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    void setColor(int c) {
        // Alpha is forced to opaque; the new color affects later decodes but not images already in
        // the cache.
        this.color = c | 0xFF000000;
    }

    void setShadowColor(int shadowColor) {
        // Also turns back on a shadow that disableShadow turned off.
        this.shadowEnabled = true;
        this.shadowColor = shadowColor | 0xFF000000;
    }

    void disableShadow() {
        this.shadowEnabled = false;
    }

    int getColor() {
        return this.color;
    }

    /**
     * Returns the horizontal advance in pixels. Space and blankChar draw nothing, and unknown
     * characters return 0. The advance leaves out charSpacings, unlike getCharWidth.
     */
    int drawChar(Graphics g, char c, int x, int y) {
        if (c == ' ') {
            return GameConfig.proportionalWidths ? maxGlyphWidth : defaultSpaceWidth;
        }
        if (c == GameConfig.blankChar) {
            return 0;
        }
        // Requiring cacheSize > 0 also keeps the modulo in drawCharCached from dividing by zero.
        if (GameConfig.cacheGlyphs && cacheSize > 0 && cacheKey >= 0) {
            return drawCharCached(g, c, x, y);
        }
        return GameConfig.drawPixelwise ? drawCharPixels(g, c, x, y) : drawCharBitmap(g, c, x, y);
    }

    void setCacheKey(int key) {
        // A new key makes drawCharCached build fresh images; a hit under an old key reuses images
        // in that key's colors.
        this.cacheKey = key;
    }

    /**
     * Internal: draw a character using a shared cache of glyph images.
     */
    private int drawCharCached(Graphics g, char c, int x, int y) {
        if (!loaded) {
            if (GameConfig.debugLog) {
                Engine.log("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        int charIdx = indexOfChar(c);
        if (charIdx == -1) {
            return 0;
        }
        byte glyphWidth = glyphWidths[charIdx];
        // indexOf finds only the first slot holding c; if that slot's key differs, the loop scans
        // later slots for one with this compositeKey.
        int existingIdx = cachedChars.indexOf(c);
        // Example: instanceId 2 and cacheKey 5 give (2<<8)|5 = 517; keys above 255 spill into the
        // instance bits.
        int compositeKey = (instanceId << 8) | cacheKey;

        if (existingIdx >= 0 && cachedKeys[existingIdx] != compositeKey) {
            boolean notFound = true;
            while (existingIdx >= 0 && existingIdx < cacheSize) {
                existingIdx = cachedChars.indexOf(c, existingIdx);
                if (existingIdx >= 0) {
                    if (cachedKeys[existingIdx] == compositeKey) {
                        notFound = false;
                        break;
                    }
                    existingIdx++;
                }
            }
            if (notFound) {
                existingIdx = -1;
            }
        }

        if (existingIdx < 0) {
            // On a miss the next slot is replaced in round-robin order: with cacheSize 4,
            // cacheIndex 3 becomes 0. cachedChars must be at least cacheSize long for setCharAt.
            cacheIndex = (cacheIndex + 1) % cacheSize;
            StringBuffer sb = new StringBuffer(cachedChars);
            sb.setCharAt(cacheIndex, c);
            cachedChars = sb.toString();
            cachedKeys[cacheIndex] = compositeKey;
            fillGlyphPixels(charIdx, pixelBuffer);
            try {
                Image img = Engine.makeImage(pixelBuffer, glyphWidth, glyphSize, true);
                cachedImages[cacheIndex] = img;
            } catch (Exception e) {
                // The slot gets key -1 so no lookup matches it, and this glyph is drawn without
                // the cache.
                cachedImages[cacheIndex] = null;
                cachedKeys[cacheIndex] = -1;
                return drawCharBitmap(g, c, x, y);
            }
            Engine.drawImage(g, cachedImages[cacheIndex], x, y, Graphics.TOP | Graphics.LEFT, false);
        } else {
            Engine.drawImage(g, cachedImages[existingIdx], x, y, Graphics.TOP | Graphics.LEFT, false);
        }
        return GameConfig.proportionalWidths ? adjustedWidths[charIdx] : glyphWidth;
    }

    /**
     * Internal: draw a character using direct pixel rendering.
     */
    private int drawCharBitmap(Graphics g, char c, int x, int y) {
        if (!loaded) {
            if (GameConfig.debugLog) {
                Engine.log("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        int charIdx = indexOfChar(c);
        if (charIdx == -1) {
            return 0;
        }
        fillGlyphPixels(charIdx, pixelBuffer);
        byte glyphWidth = glyphWidths[charIdx];
        // The scan length equals the glyph width because fillGlyphPixels packs the rows that wide;
        // alpha processing keeps blank pixels transparent.
        BaseCanvas.drawRgbSafe(g, pixelBuffer, 0, glyphWidth, x, y, glyphWidth, glyphSize, true);
        return GameConfig.proportionalWidths ? adjustedWidths[charIdx] : glyphWidth;
    }

    /**
     * Internal: draw a character pixel-by-pixel.
     */
    private int drawCharPixels(Graphics g, char c, int x, int y) {
        if (!loaded) {
            if (GameConfig.debugLog) {
                Engine.log("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        int charIdx = indexOfChar(c);
        if (charIdx == -1) {
            return 0;
        }
        byte width = glyphWidths[charIdx];
        int pixelCount = glyphSize * width;
        int row = 0;
        int pos = 0;
        int startX = x;
        int savedColor = g.getColor();
        g.setColor(color);

        for (int i = 0; i < pixelCount; i++) {
            int byteIndex = i >> rowShift;
            // Fetches pixel i from byte i>>rowShift at its bit position within that byte. Example
            // at 2 bpp with i=5: byte 1, shift (5&3)<<1 = 2, mask 3.
            int value = (bitmapData[glyphOffsets[charIdx] + byteIndex] >> ((i & pixelMask) << alphaShift)) & alphaMask;
            // After subtracting 1, -1 is blank, 0 is the main color and anything above 0 is
            // shadow. At 1 bpp only -1 or 0 occur, so no shadow pixels appear.
            value--;
            if (value == 0) {
                g.drawLine(x, y, x, y);
            } else if (shadowEnabled && value > 0) {
                g.setColor(shadowColor);
                g.drawLine(x, y, x, y);
                g.setColor(color);
            }
            x++;
            // Pixels run row-major: after width pixels, x returns to startX and y moves down one
            // row.
            if (x - startX >= width) {
                x = startX;
                y++;
            }
        }

        // Restores the caller's color, which this method changed while plotting.
        g.setColor(savedColor);
        return GameConfig.proportionalWidths ? adjustedWidths[charIdx] : width;
    }

    /**
     * Returns the display height of a glyph.
     */
    int getHeight() {
        return glyphSize;
    }

    /**
     * Layout width: A-Z and a-z always get 2 extra pixels, digits get them only when padDigits is
     * set, and then the per-character spacing is added. Example: a letter 5 wide with spacing 1
     * measures 5+2+1 = 8.
     */
    int getCharWidth(char c) {
        if (c == ' ') {
            return GameConfig.proportionalWidths ? maxGlyphWidth : defaultSpaceWidth;
        }
        if (c == GameConfig.blankChar) {
            return 0;
        }
        int charIdx = indexOfChar(c);
        if (charIdx == -1) {
            return 0;
        }
        int width;
        if (GameConfig.padDigits && c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            width = GameConfig.proportionalWidths ? (adjustedWidths[charIdx] + 2) : (glyphWidths[charIdx] + 2);
        } else {
            width = GameConfig.proportionalWidths ? adjustedWidths[charIdx] : glyphWidths[charIdx];
        }
        return width + charSpacings[charIdx];
    }

    public void setCharSpacing(int spacing, char c) {
        if (c == GameConfig.blankChar) {
            return;
        }
        int charIdx = indexOfChar(c);
        if (charIdx == -1) {
            return;
        }
        // The cast to byte wraps values outside -128..127; only getCharWidth reads this.
        charSpacings[charIdx] = (byte) spacing;
    }

    /**
     * Find index of character c in the charTable.
     * Returns -1 if not found.
     */
    private int indexOfChar(char c) {
        return charString.indexOf(c);
    }

    /**
     * Internal: fill pixel buffer with glyph data for the given character index.
     */
    private void fillGlyphPixels(int charIdx, int[] pixelBuffer) {
        // Uses the same bit layout as drawCharPixels, walked from the last pixel down to 0. Each
        // set pixel gets color or shadowColor with 0xF000000 ORed in, and blank pixels get 0.
        int pixelCount = glyphSize * glyphWidths[charIdx];
        int row = 0;
        int pos = 0;

        if (pixelBuffer == null) {
            pixelBuffer = new int[pixelCount];
        }

        for (int i = pixelCount; --i >= 0; ) {
            int byteIndex = i >> rowShift;
            int value = (bitmapData[glyphOffsets[charIdx] + byteIndex] >> ((i & pixelMask) << alphaShift)) & alphaMask;
            value--;
            if (value == 0) {
                pixelBuffer[i] = color | 0xF000000;
            } else if (shadowEnabled && value > 0) {
                pixelBuffer[i] = shadowColor | 0xF000000;
            } else {
                pixelBuffer[i] = 0;
            }
        }
    }
}
