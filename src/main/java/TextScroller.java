import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolls a block of text upward through a clipped rectangle and loops back to the start after the
 * last line has passed. setup wraps and splits the text and sizes a ring of line slots; update,
 * called once per frame, moves the shared GameScreen.scrollPosition and renders or clears the one
 * line that has just come into view; paint draws the slots relative to the current one. A line's
 * slot is its row modulo bufferLines. clear drops the buffers, so setup must run again before
 * update or paint.
 */
public final class TextScroller {
    private Image scrollImage;
    private Image[] lineImages;
    private String[] lines;
    private int x;
    private int y;
    private int lineHeight;
    private int width;
    private int height;
    private int visibleLines;
    private int bufferLines;
    private int bufferHeight;
    private int currentSlot;
    private boolean active;
    private boolean useLineImages;
    private short[] layoutMetrics;
    private int lineCount = 0;
    private int lastRow;
    private int scrollOffset;
    private Graphics bufferGraphics;
    /**
     * Static, so calling setup on any instance replaces the renderer for every instance.
     */
    private static SpriteSheet fontRenderer = null;

    public final void setup(String text, int posX, int posY, int viewWidth, int viewHeight, SpriteSheet renderer) {
        x = posX;
        y = posY;
        lineHeight = 15;
        width = viewWidth;
        height = viewHeight;
        fontRenderer = renderer;
        active = true;
        useLineImages = true;

        // Element 0 of the array returned by wrapText is used as the line count; lines lives in a
        // slot ring sized from it.
        layoutMetrics = fontRenderer.wrapText(text, width, false);
        lineCount = layoutMetrics[0];

        // split the text into one string per line
        String[] splitLines = new String[lineCount];
        // Splits only at '\n', so the number of newline-separated pieces must fit in lineCount; a
        // slot that no character reaches stays null.
        int lineIndex = 0;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (splitLines[lineIndex] == null) {
                splitLines[lineIndex] = "";
            }
            if (chars[i] == '\n') {
                lineIndex++;
            } else {
                splitLines[lineIndex] = splitLines[lineIndex] + chars[i];
            }
        }
        lines = splitLines;

        // One row more than fits, rounded to nearest: height 100 and lineHeight 15 give
        // (100+7)/15+1 = 8 rows, so bufferHeight is 120.
        visibleLines = (height + lineHeight / 2) / lineHeight + 1;
        bufferLines = visibleLines;
        bufferHeight = bufferLines * lineHeight;

        reset();

        // Two modes: one shared image with a band per slot, or a separate transparent image per
        // slot.
        if (!useLineImages) {
            scrollImage = Image.createImage(width, bufferHeight);
            bufferGraphics = scrollImage.getGraphics();
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, width, bufferHeight);
        } else {
            lineImages = new Image[bufferLines];

            for (int i = 0; i < bufferLines; i++) {
                clearLine(i);
            }
        }
    }

    public final void update() {
        // Auto-scroll of 1 pixel per call; holding down adds 3 (4 in total) and holding up
        // subtracts 3 (net -2).
        GameScreen.scrollPosition++;

        if (Engine.isKeyPressed(2) || Engine.isKeyPressed(14)) {
            GameScreen.scrollDown = true;
            GameScreen.scrollUp = false;
        } else if (Engine.isKeyPressed(1) || Engine.isKeyPressed(8)) {
            GameScreen.scrollUp = true;
            GameScreen.scrollDown = false;
        } else if (Engine.isKeyReleased(2) || Engine.isKeyReleased(14)) {
            GameScreen.scrollDown = false;
        } else if (Engine.isKeyReleased(1) || Engine.isKeyReleased(8)) {
            GameScreen.scrollUp = false;
        }

        if (GameScreen.scrollUp)
            GameScreen.scrollPosition -= 3;

        if (GameScreen.scrollDown)
            GameScreen.scrollPosition += 3;

        scrollOffset = GameScreen.scrollPosition;

        // Going above the top wraps to the end while active: with 8 visible lines and 10 text
        // lines, the offset becomes 18*15-1 = 269.
        if (scrollOffset < 0) {
            if (active) {
                if (!useLineImages) {
                    bufferGraphics.setColor(0);
                    bufferGraphics.fillRect(0, 0, width, bufferHeight);
                } else {
                    for (int i = 0; i < bufferLines; i++) {
                        clearLine(i);
                    }
                }
                scrollOffset = (visibleLines + lineCount) * lineHeight - 1;
                GameScreen.scrollPosition = scrollOffset;
            } else {
                scrollOffset = 0;
                GameScreen.scrollPosition = 0;
            }
        } else if (scrollOffset > (visibleLines + lineCount) * lineHeight) {
            if (active) {
                if (!useLineImages) {
                    bufferGraphics.setColor(0);
                    bufferGraphics.fillRect(0, 0, width, bufferHeight);
                }
                reset();
            } else {
                scrollOffset = (visibleLines + lineCount) * lineHeight;
            }
        }

        // For example, offset 47 gives row 3 and slot 3 with 8 slots.
        int currentRow = scrollOffset / lineHeight;
        currentSlot = currentRow % bufferLines;

        // One call moves the offset by at most 4 pixels, less than lineHeight, so the row changes
        // by at most one and only one slot needs refreshing; the wraps above clear or reset first.
        if (currentRow > lastRow) {
            if (currentRow < lineCount && currentRow >= 0)
                renderLine(currentRow, currentSlot);
            else
                clearLine(currentSlot);
        } else if (currentRow < lastRow) {
            if (currentRow >= bufferLines - 1 && currentRow < lineCount + bufferLines - 1)
                renderLine(currentRow - bufferLines + 1, (currentSlot + 1) % bufferLines);
            else
                clearLine((currentSlot + 1) % bufferLines);
        }

        lastRow = currentRow;
    }

    public final void paint(Graphics gfx) {
        // sub is the pixel offset within the current row, which makes the text move smoothly
        // between rows.
        int sub = scrollOffset % lineHeight;
        gfx.setClip(x, y, width, height);

        if (!useLineImages) {
            // The buffer is drawn twice, one bufferHeight apart, so the ring wraps around
            // seamlessly.
            gfx.drawImage(scrollImage, x,
                    y + height - currentSlot * lineHeight - sub, 0);
            gfx.drawImage(scrollImage, x,
                    y + height - bufferHeight - currentSlot * lineHeight - sub, 0);
        } else {
            // Slots 0 to currentSlot are the newest lines, with currentSlot at the bottom edge;
            // higher slots hold older lines and are drawn one bufferHeight higher up.
            for (int i = 0; i <= currentSlot; i++) {
                if (lineImages[i] != null) {
                    gfx.drawImage(lineImages[i], x,
                            y + height + (i - currentSlot) * lineHeight - sub, 0);
                }
            }

            for (int i = currentSlot + 1; i < bufferLines; i++) {
                if (lineImages[i] != null) {
                    gfx.drawImage(lineImages[i], x,
                            y + height - bufferHeight + (i - currentSlot) * lineHeight - sub, 0);
                }
            }
        }
    }

    private void renderLine(int row, int slot) {
        clearLine(slot);

        if (useLineImages) {
            Image tempImg = Image.createImage(width, lineHeight);
            Graphics tempGfx = tempImg.getGraphics();

            tempGfx.setColor(0);
            tempGfx.fillRect(0, 0, width, lineHeight);

            // Anchor 3 is HCENTER|VCENTER, which centres the line in its strip.
            fontRenderer.drawString(tempGfx, lines[row], width / 2, lineHeight / 2, 3);

            int[] pixelData = new int[width * lineHeight];
            tempImg.getRGB(pixelData, 0, width, 0, 0, width, lineHeight);

            // black background pixels become fully transparent
            for (int i = 0; i < pixelData.length; i++) {
                // 16777215 masks off the alpha byte, so only pure black background pixels become
                // fully transparent.
                if ((pixelData[i] & 16777215) == 0) {
                    pixelData[i] = 0;
                }
            }

            lineImages[slot] = Image.createRGBImage(pixelData, width, lineHeight, true);
        }
    }

    private void clearLine(int slot) {
        if (!useLineImages) {
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, slot * lineHeight, width, lineHeight);
        } else {
            lineImages[slot] = null;
        }
    }

    private void reset() {
        currentSlot = 0;
        // A lastRow of -1 makes the next row 0 count as new.
        lastRow = -1;
        scrollOffset = 0;
        GameScreen.scrollPosition = 0;
    }

    public final void clear() {
        reset();
        scrollImage = null;
        bufferGraphics = null;
        lineImages = null;
        lines = null;
        // System.gc is only a hint to the virtual machine.
        System.gc();
    }
}
