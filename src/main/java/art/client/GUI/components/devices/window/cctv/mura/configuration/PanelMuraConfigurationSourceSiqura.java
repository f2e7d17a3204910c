/*
 * Shows and optionally edits the connection settings of a Siqura video source of a Mura
 * configuration in a FlatTableInput. initialise builds the rows, keyed by translated labels.
 * reload then fills them from the source object and binds each row to a field of that object by
 * name, so edits in the table write into that same source configuration. The editing flag decides
 * whether rows accept input, and selection() and deselection() both route through
 * selection(boolean), which records the state and calls the matching internal method.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoSiqura;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceSiqura extends FlatPanel {

	private MuraConfiguration muraConfiguration=null;
	private MuraConfigurationSourceVideoSiqura sourceConfiguration=null;
	
	private FlatTableInput table=null;
	
	private boolean editing=false;
	private boolean selected=false;
	
	public PanelMuraConfigurationSourceSiqura(MuraConfiguration muraConfiguration,MuraConfigurationSourceVideoSiqura sourceConfiguration,boolean editing,boolean selected) {
		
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

			// The table is built read-only in initialise; this is where the editing flag takes
			// effect.
			table.setEditable(editing);

			// Rows are found by the same Shared.getMessage labels used in initialise, so a label
			// changed in one place must change in the other. All values are loaded before any
			// field is bound.
			table.setValue(Shared.getMessage("Codec address"),sourceConfiguration.codecAddress);
			table.setValue(Shared.getMessage("Multicast address"), sourceConfiguration.videoAddress);
			table.setValue(Shared.getMessage("Multicast port"), sourceConfiguration.videoPort);
			table.setValue(Shared.getMessage("Encoder"), sourceConfiguration.encoder);
			table.setValue(Shared.getMessage("Stream"), sourceConfiguration.stream);
			table.setValue(Shared.getMessage("Connection type"), sourceConfiguration.connectionType);
			table.setValue(Shared.getMessage("Video type"),sourceConfiguration.videoType);

			// Field names are passed as strings and must match the fields read above. Any
			// exception thrown here or above ends the method in the empty catch, leaving the
			// remaining rows unfilled or unbound.
			table.setField(Shared.getMessage("Codec address"), sourceConfiguration, "codecAddress");
			table.setField(Shared.getMessage("Multicast address"), sourceConfiguration, "videoAddress");
			table.setField(Shared.getMessage("Multicast port"), sourceConfiguration,"videoPort");
			table.setField(Shared.getMessage("Encoder"), sourceConfiguration, "encoder");
			table.setField(Shared.getMessage("Stream"), sourceConfiguration, "stream");
			table.setField(Shared.getMessage("Connection type"),sourceConfiguration, "connectionType");
			table.setField(Shared.getMessage("Video type"), sourceConfiguration, "videoType");
			
		} catch(Exception e) { }
	}
	
	private void initialise() {
		
		FlatPanel panel=new FlatPanel();
		this.table=new FlatTableInput(200);

		// Combo entries are fixed untranslated strings, unlike the row labels.
		String[] connectionType={"RTP multicast UDP","RTP unicast UDP","RTP unicast TCP","RTP unicast prefer UDP","RTP unicast prefer TCP","RTP prefer multicast UDP","RTP prefer unicast UDP"};
		String[] videoType={"mpeg4","h264","mpeg2"};

		this.table.addTitle(Shared.getMessage("Connection settings"), 24);
		
		this.table.addTextField(Shared.getMessage("Codec address"),22);
		this.table.addTextField(Shared.getMessage("Multicast address"),22);
		// Port, encoder and stream each accept numbers from 0 to 65535.
		this.table.addNumericTextField(Shared.getMessage("Multicast port"), 0.0, 65535.0, 22);
		this.table.addNumericTextField(Shared.getMessage("Encoder"), 0.0, 65535.0, 22);
		this.table.addNumericTextField(Shared.getMessage("Stream"), 0.0, 65535.0, 22);
		this.table.addComboBox(Shared.getMessage("Connection type"), connectionType, 22);
		this.table.addComboBox(Shared.getMessage("Video type"), videoType, 22);
		
		this.table.setEditable(false);
		
		this.table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.add(this.table.getScrollPane(),BorderLayout.CENTER);
		// Width 0 leaves the width to the enclosing BorderLayout; the height is the table's full
		// height plus one pixel.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		
	}
	
}
