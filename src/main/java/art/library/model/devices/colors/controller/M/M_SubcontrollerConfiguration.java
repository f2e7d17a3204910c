package art.library.model.devices.colors.controller.M;

import art.library.model.devices.colors.controller.M.configuration.ALUVISA_ConflictiveTransition;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Emergency;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_ActionOnDemand;
import art.library.model.devices.colors.controller.M.configuration.M_Phase;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_SpecialDay;
import art.library.model.devices.colors.controller.M.configuration.M_Structure;
import art.library.model.devices.colors.controller.M.configuration.M_Timetable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Configuration of a subcontroller (a junction). The controller's own tables (lstructure, lplan)
 * are decoded by toAluvisa into ALUVISA structures and plans (listStructure, listPlan): graphs of
 * phases joined by links that carry the intergreens of each transition. Emergencies, conflictive
 * transitions and the startup sequence are kept in ALUVISA form.
 */
public class M_SubcontrollerConfiguration {

    public int number;
    /** Numbers of the controller's traffic groups this subcontroller drives. */
    public List<Integer> ltrafficGroup = new ArrayList<>();
    /** Stable phases: colour of each traffic group (in ltrafficGroup order). */
    public List<M_Phase> lphaseStable = new ArrayList<>();
    /** Intergreen phases: colour of each traffic group and duration. */
    public List<M_Phase> lintergreenPhase = new ArrayList<>();
    public List<M_Structure> lstructure = new ArrayList<>();
    public List<M_Plan> lplan = new ArrayList<>();
    public List<M_ActionOnDemand> laction = new ArrayList<>();
    /** Changes of plan of the weekly timetable. */
    public List<M_Timetable> ltimetable = new ArrayList<>();

    public List<ALUVISA_Plan> listStructure = new ArrayList<>();
    public List<ALUVISA_Plan> listPlan = new ArrayList<>();
    public List<ALUVISA_Emergency> listEmergency = new ArrayList<>();
    public List<ALUVISA_ConflictiveTransition> listConflictiveTransition = new ArrayList<>();
    /** Phases run when the subcontroller starts. */
    public ALUVISA_Plan startup = new ALUVISA_Plan();

    public M_SubcontrollerConfiguration() {
    }

    /**
     * Decodes the controller's structures and plans into ALUVISA structures and plans, replacing
     * the ones held.
     */
    public void toAluvisa(M_ControllerConfiguration controllerConfiguration) {
        // Both lists are built in full before being assigned, so a decode that throws leaves the
        // held lists as they were. Anything added to or edited in listStructure or listPlan is
        // replaced here.
        List<ALUVISA_Plan> structures = new ArrayList<>();
        for (M_Structure structure : lstructure) {
            structures.add(structure.toAluvisa(this));
        }
        List<ALUVISA_Plan> plans = new ArrayList<>();
        for (M_Plan plan : lplan) {
            plans.add(plan.toAluvisaPlan(this));
        }
        listStructure = structures;
        listPlan = plans;
    }

    // Traffic groups and phases -----------------------------------------------------------------

    /**
     * Gives the subcontroller the consecutive traffic groups firstGroup, firstGroup + 1... (groups
     * of them); every phase keeps one colour per group.
     */
    public void updateTrafficGroups(int firstGroup, int groups) {
        // Groups are replaced, not merged. firstGroup 5 with groups 3 gives 5, 6 and 7.
        ltrafficGroup.clear();
        for (int i = 0; i < groups; i++) {
            ltrafficGroup.add(firstGroup + i);
        }
        // Every phase, stable and intergreen, is resized to the new group count so that colours
        // stay one per group.
        for (M_Phase phase : lphaseStable) {
            phase.resizeColors(groups);
        }
        for (M_Phase phase : lintergreenPhase) {
            phase.resizeColors(groups);
        }
    }

    /**
     * Sets the number of stable phases (numbered 1 to total). The phases removed also leave the
     * ALUVISA structures and plans.
     */
    public void updatePhases(int total) {
        // The resize runs before the plans are pruned, so the plans see the new phase list and
        // keep no removed phase.
        resize(lphaseStable, total);
        for (ALUVISA_Plan plan : listStructure) {
            plan.removePhasesOutside(this);
        }
        for (ALUVISA_Plan plan : listPlan) {
            plan.removePhasesOutside(this);
        }
    }

    /**
     * Sets the number of intergreen phases (numbered 1 to total).
     */
    public void updateIntergreens(int total) {
        // Unlike updatePhases, this leaves the ALUVISA structures and plans untouched.
        resize(lintergreenPhase, total);
    }

    /**
     * Recomputes a stable phase after its colours changed: one colour per traffic group.
     */
    public void updatePhase(int number) {
        M_Phase phase = getPhase(lphaseStable, number);
        // An unknown phase number is ignored.
        if (phase != null) {
            phase.resizeColors(ltrafficGroup.size());
        }
    }

    /**
     * Recomputes an intergreen phase after its colours changed: one colour per traffic group.
     */
    public void updateIntergreen(int number) {
        M_Phase phase = getPhase(lintergreenPhase, number);
        if (phase != null) {
            phase.resizeColors(ltrafficGroup.size());
        }
    }

    public M_Phase getIntergreen(int number) {
        return getPhase(lintergreenPhase, number);
    }

    public boolean existsPhaseStable(int number) {
        return getPhase(lphaseStable, number) != null;
    }

    /**
     * A blank entry, then the numbers of the stable phases.
     */
    public String[] getPhasesStablesNumbers() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_Phase phase : lphaseStable) {
            lnumber.add(phase.number);
        }
        return M_ControllerConfiguration.texts(lnumber);
    }

    /**
     * A blank entry, then the intergreen counts a transition may have (0 to 127).
     */
    public String[] getIntergreensNumbers() {
        List<Integer> lnumber = new ArrayList<>();
        // 128 counts plus the blank entry give 129 strings.
        for (int i = 0; i <= 127; i++) {
            lnumber.add(i);
        }
        return M_ControllerConfiguration.texts(lnumber);
    }

    private void resize(List<M_Phase> lphase, int total) {
        // Shrinks from the end, so the remaining phases keep their numbers. A total below 0
        // empties the list.
        while (lphase.size() > total) {
            lphase.remove(lphase.size() - 1);
        }
        while (lphase.size() < total) {
            M_Phase phase = new M_Phase();
            // New phases are numbered by position: growing 3 phases to 5 adds phases 4 and 5.
            // Numbers stay 1 to total only while they already matched positions.
            phase.number = lphase.size() + 1;
            // Each new phase gets one colour per current traffic group.
            phase.resizeColors(ltrafficGroup.size());
            lphase.add(phase);
        }
    }

    private static M_Phase getPhase(List<M_Phase> lphase, int number) {
        for (M_Phase phase : lphase) {
            if (phase.number == number) {
                return phase;
            }
        }
        return null;
    }

    // Structures --------------------------------------------------------------------------------

    /**
     * The controller's structure of that number, or null.
     */
    public M_Structure getStructure(int number) {
        for (M_Structure structure : lstructure) {
            if (structure.number == number) {
                return structure;
            }
        }
        return null;
    }

    /**
     * The ALUVISA structure of that number, or null.
     */
    public ALUVISA_Plan getAluvisaStructure(int number) {
        for (ALUVISA_Plan structure : listStructure) {
            if (structure.number == number) {
                return structure;
            }
        }
        return null;
    }

    /**
     * Adds an empty ALUVISA structure with the lowest free number.
     */
    public void addStructure() {
        List<Integer> lnumber = new ArrayList<>();
        for (ALUVISA_Plan structure : listStructure) {
            lnumber.add(structure.number);
        }
        ALUVISA_Plan structure = new ALUVISA_Plan();
        structure.number = M_ControllerConfiguration.freeNumber(lnumber);
        // Plans built on this structure are matched by their structure field against this number,
        // as in updateStructureLink.
        structure.structure = structure.number;
        listStructure.add(structure);
    }

    public void removeStructure(int number) {
        // Plans built on the removed structure are kept as they are.
        listStructure.removeIf(structure -> structure.number == number);
    }

    /**
     * Copies the transitions of a structure link into the same link of every plan built on the
     * structure.
     */
    public void updateStructureLink(ALUVISA_Plan structure, List<ALUVISA_Phase> ltransition) {
        ALUVISA_Link structureLink = null;
        for (ALUVISA_Link link : structure.lLink) {
            // Compares by identity, not equality: the list passed must be the very list held by a
            // link of the structure, or nothing is copied. When several links match, the last one
            // wins.
            if (link.lTransition == ltransition) {
                structureLink = link;
            }
        }
        if (structureLink == null) {
            return;
        }
        for (ALUVISA_Plan plan : listPlan) {
            // Only plans whose structure number matches are updated.
            if (plan.structure != structure.number) {
                continue;
            }
            for (ALUVISA_Link link : plan.lLink) {
                // Links match on source and destination phase. Every match in every such plan is
                // replaced.
                if (link.source == structureLink.source && link.destination == structureLink.destination) {
                    link.lTransition = ALUVISA_Phase.copy(ltransition);
                }
            }
        }
    }

    // Plans -------------------------------------------------------------------------------------

    public ALUVISA_Plan getPlan(int number) {
        for (ALUVISA_Plan plan : listPlan) {
            if (plan.number == number) {
                return plan;
            }
        }
        return null;
    }

    public boolean existsAluvisaPlan(int number) {
        return getPlan(number) != null;
    }

    /**
     * Adds a plan with the lowest free number, built on the first structure.
     */
    public void addAluvisaPlan() {
        List<Integer> lnumber = new ArrayList<>();
        for (ALUVISA_Plan plan : listPlan) {
            lnumber.add(plan.number);
        }
        ALUVISA_Plan plan = new ALUVISA_Plan();
        plan.number = M_ControllerConfiguration.freeNumber(lnumber);
        // With no structures the plan is added empty.
        if (!listStructure.isEmpty()) {
            // Built on the first structure in list order, not the lowest-numbered one.
            plan.copyStructure(listStructure.get(0));
        }
        listPlan.add(plan);
    }

    public void removePlan(ALUVISA_Plan plan) {
        listPlan.remove(plan);
    }

    /**
     * A blank entry, then the plan numbers.
     */
    public String[] getPlansNumbers() {
        List<Integer> lnumber = new ArrayList<>();
        for (ALUVISA_Plan plan : listPlan) {
            lnumber.add(plan.number);
        }
        return M_ControllerConfiguration.texts(lnumber);
    }

    // Emergencies -------------------------------------------------------------------------------

    public void addAluvisaEmergency() {
        // Emergencies and conflictive transitions are not numbered and are removed by object.
        listEmergency.add(new ALUVISA_Emergency());
    }

    public void removeAluvisaEmergency(ALUVISA_Emergency emergency) {
        listEmergency.remove(emergency);
    }

    // Conflictive transitions -------------------------------------------------------------------

    public void addConflictiveTransition() {
        listConflictiveTransition.add(new ALUVISA_ConflictiveTransition());
    }

    public void addConflictiveTransition(ALUVISA_ConflictiveTransition conflictiveTransition) {
        listConflictiveTransition.add(conflictiveTransition);
    }

    public void removeConflictiveTransition(ALUVISA_ConflictiveTransition conflictiveTransition) {
        listConflictiveTransition.remove(conflictiveTransition);
    }

    /**
     * True when a conflictive transition from the source plan to the destination plan exists.
     */
    public boolean existsConflictiveTransition(int sourcePlan, int destinationPlan) {
        for (ALUVISA_ConflictiveTransition conflictiveTransition : listConflictiveTransition) {
            // Direction matters: a transition from 2 to 5 does not match one from 5 to 2.
            if (conflictiveTransition.sourcePlan == sourcePlan && conflictiveTransition.destinationPlan == destinationPlan) {
                return true;
            }
        }
        return false;
    }

    // Actions on demand -------------------------------------------------------------------------

    public void addAction() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_ActionOnDemand action : laction) {
            lnumber.add(action.number);
        }
        M_ActionOnDemand action = new M_ActionOnDemand();
        action.number = M_ControllerConfiguration.freeNumber(lnumber);
        laction.add(action);
    }

    public void removeAction(M_ActionOnDemand action) {
        laction.remove(action);
    }

    // Timetable ---------------------------------------------------------------------------------

    /**
     * The plan the timetable runs at the moment given: the plan of the last change at or before it
     * in the week, or of the last change of the week when none comes before. A special day of the
     * controller runs as its weekday. 0 when the timetable is empty.
     */
    public int getTimetablePlan(M_ControllerConfiguration controllerConfiguration, Calendar calendar) {
        // Calendar counts Sunday as 1 to Saturday as 7. This maps Monday to 1 and Sunday to 7:
        // Monday (2 + 5) % 7 + 1 = 1, Sunday (1 + 5) % 7 + 1 = 7.
        int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (M_SpecialDay specialDay : controllerConfiguration.lspecialDay) {
            // Calendar.MONTH starts at 0, so 1 is added. A special day with a weekday below 1 is
            // ignored. When several special days match, the last one in the list wins.
            if (specialDay.day == calendar.get(Calendar.DAY_OF_MONTH) && specialDay.month == calendar.get(Calendar.MONTH) + 1 && specialDay.weekday >= 1) {
                weekday = specialDay.weekday;
            }
        }
        // Minutes from Monday 00:00, from 0 to 10079. Tuesday 08:30 gives (1 * 24 + 8) * 60 + 30 =
        // 1950.
        int now = ((weekday - 1) * 24 + calendar.get(Calendar.HOUR_OF_DAY)) * 60 + calendar.get(Calendar.MINUTE);
        M_Timetable before = null;
        M_Timetable last = null;
        for (M_Timetable timetable : ltimetable) {
            int minutes = timetable.getMinutesOfWeek();
            // Keeps the latest change at or before now. On equal minutes the first in the list
            // wins, because only a strictly later change replaces it.
            if (minutes <= now && (before == null || minutes > before.getMinutesOfWeek())) {
                before = timetable;
            }
            // Tracks the latest change of the week, used to wrap around to the previous week.
            if (last == null || minutes > last.getMinutesOfWeek()) {
                last = timetable;
            }
        }
        // Before the first change of the week, the plan still running is the last change of the
        // previous week. With changes on Monday 07:00 and Friday 22:00, Monday 03:00 runs the
        // Friday plan.
        if (before != null) {
            return before.plan;
        }
        // 0 only when the timetable is empty.
        return (last != null) ? last.plan : 0;
    }
}
