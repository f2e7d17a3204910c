package art.library.model.devices.colors.area;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;

/**
 * Configuration of an area; the configuration in force is currentConfiguration.
 */
public class AreaConfiguration extends DeviceConfiguration {

    /**
     * Starts as an empty network, so no null check is needed after construction.
     */
    public AreaConfigurationArea currentConfiguration = new AreaConfigurationArea();

    public AreaConfiguration() {
    }
}
