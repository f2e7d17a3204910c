package art.library.model.devices.sos;

import art.library.model.devices.Device;

public class Sos extends Device {

    public Sos() {
        super();
    }

    @Override
    public SosInformation getDeviceInformation() {
        return (SosInformation) information;
    }

    @Override
    public SosStatus getDeviceStatus() {
        return (SosStatus) status;
    }

    @Override
    public SosCommands getDeviceCommandsEmpty() {
        return new SosCommands();
    }
}
