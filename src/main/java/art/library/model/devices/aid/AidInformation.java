package art.library.model.devices.aid;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.aid.information.AidInformationCitilog;

/**
 * Static data of an automatic incident detector (AID): its kind and, for Citilog detectors,
 * their connection and lanes.
 */
public class AidInformation extends DeviceInformation {

    public static final int TYPE_CITILOG = 0;

    /**
     * DeviceInformation.getType reads this field by name as text, giving "0" for TYPE_CITILOG.
     */
    public int type = TYPE_CITILOG;
    /** Polling period in milliseconds. */
    public int polling;
    public AidInformationCitilog citilog;

    public AidInformation() {
    }
}
