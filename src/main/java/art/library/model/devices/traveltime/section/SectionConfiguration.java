package art.library.model.devices.traveltime.section;

import art.library.model.devices.DeviceConfiguration;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * How a section is drawn on the map: from the given zoom, as a line through its points
 * (longitude x, latitude y) of the given thickness, moved offset pixels aside.
 */
public class SectionConfiguration extends DeviceConfiguration {

    public int zoom;
    public int thickness;
    public int offset;
    /**
     * The line is drawn through the points in list order, with x as longitude and y as latitude.
     * The list starts empty.
     */
    public List<Point2D.Double> lpoints = new ArrayList<>();

    public SectionConfiguration() {
    }
}
