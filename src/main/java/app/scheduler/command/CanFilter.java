package app.scheduler.command;

import tpms.sdk.bluetooth.link.bus.CanIdentifier;
import app.scheduler.protocol.Protocol;

import java.io.IOException;
import java.util.Set;
import timber.log.Timber;

public class CanFilter implements Command<Boolean> {


    private final Set<CanIdentifier> identifiers;
    private final CanIdFormat format;


    public CanFilter(CanIdFormat format, Set<CanIdentifier> identifiers) {
        this.identifiers = identifiers;
        this.format = format;
    }

    @Override
    public Boolean parse(String command, String data) throws IOException {
        if (command.equals(Protocol.okAnswer())) {
            Timber.d("DEBUG - Filter: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - Filter: Command F was answered with a error");
            throw new IOException("Command F was answered with a error");
        } else {
            Timber.d("DEBUG - Filter: Expected a answer to F but got " + command);
            throw new IOException("Expected a answer to F but got " + command);
        }
    }

    @Override
    public String toCommand() {
        return (format == CanIdFormat.CAN_29BIT) ? "F12" : "F11";
    }


    @Override
    public String toData() {
        StringBuilder theCommand = new StringBuilder(toCommand());
        if (format == CanIdFormat.CAN_29BIT) {
            for (CanIdentifier identifier : identifiers) {
                theCommand.append(identifier.prefix.toUpperCase());
                theCommand.append(identifier.pgn.toUpperCase());
                theCommand.append("33");
            }
        }
        return theCommand.toString();
    }
}
