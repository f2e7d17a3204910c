package art.library.model.devices.traveltime.section;

import art.library.model.devices.Device;

/**
 * A travel-time section as a device. It has information, configuration, status and realtime, and
 * SectionCommands adds no fields.
 */
public class Section extends Device {

    public Section() {
        super();
    }

    @Override
    public SectionInformation getDeviceInformation() {
        return (SectionInformation) information;
    }

    @Override
    public SectionConfiguration getDeviceConfiguration() {
        return (SectionConfiguration) configuration;
    }

    @Override
    public SectionStatus getDeviceStatus() {
        return (SectionStatus) status;
    }

    @Override
    public SectionRealtime getDeviceRealtime() {
        return (SectionRealtime) realtime;
    }

    /**
     * SectionCommands has no fields of its own, so this returns an empty command object.
     */
    @Override
    public SectionCommands getDeviceCommandsEmpty() {
        return new SectionCommands();
    }
}
