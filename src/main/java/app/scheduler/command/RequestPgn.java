package app.scheduler.command;

import tpms.sdk.bluetooth.link.bus.CanIdentifier;
import app.scheduler.protocol.Protocol;

import java.io.IOException;
import timber.log.Timber;

public class RequestPgn implements Command<Boolean> {

    private final CanIdentifier identifier;


    public RequestPgn(CanIdentifier identifier) {
        this.identifier = identifier;
    }

    @Override
    public Boolean parse(String command, String data) throws IOException {
        if (command.equals(Protocol.okAnswer())) {
            Timber.d("DEBUG - RequestPGN: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - RequestPGN: Command T18EAFF77 was answered with a error");
            throw new IOException("Command T18EAFF77 was answered with a error");
        } else {
            Timber.d("DEBUG - RequestPGN: Expected a answer to T18EAFF77 but got " + command);
            throw new IOException("Expected a answer to T18EAFF77 but got " + command);
        }
    }

    @Override
    public String toCommand() {
        byte[] pgnBytes = okio.ByteString.decodeHex(identifier.pgn).toByteArray();
        okio.ByteString pgnLittleEndian = okio.ByteString.of(pgnBytes[1], pgnBytes[0]);

        return "T18EAFF77"
                + "3"
                + pgnLittleEndian.hex().toUpperCase() //PGN
                + "00";
    }

    @Override
    public String toData() {
        return toCommand();
    }
}
