package app.scheduler.command;

import app.scheduler.protocol.Protocol;

import java.io.IOException;
import timber.log.Timber;

public enum BaudRate implements Command<Boolean> {
    RATE_250k("S5"),
    RATE_500k("S6");


    private final String command;

    BaudRate(String command) {
        this.command = command;
    }


    @Override
    public String toCommand() {
        return command;
    }

    @Override
    public String toData() {
        return toCommand();
    }

    @Override
    public Boolean parse(String command, String data) throws IOException {
        if (command.equals(Protocol.okAnswer())) {
            Timber.d("DEBUG - Baudrate: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - Baudrate: Command " + this.command + " was answered with a error");
            throw new IOException("Command " + this.command + " was answered with a error");
        } else {
            Timber.d("DEBUG - Baudrate: Expected a answer to " + this.command + " but got " + command);
            throw new IOException("Expected a answer to " + this.command + " but got " + command);
        }
    }
}
