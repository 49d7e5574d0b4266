/**
 * Packs and unpacks big-endian binary messages in one reusable byte array. When sending, writes
 * start after a two-byte header slot, writeLength stores the body size there and fixes the limit,
 * and takeBytes copies out the message and resets for the next one. When receiving, loadBytes
 * copies a whole message in and reading starts at offset 0, so the length prefix is read as
 * ordinary data. Reads that would pass the limit return 0 or null instead of throwing, and writes
 * must stay within the array, which holds 2048 bytes unless loadBytes has grown it.
 */
public class PacketBuffer {
    public static final int BUFFER_SIZE = 2048;
    private static final int HEADER_SIZE = 2;
    private int position;
    private int limit = 0;
    private byte[] data;

    public PacketBuffer() {
        // Leaves bytes 0 and 1 free for the length that writeLength fills in later.
        position = HEADER_SIZE;
        data = new byte[BUFFER_SIZE];
    }

    public void writeHeader(int kind) {
        final byte now = (byte) 0x01;
        // Together with the int below, this puts six bytes at the current position: 0x01, 0x02,
        // then the four-byte kind.
        writeByte(now);
        final byte p = (byte) 0x02;
        writeByte(p);
        writeInt(kind);
    }

    public void setPosition(int offset) {
        // Offsets are counted from the end of the header, so setPosition(0) sets position to 2.
        position = HEADER_SIZE + offset;
    }

    public void writeByte(byte b) {
        data[position++] = b;
    }

    public byte readByte() {
        // At or past the limit this returns 0 without moving. Because limit is 0 after
        // construction and after takeBytes, every read returns 0 until loadBytes is called.
        if (position >= limit) {
            return 0;
        }

        return data[position++];
    }

    public void writeShort(short s) {
        data[position++] = (byte) ((s & 0xFF00) >> 8);
        data[position++] = (byte) (s & 0x00FF);
    }

    public short readShort() {
        if (position > limit - 2) {
            return 0;
        }

        short s = 0;
        // Each byte is masked to 0–255 before shifting so its sign bit does not spread into the
        // high bits; bytes 0x12 and 0x34 give 0x1234.
        s |= (data[position++] & 0xFF) << 8;
        s |= (data[position++] & 0xFF);
        return s;
    }

    public void writeInt(int i) {
        data[position++] = (byte) ((i & 0xFF000000) >> 24);
        data[position++] = (byte) ((i & 0x00FF0000) >> 16);
        data[position++] = (byte) ((i & 0x0000FF00) >> 8);
        data[position++] = (byte) (i & 0x000000FF);
    }

    public int getInt() {
        // Four bytes must remain: with limit 10, a read at position 6 goes ahead because 6 > 6 is
        // false, while a read at position 7 returns 0.
        if (position > limit - 4) {
            return 0;
        }

        int i = 0;
        i |= (data[position++] & 0xFF) << 24;
        i |= (data[position++] & 0xFF) << 16;
        i |= (data[position++] & 0xFF) << 8;
        i |= (data[position++] & 0xFF);
        return i;
    }

    public void writeString(String s) {
        writeString(s, false);
    }

    public void writeString(String s, boolean intLen) {
        if (s == null || s.length() <= 0) {
            if (intLen) {
                writeInt(0);
            } else {
                writeShort((short) 0);
            }
            return;
        }

        final byte[] encoded = s.getBytes();
        // The stored count is in bytes rather than characters, because multi-byte characters make
        // the two differ. The count is cast to short even when it is written with an int prefix.
        final short len = (short) encoded.length;
        if (intLen) {
            writeInt(len);
        } else {
            writeShort(len);
        }

        System.arraycopy(encoded, 0, data, position, len);
        position += len;
    }

    public String getString() {
        return readString(false);
    }

    public String readString(boolean intLen) {
        int len;
        if (intLen) {
            len = getInt();
        } else {
            len = readShort();
        }

        // Null comes back for a zero or negative length and when fewer than len bytes remain, so
        // both the null and the empty inputs of writeString read back as null.
        if (len > 0 && position <= limit - len) {
            byte[] text = new byte[len];
            System.arraycopy(data, position, text, 0, len);
            position += len;
            return new String(text);
        }

        return null;
    }

    public byte[] getBytes(int type) {
        final short len = readShort();
        if (len > 0 && position <= limit - len) {

            byte[] bytes = new byte[len];
            // At most type bytes are copied into the len-sized array and the rest stay zero, but
            // position still skips all len bytes; for example, len 10 and type 4 copies 4 bytes
            // and advances by 10.
            final int count = Math.max(0, Math.min(type, len));
            System.arraycopy(data, position, bytes, 0, count);
            position += len;

            return bytes;
        }

        return null;
    }

    public byte[] getBytes() {
        final short len = readShort();
        if (len > 0 && position <= limit - len) {
            byte[] bytes = new byte[len];

            System.arraycopy(data, position, bytes, 0, len);
            position += len;

            return bytes;
        }

        return null;
    }

    public void loadBytes(byte[] bytes) {
        // Replaces the contents with a received message: limit becomes its length and reading
        // starts at 0, and the array is grown when the message is longer than it.
        limit = bytes.length;
        position = 0;
        if (limit > data.length) {
            data = new byte[limit];
        }
        System.arraycopy(bytes, 0, data, 0, limit);
    }

    public void writeLength() {

        // Subtraction binds tighter than &, so the mask applies to limit − 2. For example, a
        // 6-byte body gives limit 8 and header bytes 0x00 0x06.
        limit = position;

        data[0] = (byte) ((limit - HEADER_SIZE & 0xFF00) >> 8);
        data[1] = (byte) (limit - HEADER_SIZE & 0xFF);
    }

    public int getLimit() {
        return limit;
    }

    public byte[] takeBytes() {
        // Must follow writeLength, because limit sets the copy size. Afterwards the buffer is
        // ready to write the next message from offset 2.
        byte[] bytes = new byte[limit];

        System.arraycopy(data, 0, bytes, 0, limit);

        position = HEADER_SIZE;
        limit = 0;

        return bytes;
    }

    public int readInt() {
        return getInt();
    }

}
