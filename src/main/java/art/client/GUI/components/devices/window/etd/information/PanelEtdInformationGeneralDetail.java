/*
 * Shows an EtdInformation and its connection as labelled rows in one FlatTableInput, with a title
 * row above them. Rows are keyed by their translated label, so initialise, setValue and setField
 * must all use the same message keys. reload writes each value with setValue, then passes setField
 * the owning object and the Java field name for each row. While the table is editable, reload
 * returns at once, so values being typed are not overwritten by edit, timer or parent reloads.
 * initialise must run before any reload, since reload starts by asking the table whether it is
 * editable.
 */
package art.client.GUI.components.devices.window.etd.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdInformationConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelEtdInformationGeneralDetail extends FlatPanel {
 private FlatPanel panel1;
 private FlatTableInput tableDetailed;
 private boolean editing;
 /**
  * Replaced only by reload calls made while the table is read-only; edit and timer reload from
  * this field.
  */
 private EtdInformation information;

 public PanelEtdInformationGeneralDetail(EtdInformation etdInformation) {
     this.information = etdInformation;

     initialise();
     reload(information);
 }

 public void timer() {
	 // This periodic refresh rereads the same stored object and is skipped entirely while editing.
	 reload(information);
 }
 
 public void edit(boolean value) {
     editing = value;
     // Editability is set before the reload. When editing is switched on, the reload returns
     // without change. When it is switched off, the table is refilled from the stored information,
     // which replaces any edited text in the rows.
     tableDetailed.setEditable(editing);
     reload(information);
 }

 public void reload(EtdInformation etdInformation) {
	 // The guard reads the table's own editable flag, not the editing field, so it follows
	 // whatever setEditable last received.
	 if(tableDetailed.isEditable()) {
		 return;
	 }
	 else {
		 // Because of the early return, an object passed in while editing is dropped; the next
		 // read-only reload uses whatever object it receives, which for edit and timer is the
		 // older stored one.
		 this.information = etdInformation;

		 // A null argument is replaced by an empty EtdInformation held in this panel, so rows show
		 // that object's default values.
		 if (information == null) {
			 information = new EtdInformation();
		 }
		 
		 if (information.connection == null) {
			 information.connection = new EtdInformationConnection();
		 }
		 
			 tableDetailed.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
			 tableDetailed.setValue(Shared.getMessage("Model"), information.model);
			 tableDetailed.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
			 tableDetailed.setValue(Shared.getMessage("Serial number"), information.serialNumber);
			 tableDetailed.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
			 tableDetailed.setValue(Shared.getMessage("Protocol"), information.protocol);
			 tableDetailed.setValue(Shared.getMessage("Period"), information.period);
			 tableDetailed.setValue(Shared.getMessage("Realtime period"), information.realTimePeriod);
			 tableDetailed.setValue(Shared.getMessage("Realtime saving periods"), information.realTimeSavingPeriods);
			 tableDetailed.setValue(Shared.getMessage("Associated device"), information.associatedDevice);
			 tableDetailed.setValue(Shared.getMessage("Polling"), information.polling);
		 
		     // connection is non-null here, because a missing one was created just above.
		     EtdInformationConnection connection = information.connection;
		     tableDetailed.setValue(Shared.getMessage("Address"), connection.address);
             tableDetailed.setValue(Shared.getMessage("User"), connection.user);
             tableDetailed.setValue(Shared.getMessage("Password"), connection.password);
             tableDetailed.setValue(Shared.getMessage("Port"), connection.port);
             tableDetailed.setValue(Shared.getMessage("Timeout"), connection.timeout);
             
		     // Row labels here must match the labels used in initialise, since rows are found by
		     // their translated text.
		     tableDetailed.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
             tableDetailed.setField(Shared.getMessage("Model"), information, "model");
             tableDetailed.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
             tableDetailed.setField(Shared.getMessage("Serial number"), information, "serialNumber");
             tableDetailed.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
             tableDetailed.setField(Shared.getMessage("Protocol"), information, "protocol");
             tableDetailed.setField(Shared.getMessage("Period"), information, "period");
             tableDetailed.setField(Shared.getMessage("Realtime period"), information, "realTimePeriod");
             tableDetailed.setField(Shared.getMessage("Realtime saving periods"), information, "realTimeSavingPeriods");
             tableDetailed.setField(Shared.getMessage("Associated device"), information, "associatedDevice");
             tableDetailed.setField(Shared.getMessage("Polling"), information, "polling");
		 
		     // Connection rows receive the connection object, not the information, together with
		     // the connection's own field names.
		     tableDetailed.setField(Shared.getMessage("Address"), connection, "address");
             tableDetailed.setField(Shared.getMessage("User"), connection, "user");
             tableDetailed.setField(Shared.getMessage("Password"), connection, "password");
             tableDetailed.setField(Shared.getMessage("Port"), connection, "port");
             tableDetailed.setField(Shared.getMessage("Timeout"), connection, "timeout");
	 }
 }
 
 private void initialise() {
     panel1 = new FlatPanel();
     tableDetailed = new FlatTableInput(200);

     tableDetailed.addTitle(Shared.getMessage("Detailed information"),26);
     tableDetailed.addTextField(Shared.getMessage("Manufacturer"),22);
     tableDetailed.addTextField(Shared.getMessage("Model"),22);
     tableDetailed.addTextField(Shared.getMessage("Firmware version"),22);
     tableDetailed.addTextField(Shared.getMessage("Serial number"),22);
     tableDetailed.addTextField(Shared.getMessage("Hardware identifier"),22);
     tableDetailed.addTextField(Shared.getMessage("Protocol"),22);
     tableDetailed.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0,22);
     tableDetailed.addNumericTextField(Shared.getMessage("Realtime period"), 0.0, 0.0,22);
     tableDetailed.addNumericTextField(Shared.getMessage("Realtime saving periods"), 0.0, 0.0,22);
     tableDetailed.addTextField(Shared.getMessage("Associated device"),22);
     tableDetailed.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0,22);
     tableDetailed.setMeasurementUnits(Shared.getMessage("Polling status"), Shared.getMessage("seconds"), 100, 0);
     tableDetailed.addTextField(Shared.getMessage("Address"),22);
     tableDetailed.addTextField(Shared.getMessage("User"),22);
     tableDetailed.addTextField(Shared.getMessage("Password"),22);
     tableDetailed.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0,22);
     tableDetailed.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0, 22);
     tableDetailed.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
     // The table starts read-only so that the reload in the constructor passes the editable guard
     // and fills the rows.
     tableDetailed.setEditable(false);
     tableDetailed.revalidate();

     
     panel1.setLayout(new BorderLayout());
     panel1.setMinimumSize(new Dimension(0, 0));
     // The inner panel asks for exactly the table's height plus one pixel, while this panel's own
     // preferred size of zero leaves its final size to the parent layout.
     panel1.setPreferredSize(new Dimension(0,tableDetailed.getDimensionHeight()+1));
     panel1.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
     panel1.setRaisedBorder(0, 0, 1, 0);

     this.setLayout(new BorderLayout());
     this.add(panel1, BorderLayout.CENTER);



     this.setMinimumSize(new Dimension(0, 0));
     this.setPreferredSize(new Dimension(0, 0));
 }
 
 /**
  * Exposes the table's total row height for callers that size a container around this panel.
  */
 public int getTableDimensionHeight() {
	 return tableDetailed.getDimensionHeight();
 }
 
}
