package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusArea;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeave;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a customs terminal: whether its algorithm runs, each area's state and the times to
 * leave in force.
 */
public class CustomsStatus extends DeviceStatus {

    /**
     * Mirror the enabled and checkPlatesTicketGeneration commands, as booleans instead of -1/0/1.
     */
    public boolean enabled;
    public boolean checkPlatesTicketGeneration;
    public List<CustomsStatusArea> larea = new ArrayList<>();
    /**
     * Null on a new instance.
     */
    public CustomsStatusTimeToLeave ttl;

    public CustomsStatus() {
    }
}
