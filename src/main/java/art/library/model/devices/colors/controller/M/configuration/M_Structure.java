package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A structure as the controller stores it: its stable phases in running order (the last
 * "actuated" of them are actuated, the others fixed) and, for each phase, the intergreen phases
 * of the transition to the next one (the last phase goes back to the first).
 */
public class M_Structure {

    public int number;
    public List<Integer> lphase = new ArrayList<>();
    public int actuated;
    public List<List<Integer>> ltransition = new ArrayList<>();

    public M_Structure() {
    }

    /**
     * Numbers of the stable phases, in running order.
     */
    public List<Integer> getPhases() {
        return lphase;
    }

    /**
     * The structure as an ALUVISA plan: its phases joined in a ring by links that carry the
     * intergreens (with the durations of the subcontroller's intergreen phases).
     */
    public ALUVISA_Plan toAluvisa(M_SubcontrollerConfiguration subcontroller) {
        ALUVISA_Plan plan = new ALUVISA_Plan();
        plan.number = number;
        plan.structure = number;
        int size = lphase.size();
        for (int i = 0; i < size; i++) {
            // The last "actuated" phases are actuated: with 5 phases and actuated 2, that is
            // indexes 3 and 4. Zero makes every phase fixed; a value above the size makes every
            // phase actuated.
            plan.lPhase.add(new ALUVISA_Phase(lphase.get(i), (i >= size - actuated) ? ALUVISA_Phase.ACTUATED : ALUVISA_Phase.FIXED));
        }
        // A single phase gets no link to itself, and an empty structure gets no links.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                // The modulo closes the ring: with 3 phases, the last link goes from the third
                // phase back to the first.
                ALUVISA_Link link = new ALUVISA_Link(lphase.get(i), lphase.get((i + 1) % size));
                // Transitions are matched to links by position. A phase without a transition entry
                // gets a link with no intergreens.
                if (i < ltransition.size()) {
                    for (Integer intergreenNumber : ltransition.get(i)) {
                        M_Phase intergreen = subcontroller.getIntergreen(intergreenNumber);
                        // An intergreen the subcontroller lacks is still added, with no colours
                        // and the default 3-second duration.
                        if (intergreen == null) {
                            intergreen = new M_Phase();
                            intergreen.number = intergreenNumber;
                        }
                        link.lTransition.add(ALUVISA_Phase.intergreen(intergreen));
                    }
                }
                plan.lLink.add(link);
            }
        }
        return plan;
    }
}
