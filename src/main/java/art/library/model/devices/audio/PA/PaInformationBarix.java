package art.library.model.devices.audio.PA;

/**
 * Barix audio encoder of a public address system.
 */
public class PaInformationBarix {

    public String address;
    public int port;
    public int timeout;
    /**
     * Two channel numbers are kept apart, one for public and one for private audio.
     */
    public int publicChannel;
    public int privateChannel;
    public int transmissionSleep;

    public PaInformationBarix() {
    }
}
