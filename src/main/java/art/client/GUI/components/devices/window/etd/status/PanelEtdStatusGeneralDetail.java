/*
 * Shows the Etd's detailed status: a read-only table with the period row, above the device's
 * general SVG panel. reload copies the period from the status object captured in the constructor
 * into the table, refreshes the SVG panel and repaints.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdStatus;

import java.awt.BorderLayout;

public class PanelEtdStatusGeneralDetail extends FlatPanel {
	private EtdStatus etdStatus = null;
	private FlatTableInput table = null;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private Etd device;
	
	public PanelEtdStatusGeneralDetail(Etd device) {
		this.device = device;
		// The status object is read only once, here; every reload reads the period from this same
		// reference.
		this.etdStatus = device.getDeviceStatus();
		this.initialise();
		this.reload();
	}
	
	public void reload() {
		if (this.table != null) {
			// The row is found by its label, so this must be the same message used when the row
			// was added in initialise.
			this.table.setValue(Shared.getMessage("Period"), this.etdStatus.period);
		}
		if (this.panelDeviceStatusGeneralSvg != null) {
			this.panelDeviceStatusGeneralSvg.reload();
		}
		
		this.repaint();
	}
	
	private void initialise() {
		FlatPanel panel = new FlatPanel();
		
		this.table = new FlatTableInput(200);
		this.table.addTitle(Shared.getMessage("Detailed Status"), 26);
		this.table.addNumericTextField(Shared.getMessage("Period"), 0, 0, 22);
		this.table.revalidate();
		this.table.setEditable(false);
		
		panel.setLayout(new BorderLayout());
		panel.add(this.table.getScrollPane(), BorderLayout.CENTER);
		
		panel.setRaisedBorder(0, 0, 1, 0);
	
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.NORTH);
		
		panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
		this.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
	}

	/**
	 * Exposed so the general tab can turn off wheel scrolling on this table's scroll pane.
	 */
	public FlatTableInput getTable() {
		return table;
	}

}
