package art.library.model.devices.tunnel.semaphore;

import art.library.model.devices.DeviceConfiguration;

/**
 * No settings of its own beyond DeviceConfiguration.
 */
public class SemaphoreConfiguration extends DeviceConfiguration {

    public SemaphoreConfiguration() {
    }
}
