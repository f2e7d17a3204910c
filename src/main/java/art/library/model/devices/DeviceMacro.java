package art.library.model.devices;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of commands for several devices (one commands object per device), kept in a folder.
 */
public class DeviceMacro {

    public String name;
    public String folder;
    public List<DeviceCommands> lcommands = new ArrayList<>();

    public DeviceMacro() {
    }

    public boolean hasDeviceCommand(String deviceIdentifier) {
        return getDeviceCommand(deviceIdentifier) != null;
    }

    /**
     * The commands for the device, or null when the macro has none for it.
     */
    public DeviceCommands getDeviceCommand(String deviceIdentifier) {
        for (DeviceCommands commands : lcommands) {
            // Commands without a device identifier never match, so a null argument finds nothing.
            if (commands.deviceIdentifier != null && commands.deviceIdentifier.equals(deviceIdentifier)) return commands;
        }
        return null;
    }

    /**
     * Adds commands, replacing those the macro had for the same device.
     */
    public void setDeviceCommand(DeviceCommands commands) {
        // Only the first match is removed; the new commands go at the end, and commands with a
        // null identifier are always appended.
        DeviceCommands current = getDeviceCommand(commands.deviceIdentifier);
        if (current != null) lcommands.remove(current);
        lcommands.add(commands);
    }

    public void removeDeviceCommand(DeviceCommands commands) {
        // Removes the first element equal to the argument; nothing happens when none is.
        lcommands.remove(commands);
    }
}
