/*
 * Lets an editor pick a user and change that user's layer order. Choosing groups in the top-left
 * table fills the users table below it. Choosing users fetches their permissions into
 * recordPermissions and points the right-hand PanelTablaLayersList at the first chosen user,
 * showing it only when that user has layers. The move up and move down buttons swap entries in the
 * layer panel's list model; Save writes the on-screen order through LayersController and Cancel
 * reloads the panel. The import button opens a popup that copies another user's permissions onto
 * the users selected in the users table.
 */
package art.client.GUI.components.window.layersList;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.PanelUserSelection;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.GUI.components.window.permissions.management.devices.PanelPermissionsDevice;
import art.client.GUI.components.window.permissions.management.devices.PanelSelectedUsersInformation;
import art.client.GUI.components.window.permissions.management.features.PanelPermissionsFeature;
import art.client.GUI.listener.FilterListener;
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
import art.library.osm.Layer;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelLayersList extends ArticPanel {

    /**
     * Set by grants() from the current session's feature permission; nothing in this class reads
     * it.
     */
    public boolean hasUserPermission = false;
    private FlatButton buttonSave = null;
    private FlatButton buttonImport = null;
    /**
     * Each of these four strings serves as both a tooltip and an action command, and the listeners
     * compare the command against the same constant to tell the buttons apart.
     */
    private static final String upString = Shared.getMessage("Move up");
    private static final String downString = Shared.getMessage("Move down");
    private FlatButton upButton;
    private FlatButton downButton;
    private static final String saveString = Shared.getMessage("Save");
    private static final String cancelString = Shared.getMessage("Cancel");
    private FlatButton saveButton;
    private FlatButton cancelButton;

    private FlatSplitPane splitV1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    private FlatSplitPane splitH1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    private FlatPanel panelTableUserGroups = null;
    private FlatPanel panelTableUsers = null;

    private FlatTableVerticalFilter tableUserGroups;
    private FlatTableVerticalFilter tableUsers;

    private List<ArticPanel> lPanel = new ArrayList<ArticPanel>();

    private FlatPanel panelFlatTabbedPane = null;
    private FlatTabbedPane flatTabbedPane = null;

    private PanelPermissionsFeature panelPermissionsFeature = null;
    private PanelPermissionsDevice panelPermissionsDevice = null;
    private PanelSelectedUsersInformation panelSelectedUsersInformation = null;
    /**
     * Starts false, so the layer list starts disabled and no toolbar buttons are added until
     * edit(true) is called.
     */
    private boolean editable;
    private UserPermission permissionsUser = null;

    /**
     * Permissions of the users currently selected in the users table, set on each selection; the
     * update listener compares new lists against it and replaces its lists.
     */
    private UserPermission recordPermissions = null;

    private PanelTablaLayersList panelTablaLayersList = null;

    /**
     * The order matters: initialise() creates the two table holder panels, and the later table
     * initialisers add headers and tables into them, so they would fail if run first.
     */
    public PanelLayersList(ArticWindow window) {
        super(window);

        initialise();
        initialiseButtons();
        initialiseTableUserGroups();
        initialiseTableUsers();
    }

    /**
     * Builds the layout: a horizontal split with a vertical split of the groups and users tables
     * on the left and the layer panel on the right.
     */
    private void initialise() {
        panelTableUserGroups = new FlatPanel();

        panelTableUsers = new FlatPanel();

        panelFlatTabbedPane = new FlatPanel();
        panelFlatTabbedPane.setLayout(new BorderLayout());
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.setVisible(false);
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new MyChangeListener());

        panelFlatTabbedPane.add(flatTabbedPane, BorderLayout.CENTER);

        panelTablaLayersList = new PanelTablaLayersList(window);
        // A zero preferred size lets the split pane's divider, not the child's own size, decide
        // the width.
        panelTablaLayersList.setPreferredSize(new Dimension(0, 0));
        panelTablaLayersList.setRaisedBorder(0, 0, 2, 0);
        // editable is still false here, so the layer panel is created disabled.
        panelTablaLayersList.setEnabled(editable);

        splitH1.setOneTouchExpandable();
        // Puts the divider at 30% of the width, which gives the tables less space than the layer
        // panel.
        splitH1.setDividerLocation(0.30);
        splitH1.setLeftComponent(splitV1);
        splitH1.setRightComponent(panelTablaLayersList);

        splitV1.setPreferredSize(new Dimension(350, 0));
        panelFlatTabbedPane.setPreferredSize(new Dimension(0, 0));
        splitV1.setOneTouchExpandable();
        splitV1.setDividerLocation(0.5);
        splitV1.setTopComponent(panelTableUserGroups);
        splitV1.setBottomComponent(panelTableUsers);

        panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
        panelTableUsers.setPreferredSize(new Dimension(0, 0));

        setLayout(new BorderLayout());
        add(splitH1, BorderLayout.CENTER);
    }

    /**
     * Creates the toolbar buttons; they go into the window menu only through selection(), and only
     * when the panel is editable.
     */
    private void initialiseButtons() {
        // Up
        this.upButton = new FlatButton();
        this.upButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/009-drop-up-arrow.png"));
        this.upButton.setToolTipText(upString);
        this.upButton.setActionCommand(upString);
        // Each button gets its own listener instance, but both up and down share UpDownListener
        // logic, which branches on the action command.
        this.upButton.addActionListener(new UpDownListener());
        this.upButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        this.upButton.revalidate();

        // Down
        this.downButton = new FlatButton();
        this.downButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/007-arrow-point-to-down.png"));
        this.downButton.setToolTipText(downString);
        this.downButton.setActionCommand(downString);
        this.downButton.addActionListener(new UpDownListener());
        this.downButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        this.downButton.revalidate();

        // Save
        this.saveButton = new FlatButton();
        this.saveButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        this.saveButton.setToolTipText(saveString);
        this.saveButton.setActionCommand(saveString);
        this.saveButton.addActionListener(new SaveOrCancelListener());
        this.saveButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        this.saveButton.revalidate();

        // Cancel
        this.cancelButton = new FlatButton();
        this.cancelButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        this.cancelButton.setToolTipText(cancelString);
        this.cancelButton.setActionCommand(cancelString);
        this.cancelButton.addActionListener(new SaveOrCancelListener());
        this.cancelButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        this.cancelButton.revalidate();

        this.buttonImport = new FlatButton(Shared.getMessage("&Import permissions"));
        this.buttonImport.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
        // Sizes the button to its label's text width; the height of 0 is left for the layout to
        // set.
        this.buttonImport.setPreferredSize(new Dimension(buttonImport.getStringWidth(), 0));
        this.buttonImport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A fresh selection panel and popup are built on every click, and
                // MyUserSelectionListener hides the popup and clears the field once a choice
                // arrives.
                PanelUserSelection panelUserSelection = new PanelUserSelection(window);
                panelUserSelection.setPreferredSize(new Dimension(550, 400));
                panelUserSelection.setListener(new MyUserSelectionListener());

                popupUserSelection = new FlatPopupMessage(panelUserSelection);
                popupUserSelection.getLook().margin = new Insets(0, 0, 0, 0);
                popupUserSelection.revalidate();
                // Shows the popup just under the button: 1 pixel in from its left edge and at the
                // button's preferred height down.
                popupUserSelection.show(buttonImport, 1, buttonImport.getPreferredSize().height);
            }
        });
    }

    /**
     * Joins usernames into a bracketed list; null gives "null" and an empty array "[]". Example:
     * users named a and b give "[a, b]". A null element throws NullPointerException when its
     * username is read.
     */
    public static String toUsernameString(User[] users) {
        if (users == null) {
            return "null";
        }

        int iMax = users.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // The loop has no exit condition of its own; it returns once the last index iMax is
        // appended, which is why the separator is only added after the check.
        for (int i = 0;; i++) {
            sb.append(users[i].username);
            if (i == iMax) {
                return sb.append(']').toString();
            }
            sb.append(", ");
        }
    }

    /**
     * Sets up the single-column, read-only groups table; its records are the group strings, so the
     * column reads them through "toString".
     */
    private void initialiseTableUserGroups() {
        this.panelTableUserGroups.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Group"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);

        this.panelTableUserGroups.add(panelHeader, BorderLayout.NORTH);

        this.tableUserGroups = new FlatTableVerticalFilter("table.usergroups");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Name");
        data.tooltip = Shared.getMessage("Name");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        data.field = "toString";
        data.horizontalAlingment = SwingConstants.LEFT;
        tableUserGroups.tableData.addTableColumn(data);
        tableUserGroups.initialise();
        tableUserGroups.setMinimumSize(new Dimension(0, 0));
        tableUserGroups.setEditable(false);
        tableUserGroups.allowEditing(false);
        tableUserGroups.setNewable(false);
        // Multiple selection allows several groups at once, and the users table then lists users
        // from all of them.
        tableUserGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());

        this.panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);
    }

    /**
     * Sets up the read-only users table with group and username columns read from
     * UserIdentification records.
     */
    private void initialiseTableUsers() {
        this.panelTableUsers.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("User"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);

        this.panelTableUsers.add(panelHeader, BorderLayout.NORTH);

        this.tableUsers = new FlatTableVerticalFilter("table.users");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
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
        data1.maxWidth = 9999;
        data1.minWidth = 0;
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
        tableUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableUsers.addFlatTableListener(new MyFlatTableUserListener());

        this.panelTableUsers.add(tableUsers, BorderLayout.CENTER);
    }

    @Override
    public void reload() {
        reloadUserGroups();
        panelTablaLayersList.reload();
    }

    /**
     * Fetches all group names from the transactions controller. The old selection is cleared
     * before the data is replaced so no row stays selected across the refresh. Any failure is
     * logged at INFO and leaves the table as it was.
     */
    private void reloadUserGroups() {
        try {
            String[] groups = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getGroups();

            tableUserGroups.table.clearSelection();
            tableUserGroups.tableData.setData(groups);
            tableUserGroups.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelLayersList.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Loads the users of the given groups, or empties the table when the array is empty. A null
     * array throws inside the try and is only logged.
     */
    private void reloadUsers(String[] lgroup) {
        try {
            if (lgroup.length != 0) {
                UserIdentification[] users = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsersIdentification(lgroup);
                tableUsers.table.clearSelection();
                tableUsers.tableData.setData(users);
                tableUsers.repaint();
            } else {
                tableUsers.table.clearSelection();
                tableUsers.tableData.clearData();
                tableUsers.repaint();
            }
        } catch (Exception e) {
            Logger.getLogger(PanelLayersList.class.getName()).log(Level.INFO, "", e);
        }
    }

    @Override
    public void grants() {
        // Only records whether the session holds the "Show" feature for this panel; it doesn't
        // enable or hide anything itself.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.GisManagerWindow", "Show art.client.GUI.components.LayersList.PanelLayersList")) {
            hasUserPermission = false;
        } else {
            hasUserPermission = true;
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
    }

    /**
     * Turns editing on or off. The layer list is enabled to match, and its selection is cleared so
     * no stale index is left for the move buttons.
     */
    @Override
    public void edit(boolean value) {
        editable = value;

        panelTablaLayersList.list.setEnabled(editable);

        panelTablaLayersList.list.clearSelection();

        // These calls pass no buttons. deseleccion() with an empty array returns at once because
        // of its length check.
        if (editable) {
            this.seleccion();
        } else {
            this.deseleccion();
        }
    }

    @Override
    public void selection() {
        // Offers the import, move, save and cancel buttons to the window menu; seleccion adds them
        // only when editable.
        seleccion(buttonImport, upButton, downButton, saveButton, cancelButton);
    }

    @Override
    public void deselection() {
        deseleccion(buttonImport, upButton, downButton, saveButton, cancelButton);
    }

    /**
     * Adds the given buttons to the window menu only when editing is on; any exception from the
     * window is silently discarded.
     */
    public void seleccion(FlatButton ... buttons) {
        try {
            if (editable) {
                window.addButtonMenu(buttons);
            }
        } catch (Exception exception) {
        }
    }
    
    /**
     * Removes the given buttons from the window menu; a null or empty array does nothing, and
     * failures are logged at INFO.
     */
    public void deseleccion(FlatButton ... buttons) {
        if (buttons != null && buttons.length > 0) {
            try {
                window.removeComponentMenu(buttons);
            } catch (Exception e) {
                Logger.getLogger(PanelLayersList.class.getName()).log(Level.INFO, "", e);
            }
        }
    }

    /**
     * Resolves the selected rows of the users table into full User objects through the controller.
     * Returns null, not an empty array, when nothing is selected.
     */
    protected User[] getSelectedUsers() throws SerializationException {
        Object[] objects = tableUsers.getSelectedData();
        // The raw List cast treats the selected Object rows as UserIdentification without checking
        // them.
        List<UserIdentification> luserIdentification = new ArrayList<UserIdentification>((List) Arrays.asList(objects));

        User[] users = null;

        if (objects.length > 0) {
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

            users = controller.getUsers(luserIdentification);
        }

        return users;
    }

    /**
     * Reacts to group selection by reloading the users table; the other table events are ignored.
     */
    private class MyFlatTableUserGroupListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] record) {
        }

        @Override
        public void selection(Object[] records) {
            try {
                // Copies the selected records into a String[]; a record that isn't a String makes
                // Arrays.copyOf throw ArrayStoreException, which is logged.
                reloadUsers(Arrays.copyOf(records, records.length, String[].class));
            } catch (Exception e) {
                Logger.getLogger(PanelLayersList.MyFlatTableUserGroupListener.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object newRecord) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] record, KeyEvent evt) {
        }

        @Override
        public void button(Object button, Object[] record) {
        }
    }

    /**
     * Reacts to user selection by loading permissions and pointing the layer panel at a user.
     */
    private class MyFlatTableUserListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] record) {
        }

        @Override
        public void selection(Object[] records) {
            try {
                
                // With no selection the layer panel is hidden, so it never shows data for a user
                // who is no longer selected.
                if (records != null && records.length > 0){
                    // Resets the divider to 30% each time users are picked.
                    splitH1.setDividerLocation(0.30);

                    List<UserIdentification> luserIdentification = new ArrayList<UserIdentification>((List) Arrays.asList(records));

                    ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                    InteropParameters parameters = new InteropParameters();
                    parameters.addParameter(new InteropParameter("operation", "getUserPermission"));
                    parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
                    // The request body is the serialized list of usernames for all selected users,
                    // so recordPermissions reflects the whole selection.
                    parameters.addParameter(new InteropParameter("body-content", Serialization.toString(controller.getStringUsernames(luserIdentification))));

                    recordPermissions = controller.getUserPermission(parameters);
                    
                    // Only the first selected record decides whose layers are shown and saved,
                    // even when several users are selected.
                    UserIdentification ui = (UserIdentification) records[0];
                    panelTablaLayersList.userId = ui.getIdentifier();
                    
                    // Layers of the selected user
                    User[] lUser = controller.getUsers(new String[]{panelTablaLayersList.userId}, 0L);
                    // The layer panel is reloaded and shown only when the user lookup returns a
                    // user with a non-null layer list; otherwise it is hidden.
                    if (lUser != null && lUser[0].getUserLayers()!=null){
                        panelTablaLayersList.reload();
                        panelTablaLayersList.setVisible(true);
                    }
                    else{
                        panelTablaLayersList.setVisible(false);
                    }
                }
                else{
                    panelTablaLayersList.setVisible(false);
                }
                
            } catch (Exception e) {
                Logger.getLogger(PanelLayersList.MyFlatTableUserListener.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object newRecord) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] record, KeyEvent evt) {
        }

        @Override
        public void button(Object button, Object[] record) {
        }
    }

    /**
     * Receives edited permission lists and keeps recordPermissions in step, with the same steps
     * for each of the four kinds of list. Changes are ignored while recordPermissions is null,
     * that is, until users have been selected.
     */
    private class MyUpdateUsersListener extends UpdatePermissionsListener {

        @Override
        public void updateFeaturePermissions(List<PermissionFeature> lPermissionFeature) {
            if (recordPermissions != null) {
                try {
                    // Sorting comes before the comparison and the sorted list is what gets stored,
                    // so a later call compares sorted against sorted.
                    Collections.sort(lPermissionFeature);

                    // The serialized forms are compared; only a real difference offers the save
                    // button, and the list is stored either way.
                    if (!Serialization.equals(lPermissionFeature, recordPermissions.lPermissionFeature)) {
                        seleccion(buttonSave);
                    }

                    recordPermissions.lPermissionFeature = lPermissionFeature;
                } catch (SerializationException ex) {
                    Logger.getLogger(PanelLayersList.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        @Override
        public void updateDevicePermissions(List<PermissionDeviceFeature> lPermissionDeviceFeature) {
            if (recordPermissions != null) {
                try {
                    Collections.sort(lPermissionDeviceFeature);

                    if (!Serialization.equals(lPermissionDeviceFeature, recordPermissions.lPermissionDeviceFeature)) {
                        seleccion(buttonSave);
                    }

                    recordPermissions.lPermissionDeviceFeature = lPermissionDeviceFeature;
                } catch (SerializationException ex) {
                    Logger.getLogger(PanelLayersList.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        @Override
        public void updateDevicePermissionsRead(List<PermissionDevice> lPermissionDeviceRead) {
            if (recordPermissions != null) {
                try {
                    Collections.sort(lPermissionDeviceRead);

                    if (!Serialization.equals(lPermissionDeviceRead, recordPermissions.lPermissionDeviceRead)) {
                        seleccion(buttonSave);
                    }

                    recordPermissions.lPermissionDeviceRead = lPermissionDeviceRead;
                } catch (SerializationException ex) {
                    Logger.getLogger(MyUpdateUsersListener.class.getName()).log(Level.INFO, "", ex);
                }
            }
        }

        @Override
        public void updateDevicePermissionsWrite(List<PermissionDevice> lPermissionDeviceWrite) {
            if (recordPermissions != null) {
                try {
                    Collections.sort(lPermissionDeviceWrite);

                    if (!Serialization.equals(lPermissionDeviceWrite, recordPermissions.lPermissionDeviceWrite)) {
                        seleccion(buttonSave);
                    }

                    recordPermissions.lPermissionDeviceWrite = lPermissionDeviceWrite;
                } catch (SerializationException ex) {
                    Logger.getLogger(MyUpdateUsersListener.class.getName()).log(Level.INFO, "", ex);
                }
            }
        }
    }

    /**
     * On a tab change, every registered sub-panel drops its toolbar buttons first. Then the newly
     * shown tab reloads and offers its own buttons, but only in edit mode.
     */
    private class MyChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            for (ArticPanel panel : lPanel) {
                panel.deselection();
            }

            if (flatTabbedPane.getSelectedComponent() != null) {
                ((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();

                if (editable) {
                    ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
                }
            }
        }
    }

    /**
     * Handles the choice made in the import popup. The chosen users are the source of the
     * permissions and the rows selected in the users table are the targets.
     */
    private class MyUserSelectionListener extends RecordListener {

        @Override
        public void record(Object record) {
            try {
                // A null record or one that isn't an Object[] is ignored, but the finally block
                // still closes the popup.
                if (record != null && (record instanceof Object[])) {
                    List<UserIdentification> luserIdentificationGetPermissions = new ArrayList<UserIdentification>((List) Arrays.asList((Object[])record));

                    ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                    InteropParameters parameters = new InteropParameters();
                    parameters.addParameter(new InteropParameter("operation", "getUserPermission"));
                    parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
                    parameters.addParameter(new InteropParameter("body-content", Serialization.toString(controller.getStringUsernames(luserIdentificationGetPermissions))));

                    // One combined permission set is fetched for all the chosen source users.
                    UserPermission permissions = controller.getUserPermission(parameters);

                    // import
                    List<UserIdentification> luserIdentificationSetPermissions = new ArrayList<UserIdentification>((List) Arrays.asList(tableUsers.getSelectedData()));
                    User[] luserSetPermissions = controller.getUsers(luserIdentificationSetPermissions);

                    // Each target gets a brand-new UserConfiguration, so whatever the previous
                    // configuration object held isn't carried over to the user sent back. Only the
                    // copied permissions are set on it.
                    for (User user : luserSetPermissions) {
                        user.configuration = new UserConfiguration();
                        user.getDeviceConfiguration().permissions = permissions;
                    }

                    ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).addUsers(luserSetPermissions);

                    // Reloads groups and layers so the screen reflects the users just written.
                    reload();
                }
            } catch (SerializationException ex) {
                Logger.getLogger(PanelLayersList.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(PanelLayersList.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (popupUserSelection != null) {
                    popupUserSelection.setVisible(false);
                    popupUserSelection = null;
                }
            }
        }
    }

    /**
     * Holds the open import popup from the button click until MyUserSelectionListener receives a
     * record.
     */
    protected FlatPopupMessage popupUserSelection;

    
    /**
     * On any filter change, reloads the layer panel and redraws its table.
     */
    private class MyFilterListener extends FilterListener {
        public void filter(Object obj) {
            panelTablaLayersList.reload();
            panelTablaLayersList.table.revalidate();
            panelTablaLayersList.table.repaint();
        }
    }
    
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] record) {
        }

        @Override
        public void selection(Object[] records) {
            try{
                panelTablaLayersList.selectedRecords.clear();

                for (int i = 0; i < records.length; i++) {
                    panelTablaLayersList.toMoveIndexes.add(panelTablaLayersList.selectedRecords.indexOf((Layer) records[i]));
                }

                for (int a : panelTablaLayersList.toMoveIndexes) {
                }
            } catch (Exception e){}
        }

        @Override
        public void modified(Object newRecord) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void button(Object button, Object[] record) {
        }

        /**
         * Deleting rows through this listener isn't supported and throws.
         */
        @Override
        public void delete(Object[] record, KeyEvent evt){
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
    
    /**
     * Looks up an icon through the class loader. For example, "save" resolves to
     * "resources/icons/24x24/save.png". Returns null and prints the path to standard error when
     * the resource isn't found.
     */
    protected ImageIcon createImageIcon(String imageName) {
        String imgLocation = "resources/icons/24x24/" + imageName + ".png";

        URL resourceURL = getClass().getClassLoader().getResource(imgLocation);

        if (resourceURL == null) {
            System.err.println("Resource not found: " + imgLocation);
            return null;
        } else {
            return new ImageIcon(resourceURL);
        }
    }
    
    /**
     * Moves the selected layer one place up or down in the layer panel's list, keeping it selected
     * and scrolled into view.
     */
    class UpDownListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Starts at 0, so if reading the selection throws, the code goes on as though the
            // first row were selected.
            int moveMe = 0;
            try{
                moveMe = panelTablaLayersList.list.getSelectedIndex();
            } catch(Exception ex){}

            // nothing selected
            if (moveMe < 0) {
                return;
            }

            // Any command other than the up string is treated as a move down.
            if (e.getActionCommand().equals(upString)) {
                //Move up.
                if (moveMe != 0) { //not already at top
                    swap(moveMe, moveMe - 1);
                    panelTablaLayersList.list.setSelectedIndex(moveMe - 1);
                    panelTablaLayersList.list.ensureIndexIsVisible(moveMe - 1);
                }
            } //Move down.
            else {
                // Example: in a list of 4 rows, row 3 is last, so a move down does nothing; row 1
                // swaps with row 2 and row 2 becomes selected.
                if (moveMe != (panelTablaLayersList.listModel.getSize() - 1)) { //not already at bottom
                    swap(moveMe, moveMe + 1);
                    panelTablaLayersList.list.setSelectedIndex(moveMe + 1);
                    panelTablaLayersList.list.ensureIndexIsVisible(moveMe + 1);
                }
            }

        }
    }

    /**
     * Exchanges two entries of the layer list model. Both are read before either is written,
     * because the first set would otherwise overwrite the value the second set needs.
     */
    private void swap(int from, int to) {
        Object fromObject = panelTablaLayersList.listModel.getElementAt(from);
        Object toObject = panelTablaLayersList.listModel.getElementAt(to);

        panelTablaLayersList.listModel.set(from, (Layer) toObject);
        panelTablaLayersList.listModel.set(to, (Layer) fromObject);
    }
    
    /**
     * Save copies the list model in its on-screen order into the layer panel's records and stores
     * them for the panel's current userId. Cancel only reloads the layer panel, so the on-screen
     * order isn't written.
     */
    class SaveOrCancelListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals(saveString)){
                List<Layer>lLayers = new ArrayList<>();
                
                // The new order is read from the list model, not from records, so swaps made with
                // the move buttons are what get saved.
                for (int i=0;i<panelTablaLayersList.listModel.getSize();i++){
                    lLayers.add(panelTablaLayersList.listModel.get(i));
                }
                panelTablaLayersList.records = lLayers;
                LayersController.saveUserLayersConfiguration(panelTablaLayersList.userId, panelTablaLayersList.records);
            }
            else {
                panelTablaLayersList.reload();
            }
        }
    }
}
