package art.library.model.devices.vms.banner;

import art.library.model.devices.Device;

/**
 * An electronic banner (rótulo electrónico): a text sign with effects, run by its own schedule
 * (automatic) or by the operator (manual), that may have shutters opened and closed through a
 * Teltonika unit.
 */
public class Banner extends Device {

    public Banner() {
        super();
    }

    /**
     * The casts below are unchecked: a null field gives null, and a field of another class throws
     * ClassCastException.
     */
    @Override
    public BannerInformation getDeviceInformation() {
        return (BannerInformation) information;
    }

    @Override
    public BannerConfiguration getDeviceConfiguration() {
        return (BannerConfiguration) configuration;
    }

    @Override
    public BannerStatus getDeviceStatus() {
        return (BannerStatus) status;
    }

    /** New, empty commands addressed to this device (its server finds the device by them). */
    @Override
    public BannerCommands getDeviceCommandsEmpty() {
        BannerCommands commands = new BannerCommands();
        // Other fields keep their defaults, which send no mode, no shutter change and no reset.
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
