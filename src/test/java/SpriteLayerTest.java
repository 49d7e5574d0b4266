/*
 * Tests the layer viewport with layer 0 of SpriteLayer.init(480, 320, 48, 24). setViewport places
 * a 100x50 view, scrollTo sets which world point it shows, isVisible tests a box against that
 * view, and getDirtyRect hands out the area to redraw.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A layer's viewport clips what it draws; scrolling asks for the new view to be drawn. */
public class SpriteLayerTest {

    @Test
    public void viewportClipsWhatTheLayerDraws() {
        SpriteLayer.init(480, 320, 48, 24);
        SpriteLayer.setViewport(0, 10, 20, 100, 50);
        SpriteLayer.scrollTo(0, 200, 100);
        // world 200..300 x 100..150 shows
        assertTrue(SpriteLayer.isVisible(0, 250, 120, 10, 10));
        // The box 195..205 x 95..105 overlaps the view's top-left corner, so the overlap alone
        // makes it visible.
        assertTrue(SpriteLayer.isVisible(0, 195, 95, 10, 10));
        // x = 300 is the view's right edge, which is excluded, so a box starting there is hidden.
        // Likewise y = 150 is the bottom edge.
        assertFalse(SpriteLayer.isVisible(0, 300, 120, 10, 10));
        assertFalse(SpriteLayer.isVisible(0, 250, 150, 10, 10));
        // The box spans 150..190 and ends before the view starts at 200.
        assertFalse(SpriteLayer.isVisible(0, 150, 120, 40, 10));
    }

    @Test
    public void scrollingMarksTheNewViewForDrawing() {
        SpriteLayer.init(480, 320, 48, 24);
        SpriteLayer.setViewport(0, 0, 0, 100, 50);
        int[] r = new int[4];
        // The first read takes away whatever setViewport marked, so the next read shows only what
        // the scroll marked.
        SpriteLayer.getDirtyRect(0, r);
        SpriteLayer.scrollTo(0, 40, 30);
        SpriteLayer.getDirtyRect(0, r);
        // The scroll origin (40, 30) plus the 100x50 view gives 40, 30, 140, 80.
        assertArrayEquals(new int[] {40, 30, 140, 80}, r);
        SpriteLayer.getDirtyRect(0, r);
        // Reading again returns all zeros, so each read clears the area it reports.
        assertArrayEquals(new int[] {0, 0, 0, 0}, r);
    }
}
