/*
 * Shows the users identified in the shared current session as a read-only table, and lets an
 * operator with the right permission disconnect selected users. reload wraps each
 * UserIdentification of Shared.model.currentSession in a SessionUserBean and hands that list to
 * the table. Each bean works out its elapsed time from the clock at render time, so timer only has
 * to repaint. Selecting rows passes the first selected user to the RecordListener. The disconnect
 * button removes the selected users from the session, sends the session through
 * ControllerTransactions and reports completion to the TaskListener. Both listeners must be set
 * before the table or the button is used.
 */
package art.client.GUI.components.window.sessions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.sessions.Session;
import art.library.utils.listeners.TaskListener;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelLocalSession extends ArticPanel {

    private FlatButton buttonDisconnect = null;
    private FlatPanel panelTableSessionUsers = null;
    /**
     * Each row holds one SessionUserBean, in the order of recordsSessionUserBean, and selectUser
     * reads the row values by position.
     */
    public FlatTableVerticalFilter tableSessionUsers = null;
    /**
     * Backing list for the rows. reload clears and refills it in place, and getSessionUsers reads
     * it, so both show the state of the last reload and not the live session.
     */
    private List<SessionUserBean> recordsSessionUserBean = new ArrayList<>();
    /**
     * Called from the table's selection callback without a null check, so setListener must run
     * before the user can select rows.
     */
    private RecordListener listener = null;
    /**
     * Called with COMPLETED after every disconnect press, without a null check; setTaskListener
     * must run first.
     */
    private TaskListener taskListener = null;
    /**
     * Decides whether seleccion may add the disconnect button to the window menu; set through
     * setEditable or edit.
     */
    private boolean editable;

    public PanelLocalSession(ArticWindow window) {
        super(window);
        // initialise must run before the table setup, because it creates panelTableSessionUsers,
        // which the table and header are added to.
        initialise();
        initialiseButtons();
        initialisePanelTablePermissionGroups();
    }

    private void initialise() {
        panelTableSessionUsers = new FlatPanel();

        setLayout(new BorderLayout());
        add(panelTableSessionUsers, BorderLayout.CENTER);
    }

    private void initialiseButtons() {
        buttonDisconnect = new FlatButton(Shared.getMessage("&Disconnect"));
        buttonDisconnect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        // The preferred width comes from the width of the label text.
        buttonDisconnect.setPreferredSize(new Dimension(buttonDisconnect.getStringWidth(), 0));
        buttonDisconnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Maps the selected view rows to their SessionUserBean objects. With nothing
                // selected the loop does nothing, but the session is still sent and completion is
                // still reported.
                Object[] selectedRows = tableSessionUsers.tableData.getData(tableSessionUsers.table.getSelectedRows());
                for (Object selectedRow : selectedRows) {
                    SessionUserBean sessionUserBean = (SessionUserBean) selectedRow;
                    // Removes the user by username from the shared session object itself. The
                    // table rows stay stale until reload runs.
                    Shared.model.currentSession.removeUserIdentification(sessionUserBean.userIdentification.username);
                }

                ControllerTransactions controller;
                controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                try {
                    // hideShowWindows runs only when the controller returns true. A
                    // SerializationException is logged, and the press still reaches the completion
                    // report below.
                    if (controller.updateSessionConfiguration(Shared.model.currentSession)) {                        
                        GuiManager.hideShowWindows();
                    }
                } catch (SerializationException ex) {
                    Logger.getLogger(PanelLocalSession.class.getName()).log(Level.SEVERE, null, ex);
                }

                // Reported whether the update succeeded, returned false or threw. PanelSessions'
                // listener reacts by reloading this table.
                taskListener.status(TaskListener.Status.COMPLETED, 100);
            }
        });
    }

    /**
     * Builds the header strip and the five columns: group, user, console, start time and elapsed
     * time.
     */
    private void initialisePanelTablePermissionGroups() {
        panelTableSessionUsers.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Active Users"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());

        // The header is a strip 28 pixels tall with a one-pixel bottom border.
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        panelTableSessionUsers.add(panelHeader, BorderLayout.NORTH);

        // Column order matters: selectUser reads column index 1 (the user name) by position.
        tableSessionUsers = new FlatTableVerticalFilter("table.currentsessionusers");
        TableDataColumn groupColumn = new TableDataColumn();
        groupColumn.editable = false;
        groupColumn.maxWidth = 9999;
        groupColumn.minWidth = 0;
        groupColumn.name = Shared.getMessage("Group");
        groupColumn.tooltip = Shared.getMessage("Group");
        groupColumn.visibility = true;
        groupColumn.widht = 0.15f;
        groupColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        groupColumn.editorType = TableDataColumn.EDITOR_TEXT;
        // Each column's field names the bean member whose value is shown, here the rol of the
        // bean's userIdentification.
        groupColumn.field = "userIdentification.rol";
        groupColumn.horizontalAlingment = SwingConstants.LEFT;
        tableSessionUsers.tableData.addTableColumn(groupColumn);

        TableDataColumn userColumn = new TableDataColumn();
        userColumn.editable = false;
        userColumn.maxWidth = 9999;
        userColumn.minWidth = 0;
        userColumn.name = Shared.getMessage("User");
        userColumn.tooltip = Shared.getMessage("User");
        userColumn.visibility = true;
        userColumn.widht = 0.15f;
        userColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        userColumn.editorType = TableDataColumn.EDITOR_TEXT;
        userColumn.field = "userIdentification.username";
        userColumn.horizontalAlingment = SwingConstants.LEFT;
        tableSessionUsers.tableData.addTableColumn(userColumn);

        TableDataColumn consoleColumn = new TableDataColumn();
        consoleColumn.editable = false;
        consoleColumn.maxWidth = 9999;
        consoleColumn.minWidth = 0;
        consoleColumn.name = Shared.getMessage("Console");
        consoleColumn.tooltip = Shared.getMessage("Console");
        consoleColumn.visibility = true;
        consoleColumn.widht = 0.15f;
        consoleColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        consoleColumn.editorType = TableDataColumn.EDITOR_TEXT;
        consoleColumn.field = "console";
        consoleColumn.horizontalAlingment = SwingConstants.LEFT;
        tableSessionUsers.tableData.addTableColumn(consoleColumn);

        TableDataColumn startTimeColumn = new TableDataColumn();
        startTimeColumn.editable = false;
        startTimeColumn.maxWidth = 9999;
        startTimeColumn.minWidth = 0;
        startTimeColumn.name = Shared.getMessage("Start Time");
        startTimeColumn.tooltip = "";
        startTimeColumn.visibility = true;
        startTimeColumn.widht = 0.2f;
        startTimeColumn.renderType = TableDataColumn.RENDER_DATETIME;
        startTimeColumn.editorType = 2;
        // The pattern and the mask are both 19 characters, and each # in the mask lines up with
        // one digit of dd/MM/yyyy HH:mm:ss.
        startTimeColumn.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The MaskFormatter constructor declares ParseException for a bad mask. Any exception here
        // is ignored, and formatMask keeps its earlier value.
        try {
            startTimeColumn.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception exc) {
        }
        // getActiveTime also reads timestampStart, so this column and the Time column share one
        // start point.
        startTimeColumn.field = "userIdentification.timestampStart";
        startTimeColumn.horizontalAlingment = SwingConstants.LEFT;
        tableSessionUsers.tableData.addTableColumn(startTimeColumn);

        TableDataColumn timeColumn = new TableDataColumn();
        timeColumn.editable = false;
        timeColumn.maxWidth = 9999;
        timeColumn.minWidth = 0;
        timeColumn.name = Shared.getMessage("Time");
        timeColumn.tooltip = "";
        timeColumn.visibility = true;
        timeColumn.widht = 0.1f;
        timeColumn.renderType = TableDataColumn.RENDER_DURATION;
        timeColumn.editorType = TableDataColumn.EDITOR_TEXT;
        // This field names the bean's getActiveTime method, whose value changes with the clock.
        // That is why timer repaints the table.
        timeColumn.field = "getActiveTime";
        timeColumn.horizontalAlingment = SwingConstants.LEFT;
        tableSessionUsers.tableData.addTableColumn(timeColumn);

        tableSessionUsers.initialise();
        tableSessionUsers.setMinimumSize(new Dimension(0, 0));
        tableSessionUsers.setEditable(false);
        tableSessionUsers.allowEditing(false);
        tableSessionUsers.setNewable(false);
        // Multiple selection lets one disconnect press remove several users, although the
        // selection callback forwards only the first of them.
        tableSessionUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableSessionUsers.addFlatTableListener(new MyFlatTableSessionUsersListener());
        panelTableSessionUsers.add(tableSessionUsers, BorderLayout.CENTER);
    }

    /**
     * Adds the disconnect button only when the panel is editable and the session grants the
     * "Disconnect" feature. If it is editable but the feature is missing, the menu is left as it
     * is.
     */
    public void seleccion() {
        if (editable) {
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SessionManagementWindow", "Disconnect")) {
                try {
                    // Any exception thrown while adding to the window menu is ignored.
                    window.addButtonMenu(new FlatButton[]{buttonDisconnect});
                } catch (Exception exc) {

                }
            }
        } else {
            deseleccion();
        }
    }

    /**
     * Removes the button whether or not it was shown, and ignores exceptions, so it can be called
     * again and again.
     */
    public void deseleccion() {
        try {
            window.removeComponentMenu(new Component[]{buttonDisconnect});
        } catch (Exception exc) {

        }
    }

    @Override
    public void reload() {
        // The list instance is kept and refilled. The table gets an array copy, and its selection
        // is cleared so that old row indices don't select the new rows.
        recordsSessionUserBean.clear();
        recordsSessionUserBean.addAll(getSessionUserBean(Shared.model.currentSession));
        tableSessionUsers.tableData.setData(recordsSessionUserBean.toArray());
        tableSessionUsers.table.clearSelection();
        tableSessionUsers.revalidate();
        tableSessionUsers.repaint();
    }

    @Override
    public void grants() {
        // Removes the disconnect button when the session lacks the "Connect" feature. Nothing is
        // added back when the feature is present.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SessionManagementWindow", "Connect")) {
            deseleccion();
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
        // Repainting makes the Time column advance, since getActiveTime reads the clock again at
        // each render.
        tableSessionUsers.repaint();
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        // Stores the flag first, because seleccion reads it.
        setEditable(value);
        if (editable) {
            seleccion();
        } else {
            deseleccion();
        }
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    @Override
    public void selection() {
        seleccion();
    }

    @Override
    public void deselection() {
        deseleccion();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setTaskListener(TaskListener listener) {
        this.taskListener = listener;        
    }

    private class MyFlatTableSessionUsersListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] data) {
        
        }

        @Override
        public void selection(Object[] objects) {
            // Only the first selected object is forwarded. A null or empty selection sends
            // nothing.
            if (objects != null && objects.length > 0) {
                SessionUserBean sessionUserBean = (SessionUserBean) objects[0];
                listener.record(sessionUserBean.userIdentification);
            }
        }

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int row) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {

        }

        @Override
        public void button(Object action, Object[] objects) {

        }
    }

    /**
     * One table row. The console value is copied from the session when the bean is built, so later
     * changes to the session are not reflected.
     */
    private class SessionUserBean {

        public UserIdentification userIdentification;
        public String console;

        public SessionUserBean(UserIdentification userIdentification, Session session) {
            this.userIdentification = userIdentification;
            this.console = session.identification.console;
        }

        /**
         * Milliseconds since the user's start timestamp. For example, a start 90,000 ms before now
         * yields 90000, which the Time column renders as a duration.
         */
        public long getActiveTime() {
            return System.currentTimeMillis() - userIdentification.timestampStart;
        }
    }

    /**
     * Builds one bean per entry of session.identification.luser, in the same order. An empty luser
     * gives an empty list.
     */
    public List<SessionUserBean> getSessionUserBean(Session session) {
        List<SessionUserBean> result = new ArrayList<>();
        for (UserIdentification userIdentification : session.identification.luser) {
            result.add(new SessionUserBean(userIdentification, session));
        }
        return result;
    }

    /**
     * Returns the usernames in row order, duplicates included. PanelSessions uses this list to
     * check whether a typed name is already in the session.
     */
    public List<String> getSessionUsers() {
        List<String> luser = new ArrayList<>();
        for (SessionUserBean sessionUserBean : recordsSessionUserBean) {
            luser.add(sessionUserBean.userIdentification.username);
        }
        return luser;
    }

    /**
     * Compares column 1 (the user name) by position with equals; a null cell value throws.
     */
    void selectUser(String loginUsername) {
        // Clears the selection first so that only rows matching the name end up selected. Every
        // matching row is passed to setSelectedRow.
        this.tableSessionUsers.table.clearSelection();                
        for(int i=0;i<this.tableSessionUsers.table.getRowCount();i++){
            if(tableSessionUsers.table.getValueAt(i, 1).equals(loginUsername)){
                this.tableSessionUsers.setSelectedRow(i);
            }
        }
    }
}
