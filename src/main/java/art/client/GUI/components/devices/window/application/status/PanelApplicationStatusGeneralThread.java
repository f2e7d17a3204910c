/*
 * Shows an application's thread statistics as a read-only, labelled table that fills the panel.
 * The constructor takes the thread section of an ApplicationStatus and builds the rows once in
 * initialise. It then fills them through reload, and later reload calls refresh the values from
 * that same captured object.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.application.ApplicationStatus;
import art.library.model.devices.application.status.ApplicationStatusThread;

import java.awt.BorderLayout;

public class PanelApplicationStatusGeneralThread extends FlatPanel {

	private FlatTableInput          table 				= null;
	/**
	 * Captured once in the constructor and may be null; in that case reload leaves every row at
	 * the value it was created with.
	 */
	private final ApplicationStatusThread applicationStatusThread;
	
	public PanelApplicationStatusGeneralThread(ApplicationStatus applicationStatus) {
		// Read before initialise so the reload call straight after has data; a null
		// applicationStatus throws a NullPointerException here.
		this.applicationStatusThread = applicationStatus.thread;
		initialise();
		reload();
	}
	
	public void reload() {
		if(table != null && applicationStatusThread != null) {
			// Each value is addressed by the same translated label used to create its row in
			// initialise, so the message keys here and there must match one to one.
			table.setValue(Shared.getMessage("Timestamp"),applicationStatusThread.timestamp);
			table.setValue(Shared.getMessage("totalStartedThreadCount"),applicationStatusThread.totalStartedThreadCount);
			table.setValue(Shared.getMessage("threadCount"),applicationStatusThread.threadCount);
			table.setValue(Shared.getMessage("peakThreadCount"),applicationStatusThread.peakThreadCount);
			table.setValue(Shared.getMessage("daemonThreadCount"),applicationStatusThread.daemonThreadCount);
			table.setValue(Shared.getMessage("threadCpuTime"),applicationStatusThread.threadCpuTime);
			table.setValue(Shared.getMessage("threadUserTime"),applicationStatusThread.threadUserTime);
		}
		// Runs even when the table or the thread data is null and nothing was updated.
		repaint();
	}
	
	private void initialise() {
		FlatPanel 					panel		= new FlatPanel();
		
		table	= new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Thread"),26);
		table.addNumericTextField(Shared.getMessage("Timestamp"),0.0d,0.0d,22);
		table.addNumericTextField(Shared.getMessage("totalStartedThreadCount"),0.0d,0.0d,22);
		table.addNumericTextField(Shared.getMessage("threadCount"),0.0d,0.0d,22);
		table.addNumericTextField(Shared.getMessage("peakThreadCount"),0.0d,0.0d,22);
		table.addNumericTextField(Shared.getMessage("daemonThreadCount"),0.0d,0.0d,22);
		table.addNumericTextField(Shared.getMessage("threadCpuTime"),0.0d,0.0d,22);
		table.addNumericTextField(Shared.getMessage("threadUserTime"),0.0d,0.0d,22);

		table.revalidate();
		// Called after every row has been added, so all fields, including the title, end up
		// read-only.
		table.setEditable(false);
		
		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane(),BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(panel,BorderLayout.CENTER);
	}

}
