/*
 * Checks Engine's low-level services: a pack from writePack read back entry by entry and as texts,
 * record stores kept, replaced and kept through clearStoredData, fixed-point and random at their
 * edges, and keys reaching the game only as a frame begins. recordStores runs first so RecordStore
 * works without a running emulator.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

public class EngineTest {

    /**
     * RecordStore asks MIDletBridge for the emulator's RecordStoreManager: the least that works is
     * an emulator (a proxy of the interface) that answers a MemoryRecordStoreManager.
     */
    @BeforeClass
    public static void recordStores() {
        final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
                EngineTest.class.getClassLoader(), new Class[] {MicroEmulator.class},
                new InvocationHandler() {
                    // Every call but getRecordStoreManager gets null back, so only that lookup of
                    // the emulator is answered.
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("getRecordStoreManager") ? stores : null;
                    }
                }));
    }

    /** Writes a pack in the README's format onto the test class path. */
    static void writePack(String name, byte[][] entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] n = new byte[4];
        // Layout: the entry count, then count + 1 offsets into the data, the last its total
        // length, then the entries back to back; for entries of 3, 0, 8 and 13 bytes the offsets
        // are 0, 3, 3, 11, 24.
        Engine.writeInt(n, 0, entries.length);
        out.write(n);
        int off = 0;
        for (int i = 0; i <= entries.length; i++) {
            Engine.writeInt(n, 0, off);
            out.write(n);
            off += i < entries.length ? entries[i].length : 0;
        }
        for (int i = 0; i < entries.length; i++) {
            out.write(entries[i]);
        }
        File dir = new File(EngineTest.class.getResource("/").toURI());
        FileOutputStream f = new FileOutputStream(new File(dir, name));
        f.write(out.toByteArray());
        f.close();
    }

    @Test
    public void aPackIsReadBackEntryByEntry() throws Exception {
        byte[] ints = new byte[8];
        Engine.writeInt(ints, 0, -5);
        Engine.writeInt(ints, 4, 70000);
        // A text entry: a two-byte count (2), then each string as a two-byte length and its UTF-8
        // bytes, "One" in 3 and "Téo" in 4 since é takes two.
        byte[] texts = {2, 0, 3, 0, 'O', 'n', 'e', 4, 0, 'T', (byte) 0xC3, (byte) 0xA9, 'o'};
        writePack("testpack", new byte[][] {{1, 2, 3}, {}, ints, texts});

        Engine.openResource("/testpack");
        assertArrayEquals(new byte[] {1, 2, 3}, Engine.readResource(0));
        // An empty entry gives a zero-length array, while index 4, past the four entries, gives
        // null.
        assertEquals(0, Engine.readResource(1).length);
        assertArrayEquals(new int[] {-5, 70000}, Engine.readIntArray(2));
        assertNull(Engine.readResource(4));
        Engine.closeResource();

        Engine.beginTextLoad();
        Engine.loadText("/testpack", 3);
        assertEquals(2, Engine.getTextCount());
        // Text ids are the entry index shifted left by 10 plus the position: 3072 and 3073 here.
        assertEquals("One", Engine.getTextById(3 << 10));
        assertEquals("T\u00e9o", Engine.getTextById((3 << 10) + 1));
        assertEquals("12\u00a0345\u00a0678", Engine.formatNumber(12345678, 0, "\u00a0"));
    }

    @Test
    public void aRecordStoreRoundTrips() throws Exception {
        assertNull(Engine.readRecord("Tree"));
        Engine.writeRecord("Tree", new byte[] {1, 2});
        Engine.writeRecord("Tree", new byte[] {3, 4, 5});
        assertArrayEquals(new byte[] {3, 4, 5}, Engine.readRecord("Tree"));

        Engine.setStoredVersion("/12");
        assertEquals("/12", Engine.getStoredVersion());
        // Clears the stored version but leaves the Tree record in place.
        Engine.clearStoredData();
        assertArrayEquals(new byte[] {3, 4, 5}, Engine.readRecord("Tree"));
        assertNull(Engine.getStoredVersion());
    }

    @Test
    public void fixedPointAndRandomHoldAtTheirEdges() {
        assertEquals(-1, Engine.fromFixed(-1));
        assertEquals(-300, Engine.fromFixed(Engine.toFixed(-300)));
        assertEquals(Engine.toFixed(6), Engine.fixedMul(Engine.toFixed(-2), Engine.toFixed(-3)));
        // 182 matches (256 * 256) / 360 truncated.
        assertEquals(182, Engine.fixedDiv(256, 360));
        assertEquals(Engine.toFixed(100000), Engine.fixedMul(Engine.toFixed(1000), Engine.toFixed(100)));
        boolean low = false, high = false;
        for (int i = 0; i < 2000; i++) {
            int r = Engine.random(-2, 2);
            // random(lo, hi) stays in lo <= r < hi; over 2000 draws both ends, -2 and 1, must come
            // up, and random(7, 8) can only give 7.
            assertTrue(r >= -2 && r < 2);
            low |= r == -2;
            high |= r == 1;
            assertEquals(7, Engine.random(7, 8));
        }
        assertTrue(low && high);
    }

    @Test
    public void keysArriveFrameByFrame() {
        Engine.mapKey(true, 'f', 10);
        Engine.onKeyPressed('f');
        Engine.onKeyPressed(Canvas.KEY_NUM5);
        assertFalse(Engine.isKeyPressed(10));
        Engine.beginFrame(null);
        assertTrue(Engine.isKeyPressed(10) && Engine.isKeyPressed(11) && Engine.isKeyDown(10));
        Engine.onKeyReleased('f');
        Engine.beginFrame(null);
        assertFalse(Engine.isKeyPressed(10) || Engine.isKeyDown(10));
        // After the release, index 10 reads released for that frame while 11, never released,
        // stays down.
        assertTrue(Engine.isKeyReleased(10) && Engine.isKeyDown(11));
        Engine.holdInput(10000);
        Engine.onKeyPressed('f');
        Engine.beginFrame(null);
        // While input is held, a new press is dropped and even the key still down reads up.
        assertFalse(Engine.isKeyPressed(10) || Engine.isKeyDown(11));
        // Ends the hold so later tests of this class, sharing Engine's static state, read keys
        // again.
        Engine.inputHeldUntil = 0;
    }
}
