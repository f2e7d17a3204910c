package art.library.model.devices.eru;

import art.library.model.devices.Device;

/**
 * A remote unit. The getters cast the inherited parts, so a part of any other type throws
 * ClassCastException.
 */
public class Eru extends Device {

    public Eru() {
        super();
    }

    @Override
    public EruInformation getDeviceInformation() {
        return (EruInformation) information;
    }

    @Override
    public EruConfiguration getDeviceConfiguration() {
        return (EruConfiguration) configuration;
    }

    @Override
    public EruStatus getDeviceStatus() {
        return (EruStatus) status;
    }
}
