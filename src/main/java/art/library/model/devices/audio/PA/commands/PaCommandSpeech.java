package art.library.model.devices.audio.PA.commands;

/**
 * A text spoken by a public address system.
 */
public class PaCommandSpeech {

    public int channel;
    public String language;
    public String text;
    /** 0 to 1024. */
    public int priority;
    /**
     * mono, bit8 and khz together describe the audio format of the spoken text.
     */
    public boolean mono;
    public boolean bit8;
    public int khz;
    public int volume;
    /** -10 to 10. */
    public int rate;
    /** Repetitions, 0 loops for ever. */
    public int loops;
    public int delay;

    public PaCommandSpeech() {
    }
}
