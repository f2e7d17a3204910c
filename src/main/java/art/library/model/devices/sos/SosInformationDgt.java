package art.library.model.devices.sos;

/**
 * DGT protocol data of a SOS post.
 */
public class SosInformationDgt {

    /**
     * Says how the post is reached: transport, address, port and timeout.
     */
    public SosInformationDgtConnection connection;

    public SosInformationDgt() {
    }
}
