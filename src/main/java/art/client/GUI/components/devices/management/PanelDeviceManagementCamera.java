/*
 * Device-management panel for cameras: it supplies the camera icon and builds one general
 * information tab from the camera's information. The tab is recorded in the inherited edit-method
 * map under "edit" so it can be switched into editing.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementCamera extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = Camera.class;

    public PanelDeviceManagementCamera(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // Unlike the other device panels, this one is built from the device's information and the
        // Camera class name rather than from the device object.
        PanelCameraInformationGeneral panel = new PanelCameraInformationGeneral((CameraInformation) device.getDeviceInformation(), Camera.class.getName());
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload((CameraInformation) device.getDeviceInformation());

        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        // Cleared on every call so the map holds only the tab built last.
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});

        return new JPanel[]{panel};
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png");
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the map filled by the latest createDeviceTabs call.
        return mMethodNames;
    }
}
