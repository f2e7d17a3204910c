/*
 * Shows a camera's command editor and the results of sent commands as two tabs, "Actions" and
 * "Results", which share one results table. Tab switches are tracked so the tab being left gets
 * deselection() and the one being shown gets selection(). Each lifecycle method (reload, grants,
 * help, timer, print, edit, selection, deselection) is passed on to both child panels, the
 * commands panel first.
 */
package art.client.GUI.components.devices.window.camera.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCameraActions extends ArticPanel {

  /**
   * The tab currently shown, kept so that the next tab change can call deselection() on it before
   * switching.
   */
  public FlatPanel panelSelected = null;

  private PanelCameraCommands panelCameraCommands = null;
  private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
  private Camera camera = null;

  /**
   * The camera is stored before initialise runs, and the same camera is also handed to the
   * commands panel.
   */
  public PanelCameraActions(Camera camera,CameraCommands commands) {
    super();
    this.camera = camera;
    initialise(camera,commands);
  }

  public void initialise(Camera camera, CameraCommands commands) {
    FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter ("actions.results");
    FlatTabbedPane flatTabbedPane = new FlatTabbedPane ();
    // tableResults is passed to both child panels, so the commands panel and the results tab work
    // on the same table.
    panelDeviceCommandsResult = new PanelDeviceCommandsResult (tableResults);
    try {
      // When the given commands serialize equal to a fresh CameraCommands, so nothing was filled
      // in, the camera's empty commands are used instead. Any exception here is swallowed and
      // leaves panelCameraCommands null, which is why every forwarding method below checks it.
      panelCameraCommands = new PanelCameraCommands(camera,
        Serialization.equals(commands,new CameraCommands()) ? camera.getDeviceCommandsEmpty() : commands,tableResults,flatTabbedPane);
    } catch (Exception e) {}
    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addChangeListener(new ChangeListener ()
    {
      // The old tab is deselected before the field is overwritten, so exactly one panel is told it
      // has lost focus for each switch.
      public void stateChanged(ChangeEvent e) {
        if (panelSelected != null) {
          panelSelected.deselection();
        }
        panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
        if (panelSelected != null) {
          panelSelected.selection();
        }
      }
    });
    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addTab(Shared.getMessage("Actions"),panelCameraCommands);
    flatTabbedPane.addTab(Shared.getMessage("Results"),panelDeviceCommandsResult);
    setLayout(new BorderLayout());
    add(flatTabbedPane);
    // Records whichever tab is selected once both tabs exist, so the first user switch deselects
    // it correctly.
    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
  }

  /**
   * Like the methods after it, this calls the commands panel and then the results panel, skipping
   * whichever is null.
   */
  public void reload() {
    if (panelCameraCommands != null) {
      panelCameraCommands.reload();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.reload();
    }
  }

  public void grants() {
    if (panelCameraCommands != null) {
      panelCameraCommands.grants();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.grants();
    }
  }

  public void help() {
    if (panelCameraCommands != null) {
      panelCameraCommands.help();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.help();
    }
  }

  public void timer() {
    if (panelCameraCommands != null) {
      panelCameraCommands.timer();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.timer();
    }
  }

  public void print() {
    if (panelCameraCommands != null) {
      panelCameraCommands.print();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.print();
    }
  }

  public void edit(boolean enabled) {
    if (panelCameraCommands != null) {
      panelCameraCommands.edit(enabled);
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.edit(enabled);
    }
  }

  public void selection() {
    if (panelCameraCommands != null) {
      panelCameraCommands.selection();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.selection();
    }
  }

  public void deselection() {
    if (panelCameraCommands != null) {
      panelCameraCommands.deselection();
    }
    if (panelDeviceCommandsResult != null) {
      panelDeviceCommandsResult.deselection();
    }
  }

}
