package art.library.model.devices.colors.area.configuration;

/**
 * Control of a subarea in a timetable interval. Control mode: 0 none, 1 custom macro, 3 smart
 * generation.
 */
public class AreaConfigurationStrategyTimetableSubarea {

    /**
     * Indexed by control mode. Slot 2 has no mode of its own and reads as unknown.
     */
    private static final String[] CONTROL_MODES = {"None", "Custom macro", "Unknown", "Smart generation"};

    public String subarea;
    public int controlMode;
    public String macro;

    public AreaConfigurationStrategyTimetableSubarea() {
    }

    /**
     * Name of a control mode, to be translated.
     */
    public static String getControlModeName(int controlMode) {
        // Values outside the table also read as unknown instead of throwing.
        if (controlMode < 0 || controlMode >= CONTROL_MODES.length) {
            return "Unknown";
        }
        return CONTROL_MODES[controlMode];
    }
}
