/*
 * Shows and optionally edits the GUID, multicast address and multicast port of a Verint video
 * source of a Mura configuration in a FlatTableInput. initialise builds read-only rows keyed by
 * translated labels. reload then applies the editing flag, fills each row from the source object
 * and binds it by field name so edits write back into that object. selection() and deselection()
 * both go through selection(boolean), which records the state and calls the matching internal
 * method.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVerint;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceVerint extends FlatPanel {

	private MuraConfiguration muraConfiguration=null;
	private MuraConfigurationSourceVideoVerint sourceConfiguration=null;
	
	private FlatTableInput table=null;
	
	private boolean editing=false;
	private boolean selected=false;
	
	public PanelMuraConfigurationSourceVerint(MuraConfiguration muraConfiguration,MuraConfigurationSourceVideoVerint sourceConfiguration,boolean editing,boolean selected) {
		
		super();
		
		this.muraConfiguration=muraConfiguration;
		this.sourceConfiguration=sourceConfiguration;
		
		this.editing=editing;
		this.selected=selected;
		
		initialise();
		reload();
		
	}

	public void selection(boolean value) {
		this.selected=value;
		if(value) selectionInternal(); else deselectionInternal();
	}
	
	@Override
	public void selection() {
		selection(true);
	}

	@Override
	public void deselection() {
		selection(false);
	}
	
	private void selectionInternal() {
		
	}
	
	private void deselectionInternal() {
		
	}
	
	private void reload() {
		try {

			table.setEditable(editing);
			
			// Rows are looked up by the same labels created in initialise, and the field names
			// bound below must match the fields read here. Any exception ends the method in the
			// empty catch, leaving later rows unset.
			table.setValue(Shared.getMessage("GUID"), sourceConfiguration.guid);
			table.setValue(Shared.getMessage("Multicast address"), sourceConfiguration.multicast);
			table.setValue(Shared.getMessage("Multicast port"), sourceConfiguration.port);
			
			table.setField(Shared.getMessage("GUID"), sourceConfiguration, "guid");
			table.setField(Shared.getMessage("Multicast address"), sourceConfiguration, "multicast");
			table.setField(Shared.getMessage("Multicast port"), sourceConfiguration,"port");
			
		} catch(Exception e) { }
	}
	
	private void initialise() {
		
		FlatPanel panel=new FlatPanel();
		this.table=new FlatTableInput(200);
		
		this.table.addTitle(Shared.getMessage("Connection settings"), 24);
		
		this.table.addTextField(Shared.getMessage("GUID"),22);
		this.table.addTextField(Shared.getMessage("Multicast address"),22);
		// Port values are limited to 0 to 65535.
		this.table.addNumericTextField(Shared.getMessage("Multicast port"), 0.0, 65535.0, 22);
		
		this.table.setEditable(false);
		
		this.table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.add(this.table.getScrollPane(),BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		
	}
	
}
