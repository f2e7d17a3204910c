/*
 * Keeps the schedule manager's description in step with a text document. An insert, a remove or an
 * attribute change each passes the document's whole current text to setNewDescription.
 */
package art.client.GUI.components.window.scheduler;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PanelSchedulerDescriptionListener implements DocumentListener {
	final PanelScheduler scheduler;

	@Override
	public void insertUpdate(DocumentEvent e) {
		try {
			// getText(0, length) reads the full text, so a one-character edit still sends the
			// whole description. An exception is swallowed, and that edit is then not passed on.
			this.scheduler.scheduleTaskManager.setNewDescription(e.getDocument().getText(0, e.getDocument().getLength()));
		} catch (Exception exception) {
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		try {
			this.scheduler.scheduleTaskManager.setNewDescription(e.getDocument().getText(0, e.getDocument().getLength()));
		} catch (Exception exception) {
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		try {
			this.scheduler.scheduleTaskManager.setNewDescription(e.getDocument().getText(0, e.getDocument().getLength()));
		} catch (Exception exception) {
		}
	}

	PanelSchedulerDescriptionListener(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
