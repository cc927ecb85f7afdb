/*
 * Used as the key in DecoderRegistry, which joins prefix and pgn, uppercases them and matches them
 * against the first three bytes of a frame's id. So prefix needs two hex digits and pgn four.
 */
package tpms.sdk.bluetooth.link.bus;

/**
 * A 29-bit J1939 identifier without its source address: the priority byte ("18", "1C") and the PGN
 * (four hex digits, e.g. "FEF4"). The controller's source address follows them on the bus.
 */
public class CanIdentifier {

    public final String prefix;
    public final String pgn;

    public CanIdentifier(String prefix, String pgn) {
        this.prefix = prefix;
        this.pgn = pgn;
    }
}
