package app.scheduler.command;

import bluetooth.link.LinkController;
import tpms.sdk.bluetooth.link.bus.CanIdentifier;
import app.scheduler.protocol.Protocol;

import java.io.IOException;
import timber.log.Timber;

public class SoftwareVersionRequest implements Command<Boolean> {

    private static final String commandSuffix;

    static {
        CanIdentifier slot = LinkController.canIdFF07;
        commandSuffix = (slot.prefix + slot.pgn + "F1").toUpperCase();
    }


    @Override
    public Boolean parse(String command, String data) throws IOException {
        if (command.equals(Protocol.okAnswer())) {
            Timber.d("DEBUG - ECUSupplierSWVersionRequest: %s", true);
            return true;
        } else if (command.equals("\u0007")) {
            String theCommand = toCommand();
            Timber.d("DEBUG - ECUSupplierSWVersionRequest: Command " + theCommand + " was answered with a error");
            throw new IOException("Command " + theCommand + " was answered with a error");
        } else {
            String theCommand = toCommand();
            Timber.d("DEBUG - ECUSupplierSWVersionRequest: Expected a answer to " + theCommand + " but got " + command);
            throw new IOException("Expected a answer to " + theCommand + " but got " + command);
        }
    }

    @Override
    public String toCommand() {
        return CanIdFormat.CAN_29BIT.getCommand() + commandSuffix;
    }

    @Override
    public String toData() {
        StringBuilder buffer = new StringBuilder(toCommand());
        buffer.append("8");
        buffer.append("02"); //Fixed Value
        buffer.append("1A");
        buffer.append("95");
        while (buffer.length() < 26) {      // if the length of the data is < 26, just append 0 (fill right blank places with 0)
            buffer.append("0");
        }
        return buffer.toString();
    }

}
