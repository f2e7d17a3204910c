/*
 * Shows one read-only numeric field per speed class of the device, filled with one status lane's
 * per-class values. initialise creates a field for each class under its translated description,
 * and reload writes speeds[i] into the field of class i, so both steps must key by the same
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

public class PanelEtdStatusTrafficSpeedClassification extends FlatPanel {

	/**
	 * Stays null when the information or its speed list is null; reload checks the same conditions
	 * before it reaches setValue.
	 */
	private FlatTableInput table = null;
	private EtdStatusLane etdStatusLane;
	private EtdInformation deviceInformation;

	public PanelEtdStatusTrafficSpeedClassification(EtdInformation deviceInformation, EtdStatusLane etdStatusLane) {
		this.deviceInformation = deviceInformation;
		this.etdStatusLane = etdStatusLane;
		initialise();
		reload(new byte[0]);
	}

	public void reload(byte[] msgElement) {
		if (deviceInformation != null && deviceInformation.lSpeedClassification != null && deviceInformation.lSpeedClassification.size() > 0) {
			if (etdStatusLane != null) {
				// Values are written only when the counts agree: with 4 classes and a speeds array
				// of 4, class i gets speeds[i]; with any other count no field is touched and each
				// keeps its previous value.
				if (etdStatusLane.speeds.length > 0 && etdStatusLane.speeds.length == deviceInformation.lSpeedClassification.size()) {
					for (int i = 0; i < deviceInformation.lSpeedClassification.size(); i++) {
						EtdClassification etdClassif = deviceInformation.lSpeedClassification.get(i);
						table.setValue(Shared.getMessage(etdClassif.description), etdStatusLane.speeds[i]);
					}
				}
			}
		}
		this.repaint();
	}

	private void initialise() {
		if (deviceInformation != null && deviceInformation.lSpeedClassification != null) {
			FlatPanel panel = new FlatPanel();
			table = new FlatTableInput(200);
			table.addTitle(Shared.getMessage("Speed Classification"), 26);
			for (int i = 0; i < deviceInformation.lSpeedClassification.size(); i++) {
				EtdClassification etdClassif = deviceInformation.lSpeedClassification.get(i);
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
