/*
 * Shows one traffic lane's counters and settings in a read-only table. initialise builds the table
 * only when the device information and its length classification list both exist; otherwise the
 * panel stays empty and reload does nothing. reload writes each field of the lane status into the
 * row that has the matching label.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.awt.BorderLayout;

public class PanelEtdStatusTrafficDetail extends FlatPanel {
	private FlatTableInput table = null;
	private EtdStatusLane etdStatusLane;

	/**
	 * Only checked for null, together with its length classification list, to decide whether the
	 * table is built.
	 */
	private EtdInformation deviceInformation;

	public PanelEtdStatusTrafficDetail(EtdInformation etdInformation, EtdStatusLane statusLane) {
		this.deviceInformation = etdInformation;
		this.etdStatusLane = statusLane;
		this.initialise();
		this.reload();
	}
	
	public void reload() {
		// Nothing is written when the lane status is null, so the table keeps its initial
		// contents.
		if (this.table != null && this.etdStatusLane != null) {
			// Rows are found by label, so the order here need not follow the order the rows were
			// added in initialise, but every label must match one of them.
			this.table.setValue(Shared.getMessage("Number"), this.etdStatusLane.number);
			this.table.setValue(Shared.getMessage("Total measurements"), this.etdStatusLane.totalMeasurements);
			this.table.setValue(Shared.getMessage("Correct measurements"), this.etdStatusLane.correctMeasurements);
			this.table.setValue(Shared.getMessage("Counting"), this.etdStatusLane.counting);
			this.table.setValue(Shared.getMessage("Unclassified"), this.etdStatusLane.unclassified);
			this.table.setValue(Shared.getMessage("Speed"), this.etdStatusLane.speed);
			this.table.setValue(Shared.getMessage("Occupancy"), this.etdStatusLane.occupancy);
			this.table.setValue(Shared.getMessage("Length"), this.etdStatusLane.length);
			this.table.setValue(Shared.getMessage("Distance"), this.etdStatusLane.distance);
			// The direction code becomes a message: 0 gives Unknown, 1 Direct and 2 Reverse, so a
			// lane with direction 2 shows "Reverse"; any other code writes nothing and the row
			// keeps its earlier text.
			switch(this.etdStatusLane.direction) {
			case 0:
				this.table.setValue(Shared.getMessage("Direction"), Shared.getMessage("Unknown"));
				break;
			case 1:
				this.table.setValue(Shared.getMessage("Direction"), Shared.getMessage("Direct"));
				break;
			case 2:
				this.table.setValue(Shared.getMessage("Direction"), Shared.getMessage("Reverse"));
				break;				
			}
			// The two flags go into checkbox rows, which initialise created with "true" and
			// "false" messages.
			this.table.setValue(Shared.getMessage("Congestion detection"), this.etdStatusLane.congestionDetection);
			this.table.setValue(Shared.getMessage("Wrong way"), this.etdStatusLane.wrongWayVehicleDetection);
			this.repaint();
		}
	}
	
	private void initialise() {
		// Without device information or its length classification list, no table is created and
		// the panel has no content.
		if (this.deviceInformation != null && this.deviceInformation.lLengthClassification != null) {
			FlatPanel panel = new FlatPanel();
			
			this.table = new FlatTableInput(200);
			this.table.addTitle(Shared.getMessage("Detail"), 26);
			this.table.addNumericTextField(Shared.getMessage("Number"), 0, 0, 22);
			this.table.addNumericTextField(Shared.getMessage("Total measurements"), 0, 0, 22);
			this.table.addNumericTextField(Shared.getMessage("Correct measurements"), 0, 0, 22);
			this.table.addNumericTextField(Shared.getMessage("Counting"), 0, 0, 22);
			this.table.addNumericTextField(Shared.getMessage("Unclassified"), 0, 0, 22);
			this.table.addNumericTextField(Shared.getMessage("Occupancy"), 0, 0, 22);
			this.table.addTextField(Shared.getMessage("Direction"), 22);
			this.table.addCheckBox(Shared.getMessage("Congestion detection"), Shared.getMessage("true"), Shared.getMessage("false"), 22);
			this.table.addCheckBox(Shared.getMessage("Wrong way"), Shared.getMessage("true"), Shared.getMessage("false"), 22);
			this.table.addNumericTextField(Shared.getMessage("Speed"), 0, 0, 22);
			// The speed, length and distance rows each get a unit label, all three with the same
			// two numeric arguments.
			this.table.setMeasurementUnits(Shared.getMessage("Speed"), Shared.getMessage("Km/h"), 100, 0);
			this.table.addNumericTextField(Shared.getMessage("Length"), 0, 0, 22);
			this.table.setMeasurementUnits(Shared.getMessage("Length"), Shared.getMessage("meters"), 100, 0);
			this.table.addNumericTextField(Shared.getMessage("Distance"), 0, 0, 22);
			this.table.setMeasurementUnits(Shared.getMessage("Distance"), Shared.getMessage("meters"), 100, 0);
			// Every row is added before the table is revalidated and made read-only.
			this.table.revalidate();
			this.table.setEditable(false);
	
			panel.setLayout(new BorderLayout());
			panel.add(this.table.getScrollPane(), BorderLayout.CENTER);
		
			this.setLayout(new BorderLayout());
			this.add(panel, BorderLayout.CENTER);
		}
	}

}
