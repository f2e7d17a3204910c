/*
 * Device window for a weather station with four tabs: Information, Status, History and Effective
 * view. initialise builds the panels and the tab pane inside a try block, so a failure can leave
 * some fields null; every method that passes a call on therefore checks each panel first. reload,
 * timer, edit and grants pass their calls on to the child panels, though timer and edit skip the
 * effective view. selection runs on each tab change and when the window is shown, and moves the
 * selected state from the previous tab to the current one.
 */
package art.client.GUI.components.devices.window.meteo;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.meteo.history.PanelMeteoHistory;
import art.client.GUI.components.devices.window.meteo.information.PanelMeteoInformation;
import art.client.GUI.components.devices.window.meteo.status.PanelMeteoStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.Meteo;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowMeteo extends DeviceWindow {

	private PanelMeteoStatus panelStatus = null;
	private PanelMeteoInformation panelInformation = null;
	private PanelMeteoHistory panelDeviceHistory = null;

	public WindowMeteo(final Device device) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/meteo.png"));
		// The title is the translated device class name, a space, and the name from the device
		// information.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise();
	}

	@Override
	public void reload() {
		// Starts as a zero-length array, and stays that way if the request below fails.
		byte[] dataSVG = new byte[0];
		try {
			final InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			// Asks the device for its SVG drawing in the configured language, passing 5000 and the
			// external-connection flag to invoke. Any failure, including a cast error on the
			// returned value, is printed and does not stop the child panel reloads that follow.
			final InteropResponse response = this.device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
			dataSVG = (byte[]) response.getValue()[0];
		} catch (final Exception e) {
			e.printStackTrace();
		}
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
		// The window's own timer work runs first, then the Information, Status and History tabs
		// are ticked in that order.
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
		if (this.panelStatus != null) {
			this.panelStatus.edit(value);
		}
		if (this.panelInformation != null) {
			this.panelInformation.edit(value);
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.edit(value);
		}
	}

	/* Auxiliary methods */

	private void initialise() {
		try {
			final Meteo meteo = (Meteo) getDevice();

			final FlatPanel panel = new FlatPanel();
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelStatus = new PanelMeteoStatus(meteo);
			this.panelInformation = new PanelMeteoInformation(meteo);
			this.panelEffectiveView = new PanelEffectiveView(this.device);
			this.panelDeviceHistory = new PanelMeteoHistory((Meteo) this.device);
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			this.flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			this.flatTabbedPane.allowTitleChange(false);
			// Index 0 is set before the listener is attached, so nothing is selected here; the
			// componentShown listener below selects that first tab once the window appears.
			this.flatTabbedPane.setSelectedIndex(0);
			this.flatTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(final ChangeEvent e) {
					selection();
				}

			});
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);
			this.addComponentListener(new ComponentAdapter() {

				@Override
				public void componentShown(final ComponentEvent event) {
					selection();
				}

			});
			super.setContent(panel);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void selection() {
		// Any exception thrown while switching tabs is ignored.
		try {
			// The previous tab is deselected before the new one is selected, so each tab is
			// deselected when the user leaves it.
			if (panelSelected != null) {
				this.panelSelected.deselection();
			}
			this.panelSelected = (ArticPanel) this.flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				this.panelSelected.selection();
			}
		} catch (final Exception ex) {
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
		// Unlike timer and edit, grants also reaches the effective view tab.
		super.grants();
		if (this.panelInformation != null) {
			this.panelInformation.grants();
		}
		if (this.panelStatus != null) {
			this.panelStatus.grants();
		}
		if (this.panelEffectiveView != null) {
			this.panelEffectiveView.grants();
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.grants();
		}
	}

}
