package art.library.model.devices.cctv.mura.information;

/**
 * A display mode of the videowall outputs.
 */
public class MuraInformationOutputMode {

    public int number;
    public int width;
    public int height;
    /** Hertz. */
    public int frequency;

    public MuraInformationOutputMode() {
    }

    /**
     * The mode as text, e.g. "1920 x 1080 60 Hz".
     */
    public String getText() {
        // Plain concatenation, so an unset mode reads "0 x 0 0 Hz".
        return width + " x " + height + " " + frequency + " Hz";
    }
}
