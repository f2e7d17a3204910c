package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A transition of an ALUVISA plan from the phase numbered source to the phase numbered
 * destination, through the intergreens of lTransition.
 */
public class ALUVISA_Link {

    public int source;
    public int destination;
    public List<ALUVISA_Phase> lTransition = new ArrayList<>();

    public ALUVISA_Link() {
    }

    public ALUVISA_Link(int source, int destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * The new link gets its own phase copies, so changing the times of a copied intergreen leaves
     * this link unchanged.
     */
    public ALUVISA_Link copy() {
        ALUVISA_Link link = new ALUVISA_Link(source, destination);
        link.lTransition = ALUVISA_Phase.copy(lTransition);
        return link;
    }

    /**
     * Sets the number of intergreens of the transition.
     */
    public void updateIntergreens(M_SubcontrollerConfiguration subcontroller, int total) {
        // Existing intergreens keep their times; a zero or negative total leaves the transition
        // empty.
        ALUVISA_Phase.resizeIntergreens(lTransition, subcontroller, total);
    }
}
