/*
 * Splits a camera's general information into two equal columns: the generic device panel on the
 * left, which is given the device class name, and the camera-specific
 * PanelCameraInformationGeneral2 on the right. timer, edit and reload pass straight through to
 * both, each call guarded against a sub-panel not yet built.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;
import java.awt.GridLayout;

public class PanelCameraInformationGeneral extends FlatPanel {

    private String deviceClassName = null;
    private CameraInformation cameraInformation = null;
    private PanelDeviceInformationGeneral panelDeviceGeneral = null;
    private PanelCameraInformationGeneral2 panelCameraDetails = null;

    public PanelCameraInformationGeneral(CameraInformation cameraInformation, String deviceClassName) {
	this.deviceClassName = deviceClassName;
	this.cameraInformation = cameraInformation;
	initialise();
    }

    public void timer() {
	if (panelDeviceGeneral != null) {
	    panelDeviceGeneral.timer();
	}
	if (panelCameraDetails != null) {
	    panelCameraDetails.timer();
	}
    }

    public void edit(boolean value) {
	if (panelDeviceGeneral != null) {
	    panelDeviceGeneral.edit(value);
	}
	if (panelCameraDetails != null) {
	    panelCameraDetails.edit(value);
	}
    }

    /**
     * Both sub-panels receive the same information object, and then the whole split view is
     * repainted once.
     */
    public void reload(CameraInformation cameraInformation) {
	if (panelDeviceGeneral != null) {
	    panelDeviceGeneral.reload(cameraInformation);
	}
	if (panelCameraDetails != null) {
	    panelCameraDetails.reload(cameraInformation);
	}
	repaint();
    }

    private void initialise() {
	FlatPanel panelLeft = new FlatPanel();
	panelDeviceGeneral = new PanelDeviceInformationGeneral(cameraInformation, deviceClassName);
	panelLeft.setLayout(new BorderLayout());
	panelLeft.add(panelDeviceGeneral, BorderLayout.CENTER);
	panelLeft.setRaisedBorder(0, 0, 0, 1);
	FlatPanel panelRight = new FlatPanel();
	panelCameraDetails = new PanelCameraInformationGeneral2(cameraInformation);
	panelRight.setLayout(new BorderLayout());
	panelRight.add(panelCameraDetails, BorderLayout.CENTER);
	// GridLayout(1, 2) gives the two panels equal widths, filled left then right in add order.
	setLayout(new GridLayout(1, 2));
	add(panelLeft);
	add(panelRight);
    }
}
