package art.library.model.devices.sos.commands;

public class SosCommandAudioTest {

    /**
     * Destination the test audio is sent to.
     */
    public String audioDestinationIp;
    public int audioDestinationPort;
    /** 0 voice mic, 1 voice noise mic. */
    public int type;

    public SosCommandAudioTest() {
    }
}
