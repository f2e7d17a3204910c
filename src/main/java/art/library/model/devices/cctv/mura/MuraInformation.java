package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.mura.information.MuraInformationConnection;
import art.library.model.devices.cctv.mura.information.MuraInformationFirmware;
import art.library.model.devices.cctv.mura.information.MuraInformationIPX;
import art.library.model.devices.cctv.mura.information.MuraInformationNetwork;
import art.library.model.devices.cctv.mura.information.MuraInformationOutputMode;

import java.awt.Point;
import java.util.List;

public class MuraInformation extends DeviceInformation {

    public String direction;
    public String municipality;
    public String maintainer;
    /** Seconds between polls. */
    public int polling;
    public MuraInformationConnection connection;
    public MuraInformationFirmware firmware;
    /** Monitors of the wall as "columns x rows", e.g. "3x2". */
    public String monitorsLayout;
    /** Pixels of one monitor as "width x height", e.g. "1920x1080". */
    public String monitorResolution;
    /**
     * These three lists start null, not empty.
     */
    public List<MuraInformationOutputMode> loutputMode;
    public List<MuraInformationNetwork> lnetwork;
    public List<MuraInformationIPX> lipx;

    public MuraInformation() {
    }

    /**
     * Pixels of one monitor (x width, y height); 0 x 0 when unknown.
     */
    public Point getMonitorResolution() {
        return parse(monitorResolution);
    }

    /**
     * Monitors of the wall (x columns, y rows); 0 x 0 when unknown.
     */
    public Point getMonitorsLayout() {
        return parse(monitorsLayout);
    }

    /**
     * Pixels of the whole wall: the monitor resolution times the monitors layout.
     */
    public Point getTotalResolution() {
        Point resolution = getMonitorResolution();
        Point layout = getMonitorsLayout();
        // e.g. 1920x1080 monitors in a 3x2 layout give 5760 x 2160; 0 when either text is unknown.
        return new Point(resolution.x * layout.x, resolution.y * layout.y);
    }

    /**
     * Pixels of the whole wall as text, e.g. "5760 x 2160".
     */
    public String getVideowallResolution() {
        Point total = getTotalResolution();
        // Uses " x " with spaces, which parse reads back.
        return total.x + " x " + total.y;
    }

    /** Reads "AxB" (any non digit between the numbers). */
    private static Point parse(String value) {
        try {
            // "1920 x 1080" splits on the non digit run into "1920" and "1080"; extra parts are
            // ignored.
            String[] parts = value.trim().split("\\D+");
            return new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (Exception e) {
            return new Point(0, 0);
        }
    }
}
