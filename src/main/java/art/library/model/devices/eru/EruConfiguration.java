package art.library.model.devices.eru;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.eru.configuration.EruConfigurationDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of a remote unit: the devices connected to it.
 */
public class EruConfiguration extends DeviceConfiguration {

    /**
     * Starts empty rather than null. Each entry's type code says which of its parts holds the
     * settings.
     */
    public List<EruConfigurationDevice> ldevices = new ArrayList<>();

    public EruConfiguration() {
    }
}
