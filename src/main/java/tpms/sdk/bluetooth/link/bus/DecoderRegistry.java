/*
 * Builder collects decoders keyed by prefix plus PGN, and build freezes a copy. getDecoder returns
 * one Decoder<BusMessage> that reads the header, looks up the specific decoder and wraps its
 * result.
 */
package tpms.sdk.bluetooth.link.bus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Decoders by CAN identifier. The registry's decoder reads a whole frame: the 4-byte CAN id, the
 * data length byte, then that many data bytes, which go to the decoder registered for the id.
 */
public class DecoderRegistry {

    private final Map<String, Decoder<?>> decoders;

    private DecoderRegistry(Map<String, Decoder<?>> decoders) {
        this.decoders = decoders;
    }

    /**
     * Uppercasing makes keys case-blind. okio's hex() gives lowercase, so a frame starting 18 FE
     * F4 splits into "18" and "fef4" and reaches the "18FEF4" key that register(new
     * CanIdentifier("18", "FEF4"), d) stored.
     */
    private static String key(String prefix, String pgn) {
        return (prefix + pgn).toUpperCase(Locale.ROOT);
    }

    public Decoder<BusMessage> getDecoder() {
        return new Decoder<BusMessage>() {
            @Override
            public BusMessage decode(BufferedSource byteSource) throws IOException {
                String id = byteSource.readByteString(4).hex();
                int length = byteSource.readByte() & 0xFF;
                // Only hex characters 0 to 6 form the key, so the fourth id byte is ignored and
                // any value there reaches the same decoder.
                Decoder<?> decoder = decoders.get(key(id.substring(0, 2), id.substring(2, 6)));
                if (decoder == null) {
                    // The lookup comes before the data is read, so on this path the data bytes
                    // stay unread in byteSource.
                    throw new IOException("No decoder for CAN id " + id);
                }
                Buffer data = new Buffer();
                // readFully throws EOFException if fewer than length bytes remain.
                byteSource.readFully(data, length);
                Object value = decoder.decode(data);
                return new BusMessage(value.getClass(), value);
            }
        };
    }

    public static class Builder {

        private final Map<String, Decoder<?>> decoders = new HashMap<>();

        public Builder register(CanIdentifier identifier, Decoder<?> decoder) {
            // A second registration for the same key replaces the first.
            decoders.put(key(identifier.prefix, identifier.pgn), decoder);
            return this;
        }

        public DecoderRegistry build() {
            // Because build copies the map, later register calls do not change registries already
            // built.
            return new DecoderRegistry(new HashMap<>(decoders));
        }
    }
}
