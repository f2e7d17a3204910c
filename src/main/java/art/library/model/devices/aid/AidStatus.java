package art.library.model.devices.aid;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.aid.status.AidStatusCitilog;

/**
 * State of an incident detector; for Citilog detectors, the state of each lane.
 */
public class AidStatus extends DeviceStatus {

    /**
     * Left null by the constructor; the lane states go in its llane.
     */
    public AidStatusCitilog citilog;

    public AidStatus() {
    }
}
