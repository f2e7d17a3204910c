package art.library.model.devices.etd;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.osm.OSM;
import art.library.osm.geom.RectangleGEO;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a traffic detector, and its lanes on the lanes map: one box per lane, side by side and
 * centred on the lane's position, numbered; the lane under the given point is highlighted.
 */
public class EtdGraphics extends DeviceGraphics {

    /**
     * Box size in pixels. All lanes of a detector share one position, so their boxes are laid side
     * by side.
     */
    private static final int LANE_WIDTH = 16;
    private static final int LANE_HEIGHT = 24;

    public EtdGraphics(Device device) {
        super(device);
    }

    /**
     * Paints the lanes of the detector in OSM pixel coordinates of the zoom; the lane that
     * contains the point (if any) is drawn selected.
     */
    public void paintLanes(Graphics2D g2, RectangleGEO R, Point2D point, int zoom, long timestamp) {
        List<EtdInformationLane> llane = getLanes();
        Color color = getColorStatus(device.getStatus());
        for (int i = 0; i < llane.size(); i++) {
            EtdInformationLane lane = llane.get(i);
            // Lanes outside the area are skipped; a null area draws all lanes. The index still
            // counts skipped lanes, so the visible boxes keep their places.
            if (R != null && !R.contains(lane.latitude, lane.longitude)) continue;
            Rectangle2D box = getLaneBounds(lane, i, llane.size(), zoom);
            // Uses the same box as getSelectedLanes, so the lane drawn blue is the one returned
            // there.
            boolean selected = point != null && box.contains(point);
            g2.setColor(selected ? Color.blue : color);
            g2.fill(box);
            g2.setColor(Color.black);
            g2.draw(box);
            String text = String.valueOf(lane.number);
            FontMetrics metrics = g2.getFontMetrics();
            g2.setColor(Color.white);
            // Centres the number: half the text width to the left of the centre, and half the
            // ascent below it, less one pixel.
            g2.drawString(text, (float) (box.getCenterX() - metrics.stringWidth(text) / 2.0),
                    (float) (box.getCenterY() + metrics.getAscent() / 2.0 - 1));
        }
    }

    /**
     * Lanes drawn under the point (OSM pixel coordinates of the zoom), in lane order.
     */
    public List<EtdInformationLane> getSelectedLanes(RectangleGEO R, Point2D point, int zoom, long timestamp) {
        List<EtdInformationLane> result = new ArrayList<>();
        // With no point, nothing is selected.
        if (point == null) return result;
        List<EtdInformationLane> llane = getLanes();
        for (int i = 0; i < llane.size(); i++) {
            EtdInformationLane lane = llane.get(i);
            if (getLaneBounds(lane, i, llane.size(), zoom).contains(point)) result.add(lane);
        }
        return result;
    }

    private List<EtdInformationLane> getLanes() {
        EtdInformation information = (EtdInformation) device.getDeviceInformation();
        // Missing information or a missing lane list gives an empty list, so nothing is drawn.
        // Otherwise the device's own list is returned, not a copy.
        if (information == null || information.lLane == null) return new ArrayList<>();
        return information.lLane;
    }

    /**
     * Box of lane index of count: the lanes together are centred on the lane's position.
     */
    private Rectangle2D getLaneBounds(EtdInformationLane lane, int index, int count, int zoom) {
        double x = OSM.mercator.longitudeToX(lane.longitude, zoom);
        double y = OSM.mercator.latitudeToY(lane.latitude, zoom);
        // For example, 3 lanes at x = 100 give boxes starting at 76, 92 and 108, spanning 76 to
        // 124 and centred on 100.
        double left = x - (count * LANE_WIDTH) / 2.0 + index * LANE_WIDTH;
        // Vertically, each box spans 12 pixels above and 12 below the lane's y.
        return new Rectangle2D.Double(left, y - LANE_HEIGHT / 2.0, LANE_WIDTH, LANE_HEIGHT);
    }
}
