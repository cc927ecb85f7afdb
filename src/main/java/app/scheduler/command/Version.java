package app.scheduler.command;

import java.io.IOException;
import timber.log.Timber;

public enum Version implements Command<String> {
    SOFTWARE("V"),
    HARDWARE("N");


    private final String command;

    Version(String command) {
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
    public String parse(String command, String data) throws IOException {
        if (this.command.equals(command)) {
            Timber.d("DEBUG - Version: %s", data);
            return data;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - Version: Error sending " + this.command);
            throw new IOException("Error sending " + this.command);
        } else {
            Timber.d("DEBUG - Version: Waited for an answer to " + this.command + " but got a " + command + " message");
            throw new IOException("Waited for an answer to " + this.command + " but got a " + command + " message");
        }
    }
}
