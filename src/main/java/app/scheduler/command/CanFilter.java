package app.scheduler.command;

import app.can.CanId;
import app.scheduler.protocol.Protocol;

import java.io.IOException;
import java.util.Set;

public class CanFilter implements Command<Boolean> {


    private final Set<CanId> removalModes;
    private final CanIdFormat format;


    public CanFilter(CanIdFormat format, Set<CanId> removalModes) {
        this.removalModes = removalModes;
        this.format = format;
    }

    @Override
    public Boolean parse(String command, String data) throws IOException {
        if (command.equals(Protocol.okAnswer())) {
            l.a.a.a("DEBUG - Filter: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            l.a.a.a("DEBUG - Filter: Command F was answered with a error");
            throw new IOException("Command F was answered with a error");
        } else {
            l.a.a.a("DEBUG - Filter: Expected a answer to F but got " + command);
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
            for (CanId removalMode : removalModes) {
                theCommand.append(removalMode.prefix.toUpperCase());
                theCommand.append(removalMode.pgn.toUpperCase());
                theCommand.append("33");
            }
        }
        return theCommand.toString();
    }
}
