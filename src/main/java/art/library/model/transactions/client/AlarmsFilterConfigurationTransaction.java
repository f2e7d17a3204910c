package art.library.model.transactions.client;

import java.util.List;

/**
 * An alarm filter of an alarms panel, and the side of the map window (North, South, East, West)
 * where the panel is.
 */
public class AlarmsFilterConfigurationTransaction {

    /**
     * One of North, South, East or West: the side of the map window holding the panel.
     */
    public String layoutDistributionOrientation;
    public String filterName;
    /**
     * Filled by whoever saves the filter; null until then.
     */
    public boolean[] tableFilters;
    public List<String> lDeviceTypesFilter;
    public List<String> lDeviceGroupsFilter;
    public List<String> lDeviceNameFilter;
    public List<String> lAlarmNameFilter;
    public long timestampActivationInitial;
    public long timestampActivationEnd;

    public AlarmsFilterConfigurationTransaction() {
    }
}
