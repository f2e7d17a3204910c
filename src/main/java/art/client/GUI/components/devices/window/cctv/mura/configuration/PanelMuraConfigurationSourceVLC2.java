/*
 * Shows and optionally edits the single MRL setting of a VLC video source of a Mura configuration
 * in a one-row FlatTableInput. initialise builds the row read-only. reload then applies the
 * editing flag, fills the row from the source's mrl field and binds it by name so edits write back
 * into that field. An exception during reload is discarded and leaves the row as it was.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVLC;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceVLC2 extends FlatPanel {

	private MuraConfiguration muraConfiguration=null;
	private MuraConfigurationSourceVideoVLC sourceConfiguration=null;
	
	private FlatTableInput table=null;
	
	private boolean editing=false;
	private boolean selected=false;
	
	public PanelMuraConfigurationSourceVLC2(MuraConfiguration muraConfiguration,MuraConfigurationSourceVideoVLC sourceConfiguration,boolean editing,boolean selected) {
		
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
			
			// The label must be the same Shared.getMessage key used in initialise, or the row is
			// not found.
			table.setValue(Shared.getMessage("MRL"), sourceConfiguration.mrl);
			
			table.setField(Shared.getMessage("MRL"), sourceConfiguration, "mrl");
			
		} catch(Exception e) { }
	}
	
	private void initialise() {
		
		FlatPanel panel=new FlatPanel();
		this.table=new FlatTableInput(200);
		
		this.table.addTitle(Shared.getMessage("Connection settings"), 24);
		
		this.table.addTextField(Shared.getMessage("MRL"),22);
		
		this.table.setEditable(false);
		
		this.table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.add(this.table.getScrollPane(),BorderLayout.CENTER);
		// Width 0 lets the parent layout choose the width; the height fits the table plus one
		// pixel.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		
	}
	
}
