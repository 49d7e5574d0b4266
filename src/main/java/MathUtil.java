import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.midlet.MIDlet;

/**
 * The helper that the online services and the billing call: the running MIDlet and its JAD
 * properties, MD5, base64, random strings, byte packing and the console log. MD5 and base64 are
 * written out here because CLDC has neither.
 */
public class MathUtil {

    /** The running MIDlet (GloftPDMP.instance); the game sets it when it starts. */
    public static MIDlet appMidlet;
    /** Told by Federation of every request that completed or failed. */
    public static FederationListener federationListener;
    /** HTTP requests started since the game began. */
    public static int httpRequests;

    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String HEX = "0123456789abcdef";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static Sha1Random random;

    private static final int[] MD5_SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    private static int[] md5Sines;
    private static ByteArrayOutputStream md5Input = new ByteArrayOutputStream();

    public static String getJadProperty(String key) {
        return appMidlet.getAppProperty(key);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void onHttpRequest() {
        httpRequests++;
    }

    public static void log(String text) {
        System.out.println(text);
    }

    public static void writeError(String text) {
        System.err.println(text);
    }

    public static void printException(Exception e) {
        e.printStackTrace();
    }

    /** Logs the message when the condition does not hold; the game goes on. */
    public static void debugAssert(boolean condition, String message) {
        if (!condition) {
            log("ASSERT: " + message);
        }
    }

    /** Stores value at offset, most significant byte first. */
    public static void intToBytes(int value, byte[] out, int offset) {
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }

    public static void copyArray(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
    }

    /** Replaces every placeholder in text by value. */
    public static String replacePlaceholder(String text, String placeholder, String value) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int found;
        while ((found = text.indexOf(placeholder, start)) != -1) {
            result.append(text.substring(start, found)).append(value);
            start = found + placeholder.length();
        }
        return result.append(text.substring(start)).toString();
    }

    /** 32 random lower-case letters and digits, from the SHA-1 generator. */
    public static String generateRandomString() {
        if (random == null) {
            random = new Sha1Random();
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            result.append(RANDOM_CHARS.charAt((random.nextInt() & 0x7fffffff) % RANDOM_CHARS.length()));
        }
        return result.toString();
    }

    public static String base64Encode(byte[] data, int offset, int length) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < length; i += 3) {
            int n = Math.min(3, length - i);
            int bits = (data[offset + i] & 0xff) << 16;
            if (n > 1) {
                bits |= (data[offset + i + 1] & 0xff) << 8;
            }
            if (n > 2) {
                bits |= data[offset + i + 2] & 0xff;
            }
            for (int j = 0; j < 4; j++) {
                result.append(j <= n ? BASE64.charAt((bits >> (18 - 6 * j)) & 0x3f) : '=');
            }
        }
        return result.toString();
    }

    /** Decodes length characters of base64 from offset on; line breaks and spaces are skipped. */
    public static byte[] base64Decode(String text, int offset, int length) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int bits = 0;
        int count = 0;
        for (int i = offset; i < offset + length; i++) {
            char c = text.charAt(i);
            if (c == '=') {
                break;
            }
            int value = BASE64.indexOf(c);
            if (value == -1) {
                if (c <= ' ') {
                    continue;
                }
                throw new IOException("Not base64: " + c);
            }
            bits = (bits << 6) | value;
            count += 6;
            if (count >= 8) {
                count -= 8;
                result.write((bits >> count) & 0xff);
            }
        }
        return result.toByteArray();
    }

    /** A response the request table marks encoded comes as base64. */
    public static byte[] decodeResponse(String response) throws IOException {
        return base64Decode(response, 0, response.length());
    }

    public static void md5Init() {
        md5Input.reset();
    }

    /** Adds text in the given encoding (the platform's when null). */
    public static void md5Update(String text, String encoding) throws UnsupportedEncodingException {
        byte[] bytes = encoding == null ? text.getBytes() : text.getBytes(encoding);
        md5Input.write(bytes, 0, bytes.length);
    }

    /** The MD5 of everything added since md5Init, as 32 lower-case hex digits. */
    public static String md5Digest() {
        if (md5Sines == null) {
            md5Sines = new int[64];
            for (int i = 0; i < 64; i++) {
                md5Sines[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
            }
        }
        byte[] message = md5Input.toByteArray();
        int[] words = new int[(((message.length + 8) >> 6) + 1) << 4];
        for (int i = 0; i < message.length; i++) {
            words[i >> 2] |= (message[i] & 0xff) << ((i & 3) << 3);
        }
        words[message.length >> 2] |= 0x80 << ((message.length & 3) << 3);
        words[words.length - 2] = message.length << 3;
        words[words.length - 1] = message.length >>> 29;
        int[] hash = {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476};
        for (int block = 0; block < words.length; block += 16) {
            int a = hash[0], b = hash[1], c = hash[2], d = hash[3];
            for (int i = 0; i < 64; i++) {
                int f, g;
                if (i < 16) {
                    f = (b & c) | (~b & d);
                    g = i;
                } else if (i < 32) {
                    f = (d & b) | (~d & c);
                    g = (5 * i + 1) & 15;
                } else if (i < 48) {
                    f = b ^ c ^ d;
                    g = (3 * i + 5) & 15;
                } else {
                    f = c ^ (b | ~d);
                    g = (7 * i) & 15;
                }
                int x = a + f + md5Sines[i] + words[block + g];
                int shift = MD5_SHIFTS[((i >> 4) << 2) | (i & 3)];
                a = d;
                d = c;
                c = b;
                b += (x << shift) | (x >>> (32 - shift));
            }
            hash[0] += a;
            hash[1] += b;
            hash[2] += c;
            hash[3] += d;
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int value = (hash[i >> 2] >>> ((i & 3) << 3)) & 0xff;
            hex.append(HEX.charAt(value >> 4)).append(HEX.charAt(value & 15));
        }
        return hex.toString();
    }
}
