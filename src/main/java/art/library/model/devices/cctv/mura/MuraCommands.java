package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a videowall; null is no command.
 */
public class MuraCommands extends DeviceCommands {

    /** Name of the layout to apply. */
    public String layout;

    /**
     * A new instance has a null layout, so it asks for nothing.
     */
    public MuraCommands() {
    }
}
