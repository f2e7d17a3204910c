// STAND-IN (test scope), not the real server: replaces the GIS server (GeoServer layers, their styles, tile pre-rendering) and the layer tables of the transactions server.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.renderdLayers.RenderdLayerData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * STAND-IN (test scope) for the GIS server ("gisserver" operations: the layers GeoServer draws,
 * the style it draws a layer with, pre-rendering of an external layer's tiles) and, as static
 * methods the transactions stand-in calls, for the layer tables of the transactions server: the
 * line styles of the configuration layers (StandInData.geoLines, a line per layer, zoom and
 * kind, identified by its id) and the external layers (identified by their name). Draws no tile.
 */
public class StandInGis {

    private final StandInData data;

    public StandInGis(StandInData data) {
        this.data = data;
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    public InteropResponse set(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    private InteropResponse serve(InteropParameters parameters) throws SerializationException {
        String operation = (String) parameters.getParameterValue("operation");
        synchronized (data) {
            switch (String.valueOf(operation)) {
                case "getApplication":
                    return new InteropResponse(StandInDevices.getApplication(data, "gis", parameters));
                case "getGeoServerLayers":
                    return new InteropResponse((Object) new ArrayList<>(data.gisLayers));
                case "createListFeatureStyle":
                    return new InteropResponse(createListFeatureStyle((String) parameters.getParameterValue("layerName")));
                case "generateAllMetasByLatLon":
                    data.renderRequests.add((RenderdLayerData) parameters.getParameterValue("renderdLayerData"));
                    return new InteropResponse(true);
                default:
                    throw new SerializationException("Operation not served by the stand-in: " + operation);
            }
        }
    }

    /**
     * GeoServer's style of the layer becomes its stored lines, by zoom and, at each zoom, the
     * wider (border) first so the fill is drawn over it; false for a layer GeoServer does not
     * have.
     */
    private boolean createListFeatureStyle(String layerName) {
        if (!data.gisLayers.contains(layerName)) return false;
        List<GeoLine> style = new ArrayList<>();
        for (GeoLine line : data.geoLines) {
            if (layerName.equals(line.getLayer())) style.add(line);
        }
        style.sort(Comparator.comparingInt(GeoLine::getZoom).thenComparing(Comparator.comparingDouble(GeoLine::getWidth).reversed()));
        data.featureStyles.put(layerName, style);
        return true;
    }

    /** The lines of the layer at the zoom of the given line, the wider (border) first. */
    static GeoLine[] getLayerConfigurationByLayerAndZoom(StandInData data, InteropParameters parameters) throws SerializationException {
        GeoLine key = (GeoLine) parameters.getBodyContentValue(GeoLine.class);
        List<GeoLine> result = new ArrayList<>();
        for (GeoLine line : data.geoLines) {
            if (line.getLayer().equals(key.getLayer()) && line.getZoom() == key.getZoom()) result.add(line);
        }
        result.sort(Comparator.comparingDouble(GeoLine::getWidth).reversed());
        return result.toArray(new GeoLine[0]);
    }

    /** Stores the line with a new id (one more than the highest); the operation mark is not kept. */
    static boolean createConfigurationGeoline(StandInData data, InteropParameters parameters) throws SerializationException {
        GeoLine line = (GeoLine) parameters.getBodyContentValue(GeoLine.class);
        if (line.getLayer().isEmpty()) throw new SerializationException("A layer line needs its layer");
        long id = 0;
        for (GeoLine stored : data.geoLines) id = Math.max(id, stored.getId());
        setId(line, id + 1);
        line.setDatabaseOperation('\0');
        data.geoLines.add(line);
        return true;
    }

    /** Replaces the stored line of the same id; false when there is none. */
    static boolean updateConfigurationGeoline(StandInData data, InteropParameters parameters) throws SerializationException {
        GeoLine line = (GeoLine) parameters.getBodyContentValue(GeoLine.class);
        for (int i = 0; i < data.geoLines.size(); i++) {
            if (data.geoLines.get(i).getId() == line.getId()) {
                line.setDatabaseOperation('\0');
                data.geoLines.set(i, line);
                return true;
            }
        }
        return false;
    }

    /** Deletes the line of the id; done (true) also when no line has it, as a database delete. */
    static boolean deleteConfigurationGeoline(StandInData data, InteropParameters parameters) {
        long id = Long.parseLong(String.valueOf(parameters.getParameterValue("id")));
        data.geoLines.removeIf(line -> line.getId() == id);
        return true;
    }

    /** Adds the external layer, or replaces the one of the same name. */
    static boolean updateExternalLayer(StandInData data, InteropParameters parameters) throws SerializationException {
        ExternalLayer layer = (ExternalLayer) parameters.getBodyContentValue(ExternalLayer.class);
        if (layer.getExternalLayerName() == null || layer.getExternalLayerName().isEmpty()) throw new SerializationException("An external layer needs a name");
        data.externalLayers.removeIf(stored -> layer.getExternalLayerName().equals(stored.getExternalLayerName()));
        data.externalLayers.add(layer);
        return true;
    }

    static boolean deleteExternalLayer(StandInData data, InteropParameters parameters) {
        String name = String.valueOf(parameters.getParameterValue("externalLayerName"));
        return data.externalLayers.removeIf(stored -> name.equals(stored.getExternalLayerName()));
    }

    /** The id is the database's: the model class has no setter for it. */
    private static void setId(GeoLine line, long id) throws SerializationException {
        try {
            Field field = GeoLine.class.getDeclaredField("id");
            field.setAccessible(true);
            field.setLong(line, id);
        } catch (ReflectiveOperationException ex) {
            throw new SerializationException(ex.getMessage());
        }
    }
}
