package art.library.model.devices.colors.controller.M;

import art.library.model.devices.colors.controller.M.configuration.M_Plan;

/**
 * State of a subcontroller. Flags are 1 when on, 0 when off. Plan 0 means the plan in force is
 * recordablePlan, sent by the controller instead of one of its stored plans.
 */
public class M_ControllerStatusSubcontroller {

    /**
     * Each table is indexed by the value of the matching field.
     */
    private static final String[] COLORS_MODES = {"Off", "Flashing", "Colors"};
    private static final String[] PLAN_SELECTIONS = {"Timetable", "External", "Centralized", "Manual"};
    private static final String[] OPERATION_MODES = {"Fixed times", "Semiactuated", "Fully actuated"};
    private static final String[] COORDINATION_MODES = {"Uncoordinated", "Master", "Slave"};

    public int number;
    public int colorsMode;
    public int planSelection;
    public int operationMode;
    public int coordinationMode;
    public int centralizedMode;
    public int userControlManual;
    public int userControlColors;
    public int userControlOperation;
    public int userControlPlan;
    public int emergency;
    public int plan;
    public M_Plan recordablePlan;

    public M_ControllerStatusSubcontroller() {
    }

    public String getMessageColorsMode() {
        return message(COLORS_MODES, colorsMode);
    }

    public String getMessagePlanSelection() {
        return message(PLAN_SELECTIONS, planSelection);
    }

    public String getMessageOperationMode() {
        return message(OPERATION_MODES, operationMode);
    }

    public String getMessageCoordinationMode() {
        return message(COORDINATION_MODES, coordinationMode);
    }

    private static String message(String[] messages, int value) {
        // Negative values and values past the table read as "Unknown" instead of throwing. For
        // example, colorsMode 3 gives "Unknown".
        return (value >= 0 && value < messages.length) ? messages[value] : "Unknown";
    }
}
