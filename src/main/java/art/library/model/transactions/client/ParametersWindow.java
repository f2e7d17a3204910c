package art.library.model.transactions.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of an open window, enough to open it again: its class, identifier and bounds, plus what
 * device, device-list and map windows need (the device, the listed devices, the side panels,
 * the map distribution with its maps and schemas, the alarm filters).
 */
public class ParametersWindow {

    /**
     * Class of the window to reopen; identifier tells apart windows of the same class.
     */
    public String className;
    public String identifier;
    /**
     * Window bounds: position x, y and size w by h.
     */
    public int x;
    public int y;
    public int w;
    public int h;

    /** Identifier of the device shown (device windows). */
    public String deviceId;
    /** Device identifiers by tree node (device list windows). */
    public HashMap<String, List<String>> mNodeSelectedListDevices;

    /** Panels shown at each side of a map window, by title. */
    public List<String> lNorth;
    public List<String> lSouth;
    public List<String> lEast;
    public List<String> lWest;
    /** Layout type of a map window (0 to 3). */
    public byte distribution;
    /** Number of tabs in each division of a map window. */
    public Map<Integer, Integer> mCenter;
    /**
     * Each map and schema carries its division and tab index, which fall within the tab counts in
     * mCenter.
     */
    public List<ParametersMapWindowDistribution> lMaps;
    public List<ParametersMapWindowDistributionSchema> lSchemas;
    public List<AlarmsFilterConfigurationTransaction> lAlarmFilters;

    public ParametersWindow() {
    }
}
