package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * What a sign shows: the sequence of messages (empty when it is off) with the priority it was sent
 * with, its brightness (mode 1 automatic, 2 manual at brightnessLevel) and the minutes before it
 * turns off by itself (timeout, -1 none).
 */
public class VmsGeneralStatus extends DeviceStatus {

    public List<VmsGeneralStatusMessage> lmessage = new ArrayList<>();
    public int priority;
    /**
     * Defaults to automatic brightness and no timeout until the sign reports.
     */
    public int brightnessMode = 1;
    public int brightnessLevel;
    public int timeout = -1;

    public VmsGeneralStatus() {
    }

    public boolean hasMessages() {
        // A list set to null counts as no messages, just like an empty one.
        return lmessage != null && !lmessage.isEmpty();
    }
}
