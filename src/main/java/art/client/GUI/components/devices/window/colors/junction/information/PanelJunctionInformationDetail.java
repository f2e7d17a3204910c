/*
 * Shows a controller's detail settings in an input table with two sections. The first section
 * holds type, subcontroller, serial number, address, port and timeout, and the second holds five
 * polling intervals. The constructor builds the rows once. reload then fills each row from an
 * M_ControllerInformation and links it to the field of that object with the given name. edit
 * switches the table between read-only and editable. Rows are looked up by their translated label,
 * so reload only reaches rows that initialise created with the same message key.
 */
package art.client.GUI.components.devices.window.colors.junction.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.colors.controller.M.M_ControllerInformation;

import java.awt.BorderLayout;

public class PanelJunctionInformationDetail extends FlatPanel
{

  /**
   * Created in initialise, which the constructor calls, so edit and reload depend on the
   * constructor having finished.
   */
  private FlatTableInput table1;

  /**
   * The rows start empty; PanelJunctionInformationGeneral calls reload right after constructing
   * this panel to fill them.
   */
  public PanelJunctionInformationDetail(DeviceInformation information, boolean editing)
  {
    initialise();
  }

  /*
   * Update component
   */
  public void timer()
  {
  }

  /*
   * Enable/Disable controls
   */
  public void edit(boolean value)
  {
    table1.setEditable(value);
  }

  /*
   * Reload panels information
   */
  public void reload(DeviceInformation information)
  {
    // Configuration
    M_ControllerInformation controllerInformation = (M_ControllerInformation) information;

    // Type is a combo box row, so it is set by index with setValueIndex and linked with
    // setFieldIndex, while the other rows take the value directly. The cast needs an
    // M_ControllerInformation; the general panel replaces a null argument with a new instance
    // before calling here.
    table1.setValueIndex(Shared.getMessage("Type"), controllerInformation.type);
    table1.setValue(Shared.getMessage("Subcontroller"), controllerInformation.subcontroller);
    table1.setValue(Shared.getMessage("Serial number"), controllerInformation.backPlaneNumber);
    table1.setValue(Shared.getMessage("Address"), controllerInformation.address);
    table1.setValue(Shared.getMessage("Port"), controllerInformation.portM);
    table1.setValue(Shared.getMessage("Timeout"), controllerInformation.timeout);
    table1.setValue(Shared.getMessage("Polling general"), controllerInformation.polling);
    table1.setValue(Shared.getMessage("Polling realtime"), controllerInformation.pollingRealtime);
    table1.setValue(Shared.getMessage("Polling status"), controllerInformation.pollingStatus);
    table1.setValue(Shared.getMessage("Polling traffic data"), controllerInformation.pollingTrafficData);
    table1.setValue(Shared.getMessage("Polling tables"), controllerInformation.pollingTables);

    // add fields
    table1.setFieldIndex(Shared.getMessage("Type"), controllerInformation, "type");
    // Each string must match a field name of M_ControllerInformation, and each label must match
    // the label used in the setValue call above for the same row.
    table1.setField(Shared.getMessage("Subcontroller"), controllerInformation, "subcontroller");
    table1.setField(Shared.getMessage("Serial number"), controllerInformation, "backPlaneNumber");
    table1.setField(Shared.getMessage("Address"), controllerInformation, "address");
    table1.setField(Shared.getMessage("Port"), controllerInformation, "portM");
    table1.setField(Shared.getMessage("Timeout"), controllerInformation, "timeout");
    table1.setField(Shared.getMessage("Polling general"), controllerInformation, "polling");
    table1.setField(Shared.getMessage("Polling realtime"), controllerInformation, "pollingRealtime");
    table1.setField(Shared.getMessage("Polling status"), controllerInformation, "pollingStatus");
    table1.setField(Shared.getMessage("Polling traffic data"), controllerInformation, "pollingTrafficData");
    table1.setField(Shared.getMessage("Polling tables"), controllerInformation, "pollingTables");
  }

  // Initialise component
  private void initialise()
  {
    // Inner panel that holds the table's scroll pane and sits in the centre of this panel.
    FlatPanel panel1 = new FlatPanel();

    // initialise table
    table1 = new FlatTableInput(200);

    // add title
    table1.addTitle(Shared.getMessage("Detail"), 26);
    // add detail fields
    table1.addComboBox(Shared.getMessage("Type"), M_ControllerInformation.getMessageTypes(), 22);
    // Numeric rows take a minimum and a maximum, so the subcontroller number is limited to 1
    // through 4 and the port to 1 through 65535.
    table1.addNumericTextField(Shared.getMessage("Subcontroller"), 1.0, 4.0, 22);
    table1.addTextField(Shared.getMessage("Serial number"), 22);
    table1.addTextField(Shared.getMessage("Address"), 22);
    table1.addNumericTextField(Shared.getMessage("Port"), 1.0, 65535.0, 22);
    // Timeout accepts 0 through 86400 and is labelled in milliseconds by the units set below.
    table1.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 86400.0, 22);
    // add polling fields
    table1.addTitle(Shared.getMessage("Polling"), 26);
    // All five polling rows share the range 1 to 99999; only their unit labels differ.
    table1.addNumericTextField(Shared.getMessage("Polling general"), 1.0, 99999.0, 22);
    table1.addNumericTextField(Shared.getMessage("Polling realtime"), 1.0, 99999.0, 22);
    table1.addNumericTextField(Shared.getMessage("Polling status"), 1.0, 99999.0, 22);
    table1.addNumericTextField(Shared.getMessage("Polling traffic data"), 1.0, 99999.0, 22);
    table1.addNumericTextField(Shared.getMessage("Polling tables"), 1.0, 99999.0, 22);

    // set measurement units
    table1.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("milliseconds"), 100, 0);
    // The first four polling rows are labelled in seconds and the tables row in minutes.
    table1.setMeasurementUnits(Shared.getMessage("Polling general"), Shared.getMessage("seconds"), 100, 0);
    table1.setMeasurementUnits(Shared.getMessage("Polling realtime"), Shared.getMessage("seconds"), 100, 0);
    table1.setMeasurementUnits(Shared.getMessage("Polling status"), Shared.getMessage("seconds"), 100, 0);
    table1.setMeasurementUnits(Shared.getMessage("Polling traffic data"), Shared.getMessage("seconds"), 100, 0);
    table1.setMeasurementUnits(Shared.getMessage("Polling tables"), Shared.getMessage("minutes"), 100, 0);

    // set layout
    panel1.setLayout(new BorderLayout());

    // add table
    panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

    // set component layout
    setLayout(new BorderLayout());
    // add internal layout
    add(panel1, BorderLayout.CENTER);
  }

}
