/*
 * Shows the Etd's traffic status as sub-tabs for totals, lanes and sections. Each tab is built
 * only if, at construction, both the device status and its matching collection exist. A collection
 * that appears later gets no tab, because reload only refreshes the panels already built before
 * repainting the tab pane.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.etd.Etd;

import java.awt.BorderLayout;

public class PanelEtdStatusTraffic extends FlatPanel {
	private FlatTabbedPane flatTabbedPane;
	protected FlatPanel panelSelected = null;
	private Etd device = null;

	private FlatPanel panel;
	private PanelEtdStatusTrafficTotals panelEtdStatusTrafficTotals;
	private PanelEtdStatusTrafficLanes panelEtdStatusTrafficLanes;
	private PanelEtdStatusTrafficSections panelEtdStatusTrafficSections;

	public PanelEtdStatusTraffic(Etd device) {
		this.device = device;
		this.initialise();
		this.reload();
	}
	
	public void timer() {}
	public void edit(boolean value) {}
	public void selection() {}
	public void deselection() {}

	public void reload() {
		// Applied again on every reload, before the sub-panels are refreshed.
		flatTabbedPane.allowTitleChange(false);
		if (panelEtdStatusTrafficTotals != null) {
			panelEtdStatusTrafficTotals.reload();
		}
		if (panelEtdStatusTrafficLanes != null) {
			panelEtdStatusTrafficLanes.reload();
		}
		if (panelEtdStatusTrafficSections != null) {
			panelEtdStatusTrafficSections.reload();
		}
		flatTabbedPane.repaint();
	}

	private void initialise() {
		panel = new FlatPanel();
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// When the device status is null, none of the three checks passes and the tabbed pane
		// stays empty.
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null) {
			panelEtdStatusTrafficTotals = new PanelEtdStatusTrafficTotals(device);
			flatTabbedPane.addTab(Shared.getMessage("Total"), panelEtdStatusTrafficTotals);
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().llane != null) {
			panelEtdStatusTrafficLanes = new PanelEtdStatusTrafficLanes(device);
			flatTabbedPane.addTab(Shared.getMessage("Lanes"), panelEtdStatusTrafficLanes);
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().lsection != null) {
			panelEtdStatusTrafficSections = new PanelEtdStatusTrafficSections(device);
			flatTabbedPane.addTab(Shared.getMessage("Sections"), panelEtdStatusTrafficSections);
		}
		panel.setLayout(new BorderLayout());
		panel.add(flatTabbedPane, BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}
}
