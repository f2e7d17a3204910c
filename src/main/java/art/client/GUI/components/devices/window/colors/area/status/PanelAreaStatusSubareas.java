/*
 * Keeps one tab per subarea in the area's current configuration, each holding a
 * PanelAreaStatusSubarea titled with the subarea name. reload() rebuilds the tabs when their count
 * differs from the subarea count and otherwise reloads each existing tab; timer, selection and
 * deselection go only to the tab showing.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaStatusSubareas extends PanelDeviceStatus {

	private Area area = null;

	private FlatTabbedPane flatTabbedPane1 = null;

	public PanelAreaStatusSubareas(Area area) {
		this.area = area;
		initialise();
		reload();
	}

	public void timer() {
		try {
			((PanelAreaStatusSubarea) flatTabbedPane1.getSelectedComponent()).timer();
		}
		catch (Exception exception) {
		}
	}

	public void edit(boolean value) {
	}

	public void selection() {
		try {
			((PanelAreaStatusSubarea) flatTabbedPane1.getSelectedComponent()).selection();
		}
		catch (Exception exception) {
		}
	}

	public void deselection() {
		try {
			((PanelAreaStatusSubarea) flatTabbedPane1.getSelectedComponent()).deselection();
		}
		catch (Exception exception) {
		}
	}

	public void reload() {
		try {
			// Tabs are matched by count only: with 3 tabs and 4 subareas all tabs are rebuilt,
			// while 4 tabs and 4 renamed subareas keep their old tabs and titles. An empty list
			// against the empty starting pane falls to the else branch and builds nothing.
			if (flatTabbedPane1.getTabCount() != area.getDeviceConfiguration().currentConfiguration.lsubarea.size()) {
				flatTabbedPane1.removeAll();
				for (AreaConfigurationSubarea subarea : area.getDeviceConfiguration().currentConfiguration.lsubarea) {
					PanelAreaStatusSubarea panelAreaStatusSubarea = new PanelAreaStatusSubarea(area, subarea.identifier);
					flatTabbedPane1.addTab(subarea.name, panelAreaStatusSubarea);
				}
				flatTabbedPane1.setSelectedIndex(0);
			}
			else {
				for (int i = 0; i < flatTabbedPane1.getTabCount(); i++) {
					((PanelAreaStatusSubarea) flatTabbedPane1.getComponentAt(i)).reload();
				}
			}
		}
		catch (Exception exception) {
			// Any failure, such as a missing configuration, empties the pane, so the next reload
			// compares against zero tabs.
			flatTabbedPane1.removeAll();
		}
	}

	protected void initialise() {
		try {
			flatTabbedPane1 = new FlatTabbedPane();
			flatTabbedPane1.allowTitleChange(false);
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
