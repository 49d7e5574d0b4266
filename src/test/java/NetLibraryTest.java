/*
 * Checks the parts of the online code that need no server: a packet reads back what was written,
 * MD5 gives the standard hex digest, and a request to a port with no listener ends failed.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

/** The pieces of the online services and the billing that work without a server. */
public class NetLibraryTest {

    @Test
    public void aPacketReadsBackWhatWasWritten() {
        PacketBuffer out = new PacketBuffer();
        out.writeHeader(7);
        out.writeShort((short) -2);
        out.writeString("dragon");
        out.writeString("egg", true);
        out.writeInt(0x01020304);
        out.writeLength();
        byte[] packet = out.takeBytes();
        // writeLength puts the count of the bytes after the first two into those two bytes, high
        // byte first; for a 40-byte packet they are 0x00 and 0x26.
        assertEquals(packet.length - 2, ((packet[0] & 0xff) << 8) | (packet[1] & 0xff));

        PacketBuffer in = new PacketBuffer();
        in.loadBytes(packet);
        in.setPosition(0);
        assertEquals(1, in.readByte());
        assertEquals(2, in.readByte());
        assertEquals(7, in.readInt());
        assertEquals(-2, in.readShort());
        assertEquals("dragon", in.getString());
        assertEquals("egg", in.readString(true));
        assertEquals(0x01020304, in.readInt());
    }

    @Test
    public void md5SignsAsTheBillingServiceChecks() throws Exception {
        MathUtil.md5Init();
        MathUtil.md5Update("The quick brown fox jumps over the lazy dog", "iso-8859-1");
        // This is the well-known MD5 of this sentence, written as lowercase hex.
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", MathUtil.md5Digest());
        // md5Init resets the state, so the next digest carries nothing of the sentence.
        MathUtil.md5Init();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MathUtil.md5Digest());
    }

    @Test(timeout = 10000)
    public void aRequestThatCannotConnectEndsFailed() throws Exception {
        // Port 0 asks the system for a free port; closing the socket leaves that port with nothing
        // listening, so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        HttpRequest request = new HttpRequest(false);
        request.startRequest("http://127.0.0.1:" + port + "/status", "id=1", HttpRequest.METHOD_GET);
        // The request runs on its own thread; the test's timeout stops this wait if it never ends.
        while (request.isBusy()) {
            Thread.sleep(10);
        }
        assertTrue(request.failed);
        assertNotNull(request.exception);
        assertNull(request.responseText);
    }
}
