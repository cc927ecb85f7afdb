package app.scheduler.command;

import app.scheduler.protocol.Protocol;

import java.io.IOException;
import timber.log.Timber;

public enum EncapsulationMode implements Command<Boolean> {
    DISABLE("X300"),
    ENABLE("X301");


    private final String command;

    EncapsulationMode(String command) {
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
            Timber.d("DEBUG - EncapsulationMode: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - EncapsulationMode: Command " + this.command + " was answered with a error");
            throw new IOException("Command " + this.command + " was answered with a error");
        } else {
            Timber.d("DEBUG - EncapsulationMode: Expected a answer to " + this.command + " but got " + command);
            throw new IOException("Expected a answer to " + this.command + " but got " + command);
        }
    }
}
