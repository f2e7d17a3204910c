package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.colors.area.Area;

/**
 * Client calls to traffic-light areas: the SVG maps of the area's junctions.
 */
public class InvokesColorsArea extends Invokes {

    private static final String SERVICE = "colorsarea";

    public static byte[] getMap(Area area, String junction, String name) throws SerializationException {
        InteropParameters parameters = getParameters(SERVICE, "getMap", new InteropParameter("junction", junction), new InteropParameter("name", name));
        // Junction and name together pick the map; the reply is cast to the file's bytes.
        return (byte[]) area.invoke("get", parameters, 5000, Shared.isConnectionExternal).getResponse();
    }

    /**
     * Stores the map (SVG bytes) of the junction under the name.
     */
    public static boolean addMap(Area area, String junction, String name, byte[] data) throws SerializationException {
        // The SVG bytes travel as the body, and junction and name as parameters, like getMap.
        InteropParameters parameters = getParametersWithBodyContent(SERVICE, "addMap", data, new InteropParameter("junction", junction), new InteropParameter("name", name));
        // The cast unboxes the area's answer, so a reply that is not a Boolean throws.
        return (boolean) area.invoke("set", parameters, 5000, Shared.isConnectionExternal).getResponse();
    }
}
