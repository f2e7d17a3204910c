package art.library.model.transactions.client;

import java.util.HashMap;

/**
 * Saved view of a map tab: its name, home and current view, limits, and the layers shown.
 */
public class MapTileGeneralConfigurationData {

    public String name;
    /**
     * Home view, kept apart from the current view held in latitude, longitude and zoom.
     */
    public double defaultLatitude;
    public double defaultLongitude;
    public int defaultZoom;
    public double latitude;
    public double longitude;
    public int zoom;
    public int tileSecurity;
    /**
     * Bounds of the area and the zoom range this tab may show.
     */
    public double latitudeMin;
    public double longitudeMin;
    public double latitudeMax;
    public double longitudeMax;
    public int zoomMin;
    public int zoomMax;
    public long zoomTime;
    public double rotationAngle;
    public boolean visibleTileApproach;
    public boolean visibleLocationInformation;
    public boolean userSelected;
    /** Names of the visible layers (value "1"). */
    public HashMap<String, String> visibleLayersHash = new HashMap<>();

    public MapTileGeneralConfigurationData() {
    }
}
