import static org.junit.Assert.*;

import org.junit.Test;

public class ListScrollTest {

    @Test
    public void aListScrollsAndStopsAtItsEnds() {
        // 10 rows of 50 in a view of 200: scrollY runs from 0 down to -300.
        ListGrid list = new ListGrid(1, 0, 0, 0, 0, 100, 200);
        list.setItemCount(10);
        list.fillItemWidths(100);
        list.fillItemHeights(50);
        list.scrollBy(0, -120);
        assertEquals(-120, list.getScrollY());
        list.scrollBy(0, -1000);
        assertEquals(-300, list.getScrollY());
        list.scrollBy(0, 5000);
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void theRowsDrawnAreTheOnesInView() {
        // Rows of 50 in a view of 200: at scroll -120, rows 2 (y -20) to 6 (y 180) show.
        ListGrid list = new ListGrid(1, 0, 0, 0, 0, 100, 200);
        list.setItemCount(10);
        list.fillItemWidths(100);
        list.fillItemHeights(50);
        assertEquals(0, list.getFirstVisible());
        assertEquals(3, list.getLastVisible());
        list.scrollBy(0, -120);
        assertEquals(2, list.getFirstVisible());
        assertEquals(6, list.getLastVisible());
    }
}
