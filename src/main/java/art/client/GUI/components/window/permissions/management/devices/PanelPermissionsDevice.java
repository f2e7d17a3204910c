/*
 * Shows device permissions in a split view, with a tree of all devices on the left and a tabbed
 * pane on the right holding a feature-permission table and a read/write-permission table. reload
 * fetches the permission catalogue and the device list, fills the tree and hands the feature
 * catalogue to the feature table. Checking devices in the tree makes both tables rebuild their
 * rows for those devices, and setPermissionsDeviceUser loads one user's grants into them. Help,
 * timer, print, selection and deselection go to whichever tab is selected. A tab switch deselects
 * both tables, reloads the new tab and reselects it when editing is on.
 */
package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeSelection;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.permissions.ListPermission;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPermissionsDevice extends ArticPanel {

  private FlatSplitPane split = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  private PanelTreeSelection panelTree = null;
  /**
   * Both tables in tab order. grants() and the tab-change listener iterate this list, so a table
   * left out of it would get neither grants nor deselection on a tab switch.
   */
  private List<ArticPanel> lPanel = new ArrayList<>();
  private FlatTabbedPane flatTabbedPane = null;
  private PanelTablePermissionsDeviceFeature panelTablePermissionsDeviceFeature = null;
  private PanelTablePermissionsDeviceRW panelTablePermissionsDeviceRW = null;
  /**
   * Last value given to setEditable. The tab-change listener reads it to decide whether the newly
   * shown tab also gets selection().
   */
  private boolean editable;

  public PanelPermissionsDevice(ArticWindow window) {
    super(window);
    // initialise() must run first, because it creates flatTabbedPane and the tabs are added to it
    // next.
    initialise();
    panelTablePermissionsDeviceFeature = new PanelTablePermissionsDeviceFeature(window);
    flatTabbedPane.addTab(Shared.getMessage("Devices Features"), panelTablePermissionsDeviceFeature);
    panelTablePermissionsDeviceRW = new PanelTablePermissionsDeviceRW(window);
    flatTabbedPane.addTab(Shared.getMessage("Devices Read-Write"), panelTablePermissionsDeviceRW);
    lPanel.add(panelTablePermissionsDeviceFeature);
    lPanel.add(panelTablePermissionsDeviceRW);
  }

  private void initialise() {
    panelTree = new PanelTreeSelection();
    // Tree events go to MyFlatTreeListener, and its checked() callback is what fills both tables.
    panelTree.treeFilter.setListener(new MyFlatTreeListener());
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addChangeListener(new MyChangeListener());
    split.setPreferredSize(new Dimension(350, 0));
    split.setOneTouchExpandable();
    // As a proportion, 0.4 places the divider at 40% of the width, so the tree gets the smaller
    // share.
    split.setDividerLocation(0.4);
    split.setLeftComponent(panelTree);
    split.setRightComponent(flatTabbedPane);
    panelTree.setPreferredSize(new Dimension(0, 0));
    flatTabbedPane.setPreferredSize(new Dimension(0, 0));

    setLayout(new java.awt.BorderLayout());
    add(split, BorderLayout.CENTER);
  }

  /**
   * Forwards the listener to both tables, which send their changed grant lists to it when Grant or
   * Deny is pressed.
   */
  public void setListener(UpdatePermissionsListener listener) {
    panelTablePermissionsDeviceFeature.setListener(listener);
    panelTablePermissionsDeviceRW.setListener(listener);
  }

  @Override
  public void reload() {
    try {
      // The catalogue is requested in the configured general language.
      ListPermission lPermission = ((ControllerTransactions) Shared.model.getController(
              ControllerTransactions.class.getName())).getPermissions(Shared.configuration.general.language);
      // The double cast presents the device list as a List<Object> for the tree without copying
      // it. It is unchecked, so nothing verifies the element type here.
      List<Object> lObject = (List<Object>) (List<?>) Shared.model.modelDevices.getDevicesList();
      panelTree.reload(lObject);
      // Only the feature table receives the catalogue. It must be set before the next checked()
      // call, because reloadPermissionsDevice builds rows from it.
      panelTablePermissionsDeviceFeature.setListPermissionDeviceFeature(lPermission.permissionsDeviceFeature);
      panelTablePermissionsDeviceFeature.reload();
      panelTablePermissionsDeviceRW.reload();
    } catch (SerializationException ex) {
      // Both catches log at SEVERE and return, so a failure leaves the tree and tables as they
      // were when it stopped.
      Logger.getLogger(PanelPermissionsDevice.class.getName()).log(Level.SEVERE, null, ex);
    } catch (Exception ex) {
      Logger.getLogger(PanelPermissionsDevice.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Gives the feature table the user's feature grants and the read/write table the read and write
   * lists. The feature table marks the matching rows of the devices currently shown.
   */
  public void setPermissionsDeviceUser(UserPermission permissions) {
    panelTablePermissionsDeviceFeature.setPermissionsDeviceUser(permissions.lPermissionDeviceFeature);
    panelTablePermissionsDeviceRW.setPermissionsDeviceUser(permissions.lPermissionDeviceRead, permissions.lPermissionDeviceWrite);
  }

  @Override
  public void grants() {
    for (ArticPanel panel : lPanel) {
      panel.grants();
    }
  }

  /**
   * Delegates to the selected tab. The cast relies on every tab being an ArticPanel, which holds
   * for the two tabs added in the constructor.
   */
  @Override
  public void help() {
    ((ArticPanel) flatTabbedPane.getSelectedComponent()).help();
  }

  @Override
  public void timer() {
    ((ArticPanel) flatTabbedPane.getSelectedComponent()).timer();
  }

  @Override
  public void print() {
    ((ArticPanel) flatTabbedPane.getSelectedComponent()).print();
  }

  /**
   * Updates the flag on both tables, then asks the visible tab to show its menu buttons for any
   * rows already selected.
   */
  @Override
  public void edit(boolean value) {
    setEditable(value);
    ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
  }

  public void setEditable(boolean value) {
    editable = value;
    panelTablePermissionsDeviceFeature.setEditable(value);
    panelTablePermissionsDeviceRW.setEditable(value);
  }

  @Override
  public void selection() {
    ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
  }

  /**
   * Besides deselecting the visible tab, this also clears the device tree's selection.
   */
  @Override
  public void deselection() {
    ((ArticPanel) flatTabbedPane.getSelectedComponent()).deselection();
    panelTree.treeFilter.tree.clearSelection();
  }

  private class MyChangeListener implements ChangeListener {

    @Override
    public void stateChanged(ChangeEvent e) {
      // Deselects both tables, not only the one being left, so neither keeps its selection after
      // the switch.
      for (ArticPanel panel : lPanel) {
        panel.deselection();
      }
      // getSelectedComponent is null when no tab is selected, and then nothing is reloaded.
      if (flatTabbedPane.getSelectedComponent() != null) {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
        if (editable) {
          ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
        }
      }
    }

  }

  /**
   * Only checked() reacts. The other tree callbacks do nothing.
   */
  private class MyFlatTreeListener extends FlatTreeListener {

    public void keyPressed(KeyEvent event) {
    }

    @Override
    public void selected(List<Object> listObjects) {
    }

    @Override
    public void doubleClick(Object object) {
    }

    public void tooltip(Object os, Component cmpnt, MouseEvent me) {
    }

    public void popup(List<Object> lselectedObject, Component cmpnt, MouseEvent me) {
    }

    public void dragDrop(Object object) {
    }

    public void dragging(Object object) {
    }

    public void checked() {
      // Both tables rebuild from the same list of checked devices. With an empty list the feature
      // table shows no rows.
      List<Device> ldeviceSelected = panelTree.treeFilter.getCheckedChildrens();
      panelTablePermissionsDeviceFeature.reloadPermissionsDevice(ldeviceSelected);
      panelTablePermissionsDeviceRW.reloadPermissionsDevice(ldeviceSelected);
    }
  }
}
