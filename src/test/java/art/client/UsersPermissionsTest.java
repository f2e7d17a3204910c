package art.client;

import art.client.GUI.components.MainMenu;
import art.client.GUI.components.window.alarms.AlarmsManagementWindow;
import art.client.GUI.components.window.permissions.management.WindowPermissionsManagement;
import art.client.GUI.components.window.sessions.PanelLogin;
import art.client.GUI.components.window.sessions.SessionManagementWindow;
import art.client.GUI.components.window.users.WindowUser;
import art.client.controllers.ControllerTransactions;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.alarms.AlarmUserConfiguration;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.sessions.Session;
import art.library.model.transactions.sessions.SessionIdentification;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The users, sessions, permissions and alarms managers, driven as an operator does (edit
 * mode, tables, form fields, menu buttons) against the stand-in transactions server.
 */
class UsersPermissionsTest {

    /**
     * Identifier of the alarm row edited in the alarms manager and looked up in the stored data.
     */
    private static final String CAMERA_OFFLINE = "CAM-001.alarm_offline";

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        // All tests share this operator session. Tests that replace the current session put it
        // back in finally.
        ModelSession.login("operator", "operator");
    }

    @Test
    void userAddedInUsersWindowCanLogIn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            WindowUser window = new WindowUser();
            // Grants are applied before edit mode, as when the window opens.
            window.grants();
            window.edit(true);
            FlatTableInput form = find(window, FlatTableInput.class).get(0);
            // Field names are message keys. type() translates them to find the field.
            type(form, "Group", "operators");
            type(form, "User name", "newoperator");
            type(form, "Password", "secret");
            type(form, "Confirm Password", "secret");
            click(window, "Save");
            window.dispose();
        });

        // The session comes straight from the controller and is never made current, so the test's
        // own session stays as it is.
        Session session = startSession("newoperator", "secret");
        assertEquals("newoperator", session.getUsernamePrincipal());
        // The new user gets the features of its group.
        assertTrue(session.getPermissionFeature("General", "art.client.Windows.Map.MapWindow"));
    }

    /**
     * The permissions saved for a user replace its group's: the user loses the feature, the rest
     * of its group keeps it.
     */
    @Test
    void permissionDeniedInPermissionsWindowIsGoneAtNextLogin() throws Exception {
        User user = new User("restricted");
        user.getDeviceInformation().group = "operators";
        user.getDeviceInformation().password = "restricted";
        // Added through the controller, not the users window, so only the permissions window is
        // under test.
        controller().addUsers(new User[]{user});
        // Precondition: the group grants the feature before it is denied to the user.
        assertTrue(startSession("restricted", "restricted").getPermissionFeature("art.client.Windows.Map.MapWindow", "Map information"));

        SwingUtilities.invokeAndWait(() -> {
            WindowPermissionsManagement window = new WindowPermissionsManagement();
            window.grants();
            // Group, then user, then edit mode, in the order an operator picks them.
            select(table(window, "table.usergroups"), row -> row.equals("operators"));
            select(table(window, "table.users"), row -> ((UserIdentification) row).username.equals("restricted"));
            window.edit(true);
            select(table(window, "table.permissionsfeature"), row -> "Map information".equals(TableDataColumn.getValue(row, "permission.name")));
            click(window, "Deny");
            click(window, "Save");
            window.dispose();
        });

        Session session = startSession("restricted", "restricted");
        assertFalse(session.getPermissionFeature("art.client.Windows.Map.MapWindow", "Map information"));
        assertTrue(session.getPermissionFeature("General", "art.client.Windows.Map.MapWindow"));
        // Another user of the same group keeps the feature.
        assertTrue(startSession("operator", "operator").getPermissionFeature("art.client.Windows.Map.MapWindow", "Map information"));
    }

    /** Denying a feature on the one sign shown keeps the user's grant on the other sign */
    @Test
    void deviceFeatureDeniedOnOneSignKeepsTheGrantOnTheOther() throws Exception {
        User user = new User("signs");
        user.getDeviceInformation().group = "operators";
        // The user starts with the same feature granted on both signs.
        user.configuration = new UserConfiguration();
        user.getDeviceConfiguration().permissions = new UserPermission();
        for (String device : new String[]{"VMS-001", "VMS-002"}) {
            PermissionDeviceFeature feature = new PermissionDeviceFeature();
            feature.device = device;
            feature.name = "Send message";
            user.getDeviceConfiguration().permissions.lPermissionDeviceFeature.add(feature);
        }
        controller().addUsers(new User[]{user});
        // Until the client's model knows VMS-002, the devices tree has no node for it to check.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("VMS-002") != null));

        SwingUtilities.invokeAndWait(() -> {
            WindowPermissionsManagement window = new WindowPermissionsManagement();
            window.grants();
            select(table(window, "table.usergroups"), row -> row.equals("operators"));
            select(table(window, "table.users"), row -> ((UserIdentification) row).username.equals("signs"));
            // The operator checks only VMS-002 in the devices tree
            for (FlatTree tree : find(window, FlatTree.class)) {
                tree.expandAll();
                for (int row = 0; row < tree.getRowCount(); row++) {
                    Object node = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                    if (!(node instanceof Device) || !((Device) node).getIdentifier().equals("VMS-002")) continue;
                    Rectangle bounds = tree.getRowBounds(row);
                    // A real mouse press near the row's left edge, handled as an operator's click,
                    // not a direct change of the tree state.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            bounds.x + 5, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
                }
            }
            window.edit(true);
            // Every listed row is selected, so the checked sign must have narrowed the table to
            // VMS-002's features.
            select(table(window, "table.permissionsdevicefeature"), row -> true);
            click(window, "Deny");
            click(window, "Save");
            window.dispose();
        });

        List<String> granted = new ArrayList<>();
        for (PermissionDeviceFeature feature : StandInFixture.data.getUser("signs").getDeviceConfiguration().permissions.lPermissionDeviceFeature) {
            granted.add(feature.device);
        }
        assertEquals(List.of("VMS-001"), granted);
    }

    @Test
    void secondUserLoggedInAndOutThroughSessionsWindow() throws Exception {
        // Restored in finally so the other tests keep the operator session.
        Session before = Shared.model.currentSession;
        try {
            SessionManagementWindow[] window = new SessionManagementWindow[1];
            SwingUtilities.invokeAndWait(() -> {
                window[0] = new SessionManagementWindow();
                window[0].grants();
                window[0].edit(true);
                loginForm(window[0]).setRecord(identification("viewer", "viewer"));
                // The window's periodic update is run by hand so its buttons follow the form
                // before Connect is clicked.
                window[0].timer();
                click(window[0], "Connect");
            });
            // Both users are in one session, the operator first.
            assertArrayEquals(new String[]{"operator", "viewer"}, Shared.model.currentSession.getUsernames());

            // The user typed in the form is in the session: its row is selected and Disconnect offered.
            SwingUtilities.invokeAndWait(() -> {
                window[0].timer();
                // Password null: only the username is given to pick out the logged-in user.
                loginForm(window[0]).setRecord(identification("viewer", null));
                window[0].timer();
                click(window[0], "Disconnect");
                window[0].dispose();
            });
            assertArrayEquals(new String[]{"operator"}, Shared.model.currentSession.getUsernames());
        } finally {
            Shared.model.currentSession = before;
        }
    }

    /** The map window's menu, granted again after the session changed to a user with fewer permissions, keeps none of the earlier user's items */
    @Test
    void mainMenuGrantedAgainForAViewerKeepsNoneOfTheOperatorsItems() throws Exception {
        Session before = Shared.model.currentSession;
        try {
            MainMenu[] menu = new MainMenu[1];
            SwingUtilities.invokeAndWait(() -> {
                menu[0] = new MainMenu(null);
                menu[0].grants();
            });
            List<String> operators = List.of(Shared.getMessage("Macros map"), Shared.getMessage("Devices manager"));
            // Precondition: the operator sees both items, so their absence later comes from the
            // new grants.
            assertTrue(items(menu[0].getComponents()).containsAll(operators));

            // Assigned directly, so only grants() changes the already built menu.
            Shared.model.currentSession = startSession("viewer", "viewer");
            SwingUtilities.invokeAndWait(() -> menu[0].grants());
            List<String> viewers = items(menu[0].getComponents());
            assertTrue(viewers.contains(Shared.getMessage("Devices Map")));
            assertFalse(viewers.stream().anyMatch(operators::contains));
        } finally {
            Shared.model.currentSession = before;
        }
    }

    @Test
    void alarmConfigurationChangedInAlarmsManagerIsStored() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AlarmsManagementWindow window = new AlarmsManagementWindow();
            window.grants();
            select(table(window, "table.alarmsmanagement.users"), row -> ((UserIdentification) row).username.equals("viewer"));
            window.edit(true);
            FlatTableVerticalFilter alarms = table(window, "table.alarmsmanagement.alarms");
            int row = select(alarms, bean -> CAMERA_OFFLINE.equals(TableDataColumn.getValue(bean, "configuration.alarmIdentifier")));
            setCell(alarms, row, "Sound", false);
            setCell(alarms, row, "Popup delay (s)", "30");
            click(window, "Save");
            window.dispose();
        });

        AlarmUserConfiguration stored = null;
        for (AlarmUserConfiguration configuration : StandInFixture.data.alarmsUserConfiguration.get("viewer")) {
            if (configuration.alarmIdentifier.equals(CAMERA_OFFLINE)) stored = configuration;
        }
        assertNotNull(stored);
        assertFalse(stored.sound);
        // The test does not touch notification, so it is expected to keep its stored value.
        assertTrue(stored.notification);
        // "30" typed in seconds is stored in milliseconds: 30 × 1000 = 30000.
        assertEquals(30000, stored.notificationDelay);
    }

    /** The texts of the menu items, in the submenus too */
    private static List<String> items(Component[] components) {
        List<String> result = new ArrayList<>();
        for (Component component : components) {
            if (component instanceof JMenuItem) result.add(((JMenuItem) component).getText());
            // A JMenu is also a JMenuItem, so a submenu's own text is listed as well as its items.
            if (component instanceof JMenu) result.addAll(items(((JMenu) component).getMenuComponents()));
        }
        return result;
    }

    private static ControllerTransactions controller() {
        return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
    }

    private static UserIdentification identification(String username, String password) {
        UserIdentification identification = new UserIdentification();
        identification.username = username;
        identification.password = password;
        return identification;
    }

    private static Session startSession(String username, String password) throws Exception {
        // A new SessionIdentification each call, so every call starts a separate session.
        return controller().startSession(new SessionIdentification(), new UserIdentification[]{identification(username, password)});
    }

    private static PanelLogin loginForm(FlatWindow window) {
        return find(window, PanelLogin.class).get(0);
    }

    /** Types into a field of the form, as the operator does. */
    private static void type(FlatTableInput form, String name, String text) {
        ((JTextComponent) form.getComponentValue(Shared.getMessage(name))).setText(text);
    }

    /** Clicks the window's menu button of that text (it must be there). */
    private static void click(FlatWindow window, String text) {
        // Only the window's menu buttons are searched, not buttons inside its panels.
        for (FlatButton button : find(window.getMenuButtons(), FlatButton.class)) {
            if (button.getText().equals(Shared.getMessage(text))) {
                button.doClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    private static FlatTableVerticalFilter table(FlatWindow window, String name) {
        for (FlatTableVerticalFilter table : find(window, FlatTableVerticalFilter.class)) {
            if (name.equals(table.getName())) return table;
        }
        throw new AssertionError("No table " + name);
    }

    /** Selects the rows that match; returns the last one's index. */
    private static int select(FlatTableVerticalFilter table, Predicate<Object> match) {
        int result = -1;
        // Cleared first so no earlier selection carries over.
        table.table.clearSelection();
        for (int row = 0; row < table.table.getRowCount(); row++) {
            if (match.test(table.tableData.getData(row))) {
                table.table.addRowSelectionInterval(row, row);
                result = row;
            }
        }
        // Fails the test when no row matches.
        assertTrue(result >= 0);
        return result;
    }

    /** Edits a cell, which must be editable. */
    private static void setCell(FlatTableVerticalFilter table, int row, String column, Object value) {
        for (int i = 0; i < table.table.getColumnCount(); i++) {
            if (table.table.getColumnName(i).equals(Shared.getMessage(column))) {
                // JTable.setValueAt does not check editability. The assert keeps the test to cells
                // an operator could change.
                assertTrue(table.table.isCellEditable(row, i));
                table.table.setValueAt(value, row, i);
                return;
            }
        }
        throw new AssertionError("No column " + column);
    }
}
