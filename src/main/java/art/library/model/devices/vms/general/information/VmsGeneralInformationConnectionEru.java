package art.library.model.devices.vms.general.information;

/**
 * A sign reached through a remote unit (ERU): the unit's address, port and timeout in
 * milliseconds, the unit's identifier and the sign's number on it.
 */
public class VmsGeneralInformationConnectionEru {

    public String address;
    public int port;
    /**
     * Milliseconds, not the minutes used by sign timeouts.
     */
    public int timeout;
    public String eru;
    public int vmsNumber;

    public VmsGeneralInformationConnectionEru() {
    }
}
