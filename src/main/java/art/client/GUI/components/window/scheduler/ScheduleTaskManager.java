package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.scheduler.PanelScheduler.ScheduleMerge;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.model.transactions.scheduler.ScheduledProcedure;
import art.library.model.transactions.scheduler.ScheduledTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The schedules of the schedule editor and their changes: read from the transactions server,
 * created, renamed, moved, edited and deleted here, and saved back together (the schedules deleted,
 * renamed or moved are removed under their stored folder and name first, then every changed one is
 * stored).
 */
class ScheduleTaskManager {

    /**
     * Fifteen minutes in milliseconds: 15 * 60000 = 900000.
     */
    private static final long QUARTER = 15 * 60000L;

    private final PanelScheduler scheduler;
    private final List<ScheduleMerge> lschedule = new ArrayList<>();
    /** Stored schedules deleted here, removed from the server on save */
    private final List<ScheduledTask> lremoved = new ArrayList<>();

    ScheduleTaskManager(PanelScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Reads every schedule from the server, forgetting the changes; the selected one stays selected */
    void load() {
        ScheduleMerge selected = scheduler.getSelectedSchedule();
        // Both lists are emptied, so any unsaved edits and deletions are dropped.
        lschedule.clear();
        lremoved.clear();
        try {
            for (ScheduledTask task : InvokesTransactions.getScheduledTasksSummary("")) {
                lschedule.add(new ScheduleMerge(task, true));
            }
        } catch (Exception e) {
            scheduler.toast.show(scheduler.window, Shared.getMessage("Schedules could not be read") + ": " + e.getMessage(), (byte) 2);
        }
        reloadTables();
        ScheduleMerge reselected = null;
        for (ScheduleMerge schedule : lschedule) {
            // The ScheduleMerge objects are all new, so the old selection is found again by folder
            // and name. If nothing matches, the selection is cleared.
            if (selected != null && schedule.getFolder().equals(selected.getFolder()) && Objects.equals(schedule.getName(), selected.getName())) {
                reselected = schedule;
            }
        }
        scheduler.setSelectedSchedule(reselected);
        setButtonSaveState();
    }

    /** Shows the schedules in the tree and in the table of their kind */
    void reloadTables() {
        List<PanelTreeFolderObjects.MyTreePathObject> lobject = new ArrayList<>();
        List<ScheduleMerge> lspecific = new ArrayList<>();
        List<ScheduleMerge> lweekly = new ArrayList<>();
        for (ScheduleMerge schedule : lschedule) {
            lobject.add(new PanelTreeFolderObjects.MyTreePathObject(schedule, schedule.getFolder(), schedule.getName()));
            if (schedule.getIntervalModeInt() == ScheduledProcedure.INTERVAL_WEEKLY) {
                lweekly.add(schedule);
            } else {
                lspecific.add(schedule);
            }
        }
        // The filling flag is on while the tree and tables are refilled, so code that checks it
        // (such as setNewDescription) ignores the events this causes. The previous value is
        // restored even when a reload throws.
        boolean filling = scheduler.filling;
        scheduler.filling = true;
        try {
            scheduler.panelTreeScheduleTaskFolders.reload(lobject.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
            scheduler.tableSpecificSchedules.tableData.setData(lspecific);
            scheduler.tableWeeklySchedules.tableData.setData(lweekly);
        } finally {
            scheduler.filling = filling;
        }
    }

    /**
     * Whether the schedule with this identifier may take the folder and name of key ("folder,name"):
     * no other schedule has them.
     */
    boolean scheduleNameEdited(int uniqueIdentifier, String key) {
        for (ScheduleMerge schedule : lschedule) {
            // The schedule's own identifier is skipped, so a schedule can keep its own folder and
            // name. create passes 0 here.
            if (schedule.getUniqueIdentifier() != uniqueIdentifier && key.equals(schedule.getFolder() + "," + schedule.getName())) {
                return false;
            }
        }
        return true;
    }

    void setButtonSaveState() {
        // The button is only enabled while editing, and only if there is something to save.
        scheduler.buttonSave.setEnabled(scheduler.isEditing && userHasPendingChanges());
    }

    boolean userHasPendingChanges() {
        // A deletion on its own counts as a pending change.
        if (!lremoved.isEmpty()) {
            return true;
        }
        for (ScheduleMerge schedule : lschedule) {
            if (schedule.hasChanges()) {
                return true;
            }
        }
        return false;
    }

    /** The description typed becomes the selected schedule's */
    void setNewDescription(String text) {
        ScheduleMerge schedule = scheduler.getSelectedSchedule();
        // Text set while the tables are being filled is not a user edit, so it is ignored.
        if (scheduler.filling || schedule == null || !scheduler.isEditing) {
            return;
        }
        schedule.getModelTask().description = text;
        setButtonSaveState();
    }

    /** A schedule that runs once, at the next quarter of an hour */
    void createNewSpecificSchedule() {
        long now = System.currentTimeMillis();
        // Example: at 10:07:30, now / QUARTER drops to the 10:00 slot and + 1 gives 10:15. At
        // exactly 10:15:00.000 the result is 10:30, so the time is always later than now. The
        // slots are counted from the epoch in UTC.
        create(ScheduledProcedure.INTERVAL_SPECIFIC, (now / QUARTER + 1) * QUARTER);
    }

    /** A schedule that runs every week, in the periods drawn on its week */
    void createNewWeeklySchedule() {
        create(ScheduledProcedure.INTERVAL_WEEKLY, 0);
    }

    /** A new schedule in the folder selected in the tree, with a name not taken there */
    private void create(int intervalMode, long specificTimestamp) {
        if (!scheduler.isEditing) {
            return;
        }
        ScheduledTask task = new ScheduledTask();
        PanelTreeFolderObjects.MyTreePathObject selected = scheduler.panelTreeScheduleTaskFolders.getSelected();
        task.folder = selected == null ? "" : selected.getPath();
        String name = Shared.getMessage("New schedule");
        // The names tried are "New schedule", then "New schedule 2", "New schedule 3" and so on,
        // until one is free in this folder.
        for (int i = 2; !scheduleNameEdited(0, task.folder + "," + name); i++) {
            name = Shared.getMessage("New schedule") + " " + i;
        }
        task.name = name;
        task.scheduledTask.intervalMode = intervalMode;
        task.scheduledTask.specificTimestamp = specificTimestamp;
        ScheduleMerge schedule = new ScheduleMerge(task, false);
        lschedule.add(schedule);
        reloadTables();
        scheduler.setSelectedSchedule(schedule);
        setButtonSaveState();
    }

    /** Deletes the selected schedule (from the server when the changes are saved) */
    void deleteSchedule() {
        ScheduleMerge schedule = scheduler.getSelectedSchedule();
        if (!scheduler.isEditing || schedule == null) {
            return;
        }
        if (FlatDialog.showDialog(scheduler.window, Shared.getMessage("Warning"), Shared.getMessage("Do you really want to delete?"), true, (byte) 1) != 0) {
            return;
        }
        lschedule.remove(schedule);
        // A schedule that was never saved has no original, so nothing needs removing from the
        // server.
        if (schedule.getOriginal() != null) {
            lremoved.add(schedule.getOriginal());
        }
        scheduler.setSelectedSchedule(null);
        reloadTables();
        setButtonSaveState();
    }

    /**
     * Saves the changes to the server; a changed schedule without a procedure stops the save and is
     * selected.
     */
    void saveChanges() {
        if (!scheduler.isEditing) {
            return;
        }
        List<ScheduleMerge> lchanged = new ArrayList<>();
        // Every changed schedule is checked before any call to the server. A missing procedure
        // therefore leaves the server untouched.
        for (ScheduleMerge schedule : lschedule) {
            if (!schedule.hasChanges()) {
                continue;
            }
            if (schedule.getModelTask().scheduledTask.procedure == null) {
                scheduler.setSelectedSchedule(schedule);
                scheduler.toast.show(scheduler.window, Shared.getMessage("Select the procedure of the schedule") + " " + schedule.getName(), (byte) 1);
                return;
            }
            lchanged.add(schedule);
        }
        try {
            // This is a copy, so lremoved keeps its entries if the removal fails and is tried
            // again on the next save.
            List<ScheduledTask> lremove = new ArrayList<>(lremoved);
            for (ScheduleMerge schedule : lchanged) {
                ScheduledTask original = schedule.getOriginal();
                // A renamed or moved schedule is still stored under its old folder and name. That
                // old entry is removed first, so storing the new one leaves no leftover copy. A
                // null stored folder is compared as "".
                if (original != null && (!Objects.equals(original.name, schedule.getName())
                        || !(original.folder == null ? "" : original.folder).equals(schedule.getFolder()))) {
                    lremove.add(original);
                }
            }
            // Removals come before any store. If the server refuses them, nothing is stored.
            if (!lremove.isEmpty() && !InvokesTransactions.removeScheduledTask(lremove.toArray(new ScheduledTask[0]))) {
                throw new Exception(Shared.getMessage("The server did not remove the schedules"));
            }
            // Deletions are forgotten only after the server has confirmed the removal.
            lremoved.clear();
            for (ScheduleMerge schedule : lchanged) {
                if (!InvokesTransactions.addScheduledTask(schedule.getModelTask())) {
                    throw new Exception(Shared.getMessage("The server did not store the schedule") + " " + schedule.getName());
                }
                // Each schedule is marked saved as soon as it is stored. After a failure, the ones
                // already stored stay saved and the rest keep their changes.
                schedule.saved();
            }
            scheduler.toast.show(scheduler.window, Shared.getMessage("Schedules saved"), (byte) 0);
        } catch (Exception e) {
            scheduler.toast.show(scheduler.window, Shared.getMessage("Error") + ": " + e.getMessage(), (byte) 2);
        }
        // The tables and the button are refreshed whether the save succeeded or failed.
        reloadTables();
        setButtonSaveState();
    }
}
