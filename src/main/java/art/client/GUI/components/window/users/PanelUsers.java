/*
 * Builds a users management view: on the left a groups table stacked over a users table, and on
 * the right a tab showing one user's details. The flow is `reload` (fetch groups) → group
 * selection (load those groups' user identifications) → user selection (fetch the full user into
 * the details panel). Save and Delete act on whatever record the details panel holds; on success
 * each reloads the groups and clears the form. Both buttons reach the window's button menu only
 * through `seleccion`, and only while edit mode is on; Delete also needs a selected user and the
 * Delete permission.
 */
package art.client.GUI.components.window.users;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Panel that holds the users management system
 */
public class PanelUsers extends ArticPanel {

    /**
     * Static, so it is looked up when the class initialises; `Shared.model` must already hold its
     * controllers by then. The handlers below fetch the controller again each time instead of
     * using this field.
     */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
    //GUI
    private FlatSplitPane splitV1 = new FlatSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
    /**
     * `splitH1` puts `splitV1` on the left and the tabbed pane on the right; `splitV1` puts the
     * groups table above the users table.
     */
    private FlatSplitPane splitH1 = new FlatSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
    private FlatPanel panelTableUserGroups = null;
    private FlatPanel panelTableUsers = null;
    private FlatTableVerticalFilter tableUserGroups;
    private FlatTableVerticalFilter tableUsers;
    /**
     * Holds the users last loaded by `reloadUsers`. It is replaced on each non-empty group
     * selection and left as it is when the selection empties.
     */
    private List<UserIdentification> recordsUserByGroup = new ArrayList<UserIdentification>();
    private PanelDataUserInformation panelUserInformation;
    private FlatButton buttonSave = null;
    private FlatButton buttonDelete = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Set only by `edit`; `seleccion` adds no buttons while this is false.
     */
    private boolean editable = false;

    /**
     * Default constructor
     *
     * @param window
     */
    public PanelUsers(ArticWindow window) {
        super(window);
        // `initialise` must run first because it creates the two panels that the table builders
        // fill. `reload` must come last because it writes into `tableUserGroups`.
        initialise();
        initialiseButtons();
        initialiseTableUserGroups();
        initialiseTableUsers();
        reload();
    }

    /**
     * Initialise the GUI
     */
    private void initialise() {
        panelUserInformation = new PanelDataUserInformation(window);
        panelTableUserGroups = new FlatPanel();
        panelTableUsers = new FlatPanel();
        flatTabbedPane = new FlatTabbedPane();

        splitH1.setOneTouchExpandable();
        splitH1.setDividerLocation(0.3);
        splitH1.setLeftComponent(splitV1);
        splitH1.setRightComponent(flatTabbedPane);
        // The left side asks for 350 pixels of width, while the tabbed pane and both table panels
        // below ask for no size at all.
        splitV1.setPreferredSize(new Dimension(350, 0));
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));
        flatTabbedPane.add(panelUserInformation, Shared.getMessage("User"));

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
        buttonSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                try {
                    // The checks run in order: a non-empty username, then a matching password
                    // confirmation, then the Add permission. Only when all three pass is the user
                    // sent through `addUsers`, the groups reloaded and the form cleared; the first
                    // failing check shows its own message dialog instead.
                    User user = panelUserInformation.getRecord();
                    if (user.username != null && !user.username.isEmpty()) {
                        if (panelUserInformation.isPasswordConfirmed(user)) {
                            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Add")) {
                                controller.addUsers(new User[]{user});
                                reload();
                                panelUserInformation.clearRecord();
                            } else {
                                FlatDialog.showDialog(window, Shared.getMessage("Users Management"), Shared.getMessage("Session have no rights to add new users"), true, (byte) 0);
                            }
                        } else {
                            FlatDialog.showDialog(window, Shared.getMessage("Users Management"), Shared.getMessage("The password and password confirmation are diferents"), true, (byte) 0);
                        }
                    } else {
                        FlatDialog.showDialog(window, Shared.getMessage("Users Management"), Shared.getMessage("The name of user is mandatory"), true, (byte) 0);
                    }
                } catch (SerializationException ex) {
                    // A `SerializationException` raised anywhere in the handler is only logged;
                    // the user sees no dialog, and the form keeps its contents.
                    Logger.getLogger(PanelUsers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                try {
                    User user = panelUserInformation.getRecord();
                    if (user.username != null && !user.username.isEmpty()) {
                        // Only an answer of 0 from this dialog goes on to delete; any other answer
                        // leaves the user untouched.
                        int answer = FlatDialog.showDialog(window, Shared.getMessage("Users Management"), Shared.getMessage("Are you sure you want to delete selected user?"), true, (byte) 1);
                        if (answer == 0) {
                            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                            // Deletion is by username alone. No permission check runs here; the
                            // button is only placed on the menu by `seleccion` when the Delete
                            // permission holds.
                            controller.deleteUsers(new String[]{user.username});

                            reload();
                            panelUserInformation.clearRecord();
                        }
                    } else {
                        FlatDialog.showDialog(window, Shared.getMessage("Users Management"), Shared.getMessage("The name of user is mandatory"), true, (byte) 0);
                    }
                } catch (SerializationException ex) {
                    Logger.getLogger(PanelUsers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    /**
     * Create flattable with user Groups information
     */
    private void initialiseTableUserGroups() {

        panelTableUserGroups.setLayout(new BorderLayout());

        //header
        FlatLabel header = new FlatLabel(Shared.getMessage("Rol"));
        // The alignment is set on the label's look object, and then `revalidate` is called so the
        // layout takes the change into account.
        header.getLook().horizontalAlignment = JLabel.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        panelTableUserGroups.add(panelHeader, BorderLayout.NORTH);

        // The string passed here identifies this table to `FlatTableVerticalFilter`. The users
        // table uses a different one.
        tableUserGroups = new FlatTableVerticalFilter("table.usergroups");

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
        // Group rows are plain strings (see `reloadUserGroups`), so this column shows each row's
        // `toString` value.
        data.field = "toString";
        data.horizontalAlingment = SwingConstants.LEFT;
        tableUserGroups.tableData.addTableColumn(data);

        tableUserGroups.initialise();
        tableUserGroups.setMinimumSize(new Dimension(0, 0));
        tableUserGroups.setEditable(false);
        tableUserGroups.allowEditing(false);
        tableUserGroups.setNewable(false);
        // Several groups can be selected at once. The listener passes every selected group to
        // `reloadUsers`, so the users table shows the users of all of them together.
        tableUserGroups.table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());

        panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);

    }

    /**
     * Create flattable with user information
     */
    private void initialiseTableUsers() {

        panelTableUsers.setLayout(new BorderLayout());

        //header
        FlatLabel header = new FlatLabel(Shared.getMessage("User"));
        header.getLook().horizontalAlignment = JLabel.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        panelTableUsers.add(panelHeader, BorderLayout.NORTH);

        tableUsers = new FlatTableVerticalFilter("table.useridentification");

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
        // Reads the `group` field of each `UserIdentification` row. The next column reads
        // `username`.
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
        // Single selection means the users listener only ever needs `objects[0]`.
        tableUsers.table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tableUsers.addFlatTableListener(new MyFlatTableUserListener());

        panelTableUsers.add(tableUsers, BorderLayout.CENTER);

    }

    /**
     * The `buttons` argument is ignored. Save is added whenever edit mode is on, and Delete only
     * when a user row is selected and the session has the Delete permission. Any exception, for
     * example from a missing session, is swallowed and the menu is left partly updated.
     */
    public void seleccion(FlatButton... buttons) {
        if (editable) {
            try {
                window.addButtonMenu(new FlatButton[]{buttonSave});
                if (tableUsers.getSelectedData().length > 0 && Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Delete")) {
                    window.addButtonMenu(new FlatButton[]{buttonDelete});
                }
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void selection() {
    }

    public void deseleccion(FlatButton... buttons) {
        try {
            // Removes the given components from the window's button menu; failures are ignored, so
            // removing a button that is not there is harmless.
            window.removeComponentMenu(buttons);
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void deselection() {
        // Takes both buttons off the menu whatever the edit state.
        deseleccion(buttonSave, buttonDelete);
    }

    @Override
    public void reload() {
        // Refreshes only the groups table. The users table is refilled when a group is next
        // selected.
        reloadUserGroups();
    }

    @Override
    public void print() {
    }

    @Override
    public void help() {
    }

    /**
     * Retrieves the list of user groups
     */
    private void reloadUserGroups() {
        try {
            // If the controller call fails, the exception is logged at INFO and the groups table
            // keeps its previous rows and selection.
            String[] groups = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getGroups();
            tableUserGroups.table.clearSelection();
            tableUserGroups.tableData.setData(groups);
            tableUserGroups.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelUsers.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Retrives list of users from provided list of groups
     *
     * @param lgroup List of user groups
     */
    private void reloadUsers(String[] lgroup) {
        try {
            // An empty selection clears the users table without calling the controller. A null
            // array throws here and is caught and logged below.
            if (lgroup.length != 0) {
                UserIdentification[] luserIdentification = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsersIdentification(lgroup);
                recordsUserByGroup.clear();
                // `Arrays.asList` only wraps the array; `addAll` copies its elements into the
                // field's own list.
                recordsUserByGroup.addAll(Arrays.asList(luserIdentification));
                tableUsers.table.clearSelection();
                tableUsers.tableData.setData(luserIdentification);
                tableUsers.repaint();
            } else {
                tableUsers.table.clearSelection();
                tableUsers.tableData.clearData();
            }
        } catch (Exception e) {
            Logger.getLogger(PanelUsers.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Removes the buttons the session has no permission to use
     */
    @Override
    public void grants() {

        // This only removes buttons. A later `seleccion` call still adds Save whenever edit mode
        // is on.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Add")) {
            deseleccion(buttonSave);
        }

        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Delete")) {
            deseleccion(buttonDelete);
        }
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        // The flag is stored before `seleccion` runs, because `seleccion` reads it.
        this.editable = value;
        if (value) {
            seleccion();
        } else {
            deseleccion(buttonSave, buttonDelete);
        }
        // Edit mode is passed on to the details panel in both directions, so its fields follow the
        // window's Edit state.
        this.panelUserInformation.edit(value);
    }

    /**
     * Listener for the user groups table
     */
    private class MyFlatTableUserGroupListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
            try {
                // Copies the selected rows into a `String[]`. If any row is not a String,
                // `Arrays.copyOf` throws `ArrayStoreException`, which is logged and leaves the
                // users table unchanged. For example, two selected groups give a two-element
                // array, and both are sent to the controller at once.
                PanelUsers.this.reloadUsers(Arrays.copyOf(objects, objects.length, String[].class));
            } catch (Exception e) {
                Logger.getLogger(PanelUsers.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * Listener for the users table
     */
    private class MyFlatTableUserListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    UserIdentification userIdentification = (UserIdentification) objects[0];
                    // The full record is fetched again by the row's username. Only the first
                    // result is used; an empty result throws an index exception, which is caught
                    // and logged, and the form keeps its previous record.
                    User[] luser = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsers(new String[]{
                        userIdentification.username}, 0L);
                    panelUserInformation.setRecord(luser[0]);
                    // Called again after each selection so that Delete appears once a user is
                    // selected.
                    seleccion();
                } else {
                    // When the selection empties, only Delete is removed; Save stays on the menu
                    // and the form is cleared for a new entry.
                    deseleccion(buttonDelete);
                    panelUserInformation.clearRecord();
                }
            } catch (Exception e) {
                Logger.getLogger(MyFlatTableUserListener.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }
}
