package art.library.model.devices.audio.PA.realtime;

import art.library.model.devices.audio.PA.commands.PaCommandSpeech;

/**
 * A speech in the queue of a public address system.
 */
public class PaRealtimeMessage {

    /** Identifies the message, e.g. to delete it. */
    public long number;
    /** Position in the queue. */
    public int order;
    public int seconds;
    public boolean playing;
    /**
     * The speech as it was queued, with the same fields as a speech command.
     */
    public PaCommandSpeech speech;

    public PaRealtimeMessage() {
    }
}
