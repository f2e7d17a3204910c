package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * An interval of the day (minutes from midnight) of a strategy, with the control mode of each
 * subarea in it.
 */
public class AreaConfigurationStrategyTimetable {

    public String name;
    public int minutesStart;
    public int minutesEnd;
    public List<AreaConfigurationStrategyTimetableSubarea> lstrategySubareas = new ArrayList<>();

    public AreaConfigurationStrategyTimetable() {
    }

    /**
     * The control of the given subarea in this interval, or null when it has none.
     */
    public AreaConfigurationStrategyTimetableSubarea getSubarea(String identifier) {
        for (AreaConfigurationStrategyTimetableSubarea subarea : lstrategySubareas) {
            // Entries with a null subarea are skipped. The match ignores case and the first match
            // wins, so a later duplicate is never returned.
            if (subarea.subarea != null && subarea.subarea.equalsIgnoreCase(identifier)) {
                return subarea;
            }
        }
        return null;
    }
}
