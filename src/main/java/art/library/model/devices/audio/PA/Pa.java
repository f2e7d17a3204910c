package art.library.model.devices.audio.PA;

import art.library.model.devices.Device;

public class Pa extends Device {

    public Pa() {
        super();
    }

    @Override
    public PaInformation getDeviceInformation() {
        return (PaInformation) information;
    }

    @Override
    public PaStatus getDeviceStatus() {
        return (PaStatus) status;
    }

    @Override
    public PaRealtime getDeviceRealtime() {
        return (PaRealtime) realtime;
    }

    @Override
    public PaCommands getDeviceCommandsEmpty() {
        // Unlike Aid and Barrier, the empty commands carry no device identifier; deviceIdentifier
        // is left unset.
        return new PaCommands();
    }
}
