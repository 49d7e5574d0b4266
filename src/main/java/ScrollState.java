/**
 * Tracks a scroll position over a grid of equally sized cells and clamps it to the content.
 * Orientation 0 fills rows of columnCount cells that grow downward, while other orientations grow
 * sideways. Offsets stay at or below 0, and cell positions are computed by adding the offset to
 * each cell's grid slot.
 */
final class ScrollState {

    private int contentSize;
    private int cellWidth;
    private int cellHeight;
    private int columnCount;
    boolean lockX;
    private boolean lockY;

    int offsetX;
    private int offsetY;
    private int lastOffsetX;
    private int lastOffsetY;

    private int decayFactor;
    private int momentumX;
    private int momentumY;

    private int orientation;

    public ScrollState() {
        contentSize = 0;
        lockX = false;
        lockY = false;

        offsetX = 0;
        offsetY = 0;

        decayFactor = 2;
        momentumX = 0;
        momentumY = 0;

        columnCount = 0;
        cellWidth = 0;
        cellHeight = 0;
        orientation = 0;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int getContentSize() {
        return contentSize;
    }

    public final void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    /**
     * columnCount is 0 until this sets it to 1, and getContentExtent, scrollBy, getMaxOffsetX and
     * the cell getters divide by it, so this must be called first.
     */
    public final void collapseColumns() {
        columnCount = 1;
    }

    public static void onEnter() {
    }

    public static void onExit() {
    }

    public final void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public final void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public final void setLockX(boolean lockX) {
        this.lockX = lockX;
    }

    public final void setLockY(boolean lockY) {
        this.lockY = lockY;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final int getCellWidth() {
        return cellWidth;
    }

    public final int getCellHeight() {
        return cellHeight;
    }

    public final int getContentExtent() {
        if (orientation == 0) {
            // Rounds the row count up: 10 items in 3 columns need 4 rows, giving 4 × cellHeight.
            return cellHeight * ((contentSize + columnCount - 1) / columnCount);
        }
        return cellHeight * columnCount;
    }

    public final void step() {
        int velX = 0;
        int velY = 0;

        // momentum decays by a factor of (decayFactor - 1) / decayFactor each step
        if (momentumX != 0) {
            // Integer division truncates: with decayFactor 2, a momentum of 9 becomes 4, 2, 1 and
            // then 0, which stops it.
            momentumX = momentumX * (decayFactor - 1) / decayFactor;
            velX = momentumX;
        }
        if (momentumY != 0) {
            momentumY = momentumY * (decayFactor - 1) / decayFactor;
            velY = momentumY;
        }

        scrollBy(velX, velY);
        // moved is static, so it reflects the most recent step of any instance.
        moved = lastOffsetX != offsetX || lastOffsetY != offsetY;
        lastOffsetX = offsetX;
        lastOffsetY = offsetY;
    }

    public final void reset() {
        offsetX = 0;
        offsetY = 0;
        moved = false;

        momentumX = 0;
        momentumY = 0;
    }

    public final void scrollBy(int dx, int dy) {
        int appliedX = 0;
        int appliedY = 0;

        if (!lockX) {
            appliedX = dx;
        }
        if (!lockY) {
            appliedY = dy;
        }

        offsetX += appliedX;
        offsetY += appliedY;

        int minOffsetY;
        if (orientation == 0) {
            // Example for orientation 0: 10 items, 1 column and cellHeight 20 give a minimum of
            // -180, which keeps the last row reachable at the top.
            minOffsetY = -cellHeight * (Math.max(0, -1 + contentSize) / columnCount);
        } else {
            minOffsetY = -cellHeight * (-1 + columnCount);
        }

        if (offsetY > 0) {
            offsetY = 0;
        } else if (offsetY < minOffsetY) {
            offsetY = minOffsetY;
        }

        int minOffsetX;
        if (orientation == 0) {
            minOffsetX = -cellWidth * (-1 + columnCount);
        } else {
            minOffsetX = -cellWidth * (Math.max(0, -1 + contentSize) / columnCount);
        }

        // The early return is safe because 0 is never below minOffsetX when the cell sizes and
        // counts are not negative.
        if (offsetX > 0) {
            offsetX = 0;
            return;
        }

        if (offsetX < minOffsetX) {
            offsetX = minOffsetX;
        }
    }

    public final int getMaxOffsetX() {
        return cellWidth * (Math.max(0, contentSize - 1) / columnCount);
    }

    /**
     * Example for orientation 0: with 3 columns and cellWidth 50, index 7 sits in column 1 at x 50
     * + offsetX, and getCellY puts it in row 2.
     */
    public final int getCellX(int index) {
        if (orientation == 0) {
            return (index % columnCount) * cellWidth + offsetX;
        }
        return (index / columnCount) * cellWidth + offsetX;
    }

    public final int getCellY(int index) {
        if (orientation == 0) {
            return (index / columnCount) * cellHeight + offsetY;
        }
        return (index % columnCount) * cellHeight + offsetY;
    }

    public static int activeId = -1;
    static boolean moved = false;
}
