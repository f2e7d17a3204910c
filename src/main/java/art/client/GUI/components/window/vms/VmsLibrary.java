package art.client.GUI.components.window.vms;

import art.client.controllers.ControllerTransactions;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

/**
 * The VMS libraries kept by the transactions server: the stored messages (a message is known by
 * its type, folder and name) and the pictograms (known by their name and size). Storing one
 * adds it, or replaces the one known the same way.
 */
public class VmsLibrary {

    /**
     * All operations are static, so no instances are made.
     */
    private VmsLibrary() {
    }

    public static VmsGeneralCommandsMessage[] getMessages() throws Exception {
        // A get sends no body, and the response is read back as an array of messages.
        return (VmsGeneralCommandsMessage[]) invoke("get", "getVmsLibraryMessages", null).getValue(VmsGeneralCommandsMessage[].class);
    }

    public static void storeMessage(VmsGeneralCommandsMessage message) throws Exception {
        // Per the class rule, this replaces any stored message with the same type, folder and
        // name.
        invoke("set", "updateVmsLibraryMessage", message);
    }

    public static void deleteMessage(VmsGeneralCommandsMessage message) throws Exception {
        invoke("set", "deleteVmsLibraryMessage", message);
    }

    public static VmsGeneralCommandsPictogram[] getPictograms() throws Exception {
        return (VmsGeneralCommandsPictogram[]) invoke("get", "getVmsLibraryPictograms", null).getValue(VmsGeneralCommandsPictogram[].class);
    }

    public static void storePictogram(VmsGeneralCommandsPictogram pictogram) throws Exception {
        invoke("set", "updateVmsLibraryPictogram", pictogram);
    }

    public static void deletePictogram(VmsGeneralCommandsPictogram pictogram) throws Exception {
        invoke("set", "deleteVmsLibraryPictogram", pictogram);
    }

    /** One operation of the transactions service, on a socket of its own */
    private static InteropResponse invoke(String method, String operation, Object body) throws Exception {
        // The controller is looked up again on every call.
        ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
        InteropParameters parameters = Invokes.getParameters("transactions", operation);
        // A null body adds nothing, so the get operations send only the operation parameters.
        if (body != null) {
            parameters.addBodycontent(body);
        }
        // Each call runs on a new socket, with the timeout from the controller's configuration.
        return controller.invokeNewSocket(method, parameters, controller.getConfiguration().timeout);
    }
}
