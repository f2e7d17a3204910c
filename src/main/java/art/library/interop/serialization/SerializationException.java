package art.library.interop.serialization;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An error raised by a server (or by the exchange itself); it crosses the wire with its message
 * and the text of the server's stack trace.
 */
public class SerializationException extends Exception {

    private final String stackMessage;

    public SerializationException(String message) {
        // The cast picks the String overload; a bare null would be ambiguous with the Throwable
        // one.
        this(message, (String) null);
    }

    /**
     * Used for errors received from a server: message and stack text as sent, with no cause.
     */
    public SerializationException(String message, String stackMessage) {
        super(message);
        this.stackMessage = stackMessage;
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
        // The cause's stack is captured as text at once so it can be sent over the wire; a null
        // cause throws NullPointerException.
        StringWriter sw = new StringWriter();
        cause.printStackTrace(new PrintWriter(sw));
        this.stackMessage = sw.toString();
    }

    /**
     * The stack trace text of the original failure, or null.
     */
    public String getStackMessage() {
        return stackMessage;
    }
}
