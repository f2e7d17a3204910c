/*
 * Camera version of the device information panel, holding a General tab and a Snapshot tab built
 * from the camera's CameraInformation. Timer ticks, deselection and reload go to both sub-panels,
 * but selection goes only to the tab currently shown. A change listener keeps panelSelected in
 * step with the visible tab, deselecting the old tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;

public class PanelCameraInformation extends PanelDeviceInformation {

    private PanelCameraInformationGeneral panelCameraInformationGeneral = null;
    private PanelCameraInformationSnapshot panelCameraInformationSnapshot = null;

    public PanelCameraInformation(Camera camera) {
	super(camera);
	initialise();
    }

    @Override
    public void timer() {
	// The null checks make calls made before initialise has created the sub-panels do nothing.
	if (panelCameraInformationGeneral != null) {
	    panelCameraInformationGeneral.timer();
	}
	if (panelCameraInformationSnapshot != null) {
	    panelCameraInformationSnapshot.timer();
	}
    }

    @Override
    public void edit(boolean value) {
	super.edit(value);
	// The base panel always gets the edit state. The tabs get it only when the session holds the
	// Modify permission for the device manager window.
	if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Modify")) {
	    if (panelCameraInformationGeneral != null) {
		panelCameraInformationGeneral.edit(value);
	    }
	    if (panelCameraInformationSnapshot != null) {
		panelCameraInformationSnapshot.edit(value);
	    }
	}
    }

    @Override
    public void selection() {
	super.selection();
	if (panelSelected != null) {
	    panelSelected.selection();
	}
    }

    @Override
    public void deselection() {
	super.deselection();
	if (panelCameraInformationGeneral != null) {
	    panelCameraInformationGeneral.deselection();
	}
	if (panelCameraInformationSnapshot != null) {
	    panelCameraInformationSnapshot.deselection();
	}
    }

    @Override
    public void reload() {
	/*
	 * We reload everything
	 */
	CameraInformation cameraInformation = (CameraInformation) getDeviceInformation();
	if (panelCameraInformationGeneral != null) {
	    panelCameraInformationGeneral.reload(cameraInformation);
	}
	if (panelCameraInformationSnapshot != null) {
	    // The snapshot tab takes only the snapshot list, while the general tab takes the whole
	    // information object.
	    panelCameraInformationSnapshot.reload(cameraInformation.lsnapshot);
	}
    }

    @Override
    protected void initialise() {
	super.initialise();
	CameraInformation cameraInformation = (CameraInformation) getDeviceInformation();
	panelCameraInformationGeneral = new PanelCameraInformationGeneral(cameraInformation, device.getClassName());
	panelCameraInformationSnapshot = new PanelCameraInformationSnapshot(cameraInformation.lsnapshot);
	flatTabbedPane.addTab(Shared.getMessage("General"), panelCameraInformationGeneral);
	flatTabbedPane.addTab(Shared.getMessage("Snapshot"), panelCameraInformationSnapshot);
	flatTabbedPane.addChangeListener((e) -> {
	    if (panelSelected != null) {
		panelSelected.deselection();
	    }
	    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	    panelSelected.selection();
	});
	setLayout(new BorderLayout());
	add(flatTabbedPane, BorderLayout.CENTER);
	// The listener was added after the tabs, so it never saw the first selection; panelSelected is
	// seeded here from whatever tab is selected at this point.
	panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }
}
