package art.library.model.devices.sos.commands;

/**
 * Text spoken by an SOS post. Valid priorities are 0, 16, 32, 64, 128 and 256, each double the
 * last.
 */
public class SosCommandSpeech {

    /** 0 none, else a power of two from 16 (low) to 256 (maximum). */
    public int priority;
    public boolean mono;
    public boolean bit8;
    public int khz;
    public int volume;
    /** -10 to 10. */
    public int rate;
    /** -10 to 10. */
    public int pause;
    public int loops;
    public int delay;
    public String language;
    public String text;

    public SosCommandSpeech() {
    }
}
