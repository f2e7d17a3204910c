package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_AlarmsManagement;
import art.library.model.devices.colors.controller.M.configuration.M_Demand;
import art.library.model.devices.colors.controller.M.configuration.M_DirectGroup;
import art.library.model.devices.colors.controller.M.configuration.M_Intermitences;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;
import art.library.model.devices.colors.controller.M.configuration.M_OperationMode;
import art.library.model.devices.colors.controller.M.configuration.M_Propietary;
import art.library.model.devices.colors.controller.M.configuration.M_SpecialDay;
import art.library.model.devices.colors.controller.M.configuration.M_TrafficGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of an M controller: the tables shared by its subcontrollers (traffic and direct
 * groups, detectors, demands, special days, alarms) and one configuration per subcontroller.
 * Elements are numbered from 1; an added element takes the lowest free number.
 */
public class M_ControllerConfiguration extends DeviceConfiguration {

    /** Colour codes a group can show in a phase (see the colours diagram). */
    private static final int TOTAL_COLORS = 24;
    /** Detector inputs of the controller. */
    private static final int TOTAL_PHYSICAL_DETECTORS = 21;

    public M_Propietary propietary = new M_Propietary();
    public M_OperationMode operationMode = new M_OperationMode();
    public M_Intermitences intermitences = new M_Intermitences();
    public M_AlarmsManagement alarmsManagement = new M_AlarmsManagement();
    public List<M_TrafficGroup> ltrafficGroup = new ArrayList<>();
    public List<M_DirectGroup> ldirectGroup = new ArrayList<>();
    public List<M_LogicalDetector> llogicalDetector = new ArrayList<>();
    public List<M_Demand> ldemand = new ArrayList<>();
    public List<M_SpecialDay> lspecialDay = new ArrayList<>();
    public List<M_SubcontrollerConfiguration> lsubcontroller = new ArrayList<>();

    public M_ControllerConfiguration() {
    }

    /**
     * Decodes every subcontroller into its ALUVISA structures and plans.
     */
    public void toAluvisa() {
        for (M_SubcontrollerConfiguration subcontroller : lsubcontroller) {
            // Each subcontroller replaces only its own ALUVISA lists.
            subcontroller.toAluvisa(this);
        }
    }

    // Subcontrollers ----------------------------------------------------------------------------

    /**
     * The first subcontroller, or null.
     */
    public M_SubcontrollerConfiguration getSubcontroller() {
        // Chosen by list position, not by lowest number.
        return lsubcontroller.isEmpty() ? null : lsubcontroller.get(0);
    }

    public M_SubcontrollerConfiguration getSubcontroller(int number) {
        for (M_SubcontrollerConfiguration subcontroller : lsubcontroller) {
            if (subcontroller.number == number) {
                return subcontroller;
            }
        }
        // Null when no subcontroller has that number. When numbers repeat, the first one in list
        // order wins.
        return null;
    }

    public void addSubcontroller() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_SubcontrollerConfiguration subcontroller : lsubcontroller) {
            lnumber.add(subcontroller.number);
        }
        M_SubcontrollerConfiguration subcontroller = new M_SubcontrollerConfiguration();
        // Takes the lowest free number, so numbers freed by removals are reused. With 1, 2 and 4
        // taken, the new subcontroller gets 3.
        subcontroller.number = freeNumber(lnumber);
        lsubcontroller.add(subcontroller);
    }

    public void removeSubcontroller(int number) {
        // Removes every subcontroller with that number. The shared tables of the controller are
        // left as they are.
        lsubcontroller.removeIf(subcontroller -> subcontroller.number == number);
    }

    /**
     * A blank entry, then the subcontroller numbers.
     */
    public String[] getSubcontrollerNumbers() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_SubcontrollerConfiguration subcontroller : lsubcontroller) {
            lnumber.add(subcontroller.number);
        }
        // With subcontrollers 1 and 3 the result is {" ", "1", "3"}, in list order.
        return texts(lnumber);
    }

    // Traffic groups ----------------------------------------------------------------------------

    public M_TrafficGroup getTrafficGroup(int number) {
        for (M_TrafficGroup group : ltrafficGroup) {
            if (group.number == number) {
                return group;
            }
        }
        return null;
    }

    public void addTrafficGroup() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_TrafficGroup group : ltrafficGroup) {
            lnumber.add(group.number);
        }
        M_TrafficGroup group = new M_TrafficGroup();
        group.number = freeNumber(lnumber);
        ltrafficGroup.add(group);
    }

    /**
     * Removes the group and its incompatibilities with the others.
     */
    public void removeTrafficGroup(M_TrafficGroup group) {
        // The group is found by object equality. Its number is then dropped from the
        // incompatibilities of every other group, so no group refers to a missing one.
        ltrafficGroup.remove(group);
        for (M_TrafficGroup other : ltrafficGroup) {
            // Integer.valueOf selects remove(Object). A plain int would select remove by index.
            other.lincompatibility.remove(Integer.valueOf(group.number));
        }
    }

    // Direct groups -----------------------------------------------------------------------------

    public void addDirectGroup() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_DirectGroup group : ldirectGroup) {
            lnumber.add(group.number);
        }
        M_DirectGroup group = new M_DirectGroup();
        group.number = freeNumber(lnumber);
        ldirectGroup.add(group);
    }

    public void removeDirectGroup(M_DirectGroup group) {
        ldirectGroup.remove(group);
    }

    // Detectors ---------------------------------------------------------------------------------

    public void addLogicalDetector() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_LogicalDetector detector : llogicalDetector) {
            lnumber.add(detector.number);
        }
        M_LogicalDetector detector = new M_LogicalDetector();
        detector.number = freeNumber(lnumber);
        llogicalDetector.add(detector);
    }

    public void removeLogicalDetector(M_LogicalDetector detector) {
        llogicalDetector.remove(detector);
    }

    /**
     * A blank entry, then the numbers of the detector inputs (1 to TOTAL_PHYSICAL_DETECTORS).
     */
    public String[] getPhysicalDetectorsNumbers() {
        List<Integer> lnumber = new ArrayList<>();
        // Inputs run from 1 to 21, so the result has 22 entries with the blank first.
        for (int i = 1; i <= TOTAL_PHYSICAL_DETECTORS; i++) {
            lnumber.add(i);
        }
        return texts(lnumber);
    }

    // Demands -----------------------------------------------------------------------------------

    public void addDemand() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_Demand demand : ldemand) {
            lnumber.add(demand.number);
        }
        M_Demand demand = new M_Demand();
        demand.number = freeNumber(lnumber);
        ldemand.add(demand);
    }

    public void removeDemand(M_Demand demand) {
        ldemand.remove(demand);
    }

    /**
     * A blank entry, then the demand numbers.
     */
    public String[] getDemandsNumbers() {
        List<Integer> lnumber = new ArrayList<>();
        for (M_Demand demand : ldemand) {
            lnumber.add(demand.number);
        }
        return texts(lnumber);
    }

    // Special days ------------------------------------------------------------------------------

    /**
     * Adds the special day, replacing the one on the same day of the year.
     */
    public void addSpecialDay(M_SpecialDay specialDay) {
        // Removing first keeps at most one entry per day and month. The year is not part of the
        // match.
        removeSpecialDay(specialDay);
        lspecialDay.add(specialDay);
    }

    /**
     * Removes the special day on the same day of the year.
     */
    public void removeSpecialDay(M_SpecialDay specialDay) {
        // Matches on day and month only, so the argument need not be the stored object.
        lspecialDay.removeIf(day -> day.day == specialDay.day && day.month == specialDay.month);
    }

    // Colours -----------------------------------------------------------------------------------

    /**
     * The colour codes, each at the index of its value.
     */
    public String[] getColorsNumbers() {
        String[] result = new String[TOTAL_COLORS];
        for (int i = 0; i < TOTAL_COLORS; i++) {
            // Index i holds "i", from 0 to 23. Unlike the other number lists, there is no blank
            // entry.
            result[i] = "" + i;
        }
        return result;
    }

    // Helpers -----------------------------------------------------------------------------------

    /**
     * Lowest number from 1 that is not in the list.
     */
    static int freeNumber(List<Integer> lnumber) {
        int number = 1;
        // The list may be unsorted or hold duplicates. An empty list gives 1, and values below 1
        // never block a number.
        while (lnumber.contains(number)) {
            number++;
        }
        return number;
    }

    /**
     * A blank entry followed by the numbers as text.
     */
    static String[] texts(List<Integer> lnumber) {
        String[] result = new String[lnumber.size() + 1];
        // Index 0 is a single space so that a selection list can show no choice. Index i + 1 holds
        // the i-th number.
        result[0] = " ";
        for (int i = 0; i < lnumber.size(); i++) {
            result[i + 1] = "" + lnumber.get(i);
        }
        return result;
    }
}
