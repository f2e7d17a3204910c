/*
 * Shows the IPX entries of a MuraInformation as tabs, one PanelMuraInformationIPX per entry in
 * lipx order. The constructor sets a BorderLayout first, then reload builds the tabbed pane and
 * places it in the centre.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.mura.MuraInformation;
import art.library.model.devices.cctv.mura.information.MuraInformationIPX;

import java.awt.BorderLayout;

public class PanelMuraInformationIPXS extends FlatPanel {

	private MuraInformation muraInformation = null;
	
	public PanelMuraInformationIPXS(MuraInformation muraInformation) {
		this.muraInformation = muraInformation;
		initialise();
		reload();
	}
	
	private void reload(){
		try {
			FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			// Reload runs only once, from the constructor, so the tabs reflect lipx as it was at
			// construction.
			for(MuraInformationIPX ipx:muraInformation.lipx){
				PanelMuraInformationIPX panelMuraInformationIPX = new PanelMuraInformationIPX(ipx);
				// The tab title is the entry's serial turned into text by string concatenation.
				flatTabbedPane.addTab(""+ipx.serial, panelMuraInformationIPX);
			}
    		add(flatTabbedPane, BorderLayout.CENTER);
		} catch (Exception e){}
	}

	private void initialise() {
		setLayout(new BorderLayout());
	}
	
}
