package art.library.model.devices.barrier;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.barrier.information.BarrierInformationConnectionITC;

/**
 * Static data of a barrier: its kind and, for ITC barriers, their connection.
 */
public class BarrierInformation extends DeviceInformation {

    public static final int TYPE_GENERAL = 0;
    public static final int TYPE_ITC = 1;

    /**
     * Defaults to TYPE_GENERAL (0); DeviceInformation.getType reads it as text, e.g. "1" for ITC.
     */
    public int type;
    /** Polling period in milliseconds. */
    public int polling;
    public BarrierInformationConnectionITC itc;

    public BarrierInformation() {
    }
}
