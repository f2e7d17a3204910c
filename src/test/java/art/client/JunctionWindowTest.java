/*
 * Tests the junction controller JCT-001 through its windows and panels: ordering a plan with
 * PanelJunctionCommands, listing and deleting subcontroller maps through InvokesColors, showing a
 * logical detector's physical detector, and laying out the phases grid after a reload. Each of
 * these calls StandInFixture.start and waits for JCT-001 in the model, and only
 * planOrderedFromWindowIsRunByController logs in. The timetable test builds its configuration in
 * memory and touches neither the fixture nor Swing. The class's own find returns a single
 * component, the first found depth first, while StandInFixture.find returns a list that is indexed
 * with get.
 */
package art.client;

import art.client.GUI.components.devices.window.colors.junction.WindowJunction;
import art.client.GUI.components.devices.window.colors.junction.actions.PanelJunctionCommands;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPhases;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationControllerLogicalDetector;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationSubcontrollerPhases;
import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatusMaps;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.invokes.InvokesColors;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_SpecialDay;
import art.library.model.devices.colors.controller.M.configuration.M_Timetable;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Junction window: a plan ordered from the junction window's actions reaches the controller on the
 * stand-in and comes back to the client; the timetable decides the plan of the time.
 */
class JunctionWindowTest {

    @Test
    void planOrderedFromWindowIsRunByController() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("JCT-001") != null));
        M_Controller controller = (M_Controller) Shared.model.modelDevices.getDevice("JCT-001");
        // Subcontroller 1 starts on plan 1, so a later plan 2 can only come from the order sent
        // below.
        assertEquals(1, controller.getDeviceStatus().getStatusSubcontroller(1).plan);

        WindowJunction[] window = new WindowJunction[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowJunction(controller);
            PanelJunctionCommands commands = find(window[0], PanelJunctionCommands.class);
            FlatTableInput table = find(commands, FlatTableInput.class);
            // The subcontroller and plan are entered as text in the localized table rows, as a
            // user would type them, and then sent.
            table.setValue(Shared.getMessage("Subcontroller"), "1");
            table.setValue(Shared.getMessage("Plan"), "2");
            commands.sendActions();
        });

        // Polls the same controller object taken before the window opened, so the status update
        // must reach that instance in the model.
        assertTrue(StandInFixture.await(() -> controller.getDeviceStatus().getStatusSubcontroller(1).plan == 2));
        M_ControllerStatusSubcontroller status = controller.getDeviceStatus().getStatusSubcontroller(1);
        assertEquals(2, status.planSelection);
        assertEquals(1, status.centralizedMode);
        Device standIn = StandInFixture.standIn("JCT-001");
        // The plan is also checked on the controller that StandInFixture holds, not only on the
        // client's copy.
        assertEquals(2, ((M_Controller) standIn).getDeviceStatus().getStatusSubcontroller(1).plan);
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    @Timeout(60)
    void mapsOfTheSubcontrollerAreShownAndOneIsDeleted() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("JCT-001") != null));
        M_Controller controller = (M_Controller) Shared.model.modelDevices.getDevice("JCT-001");

        PanelJunctionStatusMaps[] panel = new PanelJunctionStatusMaps[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelJunctionStatusMaps(controller, 1));
        // The tabs appear only after the maps are listed, so their count is polled instead of
        // being read once.
        FlatTabbedPane tabs = find(panel[0], FlatTabbedPane.class);
        assertTrue(StandInFixture.await(() -> tabs.getTabCount() == 1));
        assertEquals("Junction.svg", tabs.getTitleAt(0));
        assertTrue(((PanelScaleVectorGraphics) tabs.getComponentAt(0)).isValid());
        // Subcontroller 2 has no maps, so listing is per subcontroller.
        assertEquals(0, InvokesColors.listMaps(controller, 2).length);

        // The first delete succeeds; the second returns false because the map is already gone, and
        // the list for subcontroller 1 is then empty.
        assertTrue(InvokesColors.deleteMap(controller, 1, "Junction.svg"));
        assertFalse(InvokesColors.deleteMap(controller, 1, "Junction.svg"));
        assertEquals(0, InvokesColors.listMaps(controller, 1).length);
    }

    @Test
    void logicalDetectorShowsItsPhysicalDetector() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("JCT-001") != null));
        M_Controller controller = (M_Controller) Shared.model.modelDevices.getDevice("JCT-001");

        SwingUtilities.invokeAndWait(() -> {
            WindowJunction window = new WindowJunction(controller);
            // JCT-001's logical detector 2, the second tab of its configuration, is on detector 3
            PanelConfigurationControllerLogicalDetector detector = StandInFixture.find(window, PanelConfigurationControllerLogicalDetector.class).get(1);
            Object physical = null;
            // Keeps the first non-null Physical detector value among the detector's input tables.
            for (FlatTableInput table : StandInFixture.find(detector, FlatTableInput.class)) {
                if (physical == null) physical = table.getValue(Shared.getMessage("Physical detector"));
            }
            assertEquals("3", physical);
            window.dispose();
        });
    }

    @Test
    void timetableRunsThePlanOfTheLastChange() {
        M_ControllerConfiguration controller = new M_ControllerConfiguration();
        M_SubcontrollerConfiguration subcontroller = new M_SubcontrollerConfiguration();
        // Arguments are weekday (Monday 1 to Sunday 7), hour, minute and plan; the Wednesday
        // change is added after the Friday one, so the result must not depend on list order.
        subcontroller.ltimetable.add(change(1, 7, 0, 2));
        subcontroller.ltimetable.add(change(5, 21, 0, 1));
        subcontroller.ltimetable.add(change(3, 7, 30, 3));

        // Wednesday 18 December 2024
        assertEquals(2, subcontroller.getTimetablePlan(controller, at(2024, Calendar.DECEMBER, 18, 7, 29)));
        // At 7:29 the last change is Monday 7:00 (plan 2); at 7:30, Wednesday's 7:30 change (plan
        // 3) takes over.
        assertEquals(3, subcontroller.getTimetablePlan(controller, at(2024, Calendar.DECEMBER, 18, 7, 30)));
        // Monday before its first change: the week's last change still runs
        assertEquals(1, subcontroller.getTimetablePlan(controller, at(2024, Calendar.DECEMBER, 16, 6, 0)));

        // A special day runs as its weekday: Wednesday 25 December as a Sunday
        M_SpecialDay christmas = new M_SpecialDay();
        christmas.day = 25;
        christmas.month = 12;
        christmas.weekday = 7;
        // The special day's month is 1-based (12 is December), unlike the 0-based
        // Calendar.DECEMBER passed to at.
        controller.addSpecialDay(christmas);
        // Running as Sunday at 9:00, the last change of the week is Friday 21:00 (plan 1), while
        // the ordinary Wednesday at 9:00 still gets plan 3.
        assertEquals(1, subcontroller.getTimetablePlan(controller, at(2024, Calendar.DECEMBER, 25, 9, 0)));
        assertEquals(3, subcontroller.getTimetablePlan(controller, at(2024, Calendar.DECEMBER, 18, 9, 0)));
    }

    private static M_Timetable change(int weekday, int hour, int minute, int plan) {
        M_Timetable timetable = new M_Timetable();
        timetable.weekday = weekday;
        timetable.hour = hour;
        timetable.minute = minute;
        timetable.plan = plan;
        return timetable;
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so seconds and milliseconds are zero instead of being taken
        // from the current time.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }

    /** The first component of the class in the tree, depth first. */
    static <T> T find(Component component, Class<T> type) {
        // A matching root is returned before its children are searched; null comes back when
        // nothing in the subtree matches.
        if (type.isInstance(component)) return type.cast(component);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void phasesReloadedWhileShownAreLaidOutInTheGrid() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("JCT-001") != null));
        M_ControllerConfiguration configuration = ((M_Controller) Shared.model.modelDevices.getDevice("JCT-001")).getDeviceConfiguration();

        JFrame frame = new JFrame();
        PanelConfigurationSubcontrollerPhases[] phases = new PanelConfigurationSubcontrollerPhases[1];
        SwingUtilities.invokeAndWait(() -> {
            phases[0] = new PanelConfigurationSubcontrollerPhases(configuration, configuration.lsubcontroller.get(0));
            frame.add(phases[0]);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
        // Waits until the third child of the diagram has been laid out with a width, showing that
        // the frame has been laid out.
        assertTrue(StandInFixture.await(() -> find(frame, DiagramPhases.class).getComponent(2).getWidth() > 0));
        // the window settles on the screen
        Thread.sleep(500);
        // the phases tab reloads each time it is selected: its grid is built anew
        SwingUtilities.invokeAndWait(() -> phases[0].reload());
        SwingUtilities.invokeAndWait(() -> {
            DiagramPhases diagram = find(frame, DiagramPhases.class);
            // An assertion that fails here surfaces from invokeAndWait as an
            // InvocationTargetException, which still fails the test.
            assertTrue(diagram.getComponent(2).getWidth() > 0 && diagram.getComponent(2).getHeight() > 0);
            frame.dispose();
        });
    }
}
