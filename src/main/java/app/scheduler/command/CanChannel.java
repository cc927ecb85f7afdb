package app.scheduler.command;

import app.scheduler.protocol.Protocol;

import java.io.IOException;
import timber.log.Timber;

/**
 * Open or Close the CAN Channel
 */
public enum CanChannel implements Command<Boolean> {
    OPEN("O"),
    CLOSE("C");

    private final String command;

    CanChannel(String command) {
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
            Timber.d("DEBUG - CANChannel: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - CANChannel: Command " + this.command + " was answered with a error");
            throw new IOException("Command " + this.command + " was answered with a error");
        } else {
            Timber.d("DEBUG - CANChannel: Expected a answer to " + this.command + " but got " + command);
            throw new IOException("Expected a answer to " + this.command + " but got " + command);
        }
    }
}
