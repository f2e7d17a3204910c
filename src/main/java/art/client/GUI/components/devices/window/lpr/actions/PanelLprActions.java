/*
 * Holds the Actions tab of the camera window: an inner tabbed pane with a commands form and a
 * results panel, both built around one shared results table. Inner tab changes deselect the
 * previous panel and select the new one. Lifecycle calls (reload, grants, help, timer, print,
 * edit, selection, deselection) are forwarded to both inner panels. reload first asks the camera
 * for SVG data over the interop call and then reloads both panels.
 */
package art.client.GUI.components.devices.window.lpr.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelLprActions extends ArticPanel {
	/**
	 * The inner tab currently selected, kept so the next tab change can deselect it.
	 */
	public FlatPanel panelSelected = null;
	private PanelLprCommands panelLprCommands = null;
	private PanelDeviceCommandsResult panelDeviceCommandsResult = null;

    private NeuralCamera lpr;

	public PanelLprActions(NeuralCamera lpr, NeuralCameraCommands lprCommands) {
		this.lpr = lpr;
		initialise(lpr, lprCommands);
	}
	
	public void initialise(final NeuralCamera lpr, final NeuralCameraCommands lprCommands) {
		// The same table instance is handed to both panels below.
		final FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
		final FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		// The commands panel also receives the tabbed pane it is shown in.
		panelLprCommands = new PanelLprCommands(lpr, lprCommands, tableResults, flatTabbedPane);
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new ChangeListener() {
	        @Override
	        public void stateChanged(ChangeEvent e) {
				if (panelSelected != null) panelSelected.deselection(); // previous
				// Both inner tab components must be FlatPanel, or this cast throws.
				panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent(); // new selected
				if (panelSelected!=null) panelSelected.selection();
			}
        });
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addTab(Shared.getMessage("Actions"),panelLprCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"),panelDeviceCommandsResult);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Records the first tab, Actions, as the one selected after both tabs are added.
		panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
	}

	@Override
	public void reload() {
		// Starts empty so the variable has a value when the request fails.
		byte[] dataSVG = new byte[0];
		try {
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("name", "action"));
            // A "get" request with operation, language and name parameters, a 5000 timeout and the
            // client's external-connection flag.
            InteropResponse response = lpr.invoke("get", parameters, 5000, Shared.isConnectionExternal);
            // The first element of the response value is cast to byte[]; a failed call or another
            // type lands in the catch, which only prints it.
            dataSVG =  (byte[])response.getValue()[0];

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Child panels reload whether or not the SVG request succeeded.
		if (panelLprCommands != null) panelLprCommands.reload();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.reload();
	}

	public void grants() {
		if (panelLprCommands != null) panelLprCommands.grants();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.grants();
	}

	public void help() {
		if (panelLprCommands != null) panelLprCommands.help();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.help();
	}

	@Override
	public void timer() {
		if (panelLprCommands != null) panelLprCommands.timer();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.timer();
	}
	
	@Override
	public void print() {
		if (panelLprCommands != null) panelLprCommands.print();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.print();
	}
	
	@Override
	public void edit(boolean value) {
		if (panelLprCommands != null) panelLprCommands.edit(value);
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.edit(value);
	}
	
	@Override
	public void selection() {
		// Both inner panels are selected together, not only the visible inner tab.
		if (panelLprCommands != null) panelLprCommands.selection();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.selection();
	}
	
	@Override
	public void deselection() {
		if (panelLprCommands != null) panelLprCommands.deselection();
		if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.deselection();
	}
}
