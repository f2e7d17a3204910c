/*
 * Shows the road sensor's general information as the two halves of a horizontal split pane: the
 * shared device fields on the left and the road-sensor detail table on the right. The constructor
 * builds both child panels before the first reload, because reload and edit call into them
 * directly. edit passes the editing flag down, reapplies the stored selection state and reloads.
 * timer refreshes only the left half.
 */
package art.client.GUI.components.devices.window.roadsensor.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.weather.roadsensor.RoadSensor;
import art.library.model.devices.weather.roadsensor.RoadSensorInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelRoadSensorInformationGeneral extends FlatPanel {

	private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
	private PanelRoadSensorInformationGeneralDetail panelRoadSensorInformationGeneralDetail;

	private String classname;
	private RoadSensorInformation information = null;
	private FlatSplitPane flatSplitPane = null;

	private boolean editing = false;
	private boolean selected = false;
	private RoadSensor roadSensor;

	public PanelRoadSensorInformationGeneral(final RoadSensor roadSensor) {
		this.roadSensor = roadSensor;
		this.information = roadSensor.getDeviceInformation();
		this.classname = roadSensor.getClassName();

		initialise();
		reload(this.information);
	}

	public void edit(final boolean value) {
		editing = value;

		// The children receive the flag before reload runs, so the detail table already knows
		// whether it is editable when it is refilled.
		panelDeviceInformationGeneral.edit(editing);
		panelRoadSensorInformationGeneralDetail.edit(editing);

		selection(selected);
		reload(information);
	}

	public void timer() {
		panelDeviceInformationGeneral.reload(information);
	}

	public void selection(final boolean value) {
		selected = value;
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}

	@Override
	public void selection() {
		selection(true);
	}

	@Override
	public void deselection() {
		selection(false);
	}

	private void selectionInternal() {

	}

	private void deselectionInternal() {

	}

	public void reload(final RoadSensorInformation roadSensorInformation) {
		if (information == null) {
			information = new RoadSensorInformation();
		}

		// The stored object is replaced by the argument and passed to both halves, so both show
		// the same information instance.
		information = roadSensorInformation;
		panelDeviceInformationGeneral.reload(information);
		panelRoadSensorInformationGeneralDetail.reload(information);

		repaint();
	}

	private void initialise() {

		final FlatPanel panelGeneralContainer = new FlatPanel();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
		panelGeneralContainer.setLayout(new BorderLayout());
		panelGeneralContainer.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelGeneralContainer.setRaisedBorder(0, 0, 0, 1);
		// The panel has not been laid out yet during construction, so getWidth() is normally zero
		// here and this asks for no width. The split position comes from the divider location
		// instead.
		panelGeneralContainer.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		final FlatPanel panelDetailContainer = new FlatPanel();
		panelRoadSensorInformationGeneralDetail = new PanelRoadSensorInformationGeneralDetail(roadSensor);
		panelDetailContainer.setLayout(new BorderLayout());
		panelDetailContainer.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
		panelDetailContainer.add(panelRoadSensorInformationGeneralDetail, BorderLayout.CENTER);
		panelDetailContainer.setMinimumSize(new Dimension(0, 0));

		flatSplitPane = new FlatSplitPane();
		flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(panelGeneralContainer);
		flatSplitPane.setRightComponent(panelDetailContainer);
		// A proportional divider location only takes effect once the split pane has a size. The
		// resize listener below therefore sets it again on every resize to keep the two halves
		// equal.
		flatSplitPane.setDividerLocation(0.5);

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(final ComponentEvent e) {
				if (flatSplitPane != null) {
					flatSplitPane.setDividerLocation(0.5);
				}
			}
		});

		this.setLayout(new BorderLayout());
		this.add(flatSplitPane, BorderLayout.CENTER);
	}
}
