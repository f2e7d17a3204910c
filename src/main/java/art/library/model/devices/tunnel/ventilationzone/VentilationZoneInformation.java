package art.library.model.devices.tunnel.ventilationzone;

import art.library.model.devices.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a ventilation zone: its algorithm, the ventilation levels it allows and the jet
 * fans it drives.
 */
public class VentilationZoneInformation extends DeviceInformation {

    /**
     * The only algorithm defined here and the default. Its settings are in general. Forced levels
     * come from allowedLevels.
     */
    public static final int TYPE_ALGORITHM_GENERAL = 0;

    /** One of the TYPE_ALGORITHM_* values. */
    public int algorithm = TYPE_ALGORITHM_GENERAL;
    /** Polling period in milliseconds. */
    public int polling;
    /** Ventilation levels that can be forced, in ascending order. */
    public List<Integer> allowedLevels = new ArrayList<>();
    /** Identifiers of the zone's jet fans. */
    public List<String> jetfans = new ArrayList<>();
    /** Settings of the general algorithm. */
    public VentilationZoneInformationGeneral general;

    public VentilationZoneInformation() {
    }
}
