package art.library.osm;

import art.library.osm.geom.LineGEO;
import art.library.osm.geom.MeasureGEO;
import art.library.osm.geom.PointGEO;

/**
 * Web-Mercator (slippy map) projection. Pixels are absolute map pixels at a zoom level: the
 * whole world is tileSize * 2^zoom pixels wide and high, x grows eastward from longitude -180
 * and y grows southward from latitude +85.0511.
 */
public class Mercator {

    /** Mean earth radius in meters, for distances */
    public static final double EARTH_RADIUS = 6371008.8;
    /** Equatorial radius of the projection sphere in meters */
    private static final double PROJECTION_RADIUS = 6378137.0;
    /** Latitude limit of the square Web-Mercator world */
    private static final double MAX_LATITUDE = 85.0511287798066;
    /** Longest scale ruler, in pixels */
    private static final int RULER_PIXELS = 100;

    /** Size of the whole map in pixels at a zoom level */
    private static double mapSize(int zoom) {
        // 256 at zoom 0 and 67108864 at zoom 18 with the default tile size; OSM.tileSize is read
        // on each call.
        return OSM.tileSize * Math.pow(2, zoom);
    }

    /** Ground meters per pixel on the equator at a zoom level */
    static double metersPerPixelEquator(int zoom) {
        // Equator length over map width: 40075017 m / 256 = 156543 m at zoom 0, and about 0.597 m
        // at zoom 18.
        return 2 * Math.PI * PROJECTION_RADIUS / mapSize(zoom);
    }

    /** Ground meters per pixel at a latitude and zoom level */
    private static double metersPerPixel(double latitude, int zoom) {
        // Half the equator value at latitude 60, as cos 60° = 0.5.
        return metersPerPixelEquator(zoom) * Math.cos(Math.toRadians(latitude));
    }

    public double longitudeToX(double longitude, int zoom) {
        // No wrapping: longitude 0 at zoom 0 gives 128, and longitudes past ±180 fall off the map.
        return (longitude + 180.0) / 360.0 * mapSize(zoom);
    }

    public double latitudeToY(double latitude, int zoom) {
        // Clamping keeps the log finite at the poles; MAX_LATITUDE gives row 0 and the equator
        // gives half the map size.
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mapSize(zoom);
    }

    public double XToLongitude(double x, int zoom) {
        return x / mapSize(zoom) * 360.0 - 180.0;
    }

    public double YToLatitude(double y, int zoom) {
        double n = Math.PI - 2 * Math.PI * y / mapSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** Column of the tile holding a longitude */
    public int longitudeToTileX(double longitude, int zoom) {
        // floor, so longitude 180 gives column 2^zoom, one past the last.
        return (int) Math.floor(longitudeToX(longitude, zoom) / OSM.tileSize);
    }

    /** Row of the tile holding a latitude */
    public int latitudeToTileY(double latitude, int zoom) {
        return (int) Math.floor(latitudeToY(latitude, zoom) / OSM.tileSize);
    }

    /** Width (and height) of the whole map in pixels at a zoom level */
    public int getMaxPixels(int zoom) {
        // Exact up to zoom 22; past that the cast clamps to Integer.MAX_VALUE.
        return (int) mapSize(zoom);
    }

    /**
     * Ground meters that one pixel of a width x height view stands for at a zoom level, taken on
     * the equator; 0 for a view with no size.
     */
    public double distanceOnePixel(int width, int height, int zoom) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        return metersPerPixelEquator(zoom);
    }

    /**
     * Highest zoom level at which a width x height view centred on the point still shows the
     * given distance in meters across its shorter side; the lowest level if none does.
     */
    public int zoom(int distance, double longitude, double latitude, int width, int height) {
        int side = Math.min(width, height);
        // zoomMin is only the fallback. A 500-pixel side on the equator and 10000 m gives zoom 12,
        // which shows about 19109 m; zoom 13 shows only 9554 m.
        for (int zoom = OSM.zoomMax; zoom > OSM.zoomMin; zoom--) {
            if (side * metersPerPixel(latitude, zoom) >= distance) {
                return zoom;
            }
        }
        return OSM.zoomMin;
    }

    /** Great-circle (haversine) distance in meters */
    public double getDistance(PointGEO A, PointGEO B) {
        double lat1 = Math.toRadians(A.getLatitude());
        double lat2 = Math.toRadians(B.getLatitude());
        double dlat = lat2 - lat1;
        double dlon = Math.toRadians(B.getLongitude() - A.getLongitude());
        double h = Math.sin(dlat / 2) * Math.sin(dlat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
        // min(1, ...) keeps asin defined when rounding lifts h above 1 for nearly opposite points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Length of a line in meters */
    public double getDistance(LineGEO line) {
        return getDistance(line.getPointA(), line.getPointB());
    }

    /** Scale and ruler at the latitude of map pixel row y */
    public MeasureGEO getMeasurement(int x, int y, int zoom) {
        return getMeasurement(YToLatitude(y, zoom), zoom);
    }

    /**
     * Scale and ruler at a latitude: the ruler is the longest round distance (1, 2 or 5 times a
     * power of ten meters) that fits in RULER_PIXELS.
     */
    public MeasureGEO getMeasurement(double latitude, int zoom) {
        double metersPerPixel = metersPerPixel(latitude, zoom);
        double maxMeters = RULER_PIXELS * metersPerPixel;
        // At zoom 18 on the equator, 59.7 m fit in the ruler, so the power is 10; 50 m is chosen
        // and drawn 83.7 pixels long.
        double power = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        double meters = power;
        if (5 * power <= maxMeters) {
            meters = 5 * power;
        } else if (2 * power <= maxMeters) {
            meters = 2 * power;
        }
        MeasureGEO measure = new MeasureGEO();
        measure.meters = meters;
        measure.pixels = meters / metersPerPixel;
        // 0.00028 m is the 0.28 mm rendering pixel; 0.597 m per pixel gives 2133.
        measure.scale = Math.round(metersPerPixel / 0.00028);
        return measure;
    }

    /** Latitude as degrees, minutes and seconds, e.g. 41º 32' 45.28" N */
    public String latitudeToString(double latitude) {
        return toDMS(latitude) + (latitude >= 0 ? " N" : " S");
    }

    /** Longitude as degrees, minutes and seconds, e.g. 2º 26' 23.67" E */
    public String longitudeToString(double longitude) {
        return toDMS(longitude) + (longitude >= 0 ? " E" : " W");
    }

    private static String toDMS(double value) {
        double abs = Math.abs(value);
        int degrees = (int) abs;
        double minutesFull = (abs - degrees) * 60;
        int minutes = (int) minutesFull;
        double seconds = (minutesFull - minutes) * 60;
        // Locale.ROOT keeps a point as the decimal separator. The sign is dropped here and the
        // callers add the hemisphere, counting 0 as N or E. 41.545911 gives 41º 32' 45.28".
        return String.format(java.util.Locale.ROOT, "%dº %02d' %05.2f\"", degrees, minutes, seconds);
    }
}
