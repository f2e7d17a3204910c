package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraConfiguration;

import java.awt.BorderLayout;

/**
 * Configuration tab of a camera: what the camera reports of its media profiles and of its video
 * sources, one sub-tab each. Read only, like its sub-panels.
 */
public class PanelCameraConfiguration extends PanelDeviceConfiguration {

    private PanelCameraConfigurationProfiles panelCameraConfigurationProfiles = null;
    private PanelCameraConfigurationVideoSources panelCameraConfigurationVideoSources = null;

    public PanelCameraConfiguration(Camera camera, ArticWindow window) {
        super(camera);
        this.window = window;
        initialise();
        reload();
    }

    @Override
    public void timer() {
        // The null checks cover calls made before initialise has built the sub-panels.
        if (panelCameraConfigurationProfiles != null) panelCameraConfigurationProfiles.timer();
        if (panelCameraConfigurationVideoSources != null) panelCameraConfigurationVideoSources.timer();
    }

    @Override
    public void edit(boolean value) {
        // The edit state reaches both sub-panels as well as the base panel.
        super.edit(value);
        if (panelCameraConfigurationProfiles != null) panelCameraConfigurationProfiles.edit(value);
        if (panelCameraConfigurationVideoSources != null) panelCameraConfigurationVideoSources.edit(value);
    }

    /**
     * The sub-panels take the configuration of the last poll.
     */
    @Override
    public void reload() {
        CameraConfiguration configuration = (CameraConfiguration) getDeviceConfiguration();
        // Until a configuration has been polled, the sub-panels keep showing what they already
        // had.
        if (configuration == null) return;
        if (panelCameraConfigurationProfiles != null) panelCameraConfigurationProfiles.reload(configuration);
        if (panelCameraConfigurationVideoSources != null) panelCameraConfigurationVideoSources.reload(configuration);
    }

    @Override
    protected void initialise() {
        CameraConfiguration configuration = (CameraConfiguration) getDeviceConfiguration();
        // Before the first poll the sub-panels are built over an empty configuration, so they
        // exist for timer, edit and reload to use.
        if (configuration == null) configuration = new CameraConfiguration();
        panelCameraConfigurationProfiles = new PanelCameraConfigurationProfiles(configuration);
        panelCameraConfigurationVideoSources = new PanelCameraConfigurationVideoSources(configuration);
        flatTabbedPane = new FlatTabbedPane();
        // Tab titles are fixed and cannot be renamed by the user.
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("Profiles"), panelCameraConfigurationProfiles);
        flatTabbedPane.addTab(Shared.getMessage("Video sources"), panelCameraConfigurationVideoSources);
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
    }
}
