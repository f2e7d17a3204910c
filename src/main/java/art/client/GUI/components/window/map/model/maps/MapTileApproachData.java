/*
 * Holds the mutable state of an approach map view: zoom, scale, window bounds, mouse and tile
 * offsets, images, layers and an OSM reference, all public fields that callers read and write
 * directly. Its methods turn pixel coordinates into points, either unchanged or through OSM's
 * Mercator projection into latitude and longitude.
 */
package art.client.GUI.components.window.map.model.maps;

import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class MapTileApproachData{
    public int count = 0;
    public int zoom = 13; // Уровень зума (приближения)
    public double scalex = 1;
    public double scaley = 1;
    public int tileSecurity = 0;
    public Rectangle bounds = new Rectangle(0, 0, 450, 400); // Размер окна
    public int tx = 0; // Координаты мыши - x
    public int ty = 0; // Координаты мыши - y
    public float locationWidth = 8; // Примерный размер самолёта в км
    public float locationHeight = 8; // Примерный размер самолёта в км
    public BufferedImage imageTileApproach;
    public BufferedImage imageTileApproachRaw;
    public List<Layer> layers = new ArrayList<>();
    public OSM osm;
    public PointGEO A = new PointGEO(0, 0);
    public PointGEO B = new PointGEO(0, 0);
    public double latitude = 0;
    public double longitude = 0;
    public int mousePressedX, mousePressedY; // Координаты мыши в момент нажатия
    public int tx0 = 0;   // Расположение тайлов - x
    public int ty0 = 0;   // Расположение тайлов - y
    public double txarea = 0;
    public double tyarea = 0;

    /**
     * Applies no transform and only widens the ints into a double point.
     */
    public Point2D.Double screenToSCREEN(int tx, int ty) {
        return new Point2D.Double(tx, ty);
    }

    /**
     * Projects with the current zoom field, so the same pixel yields a different place after the
     * zoom changes.
     */
    public PointGEO screenToGEOM(int tx, int ty) {
        // The y pixel gives latitude and x gives longitude, so PointGEO is built as (lat, lon).
        double lat = OSM.mercator.YToLatitude(ty, zoom);
        double lon = OSM.mercator.XToLongitude(tx, zoom);
        return new PointGEO(lat, lon);
    }

    /**
     * The zoom parameter shadows the field, so this overload ignores the stored zoom.
     */
    public PointGEO screenToGEOM(int tx, int ty, int zoom) {
        double lat = OSM.mercator.YToLatitude(ty, zoom);
        double lon = OSM.mercator.XToLongitude(tx, zoom);
        return new PointGEO(lat, lon);
    }
}
