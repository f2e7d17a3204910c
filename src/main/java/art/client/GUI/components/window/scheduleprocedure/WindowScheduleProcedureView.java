package art.client.GUI.components.window.scheduleprocedure;

import art.client.GUI.components.window.ArticWindow;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.schedule.PanelSchedule;
import art.library.gui.flat.schedule.ScheduleTask;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Schedule viewer: the week chosen with the date picker, with a block for each run of the
 * scheduled tasks stored on the transactions server. Clicking a block opens a tab with the tasks
 * of that folder and name: their runs on that day, and their procedure, description and next run.
 */
public class WindowScheduleProcedureView extends ArticWindow {

    private static final SimpleDateFormat FORMAT_DAY = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /** Picker of the week shown (from its Monday) */
    FlatDatePicker flatDatePicker;
    /** The scheduled tasks that run in the week shown */
    List<ScheduledTask> lAllScheduled = new ArrayList<>();

    private FlatTabbedPane tabbedPane;
    private PanelSchedule panelScheduleWeek;
    private final FlatToast toast = new FlatToast();

    public WindowScheduleProcedureView() {
        super();
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule_view.png"));
        setTitle(Shared.getMessage("Schedule viewer"));
        menuButtons();
        content();
        // Needs the picker and week schedule that content creates, so it runs after content.
        setWeeklyTabSchedules();
    }

    @Override
    public void reload() {
        setWeeklyTabSchedules();
    }

    /** Shows the runs of the week of the picker, read from the server */
    void setWeeklyTabSchedules() {
        // Not cloned: the picker's own calendar is moved to Monday 00:00, and reload then shows
        // the new date.
        Calendar calendar = flatDatePicker.getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Days back to Monday: Sunday (1) gives 6, Monday (2) gives 0, Saturday (7) gives 5.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        flatDatePicker.reload();
        long from = calendar.getTimeInMillis();
        Calendar end = (Calendar) calendar.clone();
        // The week is the range [Monday, next Monday), added in calendar days rather than a fixed
        // count of milliseconds.
        end.add(Calendar.DAY_OF_MONTH, 7);
        long to = end.getTimeInMillis();

        // When the read fails the list stays empty, and the week shows no blocks after the toast.
        lAllScheduled = new ArrayList<>();
        try {
            lAllScheduled.addAll(Arrays.asList(InvokesTransactions.getScheduledTask(from, to)));
        } catch (Exception e) {
            toast.show(this, Shared.getMessage("Schedules could not be read") + ": " + e.getMessage(), (byte) 2);
        }
        ArrayList<ScheduleTask> lblock = new ArrayList<>();
        for (ScheduledTask scheduledTask : lAllScheduled) {
            // Folders are set to "" here so the schedule listener can call folder.equals on every
            // task.
            if (scheduledTask.folder == null) {
                scheduledTask.folder = "";
            }
            lblock.addAll(blocks(scheduledTask, from, to));
        }
        panelScheduleWeek.setScheduleTask(lblock);
    }

    /** A block for each run of the task in [from, to) */
    private static List<ScheduleTask> blocks(ScheduledTask scheduledTask, long from, long to) {
        List<ScheduleTask> lblock = new ArrayList<>();
        // Each occurrence holds the begin and end of one run, in milliseconds.
        for (long[] occurrence : scheduledTask.scheduledTask.getOccurrences(from, to)) {
            ScheduleTask block = new ScheduleTask(occurrence[0], occurrence[1]);
            block.name = scheduledTask.name;
            block.folder = scheduledTask.folder;
            // A null description is shown as "".
            block.description = scheduledTask.description == null ? "" : scheduledTask.description;
            // The block keeps its task, so the task can be found again from the block.
            block.object = scheduledTask;
            lblock.add(block);
        }
        return lblock;
    }

    /** Opens a tab with these tasks on the day: their runs that day, and a table of them */
    void addTabSchedule(ArrayList<ScheduledTask> lScheduledTask, Calendar calendarDaySelected) {
        // Cloned so the caller's calendar is not changed. The range is that whole day, [00:00,
        // next 00:00).
        Calendar day = (Calendar) calendarDaySelected.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long from = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long to = day.getTimeInMillis();

        ArrayList<ScheduleTask> lblock = new ArrayList<>();
        for (ScheduledTask scheduledTask : lScheduledTask) {
            lblock.addAll(blocks(scheduledTask, from, to));
        }
        PanelSchedule panelScheduleDay = new PanelSchedule(PanelSchedule.TYPE_DAY, 15);
        panelScheduleDay.setEditable(false);
        panelScheduleDay.setScheduleTask(lblock);

        FlatTable table = new FlatTable();
        table.allowEditing(false);
        table.setNewable(false);
        table.setDeletable(false);
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.2f, false, true, 0));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "folder", 0.15f, false, true, 0));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Procedure"), "scheduledTask.procedure.name", 0.2f, false, true, 0));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.3f, false, true, 0));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Next run"), this, "nextRun", 0.15f, false, true, 0));
        table.initialise();
        table.tableData.setData(lScheduledTask);
        table.setPreferredSize(new Dimension(0, 120));

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.NORTH);
        panel.add(panelScheduleDay, BorderLayout.CENTER);
        // The title takes the first task's name, so the list must not be empty. The schedule
        // listener only calls this with at least one task.
        tabbedPane.addTabClose(lScheduledTask.get(0).name + " " + FORMAT_DAY.format(calendarDaySelected.getTime()), panel);
        tabbedPane.setSelectedComponent(panel);
    }

    /** Text of the next run of a task (column of the tabs' tables) */
    private String nextRun(ScheduledTask scheduledTask) {
        long next = scheduledTask.scheduledTask.getNextRun(System.currentTimeMillis());
        // A negative next run is shown as an empty cell.
        return next < 0 ? "" : FORMAT_TIME.format(next);
    }

    private void menuButtons() {
        FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(e -> reload());
        addButtonMenu(buttonReload);
    }

    private void content() {
        // The picker and schedule are created here, before setWeeklyTabSchedules reads them.
        flatDatePicker = new WindowScheduleProcedureViewDatePicker(this, FlatDatePicker.TYPE_WEEK, 0, false, false);
        new WindowScheduleProcedureViewDatePickerListener(this, flatDatePicker);
        panelScheduleWeek = new PanelSchedule(PanelSchedule.TYPE_WEEK, 15);
        panelScheduleWeek.setEditable(false);
        panelScheduleWeek.addScheduleListener(new WindowScheduleProcedureViewScheduleListener(this));

        FlatPanel panelWeek = new FlatPanel();
        panelWeek.setLayout(new BorderLayout());
        panelWeek.add(flatDatePicker, BorderLayout.NORTH);
        panelWeek.add(panelScheduleWeek, BorderLayout.CENTER);

        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);
        tabbedPane.addTab(Shared.getMessage("Week"), panelWeek);
        setContent(tabbedPane);
    }
}
