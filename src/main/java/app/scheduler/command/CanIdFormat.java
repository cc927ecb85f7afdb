/*
 * Maps CAN identifier widths to their command letters: T for 29-bit, t for 11-bit.
 */
package app.scheduler.command;

public enum CanIdFormat {
    CAN_29BIT("T"),
    CAN_11BIT("t");

    private final String command;

    CanIdFormat(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
