/*
 * Tests wrapText with a font sheet whose single frame is 6 px wide. The result holds the line
 * count at index 0, then for line i its end index at 2i - 1 and its width in pixels at 2i. line
 * takes the text between the previous line's end and this line's end and trims it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A font sheet wraps text into lines that fit a width (no Graphics needed). */
public class SpriteSheetTest {

    /** Every character is frame 0, 6 px wide. */
    static SpriteSheet font() throws Exception {
        return Sheets.make(new int[][] {{6, 10, 0, 0}}, new int[0][][]);
    }

    static String line(String text, short[] lines, int i) {
        // The first line starts at 0, and each later line starts where the line before it ended.
        int from = i == 1 ? 0 : lines[2 * i - 3];
        return text.substring(from, lines[2 * i - 1]).trim();
    }

    @Test
    public void wrapsAtSpacesWithinTheWidth() throws Exception {
        String text = "aaa bbb ccc dd";
        short[] lines = font().wrapText(text, 45, 100);
        assertEquals(2, lines[0]);
        assertEquals("aaa bbb", line(text, lines, 1));
        // The 7 characters of "aaa bbb" at 6 px give 42, within 45. Adding " ccc" would pass 45,
        // so the wrap falls at the space.
        assertEquals(42, lines[2]);
        assertEquals("ccc dd", line(text, lines, 2));
        // "ccc dd" has 6 characters: 6 * 6 = 36 px.
        assertEquals(36, lines[4]);
    }

    @Test
    public void cutsAWordWiderThanTheWidthAndBreaksAtNewlines() throws Exception {
        String text = "abcdefgh\nij";
        short[] lines = font().wrapText(text, 30, 100);
        assertEquals(3, lines[0]);
        // Five characters fill 30 px exactly, so the 8-letter word is cut after "abcde". The
        // newline then starts the third line.
        assertEquals("abcde", line(text, lines, 1));
        assertEquals("fgh", line(text, lines, 2));
        assertEquals("ij", line(text, lines, 3));
    }
}
