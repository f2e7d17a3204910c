package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.permissions.management.devices.PanelPermissionsDevice;
import art.client.GUI.components.window.permissions.management.devices.PanelSelectedUsersInformation;
import art.client.GUI.components.window.permissions.management.features.PanelPermissionsFeature;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMessage;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Permissions of users: groups in the top left, users of the selected groups in the bottom left,
 * and on the right the permissions of the selected users (features, devices) and their data. In
 * edit mode the tabs change the permissions, Import copies those of other users, and Save writes
 * them to every selected user; the session takes them at once when one of them is logged in it.
 */
public class PanelPermissionsManagement extends ArticPanel {

    private FlatButton buttonSave = null;
    private FlatButton buttonImport = null;

    private FlatSplitPane splitV1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    private FlatSplitPane splitH1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    private FlatPanel panelTableUserGroups = null;
    private FlatPanel panelTableUsers = null;

    private FlatTableVerticalFilter tableUserGroups;
    private FlatTableVerticalFilter tableUsers;

    private List<ArticPanel> lPanel = new ArrayList<ArticPanel>();
    private FlatTabbedPane flatTabbedPane = null;

    private PanelPermissionsFeature panelPermissionsFeature = null;
    private PanelPermissionsDevice panelPermissionsDevice = null;
    private PanelSelectedUsersInformation panelSelectedUsersInformation = null;

    private boolean editable;

    /**
     * Permissions of the selected users as the tabs leave them; null while no user is selected.
     */
    private UserPermission recordPermissions = null;

    /**
     * True when recordPermissions differ from what the server gave.
     */
    private boolean modified = false;

    protected FlatPopupMessage popupUserSelection;

    public PanelPermissionsManagement(ArticWindow window) {
        super(window);

        // initialise must run first: it creates the panels that the table and button setup add to.
        initialise();
        initialiseButtons();
        initialiseTableUserGroups();
        initialiseTableUsers();
    }

    private void initialise() {
        panelTableUserGroups = new FlatPanel();
        panelTableUsers = new FlatPanel();

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);

        panelPermissionsFeature = new PanelPermissionsFeature(window);
        panelPermissionsFeature.setListener(new MyUpdatePermissionsListener());
        panelPermissionsDevice = new PanelPermissionsDevice(window);
        panelPermissionsDevice.setListener(new MyUpdatePermissionsListener());
        panelSelectedUsersInformation = new PanelSelectedUsersInformation(window);

        flatTabbedPane.addTab(Shared.getMessage("Features"), panelPermissionsFeature);
        flatTabbedPane.addTab(Shared.getMessage("Devices"), panelPermissionsDevice);
        flatTabbedPane.addTab(Shared.getMessage("Users"), panelSelectedUsersInformation);
        lPanel.add(panelPermissionsFeature);
        lPanel.add(panelPermissionsDevice);
        lPanel.add(panelSelectedUsersInformation);
        // Added after the tabs, so building them does not reload anything yet.
        flatTabbedPane.addChangeListener(new MyChangeListener());
        // Nothing to show until users are selected.
        flatTabbedPane.setVisible(false);
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));

        splitH1.setOneTouchExpandable();
        splitH1.setDividerLocation(0.30);
        splitH1.setLeftComponent(splitV1);
        splitH1.setRightComponent(flatTabbedPane);

        splitV1.setPreferredSize(new Dimension(350, 0));
        splitV1.setOneTouchExpandable();
        splitV1.setDividerLocation(0.5);
        splitV1.setTopComponent(panelTableUserGroups);
        splitV1.setBottomComponent(panelTableUsers);

        panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
        panelTableUsers.setPreferredSize(new Dimension(0, 0));

        setLayout(new BorderLayout());
        add(splitH1, BorderLayout.CENTER);
    }

    private void initialiseButtons() {
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        // The button is as wide as its text.
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener((ActionEvent evt) -> save());

        buttonImport = new FlatButton(Shared.getMessage("&Import permissions"));
        buttonImport.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
        buttonImport.setPreferredSize(new Dimension(buttonImport.getStringWidth(), 0));
        // Each press builds a new chooser and popup, replacing popupUserSelection.
        buttonImport.addActionListener((ActionEvent evt) -> {
            PanelUserSelection panelUserSelection = new PanelUserSelection(window);
            panelUserSelection.setPreferredSize(new Dimension(550, 400));
            panelUserSelection.setListener(new MyUserSelectionListener());

            popupUserSelection = new FlatPopupMessage(panelUserSelection);
            popupUserSelection.getLook().margin = new Insets(0, 0, 0, 0);
            popupUserSelection.revalidate();
            // Opens just below the button, since its y offset is the button's height.
            popupUserSelection.show(buttonImport, 1, buttonImport.getPreferredSize().height);
        });
    }

    private void initialiseTableUserGroups() {
        panelTableUserGroups.setLayout(new BorderLayout());
        panelTableUserGroups.add(header(Shared.getMessage("Group")), BorderLayout.NORTH);

        tableUserGroups = new FlatTableVerticalFilter("table.usergroups");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.name = Shared.getMessage("Name");
        data.tooltip = Shared.getMessage("Name");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // Each row is a group name.
        data.field = "toString";
        data.horizontalAlingment = SwingConstants.LEFT;
        tableUserGroups.tableData.addTableColumn(data);
        tableUserGroups.initialise();
        tableUserGroups.setMinimumSize(new Dimension(0, 0));
        tableUserGroups.setEditable(false);
        tableUserGroups.allowEditing(false);
        tableUserGroups.setNewable(false);
        tableUserGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());
        panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);
    }

    private void initialiseTableUsers() {
        panelTableUsers.setLayout(new BorderLayout());
        panelTableUsers.add(header(Shared.getMessage("User")), BorderLayout.NORTH);

        tableUsers = new FlatTableVerticalFilter("table.users");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.name = Shared.getMessage("Group");
        data.tooltip = Shared.getMessage("Group");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        data.field = "group";
        data.horizontalAlingment = SwingConstants.LEFT;
        tableUsers.tableData.addTableColumn(data);

        TableDataColumn data1 = new TableDataColumn();
        data1.editable = false;
        data1.name = Shared.getMessage("User name");
        data1.tooltip = Shared.getMessage("User name");
        data1.visibility = true;
        data1.widht = 0.15f;
        data1.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data1.editorType = TableDataColumn.EDITOR_TEXT;
        data1.field = "username";
        data1.horizontalAlingment = SwingConstants.LEFT;
        tableUsers.tableData.addTableColumn(data1);

        tableUsers.initialise();
        tableUsers.setMinimumSize(new Dimension(0, 0));
        tableUsers.setEditable(false);
        tableUsers.allowEditing(false);
        tableUsers.setNewable(false);
        // Several users can be selected: they are shown and saved with the same permissions.
        tableUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableUsers.addFlatTableListener(new MyFlatTableUserListener());
        panelTableUsers.add(tableUsers, BorderLayout.CENTER);
    }

    private FlatPanel header(String text) {
        FlatLabel header = new FlatLabel(text);
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        return panelHeader;
    }

    /**
     * Reloads the groups and the devices; the users table empties and the permissions shown go,
     * unsaved changes with them.
     */
    @Override
    public void reload() {
        panelPermissionsDevice.reload();
        try {
            // If this fails, the groups table keeps its old rows, but the users below are still
            // emptied.
            String[] groups = controller().getGroups();
            tableUserGroups.table.clearSelection();
            tableUserGroups.tableData.setData(groups);
            tableUserGroups.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
        }
        reloadUsers(new String[0]);
    }

    private void reloadUsers(String[] lgroup) {
        try {
            tableUsers.table.clearSelection();
            // With no groups selected, the table is emptied without asking the server.
            if (lgroup.length != 0) {
                tableUsers.tableData.setData(controller().getUsersIdentification(lgroup));
            } else {
                tableUsers.tableData.clearData();
            }
            tableUsers.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
        }
        // Any change of groups drops the selected users and their shown permissions.
        selectUsers(new Object[0]);
    }

    /**
     * Shows the permissions of the users (UserIdentification) selected, as the server has them;
     * none selected hides the tabs.
     */
    private void selectUsers(Object[] records) {
        // Save and Import leave the menu, and unsaved changes are dropped without asking on every
        // selection change.
        deseleccion(buttonSave, buttonImport);
        modified = false;
        recordPermissions = null;
        if (records == null || records.length == 0) {
            flatTabbedPane.setVisible(false);
            return;
        }
        try {
            List<UserIdentification> luserIdentification = new ArrayList<UserIdentification>((List) Arrays.asList(records));
            // If this call fails, recordPermissions stays null, so Save and the tabs' updates do
            // nothing. The tabs then keep whatever visibility they had.
            showPermissions(getUserPermission(luserIdentification));
            panelSelectedUsersInformation.setSelectedUsers(luserIdentification);
            if (!flatTabbedPane.isVisible()) {
                // While hidden, the split gave the tabs' room to the tables: take it back.
                flatTabbedPane.setVisible(true);
                splitH1.setDividerLocation(0.30);
            }
            revalidate();
            // Import is offered only once permissions are loaded. Save appears only after a
            // change.
            seleccion(buttonImport);
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Permissions of the users together (each granted to any of them).
     */
    private UserPermission getUserPermission(List<UserIdentification> luserIdentification) throws SerializationException {
        ControllerTransactions controller = controller();
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter(new InteropParameter("service", "transactionsserver"));
        parameters.addParameter(new InteropParameter("operation", "getUserPermission"));
        parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
        // The body is the usernames of the given users, as one string built by the controller.
        parameters.addBodycontent(controller.getStringUsernames(luserIdentification));
        return controller.getUserPermission(parameters);
    }

    /**
     * Puts the permissions in the tabs (features reload with them, devices keep their tree).
     */
    private void showPermissions(UserPermission permissions) {
        recordPermissions = permissions;
        // Features get a copy, so sorting or editing in that tab does not touch recordPermissions
        // until it reports back. Devices get recordPermissions itself.
        panelPermissionsFeature.setPermissionFeaturesUser(new ArrayList<>(permissions.lPermissionFeature));
        panelPermissionsDevice.setPermissionsDeviceUser(permissions);
    }

    /**
     * Writes the permissions shown to every selected user; when one of them is in the session, the
     * session takes its new permissions and the windows their grants.
     */
    private void save() {
        // Nothing is written until permissions have been loaded.
        if (recordPermissions == null) {
            return;
        }
        try {
            ControllerTransactions controller = controller();
            // The users come from the current selection. It matches the permissions shown, because
            // every selection change reloads them.
            List<UserIdentification> luserIdentification = new ArrayList<UserIdentification>((List) Arrays.asList(tableUsers.getSelectedData()));
            // The full User records are read and written back whole, so only their permissions
            // change.
            User[] luser = controller.getUsers(luserIdentification);
            boolean inSession = false;
            for (User user : luser) {
                // getDeviceConfiguration is used next; a user with no configuration first gets an
                // empty one.
                if (user.configuration == null) {
                    user.configuration = new UserConfiguration();
                }
                // Each user gets its own clone, so they share no object with each other or with
                // later edits in the tabs.
                user.getDeviceConfiguration().permissions = (UserPermission) Serialization.clone(recordPermissions);
                // It is enough for one saved user to be among the session's usernames.
                inSession |= Arrays.asList(Shared.model.currentSession.getUsernames()).contains(user.username);
            }
            controller.addUsers(luser);
            // The change flag clears only after addUsers succeeds; if it fails, Save stays in the
            // menu.
            modified = false;
            deseleccion(buttonSave);

            if (inSession) {
                // The session is rebuilt with no extra users so that it picks up the saved
                // permissions. The windows are then shown or hidden by the new grants.
                Shared.model.currentSession = controller.addUsersSession(Shared.model.currentSession, new UserIdentification[0]);
                GuiManager.hideShowWindows();
            }
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    private ControllerTransactions controller() {
        // The controller is looked up by class name on every call.
        return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
    }

    @Override
    public void grants() {
        for (ArticPanel panel : lPanel) {
            panel.grants();
        }
    }

    @Override
    public void print() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
        // Only the visible tab gets the timer.
        if (flatTabbedPane.isVisible() && flatTabbedPane.getSelectedComponent() != null) {
            ((ArticPanel) flatTabbedPane.getSelectedComponent()).timer();
        }
    }

    /**
     * Entering edit mode offers Import (and Save when there are changes) and the buttons of the tab
     * shown; leaving it takes every button away and drops unsaved changes.
     */
    @Override
    public void edit(boolean value) {
        // editable must be set before selection() or selectUsers, because seleccion checks it.
        editable = value;
        panelPermissionsFeature.setEditable(value);
        panelPermissionsDevice.setEditable(value);
        for (ArticPanel panel : lPanel) {
            // Every tab's buttons are removed; selection() then adds back only those of the tab
            // shown.
            panel.deselection();
        }
        if (editable) {
            selection();
        } else {
            // The selected users are read again from the server. This also takes Save and Import
            // away, because seleccion adds nothing now.
            selectUsers(tableUsers.getSelectedData());
        }
    }

    @Override
    public void selection() {
        // With no users loaded, no buttons are offered. The cast holds because every tab is one of
        // lPanel.
        if (recordPermissions != null) {
            seleccion(buttonImport);
            if (modified) {
                seleccion(buttonSave);
            }
            ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
        }
    }

    @Override
    public void deselection() {
        deseleccion(buttonSave, buttonImport);
        for (ArticPanel panel : lPanel) {
            panel.deselection();
        }
    }

    /**
     * Buttons are added to the window menu only in edit mode.
     */
    public void seleccion(FlatButton... buttons) {
        // Outside edit mode this does nothing, but callers still set modified.
        if (editable) {
            window.addButtonMenu(buttons);
        }
    }

    public void deseleccion(FlatButton... buttons) {
        // Removal works in either mode.
        window.removeComponentMenu(buttons);
    }

    private class MyFlatTableUserGroupListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] records) {
        }

        @Override
        public void selection(Object[] records) {
            try {
                // Group rows are the strings from getGroups, so the copy into String[] holds. Any
                // other element throws ArrayStoreException, which is logged.
                reloadUsers(Arrays.copyOf(records, records.length, String[].class));
            } catch (Exception e) {
                Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object record) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] records, KeyEvent evt) {
        }

        @Override
        public void button(Object button, Object[] records) {
        }
    }

    private class MyFlatTableUserListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] records) {
        }

        @Override
        public void selection(Object[] records) {
            selectUsers(records);
        }

        @Override
        public void modified(Object record) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] records, KeyEvent evt) {
        }

        @Override
        public void button(Object button, Object[] records) {
        }
    }

    /**
     * Each list the tabs send replaces its part of recordPermissions; Save is offered once one
     * differs (in any order) from what was there.
     */
    private class MyUpdatePermissionsListener extends UpdatePermissionsListener {

        @Override
        public void updateFeaturePermissions(List<PermissionFeature> lPermissionFeature) {
            if (recordPermissions != null) {
                // The list is sorted in place and then becomes recordPermissions' own list, so it
                // stays sorted for later comparisons.
                Collections.sort(lPermissionFeature);
                // Save is only ever turned on here: undoing a change by hand still leaves it
                // offered until a save or reselection.
                changed(!same(lPermissionFeature, recordPermissions.lPermissionFeature));
                recordPermissions.lPermissionFeature = lPermissionFeature;
            }
        }

        @Override
        public void updateDevicePermissions(List<PermissionDeviceFeature> lPermissionDeviceFeature) {
            if (recordPermissions != null) {
                Collections.sort(lPermissionDeviceFeature);
                changed(!same(lPermissionDeviceFeature, recordPermissions.lPermissionDeviceFeature));
                recordPermissions.lPermissionDeviceFeature = lPermissionDeviceFeature;
            }
        }

        @Override
        public void updateDevicePermissionsRead(List<PermissionDevice> lPermissionDeviceRead) {
            if (recordPermissions != null) {
                Collections.sort(lPermissionDeviceRead);
                changed(!same(lPermissionDeviceRead, recordPermissions.lPermissionDeviceRead));
                recordPermissions.lPermissionDeviceRead = lPermissionDeviceRead;
            }
        }

        @Override
        public void updateDevicePermissionsWrite(List<PermissionDevice> lPermissionDeviceWrite) {
            if (recordPermissions != null) {
                Collections.sort(lPermissionDeviceWrite);
                changed(!same(lPermissionDeviceWrite, recordPermissions.lPermissionDeviceWrite));
                recordPermissions.lPermissionDeviceWrite = lPermissionDeviceWrite;
            }
        }

        /**
         * Same permissions (compared as the sort compares them: descriptions do not count).
         */
        private <T extends Comparable<T>> boolean same(List<T> a, List<T> b) {
            // The copy keeps recordPermissions' list order untouched; the tab's list a is already
            // sorted.
            List<T> sorted = new ArrayList<>(b);
            Collections.sort(sorted);
            // Duplicates count: [x, x] and [x] differ.
            if (a.size() != sorted.size()) {
                return false;
            }
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).compareTo(sorted.get(i)) != 0) {
                    return false;
                }
            }
            return true;
        }

        private void changed(boolean value) {
            if (value) {
                modified = true;
                seleccion(buttonSave);
            }
        }
    }

    private class MyChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Only the buttons of the tab shown stay in the menu, and only in edit mode.
            for (ArticPanel panel : lPanel) {
                panel.deselection();
            }
            if (flatTabbedPane.getSelectedComponent() != null && editable) {
                ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
            }
        }
    }

    /**
     * The permissions of the users picked in the popup (null: cancelled) replace those shown, to
     * be saved to the selected users.
     */
    private class MyUserSelectionListener extends RecordListener {

        @Override
        public void record(Object record) {
            try {
                // Ignored when the popup was cancelled (record is not an array) or when no users
                // are selected.
                if (record instanceof Object[] && recordPermissions != null) {
                    List<UserIdentification> luserIdentification = new ArrayList<UserIdentification>((List) Arrays.asList((Object[]) record));
                    showPermissions(getUserPermission(luserIdentification));
                    // Marked modified even if the imported permissions equal those shown.
                    modified = true;
                    seleccion(buttonSave);
                    flatTabbedPane.getSelectedComponent().repaint();
                }
            } catch (Exception ex) {
                Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // The popup closes and is dropped whether a pick was made, cancelled or failed.
                if (popupUserSelection != null) {
                    popupUserSelection.setVisible(false);
                    popupUserSelection = null;
                }
            }
        }
    }
}
