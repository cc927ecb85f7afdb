/*
 * Static helpers that read J1939 frame fields from an okio BufferedSource, widening each unsigned
 * field into a larger Java type so it never turns negative. Each call consumes its bytes, so
 * fields must be read in frame order.
 */
package tpms.sdk.bluetooth.link.io;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSource;

/**
 * Reads the fields of a J1939 frame: single bytes unsigned, wider numbers little-endian.
 */
public final class FrameReader {

    public static final Charset CHARSET = Charset.forName("ISO-8859-1");

    private FrameReader() {
    }

    public static byte readByte(BufferedSource source) throws IOException {
        return source.readByte();
    }

    public static int readUnsignedByte(BufferedSource source) throws IOException {
        // Masking keeps the low 8 bits as a positive int, so the byte 0xFF, which Java reads as
        // -1, becomes 255.
        return source.readByte() & 0xFF;
    }

    /**
     * One unsigned byte.
     */
    public static short readShort(BufferedSource source) throws IOException {
        return (short) readUnsignedByte(source);
    }

    /**
     * Two bytes, little-endian, unsigned.
     */
    public static int readInt(BufferedSource source) throws IOException {
        return source.readShortLe() & 0xFFFF;
    }

    /**
     * Four bytes, little-endian, unsigned.
     */
    public static long readLong(BufferedSource source) throws IOException {
        // The long mask matters: the bytes FF FF FF FF give 4294967295, where an int mask would
        // leave -1.
        return source.readIntLe() & 0xFFFFFFFFL;
    }

    /**
     * The bits of the next byte.
     */
    public static BitReader readBits(BufferedSource source) throws IOException {
        return new BitReader(source.readByteArray(1));
    }
}
