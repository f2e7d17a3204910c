package art.client.GUI.components.alarms;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the alarms table (one tab of the alarms panel): the options switched on, each
 * dropping the alarms that fail it, the allowed device types, groups, names and alarm names of
 * the list options, and the activation range.
 */
public class AlarmsCustomFilter {

    /**
     * The filter options, in the order of their check boxes in AlarmsFilterEditionPanel; the
     * ordinal is the index in tableFilters.
     */
    public enum Filter {
        /**
         * The ordinal is the index in tableFilters and in the check boxes of
         * AlarmsFilterEditionPanel, so reordering or inserting constants moves every stored option
         * to another slot.
         */
        Validated, NonValidated, Confirmed, NonConfirmed, Active, Inactive, Enabled, Disabled,
        Nulled, NonNulled, Sound, NoSound, Notifications, NoNotifications,
        DeviceType, DeviceGroup, DeviceName, AlarmName,
        timestampActivationInitial, timestampActivationEnd
    }

    public String filterName;
    /** Options switched on, by Filter ordinal */
    public boolean[] tableFilters = new boolean[Filter.values().length];
    /**
     * The allowed values of the list options; addAllowed keeps each value at most once.
     */
    public List<String> lDeviceTypesFilter = new ArrayList<>();
    public List<String> lDeviceGroupsFilter = new ArrayList<>();
    public List<String> lDeviceNameFilter = new ArrayList<>();
    public List<String> lAlarmNameFilter = new ArrayList<>();
    public long timestampActivationInitial;
    public long timestampActivationEnd;

    public AlarmsCustomFilter() {
    }

    public AlarmsCustomFilter(String filterName) {
        this.filterName = filterName;
    }

    public void setFilter(Filter filter, boolean value) {
        tableFilters[filter.ordinal()] = value;
    }

    /** Adds an allowed device type; false when it was already there */
    public boolean addAllowedDeviceType(String type) {
        return addAllowed(lDeviceTypesFilter, type);
    }

    /** Adds an allowed device group; false when it was already there */
    public boolean addAllowedDeviceGroup(String group) {
        return addAllowed(lDeviceGroupsFilter, group);
    }

    /** Adds an allowed device name; false when it was already there */
    public boolean addAllowedDeviceName(String name) {
        return addAllowed(lDeviceNameFilter, name);
    }

    /** Adds an allowed alarm name; false when it was already there */
    public boolean addAllowedAlarmName(String name) {
        return addAllowed(lAlarmNameFilter, name);
    }

    /**
     * contains compares with equals, so a null value is also kept at most once; the list is left
     * unchanged when the value is already there.
     */
    private static boolean addAllowed(List<String> list, String value) {
        if (list.contains(value)) {
            return false;
        }
        list.add(value);
        return true;
    }
}
