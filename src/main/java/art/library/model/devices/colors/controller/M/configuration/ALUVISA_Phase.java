package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A phase of an ALUVISA plan (a stable phase, type 0 fixed or 1 actuated) or of a transition (an
 * intergreen phase), by number, with its times in seconds. The duration of the phase is
 * maximumTime.
 */
public class ALUVISA_Phase {

    static final int FIXED = 0;
    static final int ACTUATED = 1;

    private static final int DEFAULT_MAXIMUM_TIME = 20;
    private static final int DEFAULT_MINIMUM_TIME = 5;
    private static final int DEFAULT_EXTENSION_TIME = 2;
    private static final int DEFAULT_INTERGREEN_TIME = 3;

    public int number;
    public int type;
    public int maximumTime = DEFAULT_MAXIMUM_TIME;
    public int minimumTime = DEFAULT_MINIMUM_TIME;
    public int extensionTime = DEFAULT_EXTENSION_TIME;
    /** True for a phase of a transition (its number is an intergreen phase), false for a stable phase. */
    public boolean intergreen;

    public ALUVISA_Phase() {
    }

    public ALUVISA_Phase(int number, int type) {
        this.number = number;
        this.type = type;
    }

    public ALUVISA_Phase copy() {
        ALUVISA_Phase phase = new ALUVISA_Phase(number, type);
        phase.maximumTime = maximumTime;
        phase.minimumTime = minimumTime;
        phase.extensionTime = extensionTime;
        phase.intergreen = intergreen;
        return phase;
    }

    public static List<ALUVISA_Phase> copy(List<ALUVISA_Phase> lphase) {
        List<ALUVISA_Phase> result = new ArrayList<>();
        for (ALUVISA_Phase phase : lphase) {
            result.add(phase.copy());
        }
        return result;
    }

    /**
     * A transition phase for an intergreen phase of the subcontroller, lasting its duration.
     */
    static ALUVISA_Phase intergreen(M_Phase intergreen) {
        // Minimum equal to maximum and no extension, so the intergreen always lasts exactly the
        // duration of the subcontroller phase.
        ALUVISA_Phase phase = new ALUVISA_Phase(intergreen.number, FIXED);
        phase.maximumTime = intergreen.duration;
        phase.minimumTime = intergreen.duration;
        phase.extensionTime = 0;
        phase.intergreen = true;
        return phase;
    }

    /**
     * Sets the number of intergreens of a transition: the last ones are removed, or new ones are
     * added going through the intergreen phases of the subcontroller in order.
     */
    static void resizeIntergreens(List<ALUVISA_Phase> ltransition, M_SubcontrollerConfiguration subcontroller, int total) {
        // Math.max stops a negative total at an empty list; without it size() > total stays true
        // at 0 and remove(-1) throws.
        while (ltransition.size() > Math.max(0, total)) {
            ltransition.remove(ltransition.size() - 1);
        }
        while (ltransition.size() < total) {
            if (subcontroller.lintergreenPhase.isEmpty()) {
                // With no intergreen phases in the subcontroller, placeholders numbered by
                // position (1, 2, ...) and lasting 3 seconds are added.
                ALUVISA_Phase phase = new ALUVISA_Phase(ltransition.size() + 1, FIXED);
                phase.maximumTime = DEFAULT_INTERGREEN_TIME;
                phase.minimumTime = DEFAULT_INTERGREEN_TIME;
                phase.extensionTime = 0;
                phase.intergreen = true;
                ltransition.add(phase);
            } else {
                // Wraps around the intergreen phases: with phases A and B and a list growing from
                // 1 to 4, positions 1, 2 and 3 get B, A and B.
                ltransition.add(intergreen(subcontroller.lintergreenPhase.get(ltransition.size() % subcontroller.lintergreenPhase.size())));
            }
        }
    }
}
