package art.library.model.devices;

import com.kitfox.svg.SVGDiagram;

/**
 * SVG symbol that draws devices of a type (class name) on the map, at one scale.
 */
public class DeviceSymbol {

    public String type;
    public String name;
    public int scale;
    /**
     * Starts empty, not null, so its length can be read without a check.
     */
    public byte[] dataSVG = new byte[0];

    /** Diagram loaded from dataSVG on the client. */
    public transient SVGDiagram diagram;
    /** Runtime class compiled from the symbol's script, if it has one. */
    public transient Class clazz;

    public DeviceSymbol() {
    }

    @Override
    public String toString() {
        // Type and name are joined by "," but name and scale by ", ".
        return type + "," + name + ", " + scale;
    }
}
