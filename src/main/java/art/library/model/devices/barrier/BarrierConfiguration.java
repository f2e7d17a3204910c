package art.library.model.devices.barrier;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.barrier.configuration.BarrierConfigurationITC;

/**
 * Settings of a barrier; for ITC barriers, the inputs and outputs of its controller.
 */
public class BarrierConfiguration extends DeviceConfiguration {

    /**
     * Left null by the constructor; it is for barriers of TYPE_ITC.
     */
    public BarrierConfigurationITC itc;

    public BarrierConfiguration() {
    }
}
