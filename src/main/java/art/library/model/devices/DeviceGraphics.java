package art.library.model.devices;

import art.library.osm.OSM;
import art.library.osm.geom.RectangleGEO;
import art.library.utils.ArticJavaManagerCompiler;
import art.library.utils.ArticStrings;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Method;

/**
 * Draws a device on the map with its symbol. The graphics passed in are translated so that OSM
 * pixel coordinates of the zoom in use are drawn in place. Families may extend it.
 */
public class DeviceGraphics {

    /** Colour of each device status value (see DeviceStatus). */
    public static Color[] COLOR_STATUS = new Color[]{
        new Color(255, 0, 255),   // 0 null
        new Color(0, 178, 0),     // 1 online
        new Color(255, 0, 255),   // 2
        new Color(255, 0, 0),     // 3 alarm
        new Color(255, 0, 255),   // 4 invalid
        new Color(255, 0, 255),   // 5 disable
        new Color(255, 0, 255),   // 6 simulation
        new Color(255, 0, 255),   // 7 offline
        new Color(255, 0, 255)    // 8 unknown
    };

    /** Colour of each alarm severity, from none (0) to critical (5). */
    public static Color[] COLOR_ALARM = new Color[]{
        new Color(255, 192, 192),
        new Color(255, 168, 168),
        new Color(255, 128, 128),
        new Color(255, 64, 64),
        new Color(255, 32, 32),
        new Color(255, 0, 0)
    };

    /** Size in pixels of a device drawn without symbol. */
    private static final int DEFAULT_SIZE = 12;

    /** The runtime class template, read once. */
    private static String runtime;

    /**
     * Transient so encoding a painter never leads back into its device.
     */
    protected transient Device device;

    public DeviceGraphics(Device device) {
        this.device = device;
    }

    /**
     * Colour of a status value; the unknown colour for values out of the table.
     */
    public static Color getColorStatus(int status) {
        // Values out of range, such as -1, get the colour at DeviceStatus.STATUS_UNKNOWN.
        if (status < 0 || status >= COLOR_STATUS.length) return COLOR_STATUS[DeviceStatus.STATUS_UNKNOWN];
        return COLOR_STATUS[status];
    }

    /**
     * Brings a device's SVG diagram up to date with the device, through the script that the
     * diagram carries in its Metadata element ("art.script"). The script is compiled into the
     * runtime class template (data/art.client/runtime/DeviceGraphicsRuntime.java), built with the
     * device and the diagram, and its "revalidate" method, if any, is run.
     *
     * @return the script instance, or null when the diagram has no script or it fails
     */
    public static Object revalidate(SVGDiagram diagram, Device device) {
        return revalidate(diagram, device, null);
    }

    /**
     * As revalidate(diagram, device), for a diagram that shows commands about to be sent: the
     * script class is built with the commands too when it has such a constructor.
     */
    public static Object revalidate(SVGDiagram diagram, Device device, DeviceCommands commands) {
        try {
            SVGElement element = diagram.getRoot().getChild("Metadata");
            // Without a Metadata element the diagram is drawn exactly as loaded.
            if (element == null) return null;
            String script = element.getPresAbsolute("art.script").getStringValue();
            // The template is read once and kept for all later calls.
            if (runtime == null) runtime = new String(Resources.getResourceData("data/art.client/runtime/DeviceGraphicsRuntime.java"));
            // The script goes in before the template's last closing brace, so its code becomes
            // members of the runtime class.
            String code = ArticStrings.replaceLast(runtime, "}", script + "}");
            Class<?> clazz = ArticJavaManagerCompiler.getRuntimeClass(code, script);

            Object instance = null;
            // The constructor that also takes the commands is tried first; the two-argument one is
            // the fallback.
            if (commands != null) {
                try {
                    // Failures other than a missing constructor reach the outer catch, and the
                    // method returns null.
                    instance = clazz.getDeclaredConstructor(Device.class, SVGDiagram.class, DeviceCommands.class).newInstance(device, diagram, commands);
                } catch (NoSuchMethodException ex) {
                }
            }
            if (instance == null) {
                instance = clazz.getDeclaredConstructor(Device.class, SVGDiagram.class).newInstance(device, diagram);
            }
            try {
                // getDeclaredMethod finds only a no-argument revalidate declared in the script
                // class itself; inherited ones are not run.
                Method method = clazz.getDeclaredMethod("revalidate");
                method.invoke(instance);
            } catch (NoSuchMethodException ex) {
            }
            return instance;
        } catch (Exception ex) {
            // Any failure in compiling, constructing or running the script gives null; the diagram
            // keeps whatever the script had already changed.
            return null;
        }
    }

    /**
     * Paints the device's symbol centred on its location, its diagram first brought up to date
     * with the device (revalidate). Devices without symbol are drawn as a circle of their status
     * colour; a selected device gets a frame around it.
     */
    public void paint(DeviceSymbol symbol, Graphics2D graphics, RectangleGEO R, int zoom, boolean selected, long timestamp) {
        Rectangle2D box = getBounds(symbol, zoom);
        if (box == null) return;
        if (symbol != null && symbol.diagram != null) {
            // Revalidated on every paint so the symbol follows the device's latest state; the
            // script instance is discarded.
            revalidate(symbol.diagram, device);
            // The transform is saved and restored so the translation does not shift what is drawn
            // next.
            AffineTransform transform = graphics.getTransform();
            graphics.translate(box.getX(), box.getY());
            try {
                // A rendering failure leaves the symbol undrawn, but the transform is still
                // restored and the selection frame drawn.
                symbol.diagram.render(graphics);
            } catch (Exception ex) {
            }
            graphics.setTransform(transform);
        } else {
            graphics.setColor(getColorStatus(device.getStatus()));
            graphics.fillOval((int) box.getX(), (int) box.getY(), (int) box.getWidth(), (int) box.getHeight());
            graphics.setColor(Color.black);
            graphics.drawOval((int) box.getX(), (int) box.getY(), (int) box.getWidth(), (int) box.getHeight());
        }
        if (selected) {
            graphics.setColor(Color.blue);
            graphics.setStroke(new BasicStroke(2));
            // The frame lies 2 px outside the box: a 12×12 box at (100,100) gets a 16×16 frame at
            // (98,98).
            graphics.drawRect((int) box.getX() - 2, (int) box.getY() - 2, (int) box.getWidth() + 4, (int) box.getHeight() + 4);
        }
    }

    /**
     * True when the point (OSM pixel coordinates at the zoom) falls on the device as painted.
     */
    public boolean isSelected(DeviceSymbol symbol, RectangleGEO R, Point2D point, int zoom, long timestamp) {
        Rectangle2D box = getBounds(symbol, zoom);
        // Uses the same box as paint, so a click hits exactly where the device is drawn.
        return box != null && box.contains(point);
    }

    /**
     * Box, in OSM pixel coordinates, that the device takes on the map at the zoom.
     */
    protected Rectangle2D getBounds(DeviceSymbol symbol, int zoom) {
        // Null without a location; paint then draws nothing and isSelected returns false.
        if (device == null || device.getDeviceInformation() == null) return null;
        DeviceInformationCoordinates coordinates = device.getLocationCoordinates(zoom);
        double latitude = coordinates.latitude;
        double longitude = coordinates.longitude;
        // A symbol moved away from the device is drawn at its offset position.
        if (coordinates.latitudeOffset != 0 && coordinates.longitudeOffset != 0) {
            latitude = coordinates.latitudeOffset;
            longitude = coordinates.longitudeOffset;
        }
        // Mercator pixel coordinates at this zoom, the same space the translated graphics draw in.
        double x = OSM.mercator.longitudeToX(longitude, zoom);
        double y = OSM.mercator.latitudeToY(latitude, zoom);
        double width = DEFAULT_SIZE;
        double height = DEFAULT_SIZE;
        if (symbol != null && symbol.diagram != null) {
            width = symbol.diagram.getWidth();
            height = symbol.diagram.getHeight();
        }
        // Centred on the location: a 12 px default size at x=500 spans 494 to 506.
        return new Rectangle2D.Double(x - width / 2, y - height / 2, width, height);
    }
}
