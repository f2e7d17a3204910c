package art.library.model.devices.colors.controller.M.realtime;

/**
 * A presence detector: presence is 1 while a vehicle is detected, 0 when not.
 */
public class M_ControllerRealtimePresenceDetector {

    /**
     * Kept as an int, with only 0 and 1 described.
     */
    public int presence;

    public M_ControllerRealtimePresenceDetector() {
    }
}
