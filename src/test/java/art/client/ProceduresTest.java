package art.client;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.controllers.ControllerProcedures;
import art.client.invokes.InvokesTransactions;
import art.client.models.ModelSession;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.schedule.PanelSchedule;
import art.library.gui.flat.schedule.ScheduleTask;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.Resource;
import art.library.tutor.gui.PanelProcedureEditorProcedure;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.WindowResources;
import art.library.tutor.gui.components.PanelProcedureResource;
import art.library.tutor.gui.components.PanelTreeProcedures;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Against the stand-in transactions server: a procedure saved in the procedure editor is
 * listed again; a schedule made in the schedule editor is stored and shown by the schedule viewer;
 * a due scheduled procedure, accepted by the operator, opens in the procedure editor.
 */
class ProceduresTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void savedProcedureIsListedAgain() throws Exception {
        WindowProcedureEditor window = newProcedureEditor();
        PanelProcedureEditorProcedure tab = find(window, PanelProcedureEditorProcedure.class).get(0);
        // The procedure is edited on the event thread, where the editor uses it.
        SwingUtilities.invokeAndWait(() -> {
            Procedure procedure = tab.getProcedure();
            procedure.name = "Tunnel evacuation";
            procedure.folder = "Tests";
            ProcedureElementInformation begin = new ProcedureElementInformation();
            begin.type = 1;
            begin.name = "Begin";
            procedure.lelement.add(begin);
        });
        AbstractButton save = button(tab, "Save procedure");
        // Waits for Save to be enabled before clicking it.
        assertTrue(StandInFixture.await(save::isEnabled));
        // The click opens a modal dialog, so invokeLater is used instead of invokeAndWait. With
        // invokeAndWait the test thread would block until the dialog closed, and nothing would be
        // left to close it.
        SwingUtilities.invokeLater(save::doClick);
        assertTrue(StandInFixture.await(() -> dialog() != null));
        SwingUtilities.invokeAndWait(() -> dialog().dispose());

        // Checks the fixture's stored data, requiring both the name and the folder to match.
        assertTrue(StandInFixture.data.objects.stream().anyMatch(o -> o instanceof Procedure
                && "Tunnel evacuation".equals(((Procedure) o).name) && "Tests".equals(((Procedure) o).folder)));
        PanelTreeFolderObjects tree = find(window, PanelTreeProcedures.class).get(0).treeFolders;
        // The tree fills asynchronously, so it is polled until the saved procedure shows in its
        // folder.
        assertTrue(StandInFixture.await(() -> {
            for (PanelTreeFolderObjects.MyTreePathObject object : tree.getFolders()) {
                if ("Tunnel evacuation".equals(object.getName()) && "Tests".equals(object.getPath())) return true;
            }
            return false;
        }));
        SwingUtilities.invokeAndWait(window::dispose);
    }

    @Test
    void declinedDeleteKeepsTheTab() throws Exception {
        WindowProcedureEditor window = newProcedureEditor();
        PanelProcedureEditorProcedure tab = find(window, PanelProcedureEditorProcedure.class).get(0);
        // Uses invokeLater for the same reason as the save: the question is modal.
        SwingUtilities.invokeLater(() -> button(tab, "Delete procedure").doClick());
        assertTrue(StandInFixture.await(() -> dialog() != null));
        SwingUtilities.invokeAndWait(() -> button(dialog(), "No").doClick());
        // The tab still having a parent means it was not removed.
        SwingUtilities.invokeAndWait(() -> assertTrue(tab.getParent() != null));
        SwingUtilities.invokeAndWait(window::dispose);
    }

    @Test
    void savePromptAcceptedSavesTheResource() throws Exception {
        // Two resources give the table two rows to switch between.
        for (String name : new String[] {"Brigade", "Patrol"}) {
            Resource resource = new Resource();
            resource.folder = "Tests";
            resource.name = name;
            InvokesTransactions.addResource(resource);
        }
        WindowResources window = new WindowResources();
        SwingUtilities.invokeAndWait(() -> {
            window.setSize(1024, 768);
            window.setVisible(true);
            window.edit(true);
        });
        FlatTableVerticalFilter table = find(window, FlatTableVerticalFilter.class).get(0);
        PanelProcedureResource editor = find(window, PanelProcedureResource.class).get(0);
        // The check is >= rather than ==, so other resources already in the data are tolerated.
        assertTrue(StandInFixture.await(() -> table.table.getRowCount() >= 2));
        SwingUtilities.invokeAndWait(() -> {
            // Selecting row 0 loads that resource into the editor. The company change is then an
            // unsaved edit.
            table.table.setRowSelectionInterval(0, 0);
            editor.getResource().company = "Acme";
        });
        // The name is read while row 0 is shown, because after the switch the editor holds the
        // other resource.
        String name = editor.getResource().name;
        // Changing rows with an unsaved edit asks a modal question, hence invokeLater.
        SwingUtilities.invokeLater(() -> table.table.setRowSelectionInterval(1, 1));
        assertTrue(StandInFixture.await(() -> dialog() != null));
        // Answering Yes saves the edited first resource, not the newly selected one.
        SwingUtilities.invokeAndWait(() -> button(dialog(), "Yes").doClick());
        assertTrue(StandInFixture.await(() -> StandInFixture.data.objects.stream().anyMatch(o -> o instanceof Resource
                && name.equals(((Resource) o).name) && "Acme".equals(((Resource) o).company))));
        SwingUtilities.invokeAndWait(window::dispose);
    }

    @Test
    void scheduleIsStoredAndShownByTheViewer() throws Exception {
        WindowScheduler[] editor = new WindowScheduler[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new WindowScheduler();
            editor[0].setSize(1200, 800);
            editor[0].setVisible(true);
        });
        // The picker closes when it loses the focus: the editor takes it first
        assertTrue(StandInFixture.await(() -> editor[0].isActive()));
        SwingUtilities.invokeAndWait(() -> {
            button(editor[0], "Edit").doClick();
            button(editor[0], "Schedules").doClick();
            ((AbstractButton) named("menuNewSpecific")).doClick();
            FlatTextField name = (FlatTextField) named("textName");
            name.setText("Tunnel wash");
            // This fires the field's action listeners as Enter would; setText alone fires none.
            name.postActionEvent();
            ((AbstractButton) named("buttonProcedure")).doClick();
        });
        // The procedure picked (double click) in the picker of the server's procedures
        SwingUtilities.invokeAndWait(() -> {
            // The procedure picker is its own window, and only a showing FlatTreePicker is
            // searched.
            for (Window window : Window.getWindows()) {
                if (!(window instanceof FlatTreePicker) || !window.isShowing()) continue;
                FlatTree tree = find(window, FlatTree.class).get(0);
                Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    Object object = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
                    if (object instanceof PanelTreeFolderObjects.MyTreePathObject && "Fire in tunnel".equals(object.toString())) {
                        // Calls the tree's listeners directly instead of sending a real double
                        // click.
                        for (FlatTreeListener listener : tree.getListeners()) listener.doubleClick(object);
                    }
                }
            }
            ((AbstractButton) named("buttonSave")).doClick();
        });

        // If several tasks share the name, the last one listed is kept.
        ScheduledTask stored = null;
        for (Object object : StandInFixture.data.objects) {
            if (object instanceof ScheduledTask && "Tunnel wash".equals(((ScheduledTask) object).name)) stored = (ScheduledTask) object;
        }
        assertTrue(stored != null);
        assertEquals("Fire in tunnel", stored.scheduledTask.procedure.name);
        // The stored run must be in the future.
        assertTrue(stored.scheduledTask.specificTimestamp > System.currentTimeMillis());

        // The viewer shows its week; a click on its run opens the tab of the task
        long timestamp = stored.scheduledTask.specificTimestamp;
        WindowScheduleProcedureView[] viewer = new WindowScheduleProcedureView[1];
        SwingUtilities.invokeAndWait(() -> {
            viewer[0] = new WindowScheduleProcedureView();
            viewer[0].setSize(1200, 800);
            viewer[0].setVisible(true);
            find(viewer[0], FlatDatePicker.class).get(0).setTimestamp(timestamp);
        });
        SwingUtilities.invokeAndWait(() -> {
            PanelSchedule week = find(viewer[0], PanelSchedule.class).get(0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Adding 5 mod 7 makes Monday column 0
            // and Sunday column 6.
            int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // Minutes since midnight plus 7. For example, 10:30 gives 637.
            int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) + 7;
            // Takes the middle of the day's column after the 45-pixel left offset. For example,
            // width 1165 gives 160 per day, so Wednesday (2) is at 45 + 2.5 × 160 = 445.
            int x = 45 + (int) ((day + 0.5) * (week.getWidth() - 45) / 7.0);
            // Applies the 20-pixel top offset, with the rest split over 1440 minutes. For example,
            // height 1460 gives one pixel a minute, so minute 637 is at y 657.
            int y = 20 + (int) (minute * (week.getHeight() - 20) / 1440.0);
            // dispatchEvent delivers the press synchronously on the event thread, so the tab
            // exists when this block returns.
            week.dispatchEvent(new MouseEvent(week, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        });
        FlatTabbedPane tabs = find(viewer[0], FlatTabbedPane.class).get(0);
        // Tab 0 is already there, and the press adds the task's tab as tab 1.
        assertEquals(2, tabs.getTabCount());
        assertTrue(tabs.getTitleAt(1).startsWith("Tunnel wash"));
        SwingUtilities.invokeAndWait(() -> {
            viewer[0].dispose();
            editor[0].dispose();
        });
    }

    @Test
    void taskDraggedAboveTheTopOfTheWeekStartsAtMidnightOfItsDay() throws Exception {
        Calendar monday = Calendar.getInstance();
        // clear() zeroes the time fields, so this is local midnight of that Monday.
        monday.clear();
        monday.set(2026, Calendar.DECEMBER, 7);
        long midnight = monday.getTimeInMillis();
        // Runs from 60 to 120 minutes after midnight, which is y 80 to 140 with the 20-pixel
        // offset.
        ScheduleTask task = new ScheduleTask(midnight + 3600000, midnight + 7200000);
        PanelSchedule week = new PanelSchedule(PanelSchedule.TYPE_WEEK, 15);
        SwingUtilities.invokeAndWait(() -> {
            week.setEditable(true);
            week.setScheduleTask(new ArrayList<>(List.of(task)));
            // Days 100 pixels wide and minutes 1 pixel high: the task is at 80..140 on Monday
            week.setSize(45 + 700, 20 + 1440);
            // x 95 is inside Monday's column (45 to 145), and y 110 is inside the task.
            week.dispatchEvent(new MouseEvent(week, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 95, 110, 1, false, MouseEvent.BUTTON1));
            // Dragging to y 0 goes above the 20-pixel top, before the first minute of the day.
            week.dispatchEvent(new MouseEvent(week, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 95, 0, 0, false, MouseEvent.BUTTON1));
        });
        // The begin must be clamped to its day's midnight, not moved earlier.
        assertEquals(midnight, task.getTimestampBegin());
    }

    @Test
    void dueProcedureOpensInTheEditor() throws Exception {
        Procedure procedure = new Procedure();
        procedure.name = "Tunnel closure";
        procedure.folder = "Tests";
        InvokesTransactions.addProcedure(procedure);
        ScheduledTask task = new ScheduledTask();
        task.name = "Close the tunnel";
        task.folder = "Tests";
        task.scheduledTask.procedure = procedure;
        // Set a minute in the past, so the task is already due.
        task.scheduledTask.specificTimestamp = System.currentTimeMillis() - 60000;
        InvokesTransactions.addScheduledTask(task);

        ControllerProcedures controller = new ControllerProcedures();
        controller.start();
        try {
            // The operator accepts this procedure and declines any other offered meanwhile
            assertTrue(StandInFixture.await(() -> {
                FlatDialog dialog = dialog();
                if (dialog != null) {
                    String text = find(dialog, FlatTextArea.class).get(0).getText();
                    String answer = text.contains("Tunnel closure") ? "Yes" : "No";
                    // The dialog is answered on the event thread. Questions for other due tasks
                    // are declined so they don't block this one.
                    SwingUtilities.invokeLater(() -> button(dialog, answer).doClick());
                }
                for (FlatWindow window : GuiManager.getWindows()) {
                    if (!(window instanceof WindowProcedureEditor)) continue;
                    for (PanelProcedureEditorProcedure tab : find(window, PanelProcedureEditorProcedure.class)) {
                        if ("Tunnel closure".equals(tab.getProcedure().name)) return true;
                    }
                }
                return false;
            }));
        } finally {
            // The controller is stopped even when the wait fails.
            controller.interrupt();
        }
        SwingUtilities.invokeAndWait(() -> GuiManager.getWindowType(WindowProcedureEditor.class).dispose());
    }

    /** The procedure editor opened in edit mode on a new procedure, as Procedure > NEW does */
    private static WindowProcedureEditor newProcedureEditor() throws Exception {
        SwingUtilities.invokeAndWait(GuiManager::newTutorWindow);
        WindowProcedureEditor window = (WindowProcedureEditor) GuiManager.getWindowType(WindowProcedureEditor.class);
        SwingUtilities.invokeAndWait(() -> {
            window.edit(true);
            button(window, "Procedure").doClick();
            ((AbstractButton) named("NEW")).doClick();
        });
        return window;
    }

    /** The message dialog showing, or null */
    private static FlatDialog dialog() {
        for (Window window : Window.getWindows()) {
            // The first showing FlatDialog in Window.getWindows order is returned.
            if (window instanceof FlatDialog && window.isShowing()) return (FlatDialog) window;
        }
        return null;
    }

    /** The showing component of that name, in any window */
    private static Component named(String name) {
        for (Window window : Window.getWindows()) {
            for (Component component : find(window, Component.class)) {
                // Hidden components with the same name are skipped.
                if (name.equals(component.getName()) && component.isShowing()) return component;
            }
        }
        throw new IllegalStateException("No component " + name);
    }

    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            // The first button whose text matches exactly wins.
            if (text.equals(button.getText())) return button;
        }
        throw new IllegalStateException("No button " + text);
    }
}

