package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A plan as the controller stores (or sends) it: its structure, offset and the duration of each
 * phase of the structure, in running order (seconds).
 */
public class M_Plan {

    public int number;
    public int structure;
    public int offset;
    public List<Integer> lPhaseTime = new ArrayList<>();

    public M_Plan() {
    }

    /**
     * The plan as an ALUVISA plan: the phases and links of its structure (taken from the
     * subcontroller) with the plan's durations; no phases when the structure is unknown.
     */
    public ALUVISA_Plan toAluvisaPlan(M_SubcontrollerConfiguration subcontroller) {
        // An unknown structure gives a plan with no phases, so the loop below sets nothing and all
        // the durations are dropped.
        M_Structure mstructure = subcontroller.getStructure(structure);
        ALUVISA_Plan plan = (mstructure != null) ? mstructure.toAluvisa(subcontroller) : new ALUVISA_Plan();
        plan.number = number;
        plan.structure = structure;
        plan.offset = offset;
        // Durations are matched to phases by position. Extra durations are ignored, and extra
        // phases keep their times from toAluvisa.
        for (int i = 0; i < plan.lPhase.size() && i < lPhaseTime.size(); i++) {
            ALUVISA_Phase phase = plan.lPhase.get(i);
            phase.maximumTime = lPhaseTime.get(i);
            // The minimum is lowered so it never exceeds the new maximum: a minimum of 10 with a
            // duration of 7 becomes 7.
            phase.minimumTime = Math.min(phase.minimumTime, phase.maximumTime);
        }
        return plan;
    }
}
