package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.electricity.ups.realtime.UpsRealtimeMerawex;

/**
 * Measures of a UPS polled in real time; the part of each maker is set for UPSs of that maker.
 */
public class UpsRealtime extends DeviceRealtime {

    /**
     * The constructor does not create this part, so it stays null until set.
     */
    public UpsRealtimeMerawex merawex;

    public UpsRealtime() {
    }
}
