/*
 * Lays out a fixed number of items as a grid, keeps a clamped scroll offset with a decaying fling
 * velocity, maps points back to item indexes and draws a scroll bar. setItemCount reallocates the
 * per-item size arrays, so sizes must be set after it, and the layout reads widths and heights by
 * lane index, so slot k holds the size of column or row k. In vertical orientation items fill rows
 * of `columns` cells; in horizontal orientation each lane holds `columns` items and lanes run left
 * to right. scrollBy keeps both offsets between a negative limit and 0, decelerate moves through
 * scrollBy each step, and item positions, hitTest and the visibility queries all add or subtract
 * that offset.
 */
import javax.microedition.lcdui.Graphics;

class ListGrid {
    /**
     * Number of cells; it is also the length of all four size arrays, because setItemCount
     * reallocates them together.
     */
    int itemCount;
    /**
     * One slot per item, but computeItemX, hitTest and the content sizes read slot k as the width
     * of lane k, so with uniform sizes fillItemWidths is enough.
     */
    int[] itemWidths = null;
    int[] itemHeights = null;
    int columns;
    /**
     * Clickable size per cell, measured from the cell's top-left corner; hitTest misses a point
     * that lies in the cell but beyond these.
     */
    int[] hitWidths = null;
    int[] hitHeights = null;
    /**
     * When set, scrollBy drops the movement on that axis; the clamp still runs.
     */
    boolean lockX = false;
    boolean lockY = false;

    /**
     * Kept at or below 0 by scrollBy, so content shifts left and up; item positions add these and
     * hitTest subtracts them.
     */
    int scrollX, scrollY;
    /**
     * Act as the visible area: a floor for the content size, the base of the scroll limits and the
     * bound used by isItemVisible.
     */
    int minWidth, minHeight;
    /**
     * Positions recorded by decelerate so the next call can tell whether the offset moved since
     * then.
     */
    int lastScrollX, lastScrollY;
    /**
     * With the default 2, each decelerate step halves the velocity.
     */
    int scrollDivisor = 2;
    /**
     * Pixels moved per decelerate step; they decay toward 0 through integer division.
     */
    int velocityX, velocityY;
    /**
     * ORIENT_VERTICAL puts index i in column i % columns; ORIENT_HORIZONTAL puts it in lane i /
     * columns.
     */
    int orientation;

    /**
     * Same value hitTest returns for a miss.
     */
    public static int NONE_INDEX = -1;
    static final int ORIENT_VERTICAL = 0;
    static final int ORIENT_HORIZONTAL = 1;
    /**
     * Static, so it is shared by every ListGrid and holds whatever the most recent decelerate,
     * resetVelocity or resetScroll on any instance left.
     */
    static boolean scrollChanged = false;

    /**
     * setItemCount(0) starts with zero-length arrays, so scrollBy returns at once until items and
     * sizes are set.
     */
    public ListGrid(int columns, int w, int h, int scrollW, int scrollH, int minWidth, int minHeight) {
        this.columns = columns;
        this.orientation = ORIENT_VERTICAL;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        setItemCount(0);
    }

    /**
     * Same as the other constructor with both minimums at 0, which leaves the visible area
     * unbounded in isItemVisible.
     */
    public ListGrid(int columns, int w, int h, int scrollW, int scrollH) {
        this.columns = columns;
        this.orientation = ORIENT_VERTICAL;
        this.minWidth = 0;
        this.minHeight = 0;
        setItemCount(0);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * columns must not be 0; this and every other division by it would throw ArithmeticException.
     */
    public int getRowCount() {
        // Rounds up. 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        return (itemCount + columns - 1) / columns;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Replaces all four arrays with new zero-filled ones, so any widths, heights and hit sizes set
     * before are lost and must be filled again.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        hitWidths = new int[this.itemCount];
        hitHeights = new int[this.itemCount];
        itemWidths = new int[this.itemCount];
        itemHeights = new int[this.itemCount];
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setLockX(boolean lockX) {
        this.lockX = lockX;
    }

    public void setLockY(boolean lockY) {
        this.lockY = lockY;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public int getItemWidth(int index) {
        return itemWidths[index];
    }

    public int getItemHeight(int index) {
        return itemHeights[index];
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Gives every slot the same width, which the vertical content width (itemWidths[0] * columns)
     * and the vertical X scroll limit assume.
     */
    public void fillItemWidths(int width) {
        for (int index = 0; index < itemCount; index++) {
            setItemWidth(index, width);
        }
    }

    public void setItemWidth(int index, int width) {
        itemWidths[index] = width;
    }

    public void fillItemHeights(int height) {
        for (int index = 0; index < itemCount; index++) {
            setItemHeight(index, height);
        }
    }

    public void setItemHeight(int index, int height) {
        itemHeights[index] = height;
    }

    /**
     * A hit width equal to the item width makes the whole cell clickable; a smaller one leaves a
     * dead strip on its right.
     */
    public void fillHitWidths(int width) {
        for (int index = 0; index < itemCount; index++) {
            setHitWidth(index, width);
        }
    }

    public void setHitWidth(int index, int width) {
        hitWidths[index] = width;
    }

    public void fillHitHeights(int height) {
        for (int index = 0; index < itemCount; index++) {
            setHitHeight(index, height);
        }
    }

    public void setHitHeight(int index, int height) {
        hitHeights[index] = height;
    }

    public int getHitHeight(int index) {
        return hitHeights[index];
    }

    /**
     * Width of everything scrollable: vertical uses the first width times the column count with no
     * minWidth floor, horizontal sums one width per lane.
     */
    public int computeContentWidth() {
        if (orientation == ORIENT_VERTICAL) {
            if (itemWidths == null || itemWidths.length == 0) {
                return 0;
            } else {
                return itemWidths[0] * columns;
            }
        }

        int total = 0;
        // Lane count, rounded up: 7 items with 3 per lane give 3 lanes, summing itemWidths[0..2].
        int count = (itemCount + (columns - 1)) / columns;
        for (int k = 0; k < count; k++) {
            total += itemWidths[k];
        }

        // Keeps the content at least as wide as the visible area, so scrollBy's horizontal limit
        // -(content - minWidth) never goes above 0.
        if (total < minWidth) {
            total = minWidth;
        }
        return total;
    }

    /**
     * In vertical layout this sums one height per row, stored at the row index (indexes 0,
     * 1, 2, ...). The result is floored at minHeight.
     */
    public int computeContentHeight() {
        if (orientation == ORIENT_VERTICAL) {
            int total = 0;
            for (int k = 0; k < getRowCount(); k++) {
                total += itemHeights[k];
            }

            if (total < minHeight) {
                total = minHeight;
            }
            return total;
        }

        // Horizontal: columns counts the rows in a lane, each taken as tall as itemHeights[0]; no
        // minHeight floor applies here.
        return itemHeights.length == 0 ? 0 : itemHeights[0] * columns;
    }

    // Velocity shrinks by (divisor - 1) / divisor on every step.
    public void decelerate(int delta) {
        int dx = 0;
        int dy = 0;

        if (velocityX != 0) {
            // Integer division truncates toward zero: with divisor 2, velocity 10 becomes 5, 2, 1,
            // 0, and -5 becomes -2, so motion always stops; divisor 1 stops it in one step without
            // moving.
            velocityX = velocityX * (scrollDivisor - 1) / scrollDivisor;
            dx = velocityX;
        }

        if (velocityY != 0) {
            velocityY = velocityY * (scrollDivisor - 1) / scrollDivisor;
            dy = velocityY;
        }

        // Moving through scrollBy applies the axis locks and keeps the offset inside the limits.
        scrollBy(dx, dy);
        // Compares against the position saved by the previous decelerate, so a change made through
        // setScrollX or setScrollY also counts at the next step.
        scrollChanged = lastScrollX != scrollX || lastScrollY != scrollY;
        lastScrollX = scrollX;
        lastScrollY = scrollY;
    }

    public void paint(Graphics graphics, int x, int y) {
    }

    /**
     * Draws the track at (x, y, width, height) and a thumb whose position and height follow the
     * scroll offset and content size.
     */
    public void drawScrollBar(Graphics graphics, int trackColor, int thumbColor, int x, int y, int width, int height, int extra1, int extra2) {
        // Saves the current clip before narrowing it to the bar, so the caller's clip comes back
        // unchanged.
        int clipX = Engine.getClipX();
        int clipY = Engine.getClipY();
        int clipW = Engine.getClipWidth();
        int clipH = Engine.getClipHeight();

        Engine.setClip(x, y, width, height);
        Engine.setColor(trackColor);
        Engine.fillRect(graphics, x, y, width, height);
        Engine.setColor(thumbColor);
        // Avoids dividing by zero when there are no items or sizes.
        if (computeContentWidth() > 0 && computeContentHeight() > 0) {
            // Thumb height is the visible share in percent: height 100 with content 400 gives 100
            // * 100 / 400 = 25, so 24 pixels; scrollY -300 puts its top at y + 300 * 100 / 400 + 1
            // = y + 76.
            Engine.fillRect(
                    graphics,
                    x + -scrollX * width / computeContentWidth() + 1,
                    y + -scrollY * height / computeContentHeight() + 1,
                    width - 2,
                    (height * (height * 100 / computeContentHeight())) / 100 - 1
            );
        }
        Engine.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Also clears the shared change flag for every grid.
     */
    public void resetVelocity() {
        velocityX = 0;
        velocityY = 0;
        scrollChanged = false;
    }

    public void setVelocity(int velX, int velY, int divisor) {
        // decelerate divides by the divisor, so 0 or a negative value is raised to 1, which stops
        // motion on the first step.
        if (divisor <= 0) {
            divisor = 1;
        }

        velocityX = velX;
        velocityY = velY;
        scrollDivisor = divisor;
    }

    /**
     * Returns to the top-left and stops any fling; the shared change flag is cleared as well.
     */
    public void resetScroll() {
        scrollX = 0;
        scrollY = 0;
        scrollChanged = false;
        velocityX = 0;
        velocityY = 0;
    }

    public void scrollBy(int dx, int dy) {
        // No sizes yet means no limits can be computed, so the offset stays unchanged.
        if (itemHeights == null || itemHeights.length == 0 || itemWidths == null || itemWidths.length == 0) {
            return;
        }

        int moveX = 0;
        int moveY = 0;

        if (!lockX) {
            moveX = dx;
        }
        if (!lockY) {
            moveY = dy;
        }

        scrollX += moveX;
        scrollY += moveY;
        int minScrollX = -1;
        int minScrollY = -1;

        if (orientation == ORIENT_VERTICAL) {
            // Vertical: content 500 high with minHeight 200 lets scrollY run from -300 to 0.
            minScrollY = -(computeContentHeight() - minHeight);
        } else {
            // Horizontal: a lane holds `columns` items stacked down, so the last one can scroll up
            // to the top.
            minScrollY = -itemHeights[0] * (columns - 1);
        }

        // Clamping at 0 first keeps the offset from going positive; the negative limit then caps
        // how far the content slides.
        if (scrollY > 0) {
            scrollY = 0;
        } else if (scrollY < minScrollY) {
            scrollY = minScrollY;
        }

        if (orientation == ORIENT_VERTICAL) {
            // Vertical: with width 40 and 3 columns, scrollX runs from -80 to 0, enough to bring
            // the last column to the left edge.
            minScrollX = -itemWidths[0] * (columns - 1);
        } else {
            minScrollX = -(computeContentWidth() - minWidth);
        }

        if (scrollX > 0) {
            scrollX = 0;
        } else if (scrollX < minScrollX) {
            scrollX = minScrollX;
        }
    }

    public int getItemX(int index) {
        return computeItemX(index, true);
    }

    /**
     * Sums the widths of the lanes before the item's lane; includeScroll false gives the position
     * inside the content.
     */
    public int computeItemX(int index, boolean includeScroll) {
        int x = 0;
        int lane = 0;

        if (getOrientation() == ORIENT_VERTICAL) {
            lane = index % columns;
        } else {
            lane = index / columns;
        }

        // Vertical with 3 columns and widths 40, 50, 60: index 5 is in column 2, so x = 40 + 50 =
        // 90 plus scrollX.
        for (int k = 0; k < lane; k++) {
            x += itemWidths[k];
        }

        return x + (includeScroll ? scrollX : 0);
    }

    public int getItemY(int index) {
        return computeItemY(index, true);
    }

    /**
     * Mirrors computeItemX on the other axis: the row comes from index / columns when vertical and
     * index % columns when horizontal.
     */
    public int computeItemY(int index, boolean includeScroll) {
        int y = 0;
        int sum = 0;
        int row = 0;

        if (getOrientation() == ORIENT_VERTICAL) {
            row = index / columns;
        } else {
            row = index % columns;
        }

        // Rows may differ in height, since slot k is the height of row k.
        for (int k = 0; k < row; k++) {
            sum += itemHeights[k];
        }

        return sum + (includeScroll ? scrollY : 0);
    }

    /**
     * Returns the index of the cell whose hit area contains the point, or -1; the point is in the
     * same space as getItemX and getItemY.
     */
    public int hitTest(int x, int y) {
        int hit = -1;
        // Undoing the scroll gives the point's position inside the content.
        int localX = x - scrollX;
        int localY = y - scrollY;
        int column = 0;
        int remainX = localX;

        // Steps across lanes by subtracting widths until the rest fits in the next one, leaving
        // remainX as the offset inside the found column; column may end past the grid and is
        // checked below.
        for (int k = 0; k < itemCount; k++) {
            if (remainX < itemWidths[k]) {
                break;
            }
            remainX -= itemWidths[k];
            column++;
        }

        int row = 0;
        int remainY = localY;

        // Same walk down the rows; remainY becomes the offset inside the found row.
        for (int k = 0; k < itemCount; k++) {
            if (remainY < itemHeights[k]) {
                break;
            }
            remainY -= itemHeights[k];
            row++;
        }

        if (getOrientation() == ORIENT_VERTICAL) {
            // A negative local point stops both walks at 0, so the explicit >= 0 checks are what
            // reject points above or left of the content.
            if (localX >= 0 && column < columns && localY >= 0 && row < itemCount / columns + 1) {
                // Widths all 40, heights all 30, columns 3, no scroll: point (95, 40) gives column
                // 2 with remainX 15 and row 1 with remainY 10, so cell 5.
                int cell = row * columns + column;
                // The last row can be partly filled, so a cell number past the item count is a
                // miss.
                if (cell >= itemCount) {
                    hit = -1;
                } else if (remainX < hitWidths[cell] && remainY < hitHeights[cell]) {
                    hit = cell;
                }
            }
        } else if (localX >= 0 && column < itemCount / columns + 1 && localY >= 0 && row < columns) {
            // Horizontal: the column is the lane and the row the place within it, so cell = lane *
            // columns + row.
            int cell = column * columns + row;
            if (cell >= itemCount) {
                hit = -1;
            } else if (remainX < hitWidths[cell] && remainY < hitHeights[cell]) {
                hit = cell;
            }
        }

        return hit;
    }

    /**
     * Reflects the most recent decelerate on any grid, since the flag is static.
     */
    public boolean isScrollChanged() {
        return scrollChanged;
    }

    public int getContentWidth() {
        return computeContentWidth();
    }

    public int getContentHeight() {
        return computeContentHeight();
    }

    /**
     * First item that shows in the visible area (minWidth by minHeight, at the scroll offset).
     * An axis whose visible size was never set (0) does not limit.
     */
    public int getFirstVisible() {
        for (int index = 0; index < itemCount; index++) {
            if (isItemVisible(index)) {
                return index;
            }
        }
        // Also reached when itemCount is 0.
        return 0;
    }

    /**
     * Last item that shows in the visible area; -1 when none does, so a loop from
     * getFirstVisible to it draws nothing.
     */
    public int getLastVisible() {
        for (int index = itemCount - 1; index >= 0; index--) {
            if (isItemVisible(index)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Uses the item's own width and height at its scrolled position.
     */
    boolean isItemVisible(int index) {
        int x = getItemX(index);
        int y = getItemY(index);
        // Hidden once fully past the top or left edge: y -30 with height 30 gives 0, so not
        // visible.
        if (x + itemWidths[index] <= 0 || y + itemHeights[index] <= 0) {
            return false;
        }
        return (minWidth <= 0 || x < minWidth) && (minHeight <= 0 || y < minHeight);
    }
}
