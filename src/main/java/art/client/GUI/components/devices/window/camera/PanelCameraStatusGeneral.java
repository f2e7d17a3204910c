/*
 * Shows a camera's general status in a split pane, with the device status panel on the left and,
 * on the right, a read-only table of transcoders above the alarms panel. initialise adds one row
 * for each transcoder listed in the device status, labelled with the transcoder's device name when
 * it can be found. reload reads each transcoder's shared flag into its row again, as Shared or
 * Unshared.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelCameraStatusGeneral extends FlatPanel {
	private Camera device;
	public FlatPanel panelSelected;

	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private FlatTableInput tableInputTranscoders;

	public PanelCameraStatusGeneral(Camera device) {
		this.device = device;
		initialise();
		reload();
	}

	public void edit(boolean value) {

	}

	/**
	 * Each field is checked for null because initialise catches its own exceptions and may leave
	 * any of them unset; any failure here is printed and ends the refresh.
	 */
	public void reload() {
		try {
		if (this.panelDeviceStatusGeneral != null)
			this.panelDeviceStatusGeneral.reload();

		if (this.panelDeviceStatusGeneralAlarms != null)
			this.panelDeviceStatusGeneralAlarms.reload();

		// Only transcoders whose label finds a row are updated; no rows are added here, so a
		// transcoder that appears in the status after initialise has no row and is skipped by the
		// null check below.
		for (CameraStatusTranscoder transcoder : this.device.getDeviceStatus().ltranscoder) {
			if (tableInputTranscoders != null) {
				FlatTextField tFieldTranscoder = (FlatTextField) tableInputTranscoders.getComponentValue(
							getTranscoderString(transcoder.transcoder));

				if (tFieldTranscoder != null)
					tFieldTranscoder.setText((transcoder.shared) ? Shared.getMessage("Shared") :
						Shared.getMessage("Unshared"));
			}
		}

        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Builds the row label: the toString of the device that Shared.model.modelDevices returns for
	 * this id, or the id itself when none is found. Adding and looking up a row both call this, so
	 * if the device list changes between the two, a lookup can build a different label and miss
	 * the row.
	 */
	private String getTranscoderString(String transcoder) {
		Device transcoderDevice = Shared.model.modelDevices.getDevice(transcoder);

		if (transcoderDevice != null)
			return transcoderDevice.toString();
		else
			return transcoder;
	}

	private void initialise() {
		try {
			final FlatSplitPane flatSplitPane1 = new FlatSplitPane();

			FlatPanel panelLeft = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
			// The left panel's preferred width copies whatever width the general status panel has
			// at construction time.
			symmetricalWidthDimension = new Dimension(this.panelDeviceStatusGeneral.getWidth(), 0);
			panelLeft.setPreferredSize(symmetricalWidthDimension);

			FlatPanel panelRight = new FlatPanel();
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device);
			panelDeviceStatusGeneralAlarms.setRaisedBorder(1, 0, 0, 0);
			FlatPanel panelTranscodersStatus = new FlatPanel();
			
			tableInputTranscoders = new FlatTableInput(200);

			tableInputTranscoders.addTitle(Shared.getMessage("Transcoders"), 26);
			for (CameraStatusTranscoder transcoder : this.device.getDeviceStatus().ltranscoder) {
				tableInputTranscoders.addTextField(getTranscoderString(transcoder.transcoder));
				((FlatTextField) tableInputTranscoders.getComponentValue(getTranscoderString(transcoder.transcoder)))
					.setText((transcoder.shared) ? Shared.getMessage("Shared") :
						Shared.getMessage("Unshared"));
			}
			// The table only reports status, so it is made read-only after its rows are filled.
			tableInputTranscoders.setEditable(false);
			tableInputTranscoders.revalidate();
			
			panelTranscodersStatus.setLayout(new BorderLayout());
			panelTranscodersStatus.setRaisedBorder(0, 0, 1, 0);
			panelTranscodersStatus.add(tableInputTranscoders.getScrollPane(), BorderLayout.CENTER);

			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelTranscodersStatus, BorderLayout.NORTH);
			panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);

			panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));
			panelRight.setRaisedBorder(0, 1, 0, 0);

			flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(panelRight);

			// Every resize moves the divider back to the 0.5 position, so a divider the user has
			// dragged is reset on the next resize.
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null) {
						flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
}
