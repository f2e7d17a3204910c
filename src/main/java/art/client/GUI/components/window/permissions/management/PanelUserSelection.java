/*
 * Builds a user picker: a table of groups on the left of a horizontal split and a table of users
 * on the right, with a header above and an Accept/Cancel bar below. The constructor builds the
 * layout and both tables, then loads data through the transactions controller held by
 * Shared.model. Selecting groups reloads the user table with the users of those groups. Accept
 * passes the selected user rows to the record listener and Cancel passes null, so setListener
 * should be called before the buttons are used.
 */
package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.RecordListener;
import art.client.configuration.Configuration;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.user.UserIdentification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelUserSelection extends FlatPanel {

    /**
     * Reference to this panel, used by the inner group listener to call reloadUsers.
     */
    PanelUserSelection me;

    private FlatSplitPane splitH1;

    private FlatPanel panelTableUserGroups;

    private FlatPanel panelTableUsers;

    private FlatTableVerticalFilter tableUserGroups;

    private FlatTableVerticalFilter tableUsers;

    private RecordListener listener;

    /**
     * Order matters: initialise creates the two holder panels that the table methods fill, and
     * reload needs both tables to exist.
     */
    public PanelUserSelection(ArticWindow window) {
        super();
        this.splitH1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        this.panelTableUserGroups = null;
        this.panelTableUsers = null;
        this.me = this;

        this.initialise();
        this.initialiseTableUserGroups();
        this.initialiseTableUsers();
        this.reload();
    }

    public void initialise() {
        this.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("User selection"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.add(panelHeader, BorderLayout.NORTH);

        this.panelTableUserGroups = new FlatPanel();

        this.panelTableUsers = new FlatPanel();

        // The left side holds the groups and the right side holds the users, with the divider
        // placed at a ratio of 0.48.
        this.splitH1.setOneTouchExpandable();
        this.splitH1.setDividerLocation(0.48);
        this.splitH1.setLeftComponent(this.panelTableUserGroups);
        this.splitH1.setRightComponent(this.panelTableUsers);

        this.panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
        this.panelTableUsers.setPreferredSize(new Dimension(0, 0));

        this.add(this.splitH1, BorderLayout.CENTER);

        FlatPanel panelAcceptCancel = new FlatPanel();
        panelAcceptCancel.setLayout(new GridLayout(1, 2));
        panelAcceptCancel.setMatteBorder(1, 0, 0, 0);
        panelAcceptCancel.setPreferredSize(new Dimension(0, 36));

        FlatPanel panelAccept = new FlatPanel();
        panelAccept.setLayout(new BorderLayout());
        panelAccept.setMatteBorder(0, 0, 0, 1);

        FlatButton buttonAccept = new FlatButton("&Accept");
        buttonAccept.getLook().focus = false;
        buttonAccept.getLook().margin = new Insets(0, 0, 0, 0);
        buttonAccept.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAccept.revalidate();
        buttonAccept.setBounds(460, 87, 72, 72);
        // Nothing is sent when no user row is selected; any exception, including one thrown by the
        // listener, is logged at INFO and swallowed.
        buttonAccept.addActionListener((ActionEvent e) -> {
            try {
                Object[] selectedRows = tableUsers.getSelectedData();
                if (selectedRows != null && selectedRows.length > 0) {
                    this.listener.record(selectedRows);
                }
            } catch (Exception ex) {
                Logger.getLogger(PanelUserSelection.class.getName()).log(Level.INFO, "", ex);
            }
        });
        panelAccept.add(buttonAccept);

        panelAcceptCancel.add(panelAccept);

        FlatPanel panelCancel = new FlatPanel();
        panelCancel.setLayout(new BorderLayout());
        panelCancel.setMatteBorder(0, 0, 0, 0);

        FlatButton buttonCancel = new FlatButton("&Cancel");
        buttonCancel.getLook().focus = false;
        buttonCancel.getLook().margin = new Insets(0, 0, 0, 0);
        buttonCancel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonCancel.revalidate();
        buttonCancel.setBounds(460, 87, 72, 72);
        buttonCancel.addActionListener((ActionEvent e) -> {
            // Null tells the listener the choice was cancelled; this handler has no try block, so
            // exceptions from the listener propagate.
            this.listener.record(null);
        });
        panelCancel.add(buttonCancel);

        panelCancel.setPreferredSize(new Dimension(0, 28));
        panelAcceptCancel.add(panelCancel);

        this.add(panelAcceptCancel, BorderLayout.SOUTH);
    }

    /**
     * Builds the one-column group table and registers the selection listener that drives the user
     * table.
     */
    private void initialiseTableUserGroups() {
        this.panelTableUserGroups.setLayout(new BorderLayout());

        this.tableUserGroups = new FlatTableVerticalFilter("table.usergroups");

        TableDataColumn data;

        data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = Shared.getMessage("Group");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // Each row is a String group name from getGroups, so the column reads the rows through
        // "toString".
        data.field = "toString";
        data.horizontalAlingment = SwingConstants.LEFT;
        this.tableUserGroups.tableData.addTableColumn(data);

        this.tableUserGroups.initialise();
        this.tableUserGroups.setMinimumSize(new Dimension(0, 0));
        this.tableUserGroups.setEditable(false);
        this.tableUserGroups.allowEditing(false);
        this.tableUserGroups.setNewable(false);
        // Several groups may be selected at once, and the listener passes all of them to
        // reloadUsers, so the user table shows users for every selected group.
        this.tableUserGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());
        this.panelTableUserGroups.add(this.tableUserGroups, BorderLayout.CENTER);
    }

    /**
     * Builds the one-column user table; it has no listener, because its selection is only read
     * when Accept is pressed.
     */
    private void initialiseTableUsers() {
        this.panelTableUsers.setLayout(new BorderLayout());

        this.tableUsers = new FlatTableVerticalFilter("table.users");

        TableDataColumn data;

        data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("User");
        data.tooltip = Shared.getMessage("User");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // Rows are UserIdentification objects from getUsersIdentification, and this column shows
        // their username field.
        data.field = "username";
        data.horizontalAlingment = SwingConstants.LEFT;
        this.tableUsers.tableData.addTableColumn(data);

        this.tableUsers.initialise();
        this.tableUsers.setMinimumSize(new Dimension(0, 0));
        this.tableUsers.setEditable(false);
        this.tableUsers.allowEditing(false);
        this.tableUsers.setNewable(false);
        // Multiple selection lets Accept return several users in one Object[].
        this.tableUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.panelTableUsers.add(this.tableUsers, BorderLayout.CENTER);
    }

    /**
     * Loads the groups with no selection, then loads users for an empty group array; what the
     * controller returns for no groups is up to the controller.
     */
    public void reload() {
        this.reloadUserGroups();
        this.reloadUsers(new String[]{});
    }

    private void reloadUserGroups() {
        // Any failure in the controller lookup or call leaves the table unchanged and is not
        // logged.
        try {
            ControllerTransactions controllerTransactions = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            String[] groups = controllerTransactions.getGroups();

            // The selection is cleared before new data goes in, so no earlier group choice stays
            // selected against the new list.
            this.tableUserGroups.table.clearSelection();
            this.tableUserGroups.tableData.setData(groups);

            this.tableUserGroups.repaint();
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the users that belong to the given groups.
     */
    private void reloadUsers(String[] lgroup) {
        // As with the groups, a failure leaves the user table unchanged and is not logged.
        try {
            ControllerTransactions controllerTransactions = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            UserIdentification[] users = controllerTransactions.getUsersIdentification(lgroup);

            this.tableUsers.tableData.setData(users);

            this.tableUsers.repaint();
        } catch (Exception ex) {
        }
    }

    /**
     * Only selection does anything; the other callbacks are left empty.
     */
    private class MyFlatTableUserGroupListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
            try {
                // copyOf turns the Object[] selection into a String[] for the controller, for
                // example rows "A" and "B" become {"A","B"}. A non-String row raises
                // ArrayStoreException and a null array raises NullPointerException, and both are
                // logged here.
                me.reloadUsers(Arrays.copyOf(objects, objects.length, String[].class));
            } catch (Exception ex) {
                Logger.getLogger(MyFlatTableUserGroupListener.class.getName()).log(Level.INFO, "", ex);
            }
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int count) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    public RecordListener getListener() {
        return listener;
    }

    /**
     * The listener gets the selected user rows on Accept, or null on Cancel.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Standalone demo: sets up configuration and the look and feel, then shows the panel in an
     * 800x600 window with no owner window and no record listener.
     */
    public static void main(String[] args) throws Exception {
        Shared.configuration = new Configuration();
        FlatGUI.initialise();
        FlatWindow frame = new FlatWindow("FlatWindow Example");
        PanelUserSelection panelUsers = new PanelUserSelection(null);

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panelUsers, BorderLayout.CENTER);

        frame.setContent(panel);
        frame.setSize(800, 600);
        frame.setVisible(true);
    }

}
