/*
 * Hosts the device-management screen as a tabbed pane with one tab each for cameras, vehicles,
 * geographic areas and POIs, and builds the real panel for a tab only when that tab is selected.
 * The change listener empties every tab, fills the selected one with a fresh panel, then reapplies
 * the stored edit mode and the permission check. reload, help, timer, print, edit, selection and
 * deselection are forwarded to whichever panel sits first in the selected tab, so they depend on
 * the listener having filled it.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.management.camera.PanelCameras;
import art.client.GUI.components.devices.management.geographicarea.PanelGeographicArea;
import art.client.GUI.components.devices.management.poi.PanelPois;
import art.client.GUI.components.devices.management.vehicles.PanelVehiculos;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;

import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDevicesManagement extends ArticPanel {
  private FlatTabbedPane flatTabbedPane = null;
  /**
   * Last mode passed to edit; it is kept so that a panel created after a tab switch starts in the
   * same mode.
   */
  private boolean editable = false;

  public PanelDevicesManagement(ArticWindow window) {
    super(window);
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    // Each tab starts with an empty placeholder panel, and MyChangeListener adds the real content
    // later.
    flatTabbedPane.addTab(Shared.getMessage("Cameras"), new FlatPanel());
    flatTabbedPane.addTab(Shared.getMessage("Vehicles"), new FlatPanel());
    flatTabbedPane.addTab(Shared.getMessage("GeographicArea"), new FlatPanel());
    flatTabbedPane.addTab(Shared.getMessage("POIs"), new FlatPanel());
    flatTabbedPane.addChangeListener(new MyChangeListener());
    FlatPanel panel = new FlatPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(new EmptyBorder(10, 5, 5, 5));
    panel.add(flatTabbedPane, BorderLayout.CENTER);
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
    // Opens on the second tab (Vehicles); a tab's content comes from the listener when the
    // selection changes.
    flatTabbedPane.setSelectedIndex(1);
  }

  /**
   * Like the other forwarding methods below, this casts the selected tab's first child to
   * ArticPanel, and if the selected tab is still empty, getComponent(0) throws.
   */
  @Override
  public void reload() {
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).reload();
  }

  @Override
  public void grants() {
    // The loop starts at index 1, so it never touches the first tab (Cameras); every other tab
    // gets the same devices-manager permission check.
    for (int i = 1; i < flatTabbedPane.getTabCount(); i++) {
      try {
        FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(i);
        String name = flatTab.label.getText();
        boolean hasPermission = Shared.model.currentSession.getPermissionFeature("General", DeviceManagerWindow.PERMISSION);
        FlatPanel panel = (FlatPanel) flatTabbedPane.getComponentAt(i);
        // A tab shows only while the session may use the devices manager; any exception for a tab
        // is swallowed and the loop continues.
        panel.setVisible(hasPermission);
      } catch (Exception exception) {
      }
    }
  }

  @Override
  public void help() {
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).help();
  }

  @Override
  public void timer() {
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).timer();
  }

  @Override
  public void print() {
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).print();
  }

  @Override
  public void edit(boolean value) {
    // Stored before forwarding so the listener can reapply it to the next panel it creates.
    editable = value;
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).edit(value);
  }

  @Override
  public void selection() {
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).selection();
  }

  @Override
  public void deselection() {
    ((ArticPanel) ((FlatPanel) flatTabbedPane.getSelectedComponent()).getComponent(0)).deselection();
  }

  /**
   * Rebuilds tab contents on each selection change, so only the selected tab holds a panel and
   * switching tabs discards the previous panel along with its state.
   */
  private class MyChangeListener implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent ce) {
      // Se borran todos los componentes de las pestanas
      for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
        // A tab that is still empty throws on getComponent(0); the exception is ignored so the
        // loop still clears that tab.
        try {
          ((ArticPanel) ((FlatPanel) flatTabbedPane.getComponentAt(i)).getComponent(0)).deselection();
        } catch (Exception exception) {
        }
        ((FlatPanel) flatTabbedPane.getComponentAt(i)).removeAll();
      }
      // Se crea el componente a mostrar
      FlatPanel panel = (FlatPanel) flatTabbedPane.getSelectedComponent();
      FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(flatTabbedPane.getSelectedIndex());
      // The panel is chosen by comparing the tab label, ignoring case, with the same localized
      // messages used when the tabs were added; a label that matches none leaves the tab empty.
      if (flatTab.label.getText().equalsIgnoreCase(Shared.getMessage("Cameras"))) {
        panel.setLayout(new BorderLayout());
        // Unlike the other three panels, the camera panel is built without the window.
        panel.add(new PanelCameras());
      } else if (flatTab.label.getText().equalsIgnoreCase(Shared.getMessage("Vehicles"))) {
        panel.setLayout(new BorderLayout());
        panel.add(new PanelVehiculos(window));
      } else if (flatTab.label.getText().equalsIgnoreCase(Shared.getMessage("GeographicArea"))) {
        panel.setLayout(new BorderLayout());
        panel.add(new PanelGeographicArea(window));
      } else if (flatTab.label.getText().equalsIgnoreCase(Shared.getMessage("POIs"))) {
        panel.setLayout(new BorderLayout());
        panel.add(new PanelPois(window));
      }
      // Applies the stored edit mode to the new panel, then reruns the permission check on the
      // tabs.
      edit(editable);
      grants();
    }
  }
}
