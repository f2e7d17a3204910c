/*
 * Client-side wrappers that send named operations to the "transactions" service and turn its
 * replies into typed arrays or objects. The generic methods build an InteropParameters set holding
 * a classname and, where needed, a folder, name or time range. They call getInvoke with the "get"
 * verb for reads or "set" for changes, then copy the reply's value array into the requested array
 * type. The typed groups for macros, procedures, scheduled tasks and resources pass their model's
 * class name, or its array class name, through to those generic methods. The file methods at the
 * end build their parameters through getInteropParameters and return empty arrays on any exception
 * instead of throwing.
 */
package art.client.invokes;

import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceMacro;
import art.library.model.general.ModelFile;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.Resource;

import java.util.Arrays;

public class InvokesTransactions extends Invokes {

    public static String[] getObjectsFolders(final String classname) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjectsFolders",
                new InteropParameter("classname", classname));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        // Arrays.copyOf with a target array class copies the reply's elements into a new String[].
        // An element that is not a String raises ArrayStoreException rather than a
        // SerializationException.
        return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
    }

    public static Object[] getObjectsSummary(final String classname, final String folder, final boolean folderlike) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjectsSummary",
                new InteropParameter("classname", classname));
        // A null folder leaves the parameter out entirely, so the request carries only the
        // classname. folder_like is likewise sent only when true and is never sent as false.
        if (folder != null) {
            parameters.addParameter("folder", folder);
        }
        if (folderlike) parameters.addParameter("folder_like", true);
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(response.getValue(), response.getValue().length, Object[].class);
    }

    public static Object[] getObjects(String classname) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjects",
                new InteropParameter("classname", classname));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(response.getValue(), response.getValue().length, Object[].class);
    }

    public static Object[] getObjects(final String classname, String folder) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjects",
                new InteropParameter("classname", classname), new InteropParameter("folder", folder));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(response.getValue(), response.getValue().length, Object[].class);
    }

    /**
     * Uses the same getObjects operation as the listing methods but adds a name, and returns the
     * raw response object rather than an array. The typed getMacro, getProcedure, getScheduledTask
     * and getResource methods cast this result to a single model instance.
     */
    public static Object getObject(final String classname, final String name, final String folder) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjects",
                new InteropParameter("classname", classname), new InteropParameter("folder", folder),
                new InteropParameter("name", name));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return response.getResponse();
    }

    public static Object getObject(final String classname, final String name, final String folder, long from, long to) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjects",
                new InteropParameter("classname", classname), new InteropParameter("folder", folder),
                new InteropParameter("name", name), new InteropParameter("from", from), new InteropParameter("to", to));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return response.getResponse();
    }

    /**
     * Unlike the five-argument overload, which passes from and to as long values, this one
     * converts both bounds with String.valueOf before sending them. For example, from 1000 and to
     * 2000 travel as "1000" and "2000".
     */
    public static Object getObject(final String classname, long from, long to) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "getObjects",
                new InteropParameter("classname", classname), new InteropParameter("from", String.valueOf(from)),
                new InteropParameter("to", String.valueOf(to)));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return response.getResponse();
    }

    /**
     * Writes use the set verb and send the objects as body content, with the classname as a
     * parameter. The reply is cast to boolean, so a null or non-Boolean response throws instead of
     * yielding false.
     */
    public static boolean addObject(final String classname, Object[] objects) throws SerializationException {
        final InteropParameters parameters = getParametersWithBodyContent("transactions", "addObject",
                objects, new InteropParameter("classname", classname));
        return (boolean) getInvoke("set", parameters, "transactions").getResponse();
    }

    public static boolean addObject(final String classname, Object object) throws SerializationException {
        final InteropParameters parameters = getParametersWithBodyContent("transactions", "addObject",
                object, new InteropParameter("classname", classname));
        return (boolean) getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * Removal sends the whole array in one request. The typed callers below pass the array class
     * name, such as DeviceMacro[].class.getName(), as the classname.
     */
    public static boolean removeObject(final String classname, Object[] objects) throws SerializationException {
        final InteropParameters parameters = getParametersWithBodyContent("transactions", "removeObject",
                objects, new InteropParameter("classname", classname));
        return (boolean) getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * Sends the class name with the old and new folder names as plain parameters, and no body
     * content.
     */
    public static boolean renameObjectFolder(final String classname, String previousFolder, String newFolder) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "renameObjectFolder",
                new InteropParameter("classname", classname), new InteropParameter("previousFolder", previousFolder),
                new InteropParameter("newFolder", newFolder));
        return (boolean) getInvoke("set", parameters, "transactions").getResponse();
    }

    // macros

    public static String[] getMacroFolders() throws SerializationException {
        // Each typed group reuses the generic calls, with its model's class name as the classname
        // value.
        return getObjectsFolders(DeviceMacro.class.getName());
    }

    public static DeviceMacro[] getMacrosSummary(final String folder) throws SerializationException {
        // Summaries always request folder_like matching. The Object[] result is copied again into
        // DeviceMacro[], which throws ArrayStoreException if the service returns another type.
        final Object[] objects = getObjectsSummary(DeviceMacro.class.getName(), folder, true);
        return Arrays.copyOf(objects, objects.length, DeviceMacro[].class);
    }

    public static DeviceMacro getMacro(final String name, final String folder) throws SerializationException {
        return (DeviceMacro) getObject(DeviceMacro.class.getName(), name, folder);
    }

    public static boolean addMacro(final DeviceMacro deviceMacro) throws SerializationException {
        // A single macro is sent as the body under the element class name, whereas removeMacro
        // below sends an array under the array class name.
        return addObject(DeviceMacro.class.getName(), deviceMacro);
    }

    public static boolean removeMacro(final DeviceMacro[] deviceMacros) throws SerializationException {
        return removeObject(DeviceMacro[].class.getName(), deviceMacros);
    }

    public static boolean renameMacroFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(DeviceMacro.class.getName(), previousFolder, newFolder);
    }

    // procedures

    public static String[] getProcedureFolders() throws SerializationException {
        return getObjectsFolders(Procedure.class.getName());
    }

    public static Procedure[] getProceduresSummary(final String folder) throws SerializationException {
        final Object[] objects = getObjectsSummary(Procedure.class.getName(), folder, true);
        return Arrays.copyOf(objects, objects.length, Procedure[].class);
    }

    public static Procedure getProcedure(final String name, final String folder) throws SerializationException {
        return (Procedure) getObject(Procedure.class.getName(), name, folder);
    }

    public static boolean addProcedure(final Procedure procedure) throws SerializationException {
        // The procedure is wrapped in a one-element array so the body matches the Procedure[]
        // class name sent with it.
        return addObject(Procedure[].class.getName(), new Procedure[]{procedure});
    }

    public static boolean removeProcedure(final Procedure[] procedures) throws SerializationException {
        return removeObject(Procedure[].class.getName(), procedures);
    }

    public static boolean renameProcedureFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(Procedure.class.getName(), previousFolder, newFolder);
    }

    // scheduled task

    public static String[] getScheduledTaskFolders() throws SerializationException {
        return getObjectsFolders(ScheduledTask.class.getName());
    }

    public static ScheduledTask[] getScheduledTasksSummary(final String folder) throws SerializationException {
        final Object[] objects = getObjectsSummary(ScheduledTask.class.getName(), folder, true);
        return Arrays.copyOf(objects, objects.length, ScheduledTask[].class);
    }

    public static ScheduledTask getScheduledTask(final String name, final String folder) throws SerializationException {
        return (ScheduledTask) getObject(ScheduledTask.class.getName(), name, folder);
    }

    public static ScheduledTask getScheduledTask(final String name, final String folder, long from, long to) throws SerializationException {
        return (ScheduledTask) getObject(ScheduledTask.class.getName(), name, folder, from, to);
    }

    public static ScheduledTask[] getScheduledTask(long from, long to) throws SerializationException {
        // Delegates to the classname overload below and casts its Object[] result. That overload
        // builds its array through Arrays.copyOf with ScheduledTask[].class, so the runtime type
        // makes this cast succeed.
        return (ScheduledTask[]) getScheduledTask(ScheduledTask.class.getName(), from, to);
    }

    public static Object[] getScheduledTask(String classname, long from, long to) throws SerializationException {
        // Uses the dedicated getScheduledTasks operation, sending only from and to as strings, and
        // always types the result as ScheduledTask[].
        final InteropParameters parameters = getParameters("transactions", "getScheduledTasks",
                new InteropParameter("from", String.valueOf(from)),
                new InteropParameter("to", String.valueOf(to)));
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(response.getValue(), response.getValue().length, ScheduledTask[].class);
    }

    public static boolean addScheduledTask(ScheduledTask scheduleTask) throws SerializationException {
        // As with procedures, the task goes as a one-element array so the body matches the
        // ScheduledTask[] class name.
        return addObject(ScheduledTask[].class.getName(), new ScheduledTask[]{scheduleTask});
    }

    public static boolean removeScheduledTask(ScheduledTask[] scheduledTasks) throws SerializationException {
        return removeObject(ScheduledTask[].class.getName(), scheduledTasks);
    }

    public static boolean renameScheduledTaskFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(ScheduledTask.class.getName(), previousFolder, newFolder);
    }

    public static ScheduledTask[] getScheduledProceduresManual() throws SerializationException {
        // Only the service and operation names are sent, with no further parameters.
        final InteropParameters parameters = getParameters("transactions", "getScheduledProceduresManual");
        final InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(response.getValue(), response.getValue().length, ScheduledTask[].class);
    }

    /**
     * The task and timestamp go as parameters rather than body content, and the reply is read as a
     * boolean.
     */
    public static boolean isScheduledProcedureValid(ScheduledTask scheduledTask, long timestamp) throws SerializationException {
        final InteropParameters parameters = getParameters("transactions", "isScheduledProcedureValid",
                new InteropParameter("scheduledTask", scheduledTask),
                new InteropParameter("timestamp", timestamp));
        return (boolean) getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * The task travels as body content and the decision as an accept parameter.
     */
    public static boolean setScheduledProcedureState(ScheduledTask scheduledTask, boolean isAccepted) throws SerializationException {
        final InteropParameters parameters = getParametersWithBodyContent("transactions", "setScheduledProcedureState",
                scheduledTask, new InteropParameter("accept", isAccepted));
        return (boolean) getInvoke("set", parameters, "transactions").getResponse();
    }

    // resource

    public static String[] getResourceFolders() throws SerializationException {
        return getObjectsFolders(Resource.class.getName());
    }

    public static Resource[] getResourcesSummary(final String folder) throws SerializationException {
        final Object[] objects = getObjectsSummary(Resource.class.getName(), folder, true);
        return Arrays.copyOf(objects, objects.length, Resource[].class);
    }

    public static Resource getResource(final String name, final String folder) throws SerializationException {
        return (Resource) getObject(Resource.class.getName(), name, folder);
    }

    public static boolean addResource(final Resource resource) throws SerializationException {
        // Wrapped in a one-element array to match the Resource[] class name, as for procedures and
        // scheduled tasks.
        return addObject(Resource[].class.getName(), new Resource[]{resource});
    }

    public static boolean removeResource(final Resource[] resources) throws SerializationException {
        return removeObject(Resource[].class.getName(), resources);
    }

    public static boolean renameResourceFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(Resource.class.getName(), previousFolder, newFolder);
    }

    // files

    private static final String invoker = "transactions";

    /**
     * Any exception, from a failed call or a wrong reply type, is swallowed and yields an empty
     * array. As a result, an empty result looks the same whether the call failed or the folder
     * holds no files.
     */
    public static ModelFile[] listFiles(String folder) {
        try {
            final InteropParameters parameters = getInteropParameters("listFiles");
            // Without a folder, the request is sent with no folder parameter.
            if (folder != null) parameters.addParameter(new InteropParameter("folder", folder));
            final InteropResponse response = InvokesTransactions.getInvoke("get", parameters, invoker);
            // The reply is decoded as ModelFile[], unlike the generic methods above, which copy
            // getValue() with Arrays.copyOf.
            return (ModelFile[]) response.getValue(ModelFile[].class);
        } catch (Exception ignored) {
        }
        return new ModelFile[0];
    }

    /**
     * A null file throws NullPointerException on file.folder, which the catch absorbs, so an empty
     * byte array is returned. The same empty array comes back on any call failure.
     */
    public static byte[] getFile(ModelFile file) {
        try {
            final InteropParameters parameters = getInteropParameters("getFile");
            parameters.addParameter(new InteropParameter("folder", file.folder));
            parameters.addParameter(new InteropParameter("name", file.name));
            parameters.addParameter(new InteropParameter("extension", file.extension));
            final InteropResponse response = InvokesTransactions.getInvoke("get", parameters, invoker);
            return (byte[]) response.getResponse();
        } catch (Exception ignored) {
        }
        return new byte[0];
    }

    /**
     * Package-private shortcut that fixes the service name to the invoker constant for the file
     * operations.
     */
    static InteropParameters getInteropParameters(String operation) {
        return getInteropParameters(invoker, operation);
    }

}
