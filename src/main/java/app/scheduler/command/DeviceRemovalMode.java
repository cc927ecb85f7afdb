package app.scheduler.command;

import app.scheduler.protocol.Protocol;

import java.io.IOException;
import timber.log.Timber;

public enum DeviceRemovalMode implements Command<Boolean> {
    ALL_EXCEPT_CONNECTED("X010000"),
    ALL_INCLUDING_CONNECTED("X010001");


    private final String command;

    DeviceRemovalMode(String command) {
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
            Timber.d("DEBUG - DeviceRemoval: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - DeviceRemoval: Command " + this.command + " was answered with a error");
            throw new IOException("Command " + this.command + " was answered with a error");
        } else {
            Timber.d("DEBUG - DeviceRemoval: Expected a answer to " + this.command + " but got " + command);
            throw new IOException("Expected a answer to " + this.command + " but got " + command);
        }
    }
}
