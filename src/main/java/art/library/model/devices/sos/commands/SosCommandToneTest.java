package art.library.model.devices.sos.commands;

public class SosCommandToneTest {

    /**
     * Destination the test tone's audio is sent to.
     */
    public String audioDestinationIp;
    public int audioDestinationPort;
    /** 0 stop, 1 call, 2 occupied. */
    public int type;

    public SosCommandToneTest() {
    }
}
