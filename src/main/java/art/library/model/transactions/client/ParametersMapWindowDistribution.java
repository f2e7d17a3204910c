package art.library.model.transactions.client;

import java.util.Map;

/**
 * A map in a map window: its tab, view and checked layer and device menus.
 */
public class ParametersMapWindowDistribution {

    /**
     * The division of the window and the tab within it that hold this map; the menu maps stay null
     * until set.
     */
    public int divisionIndex;
    public int tabIndex;
    public double latitude;
    public double longitude;
    public int zoom;
    /** Checked state of each layer, by layer identifier. */
    public Map<String, Boolean> mMenuMapLayersChecked;
    /** Checked state of each device menu item, by item name. */
    public Map<String, Boolean> mMenuDevicesChecked;

    public ParametersMapWindowDistribution() {
    }
}
