/*
 * Renders a PA's detailed information as one input table of labelled rows: identity fields, radio
 * rows only when the type is 1, and barix rows. The rows are created once in initialise from the
 * information read at construction. Reload fills them from a PaInformation and gives each row the
 * object and field name it corresponds to. Reload does nothing while the table is editable, so
 * user input is not overwritten; edit toggles that state and then reloads.
 */
package art.client.GUI.components.devices.window.pa.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelPAInformationGeneralDetail extends FlatPanel {
  private FlatPanel                       panel1;

  private FlatTableInput                  table3;

  private boolean                         editing     = false;

  /**
   * Last information applied by reload, reused by timer and edit.
   */
  private PaInformation                 information = null;

  public PanelPAInformationGeneralDetail(Pa pa) {
    information = pa.getDeviceInformation();
    initialise();
    // Reload runs after initialise because the rows must exist before values can be set in them.
    reload(information);
  }

  public void timer() {
    // The periodic refresh reapplies the cached information, and it does nothing while editing.
    reload(information);
  }

  public void edit(boolean value) {
    editing = value;
    // Order matters: the table is made editable before reload, so entering edit mode skips the
    // refresh and leaving it refreshes from the cache.
    table3.setEditable(editing);
    reload(information);
  }

  public void reload(PaInformation information) {
    if(information != null) {
      // An editable table means the user may be typing, so neither the cache nor the rows change.
      if(table3.isEditable())
        return;

      this.information = information;

      // Labels go through Shared.getMessage both here and in initialise, so the lookup keys must
      // match the row titles created there.
      table3.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
      table3.setValue(Shared.getMessage("Model"), information.model);
      table3.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
      table3.setValue(Shared.getMessage("Serial number"), information.serialNumber);
      table3.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
      table3.setValue(Shared.getMessage("Type"), information.type);
      table3.setValue(Shared.getMessage("Polling"), information.polling);
      
      // The two field groups use their own labels, so barix and radio values are kept apart.
      if(information.barix != null){
        table3.setValue(Shared.getMessage("CB address"), information.barix.address);
        table3.setValue(Shared.getMessage("CB port"), information.barix.port);
        table3.setValue(Shared.getMessage("CB timeout"), information.barix.timeout);
        table3.setValue(Shared.getMessage("CB public channel"), information.barix.publicChannel);
        table3.setValue(Shared.getMessage("CB private channel"), information.barix.privateChannel);
        table3.setValue(Shared.getMessage("Barix transmission sleep"), information.barix.transmissionSleep);
      }
      
      if(information.radio != null) {
        table3.setValue(Shared.getMessage("Address"), information.radio.address);
        table3.setValue(Shared.getMessage("Port"), information.radio.port);
        table3.setValue(Shared.getMessage("Timeout"), information.radio.timeout);
        table3.setValue(Shared.getMessage("Channel selection time"), information.radio.channelSelectionTime);
      }
      
      // After the values are set, each row is given the object and field name it corresponds to;
      // the barix and radio rows get the nested objects rather than the top-level information.
      table3.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
      table3.setField(Shared.getMessage("Model"), information, "model");
      table3.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
      table3.setField(Shared.getMessage("Serial number"), information, "serialNumber");
      table3.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
      table3.setField(Shared.getMessage("Type"), information, "type");
      table3.setField(Shared.getMessage("Polling"), information, "polling");
      
      // These bindings run only when barix or radio is present.
      if(information.barix != null){
      table3.setField(Shared.getMessage("CB address"), information.barix, "address");
      table3.setField(Shared.getMessage("CB port"), information.barix, "port");
      table3.setField(Shared.getMessage("CB timeout"), information.barix, "timeout");
      table3.setField(Shared.getMessage("CB public channel"), information.barix, "publicChannel");
      table3.setField(Shared.getMessage("CB private channel"), information.barix, "privateChannel");
      table3.setField(Shared.getMessage("Barix transmission sleep"), information.barix, "transmissionSleep");
      }

      if(information.radio != null){
      table3.setField(Shared.getMessage("Address"), information.radio, "address");
      table3.setField(Shared.getMessage("Port"), information.radio, "port");
      table3.setField(Shared.getMessage("Timeout"), information.radio, "timeout");
      table3.setField(Shared.getMessage("Channel selection time"), information.radio, "channelSelectionTime");
      }

    }
  }

  private void initialise() {
    panel1 = new FlatPanel();
    table3 = new FlatTableInput(200);

    table3.addTitle(Shared.getMessage("Detailed Information"), 26);
    table3.addTextField(Shared.getMessage("Manufacturer"), 22);
    table3.addTextField(Shared.getMessage("Model"), 22);
    table3.addTextField(Shared.getMessage("Firmware version"), 22);
    table3.addTextField(Shared.getMessage("Serial number"), 22);
    table3.addTextField(Shared.getMessage("Hardware identifier"), 22);
    table3.addNumericTextField(Shared.getMessage("Type"), 0, 0, 22);
    table3.addNumericTextField(Shared.getMessage("Polling"), 0, 0, 22);   
    table3.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
    // Radio rows exist only when type equals 1 at construction; a later reload with a different
    // type adds or removes no rows.
    if(information.type == 1){
      table3.addTitle(Shared.getMessage("PA information radio"), 26);
      table3.addTextField(Shared.getMessage("Address"), 22);
      table3.addNumericTextField(Shared.getMessage("Port"), 0, 0, 22);   
      table3.addNumericTextField(Shared.getMessage("Timeout"), 0, 0, 22);
      table3.addNumericTextField(Shared.getMessage("Channel selection time"), 0, 0, 22);   
      table3.setMeasurementUnits(Shared.getMessage("Channel selection time"), Shared.getMessage("milliseconds"), 100, 0);
    
    }
    // Barix rows are added for every type.
    table3.addTitle(Shared.getMessage("Pa information barix"), 26);
    table3.addTextField(Shared.getMessage("CB address"), 22);
    table3.addNumericTextField(Shared.getMessage("CB port"), 0, 0, 22);   
    table3.addNumericTextField(Shared.getMessage("CB timeout"), 0, 0, 22);
    table3.addNumericTextField(Shared.getMessage("Barix transmission sleep"), 0, 0, 22);   
    table3.addNumericTextField(Shared.getMessage("CB public channel"), 0, 0, 22);
    table3.addNumericTextField(Shared.getMessage("CB private channel"), 0, 0, 22);
   

    table3.revalidate();

    panel1.setLayout(new BorderLayout());
    panel1.setMinimumSize(new Dimension(0, 0));
    // The height follows the table's total row height plus one pixel, so the scroll pane can show
    // every row without scrolling when there is room.
    panel1.setPreferredSize(new Dimension(0, table3.getDimensionHeight() + 1));
    panel1.add(table3.getScrollPane(), BorderLayout.CENTER);
    panel1.setRaisedBorder(0, 0, 1, 0);

    setLayout(new BorderLayout());
    add(panel1, BorderLayout.CENTER);

    setMinimumSize(new Dimension(0, 0));
    // Zero minimum and preferred sizes let the enclosing split pane shrink this half freely.
    setPreferredSize(new Dimension(0, 0));
  }

  /**
   * Exposes the table's total height so a container can size itself to fit the rows.
   */
  public int getTableDimensionHeight() {
    return table3.getDimensionHeight();
  }
}
