/*
 * Shows a camera's alarm times as a read-only table of labelled rows. reload blanks every row,
 * then fills the rows from the camera's alarms only when the camera reports a positive last alarm
 * update time; any exception leaves the rows blank. Timestamps are shown as local date and time,
 * and a zero timestamp becomes an empty string.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraAlarms;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

public class PanelCameraDataAlarms extends ArticPanel {
  private FlatTableInput tabla1 = null;

  public PanelCameraDataAlarms(ArticWindow window) {
    super(window);
    inicializar();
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
  public void timer() {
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

  private void inicializar() {
    tabla1 = new FlatTableInput(200);
    // Row labels also serve as keys, so every setValue call below must pass the same localized
    // strings.
    tabla1.addTitle(Shared.getMessage("Alarms"), 24);
    tabla1.addTextField(Shared.getMessage("Last update"), 22); 
    tabla1.addTextField(Shared.getMessage("Offline"), 22); 
    tabla1.addTextField(Shared.getMessage("Invalid"), 22); 
    tabla1.addTextField(Shared.getMessage("Disabled"), 22); 
    tabla1.addTextField(Shared.getMessage("Simulated"), 22); 
    tabla1.setEditable(false);
    tabla1.revalidate();
    setLayout(new BorderLayout());
    setRaisedBorder(0, 1, 0, 0);
    add(tabla1.getScrollPane(), BorderLayout.CENTER);
  }

  public void reload(Camera camera) {
    try {
      clear();
      CameraAlarms cameraAlarms = camera.getDeviceAlarms();
      // A last update time of zero or less means there is no alarm data, so the rows stay blank.
      if (camera.getLastTimestampAlarmsUpdate() > 0) {
        tabla1.setValue(Shared.getMessage("Last update"), getTimestamp(camera.getLastTimestampAlarmsUpdate()));
        tabla1.setValue(Shared.getMessage("Offline"), getTimestamp(cameraAlarms.alarm_offline));
        tabla1.setValue(Shared.getMessage("Invalid"), getTimestamp(cameraAlarms.alarm_invalid));
        tabla1.setValue(Shared.getMessage("Disabled"), getTimestamp(cameraAlarms.alarm_disabled));
        tabla1.setValue(Shared.getMessage("Simulated"), getTimestamp(cameraAlarms.alarm_simulated));
      }
    } catch (Exception exception) {
      // Reached, for example, when camera is null, because camera.getDeviceAlarms() then throws;
      // the table is blanked again.
      clear();
    }
  }
  
  private void clear() {
    tabla1.setValue(Shared.getMessage("Last update"), "");
    tabla1.setValue(Shared.getMessage("Offline"), "");
    tabla1.setValue(Shared.getMessage("Invalid"), "");
    tabla1.setValue(Shared.getMessage("Disabled"), "");
    tabla1.setValue(Shared.getMessage("Simulated"), "");
  }
  
  /**
   * Treats the value as epoch milliseconds, which SimpleDateFormat accepts as a Number. The
   * pattern gives day/month/four-digit year and 24-hour time in the configured locale, and 0 gives
   * "" so an unset alarm shows blank.
   */
  private String getTimestamp(long timestamp) {
    if (timestamp == 0) {
      return "";
    }
    SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
    return formato1.format(timestamp);
  }
}
