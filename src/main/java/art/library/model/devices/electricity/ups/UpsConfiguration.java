package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceConfiguration;

/**
 * Configuration of a UPS; this class adds no fields to the inherited ones.
 */
public class UpsConfiguration extends DeviceConfiguration {

    public UpsConfiguration() {
    }
}
