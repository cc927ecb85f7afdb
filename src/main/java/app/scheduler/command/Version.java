package app.scheduler.command;

import java.io.IOException;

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
            l.a.a.a("DEBUG - Version: %s", data);
            return data;
        } else if (command.equals("\u0007")) {
            l.a.a.a("DEBUG - Version: Error sending " + this.command);
            throw new IOException("Error sending " + this.command);
        } else {
            l.a.a.a("DEBUG - Version: Waited for an answer to " + this.command + " but got a " + command + " message");
            throw new IOException("Waited for an answer to " + this.command + " but got a " + command + " message");
        }
    }
}
