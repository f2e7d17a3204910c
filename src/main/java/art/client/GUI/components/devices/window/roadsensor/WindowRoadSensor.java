/*
 * Builds the road sensor's device window as a tabbed pane holding information, status, history and
 * effective-view panels for one device. The constructor sets the icon and a title made of the
 * translated class name plus the device name, then initialise creates the panels. After that,
 * reload, timer, edit and grants each pass the call on to whichever panels exist, with the parent
 * call first where there is one. Tab changes and the window being shown both run selection, which
 * moves the active state from the previously tracked panel to the current tab.
 */
package art.client.GUI.components.devices.window.roadsensor;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.roadsensor.information.PanelRoadSensorInformation;
import art.client.GUI.components.devices.window.roadsensor.status.PanelRoadSensorStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.weather.roadsensor.RoadSensor;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowRoadSensor extends DeviceWindow {

	/**
	 * These stay null when initialise fails, which is why every forwarding method checks them
	 * before use.
	 */
	private PanelRoadSensorStatus panelStatus = null;
	private PanelRoadSensorInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;

	public WindowRoadSensor(final Device device) {
		super(device);

		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/meteo.png"));
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

		initialise();
	}

	@Override
	public void reload() {

		byte[] dataSVG = new byte[] {};
		try {
			// Asks the device for its vector graphic in the configured language. Any failure,
			// including a response without a first value, is printed, and the panels below are
			// still reloaded.
			final InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			final InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
			dataSVG = (byte[]) response.getValue()[0];
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Each panel is checked for null because initialise only prints exceptions, so a failed build
		// can leave some panels unset.
		if (panelStatus != null) {
			panelStatus.reload();
		}
		if (panelInformation != null) {
			panelInformation.reload();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.reload();
		}
		if (panelEffectiveView != null) {
			panelEffectiveView.reload();
		}
	}

	@Override
	public void timer() {
		super.timer();
		if (panelStatus != null) {
			panelStatus.timer();
		}
		if (panelInformation != null) {
			panelInformation.timer();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.timer();
		}
	}

	@Override
	public void edit(final boolean value) {
		super.edit(value);
		if (panelStatus != null) {
			panelStatus.edit(value);
		}
		if (panelInformation != null) {
			panelInformation.edit(value);
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.edit(value);
		}
	}

	/**
	 * A device that is not a RoadSensor fails the cast and leaves the window without content; the
	 * exception is printed.
	 */
	private void initialise() {
		try {
			// The cast comes first, so a device of another type fails before any panel or tab is
			// created.
			final RoadSensor roadSensor = (RoadSensor) getDevice();

			final FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();
			panelStatus = new PanelRoadSensorStatus(roadSensor);
			panelInformation = new PanelRoadSensorInformation(roadSensor);
			panelEffectiveView = new PanelEffectiveView(device);
			panelDeviceHistory = new PanelDeviceHistory(device);

			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.allowTitleChange(false);

			// The change listener is only added after this call, so fixing the first tab does not
			// run selection; the first selection comes from the componentShown listener below.
			flatTabbedPane.setSelectedIndex(0);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					selection();
				}
			});

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// Runs selection each time the window becomes visible, so the tab on display when the
			// window opens gets its selection call.
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(final ComponentEvent event) {
					selection();
				}
			});

			setContent(panel);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void selection() {
		try {
			// DeSelect current panel
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			// get new panel selected
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			// Do selection
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (final Exception e) {
			// Nothing to do
		}
	}

	@Override
	public void help() {
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {
		super.grants();
		if (panelInformation != null) {
			panelInformation.grants();
		}
		if (panelStatus != null) {
			panelStatus.grants();
		}
		if (panelEffectiveView != null) {
			panelEffectiveView.grants();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.grants();
		}
	}
}
