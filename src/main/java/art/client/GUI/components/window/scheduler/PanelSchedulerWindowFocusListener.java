/*
 * Closes a folder picker popup left open when the window regains focus. When the folder picker
 * action has recorded fakePopupWindow, it is hidden if it is a FlatTreePicker, the field is
 * cleared, and the schedule tables are reloaded. With nothing recorded, regaining focus does
 * nothing.
 */
package art.client.GUI.components.window.scheduler;

import art.library.gui.flat.FlatTreePicker;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class PanelSchedulerWindowFocusListener implements WindowFocusListener {
	final PanelScheduler scheduler;

	@Override
	public void windowGainedFocus(WindowEvent windowEvent) {
		if (this.scheduler.fakePopupWindow != null) {
			if (this.scheduler.fakePopupWindow instanceof FlatTreePicker) {
				((FlatTreePicker) this.scheduler.fakePopupWindow).hidePopup();
			}
			this.scheduler.fakePopupWindow = null;
			this.scheduler.scheduleTaskManager.reloadTables();
		}
	}

	public void windowLostFocus(WindowEvent windowEvent) {
	}

	PanelSchedulerWindowFocusListener(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
