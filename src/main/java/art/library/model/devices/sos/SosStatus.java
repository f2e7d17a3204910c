package art.library.model.devices.sos;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.sos.status.SosStatusAudio;
import art.library.model.devices.sos.status.SosStatusBeacon;
import art.library.model.devices.sos.status.SosStatusIO;

import java.util.List;

public class SosStatus extends DeviceStatus {

    /** 0 waiting call, 1 pending call, 2 active call. */
    public int state;
    public int microphoneVolume;
    public int speakerVolume;
    public SosStatusAudio audio;
    public SosStatusBeacon beacon;
    /**
     * inputs and outputs have no initializer, so they are null on a new object. Check for null
     * before iterating.
     */
    public List<SosStatusIO> inputs;
    public List<SosStatusIO> outputs;

    public SosStatus() {
    }
}
