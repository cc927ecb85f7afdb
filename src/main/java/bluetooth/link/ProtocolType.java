/*
 * Holds the lower-case hex PGN text of LinkController's canIdFDC5 entry as a constant. Locale.ROOT
 * keeps the lower-casing independent of the device locale.
 */
package bluetooth.link;

import java.util.Locale;

/**
 * Multi-packet payloads by the PGN that announces them, as VersionInfoDecoder writes it (hex,
 * lower case).
 */
public final class ProtocolType {

    /**
     * The controller's identification (PGN FDC5), '*'-separated text.
     */
    public static final String CPC = LinkController.canIdFDC5.pgn.toLowerCase(Locale.ROOT);

    private ProtocolType() {
    }
}
