package art.library.model.devices.colors.area;

import art.library.model.devices.Device;

/**
 * A traffic-light area: a network of junctions (subcontrollers of M controllers) grouped in
 * subareas and routes and run by strategies.
 */
public class Area extends Device {

    public Area() {
        super();
    }

    /**
     * Each getter casts the inherited field, and throws ClassCastException if it holds another
     * type.
     */
    @Override
    public AreaInformation getDeviceInformation() {
        return (AreaInformation) information;
    }

    @Override
    public AreaConfiguration getDeviceConfiguration() {
        return (AreaConfiguration) configuration;
    }

    @Override
    public AreaStatus getDeviceStatus() {
        return (AreaStatus) status;
    }
}
