package art.library.model.transactions.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved maps of one map container, in tab order.
 */
public class ConfigurationTabMaps {

    /**
     * List order is tab order; the list starts empty rather than null.
     */
    public List<MapTileGeneralConfigurationData> maps = new ArrayList<>();

    public ConfigurationTabMaps() {
    }
}
