/*
 * Keeps a bit cursor over a byte array. Seek, advance and skip move the cursor without reading,
 * and readBits reads and advances it.
 */
package tpms.sdk.bluetooth.link.io;

/**
 * Reads bit fields from bytes, most significant bit first.
 */
public class BitReader {

    private final byte[] bytes;
    private int position;

    public BitReader(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Moves to the given bit, counted from the first bit.
     */
    public void seekBits(int bit) {
        // There is no bounds check, so an out-of-range position fails only at the next read.
        position = bit;
    }

    public void advanceBits(int count) {
        position += count;
    }

    public void skipBits(int count) {
        advanceBits(count);
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, position++) {
            // Bit p sits in byte p / 8 at shift 7 - p % 8. For example, with 0xA5 (10100101),
            // readBits(3) from position 0 gives 0b101 = 5.
            int bit = (bytes[position / 8] >> (7 - position % 8)) & 1;
            // If count is above 32, only the last 32 bits read are kept.
            value = (value << 1) | bit;
        }
        return value;
    }

    public boolean readBoolean() {
        return readBits(1) == 1;
    }
}
