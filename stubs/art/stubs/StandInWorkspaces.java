// STAND-IN (test scope), not the real server: replaces the workspaces and the messages (translations) of the transactions server.
package art.stubs;

import art.client.Start;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.workspace.Workspace;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

/**
 * STAND-IN (test scope) for the workspaces and the messages of the transactions server:
 * - workspaces are objects of the store (StandInMaps); their summary comes newest first, as the
 *   main menu lists the recent ones;
 * - a folder of the store is renamed with everything in it and below it;
 * - the messages of every language (StandInData.configurationLanguage) are read and replaced as
 *   a whole by the translations manager; they start from the client's shipped Messages.json, with
 *   the data file's messages added to each language.
 */
final class StandInWorkspaces {

    private StandInWorkspaces() {
    }

    /** getObjectsSummary: as StandInMaps, the workspaces last saved first */
    static Object[] getObjectsSummary(StandInData data, InteropParameters parameters) {
        Object[] result = StandInMaps.getObjectsSummary(data, parameters);
        if (Workspace.class.getName().equals(parameters.getParameterValue("classname"))) {
            Arrays.sort(result, Comparator.comparingLong((Object workspace) -> ((Workspace) workspace).modificationDate).reversed());
        }
        return result;
    }

    /**
     * renameObjectFolder: moves the stored objects of the class in previousFolder, or in a folder
     * below it, to newFolder (keeping the part below); false for the root or an empty new name.
     */
    static boolean renameObjectFolder(StandInData data, InteropParameters parameters) throws SerializationException {
        String classname = (String) parameters.getParameterValue("classname");
        String previous = (String) parameters.getParameterValue("previousFolder");
        String renamed = (String) parameters.getParameterValue("newFolder");
        if (previous == null || previous.isEmpty() || renamed == null || renamed.isEmpty()) return false;
        for (Object object : data.objects) {
            if (!object.getClass().getName().equals(classname)) continue;
            try {
                Field field = object.getClass().getField("folder");
                String folder = (String) field.get(object);
                if (folder == null) continue;
                if (folder.equals(previous)) {
                    field.set(object, renamed);
                } else if (folder.startsWith(previous + "/")) {
                    field.set(object, renamed + folder.substring(previous.length()));
                }
            } catch (ReflectiveOperationException ex) {
                throw new SerializationException(classname + " has no folder");
            }
        }
        return true;
    }

    /** The shipped messages, with the data's messages of each language added (the data's win) */
    static void startConfigurationLanguage(StandInData data) throws Exception {
        ConfigurationLanguage shipped = Start.readMessages();
        data.configurationLanguage.messages.forEach((language, messages) -> shipped.messages.merge(language, messages, (old, added) -> {
            old.messages.putAll(added.messages);
            return old;
        }));
        data.configurationLanguage = shipped;
    }

    /** getConfigurationLanguage: the messages of every language (the client asks for all, timestamp 0) */
    static ConfigurationLanguage getConfigurationLanguage(StandInData data) {
        return data.configurationLanguage;
    }

    /** setConfigurationLanguage: the messages of the body replace those stored */
    static boolean setConfigurationLanguage(StandInData data, InteropParameters parameters) throws SerializationException {
        ConfigurationLanguage configurationLanguage = (ConfigurationLanguage) parameters.getBodyContentValue(ConfigurationLanguage.class);
        if (configurationLanguage == null || configurationLanguage.messages == null) {
            throw new SerializationException("No messages to store");
        }
        data.configurationLanguage = configurationLanguage;
        return true;
    }
}
