import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An animation advances by frame time, loops or finishes. Compiled once MediaManager is (it needs
 * Engine, which another branch brings): see the pom's testExcludes.
 */
public class MediaManagerTest {

    /** Animation 0: frames of 2, 1 and 3 ticks (100, 50, 150 ms). */
    static MediaManager player() throws Exception {
        SpriteSheet sheet = Sheets.make(new int[][] {{8, 8, 0, 0}, {8, 8, 0, 0}, {8, 8, 0, 0}},
                new int[][][] {{{0, 2, 0, 0}, {1, 1, 0, 0}, {2, 3, 0, 0}}});
        return new MediaManager(sheet, 0, 0);
    }

    @Test
    public void advancesByFrameTimeAndLoops() throws Exception {
        MediaManager m = player();
        m.setAnimation(0, -1);
        m.update(99);
        assertEquals(0, m.getSubFrame());
        m.update(1);
        assertEquals(1, m.getSubFrame());
        m.update(50);
        assertEquals(2, m.getCurrentFrame());
        m.update(150 + 100);
        assertEquals(1, m.getSubFrame());
        assertFalse(m.isFinished());
    }

    @Test
    public void finishesAfterItsLoops() throws Exception {
        MediaManager m = player();
        m.setAnimation(0, 2);
        m.update(299);
        assertFalse(m.isFinished());
        m.update(1 + 299);
        assertFalse(m.isFinished());
        m.update(1);
        assertTrue(m.isFinished());
        assertEquals(2, m.getSubFrame());
    }
}
