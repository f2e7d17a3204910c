package art.library.model.devices.traveltime.section;

import art.library.model.devices.DeviceRealtime;

/**
 * Has no fields beyond DeviceRealtime. Travel times are in SectionStatus.
 */
public class SectionRealtime extends DeviceRealtime {

    public SectionRealtime() {
    }
}
