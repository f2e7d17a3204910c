package art.library.model.devices.tunnel.semaphore;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.tunnel.types.SignalInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a tunnel semaphore: its kind of lights, timings and input/output signals.
 */
public class SemaphoreInformation extends DeviceInformation {

    /** 0 red-yellow-green type 1, 1 red-yellow-green type 2, 2 yellow-yellow, 3 red-yellow. */
    public int type;
    /** Polling period in milliseconds. */
    public int polling;
    /** Seconds in yellow before red. */
    public int yellowTime;
    /** Seconds in flashing yellow. */
    public int flashingYellowTime;
    /**
     * Inputs and outputs of the semaphore. Each entry gives the signal's number, its type and
     * whether its logic is inverted. The list starts empty.
     */
    public List<SignalInformation> signals = new ArrayList<>();

    public SemaphoreInformation() {
    }
}
