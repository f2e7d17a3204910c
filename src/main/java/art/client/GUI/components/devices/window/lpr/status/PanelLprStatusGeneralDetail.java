/*
 * Shows a licence plate camera's detailed status: a read-only table with the last detection value
 * at the top and the device's SVG status panel below it. The status object is read from the camera
 * once in the constructor. reload copies that object's lastDetection into the table and refreshes
 * the SVG panel. The enclosing general panel uses this table's scroll pane and height for its own
 * scrolling and sizing.
 */
package art.client.GUI.components.devices.window.lpr.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraStatus;

import java.awt.BorderLayout;

public class PanelLprStatusGeneralDetail extends FlatPanel {

	private NeuralCameraStatus lprStatus = null;

	private FlatTableInput tableDetail = null;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private NeuralCamera device;

	public PanelLprStatusGeneralDetail(final NeuralCamera lpr) {
		this.device = lpr;
		// The status object is captured once here; reload reads from it and does not ask the
		// camera again.
		this.lprStatus = lpr.getDeviceStatus();
		initialise();
		reload();
	}

	public void reload() {
		if (this.tableDetail != null) {
			// The row is looked up by its translated label, so this key has to match the label
			// given to addNumericTextField in initialise.
			this.tableDetail.setValue(Shared.getMessage("Last detection"), lprStatus.lastDetection);
		}
		if (this.panelDeviceStatusGeneralSvg != null) {
			this.panelDeviceStatusGeneralSvg.reload();
		}
		repaint();
	}

	private void initialise() {
		final FlatPanel panelDetail = new FlatPanel();
		this.tableDetail = new FlatTableInput(200);
		this.tableDetail.addTitle(Shared.getMessage("Detailed Status"), 26);
		this.tableDetail.addNumericTextField(Shared.getMessage("Last detection"), 0.0, 0.0, 22);
		this.tableDetail.revalidate();
		this.tableDetail.setEditable(false);

		panelDetail.setLayout(new BorderLayout());
		panelDetail.add(this.tableDetail.getScrollPane(), BorderLayout.CENTER);
		panelDetail.setRaisedBorder(0, 0, 1, 0);
		this.setLayout(new BorderLayout());
		this.add(panelDetail, BorderLayout.NORTH);

		panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
		this.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
	}

	public void setWheelScrollingEnabled(final boolean value) {
		// Valid only after construction, because it goes through tableDetail, which initialise
		// creates.
		this.tableDetail.getScrollPane().setWheelScrollingEnabled(value);
	}

	public FlatTableInput getTableDetail() {
		return this.tableDetail;
	}

}
