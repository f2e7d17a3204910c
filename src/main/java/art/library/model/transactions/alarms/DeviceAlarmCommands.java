package art.library.model.transactions.alarms;

import art.library.model.devices.DeviceCommands;

/**
 * An operator's action on a device alarm (type 0: validate).
 */
public class DeviceAlarmCommands extends DeviceCommands {

    public String alarm;
    /**
     * Type 0 validates; this class defines no other type.
     */
    public int type;

    public DeviceAlarmCommands() {
    }
}
