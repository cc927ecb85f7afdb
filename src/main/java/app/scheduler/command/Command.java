/*
 * Contract for a device command: the text to send, and parsing of its reply.
 */
package app.scheduler.command;

import java.io.IOException;

public interface Command<T> {

    String toCommand();

    String toData();

    T parse(String command, String data) throws IOException;
}
