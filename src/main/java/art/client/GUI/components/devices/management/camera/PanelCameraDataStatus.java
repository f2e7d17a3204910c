/*
 * Shows a camera's status as a read-only table with a state section and a position section. reload
 * blanks every row and, when the camera reports a positive last status update time, fills in that
 * time and a localized state word chosen from the status code. The position rows have unit labels
 * beside them, but this code only ever blanks them. Timestamps use day/month/four-digit year and
 * 24-hour time in the configured locale.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

public class PanelCameraDataStatus extends ArticPanel {
  private FlatTableInput tabla1 = null;

  public PanelCameraDataStatus(ArticWindow window) {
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
    tabla1.addTitle(Shared.getMessage("State"), 24);
    tabla1.addTextField(Shared.getMessage("Last update"), 22); 
    tabla1.addTextField(Shared.getMessage("State"), 22); 
    tabla1.addTitle(Shared.getMessage("Position"), 24);
    tabla1.addTextField(Shared.getMessage("Time elapsed"), 22); 
    tabla1.addTextField(Shared.getMessage("Longitude"), 22); 
    tabla1.addTextField(Shared.getMessage("Latitude"), 22); 
    tabla1.addTextField(Shared.getMessage("Accuracy"), 22); 
    tabla1.addTextField(Shared.getMessage("Speed"), 22); 
    tabla1.addTextField(Shared.getMessage("Direction"), 22); 
    tabla1.addTextField(Shared.getMessage("Reason"), 22); 
    // Adds a unit label beside four of the position rows, and each label begins with a space.
    tabla1.setMeasurementUnits(Shared.getMessage("Time elapsed"), " " + Shared.getMessage("seconds"), 100, SwingConstants.LEFT);
    tabla1.setMeasurementUnits(Shared.getMessage("Accuracy"), " " + Shared.getMessage("meters"), 100, SwingConstants.LEFT);
    tabla1.setMeasurementUnits(Shared.getMessage("Speed"), " " + Shared.getMessage("km/h"), 100, SwingConstants.LEFT);
    tabla1.setMeasurementUnits(Shared.getMessage("Direction"), " " + Shared.getMessage("North"), 100, SwingConstants.LEFT);
    tabla1.setEditable(false);
    tabla1.revalidate();
    setLayout(new BorderLayout());
    setRaisedBorder(0, 1, 0, 0);
    add(tabla1.getScrollPane(), BorderLayout.CENTER);
  }

  public void reload(Camera camera) {
    try {
      // Blanks every row first, so values from the previous camera do not remain when the new one
      // has no data.
      clear();
      DecimalFormat df5 = new DecimalFormat("0.00000");
      DecimalFormat df0 = new DecimalFormat("0");
      camera.getDeviceStatus();
      // An update time of zero or less means there is no status yet, and only the blank rows
      // remain.
      if (camera.getLastTimestampStatusUpdate() > 0) {
        tabla1.setValue(Shared.getMessage("Last update"), getTimestamp(camera.getLastTimestampStatusUpdate()));
        // Status codes map to words: 1 Online, 3 With alarm, 4 Invalid, 5 Disable, 6 Simulated, 7
        // Offline; any other code, for example 2, leaves State blank from clear.
        switch (camera.getStatus()) {
          case 1:
            tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Online"));
            break;
          case 3:
            tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("With alarm"));
            break;
          case 4:
            tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Invalid"));
            break;
          case 5:
            tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Disable"));
            break;
          case 6:
            tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Simulated"));
            break;
          case 7:
            tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Offline"));
            break;
        }
      }
    } catch (Exception exception) {
      // Any exception, such as a null camera at getDeviceStatus, leaves every row blank.
      clear();
    }
  }

  private void clear() {
    tabla1.setValue(Shared.getMessage("Last update"), "");
    tabla1.setValue(Shared.getMessage("State"), "");
    tabla1.setValue(Shared.getMessage("Time elapsed"), "");
    tabla1.setValue(Shared.getMessage("Longitude"), "");
    tabla1.setValue(Shared.getMessage("Latitude"), "");
    tabla1.setValue(Shared.getMessage("Accuracy"), "");
    tabla1.setValue(Shared.getMessage("Speed"), "");
    tabla1.setValue(Shared.getMessage("Direction"), "");
    tabla1.setValue(Shared.getMessage("Reason"), "");
  }

  /**
   * A value of 0 yields "", and any other value is read as epoch milliseconds and formatted with
   * the configured locale.
   */
  private String getTimestamp(long timestamp) {
    if (timestamp == 0) {
      return "";
    }
    SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
    return formato1.format(timestamp);
  }
}
