package art.library.model.devices.colors.area;

import art.library.model.devices.DeviceInformation;

/**
 * Information of an area.
 */
public class AreaInformation extends DeviceInformation {

    /**
     * Descriptive text fields of the area. All start null until set.
     */
    public String direction;
    public String municipality;
    public String maintainer;
    /** Polling period of the area, seconds. */
    public int polling;

    public AreaInformation() {
    }
}
