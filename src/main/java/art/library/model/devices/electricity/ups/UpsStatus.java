package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.electricity.ups.status.merawex.UpsStatusMerawex;

/**
 * Status of a UPS; the part of each maker is set for UPSs of that maker.
 */
public class UpsStatus extends DeviceStatus {

    /**
     * The constructor does not create this part, so it stays null until set.
     */
    public UpsStatusMerawex merawex;

    public UpsStatus() {
    }
}
