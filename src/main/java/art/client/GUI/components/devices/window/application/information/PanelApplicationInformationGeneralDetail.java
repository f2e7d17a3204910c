/*
 * Shows an application's heartbeat and its thread, memory, process-CPU and system-CPU thresholds
 * as nine numeric rows in an input table, each row bound to an ApplicationInformation member by
 * name. The table starts read-only, and edit switches it to editable and back. Reload runs at
 * construction, on every timer tick and after each edit change. It refills the rows from the
 * stored information only while the table is read-only, so periodic refresh does not overwrite
 * values being typed.
 */
package art.client.GUI.components.devices.window.application.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.application.ApplicationInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Details about an application configuration 
 */
public class PanelApplicationInformationGeneralDetail extends FlatPanel {

	private ApplicationInformation applicationInformation 		= null;
	private FlatTableInput 		table							= null;
	private boolean editing;

	public PanelApplicationInformationGeneralDetail(ApplicationInformation applicationInformation) {
		this.applicationInformation = applicationInformation;
		// initialise must run first because reload reads the table.
		initialise();
		reload(applicationInformation);
	}

	public void	timer(){	
		reload(applicationInformation);
	}
	
	public void	edit(boolean value){ 
		editing = value; 
		table.setEditable(editing);
		reload(applicationInformation);
	}


	public void reload(ApplicationInformation applicationInformation) {
		// While editing, neither the stored information nor the rows change; turning editing off
		// and reloading refreshes the rows from the stored object.
		if (table.isEditable()) {return;}
		// A null argument leaves both the stored information and the shown values as they were.
		if( applicationInformation != null ) {
			this.applicationInformation = applicationInformation;

			// Each row is addressed by the translated label it was added with in initialise. It is
			// bound to the member whose name is given as a string, spelled exactly as the member
			// read below (hearbeat).
			table.setField(Shared.getMessage("Heartbeat"), 								applicationInformation, "hearbeat");
			table.setField(Shared.getMessage("Threshold threads warning"), 				applicationInformation, "threshold_threads_warning");
			table.setField(Shared.getMessage("Threshold threads error"), 				applicationInformation, "threshold_threads_error");
			table.setField(Shared.getMessage("Threshold memory warning"), 				applicationInformation, "threshold_memory_warning");
			table.setField(Shared.getMessage("Threshold memory error"), 				applicationInformation, "threshold_memory_error");
			table.setField(Shared.getMessage("Threshold process cpu load warning"),		applicationInformation, "threshold_processCpuLoad_warning");
			table.setField(Shared.getMessage("Threshold process cpu load error"),		applicationInformation, "threshold_processCpuLoad_error");
			table.setField(Shared.getMessage("Threshold system cpu load warning"),		applicationInformation, "threshold_systemCpuLoad_warning");
			table.setField(Shared.getMessage("Threshold system cpu load error"),		applicationInformation, "threshold_systemCpuLoad_error");


			// Values are copied in a second pass, once every row is bound to its member.
			table.setValue(Shared.getMessage("Heartbeat"), 								applicationInformation.hearbeat);
			table.setValue(Shared.getMessage("Threshold threads warning"), 				applicationInformation.threshold_threads_warning);
			table.setValue(Shared.getMessage("Threshold threads error"), 				applicationInformation.threshold_threads_error);
			table.setValue(Shared.getMessage("Threshold memory warning"), 				applicationInformation.threshold_memory_warning);
			table.setValue(Shared.getMessage("Threshold memory error"), 				applicationInformation.threshold_memory_error);
			table.setValue(Shared.getMessage("Threshold process cpu load warning"),		applicationInformation.threshold_processCpuLoad_warning);
			table.setValue(Shared.getMessage("Threshold process cpu load error"),		applicationInformation.threshold_processCpuLoad_error);
			table.setValue(Shared.getMessage("Threshold system cpu load warning"),		applicationInformation.threshold_systemCpuLoad_warning);
			table.setValue(Shared.getMessage("Threshold system cpu load error"),		applicationInformation.threshold_systemCpuLoad_error);

		}

	}

	private void initialise() {
		FlatPanel panel = new FlatPanel();
		table = new FlatTableInput(230);
		table.addTitle(Shared.getMessage("Detailed State"), 26);
		table.addNumericTextField(Shared.getMessage("Heartbeat"), 								0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold threads warning"),				0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold threads error"), 				0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold memory warning"), 				0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold memory error"), 				0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold process cpu load warning"),		0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold process cpu load error"), 		0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold system cpu load warning"), 		0.0, 0.0, 22);	
		table.addNumericTextField(Shared.getMessage("Threshold system cpu load error"), 		0.0, 0.0, 22);	
		// Starting read-only lets the constructor's first reload fill the rows, since reload skips
		// an editable table.
		table.setEditable(false);
		table.revalidate();
		table.repaint();
		// A width of 0 leaves the width to the enclosing BorderLayout; the height follows the
		// table's own height plus one pixel.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight()+1));
		panel.setLayout(new BorderLayout());
		// The table is added through its scroll pane, so the rows scroll when the panel is shorter
		// than the table.
		panel.add(table.getScrollPane(),BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(panel,BorderLayout.CENTER);
	}

}
