/*
 * Opens a folder tree popup beside the clicked component so the selected schedule can be moved to
 * another folder, but only while the panel is editing and a schedule is selected. Folder paths
 * come from the panel's schedule folder tree with duplicates dropped. A
 * PanelSchedulerFolderPickerListener applies the choice, and the picker is stored as
 * fakePopupWindow so the window focus listener can close it later.
 */
package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolders;
import art.client.models.Shared;
import art.library.gui.flat.FlatTreePicker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class PanelSchedulerFolderPickerAction implements ActionListener {
	final PanelScheduler scheduler;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!this.scheduler.isEditing) {
			return;
		}
		if (this.scheduler.getSelectedSchedule() != null) {
			// The event source must be a Component, since the popup is placed relative to it.
			Component component = (Component) e.getSource();
			PanelTreeFolders treeFoldersSelection = new PanelTreeFolders(Shared.getMessage("Schedules"));
			List<Object> lFolderPaths = new ArrayList<Object>();
			for (PanelTreeFolderObjects.MyTreePathObject obj : this.scheduler.panelTreeScheduleTaskFolders.getFolders()) {
				if (lFolderPaths.contains(obj.getPath()))
					continue;
				lFolderPaths.add(obj.getPath());
			}
			treeFoldersSelection.reload(lFolderPaths.toArray(new String[0]));
			FlatTreePicker picker = new FlatTreePicker(treeFoldersSelection);
			treeFoldersSelection.addListener(new PanelSchedulerFolderPickerListener(this, picker));
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int xOffset = 0;
			int yOffset = -275;
			// Shifts the popup left one pixel at a time until its right edge plus a 50 px margin
			// fits the screen. For example, a component at x 1800 with width 200 on a 1920 px
			// screen ends with xOffset -130.
			while (component.getLocationOnScreen().x + component.getWidth() + xOffset + 50 > screenSize.getWidth()) {
				--xOffset;
			}
			// The 300 px tall popup starts 275 px above the component and is moved further up
			// until its bottom fits the screen height.
			while (component.getLocationOnScreen().y + 300 + yOffset > screenSize.getHeight()) {
				--yOffset;
			}
			this.scheduler.fakePopupWindow = picker;
			picker.showPopup(component, component.getLocationOnScreen().x + xOffset, component.getLocationOnScreen().y + yOffset,
					component.getWidth(), 300);
		}
	}

	PanelSchedulerFolderPickerAction(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
