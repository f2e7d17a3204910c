/*
 * Shows one read-only numeric field per length class of the device, filled with one status lane's
 * per-class values. initialise creates a field for each class under its translated description,
 * and reload writes lengths[i] into the field of class i, so both steps must key by the same
 * translated text and iterate the list in the same order.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdClassification;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.awt.BorderLayout;

public class PanelEtdStatusTrafficLengthClassification extends FlatPanel {

	/**
	 * Stays null when the information or its length list is null; reload checks the same
	 * conditions before it reaches setValue.
	 */
	private FlatTableInput table = null;
	private EtdStatusLane etdStatusLane;
	private EtdInformation deviceInformation;

	public PanelEtdStatusTrafficLengthClassification(EtdInformation deviceInformation, EtdStatusLane etdStatusLane) {
		this.deviceInformation = deviceInformation;
		this.etdStatusLane = etdStatusLane;
		initialise();
		reload(new byte[0]);
	}

	public void reload(byte[] msgElement) {
		if (deviceInformation != null && deviceInformation.lLengthClassification != null && deviceInformation.lLengthClassification.size() > 0) {
			if (etdStatusLane != null) {
				// Values are written only when the counts agree: with 3 classes and a lengths
				// array of 3, class i gets lengths[i]; with 2 or 4 values no field is touched and
				// each keeps its previous value.
				if (etdStatusLane.lengths.length > 0 && etdStatusLane.lengths.length == deviceInformation.lLengthClassification.size()) {
					for (int i = 0; i < deviceInformation.lLengthClassification.size(); i++) {
						EtdClassification etdClassif = deviceInformation.lLengthClassification.get(i);
						table.setValue(Shared.getMessage(etdClassif.description), etdStatusLane.lengths[i]);
					}
				}
			}
		}
		this.repaint();
	}

	private void initialise() {
		if (deviceInformation != null && deviceInformation.lLengthClassification != null) {
			FlatPanel panel = new FlatPanel();
			table = new FlatTableInput(200);
			table.addTitle(Shared.getMessage("Length Classification"), 26);
			for (int i = 0; i < deviceInformation.lLengthClassification.size(); i++) {
				EtdClassification etdClassif = deviceInformation.lLengthClassification.get(i);
				table.addNumericTextField(Shared.getMessage(etdClassif.description), 0.0, 0.0, 22);
			}
			table.revalidate();
			table.setEditable(false);
			panel.setLayout(new BorderLayout());
			panel.add(table.getScrollPane(), BorderLayout.CENTER);

			this.setLayout(new BorderLayout());
			this.add(panel, BorderLayout.CENTER);
		}
	}

}
