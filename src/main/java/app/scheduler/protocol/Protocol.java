/*
 * Holds the dongle's answer helpers in a class that cannot be instantiated; okAnswer returns the
 * same fixed string on every call.
 */
package app.scheduler.protocol;

/**
 * The dongle's answers. A command that is carried out is answered with an empty line (just CR);
 * one that fails with BEL.
 */
public final class Protocol {

    private Protocol() {
    }

    /**
     * The command part (first character) of a success answer.
     */
    public static String okAnswer() {
        return "";
    }
}
