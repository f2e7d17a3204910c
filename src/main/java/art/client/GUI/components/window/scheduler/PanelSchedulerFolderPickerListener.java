/*
 * Applies a folder chosen in the folder picker popup to the selected schedule. A double click on a
 * folder asks the schedule manager to accept the new folder-and-name key. On rejection it shows a
 * toast and closes the popup. On acceptance it updates the model's folder, the folder button text
 * and the tree node path, then reloads the tree, reselects the schedule and closes the popup.
 */
package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.PanelTreeFolders;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTreePicker;

import java.util.Arrays;

class PanelSchedulerFolderPickerListener extends PanelScheduler.MyFlatTreeListener {
	final FlatTreePicker picker;
	final PanelSchedulerFolderPickerAction parent;

	@Override
	public void doubleClick(Object object) {
		// Double clicks on anything other than a folder are ignored.
		if (!(object instanceof PanelTreeFolders.MyFolder)) {
			return;
		}
		PanelScheduler.ScheduleMerge schedule = this.parent.scheduler.getSelectedSchedule();
		// The key is the folder path and the schedule name joined by a comma, with a null path
		// taken as empty. Folder "Reports" and name "Nightly" give "Reports,Nightly", and the root
		// gives ",Nightly".
		if (!this.parent.scheduler.scheduleTaskManager.scheduleNameEdited(schedule.getUniqueIdentifier(),
				(((PanelTreeFolders.MyFolder) object).getPath() == null ? "" : ((PanelTreeFolders.MyFolder) object).getPath()) + "," + schedule.getName())) {
			this.parent.scheduler.toast.show(this.parent.scheduler.window, Shared
					.getMessage("Selected folder has a schedule with the same name, please select another folder or rename it"), (byte) 1);
			this.picker.hidePopup();
			return;
		}
		schedule.getModelTask().folder = ((PanelTreeFolders.MyFolder) object).getPath() == null ? "" : ((PanelTreeFolders.MyFolder) object).getPath();
		((FlatButton) this.parent.scheduler.tableSelectedScheduleInformation.getComponent(4)).setText(
				((PanelTreeFolders.MyFolder) object).getPath() != null ? ((PanelTreeFolders.MyFolder) object).getPath() : "");
		this.parent.scheduler.panelTreeScheduleTaskFolders.getSelected().setPath(schedule.getModelTask().folder);
		this.parent.scheduler.panelTreeScheduleTaskFolders.reload();
		// Selects the moved schedule again in the reloaded tree.
		this.parent.scheduler.panelTreeScheduleTaskFolders.selectObjects(Arrays.asList(new Object[] { schedule }));
		this.picker.hidePopup();
	}

	PanelSchedulerFolderPickerListener(PanelSchedulerFolderPickerAction parent, FlatTreePicker picker) {
		// Makes the action's scheduler the enclosing instance of the inner tree listener class.
		parent.scheduler.super();
		this.parent = parent;
		this.picker = picker;
	}
}
