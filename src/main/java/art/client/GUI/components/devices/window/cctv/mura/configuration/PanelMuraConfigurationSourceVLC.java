/*
 * Shows and optionally edits the settings of a VLC source of a Mura configuration in a
 * FlatTableInput. initialise builds the rows, and reload fills and binds them. Plain rows write
 * straight into fields of the source object. The media state, video format and force-multicast
 * rows instead go through private methods on this panel, which turn the combo index or check box
 * value into the string the model stores. The editing flag decides whether rows accept input, and
 * selection() and deselection() both route through selection(boolean).
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVLC;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceVLC extends FlatPanel {

	private MuraConfiguration muraConfiguration=null;
	private MuraConfigurationSourceVLC sourceConfiguration=null;
	
	private FlatTableInput table=null;
	
	private boolean editing=false;
	private boolean selected=false;
	
	public PanelMuraConfigurationSourceVLC(MuraConfiguration muraConfiguration,MuraConfigurationSourceVLC sourceConfiguration,boolean editing,boolean selected) {
		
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

			// Rows are built read-only in initialise; the editing flag is applied here.
			table.setEditable(editing);
			
			table.setValue(Shared.getMessage("Path"), sourceConfiguration.path);
			table.setValue(Shared.getMessage("Media state"),sourceConfiguration.state);
			table.setValue(Shared.getMessage("Video format"),sourceConfiguration.videoFormat);
			table.setValue(Shared.getMessage("Audio volume"),sourceConfiguration.audioVolume);
			table.setValue(Shared.getMessage("Network caching"),sourceConfiguration.networkCahing);
			// The model keeps this as a string; "On" in any letter case ticks the box, while null
			// or any other text leaves it clear.
			table.setValue(Shared.getMessage("Force multicast"),sourceConfiguration.forceMulticast!=null ? sourceConfiguration.forceMulticast.equalsIgnoreCase("On") : false);
			table.setValue(Shared.getMessage("Arguments"),sourceConfiguration.arguments);
			
			table.setField(Shared.getMessage("Path"), sourceConfiguration, "path");
			// setFieldIndex hands the selected index, not the text, to the named method. The combo
			// order in initialise must therefore match the case numbers in changeMediaState and
			// changeVideoFormat.
			table.setFieldIndex(Shared.getMessage("Media state"), this, "changeMediaState");
			table.setFieldIndex(Shared.getMessage("Video format"), this, "changeVideoFormat");
			table.setField(Shared.getMessage("Audio volume"),sourceConfiguration, "audioVolume");
			table.setField(Shared.getMessage("Network caching"), sourceConfiguration,"networkCahing");
			// Bound to a method on this panel rather than to the model field, because the check
			// box yields a Boolean while the model holds the string On or Off.
			table.setField(Shared.getMessage("Force multicast"), this, "changeForceMulticast");
			table.setField(Shared.getMessage("Arguments"), sourceConfiguration, "arguments");
			
		} catch(Exception e) { }
	}
	
	private void initialise() {
		
		FlatPanel panel=new FlatPanel();
		this.table=new FlatTableInput(200);

		// The displayed entries are translated, while the change methods below store fixed English
		// text, so the stored value does not depend on the user's language.
		String[] mediaState={Shared.getMessage("Playing"),Shared.getMessage("Paused")};
		String[] videoFormat={Shared.getMessage("Default"),Shared.getMessage("UYVY – 4:2:2"),Shared.getMessage("YUY2 – 4:2:2"),Shared.getMessage("YV12 – 4:2:0"),Shared.getMessage("RGB32 – 4:4:4")};

		this.table.addTitle(Shared.getMessage("Connection settings"), 24);
		
		this.table.addTextField(Shared.getMessage("Path"),22);
		this.table.addComboBox(Shared.getMessage("Media state"), mediaState, 22);
		this.table.addComboBox(Shared.getMessage("Video format"), videoFormat, 22);
		this.table.addTextField(Shared.getMessage("Audio volume"),22);
		// Network caching accepts 0 to 60000 and is labelled in milliseconds.
		this.table.addNumericTextField(Shared.getMessage("Network caching"), 0.0, 60000.0, 22);
		this.table.addCheckBox(Shared.getMessage("Force multicast"), Shared.getMessage("On"), Shared.getMessage("Off"), 22);
		this.table.addTextField(Shared.getMessage("Arguments"),22);
		
		this.table.setMeasurementUnits(Shared.getMessage("Network caching"), Shared.getMessage("milliseconds"), 100, 0);
		
		this.table.setEditable(false);
		
		this.table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.add(this.table.getScrollPane(),BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		
	}

	/**
	 * Called by name from the table with the Media state index: 1 stores Paused, while 0 and any
	 * other index store Playing.
	 */
	@SuppressWarnings("unused")
	private void changeMediaState(Integer value) {
		
		switch(value) {
			case 0: sourceConfiguration.state="Playing"; break;
			case 1: sourceConfiguration.state="Paused"; break;
			default: sourceConfiguration.state="Playing"; break;
		}
		
	}
	
	// Invoked by name from the table when the selected index changes
	@SuppressWarnings("unused")
	private void changeVideoFormat(Integer value) {
		
		switch(value) {
			// For example, index 3 stores YV12 – 4:2:0; any index outside 0 to 4 falls back to
			// Default.
			case 0: sourceConfiguration.videoFormat = "Default"; break;
			case 1: sourceConfiguration.videoFormat="UYVY – 4:2:2"; break;
			case 2: sourceConfiguration.videoFormat="YUY2 – 4:2:2"; break;		
			case 3: sourceConfiguration.videoFormat="YV12 – 4:2:0"; break;
			case 4: sourceConfiguration.videoFormat="RGB32 – 4:4:4"; break;
			default: sourceConfiguration.videoFormat = "Default"; break;
		}
		
	}
	
	@SuppressWarnings("unused")
	private void changeForceMulticast(Boolean value) {

		// True stores On and false stores Off, the same strings that reload reads back into the
		// check box.
		if(value) sourceConfiguration.forceMulticast="On"; else sourceConfiguration.forceMulticast="Off";
		
	}
	
}
