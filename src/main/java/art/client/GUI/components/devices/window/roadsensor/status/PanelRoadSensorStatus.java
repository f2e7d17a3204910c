/*
 * Builds a road-sensor status window as two tabs, a general tab built from the device and a
 * sensors tab built from the device's status, and relays selection changes to them. The
 * constructor runs initialise before reload, so the general tab exists by the time it is
 * refreshed. A change listener on the tab pane deselects the tab held in panelSelected, stores the
 * newly shown tab there and selects it. reload refreshes only the general tab.
 */
package art.client.GUI.components.devices.window.roadsensor.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.meteo.MeteoStatus;
import art.library.model.devices.weather.roadsensor.RoadSensor;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * RoadSensor status window.
 */
public class PanelRoadSensorStatus extends PanelDeviceStatus {

	private PanelRoadSensorStatusGeneral panelStatusGeneral = null;
	private PanelRoadSensorStatusSensors panelStatusSensors= null;


	/**
	 * Creates new 'PanelRoadSensorStatus'.
	 */
	public PanelRoadSensorStatus(RoadSensor device) {
		super(device);
		initialise();
		reload();
	}

	/**
	 * Timer callback.
	 */
	@Override
	public void timer() {
		super.timer();
	}

	/**
	 * Edits device.
	 */
	@Override
	public void edit(boolean value) {
	}

	/**
	 * Component gain selection.
	 */
	@Override
	public void selection() {
		// Forwards selection to whichever tab is showing; any exception from it, such as one from
		// a tab that is not a FlatPanel, is swallowed so the window is still revalidated.
		try {
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		} catch (Exception e) {
		}
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	/**
	 * Component loss selection.
	 */
	@Override
	public void deselection() {
		// Only the general tab is told of the loss; the null check covers an initialise that
		// failed before creating it.
		if (panelStatusGeneral != null) {
			panelStatusGeneral.deselection();
		}
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	/**
	 * Reloads all device data from client.
	 */
	@Override
	public void reload() {
		if (panelStatusGeneral != null) {
			panelStatusGeneral.reload();
		}
	}

	/**
	 * Initialises all components.
	 */
	@Override
	protected void initialise() {
		try {
			panelStatusGeneral = new PanelRoadSensorStatusGeneral((RoadSensor) getDevice());
			// The status is cast through Object to MeteoStatus; a status of another type throws
			// here, is caught below, and leaves the window without its tab pane.
			panelStatusSensors = new PanelRoadSensorStatusSensors((MeteoStatus) (Object) ((RoadSensor) getDevice()).status);
			
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Sensors"), panelStatusSensors);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (panelSelected != null) {
						panelSelected.deselection();
					}
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);

			// Seeds panelSelected with the first tab so the first tab change has a panel to
			// deselect.
			panelSelected = ((FlatPanel) flatTabbedPane.getSelectedComponent());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
