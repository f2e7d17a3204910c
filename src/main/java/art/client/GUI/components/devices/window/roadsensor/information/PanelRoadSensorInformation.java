/*
 * Holds the road sensor's information tabs, General and Documents, on the tabbed pane inherited
 * from PanelDeviceInformation, and tracks the selected tab so that selection calls reach it. When
 * the tab changes, the listener deselects the previously tracked tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.roadsensor.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.weather.roadsensor.RoadSensor;
import art.library.model.devices.weather.roadsensor.RoadSensorInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelRoadSensorInformation extends PanelDeviceInformation {

	private PanelRoadSensorInformationGeneral panelRoadSensorInformationGeneral;

	public PanelRoadSensorInformation(final RoadSensor roadSensor) {
		super(roadSensor);

		// reload runs before initialise, while the general panel is still null, so only the
		// parent's reload takes effect here; the general panel loads its own data when it is
		// built.
		reload();
		initialise();
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(final boolean value) {
		super.edit(value);
		if (panelRoadSensorInformationGeneral != null) {
			panelRoadSensorInformationGeneral.edit(value);
		}
	}

	@Override
	public void selection() {
		super.selection();

		if (panelSelected != null) {
			panelSelected.selection();
		}

		// Revalidating the top-level window lays it out again after the selected tab has run its
		// selection. A panel not yet placed in a window has no root, and this step is skipped.
		final FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void deselection() {
		super.deselection();

		// Only the general tab is deselected here, whichever tab is currently tracked.
		if (panelRoadSensorInformationGeneral != null) {
			panelRoadSensorInformationGeneral.deselection();
		}

		final FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void reload() {
		super.reload();

		if (panelRoadSensorInformationGeneral != null) {
			panelRoadSensorInformationGeneral.reload((RoadSensorInformation) getDeviceInformation());
		}
	}

	@Override
	protected void initialise() {
		super.initialise();

		try {

			final RoadSensorInformation information = (RoadSensorInformation) getDeviceInformation();
			panelRoadSensorInformationGeneral = new PanelRoadSensorInformationGeneral((RoadSensor) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

			flatTabbedPane.addTab(Shared.getMessage("General"), panelRoadSensorInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					if (panelSelected != null) {
						panelSelected.deselection();
					}

					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					// Assumes every tab is a FlatPanel and that some tab is selected when the
					// change fires.
					panelSelected.selection();
				}
			});

			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);

			// Records the first tab without calling its selection; a later selection() call
			// forwards to it.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
