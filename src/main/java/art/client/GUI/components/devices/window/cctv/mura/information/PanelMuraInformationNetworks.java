package art.client.GUI.components.devices.window.cctv.mura.information;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.mura.MuraInformation;
import art.library.model.devices.cctv.mura.information.MuraInformationNetwork;

import java.awt.BorderLayout;

/**
 * Shows one tab per network of the given information, titled by its number; the tabs are built
 * once, in the constructor.
 */
public class PanelMuraInformationNetworks extends FlatPanel {

	private MuraInformation muraInformation = null;
	
	public PanelMuraInformationNetworks(MuraInformation muraInformation) {
		this.muraInformation = muraInformation;
		initialise();
		reload();
	}
	
	private void reload(){
		try {
			FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			// A null network list or any failure leaves the panel empty, because the exception is
			// swallowed before the pane is added.
			for(MuraInformationNetwork network:muraInformation.lnetwork){
				PanelMuraInformationNetwork panelMuraInformationNetwork = new PanelMuraInformationNetwork(network);
				flatTabbedPane.addTab(""+network.number, panelMuraInformationNetwork);
			}
    		add(flatTabbedPane, BorderLayout.CENTER);
		} catch (Exception e){}
	}

	private void initialise() {
		setLayout(new BorderLayout());
	}
	
}
