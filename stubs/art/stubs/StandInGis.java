// STAND-IN (test scope), not the real server: replaces the GIS server (GeoServer layers, their styles, tile pre-rendering, routing on a small road graph) and the layer tables of the transactions server.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.OSM;
import art.library.osm.geom.LineGEO;
import art.library.osm.geom.LineGEOList;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.PointGEOList;
import art.library.osm.model.Node;
import art.library.osm.model.NodeRoute;
import art.library.osm.renderdLayers.RenderdLayerData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (test scope) for the GIS server ("gisserver" operations: the layers GeoServer draws,
 * the style it draws a layer with, pre-rendering of an external layer's tiles, the vertex of its
 * road graph nearest to a position and routes along that graph) and, as static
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
                    return new InteropResponse(new ArrayList<>(data.gisLayers));
                case "createListFeatureStyle":
                    return new InteropResponse(createListFeatureStyle((String) parameters.getParameterValue("layerName")));
                case "generateAllMetasByLatLon":
                    data.renderRequests.add((RenderdLayerData) parameters.getParameterValue("renderdLayerData"));
                    return new InteropResponse(true);
                case "getVertex":
                    return new InteropResponse(getVertex(((Number) parameters.getParameterValue("lat")).doubleValue(), ((Number) parameters.getParameterValue("lon")).doubleValue()));
                case "generateRoute":
                    return new InteropResponse(generateRoute((PointGEOList) parameters.getParameterValue("lPoints")));
                default:
                    throw new SerializationException("Operation not served by the stand-in: " + operation);
            }
        }
    }

    /** A junction of the road graph (StandInData.roadJunctions). */
    public static class Junction {
        public int id;
        public double latitude;
        public double longitude;

        public Junction() {
        }
    }

    /**
     * The junction nearest to the position, as a NodeRoute: its place, its id (as nearestVertex
     * too) and the junctions its roads lead to as lNodes. The model class has no setters for what
     * the server fills.
     */
    private NodeRoute getVertex(double latitude, double longitude) throws SerializationException {
        Junction junction = nearest(latitude, longitude);
        List<Node> lNodes = new ArrayList<>();
        for (Junction neighbour : neighbours(junction)) lNodes.add(new Node(neighbour.id, neighbour.latitude, neighbour.longitude));
        NodeRoute node = new NodeRoute();
        node.setId(junction.id);
        try {
            field(Node.class, "lat").setDouble(node, junction.latitude);
            field(Node.class, "lon").setDouble(node, junction.longitude);
            field(NodeRoute.class, "nearestVertex").setLong(node, junction.id);
            field(NodeRoute.class, "lNodes").set(node, lNodes);
        } catch (ReflectiveOperationException ex) {
            throw new SerializationException(ex.getMessage());
        }
        return node;
    }

    /**
     * Each two consecutive points joined by the shortest path between their vertices, one line
     * per road, in order. A point's vertex is the one it was snapped to (its nearestVertex), or
     * else the junction nearest to it.
     */
    private LineGEOList generateRoute(PointGEOList points) throws SerializationException {
        List<Junction> vertices = new ArrayList<>();
        for (PointGEO point : points.lPoints) {
            long id;
            try {
                id = field(PointGEO.class, "nearestVertex").getLong(point);
            } catch (ReflectiveOperationException ex) {
                throw new SerializationException(ex.getMessage());
            }
            Junction vertex = junction(id);
            vertices.add(vertex != null ? vertex : nearest(point.getLatitude(), point.getLongitude()));
        }
        LineGEOList route = new LineGEOList();
        for (int i = 0; i + 1 < vertices.size(); i++) {
            List<Junction> path = shortestPath(vertices.get(i), vertices.get(i + 1));
            for (int j = 0; j + 1 < path.size(); j++) route.lLines.add(new LineGEO(point(path.get(j)), point(path.get(j + 1))));
        }
        return route;
    }

    /** Dijkstra over the roads, both ways, by their length: the junctions from a to b, or a alone when b is not reached. */
    private List<Junction> shortestPath(Junction a, Junction b) {
        Map<Junction, Double> distance = new HashMap<>();
        Map<Junction, Junction> previous = new HashMap<>();
        List<Junction> open = new ArrayList<>(data.roadJunctions);
        distance.put(a, 0.0);
        while (!open.isEmpty()) {
            Junction current = open.stream().min(Comparator.comparingDouble(junction -> distance.getOrDefault(junction, Double.MAX_VALUE))).get();
            if (current == b || !distance.containsKey(current)) break;
            open.remove(current);
            for (Junction next : neighbours(current)) {
                double length = distance.get(current) + OSM.mercator.getDistance(point(current), point(next));
                if (length < distance.getOrDefault(next, Double.MAX_VALUE)) {
                    distance.put(next, length);
                    previous.put(next, current);
                }
            }
        }
        LinkedList<Junction> path = new LinkedList<>();
        for (Junction junction = b; junction != null; junction = previous.get(junction)) path.addFirst(junction);
        return path.getFirst() == a ? path : List.of(a);
    }

    private Junction nearest(double latitude, double longitude) {
        PointGEO position = new PointGEO(latitude, longitude);
        return data.roadJunctions.stream().min(Comparator.comparingDouble(junction -> OSM.mercator.getDistance(position, point(junction)))).get();
    }

    /** The junctions a road leads to from this one. */
    private List<Junction> neighbours(Junction junction) {
        List<Junction> result = new ArrayList<>();
        for (int[] road : data.roads) {
            Junction other = junction(road[0] == junction.id ? road[1] : road[1] == junction.id ? road[0] : -1);
            if (other != null) result.add(other);
        }
        return result;
    }

    /** The junction of that id, or null. */
    private Junction junction(long id) {
        return data.roadJunctions.stream().filter(junction -> junction.id == id).findFirst().orElse(null);
    }

    private static PointGEO point(Junction junction) {
        return new PointGEO(junction.latitude, junction.longitude);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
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
