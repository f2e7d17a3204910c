/*
 * Swing panel with a group table stacked above a feature-permission table, used to view and edit
 * which features a user may use. Selecting groups filters the lower table to those groups'
 * features, and an empty group selection shows every feature. The Grant and Deny buttons, or a
 * double-click, set the allowed flag on the shared beans; then every enabled feature is collected
 * and passed to the UpdatePermissionsListener. reload fetches all permissions from the
 * transactions controller, rebuilds the beans as denied, and marks as allowed those found in
 * lPermissionFeature. The editable flag decides whether the buttons appear in the window menu and
 * whether a double-click changes anything.
 */
package art.client.GUI.components.window.permissions.management.features;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.PanelPermissionsManagement;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.permissions.ListPermission;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.model.transactions.permissions.PermissionGroup;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class PanelPermissionsFeature extends ArticPanel {

    /**
     * Vertical split with the group table on top and the feature table below.
     */
    private FlatSplitPane splitV1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    private FlatButton buttonGrant = null;
    private FlatButton buttonDeny = null;
    private FlatPanel panelTablePermissionGroups = null;
    private FlatTableVerticalFilter tablePermissionGroups = null;
    private FlatPanel panelTablePermissionsFeature = null;
    private FlatTableVerticalFilter tablePermissionsFeature = null;
    /**
     * One bean per feature from the last reload, all features included; this list holds the
     * allowed flags that are read and written.
     */
    private List<PermissionFeatureBean> recordsPermissionFeature = new ArrayList<>();
    /**
     * Filtered subset shown in the lower table; it holds the same bean objects as
     * recordsPermissionFeature, so a flag changed in one list shows in the other.
     */
    private List<PermissionFeatureBean> recordsPermissionFeatureByGroup = new ArrayList<>();
    /**
     * The user's enabled features; replaced by setPermissionFeaturesUser and after each grant or
     * deny, and read by reloadPermissionFeaturesUser to set the flags.
     */
    private List<PermissionFeature> lPermissionFeature = new ArrayList<>();
    private UpdatePermissionsListener listener = null;
    /**
     * Starts false, so the buttons stay hidden and double-clicks do nothing until edit(true) or
     * setEditable(true) is called.
     */
    private boolean editable;

    public PanelPermissionsFeature(ArticWindow window) {
        super(window);

        // initialise must run first because it creates the two panels that the table initialisers
        // later fill.
        initialise();
        initialiseButtons();
        initialisePanelTablePermissionGroups();
        initialisePanelPermissionsFeature();
    }

    /*
     * Init
     */
    private void initialise() {
        panelTablePermissionGroups = new FlatPanel();
        panelTablePermissionsFeature = new FlatPanel();

        // Width 350 with height 0 leaves the height to the parent layout, and the divider then
        // gives the top table 40 percent.
        splitV1.setPreferredSize(new Dimension(350, 0));
        splitV1.setOneTouchExpandable();

        splitV1.setDividerLocation(0.4);
        splitV1.setTopComponent(panelTablePermissionGroups);
        splitV1.setBottomComponent(panelTablePermissionsFeature);

        // A zero preferred size on both panels lets the divider alone decide how space is split.
        panelTablePermissionGroups.setPreferredSize(new Dimension(0, 0));
        panelTablePermissionsFeature.setPreferredSize(new Dimension(0, 0));

        setLayout(new BorderLayout());
        add(splitV1, BorderLayout.CENTER);
    }

    private void initialiseButtons() {
        buttonGrant = new FlatButton(Shared.getMessage("&Grant"));
        buttonGrant.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        // The width follows the button's text, and height 0 leaves the height to the menu's
        // layout.
        buttonGrant.setPreferredSize(new Dimension(buttonGrant.getStringWidth(), 0));

        buttonGrant.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // After granting, the buttons are removed and then added again through seleccion,
                // so they stay only while editable with rows still selected.
                boolean GRANT = true;
                updateFeaturePermissions(GRANT);
                deseleccion();
                seleccion();
            }
        });

        buttonDeny = new FlatButton(Shared.getMessage("&Deny"));
        buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonDeny.setPreferredSize(new Dimension(buttonDeny.getStringWidth(), 0));

        buttonDeny.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Same flow as Grant, but with the flag set to false.
                boolean DENY = false;
                updateFeaturePermissions(DENY);
                deseleccion();
                seleccion();
            }
        });
    }

    /**
     * Applies the value to every selected row, matching beans in the full list by group and name,
     * so each bean with the same key changes. With nothing selected, nothing happens and the
     * listener is not called. The listener always receives the whole enabled set, not just the
     * changed rows: with A allowed and B denied, granting B sends entries for both A and B.
     */
    private void updateFeaturePermissions(boolean value) {
        Object[] selectedRows = tablePermissionsFeature.tableData.getData(tablePermissionsFeature.table.getSelectedRows());
        if (selectedRows.length > 0) {
            for (Object selectedRow : selectedRows) {
                PermissionFeatureBean featureBean = (PermissionFeatureBean) selectedRow;
                for (PermissionFeatureBean permissionFeatureBean : recordsPermissionFeature) {
                    if (featureBean.permission.group.equals(permissionFeatureBean.permission.group)
                            && featureBean.permission.name.equals(permissionFeatureBean.permission.name)) {
                        permissionFeatureBean.value = value;
                    }
                }
            }
            // A repaint is enough because the table shows the same bean objects whose flags were
            // just changed.
            tablePermissionsFeature.repaint();

            try {
                lPermissionFeature = getPermissionFeaturesEnabled(recordsPermissionFeature);

                for (PermissionFeature permissionFeature : lPermissionFeature) {
                    // Both description fields are cleared on every entry of the list sent to the
                    // listener, which was built by clone() in getPermissionFeaturesEnabled.
                    permissionFeature.groupDescription = null;
                    permissionFeature.description = null;
                }

                // If setListener was never called, this throws a NullPointerException that the
                // catch below logs, after lPermissionFeature has already been replaced.
                listener.updateFeaturePermissions(lPermissionFeature);
            } catch (Exception ex) {
                Logger.getLogger(PanelPermissionsFeature.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void initialisePanelTablePermissionGroups() {
        panelTablePermissionGroups.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Group"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);

        panelTablePermissionGroups.add(panelHeader, BorderLayout.NORTH);

        // The string passed to the constructor is the identifier of this table.
        tablePermissionGroups = new FlatTableVerticalFilter("table.permissiongroups");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Name");
        data.tooltip = Shared.getMessage("Name");
        data.visibility = true;
        data.widht = .15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // Reads the description property of each PermissionGroup row.
        data.field = "description";
        data.horizontalAlingment = SwingConstants.LEFT;
        tablePermissionGroups.tableData.addTableColumn(data);

        tablePermissionGroups.initialise();
        tablePermissionGroups.setMinimumSize(new Dimension(0, 0));
        tablePermissionGroups.setEditable(false);
        tablePermissionGroups.allowEditing(false);
        tablePermissionGroups.setNewable(false);
        // Multiple selection lets several groups together filter the lower table.
        tablePermissionGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tablePermissionGroups.addFlatTableListener(new MyFlatTablePermissionGroupsListener());
        panelTablePermissionGroups.add(tablePermissionGroups, BorderLayout.CENTER);
    }

    private void initialisePanelPermissionsFeature() {
        panelTablePermissionsFeature.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Feature Permissions"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        panelTablePermissionsFeature.add(panelHeader, BorderLayout.NORTH);

        tablePermissionsFeature = new FlatTableVerticalFilter("table.permissionsfeature");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Permission");
        data.tooltip = Shared.getMessage("Permission");
        data.visibility = true;
        data.widht = .3f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // A nested path, which reads the description of the bean's PermissionFeature.
        data.field = "permission.description";
        data.horizontalAlingment = SwingConstants.LEFT;
        tablePermissionsFeature.tableData.addTableColumn(data);

        data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Allowed");
        data.tooltip = Shared.getMessage("Allowed");
        data.visibility = true;
        data.widht = .1f;
        // The allowed column shows the bean's boolean flag; editing is turned off below, so the
        // flag changes only through the buttons or a double-click.
        data.renderType = TableDataColumn.RENDER_BOOLEAN;
        data.editorType = TableDataColumn.EDITOR_BOOLEAN;
        data.field = "value";
        data.horizontalAlingment = SwingConstants.CENTER;
        tablePermissionsFeature.tableData.addTableColumn(data);

        tablePermissionsFeature.initialise();
        tablePermissionsFeature.setMinimumSize(new Dimension(0, 0));
        tablePermissionsFeature.setEditable(false);
        tablePermissionsFeature.allowEditing(false);
        tablePermissionsFeature.setNewable(false);
        tablePermissionsFeature.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tablePermissionsFeature.addFlatTableListener(new MyFlatTablePermissionFeatureListener());
        panelTablePermissionsFeature.add(tablePermissionsFeature, BorderLayout.CENTER);
    }

    /**
     * Adds Grant and Deny to the window menu only when editable and at least one feature row is
     * selected; any exception here is ignored and leaves the menu as it was.
     */
    public void seleccion() {
        if (editable) {
            try {
                if (tablePermissionsFeature.getSelectedData().length > 0) {
                    window.addButtonMenu(new FlatButton[]{buttonGrant});
                    window.addButtonMenu(new FlatButton[]{buttonDeny});
                }
            } catch (Exception e) {
                // nothing
            }
        }
    }

    /**
     * Removes both buttons whatever the editable state; any exception is ignored.
     */
    public void deseleccion() {
        try {
            window.removeComponentMenu(new Component[]{buttonGrant});
            window.removeComponentMenu(new Component[]{buttonDeny});
        } catch (Exception e) {
            // nothing
        }
    }

    public void setListener(UpdatePermissionsListener listener) {
        this.listener = listener;
    }

    /*
     * Interface data
     */
    @Override
    public void reload() {
        try {
            // The controller is looked up by its class name, and the permissions are requested in
            // the configured language.
            ListPermission lPermission = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName()))
                    .getPermissions(Shared.configuration.general.language);
            reloadPermissionGroups(lPermission.getGroups());
            reloadPermissionFeatures(lPermission.permissionsFeature);
            // An empty group list makes the lower table show every feature, sorted.
            reloadPermissionFeaturesByGroup(new ArrayList<PermissionGroup>());

            // Must come after reloadPermissionFeatures, because it sets flags on the beans just
            // rebuilt there.
            reloadPermissionFeaturesUser();
        } catch (SerializationException ex) {
            Logger.getLogger(PanelPermissionsFeature.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(PanelPermissionsFeature.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void reloadPermissionGroups(List<PermissionGroup> groups) {
        try {
            // The group selection is cleared after new data is set.
            tablePermissionGroups.tableData.setData(groups.toArray());
            tablePermissionGroups.table.clearSelection();
            tablePermissionGroups.revalidate();
            tablePermissionGroups.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Each bean starts denied; reloadPermissionFeaturesUser later sets the user's features to
     * allowed.
     */
    private void reloadPermissionFeatures(List<PermissionFeature> lPermissionFeature) {
        recordsPermissionFeature.clear();
        for (PermissionFeature permissionFeature : lPermissionFeature) {
            recordsPermissionFeature.add(new PermissionFeatureBean(permissionFeature, false));
        }
    }

    private void reloadPermissionFeaturesByGroup(List<PermissionGroup> lgroup) {
        try {
            // The lower table's data is replaced with the new filtered list, and its row selection
            // is cleared.
            recordsPermissionFeatureByGroup = getPermissionFeaturesBean(lgroup);
            tablePermissionsFeature.table.clearSelection();
            tablePermissionsFeature.tableData.setData(recordsPermissionFeatureByGroup.toArray());
            tablePermissionsFeature.revalidate();
            tablePermissionsFeature.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
        }
    }

    /*
     * Auxiliars
     */
    @Override
    public void grants() {
        // none
    }

    @Override
    public void help() {
        // none
    }

    @Override
    public void timer() {
        // none
    }

    @Override
    public void print() {
        // none
    }

    @Override
    public void edit(boolean value) {
        // Turning editing on shows the buttons if rows are selected; turning it off removes them.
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
        // Besides hiding the buttons, this clears the row selection in the feature table.
        tablePermissionsFeature.table.clearSelection();
    }

    /*
     * Listeners
     */
    private class MyFlatTablePermissionGroupsListener extends FlatTableListener {

        public void doubleClick(Object[] objects) {
            // none
        }

        @SuppressWarnings("unchecked")
        public void selection(Object[] objects) {
            try {
                // The selected rows are taken to be PermissionGroup objects; an empty selection
                // shows every feature.
                List<PermissionGroup> lgroup = (List<PermissionGroup>) (List<?>) Arrays.asList(objects);
                reloadPermissionFeaturesByGroup(lgroup);
            } catch (Exception e) {
                Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", e);
            }
        }

        public void modified(Object object) {
            // none
        }

        public void add(int index) {
            // none
        }

        public void delete(Object[] objects, KeyEvent evt) {
            // none
        }

        public void button(Object source, Object[] objects) {
            // none
        }
    }

    private class MyFlatTablePermissionFeatureListener extends FlatTableListener {

        public void doubleClick(Object[] objects) {
            // The new value is the opposite of the clicked row's flag, but it is applied to every
            // selected row: with A denied and B allowed both selected, double-clicking A sets both
            // to allowed.
            if (editable && objects != null && objects.length > 0) {
                PermissionFeatureBean featureBean = (PermissionFeatureBean) objects[0];
                updateFeaturePermissions(!featureBean.value);
                deseleccion();
                seleccion();
            }
        }

        public void selection(Object[] objects) {
            try {
                // A null array throws here, and the catch hides the buttons.
                if (objects.length > 0) {
                    seleccion();
                } else {
                    deseleccion();
                }
            } catch (Exception e) {
                deseleccion();
            }
        }

        public void modified(Object object) {
            // none
        }

        public void add(int index) {
            // none
        }

        public void delete(Object[] objects, KeyEvent evt) {
            // none
        }

        public void button(Object source, Object[] objects) {
            // none
        }
    }

    /**
     * Pairs a feature with a mutable allowed flag, and orders features by group followed by name.
     */
    private class PermissionFeatureBean implements Comparable<PermissionFeatureBean> {

        public PermissionFeature permission;
        public boolean value;

        public PermissionFeatureBean(PermissionFeature permission, boolean value) {
            this.permission = permission;
            this.value = value;
        }

        @Override
        public int compareTo(PermissionFeatureBean o) {
            // Compares the joined text, so group "ab" with name "c" equals group "a" with name
            // "bc"; Collections.sort is stable and keeps such pairs in their current order.
            return (this.permission.group + this.permission.name).compareTo(o.permission.group + o.permission.name);
        }
    }

    /**
     * Returns every bean when no group is given; otherwise, for each group in selection order,
     * adds the beans whose group matches, then sorts the result. On an exception the error is
     * logged and whatever was collected so far is returned.
     */
    public List<PermissionFeatureBean> getPermissionFeaturesBean(List<PermissionGroup> lgroup) throws Exception {
        List<PermissionFeatureBean> result = new ArrayList<>();
        try {
            if (lgroup.size() == 0) {
                result.addAll(recordsPermissionFeature);
            } else {
                for (PermissionGroup permissionGroup : lgroup) {
                    for (PermissionFeatureBean permissionFeatureBeanTmp : recordsPermissionFeature) {
                        if (permissionFeatureBeanTmp.permission.group.equals(permissionGroup.group)) {
                            result.add(permissionFeatureBeanTmp);
                        }
                    }
                }
            }

            Collections.sort(result);
        } catch (Exception e) {
            Logger.getLogger(PanelPermissionsFeature.class.getName()).log(Level.INFO, "", e);
        }
        return result;
    }

    /**
     * Returns clones of the beans whose flag is true, in list order; an empty or all-denied list
     * gives an empty result.
     */
    public List<PermissionFeature> getPermissionFeaturesEnabled(List<PermissionFeatureBean> lPermissionFeatureBean) throws Exception {
        List<PermissionFeature> result = new ArrayList<>();

        for (PermissionFeatureBean permissionFeatureBean : lPermissionFeatureBean) {
            if (permissionFeatureBean.value) {
                result.add(permissionFeatureBean.permission.clone());
            }
        }

        return result;
    }

    /**
     * Stores the user's features and then runs a full reload, which fetches permissions from the
     * controller again and resets the group selection.
     */
    public void setPermissionFeaturesUser(List<PermissionFeature> lPermissionFeature) {
        this.lPermissionFeature = lPermissionFeature;
        reload();
    }

    /**
     * Sets every flag to false, then sets true on each bean whose group and name match an entry of
     * lPermissionFeature; user entries with no matching bean are ignored.
     */
    public void reloadPermissionFeaturesUser() {
        for (PermissionFeatureBean permissionFeatureBean : recordsPermissionFeature) {
            permissionFeatureBean.value = false;
        }

        for (PermissionFeature permissionFeatureUser : lPermissionFeature) {
            for (PermissionFeatureBean permissionFeatureBean : recordsPermissionFeature) {
                if (permissionFeatureUser.group.equals(permissionFeatureBean.permission.group)
                        && permissionFeatureUser.name.equals(permissionFeatureBean.permission.name)) {
                    permissionFeatureBean.value = true;
                }
            }
        }

        // Only a repaint is needed, since the lower table shows the same bean objects.
        tablePermissionsFeature.repaint();
    }

}
