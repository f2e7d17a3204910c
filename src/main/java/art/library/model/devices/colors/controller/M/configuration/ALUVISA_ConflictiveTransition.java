package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The intergreens to run when the subcontroller changes from the source plan to the destination
 * plan (plan numbers, 0 for none).
 */
public class ALUVISA_ConflictiveTransition {

    public int sourcePlan;
    public int destinationPlan;
    public List<ALUVISA_Phase> lIntergreen = new ArrayList<>();

    public ALUVISA_ConflictiveTransition() {
    }

    /**
     * Sets the number of intergreens of the transition.
     */
    public void updateIntergreens(M_SubcontrollerConfiguration subcontroller, int total) {
        // Existing intergreens keep their times; only the tail is cut or extended, and a zero or
        // negative total empties the list.
        ALUVISA_Phase.resizeIntergreens(lIntergreen, subcontroller, total);
    }
}
