package art.library.model.devices.etd;

import art.library.model.devices.Device;

public class Etd extends Device {

    public Etd() {
        super();
        // The graphics are tied to this device at construction, so they can read its information
        // and status.
        graphics = new EtdGraphics(this);
    }

    @Override
    public EtdInformation getDeviceInformation() {
        return (EtdInformation) information;
    }

    @Override
    public EtdStatus getDeviceStatus() {
        return (EtdStatus) status;
    }
}
