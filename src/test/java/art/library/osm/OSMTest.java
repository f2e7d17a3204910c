package art.library.osm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import art.library.osm.geom.MeasureGEO;
import art.library.osm.geom.PointGEO;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

/**
 * Checks the Web-Mercator projection and the distances of the map against known values.
 */
public class OSMTest {

    @Test
    public void projectionRoundTrip() {
        // Brandenburg Gate at zoom 17 lies in slippy-map tile 70406/42987
        double latitude = 52.51628011262304;
        double longitude = 13.37771496361961;
        int zoom = 17;
        assertEquals(70406, OSM.mercator.longitudeToTileX(longitude, zoom));
        assertEquals(42987, OSM.mercator.latitudeToTileY(latitude, zoom));

        double x = OSM.mercator.longitudeToX(longitude, zoom);
        double y = OSM.mercator.latitudeToY(latitude, zoom);
        // Pixel coordinates are tile coordinates times OSM.tileSize. The fraction .67737... places
        // the point about two thirds across tile 70406.
        assertEquals(70406.67737697653 * OSM.tileSize, x, 1e-3);
        assertEquals(42987.96455135485 * OSM.tileSize, y, 1e-3);
        // The inverse must give back the degrees to 1e-9, which is far finer than a pixel, not
        // just the same tile.
        assertEquals(latitude, OSM.mercator.YToLatitude(y, zoom), 1e-9);
        assertEquals(longitude, OSM.mercator.XToLongitude(x, zoom), 1e-9);

        // The centre of the world map at zoom 0 is latitude 0, longitude 0
        PointGEO centre = new PointGEO(new Point2D.Double(128, 128), 0);
        assertEquals(0, centre.getLatitude(), 1e-9);
        assertEquals(0, centre.getLongitude(), 1e-9);
    }

    @Test
    public void distance() {
        // One degree along a meridian on the mean earth sphere is pi * 6371008.8 / 180 m
        PointGEO A = new PointGEO(40, 3);
        PointGEO B = new PointGEO(41, 3);
        assertEquals(111195.08, OSM.mercator.getDistance(A, B), 0.01);
        // Paris to London
        assertEquals(343556, OSM.mercator.getDistance(new PointGEO(48.8566, 2.3522), new PointGEO(51.5074, -0.1278)), 1);

        // The scale ruler stands for its meters: 100 px at zoom 0 on the equator is about 15654 km
        MeasureGEO measure = OSM.mercator.getMeasurement(0.0, 0);
        // The ruler takes a round 10000 km rather than the 15654 km of 100 px, and shrinks to
        // 10000000 / 156543.03, about 63.9 px.
        assertEquals(10000000, measure.meters, 1e-6);
        assertEquals(10000000 / 156543.03392804097, measure.pixels, 1e-6);
        assertEquals("10000 km", measure.getDistance());
    }
}
