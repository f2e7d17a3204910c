/*
 * Shows an area's device information as a tabbed view with a general-data tab and an
 * influence-area tab, both built from the same AreaInformation taken from getDeviceInformation().
 * Timer, edit, deselection and reload calls are passed down to both child panels, each guarded
 * against the panel not having been built yet, while selection goes only to the panel recorded as
 * selected when the tabs were created.
 */
package art.client.GUI.components.devices.window.colors.area.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.AreaInformation;

import java.awt.BorderLayout;

public class PanelAreaInformation extends PanelDeviceInformation {

	private PanelAreaInformationGeneral panelAreaInformationGeneral;
	
	private PanelAreaInformationPolygon panelAreaInformationPolygon;

	public PanelAreaInformation(Area area) {
		super(area);
		// Refreshes the children with the device information once construction is done; the null
		// checks make this a no-op for any child that initialise() has not built.
		reload();
	}

	public void timer() {
		if (panelAreaInformationGeneral != null)
			panelAreaInformationGeneral.timer();
		if (panelAreaInformationPolygon != null)
			panelAreaInformationPolygon.timer();
	}

	public void edit(boolean value) {
		if (panelAreaInformationGeneral != null)
			panelAreaInformationGeneral.edit(value);
		if (panelAreaInformationPolygon != null)
			panelAreaInformationPolygon.edit(value);
		super.edit(value);
	}

	public void selection() {
		super.selection();
		if (panelSelected != null)
			panelSelected.selection();
	}

	public void deselection() {
		super.deselection();
		if (panelAreaInformationGeneral != null)
			panelAreaInformationGeneral.deselection();
		if (panelAreaInformationPolygon != null)
			panelAreaInformationPolygon.deselection();
	}

	public void reload() {
		AreaInformation areaInformation = (AreaInformation) getDeviceInformation();
		if (panelAreaInformationGeneral != null)
			panelAreaInformationGeneral.reload(areaInformation);
		if (panelAreaInformationPolygon != null)
			panelAreaInformationPolygon.reload(areaInformation);
	}

	protected void initialise() {
		super.initialise();
		AreaInformation areaInformation = (AreaInformation) getDeviceInformation();
		panelAreaInformationGeneral = new PanelAreaInformationGeneral(areaInformation);
		panelAreaInformationPolygon = new PanelAreaInformationPolygon(areaInformation);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelAreaInformationGeneral);
		flatTabbedPane.addTab(Shared.getMessage("Influence area"), panelAreaInformationPolygon);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Records the tab showing once both tabs are added; selection() forwards to this panel.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

}
