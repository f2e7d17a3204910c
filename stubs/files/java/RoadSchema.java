// STAND-IN (test scope) code of the schematic map svg/RoadSchema.svg, compiled by the client at run time.
package art.runtime.maps;

import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.animation.AnimationElement;

import java.awt.Color;

/**
 * Colours each device of the drawing (an element whose id is the identifier of the device) with
 * the colour of the device's status; the client calls status() every second.
 */
public class RoadSchema {

    private static final String[] DEVICES = { "CAM-001", "VMS-001", "VMS-002", "MET-001" };

    private final SVGDiagram diagram;

    public RoadSchema(SVGDiagram diagram) {
        this.diagram = diagram;
    }

    public void status() throws Exception {
        for (String identifier : DEVICES) {
            SVGElement element = diagram.getElement(identifier);
            Device device = Shared.model.modelDevices.getDevice(identifier);
            if (element == null || device == null) continue;
            Color color = DeviceGraphics.getColorStatus(device.getStatus());
            element.setAttribute("fill", AnimationElement.AT_XML, String.format("#%06x", color.getRGB() & 0xffffff));
        }
        diagram.updateTime(0);
    }
}
