/*
 * Shows the status of one subarea of an area as a single junctions tab, built with the area and
 * the subarea identifier. Timer and reload go to that junctions panel; selection and deselection
 * go to the tab showing, with any exception swallowed. Edits are ignored and, unlike the
 * area-level panel, no tab-change listener is added.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.Area;

import java.awt.BorderLayout;

public class PanelAreaStatusSubarea extends PanelDeviceStatus {

	private Area area = null;
	private String subareaIdentifier = null;

	private PanelAreaStatusJunctions panelAreaStatusJunctions = null;

	private FlatTabbedPane flatTabbedPane1 = null;

	public PanelAreaStatusSubarea(Area area, String subareaIdentifier) {
		this.area = area;
		this.subareaIdentifier = subareaIdentifier;
		// initialise() must run first, since reload() only acts once the junctions panel exists.
		initialise();
		reload();
	}

	public void timer() {
		if (panelAreaStatusJunctions != null)
			panelAreaStatusJunctions.timer();
	}

	public void edit(boolean value) {
	}

	public void selection() {
		try {
			((FlatPanel) flatTabbedPane1.getSelectedComponent()).selection();
		}
		catch (Exception exception) {
		}
	}

	public void deselection() {
		try {
			((FlatPanel) flatTabbedPane1.getSelectedComponent()).deselection();
		}
		catch (Exception exception) {
		}
	}

	public void reload() {
		if (panelAreaStatusJunctions != null)
			panelAreaStatusJunctions.reload();
	}

	protected void initialise() {
		try {
			flatTabbedPane1 = new FlatTabbedPane();
			// Unlike the area-wide tab, this junctions panel is given the subarea identifier too.
			panelAreaStatusJunctions = new PanelAreaStatusJunctions(area, subareaIdentifier);
			flatTabbedPane1.addTab(Shared.getMessage("Junctions"), panelAreaStatusJunctions);
			flatTabbedPane1.allowTitleChange(false);
			flatTabbedPane1.setSelectedIndex(0);
			setLayout(new BorderLayout());
			add(flatTabbedPane1, BorderLayout.CENTER);
		}
		catch (Exception exception) {
		}
	}

}
