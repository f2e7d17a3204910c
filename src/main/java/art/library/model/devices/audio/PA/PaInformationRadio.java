package art.library.model.devices.audio.PA;

/**
 * Radio link of a public address system.
 */
public class PaInformationRadio {

    /**
     * Network endpoint of the radio link, separate from the Barix one.
     */
    public String address;
    public int port;
    public int timeout;
    /** Milliseconds. */
    public int channelSelectionTime;

    public PaInformationRadio() {
    }
}
