package art.library.model.devices.vms.rotapanel;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.rotapanel.information.VMSRotapanelInformationConnection;

/**
 * Static data of a rotapanel: how often its server reads it and how it reaches it.
 */
public class VmsRotapanelInformation extends DeviceInformation {

    /** Seconds between two readings of the rotapanel by its server. */
    public int polling;
    /**
     * Address, port, timeout and slave number used to reach the rotapanel; null until set.
     */
    public VMSRotapanelInformationConnection connection;

    public VmsRotapanelInformation() {
    }
}
