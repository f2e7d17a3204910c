// STAND-IN (test scope), not the real server: replaces the procedures and scheduled procedures of the transactions server.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

/**
 * STAND-IN (test scope) for the procedure operations of the transactions server. Procedures and
 * scheduled tasks are objects of the store (StandInData.objects, see StandInMaps), identified by
 * class, folder and name. A scheduled task runs in occurrences (ScheduledProcedure); the operators'
 * answers to an occurrence are kept in StandInData.scheduledAnswers: once one accepted it, it is
 * no longer offered and nobody else may accept it.
 */
final class StandInProcedures {

    private StandInProcedures() {
    }

    /** getObjectsFolders: the folders of the stored objects of the class, each once, in order */
    static String[] getObjectsFolders(StandInData data, InteropParameters parameters) {
        String classname = (String) parameters.getParameterValue("classname");
        TreeSet<String> folders = new TreeSet<>();
        for (Object object : data.objects) {
            Object folder = field(object, "folder");
            if (object.getClass().getName().equals(classname) && folder != null && !folder.toString().isEmpty()) {
                folders.add(folder.toString());
            }
        }
        return folders.toArray(new String[0]);
    }

    /** removeObject: removes the stored objects with the class, folder and name of those of the body */
    static boolean removeObject(StandInData data, InteropParameters parameters) throws SerializationException {
        Object body = parameters.getBodyContentValue(Object.class);
        Object[] lobject = body instanceof Object[] ? (Object[]) body : new Object[] { body };
        for (Object object : lobject) {
            if (object == null) continue;
            data.objects.removeIf(stored -> stored.getClass().equals(object.getClass())
                    && Objects.equals(folder(stored), folder(object))
                    && Objects.equals(field(stored, "name"), field(object, "name")));
        }
        return true;
    }

    /** getScheduledTasks: the stored scheduled tasks that run within [from, to) */
    static ScheduledTask[] getScheduledTasks(StandInData data, InteropParameters parameters) {
        long from = Long.parseLong(String.valueOf(parameters.getParameterValue("from")));
        long to = Long.parseLong(String.valueOf(parameters.getParameterValue("to")));
        List<ScheduledTask> result = new ArrayList<>();
        for (ScheduledTask task : tasks(data)) {
            if (!task.scheduledTask.getOccurrences(from, to).isEmpty()) result.add(task);
        }
        return result.toArray(new ScheduledTask[0]);
    }

    /**
     * getScheduledProceduresManual: the tasks running now whose run no operator answered yet, with
     * their procedure as stored now.
     */
    static ScheduledTask[] getScheduledProceduresManual(StandInData data) {
        long now = System.currentTimeMillis();
        List<ScheduledTask> result = new ArrayList<>();
        for (ScheduledTask task : tasks(data)) {
            long begin = occurrence(task, now);
            if (begin < 0 || data.scheduledAnswers.containsKey(key(task, begin))) continue;
            ScheduledTask copy = Serialization.clone(task);
            Procedure procedure = copy.scheduledTask.procedure;
            for (Object object : data.objects) {
                if (procedure != null && object instanceof Procedure && Objects.equals(folder(object), folder(procedure))
                        && Objects.equals(((Procedure) object).name, procedure.name)) {
                    copy.scheduledTask.procedure = (Procedure) object;
                }
            }
            result.add(copy);
        }
        return result.toArray(new ScheduledTask[0]);
    }

    /** isScheduledProcedureValid: the stored task runs at the timestamp and nobody answered that run */
    static boolean isScheduledProcedureValid(StandInData data, InteropParameters parameters) {
        ScheduledTask task = stored(data, (ScheduledTask) parameters.getParameterValue("scheduledTask"));
        long timestamp = Long.parseLong(String.valueOf(parameters.getParameterValue("timestamp")));
        if (task == null) return false;
        long begin = occurrence(task, timestamp);
        return begin >= 0 && !data.scheduledAnswers.containsKey(key(task, begin));
    }

    /**
     * setScheduledProcedureState: records an operator's answer (accept or not) to the task's run
     * going on now; refused when the task is not running or another operator accepted the run.
     */
    static boolean setScheduledProcedureState(StandInData data, InteropParameters parameters) throws SerializationException {
        ScheduledTask task = stored(data, (ScheduledTask) parameters.getBodyContentValue(ScheduledTask.class));
        boolean accept = Boolean.parseBoolean(String.valueOf(parameters.getParameterValue("accept")));
        if (task == null) return false;
        long begin = occurrence(task, System.currentTimeMillis());
        if (begin < 0 || Boolean.TRUE.equals(data.scheduledAnswers.get(key(task, begin)))) return false;
        data.scheduledAnswers.put(key(task, begin), accept);
        return true;
    }

    /** Begin of the task's run going on at the timestamp, or -1 */
    private static long occurrence(ScheduledTask task, long timestamp) {
        List<long[]> loccurrence = task.scheduledTask.getOccurrences(timestamp, timestamp + 1);
        return loccurrence.isEmpty() ? -1 : loccurrence.get(0)[0];
    }

    private static List<ScheduledTask> tasks(StandInData data) {
        List<ScheduledTask> result = new ArrayList<>();
        for (Object object : data.objects) {
            if (object instanceof ScheduledTask) result.add((ScheduledTask) object);
        }
        return result;
    }

    /** The stored task with the folder and name of this one, or null */
    private static ScheduledTask stored(StandInData data, ScheduledTask task) {
        if (task == null) return null;
        for (ScheduledTask stored : tasks(data)) {
            if (Objects.equals(folder(stored), folder(task)) && Objects.equals(stored.name, task.name)) return stored;
        }
        return null;
    }

    /** A run of a task: its folder, name and begin */
    private static String key(ScheduledTask task, long begin) {
        return folder(task) + "/" + task.name + "@" + begin;
    }

    /** The folder of an object of the store, null taken as the root ("") */
    private static String folder(Object object) {
        Object folder = field(object, "folder");
        return folder == null ? "" : folder.toString();
    }

    private static Object field(Object object, String name) {
        try {
            return object.getClass().getField(name).get(object);
        } catch (Exception ex) {
            return null;
        }
    }
}
