// STAND-IN (test scope), not the real server: replaces the VMS library tables of the transactions server (stored messages and pictograms).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

import java.util.Objects;

/**
 * STAND-IN (test scope) for the VMS library operations of the transactions server: the messages
 * (type, folder and name identify one) and the pictograms (name and size identify one) kept in
 * StandInData.vmsMessages and vmsPictograms. Storing one replaces the one identified the same way.
 */
final class StandInVmsLibrary {

    private StandInVmsLibrary() {
    }

    static VmsGeneralCommandsMessage[] getMessages(StandInData data) {
        return data.vmsMessages.toArray(new VmsGeneralCommandsMessage[0]);
    }

    static boolean updateMessage(StandInData data, InteropParameters parameters) throws SerializationException {
        VmsGeneralCommandsMessage message = (VmsGeneralCommandsMessage) parameters.getBodyContentValue(VmsGeneralCommandsMessage.class);
        if (message.name == null || message.name.isEmpty()) throw new SerializationException("A message of the library needs a name");
        data.vmsMessages.removeIf(stored -> same(stored, message));
        data.vmsMessages.add(message);
        return true;
    }

    static boolean deleteMessage(StandInData data, InteropParameters parameters) throws SerializationException {
        VmsGeneralCommandsMessage message = (VmsGeneralCommandsMessage) parameters.getBodyContentValue(VmsGeneralCommandsMessage.class);
        return data.vmsMessages.removeIf(stored -> same(stored, message));
    }

    static VmsGeneralCommandsPictogram[] getPictograms(StandInData data) {
        return data.vmsPictograms.toArray(new VmsGeneralCommandsPictogram[0]);
    }

    static boolean updatePictogram(StandInData data, InteropParameters parameters) throws SerializationException {
        VmsGeneralCommandsPictogram pictogram = (VmsGeneralCommandsPictogram) parameters.getBodyContentValue(VmsGeneralCommandsPictogram.class);
        if (pictogram.name == null || pictogram.name.isEmpty()) throw new SerializationException("A pictogram of the library needs a name");
        data.vmsPictograms.removeIf(stored -> same(stored, pictogram));
        data.vmsPictograms.add(pictogram);
        return true;
    }

    static boolean deletePictogram(StandInData data, InteropParameters parameters) throws SerializationException {
        VmsGeneralCommandsPictogram pictogram = (VmsGeneralCommandsPictogram) parameters.getBodyContentValue(VmsGeneralCommandsPictogram.class);
        return data.vmsPictograms.removeIf(stored -> same(stored, pictogram));
    }

    private static boolean same(VmsGeneralCommandsMessage a, VmsGeneralCommandsMessage b) {
        return Objects.equals(a.type, b.type) && Objects.equals(a.folder, b.folder) && Objects.equals(a.name, b.name);
    }

    private static boolean same(VmsGeneralCommandsPictogram a, VmsGeneralCommandsPictogram b) {
        return Objects.equals(a.name, b.name) && a.width == b.width && a.height == b.height;
    }
}
