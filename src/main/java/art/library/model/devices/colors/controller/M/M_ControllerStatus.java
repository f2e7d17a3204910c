package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of an M controller: the state of each subcontroller and, while a change is being
 * applied, the state ordered for it.
 */
public class M_ControllerStatus extends DeviceStatus {

    /** 1 when the controller sends detector / group data in real time, 0 when not. */
    public int detectorsRealtime;
    public int groupsRealtime;
    public List<M_ControllerStatusSubcontroller> lsubcontroller = new ArrayList<>();
    /** States ordered and not in force yet. */
    public List<M_ControllerStatusSubcontroller> lsubcontrollerUpdate = new ArrayList<>();

    public M_ControllerStatus() {
    }

    /**
     * Status of the first subcontroller, or null.
     */
    public M_ControllerStatusSubcontroller getStatusSubcontroller() {
        // Chosen by list position. Null while no status has been stored.
        return lsubcontroller.isEmpty() ? null : lsubcontroller.get(0);
    }

    public M_ControllerStatusSubcontroller getStatusSubcontroller(int number) {
        return get(lsubcontroller, number);
    }

    /**
     * State ordered for the subcontroller, or null when none is pending.
     */
    public M_ControllerStatusSubcontroller getStatusSubcontrollerUpdate(int number) {
        return get(lsubcontrollerUpdate, number);
    }

    /**
     * Linear search by number, and the first match wins. In the update list, a null result means
     * nothing is pending for that subcontroller.
     */
    private static M_ControllerStatusSubcontroller get(List<M_ControllerStatusSubcontroller> list, int number) {
        for (M_ControllerStatusSubcontroller subcontroller : list) {
            if (subcontroller.number == number) {
                return subcontroller;
            }
        }
        return null;
    }
}
