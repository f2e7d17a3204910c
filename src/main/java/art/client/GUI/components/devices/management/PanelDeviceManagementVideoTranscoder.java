/*
 * Adapts the shared device management panel to VideoTranscoder devices by supplying an icon and
 * one information tab. That tab reloads itself from the transcoder passed to its constructor.
 * createDeviceTabs refills the inherited mMethodNames map so that it holds only this tab mapped to
 * edit, and getEditMethods returns that map.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.transcoder.information.PanelTranscoderInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementVideoTranscoder extends AbstractPanelDeviceManagement {

    // attributes
    private static final Class DEVICE_CLASS = VideoTranscoder.class;

    /**
     * Constructor of the class
     *
     * @param map artic map panel
     * @param parentSplitPane {@link FlatSplitPane} split where insert device information
     */
    public PanelDeviceManagementVideoTranscoder(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {

        // Throws ClassCastException if the device is not a VideoTranscoder; reload takes no
        // arguments because the panel already holds the device.
        PanelTranscoderInformation panel = new PanelTranscoderInformation((VideoTranscoder) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload();
        // The map is created on first use and cleared on each call, so stale panels never stay in
        // it; one entry remains, the new panel mapped to edit.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});
        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the inherited map as filled by the latest createDeviceTabs call.
        return mMethodNames;
    }
}
