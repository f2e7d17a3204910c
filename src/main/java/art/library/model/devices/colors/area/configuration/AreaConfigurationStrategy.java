package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A strategy: the day's timetable of control modes of the subareas, shown in the calendar with its
 * colour.
 */
public class AreaConfigurationStrategy {

    public int number;
    public String name;
    public String description;
    public String group;
    /** Colour (RGB) of the strategy in the calendar. */
    public int rgb = 0xFFFFFF;
    public List<AreaConfigurationStrategyTimetable> lstrategyTimetable = new ArrayList<>();

    public AreaConfigurationStrategy() {
    }

    public void addAreaConfigurationStrategyTimetable(AreaConfigurationStrategyTimetable strategyTimetable) {
        // Appends without checking for duplicate or overlapping intervals.
        lstrategyTimetable.add(strategyTimetable);
    }

    @Override
    public String toString() {
        // Falls back to the number as text when the name is null or empty, so an unnamed strategy
        // still shows something.
        return (name != null && !name.isEmpty()) ? name : ("" + number);
    }
}
