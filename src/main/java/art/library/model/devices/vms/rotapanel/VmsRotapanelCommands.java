package art.library.model.devices.vms.rotapanel;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a rotapanel: face 1, 2 or 3 (A, B, C; 0 none); light, test and communicationTest 1 on,
 * 0 off, -1 none; interval minutes between turns (0 stops, -1 none) or hourOfDay to turn at (-2
 * none set, -1 not sent).
 */
public class VmsRotapanelCommands extends DeviceCommands {

    /**
     * The defaults leave the sign as it is: face 0 chooses no face, and -1 sends nothing.
     */
    public int face = 0;
    public int light = -1;
    public int test = -1;
    public int communicationTest = -1;
    public int interval = -1;
    /**
     * The default -1 is not sent; -2 is a distinct value meaning no hour set.
     */
    public int hourOfDay = -1;

    public VmsRotapanelCommands() {
    }
}
