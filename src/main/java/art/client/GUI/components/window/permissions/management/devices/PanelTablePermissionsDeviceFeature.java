/*
 * Lists feature permissions for the devices checked in the tree and lets an editor grant or deny
 * them for one user. reloadPermissionsDevice builds the rows from a catalogue set through
 * setListPermissionDeviceFeature, pairing each catalogue entry with every checked device whose
 * class name equals the entry's device field. A row is then marked true when the user's grant list
 * holds the same device identifier and permission name. Grant and Deny buttons appear in the
 * window menu only while editing is on and rows are selected. Pressing one updates the matching
 * rows, rebuilds the user's grant list and hands it to the listener.
 */
package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelTablePermissionsDeviceFeature extends ArticPanel {

  /**
   * Both buttons are added to the window's menu, not to this panel.
   */
  private FlatButton buttonGrantDeviceFeature = null;
  private FlatButton buttonDeny = null;
  private FlatTableVerticalFilter tablePermissionsDeviceFeature;
  /**
   * Table rows, rebuilt on every reloadPermissionsDevice. The table displays these beans, so
   * setting their value and repainting changes the Allowed column.
   */
  private List<PermissionDeviceFeatureBean> recordsPermissionDeviceFeature = new ArrayList<>();
  /**
   * Catalogue of feature permissions. Each entry's device field holds a device class name.
   */
  private List<PermissionDeviceFeature> lPermissionDeviceFeature = new ArrayList<>();
  /**
   * The user's granted permissions, where device holds a device identifier. The list can include
   * devices not currently shown.
   */
  private List<PermissionDeviceFeature> lPermissionDeviceFeatureUser = new ArrayList<>();
  private UpdatePermissionsListener listener = null;
  private boolean editable;

  public PanelTablePermissionsDeviceFeature(ArticWindow window) {
    super(window);
    initialiseButtons();
    initialise();
  }

  private void initialiseButtons() {
    buttonGrantDeviceFeature = new FlatButton(Shared.getMessage("&Grant"));
    buttonGrantDeviceFeature.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
    buttonGrantDeviceFeature.setPreferredSize(new Dimension(buttonGrantDeviceFeature.getStringWidth(), 0));
    buttonGrantDeviceFeature.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        final boolean GRANT = true;
        updateFeaturePermissions(GRANT);
        // Removing and then re-adding the buttons refreshes the menu against the current selection
        // and editing state.
        deseleccion();
        seleccion();
      }
    });
    buttonDeny = new FlatButton(Shared.getMessage("&Deny"));
    buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
    buttonDeny.setPreferredSize(new Dimension(buttonDeny.getStringWidth(), 0));
    buttonDeny.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        final boolean DENY = false;
        updateFeaturePermissions(DENY);
        deseleccion();
        seleccion();
      }
    });
  }

  /**
   * Applies the value to every row whose device class, identifier and feature name match a
   * selected row. The selected rows are usually these same objects, so in practice each matches
   * itself. The granted list is then rebuilt from all rows, keeping grants for devices not shown,
   * and sent to the listener. If no
   * listener has been set, the call throws; the exception is caught and logged at INFO, and the
   * local change stays in place.
   */
  private void updateFeaturePermissions(boolean value) {
    Object[] selectedRows = tablePermissionsDeviceFeature.getSelectedData();
    // With nothing selected, neither the rows nor the listener are touched.
    if (selectedRows.length > 0) {
      for (Object selectedRow : selectedRows) {
        PermissionDeviceFeatureBean featureBean = (PermissionDeviceFeatureBean) selectedRow;
        for (PermissionDeviceFeatureBean permissionFeatureBean : recordsPermissionDeviceFeature) {
          if (featureBean.device.getClassName().equals(permissionFeatureBean.device.getClassName()) && featureBean.device.getIdentifier().equals(permissionFeatureBean.device.getIdentifier()) && featureBean.permission.name.equals(permissionFeatureBean.permission.name)) {
            permissionFeatureBean.value = value;
          }
        }
      }
      tablePermissionsDeviceFeature.repaint();
      try {
        List<PermissionDeviceFeature> kept = new ArrayList<>();
        // Example: the user holds grants for devices A and B, only A is checked, and A's row is
        // now denied. The loop keeps B's grant, the step below adds nothing for A, and the
        // listener receives only B's grant.
        for (PermissionDeviceFeature grant : lPermissionDeviceFeatureUser) {
          boolean shown = false;
          for (PermissionDeviceFeatureBean bean : recordsPermissionDeviceFeature) {
            // The key joins device identifier and permission name into one string; for example,
            // identifier TL-7 and name reset give TL-7reset.
            if ((bean.permission.device + bean.permission.name).equals(grant.device + grant.name)) {
              shown = true;
            }
          }
          if (!shown) {
            kept.add(grant);
          }
        }
        kept.addAll(getPermissionDeviceFeaturesEnabled(recordsPermissionDeviceFeature));
        // The field is replaced, not changed in place, so a list given earlier to
        // setPermissionsDeviceUser is left as it was.
        lPermissionDeviceFeatureUser = kept;
        listener.updateDevicePermissions(lPermissionDeviceFeatureUser);
      } catch (Exception ex) {
        Logger.getLogger(PanelTablePermissionsDeviceRW.class.getName()).log(Level.INFO, "", ex);
      }
    }
  }

  private void initialise() {
    setLayout(new java.awt.BorderLayout());
    FlatLabel header = new FlatLabel(Shared.getMessage("Devices Features"));
    header.getLook().horizontalAlignment = SwingConstants.CENTER;
    header.revalidate();
    FlatPanel panelHeader = new FlatPanel();
    panelHeader.setLayout(new BorderLayout());
    panelHeader.setPreferredSize(new Dimension(28, 28));
    panelHeader.setMatteBorder(0, 0, 1, 0);
    panelHeader.add(header, BorderLayout.CENTER);
    add(panelHeader, BorderLayout.NORTH);

    tablePermissionsDeviceFeature = new FlatTableVerticalFilter("table.permissionsdevicefeature");
    TableDataColumn columnType = new TableDataColumn();
    columnType.editable = false;
    columnType.maxWidth = 9999;
    columnType.minWidth = 0;
    columnType.name = Shared.getMessage("Type");
    columnType.tooltip = Shared.getMessage("Type");
    columnType.visibility = true;
    columnType.widht = 0.1f;
    columnType.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
    columnType.editorType = TableDataColumn.EDITOR_TEXT;
    // Each column's field names a member of PermissionDeviceFeatureBean: the three getters, the
    // nested permission.description and the boolean value.
    columnType.field = "getTypeSimple";
    columnType.horizontalAlingment = SwingConstants.CENTER;
    tablePermissionsDeviceFeature.tableData.addTableColumn(columnType);

    TableDataColumn columnGroup = new TableDataColumn();
    columnGroup.editable = false;
    columnGroup.maxWidth = 9999;
    columnGroup.minWidth = 0;
    columnGroup.name = Shared.getMessage("Group");
    columnGroup.tooltip = Shared.getMessage("Group");
    columnGroup.visibility = true;
    columnGroup.widht = 0.1f;
    columnGroup.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
    columnGroup.editorType = TableDataColumn.EDITOR_TEXT;
    columnGroup.field = "getGroup";
    columnGroup.horizontalAlingment = SwingConstants.CENTER;
    tablePermissionsDeviceFeature.tableData.addTableColumn(columnGroup);

    TableDataColumn columnDevice = new TableDataColumn();
    columnDevice.editable = false;
    columnDevice.maxWidth = 9999;
    columnDevice.minWidth = 0;
    columnDevice.name = Shared.getMessage("Device");
    columnDevice.tooltip = Shared.getMessage("Device");
    columnDevice.visibility = true;
    columnDevice.widht = 0.1f;
    columnDevice.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
    columnDevice.editorType = TableDataColumn.EDITOR_TEXT;
    columnDevice.field = "getName";
    columnDevice.horizontalAlingment = SwingConstants.CENTER;
    tablePermissionsDeviceFeature.tableData.addTableColumn(columnDevice);

    TableDataColumn columnPermission = new TableDataColumn();
    columnPermission.editable = false;
    columnPermission.maxWidth = 9999;
    columnPermission.minWidth = 0;
    columnPermission.name = Shared.getMessage("Permission");
    columnPermission.tooltip = Shared.getMessage("Permission");
    columnPermission.visibility = true;
    columnPermission.widht = 0.2f;
    columnPermission.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
    columnPermission.editorType = TableDataColumn.EDITOR_TEXT;
    columnPermission.field = "permission.description";
    columnPermission.horizontalAlingment = SwingConstants.LEFT;
    tablePermissionsDeviceFeature.tableData.addTableColumn(columnPermission);

    TableDataColumn columnAllowed = new TableDataColumn();
    columnAllowed.editable = false;
    columnAllowed.maxWidth = 9999;
    columnAllowed.minWidth = 0;
    columnAllowed.name = Shared.getMessage("Allowed");
    columnAllowed.tooltip = Shared.getMessage("Allowed");
    columnAllowed.visibility = true;
    columnAllowed.widht = 0.1f;
    columnAllowed.renderType = TableDataColumn.RENDER_BOOLEAN;
    columnAllowed.editorType = TableDataColumn.EDITOR_BOOLEAN;
    // Allowed shows the row's value flag. Only Grant and Deny change it, because the table is made
    // non-editable below.
    columnAllowed.field = "value";
    columnAllowed.horizontalAlingment = SwingConstants.CENTER;
    tablePermissionsDeviceFeature.tableData.addTableColumn(columnAllowed);

    tablePermissionsDeviceFeature.initialise();
    tablePermissionsDeviceFeature.setMinimumSize(new Dimension(0, 0));
    tablePermissionsDeviceFeature.setEditable(false);
    tablePermissionsDeviceFeature.allowEditing(false);
    tablePermissionsDeviceFeature.setNewable(false);
    // Multiple intervals let one press of Grant or Deny cover many rows at once.
    tablePermissionsDeviceFeature.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tablePermissionsDeviceFeature.addFlatTableListener(new MyFlatTablePermissionListener());
    add(tablePermissionsDeviceFeature, java.awt.BorderLayout.CENTER);
  }

  /**
   * Adds both buttons only when editing is on and at least one row is selected. Any exception is
   * swallowed and leaves the menu as it was.
   */
  public void seleccion() {
    if (editable) {
      try {
        if (tablePermissionsDeviceFeature.getSelectedData().length > 0) {
          window.addButtonMenu(new FlatButton[]{buttonGrantDeviceFeature});
          window.addButtonMenu(new FlatButton[]{buttonDeny});
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Removes both buttons whatever the editing state. Exceptions are swallowed.
   */
  public void deseleccion() {
    try {
      window.removeComponentMenu(new Component[]{buttonGrantDeviceFeature});
      window.removeComponentMenu(new Component[]{buttonDeny});
    } catch (Exception e) {
    }
  }

  public void setListener(UpdatePermissionsListener listener) {
    this.listener = listener;
  }

  /**
   * Stores the given list itself, not a copy.
   */
  public void setListPermissionDeviceFeature(List<PermissionDeviceFeature> lPermissionDeviceFeature) {
    this.lPermissionDeviceFeature = lPermissionDeviceFeature;
  }

  /**
   * Does nothing. Rows change only through reloadPermissionsDevice and setPermissionsDeviceUser.
   */
  @Override
  public void reload() {
  }

  /**
   * Rows are built device by device in the given order, and within one device in catalogue order.
   * Each new row starts denied until the stored grants are applied again.
   */
  public void reloadPermissionsDevice(List<Device> ldevice) {
    recordsPermissionDeviceFeature.clear();
    for (Device device : ldevice) {
      for (PermissionDeviceFeature permission : lPermissionDeviceFeature) {
        // An entry applies when its device field equals the device's class name. For example, two
        // checked devices of one class with three entries for that class give six rows.
        if (device.getClassName().equals(permission.device)) {
          recordsPermissionDeviceFeature.add(new PermissionDeviceFeatureBean(permission, device, false));
        }
      }
    }
    // Passing the field to itself works, because the method copies from the parameter, which still
    // refers to the old list.
    setPermissionsDeviceUser(lPermissionDeviceFeatureUser);
    // Selection is cleared before the new data is set, so no old row stays selected.
    tablePermissionsDeviceFeature.table.clearSelection();
    tablePermissionsDeviceFeature.tableData.setData(recordsPermissionDeviceFeature.toArray());
    tablePermissionsDeviceFeature.revalidate();
    tablePermissionsDeviceFeature.repaint();
  }

  /**
   * Replaces the stored grants with a copy of the given list and recomputes every row's value from
   * it. A null list throws from addAll.
   */
  public void setPermissionsDeviceUser(List<PermissionDeviceFeature> lPermissionDeviceFeatureUser) {
    this.lPermissionDeviceFeatureUser = new ArrayList<>();
    this.lPermissionDeviceFeatureUser.addAll(lPermissionDeviceFeatureUser);
    for (PermissionDeviceFeatureBean permissionDeviceBean : recordsPermissionDeviceFeature) {
      // Resetting every row first makes a row granted earlier, but absent from the new list, show
      // as denied.
      permissionDeviceBean.value = false;
    }
    for (PermissionDeviceFeatureBean permission : recordsPermissionDeviceFeature) {
      Iterator<PermissionDeviceFeature> iteratorR = lPermissionDeviceFeatureUser.iterator();
      while (iteratorR.hasNext()) {
        PermissionDeviceFeature next = iteratorR.next();
        // Matching uses the joined device-and-name string. Rows whose key is missing from the list
        // stay false.
        if ((permission.permission.device + permission.permission.name).equals(next.device + next.name)) {
          permission.value = true;
        }
      }
    }
    tablePermissionsDeviceFeature.repaint();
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

  /**
   * Sets the flag and then shows or hides the buttons to match it.
   */
  @Override
  public void edit(boolean value) {
    setEditable(value);
    if (editable) {
      seleccion();
    } else {
      deseleccion();
    }
  }

  /**
   * Only stores the flag. Unlike edit(), it leaves the buttons as they are until the next
   * selection event.
   */
  public void setEditable(boolean value) {
    editable = value;
  }

  @Override
  public void selection() {
    seleccion();
  }

  /**
   * Hides the buttons and clears the table selection, so a later selection() adds no buttons until
   * rows are selected again.
   */
  @Override
  public void deselection() {
    deseleccion();
    tablePermissionsDeviceFeature.table.clearSelection();
  }

  private class MyFlatTablePermissionListener extends FlatTableListener {

    public void doubleClick(Object[] objects) {
    }

    /**
     * Receives the selected rows. An empty array, or any exception, hides the buttons.
     */
    public void selection(Object[] objects) {
      try {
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
    }

    public void add(int i) {
    }

    public void delete(Object[] objects, KeyEvent ke) {
    }

    public void button(Object o, Object[] oa) {
    }
  }

  /**
   * One table row: a device, a per-device copy of a catalogue permission, and whether the user
   * holds that permission.
   */
  private class PermissionDeviceFeatureBean implements Comparable<PermissionDeviceFeatureBean> {

    public Device device;
    public PermissionDeviceFeature permission;
    public boolean value;

    public PermissionDeviceFeatureBean(PermissionDeviceFeature permission, Device device, boolean value) {
      this.device = device;
      // A new permission object is built, so setting device to the identifier leaves the catalogue
      // entry's class name intact. This object is what the grant lists and the listener receive.
      this.permission = new PermissionDeviceFeature();
      this.permission.description = permission.description;
      this.permission.device = device.getIdentifier();
      this.permission.name = permission.name;
      this.value = value;
    }

    /**
     * Simple name of the device object's runtime class, shown in the Type column.
     */
    public String getTypeSimple() {
      return device.getClass().getSimpleName();
    }

    public String getGroup() {
      return device.getDeviceInformation().group;
    }

    public String getName() {
      return device.toString();
    }

    @Override
    public int compareTo(PermissionDeviceFeatureBean o) {
      // Orders rows by the joined identifier-and-name string; for example, TL-7reset sorts before
      // TL-8reset.
      return (this.permission.device + this.permission.name).compareTo(o.permission.device + o.permission.name);
    }
  }

  /**
   * An empty list returns all rows. Otherwise each entry is compared with the row's
   * permission.device, which holds the device identifier, and a row matched by two entries appears
   * twice. The result is sorted with compareTo. Any exception, including one from a null list, is
   * swallowed and returns whatever was gathered so far.
   */
  public List<PermissionDeviceFeatureBean> getPermissionDeviceFeatureBean(List<String> lgroup) throws Exception {
    List<PermissionDeviceFeatureBean> result = new ArrayList<>();
    try {
      if (lgroup.size() == 0) {
        result.addAll(recordsPermissionDeviceFeature);
      } else {
        for (String group : lgroup) {
          for (PermissionDeviceFeatureBean permissionBeanTmp : recordsPermissionDeviceFeature) {
            if (permissionBeanTmp.permission.device.equals(group)) {
              result.add(permissionBeanTmp);
            }
          }
        }
      }
      Collections.sort(result);
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Returns the permission objects of rows whose value is true, in row order. These are the rows'
   * own objects, not copies, and their device field holds the identifier.
   */
  public List<PermissionDeviceFeature> getPermissionDeviceFeaturesEnabled(List<PermissionDeviceFeatureBean> lPermissionDeviceFeatureBean) throws Exception {
    List<PermissionDeviceFeature> result = new ArrayList<>();
    for (PermissionDeviceFeatureBean permissionBean : lPermissionDeviceFeatureBean) {
      if (permissionBean.value) {
        result.add(permissionBean.permission);
      }
    }
    return result;
  }
}
