package app.scheduler.command;

import app.can.CanId;
import app.scheduler.protocol.Protocol;

import java.io.IOException;

public class RequestPgn implements Command<Boolean> {

    private final CanId identifier;


    public RequestPgn(CanId identifier) {
        this.identifier = identifier;
    }

    @Override
    public Boolean parse(String command, String data) throws IOException {
        if (command.equals(Protocol.okAnswer())) {
            l.a.a.a("DEBUG - RequestPGN: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            l.a.a.a("DEBUG - RequestPGN: Command T18EAFF77 was answered with a error");
            throw new IOException("Command T18EAFF77 was answered with a error");
        } else {
            l.a.a.a("DEBUG - RequestPGN: Expected a answer to T18EAFF77 but got " + command);
            throw new IOException("Expected a answer to T18EAFF77 but got " + command);
        }
    }

    @Override
    public String toCommand() {
        byte[] logicalBytes = j.h_2.l(identifier.pgn).J();
        j.h_2 doubleByteLogicalValue = j.h_2.y(logicalBytes[1], logicalBytes[0]);

        return "T18EAFF77"
                + "3"
                + doubleByteLogicalValue.v().toUpperCase() //PGN
                + "00";
    }

    @Override
    public String toData() {
        return toCommand();
    }
}
