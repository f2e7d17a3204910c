package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.colors.controller.M.realtime.M_ControllerRealtimePresenceDetector;
import art.library.model.devices.colors.controller.M.realtime.M_ControllerRealtimeSubcontroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Realtime data of an M controller: the presence detectors and where each subcontroller is in
 * its cycle.
 */
public class M_ControllerRealtime extends DeviceRealtime {

    public List<M_ControllerRealtimePresenceDetector> lpresence = new ArrayList<>();
    public List<M_ControllerRealtimeSubcontroller> lsubcontroller = new ArrayList<>();

    public M_ControllerRealtime() {
    }

    /**
     * Realtime data of the first subcontroller, or null.
     */
    public M_ControllerRealtimeSubcontroller getRealtimeSubcontroller() {
        // Chosen by list position, not by lowest number. Null when the list is empty.
        return lsubcontroller.isEmpty() ? null : lsubcontroller.get(0);
    }

    public M_ControllerRealtimeSubcontroller getRealtimeSubcontroller(int number) {
        for (M_ControllerRealtimeSubcontroller subcontroller : lsubcontroller) {
            if (subcontroller.number == number) {
                return subcontroller;
            }
        }
        // Null when no subcontroller has that number. When numbers repeat, the first one in list
        // order wins.
        return null;
    }
}
