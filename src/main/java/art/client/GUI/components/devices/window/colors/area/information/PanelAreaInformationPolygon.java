/*
 * Keeps the AreaInformation handed to it and offers the same timer, edit and reload calls as the
 * general panel; apart from storing the information on construction and reload, each of them does
 * nothing.
 */
package art.client.GUI.components.devices.window.colors.area.information;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.area.AreaInformation;

public class PanelAreaInformationPolygon extends FlatPanel {

	private AreaInformation areaInformation = null;

	public PanelAreaInformationPolygon(AreaInformation areaInformation) {
		this.areaInformation = areaInformation;
		initialise();
		reload(areaInformation);
	}

	public void timer() {
	}

	public void edit(boolean value) {
	}

	public void reload(AreaInformation areaInformation) {
		this.areaInformation = areaInformation;
		refresh();
	}

	private void initialise() {
	}

	private void refresh() {
	}

}
