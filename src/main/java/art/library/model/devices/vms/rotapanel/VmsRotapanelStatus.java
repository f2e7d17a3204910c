package art.library.model.devices.vms.rotapanel;

import art.library.model.devices.DeviceStatus;

/**
 * What a rotapanel shows: its face (1 A, 2 B, 3 C, 0 unknown), its light and its test (1 on, 0
 * off), and when it turns by itself: every interval minutes, or at hourOfDay (0 and -1: never).
 */
public class VmsRotapanelStatus extends DeviceStatus {

    public int face = 0;
    public int light = 0;
    public int test = 0;
    public int interval = 0;
    /**
     * -1 by default, so the sign never turns at an hour; face 0 is unknown.
     */
    public int hourOfDay = -1;

    public VmsRotapanelStatus() {
    }
}
