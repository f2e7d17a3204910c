/*
 * Shows an area's live status in two tabs, one for junctions and one for subareas. Timer and
 * reload calls go to both child panels, while selection and deselection go only to the tab
 * currently showing; changing tab calls selection() so the newly shown panel is told. Edits are
 * ignored.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.Area;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaStatus extends PanelDeviceStatus {

	private Area area = null;

	private PanelAreaStatusJunctions panelAreaStatusJunctions = null;
	private PanelAreaStatusSubareas panelAreaStatusSubareas = null;

	private FlatTabbedPane flatTabbedPane1 = null;

	public PanelAreaStatus(Area area) {
		this.area = area;
		// The tabs must exist before reload() forwards to them; the null checks skip any child
		// that was not built.
		initialise();
		reload();
	}

	public void timer() {
		if (panelAreaStatusJunctions != null)
			panelAreaStatusJunctions.timer();
		if (panelAreaStatusSubareas != null)
			panelAreaStatusSubareas.timer();
	}

	public void edit(boolean value) {
	}

	public void selection() {
		// Failures, such as no tab being selected or a tab that is not a FlatPanel, are swallowed
		// and nothing is forwarded.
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
		if (panelAreaStatusSubareas != null)
			panelAreaStatusSubareas.reload();
	}

	protected void initialise() {
		try {
			flatTabbedPane1 = new FlatTabbedPane();
			panelAreaStatusJunctions = new PanelAreaStatusJunctions(area);
			panelAreaStatusSubareas = new PanelAreaStatusSubareas(area);
			flatTabbedPane1.addTab(Shared.getMessage("Junctions"), panelAreaStatusJunctions);
			flatTabbedPane1.addTab(Shared.getMessage("Subareas"), panelAreaStatusSubareas);
			flatTabbedPane1.allowTitleChange(false);
			// Index 0 is the junctions tab, added first.
			flatTabbedPane1.setSelectedIndex(0);
			flatTabbedPane1.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			setLayout(new BorderLayout());
			add(flatTabbedPane1, BorderLayout.CENTER);
		}
		catch (Exception exception) {
		}
	}

}
