package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * An ALUVISA plan: a graph of stable phases (lPhase) joined by links (lLink) that carry the
 * intergreens of each transition. A structure is a plan whose structure field is its own number;
 * a plan refers to its structure by number and has the structure's phases with its own times. A
 * path is a cycle of the graph that starts and ends at the first phase.
 */
public class ALUVISA_Plan {

    /**
     * Caps the number of paths getPaths returns, which bounds the search on densely linked plans;
     * further cycles are dropped.
     */
    private static final int MAXIMUM_PATHS = 64;

    public int number;
    public int structure;
    /** Offset of the cycle, seconds. */
    public int offset;
    public List<ALUVISA_Phase> lPhase = new ArrayList<>();
    public List<ALUVISA_Link> lLink = new ArrayList<>();

    public ALUVISA_Plan() {
    }

    // Phases and links --------------------------------------------------------------------------

    public List<ALUVISA_Phase> getFixedPhases() {
        return getPhases(ALUVISA_Phase.FIXED);
    }

    public List<ALUVISA_Phase> getActuatedPhases() {
        return getPhases(ALUVISA_Phase.ACTUATED);
    }

    private List<ALUVISA_Phase> getPhases(int type) {
        List<ALUVISA_Phase> result = new ArrayList<>();
        for (ALUVISA_Phase phase : lPhase) {
            if (phase.type == type) {
                result.add(phase);
            }
        }
        return result;
    }

    /**
     * The first phase with that number; a later phase with the same number is never found.
     */
    private ALUVISA_Phase getPhase(int number) {
        for (ALUVISA_Phase phase : lPhase) {
            if (phase.number == number) {
                return phase;
            }
        }
        return null;
    }

    /**
     * The link from the source phase to the destination phase, or null.
     */
    public ALUVISA_Link getLink(ALUVISA_Phase source, ALUVISA_Phase destination) {
        for (ALUVISA_Link link : lLink) {
            if (link.source == source.number && link.destination == destination.number) {
                return link;
            }
        }
        return null;
    }

    /**
     * Position (from 1) of the link in the plan, 0 when it is not a link of the plan.
     */
    public int getLinkPosition(ALUVISA_Link link) {
        // ALUVISA_Link has no equals, so only the same object matches; a copy of a link gives 0.
        return lLink.indexOf(link) + 1;
    }

    // Paths and cycle ---------------------------------------------------------------------------

    /**
     * The paths of the plan: every cycle of links that leaves the first phase and comes back to
     * it without repeating a phase, in the order of the links. Each path is a plan holding the
     * path's phases, in order, and its links.
     */
    public List<ALUVISA_Plan> getPaths() {
        List<ALUVISA_Plan> result = new ArrayList<>();
        if (!lPhase.isEmpty()) {
            List<ALUVISA_Phase> lphase = new ArrayList<>();
            lphase.add(lPhase.get(0));
            findPaths(lphase, new ArrayList<>(), result);
        }
        return result;
    }

    private void findPaths(List<ALUVISA_Phase> lphase, List<ALUVISA_Link> llink, List<ALUVISA_Plan> result) {
        // Depth-first search: lphase and llink are the current path, grown before recursing and
        // shrunk after, so one pair of lists serves the whole search.
        ALUVISA_Phase current = lphase.get(lphase.size() - 1);
        for (ALUVISA_Link link : lLink) {
            // Checked for every link, so all levels of the recursion return quickly once the cap
            // is reached.
            if (result.size() >= MAXIMUM_PATHS) {
                return;
            }
            if (link.source != current.number) {
                continue;
            }
            ALUVISA_Phase next = getPhase(link.destination);
            // A link to a phase that is not in the plan is skipped.
            if (next == null) {
                continue;
            }
            llink.add(link);
            // Compared by identity: a cycle closes only on the very first phase object, not on
            // another phase with the same number.
            if (next == lphase.get(0)) {
                ALUVISA_Plan path = new ALUVISA_Plan();
                path.number = number;
                path.structure = structure;
                path.offset = offset;
                // The lists are copied because lphase and llink keep changing; the phase and link
                // objects are shared with this plan.
                path.lPhase.addAll(lphase);
                path.lLink.addAll(llink);
                result.add(path);
            } else if (!lphase.contains(next)) {
                lphase.add(next);
                findPaths(lphase, llink, result);
                lphase.remove(lphase.size() - 1);
            }
            llink.remove(llink.size() - 1);
        }
    }

    /**
     * The phases in running order: each phase followed by the intergreens of the link to the next
     * one (the last phase links back to the first).
     */
    public List<ALUVISA_Phase> getPathSequence() {
        List<ALUVISA_Phase> result = new ArrayList<>();
        for (int i = 0; i < lPhase.size(); i++) {
            ALUVISA_Phase phase = lPhase.get(i);
            result.add(phase);
            // Uses the link to the next phase in list order, so lPhase must be in running order,
            // as in a path from getPaths; a missing link adds no intergreens.
            ALUVISA_Link link = getLink(phase, lPhase.get((i + 1) % lPhase.size()));
            if (link != null) {
                result.addAll(link.lTransition);
            }
        }
        return result;
    }

    /**
     * Cycle time (seconds): the phases and intergreens of the first path made of fixed phases only
     * (of the first path when every path has actuated phases). Without paths, the fixed phases.
     */
    public int getCycleTime() {
        // Runs the whole path search on every call.
        List<ALUVISA_Plan> lpath = getPaths();
        ALUVISA_Plan base = null;
        for (ALUVISA_Plan path : lpath) {
            if (path.getActuatedPhases().isEmpty()) {
                base = path;
                break;
            }
        }
        if (base == null && !lpath.isEmpty()) {
            base = lpath.get(0);
        }
        // Without paths only the fixed phases count, with no intergreens.
        List<ALUVISA_Phase> lphase = (base != null) ? base.getPathSequence() : getFixedPhases();
        int result = 0;
        // Example: a path of phases of 20 and 30 seconds whose links carry intergreens of 3 and 4
        // seconds gives 57 seconds.
        for (ALUVISA_Phase phase : lphase) {
            result += phase.maximumTime;
        }
        return result;
    }

    // Editing -----------------------------------------------------------------------------------

    /**
     * Sets the number of fixed and actuated phases. A plan built on a structure of the
     * subcontroller takes the structure's phases and links again. Otherwise the last phases of
     * each kind are removed, or new ones are added with the first stable phases not in the plan
     * (a new fixed phase joins the ring of fixed phases after the last one), and a fixed phase
     * left without a link gets one to the next fixed phase.
     */
    public void updatePhases(M_SubcontrollerConfiguration subcontroller, int fixeds, int actuateds) {
        ALUVISA_Plan structurePlan = subcontroller.getAluvisaStructure(structure);
        // A structure plan edits its own phases below; a plan built on another structure takes
        // that structure again and ignores the counts.
        if (structurePlan != null && structurePlan != this) {
            copyStructure(structurePlan);
            return;
        }
        // New lists, so trimming them leaves lPhase unchanged until it is rebuilt below.
        List<ALUVISA_Phase> fixed = getFixedPhases();
        List<ALUVISA_Phase> actuated = getActuatedPhases();
        while (fixed.size() > Math.max(0, fixeds)) {
            fixed.remove(fixed.size() - 1);
        }
        while (actuated.size() > Math.max(0, actuateds)) {
            actuated.remove(actuated.size() - 1);
        }
        // Rebuilt before removeDanglingLinks so that the links of the trimmed phases are dropped.
        lPhase.clear();
        lPhase.addAll(fixed);
        lPhase.addAll(actuated);
        removeDanglingLinks();
        while (fixed.size() < fixeds) {
            // getFreeNumber reads lPhase, so each new phase is added to lPhase before the next
            // number is chosen; otherwise the same number would be given twice.
            ALUVISA_Phase phase = new ALUVISA_Phase(getFreeNumber(subcontroller), ALUVISA_Phase.FIXED);
            fixed.add(phase);
            lPhase.add(phase);
            if (fixed.size() > 1) {
                // The new phase goes into the ring after the last fixed phase.
                ALUVISA_Phase first = fixed.get(0);
                // Example: ring 1 to 2 to 1 and new phase 3: link 2 to 1 becomes 2 to 3, and 3 to
                // 1 is added. Without 2 to 1, a link 2 to 3 is added.
                ALUVISA_Link closing = getLink(fixed.get(fixed.size() - 2), first);
                if (closing != null) {
                    closing.destination = phase.number;
                } else {
                    lLink.add(new ALUVISA_Link(fixed.get(fixed.size() - 2).number, phase.number));
                }
                lLink.add(new ALUVISA_Link(phase.number, first.number));
            }
        }
        while (actuated.size() < actuateds) {
            ALUVISA_Phase phase = new ALUVISA_Phase(getFreeNumber(subcontroller), ALUVISA_Phase.ACTUATED);
            actuated.add(phase);
            lPhase.add(phase);
        }
        // Rebuilt again because new fixed phases were appended after the existing actuated ones;
        // fixed phases stay first.
        lPhase.clear();
        lPhase.addAll(fixed);
        lPhase.addAll(actuated);
        // A single fixed phase gets no link to itself; otherwise each fixed phase without an
        // outgoing link gets one to the next, the last to the first.
        if (fixed.size() > 1) {
            for (int i = 0; i < fixed.size(); i++) {
                if (!hasOutgoingLink(fixed.get(i))) {
                    lLink.add(new ALUVISA_Link(fixed.get(i).number, fixed.get((i + 1) % fixed.size()).number));
                }
            }
        }
    }

    /**
     * Sets the number of phases of a sequence (such as the startup): the last ones are removed, or
     * new fixed ones are added going through the stable phases in order.
     */
    public void updatePhases(M_SubcontrollerConfiguration subcontroller, int total) {
        while (lPhase.size() > Math.max(0, total)) {
            lPhase.remove(lPhase.size() - 1);
        }
        while (lPhase.size() < total) {
            // Goes through the stable phases by position: with stable phases 4 and 7, positions 0,
            // 1 and 2 get 4, 7 and 4. Without stable phases they get 1, 2 and 3.
            int phaseNumber = subcontroller.lphaseStable.isEmpty() ? lPhase.size() + 1 : subcontroller.lphaseStable.get(lPhase.size() % subcontroller.lphaseStable.size()).number;
            lPhase.add(new ALUVISA_Phase(phaseNumber, ALUVISA_Phase.FIXED));
        }
        // No links are added here; only those left without a phase are removed.
        removeDanglingLinks();
    }

    /**
     * Puts the stable phase newNumber in the place of previousNumber in this structure and in the
     * plans built on it (a phase already numbered newNumber takes previousNumber).
     */
    public void updatePhase(M_SubcontrollerConfiguration subcontroller, int previousNumber, int newNumber) {
        renumber(previousNumber, newNumber);
        for (ALUVISA_Plan plan : subcontroller.listPlan) {
            // Reaches the plans whose structure is this plan's number.
            if (plan != this && plan.structure == number) {
                plan.renumber(previousNumber, newNumber);
            }
        }
    }

    private void renumber(int previousNumber, int newNumber) {
        ALUVISA_Phase previous = getPhase(previousNumber);
        // Nothing changes for an equal number or a number not in this plan; each plan built on the
        // structure is checked on its own.
        if (previousNumber == newNumber || previous == null) {
            return;
        }
        ALUVISA_Phase other = getPhase(newNumber);
        // Swapping rather than only renaming keeps the phase numbers of the plan distinct.
        previous.number = newNumber;
        if (other != null) {
            other.number = previousNumber;
        }
        // Links swap the same two numbers, so each link still joins the same phase objects.
        for (ALUVISA_Link link : lLink) {
            link.source = swap(link.source, previousNumber, newNumber);
            link.destination = swap(link.destination, previousNumber, newNumber);
        }
    }

    private static int swap(int value, int number1, int number2) {
        if (value == number1) return number2;
        if (value == number2) return number1;
        return value;
    }

    /**
     * Makes this plan one of the given structure: its phases (keeping the times of the phases this
     * plan already had) and copies of its links.
     */
    public void copyStructure(ALUVISA_Plan structurePlan) {
        structure = structurePlan.number;
        List<ALUVISA_Phase> lphase = new ArrayList<>();
        for (ALUVISA_Phase structurePhase : structurePlan.lPhase) {
            ALUVISA_Phase own = getPhase(structurePhase.number);
            // Times are kept by phase number, but the type always comes from the structure.
            ALUVISA_Phase phase = (own != null) ? own.copy() : structurePhase.copy();
            phase.type = structurePhase.type;
            lphase.add(phase);
        }
        // The lists are replaced, not cleared, so a list obtained earlier from this plan keeps its
        // old contents.
        lPhase = lphase;
        List<ALUVISA_Link> llink = new ArrayList<>();
        for (ALUVISA_Link link : structurePlan.lLink) {
            llink.add(link.copy());
        }
        lLink = llink;
    }

    /**
     * Removes the phases that are no longer stable phases of the subcontroller, and their links.
     */
    public void removePhasesOutside(M_SubcontrollerConfiguration subcontroller) {
        // Must come before removeDanglingLinks, which drops links whose phases are no longer in
        // lPhase.
        lPhase.removeIf(phase -> !subcontroller.existsPhaseStable(phase.number));
        removeDanglingLinks();
    }

    private int getFreeNumber(M_SubcontrollerConfiguration subcontroller) {
        // The first stable phase of the subcontroller not yet in the plan; only when all are used
        // is the lowest unused number from 1 taken.
        for (M_Phase phase : subcontroller.lphaseStable) {
            if (getPhase(phase.number) == null) {
                return phase.number;
            }
        }
        int result = 1;
        while (getPhase(result) != null) {
            result++;
        }
        return result;
    }

    private boolean hasOutgoingLink(ALUVISA_Phase phase) {
        for (ALUVISA_Link link : lLink) {
            if (link.source == phase.number) {
                return true;
            }
        }
        return false;
    }

    private void removeDanglingLinks() {
        lLink.removeIf(link -> getPhase(link.source) == null || getPhase(link.destination) == null);
    }
}
