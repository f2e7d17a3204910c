package art.library.model.devices;

import art.library.interop.serialization.Serialization;

import java.awt.Color;

/**
 * Commands to a device. Families add their own command fields; a field left at its default value
 * is no command.
 */
public class DeviceCommands {

    /** Colour of a device that has commands in a macro. */
    public static Color COLOR_ACTION = new Color(0, 178, 0);
    /** Colour of a device without commands in a macro. */
    public static Color COLOR_NO_ACTION = new Color(160, 160, 160);

    public String deviceIdentifier;

    public DeviceCommands() {
    }

    /**
     * True when no command is set: the object equals a new one of its class for the same device.
     */
    public boolean isEmpty() {
        try {
            // Each family needs a no-argument constructor; without one isEmpty returns false.
            DeviceCommands empty = getClass().getDeclaredConstructor().newInstance();
            // Copied so the address alone never makes the object count as non-empty.
            empty.deviceIdentifier = deviceIdentifier;
            // Static fields such as the colours are not encoded, so only command fields decide;
            // any failure returns false.
            return Serialization.equals(this, empty);
        } catch (Exception ex) {
            return false;
        }
    }
}
