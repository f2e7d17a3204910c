package art.library.model.devices.traveltime.section;

import art.library.model.devices.DeviceCommands;

/**
 * Holds nothing beyond DeviceCommands.
 */
public class SectionCommands extends DeviceCommands {

    public SectionCommands() {
    }
}
