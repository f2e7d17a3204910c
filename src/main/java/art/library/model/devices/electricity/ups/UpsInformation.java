package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.electricity.ups.information.UpsInformationConnectionModbusTCP;

/**
 * Static data of a UPS: how its server reaches it.
 */
public class UpsInformation extends DeviceInformation {

    /**
     * The constructor does not create this, so it stays null until set.
     */
    public UpsInformationConnectionModbusTCP connectionModbusTCP;

    public UpsInformation() {
    }
}
