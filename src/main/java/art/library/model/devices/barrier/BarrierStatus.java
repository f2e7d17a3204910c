package art.library.model.devices.barrier;

import art.library.model.devices.DeviceStatus;

/**
 * State of a barrier. position: 0 unknown, 1 open, 2 closed. lock: 0 unlocked, 1 locked up (open),
 * 2 locked down (closed).
 */
public class BarrierStatus extends DeviceStatus {

    /**
     * The default 0 reads as unknown position and unlocked.
     */
    public int position;
    public int lock;

    public BarrierStatus() {
    }
}
