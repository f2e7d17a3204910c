// Template of the runtime classes of the device drawings: the script of a drawing (the art.script
// of its Metadata element) is put before the last brace and @CLASS is given a fresh name. Its
// methods (revalidate, timer...) bring the drawing up to date with the device.
package art.runtime;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceGraphics;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.animation.AnimationElement;

import java.awt.Color;

public class @CLASS {

    public Device device;
    public SVGDiagram diagram;
    /** The commands about to be sent, for a drawing of commands; null otherwise. */
    public DeviceCommands commands;

    public @CLASS(Device device, SVGDiagram diagram) {
        this.device = device;
        this.diagram = diagram;
    }

    /**
     * The commands field stays null when the two-argument constructor is used.
     */
    public @CLASS(Device device, SVGDiagram diagram, DeviceCommands commands) {
        this(device, diagram);
        this.commands = commands;
    }
}
