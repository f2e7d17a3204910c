/*
 * Read-only form for one MuraInformationNetwork: an outer table with a title, name and host name,
 * plus two nested tables for interfaces 0 and 1, each with address, mask, DNS and gateway.
 * Initialise must run before reload, because it creates the three tables and their rows. Reload
 * then fills the rows, using the same translated labels as keys.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.information.MuraInformationNetwork;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraInformationNetwork extends FlatPanel {

	private MuraInformationNetwork muraInformationNetwork = null;
	private FlatTableInput tableInformation = null;
	private FlatTableInput tableInterface0 = null;
	private FlatTableInput tableInterface1 = null;

	public PanelMuraInformationNetwork(MuraInformationNetwork muraInformationNetwork) {
		this.muraInformationNetwork = muraInformationNetwork;
		initialise();
		reload();
	}

	/**
	 * Public so the form can be refreshed. It copies values again from the network object held
	 * since construction, but does not add or remove rows.
	 */
	public void reload(){
		try {
			tableInformation.setEditable(false);
			tableInterface0.setEditable(false);
			tableInterface1.setEditable(false);
			// Each setValue key must equal the label given to addTextField in initialise, since
			// both go through Shared.getMessage. Renaming one label means changing both places.
			tableInformation.setValue(Shared.getMessage("Name"),muraInformationNetwork.name);
			tableInformation.setValue(Shared.getMessage("Hostname"),muraInformationNetwork.HostName);
			// Both interface tables use the same four keys. They stay distinct only because each
			// key is written into its own table.
			tableInterface0.setValue(Shared.getMessage("Address"),muraInformationNetwork.IP0);
			tableInterface0.setValue(Shared.getMessage("Mask"),muraInformationNetwork.SubnetMask0);
			tableInterface0.setValue(Shared.getMessage("DNS"),muraInformationNetwork.DNS0);
			tableInterface0.setValue(Shared.getMessage("Gateway"),muraInformationNetwork.defaultGateway0);
			tableInterface1.setValue(Shared.getMessage("Address"),muraInformationNetwork.IP1);
			tableInterface1.setValue(Shared.getMessage("Mask"),muraInformationNetwork.SubnetMask1);
			tableInterface1.setValue(Shared.getMessage("DNS"),muraInformationNetwork.DNS1);
			tableInterface1.setValue(Shared.getMessage("Gateway"),muraInformationNetwork.defaultGateway1);
		} catch (Exception e){}
		// Runs after the try block, so a repaint is requested even when filling stops part way.
		repaint();
	}
	
	private void initialise() {
		FlatPanel panel = new FlatPanel();
		tableInformation = new FlatTableInput(200);
		// The title is the message for "Network " followed by the network number, which gives each
		// tab's form its own heading.
		tableInformation.addTitle(Shared.getMessage("Network ")+muraInformationNetwork.number,24);
		tableInformation.addTextField(Shared.getMessage("Name"), 22);
		tableInformation.addTextField(Shared.getMessage("Hostname"), 22);
		// Interface tables
		tableInterface0 = new FlatTableInput(150);
		// The interface rows are added before the tables are made read-only and revalidated, so
		// the height read later covers all four rows.
		tableInterface0.addTextField(Shared.getMessage("Address"), 22);
		tableInterface0.addTextField(Shared.getMessage("Mask"), 22);
		tableInterface0.addTextField(Shared.getMessage("DNS"), 22);
		tableInterface0.addTextField(Shared.getMessage("Gateway"), 22);
		tableInterface0.setEditable(false);
		tableInterface0.revalidate();
		tableInterface1 = new FlatTableInput(150);
		tableInterface1.addTextField(Shared.getMessage("Address"), 22);
		tableInterface1.addTextField(Shared.getMessage("Mask"), 22);
		tableInterface1.addTextField(Shared.getMessage("DNS"), 22);
		tableInterface1.addTextField(Shared.getMessage("Gateway"), 22);
		tableInterface1.setEditable(false);
		tableInterface1.revalidate();
		// Both interface tables are embedded under the same "Interface" label. Each is added
		// through its scroll pane and given the height it computed once its rows were complete.
		tableInformation.addComponent(Shared.getMessage("Interface"), tableInterface0.getScrollPane(), tableInterface0.getDimensionHeight());
		tableInformation.addComponent(Shared.getMessage("Interface"), tableInterface1.getScrollPane(), tableInterface1.getDimensionHeight());
		tableInformation.setEditable(false);
		tableInformation.revalidate();
		panel.setLayout(new BorderLayout());
		panel.add(tableInformation.getScrollPane(),BorderLayout.CENTER);		
		// The preferred height is the outer table height plus one. The zero width leaves the width
		// to the enclosing BorderLayout, which stretches the centre component.
		panel.setPreferredSize(new Dimension(0,tableInformation.getDimensionHeight()+1));
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);	
	}
	
}
