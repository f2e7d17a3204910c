package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.colors.controller.M.M_Controller;

import java.util.Arrays;

/**
 * Client calls to junction controllers: the SVG maps of each subcontroller.
 */
public class InvokesColors extends Invokes {

    private static final String SERVICE = "colors";

    /**
     * File names of the subcontroller's maps.
     */
    public static String[] listMaps(M_Controller controller, int subcontroller) throws SerializationException {
        // The subcontroller is sent as a number, and maps are listed for that subcontroller only.
        InteropParameters parameters = getParameters(SERVICE, "listMaps", new InteropParameter("subcontroller", subcontroller));
        InteropResponse response = controller.invoke("get", parameters, 5000, Shared.isConnectionExternal);
        // Names are copied into a String array; an element of another type throws
        // ArrayStoreException.
        return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
    }

    public static byte[] getMap(M_Controller controller, int subcontroller, String name) throws SerializationException {
        InteropParameters parameters = getParameters(SERVICE, "getMap", new InteropParameter("subcontroller", subcontroller), new InteropParameter("name", name));
        // The cast throws when the reply is not a byte array.
        return (byte[]) controller.invoke("get", parameters, 5000, Shared.isConnectionExternal).getResponse();
    }

    public static boolean deleteMap(M_Controller controller, int subcontroller, String name) throws SerializationException {
        InteropParameters parameters = getParameters(SERVICE, "deleteMap", new InteropParameter("subcontroller", subcontroller), new InteropParameter("name", name));
        // Deletion is a "set", and the cast unboxes the controller's answer.
        return (boolean) controller.invoke("set", parameters, 5000, Shared.isConnectionExternal).getResponse();
    }
}
