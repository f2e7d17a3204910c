/*
 * Shows one camera's data for editing: two information tabs in the top of a split pane and a map
 * below it. reload(Camera) points the map at a clone of the camera and fills both tabs, while
 * clear builds a blank camera at the configured default map position for a new entry. Clicking the
 * map copies its coordinates into the first information tab, and timer refreshes the tabs only
 * while the panel is not in edit mode. getCamera returns the information object that the tabs were
 * last filled with.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.devices.management.PanelDeviceData;
import art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral1;
import art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral2;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.osm.geom.PointGEO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PanelCameraData extends PanelDeviceData {
  private Camera camera = null;
  private CameraInformation cameraInformation = null;
  /**
   * Both tabs start from empty CameraInformation objects, and reload fills them later.
   */
  private PanelCameraInformationGeneral1 panelCameraInformacion1 = null;
  private PanelCameraInformationGeneral2 panelCameraInformacion2 = null;

  public PanelCameraData() {
    initialise();
  }

  @Override
  protected void initialise() {
    super.initialise();
    flatTabbedPane1 = new FlatTabbedPane();
    flatTabbedPane1.allowTitleChange(false);
    panelCameraInformacion1 = new PanelCameraInformationGeneral1(new CameraInformation());
    panelCameraInformacion2 = new PanelCameraInformationGeneral2(new CameraInformation());
    panelCameraInformacion1.setLockRefreshIfEdit(false);
    panelCameraInformacion2.setLockRefreshIfEdit(false);
    flatTabbedPane1.addTab(Shared.getMessage("Information") + " 1", panelCameraInformacion1);
    flatTabbedPane1.addTab(Shared.getMessage("Information") + " 2", panelCameraInformacion2);
    split1.setTopComponent(flatTabbedPane1);
    // The map listener sends map clicks back to the first information tab.
    split1.setBottomComponent(createMap(new MyMapTileListener()));
    setLayout(new BorderLayout());
    setRaisedBorder(0, 1, 0, 0);
    add(split1, BorderLayout.CENTER);
  }

  @Override
  public void reload() {
  }

  @Override
  public void grants() {
  }

  @Override
  public void help() {
  }

  @Override
  public void print() {
  }

  @Override
  public void edit(boolean value) {
  }

  @Override
  public void selection() {
  }

  @Override
  public void deselection() {
  }

  @Override
  public void timer() {
    if (!editable) {
      panelCameraInformacion1.timer();
      panelCameraInformacion2.timer();
    }
  }

  @Override
  public void editable(boolean value) {
    // Passes the mode on to both information panels after the base class has handled it.
    super.editable(value);
    panelCameraInformacion1.edit(value);
    panelCameraInformacion2.edit(value);
  }

  public void reload(Camera camera) {
    try {
      if (camera == null) {
        // A null camera means a new entry: clear sets cameraInformation to a blank camera's
        // information, and both tabs reload from it below.
        clear();
      } else {
        // The map is given the clone, while cameraInformation on the next line comes from the
        // argument itself.
        this.camera = (Camera) Serialization.clone(camera);
        cameraInformation = camera.getDeviceInformation();
        map.getGeometryDevice().device = this.camera;
        map.ldevice = new ArrayList<>(Arrays.asList(this.camera));
        map.setLocation(this.camera);
        map.reload();
      }
      panelCameraInformacion1.reload(cameraInformation);
      panelCameraInformacion2.reload(cameraInformation);
    } catch (Exception exception) {
      // Failures are only logged at INFO level; the panels are not cleared.
      Logger.getLogger(PanelCameraData.class.getName()).log(Level.INFO, "", exception);
    }
  }

  public void clear() {
    camera = new Camera();
    camera.information = new CameraInformation();
    camera.information.setLatitude(Shared.configuration.gis.map.defaultLatitude);
    camera.information.setLongitude(Shared.configuration.gis.map.defaultLongitude);
    camera.information.name = "";
    cameraInformation = camera.getDeviceInformation();
    List<String> lsymbolName = Shared.model.modelDevices.getSymbolsNames(Camera.class.getName());
    // If no symbol names exist for cameras, the symbol stays as the new CameraInformation set it.
    if (lsymbolName != null && lsymbolName.size() > 0) {
      cameraInformation.symbol = lsymbolName.get(0);
    }
    map.getGeometryDevice().device = camera;
    map.ldevice = new ArrayList<>(Arrays.asList(camera));
    map.setLocation(camera);
    map.reload();
  }

  /**
   * The group is ignored, and selecting any group resets the panel to a blank camera through
   * reload(null).
   */
  public void selectedGroup(String group) {
    reload(null);
  }

  /**
   * Returns the information last set by reload or clear, or null if neither has run yet.
   */
  public CameraInformation getCamera() throws Exception {
    return cameraInformation;
  }

  class MyMapTileListener extends MapTileListener {

    @Override
    public void position(PointGEO positionGEO) {
      // Only the first information tab receives clicked coordinates.
      panelCameraInformacion1.setCoordinates(positionGEO.getLatitude(), positionGEO.getLongitude());
    }

    @Override
    public void repaintApproach() {
    }

    @Override
    public void selected(List<Device> lDevice) {
    }
  }
}
