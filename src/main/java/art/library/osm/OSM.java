package art.library.osm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The OpenStreetMap (slippy map) world the client maps are drawn on: the Web-Mercator projection,
 * the tile size, the zoom levels with their scales and the map layers in use.
 * An instance only identifies the map a window works with; the state is shared (static).
 */
public class OSM {

    /** Width and height of a tile in pixels */
    public static int tileSize = 256;
    /** Milliseconds after which a tile still showing the placeholder image counts as invalid */
    public static long tileTimeout = 10000;
    /** Projection between latitude/longitude and map pixels */
    public static final Mercator mercator = new Mercator();

    /** Lowest and highest zoom levels of the tile servers */
    public static final int zoomMin = 0;
    /**
     * At 18 the map is 67108864 pixels wide, well within int for getMaxPixels.
     */
    public static final int zoomMax = 18;

    /** Base layers of the tile servers */
    private static final List<Layer> internalLayers = new ArrayList<>();
    /** Layers in use, in drawing order, and the same layers by name */
    private static List<Layer> layers = new ArrayList<>();
    /**
     * getLayer consults this map only after the list; the setters may replace both whole.
     */
    private static Map<String, Layer> mLayers = new LinkedHashMap<>();
    private static final List<Zoom> zooms = new ArrayList<>();

    static {
        // Must come before the copy loop below, which copies only what internalLayers holds at
        // that point.
        internalLayers.add(new Layer("base", "Base map", true));
        // Static initialisers run in textual order, so tileSize is already set here; the labels
        // are computed once and keep the tile size in force at class loading.
        for (int zoom = zoomMin; zoom <= zoomMax; zoom++) {
            zooms.add(new Zoom(zoom, getlZoomScaleConversionByZoomNumber(zoom)));
        }
        // The layers in use start as copies of the base layers, so showing or hiding them leaves
        // the defaults alone
        for (Layer layer : internalLayers) {
            layers.add(new Layer(layer.getIdentifier(), layer.getName(), layer.isVisible()));
        }
    }

    public static List<Zoom> getZooms() {
        // Returns the shared list itself, not a copy, so changes by a caller reach every map.
        return zooms;
    }

    /** The zoom level numbers, lowest first */
    public static List<Integer> getlZooms() {
        List<Integer> result = new ArrayList<>();
        for (Zoom zoom : zooms) {
            result.add(zoom.zoom);
        }
        return result;
    }

    /**
     * Scale denominator of a zoom level at the equator, taking the standard 0.28 mm rendering
     * pixel, e.g. 559082264 at zoom 0 and 2133 at zoom 18.
     */
    public static int getZoomScale(int zoom) {
        return (int) Math.round(Mercator.metersPerPixelEquator(zoom) / 0.00028);
    }

    /** "1:scale" label of each zoom level, in the order of getZooms() */
    public static List<String> getlZoomsScaleConversion() {
        List<String> result = new ArrayList<>();
        for (Zoom zoom : zooms) {
            result.add(zoom.getScale());
        }
        return result;
    }

    public static String getlZoomScaleConversionByZoomNumber(int zoom) {
        return "1:" + getZoomScale(zoom);
    }

    public static List<Layer> getInternalLayers() {
        return internalLayers;
    }

    public static Layer getInternalLayer(String name) {
        for (Layer layer : internalLayers) {
            // Matches the shown name, not the identifier; gives null for an unknown name.
            if (layer.getName().equals(name)) {
                return layer;
            }
        }
        return null;
    }

    public static Layer getInternalLayerById(String identifier) {
        for (Layer layer : internalLayers) {
            if (layer.getIdentifier().equals(identifier)) {
                return layer;
            }
        }
        return null;
    }

    public static List<Layer> getLayers() {
        return layers;
    }

    public static void setLayers(List<Layer> value) {
        // Stores the list itself. It must not be null, because getLayer iterates it.
        layers = value;
    }

    public static void setmLayers(Map<String, Layer> value) {
        // Must not be null: getLayer falls back to it for names not in the list.
        mLayers = value;
    }

    /** Layer in use with this name, from the layer list, else from the name map; null if none */
    public static Layer getLayer(String name) {
        // A layer in the list wins over a map entry with the same name.
        for (Layer layer : layers) {
            if (layer.getName().equals(name)) {
                return layer;
            }
        }
        return mLayers.get(name);
    }
}
