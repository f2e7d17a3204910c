package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.schedule.PanelSchedule;
import art.library.gui.flat.schedule.ScheduleListener;
import art.library.gui.flat.schedule.ScheduleTask;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.scheduler.ScheduledPeriod;
import art.library.model.transactions.scheduler.ScheduledProcedure;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.JScrollPane;

/**
 * Schedule editor: the schedules (scheduled tasks) in a folder tree on the left; on the right the
 * selected one's name, folder and procedure, a tab per kind of schedule (specific: a table and the
 * date and time it runs at; weekly: a table and the week with the periods it runs in) and its
 * description. The changes stay here (scheduleTaskManager) until saved to the transactions server.
 */
public class PanelScheduler extends FlatPanel {

    /** A stored schedule and its copy being edited, known by an identifier while its name changes. */
    public static class ScheduleMerge {
        /**
         * Shared by every ScheduleMerge of the run, so identifiers count up from 1 and are never
         * reused while the program runs.
         */
        private static int counter = 0;

        /**
         * Fixed at construction, so the identifier stays the same while name and folder change.
         * The manager is told of renames by this identifier.
         */
        private final int uniqueIdentifier = ++counter;
        /** As stored on the server; null for a schedule not saved yet */
        private ScheduledTask original;
        private final ScheduledTask modelTask;

        /**
         * A saved schedule is cloned, so edits never touch the stored copy. An unsaved one is
         * edited as given, and its null original makes hasChanges true until saved.
         */
        ScheduleMerge(ScheduledTask stored, boolean saved) {
            original = saved ? stored : null;
            modelTask = saved ? Serialization.clone(stored) : stored;
        }

        public int getUniqueIdentifier() {
            return uniqueIdentifier;
        }

        /** The copy being edited */
        public ScheduledTask getModelTask() {
            return modelTask;
        }

        /** As stored on the server, or null */
        public ScheduledTask getOriginal() {
            return original;
        }

        public String getName() {
            return modelTask.name;
        }

        public String getFolder() {
            return modelTask.folder == null ? "" : modelTask.folder;
        }

        public int getIntervalModeInt() {
            return modelTask.scheduledTask.intervalMode;
        }

        public String getProcedureName() {
            Procedure procedure = modelTask.scheduledTask.procedure;
            // For example, folder "a/b" and name "p" give "a/b/p". A null or empty folder gives
            // just "p", and no procedure gives "".
            return procedure == null ? "" : (procedure.folder == null || procedure.folder.isEmpty() ? "" : procedure.folder + "/") + procedure.name;
        }

        public long getSpecificTimestamp() {
            return modelTask.scheduledTask.specificTimestamp;
        }

        /**
         * Computed from the current time on every call, so the weekly table is repainted by
         * timer() to keep this column current.
         */
        public long getNextRun() {
            return modelTask.scheduledTask.getNextRun(System.currentTimeMillis());
        }

        /** New, or edited since it was stored */
        public boolean hasChanges() {
            try {
                // A comparison that cannot be made counts as changed, so the schedule can still be
                // saved.
                return original == null || !Serialization.equals(original, modelTask);
            } catch (SerializationException e) {
                return true;
            }
        }

        /** The copy being edited is what the server stores now */
        void saved() {
            // Cloned so that later edits to modelTask do not alter the new original.
            original = Serialization.clone(modelTask);
        }

        @Override
        public String toString() {
            return modelTask.name;
        }
    }

    /** Tree listener doing nothing; subclasses override what they hear */
    class MyFlatTreeListener extends FlatTreeListener {
        @Override
        public void selected(List<Object> lobjects) {
        }

        @Override
        public void doubleClick(Object object) {
        }

        @Override
        public void tooltip(Object object, Component component, MouseEvent event) {
        }

        @Override
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }

        @Override
        public void dragDrop(Object object) {
        }

        @Override
        public void dragging(Object object) {
        }

        @Override
        public void keyPressed(KeyEvent event) {
        }

        @Override
        public void checked() {
        }
    }

    final WindowScheduler window;
    final ScheduleTaskManager scheduleTaskManager;
    final FlatToast toast = new FlatToast();
    boolean isEditing = false;
    /** The picker popup open, closed when the window gets the focus back */
    Window fakePopupWindow = null;

    PanelTreeFolderObjects panelTreeScheduleTaskFolders;
    FlatPanel tableSelectedScheduleInformation;
    FlatTable tableSpecificSchedules;
    FlatTable tableWeeklySchedules;
    FlatDatePicker datePicker;
    FlatButton buttonSave;
    FlatButton buttonTask;
    FlatPopupMenu popTask;

    private FlatTabbedPane tabbedPane;
    private FlatTextField textName;
    private FlatButton buttonFolder;
    private FlatButton buttonProcedure;
    private FlatTextArea textDescription;
    private PanelSchedule panelScheduleWeek;
    /** Periods of the selected weekly schedule, as drawn on panelScheduleWeek (this week) */
    private final ArrayList<ScheduleTask> lweekTask = new ArrayList<>();
    private final List<FlatMenuItem> lmenuEdit = new ArrayList<>();

    private ScheduleMerge selectedSchedule = null;
    /** True while the selected schedule is being shown: the fields' events are not the user's */
    boolean filling = false;

    public PanelScheduler(WindowScheduler window) {
        this.window = window;
        this.scheduleTaskManager = new ScheduleTaskManager(this);
        initialise();
        // Starts read-only before the first load, so nothing can be edited until edit(true).
        edit(false);
        reload();
    }

    public ScheduleMerge getSelectedSchedule() {
        return selectedSchedule;
    }

    /** Reads the schedules from the server again; changes not saved are lost */
    public void reload() {
        scheduleTaskManager.load();
    }

    public void timer() {
        scheduleTaskManager.setButtonSaveState();
        // The weekly table shows getNextRun, which moves with the clock even when nothing is
        // edited.
        tableWeeklySchedules.table.repaint();
    }

    public void edit(boolean value) {
        isEditing = value;
        textName.setEditable(value);
        textDescription.setEditable(value);
        setEnabled(datePicker, value);
        panelScheduleWeek.setEditable(value);
        for (FlatMenuItem item : lmenuEdit) {
            item.setEnabled(value);
        }
        scheduleTaskManager.setButtonSaveState();
    }

    public void help() {
    }

    public boolean hasChanges() {
        return scheduleTaskManager.userHasPendingChanges();
    }

    /** Forgets the changes not saved */
    public void clearChanges() {
        reload();
    }

    /**
     * Recursive because disabling a container does not disable its children, such as the inner
     * parts of the date picker.
     */
    private static void setEnabled(Component component, boolean value) {
        component.setEnabled(value);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabled(child, value);
            }
        }
    }

    //#region selection

    /** Shows a schedule (or none) and selects it in the tree, its table and its tab */
    void setSelectedSchedule(ScheduleMerge schedule) {
        selectedSchedule = schedule;
        // The tree and table listeners, weekChanged and commitName all return while filling is
        // true. This keeps the fields set below from being taken as user edits or new selections.
        filling = true;
        try {
            ScheduledTask task = schedule == null ? null : schedule.getModelTask();
            textName.setText(task == null ? "" : task.name);
            buttonFolder.setText(task == null ? "" : schedule.getFolder());
            buttonProcedure.setText(task == null ? "" : schedule.getProcedureName());
            textDescription.setText(task == null || task.description == null ? "" : task.description);
            // Cleared for every schedule, so a specific schedule, or none, shows an empty week.
            lweekTask.clear();
            if (schedule != null && schedule.getIntervalModeInt() == ScheduledProcedure.INTERVAL_SPECIFIC) {
                datePicker.setTimestamp(task.scheduledTask.specificTimestamp);
            }
            if (schedule != null && schedule.getIntervalModeInt() == ScheduledProcedure.INTERVAL_WEEKLY) {
                long now = System.currentTimeMillis();
                // Occurrences from this Monday 00:00 to the next Monday 00:00, with 7 * 86400000 =
                // 604800000 ms after the start.
                for (long[] occurrence : task.scheduledTask.getOccurrences(monday(now), monday(now) + 7 * 86400000L)) {
                    ScheduleTask scheduleTask = new ScheduleTask(occurrence[0], occurrence[1]);
                    scheduleTask.name = task.name;
                    lweekTask.add(scheduleTask);
                }
            }
            // The panel gets its own list. lweekTask is kept in step by the listener's add and
            // remove.
            panelScheduleWeek.setScheduleTask(new ArrayList<>(lweekTask));
            tableSpecificSchedules.setSelectedObjects(new Object[] { schedule });
            tableWeeklySchedules.setSelectedObjects(new Object[] { schedule });
            if (schedule != null) {
                PanelTreeFolderObjects.MyTreePathObject selected = panelTreeScheduleTaskFolders.getSelected();
                // The tree is only re-selected when it does not already show this schedule.
                if (selected == null || selected.getObject() != schedule) {
                    panelTreeScheduleTaskFolders.selectObjects(Arrays.asList(new Object[] { schedule }));
                }
                // Tab 1 is the weekly one, and every other interval mode opens tab 0.
                tabbedPane.setSelectedIndex(schedule.getIntervalModeInt() == ScheduledProcedure.INTERVAL_WEEKLY ? 1 : 0);
            }
        } finally {
            // In finally so that an exception while filling does not leave every listener ignoring
            // the user.
            filling = false;
        }
    }

    /** Midnight of the Monday of the week of timestamp */
    private static long monday(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 is the number of days
        // since Monday. For example, Wednesday (4) gives 2 and Sunday (1) gives 6.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return calendar.getTimeInMillis();
    }

    /** Minutes from Monday 00:00 of a time of the week shown */
    private static int minuteOfWeek(Calendar calendar) {
        // Ranges over 0 to 10079. For example, Tuesday 08:30 gives 1 * 1440 + 8 * 60 + 30 = 1950.
        return ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7) * 24 * 60 + calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** The periods drawn become those of the selected weekly schedule */
    private void weekChanged() {
        ScheduleMerge schedule = selectedSchedule;
        if (filling || schedule == null || schedule.getIntervalModeInt() != ScheduledProcedure.INTERVAL_WEEKLY) {
            return;
        }
        List<ScheduledPeriod> lperiod = new ArrayList<>();
        for (ScheduleTask scheduleTask : lweekTask) {
            int begin = minuteOfWeek(scheduleTask.calendarBegin);
            int end = minuteOfWeek(scheduleTask.calendarEnd);
            // A period that crosses Sunday midnight gets an end above 10080. For example, Sunday
            // 23:00 (10020) to Monday 01:00 (60) becomes 10020 to 10140.
            if (end < begin) {
                end += 7 * 24 * 60;
            }
            lperiod.add(new ScheduledPeriod(begin, end));
        }
        lperiod.sort((a, b) -> Integer.compare(a.minuteBegin, b.minuteBegin));
        // The whole period list is rebuilt from the drawn week on every change, sorted by start
        // minute.
        schedule.getModelTask().scheduledTask.lperiod = lperiod;
        tableWeeklySchedules.table.repaint();
        scheduleTaskManager.setButtonSaveState();
    }

    /** The name typed becomes the selected schedule's, unless another one in its folder has it */
    private void commitName() {
        ScheduleMerge schedule = selectedSchedule;
        if (filling || schedule == null || !isEditing) {
            return;
        }
        String name = textName.getText().trim();
        // An unchanged name does nothing, so the focus lost after Enter does not commit twice.
        if (name.equals(schedule.getName())) {
            return;
        }
        // The manager is asked with the key folder + "," + name, for example "a,x". A false answer
        // is shown as a name already in use. An empty name is refused without a message. Either
        // way, the field goes back to the current name.
        if (name.isEmpty() || !scheduleTaskManager.scheduleNameEdited(schedule.getUniqueIdentifier(), schedule.getFolder() + "," + name)) {
            if (!name.isEmpty()) {
                toast.show(window, Shared.getMessage("There is already a schedule with this name in the folder"), (byte) 1);
            }
            textName.setText(schedule.getName());
            return;
        }
        schedule.getModelTask().name = name;
        // The drawn periods carry the name too, so they are renamed along with the schedule.
        for (ScheduleTask scheduleTask : lweekTask) {
            scheduleTask.name = name;
        }
        panelScheduleWeek.repaint();
        scheduleTaskManager.reloadTables();
        scheduleTaskManager.setButtonSaveState();
    }

    /** Picks the procedure of the selected schedule from those of the server */
    private void pickProcedure() {
        if (!isEditing || selectedSchedule == null) {
            return;
        }
        // Captured so that a double click changes the schedule selected when the picker opened,
        // even if the selection moves afterwards.
        final ScheduleMerge schedule = selectedSchedule;
        final PanelTreeFolderObjects treeProcedures = new PanelTreeFolderObjects(Shared.getMessage("Procedures"));
        treeProcedures.enableEditOptions(false);
        List<PanelTreeFolderObjects.MyTreePathObject> lobject = new ArrayList<>();
        try {
            // Only summaries are listed. The full procedure is read on the double click. If
            // reading fails, a message is shown and no picker opens.
            for (Procedure procedure : InvokesTransactions.getProceduresSummary("")) {
                lobject.add(new PanelTreeFolderObjects.MyTreePathObject(procedure, procedure.folder, procedure.name));
            }
        } catch (Exception e) {
            toast.show(window, Shared.getMessage("Procedures could not be read") + ": " + e.getMessage(), (byte) 2);
            return;
        }
        treeProcedures.reload(lobject.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
        final FlatTreePicker picker = new FlatTreePicker(treeProcedures);
        treeProcedures.addListener(new MyFlatTreeListener() {
            @Override
            public void doubleClick(Object object) {
                // Double clicks on folders, or on anything that is not a procedure, are ignored.
                if (!(object instanceof PanelTreeFolderObjects.MyTreePathObject)
                        || !(((PanelTreeFolderObjects.MyTreePathObject) object).getObject() instanceof Procedure)) {
                    return;
                }
                Procedure summary = (Procedure) ((PanelTreeFolderObjects.MyTreePathObject) object).getObject();
                // Hidden before the server is asked, so it stays closed when reading fails. In
                // that case the schedule keeps its old procedure.
                picker.hidePopup();
                try {
                    schedule.getModelTask().scheduledTask.procedure = InvokesTransactions.getProcedure(summary.name, summary.folder);
                } catch (Exception e) {
                    toast.show(window, Shared.getMessage("Procedure could not be read") + ": " + e.getMessage(), (byte) 2);
                    return;
                }
                buttonProcedure.setText(schedule.getProcedureName());
                scheduleTaskManager.reloadTables();
                scheduleTaskManager.setButtonSaveState();
            }
        });
        // Stored so the window focus listener can close the picker.
        fakePopupWindow = picker;
        // The popup is at least 300 px wide even when the button is narrower.
        picker.showPopup(buttonProcedure, Math.max(buttonProcedure.getWidth(), 300));
    }

    //#endregion

    //#region components

    private void initialise() {
        // Tree of the schedules
        panelTreeScheduleTaskFolders = new PanelTreeFolderObjects(Shared.getMessage("Schedules"));
        panelTreeScheduleTaskFolders.enableEditOptions(false);
        panelTreeScheduleTaskFolders.enableDynamicLabelResize(true);
        panelTreeScheduleTaskFolders.enablePulseOnChanges(false);
        panelTreeScheduleTaskFolders.setPreferredSize(new Dimension(280, 0));
        panelTreeScheduleTaskFolders.addListener(new MyFlatTreeListener() {
            @Override
            public void selected(List<Object> lobjects) {
                if (filling) {
                    return;
                }
                ScheduleMerge schedule = null;
                if (lobjects.size() == 1 && lobjects.get(0) instanceof PanelTreeFolderObjects.MyTreePathObject
                        && ((PanelTreeFolderObjects.MyTreePathObject) lobjects.get(0)).getObject() instanceof ScheduleMerge) {
                    schedule = (ScheduleMerge) ((PanelTreeFolderObjects.MyTreePathObject) lobjects.get(0)).getObject();
                }
                setSelectedSchedule(schedule);
            }

            @Override
            public void keyPressed(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_DELETE) {
                    scheduleTaskManager.deleteSchedule();
                }
            }
        });

        // Name, folder and procedure of the selected schedule; the folder button is component 4
        tableSelectedScheduleInformation = new FlatPanel();
        tableSelectedScheduleInformation.setLayout(new GridBagLayout());
        textName = new FlatTextField();
        textName.setName("textName");
        // Both Enter and losing the focus commit the name.
        textName.addActionListener(e -> commitName());
        textName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commitName();
            }
        });
        buttonFolder = new FlatButton();
        buttonFolder.setName("buttonFolder");
        buttonFolder.addActionListener(new PanelSchedulerFolderPickerAction(this));
        buttonProcedure = new FlatButton();
        buttonProcedure.setName("buttonProcedure");
        buttonProcedure.addActionListener(e -> pickProcedure());
        addInformation(new FlatLabel(Shared.getMessage("Name")), 0);
        addInformation(textName, 0.3);
        addInformation(Box.createHorizontalStrut(12), 0);
        addInformation(new FlatLabel(Shared.getMessage("Folder")), 0);
        addInformation(buttonFolder, 0.3);
        addInformation(Box.createHorizontalStrut(12), 0);
        addInformation(new FlatLabel(Shared.getMessage("Procedure")), 0);
        addInformation(buttonProcedure, 0.4);

        // Specific schedules: the table and the date and time of the selected one
        tableSpecificSchedules = newTable();
        tableSpecificSchedules.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time"), "getSpecificTimestamp", "dd/MM/yyyy HH:mm", 0.2f, false, true, 0));
        tableSpecificSchedules.initialise();
        datePicker = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 0, true, true);
        datePicker.setPreferredSize(new Dimension(380, 0));
        new PanelSchedulerDatePickerListener(this, datePicker);
        FlatPanel panelSpecific = new FlatPanel();
        panelSpecific.setLayout(new BorderLayout());
        panelSpecific.add(tableSpecificSchedules, BorderLayout.CENTER);
        panelSpecific.add(datePicker, BorderLayout.EAST);

        // Weekly schedules: the table and the week with the periods of the selected one
        tableWeeklySchedules = newTable();
        tableWeeklySchedules.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Next run"), "getNextRun", "dd/MM/yyyy HH:mm", 0.2f, false, true, 0));
        tableWeeklySchedules.initialise();
        tableWeeklySchedules.setPreferredSize(new Dimension(0, 150));
        panelScheduleWeek = new PanelSchedule(PanelSchedule.TYPE_WEEK, 15);
        panelScheduleWeek.addScheduleListener(new ScheduleListener() {
            @Override
            public void visibleDates(long timestampBegin, long timestampEnd) {
            }

            @Override
            public void scheduleTaskSelected(ScheduleTask scheduleTask) {
            }

            @Override
            public void scheduleTaskSelected() {
            }

            @Override
            public void scheduleTaskChanged(ScheduleTask scheduleTask) {
                weekChanged();
            }

            @Override
            public void scheduleTaskAdded(ScheduleTask scheduleTask) {
                if (selectedSchedule != null) {
                    scheduleTask.name = selectedSchedule.getName();
                }
                lweekTask.add(scheduleTask);
                weekChanged();
            }

            @Override
            public void scheduleTaskRemoved(ScheduleTask scheduleTask) {
                lweekTask.remove(scheduleTask);
                weekChanged();
            }

            @Override
            public void scheduleTaskCleared() {
            }
        });
        FlatPanel panelWeekly = new FlatPanel();
        panelWeekly.setLayout(new BorderLayout());
        panelWeekly.add(tableWeeklySchedules, BorderLayout.NORTH);
        panelWeekly.add(panelScheduleWeek, BorderLayout.CENTER);

        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);
        tabbedPane.addTab(Shared.getMessage("Specific schedules"), panelSpecific);
        tabbedPane.addTab(Shared.getMessage("Weekly schedules"), panelWeekly);
        tabbedPane.addChangeListener(new PanelSchedulerTabChangeListener(this));

        // Description
        textDescription = new FlatTextArea();
        textDescription.setName("textDescription");
        textDescription.setLineWrap(true);
        textDescription.getDocument().addDocumentListener(new PanelSchedulerDescriptionListener(this));
        JScrollPane scrollDescription = new JScrollPane(textDescription);
        FlatPanel panelDescription = new FlatPanel();
        panelDescription.setLayout(new BorderLayout(0, 4));
        panelDescription.add(new FlatLabel(Shared.getMessage("Description")), BorderLayout.NORTH);
        panelDescription.add(scrollDescription, BorderLayout.CENTER);
        panelDescription.setPreferredSize(new Dimension(0, 96));

        FlatPanel panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        panelRight.add(tableSelectedScheduleInformation, BorderLayout.NORTH);
        panelRight.add(tabbedPane, BorderLayout.CENTER);
        panelRight.add(panelDescription, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(panelTreeScheduleTaskFolders, BorderLayout.WEST);
        add(panelRight, BorderLayout.CENTER);

        // Buttons of the window menu: the schedules popup and save
        popTask = new FlatPopupMenu();
        lmenuEdit.add(menuItem(Shared.getMessage("New specific schedule"), "menuNewSpecific", new PanelSchedulerNewSpecificScheduleAction(this)));
        lmenuEdit.add(menuItem(Shared.getMessage("New weekly schedule"), "menuNewWeekly", new PanelSchedulerNewWeeklyScheduleAction(this)));
        lmenuEdit.add(menuItem(Shared.getMessage("Delete schedule"), "menuDelete", e -> scheduleTaskManager.deleteSchedule()));
        buttonTask = new FlatButton(Shared.getMessage("&Schedules"));
        buttonTask.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule.png"));
        buttonTask.addActionListener(new PanelSchedulerTaskPopupAction(this));
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setName("buttonSave");
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(new PanelSchedulerSaveAction(this));
        window.addButtonSeparator();
        window.addButtonMenu(buttonTask, buttonSave);
        window.addWindowFocusListener(new PanelSchedulerWindowFocusListener(this));
    }

    /** A component of the information line, as wide as its weight lets it */
    private void addInformation(Component component, double weight) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = weight;
        constraints.insets = new Insets(4, 4, 4, 4);
        // Weighted components get a small preferred width of 60 px, so the grid shares the extra
        // width by weight rather than by text length. Labels and struts keep their own size.
        component.setPreferredSize(weight > 0 ? new Dimension(60, 26) : component.getPreferredSize());
        tableSelectedScheduleInformation.add(component, constraints);
    }

    private FlatMenuItem menuItem(String text, String name, java.awt.event.ActionListener listener) {
        FlatMenuItem item = new FlatMenuItem(text);
        item.setName(name);
        item.addActionListener(listener);
        popTask.add(item);
        return item;
    }

    /** A table of schedules (name, folder, procedure); selecting a row selects the schedule */
    private FlatTable newTable() {
        final FlatTable table = new FlatTable();
        table.allowEditing(false);
        table.setNewable(false);
        table.setDeletable(false);
        table.table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.3f, false, true, 0));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "getFolder", 0.2f, false, true, 0));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Procedure"), "getProcedureName", 0.3f, false, true, 0));
        table.addFlatTableListener(new FlatTableListener() {
            @Override
            public void selection(Object[] objects) {
                // Only single selections are taken. The schedule already selected, and selections
                // made while filling, are skipped so setSelectedSchedule does not call itself
                // back.
                if (!filling && objects.length == 1 && objects[0] != selectedSchedule) {
                    setSelectedSchedule((ScheduleMerge) objects[0]);
                }
            }
        });
        return table;
    }

    //#endregion
}
