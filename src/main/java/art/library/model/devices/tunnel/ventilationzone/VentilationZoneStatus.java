package art.library.model.devices.tunnel.ventilationzone;

import art.library.model.devices.DeviceStatus;

/**
 * Ventilation mode and levels of a ventilation zone.
 */
public class VentilationZoneStatus extends DeviceStatus {

    public static final int VENTILATION_ZONE_MODE_AUTO = 1;
    public static final int VENTILATION_ZONE_MODE_MANUAL = 2;
    /**
     * Same numbers as VentilationZoneCommands.mode 1 to 3. In the commands, 0 means no command.
     */
    public static final int VENTILATION_ZONE_MODE_FORCED = 3;

    /** One of the VENTILATION_ZONE_MODE_* values. */
    public int mode;
    public int currentLevel;
    public int calculatedLevel;
    public int forcedLevel;

    public VentilationZoneStatus() {
    }
}
