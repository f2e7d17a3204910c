package art.library.model.devices.tunnel.jetfan;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a jet fan. state: 0 none, 1 off, 2 direct, 3 reverse. The reset fields are 1 when
 * the reset is requested (0 or -1 when not).
 */
public class JetFanCommands extends DeviceCommands {

    /**
     * Values 1 to 3 match JetFanStatus.JETFAN_STATE_OFF, DIRECT and REVERSE. 0 sends no state.
     */
    public int state;
    public int resetStartsNumber;
    public int resetStopsNumber;
    public int resetWorkingHours;

    public JetFanCommands() {
    }
}
