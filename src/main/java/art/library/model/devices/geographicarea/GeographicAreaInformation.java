package art.library.model.devices.geographicarea;

import art.library.model.devices.DeviceInformation;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a geographic area: its polygon (points as longitude x, latitude y) and the
 * vehicles (identifiers) its rules do not apply to.
 */
public class GeographicAreaInformation extends DeviceInformation {

    /**
     * Both lists start empty, not null, on a new instance.
     */
    public List<Point2D.Double> lpoints = new ArrayList<>();
    public List<String> lvehicleExclusion = new ArrayList<>();

    public GeographicAreaInformation() {
    }
}
