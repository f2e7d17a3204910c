package art.client.GUI.components.window.map.model.maps;

import art.client.GUI.components.window.map.view.maps.MapDeviceMerge;
import art.client.GUI.components.window.map.view.maps.MapTileApproach;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatMenuItemRadio;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceSymbol;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.externalLayers.ExternalLayer;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * State of a general map tile: the view (centre, zoom, limits, drag offsets), what is shown
 * (layers, device types, location map, information bar), the mouse operation in progress, the
 * hit areas of the pan and zoom controls, the devices marked on it, its menus and its history of
 * views. Screen points convert to map pixels and geographic points through the centre, the half
 * size stored by the last reload (x2 - x1, y2 - y1) and the drag offsets.
 */
public class MapTileGeneralData {

    /** Name of the map, shown in its tab */
    public String name = "";
    public OSM osm;

    /** Current centre and zoom */
    public double latitude = 0;
    public double longitude = 0;
    public int zoom = 8;
    /** Home view, restored by the home button and "Default location" */
    public double defaultLatitude = 0;
    public double defaultLongitude = 0;
    public int defaultZoom = 8;
    /** Limits of the view */
    public double latitudeMin = -85;
    public double longitudeMin = -180;
    public double latitudeMax = 85;
    public double longitudeMax = 180;
    public int zoomMin = OSM.zoomMin;
    public int zoomMax = OSM.zoomMax;
    public long zoomTime = 0;
    /** Extra ring of tiles requested around the visible ones */
    public int tileSecurity = 1;
    public double rotationAngle = 0;

    public boolean visibleTileApproach = false;
    public boolean visibleLocationInformation = true;
    public boolean userSelected = false;
    public boolean editing = false;

    /** Map pixels of the centre and of the view corners, computed by reload */
    public double centerx = 0;
    public double centery = 0;
    public double x1 = 0;
    public double y1 = 0;
    public double x2 = 0;
    public double y2 = 0;
    /** Drag offsets in pixels, folded into the centre when the drag ends */
    public int tmx = 0;
    public int tmy = 0;

    /** Mouse operation (see MapTileGeneral.setOperation) and its stage */
    public byte operation = 1;
    public int suboperation = 0;
    public boolean operationApproach = false;
    public boolean operationMenu = false;
    /**
     * -1 until a press is recorded.
     */
    public int mousePressedX = -1;
    public int mousePressedY = -1;
    public Point mouseMoved = new Point(0, 0);
    public PointGEO cursorGEO = new PointGEO(0, 0);
    /** Zoom pending from the mouse wheel, -1 when none */
    public int newZoom = -1;
    public Rectangle zoomWindow = new Rectangle(0, 0, 0, 0);

    /** Pan and zoom controls: the button held (0 none, 1 up, 2 down, 3 left, 4 right, 5 home, 6 zoom) and hit areas */
    public int panTiltZoomMapOperation = 0;
    public Rectangle2D.Double upRectangle;
    public Rectangle2D.Double downRectangle;
    public Rectangle2D.Double leftRectangle;
    public Rectangle2D.Double rightRectangle;
    public Rectangle2D.Double homeRectangle;
    public Rectangle2D.Double zoomArea;
    public Rectangle2D.Double zoomSelector;
    public Point pointMouseZoomSelector = null;
    /** Screen y of each zoom tick, top (zoomMax) first */
    public double[] yzoom = new double[0];

    /** Location map drawn in a corner of the tile */
    public MapTileApproach mapTileApproach;
    public int xMapApproach = 0;
    public int yMapApproach = 0;
    public Rectangle rectangleTileApproach;
    public List<Layer> layers = new ArrayList<>();

    /** Layers, external layers and device types shown, by name */
    public HashMap<String, Object> visibleLayersHash = new HashMap<>();
    public HashMap<String, ExternalLayer> externalLayers = new HashMap<>();
    public HashMap<String, FlatMenuItemCheck> visibleDevicesTypes = new HashMap<>();
    /** Text of the layers and device types shown when the menu opened */
    public String selectedLayers = "";
    public String selectedDevicesTypes = "";

    /** Devices marked (drawn highlighted), clicked, and selected for a popup */
    public List<Object> listMarkedDevices = new ArrayList<>();
    public List<Object> listClickedDevices = new ArrayList<>();
    public List<Object> listSelectedDevicesPopup = new ArrayList<>();
    /** Devices of this map: picked under the mouse, and drawn on the location map */
    public List<Device> ldeviceAllowed = new ArrayList<>();

    /** Menus */
    public FlatPopupMenu popupMenu;
    public FlatMenu menuLayers;
    public FlatMenu menuMapLayers;
    public FlatMenu menuDevices;
    public FlatMenu menuMapDistribution;
    public FlatMenu menuMapInformation;
    public FlatMenuItem[] itemMapLayout;
    public FlatMenuItemRadio[] itemZooms = new FlatMenuItemRadio[0];
    public FlatMenuItemCheck itemLocationMap;
    public FlatMenuItemCheck itemLocationInformation;
    public FlatMenuItem menuDeshacer;
    public FlatMenuItem menuRehacer;

    /** Font of the texts drawn on the map */
    public String fontName = "Dialog";
    public int fontType = java.awt.Font.PLAIN;
    public int fontSize = 12;

    /** Icons of the menus */
    public String locationMapIcon = "data/art.client/icons/16x16/map49.png";
    public String restoreIcon = "data/art.client/icons/16x16/home.png";
    public String centerIcon = "data/art.client/icons/16x16/center.png";
    public String navigationMapIcon = "data/art.client/icons/16x16/hand.png";
    public String zoomWindowIcon = "data/art.client/icons/16x16/zoom.png";
    public String layersIcon = "data/art.client/icons/16x16/layers.png";
    public String emptyIcon = "data/art.client/icons/16x16/empty.png";
    public String mapTabIcon = "data/art.client/icons/16x16/windows.png";
    public String window1x1Icon = "data/art.client/icons/16x16/window1x1.png";
    public String window2x1Icon = "data/art.client/icons/16x16/window2x1.png";
    public String window1x2Icon = "data/art.client/icons/16x16/window1x2.png";
    public String window2x2Icon = "data/art.client/icons/16x16/window2x2.png";
    public String informationIcon = "data/art.client/icons/16x16/information.png";
    public String measureIcon = "data/art.client/icons/16x16/ruler.png";
    public String measureCircleIcon = "data/art.client/icons/16x16/circle.png";
    public String measurePolilineIcon = "data/art.client/icons/16x16/polyline.png";
    public String travelIcon = "data/art.client/icons/16x16/travel.png";
    public String navigationIcon = "data/art.client/icons/16x16/navigation.png";
    public String deshacerIcon = "data/art.client/icons/16x16/undo.png";
    public String rehacerIcon = "data/art.client/icons/16x16/redo.png";

    /** Views visited; historyIndex is the current one */
    private final List<MapTileHistory> lhistory = new ArrayList<>();
    private int historyIndex = -1;

    public MapTileGeneralData() {
    }

    /** State of a map saved in a configuration (a workspace, a tab of maps) */
    public MapTileGeneralData(MapTileGeneralConfigurationData configuration) {
        // Only the saved view and options are taken; map pixels, drag offsets, menus and history
        // keep their initial values.
        name = configuration.name;
        defaultLatitude = configuration.defaultLatitude;
        defaultLongitude = configuration.defaultLongitude;
        defaultZoom = configuration.defaultZoom;
        latitude = configuration.latitude;
        longitude = configuration.longitude;
        zoom = configuration.zoom;
        tileSecurity = configuration.tileSecurity;
        latitudeMin = configuration.latitudeMin;
        longitudeMin = configuration.longitudeMin;
        latitudeMax = configuration.latitudeMax;
        longitudeMax = configuration.longitudeMax;
        zoomMin = configuration.zoomMin;
        zoomMax = configuration.zoomMax;
        zoomTime = configuration.zoomTime;
        rotationAngle = configuration.rotationAngle;
        visibleTileApproach = configuration.visibleTileApproach;
        visibleLocationInformation = configuration.visibleLocationInformation;
        userSelected = configuration.userSelected;
        // putAll adds to the empty map; a configuration without layers leaves it empty.
        if (configuration.visibleLayersHash != null) {
            visibleLayersHash.putAll(configuration.visibleLayersHash);
        }
    }

    /** Map pixel (at the current zoom) under a point of the tile */
    public Point2D.Double screenToSCREEN(int x, int y) {
        // This uses the current zoom; screenToOSM gives the pixel at any other zoom.
        return screenToOSM(x, y, zoom);
    }

    /** Geographic point under a point of the tile */
    public PointGEO screenToGEOM(int x, int y) {
        return new PointGEO(screenToSCREEN(x, y), zoom);
    }

    /** Map pixel under a point of the tile if the map were drawn at another zoom */
    public Point2D.Double screenToOSM(int x, int y, int zoom) {
        // The centre is taken at the zoom asked for, but the half size and drag offsets stay those
        // of the current zoom.
        double cx = OSM.mercator.longitudeToX(longitude, zoom);
        double cy = OSM.mercator.latitudeToY(latitude, zoom);
        // Example: a tile of 800 x 600 stores x2 - x1 = 400 and y2 - y1 = 300. The point (400,
        // 300) with no drag is the centre pixel (cx, cy); during a drag with tmx = 50 it is cx -
        // 50.
        return new Point2D.Double(cx - (x2 - x1) + x - tmx, cy - (y2 - y1) + y - tmy);
    }

    /** Geographic point under a point of the tile if the map were drawn at another zoom */
    public PointGEO screenToGEOM(int x, int y, int zoom) {
        return new PointGEO(screenToOSM(x, y, zoom), zoom);
    }

    /** Identifiers of the visible layers, as the tile servers want them */
    public String[] geVisibleLayersSublayers() {
        // The layers are read from OSM.getLayers, not from this map's layers list.
        List<String> result = new ArrayList<>();
        for (Layer layer : OSM.getLayers()) {
            if (layer.isVisible()) {
                result.add(layer.getIdentifier());
            }
        }
        return result.toArray(new String[0]);
    }

    public String getTextVisibleLayers() {
        // The TreeSet sorts and drops duplicates, so the same layers always give the same text,
        // e.g. "A;B", whatever their order, and an empty text when none is visible. This lets it
        // be compared with selectedLayers.
        TreeSet<String> names = new TreeSet<>();
        for (Layer layer : OSM.getLayers()) {
            if (layer.isVisible()) {
                names.add(layer.getName());
            }
        }
        return String.join(";", names);
    }

    public String getTextExternalVisibleLayers() {
        // Every external layer held, by name, sorted.
        return String.join(";", new TreeSet<>(externalLayers.keySet()));
    }

    public String getTextSelectedDevicesTypes() {
        // Every type key in visibleDevicesTypes (the types shown), sorted.
        return String.join(";", new TreeSet<>(visibleDevicesTypes.keySet()));
    }

    /** Pan or zoom control under a point of the tile (see panTiltZoomMapOperation), 0 if none */
    public int getSelectedPanTiltZoomButtonMap(int x, int y) {
        // The first area hit wins, in this order; the zoom bar and its selector both give 6.
        if (upRectangle != null && upRectangle.contains(x, y)) return 1;
        if (downRectangle != null && downRectangle.contains(x, y)) return 2;
        if (leftRectangle != null && leftRectangle.contains(x, y)) return 3;
        if (rightRectangle != null && rightRectangle.contains(x, y)) return 4;
        if (homeRectangle != null && homeRectangle.contains(x, y)) return 5;
        if ((zoomArea != null && zoomArea.contains(x, y)) || (zoomSelector != null && zoomSelector.contains(x, y))) return 6;
        return 0;
    }

    /** Index (from the top) of the zoom tick nearest to a screen y */
    public int getNearestYZoom(double y) {
        // An empty yzoom gives 0. On a tie the upper tick wins, since only a strictly nearer tick
        // replaces it. With yzoom {10, 20, 30}, y = 15 gives 0 and y = 26 gives 2.
        int nearest = 0;
        for (int i = 1; i < yzoom.length; i++) {
            if (Math.abs(yzoom[i] - y) < Math.abs(yzoom[nearest] - y)) {
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * Devices of the map (ldeviceAllowed) of the types shown, inside R, drawn under a point of the tile. With devices false,
     * several devices under the point come back as one MapDeviceMerge; with true, one by one.
     */
    public List<Object> getSelectedDevices(RectangleGEO R, int x, int y, boolean devices) {
        Point2D.Double P = screenToSCREEN(x, y);
        // One instant for every device, so all of them are tested against the same time.
        long timestamp = System.currentTimeMillis();
        List<Device> ldevice = new ArrayList<>();
        // A failure while going through the list keeps the devices found so far.
        try {
            for (Device device : ldeviceAllowed) {
                // A device of a hidden type is still picked when it is marked.
                if (!visibleDevicesTypes.containsKey(device.getClassName()) && !listMarkedDevices.contains(device)) {
                    continue;
                }
                // A device whose symbol or hit test fails is skipped, and the others are still
                // tested.
                try {
                    DeviceSymbol symbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, zoom);
                    if (device.graphics.isSelected(symbol, R, P, zoom, timestamp)) {
                        ldevice.add(device);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        List<Object> result = new ArrayList<>();
        // With no device, one device, or devices true, the devices come back as they are.
        if (devices || ldevice.size() < 2) {
            result.addAll(ldevice);
            return result;
        }
        MapDeviceMerge merge = null;
        for (Device device : ldevice) {
            try {
                // The first device starts the merge and the rest join it, each with its 24 by 24
                // area at the current zoom. A device whose area fails is left out, and if all fail
                // the list is empty.
                Shape shape = MapDeviceMerge.getAreaGraphics(device, 24, 24, zoom);
                if (merge == null) {
                    merge = new MapDeviceMerge(device, shape, zoom);
                } else {
                    merge.add(device, shape, zoom);
                }
            } catch (Exception ex) {
            }
        }
        if (merge != null) {
            result.add(merge);
        }
        return result;
    }

    /** Records the current view after the current one, dropping the views undone */
    public void addHistory() {
        MapTileHistory history = new MapTileHistory();
        history.latitude = latitude;
        history.longitude = longitude;
        history.zoom = zoom;
        history.visibleTileApproach = visibleTileApproach;
        history.visibleLocationInformation = visibleLocationInformation;
        // References are kept: the check items of the types shown, the visible Layer objects and
        // the external layers.
        history.deviceLayers.addAll(visibleDevicesTypes.values());
        for (Layer layer : OSM.getLayers()) {
            if (layer.isVisible()) {
                history.mapLayers.add(layer);
            }
        }
        history.externalLayers.addAll(externalLayers.values());
        // Example: with 5 views and historyIndex 2 after two undos, views 3 and 4 are dropped, the
        // new view becomes view 3 and historyIndex becomes 3. From empty, index -1 becomes 0.
        while (lhistory.size() > historyIndex + 1) {
            lhistory.remove(lhistory.size() - 1);
        }
        lhistory.add(history);
        historyIndex = lhistory.size() - 1;
    }

    public int getTotalPreviousHistory() {
        // historyIndex is -1 before the first view, and the max keeps the count at 0. With index 2
        // there are 2 views before the current one.
        return Math.max(historyIndex, 0);
    }

    public int getTotalNextHistory() {
        // These are the views ahead of the current one; before any view this is 0 - 1 - (-1) = 0.
        return lhistory.size() - 1 - historyIndex;
    }

    public boolean hasPreviousHistory() {
        return getTotalPreviousHistory() > 0;
    }

    public boolean hasNextHistory() {
        return getTotalNextHistory() > 0;
    }
}
