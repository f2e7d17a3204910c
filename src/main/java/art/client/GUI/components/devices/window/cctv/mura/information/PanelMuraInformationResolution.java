/*
 * Read-only summary of a MuraInformation's video wall resolution: monitors layout, per-monitor
 * resolution and the total from getVideowallResolution. A nested table below these lists the
 * output modes. Initialise creates an inner BorderLayout panel once. Each reload builds new tables
 * from the current data and adds them to that panel's centre.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraInformation;
import art.library.model.devices.cctv.mura.information.MuraInformationOutputMode;

import java.awt.BorderLayout;

public class PanelMuraInformationResolution extends FlatPanel {

	private MuraInformation muraInformation = null;
	private FlatPanel panel = null;
	
	public PanelMuraInformationResolution(MuraInformation muraInformation) {
		this.muraInformation = muraInformation;
		initialise();
		reload();
	}

	/**
	 * Public and rebuilds the tables on every call, so values are never patched in place.
	 * Initialise must already have created panel.
	 */
	public void reload(){
		try {
			// Resolution table
			FlatTableInput tableResolution = new FlatTableInput(200);
			tableResolution.addTitle(Shared.getMessage("Resolution"), 24);
			tableResolution.addTextField(Shared.getMessage("Monitors layout"), 22);
			tableResolution.addTextField(Shared.getMessage("Monitor resolution"), 22);
			tableResolution.addTextField(Shared.getMessage("Total resolution"), 22);
			// The keys repeat the translated labels used just above, because FlatTableInput looks
			// rows up by label.
			tableResolution.setValue(Shared.getMessage("Monitors layout"),muraInformation.monitorsLayout);
			tableResolution.setValue(Shared.getMessage("Monitor resolution"),muraInformation.monitorResolution);
			tableResolution.setValue(Shared.getMessage("Total resolution"),muraInformation.getVideowallResolution());	
			// Output modes table
			FlatTableInput tableOutputModes = new FlatTableInput(75);
			// One row per output mode, in loutputMode order. The mode number as text is both the
			// row label and the setValue key, and the row's value is the mode's getText().
			for(MuraInformationOutputMode mode:muraInformation.loutputMode){
				tableOutputModes.addTextField(""+mode.number, 22);
				tableOutputModes.setValue(""+mode.number, mode.getText());
			}
			tableOutputModes.setEditable(false); 
			tableOutputModes.revalidate();
			// The nested table is embedded only after all mode rows exist and it has been
			// revalidated, so the height passed in counts every mode. With no modes it is embedded
			// empty.
			tableResolution.addComponent(Shared.getMessage("Monitor modes"), tableOutputModes.getScrollPane(),tableOutputModes.getDimensionHeight());
			tableResolution.revalidate();
			tableResolution.setEditable(false);
			panel.add(tableResolution.getScrollPane(), BorderLayout.CENTER);
		} catch (Exception e){}
		// Outside the try block, so it runs however far the rebuild got.
		repaint();
	}
	
	private void initialise() {
		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
	}
	
}
