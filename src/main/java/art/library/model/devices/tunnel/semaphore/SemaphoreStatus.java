package art.library.model.devices.tunnel.semaphore;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.tunnel.types.SignalStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a tunnel semaphore: 0 off, 1 red, 2 yellow, 3 green, 4 flashing yellow.
 */
public class SemaphoreStatus extends DeviceStatus {

    /**
     * Each entry in signals below carries the name of a signal, as named in
     * SemaphoreInformation.signals.
     */
    public int state;
    /** Timestamp of the last order sent. */
    public long timestampOrder;
    /** Current value of each signal. */
    public List<SignalStatus> signals = new ArrayList<>();

    public SemaphoreStatus() {
    }
}
