package art.library.model.devices.tunnel.ventilationzone;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a ventilation zone: mode 0 none, 1 auto, 2 manual, 3 forced at forcedLevel
 * (-999 when no level is forced).
 */
public class VentilationZoneCommands extends DeviceCommands {

    public int mode;
    /**
     * Used with mode 3. The int default is 0, so "no level forced" needs an explicit -999.
     */
    public int forcedLevel;

    public VentilationZoneCommands() {
    }
}
