package art.client.GUI.components.window.alarms;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.model.devices.Device;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.alarms.AlarmInformation;
import art.library.model.transactions.alarms.AlarmUserConfiguration;
import art.library.utils.licence.Licence;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Users on the left; on the right every alarm of every device with the selected user's
 * configuration of it. In edit mode the cells change it (a click on a colour opens a colour
 * picker for the selected alarms) and Save stores it; when the user is the session's principal
 * the alarms list shows it at once.
 */
public class PanelAlarmsManagement extends ArticPanel {

    /** Background meaning "no colour": the alarm keeps the table's colours. */
    private static final int NO_COLOR = 16777216;

    private FlatTableVerticalFilter tableUsers;
    private FlatTableVerticalFilter tableAlarms;
    private FlatButton buttonSave;
    private boolean editable = false;

    /** User whose configuration is shown, null when none. */
    private String username = null;

    public PanelAlarmsManagement(ArticWindow window) {
        super(window);

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(evt -> save());

        tableUsers = new FlatTableVerticalFilter("table.alarmsmanagement.users");
        tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.1f, false, true, SwingConstants.LEFT));
        tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("User name"), "username", 0.15f, false, true, SwingConstants.LEFT));
        tableUsers.initialise();
        tableUsers.setEditable(false);
        tableUsers.allowEditing(false);
        tableUsers.setNewable(false);
        // Single selection, so only the first selected user is ever shown.
        tableUsers.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableUsers.addFlatTableListener(new MyUsersListener());

        tableAlarms = new FlatTableVerticalFilter("table.alarmsmanagement.alarms");
        // Column fields name AlarmBean members or paths into it ("getDevice", "popupDelay",
        // "configuration.sound"). Renaming a member breaks its column.
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "getDevice", 0.2f, false, true, SwingConstants.LEFT));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm"), "information.description", 0.2f, false, true, SwingConstants.LEFT));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Background"), "getBackground", 0.08f, false, true, SwingConstants.CENTER));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Foreground"), "getForeground", 0.08f, false, true, SwingConstants.CENTER));
        // Only popup, sound, nulled and the two delays pass true as fourth argument. Colours
        // change through pickColor, not by typing.
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Popup"), "configuration.notification", 0.06f, true, true, SwingConstants.CENTER));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Popup delay (s)"), "popupDelay", 0.08f, true, true, SwingConstants.RIGHT));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Sound"), "configuration.sound", 0.06f, true, true, SwingConstants.CENTER));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Sound delay (s)"), "soundDelay", 0.08f, true, true, SwingConstants.RIGHT));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Nulled"), "configuration.disable", 0.06f, true, true, SwingConstants.CENTER));
        tableAlarms.initialise();
        // Starts read-only; edit() switches it.
        tableAlarms.setEditable(false);
        tableAlarms.allowEditing(true);
        tableAlarms.setNewable(false);
        // Multiple selection lets one colour pick change several alarms.
        tableAlarms.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableAlarms.addFlatTableListener(new MyAlarmsListener());

        FlatSplitPane split = new FlatSplitPane(FlatSplitPane.HORIZONTAL_SPLIT);
        split.setOneTouchExpandable();
        split.setDividerLocation(0.25);
        split.setLeftComponent(titled(Shared.getMessage("User"), tableUsers));
        split.setRightComponent(titled(Shared.getMessage("Alarms"), tableAlarms));
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    private FlatPanel titled(String title, FlatTableVerticalFilter table) {
        FlatLabel header = new FlatLabel(title);
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        // 28 px header height; its width is ignored in the north of the BorderLayout.
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(0, 0));
        panel.add(panelHeader, BorderLayout.NORTH);
        panel.add(table, BorderLayout.CENTER);
        return panel;
    }

    private ControllerTransactions controller() {
        return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
    }

    /**
     * Reloads the users and shows the configuration of the session's principal user; unsaved
     * changes go.
     */
    @Override
    public void reload() {
        try {
            UserIdentification[] lusers = controller().getUsersIdentification();
            // Cleared before the data changes, so an old selection index doesn't point at a
            // different user.
            tableUsers.table.clearSelection();
            tableUsers.tableData.setData(lusers);
            String principal = Shared.model.currentSession.getUsernamePrincipal();
            for (int i = 0; i < lusers.length; i++) {
                if (lusers[i].username.equals(principal)) {
                    tableUsers.setSelectedRow(i);
                }
            }
            // With no matching row, the principal is still shown, even when no listed user is
            // theirs.
            if (tableUsers.getSelectedData().length == 0) {
                showUser(principal);
            }
        } catch (Exception ex) {
            Logger.getLogger(PanelAlarmsManagement.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Shows every alarm with the user's configuration of it (the server's default when the user
     * has none for it).
     */
    private void showUser(String username) {
        // Set before loading, because save() and edit(false) use it even when loading fails. On
        // failure the table gets only the rows built until then.
        this.username = username;
        List<AlarmBean> lbean = new ArrayList<>();
        try {
            ControllerTransactions controller = controller();
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "transactionsserver"));
            parameters.addParameter(new InteropParameter("operation", "getAlarmsUserConfiguration"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addBodycontent(new String[]{Licence.encrypt(username)});
            Map<String, AlarmUserConfiguration> mconfiguration = new HashMap<>();
            for (AlarmUserConfiguration configuration : controller.getAlarmsUserConfiguration(parameters)) {
                // Keyed by alarm identifier; if one alarm has two configurations, the later one
                // wins.
                mconfiguration.put(configuration.alarmIdentifier, configuration);
            }
            for (AlarmInformation information : controller.getAlarmsInformation(Shared.configuration.general.language)) {
                AlarmUserConfiguration configuration = mconfiguration.get(information.getIdentififer());
                // An alarm without a stored configuration gets a fresh one holding only its
                // identifier, so Save stores a configuration for every alarm listed.
                if (configuration == null) {
                    configuration = new AlarmUserConfiguration();
                    configuration.alarmIdentifier = information.getIdentififer();
                }
                lbean.add(new AlarmBean(information, configuration));
            }
        } catch (Exception ex) {
            Logger.getLogger(PanelAlarmsManagement.class.getName()).log(Level.INFO, "", ex);
        }
        // Selection is cleared first so indices of the old rows don't select new ones.
        tableAlarms.table.clearSelection();
        tableAlarms.tableData.setData(lbean);
        tableAlarms.repaint();
    }

    /**
     * Stores the configuration of every alarm for the user shown.
     */
    private void save() {
        // No user shown yet, so there is nothing to store.
        if (username == null) {
            return;
        }
        List<AlarmUserConfiguration> lconfiguration = new ArrayList<>();
        // Every row goes, changed or not.
        for (Object row : tableAlarms.getData()) {
            lconfiguration.add(((AlarmBean) row).configuration);
        }
        try {
            controller().setAlarmsUserConfiguration(username, lconfiguration.toArray(new AlarmUserConfiguration[0]));
            // The alarms of the session follow its principal user's configuration.
            if (username.equals(Shared.model.currentSession.getUsernamePrincipal())) {
                // The session now holds the very objects that were in the table.
                Shared.model.currentSession.configuration.lalarmConfiguration = lconfiguration;
                // The table gets its own objects again, apart from the session's.
                showUser(username);
            }
        } catch (Exception ex) {
            // On failure the edits stay in the table, unsaved.
            Logger.getLogger(PanelAlarmsManagement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens a colour picker under the table; the colour chosen goes to the background (or the
     * foreground) of the alarms.
     */
    private void pickColor(Object[] lbean, boolean background) {
        // No alarm selected, so no picker.
        if (lbean.length == 0) {
            return;
        }
        AlarmBean first = (AlarmBean) lbean[0];
        FlatColorPicker colorPicker = new FlatColorPicker(true, true);
        // Starts from the first selected alarm's colour.
        colorPicker.setColor(background ? first.getBackground() : first.getForeground());
        // Every change in the picker goes at once to all the selected alarms. It is stored only by
        // Save.
        colorPicker.addColorListener(colorModel -> {
            for (Object bean : lbean) {
                // & 0xFFFFFF drops the alpha, so a picked colour is at most 0xFFFFFF and never
                // equals NO_COLOR (0x1000000).
                if (background) {
                    ((AlarmBean) bean).configuration.background = colorModel.getColor().getRGB() & 0xFFFFFF;
                } else {
                    ((AlarmBean) bean).configuration.foreground = colorModel.getColor().getRGB() & 0xFFFFFF;
                }
            }
            tableAlarms.repaint();
        });
        FlatPopupMenu popupColor = new FlatPopupMenu();
        popupColor.setPreferredSize(new Dimension(564, 248));
        popupColor.add(colorPicker);
        // The popup is 248 px high and its top is put 248 px above the table's bottom, so its
        // bottom lines up with the table's bottom.
        popupColor.show(tableAlarms, 0, tableAlarms.getHeight() - 248);
    }

    @Override
    public void edit(boolean value) {
        editable = value;
        tableAlarms.setEditable(value);
        if (value) {
            // Save is on the window's button bar only while editing.
            window.addButtonMenu(buttonSave);
        } else {
            window.removeComponentMenu(buttonSave);
            // Leaving edit mode loads the user's configuration again, so unsaved changes go.
            showUser(username);
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * One alarm with the user's configuration of it; delays are shown in seconds.
     */
    public class AlarmBean {

        public AlarmInformation information;
        public AlarmUserConfiguration configuration;

        AlarmBean(AlarmInformation information, AlarmUserConfiguration configuration) {
            this.information = information;
            this.configuration = configuration;
        }

        /**
         * Uses the device's own text when the model knows it, else the bare identifier.
         */
        public String getDevice() {
            Device device = Shared.model.modelDevices.getDevice(information.deviceIdentifier);
            return (device != null) ? device.toString() : information.deviceIdentifier;
        }

        /** Null (no colour) when the alarm keeps the table's colours. */
        public Color getBackground() {
            // NO_COLOR is 16777216 = 0x1000000, one above the largest 24-bit colour 0xFFFFFF, so
            // it can't clash with a real colour.
            return (configuration.background == NO_COLOR) ? null : new Color(configuration.background);
        }

        public Color getForeground() {
            return new Color(configuration.foreground);
        }

        public long popupDelay() {
            // Stored in milliseconds; integer division shows 1500 ms as 1 s.
            return configuration.notificationDelay / 1000;
        }

        public void popupDelay(long seconds) {
            // Negative seconds store 0; 5 s becomes 5000 ms.
            configuration.notificationDelay = Math.max(0, seconds) * 1000;
        }

        public long soundDelay() {
            return configuration.soundDelay / 1000;
        }

        public void soundDelay(long seconds) {
            configuration.soundDelay = Math.max(0, seconds) * 1000;
        }
    }

    private class MyUsersListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            // An empty selection keeps the user already shown.
            if (objects.length > 0) {
                showUser(((UserIdentification) objects[0]).username);
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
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

    private class MyAlarmsListener extends FlatTableListener {

        /**
         * A click on a colour cell, in edit mode: the column clicked says which colour.
         */
        @Override
        public void button(Object source, Object[] objects) {
            // Colours only change in edit mode.
            if (editable) {
                // The colour column clicked is the lead of the column selection, as a view index.
                int column = tableAlarms.table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
                // Converted to the model index, so it still holds when columns are moved.
                int modelColumn = (column < 0) ? -1 : tableAlarms.table.convertColumnIndexToModel(column);
                // No column, or any column but Foreground, means background.
                boolean background = modelColumn < 0 || !tableAlarms.tableData.getTableDataColumn(modelColumn).field.equals("getForeground");
                pickColor(objects, background);
            }
        }

        @Override
        public void selection(Object[] objects) {
        }

        @Override
        public void doubleClick(Object[] objects) {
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
    }
}
