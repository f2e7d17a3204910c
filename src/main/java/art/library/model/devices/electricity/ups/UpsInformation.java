package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.electricity.ups.information.UpsInformationConnectionModbusTCP;

/**
 * Static data of a UPS: its type, how often and how its server reaches it.
 */
public class UpsInformation extends DeviceInformation {

    public UpsInformationConnectionModbusTCP connectionModbusTCP;
    /** 0 general, 1 Merawex. */
    public int type;
    /** Polling periods, seconds. */
    public int pollingStatus;
    public int pollingRealtime;

    public UpsInformation() {
    }
}
