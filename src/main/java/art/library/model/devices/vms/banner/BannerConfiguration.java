package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceConfiguration;

/**
 * Settings of a banner.
 */
public class BannerConfiguration extends DeviceConfiguration {

    /**
     * Holds no fields of its own beyond DeviceConfiguration.
     */
    public BannerConfiguration() {
    }
}
