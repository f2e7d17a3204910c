/*
 * Shows one status lane's speed-by-length counts as a table of nested tables: one row per speed
 * class, each holding a read-only table with one field per length class. initialise builds the
 * outer table and registers each inner table's scroll pane under the speed class's translated
 * description. reload finds each inner table again through that key and writes row j of
 * speedxlength into it. Both steps iterate the classification lists in the same order, so the
 * indices j and i line up with the classes.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdClassification;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.awt.BorderLayout;

public class PanelEtdStatusTrafficSpeedXlLengthClassification extends FlatPanel {

	private FlatTableInput tableLength = null;
	private EtdStatusLane etdStatusLane;
	private EtdInformation deviceInformation;
	/**
	 * Outer table; stays null when the information or either classification list is null, and
	 * reload reaches it only under the same checks.
	 */
	private FlatTableInput tableSpeeds;

	public PanelEtdStatusTrafficSpeedXlLengthClassification(EtdInformation deviceInformation, EtdStatusLane etdStatusLane) {
		this.deviceInformation = deviceInformation;
		this.etdStatusLane = etdStatusLane;
		initialise();
		reload(new byte[0]);
	}

	public void reload(byte[] msgElement) {
		if (deviceInformation != null && deviceInformation.lLengthClassification != null && deviceInformation.lLengthClassification.size() > 0) {
			if (deviceInformation.lSpeedClassification != null && deviceInformation.lSpeedClassification.size() > 0) {
				if (etdStatusLane != null) {
					// Example: 3 speed classes and 4 length classes need speedxlength with 3 rows
					// and a first row of 4 entries; cell [j][i] goes to speed class j, length
					// class i.
					if (etdStatusLane.speedxlength.length > 0 && etdStatusLane.speedxlength.length == deviceInformation.lSpeedClassification.size() && etdStatusLane.speedxlength[0].length == deviceInformation.lLengthClassification.size()) {
						for (int j = 0; j < deviceInformation.lSpeedClassification.size(); j++) {
							EtdClassification etdSpeedClassif = deviceInformation.lSpeedClassification.get(j);

							// Nested tables are looked up by translated description, the same key
							// under which they were added, so the two keys agree for this
							// lookup to find them.
							FlatScrollPane scrollPane = (FlatScrollPane) tableSpeeds.getComponentValue(Shared.getMessage(etdSpeedClassif.description));
							// The stored component is the scroll pane, so the inner table is taken
							// back from its viewport.
							FlatTableInput table = (FlatTableInput) scrollPane.getViewport().getView();

						        for (int i = 0; i < deviceInformation.lLengthClassification.size(); i++) {
						        	EtdClassification etdLengthClassif= deviceInformation.lLengthClassification.get(i);
				     				table.setValue(Shared.getMessage(etdLengthClassif.description), etdStatusLane.speedxlength[j][i]);
								}
						// Stores the filled inner table back under the same speed key in the outer
						// table.
						tableSpeeds.setValue(Shared.getMessage(etdSpeedClassif.description), table);
						}
					}
				}
			}
		}
		this.repaint();
	}

	private void initialise() {
		// Both classification lists are checked here before the loops below use them.
		if (deviceInformation != null && deviceInformation.lLengthClassification != null && deviceInformation.lSpeedClassification != null) {
			FlatPanel panel = new FlatPanel();
			tableSpeeds = new FlatTableInput(200);
			for (int j = 0; j < deviceInformation.lSpeedClassification.size(); j++) {
				// A new inner table per speed class, so each speed row has its own set of length
				// fields.
				FlatTableInput tableLength = new FlatTableInput(160);
			        for (int i = 0; i < deviceInformation.lLengthClassification.size(); i++) {
			        	EtdClassification etdClassif = deviceInformation.lLengthClassification.get(i);
					tableLength.addNumericTextField(Shared.getMessage(etdClassif.description), 0.0, 0.0, 22);
			        }
				tableLength.revalidate();
				tableLength.setEditable(false);
				// Each speed row is given the inner table's own height from getDimensionHeight().
				tableSpeeds.addComponent(Shared.getMessage(deviceInformation.lSpeedClassification.get(j).description), tableLength.getScrollPane(), tableLength.getDimensionHeight());
			}
			panel.setLayout(new BorderLayout());
			panel.add(tableSpeeds.getScrollPane(), BorderLayout.CENTER);
			panel.add(new FlatTitle(Shared.getMessage("Speed x Length Classification"), 26), BorderLayout.NORTH);

			this.setLayout(new BorderLayout());
			this.add(panel, BorderLayout.CENTER);
		}
	}

}
