package art.library.model.devices.sos.commands;

public class SosCommandMessagesTest {

    /**
     * Destination the message test's audio is sent to.
     */
    public String audioDestinationIp;
    public int audioDestinationPort;
    /** 0 stop, 1 out of service, 2 received call. */
    public int type;

    public SosCommandMessagesTest() {
    }
}
